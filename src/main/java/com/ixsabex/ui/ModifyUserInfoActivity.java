/*
 * One screen that changes either the password or the nickname, chosen by the int extra under
 * MODIFY_TYPE. onCreate relabels the form for nickname mode, and onOkClick validates the fields
 * with checkPassword or checkNickName before sending a request with the stored user token. The
 * requestor answers through onSuccess or onFailure. Tapping a row puts focus in its field and
 * toggles the soft keyboard.
 */
package com.ixsabex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.services.net.IUserRequestor;

public class ModifyUserInfoActivity extends BaseActivity implements IUserRequestor.onUserUpdateProfileListener,
        IUserRequestor.onUserUpdatePasswordListener {

    private static final String TAG = ModifyUserInfoActivity.class.getSimpleName();

    @Bind(R.id.tv_modify_user_info_title)
    TextView mTitle;

    @Bind(R.id.tv_modify_user_old)
    TextView mOldText;

    @Bind(R.id.et_modify_user_old)
    EditText mOldEdit;

    @Bind(R.id.tv_modify_user_new)
    TextView mNewText;

    @Bind(R.id.et_modify_user_new)
    EditText mNewEdit;

    @Bind(R.id.et_modify_user_confirm)
    EditText mConfirmEdit;

    @Bind(R.id.ll_invisible_layout)
    LinearLayout mInvisibleLayout;

    public static final String MODIFY_TYPE = "modify_type";

    public static final int TYPE_MODIFY_PASSWORD = 1;

    public static final int TYPE_MODIFY_NICKNAME = 2;

    private int mModifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info_layout);

        ButterKnife.bind(this);
        // A missing extra gives 0, which matches neither type. The form then keeps its password
        // labels, and onOkClick sends nothing.
        mModifyType = getIntent().getIntExtra(MODIFY_TYPE, 0);

        if (mModifyType == TYPE_MODIFY_NICKNAME) {
            mTitle.setText("修改昵称");
            mOldText.setText("昵称");
            // Nickname mode reuses the first edit field for the new nickname as plain text.
            mOldEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            mOldEdit.setHint("请输入昵称");
            mNewEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // Hides mInvisibleLayout for the nickname form.
            mInvisibleLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_icon_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.iv_icon_ok)
    public void onOkClick() {
        if (mModifyType == TYPE_MODIFY_PASSWORD) {
            if (checkPassword()) {
                // The values are trimmed the same way as in checkPassword, so the text that passed
                // the checks is the text sent.
                String oldtext = mOldEdit.getText().toString().trim();
                String newtext = mNewEdit.getText().toString().trim();
                String auth_token = getSystemConfig().getUserToken();
                getApiManager().getUserRequestor()
                        .userUpdatePassword(auth_token, oldtext, newtext, this, TAG);
            }
        } else if (mModifyType == TYPE_MODIFY_NICKNAME) {
            if (checkNickName()) {
                String oldtext = mOldEdit.getText().toString().trim();
                String auth_token = getSystemConfig().getUserToken();
                // A profile update sends the stored gender and email back unchanged, alongside the
                // new nickname from the first field.
                int gender = getSystemConfig().getGender();
                String email = getSystemConfig().getEmail();
                getApiManager().getUserRequestor().userUpdateProfile(auth_token, oldtext, gender,
                        email,
                        this, TAG);
            }
        }
    }

    /**
     * Checks run in order and the first failure shows its message and returns false. For example,
     * an old password, new "abc12" and any confirm text stop at the length check, because "abc12"
     * is 5 characters after trimming. Only a new password of 6 or more trimmed characters that
     * equals the trimmed confirm text passes.
     */
    private boolean checkPassword() {
        boolean isOk = false;
        String oldtext = mOldEdit.getText().toString().trim();
        String newtext = mNewEdit.getText().toString().trim();
        String confirmtext = mConfirmEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldtext)) {
            Toast.makeText(this, "请输入原始密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newtext)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (newtext.length() < 6) {
            Toast.makeText(this, "请输入至少6个字符", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(confirmtext)) {
            Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!newtext.equals(confirmtext)) {
            Toast.makeText(this, "两次密码输入不一样，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    private boolean checkNickName() {
        boolean isOk = false;
        String oldtext = mOldEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldtext)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();

        // After a nickname change the field is read again and stored as the user name, so local
        // state matches what was sent.
        if (mModifyType != TYPE_MODIFY_PASSWORD) {
            getSystemConfig().setUserName(mOldEdit.getText().toString().trim());
        }

        finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Shows the message from the failure callback; the screen stays open so the user can try
        // again.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.ll_modify_user_old)
    public void onOldEditClick() {
        requestFocus(mOldEdit);
    }

    @OnClick(R.id.ll_modify_user_new)
    public void onNewEditClick() {
        requestFocus(mNewEdit);
    }

    @OnClick(R.id.ll_modify_user_confirm)
    public void onConfirmEditClick() {
        requestFocus(mConfirmEdit);
    }

    /**
     * The field is made focusable before requestFocus so the focus call can take effect.
     * toggleSoftInput switches the keyboard's state, so a tap while the keyboard is showing can
     * hide it.
     */
    private void requestFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) editText.getContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
