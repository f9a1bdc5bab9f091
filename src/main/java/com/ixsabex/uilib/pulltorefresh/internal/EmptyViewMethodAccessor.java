/*
 * Pairs a public empty-view setter with an internal one for pull-to-refresh views.
 */
package com.ixsabex.uilib.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	public void setEmptyView(View newEmptyView);
	
	public void setEmptyViewInternal(View newEmptyView);
	
}
