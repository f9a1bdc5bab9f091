/*
 * Connects AlbumMengWuZhiFragment to its layout. bind looks up gv_album_mengwuzhi in the source,
 * fails when it is missing, and stores it in mAlbumGridView; unbind clears that field.
 */
package com.ixsabex.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsabex.R;

public class AlbumMengWuZhiFragment$$ViewBinder<T extends AlbumMengWuZhiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_album_mengwuzhi, "field 'mAlbumGridView'");
    target.mAlbumGridView = finder.castView(view, R.id.gv_album_mengwuzhi, "field 'mAlbumGridView'");
  }

  @Override public void unbind(T target) {
    target.mAlbumGridView = null;
  }
}
