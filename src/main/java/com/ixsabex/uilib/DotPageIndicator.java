/*
 * Declares a LinearLayout subclass with no behaviour of its own; both constructors just pass their
 * arguments on to LinearLayout.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DotPageIndicator extends LinearLayout {



    public DotPageIndicator(Context context) {
        super(context);
    }

    public DotPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
