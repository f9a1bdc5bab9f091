package com.ixsabex.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The header is the list's one header view, so item positions that
 * reach the OnItemClickListener are one more than the adapter's.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addHeader(View header) {
        // The header is not selectable (false), so it takes no clicks, but it still shifts clicked
        // positions by one.
        mRefreshableView.addHeaderView(header, null, false);
    }
}
