/*
 * Lets the information-flow page's JavaScript, under the name "informationFlowAPI", ask which
 * background to draw. It answers "black" when BaseActionBarUtil reports a dark theme for the
 * application context, otherwise "white".
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;

public class InformationFlowJSInterface
    extends BaseJSInterface
{
    private static final long serialVersionUID = 3165231361215786208L;

    @JavascriptInterface
    public String getBackgroundMode()
    {
        if (BaseActionBarUtil.getDarkTheme(BaseCommonContext.getApplication())) {
            return "black";
        }
        return "white";
    }

    public String getJSInterfaceName()
    {
        return "informationFlowAPI";
    }
}
