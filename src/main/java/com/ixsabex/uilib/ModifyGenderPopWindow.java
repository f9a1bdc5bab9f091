/*
 * Shows a full-screen popup with female, male and cancel choices over a transparent backdrop. The
 * constructor inflates the layout, binds the annotated fields and click methods through
 * ButterKnife, sizes the popup to fill its parent and attaches the entry animations.
 * showModifyWindow toggles the popup: it shows it at the bottom when hidden and closes it at once
 * when shown. Every choice and any backdrop touch goes through dismissShareMenu, which plays the
 * exit animations and only dismisses once the panel's animation ends. The gender choices then
 * report to the registered listener, if one is set.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;

public class ModifyGenderPopWindow extends PopupWindow {

    /**
     * Root of the inflated layout, used as the popup's content.
     */
    private View view;
    private Context mContext;
    @Bind(R.id.tv_modify_female)
    TextView mFemale;
    @Bind(R.id.tv_modify_male)
    TextView mMale;
    @Bind(R.id.tv_modify_cancel)
    TextView mCancel;
    @Bind(R.id.view_modify_gender)
    View transparentVew;
    @Bind(R.id.ll_modify_gender)
    LinearLayout mModifyView;
    /**
     * Called only for the two gender choices; cancel and backdrop touches close the popup without
     * any callback.
     */
    public interface OnPopWindowClickListener{
        void onMaleClick();
        void onFemaleClick();
    }
    private OnPopWindowClickListener onPopWindowClickListener;
    public ModifyGenderPopWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view =inflater.inflate(R.layout.view_modify_gender_layout,null);
        // Binding must come before the backdrop and panel are used below, because their fields
        // stay null until then.
        ButterKnife.bind(this,view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.share_popup_alpha_in);
        // Any touch event on the backdrop starts the closing animation, and returning false leaves
        // the event unconsumed.
        transparentVew.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissShareMenu();
                return false;
            }
        });
        // setAnimation only schedules the fade, so it runs when the view is next drawn, which is
        // when the popup first appears.
        transparentVew.setAnimation(alphaAnimation);
        Animation animain = AnimationUtils.loadAnimation(mContext, R.anim.share_popup_in);
        mModifyView.setAnimation(animain);
        // A fully transparent drawable is set as the popup background, so only the layout's own
        // colours show.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // 刷新状态
        update();
    }
    public void showModifyWindow(View parent){
        if (!isShowing()){
            // The panel may have been left GONE by a previous close, so it is made visible again
            // before showing.
            mModifyView.setVisibility(View.VISIBLE);
            // With MATCH_PARENT for width and height and zero offsets, the popup covers the parent
            // window from the bottom edge.
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        }else {
            // This path closes at once and skips the exit animations that dismissShareMenu plays.
            dismiss();
        }
    }
    /**
     * Starts the fade-out on the backdrop and the slide-out on the panel together, and ties the
     * real dismissal to the end of the panel's animation.
     */
    public void dismissShareMenu() {
        Animation alphaAnima = AnimationUtils.loadAnimation(mContext, R.anim.share_popup_alpha_out);
        transparentVew.startAnimation(alphaAnima);
        Animation outAnimain = AnimationUtils.loadAnimation(mContext, R.anim.share_popup_out);
        mModifyView.startAnimation(outAnimain);
        outAnimain.setAnimationListener(new Animation.AnimationListener() {
             @Override
             public void onAnimationStart(Animation animation) {}

             @Override
             public void onAnimationEnd(Animation animation) {
                  // The panel is left GONE after closing; showModifyWindow makes it visible again.
                  mModifyView.setVisibility(View.GONE);
                 // Posting defers the dismissal until after the animation callback has returned,
                 // instead of removing the window while the end event is still being handled.
                 mModifyView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The qualified super call is how the anonymous Runnable reaches
                            // PopupWindow's own dismiss.
                            ModifyGenderPopWindow.super.dismiss();
                        }
                    });
                }

             @Override
            public void onAnimationRepeat(Animation animation) {}
        });

    }
    @OnClick(R.id.tv_modify_female)
    public void onFemaleClick(){
        // The listener is told right away, while the exit animation is still running, not after
        // the popup is gone.
        dismissShareMenu();
        if (onPopWindowClickListener != null){
            onPopWindowClickListener.onFemaleClick();
        }
    }
    @OnClick(R.id.tv_modify_male)
    public void onMaleClick(){
        dismissShareMenu();
        if (onPopWindowClickListener != null){
            onPopWindowClickListener.onMaleClick();
        }

    }
    @OnClick(R.id.tv_modify_cancel)
    public void onCancelClick(){
        dismissShareMenu();
    }
    /**
     * A null listener is allowed; the choices then only close the popup.
     */
    public void setOnPopWindowClickListener(OnPopWindowClickListener listener){
        onPopWindowClickListener = listener;
    }
}
