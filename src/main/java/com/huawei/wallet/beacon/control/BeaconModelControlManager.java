/*
 * Decides whether this device may use beacon features, and refreshes from the server the value
 * that decision reads. checkBeaconModelControl sends an asynchronous query, and its callback
 * stores the returned value under the preference key beacon_control_sp_key. getBeaconControlStatus
 * later reads that same key. Until a successful response has been stored, or after a response with
 * a nonzero code clears it, the status check returns false.
 */
package com.huawei.wallet.beacon.control;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;

/**
 * Beacon机型支持范围控制管理类
 */
public class BeaconModelControlManager {
    private static final String TAG = "BeaconModelControlManager";

    /**
     * 获取当前设备是否在Beacon支持范围内
     *
     * @return boolean
     */
    public static boolean getBeaconControlStatus(Context context) {
        // The checks run in order: null context, then the isChina gate, then the stored value. Any
        // check that fails returns false before the device name is compared.
        if (context == null) {
            LogC.i(TAG, "getBeaconControlStatus: context is null", false);
            return false;
        }
        if (!AccountComonUtil.isChina()) {
            LogC.i(TAG, "getBeaconControlStatus: AccountComonUtil.isChina() is false.", false);
            return false;
        }
        String beaconRomVer = UserCenterPreferences.getInstance(context)
                .getValue("beacon_control_sp_key", "");
        if (TextUtils.isEmpty(beaconRomVer)) {
            LogC.i(TAG, "getBeaconControlStatus: beaconRomVer is null, not in range.", false);
            return false;
        }

        // The literal ALL admits every device without comparing the device name at all.
        if ("ALL".equals(beaconRomVer)) {
            LogC.i(TAG, "getBeaconControlStatus: beaconRomVer is ALL, so all rom is support.", false);
            return true;
        }

        // The stored value is a pipe-separated list, and each entry is matched as a substring of
        // Build.DEVICE. For example, "abc|xyz" matches a device named "xyz01" on the second entry.
        // An empty middle entry, as in "abc||xyz", matches any device, because every string
        // contains "".
        String[] romVersions = beaconRomVer.split("\\|");
        for (int i = 0; i < romVersions.length; i++) {
            if (Build.DEVICE.contains(romVersions[i])) {
                LogC.i(TAG, "getBeaconControlStatus: beaconRomVer is in range.", false);
                return true;
            }
        }
        LogC.i(TAG, "getBeaconControlStatus: beaconRomVer is not in range.", false);
        return false;
    }

    /**
     * 从服务器查询Beacon机型支持范围
     *
     * @param context
     */
    public void checkBeaconModelControl(Context context) {
        if (context == null) {
            LogC.i(TAG, "checkBeaconModelControl: context is null", false);
            return;
        }
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("beaconRomVersionDic");
        request.setItemName("beaconRomVersionItem");
        // Returns before the response arrives, so a status check made right after this call still
        // sees the previously stored value.
        PortDicsManager.getInstance(context).asyncQueryDicsFormServer(request, new MyQueryDicsCallback(context));
    }

    /**
     * Keeps the context so the response can reach the preferences whenever it comes back.
     */
    static class MyQueryDicsCallback implements QueryDicsResponseCallback {
        private Context context;

        public MyQueryDicsCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(Object obj, int errorCode) {
            LogC.i(TAG, "beacon romVer asyncQueryDics onSuccess " + errorCode, false);
            // A zero code stores String.valueOf(obj), so a null obj is stored as the text "null".
            // Any other code stores an empty string, which makes the status check return false.
            if (errorCode == 0) {
                UserCenterPreferences.getInstance(context)
                        .setValue("beacon_control_sp_key", String.valueOf(obj));
            } else {
                UserCenterPreferences.getInstance(context)
                        .setValue("beacon_control_sp_key", "");
            }
        }

        @Override
        public void onFail(int errorCode) {
            // A failed request leaves the stored value as it was, so the last stored range keeps
            // applying.
            LogC.i(TAG, "beacon romVer asyncQueryDics onFail " + errorCode, false);
        }
    }
}
