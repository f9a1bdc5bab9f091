/*
 * Binds a list of posts to fixed-height list rows, each showing a cover image, a title, a marker
 * for posts published today and a like control. getView sizes each row from the screen width and
 * reuses child views through a holder kept in the row's tag. The adapter registers itself as every
 * like control's listener, so taps come back to onLike and onDislike. Those send a mark or unmark
 * request with the saved user token; a like with no token opens the login screen instead.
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
import com.ixsabex.uilib.PostLikeView;
import com.ixsabex.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostAdapter extends BaseAdapter implements PostLikeView.IPostLikeClickListener{
	private Context mContext;
	/**
	 * May be null; getCount and getItem treat null the same as an empty list.
	 */
	private List<Post> mPosts;
	private LayoutInflater mLayoutInflater;
	public PostAdapter(Context _context,List<Post> _posts){
		mContext = _context;
		mPosts = _posts;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public void setPosts(List<Post> posts){
		mPosts = posts;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return (mPosts != null && mPosts.size() > 0) ? mPosts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null for a null or empty list; other positions go straight to List.get, which throws
		// when out of range.
		return (mPosts != null && mPosts.size() > 0) ? mPosts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the post's id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int screenWidth = Tools.getScreenWidth(mContext);		
		// Integer division runs first: for a width of 1080, 1080 / 59 = 18, and 18 * 23 = 414.
		int postHeight = screenWidth  /59 * 23;
		ViewHolder viewHolder;
		if(convertView == null){
			// Inflated without a parent, so the row gets no layout params from the XML and they
			// are set below instead.
			convertView = mLayoutInflater.inflate(R.layout.layout_post_item,null);
			viewHolder = new ViewHolder();
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.post_cover);
			viewHolder.title = (TextView) convertView.findViewById(R.id.post_titile);
			viewHolder.newLabel = (ImageView) convertView.findViewById(R.id.iv_label_new);
			viewHolder.like = (PostLikeView) convertView.findViewById(R.id.post_like);
			viewHolder.title.setTypeface(Constant.FANGZHENG);
			convertView.setTag(viewHolder);
			
			// Set only when a row is created; recycled rows keep the size they were created with.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth, postHeight);
			convertView.setLayoutParams(params);
			
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Post model = mPosts.get(position);
		// A fixed query suffix is appended to every picture URL before loading.
		ImageLoader.getInstance().displayImage(model.getPic_url()+"?imageView/1/w/640/h/250", 
				viewHolder.cover,Tools.getPostDisplayImageOptions(mContext));
		viewHolder.title.setText(model.getTitle());
		// Both branches set visibility, so a recycled row never keeps the previous post's marker.
		if(Tools.isToday(model.getPublished_at())){
			viewHolder.newLabel.setVisibility(View.VISIBLE);
		}else{
			viewHolder.newLabel.setVisibility(View.GONE);
		}
		viewHolder.like.setPost(model);
		viewHolder.like.setPostLikeClickListener(this);
		return convertView;
	}
	
	/**
	 * Holds the child views, looked up once per inflated row and stored as the row's tag.
	 */
	private class ViewHolder{
		private ImageView cover,newLabel;
		private TextView title;
		private PostLikeView like;
		
	}

	@Override
	public void onLike(Post p) {
		// Liking needs a non-empty token; no result callback is passed to the request.
		String userToken = SystemConfigManager.getInstance(mContext).getUserToken();
		if(!TextUtils.isEmpty(userToken)){
			ApiManager.getInstance().postMark(SystemConfigManager.getInstance(mContext).getUserToken(),
					p.getPost_id(), null);
		}else{
		    // Without a token the login screen opens; mContext must be an Activity, or the cast
		    // that follows throws ClassCastException.
		    Intent loginIntent = new Intent(mContext, LoginActivity.class);
		    mContext.startActivity(loginIntent);
		    ((Activity) mContext).overridePendingTransition(R.anim.bottom_entry, 0);
		}
		
	}

	@Override
	public void onDislike(Post p) {
		// Unlike onLike, a missing token here does nothing.
		String userToken = SystemConfigManager.getInstance(mContext).getUserToken();
		if(!TextUtils.isEmpty(userToken)){
			ApiManager.getInstance().postUnMark(SystemConfigManager.getInstance(mContext).getUserToken(),
					p.getPost_id(), null);
		}
	}
}
