/*
 * Static entry points for the card feature. They start the add-account flow, open the detail,
 * verify and cashier activities, and delegate card-list queries to PrivaTraCardManager and
 * BlueCardDataManager. dealWithPrivaTraPayCode filters a scanned string by prefix and by business
 * support before it opens the cashier.
 */
package com.huawei.wallet.bankcard.privatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.privatra.model.BlueCardDataManager;
import com.huawei.wallet.bankcard.privatra.model.PrivaTraCardManager;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountVerifyActivity;
import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraCardDetailActivity;
import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraScanPayCodeCashierActivity;
import com.huawei.wallet.bankcard.privatra.view.listener.BlueAccountAddListener;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class PrivaTraService {
    public static void addBlueAccount(Activity activity) {
        // A null activity is ignored; otherwise the listener runs as if clicked, with no view.
        if (activity != null) {
            new BlueAccountAddListener(activity).onClick(null);
        }
    }

    public static void openPrivaTraCardDetailActivity(Context context, String str) {
        PrivaTraCardDetailActivity.startActivity(context, str);
    }

    public static List<CardViewBean> getPrivaTraCards() {
        // Same as calling getPrivaTraCards(false).
        return getPrivaTraCards(false);
    }

    public static List<PrivaTraCardInfo> getCardList() {
        return PrivaTraCardManager.getCardList();
    }

    public static void openBlueAccountVerifyActivity(Context context) {
        Intent intent = new Intent(context, BlueAccountVerifyActivity.class);
        // CLEAR_TOP closes any activities above an existing BlueAccountVerifyActivity in the task
        // rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public static void openBlueAccountVerifyActivity(Context context, PrivaTraCardInfo privaTraCardInfo) {
        BlueAccountVerifyActivity.startActivity(context, privaTraCardInfo);
    }

    /**
     * The flag is passed unchanged to BlueCardDataManager.
     */
    public static List<CardViewBean> getPrivaTraCards(boolean z) {
        return BlueCardDataManager.getPrivaTraCards(z);
    }

    public static boolean dealWithPrivaTraPayCode(String str) {
        // Returns true only when the string is non-empty, starts with the go.privatra prefix, and
        // blue accounts are supported. For example, "" or any other URL returns false and opens
        // nothing.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!str.startsWith("https://go.privatra")) {
            return false;
        }
        if (!SupportBusinessManager.getInstance(BaseCommonContext.getApplication()).isSupportBlueAccount()) {
            return false;
        }
        // Started from the application context rather than a caller's activity.
        PrivaTraScanPayCodeCashierActivity.startActivity(BaseCommonContext.getApplication(), str);
        return true;
    }
}
