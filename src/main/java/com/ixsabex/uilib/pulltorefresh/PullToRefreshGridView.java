package com.ixsabex.uilib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull-to-refresh GridView; it takes the layout's grid attributes (columns, spacing). The header
 * sits above the grid, so item positions match the adapter's.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Passing attrs lets the grid read numColumns, spacing and its other GridView attributes
        // from the layout.
        return new GridView(context, attrs);
    }
}
