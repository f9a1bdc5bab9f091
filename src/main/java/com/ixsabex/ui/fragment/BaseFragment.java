/*
 * Base fragment that holds a content view for subclasses, together with ApiManager,
 * SystemConfigManager and the application context. onCreateView stores the inflater and container,
 * then calls the protected onCreateView(Bundle) hook, where subclasses call setContentView, and
 * returns that view. onDestroyView drops the view references.
 */
package com.ixsabex.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;

public class BaseFragment extends Fragment {

    private ViewGroup mViewContainer;
    private View mContentView;
    protected LayoutInflater mLayoutInflater;
    private Context mAppContext;
    private ApiManager apiManager;
    private SystemConfigManager systemConfig;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() must be non-null here, which holds for an attached fragment in onCreate;
        // the application context is kept rather than the activity.
        mAppContext = getActivity().getApplicationContext();
        if(systemConfig==null){ systemConfig = SystemConfigManager.getInstance(getActivity());}
        if(apiManager==null) {apiManager=ApiManager.getInstance(getActivity());}
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        this.mViewContainer = container;

        // The hook must call setContentView for this fragment to return its own view; otherwise
        // the superclass result is returned.
        onCreateView(savedInstanceState);

        return mContentView == null ? super.onCreateView(inflater, container, savedInstanceState) : mContentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {

    }

    /**
     * Falls back to fetching the instance if onCreate has not set it yet; getSystemConfig works
     * the same way.
     */
    protected ApiManager getApiManager() {
        if (apiManager == null) {
            apiManager = ApiManager.getInstance(getActivity());
        }
        return apiManager;
    }

    protected SystemConfigManager getSystemConfig() {
        if (systemConfig == null) {
            systemConfig = SystemConfigManager.getInstance(getActivity());
        }
        return systemConfig;
    }

    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    protected View getContentView() {
        return mContentView;
    }

    public void setContentView(int layoutRes) {
        // The container supplies layout params, but attachToRoot is false because the returned
        // view is attached by the fragment manager; the cast requires the layout root to be a
        // ViewGroup.
        setContentView((ViewGroup)mLayoutInflater.inflate(layoutRes, mViewContainer, false));
    }

    public void setContentView(View view) {
        mContentView = view;
    }

    protected ViewGroup getViewContainer() {
        return mViewContainer;
    }

    protected Context getApplicationContext() {
        return mAppContext;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this, getContentView and getLayoutInflater return null until the next
        // onCreateView, and setContentView(int) would fail on the null inflater.
        mContentView = null;
        mViewContainer = null;
        mLayoutInflater = null;
    }
}
