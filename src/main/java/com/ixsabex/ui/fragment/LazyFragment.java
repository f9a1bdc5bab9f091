/*
 * Delays building a fragment's real view and loading its data until the fragment is visible to the
 * user, unless the arguments turn this off. onCreateView either builds at once through
 * onCreateViewLazy or sets an empty FrameLayout as content. In the second case setUserVisibleHint
 * builds the view later, and setContentView puts the layout inside that placeholder. Lifecycle
 * callbacks are final and reach the *Lazy hooks only once isViewPrepared is true, with
 * hasFetchData and isStart as further shared state.
 */
package com.ixsabex.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixsabex.utils.LogUtils;

/**
 * Fragment 的基类, 实现基本的懒加载机制。
 * <p/>
 */
public class LazyFragment extends BaseFragment {

    /**
     * Argument key; a false value builds the view at once as in a normal fragment, and a missing
     * key keeps lazy loading on.
     */
    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    /** Fragment 的 view 是否已经准备好 */
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    /** 数据是否已加载 */
    private boolean hasFetchData; // 标识已经触发过懒加载数据
    /** 是否使用懒加载策略 可通过参数配置 默认使用*/
    private boolean isLazyLoad = true;

    /**
     * Empty placeholder set as content when the fragment is created hidden; later setContentView
     * calls put the real layout inside it.
     */
    private FrameLayout rootLayout;
    /**
     * Only the visible branch of onCreateView stores this bundle, and setUserVisibleHint passes it
     * on to onCreateViewLazy.
     */
    private Bundle savedInstanceState;

    {
        isViewPrepared = false;
        hasFetchData = false;
    }
    /**
     * True between a delivered onFragmentStartLazy and its onFragmentStopLazy, so onStart and
     * onStop don't send a start or stop twice.
     */
    private boolean isStart = false;

    /**
     * Final, so subclasses build their view in onCreateViewLazy instead.
     */
    @Deprecated
    @Override
    protected final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isLazyLoad = args.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        if (isLazyLoad) {
            // A fragment already visible here builds now; a hidden one gets the placeholder and
            // builds when it becomes visible.
            if (getUserVisibleHint() && !isViewPrepared) {
                //已经可见, 直接创建视图
                isViewPrepared = true;
                this.savedInstanceState = savedInstanceState;
                onCreateViewLazy(savedInstanceState);
                lazyFetchDataIfPrepared();
            } else {
                //不可见时先放一个空的占位根布局
                rootLayout = new FrameLayout(getApplicationContext());
                rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                super.setContentView(rootLayout);
            }
        } else {
            isViewPrepared = true;
            onCreateViewLazy(savedInstanceState);
            lazyFetchDataIfPrepared();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Builds only if a content view already exists; this path also sends onResumeLazy, because
        // onResume skipped it while the view was unprepared.
        if (isVisibleToUser && !isViewPrepared && getContentView() != null) {
            //变为可见且视图还未初始化时, 创建视图并加载数据
            isViewPrepared = true;
            onCreateViewLazy(savedInstanceState);
            lazyFetchDataIfPrepared();
            onResumeLazy();
        }
        // Also runs right after a first-time build above, so that build is followed by
        // onFragmentStartLazy.
        if (isViewPrepared && getContentView() != null) {
            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }

    @Deprecated
    @Override
    public final void onStart() {
        super.onStart();
        // Only a visible, prepared fragment that is not yet started gets a start here; a hidden
        // one gets its start from setUserVisibleHint.
        if (isViewPrepared && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }

    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        if (isViewPrepared && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    /**
     * 视图创建的时候回调, 可以设置一些配置listview,webview等
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * 视图销毁的时候回调, 可做一些需要注销的操作
     */
    protected void onDestroyViewLazy() {
    }

    /**
     * fragment可见时加载数据(第一次可见才会触发)
     */
    protected void lazyFetchData() {
    }

    /**
     * 判断是否满足加载数据要求 (可见才加载)
     */
    private void lazyFetchDataIfPrepared() {
        LogUtils.debug("LAZY", "LazyFramgent getUserVisibleHint" + (getUserVisibleHint() ? "true" : "false"));
        LogUtils.debug("LAZY", "LazyFramgent isHasFetchData" + (isHasFetchData() ? "true" : "false"));
        LogUtils.debug("LAZY", "LazyFramgent isViewPrepared" + (isViewPrepared() ? "true" : "false"));

        // hasFetchData is set before the call and never cleared, not even in onDestroyView, so
        // lazyFetchData runs at most once per fragment instance.
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            hasFetchData = true;
            lazyFetchData();
        }
    }

    /**
     * 视图是否已经初始化
     */
    public boolean isViewPrepared() {
        return isViewPrepared;
    }

    public boolean isHasFetchData() {
        return hasFetchData;
    }

    /**
     * 懒加载时把内容填充到占位根布局中
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        // Uses the base content when lazy loading is off, no content exists yet, or the content
        // has no parent; otherwise the new layout replaces whatever the placeholder holds.
        if (!isLazyLoad || getContentView() == null || getContentView().getParent() == null) {
            super.setContentView(layoutResID);
        } else {
            //填充到占位根布局
            rootLayout.removeAllViews();
            // Inflating against rootLayout without attaching gives the view FrameLayout layout
            // params before addView.
            View contentView = mLayoutInflater.inflate(layoutResID, rootLayout, false);
            rootLayout.addView(contentView);
        }
    }

    @Override
    public void setContentView(View view) {
        if (!isLazyLoad || getContentView() == null || getContentView().getParent() == null) {
            super.setContentView(view);
        } else {
            //填充到占位根布局
            rootLayout.removeAllViews();
            rootLayout.addView(view);
        }
    }

    @Deprecated
    @Override
    public final void onResume() {
        super.onResume();
        // A hidden, unbuilt fragment gets onResumeLazy later, from setUserVisibleHint.
        if (isViewPrepared) {
            onResumeLazy();
        }
    }

    @Deprecated
    @Override
    public final void onPause() {
        super.onPause();
        if (isViewPrepared) {
            onPauseLazy();
        }
    }

    @Deprecated
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (isViewPrepared) {
            onDestroyViewLazy();
        }
        // Cleared so the next view is built again through onCreateViewLazy.
        isViewPrepared = false;
    }

    protected void onResumeLazy() {

    }

    protected void onPauseLazy() {

    }
}
