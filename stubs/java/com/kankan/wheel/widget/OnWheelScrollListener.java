// Part of a small replacement for the android-wheel picker: told when the user moves a wheel.
package com.kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
