/*
 * Static helpers for scan-to-pay coupons. They format a coupon amount into a localized string
 * resource and decode a Base64 JSON array into CouponInfo objects, followed by one extra entry
 * from CouponInfo.createNotUseCouponInfo. They also add up the coupons' offset amounts and test
 * whether a list holds no DD01 coupon; no state is shared between calls.
 */
package com.huawei.wallet.bankcard.scanpay.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.scanpay.model.bean.CouponInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CurrencyUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CouponUtil {
    public static final String TAG = "CouponUtil";
    public static final String TYPE_CP01 = "CP01";
    public static final String TYPE_CP02 = "CP02";
    public static final String TYPE_DD01 = "DD01";

    /**
     * An empty currency or CNY selects the CNY resource with the bare formatted amount. Any other
     * currency wraps the amount with CurrencyUtil first and uses the other resource; both branches
     * format the amount by currencyCode.
     */
    public static String getCouponDescription(long amount, String currencyCode, String currency) {
        if (TextUtils.isEmpty(currency) || TextUtils.equals("CNY", currency)) {
            return String.format(Locale.ENGLISH, BaseCommonContext.getContext().getResources().getString(R.string.bankcard_cup_qr_code_coupon_cny), new Object[]{MoneyUtils.formatAmount(String.valueOf(amount), currencyCode)});
        }
        return String.format(Locale.ENGLISH, BaseCommonContext.getContext().getResources().getString(R.string.bankcard_cup_qr_code_coupon_no_cny), new Object[]{CurrencyUtil.formatCurrency(BaseCommonContext.getContext(), MoneyUtils.formatAmount(String.valueOf(amount), currencyCode), currency, false)});
    }

    /**
     * Never returns null and never throws the caught errors: empty input, bad Base64 or bad JSON
     * give an empty list and a log line. A JSON error partway keeps the coupons parsed before it,
     * without the trailing entry.
     */
    public static ArrayList<CouponInfo> parseCouponInfos(String couponInfoStr) {
        ArrayList<CouponInfo> couponInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(couponInfoStr)) {
            try {
                JSONArray couponInfosJsonArray = new JSONArray(new String(Base64Util.decode(couponInfoStr), StandardCharsets.UTF_8));
                if (couponInfosJsonArray.length() > 0) {
                    for (int i = 0; i < couponInfosJsonArray.length(); i++) {
                        couponInfoList.add(new Gson().fromJson(couponInfosJsonArray.optJSONObject(i).toString(), CouponInfo.class));
                    }
                    // Added only when the array held at least one coupon, so an empty array yields
                    // an empty list and a non-empty result ends with this entry.
                    couponInfoList.add(CouponInfo.createNotUseCouponInfo());
                }
            } catch (JsonSyntaxException | JSONException e) {
                LogC.error(TAG, "getCouponInfos json error", false);
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "getCouponInfos base64 decode error", false);
            }
        }
        return couponInfoList;
    }

    public static long sumCouponAmount(ArrayList<CouponInfo> couponInfoList) {
        if (Util.isEmpty(couponInfoList)) {
            return 0;
        }
        long totalAmount = 0;
        Iterator<CouponInfo> it = couponInfoList.iterator();
        while (it.hasNext()) {
            // Two coupons whose offstAmt parse to 100 and 250 give a total of 350.
            long offstAmt = MoneyUtils.parseAmount(it.next().getOffstAmt());
            totalAmount += offstAmt;
        }
        return totalAmount;
    }

    /**
     * Returns false for a null or empty list, otherwise true unless some entry has type DD01,
     * stopping at the first one; [CP01, CP02] gives true, [CP01, DD01] false.
     */
    public static boolean hasOnlyNonDiscountCoupons(ArrayList<CouponInfo> couponInfoList) {
        if (Util.isEmpty(couponInfoList)) {
            return false;
        }
        boolean hasOnlyNonDiscountCoupons = true;
        Iterator<CouponInfo> it = couponInfoList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (TextUtils.equals("DD01", it.next().getType())) {
                hasOnlyNonDiscountCoupons = false;
                break;
            }
        }
        return hasOnlyNonDiscountCoupons;
    }
}
