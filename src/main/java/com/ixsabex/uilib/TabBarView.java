package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixsabex.R;

/**
 * Bottom bar of the main screen with four tabs: home, category, shop and collect (萌物志). One tab
 * is selected at a time, home at first; a tap selects the tab and calls its listener method.
 */
public class TabBarView extends LinearLayout implements View.OnClickListener {

    public interface TabBarClickListener {
        void onHomeTabClick();
        void onCategoryTabClick();
        void onShopTabClick();
        void onCollectTabClick();
    }

    /**
     * Array order is the tab index (0 home, 1 category, 2 shop, 3 collect). onClick's switch and
     * onShopTabClick rely on it.
     */
    private final View[] mTabs = new View[4];
    private TabBarClickListener mTabBarClickListener;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.tab_bar_bg);
        LayoutInflater.from(context).inflate(R.layout.view_tab_bar, this);
        mTabs[0] = findViewById(R.id.tab_bar_home);
        mTabs[1] = findViewById(R.id.tab_bar_category);
        mTabs[2] = findViewById(R.id.tab_bar_shop);
        mTabs[3] = findViewById(R.id.tab_bar_collect);
        for (View tab : mTabs) {
            tab.setOnClickListener(this);
        }
        // Only selects; no listener can be set yet during construction.
        selectTab(0);
    }

    public void setTabBarClickListener(TabBarClickListener listener) {
        mTabBarClickListener = listener;
    }

    /**
     * Selects the shop tab as a tap on it would, so code can open that tab.
     */
    public void onShopTabClick() {
        // Also calls the listener's onShopTabClick, like a real tap.
        onClick(mTabs[2]);
    }

    @Override
    public void onClick(View v) {
        int index = 0;
        // v must be one of mTabs. For any other view the loop runs past index 3 and throws.
        while (mTabs[index] != v) {
            index++;
        }
        // The selection changes even when no listener is set.
        selectTab(index);
        if (mTabBarClickListener == null) {
            return;
        }
        switch (index) {
            case 0:
                mTabBarClickListener.onHomeTabClick();
                break;
            case 1:
                mTabBarClickListener.onCategoryTabClick();
                break;
            case 2:
                mTabBarClickListener.onShopTabClick();
                break;
            case 3:
                mTabBarClickListener.onCollectTabClick();
                break;
        }
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
    }
}
