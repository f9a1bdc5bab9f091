package com.ixsabex.ui;

import android.os.Bundle;
import android.view.View;

import com.ixsabex.R;

/**
 * First-run screen, started by MainActivity while the first run is not over. Its one button ends
 * the first run and returns to the main screen.
 */
public class WelcomeActivity extends BaseFragmentActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_welcome_enter).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The flag is cleared before finishing, so MainActivity does not start this screen
                // again.
                getSystemConfig().setFirstRun(false);
                finish();
            }
        });
    }
}
