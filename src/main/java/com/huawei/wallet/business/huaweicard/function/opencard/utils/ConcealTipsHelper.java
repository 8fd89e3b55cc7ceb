/*
 * Fills a text view with a tip built from a dictionary template and the bank name. loadConcealTips
 * runs showTips on a pool thread, where the text is formatted. updateTipsView then posts the
 * result to the activity's UI thread, where the view shows the text or is hidden when the text is
 * empty.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class ConcealTipsHelper {

    public static final String TAG = "ConcealTpsHelper";

    /**
     * Full-width comma passed to the template as the second format argument.
     */
    public static final String SEPARATOR = "，";

    public TextView textView;

    public Activity activity;

    public ConcealTipsHelper(TextView textView, Activity activity) {
        this.textView = textView;
        this.activity = activity;
    }

    @Deprecated
    public void loadConcealTips(final String bankBuyId) {
        ThreadPoolFactory.executeByType(10010, TAG, "initConcealTips",
                (WalletRunnable) () -> showTips(bankBuyId));
    }

    public final void showTips(String bankBuyId) {
        String tipsTemplate = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic",
                "conceal_bank_tips", "language", "default");

        // An empty template leaves the view untouched. A JsonSyntaxException while getting the
        // bank name leaves tips null, which updateTipsView turns into a hidden view.
        if (!TextUtils.isEmpty(tipsTemplate)) {
            String tips = null;
            try {
                tips = String.format(tipsTemplate, HuaweiCardUiUtil.getBankName(activity,
                        bankBuyId), SEPARATOR);
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "json error", false);
            }
            updateTipsView(tips);
        }
    }

    public final void updateTipsView(final String tips) {
        // TextView calls must run on the UI thread, and showTips is reached from a background
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(tips)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(tips);
                }
            }
        });
    }
}
