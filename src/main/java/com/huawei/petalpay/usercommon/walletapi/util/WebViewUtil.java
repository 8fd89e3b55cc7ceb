package com.huawei.petalpay.usercommon.walletapi.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.usercommon.R;

/**
 * Web view jump helper
 */
public class WebViewUtil {

    /**
     * jump to supported card list page
     *
     * @param activity activity
     * @param url url
     * @param requestCode requestCode
     */
    public static void jumpSupportCardListWeb(@NonNull Activity activity, String url, int requestCode) {
        // Takes a request code, so a result can come back to the calling activity.
        PetalWebViewActivityUtil.jumpWebView(activity, url, activity.getResources().
                getString(R.string.petalpay_common_support_bank_list), requestCode);
    }

    /**
     * jump to supported card list page
     *
     * @param context context
     * @param url url
     */
    public static void jumpSupportCardListWeb(@NonNull Context context, String url) {
        // This overload has no request code, so no result is delivered back.
        PetalWebViewActivityUtil.jumpWebView(context, url, context.getResources().
                getString(R.string.petalpay_common_support_bank_list));
    }
}
