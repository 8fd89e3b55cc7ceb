/*
 * Keeps an entrust merchant order number for each issuer in NFCPreferences and passes it to the
 * withhold and auto-recharge tasks. Save, read and remove all build the same key by hashing the
 * issuer ID, a request code and a fixed suffix. A value is therefore found only under the same
 * issuer and request code it was saved with. Both start methods read with DEFAULT_CODE, so they
 * see only numbers saved under that code.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.AutoRechargeScheduleTask;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.HwPayWithHoldTask;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

public class HwPayWithHoldUtil {

    /**
     * Request code that both start methods use to build the preference key; UnsubscribePresenter
     * passes the same literal when it cancels auto-recharge.
     */
    public static final String DEFAULT_CODE = "0000";

    public static final int MSG_WITHHOLD_CODE_1 = 4114;

    public static final int MSG_WITHHOLD_CODE_2 = 4115;

    public static final int MSG_WITHHOLD_CODE_3 = 4116;

    public static final int MSG_WITHHOLD_CODE_4 = 4117;

    public static final int MSG_WITHHOLD_CODE_5 = 4118;

    public static final String LOG_TAG = "HwPayWithHoldUtil";

    /**
     * Returns an empty string, not null, when nothing is stored under the key.
     */
    public static String getEntrustMercOrderNo(Context context, String requestCode, String issuerId) {
        NFCPreferences nfcPreferences = NFCPreferences.getInstance(context);
        String prefTag = CommonUtil.hash(issuerId + requestCode + "entrust_merc_orderno");
        return nfcPreferences.getString(prefTag, "");
    }

    public static boolean checkSupportWithhold(PayApi payApi, String paymentScene) {
        // A null PayApi or an empty scene gives false without asking the PayApi.
        if (payApi == null || StringUtil.isEmpty(paymentScene)) {
            return false;
        }
        boolean isSupportWithHold = payApi.isSupportWithhold(paymentScene);
        LogC.i(LOG_TAG, "is supportWithHold: " + isSupportWithHold);
        return isSupportWithHold;
    }

    public static Bundle buildPayBundle(String merchantOrderNo, String paymentScene) {
        // Null arguments are stored as null values under their keys.
        Bundle bundle = new Bundle();
        bundle.putString("merchantOrder", merchantOrderNo);
        bundle.putString("paymentScene", paymentScene);
        return bundle;
    }

    public static void startHwPayWithHoldTask(Activity activity, String issuerId, Handler handler) {
        String requestCode = DEFAULT_CODE;
        // This may be empty if nothing was saved for this issuer under DEFAULT_CODE; the task is
        // started with it anyway.
        String entrustOrderNo = getEntrustMercOrderNo(activity, requestCode, issuerId);
        HwPayWithHoldTask.getInstance(activity).startEntrust(issuerId, entrustOrderNo, handler);
    }

    public static void startAutoRechargeSchedule(Context context, Handler handler, String issuerId) {
        String requestCode = DEFAULT_CODE;
        String entrustOrderNo = getEntrustMercOrderNo(context, requestCode, issuerId);
        AutoRechargeScheduleTask.getInstance().startTask(context, entrustOrderNo, handler, issuerId);
    }

    public static void removeEntrustMercOrderNo(Context context, String requestCode, String issuerId) {
        NFCPreferences nfcPreferences = NFCPreferences.getInstance(context);
        String prefTag = CommonUtil.hash(issuerId + requestCode + "entrust_merc_orderno");
        nfcPreferences.remove(prefTag);
    }

    public static void saveEntrustMercOrderNo(Context context, String requestCode, String entrustMercOrderNo,
        String issuerId) {
        // An empty order number returns early, so a number already stored under this key is kept
        // rather than overwritten; removeEntrustMercOrderNo is the way to clear it.
        if (StringUtil.isEmpty(entrustMercOrderNo, true)) {
            LogC.i(LOG_TAG, "saveHwpayEntrustMercOrderNo, mercOrderNo is null");
            return;
        }
        // The key must be built exactly as in getEntrustMercOrderNo and removeEntrustMercOrderNo;
        // for example, issuerId "A" with code "0000" hashes "A0000entrust_merc_orderno".
        String prefTag = CommonUtil.hash(issuerId + requestCode + "entrust_merc_orderno");
        NFCPreferences.getInstance(context).putString(prefTag, entrustMercOrderNo);
    }
}
