/*
 * JavaScript bridge, registered under the name api_open_app, that lets a web page launch an
 * installed app by package name. openApp first checks that the app is installed and that a
 * PackageManager is available, and logs and returns if either check fails. It then wraps the
 * package's launch intent in a SafeIntent and starts it from the application context through
 * SafeStartActivityUtil.
 */
package com.huawei.wallet.dcep.base.js;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class DcepOpenAppInterface extends BaseJSInterface {

    public static final String TAG = DcepOpenAppInterface.class.getSimpleName();

    public static final String JS_INTERFACE_NAME = "api_open_app";

    /**
     * Reads the shared context on every call instead of keeping a reference to it.
     */
    private Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    @Override
    public String getJSInterfaceName() {
        return JS_INTERFACE_NAME;
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        LogC.info(TAG, "openApp, packageName is: " + packageName);
        if (!PackageUtil.isAppInstalled(getAppContext(), packageName)) {
            LogC.error(TAG, "openApp, app not install");
            return;
        }
        PackageManager pm = getAppContext().getPackageManager();
        if (pm == null) {
            LogC.error(TAG, "openApp, packageManager is null");
            return;
        }
        SafeIntent intent = new SafeIntent(pm.getLaunchIntentForPackage(packageName));
        SafeStartActivityUtil.startContextActivity(getAppContext(), intent);
    }
}
