/*
 * Fills a grid with categories, each cell a square holding the category's name and icon. setData
 * swaps the list and notifies the grid at once, so the cells redraw with the new categories. Views
 * are found once per inflated cell and kept in a ViewHolder tag.
 */
package com.ixsabex.ui.adapter;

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

import java.util.List;

public class ItemSubCategoyAdapter extends BaseAdapter{

    private Context mContext;
    private List<Category> mCategories;
    private LayoutInflater mLayoutInflater;

    public ItemSubCategoyAdapter(Context _context,List<Category> categories){
        this.mContext = _context;
        this.mCategories = categories;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<Category> category){
        // The caller's list is kept by reference, not copied, so later changes to that list show
        // up on the next redraw.
        this.mCategories = category;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero cells.
        return mCategories != null && mCategories.size() > 0 ? mCategories.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Returns null when the list is null or empty.
        return mCategories != null && mCategories.size() > 0 ? mCategories.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {

        ViewHolder mViewHolder;

        if(convertView == null) {
            // The cell is inflated without a parent, so its size comes only from the params set
            // below.
            convertView = mLayoutInflater.inflate(R.layout.layout_second_category_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.title = (TextView)convertView.findViewById(R.id.category_text);
            mViewHolder.icon = (ImageView)convertView.findViewById(R.id.category_icon);
            convertView.setTag(mViewHolder);

            // The same 64dp value, converted by dp2px, sets both the width and the height, so
            // every cell is square at any screen density.
            int mItemHeight = DisplayUtils.dp2px(mContext,64);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mItemHeight,mItemHeight);
            convertView.setLayoutParams(lp);
        }else{
            mViewHolder = (ViewHolder)convertView.getTag();
        }

        Category mModel = mCategories.get(index);
        mViewHolder.title.setText(mModel.getName());

        // With a null icon url the layout's default icon is put back, so a recycled cell does not
        // show another category's icon.
        if (mModel.getIcon_url() != null) {
            ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(mContext);
            imageLoaderManager.doDisplay(mViewHolder.icon, mModel.getIcon_url(), imageLoaderManager.getDefaultDisplayConfig());
        } else {
            mViewHolder.icon.setImageResource(R.drawable.img_default);
        }

        return convertView;
    }

    private class ViewHolder{
        TextView title;
        ImageView icon;
    }
}
