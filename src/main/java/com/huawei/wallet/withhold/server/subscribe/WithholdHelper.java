/*
 * Provides static utilities for the withhold code: copying lists, comparing order times in the
 * slash format that WithholdMerchantBean stores, and building query parameters from the signed-in
 * account.
 */
package com.huawei.wallet.withhold.server.subscribe;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WithholdHelper {
    private static final String TAG = WithholdHelper.class.getSimpleName();

    /**
     * Appends each element of the source to the destination in order; if either list is null,
     * nothing happens.
     */
    public static <T> void copyDataList(List<T> sourceList, List<T> distinationList) {
        if (!(sourceList == null || distinationList == null)) {
            for (int i = 0; i < sourceList.size(); i++) {
                distinationList.add(sourceList.get(i));
            }
        }
    }

    /**
     * Returns true only when t1 is strictly later than t2; equal times or an unparsable string
     * give false. Both strings must match "yyyy/MM/dd HH:mm:ss", so dashed times need normalising
     * first.
     */
    public static boolean isTimeCompareBig(String t1Str, String t2Str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date t1 = simpleDateFormat.parse(t1Str);
            Date t2 = simpleDateFormat.parse(t2Str);
            if (t1.getTime() > t2.getTime()) {
                return true;
            }
        } catch (ParseException p) {
            LogC.e(TAG, "WithholdUtil : timeCompare() ParseException", false);
        }
        return false;
    }

    public static SubscribeParamsBase createSubscribeQueryParams() {
        SubscribeParamsBase params = new SubscribeParamsBase();
        // The user id comes from AccountManager and the full account info from PayAccountManager.
        // If that lookup returns null, the returned params are empty except for the default wallet
        // app id.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(userId);
        if (accountInfo != null) {
            params.setUserId(userId);
            params.setDeviceParamsID(accountInfo.getDeviceId());
            params.setRequestId(Util.generateRequestID());
            params.setSt(accountInfo.getServiceToken());
            // Concatenation with "" turns the numeric site id into a String.
            params.setStSite("" + accountInfo.getSiteId());
        } else {
            LogC.e(TAG, "WithholdUtil : createSubscribeQueryParams() accountInfo is null", false);
        }
        return params;
    }
}
