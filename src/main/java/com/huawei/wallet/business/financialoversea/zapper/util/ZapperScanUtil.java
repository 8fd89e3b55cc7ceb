/*
 * Assorted helpers for the Zapper scan-and-pay flow. They cover adding money amounts, checking
 * whether the business supports Zapper and starting the scan-pay activity with a scanned code.
 * They also format timestamps and show an icon tinted white in dark theme.
 */
package com.huawei.wallet.business.financialoversea.zapper.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialoversea.zapper.view.impl.ZapperScanPayActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ZapperScanUtil {

    public static final String TAG = "ZapperScanUtil";

    // 增加金额
    public static String addAmounts(String amountFen1, String amountFen2) {
        // The sum is taken in whole fen as longs and converted back once, so the two amounts are
        // added as integers rather than as decimal strings.
        String result = MoneyUtils.fenToYuan(String.valueOf(MoneyUtils.yuanToFenLong(amountFen1) +
                MoneyUtils.yuanToFenLong(amountFen2)));
        return result;
    }

    // 增加金额,传入分
    public static String addAmountStrings(String amount1, String amount2) {
        // Each fen input is first turned into yuan because addAmounts expects yuan; addAmounts
        // then converts back to fen, adds, and returns the total in yuan.
        String result = addAmounts(MoneyUtils.fenToYuan(amount1),MoneyUtils.fenToYuan(amount2));
        return result;
    }

    /**
     * whether support zapper pay scan code
     *
     * @param context Context
     * @return is support zapper pay scan code
     */
    public static boolean isSupportZapperScan(Context context) {
        // A null context counts as unsupported instead of querying SupportBusinessManager.
        if (context == null) {
            LogC.info(TAG, "isSupportZapperScan: context is null", false);
            return false;
        }
        SupportBusinessManager instance = SupportBusinessManager.getInstance(context);
        boolean isSupported = instance.isZapperSupported();
        LogC.info(TAG, "isSupportZapperScan:" + isSupported, false);

        return isSupported;
    }

    public static void startScanPay(Context context, String code) {
        SafeIntent intent = new SafeIntent(new Intent(context, ZapperScanPayActivity.class));
        // The scanned code travels to ZapperScanPayActivity under the "code" extra.
        intent.putExtra("code", code);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * 格式化时间戳为 yyyy-MM-dd HH:mm:ss
     *
     * @param timestamp 毫秒时间戳
     * @return 格式化后的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long timestamp) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // A new formatter is built per call; it uses the device's default locale and time zone, so
        // timestamp 0 prints as 1970-01-01 00:00:00 only on a UTC device.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static void setTintedImage(Context context, ImageView imageView, @DrawableRes int resId) {
        if (BaseActionBarUtil.isDarkTheme(context)) {
            // mutate() gives this drawable its own state, so the white tint does not spread to
            // other users of the same resource.
            Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(resId).mutate());
            DrawableCompat.setTint(drawable, Color.WHITE);
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(resId);
        }
    }
}
