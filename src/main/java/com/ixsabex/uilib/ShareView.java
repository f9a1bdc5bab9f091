/*
 * A LinearLayout that shows six share buttons and shares either an item or a post, whichever
 * setter ran last, to social platforms through the Umeng social SDK, or copies its link to the
 * clipboard. Each platform click first rebuilds the shared text and image in initShareData, then
 * registers a platform handler with the URL and title where needed, posts the share and logs a
 * click event. When the SDK reports code 200, a success event is logged and a share-stat request
 * is sent. For a logged-in user a task report is also made, and its result adds the task rewards
 * to the stored coin count and shows a dialog. mShareType, mItem and mPost are the state all of
 * these steps read.
 */
package com.ixsabex.uilib;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;
import com.ixsabex.common.Constant;
import com.ixsabex.model.Item;
import com.ixsabex.model.Post;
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

/**
 * 分享控件
 */
public class ShareView extends LinearLayout implements IStatRequestor.onStatPostShareListener,
        IStatRequestor.onStatItemShareListener, ITaskRequestor.onTaskReportListener{

    private Context mContext;

    private UMSocialService mController;

    /**
     * Holds SHARE_ITEM or SHARE_POST. Its default 0 equals SHARE_ITEM, so before any setter runs
     * the handlers take the item branch and, with mItem null, share nothing.
     */
    private int mShareType;

    private static int SHARE_ITEM = 0;
    private static int SHARE_POST = 1;

    /**
     * Only the object matching mShareType is used; the other one keeps whatever was set earlier.
     */
    private Post mPost;
    private Item mItem;

    @Bind(R.id.share_weixin)
    RelativeLayout rlShareWeixin;

    @Bind(R.id.share_moment)
    RelativeLayout rlShareMoment;

    @Bind(R.id.share_weibo)
    RelativeLayout rlShareWeibo;

    @Bind(R.id.share_qq)
    RelativeLayout rlShareQQ;

    @Bind(R.id.share_zone)
    RelativeLayout rlShareQzone;

    @Bind(R.id.share_link)
    RelativeLayout rlShareLink;

    public ShareView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout with this view as parent, then binds the annotated fields and click
     * handlers, which stay null until this runs.
     */
    private void initView(){
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_share_layout, this);
        ButterKnife.bind(this, root);
    }

    /**
     * mPost is not cleared; switching type only changes which object the handlers read.
     */
    public void setShareItem(Item item){
        mShareType = SHARE_ITEM;
        mItem = item;
    }

    public void setSharePost(Post post){
        mShareType = SHARE_POST;
        mPost = post;
    }

    /**
     * Runs at the start of every platform click, so the object set most recently is the one whose
     * content is shared. The text is the object's share text when present, otherwise its title,
     * followed by two spaces, the URL, two spaces and a fixed suffix. For example, title "Cat",
     * URL "u" and no share text give "Cat  u  " plus the suffix.
     */
    private void initShareData(){
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // 移除腾讯微博
        mController.getConfig().removePlatform( SHARE_MEDIA.TENCENT);

        if(mShareType == SHARE_ITEM && mItem != null){

            // 设置分享内容
            mController.setShareContent(TextUtils.isEmpty(mItem.getShare_text())? mItem.getTitle()+"  "+mItem.getUrl() +"  来自@萌货app" : mItem.getShare_text()+"  "+mItem.getUrl()+"  来自萌货app");
            // 设置分享图片
            mController.setShareMedia(new UMImage(mContext, mItem.getPic_url()));

        }else if(mShareType == SHARE_POST && mPost != null){

            mController.setShareContent(TextUtils.isEmpty(mPost.getShare_text())? mPost.getTitle()+"  "+mPost.getUrl()+"  来自@萌货app" : mPost.getShare_text()+"  "+mPost.getUrl()+"  来自萌货app");

            // 设置分享图片
            mController.setShareMedia(new UMImage(mContext,  mPost.getPic_url()));

        }


    }

    @OnClick(R.id.share_weixin)
    void onShareWeiXinClick(){
        // Content must be set on the controller before the platform handler is added and postShare
        // is called.
        initShareData();

        if(mShareType == SHARE_ITEM && mItem != null){
            // A new WeChat handler is built and added to the SDK on every click, before postShare.
            // Items get a fixed prefix and quotes around the title, while posts use the bare
            // title.
            UMWXHandler wxHandler = new UMWXHandler(mContext, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
            wxHandler.setTargetUrl(mItem.getUrl());
            wxHandler.setTitle("好想要这个萌货：“"+mItem.getTitle()+"”");
            wxHandler.addToSocialSDK();
            mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new ShareSnsPostListener());
            // The click event is logged as soon as the share starts, whether or not it later
            // succeeds.
            statItemShareClick();

        }else if(mShareType == SHARE_POST && mPost != null){
            UMWXHandler wxHandler = new UMWXHandler(mContext, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
            wxHandler.setTargetUrl(mPost.getUrl());
            wxHandler.setTitle(mPost.getTitle());
            wxHandler.addToSocialSDK();
            mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new ShareSnsPostListener());
            statPostShareClick();
        }

    }

    @OnClick(R.id.share_moment)
    void onShareFriendClick(){
        initShareData();

        if(mShareType == SHARE_ITEM && mItem != null){
            // 支持微信朋友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(mContext, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
            // setToCircle(true) points the same handler type at the Moments timeline, which
            // matches SHARE_MEDIA.WEIXIN_CIRCLE in the postShare call.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.setTargetUrl(mItem.getUrl());
            wxCircleHandler.setTitle("好想要这个萌货：“"+mItem.getTitle()+"”");
            wxCircleHandler.addToSocialSDK();
            mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareSnsPostListener());
            statItemShareClick();
        }else if(mShareType == SHARE_POST && mPost != null){
            // 支持微信朋友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(mContext, Constant.WECAHT_APP_ID, Constant.WECHAT_APP_KEY);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.setTargetUrl(mPost.getUrl());
            wxCircleHandler.setTitle(mPost.getTitle());
            wxCircleHandler.addToSocialSDK();
            mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareSnsPostListener());
            statPostShareClick();
        }


    }


    @OnClick(R.id.share_weibo)
    void onShareWeiBoClick(){
        initShareData();

        if(mShareType == SHARE_ITEM && mItem != null){
            // Weibo gets no extra handler here; it uses only the content set in initShareData.
            mController.postShare(mContext, SHARE_MEDIA.SINA, new ShareSnsPostListener());
            statItemShareClick();
        }else if(mShareType == SHARE_POST && mPost != null){
            mController.postShare(mContext, SHARE_MEDIA.SINA, new ShareSnsPostListener());
            statPostShareClick();
        }


    }

    @OnClick(R.id.share_qq)
    void onShareQQClick(){
        initShareData();

        if(mShareType == SHARE_ITEM && mItem != null){
            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException here, and the same holds for the QZone handler.
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)mContext, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
            qqSsoHandler.setTargetUrl(mItem.getUrl());
            qqSsoHandler.setTitle("好想要这个萌货：“"+mItem.getTitle()+"”");
            qqSsoHandler.addToSocialSDK();
            mController.postShare(mContext, SHARE_MEDIA.QQ, new ShareSnsPostListener());
            statItemShareClick();
        }else if(mShareType == SHARE_POST && mPost != null){
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)mContext, Constant.QQ_APP_ID, Constant.QQ_APP_KEY);
            qqSsoHandler.setTargetUrl(mPost.getUrl());
            qqSsoHandler.setTitle("好想要这个萌货：“"+mPost.getTitle()+"”");
            qqSsoHandler.addToSocialSDK();
            mController.postShare(mContext, SHARE_MEDIA.QQ, new ShareSnsPostListener());
            statPostShareClick();
        }
    }

    @OnClick(R.id.share_zone)
    void onShareQZoneClick(){
        initShareData();

        if(mShareType == SHARE_ITEM && mItem != null){
            // The QZone handler gets only a target URL; unlike the QQ handler, no title is set.
            QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity)mContext,Constant.QQ_APP_ID,Constant.QQ_APP_KEY);
            qZoneSsoHandler.setTargetUrl(mItem.getUrl());
            qZoneSsoHandler.addToSocialSDK();
            mController.postShare(mContext, SHARE_MEDIA.QZONE, new ShareSnsPostListener());
            statItemShareClick();

        }else if(mShareType == SHARE_POST && mPost != null){
            QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity)mContext,Constant.QQ_APP_ID,Constant.QQ_APP_KEY);
            qZoneSsoHandler.setTargetUrl(mPost.getUrl());
            qZoneSsoHandler.addToSocialSDK();
            mController.postShare(mContext, SHARE_MEDIA.QZONE, new ShareSnsPostListener());
            statPostShareClick();
        }


    }

    @OnClick(R.id.share_link)
    void onShareLinkClick(){
        // If neither object is set, inter_link stays empty and an empty string is copied. No SDK
        // call or initShareData is involved.
        String inter_link = "";

        if(mShareType == SHARE_ITEM && mItem != null){
            inter_link = mItem.getUrl();
            statItemShareClick();
        }else if(mShareType == SHARE_POST && mPost != null){
            inter_link = mPost.getUrl();
            statPostShareClick();
        }

        // The copy goes through the system clipboard service, and the confirmation toast is
        // centered on screen.
        ClipboardManager clipboard_inter_link = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard_inter_link.setText(inter_link);
        Toast toastlink = Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT);
        toastlink.setGravity(Gravity.CENTER, 0, 0);
        toastlink.show();
    }

    /**
     * Callback from the requestors this view passes itself to in the stat and task requests; it
     * only shows a toast.
     */
    @Override
    public void onSuccess() {
        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Code and message are joined without a separator, so 500 and "error" show "500error".
        Toast.makeText(mContext, code + msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * A new instance is created for every postShare call. It reads mShareType only when the share
     * completes, so a setter called in between decides which stats are sent.
     */
    class ShareSnsPostListener implements SocializeListeners.SnsPostListener {

        @Override
        public void onStart() {
            Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                               SocializeEntity entity) {
            // Only code 200 counts as success; any other code shows the failure toast and logs
            // nothing.
            if (eCode == 200) {
                if(mShareType == SHARE_ITEM){
                    statItemShareSucess();
                }else if(mShareType == SHARE_POST){
                    statPostShareSucess();
                }

                Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "分享失败.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onTaskReport(List<Task> tasks) {
        // A null or empty list returns without changing coins or showing a dialog.
        if(tasks == null || tasks.size() ==0)
            return;

        // The two branches differ only in the dialog wording. Rewards of all reported tasks are
        // summed and added to the stored coin count; for example, rewards 5 and 10 with 100 stored
        // coins store 115, and the dialog reports 15.
        if(mShareType == SHARE_ITEM){
            int reward = 0;
            for(Task task : tasks){
                reward = reward + task.getReward();
            }


            // Read, add and write back; the stored count changes only through this path in this
            // view.
            int coin = SystemConfigManager.getInstance(mContext).getUserCoinNum();

            coin = coin + reward;
            SystemConfigManager.getInstance(mContext).setUserCoinNum(coin);

            TaskSuccessDialog dialog = new TaskSuccessDialog(mContext);
            dialog.setTitle("任务完成");
            dialog.setTips("完成分享萌物的任务，奖励 "+reward +" 个萌币");
            dialog.showDialog();
        }else if(mShareType == SHARE_POST){
            int reward = 0;
            for(Task task : tasks){
                reward = reward + task.getReward();
            }

            int coin = SystemConfigManager.getInstance(mContext).getUserCoinNum();

            coin = coin + reward;
            SystemConfigManager.getInstance(mContext).setUserCoinNum(coin);

            TaskSuccessDialog dialog = new TaskSuccessDialog(mContext);
            dialog.setTitle("任务完成");
            dialog.setTips("完成分享萌文的任务，奖励 "+reward +" 个萌币");
            dialog.showDialog();
        }

    }

    /**
     * Event attributes are the item title and the item id converted to a string; mItem must be
     * non-null.
     */
    private void statItemShareClick(){
        HashMap<String,String> map=new HashMap<>();

        map.put("name", mItem.getTitle());
        map.put("iid", ""+mItem.getItem_id());

        MobclickAgent.onEvent(mContext, "USER_MENG_ITEM_SHARE_CLICK", map);
    }

    private void statItemShareSucess(){
        HashMap<String,String> map=new HashMap<>();

        map.put("name", mItem.getTitle());
        map.put("iid", ""+mItem.getItem_id());

        MobclickAgent.onEvent(mContext, "USER_MENG_ITEM_SHARE_SUCCESS", map);

        // Passes this as listener, so the result arrives in onSuccess or onFailure. The task
        // report is then made after this request is issued.
        ApiManager.getInstance(mContext).getStatRequestor().statItemShare(mItem.getItem_id(), this, "tag");

        statItemTask();
    }

    private void statPostShareClick(){
        HashMap<String,String> map=new HashMap<>();

        map.put("name", mPost.getTitle());
        map.put("aid", ""+mPost.getPost_id());

        // Posts are logged under a separate event name, with their id stored under "aid" instead
        // of "iid".
        MobclickAgent.onEvent(mContext, "USER_MENG_LIST_SHARE_CLICK", map);
    }

    private void statPostShareSucess(){
        HashMap<String,String> map=new HashMap<>();

        map.put("name", mPost.getTitle());
        map.put("aid", ""+mPost.getPost_id());

        MobclickAgent.onEvent(mContext, "USER_MENG_LIST_SHARE_SUCCESS", map);

        ApiManager.getInstance(mContext).getStatRequestor().statPostShare(mPost.getPost_id(), this, "tag");

        statPostTask();
    }

    private void statPostTask(){
        // Without a stored user token, no task report is sent, so the share earns no reward.
        String token = SystemConfigManager.getInstance(mContext).getUserToken();
        if(!TextUtils.isEmpty(token)) {
            // The same string is passed as the second and the fourth argument, and this receives
            // the result in onTaskReport.
            ApiManager.getInstance(mContext).getTaskRequestor().taskReport(token,
                    "SHARE_POST", this, "SHARE_POST");
        }
    }

    private void statItemTask(){
        // Same as statPostTask but with the item string, so onTaskReport is reached for item
        // shares only when a token exists.
        String token = SystemConfigManager.getInstance(mContext).getUserToken();
        if(!TextUtils.isEmpty(token)) {
            ApiManager.getInstance(mContext).getTaskRequestor().taskReport(token,
                    "SHARE_ITEM", this, "SHARE_ITEM");
        }
    }
}
