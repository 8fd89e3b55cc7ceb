/*
 * Gives web page JavaScript two calls under the name "CanAddPassJsInterface". One opens the system
 * sync settings from the activity this interface is attached to. The other asks IPassManagerImpl
 * whether a pass of a given type and id can be added, and hands back only the numeric return code.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CanAddPassJsInterface
    extends BaseJSInterface
{
    private static final long serialVersionUID = -2855194206598624379L;

    @JavascriptInterface
    public void jumpSettingAccount()
    {
        // The "android.settings.SYNC_SETTINGS" action opens the platform's account sync settings
        // screen.
        Intent intent = new Intent("android.settings.SYNC_SETTINGS");

        SafeStartActivityUtil.startActivity(getAttachedActivity(), intent);
    }

    @JavascriptInterface
    public int canAddPass(String passType, String passId)
    {
        // A new manager is built on each call, and the page receives only the return code. The
        // description and any pass list in the response are dropped.
        IPassManagerImpl mPassManager = new IPassManagerImpl();
        PassResponseInfo passResponseInfo = mPassManager.canAddPass(passType, passId);

        return passResponseInfo.getPassReturnCode();
    }

    public String getJSInterfaceName()
    {
        return "CanAddPassJsInterface";
    }
}
