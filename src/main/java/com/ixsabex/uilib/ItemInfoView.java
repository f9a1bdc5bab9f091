/*
 * Shows an item's header: a cover pager plus name, price, comment and free-shipping labels, all
 * looked up once in an inflated layout. Callers fill it through the setters, which write straight
 * into those views; pictures are passed through to the embedded ItemCoversView.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsabex.R;

import java.util.List;

public class ItemInfoView extends LinearLayout {

    private Context mContext;
    private ItemCoversView mItemCoversView;
    private TextView mItemName, mItemPrice, mItemFreeShip, mItemComment;

    public ItemInfoView(Context context) {
        super(context);
        mContext = context;
        initView();

    }

    public ItemInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView(){
        View view = View.inflate(mContext, R.layout.view_item_detail_header, null);
        ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, params);

        mItemComment = (TextView)view.findViewById(R.id.item_commment);
        mItemFreeShip = (TextView)view.findViewById(R.id.item_free_ship);
        mItemPrice = (TextView)view.findViewById(R.id.item_price);
        mItemName = (TextView)view.findViewById(R.id.item_name);
        // The layout must contain an ItemCoversView under this id, or the cast fails during
        // construction.
        mItemCoversView = (ItemCoversView)view.findViewById(R.id.item_pics);
    }

    public void setItemPics(List<String> pics){
        mItemCoversView.setPicUrls(pics);
    }

    public void setItemName(String names){
        if (mItemName != null){
            mItemName.setText(names);
        }
    }

    public void setItemPrice(float price){
        if (mItemPrice != null){
            // Float concatenation uses Java's default formatting, so 9.9f shows as ￥9.9 and 10f as
            // ￥10.0.
            mItemPrice.setText("￥" + price);
        }
    }

    public void setItemComment(String comment){
        if (mItemComment != null){
            // The comment label is made visible whenever text is set, including empty text.
            mItemComment.setVisibility(VISIBLE);
            mItemComment.setText(comment);
        }
    }

    public void setFreeShip(boolean isFreeShip){
        // GONE rather than INVISIBLE, so the label takes no space when there is no free shipping.
        if (isFreeShip){
            mItemFreeShip.setVisibility(VISIBLE);
        }else{
            mItemFreeShip.setVisibility(GONE);
        }
    }
}
