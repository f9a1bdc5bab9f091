/*
 * Runs sign-up by swapping two views inside one activity. A SecurityCodeView first takes the phone
 * number and, once the server answers the verify request, the code; a SetPasswordView then takes
 * the password and sends the register request. The state field on SecurityCodeView decides whether
 * its main button requests a code or moves on. The first code and each resend both start a
 * 60-second countdown on the resend button. A successful register stores the token and phone, sets
 * result 10 and closes.
 */
package com.ixsabex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IUserRequestor;
import com.ixsabex.uilib.SecurityCodeView;
import com.ixsabex.uilib.SetPasswordView;
import com.ixsabex.utils.DisplayUtils;

public class RegisterActivity extends Activity implements
		SecurityCodeView.onSecurityClickListener, SetPasswordView.onSetPasswordClickListener,
		IUserRequestor.onUserPhoneVerifyListener, IUserRequestor.onUserRegisterListener {

	public static final String TAG = RegisterActivity.class.getSimpleName();

	/**
	 * Values kept in securityCodeView.state: 0 while the phone number is typed, 1 while the code
	 * is typed.
	 */
	private static int STATE_PUT_PHONE = 0 ;
	private static int STATE_PUT_VERIFY = 1 ;

	private SecurityCodeView securityCodeView;
	private SetPasswordView setPasswordView;

	private String inputPhone;
	private String inputVerifyCode;
	private CountDownTimer timer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The password view is built now but shown only once a code is typed; the same two
		// instances are set again on every swap.
		securityCodeView = new SecurityCodeView(this);
		securityCodeView.setSerurityClickListener(this);
		setContentView(securityCodeView);
		setPasswordView = new SetPasswordView(this);
		setPasswordView.setPasswordClickListener(this);
		securityCodeView.state = STATE_PUT_PHONE ;
	}

	@Override
	public void onCancelClick() {

		finish();
		overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
	}

	@Override
	public void onVerifyClick() {
		if (securityCodeView.state == STATE_PUT_PHONE) {  //获取验证码
			inputPhone = securityCodeView.getEtPhone().getText().toString();
			// The state stays 0 here; onUserPhoneVerify moves it to 1 only when the server
			// answers.
			ApiManager.getInstance(this).getUserRequestor().userPhoneVerify(inputPhone, this, TAG);

		}  else if(securityCodeView.state == STATE_PUT_VERIFY) {
			inputVerifyCode = securityCodeView.getEtPhone().getText().toString();
			if (TextUtils.isEmpty(inputVerifyCode)) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				// The server checks the typed code when the account is registered.
				setContentView(setPasswordView);
			}
		}
	}

	@Override
	public void onSendAgainClick() {
		System.out.println("onSendAgainClick");

		if (inputPhone != null) {
            ApiManager.getInstance(this).getUserRequestor().userPhoneVerify(inputPhone, this, TAG);
			if (timer != null) {
				timer.cancel();
			}
			timer = new CountDownTimer(60*1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					securityCodeView.getBtnSendAgain().setText("重发(" + millisUntilFinished / 1000 + ")");
				}

				@Override
				public void onFinish() {
					securityCodeView.getBtnSendAgain().setText("重新验证");
					securityCodeView.getBtnSendAgain().setBackgroundResource(R.drawable.verify_send_again_select_bg);
					securityCodeView.getBtnSendAgain().setClickable(true);
				};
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
		securityCodeView.state = STATE_PUT_VERIFY ;
	}

	@Override
	public void onConfirmClick() {
		System.out.println("输入密码完成");
		String password = setPasswordView.getEtPassword().getText().toString();
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (password.length() < 6) {
				Toast.makeText(this, "密码不能少于6位，请重新输入", Toast.LENGTH_SHORT).show();
			} else {
                ApiManager.getInstance(this).getUserRequestor().
                        userRegister(inputPhone, password, inputPhone, inputVerifyCode, this, TAG);
			}
		}

	}

	/**
	 * Left empty, so this callback changes nothing on screen.
	 */
	@Override
    public void onSuccess() {
    }

	@Override
	public void onFailure(int code, String msg) {
		// Code 1003 opens a dialog sized to 70% of the display width and 60% of its height, so
		// 1080×1920 gives 756×1152. Any other code shows the server message as a toast.
		if (code == 1003) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_phone_has_register, null);
			final Dialog dialog = new Dialog(this, R.style.Translucent_Dialog);

			dialog.setContentView(view);

			WindowManager wm = this.getWindowManager();
			wm.getDefaultDisplay();

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = (int) (DisplayUtils.getDisplayWidthPixel(this) * 0.70);
			lp.height = (int) (DisplayUtils.getDisplayHeightPixel(this) * 0.60);
			dialog.getWindow().setAttributes(lp);

			// Outside taps don't close it; only its two buttons do.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			Button cancel = (Button) view.findViewById(R.id.cancel);
			Button login = (Button) view.findViewById(R.id.login);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login closes both the dialog and this activity, with the same left-to-right
					// transition as cancel.
					dialog.dismiss();
					finish();
					overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
				}
			});
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onUserPhoneVerify(String captcha) {
		securityCodeView.getBtnGetVerify().setText("下一步");
		securityCodeView.getTvTitle().setText("填写验证码");
		securityCodeView.getEtPhone().setText("");
		securityCodeView.getEtPhone().setHint("请填写验证码");
		securityCodeView.getBtnSendAgain().setVisibility(View.VISIBLE);
		securityCodeView.getBtnSendAgain().setBackgroundResource(R.drawable.verify_send_again_no_select_bg);
		securityCodeView.getBtnSendAgain().setClickable(false);
		securityCodeView.state = STATE_PUT_VERIFY ;
		// The countdown a resend tap started gives way to this one: one timer drives the button.
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				securityCodeView.getBtnSendAgain().setText("重发(" + millisUntilFinished / 1000 + ")");
			}

			@Override
			public void onFinish() {
				securityCodeView.getBtnSendAgain().setText("重新验证");
				securityCodeView.getBtnSendAgain().setBackgroundResource(R.drawable.verify_send_again_select_bg);
				securityCodeView.getBtnSendAgain().setClickable(true);
			};
		};
		timer.start();
	}

	@Override
	public void onUserRegister(String auth_token) {
		Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
        SystemConfigManager.getInstance(this).setUserToken(auth_token);
        SystemConfigManager.getInstance(this).setUserName(inputPhone);
        setResult(10);
        finish();
		overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
	}

}
