/*
 * Binds MainActivity's tab bar view from R.id.tabbar into mTabBarView on bind, and clears that
 * field on unbind.
 */
package com.ixsabex.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;
import com.ixsabex.uilib.TabBarView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error ButterKnife raises when the view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tabbar, "field 'mTabBarView'");
    target.mTabBarView = finder.castView(view, R.id.tabbar, "field 'mTabBarView'");
  }

  @Override public void unbind(T target) {
    target.mTabBarView = null;
  }
}
