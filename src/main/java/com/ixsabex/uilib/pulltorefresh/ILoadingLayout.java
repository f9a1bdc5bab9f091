/*
 * Declares the setters a pull-to-refresh loading layout exposes for its typeface, last-updated
 * text, loading drawable and pull, refreshing and release labels.
 */
package com.ixsabex.uilib.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	
	public void setTextTypeface(Typeface newTypeface);
	
	public void setLastUpdatedLabel(CharSequence label);
	
	public void setLoadingDrawable(Drawable drawable);
	
	public void setPullLabel(CharSequence pullLabel);
	
	public void setRefreshingLabel(CharSequence refreshingLabel);
	
	public void setReleaseLabel(CharSequence releaseLabel);
	
}
