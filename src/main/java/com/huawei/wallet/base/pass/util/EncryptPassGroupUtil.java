/*
 * Tells whether a pass group is on the picture-encryption list. The list is the picEncryptByPass
 * item of the WalletWalletBase dictionary, fetched synchronously through PortDicsManager and
 * expected as a JSON array of group names. isEncryptPassGroup returns false for a null or empty
 * passGroup, for empty or unparsable list text, and when no name matches exactly.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EncryptPassGroupUtil {
    public static String getQueryDics(Context ctx) {
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName("WalletWalletBase");
        queryDicsRequest.setItemName("picEncryptByPass");
        return PortDicsManager.getInstance(ctx).syncQueryDics(queryDicsRequest);
    }

    /**
     * isEncryptPassGroup
     *
     * @return whether the pass group is in the picture encrypt group list
     */
    public static boolean isEncryptPassGroup(Context ctx, String passGroup) {
        String controlPassGroupList = getQueryDics(ctx);
        List<String> picEncryptGroupList = new ArrayList<>();
        if (!TextUtils.isEmpty(controlPassGroupList)) {
            try {
                // optString turns each element into a string, so ["g1",2] gives "g1" and "2". If
                // the whole text fails to parse, the exception is caught and the result is false.
                JSONArray jsonArr = new JSONArray(controlPassGroupList);
                for (int i = 0; i < jsonArr.length(); i++) {
                    picEncryptGroupList.add(jsonArr.optString(i));
                }
                for (String group : picEncryptGroupList) {
                    if ((!TextUtils.isEmpty(passGroup))
                        && (passGroup.equals(group))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                LogC.i("EncryptPassGroupUtil", "isEncryptPassGroup JSONException", false);
            }
        }
        return false;
    }
}
