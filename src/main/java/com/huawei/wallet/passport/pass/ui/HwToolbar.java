/*
 * Subclasses the framework android.widget.Toolbar and adds no behavior. Its four constructors pass
 * each set of arguments unchanged to the matching super constructor, so it can be inflated from
 * XML or built in code.
 */
package com.huawei.wallet.passport.pass.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

public class HwToolbar extends Toolbar {
    public HwToolbar(Context context) {
        super(context);
    }

    public HwToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HwToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
