/*
 * A full-width popup offering album and camera choices plus a cancel action. The constructor
 * inflates the layout, binds its clicks with ButterKnife and sets a transparent background. The
 * album and camera handlers dismiss the popup before calling the optional listener. The cancel
 * entry and the background view only dismiss it.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;

public class ModifyAvatarPopWindow extends PopupWindow {
    private Context mContext;
    private LayoutInflater mLayoutInflator;
    private OnModifyAvatarClickListener onModifyAvatarClickListener;

    public ModifyAvatarPopWindow(Context context) {
        super(context);
        this.mContext = context;
        this.mLayoutInflator = LayoutInflater.from(mContext);
        initView();
        this.update();
    }


    private void initView() {
        View root = mLayoutInflator.inflate(R.layout.popup_modify_avatar, null);

        // Inflating with a null parent leaves the root without layout params, so params that fill
        // the popup in both directions are set here.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params);
        ButterKnife.bind(this, root);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }


    /**
     * Dismisses first, so the popup is already closing when the listener runs. With no listener
     * set, the tap only closes the popup; the camera handler below works the same way.
     */
    @OnClick(R.id.tv_choose_photo_album)
    public void onChooseAlbumClick() {
        dismiss();
        if (onModifyAvatarClickListener != null) {
            onModifyAvatarClickListener.onChoseAlbumClick();
        }
    }

    @OnClick(R.id.tv_camera)
    public void onCameraClick() {
        dismiss();
        if (onModifyAvatarClickListener != null) {
            onModifyAvatarClickListener.onCameraClick();
        }
    }

    @OnClick({R.id.tv_cancel,R.id.view_background})
    public void onCancelClick() {
        dismiss();
    }

    /**
     * A single listener field is kept, so a later call replaces the earlier listener.
     */
    public void setOnModifyAvatarClickListener(OnModifyAvatarClickListener listener) {
        this.onModifyAvatarClickListener = listener;
    }

    public interface OnModifyAvatarClickListener {
        void onChoseAlbumClick();

        void onCameraClick();
    }
}
