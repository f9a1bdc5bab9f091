/*
 * Shows one post: a WebView loads the post page, and a title bar and a like/share strip show its
 * title, like count and repost count. onCreate finds the views first and then reads the launching
 * intent. That intent carries either a serialized Post or, for a scheme link, only a post_id query
 * parameter. Both paths ask ApiManager for the post details with this activity as callback, and
 * onPostDetail stores the result in mPost and refreshes the strip through showPost. Share and like
 * clicks read mPost, so they do nothing until it is set.
 */
package com.ixsabex.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsabex.common.Constant;
import com.ixsabex.R;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.model.Post;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.callback.PostCallbackInterface;
import com.ixsabex.uilib.WebViewEx;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.List;

public class PostDetailActivity extends Activity implements PostCallbackInterface, View.OnClickListener {

/* ******************************** Public static var ******************************* */
	/** post_id参数 */
	public static final String POST_ID = "post_id";
	/** post实体对象 */
	public static final String POST = "post";
	
/* *********************************** Private var **************************************** */
	private WebViewEx wvPostWebView;
	private TextView tvPostShare;
	private TextView tvPostLike;
	private TextView tvPostTitle;
	
	private ImageView ivBack;
	private ImageView ivShare;
	
	private LinearLayout llPostShare;
	private LinearLayout llPostLike;
	private ImageView ivPostLike;
	
	
	private String mPostId;
	private Post mPost;
	/**
	 * True when the activity was opened through a URI scheme; the title and page are then filled
	 * in only once details arrive, in showPost.
	 */
	private boolean fromScheme = false;

	
/* ********************************* Override methods ************************************** */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		// initView must run first, because getIntentParams writes to the title view and the
		// WebView it finds.
		initView();
		getIntentParams();
	}
	
	/** 获取跳转进来的intent参数  1:schcme; 2:系统内部*/
	private void getIntentParams(){
		if(TextUtils.isEmpty(getIntent().getScheme())){ //非Schcme进入 传入了post对象
			// The internal path expects a Post under the POST key, so the title and page load at
			// once and the detail request only refreshes like state and counts.
			mPost  = (Post)getIntent().getSerializableExtra(POST);
			tvPostTitle.setText(mPost.getTitle());
			wvPostWebView.loadUrl(mPost.getUrl());
			ApiManager.getInstance().postDetail(SystemConfigManager.getInstance(this).getUserToken(), Integer.valueOf(mPost.getPost_id()), this);
		}else{ //schema进入 传入link路径
			fromScheme = true;
			Uri uri = getIntent().getData();
			// String.valueOf turns a missing parameter into the text null, which fails the
			// pattern. One to nine digits always fit an int (999999999 is below 2147483647), so
			// Integer.valueOf below cannot overflow. Example: post_id=42 loads post 42, and
			// post_id=4x closes the screen.
			if (uri != null && String.valueOf(uri.getQueryParameter(POST_ID)).matches("\\d{1,9}")) {
				mPostId = uri.getQueryParameter(POST_ID);
				ApiManager.getInstance().postDetail(SystemConfigManager.getInstance(this).getUserToken(), Integer.valueOf(mPostId), this);
			} else {
				// Without a post id, or with one that is not a number an int holds, there is no
				// post to show, and the screen closes.
				finish();
			}
		}
	}
	
	private void initView(){
		wvPostWebView = (WebViewEx)findViewById(R.id.post_webview);
		wvPostWebView.setShowLoadingDialog(true);
		tvPostTitle = (TextView)findViewById(R.id.post_title_text);
		
		ivBack = (ImageView)findViewById(R.id.icon_back);
		ivBack.setOnClickListener(this);
		
		tvPostShare = (TextView)findViewById(R.id.tv_post_share);
		tvPostLike = (TextView)findViewById(R.id.tv_post_like);
		llPostShare = (LinearLayout)findViewById(R.id.ll_post_share);
		llPostLike = (LinearLayout)findViewById(R.id.ll_post_like);
		
		llPostLike.setOnClickListener(this);
		llPostShare.setOnClickListener(this);
		ivPostLike = (ImageView)findViewById(R.id.iv_post_like);
		
		ivShare = (ImageView)findViewById(R.id.icon_share);
		ivShare.setOnClickListener(this);
	}

	@Override
	public void onPostDetail(Post post) {
		this.mPost = post;
		showPost();
	}
	
	private void showPost(){
		// Only the scheme path needs the title and page set here; the internal path loaded them
		// already, so the page is not reloaded.
		if(fromScheme){
			tvPostTitle.setText(mPost.getTitle());
			wvPostWebView.loadUrl(mPost.getUrl());
		}
		// A favorite value of 1 means liked and picks the filled heart; any other value shows the
		// empty one.
		if(mPost.getFavorite() == 1){
			ivPostLike.setImageResource(R.drawable.icon_like_full_red);
		}else{
			ivPostLike.setImageResource(R.drawable.icon_like_empty_red);
		}
		tvPostLike.setText(String.valueOf(mPost.getFavorite_num()));
		tvPostShare.setText(String.valueOf(mPost.getRepost_num()));
	}

	@Override
	public void onPostList(List<Post> post) {
		
	}

	@Override
	public void onPostSearch(List<Post> post) {}
	
	@Override
	public void onSuccess(String result) {}

	@Override
	public void onFailure(int code, String des) {
		// Code and description are joined with no space: code 500 with description timeout shows
		// Error:500timeout.
		Toast.makeText(this, "Error:" + code + des, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch(v.getId()){
		case R.id.icon_back: //退出
			finish();
			break;
		case R.id.icon_share:  // 分享
		case R.id.ll_post_share:  // 分享
			// Uses mPost, so nothing is shared before a scheme-opened post has loaded.
			if (mPost == null) {
				return;
			}
			ApiManager.getInstance().statAdd(2,"" + mPost.getPost_id());
			final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			// Each click sets up the share service again: it removes the TENCENT platform, sets
			// text and image, and registers the WeChat, QZone, QQ, SMS and email handlers before
			// opening the panel.
			mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
			// Without share text the title leads, otherwise the share text does; either way the
			// post URL and a fixed sign-off follow, two spaces apart.
			String shareTxt = TextUtils.isEmpty(mPost.getShare_text()) ? (mPost.getTitle() + "  " + mPost.getUrl() + "  来自@萌货app") : mPost.getShare_text() + "  " + mPost.getUrl() + "  来自萌货app";
			mController.setShareContent(shareTxt);
			mController.setShareMedia(new UMImage(this, mPost.getPic_url()));
			// 添加微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(this, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.setTargetUrl(mPost.getUrl());
			wxCircleHandler.setTitle(mPost.getTitle());
			wxCircleHandler.addToSocialSDK();
			// 添加微信平台
			UMWXHandler wxHandler = new UMWXHandler(this, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
			wxHandler.setTargetUrl(mPost.getUrl());
			wxHandler.setTitle(mPost.getTitle());
			wxHandler.addToSocialSDK();
			
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
			qZoneSsoHandler.setTargetUrl(mPost.getUrl());
			qZoneSsoHandler.addToSocialSDK();
			
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
			qqSsoHandler.setTargetUrl(mPost.getUrl());
			qqSsoHandler.setTitle(mPost.getTitle());
			qqSsoHandler.addToSocialSDK();
			
			// 添加short SMS
			SmsHandler smsHandler = new SmsHandler();
			smsHandler.addToSocialSDK();
			
			// 添加email
			EmailHandler emailHandler = new EmailHandler();
			emailHandler.addToSocialSDK();
			
			mController.openShare(this, false);
			break;
		case R.id.ll_post_like: // 喜欢
			// Liking needs a signed-in user; without a token the login screen slides in from the
			// bottom and the like state stays as it is.
			if(TextUtils.isEmpty(SystemConfigManager.getInstance(this).getUserToken())){
				Toast.makeText(this, "登录才可以进一步操作", Toast.LENGTH_LONG).show();
				i = new Intent (this, LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.bottom_entry, 0);
				return;
			}
			// Nothing to like before a scheme-opened post has loaded.
			if (mPost == null) {
				return;
			}
			// The toggle changes the heart, the count and mPost at once and sends the mark or
			// unmark request without waiting for its result.
			if(mPost.getFavorite() == 1){
				ivPostLike.setImageResource(R.drawable.icon_like_empty_red);
				// The new count comes from the shown text, not from mPost: 12 shown becomes 11 on
				// unlike here, and 13 on like below.
				int likeNum = Integer.valueOf(tvPostLike.getText().toString()) - 1;
				tvPostLike.setText(""  + likeNum);
				ApiManager.getInstance().postUnMark(SystemConfigManager.getInstance(this).getUserToken(), mPost.getPost_id(), this);
				mPost.setFavorite(0);
				Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
			}else{
				int likeNum = Integer.valueOf(tvPostLike.getText().toString()) + 1;
				tvPostLike.setText(""  + likeNum);
				ivPostLike.setImageResource(R.drawable.icon_like_full_red);
				ApiManager.getInstance().postMark(SystemConfigManager.getInstance(this).getUserToken(), mPost.getPost_id(), this);
				mPost.setFavorite(1);
				Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume under the same page name, so the
		// tracked page time covers the visible period.
		MobclickAgent.onPageEnd("PostDetailActivity");  
        MobclickAgent.onPause(this);  
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PostDetailActivity");  
        MobclickAgent.onResume(this);
	}

	/**
	 * Unlike onSuccess(String), this no-argument form shows a toast; the mark and unmark requests
	 * pass this activity as their callback.
	 */
	@Override
	public void onSuccess() {
		Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
	}
	
}
