/*
 * Shows and edits the logged-in user's profile, with SystemConfig as the shared store. onResume
 * shows the stored values at once and requests the server profile, whose reply in onUserProfile is
 * stored and shown again. Taps open the avatar or gender popups, or start ModifyUserInfoActivity
 * or UserAddressActivity; returning from those resumes this screen and refreshes it. An avatar
 * choice comes back in onActivityResult, is written to a cache file and uploaded, and the new URL
 * arrives in onUserUpdateAvatar. A gender choice is sent with the stored name and email and takes
 * effect in onSuccess.
 */
package com.ixsabex.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Avatar;
import com.ixsabex.model.User;
import com.ixsabex.services.net.IUserRequestor;
import com.ixsabex.uilib.ModifyAvatarPopWindow;
import com.ixsabex.uilib.ModifyGenderPopWindow;
import com.ixsabex.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The logged-in user's profile, shown from the stored user and then from the server's: the
 * avatar (album or camera, then uploaded), the nickname and password (ModifyUserInfoActivity), the
 * gender (a popup, then saved on the server) and the address book.
 */
public class UserProfileActivity extends BaseFragmentActivity implements View.OnClickListener,
        ModifyAvatarPopWindow.OnModifyAvatarClickListener, ModifyGenderPopWindow.OnPopWindowClickListener,
        IUserRequestor.onUserUpdateAvatarListener, IUserRequestor.onUserUpdateProfileListener,
        IUserRequestor.onUerProfileListener {

    private static final String TAG = UserProfileActivity.class.getSimpleName();
    /**
     * Request codes that tell onActivityResult whether the result holds a picked image URI or a
     * camera bitmap.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mGender;
    private TextView mCoin;
    /** The gender sent to the server, stored once the server has taken it. */
    private int mNewGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        mAvatar = (ImageView) findViewById(R.id.profile_avatar_image);
        mNickname = (TextView) findViewById(R.id.profile_nickname_text);
        mGender = (TextView) findViewById(R.id.profile_gender_text);
        mCoin = (TextView) findViewById(R.id.profile_coin_text);
        // All clickable rows share onClick, which tells them apart by id.
        int[] rows = {R.id.iv_icon_back, R.id.profile_avatar, R.id.profile_nickname, R.id.profile_gender,
                R.id.profile_password, R.id.profile_address};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * The nickname may have changed in ModifyUserInfoActivity and the coins elsewhere, so the rows
     * are shown anew and the profile is asked for.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showRows();
        getApiManager().getUserRequestor().userProile(getUserToken(), this, TAG);
    }

    /** Stores the server's profile as LoginActivity does, then shows it. */
    @Override
    public void onUserProfile(User user) {
        getSystemConfig().setUserAvatar(user.getAvatar());
        getSystemConfig().setUserName(user.getNickname());
        getSystemConfig().setUserCoinNum(user.getCoin());
        getSystemConfig().setEmail(user.getEmail());
        getSystemConfig().setUserId(user.getUser_id());
        getSystemConfig().setGender(user.getGender());
        // Only a verified value of 1 counts as verified; any other number stores false.
        getSystemConfig().setUseVerified(user.getVerified() == 1);
        showRows();
    }

    private void showRows() {
        String avatar = getSystemConfig().getUserAvatar();
        // An empty stored avatar leaves the image view as it is, rather than loading an empty URL.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoaderManager.getInstance(this).doDisplay(mAvatar, avatar, Tools.getUserAvatarConfig());
        }
        mNickname.setText(getSystemConfig().getUserName());
        // Gender 0 reads as male and every other value as female.
        mGender.setText(getSystemConfig().getGender() == 0 ? R.string.profile_male : R.string.profile_female);
        mCoin.setText(String.valueOf(getSystemConfig().getUserCoinNum()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_back:
                finish();
                break;
            case R.id.profile_avatar:
                ModifyAvatarPopWindow avatarWindow = new ModifyAvatarPopWindow(this);
                avatarWindow.setOnModifyAvatarClickListener(this);
                avatarWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.profile_gender:
                ModifyGenderPopWindow genderWindow = new ModifyGenderPopWindow(this);
                genderWindow.setOnPopWindowClickListener(this);
                genderWindow.showModifyWindow(v);
                break;
            case R.id.profile_nickname:
            case R.id.profile_password:
                Intent modify = new Intent(this, ModifyUserInfoActivity.class);
                // Nickname and password share one screen; the tapped row's id picks which field it
                // edits.
                modify.putExtra(ModifyUserInfoActivity.MODIFY_TYPE, v.getId() == R.id.profile_nickname
                        ? ModifyUserInfoActivity.TYPE_MODIFY_NICKNAME : ModifyUserInfoActivity.TYPE_MODIFY_PASSWORD);
                startActivity(modify);
                break;
            case R.id.profile_address:
                startActivity(new Intent(this, UserAddressActivity.class));
                break;
        }
    }

    @Override
    public void onChoseAlbumClick() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    @Override
    public void onCameraClick() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * The picked picture is copied, or the camera's picture written, to one file in the cache, and
     * that file is uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture, or one with no result intent, uploads nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Both sources write the same cache file, so each new choice overwrites the last.
        File file = new File(getCacheDir(), "avatar.jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            // The camera returns a Bitmap in its "data" extra, which is saved here as JPEG at
            // quality 90.
            if (requestCode == REQUEST_CAMERA) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                InputStream in = getContentResolver().openInputStream(data.getData());
                byte[] buf = new byte[8192];
                // Copies the picked image in 8 KB chunks until read returns no more bytes (-1 at
                // the end).
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            out.close();
        } catch (Exception e) {
            // Any failure while writing ends here, so nothing is uploaded.
            Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
            return;
        }
        getApiManager().getUserRequestor().userUpdateAvatar(getUserToken(), file, this, TAG);
    }

    @Override
    public void onUserUpdateAvatar(Avatar newAvatar) {
        // The new URL is stored so that showRows on the next resume keeps showing it.
        getSystemConfig().setUserAvatar(newAvatar.getAvatar());
        ImageLoaderManager.getInstance(this).doDisplay(mAvatar, newAvatar.getAvatar(), Tools.getUserAvatarConfig());
    }

    /** Male is 0 and female 1, as LoginActivity stores them. */
    @Override
    public void onMaleClick() {
        updateGender(0);
    }

    @Override
    public void onFemaleClick() {
        updateGender(1);
    }

    private void updateGender(int gender) {
        // The reply carries no value, so the chosen gender is kept for onSuccess; a second tap
        // before the reply replaces it.
        mNewGender = gender;
        // Name and email are sent as stored, so only the gender changes.
        getApiManager().getUserRequestor().userUpdateProfile(getUserToken(), getSystemConfig().getUserName(),
                gender, getSystemConfig().getEmail(), this, TAG);
    }

    /** Only the gender update answers here; the avatar upload answers through onUserUpdateAvatar. */
    @Override
    public void onSuccess() {
        getSystemConfig().setGender(mNewGender);
        mGender.setText(mNewGender == 0 ? R.string.profile_male : R.string.profile_female);
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the server's message is shown, not the code.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
