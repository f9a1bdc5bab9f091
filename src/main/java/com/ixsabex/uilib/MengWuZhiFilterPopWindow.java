/*
 * A small popup with four sort choices, by like count or by time, each ascending or descending.
 * The constructor inflates the layout and binds its clicks with ButterKnife, which sends each tap
 * to one of the four handlers. Each handler tells the registered listener, if there is one, and
 * then dismisses the popup. showFilterWindow works as a toggle, so one button can both open and
 * close the same window.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixsabex.R;

public class MengWuZhiFilterPopWindow extends PopupWindow {


    private Context mContext;
    private View view;
    private OnFilterClickListener onFilterClickListener;

    public MengWuZhiFilterPopWindow(Context context) {
        this.mContext = context;

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mLayoutInflater.inflate(R.layout.popup_mengwuzhi_filter, null);
        ButterKnife.bind(this, view);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.update();
    }


    /**
     * Shows the popup when it is hidden and dismisses it when it is showing. With NO_GRAVITY the
     * coordinates are absolute on screen: x is the parent's right edge, and y is 15 px above its
     * bottom edge. For example, a 50x40 parent at (100, 200) puts the popup's top-left corner at
     * (150, 225).
     */
    public void showFilterWindow(View parent)
    {
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth(),
                    location[1] + parent.getHeight()-15);
        } else {
            this.dismiss();
        }
    }

    /**
     * The listener is optional. With none set, this tap and the three below only close the popup.
     */
    @OnClick(R.id.tv_sort_by_like_desc)
    public void onSortLikeDescClick()
    {
        if (onFilterClickListener != null) {
            onFilterClickListener.onSortLikeDescClick();
        }
        dismiss();
    }

    @OnClick(R.id.tv_sort_by_like_asc)
    public void onSortLikeAscClick()
    {
        if (onFilterClickListener != null) {
            onFilterClickListener.onSortLikeAscClick();
        }
        dismiss();
    }

    @OnClick(R.id.tv_sort_by_time_desc)
    public void onSortTimeDescClick()
    {
        if (onFilterClickListener != null) {
            onFilterClickListener.onSortTimeDescClick();
        }
        dismiss();
    }

    @OnClick(R.id.tv_sort_by_time_asc)
    public void onSortTimeAscClick()
    {
        if (onFilterClickListener != null) {
            onFilterClickListener.onSortTimeAscClick();
        }
        dismiss();
    }
    /**
     * A single listener field is kept, so a later call replaces the earlier listener, and passing
     * null stops the callbacks.
     */
    public void setOnPopWindowClickListener(OnFilterClickListener listener)
    {
        this.onFilterClickListener = listener;
    }


    public interface OnFilterClickListener
    {
        void onSortLikeDescClick();
        void onSortLikeAscClick();
        void onSortTimeDescClick();
        void onSortTimeAscClick();
    }
}
