/*
 * Exposes two methods to web page script: one returns the integer pass return code from a new
 * IPassManagerImpl for the given spId and cache data, and the other opens the system sync settings
 * screen.
 */
package com.huawei.wallet.passcommon.business.interaction.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CanAddPassJsInterface extends BaseJSInterface {

    @Override
    public String getJSInterfaceName() {
        return "CanAddPassJsInterface";
    }

    @JavascriptInterface
    public int canAddPass(String spId, String passDataCache) {
        return (new IPassManagerImpl()).suspendPass(spId, passDataCache).getPassReturnCode();
    }

    private static final long serialVersionUID = -2855194206598624379L;

    /**
     * 跳转到系统设置的账户同步界面。
     */
    @JavascriptInterface
    public void jumpSettingAccount() {
        Activity activity = getAttachedActivity();
        // Without an attached activity there is nothing to start the settings screen from, so the
        // call does nothing.
        if (null == activity) {
            return;
        }
        Intent mIntent = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
        SafeStartActivityUtil.startActivityPlain(activity, mIntent);
    }
}
