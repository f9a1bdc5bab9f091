/*
 * Lists shop categories as rows of text and marks one chosen row by colour: the row whose position
 * equals mSelectedPosition gets the yellow text colour, and every other row the minor text colour.
 * Rows are inflated once and reused through a ViewHolder tag.
 */
package com.ixsabex.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsabex.R;
import com.ixsabex.model.ShopCategory;

import java.util.List;

public class ShopCategoryAdapter extends BaseAdapter {

	/**
	 * List#ShopCategory variable
	 */
	private List<ShopCategory> mShopCategories;

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	/**
	 * Starts at 0, so the first row is highlighted until a caller picks another.
	 */
	private int mSelectedPosition = 0;

	public ShopCategoryAdapter(Context context,
			List<ShopCategory> shopCategories) {
		mContext = context;
		mShopCategories = shopCategories;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void setCategories(List<ShopCategory> shopCategories) {
		this.mShopCategories = shopCategories;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the colours to move to
	 * the new row.
	 */
	public void setSelectedPosition(int mSelectedPosition) {
		this.mSelectedPosition = mSelectedPosition;
	}

	@Override
	public int getCount() {
		return (mShopCategories != null && mShopCategories.size() > 0) ? mShopCategories
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mShopCategories != null && mShopCategories.size() > 0) ? mShopCategories
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the layout's own size params.
			convertView = mLayoutInflater.inflate(R.layout.shop_category_item,
					parent, false);
			holder = new ViewHolder();

			holder.mTabIcon = (ImageView) convertView
					.findViewById(R.id.shop_category_icon);
			holder.mTabText = (TextView) convertView
					.findViewById(R.id.shop_category_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCategory cate = mShopCategories.get(position);
		holder.mTabText.setText(cate.getName());
		// Both branches set a colour because a recycled row may still carry the highlight from its
		// earlier position.
		if (position == mSelectedPosition) {
			holder.mTabText.setTextColor(mContext.getResources().getColor(
					R.color.yellow));
		} else {
			holder.mTabText.setTextColor(mContext.getResources().getColor(
					R.color.text_minor_color));
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView mTabIcon;
		private TextView mTabText;
	}

}
