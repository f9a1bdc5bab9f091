/*
 * Fills a grid with ItemNormalView cells, one per Item in mItems, copying each item's image,
 * title, price, like count and like state into its view. A single flag, set through
 * setItemLikeVisibility, decides for every cell whether the like section is shown.
 */
package com.ixsabex.ui.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixsabex.model.Item;
import com.ixsabex.uilib.ItemNormalView;

import java.util.List;

public class ItemGridViewAdapter extends BaseAdapter {

	/**
	 * Context variable
	 */
	private Context mContext;

	/**
	 * List#Item variable
	 */
	private List<Item> mItems;

	/**
	 * Defaults to true, so the like section shows unless a caller turns it off.
	 */
	private boolean mIsItemLikeVisible = true;
	/**
	 * Constructor
	 * 
	 * @param _context
	 * @param _item
	 */
	public ItemGridViewAdapter(Context _context, List<Item> _item) {
		mContext = _context;
		mItems = _item;
	}
	
	public void setItemLikeVisibility(boolean isVisibility) {
		mIsItemLikeVisible = isVisibility;
	}

	public void setItems(List<Item> items) {
		mItems = items;
	}

	@Override
	public int getCount() {
		return (mItems != null && mItems.size() > 0) ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mItems != null && mItems.size() > 0) ? mItems.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// The cast relies on the grid handing back only views that this adapter created.
		ItemNormalView itemNormalView = (ItemNormalView) convertView;
		if (itemNormalView == null) {
			itemNormalView = new ItemNormalView(mContext);
		}
		
		// Applied on every call, not only on creation, so a recycled cell follows the current
		// flag.
		if (mIsItemLikeVisible) {
			itemNormalView.setItemLikeVisible();
		} else {
			itemNormalView.setItemLikeGone();
		}

		Item item = mItems.get(position);
		itemNormalView.setItemData(item);
		itemNormalView.setItemImage(item.getPic_url());
		itemNormalView.setItemLikeNum(item.getFavorite_num());
		itemNormalView.setItemPrice(item.getPrice()+"");
		itemNormalView.setItemText(item.getTitle());
		itemNormalView.setLikeIcon(item.getFavorite());
		return itemNormalView;
	}
}
