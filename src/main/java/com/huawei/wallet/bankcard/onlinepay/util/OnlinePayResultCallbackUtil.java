/*
 * Builds the Bundles and the Intent handed back when online payment ends: an error bundle, a
 * result bundle that can nest it, and a cancel Intent.
 */
package com.huawei.wallet.bankcard.onlinepay.util;

import android.content.Intent;
import android.os.Bundle;

public class OnlinePayResultCallbackUtil
{
    public static final String TAG = "OnlinePayResultCallback";

    public static Bundle buildErrorBundle(int paramInt, String paramString)
    {
        Bundle localBundle = new Bundle();
        localBundle.putInt("pay_result_error_code", paramInt);
        localBundle.putString("pay_result_error_msg", paramString);
        return localBundle;
    }

    public static Bundle buildResultBundle(int paramInt, Bundle paramBundle)
    {
        Bundle localBundle = new Bundle();
        localBundle.putInt("pay_result_code", paramInt);
        // A code of 0 carries only pay_result_code. Any other code also nests the given bundle
        // under pay_result_str, e.g. code 1 together with a bundle from buildErrorBundle.
        if (paramInt != 0)
            localBundle.putBundle("pay_result_str", paramBundle);
        return localBundle;
    }

    public static Intent buildCancelIntent(String paramString1, String paramString2)
    {
        // The error code and message are only logged; the returned Intent carries just pay_result
        // = "cancel".
        LogOnlinePay.logVerbose("OnlinePayResultCallback", "onlinePayCancel errorCode is " + paramString1 + " and errorMsg is" + paramString2);
        Intent localIntent = new Intent();
        localIntent.putExtra("pay_result", "cancel");
        return localIntent;
    }
}
