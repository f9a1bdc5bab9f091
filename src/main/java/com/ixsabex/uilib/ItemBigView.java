/*
 * A compound item cell that inflates a layout into itself, binds its image, name, price and
 * like-count views through ButterKnife, and stretches to the full screen width. Callers fill it
 * through the setters after construction, and the picture is loaded by the ImageLoaderManager
 * singleton.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.utils.DisplayUtils;

public class ItemBigView extends LinearLayout {

    private Context mContext;

    @Bind(R.id.iv_item_pic)
    ImageView mItemImage;

    @Bind(R.id.tv_item_name)
    TextView mItemName;

    @Bind(R.id.tv_item_price)
    TextView mItemPrice;

    @Bind(R.id.tv_item_like_num)
    TextView mItemLikeNum;

    public ItemBigView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ItemBigView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    private void initView() {
        // With this as the parent, the layout's contents are attached to this LinearLayout, so
        // root is this view itself and binding against it finds the child IDs.
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_item_normal_layout, this);
        ButterKnife.bind(this, root);

        // Width is the full display width in pixels and height wraps the content, e.g. a
        // 1080-pixel screen gives a 1080-pixel-wide cell.
        int screenWidth = DisplayUtils.getDisplayWidthPixel(mContext);
        LinearLayout.LayoutParams params = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(params);
    }

    public void setItemImage(String url) {
        ImageLoaderManager manager = ImageLoaderManager.getInstance(mContext);
        // Uses the loader's default display config, not the item-cover config that the other item
        // views use.
        manager.doDisplay(mItemImage, url, manager.getDefaultDisplayConfig());
    }

    public void setItemText(String itemName) {
        mItemName.setText(itemName);
    }

    public void setItemPrice(String price) {
        mItemPrice.setText(price);
    }

    public void setLikeNum(int likeNum) {
        if (mItemLikeNum != null) {
            if (!TextUtils.isEmpty("" + likeNum)) {
                mItemLikeNum.setText("人气 : " + likeNum);
            }
        }
    }

}
