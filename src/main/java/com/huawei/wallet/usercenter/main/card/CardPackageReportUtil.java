package com.huawei.wallet.usercenter.main.card;

import android.content.Context;

import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.util.WalletReportUtil;

/**
 * Card package BI events with the package's common parameters.
 */
public class CardPackageReportUtil {
    public static void reportBiEvent(Context context, String eventId) {
        WalletReportUtil.onBIEvent(eventId, CardPackageReportUtils.buildCommonParams(context));
    }
}
