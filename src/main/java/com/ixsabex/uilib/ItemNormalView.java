/*
 * A half-width grid cell for an Item that shows its cover, name, price and like count and lets a
 * signed-in user toggle a like from the heart icon. Callers supply each value through its own
 * setter and pass the Item to setItemData, which the like tap and the request callbacks read. A
 * tap changes the stored flag and count at once and sends a mark or unmark request with this view
 * as listener. onSuccess swaps the icon and shows a toast; onFailure restores the flag and count.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.ext.ImageLoaderManager;
import com.ixsabex.R;
import com.ixsabex.model.Item;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IItemRequestor;
import com.ixsabex.ui.LoginActivity;
import com.ixsabex.utils.DisplayUtils;
import com.ixsabex.utils.LogUtils;
import com.ixsabex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ItemNormalView
        extends LinearLayout
        implements IItemRequestor.onItemMarkListener, IItemRequestor.onItemUnMarkListener {

	private static final String TAG = ItemNormalView.class.getSimpleName();

	private Context mContext;

	@Bind(R.id.iv_item_pic)
	ImageView mItemPic;

	@Bind(R.id.iv_item_like)
	ImageView mItemLike;

	@Bind(R.id.tv_item_name)
	TextView mItemName;

	@Bind(R.id.tv_item_price)
	TextView mItemPrice;

	@Bind(R.id.tv_item_like_num)
	TextView mItemLikeNum;

	/**
	 * Set only by setItemData; while it is null, a like tap does nothing.
	 */
	private Item mItem;

	public ItemNormalView(Context context) {
		super(context);

		mContext = context;
		initView();
	}

	public ItemNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		initView();
	}

	private void initView() {
		View root = LayoutInflater.from(mContext).inflate(
				R.layout.view_item_normal_layout, this);
		ButterKnife.bind(this, root);

		int screenWidth = DisplayUtils.getDisplayWidthPixel(mContext);
		// Two columns share the screen width after 45 dp of gaps, e.g. 1080 px at 3x density gives
		// (1080 - 135) / 2 = 472 px, and integer division drops any half pixel.
		int width = (screenWidth - DisplayUtils.dp2px(mContext, 45)) / 2;
		// These params assume the cell's parent is an AbsListView such as a grid.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				width, AbsListView.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(params);

		// The cover is a square of the cell width, and its FrameLayout params mean the picture
		// sits inside a FrameLayout in the layout.
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
				width, width);
		mItemPic.setLayoutParams(imageParams);
	}

	public void setItemData(Item item) {
		mItem = item;
	}

	public void setItemImage(String url) {
		mItemPic.setTag(url);
		ImageLoaderManager manager = ImageLoaderManager.getInstance(mContext);
		manager.doDisplay(mItemPic, url, Tools.getItemCoverConfig(mContext));
		LogUtils.debug("LISTVIEW", "GO" + url);
	}

	/**
	 * A value of 1 selects the liked icon; any other value selects the white one.
	 */
	public void setLikeIcon(int favourite) {
		if (favourite == 1)
			mItemLike.setImageResource(R.drawable.ic_like_shadow);
		else
			mItemLike.setImageResource(R.drawable.ic_like_white_shadow);
	}

	public void setItemText(String itemName) {
		// Null or empty names leave the previous text in place.
		if (mItemName != null) {
			if (!TextUtils.isEmpty(itemName))
				mItemName.setText(itemName);
		}
	}

	public void setItemPrice(String price) {
		// The price gets a currency sign prefix, and empty prices leave the old text.
		if (mItemPrice != null) {
			if (!TextUtils.isEmpty(price))
				mItemPrice.setText("￥" + price);
		}
	}

	public void setItemLikeNum(int likeNum) {
		if (mItemLikeNum != null) {
			if (!TextUtils.isEmpty("" + likeNum))
				mItemLikeNum.setText("人气 " + likeNum);
		}
	}

	public void setItemLikeGone() {
		mItemLike.setVisibility(View.GONE);
	}

	public void setItemLikeVisible() {
		mItemLike.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.iv_item_like)
	public void onLikeClick() {
		if(mItem != null) {
			String auth_token = SystemConfigManager.getInstance(mContext).getUserToken();
			// Without a token, the tap opens the login screen and leaves the item untouched.
			if (!TextUtils.isEmpty(auth_token)) {
				// Flag and count flip before the request, e.g. a count of 7 becomes 8 on a like,
				// but the icon waits for onSuccess.
				if(mItem.getFavorite() == 1) {
					mItem.setFavorite(0);
					mItem.setFavorite_num(mItem.getFavorite_num() - 1);
					mItemLikeNum.setText("人气 " + String.valueOf(mItem.getFavorite_num()));
					ApiManager.getInstance(mContext).getItemRequestor().itemUnMark(auth_token, mItem.getItem_id(), this, TAG);
				} else {
					mItem.setFavorite(1);
					mItem.setFavorite_num(mItem.getFavorite_num() + 1);
					mItemLikeNum.setText("人气 " + String.valueOf(mItem.getFavorite_num()));
					ApiManager.getInstance(mContext).getItemRequestor().itemMark(auth_token, mItem.getItem_id(), this, TAG);
					// Only a like, not an unlike, records an analytics event with the item's title
					// and ID.
					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("name", mItem.getTitle());
					dataMap.put("iid", mItem.getItem_id() + "");
					MobclickAgent.onEvent(mContext, "USER_COLLECT_MENG_ITEM", dataMap);
				}
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

	@Override
	public void onSuccess() {
		// The flag already holds the new state here, so 1 means the like went through.
		if(mItem.getFavorite() == 1) {
			mItemLike.setImageResource(R.drawable.ic_like);
			Toast.makeText(mContext, mContext.getString(R.string.toast_like_success), Toast.LENGTH_SHORT).show();
		} else {
			mItemLike.setImageResource(R.drawable.ic_like_white_shadow);
			Toast.makeText(mContext, mContext.getString(R.string.toast_unlike_success), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int statusCode, String errorMsg) {
		// The request failed, so the flag and count changed on the tap go back.
		if(mItem.getFavorite() == 1) {
			mItem.setFavorite(0);
			mItem.setFavorite_num(mItem.getFavorite_num() - 1);
		} else {
			mItem.setFavorite(1);
			mItem.setFavorite_num(mItem.getFavorite_num() + 1);
		}
		// The label is rebuilt from the restored count, e.g. a failed like takes 8 back to 7.
		mItemLikeNum.setText("人气 " + String.valueOf(mItem.getFavorite_num()));
	}



}
