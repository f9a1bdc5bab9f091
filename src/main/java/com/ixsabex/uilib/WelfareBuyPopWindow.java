/*
 * A popup for buying one welfare item: it shows the item's price and the user's saved name and
 * address, lets the user pick another address, and submits the purchase. The constructor builds
 * the views, fills the address from SystemConfigManager, shows the item info when an item is
 * given, then calls update(). Submit sends the token, good id, real name, phone and address to the
 * welfare requestor, with this popup as the listener. onSuccess and onFailure both dismiss the
 * popup and show a toast. showUserAddress is public, so a caller can refresh the address block.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsabex.R;
import com.ixsabex.model.WelfareItem;
import com.ixsabex.services.ApiManager;
import com.ixsabex.services.SystemConfigManager;
import com.ixsabex.services.net.IWelfareRequestor;
import com.ixsabex.ui.UserAddressActivity;

public class WelfareBuyPopWindow extends PopupWindow implements View.OnClickListener,
        IWelfareRequestor.onWelfareItemBuyListener {

    private LayoutInflater mLayoutInflator;
    private Context mContext;
    private RelativeLayout mAddressLayout;
    private Button btnSubmit;
    private Button btnSelectedNewAddress;
    private TextView mItemPrice;
    private TextView mUseRealName;
    private TextView mUserAddress;
    private SystemConfigManager mSystemConfigManager;

    /**
     * The item being bought. It may be null from the constructor, but submit and showWelfareInfo
     * read it directly, so it must be set before either runs.
     */
    private WelfareItem mWelfareItem;

    public WelfareBuyPopWindow(Context context, WelfareItem welfareItem) {
        super(context);
        this.mWelfareItem = welfareItem;
        this.mContext = context;
        mLayoutInflator = LayoutInflater.from(mContext);
        mSystemConfigManager = SystemConfigManager.getInstance(mContext);
        initView();
        // The price text needs an item; with null, the price text keeps whatever the layout gives
        // it.
        if (mWelfareItem != null) {
            showWelfareInfo();
        }
        update();
    }

    private void initView() {
        // The view is inflated without a parent, so it is given MATCH_PARENT params explicitly
        // here.
        View rootView = mLayoutInflator.inflate(R.layout.popup_welfare_buy, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent colour, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        mAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_address);
        btnSubmit = (Button)rootView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        btnSelectedNewAddress = (Button)rootView.findViewById(R.id.btn_selected_address);
        btnSelectedNewAddress.setOnClickListener(this);
        mItemPrice = (TextView)rootView.findViewById(R.id.tv_item_price);
        mUserAddress = (TextView) rootView.findViewById(R.id.tv_user_address);
        mUseRealName = (TextView) rootView.findViewById(R.id.tv_user_real_name);

        // This runs last because it writes the address texts, the address block's visibility and
        // the submit button's enabled state, all found just above.
        showUserAddress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_selected_address:
                Intent intent = new Intent(mContext, UserAddressActivity.class);
                // The "SELECT_ADDRESS" extra is passed as true. The popup dismisses itself at once
                // and gets no result back from that activity.
                intent.putExtra("SELECT_ADDRESS", true);
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.btn_submit:
                // Without a token the purchase is not sent; the user sees the not_login message
                // instead.
                String token = mSystemConfigManager.getUserToken();
                if (!TextUtils.isEmpty(token)) {

                    // The final argument is the request tag. The outcome comes back through
                    // onSuccess or onFailure on this popup.
                    ApiManager.getInstance(mContext).getWelfareRequestor().welfareItemBuy(token,
                            mWelfareItem.getGood_id(),
                            mSystemConfigManager.getUserRealName(),
                            mSystemConfigManager.getPhone(),
                            mSystemConfigManager.getDetailAddress(),
                            this,
                            "TAG");
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.not_login), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    public void showUserAddress() {
        // An empty saved address hides the address block and disables submit, so a purchase can
        // only be sent with an address on file.
        if (TextUtils.isEmpty(mSystemConfigManager.getDetailAddress())) {
            mAddressLayout.setVisibility(View.GONE);
            btnSubmit.setEnabled(false);
        } else {
            mUserAddress.setText(mSystemConfigManager.getDetailAddress());
            mUseRealName.setText(mSystemConfigManager.getUserRealName());
            mAddressLayout.setVisibility(View.VISIBLE);
            btnSubmit.setEnabled(true);
        }
    }

    public void setWelfareItem(WelfareItem welfareItem) {
        // showWelfareInfo runs even when the same item is passed again, which refreshes the
        // address, name and price texts.
        if (mWelfareItem != welfareItem) {
            this.mWelfareItem = welfareItem;
        }
        showWelfareInfo();
    }

    private void showWelfareInfo() {
        // Only non-empty saved values overwrite the texts, so earlier text stays when a value is
        // empty.
        if (!TextUtils.isEmpty(mSystemConfigManager.getDetailAddress())) {
            mUserAddress.setText(mSystemConfigManager.getDetailAddress());
        }
        if (!TextUtils.isEmpty(mSystemConfigManager.getUserRealName())) {
            mUseRealName.setText(mSystemConfigManager.getUserRealName());
        }
        // The price is shown as its String.valueOf form, for example 300 becomes "300".
        mItemPrice.setText(String.valueOf(mWelfareItem.getPrice()));
    }

    @Override
    public void onSuccess() {
        // The popup is dismissed before the toast is shown; the toast uses the stored context.
        dismiss();
        Toast.makeText(mContext, "兑换成功,我们将会尽快发货", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        dismiss();
        // The error message from the requestor is shown unchanged; errorCode is not used.
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
