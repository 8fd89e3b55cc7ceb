/*
 * Tells whether a pass group is on the picEncryptByPass list, a JSON array of group names kept in
 * the WalletWalletBase server dictionary. The request object only carries the dictionary and item
 * names into GetDicUtil.getDicItem.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EncryptPassGroupUtil {
    public static final String TAG = "EncryptPassGroupUtil";

    public static String getEncryptPassGroupConfig(Context context) {
        QueryDicsRequset defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("WalletWalletBase");
        defaultQueryDicsRequest.setItemName("picEncryptByPass");
        return GetDicUtil.getDicItem(defaultQueryDicsRequest.getDicName(), defaultQueryDicsRequest.getItemName());
    }

    public static boolean isEncryptPassGroup(Context context, String passGroup) {
        String encryptPassGroupConfig = getEncryptPassGroupConfig(context);
        List<String> passGroupList = new ArrayList<>();
        // An empty config, a malformed array or an empty passGroup each give false; matching is
        // exact and case-sensitive.
        if (!TextUtils.isEmpty(encryptPassGroupConfig)) {
            try {
                JSONArray groupArray = new JSONArray(encryptPassGroupConfig);
                for (int i = 0; i < groupArray.length(); i++) {
                    // optString yields the string form of each element, or an empty string for a
                    // missing one, so non-string entries are compared as text.
                    passGroupList.add(groupArray.optString(i));
                }
                for (String encryptPassGroup : passGroupList) {
                    if (!TextUtils.isEmpty(passGroup) && passGroup.equals(encryptPassGroup)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                LogC.info(TAG, "isEncryptPassGroup JSONException", false);
            }
        }
        return false;
    }
}
