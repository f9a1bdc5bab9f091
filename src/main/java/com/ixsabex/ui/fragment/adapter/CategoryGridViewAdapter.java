/*
 * Feeds a three-column grid of Category objects, each cell showing the category name and an icon
 * loaded through the shared ImageLoaderManager. getView inflates a cell only when no recycled view
 * is given, keeps its two child views in a ViewHolder tag and fixes a square size from the screen
 * width. setData swaps the list and asks the grid to redraw.
 */
package com.ixsabex.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Category;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.Tools;

import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {

	/**
	 * Context variable
	 */
	private Context mContext;

	/**
	 * List#category variable
	 */
	private List<Category> mCategory;

	/**
	 * LayoutInflater
	 **/
	private LayoutInflater layoutInflater;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param category
	 */
	public CategoryGridViewAdapter(Context context, List<Category> category) {
		this.mContext = context;
		this.mCategory = category;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Notifies observers after the swap, so the grid redraws with the new list at once; passing
	 * null leaves an empty grid because getCount then returns 0.
	 */
	public void setData(List<Category> category){
		this.mCategory = category;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mCategory != null && mCategory.size() > 0) ? mCategory.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mCategory != null && mCategory.size() > 0) ? mCategory.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent the layout's own size is not applied, so the square params set
			// below decide the cell size.
			convertView = layoutInflater.inflate(R.layout.layout_category_item,
					null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView
					.findViewById(R.id.category_text);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.category_icon);
			convertView.setTag(holder);

			// setting layout params for every widget
			int screenWidth = DisplayUtils.getDisplayWidthPixel(mContext);
			// Three equal columns share the width left after 50dp of spacing; a 1080px screen with
			// 150px of spacing gives (1080-150)/3 = 310px squares. This runs only for new cells,
			// so recycled cells keep the size they got first.
			int itemSize = (screenWidth - DisplayUtils.dp2px(mContext, 50)) / 3;
			AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(
					itemSize, itemSize);

			convertView.setLayoutParams(itemParams);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Category category = mCategory.get(position);
		holder.title.setText(category.getName());
		// Without an icon URL the layout's default icon is put back, so a recycled cell does not
		// keep the image it showed before.
		if (category.getIcon_url() != null) {
			ImageLoaderManager imageLoader = ImageLoaderManager.getInstance(mContext);
            // The icon URL gets the avatar postfix and the loader's default config, unlike the
            // album grid, which uses the item cover config.
            imageLoader.doDisplay(holder.icon, category.getIcon_url()
                    + Tools.getAvatarImageUrlPostfix(), imageLoader.getDefaultDisplayConfig());
			
		} else {
			holder.icon.setImageResource(R.drawable.img_default);
		}
		return convertView;
	}

	/**
	 * Holds the views of one grid cell
	 */
	private class ViewHolder {
		TextView title;
		ImageView icon;
	}
}
