/*
 * Turns the JSON text returned by the developer-sign request into a DeveloperSignResponse.
 * parseSignResponse reads the return code and descriptions first and only on code "0" reads the
 * payload. Named pay-type sets come from entries of the "dics" array through parsePayTypes. The
 * ordered pay-type list comes from "payTypeList" through parsePayTypeList and filterPayTypes. Any
 * JSONException yields a response carrying "client10002" instead.
 */
package com.huawei.pay.server.payapi.impl;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.developersign.DeveloperSignResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeveloperInfoParser {
    public static final String logTag = "DeveloperInfoParser";

    /**
     * Returns the pay types of the first "dics" entry whose "name" equals name and whose "value"
     * is non-empty, for example "4| 17||5" giving {4, 17, 5}. Empty pieces are skipped and the
     * rest are trimmed and parsed with 0 as the default argument. Returns null for a null or empty
     * list, a null name, or no matching entry; later entries with the same name are never read.
     */
    public static Set<Integer> parsePayTypes(JSONArray list, String name) {
        if (list == null || list.length() == 0 || name == null) {
            LogC.info(logTag, "payType list is null or empty.", false);
            return null;
        }

        Set<Integer> payTypes = new HashSet<>();

        for (int i = 0; i < list.length(); i++) {
            JSONObject object = (JSONObject) list.opt(i);
            String object_name = object.optString("name");
            String value = object.optString("value");
            if (name.equals(object_name) && !TextUtils.isEmpty(value)) {
                // The bar is escaped because split takes a regex, where a bare "|" matches the
                // empty string and would split the value into single characters.
                String payTypeValue[] = value.split("\\|");
                for (int j = 0; j < payTypeValue.length; j++) {
                    if (!TextUtils.isEmpty(payTypeValue[j])) {
                        payTypes.add(StringUtil.parseInt(payTypeValue[j].trim(), 0));
                    }
                }
                LogC.info(logTag, name + "--> " + payTypes.toString(), true);
                return payTypes;
            }
        }
        return null;
    }

    /**
     * Keys are display orders and values are pay types, both as strings. Values come out in
     * ascending numeric key order, keeping only types in certTypes. For example {"2":"17",
     * "1":"4", "3":"99"} gives [4, 17], since 99 is not supported.
     */
    public static ArrayList<Integer> filterPayTypes(Map<String, String> hashMap) {
        // Pay types the client supports; others from the server are dropped.
        Set<Integer> certTypes = new HashSet<Integer>() {
            // Needed because the double-brace initializer makes an anonymous HashSet subclass,
            // which is serializable.
            private static final long serialVersionUID = -797366233151751062L;

            {
                add(4);
                add(17);
                add(5);
                add(1);
                add(2);
                add(16);
                add(20);
                add(23);
            }
        };

        ArrayList<String> list = new ArrayList<>(hashMap.keySet());
        ArrayList<Integer> paytypeList = new ArrayList<>();
        // Sorts numerically rather than as text, so "10" follows "9" instead of coming before "2".
        Collections.sort(list, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return (StringUtil.parseInt(o1, 0) - StringUtil.parseInt(o2, 0));
            }
        });

        for (int i = 0; i < list.size(); i++) {
            String payTYpeStr = hashMap.get(list.get(i));
            int payType = StringUtil.parseInt(payTYpeStr.trim(), 0);
            if (certTypes.contains(payType)) {
                paytypeList.add(payType);
            }
        }

        LogC.info(logTag, "payTypeList --> " + paytypeList, false);
        return paytypeList;
    }

    /**
     * Builds a displayOrder-to-payType map from each array element and passes it to
     * filterPayTypes. Missing fields read as "" through optString. If two elements share a
     * displayOrder, the later one overwrites the earlier, so only one of them can appear in the
     * result.
     */
    public static ArrayList<Integer> parsePayTypeList(JSONArray list) {
        if (list == null || list.length() == 0) {
            LogC.info(logTag, "payType list is null or empty.", false);
            return null;
        }

        Map<String, String> hashMap = new HashMap<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject object = (JSONObject) list.opt(i);
            String payType = object.optString("payType");
            String displayOrder = object.optString("displayOrder");
            hashMap.put(displayOrder, payType);
        }

        if (hashMap.size() <= 0) {
            return null;
        }

        return filterPayTypes(hashMap);
    }

    /**
     * A missing "returnCode" or "returnDesc", or a missing "huaweiSDKKey" on success, throws
     * JSONException and so ends in the "client10002" response. "enReturnDesc", "premiumPrice" and
     * the arrays are optional.
     */
    public DeveloperSignResponse parseSignResponse(String responseStr, int payCase) {
        try {
            JSONObject object = new JSONObject(responseStr);
            String returnCode = object.getString("returnCode");
            String returnDesc = object.getString("returnDesc");
            String enReturnDesc = object.optString("enReturnDesc");
            LogC.info(logTag, "dealUserSign parseResult returnCode = " + returnCode + " returnDesc=" + returnDesc + " returnDescEn=" + enReturnDesc, false);
            DeveloperSignResponse response = new DeveloperSignResponse(returnCode, returnDesc, enReturnDesc);
            if ("0".equals(returnCode)) {
                String signedData = object.getString("huaweiSDKKey");
                response.setSignedData(signedData);
                String signature = object.optString("premiumPrice");
                response.setSignature(signature);
                JSONArray dicsArray = object.optJSONArray("dics");
                // Either set is null when "dics" is absent or has no usable entry of that name.
                Set<Integer> keyTypes = parsePayTypes(dicsArray, "SysHidePayTypes");
                response.setKeyTypes(keyTypes);
                Set<Integer> signTypes = parsePayTypes(dicsArray, "SignPayPayTypes");
                response.setSignTypes(signTypes);
                JSONArray payTypeList = object.optJSONArray("payTypeList");
                ArrayList<Integer> listCerts = parsePayTypeList(payTypeList);
                // Certificate ids are set only when at least one supported pay type survives
                // filtering; otherwise the field is not set on the response.
                if (listCerts != null && listCerts.size() > 0) {
                    Set<Integer> uninstallPayTypes = parsePayTypes(dicsArray, "HaltedPTypes4FixedPayment");
                    // Halted pay types are removed only outside pay case 0. The iterator's remove
                    // is used because removing from listCerts inside a for-each loop would throw
                    // ConcurrentModificationException.
                    if (uninstallPayTypes != null && uninstallPayTypes.size() > 0 && payCase != 0) {
                        LogC.info(logTag, "not in default pay case, and need to remove paytypes that not support.", false);
                        Iterator<Integer> iterator = listCerts.iterator();
                        while (iterator.hasNext()) {
                            if (uninstallPayTypes.contains(iterator.next())) {
                                iterator.remove();
                            }
                        }
                    }
                    response.setCertificateIds(listCerts);
                }
            }
            return response;
        } catch (JSONException e) {
            LogC.error(logTag, "dealUserSign error", null, 907118110,
                    LogErrorConstant.buildErrorInfo("DeveloperInfoParser.parseDeveloperSignResponse", "JSONException"), false, true);
            return new DeveloperSignResponse("client10002");
        }
    }
}
