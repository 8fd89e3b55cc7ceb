/*
 * Helpers for card-detail screens. One copies the platform action bar's title text paint and back
 * icon onto custom views. The other opens a web page in the wallet's web view activity with back
 * navigation enabled.
 */
package com.huawei.wallet.business.financialoversea.zapper.util;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

public final class ZapperCardDetailUtil {
    public static final String TAG = "ZapperCardDetailUtil";

    public static final String ACTION_BAR_TITLE_ID_NAME = "action_bar_title";

    public static final String UP_ID_NAME = "up";

    /**
     * set the action bar title and back ground
     *
     * @param activity  context
     * @param cardName  the card name TextView
     * @param returnBtn the back ImageView
     */
    public static void copyActionBarStyle(Activity activity, TextView cardName, ImageView returnBtn) {
        // The framework ids are looked up by name in the "android" package; getIdentifier returns
        // 0 when a name is absent, and that case skips the copy.
        int titleId = Resources.getSystem().getIdentifier(ACTION_BAR_TITLE_ID_NAME, "id", "android");
        if (titleId != 0) {
            TextView actionBarTitle = activity.findViewById(titleId);
            if (actionBarTitle != null) {
                // Only the Paint is copied, so the card name takes the title's text size, color
                // and typeface but keeps its own text.
                cardName.getPaint().set(actionBarTitle.getPaint());
            }
        }

        int upId = Resources.getSystem().getIdentifier(UP_ID_NAME, "id", "android");
        if (upId != 0) {
            ImageView actionBarBack = activity.findViewById(upId);
            // The back icon is reused only when the view exists and has a drawable; otherwise
            // returnBtn keeps its current image.
            if (actionBarBack != null && actionBarBack.getDrawable() != null) {
                returnBtn.setImageDrawable(actionBarBack.getDrawable());
            }
        }
    }

    /**
     * jump to the tip page
     *
     * @param context context
     * @param title   tip page title
     * @param url     tip page url
     */
    public static void jumpToWebActivity(Activity context, String title, String url) {
        // A null activity is logged and ignored, so nothing is launched.
        if (context == null) {
            LogC.warn(TAG, " jumpToWebActivity mContext is null ", false);
            return;
        }
        LogC.info(TAG, "jumpToWebActivity", false);

        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setTitle(title);
        data.setCanGoBack(true);
        // The dictionary name is a fixed value here, the same for every page opened through this
        // helper.
        data.setDicName("BankCard_CommonBusiness");

        WalletWebViewActivity.launchWalletWebView(context, data);
    }
}
