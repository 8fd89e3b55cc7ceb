/*
 * Opens a web page in a WalletWebViewActivity subclass whose JavaScript can reach an
 * InformationFlowJSInterface. The static starter puts a one-element list holding that interface on
 * the supplied intent data. It then stores the data in an Intent extra under
 * "WalletWebViewActivity_intent_data_key" and launches the activity through SafeStartActivityUtil.
 * The lifecycle overrides only call the base class and log.
 */
package com.huawei.wallet.base.module.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.InformationFlowJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class InformationFlowWebViewActivity
    extends WalletWebViewActivity
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogC.i("InformationFlowWebViewActivity", "InformationFlowWebViewActivity onCreate()", false);
    }

    public void onResume()
    {
        super.onResume();
        LogC.i("InformationFlowWebViewActivity", "InformationFlowWebViewActivity onResume()", false);
    }

    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LogC.i("InformationFlowWebViewActivity", "InformationFlowWebViewActivity onNewIntent()", false);
    }

    public static void startInformationFlowWebViewActivity(Context context, WalletWebViewIntentData data)
    {
        // A null context or null data makes the call a silent no-op: nothing is launched and no
        // error is reported.
        if (context == null || data == null) {
            return;
        }
        // The interface list is set on data before data goes into the intent, so the list is part
        // of what the extra carries. Any list already on data is replaced.
        data.setJsObjList(createJsInterfaceList());
        Intent intent = new Intent(context, InformationFlowWebViewActivity.class);
        intent.putExtra("WalletWebViewActivity_intent_data_key", data);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    private static List<BaseJSInterface> createJsInterfaceList()
    {
        // Each launch builds a new list and a new interface instance, so launches share no
        // interface object.
        List<BaseJSInterface> jsInterfaceList = new ArrayList();
        jsInterfaceList.add(new InformationFlowJSInterface());
        return jsInterfaceList;
    }
}
