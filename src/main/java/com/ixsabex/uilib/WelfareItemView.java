/*
 * A cell for one welfare item showing its picture, name, price and stock. Each constructor stores
 * the context and calls initView, which inflates the layout into this view, binds the annotated
 * fields and fixes the cell's width. The name and price setters skip empty values, and every text
 * setter skips an unbound view. Clicks on the price layout reach onItemPriceClick, which does
 * nothing.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.Tools;

public class WelfareItemView extends LinearLayout {

    private Context mContext;
    @Bind(R.id.iv_item_pic)
    ImageView mItemPic;
    @Bind(R.id.tv_item_name)
    TextView mItemName;
    @Bind(R.id.tv_item_price)
    TextView mItemPrice;
    @Bind(R.id.tv_item_stock)
    TextView mItemStock;
    @Bind(R.id.ll_item_price)
    LinearLayout mItemPriceLayout;

    public WelfareItemView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public WelfareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public WelfareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_welfare_item, this);
        ButterKnife.bind(this, rootView);

        int screenWidth = DisplayUtils.getDisplayWidthPixel(mContext);
        int leftMargin = DisplayUtils.dp2px(mContext, 45);
        // Two cells share the width left after 45dp. For example, on a 1080 px screen at 3x
        // density, 45dp is 135 px, and (1080 - 135) / 2 = 472 after integer division.
        int perWidth = (screenWidth - leftMargin)/2;

        // The width is fixed in pixels for the grid; the height wraps its content.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(perWidth, AbsListView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);
    }

    public void setItemPrice(String point) {
        // A null or empty price leaves the previous text in place, which shows when a cell is
        // reused for another item.
        if(mItemPrice != null && !TextUtils.isEmpty(point)) {
            mItemPrice.setText(point);
        }
    }

    public void setItemPic(String picUrl) {
        ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
        // The suffix from Tools is appended to every picture URL before loading.
        imageLoaderManager.doDisplay(mItemPic, picUrl + Tools.getItemImageUrlPostfix(), imageLoaderManager.getDefaultDisplayConfig());
    }

    public void setItemName(String name) {
        if (mItemName != null && !TextUtils.isEmpty(name)) {
            mItemName.setText(name);
        }
    }

    public void setItemStock(int stock) {
        if (mItemStock != null) {
            // The stock is shown after the "库存 : " label; for example, 12 gives "库存 : 12".
            mItemStock.setText("库存 : " + String.valueOf(stock));
        }
    }

    /**
     * Reached through the binder's debounced listener on ll_item_price; with an empty body, clicks
     * have no effect.
     */
    @OnClick(R.id.ll_item_price)
    public void onItemPriceClick() {

    }
}
