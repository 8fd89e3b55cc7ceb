/*
 * Decides whether a cross-device card operation must be relayed through the server push channel.
 * The two entry points take the device ids, operation type and lastProcInfo from a push message or
 * a local task record and hand them to isNeedServerPush. Only a same-device UploadCard or
 * DownloadCard skips the server, including one recorded inside a Pretreatment task.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.text.TextUtils;

import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跨设备相关工具类.
 */
public class TrafficCrossDevicesUtil {
    public static final String TAG = "TrafficCrossDevicesUtil";

    /**
     * 通过PushRemoteOperCardMsg判断 跨设备业务是否需要走服务器消息通道.
     * 当任务来源和目的方为同一设备，且操作类型为DownloadCard或UploadCard时不需要
     * @param msg 服务器推送消息
     * @return 布尔类型 true:需要走服务器通道  false:不需要走服务器通道
     */
    public static boolean isNeedServerPushForMsg(PushRemoteOperCardMsg msg) {
        // A missing message falls back to the server channel; the task variant below does the
        // same.
        if (msg == null) {
            return true;
        }
        String opeType = msg.getOperType();
        return isNeedServerPush(msg.getOperDevId(), msg.getDestDevId(), opeType, msg.getLastProcInfo());
    }

    /**
     * 通过RemoteTaskData判断 跨设备业务是否需要走服务器消息通道.
     * 当任务来源和目的方为同一设备，且操作类型为DownloadCard或UploadCard时不需要
     * @param remoteTaskData 本地跨设备相关信息
     * @return 布尔类型 true:需要走服务器通道  false:不需要走服务器通道
     */
    public static boolean isNeedServerPushForTask(RemoteTaskData remoteTaskData) {
        if (remoteTaskData == null) {
            return true;
        }
        String opeType = remoteTaskData.getOperType();
        return isNeedServerPush(remoteTaskData.getOperDevId(), remoteTaskData.getDestDevId()
                , opeType, remoteTaskData.getLastProcInfo());
    }

    public static boolean isNeedServerPush(String operDevId, String destDevId, String operType, String lastProcInfo) {
        boolean isNeedServerPush = true;
        // TextUtils.equals treats two nulls as equal, so a record with neither device id also
        // takes the same-device path.
        if (TextUtils.equals(operDevId, destDevId)) {
            String lastProcInfoOperType = operType;
            // 预处理任务的实际操作类型记录在lastProcInfo中
            if ("Pretreatment".equals(operType)) {
                // If lastProcInfo is not valid JSON, the type stays "Pretreatment". That matches
                // neither upload nor download, so the result stays true.
                try {
                    JSONObject lastProcInfoJson = new JSONObject(lastProcInfo);
                    lastProcInfoOperType = JSONHelper.getStringValue(lastProcInfoJson, "operType");
                } catch (JSONException e) {
                    LogC.e(TAG, "isTrafficMoveNeedServerPush, parse JSONException");
                }
            }
            // Only these two types avoid the server channel. Any other type, including null, keeps
            // the result true.
            if (TextUtils.equals("UploadCard", lastProcInfoOperType) || TextUtils.equals("DownloadCard", lastProcInfoOperType)) {
                isNeedServerPush = false;
            }
            LogC.info(TAG, "isTrafficMoveNeedServerPush, opeType: " + lastProcInfoOperType + ", isNeedServerPush: " + isNeedServerPush);
            return isNeedServerPush;
        }
        return isNeedServerPush;
    }

    /**
     * Same result as isNeedServerPushForMsg, including true for null. The overload below does the
     * same for a task record.
     */
    public static boolean isTrafficMoveNeedServerPush(PushRemoteOperCardMsg msg) {
        return isNeedServerPushForMsg(msg);
    }

    public static boolean isTrafficMoveNeedServerPush(RemoteTaskData remoteTaskData) {
        return isNeedServerPushForTask(remoteTaskData);
    }
}
