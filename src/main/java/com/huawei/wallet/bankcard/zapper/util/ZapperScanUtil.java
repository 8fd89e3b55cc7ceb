/*
 * Helpers for the Zapper scan-to-pay entry: recognise Zapper QR URLs, check whether the business
 * is supported, open the pay screen or a not-supported result screen, and format timestamps.
 */
package com.huawei.wallet.bankcard.zapper.util;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.zapper.view.impl.ZapperScanPayActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class ZapperScanUtil {
    private ZapperScanUtil() {
    }

    public static boolean isZapperCode(String qrCodeScanResult) {
        return Pattern.compile("^https?:\\/\\/(zapper\\.com|\\d+.zap.pe).*").matcher(qrCodeScanResult).matches();
    }

    public static void showNotSupportZapperScan(Context context) {
        SafeIntent intent = new SafeIntent(new Intent(context, QrcodePayResultActivity.class));
        // The result screen reads these extras; the Zapper marker is sent with resultCode -1.
        intent.putExtra("mark", true);
        intent.putExtra("zapperQrCode", "Zapper");
        intent.putExtra("resultCode", -1);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public static void jumpToZapperScanActivity(Context context, String qrcodeResult) {
        SafeIntent intent = new SafeIntent(new Intent(context, ZapperScanPayActivity.class));
        // The raw scanned string travels under the extra key code.
        intent.putExtra("code", qrcodeResult);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public static boolean isSupportZapperScan(Context context) {
        if (context == null) {
            LogC.i("ZapperScanUtil", "isSupportZapperScan: context is null", false);
            return false;
        }
        boolean support = SupportBusinessManager.getInstance(context).isSuuportZapper();
        LogC.i("ZapperScanUtil", "isSupportZapperScan:" + support, false);
        return support;
    }

    public static String timeStamp2Date(long timestampString) {
        // Takes epoch milliseconds and formats them in the device's default time zone; for
        // example, 0 gives 1970-01-01 00:00:00 when that zone is UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestampString));
    }
}
