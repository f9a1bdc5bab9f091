/*
 * Shows a full-screen share menu and either sends share content through the Umeng social SDK to
 * one of several platforms or copies a link to the clipboard. The constructor inflates the layout,
 * binds views and click handlers through ButterKnife and attaches the enter animations.
 * showShareMenu toggles the popup, and dismissShareMenu plays the exit animations before the
 * window really closes. Each share handler dismisses the menu, calls initShareData to set the
 * controller's text and image, registers a platform handler and posts. mIsShareShop and mShop, set
 * by setShareShop, choose between shop content and fixed app content, and ShareSnsPostListener
 * reports the result, records analytics and may credit task rewards.
 */
package com.ixsabex.uilib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.common.Constant;
import com.ixsabex.model.Shop;
import com.ixsabex.model.Task;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IStatRequestor;
import com.ixsabex.services.net.ITaskRequestor;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.List;

public class SharePopupWindow extends PopupWindow {
	private View view;
	private Context mContext;
	/**
	 * Replaced on every share by initShareData and null until the first share button is used.
	 */
	private UMSocialService mController;

	private boolean mIsShareShop = false; // 是否用于分享店铺的标志
	private Shop mShop; // 当前分享的店铺

	/**
	 * Filled during ButterKnife.bind in the constructor, so these fields are null before that call
	 * and after unbind.
	 */
	@Bind(R.id.rl_share_menu) RelativeLayout shareView;
	@Bind(R.id.view_share_menu) View transparentVew;

	@Bind(R.id.share_weixin) LinearLayout shareWeiXin;
	@Bind(R.id.share_friend) LinearLayout shareFriend;
	@Bind(R.id.share_weibo) LinearLayout shareWeiBo;
	@Bind(R.id.share_qq) LinearLayout shareQQ;
	@Bind(R.id.share_qqzone) LinearLayout shareQQZone;
	@Bind(R.id.share_link) LinearLayout shareLink;
	@Bind(R.id.share_cancel) TextView tvCancel;

	public SharePopupWindow(Context context) {
		super(context);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent because the popup window itself hosts the view as its content.
		view = inflater.inflate(R.layout.view_share_menu_layout, null);
		// Must run before the listener and animation setup below, which dereference transparentVew
		// and shareView.
		ButterKnife.bind(this, view);

		this.setContentView(view);
		// MATCH_PARENT in both directions lets transparentVew cover the area around the menu, so
		// touches outside the menu land on it.
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

		Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.share_popup_alpha_in);

