/*
 * Feeds a two-column image grid of Album objects: the list in mAlbums gives the count and the
 * rows, and getView builds one cell per album, sizes it from the screen width and loads the album
 * picture through the shared ImageLoaderManager. Cells are reused through a ViewHolder stored as
 * the view's tag, so the view lookup and the sizing run only when a cell is first created.
 */
package com.ixsabex.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Album;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.Tools;

import java.util.List;

public class AlbumGridViewAdapter extends BaseAdapter {

	/**
	 * Context variable
	 */
	private Context mContext;

	/**
	 * List#Album variable
	 */
	private List<Album> mAlbums;

	/**
	 * LayoutInflater
	 **/
	private LayoutInflater layoutInflater;
	
	/**
	 * Constructor
	 * 
	 * @param _context
	 * @param albums
	 */
	public AlbumGridViewAdapter(Context _context, List<Album> albums) {
		mContext = _context;
		mAlbums = albums;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must notify the grid
	 * before the new albums show.
	 */
	public void setAlbums(List<Album> albums){
		mAlbums = albums;
	}

	@Override
	public int getCount() {
		return (mAlbums != null && mAlbums.size() > 0) ? mAlbums.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Assumes the position is inside the list; a position past the end throws from List.get
		// rather than returning null.
		return (mAlbums != null && mAlbums.size() > 0) ? mAlbums.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		AlbumGridViewAdapter.ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the layout root's own size params, which is why
			// explicit AbsListView params are set below.
			convertView = layoutInflater.inflate(R.layout.layout_album_item,
					null);
			holder = new AlbumGridViewAdapter.ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.album_icon);
			convertView.setTag(holder);

			// setting layout params for every widget
			int screenWidth = DisplayUtils.getDisplayWidthPixel(mContext);
			// Two columns share the width left after 35dp of spacing, and the 140:180 ratio makes
			// cells taller than wide; with a 1080px screen and 105px of spacing, the width is
			// (1080-105)/2 = 487 and the height is 487*180/140 = 626.
			int itemWidth = (screenWidth - DisplayUtils.dp2px(mContext, 35)) / 2;
			int itemHeight = (itemWidth * 180) / 140;
			AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(
					itemWidth, itemHeight);
			convertView.setLayoutParams(itemParams);

		} else {
			holder = (AlbumGridViewAdapter.ViewHolder) convertView.getTag();
		}
		Album album = mAlbums.get(position);
		// With no picture URL the layout's default image is put back, so a recycled cell does not
		// show an earlier album's image.
		if (album.getPic_url() != null) {
			ImageLoaderManager imageLoader = ImageLoaderManager.getInstance(mContext);
            imageLoader.doDisplay(holder.icon, album.getPic_url()
                    + Tools.getAlbumImageUrlPostfix(), Tools.getItemCoverConfig(mContext));
		} else {
			holder.icon.setImageResource(R.drawable.img_default);
		}
		return convertView;
	}

	/**
	 * Holds the views of one grid cell
	 */
	private class ViewHolder {
		ImageView icon;
	}
}
