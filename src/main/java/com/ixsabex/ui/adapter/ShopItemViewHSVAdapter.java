/*
 * Adapts a list of items to image cells for a shop's horizontal strip. Each cell is inflated once,
 * reused when recycled, and given the item's cover picture through the shared ImageLoaderManager.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.utils.Tools;

import java.util.List;

/**
 * Item thumbnails for the horizontal strip of a shop card (ShopView). Taps are handled by the strip's
 * item click listener.
 */
public class ShopItemViewHSVAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Item> mItems;

    public ShopItemViewHSVAdapter(Context mContext, List<Item> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setItems(List<Item> mItems) {
        // This only swaps the list; the caller must call notifyDataSetChanged for the strip to
        // redraw.
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as no cells, so getView is never asked for one.
        return mItems != null && mItems.size() > 0 ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mItems != null && mItems.size() > 0 ? mItems.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView mImage;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shop_item_hsv_item, parent, false);
        }
        // The image view is looked up on every call, whether the cell is recycled or new.
        mImage = (ImageView) convertView.findViewById(R.id.iv_shop_item_hsv_item);

        Item item = mItems.get(position);
        ImageLoaderManager mLoader = ImageLoaderManager.getInstance(mContext);
        mLoader.doDisplay(mImage, Tools.getItemCoverImageUrl(item.getPic_url(), 200, 90),
                Tools.getShopItemConfig());
        return convertView;
    }
}
