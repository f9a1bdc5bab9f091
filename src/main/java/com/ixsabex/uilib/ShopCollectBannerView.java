/*
 * Shows a tappable banner image sized to the screen width. Each constructor inflates the layout
 * and then asks ApiManager for the top-10 album detail with this view as the callback;
 * onAlbumDetail loads the album picture into the banner, onFailure shows a toast, and a tap opens
 * ShopCollectTop10Activity.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.model.Album;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.callback.AlbumCallbackInterface;
import com.ixsabex.ui.ShopCollectTop10Activity;
import com.ixsabex.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopCollectBannerView extends LinearLayout implements AlbumCallbackInterface, View.OnClickListener {

    private Context mContext;
    private ImageView mBannerImageView;

    public ShopCollectBannerView(Context context) {
        super(context);
        mContext = context;
        initView();
        loadShopTop10Banner();
    }

    public ShopCollectBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        loadShopTop10Banner();
    }

    public ShopCollectBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        loadShopTop10Banner();
    }

    private void loadShopTop10Banner(){
        // Called from every constructor, so each new instance makes its own request.
        ApiManager.getInstance().shopCollectTop10Detail(this);
    }

    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_shop_collect_banner, this);
        mBannerImageView = (ImageView) root.findViewById(R.id.iv_shop_collect_banner);
        mBannerImageView.setOnClickListener(this);

        //1242 * 490
        int screenWidth = Tools.getScreenWidth(mContext);
        // Height keeps the 1242:490 ratio with integer division, so a 1080-pixel-wide screen gives
        // 1080 * 490 / 1242 = 426.
        int postHeight = screenWidth * 490 / 1242;
        // AbsListView params fit this root as a child of a list, such as a header.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth,
                postHeight);
        root.setLayoutParams(params);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int errorCode, String errorInfo) {
        // Code and message are joined with no separator, so 500 and busy become error 500busy.
        Toast.makeText(mContext, "error " + errorCode + errorInfo, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String info) {

    }

    @Override
    public void onAlbumDetail(Album album) {
        // A null album or an empty picture address leaves the banner as it was.
        if (album == null || TextUtils.isEmpty(album.getPic_url())){
            return;
        }
        ImageLoader.getInstance().displayImage(album.getPic_url(), mBannerImageView, Tools.getDisplayImageOptions());
    }

    @Override
    public void onClick(View v) {
        Intent topIntent = new Intent(mContext, ShopCollectTop10Activity.class);
        mContext.startActivity(topIntent);
    }
}
