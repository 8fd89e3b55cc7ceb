/*
 * Formats coupon counts and validity ranges for display. Each validity builder takes either a
 * server coupon or an unclaimed coupon, shortens both times to their first whitespace-separated
 * token with firstToken, and joins them either with a localized string resource or with " - ". A
 * null context or coupon, or a missing time, gives an empty string.
 */
package com.huawei.wallet.transportationcard.function.coupon.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.coupon.model.UnclaimedCouponInfo;
import com.huawei.wallet.utils.StringUtil;

public class CouponUtil {
    /**
     * Splits on runs of whitespace and keeps the first piece, so "A B" gives "A" and " A" gives
     * the empty first piece. A whitespace-only string splits into no pieces, so the length check
     * returns it unchanged; null or empty input is returned as is.
     */
    public static String firstToken(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return dateTime;
        } else {
            String[] tokens = dateTime.split("\\s+");
            return tokens.length > 0 ? tokens[0] : dateTime;
        }
    }

    /**
     * Counts above 99 show as "99+": 150 gives "99+", 99 gives "99", and zero or negative counts
     * print as they are.
     */
    public static String formatCount(int count) {
        return count > CouponConstant.MAX_DISPLAY_COUNT ? CouponConstant.MAX_DISPLAY_TEXT : String.valueOf(count);
    }

    /**
     * Both times must be present; the separator comes from the transportation_time_during
     * resource, so its text follows the device language.
     */
    public static String buildValidTime(Context context, ServiceCouponInfo entity) {
        if (context != null && entity != null) {
            if (!StringUtil.isEmpty(entity.getEffectiveTime(), true) && !StringUtil.isEmpty(entity.getExpireTime(), true)) {
                return new StringBuilder().append(firstToken(entity.getEffectiveTime())).append(context.getString(R.string.transportation_time_during)).append(firstToken(entity.getExpireTime())).toString();
            }
        }
        return "";
    }

    /**
     * Same output as the ServiceCouponInfo overload, used for coupons not yet claimed.
     */
    public static String buildValidTime(Context context, UnclaimedCouponInfo entity) {
        if (context != null && entity != null) {
            if (!StringUtil.isEmpty(entity.getEffectiveTime(), true) && !StringUtil.isEmpty(entity.getExpireTime(), true)) {
                return new StringBuilder().append(firstToken(entity.getEffectiveTime())).append(context.getString(R.string.transportation_time_during)).append(firstToken(entity.getExpireTime())).toString();
            }
        }
        return "";
    }

    /**
     * Language-independent form: effective "A x" and expire "B y" give "A - B".
     */
    public static String buildValidPeriod(ServiceCouponInfo entity) {
        if (entity != null) {
            if (!StringUtil.isEmpty(entity.getEffectiveTime(), true) && !StringUtil.isEmpty(entity.getExpireTime(), true)) {
                return new StringBuilder().append(firstToken(entity.getEffectiveTime())).append(" - ").append(firstToken(entity.getExpireTime())).toString();
            }
        }
        return "";
    }

    /**
     * Same rule as the ServiceCouponInfo overload, for unclaimed coupons.
     */
    public static String buildValidPeriod(UnclaimedCouponInfo info) {
        if (info != null) {
            if (!StringUtil.isEmpty(info.getEffectiveTime(), true) && !StringUtil.isEmpty(info.getExpireTime(), true)) {
                return new StringBuilder().append(firstToken(info.getEffectiveTime())).append(" - ").append(firstToken(info.getExpireTime())).toString();
            }
        }
        return "";
    }
}
