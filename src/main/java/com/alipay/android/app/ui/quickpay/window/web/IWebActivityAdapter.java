package com.alipay.android.app.ui.quickpay.window.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/** The life-cycle calls that MiniWebActivity hands to its web window. */
public interface IWebActivityAdapter {
    void onCreate(Bundle bundle, Activity activity);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onStop();

    boolean onBackPressed();

    void onDestroy();

    void onFinish();
}
