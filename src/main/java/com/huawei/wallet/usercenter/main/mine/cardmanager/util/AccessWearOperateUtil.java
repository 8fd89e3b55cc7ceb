/*
 * Classifies a pushed remote card operation as a phone-to-wear move, a wear-to-phone move or
 * neither, and decides whether it belongs to a wear move still in progress. getWearOperDirection
 * reads the "wearDevice" object from the message's last processing info. isWearMoveTask checks the
 * parsed processing info for delete operations; for other operations it combines that direction
 * with the status of the matching locally queried remote task.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessWearOperateUtil {
    public static final String TAG = "AccessWearOperateUtil";
    /**
     * Returned for every case that is not a recognized wear move, including empty or malformed
     * processing info.
     */
    public static final int OPER_DIRECTION_NOT_WEAR = 3;
    public static final int OPER_DIRECTION_PHONE_TO_WEAR = 1;
    public static final int OPER_DIRECTION_WEAR_TO_PHONE = 2;

    /**
     * Returns 1 only when isOperWear is true and operDirection is 4, and 2 only when isOperWear is
     * true and operDirection is 3. For example,
     * {"wearDevice":{"isOperWear":true,"operDirection":3}} yields 2. A missing wearDevice object
     * or field throws JSONException and yields 3.
     */
    public static int getWearOperDirection(PushRemoteOperCardMsg msg) {
        String procInfo = msg.getLastProcInfo();
        if (TextUtils.isEmpty(procInfo)) {
            LogC.info(TAG, "isWearMove lastProcInfo null return false");
            return 3;
        }
        try {
            JSONObject wearDevice = new JSONObject(procInfo).getJSONObject("wearDevice");
            boolean isWearMove = wearDevice.getBoolean("isOperWear");
            int wearDirection = wearDevice.getInt("operDirection");
            if (isWearMove && 4 == wearDirection) {
                LogC.info(TAG, "isWearMove isOperWear LOCAL_TO_WEAR return OPER_DIRECTION_PHONE_TO_WEAR");
                return 1;
            } else if (!isWearMove || 3 != wearDirection) {
                LogC.info(TAG, "isWearMove isOperWear return OPER_DIRECTION_NOT_WEAR");
                return 3;
            } else {
                LogC.info(TAG, "isWearMove isOperWear WEAR_TO_LOCAL return OPER_DIRECTION_WEAR_TO_PHONE");
                return 2;
            }
        } catch (JSONException e) {
            LogC.info(TAG, "isWearMove isOperWear JSONException return OPER_DIRECTION_NOT_WEAR");
            return 3;
        }
    }

    public static boolean isWearMoveTask(Context context, PushRemoteOperCardMsg msg) {
        String operType = msg.getOperType();
        Gson gsonCreate = new Gson();
        // Deletes skip the direction check and rely only on the wear-move-out flag of the
        // processing info; JSON that fails to parse leaves the object null and gives false.
        if (TextUtils.equals(operType, "DelCard")) {
            RemoteTaskProcInfo remoteTaskProcInfo = null;
            try {
                remoteTaskProcInfo = gsonCreate.fromJson(msg.getLastProcInfo(), RemoteTaskProcInfo.class);
            } catch (JsonSyntaxException e) {
            }
            boolean ret = remoteTaskProcInfo != null && remoteTaskProcInfo.isWearMoveOut();
            if (ret) {
                LogC.info(TAG, "isWearMove OPER_TYPE_DELETE return true");
            } else {
                LogC.info(TAG, "isWearMove OPER_TYPE_DELETE return false");
            }
            return ret;
        }
        int direction = getWearOperDirection(msg);
        if (direction == 3) {
            LogC.info(TAG, "isWearMove OPER_DIRECTION_NOT_WEAR return false");
            return false;
        }
        List<RemoteTaskData> taskList = CrossDeviceUtil.queryRemoteTasks(context, 0);
        if (taskList == null || taskList.size() <= 0) {
            return false;
        }
        long taskId = msg.getTaskId();
        String str2 = "";
        // There is no break, so if several tasks share the id the last one's status wins; with no
        // match the status stays empty and both comparisons below fail.
        for (RemoteTaskData item : taskList) {
            if (taskId == item.getTaskId()) {
                str2 = item.getStatus();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("isWearMove task status = ");
        sb.append(str2);
        sb.append(" operDirection = ");
        sb.append(direction);
        LogC.info(TAG, sb.toString());
        // A phone-to-wear move counts once the status is SRC_DEV_PROC_SUCCESS, and a wear-to-phone
        // move only while the status is still INIT.
        if (direction == 1) {
            return TextUtils.equals(str2, "SRC_DEV_PROC_SUCCESS");
        }
        return TextUtils.equals(str2, "INIT");
    }
}
