/*
 * Decides whether a pass type appears in a list held in a server dictionary. getPassTypeList sends
 * a queryDics request for one dictionary item, stores the first returned value in user preferences
 * under passTypeList, clears that value when the dictionary comes back empty, and falls back to
 * the stored value when the response is null or has a non-zero return code. The two-argument
 * isControlPassType reads the list as a JSON array of strings. It returns false when the pass type
 * is listed and true otherwise, including for an empty list, unparsable JSON or an empty pass
 * type. The Context overload issues a fresh query on every call.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RSAControlUtil {

    /**
     * 存储查询字典的键
     */
    public static final String CONTROL_PASSTYPE_LIST = "passTypeList";

    /**
     * RSA控制的群组
     */
    private static String getPassTypeList(Context context) {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName("WalletWalletBase");
        queryDicsRequset.setItemName("rsaControlPassType");
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, "VirtualCard");
        String passTypeList = "";
        QueryDicsResponse dicsResponse = server.queryDics(queryDicsRequset);
        // Only a non-null response with returnCode 0 refreshes the stored value; any other
        // response leaves it as it is and reads it back.
        if (dicsResponse != null && dicsResponse.returnCode == 0) {
            ArrayList<DicItem> dicItems = dicsResponse.getDicItems();
            if (dicItems != null && !dicItems.isEmpty()) {
                LogC.i("ControlPassGroupUtil", "getQueryDics is value success", false);
                // Only the first dictionary item is used; any further items are ignored.
                passTypeList = dicItems.get(0).getValue();
                userCenterPreferences.setValue(CONTROL_PASSTYPE_LIST, passTypeList);
            } else {
                LogC.i("ControlPassGroupUtil", "getQueryDics is value fail", false);
                // Clearing the stored list means later failed queries fall back to an empty list,
                // which makes every type uncontrolled.
                userCenterPreferences.setValue(CONTROL_PASSTYPE_LIST, "");
            }
        } else {
            LogC.i("ControlPassGroupUtil", "getQueryDics is returnCode fail", false);
            passTypeList = userCenterPreferences.getValue(CONTROL_PASSTYPE_LIST, "");
        }
        return passTypeList;
    }

    /**
     * 是否是需要控制的类型
     * {
     * 需要控制，返回false
     * 无需控制，返回true
     * }
     */
    public static boolean isControlPassType(Context context, String passType) {
        String passTypeList = getPassTypeList(context);
        LogC.i("ControlPassGroupUtil", "passType is " + passType, false);
        return isControlPassType(passType, passTypeList);
    }

    public static boolean isControlPassType(String passType, String passTypeList) {
        if (!TextUtils.isEmpty(passTypeList)) {
            try {
                JSONArray passTypeListArray = new JSONArray(passTypeList);
                for (int i = 0; i < passTypeListArray.length(); i++) {
                    // optString turns non-string elements into text, so a number 5 in the array
                    // matches the pass type "5".
                    String passTypeFilter = passTypeListArray.optString(i);
                    // For list ["a","b"], pass type "a" returns false and "c" returns true.
                    if (!TextUtils.isEmpty(passType) && passType.equals(passTypeFilter)) {
                        LogC.i("ControlPassGroupUtil", "isControlPassType passType is " + passType, false);
                        return false;
                    }
                }
            } catch (JSONException e) {
                // A list that is not a JSON array lands here and the method falls through to
                // return true.
                LogC.i("ControlPassGroupUtil", "isControlPassType JSONException", false);
            }
        }
        return true;
    }
}
