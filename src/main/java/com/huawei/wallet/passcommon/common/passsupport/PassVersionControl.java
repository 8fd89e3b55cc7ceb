/*
 * Looks up a dictionary item through GetDicUtil and reports whether a pass group is enabled for
 * the running app build. The item is read as a JSON array of objects, each with passGroup and
 * versionCode strings. The method returns true at the first object that names the group and whose
 * versionCode is at most the app's version code. It returns false when the item is empty,
 * unparsable or has no such object.
 */
package com.huawei.wallet.passcommon.common.passsupport;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassVersionControl {
    public static final String DIC_NAME = "WalletWalletBase";

    public static final String ITEM_NAME = "controlPassGroup";

    public static final String KEY_PASS_GROUP = "passGroup";

    public static final String KEY_VERSION_CODE = "versionCode";

    public static final String TAG = "PassVersionControl";

    /**
     * Returns true when the dictionary lists the pass group and the app version code reaches the required one.
     */
    public static boolean isControlPassGroup(Context mContext, String passGroup) {
        // The request only carries the dictionary and item names, which are read straight back for
        // the lookup call.
        QueryDicsRequset requset = new DefaultQueryDicsRequest();
        requset.setDicName(DIC_NAME);
        requset.setItemName(ITEM_NAME);
        String dicResult = GetDicUtil.getDicDataSync(requset.getDicName(), requset.getItemName());
        List<JSONObject> jsonList = new ArrayList();
        if (!TextUtils.isEmpty(dicResult)) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(dicResult);
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "isControlPassGroup JSONException", false);
                // A malformed item becomes an empty array, so the loops do nothing and the method
                // returns false.
                jsonArray = new JSONArray();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonList.add(jsonArray.optJSONObject(i));
            }
            for (JSONObject jsonObject : jsonList) {
                // Errors are caught per object, so an object that lacks a key or holds a
                // non-numeric versionCode is skipped and later objects are still checked.
                try {
                    String group = jsonObject.getString(KEY_PASS_GROUP);
                    String mVersion = jsonObject.getString(KEY_VERSION_CODE);
                    LogC.infoWithFlag(TAG, "isControlPassGroup group#version : " + group + "#" + mVersion, false);
                    if (!TextUtils.isEmpty(group) && passGroup.equals(group)) {
                        int mVersionCode = PackageUtil.getVersionCode(mContext);
                        LogC.infoWithFlag(TAG, "isControlPassGroup versionCode : " + mVersionCode, false);
                        // Example: versionCode "1100" with app version 1200 gives true. With app
                        // version 1000 this object fails, but the loop goes on, so a later object
                        // for the same group can still match.
                        if (mVersionCode >= Integer.parseInt(mVersion)) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    LogC.errorWithFlagRaw(TAG, "isControlPassGroup JSONException", false);
                } catch (NumberFormatException e) {
                    LogC.errorWithFlagRaw(TAG, "isControlPassGroup NumberFormatException", false);
                }
            }
        }
        return false;
    }
}
