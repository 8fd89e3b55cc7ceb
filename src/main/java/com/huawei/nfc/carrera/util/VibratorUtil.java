/*
 * Starts or stops device vibration through the system vibrator service, and logs a message in
 * place of the call when the service is unavailable.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.os.Vibrator;

import com.huawei.wallet.commonbase.log.LogC;

public final class VibratorUtil {
    public static void cancelVibrate(Context context) {
        // "vibrator" is the value of Context.VIBRATOR_SERVICE; a null result means no service, so
        // the cancel is skipped.
        Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
        if (vibrator == null) {
            LogC.logMessage("VibratorUtil", "vibrate. vib is null.");
        } else {
            vibrator.cancel();
        }
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
        if (vibrator == null) {
            LogC.logMessage("VibratorUtil", "vibrate. vib is null.");
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
