/*
 * Extracts the settlement entry from a product's reserved JSON into the key and value inherited
 * from ExtInfo. buildData parses the string, scans the "reserved" array and returns this object so
 * that calls can be chained.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class DepositProductReserved extends ExtInfo {
    private static final long serialVersionUID = 201910091809L;

    /**
     * 解析产品扩展字段
     *
     * @param json 待解析字符串
     * @return 返回 本类
     */
    public DepositProductReserved buildData(String json) {
        // Null or empty input is logged, and key and value are left untouched.
        if (TextUtils.isEmpty(json)) {
            LogPayChange.logWarn("DepositProductReserved", "buildData json is empty ", false);
            return this;
        }
        try {
            JSONObject rootObject = new JSONObject(json);
            // A missing "reserved" entry is not an error; the object comes back unchanged.
            if (rootObject.has("reserved")) {
                JSONArray reservedArray = rootObject.getJSONArray("reserved");
                if (reservedArray != null) {
                    int i = 0;
                    // Every element is checked, so if several items have the key "settlement", the
                    // last one wins. For example, matches at indexes 0 and 2 leave the value from
                    // index 2.
                    while (i < reservedArray.length()) {
                        JSONObject item = reservedArray.getJSONObject(i);
                        if (TextUtils.equals(item.getString("key"), "settlement")) {
                            LogPayChange.logWarn("DepositProductReserved", "data has settlement", false);
                            setKey(item.getString("key"));
                            setValue(item.getString("value"));
                        }
                        i++;
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, a non-object element, or an item without "key" stops the scan.
            // Values set before the failure stay set; an item with "key" but no "value" leaves the
            // key set and the value from before.
            LogPayChange.logDebugPair("DepositProductReserved", "Hit JSONException while buildData", false);
        }
        return this;
    }
}
