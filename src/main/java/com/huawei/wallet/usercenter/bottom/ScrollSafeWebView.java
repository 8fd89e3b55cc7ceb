/*
 * A SafeWebView that also implements ScrollCallback, so the callback's scrollToTop moves the page
 * back to its origin.
 */
package com.huawei.wallet.usercenter.bottom;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.secure.android.common.webview.SafeWebView;

import huawei.android.widget.ScrollCallback;

public class ScrollSafeWebView extends SafeWebView implements ScrollCallback {

    public ScrollSafeWebView(Context context) {
        // Constructors chain to the three-argument form, passing null attributes and style 0.
        this(context, null);
    }

    public ScrollSafeWebView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ScrollSafeWebView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }


    @Override
    public void scrollToTop() {
        scrollTo(0, 0);
    }
}
