/*
 * Feeds Tag objects to a list view, each cell showing the tag's title and its picture loaded
 * through ImageLoaderManager with rounded corners. Cells are inflated once and keep their views in
 * a ViewHolder tag. setData swaps the list without notifying the view.
 */
package com.ixsabex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ext.ImageLoaderManager;
import com.android.volley.ext.display.BitmapDisplayConfig;
import com.ixsabex.R;
import com.ixsabex.model.Tag;
import com.ixsabex.utils.DisplayUtils;

import java.util.List;

public class HomeTagHSVAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Tag> mTags;

    public HomeTagHSVAdapter(Context mContext, List<Tag> mTags) {
        this.mContext = mContext;
        this.mTags = mTags;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<Tag> mTags) {
        this.mTags = mTags;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero cells.
        return mTags != null && mTags.size() > 0 ? mTags.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mTags != null && mTags.size() > 0 ? mTags.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        if(convertView == null){
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.tag_hsv_item,parent,false);

            mHolder.mImage = (ImageView)convertView.findViewById(R.id.iv_tag_hsv_item);
            mHolder.mText = (TextView)convertView.findViewById(R.id.tv_tag_hsv_item);

            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder)convertView.getTag();
        }

        Tag _tag = mTags.get(position);

        mHolder.mText.setText(_tag.getTitle());
        // The visibility is set on every bind, so the title shows even in a recycled cell.
        mHolder.mText.setVisibility(View.VISIBLE);
        ImageLoaderManager mLoader = ImageLoaderManager.getInstance(mContext);
        // The round config is set on the instance from getInstance before each load, with a corner
        // size of 5dp converted to pixels for this screen. doDisplay then loads the picture with
        // the manager's default display config.
        mLoader.setRoundConfig(new BitmapDisplayConfig.RoundConfig(DisplayUtils.dp2px(mContext,5), 1));
        mLoader.doDisplay(mHolder.mImage,_tag.getPic_url(),mLoader.getDefaultDisplayConfig());
        return convertView;
    }

    private class ViewHolder{
        ImageView mImage;
        TextView  mText;
    }
}
