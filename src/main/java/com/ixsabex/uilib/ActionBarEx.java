/*
 * Declares a LinearLayout subclass that adds no behaviour of its own, offering only the
 * constructors for creation in code and from XML.
 */
package com.ixsabex.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ActionBarEx extends LinearLayout {


    public ActionBarEx(Context context) {
        super(context);
    }

    public ActionBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
