/*
 * Shows hot search words in a grid, one TextView per cell, coloured by whether each word is
 * highlighted. The list is fixed at construction. Cells reuse a ViewHolder stored in the view's
 * tag.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsabex.R;
import com.ixsabex.model.HotSearch;

import java.util.List;

public class HotSearchGridViewAdapter extends BaseAdapter{

    private List<HotSearch> mHotSearch;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public HotSearchGridViewAdapter(Context _context,List<HotSearch> _hotSearch) {
        this.mContext = _context;
        this.mHotSearch = _hotSearch;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero cells.
        return mHotSearch != null && mHotSearch.size() > 0 ? mHotSearch.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return mHotSearch != null && mHotSearch.size() > 0 ? mHotSearch.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {

        ViewHolder mHolder;

        if(convertView == null){
            // The cell is inflated with no parent, so the layout's root params are dropped. The
            // params set below give the cell its full column width and its content height.
            convertView = mLayoutInflater.inflate(R.layout.layout_hotsearch_item,null);
            mHolder = new ViewHolder();
            mHolder.text  = (TextView)convertView.findViewById(R.id.hotsearch_title);
            convertView.setTag(mHolder);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
        }else{
            mHolder = (ViewHolder)convertView.getTag();
        }

        HotSearch model = mHotSearch.get(index);
        mHolder.text.setText(model.getWord());
        // A highlight of 1 gets the app's main colour, and any other value gets the main text
        // colour. Setting the colour in both branches resets a recycled cell.
        if(model.getHighlight() == 1 ){
            mHolder.text.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        }else{
            mHolder.text.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
        }

        return convertView;
    }

    private class ViewHolder{
        TextView text;
    }
}
