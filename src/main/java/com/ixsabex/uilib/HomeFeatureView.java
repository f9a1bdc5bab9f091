/*
 * Builds a feature panel by inflating a layout into this LinearLayout and registering itself as
 * the click listener of four image buttons looked up in it. Clicks on all four route to the one
 * onClick, which switches on the clicked view's id.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsabex.R;

public class HomeFeatureView extends LinearLayout implements View.OnClickListener {


    private Context mContext;
    private ImageView btnGiftCollect, btnMengRanking, btnSign, btnLottery;

    public HomeFeatureView(Context context) {
        super(context);
        mContext = context;
        intiView();
    }

    private void intiView() {
        // The layout is inflated with no parent and then added with MATCH_PARENT params, so it
        // fills this view whatever size its own root declares.
        View view = View.inflate(mContext, R.layout.view_home_feature, null);
        ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, params);
        btnGiftCollect = (ImageView) view.findViewById(R.id.icon_giftcollect);
        btnGiftCollect.setOnClickListener(this);
        btnMengRanking = (ImageView) view.findViewById(R.id.icon_meng_ranking);
        btnMengRanking.setOnClickListener(this);
        btnSign = (ImageView)view.findViewById(R.id.icon_sign);
        btnSign.setOnClickListener(this);
        btnLottery = (ImageView)view.findViewById(R.id.icon_lottery);
        btnLottery.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
