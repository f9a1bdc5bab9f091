/*
 * A full-size LinearLayout that inflates the set-password layout, binds its widgets, and switches
 * the password field between masked and plain text as the checkbox changes. Back and confirm
 * clicks go to the listener the caller supplies, and getEtPassword exposes the field so the caller
 * can read the entered text.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;

public class SetPasswordView extends LinearLayout {
    private Context mContext;
    @Bind(R.id.title_text)
    TextView tvTitle;
    @Bind(R.id.title_cancel_set_pwd)
    TextView tvBack;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.cb_show_pwd)
    CheckBox cbShwoPwd;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    public SetPasswordView(Context context) {
        super(context);
        // With a null parent the layout's root params are not applied, so the MATCH_PARENT params
        // on the next line make it fill this view.
        View mView = View.inflate(context, R.layout.view_set_password,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mView, params);
        // Binding must happen before the checkbox listener below, because cbShwoPwd is only set
        // here.
        ButterKnife.bind(this, mView);
        cbShwoPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Both branches keep TYPE_CLASS_TEXT and change only the variation, so the
                    // entered text is kept and is only shown or masked.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    public interface onSetPasswordClickListener{
        public void onConfirmClick();
        public void onBackClick();
    }
    /**
     * Stays null until setPasswordClickListener is called, and both click handlers call it without
     * checking.
     */
    public onSetPasswordClickListener clickListener;

    public void setPasswordClickListener(onSetPasswordClickListener clickListener){
        this.clickListener = clickListener;
    }
    @OnClick(R.id.title_cancel_set_pwd)
    void onBackClick(){
     clickListener.onBackClick();
    }

    @OnClick(R.id.btn_confirm)
    void onConfirmClick(){
        clickListener.onConfirmClick();
    }

    public EditText getEtPassword(){
        return etPassword;
    }

}
