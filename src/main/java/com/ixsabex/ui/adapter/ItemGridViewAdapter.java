/*
 * Binds items to grid cells that show a cover image, the price with a fixed prefix, the title and
 * the favorite count. Each cover is half the screen width, so two covers span the screen. Cells
 * are recycled through a ViewHolder, and every field is rebound on each getView call.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsabex.common.Constant;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ItemGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<Item> mItems;
	private LayoutInflater mLayoutInflater;
	
	public ItemGridViewAdapter(Context _context, List<Item> _items) {
		this.mContext = _context;
		this.mItems = _items;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public void setItems(List<Item> items){
		// Only swaps the list; unlike HomePostAdapter.setPosts it does not call
		// notifyDataSetChanged, so the grid shows the new items on its next refresh.
		this.mItems = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, giving zero cells; getItem likewise returns null in that
		// case.
		return mItems != null && mItems.size() > 0 ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItems != null && mItems.size() > 0 ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.layout_meng_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cover = (ImageView)convertView.findViewById(R.id.item_cover);
			int width = Tools.getScreenWidth(mContext);
			// Covers are half the screen width and 10 pixels shorter: width 1080 gives a 540 by
			// 530 cover. The size is set once at inflate and kept when the cell is recycled.
			int squareWidth = width/2;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(squareWidth,squareWidth-10);
			viewHolder.cover.setLayoutParams(lp);
			viewHolder.name = (TextView)convertView.findViewById(R.id.item_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.item_price);
			viewHolder.like = (TextView)convertView.findViewById(R.id.item_like);
			
			viewHolder.name.setTypeface(Constant.FANGZHENG);
			viewHolder.price.setTypeface(Constant.FANGZHENG);
			viewHolder.like.setTypeface(Constant.FANGZHENG);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// All four fields are rebound here, so a recycled cell shows only the current item.
		final Item model = mItems.get(position);
		viewHolder.price.setText("\uffe5" + model.getPrice());
		viewHolder.name.setText(model.getTitle());
		viewHolder.like.setText(String.valueOf(model.getFavorite_num()));
		ImageLoader.getInstance().displayImage(model.getPic_url(), viewHolder.cover, Tools.getDisplayImageOptions());
		return convertView;
	}
	
	private class ViewHolder{
		ImageView cover;
		TextView price;
		TextView name;
		TextView like;
	}

}
