/*
 * A single tappable search label. It inflates its layout into itself, shows one text, and reports
 * itself to a delete listener when any part of it is clicked. SearchView creates these labels,
 * matches them to its text list through getLabelString, and removes them from that callback.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsabex.R;

public class SearchLabelView extends LinearLayout implements
        View.OnClickListener {


    @Bind(R.id.tv_search_label)
    TextView mSearchText;

    private OnSearchLabelDeleteListener onSearchLabelDeleteListener;

    private Context mContext;

    public SearchLabelView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(
                R.layout.view_search_label, this);
        // Binding must follow inflation so that the text view exists before setLabelText is
        // called.
        ButterKnife.bind(this, root);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 点击删除
        if (onSearchLabelDeleteListener != null) {
            // Without a listener, the click is ignored.
            onSearchLabelDeleteListener.onSearchLabelDelete(this);
        }
    }

    public void setLabelText(String title) {
        mSearchText.setText(title);
    }

    public void setOnSearchLabelDeleteListener(
            OnSearchLabelDeleteListener onSearchLabelDeleteListener) {
        this.onSearchLabelDeleteListener = onSearchLabelDeleteListener;
    }

    /**
     * 返回TextView内的字符串
     *
     * @return
     */
    public String getLabelString() {
        // Returns the shown text, which the owner uses as the key to remove the matching entry
        // from its list.
        return mSearchText.getText().toString();
    }

    interface OnSearchLabelDeleteListener {
        void onSearchLabelDelete(SearchLabelView searchLabelView);
    }
}
