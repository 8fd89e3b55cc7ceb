/*
 * Decides whether beacon features are on for this device from a device list cached in user
 * preferences, and refreshes that list from a dictionary query. checkBeaconModelControl sends the
 * query on a thread pool, and MyQueryDicsCallback writes the reply under "beacon_control_sp_key".
 * isBeaconControlEnabled reads the same key, so it reflects only the last stored reply and returns
 * false while the key holds nothing. The stored value is either "ALL" or device-name fragments
 * separated by "|".
 */
package com.huawei.wallet.passcommon.base.beacon.control;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.request.QueryDicsTask;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.AccountComonUtil;

/**
 * beacon机型管控类
 *
 */

public class BeaconModelControlManager {

    public static final String TAG = "BeaconModelControlManager";

    /**
     * beacon机型管控接口
     */
    public static boolean isBeaconControlEnabled(Context context) {
        if (null == context) {
            LogC.infoWithFlag(TAG, "getBeaconControlStatus: context is null", false);
            return false;
        }
        // Any result other than true from AccountComonUtil.isChina2() turns the feature off,
        // whatever list is stored.
        if (!AccountComonUtil.isChina2()) {
            LogC.infoWithFlag(TAG, "getBeaconControlStatus: AccountComonUtil.isChina() is false.", false);
            return false;
        }
        // An empty default means a device whose list has never been stored, or was cleared by an
        // unsuccessful reply, lands in the empty branch and gets false.
        String beaconRomVer = UserCenterPreferences.getInstance(context)
                .getString("beacon_control_sp_key", "");
        if (TextUtils.isEmpty(beaconRomVer)) {
            LogC.infoWithFlag(TAG, "getBeaconControlStatus: beaconRomVer is null, not in range.", false);
            return false;
        } else if ("ALL".equals(beaconRomVer)) {
            LogC.infoWithFlag(TAG, "getBeaconControlStatus: beaconRomVer is ALL, so all rom is support.", false);
            return true;
        } else {
            // The pipe is escaped because split takes a regex. For example, "ab|cd" gives ["ab",
            // "cd"], and a Build.DEVICE of "xcdy" matches on "cd" because the test is a substring
            // check. An empty segment from "ab||cd" matches every device, since contains("") is
            // true.
            String[] beaconRomVers = beaconRomVer.split("\\|");
            for (int index = 0; index < beaconRomVers.length; ++index) {
                // 若beaconRomVers[index]在Build.DEVICE中则认为机型在范围内
                if (Build.DEVICE.contains(beaconRomVers[index])) {
                    LogC.infoWithFlag(TAG, "getBeaconControlStatus: beaconRomVer is in range.", false);
                    return true;
                }
            }
        }
        // Reached only when no fragment occurs in Build.DEVICE.
        LogC.infoWithFlag(TAG, "getBeaconControlStatus: beaconRomVer is not in range.", false);
        return false;
    }

    /**
     * 从服务器获取管控的机型
     */
    public void checkBeaconModelControl(Context context) {
        if (null == context) {
            LogC.infoWithFlag(TAG, "checkBeaconModelControl: context is null", false);
            return;
        }
        // The dictionary and item names select which server entry holds the device list.
        DefaultQueryDicsRequest mQueryBeaconControlModel = new DefaultQueryDicsRequest();
        mQueryBeaconControlModel.setDicName("beaconRomVersionDic");
        mQueryBeaconControlModel.setItemName("beaconRomVersionItem");
        QueryDicsTask queryDicsTask =
                new QueryDicsTask(mQueryBeaconControlModel, context, new MyQueryDicsCallback(context));
        // The request's isScheduled flag chooses between two thread pool task types for the query.
        int taskType = mQueryBeaconControlModel.isScheduled() ? 10030 : 10010;
        // The query runs asynchronously, so this method returns before the preference is updated;
        // an isBeaconControlEnabled call made right after still sees the old value.
        ThreadPoolFactory.executeByType(taskType, TAG, "QueryDicsTask", queryDicsTask);
    }

    /**
     * Keeps the Context so the reply can be written to the same preferences that
     * isBeaconControlEnabled reads.
     */
    public static class MyQueryDicsCallback implements QueryDicsResponseCallback {
        public Context context;

        public MyQueryDicsCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(Object obj, int resultCode) {
            String resultDes = "beacon romVer asyncQueryDics onSuccess " + resultCode;
            LogC.infoWithFlag(TAG, resultDes, false);
            // On result code 0 the reply is stored as text through String.valueOf, so a null obj
            // is stored as the string "null".
            if (0 == resultCode) {
                UserCenterPreferences.getInstance(context)
                        .putString("beacon_control_sp_key", String.valueOf(obj));
            } else {
                // Any other code clears the list, which makes isBeaconControlEnabled return false
                // until a later successful query.
                UserCenterPreferences.getInstance(context)
                        .putString("beacon_control_sp_key", "");
            }
        }

        @Override
        public void onFail(int resultCode) {
            String resultDes = "beacon romVer asyncQueryDics onFail " + resultCode;
            LogC.infoWithFlag(TAG, resultDes, false);
        }
    }

}
