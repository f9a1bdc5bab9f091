/*
 * Shows the signed-in user's avatar, name, coin count and check-in day total, with a button that
 * either checks in or opens login. loadCheckInDataFromServer fills the fields from
 * SystemConfigManager and requests the check-in log, which is answered in onCheckInLog. A check-in
 * reply is shown in a dialog, and its coins are added to the count displayed in mGold and stored.
 * A failure of either request shows the server message as a toast.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.CalendarSignDay;
import com.ixsabex.model.CheckIn;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.ICheckInRequestor;
import com.ixsabex.ui.LoginActivity;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.Tools;

public class CheckInView extends LinearLayout implements ICheckInRequestor.onCheckInListener,ICheckInRequestor.onCheckInLogListListener {
    private final static String TAG = CheckInView.class.getSimpleName();
    private Context mContext;

    @Bind(R.id.iv_user_avatar) ImageView mUserAvatar;
    @Bind(R.id.tv_user_name) TextView mUserName;
    @Bind(R.id.tv_continu_day) TextView mContinueDays;
    @Bind(R.id.tv_gold) TextView mGold;
    @Bind(R.id.btn_checkin) Button mBtnChekcin;

    public CheckInView(Context context) {
        super(context);
        mContext = context;

        initView();
    }

    public CheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
    }

    public CheckInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();
    }

    private void initView(){
        // With this view as the parent, the layout is attached to it and this view is returned, so
        // root is the CheckInView itself.
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_checkin, this);
        ButterKnife.bind(this, root);
        // AbsListView params fit the view as a list child, and the height is a fixed 180 dp
        // converted to pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(mContext, 180));
        root.setLayoutParams(params);
    }

    public void loadCheckInDataFromServer(){
        String auth_token = SystemConfigManager.getInstance(mContext).getUserToken();
        if(!TextUtils.isEmpty(auth_token)) {
            ApiManager.getInstance(mContext).getCheckInRequestor().checkInLog(auth_token, this, TAG);
            ImageLoaderManager imageLoader = ImageLoaderManager.getInstance(mContext);
            imageLoader.doDisplay(mUserAvatar, SystemConfigManager.getInstance(mContext).getUserAvatar(), Tools.getUserAvatarConfig());
            mUserName.setText(SystemConfigManager.getInstance(mContext).getUserName());
            // Appending an empty string turns the int into text; an int passed to setText would be
            // read as a resource id.
            mGold.setText(SystemConfigManager.getInstance(mContext).getUserCoinNum()+"");
        }else{
            mUserAvatar.setImageResource(R.drawable.img_avatar);
            mUserName.setText("未登录");
            // Logout stores 0 coins, so the previous user's count does not stay shown.
            mGold.setText(SystemConfigManager.getInstance(mContext).getUserCoinNum()+"");
            // The day total is reset here because no log is requested without a token.
            mContinueDays.setText("累计签到 : 0");
        }

    }
    /**
     * Without a token no check-in is sent and the login screen opens; with one, the result arrives
     * in onCheckIn.
     */
    @OnClick(R.id.btn_checkin)
    public void onButtonCheckinClick(){
        String auth_token = SystemConfigManager.getInstance(mContext).getUserToken();
        if(!TextUtils.isEmpty(auth_token)) {
            ApiManager.getInstance(mContext).getCheckInRequestor().checkIn(auth_token, this, TAG);
        }else{
            //跳转登录
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onCheckIn(CheckIn checkIn) {
        showSuccessDialog(checkIn.getTips());
        // The running total is read back from mGold's text, which must be a plain integer. For
        // example, "120" plus 5 awarded coins gives 125, which is shown and stored so the next
        // load shows it too.
        int gold = Integer.valueOf(mGold.getText().toString()) + checkIn.getCoin();
        mGold.setText(gold+"");
        SystemConfigManager.getInstance(mContext).setUserCoinNum(gold);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // One method serves both the check-in and the log request, since both listener interfaces
        // declare it.
        Toast.makeText(mContext,errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckInLog(CalendarSignDay calendarSignDay) {
        int days = calendarSignDay.getCont();
        mContinueDays.setText("累计签到 : "+days);

    }

    private void showSuccessDialog(String tips){
        TaskSuccessDialog dialog = new TaskSuccessDialog(mContext);
        dialog.setTitle("签到成功");
        dialog.setTips(tips);
        dialog.showDialog();
    }
}
