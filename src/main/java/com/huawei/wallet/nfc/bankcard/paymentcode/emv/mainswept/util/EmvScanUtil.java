/*
 * Decides whether the EMV scan flow is offered and opens its two screens. isEmvScanSupported
 * returns false for a null context or when AccountComonUtil reports the account is not domestic.
 * Otherwise it returns SupportBusinessManager's EMV scan flag. Both start methods wrap an explicit
 * Intent in SafeIntent and launch it through SafeStartActivityUtil.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.util;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.ui.EmvScanHandleActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public final class EmvScanUtil {
    public static final String TAG = "EmvScanUtil";

    /**
     * is emv scan show
     *
     * @param context Context
     * @return true:emv qrcode, false: default qrcode
     */
    public static boolean isEmvScanSupported(Context context) {
        boolean isEmvScan = false;
        // The null check runs before the region check, so a missing context never reaches the
        // account or business lookups.
        if (context == null) {
            LogC.i(TAG, "isShowEMVScan: context is null", false);
            return isEmvScan;
        }
        if (!AccountComonUtil.isDomestic()) {
            LogC.i(TAG, "isShowEMVScan: oversea", false);
            return isEmvScan;
        }

        isEmvScan = SupportBusinessManager.getInstance(context).isEmvCodeScanSupported();
        LogC.i(TAG, "isSupportEMVScan:" + isEmvScan, false);
        return isEmvScan;
    }

    /**
     * start emv scan handle activity
     *
     * @param context     Context
     * @param qrcodeMode  qrcode mode
     * @param qrcodeValue qrcode string
     */
    public static void startEmvScanHandleActivity(Context context, String qrcodeMode, String qrcodeValue) {
        // The QR mode and the raw scanned string are passed as string extras under "qrcode_mode"
        // and "qrcode_result".
        SafeIntent intent = new SafeIntent(new Intent(context, EmvScanHandleActivity.class));
        intent.putExtra("qrcode_mode", qrcodeMode);
        intent.putExtra("qrcode_result", qrcodeValue);
        SafeStartActivityUtil.safeStartActivity(context, intent);
    }

    /**
     * start emv qrcode pay result page
     *
     * @param context Context
     */
    public static void startEmvQrcodePayResult(Context context) {
        // No failure path exists here. The result page is always opened with the same fixed
        // extras, tagged "EMV", with resultCode -1 marking success.
        SafeIntent intent = new SafeIntent(new Intent(context, QrcodePayResultActivity.class));
        intent.putExtra("mark", true);
        intent.putExtra("emvQrCode", "EMV");

        //success
        intent.putExtra("resultCode", -1);
        SafeStartActivityUtil.safeStartActivity(context, intent);
    }
}
