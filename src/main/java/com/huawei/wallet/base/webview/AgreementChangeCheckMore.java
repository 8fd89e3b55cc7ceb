/*
 * Exposes JavaScript bridge methods that let a web page open outside screens and ask whether one
 * of them is available. Each launcher checks the stored Context, builds an explicit intent by
 * package and action or by package and class name, and starts it. Each launcher catches
 * ActivityNotFoundException, so a missing target is only logged. isInstalledApp returns false when
 * there is no Context or when the EMUI SDK level is below 21. Otherwise it reports whether the
 * package that agreementCheckMore targets is installed.
 */
package com.huawei.wallet.base.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseEnvironmentUtil;

public class AgreementChangeCheckMore {
    /**
     * May be null; every bridge method then logs and returns without launching anything, and
     * isInstalledApp returns false.
     */
    private Context context;

    public AgreementChangeCheckMore(Context context) {
        this.context = context;
    }

    /**
     * The action is resolved only inside the package set on the intent, so another app that offers
     * the same action is never chosen.
     */
    @JavascriptInterface
    public void jumpToAdHere() {
        if (this.context == null) {
            LogC.error("AgreementChangeCheckMore", "jumpToAdHere mContext is null.", false);
            return;
        }
        try {
            LogC.info("AgreementChangeCheckMore", "jumpToAdHere begin to start 3th app.", false);
            Intent intent = new Intent();
            intent.setPackage("com.huawei.hwid");
            intent.setAction("com.huawei.hms.action.OAID_SETTING");
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.error("AgreementChangeCheckMore", "start activity exception ：com.huawei.hms.action.OAID_SETTING", false);
        }
    }

    /**
     * Targets an explicit class rather than an action, so the catch handles the case where that
     * class is absent.
     */
    @JavascriptInterface
    public void jumpToAdPrivacy() {
        if (this.context == null) {
            LogC.error("AgreementChangeCheckMore", "jumpToAdPrivacy mContext is null.", false);
            return;
        }
        try {
            LogC.info("AgreementChangeCheckMore", "jumpToAdPrivacy begin to start 3th app.", false);
            Intent intent = new Intent();
            intent.setClassName("com.huawei.hwid", "com.huawei.opendevice.open.SimplePrivacyActivity");
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.error("AgreementChangeCheckMore", "start activity exception ：com.huawei.hms.action.OAID_SETTING", false);
        }
    }

    @JavascriptInterface
    public void agreementCheckMore() {
        if (this.context == null) {
            LogC.error("AgreementChangeCheckMore", "agreementCheckMore mContext is null.", false);
            return;
        }
        try {
            LogC.info("AgreementChangeCheckMore", "agreementCheckMore begin to start 3th app.", false);
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.dataprivacycenter.MainActivity");
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.error("AgreementChangeCheckMore", "agreementCheckMore ActivityNotFoundException ", false);
        }
    }

    @JavascriptInterface
    public boolean isInstalledApp() {
        boolean isInstallApp = false;
        if (this.context == null) {
            LogC.error("AgreementChangeCheckMore", "isInstalledApp(): mContext is null.", false);
            return isInstallApp;
        }
        // Below 21 the default false stands and the more item stays hidden; otherwise the install
        // check decides.
        if (BaseEnvironmentUtil.getEmuiSdkInt() < 21) {
            LogC.info("AgreementChangeCheckMore", "current versioin is less than emui10.0, and not show more item", false);
        } else {
            isInstallApp = JumpClickManager.isAppInstalled(this.context, "com.huawei.systemmanager");
            LogC.info("AgreementChangeCheckMore", "isInstalledApp():isInstallApp = " + isInstallApp, false);
        }
        return isInstallApp;
    }
}
