/*
 * Plays two roles: it is a process-wide singleton whose DFAgdApi methods only log their own name,
 * used when the real component is unavailable, and it holds the real implementation as its
 * delegate. AgdManagerProviderRegister sets the delegate after loading it and reads it back on
 * later calls. Calls made on the dummy are never forwarded to the delegate.
 */
package com.huawei.wallet.base.bundle.hbm.agd;

import android.app.Activity;
import android.webkit.WebView;

import com.huawei.wallet.commonbase.log.LogC;

public class DummyAgdManager implements DFAgdApi {
    public static final String logTag = "DummyAgdManager";

    public static volatile DummyAgdManager instance;

    public static final byte[] lock = new byte[0];

    public DFAgdApi delegate;

    public static DummyAgdManager getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and lock serves only as the monitor.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DummyAgdManager();
                }
            }
        }
        return instance;
    }

    public DFAgdApi getDelegate() {
        return delegate;
    }

    public void setDelegate(DFAgdApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public void resetProcessPrefix() {
        LogC.info(logTag, "resetProcessPrefix");
    }

    @Override
    public void setProcessPrefix(String prefix, String bundleName) {
        LogC.info(logTag, "setProcessPrefix");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode) {
        LogC.info(logTag, "onActivityResult");
    }

    @Override
    public void registAgdJavaScript(Activity activity, WebView webView) {
        LogC.info(logTag, "registAgdJavaScript");
    }

    @Override
    public void release() {
        LogC.info(logTag, "release");
    }
}
