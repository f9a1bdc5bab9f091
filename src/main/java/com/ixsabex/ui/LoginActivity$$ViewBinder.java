/*
 * Binds the login screen's views and click handlers onto a LoginActivity and clears the view
 * references again. bind finds each required view by id in the source and casts it into the
 * matching target field. For clickable views it also attaches a listener that forwards to a target
 * method. unbind nulls the same twelve fields. bind needs the layout already inflated, because
 * every lookup is required and fails if its id is absent.
 */
package com.ixsabex.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class LoginActivity$$ViewBinder<T extends com.ixsabex.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup uses findRequiredView, so a missing id aborts binding with the quoted text
     * naming the field and method. The single view local is reused: the field is cast first, then
     * the listener goes on that same view. The listeners capture the final target, so clicks call
     * back into this activity instance.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_weibo_login, "field 'btnWeiboLogin' and method 'onWeiBoLoginClick'");
        target.btnWeiboLogin = finder.castView(view, R.id.btn_weibo_login, "field 'btnWeiboLogin'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // starts one OAuth flow, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onWeiBoLoginClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_wechat_login, "field 'btnWeixinLogin' and method 'onWeiChatLoginClick'");
        target.btnWeixinLogin = finder.castView(view, R.id.btn_wechat_login, "field 'btnWeixinLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onWeiChatLoginClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_qq_login, "field 'btnQQLogin' and method 'onQQLoginClick'");
        target.btnQQLogin = finder.castView(view, R.id.btn_qq_login, "field 'btnQQLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onQQLoginClick();
            }
        });
        // The image, title and the two text inputs are bound as fields only, with no click
        // handler.
        view = finder.findRequiredView(source, R.id.iv_login_menghuo, "field 'ivMengHuo'");
        target.ivMengHuo = finder.castView(view, R.id.iv_login_menghuo, "field 'ivMengHuo'");
        view = finder.findRequiredView(source, R.id.title_text, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.title_text, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.title_cancel, "field 'tvCancle' and method 'onCloseClick'");
        target.tvCancle = finder.castView(view, R.id.title_cancel, "field 'tvCancle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        view = finder.findRequiredView(source, R.id.title_register, "field 'tvRegister' and method 'onRegisterClick'");
        target.tvRegister = finder.castView(view, R.id.title_register, "field 'tvRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onRegisterClick();
            }
        });
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_forgetpwd, "field 'tvForgetPwd' and method 'onForgetClick'");
        target.tvForgetPwd = finder.castView(view, R.id.tv_forgetpwd, "field 'tvForgetPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onForgetClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login_user_role, "field 'tvUserRole' and method 'onUserRoleClick'");
        target.tvUserRole = finder.castView(view, R.id.tv_login_user_role, "field 'tvUserRole'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onUserRoleClick();
            }
        });
    }

    /**
     * Mirrors bind field by field, so a field added to bind needs a matching null here. The click
     * listeners set in bind are left on the views.
     */
    public void unbind(T target) {
        target.btnWeiboLogin = null;
        target.btnWeixinLogin = null;
        target.btnQQLogin = null;
        target.ivMengHuo = null;
        target.tvTitle = null;
        target.tvCancle = null;
        target.tvRegister = null;
        target.etPhone = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.tvForgetPwd = null;
        target.tvUserRole = null;
    }
}
