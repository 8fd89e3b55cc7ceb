/*
 * Bridges web-page calls to LklPaymentToolManager for binding, initialising, paying and unbinding,
 * and also offers version and download helpers. The four SDK operations are queued through
 * ThreadPoolFactory with type 10010, so the JavaScript call returns at once. Each worker method
 * then reports its outcome to the page through callBack, under its action name and with the
 * reserved value taken from the original argument. Every entry point first records a start event
 * through reportEvent. The activity is held weakly, while package queries use the context obtained
 * from BaseCommonContext.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.pos.lkl.ILKLListener;
import com.huawei.wallet.nfc.bankcard.pos.lkl.LklPaymentToolManager;
import com.huawei.wallet.nfc.bankcard.pos.ui.activity.PosDownLoadActivity;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.PosHianalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;

public class LKLPosJavaScript {
    public static final String LKL_SERVICE_PACKAGE = "com.fenvetix.service";

    public static final String TAG = "LKLPosJavaScript";

    /**
     * Held weakly so the bridge does not keep a finished activity alive. Every method that uses it
     * checks for null before touching the activity.
     */
    public WeakReference<Activity> activityRef;

    public MobilePosJsCallBack callBack;

    public Context context;

    public WebView webView;

    public LKLPosJavaScript(Activity activity, WebView webView) {
        this.activityRef = new WeakReference<>(activity);
        this.context = BaseCommonContext.getContext();
        this.webView = webView;
        // The event tag is set once here to the service package and never changed, whereas
        // HiPosJavaScript retags its callback from each spID it parses.
        MobilePosJsCallBack mobilePosJsCallBack = new MobilePosJsCallBack(webView);
        this.callBack = mobilePosJsCallBack;
        mobilePosJsCallBack.setEventTag("com.fenvetix.service");
    }

    @JavascriptInterface
    public void bindLKL(final String str) {
        reportEvent("bindLKL");
        // Runs on a pool thread, so the bind outcome reaches the page through the listener in
        // bindLKLSdk, not as a return value.
        ThreadPoolFactory.executeByType(10010, TAG, "bindLKL", new WalletRunnable() {
            public void run() {
                LKLPosJavaScript.this.bindLKLSdk(str);
            }
        });
    }

    @JavascriptInterface
    public void getLKLVersion(String str) {
        reportEvent("getLKLVersion");
        // Sent as a decimal string; for example, version code 123 becomes "123".
        int versionCode = PackageUtil.getVersionCode(this.context, "com.fenvetix.pos.cafservice");
        Bundle bundle = new Bundle();
        bundle.putString("lklVersion", String.valueOf(versionCode));
        this.callBack.notifySuccess("getLKLVersion", bundle, MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void downloadAndInstallLKL(String str) {
        LogC.infoWithFlag(TAG, "downloadAndInstallLKL", false);
        reportEvent("downloadAndInstallLKL");
        // Logs and returns without any callback when the activity is gone.
        if (this.activityRef.get() == null) {
            LogC.error(TAG, "downloadAndInstallLKL activity is null");
            return;
        }
        // The intent is built with the stored context but started from the activity.
        SafeIntent safeIntent = new SafeIntent(new Intent(this.context, PosDownLoadActivity.class));
        safeIntent.putExtra("pos_type", "fenvetix");
        SafeStartActivityUtil.startActivityPlain(this.activityRef.get(), safeIntent);
    }

    public final void initLKLSdk(final String str) {
        // The whole page argument is converted to a Bundle for init, and both listener branches
        // reply under initLKL with the reserved value from that same argument.
        LklPaymentToolManager.getInstance().init(MobilePosUtil.jsonToBundle(str), new ILKLListener() {
            @Override
            public void onFail(String code, String msg) {
                LogC.error(LKLPosJavaScript.TAG, "init error code: " + code + " msg: " + msg);
                LKLPosJavaScript.this.callBack.reportError("initLKL", code, msg, MobilePosUtil.getReserved(str));
            }

            @Override
            public void onSuccess(Bundle bundle) {
                LogC.info(LKLPosJavaScript.TAG, "init success");
                LKLPosJavaScript.this.callBack.notifySuccess("initLKL", bundle, MobilePosUtil.getReserved(str));
            }
        });
    }

    /**
     * bindCafService takes no page data; the argument supplies only the reserved value for either
     * reply.
     */
    public final void bindLKLSdk(final String str) {
        LklPaymentToolManager.getInstance().bindCafService(new ILKLListener() {
            @Override
            public void onFail(String code, String msg) {
                LogC.error(LKLPosJavaScript.TAG, "bind error code: " + code + " msg: " + msg);
                LKLPosJavaScript.this.callBack.reportError("bindLKL", code, msg, MobilePosUtil.getReserved(str));
            }

            @Override
            public void onSuccess(Bundle bundle) {
                LogC.info(LKLPosJavaScript.TAG, "bind success");
                LKLPosJavaScript.this.callBack.notifySuccess("bindLKL", bundle, MobilePosUtil.getReserved(str));
            }
        });
    }

    @JavascriptInterface
    public void initLKL(final String str) {
        reportEvent("initLKL");
        // Returns immediately; the page learns the outcome only through the initLKL callback.
        ThreadPoolFactory.executeByType(10010, TAG, "initLKL", new WalletRunnable() {
            public void run() {
                initLKLSdk(str);
            }
        });
    }

    public final void payLKLSdk(final String str) {
        // Unlike the other workers, a missing activity produces an immediate payLKL error with
        // code "-1" and an empty message, because pay is given the activity.
        if (this.activityRef.get() == null) {
            LogC.error(TAG, "payLKL activity is null");
            this.callBack.reportError("payLKL", "-1", "", MobilePosUtil.getReserved(str));
            return;
        }
        LklPaymentToolManager.getInstance().pay(this.activityRef.get(), MobilePosUtil.jsonToBundle(str), new ILKLListener() {
            @Override
            public void onFail(String code, String msg) {
                LogC.error(LKLPosJavaScript.TAG, "pay error code: " + code + " msg: " + msg);
                LKLPosJavaScript.this.callBack.reportError("payLKL", code, msg, MobilePosUtil.getReserved(str));
            }

            @Override
            public void onSuccess(Bundle bundle) {
                LogC.info(LKLPosJavaScript.TAG, "pay success");
                LKLPosJavaScript.this.callBack.notifySuccess("payLKL", bundle, MobilePosUtil.getReserved(str));
            }
        });
    }

    @JavascriptInterface
    public void payLKL(final String str) {
        reportEvent("payLKL");
        ThreadPoolFactory.executeByType(10010, TAG, "payLKL", new WalletRunnable() {
            public void run() {
                LKLPosJavaScript.this.payLKLSdk(str);
            }
        });
    }

    /**
     * All events share pos_event and the service package and differ only in action name; the
     * status is always start.
     */
    public final void reportEvent(String str) {
        PosHianalyticsUtil.reportPosEvent("pos_event", "com.fenvetix.service", str, "start");
    }

    public final void unBindLKLSdk(final String str) {
        // Success is reported as soon as unBindService returns, with an empty Bundle, and no
        // listener is involved.
        LklPaymentToolManager.getInstance().unBindService();
        this.callBack.notifySuccess("unBindLKL", new Bundle(), MobilePosUtil.getReserved(str));
    }

    @JavascriptInterface
    public void unBindLKL(final String str) {
        reportEvent("unBindLKL");
        ThreadPoolFactory.executeByType(10010, TAG, "unBindLKL", new WalletRunnable() {
            public void run() {
                LKLPosJavaScript.this.unBindLKLSdk(str);
            }
        });
    }
}
