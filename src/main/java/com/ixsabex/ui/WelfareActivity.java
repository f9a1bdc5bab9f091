/*
 * Shows the welfare banner and a grid of up to 20 goods from the first page of the welfare list.
 * The list reply is kept in mItems, which the inner WelfareAdapter reads directly, so replacing
 * the reference and notifying is enough to redraw. A tap passes the item at that position to a
 * WelfareBuyPopWindow shown at the bottom of the window.
 */
package com.ixsabex.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.model.WelfareItem;
import com.ixsabex.services.net.IWelfareRequestor;
import com.ixsabex.uilib.BannerAdView;
import com.ixsabex.uilib.WelfareBuyPopWindow;
import com.ixsabex.uilib.WelfareItemView;

import java.util.List;

/**
 * Welfare: the welfare banner above a grid of goods bought with coins; a tap opens the buy popup.
 */
public class WelfareActivity extends BaseFragmentActivity implements IWelfareRequestor.onWelfareItemListListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = WelfareActivity.class.getSimpleName();

    /**
     * Null until the first reply; until then the adapter reports zero cells, so no tap can index
     * it.
     */
    private List<WelfareItem> mItems;
    /**
     * Created as a field initializer, which works because the inner adapter only needs the
     * enclosing instance to read mItems.
     */
    private WelfareAdapter mAdapter = new WelfareAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        findViewById(R.id.iv_icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((BannerAdView) findViewById(R.id.welfare_banner_ad_view)).loadWelfareAd();
        GridView grid = (GridView) findViewById(R.id.gv_welfare);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        getApiManager().getWelfareRequestor().welfareItemList(0, 20, this, TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Anchored on the decor view so the popup sits at the bottom of the whole window, not of
        // the tapped cell.
        new WelfareBuyPopWindow(this, mItems.get(position)).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onWelfareItemList(List<WelfareItem> items) {
        mItems = items;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int code, String msg) {
        Toast.makeText(this, String.format(getString(R.string.error_message), String.valueOf(code), msg), Toast.LENGTH_SHORT).show();
    }

    private class WelfareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one; every cell is a WelfareItemView.
            WelfareItemView view = convertView == null ? new WelfareItemView(WelfareActivity.this) : (WelfareItemView) convertView;
            WelfareItem item = mItems.get(position);
            view.setItemPic(item.getPic_url());
            view.setItemName(item.getName());
            // The price is shown as its plain number.
            view.setItemPrice(String.valueOf(item.getPrice()));
            view.setItemStock(item.getStock());
            return view;
        }
    }
}
