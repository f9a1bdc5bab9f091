/*
 * Feeds a list of shops that mixes two row views: getItemViewType picks a ShopTableView or a
 * ShopView by position, and getView fills the chosen view from the Shop with its items, its model,
 * its favourite state and the followed info type. Declaring two view types lets the list recycle
 * each kind separately.
 */
package com.ixsabex.ui.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixsabex.model.Shop;
import com.ixsabex.uilib.ShopInfoView;
import com.ixsabex.uilib.ShopTableView;
import com.ixsabex.uilib.ShopView;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	private Context mContext;

	private List<Shop> mShops;

	private static final int TYPE_TABLE = 0;

	private static final int TYPE_NORMAL = 1;

	public ShopListAdapter(Context context, List<Shop> shops) {
		mContext = context;
		mShops = shops;
	}

	/**
	 * Replaces the list without notifying the list view, so the caller must do that.
	 */
	public void setDatas(List<Shop> shops) {
		this.mShops = shops;
	}

	@Override
	public int getCount() {
		return (mShops != null && mShops.size() > 0) ? mShops.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mShops != null && mShops.size() > 0) ? mShops.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// every seventh row uses the table layout
		if (position % 7 == 0) {
			return TYPE_TABLE;
		}
		return TYPE_NORMAL;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of values getItemViewType can return, so the list only passes back
		// a convertView of the same type and the casts in getView hold.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		int type = getItemViewType(position);
		ShopTableView shopTableView = null;
		ShopView shopView = null;
		LinearLayout returnedView = null;
		Shop shop = mShops.get(position);
		if (type == TYPE_TABLE) {
			shopTableView = (ShopTableView) convertView;
			if (shopTableView == null) {
				shopTableView = new ShopTableView(mContext);
			}
			shopTableView.setItemsData(shop.getItems());
			shopTableView.setShopModel(shop);
			shopTableView.setShopInfoViewType(ShopInfoView.TYPE_FOLLOWED);
			shopTableView.setFavourite(shop.getFavorite());
			returnedView = shopTableView;
		} else {
			shopView = (ShopView) convertView;
			if (shopView == null) {
				shopView = new ShopView(mContext);
			}
			shopView.setItemData(shop.getItems());
			shopView.setShopModel(shop);
			shopView.setShopInfoViewType(ShopInfoView.TYPE_FOLLOWED);
			shopView.setFavourite(shop.getFavorite());
			returnedView = shopView;
		}
		return returnedView;
	}
}
