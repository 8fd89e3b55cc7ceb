/*
 * Stand-in for the customer service SDK's base activity: margins of the page content, and
 * whether the SDK draws the title itself (it does not here).
 */
package com.huawei.phoneservice.faq.ui;

import android.app.Activity;
import android.view.View;

public abstract class AbstractBaseActivity extends Activity {
    protected boolean uiHandler;

    public void onBackPressed(View view) {
        onBackPressed();
    }

    public abstract int getHorizontalPadding();

    public abstract int getMaxStartMargin();
}
