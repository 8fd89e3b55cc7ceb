/*
 * Implements IWebActivityAdapter by forwarding each call to a MiniWebActivityAdapter held by the
 * instance, with onFinish mapped to the adapter's finish. Methods returning boolean give false
 * when no adapter is present, so the calling activity falls back to its default key and back
 * handling.
 */
package com.alipay.android.app.ui.quickpay.window.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alipay.android.app.base.pay.IActivityAdapter;
import com.alipay.android.app.flybird.ui.window.MiniWebActivityAdapter;

/**
 * 真正的实现
 */
public class RealWebActivityAdapter implements IWebActivityAdapter {
    /**
     * Created together with this object and not reassigned in this class.
     */
    private IActivityAdapter adapter = new MiniWebActivityAdapter();

    @Override
    public final void onCreate(Bundle bundle, Activity activity) {
        if (adapter != null) {
            adapter.oncreate(bundle, activity);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (adapter != null) {
            return adapter.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public final void onStop() {
        if (adapter != null) {
            adapter.onStop();
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (adapter != null) {
            return adapter.onBackPressed();
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public final void onFinish() {
        if (adapter != null) {
            adapter.finish();
        }
    }
}
