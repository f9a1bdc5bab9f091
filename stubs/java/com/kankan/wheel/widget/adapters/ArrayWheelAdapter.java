// Part of a small replacement for the android-wheel picker: the items a WheelView shows, from an array.
package com.kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        mItems = items;
    }

    public int getItemsCount() {
        return mItems.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(mItems[index]);
    }
}
