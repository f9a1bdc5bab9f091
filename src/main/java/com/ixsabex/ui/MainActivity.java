/*
 * Main screen that switches four content fragments from a bottom tab bar and hosts a left sliding
 * menu of account, settings and feedback actions. onCreate fixes the order: bind views, re-link
 * fragments restored by tag, show the current tab, build the menu, then handle the first-run
 * welcome screen, any push URL in the launching intent and a token refresh. mCurrentTabIndex plus
 * the four fragment fields are shared state: the tab callbacks change the index, and
 * switchContentFragment reads the fields to decide what to hide, show or add. Back presses need a
 * second press within two seconds to leave.
 */
package com.ixsabex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.MHApplication;
import com.ixsabex.R;
import com.ixsabex.common.Constant;
import com.ixsabex.services.net.ITokenRequestor;
import com.ixsabex.ui.fragment.CategoryFragment;
import com.ixsabex.ui.fragment.HomeFragment;
import com.ixsabex.ui.fragment.MengWuZhiFragment;
import com.ixsabex.ui.fragment.ShopFragment;
import com.ixsabex.uilib.SlidingMenuView;
import com.ixsabex.uilib.TabBarView;
import com.ixsabex.uilib.slidingmenu.SlidingMenu;
import com.ixsabex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseFragmentActivity implements ITokenRequestor.onTokenRefreshListener, TabBarView.TabBarClickListener, SlidingMenuView.OnSlidingMenuClickListener{

    /**
     * Also passed as the request tag in refreshToken.
     */
    public final static String TAG = MainActivity.class.getSimpleName();

    @Bind(R.id.tabbar) TabBarView mTabBarView;

    /**
     * Built in initSlidingMenu; toggleSlidingMenu opens or closes it.
     */
    SlidingMenu mSlidingMenu;
    private SlidingMenuView mSlidingMenuView;

    /**
     * These four fields start null and are filled either lazily by switchContentFragment or from
     * restored fragments in hideAllFragments.
     */
    private HomeFragment mHomeFragment;
    private CategoryFragment mCategoryFragment;
    private ShopFragment mShopFragment;
    private MengWuZhiFragment mMengWuZhiFragment;
    /**
     * These tags are used both when fragments are added and when hideAllFragments looks them up
     * again, so the two uses must stay identical.
     */
    private String TAG_HOME_FRAGMENT = "mHomeFragment";
    private String TAG_CATEGORY_FRAGMENT = "mCategoryFragment";
    private String TAG_SHOP_FRAGMENT = "mShopFragment";
    private String TAG_MENGWUZHI_FRAGMENT = "mMengWuZhiFragment";

    //当前选项卡
    private int mCurrentTabIndex;

    /**
     * Time in ms of the last back press that showed the exit toast; 0 until the first press.
     */
    private long mBackPressedTime;

    @Override protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("TTTT","Main Activity onDestroy");
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Paired with MobclickAgent.onPause so the analytics SDK can count the time this screen is in
     * the foreground.
     */
    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override protected void onStart() {
        super.onStart();
        LogUtils.debug("TTTT","Main Activity onStart");
    }

    @Override protected void onStop() {
        super.onStop();
        LogUtils.debug("TTTT","Main Activity onStop");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("TTTT","Main Activity onCreate");
        setContentView(R.layout.activity_main);
        // Must run before any use of mTabBarView, which is null until bound.
        ButterKnife.bind(this);

        // Runs before initTabs so that, after the activity is recreated, switchContentFragment
        // sees the restored fragments and reuses them instead of adding second copies on top.
        hideAllFragments();

        // mCurrentTabIndex is 0 on every new instance, since nothing here restores it, so the home
        // tab is shown first even after recreation.
        initTabs();
        initSlidingMenu();

        // Comes after the tabs and menu are set up, because landPushPage may switch to the shop
        // tab.
        landWelcomePage();

        landPushPage();

        refreshToken();

        //友盟开启推送
        startPushService();

        //自动更新
        UmengUpdateAgent.update(this);

        MobclickAgent.setDebugMode(true);
    }

    private void initTabs(){
        // The listener is set after the first switch, so tab callbacks only come from later
        // clicks.
        switchContentFragment(mCurrentTabIndex);
        mTabBarView.setTabBarClickListener(this);
    }

    private void refreshToken() {
        // A null token means no request is sent; the result comes back through onTokenRefresh.
        String token = systemConfig.getUserToken();
        if (systemConfig.getUserToken() != null) {
            apiManager.getTokenRequestor().tokenRefresh(token, this, TAG);
        }
    }

    private void startPushService(){
        MHApplication.getPushAgent().enable();
        MHApplication.getPushAgent().onAppStart();
    }

    /**
     * The Runnable is posted to the main thread's queue, so WelcomeActivity starts only after
     * onCreate and the rest of the current message have finished.
     */
    private void landWelcomePage(){
        if (getSystemConfig().isFirstRun()) {
            //还没启动过盟货应用
            new Handler().post(new Runnable() {
                @Override public void run() {
                    Intent welcome = new Intent(MainActivity.this, WelcomeActivity.class);
                    startActivity(welcome);
                }
            });
        }
    }

    /**
     * Reads the "url" extra; a URL matching none of the three branches, or no extra at all, leaves
     * the screen unchanged.
     */
    private void landPushPage(){
        //友盟推送
        String url = getIntent().getStringExtra("url");
        if (url != null){
            if (url.startsWith("menghuo://") && url.endsWith("shop/follow")){
                //用户关注
                mTabBarView.onShopTabClick();
                // mShopFragment is non-null here only if it was restored in hideAllFragments or
                // created by an earlier tab switch.
                if (mShopFragment != null) {
                    mShopFragment.setShowFollowPageFirst(true);
                }
            }else if (url.startsWith("menghuo://") && !url.endsWith("shop/follow")){
                //系统跳到盟货的页面
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }else if(url.startsWith("http") || url.startsWith("https://")){
                Intent intent = new Intent(this, WebBrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        }
    }

    public void setTabBarGone(){
        mTabBarView.setVisibility(View.GONE);
    }

    public void setTabBarVisible(){
        mTabBarView.setVisibility(View.VISIBLE);
    }

    /**
     * Each toggle, whether opening or closing, reloads the avatar, the user name and the unread
     * message count in the menu view.
     */
    public void toggleSlidingMenu() {
        mSlidingMenu.toggle();
        if (mSlidingMenuView != null) {
            mSlidingMenuView.setUserAvatar();
            mSlidingMenuView.setUserName();
            mSlidingMenuView.getMessageUnReadCount();
        }
    }

    /**
     * Stores the token returned by tokenRefresh so later calls such as onUserClick read the new
     * value.
     */
    @Override public void onTokenRefresh(String new_auth_token) {
        getSystemConfig().setUserToken(new_auth_token);
    }

    /**
     * Neither result callback changes state; the stored token is only replaced through
     * onTokenRefresh.
     */
    @Override public void onSuccess() {
    }

    @Override public void onFailure(int code, String msg) {
    }

    private void initSlidingMenu() {
        mSlidingMenuView = new SlidingMenuView(this);
        mSlidingMenuView.setOnSlidingMenuClickListener(this);

        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        // With TOUCHMODE_NONE, swiping the main content does not open the menu, so it opens only
        // through toggleSlidingMenu.
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mSlidingMenu.setBehindWidthRes(R.dimen.sliding_menu_width);
        mSlidingMenu.setFadeDegree(0.35f);
        // SLIDING_CONTENT slides only the content area of this activity, not its whole window.
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mSlidingMenu.setMenu(mSlidingMenuView);
    }

    /**
     * Each known index lazily creates its fragment, hides every other fragment that is already
     * added, then shows the target if added or adds it to R.id.content under its tag, all in one
     * committed transaction; an index outside 0 to 3 does nothing.
     */
    private void switchContentFragment(int tabIndex) {
        switch (tabIndex) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                if (mCategoryFragment != null) {
                    if (mCategoryFragment.isAdded()) {
                        ft.hide(mCategoryFragment);
                    }
                }

                if (mMengWuZhiFragment != null) {
                    if (mMengWuZhiFragment.isAdded()) {
                        ft.hide(mMengWuZhiFragment);
                    }
                }

                if (mShopFragment != null) {
                    if (mShopFragment.isAdded()) {
                        ft.hide(mShopFragment);
                    }
                }

                // Checking isAdded avoids adding the same fragment twice, which would throw.
                if (mHomeFragment.isAdded()) {
                    ft.show(mHomeFragment);
                } else {
                    ft.add(R.id.content, mHomeFragment, TAG_HOME_FRAGMENT);
                }
                ft.commit();
                break;

            case 1:
                if (mCategoryFragment == null) {
                    mCategoryFragment = new CategoryFragment();
                }

                ft = getSupportFragmentManager().beginTransaction();
                if (mHomeFragment != null) {
                    if (mHomeFragment.isAdded()) {
                        ft.hide(mHomeFragment);
                    }
                }

                if (mMengWuZhiFragment != null) {
                    if (mMengWuZhiFragment.isAdded()) {
                        ft.hide(mMengWuZhiFragment);
                    }
                }

                if (mShopFragment != null) {
                    if (mShopFragment.isAdded()) {
                        ft.hide(mShopFragment);
                    }
                }
                if (mCategoryFragment.isAdded()) {
                    ft.show(mCategoryFragment);
                } else {
                    ft.add(R.id.content, mCategoryFragment, TAG_CATEGORY_FRAGMENT);
                }
                ft.commit();
                break;

            case 2:
                if (mShopFragment == null) {
                    mShopFragment = new ShopFragment();
                }
                ft = getSupportFragmentManager().beginTransaction();
                // In this case and the next the target is shown before the others are hidden; both
                // land in the same commit.
                if (mShopFragment.isAdded()) {
                    ft.show(mShopFragment);
                } else {
                    ft.add(R.id.content, mShopFragment, TAG_SHOP_FRAGMENT);
                }
                if (mCategoryFragment != null) {
                    if (mCategoryFragment.isAdded()) {
                        ft.hide(mCategoryFragment);
                    }
                }

                if (mMengWuZhiFragment != null) {
                    if (mMengWuZhiFragment.isAdded()) {
                        ft.hide(mMengWuZhiFragment);
                    }
                }

                if (mHomeFragment != null) {
                    if (mHomeFragment.isAdded()) {
                        ft.hide(mHomeFragment);
                    }
                }
                ft.commit();
                break;

            case 3:
                if (mMengWuZhiFragment == null) {
                    mMengWuZhiFragment = new MengWuZhiFragment();
                }
                ft = getSupportFragmentManager().beginTransaction();
                if (mMengWuZhiFragment.isAdded()) {
                    ft.show(mMengWuZhiFragment);
                } else {
                    ft.add(R.id.content, mMengWuZhiFragment, TAG_MENGWUZHI_FRAGMENT);
                }
                if (mCategoryFragment != null) {
                    if (mCategoryFragment.isAdded()) {
                        ft.hide(mCategoryFragment);
                    }
                }

                if (mHomeFragment != null) {
                    if (mHomeFragment.isAdded()) {
                        ft.hide(mHomeFragment);
                    }
                }

                if (mShopFragment != null) {
                    if (mShopFragment.isAdded()) {
                        ft.hide(mShopFragment);
                    }
                }
                ft.commit();
                break;
        }
    }

    /**
     * Looks each fragment up by tag, re-links the field to the found instance and hides it; on a
     * fresh start none is found and the empty transaction is committed.
     */
    private void hideAllFragments(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment find_fragment = fragmentManager.findFragmentByTag(TAG_HOME_FRAGMENT);
        if (find_fragment != null) {
            mHomeFragment = (HomeFragment) find_fragment;
            ft.hide(mHomeFragment);
        }
        find_fragment = fragmentManager.findFragmentByTag(TAG_CATEGORY_FRAGMENT);
        if (find_fragment != null){
            mCategoryFragment = (CategoryFragment) find_fragment;
            ft.hide(mCategoryFragment);
        }
        find_fragment = fragmentManager.findFragmentByTag(TAG_SHOP_FRAGMENT);
        if (find_fragment != null){
            mShopFragment = (ShopFragment) find_fragment;
            ft.hide(mShopFragment);
        }
        find_fragment = fragmentManager.findFragmentByTag(TAG_MENGWUZHI_FRAGMENT);
        if (find_fragment != null){
            mMengWuZhiFragment = (MengWuZhiFragment) find_fragment;
            ft.hide(mMengWuZhiFragment);
        }

        ft.commit();
    }

    /**
     * Each tab callback returns early when its tab is already current, so a repeated click starts
     * no transaction.
     */
    @Override public void onHomeTabClick() {
        if (mCurrentTabIndex != 0) {
            mCurrentTabIndex = 0;
            switchContentFragment(mCurrentTabIndex);
        }
    }

    @Override public void onCategoryTabClick() {
        if (mCurrentTabIndex != 1) {
            mCurrentTabIndex = 1;
            switchContentFragment(mCurrentTabIndex);
        }
    }

    @Override public void onShopTabClick() {
        if (mCurrentTabIndex != 2) {
            mCurrentTabIndex = 2;
            switchContentFragment(mCurrentTabIndex);
        }
    }

    @Override public void onCollectTabClick() {
        if (mCurrentTabIndex != 3) {
            mCurrentTabIndex = 3;
            switchContentFragment(mCurrentTabIndex);
        }
    }

    /**
     * Both a null and an empty token count as logged out and lead to LoginActivity, as in the two
     * handlers below.
     */
    @Override public void onUserClick() {
        String auth_token = getSystemConfig().getUserToken();
        if (TextUtils.isEmpty(auth_token)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UserProfileActivity.class);
            startActivity(intent);
        }
    }

    @Override public void onMyCollectClick() {
        String auth_token = getSystemConfig().getUserToken();
        if (TextUtils.isEmpty(auth_token)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CollectActivity.class);
            startActivity(intent);
        }
    }

    @Override public void onMessageCenterClick() {
        String auth_token = getSystemConfig().getUserToken();
        if (TextUtils.isEmpty(auth_token)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MessageCenterActivity.class);
            startActivity(intent);
        }
    }

    @Override public void onSettingClick() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @Override public void onFeedBackClick() {
        Intent webIntent = new Intent(this, WebBrowserActivity.class);
        // The version parameter is the device's Build.PRODUCT followed directly by the app's
        // version string, with no separator between them.
        webIntent.putExtra("url", Constant.FEEDBACK_URL + "?source=22&version=" + android.os.Build.PRODUCT + getString(R.string.version));
        webIntent.putExtra("tittle", "问题反馈");
        startActivity(webIntent);
    }

    @Override public void onBackPressed() {
        long time = System.currentTimeMillis();
        // With a 2000 ms window: a press at 10,000 shows the toast and stores 10,000; a press at
        // 11,500 (gap 1,500) leaves; a press at 12,500 instead (gap 2,500) shows the toast again.
        // The first press always shows it, since the stored time starts at 0.
        if (time - mBackPressedTime > 2000){
            Toast.makeText(this, "再按一次退出[萌货]", Toast.LENGTH_SHORT).show();
            mBackPressedTime = time;
        }else {
            super.onBackPressed();
        }
    }
}
