/*
 * Answers whether a device model is a wearable and whether a wearable terminal supports
 * cross-device use, using two lazily filled static caches. The wearable set is loaded from a
 * pipe-separated preference string the first time it is found empty. The cross-support list is
 * filled from a dictionary lookup whose returned value is parsed immediately. The lookup's
 * callback later re-parses its result, replacing the list.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WearableDeviceUtil {

    public static final String TAG = "WearableDeviceUtil";

    /**
     * Filled on the first call that finds it empty; later calls use it as is.
     */
    public static Set<String> wearableDeviceModels = new HashSet<>();

    public static List<String> supportCrossModelList = new ArrayList<>();
    /**
     * 判断是否是穿戴类设备
     *
     * @param mContext  mContext
     * @param deviceModel 设备型号
     * @return true/false
     */
    public static boolean isWearableDevice(Context mContext, String deviceModel) {
        if (wearableDeviceModels.isEmpty()) {
            // An empty preference string splits into a single empty entry, so the set is no longer
            // empty afterwards and is not reloaded.
            String modelList = WalletBigDataPreferences.getInstance(mContext).getString(
                    "terminal_name_wearableDeviceModelList", "");
            if (modelList != null) {
                String[] arrStr = modelList.split("\\|");
                for (String str : arrStr) {
                    wearableDeviceModels.add(str);
                }
            }
        }
        return wearableDeviceModels.contains(deviceModel);
    }

    public static boolean isWearableDeviceSupportCross(String terminal) {
        LogC.info(TAG, "check isWearableDeviceSupportCross.");
        // An empty terminal returns false before any dictionary lookup is made.
        if (StringUtil.isEmpty(terminal, true)) {
            LogC.info(TAG, "terminal is null.");
            return false;
        }
        if (ListUtils.isEmpty(supportCrossModelList)) {
            //查询dic
            LogC.info(TAG, "supportCrossModelList is null. Get from dic");
            String dicValue =
                    GetDicUtil.getDicDataWithCallback("sysinfor", "wear_model_list_of_support_cross", result -> {
                        cacheSupportCrossModelList(result);
                    });

            parseSupportCrossModelList(dicValue, true);
            if (ListUtils.isEmpty(supportCrossModelList)) {
                LogC.infoWithFlag(TAG, "model list is empty", false);
                return false;
            }
        }
        return supportCrossModelList.contains(terminal);
    }

    public static void cacheSupportCrossModelList(String data) {
        parseSupportCrossModelList(data, false);
    }

    public static void parseSupportCrossModelList(String data, boolean fromCache) {
        if (StringUtil.isEmpty(data, true)) {
            LogC.error(TAG, "wear_model_list_of_support_cross value is null, fromCache : " + fromCache);
            return;
        }
        String[] modelArray = data.split("\\|");
        // The field is replaced, not appended to, so each non-empty parse overwrites the previous
        // list. Arrays.asList returns a fixed-size list backed by the array.
        supportCrossModelList = Arrays.asList(modelArray);
    }

    /**
     * The card's terminal is one of the known wearable device models, which stay paired with this
     * phone.
     */
    public static boolean isConnectedDevice(Context context, String terminal) {
        // An empty terminal returns false without loading the wearable set.
        return !StringUtil.isEmpty(terminal, true) && isWearableDevice(context, terminal);
    }
}
