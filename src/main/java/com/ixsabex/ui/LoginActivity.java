/*
 * Login screen offering phone-and-password sign-in plus QQ, WeChat and Weibo sign-in through the
 * Umeng social SDK. A social sign-in runs in two asynchronous stages: doOauthVerify yields the
 * access token and, for QQ, the open id, then getUserInfo reads the platform profile and sends
 * everything to userLoginOpenPlatform. Server replies arrive at the listener methods: onUserLogin
 * saves the token and basic data and requests the full profile, and onUserProfile stores it and
 * closes the screen. mLoginUser carries the partial user across all these callbacks.
 */
package com.ixsabex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.common.Constant;
import com.ixsabex.model.User;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IUserRequestor;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

/**
 * Implements both request listener interfaces so this activity can be passed as the callback for
 * login and profile requests.
 */
public class LoginActivity extends Activity implements IUserRequestor.onUserLoginListener ,IUserRequestor.onUerProfileListener{

    /**
     * Passed as the last argument of every ApiManager request made here.
     */
    public static final String TAG = LoginActivity.class.getSimpleName();
    @Bind(R.id.btn_weibo_login)
    ImageView btnWeiboLogin;
    @Bind(R.id.btn_wechat_login)
    ImageView btnWeixinLogin;
    @Bind(R.id.btn_qq_login)
    ImageView btnQQLogin;
    @Bind(R.id.iv_login_menghuo)
    ImageView ivMengHuo;
    @Bind(R.id.title_text)
    TextView tvTitle;
    @Bind(R.id.title_cancel)
    TextView tvCancle;
    @Bind(R.id.title_register)
    TextView tvRegister;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_forgetpwd)
    TextView tvForgetPwd;
    @Bind(R.id.tv_login_user_role)
    TextView tvUserRole;

    /**
     * One controller under the descriptor "com.umeng.login" serves all three OAuth flows, the
     * profile fetch and the SSO lookup in onActivityResult. SSO handlers registered on it are
     * therefore found again when the platform app returns.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    /**
     * Created once per activity and never reset, so fields set by one attempt stay until a later
     * attempt overwrites them.
     */
    private User mLoginUser = new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // initView must come after, since it uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The image beside the form switches to the password picture while the password field has
        // focus and back to the account picture otherwise.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    ivMengHuo.setImageResource(R.drawable.login_password);
                }else{
                    ivMengHuo.setImageResource(R.drawable.login_account);
                }
            }
        });
    }


    @OnClick(R.id.btn_qq_login)
    void onQQLoginClick(){
        // The QQ handler is registered with the app id and key constants on every click, before
        // doOauthVerify, so the controller can run QQ SSO.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(LoginActivity.this, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                    Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                // Each flow stores its own platform's access token, which goes to the server with
                // the open id.
                mLoginUser.setOpen_id(bundle.getString("uid"));
                mLoginUser.setAccess_token(bundle.getString("access_token"));
                // The profile fetch is chained only after the token is stored, so it is present
                // when getUserInfo sends it.
                getUserInfo(SHARE_MEDIA.QQ);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.btn_weibo_login)
    void onWeiBoLoginClick(){
        // Weibo installs its SSO handler through the controller config instead of addToSocialSDK.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // This is the only flow that checks the bundle: a null bundle or empty uid shows a
                // toast and skips the profile fetch. The uid is only checked here; the Weibo open
                // id is read from the profile map in getUserInfo.
                if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                    mLoginUser.setAccess_token(value.getString("access_token"));
                    getUserInfo(platform);
                } else {
                    Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.btn_wechat_login)
    void onWeiChatLoginClick(){
        // Same registration pattern as QQ, using the WeChat app id and key constants.
        UMWXHandler wxHandler = new UMWXHandler(LoginActivity.this,Constant.WECAHT_APP_ID,Constant.WECHAT_APP_KEY);
        wxHandler.addToSocialSDK();
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                // WeChat takes only the access token from the OAuth bundle; its open id is read
                // from the profile map in getUserInfo.
                mLoginUser.setAccess_token(bundle.getString("access_token"));
                getUserInfo(SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.title_cancel)
    void onCloseClick(){
        LoginActivity.this.finish();
        // The left-in/right-out pair reverses the right-in/left-out animation used when opening
        // the register, forgot-password and agreement screens.
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same exit path as the cancel title
        // button, so the custom exit animation applies.
        super.onBackPressed();
        onCloseClick();
    }

    @OnClick(R.id.title_register)
    void onRegisterClick(){
        Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
        // Request code 100 is shared with the forgot-password screen. onActivityResult closes this
        // screen on result code 10 without checking which screen returned.
        startActivityForResult(intent,100);
        overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
    }

    @OnClick(R.id.btn_login)
    void onLoginClick(){
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        // Only an exactly empty field is rejected. The phone is checked first, so with both fields
        // empty only the phone prompt shows.
        if ("".equals(phone)){
            Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }else if ("".equals(password)){
            Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
        }else {
            // The phone number stands in as nickname, so onUserLogin saves it as the user name
            // until the profile arrives.
            mLoginUser.setNickname(phone);
            ApiManager.getInstance(LoginActivity.this).getUserRequestor().userLogin(phone,password,LoginActivity.this,TAG);
        }
    }

    @OnClick(R.id.tv_forgetpwd)
    void onForgetClick(){
        Intent intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
        startActivityForResult(intent,100);
        overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
    }

    private void getUserInfo(final SHARE_MEDIA meida) {
        mController.getPlatformInfo(LoginActivity.this, meida, new SocializeListeners.UMDataListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Stays 0 if the platform matches none of the three branches below.
                int sns_type = 0;
                // Needs status 200 and a non-null map. Otherwise only a debug log is written, with
                // no toast and no server call.
                if (status == 200 && info != null) {
                    // WeChat uses different profile keys. A sex of "1" maps to gender 0 and
                    // anything else to 1; for example, "2" gives 1.
                    if (meida == SHARE_MEDIA.WEIXIN){
                        mLoginUser.setNickname(info.get("nickname").toString());
                        mLoginUser.setAvatar(info.get("headimgurl").toString());
                        if (info.get("sex").toString().equals("1")){
                            mLoginUser.setGender(0);
                        }else{
                            mLoginUser.setGender(1);
                        }
                    } else {
                        mLoginUser.setNickname(info.get("screen_name").toString());
                        mLoginUser.setAvatar(info.get("profile_image_url").toString());
                        // For QQ and Weibo, gender "1" or "男" maps to 0, and any other value maps
                        // to 1.
                        if (info.get("gender").toString().equals("1") || info.get("gender").toString().equals("男")){
                            mLoginUser.setGender(0);
                        }else{
                            mLoginUser.setGender(1);
                        }
                    }

                    // Mapping: QQ 2, WeChat 3, Sina 1. QQ keeps the open id stored from its OAuth
                    // bundle, while WeChat and Sina take theirs from the profile map here.
                    if (meida == SHARE_MEDIA.QQ){
                        sns_type = 2;
                    } else if (meida == SHARE_MEDIA.WEIXIN) {
                        sns_type = 3;
                        mLoginUser.setOpen_id(info.get("openid").toString());
                    } else if (meida == SHARE_MEDIA.SINA) {
                        sns_type = 1;
                        mLoginUser.setOpen_id(info.get("uid").toString());
                    }

                    // Sends the fields accumulated in mLoginUser by both stages.
                    ApiManager.getInstance(LoginActivity.this).getUserRequestor().userLoginOpenPlatform(
                            mLoginUser.getNickname(),
                            mLoginUser.getGender(),
                            mLoginUser.getAvatar(),
                            mLoginUser.getOpen_id(),
                            sns_type,
                            mLoginUser.getAccess_token(),
                            LoginActivity.this,
                            TAG);
                } else {
                    Log.d("TestData","发生错误："+status);
                }
            }
        });
    }

    @OnClick(R.id.tv_login_user_role)
    void onUserRoleClick(){
        // The extras are read by WebBrowserActivity under the keys "url" and "tittle", spelled as
        // written.
        Intent agreementIntent = new Intent(LoginActivity.this,WebBrowserActivity.class);
        agreementIntent.putExtra("url", "http://m.appsite.example/agreement.html");
        agreementIntent.putExtra("tittle","用户使用协议");
        startActivity(agreementIntent);
        overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        // The handler is looked up by request code and is null for codes the controller does not
        // own, such as 100 from the register screen.
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Result code 10 closes the login screen for any request code, including returns from the
        // register or forgot-password screens.
        if (resultCode == 10){
            finish();
        }
    }

    @Override
    public void onUserLogin(String auth_token) {
        // For phone login the saved name is the phone number from onLoginClick; for social login
        // the name and avatar come from the platform profile. The same token is then used to fetch
        // the full profile.
        SystemConfigManager.getInstance(LoginActivity.this).setUserToken(auth_token);
        SystemConfigManager.getInstance(LoginActivity.this).setUserAvatar(mLoginUser.getAvatar());
        SystemConfigManager.getInstance(LoginActivity.this).setUserName(mLoginUser.getNickname());
        ApiManager.getInstance(LoginActivity.this).getUserRequestor().userProile(auth_token,LoginActivity.this,TAG);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Only error codes 1005, 1006 and 9100 show the server's message. Every other code shows a
        // fixed text instead.
        if (errorCode == 1005 || errorCode == 1006 || errorCode == 9100){
            Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserProfile(User user) {
        // finish only schedules closing, so the writes below still run and overwrite the avatar
        // and name saved in onUserLogin with the server's values.
        LoginActivity.this.finish();
        overridePendingTransition(R.anim.activity_in_left, R.anim.activity_out_right);
        SystemConfigManager.getInstance(LoginActivity.this).setUserAvatar(user.getAvatar());
        SystemConfigManager.getInstance(LoginActivity.this).setUserName(user.getNickname());
        SystemConfigManager.getInstance(LoginActivity.this).setUserCoinNum(user.getCoin());
        SystemConfigManager.getInstance(LoginActivity.this).setEmail(user.getEmail());
        SystemConfigManager.getInstance(LoginActivity.this).setUserId(user.getUser_id());
        SystemConfigManager.getInstance(LoginActivity.this).setGender(user.getGender());
        // Verified is stored as true only when getVerified returns exactly 1.
        SystemConfigManager.getInstance(LoginActivity.this).setUseVerified(user.getVerified() == 1 ? true : false);
    }
}