		// Any touch on the surrounding area starts the animated dismiss; returning false leaves
		// the event unconsumed.
		transparentVew.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				dismissShareMenu();
				return false;
			}
		});

		// setAnimation only attaches the animation, which starts when the view is first drawn.
		transparentVew.setAnimation(alphaAnimation);

		Animation animain = AnimationUtils.loadAnimation(mContext, R.anim.share_popup_in);

		shareView.setAnimation(animain);

		// A fully transparent background drawable, so the popup adds no colour of its own behind
		// the layout.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		this.update();
	}

	/**
	 * When the popup is already showing, this calls the plain dismiss, which skips the exit
	 * animations of dismissShareMenu.
	 */
	public void showShareMenu(View parent) {
		if (!this.isShowing()) {
			// dismissShareMenu leaves shareView GONE, so it has to be made visible again before
			// each show.
			shareView.setVisibility(View.VISIBLE);
			this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}

	/**
	 * The two exit animations run together, and the window is only dismissed once the menu's
	 * out-animation ends.
	 */
	public void dismissShareMenu() {
		Animation alphaAnima = AnimationUtils.loadAnimation(mContext, R.anim.share_popup_alpha_out);
		transparentVew.startAnimation(alphaAnima);

		Animation outAnimain = AnimationUtils.loadAnimation(mContext, R.anim.share_popup_out);
		shareView.startAnimation(outAnimain);

		outAnimain.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				shareView.setVisibility(View.GONE);
				// The dismiss is posted to the view's queue so it runs after this animation
				// callback has returned.
				shareView.post(new Runnable() {
					@Override
					public void run() {
						SharePopupWindow.super.dismiss();
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Once set, the flag stays true for the life of the popup; with a null shop every branch still
	 * falls back to app content, because each check also requires mShop != null.
	 */
	public void setShareShop(Shop shop) {
		mIsShareShop = true;
		mShop = shop;
	}

	/**
	 * Fetches the controller for the fixed descriptor and overwrites its text and image on every
	 * call, so the content reflects the shop at the moment of sharing; SHARE_MEDIA.TENCENT is
	 * removed from its platforms.
	 */
	private void initShareData() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

		if (mIsShareShop && mShop != null) {
			// Shop case: the text is the shop URL plus a fixed suffix, and the image is loaded
			// from the shop's logo.
			mController.setShareContent(mShop.getShop_url() + "  来自@萌货app");
			mController.setShareMedia(new UMImage(mContext, mShop.getLogo()));
		} else {
			mController.setShareContent("我不是赔钱货，是萌货！买买买也不用心疼钱包的app！快吃了这发安利！应用下载链接" + " http://app.example");
			mController.setShareMedia(new UMImage(mContext, "http://cdn.example/app_icon-100x100.png"));
		}
	}
	
	/**
	 * The share handlers follow the same order: start the exit animation, set the content, add a
	 * platform handler built with the id and key from Constant, then post with a fresh
	 * ShareSnsPostListener.
	 */
	@OnClick(R.id.share_weixin) void onWeiXinClick() {
		this.dismissShareMenu();

		initShareData();

		// The shop branch links to the shop URL; the other branch links to a fixed URL tagged for
		// this platform.
		if (mIsShareShop && mShop != null) {
			// 添加微信平台(AppId, Appkey)
			UMWXHandler wxHandler = new UMWXHandler(mContext, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
			wxHandler.setTargetUrl(mShop.getShop_url());
			wxHandler.setTitle("我在萌货关注了" + mShop.getName() + ",上新优惠一网打尽~  " + mShop.getShop_url());
			wxHandler.addToSocialSDK();
			mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new ShareSnsPostListener());
		} else {
			// 添加微信平台(AppId, Appkey)
			UMWXHandler wxHandler = new UMWXHandler(mContext, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
			wxHandler.setTitle("我不是赔钱货，是萌货！买买买也不用心疼钱包的app！快吃了这发安利！应用下载链接" + " http://app.example");
			wxHandler.setTargetUrl("http://www.app.example/?utm=weixin-friends");
			wxHandler.addToSocialSDK();
			mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new ShareSnsPostListener());
		}
	}

	@OnClick(R.id.share_friend) void onFriendClick() {
		this.dismissShareMenu();

		initShareData();

		if (mIsShareShop && mShop != null) {
			UMWXHandler wxMomentHandler = new UMWXHandler(mContext, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
			// setToCircle(true) points this handler at WEIXIN_CIRCLE, matching the post call
			// below.
			wxMomentHandler.setToCircle(true);
			wxMomentHandler.setTargetUrl(mShop.getShop_url());
			wxMomentHandler.setTitle("我在萌货关注了" + mShop.getName() + ",上新优惠一网打尽~  " + mShop.getShop_url());
			wxMomentHandler.addToSocialSDK();
			mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareSnsPostListener());
		} else {
			// 添加微信平台(AppId, Appkey)
			UMWXHandler wxMomentHandler = new UMWXHandler(mContext, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
			wxMomentHandler.setToCircle(true);
			wxMomentHandler.setTitle("我不是赔钱货，是萌货！买买买也不用心疼钱包的app！快吃了这发安利！应用下载链接" + " http://app.example");
			wxMomentHandler.setTargetUrl("http://www.app.example/?utm=weixin-moment");
			wxMomentHandler.addToSocialSDK();
			mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareSnsPostListener());
		}
	}

	@OnClick(R.id.share_weibo) void onWeiBonClick() {
		this.dismissShareMenu();

		initShareData();

		// Both branches post the same way, so the content differs only through what initShareData
		// set.
		if (mIsShareShop && mShop != null) {
			mController.postShare(mContext, SHARE_MEDIA.SINA, new ShareSnsPostListener());
		} else {
			mController.postShare(mContext, SHARE_MEDIA.SINA, new ShareSnsPostListener());
		}
	}

	@OnClick(R.id.share_qq) void onQQClick() {
		this.dismissShareMenu();

		initShareData();

		// 添加QQ平台
		if (mIsShareShop && mShop != null) {
			// The QQ and QZONE handlers cast mContext to Activity, so the popup must be built with
			// an Activity context for these two buttons.
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mContext, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
			qqSsoHandler.setTargetUrl(mShop.getShop_url());
			qqSsoHandler.setTitle("我在萌货关注了" + mShop.getName() + ",上新优惠一网打尽~  " + mShop.getShop_url());
			qqSsoHandler.addToSocialSDK();
			mController.postShare(mContext, SHARE_MEDIA.QQ, new ShareSnsPostListener());
		} else {
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) mContext, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mContext, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
			qqSsoHandler.setTitle("我不是赔钱货，是萌货！买买买也不用心疼钱包的app！快吃了这发安利！应用下载链接" + " http://app.example");
			qqSsoHandler.setTargetUrl("http://app.example/?utm=qq-friends");
			qqSsoHandler.addToSocialSDK();
			mController.postShare(mContext, SHARE_MEDIA.QQ, new ShareSnsPostListener());
		}
	}

	@OnClick(R.id.share_qqzone) void onQQZoneClick() {
		this.dismissShareMenu();

		initShareData();

		// 添加QQ平台
		if (mIsShareShop && mShop != null) {
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) mContext, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
			qZoneSsoHandler.setTargetUrl(mShop.getShop_url());
			qZoneSsoHandler.addToSocialSDK();
			mController.postShare(mContext, SHARE_MEDIA.QZONE, new ShareSnsPostListener());
		} else {
			QZoneSsoHandler qZoneSsoHandler1 = new QZoneSsoHandler((Activity) mContext, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
			qZoneSsoHandler1.setTargetUrl("http://app.example/?utm=qq-qzone");
			qZoneSsoHandler1.addToSocialSDK();
			mController.postShare(mContext, SHARE_MEDIA.QZONE, new ShareSnsPostListener());
		}
	}

	/**
	 * Copies the link without using the controller, so initShareData is not called and no listener
	 * analytics run.
	 */
	@OnClick(R.id.share_link) void onLinkClick() {
		this.dismissShareMenu();

		String inter_link;

		if (mIsShareShop && mShop != null) {
			inter_link = mShop.getShop_url();
		} else {
			inter_link = "http://app.example";
		}

		// 得到剪贴板管理器
		android.text.ClipboardManager clipboard_inter_link = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard_inter_link.setText(inter_link);

		Toast toastlink = Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT);
		toastlink.setGravity(Gravity.CENTER, 0, 0);
		toastlink.show();
	}

	/**
	 * Cancel uses the same animated dismiss as touching the surrounding area.
	 */
	@OnClick(R.id.share_cancel) void onCancelClick() {
		this.dismissShareMenu();
	}

	/**
	 * A new instance is created per post, and that object also serves as the callback for the stat
	 * and task requests it starts.
	 */
	class ShareSnsPostListener implements SocializeListeners.SnsPostListener, IStatRequestor.onStatShopShareListener,
			ITaskRequestor.onTaskReportListener {

		@Override
		public void onStart() {
			Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			// Only status 200 counts as success; any other code shows the failure toast.
			if (stCode == 200) {
				Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
				if (mIsShareShop && mShop != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", mShop.getName());
					// The shop id is concatenated into a String because the analytics map holds
					// only strings.
					map.put("sid", "" + mShop.getShop_id());
					MobclickAgent.onEvent(mContext, "SHOP_SHARE_SUCCESS", map);
					ApiManager.getInstance(mContext).getStatRequestor().statShopShare(mShop.getShop_id(), this, "tag");
					
					// 如果用户登陆，则分享一个店铺之后，进行任务上报
					String token = SystemConfigManager.getInstance(mContext).getUserToken();
					// Task reporting needs the stored user token; a null or empty token skips it.
					if (!TextUtils.isEmpty(token)) {
						ApiManager.getInstance(mContext).getTaskRequestor().taskReport(token, "SHARE_SHOP", this, "SHARE_SHOP");
					}
				} else {
					MobclickAgent.onEvent(mContext, "INVITE_FRIEND_SUCCESS");
				}
			} else {
				Toast.makeText(mContext, "分享失败.", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Result callbacks for the requests started in onComplete ignore the outcome.
		 */
		@Override
		public void onSuccess() {
		}

		// 统计请求回调
		@Override
		public void onFailure(int errno, String msg) {
		}

		@Override
		public void onTaskReport(List<Task> tasks) {
			// A null or empty list adds no coins and shows no dialog.
			if (tasks == null || tasks.size() == 0) return;
			
			// Sums each task's reward, for example 5 and 10 give 15, which is added to the stored
			// coin count and shown in the dialog text.
			int reward = 0;
			for (Task task : tasks) {
				reward += task.getReward();
			}
			
			// Reads the stored count, adds the reward and writes the sum back.
			int coin = SystemConfigManager.getInstance(mContext).getUserCoinNum();
			coin += reward;
			SystemConfigManager.getInstance(mContext).setUserCoinNum(coin);
			
			TaskSuccessDialog dialog = new TaskSuccessDialog(mContext);
			dialog.setTitle("任务完成");
			dialog.setTips("完成分享萌店的任务，奖励 " + reward + " 个萌币");
			dialog.showDialog();
		}
	}
}
