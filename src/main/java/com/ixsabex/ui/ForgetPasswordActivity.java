/*
 * Walks the user through resetting a forgotten password across two screens. The security-code view
 * first takes a phone number, and tapping verify asks the server to send a code. On success, the
 * same view is relabeled to take the code and a 60-second resend countdown starts. A non-empty
 * code switches to the set-password view. Confirming there sends the phone, the new password and
 * the code to the reset request. On success, the new token is stored, result 20 is set and the
 * activity finishes. The state field on securityCodeView decides whether the verify tap reads a
 * phone number or a code.
 */
package com.ixsabex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IUserRequestor;
import com.ixsabex.uilib.SecurityCodeView;
import com.ixsabex.uilib.SetPasswordView;

public class ForgetPasswordActivity extends Activity implements SecurityCodeView.onSecurityClickListener, SetPasswordView.onSetPasswordClickListener, IUserRequestor.onUserForgetPasswordListener, IUserRequestor.onUserResetPasswordListener {


    public static final String TAG = ForgetPasswordActivity.class.getSimpleName();


    private SecurityCodeView securityCodeView;
    private SetPasswordView setPasswordView;

    //用户输入得手机号码
    private String inputPhone;
    //用户输入的验证码
    private String inputVerifyCode;
    //重发验证码的倒计时
    private CountDownTimer timer;

    //输入手机号码和验证码得状态
    private static int STATE_PUT_PHONE = 0;
    private static int STATE_PUT_VERIFY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both views are built up front, and setContentView swaps between them, so text typed in
        // either view stays when the user moves back and forth.
        securityCodeView = new SecurityCodeView(this);
        securityCodeView.setSerurityClickListener(this);
        setContentView(securityCodeView);
        securityCodeView.getTvTitle().setText("忘记密码");

        setPasswordView = new SetPasswordView(this);
        setPasswordView.setPasswordClickListener(this);

        // The state lives on the view. It changes to code entry at 435 after a code is sent, and
        // at 401 when returning from the password screen.
        securityCodeView.state = STATE_PUT_PHONE;

    }

    @Override
    public void onCancelClick() {
        finish();
        // The slide animation applies to the close that finish just started.
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; onCancelClick adds the slide-out transition.
        super.onBackPressed();
        onCancelClick();
    }

    @Override
    public void onVerifyClick() {
        if (securityCodeView.state == STATE_PUT_PHONE) {
            inputPhone = securityCodeView.getEtPhone().getText().toString();
            // The result arrives in onUserForgetPassword or onFailure.
            ApiManager.getInstance(this).getUserRequestor().userForgetPassword(inputPhone, this, TAG);
        } else if (securityCodeView.state == STATE_PUT_VERIFY) {
            // In code-entry state the phone field holds the code, because onUserForgetPassword
            // cleared it and changed its hint.
            inputVerifyCode = securityCodeView.getEtPhone().getText().toString();
            if (TextUtils.isEmpty(inputVerifyCode)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                // The server checks the typed code when the password is reset.
                setContentView(setPasswordView);
            }

        }
    }

    @Override
    public void onSendAgainClick() {
        System.out.println("onSendAgainClick");
        // Resending needs a phone number from the first step; before that, the tap does nothing.
        if (inputPhone != null) {
            ApiManager.getInstance(this).getUserRequestor().userForgetPassword(inputPhone, this, TAG);
            if (timer != null) {
                // Cancelling the running countdown keeps two timers from writing the same button
                // label.
                timer.cancel();
            }
            // 60000 ms with 1000 ms ticks: each tick shows the whole seconds left (59999 ms shows
            // 59), and onFinish re-enables the button.
            timer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    securityCodeView.getBtnSendAgain().setText("重发(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    securityCodeView.getBtnSendAgain().setText("重新验证");
                    securityCodeView.getBtnSendAgain().setBackgroundResource(R.drawable.verify_send_again_select_bg);
                    securityCodeView.getBtnSendAgain().setClickable(true);
                }
            };
            timer.start();
        }
    }

    @Override
    public void onPhoneIllegal() {
        Toast.makeText(this, "输入的号码不合法", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackClick() {
        setContentView(securityCodeView);
        // Returns to code entry with the typed code still in the field, so verify can switch
        // straight back to the password screen.
        securityCodeView.state = STATE_PUT_VERIFY;
    }

    @Override
    public void onConfirmClick() {
        String password = setPasswordView.getEtPassword().getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, "密码不能少于6位，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            // Sends the phone and code saved in the earlier steps along with the new password.
            ApiManager.getInstance(this).getUserRequestor().userResetPassword(inputPhone, password, inputVerifyCode, this, TAG);
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.d("menghuo", "获取手机验证码萌货  code" + code + "  msg " + msg);
        // The message is shown to the user, while the code is only logged.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserForgetPassword(String captcha) {
        // Reuses the phone view for code entry: relabels it, clears the field, and shows the
        // resend button greyed and unclickable until the countdown ends.
        securityCodeView.getBtnGetVerify().setText("下一步");
        securityCodeView.getTvTitle().setText("填写验证码");
        securityCodeView.getEtPhone().setText("");
        securityCodeView.getEtPhone().setHint("请填写验证码");
        securityCodeView.getBtnSendAgain().setVisibility(View.VISIBLE);
        securityCodeView.getBtnSendAgain().setBackgroundResource(R.drawable.verify_send_again_no_select_bg);
        securityCodeView.getBtnSendAgain().setClickable(false);
        securityCodeView.state = STATE_PUT_VERIFY;
        // The countdown a resend tap started gives way to this one: one timer drives the button.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                securityCodeView.getBtnSendAgain().setText("重发(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                securityCodeView.getBtnSendAgain().setText("重新验证");
                securityCodeView.getBtnSendAgain().setBackgroundResource(R.drawable.verify_send_again_select_bg);
                securityCodeView.getBtnSendAgain().setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    public void onUserResetPassword(String new_auth_token) {
        Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
        // The new token replaces the stored one, so requests after this point authenticate with
        // it.
        SystemConfigManager.getInstance(this).setUserToken(new_auth_token);
        // Result code 20 tells the calling activity that the reset went through.
        setResult(20);
        finish();
    }

}
