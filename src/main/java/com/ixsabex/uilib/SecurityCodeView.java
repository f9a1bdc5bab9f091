/*
 * A phone verification panel. It inflates a layout with a title, a cancel action, a phone field
 * and two send buttons, binds them, and forwards each click to an onSecurityClickListener. While
 * state is 0, requesting a code first checks the phone number and calls onPhoneIllegal instead
 * when the check fails. The getters expose the bound widgets so that the host can change their
 * text or enabled state.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecurityCodeView extends LinearLayout {

   @Bind(R.id.title_text)
     TextView tvTitle;
   @Bind(R.id.title_cancel)
     TextView tvBack;
   @Bind(R.id.et_phone)
     EditText etPhone;
   @Bind(R.id.btn_get_verify)
     Button btnGetVerify; //获取短信验证码
   @Bind(R.id.btn_send_again)
     Button btnSendAgain;
    private Context mContext;
    /**
     * Any value other than 0 skips the phone check.
     */
    public int state;//0表示没有获取验证码；１表示已经获取验证码

    public SecurityCodeView(Context context) {
        super(context);
        // The layout is inflated without a parent, added as one full-size child, and then bound
        // from that child.
        View view = View.inflate(context, R.layout.view_get_verifycode, null);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(view, params);
        ButterKnife.bind(this, view);
    }

    public interface onSecurityClickListener{
        void onCancelClick();
        void onVerifyClick();
        void onSendAgainClick();
        void onPhoneIllegal();

    }

    /**
     * Must be set before any click reaches the handlers below, since they call it without a null
     * check.
     */
    public onSecurityClickListener clickListener;
    public void setSerurityClickListener(onSecurityClickListener onSecurityClickListener){
        this.clickListener = onSecurityClickListener;
    }

    @OnClick(R.id.title_cancel)
    void onCancelClick(){
        clickListener.onCancelClick();
    }

    @OnClick(R.id.btn_get_verify)
    void onVertfyClick(){
        String result = etPhone.getText().toString();
        // With state 0, an empty or non-matching number goes to onPhoneIllegal and stops. Any
        // other state, including 1, goes straight to onVerifyClick.
        if (state==0){
            if (TextUtils.isEmpty(result)||!isPhoneVaild(result)){
                clickListener.onPhoneIllegal();
                return;
            }
        }else if (state==1){

        }

        clickListener.onVerifyClick();
    }
    @OnClick(R.id.btn_send_again)
    void onSendAgainClick(){
        clickListener.onSendAgainClick();
    }


    public EditText getEtPhone() {
        return etPhone;
    }

    public Button getBtnGetVerify() {
        return btnGetVerify;
    }

    public Button getBtnSendAgain() {
        return btnSendAgain;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    private boolean isPhoneVaild(String num){
        boolean isValid = false;
        // Both patterns need eleven digits, with optional brackets around the first three and an
        // optional dash or space between groups. The 3-3-5 pattern matches "(138)123-45678", the
        // 3-4-4 pattern matches "138 1234 5678", and a bare 11-digit string matches both.
        String expression = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";
        String expression2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";
        CharSequence inputStr = num;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        Pattern pattern2 = Pattern.compile(expression2);
        Matcher matcher2 = pattern2.matcher(inputStr);
        if(matcher.matches()||matcher2.matches()){
            isValid = true;
        }
        return isValid;
    }
}
