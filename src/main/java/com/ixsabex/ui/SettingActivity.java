package com.ixsabex.ui;

import android.os.Bundle;
import android.view.View;

import com.ixsabex.R;

/**
 * Settings from the sliding menu: the app's version, and a logout that forgets the stored user.
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_icon_back).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    /** Logout is local only (the server has no logout call): all that login stored goes. */
    @Override
    public void onClick(View v) {
        // Any other click, the back icon, only closes the screen.
        if (v.getId() == R.id.setting_logout) {
            // Every value login stored is cleared here, so the rest of the app sees a logged-out
            // user.
            getSystemConfig().setUserToken(null);
            getSystemConfig().setUserName(null);
            getSystemConfig().setUserAvatar(null);
            getSystemConfig().setUserCoinNum(0);
            getSystemConfig().setEmail(null);
            getSystemConfig().setUserId(0);
            getSystemConfig().setGender(0);
            getSystemConfig().setUseVerified(false);
        }
        // Both back and logout end with the screen closed.
        finish();
    }
}
