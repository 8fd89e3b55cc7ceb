/*
 * Turns a card-server JSON reply into a list of ServiceCouponInfo objects, all kept in one final
 * list. parseJson empties the list, checks that returnCode is zero and that a coupons array is
 * present, then maps each object element through Gson and appends it. getCoupons hands out that
 * same live list, so callers see it change on every later parse. A parse failure is logged, and
 * whatever was added before it stays in the list.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributeActivityCouponResponse extends CardServerBaseResponse {

    public static final int ERROR_CODE_11113021 = 11113021;

    public static final int ERROR_CODE_11113022 = 11113022;

    public static final int ERROR_CODE_11113025 = 11113025;

    public static final String LOG_TAG = "DistributeActivityCouponResponse";

    /**
     * Final, so this list instance is never replaced; parseJson refills it in place.
     */
    public final List<ServiceCouponInfo> coupons = new ArrayList<>();

    public List<ServiceCouponInfo> getCoupons() {
        return coupons;
    }

    /**
     * jsonObject中的String解析成Bean类型
     */
    public void parseJson(JSONObject jsonObject) {
        // Cleared before any check, so a null input or a rejected reply leaves an empty list
        // rather than coupons from an earlier call.
        coupons.clear();
        if (null == jsonObject) {
            return;
        }

        try {
            // getInt throws JSONException when returnCode is absent or not numeric, which lands in
            // the catch below with the list still empty.
            int returnCode = jsonObject.getInt("returnCode");
            if (0 != returnCode) {
                return;
            }

            if (!jsonObject.has("coupons")) {
                return;
            }

            // optJSONArray gives null when coupons holds a non-array value, so that case also
            // yields no coupons.
            JSONArray couponArray = jsonObject.optJSONArray("coupons");
            if (null != couponArray) {
                Gson gson = new Gson();
                for (int i = 0; i < couponArray.length(); i++) {
                    // Elements that are not objects come back null from optJSONObject and are
                    // skipped, so an array like [{...}, 5, {...}] yields two coupons.
                    JSONObject couponObject = couponArray.optJSONObject(i);
                    if (null != couponObject) {
                        // If Gson rejects an element, the loop stops there; with three elements
                        // and the second malformed, only the first stays in the list.
                        ServiceCouponInfo serviceCoupon =
                                gson.fromJson(String.valueOf(couponObject),
                                        ServiceCouponInfo.class);
                        coupons.add(serviceCoupon);
                    }
                }
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "parseJson, JSONException");
        } catch (JsonSyntaxException e) {
            LogC.e(LOG_TAG, "parseJson, JsonSyntaxException");
        } catch (ClassCastException e) {
            LogC.e(LOG_TAG, "parseJson, ClassCastException");
        }
    }
}
