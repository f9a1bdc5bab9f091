/*
 * Binds a list of categories to fixed-height text rows. The row at mSelectedPosition is painted
 * white with the main text color, and the others get the background and secondary colors. The
 * owner sets the selection with setSelectedPosition and must refresh the list for the change to
 * show, since the setter does not notify.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsabex.common.Constant;
import com.ixsabex.R;
import com.ixsabex.model.Category;
import com.ixsabex.utils.Tools;

import java.util.List;

/**
 * Lists top-level categories for a side menu and highlights the row whose position matches
 * mSelectedPosition.
 */
public class CategoryListViewAdapter extends BaseAdapter {
	/** 上下文环境 */
	private Context mContext;
	/** 父类分类列表 */
	private List<Category> mCategroy;
	/** 选中的ITEM */
	private int mSelectedPosition;
	
	private LayoutInflater layoutInflater;
	
	
	public CategoryListViewAdapter(Context context, List<Category> categroy) {
		this.mContext = context;
		this.mCategroy = categroy;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * mSelectedPosition starts at 0, so the first row is highlighted until this is called.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.mSelectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return ((mCategroy != null && mCategroy.size() > 0) ? mCategroy.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		Toast.makeText(mContext , mCategroy.get(position).toString(), Toast.LENGTH_SHORT).show();
		return mCategroy.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder  = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.layout_first_category_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView)convertView.findViewById(R.id.category_text);
			viewHolder.title.setTypeface(Constant.FANGZHENG);
			convertView.setTag(viewHolder);
			// Row height is fixed at 50dp, converted to pixels once when the row is first
			// inflated; recycled rows keep it.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Tools.dp2px(mContext, 50));
			convertView.setLayoutParams(lp);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final Category model = mCategroy.get(position);
		viewHolder.title.setText(model.getName());
		// Both branches set the background and text color, because a recycled row may still carry
		// the colors of the row it showed before.
		if(mSelectedPosition == position){
			viewHolder.title.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.app_main_text_color));
		}else{
			viewHolder.title.setBackgroundColor(mContext.getResources().getColor(R.color.app_background));
			viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.app_secondary_text_color));
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView title;
	}
	
}
