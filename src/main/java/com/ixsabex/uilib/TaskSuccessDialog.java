package com.ixsabex.uilib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsabex.R;

/**
 * Dialog that tells the user a task is done and what it earned.
 */
public class TaskSuccessDialog extends Dialog {

    private Context mContext;
    private TextView mTitle;
    private TextView mTips;

    public TaskSuccessDialog(Context context) {
        super(context);
        mContext = context;
        // A window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_task_success);
        mTitle = (TextView) findViewById(R.id.task_success_title);
        mTips = (TextView) findViewById(R.id.task_success_tips);
        findViewById(R.id.task_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button only closes the dialog.
                dismiss();
            }
        });
    }

    /**
     * Sets the dialog's own title text (the window has no title bar).
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTips(String tips) {
        mTips.setText(tips);
    }

    /**
     * Shows the dialog unless its activity is already finishing, since task results can arrive
     * after the user has left.
     */
    public void showDialog() {
        // A context that is not an Activity always shows.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        show();
    }
}
