/*
 * Feeds the home list with a banner in row 0 followed by one row per post, so the post index is
 * always the row minus one. Two view types keep banner and post rows from being recycled into each
 * other. Each post row gets a cover image, a title, a new label for posts published today and a
 * like view. The like view's clicks come back to onLike and onDislike, which send the mark or
 * unmark request when a user token exists.
 */
package com.ixsabex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsabex.common.Constant;
import com.ixsabex.R;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.model.Post;
import com.ixsabex.services.ApiManager;
import com.ixsabex.ui.LoginActivity;
import com.ixsabex.uilib.BannerAdView;
import com.ixsabex.uilib.PostLikeView;
import com.ixsabex.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomePostAdapter extends BaseAdapter implements PostLikeView.IPostLikeClickListener{
/* ************************************* Private Constant variable  ************************************** */
	/** BannerAdView类型 */
	private static final int TYPE_BANNER_VIEW = 0;
	/** Item类型 */
	private static final int TYPE_ITEM_VIEW = 1;
	
/* ************************************* Private variable ************************************** */
	private Context mContext;
	private List<Post> mPosts;
	private LayoutInflater mLayoutInflater;
	
	
/* ***************************************** 构造方法 *************************************************************** */
	public HomePostAdapter(Context contex, List<Post> posts){
		this.mContext = contex;
		this.mPosts = posts;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Replaces the list and notifies, so the list redraws with the banner still first.
	 */
	public void setPosts(List<Post> posts){
		this.mPosts = posts;
		this.notifyDataSetChanged();
	}
	
/* ******************************************** getter/setter ******************************************************************* */
	@Override
	public int getCount() {
		// Banner plus posts: three posts give four rows, and a null or empty list still gives one
		// row for the banner.
		return mPosts != null && mPosts.size() > 0 ? 1 + mPosts.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		// Offset by the banner like getView: row p shows post p - 1; the banner row has no post.
		return mPosts != null && mPosts.size() > 0 && position > 0 ? mPosts.get(position - 1): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_BANNER_VIEW : TYPE_ITEM_VIEW;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		if(itemType == TYPE_BANNER_VIEW){
			// A recycled banner view is returned as it is, with nothing rebound.
			convertView = convertView == null ? new BannerAdView(mContext) : convertView;
		}else{
			ViewHolder viewHolder;
			int width = Tools.getScreenWidth(mContext);
			// Integer division runs first, so the height moves in steps of 23: width 1080 gives
			// 1080/59 = 18, times 23 = 414 pixels.
			int height = ((width/59)*23);
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.layout_post_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.cover = (ImageView)convertView.findViewById(R.id.post_cover);
				viewHolder.title = (TextView)convertView.findViewById(R.id.post_titile);
				viewHolder.newLabel = (ImageView)convertView.findViewById(R.id.iv_label_new);
				viewHolder.like = (PostLikeView)convertView.findViewById(R.id.post_like);
				
				viewHolder.title.setTypeface(Constant.FANGZHENG);
				convertView.setTag(viewHolder);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						width,height);
				convertView.setLayoutParams(lp);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			// Row 1 maps to post 0 because row 0 is the banner.
			final Post model = mPosts.get(position - 1);
			ImageLoader.getInstance().displayImage(model.getPic_url() + "?imageView/1/w/640/h/250", viewHolder.cover, Tools.getPostDisplayImageOptions(mContext));
			viewHolder.title.setText(model.getTitle());
			// The label is set visible or gone in both cases, so a recycled row does not keep the
			// previous post's label.
			if(Tools.isToday(model.getPublished_at())){
				viewHolder.newLabel.setVisibility(View.VISIBLE);
			}else{
				viewHolder.newLabel.setVisibility(View.GONE);
			}
			viewHolder.like.setPost(model);
			viewHolder.like.setPostLikeClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onLike(Post p) {
		if(!TextUtils.isEmpty(SystemConfigManager.getInstance(mContext).getUserToken())){
			// With a token the mark request goes out with no callback, so its result is not
			// reported. Without a token the login screen opens, which needs mContext to be an
			// Activity for the cast below.
			ApiManager.getInstance().postMark(SystemConfigManager.getInstance(mContext).getUserToken(), p.getPost_id(), null);
		}else{
			Intent i = new Intent (mContext, LoginActivity.class);
			mContext.startActivity(i);
			((Activity)mContext).overridePendingTransition(R.anim.bottom_entry, 0);
		}
	}

	@Override
	public void onDislike(Post p) {
		// When signed out, an unlike sends nothing and, unlike onLike, opens no login screen.
		if(!TextUtils.isEmpty(SystemConfigManager.getInstance(mContext).getUserToken())){
			ApiManager.getInstance().postUnMark(SystemConfigManager.getInstance(mContext).getUserToken(), p.getPost_id(), null);
		}
	}
	
	/**  内置类， 优化*/
	private class ViewHolder{
		private ImageView cover;
		private TextView title;
		private ImageView newLabel;
		private PostLikeView like;
	}
	
}
