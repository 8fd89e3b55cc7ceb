/*
 * Decides whether a pass type may be used by fetching a JSON array of blocked pass types from a
 * server dictionary item. The fetched list is cached in user preferences, and the cached copy is
 * used when the query fails. A pass type is refused only when it equals an element of that list;
 * every other case allows it.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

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
    public static final String DIC_NAME = "WalletWalletBase";
    public static final String ITEM_NAME = "rsaControlPassType";
    public static final String LOG_TAG = "ControlPassGroupUtil";
    public static final String PASS_TYPE_LIST_KEY = "passTypeList";

    /**
     * Queries the server on each call before checking the list.
     */
    public static boolean isPassTypeAllowed(Context context, String passType) {
        String controlPassTypeList = queryPassTypeList(context);
        boolean result = true;
        LogC.infoWithFlag(LOG_TAG, "passType is " + passType, false);
        if (!isAllowedByControlList(passType, controlPassTypeList)) {
            result = false;
        }
        return result;
    }

    /**
     * Returns false only on an exact string match. For example, with the list ["typeA","typeB"],
     * "typeB" gives false and "typeC" gives true. An empty list, an empty passType or malformed
     * JSON all give true.
     */
    public static boolean isAllowedByControlList(String passType, String controlPassTypeList) {
        if (!TextUtils.isEmpty(controlPassTypeList)) {
            try {
                JSONArray jsonArray = new JSONArray(controlPassTypeList);
                for (int index = 0; index < jsonArray.length(); index++) {
                    String controlPassType = jsonArray.optString(index);
                    if (!TextUtils.isEmpty(passType)) {
                        if (passType.equals(controlPassType)) {
                            LogC.infoWithFlag(LOG_TAG, "isControlPassType passType is " + passType, false);
                            return false;
                        }
                    }
                }
            } catch (JSONException e) {
                LogC.infoWithFlag(LOG_TAG, "isControlPassType JSONException", false);
            }
        }
        return true;
    }

    public static String queryPassTypeList(Context context) {
        QueryDicsRequset requset = new QueryDicsRequset();
        requset.setDicName(DIC_NAME);
        requset.setItemName(ITEM_NAME);
        QueryDicsResponse response = new WiseCloudVirtualCardServer(context, "VirtualCard").queryDics(requset);
        String portalCmdAllowSwitch = "";
        // A null response or a nonzero return code falls back to the cached list, or "" if nothing
        // was cached, and leaves the cache as it is.
        if (response == null || response.returnCode != 0) {
            LogC.infoWithFlag(LOG_TAG, "getQueryDics is returnCode fail", false);
            return UserCenterPreferences.getInstance(context).getString(PASS_TYPE_LIST_KEY, portalCmdAllowSwitch);
        }
        ArrayList<DicItem> dicItems = response.getDicItems();
        // An empty item list overwrites the cache with "", so later failed queries also allow
        // every type.
        if (dicItems == null || dicItems.isEmpty()) {
            LogC.infoWithFlag(LOG_TAG, "getQueryDics is value fail", false);
            UserCenterPreferences.getInstance(context).putString(PASS_TYPE_LIST_KEY, portalCmdAllowSwitch);
            return portalCmdAllowSwitch;
        }
        LogC.infoWithFlag(LOG_TAG, "getQueryDics is value success", false);
        // Only the first dictionary item's value is used and cached.
        portalCmdAllowSwitch = dicItems.get(0).getValue();
        UserCenterPreferences.getInstance(context).putString(PASS_TYPE_LIST_KEY, portalCmdAllowSwitch);
        return portalCmdAllowSwitch;
    }
}
