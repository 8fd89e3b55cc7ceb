/*
 * Shows a privacy page in the wallet web view by extending WalletWebViewActivity, adding only
 * lifecycle logging. Two static launchers put WalletWebViewIntentData into an intent for this
 * activity, and both return silently on a null context or null data.
 */
package com.huawei.pay.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class WebviewPrivacyActivity extends WalletWebViewActivity {
    private static final String TAG = "PrivacyWebviewActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "WebviewPrivacyActivity onCreate()", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "WebviewPrivacyActivity onResume()", false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.i(TAG, "WebviewPrivacyActivity onNewIntent()", false);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context, because Android requires a new
     * task when an activity is started from outside an activity.
     */
    public static void startPrivacyWebViewActivity(Context context,WalletWebViewIntentData data) {
        if (context == null) {
            return;
        }
        if(data == null){
            return;
        }
        Intent intent = new Intent(context, WebviewPrivacyActivity.class);
        intent.putExtra("WalletWebViewActivity_intent_data_key", data);
        if (context instanceof Activity) {
            SafeStartActivityUtil.startActivity(context, intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, intent);
        }

    }

    public static void startPrivacyPolicyPageActivity(Context context,WalletWebViewIntentData data) {
        if(context == null){
            return;
        }
        if(data == null){
            return;
        }
        Intent intent = new Intent(context, WebviewPrivacyActivity.class);
        intent.putExtra("WalletWebViewActivity_intent_data_key", data);
        // Always uses a new task with SINGLE_TOP, so if this activity is already on top of its
        // task the intent goes to onNewIntent instead of creating a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivity(context, intent);
    }

}
