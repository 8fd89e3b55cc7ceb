/*
 * Base for objects exposed to page scripts. Each subclass supplies its bridge name through
 * getJSInterfaceName and reaches the hosting Activity and WebView through weak references set by
 * the two-argument constructor. The no-argument constructor leaves both references null, so the
 * getters return null; they also return null once the Activity or WebView has been garbage
 * collected.
 */
package com.huawei.petalpay.usercommon.base.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;

import java.lang.ref.WeakReference;

public abstract class PetalBaseJs {
    private WeakReference<Activity> attachedActivityWeakReference;

    private WeakReference<WebView> attachedWebViewWeakReference;

    public PetalBaseJs() {
    }

    public PetalBaseJs(Activity attachedActivity, WebView webView) {
        attachedActivityWeakReference = new WeakReference<>(attachedActivity);
        attachedWebViewWeakReference = new WeakReference<>(webView);
    }

    public static Context getApplication() {
        return AppContextWrapper.getApplicationContext();
    }

    public Activity getAttachedActivity() {
        if (attachedActivityWeakReference != null) {
            return attachedActivityWeakReference.get();
        }
        return null;
    }

    public WebView getAttachedWebView() {
        if (attachedWebViewWeakReference != null) {
            return attachedWebViewWeakReference.get();
        }
        return null;
    }

    public abstract String getJSInterfaceName();
}
