/*
 * Wires an ItemGuessFragment's layout to its fields: bind looks up the entrance image and the grid
 * by id, stores them on the target and routes taps on the image to onAuthEntryClick, while unbind
 * clears both fields.
 */
package com.ixsabex.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsabex.R;

public class ItemGuessFragment$$ViewBinder<T extends ItemGuessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_auth_entrance, "field 'mAuthEntrance' and method 'onAuthEntryClick'");
    target.mAuthEntrance = finder.castView(view, R.id.home_auth_entrance, "field 'mAuthEntrance'");
    // Debounced, so quick repeat taps do not each open the verification page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAuthEntryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'mItemGridView'");
    target.mItemGridView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'mItemGridView'");
  }

  @Override public void unbind(T target) {
    target.mAuthEntrance = null;
    target.mItemGridView = null;
  }
}
