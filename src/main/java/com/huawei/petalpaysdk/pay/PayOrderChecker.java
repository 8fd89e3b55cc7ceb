/*
 * Checks merchant order strings before payment and reports each outcome as a Pair of a success
 * flag and a reason. Both public checks reject null or empty input, parse the JSON with Gson into
 * a request object, and pass that object to a private null check. Gson settings differ between the
 * two: plain field names for normal orders, snake_case keys for pre-orders. A null parse result or
 * any parse exception gives false with a short message. Success gives true with an empty message.
 */
package com.huawei.petalpaysdk.pay;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpaysdk.Logger2;
import com.huawei.petalpay.checkout.request.createorder.req.MercOrderApply;
import com.huawei.petalpay.EmptyHolder;

public class PayOrderChecker {

    /**
     * Only tests for null, so a parsed object whose fields are all missing still passes; for
     * example the input "{}" gives true.
     */
    private static Pair<Boolean, String> checkMercOrderApply(MercOrderApply mercOrderApply) {

        if (mercOrderApply == null) {

            Logger2.error("PayOrderStrCheckUtil", "mercOrderApply null", false);

            return new Pair<>(Boolean.valueOf(false),

                    "mercOrderApply null");

        }

        return new Pair<>(Boolean.valueOf(true), "");

    }

    /**
     * Same rule as checkMercOrderApply: only a null parse result fails.
     */
    private static Pair<Boolean, String> checkPreOrderRequest(EmptyHolder preOrderRequest) {

        if (preOrderRequest == null) {

            Logger2.error("PayOrderStrCheckUtil", "preOrderRequest null", false);

            return new Pair<>(Boolean.valueOf(false),

                    "preOrderRequest null");

        }

        return new Pair<>(Boolean.valueOf(true), "");

    }

    /**
     * Order: emptiness first, then parsing, then the null check. Gson returns null for the JSON
     * literal null, which then fails in checkMercOrderApply with "mercOrderApply null".
     */
    public static Pair<Boolean, String> checkOrderStr(String orderStr) {

        if (TextUtils.isEmpty(orderStr)) {

            Logger2.error("PayOrderStrCheckUtil", "orderStr null or empty", false);

            return new Pair<>(Boolean.valueOf(false),

                    "orderStr null or empty");

        }

        // Default Gson, so JSON keys must match the MercOrderApply field names exactly as
        // declared.
        Gson gson = new Gson();

        try {

            MercOrderApply mercOrderApply = gson.fromJson(orderStr, MercOrderApply.class);

            return checkMercOrderApply(mercOrderApply);

        } catch (Exception exception) {

            // Any exception, including malformed JSON, becomes a false result, so callers of these
            // checks never see a throw.
            Logger2.error("PayOrderStrCheckUtil", "error parsing orderStr", false);

            return new Pair<>(Boolean.valueOf(false),

                    "error parsing orderStr");

        }

    }

    /**
     * For an empty input this fails with "preOrderStr null or empty", not the orderStr message
     * used by checkOrderStr.
     */
    public static Pair<Boolean, String> checkPreOrderStr(String orderStr) {

        if (TextUtils.isEmpty(orderStr)) {

            Logger2.error("PayOrderStrCheckUtil", "preOrderStr null or empty", false);

            return new Pair<>(Boolean.valueOf(false),

                    "preOrderStr null or empty");

        }

        // Unlike checkOrderStr, this expects snake_case JSON keys, mapped to the camelCase fields
        // of the pre-order request (held as EmptyHolder, as PreOrderPayActivity does).
        Gson gson = new GsonBuilder()

                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        try {

            EmptyHolder preOrderRequest = gson.fromJson(orderStr, EmptyHolder.class);

            return checkPreOrderRequest(preOrderRequest);

        } catch (Exception exception) {

            // The reason text is the same as in checkOrderStr, so the message alone does not tell
            // which of the two checks failed.
            Logger2.error("PayOrderStrCheckUtil", "error parsing orderStr", false);

            return new Pair<>(Boolean.valueOf(false),

                    "error parsing orderStr");

        }

    }

}
