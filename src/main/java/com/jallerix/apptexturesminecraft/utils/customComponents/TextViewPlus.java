/*
 * A TextView with no behaviour of its own: all three constructors pass their arguments straight to
 * TextView, so it can be inflated from layout XML.
 */
package com.jallerix.apptexturesminecraft.utils.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
