/*
 * Device-side UWB checks: reading an applet's version by selecting it over an OMA channel and
 * parsing tag 9F08 from the response, reading the global airplane-mode setting, and asking the
 * package manager for the android.hardware.uwb feature. All three get the Android context from
 * BaseCommonContext and log their outcome.
 */
package com.huawei.wallet.passcommon.business.uwb.util;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uwb common util
 */
public class UwbUtil {
    /**
     * Log Tag
     */
    public static final String TAG = "UwbUtil";

    /**
     * Uwb system feature name
     */
    public static final String UWB_FEATURE = "android.hardware.uwb";

    /**
     * Get applet version
     *
     * @param aid aid
     * @return applet version
     */
    public static long getAppletVersion(String aid) {
        List<ApduCommand> apduCommandList = new ArrayList<>();
        // The select command built from aid expects status word 9000.
        ApduCommand apduCommand =
            new ApduCommand(0, OmaUtil.buildSelectApdu(aid),
                "9000");
        apduCommandList.add(apduCommand);
        ChannelID channelID = new ChannelID();
        channelID.setChannelType(0);
        channelID.setMediaType(0);
        channelID.setAid(aid);
        TaskResult taskResult =
            OmaApduManager.getInstance(BaseCommonContext.getContext()).executeApduList(apduCommandList, channelID);
        // The channel returned by the execution is closed before the result code is examined, so
        // it is released on both the failure and the success paths.
        ChannelID returnChannel = (ChannelID) taskResult.getData();
        OmaApduManager.getInstance(BaseCommonContext.getContext()).closeChannel(returnChannel);
        if (taskResult.getResultCode() != 0) {
            LogC.error(TAG, "getAppletVersion, excute apdu fail, sw: " + taskResult.getLastCommand().getSw());
            return -1;
        }
        String rapdu = taskResult.getLastCommand().getRapdu();
        if (TextUtils.isEmpty(rapdu)) {
            LogC.error(TAG, "getAppletVersion, rapdu is empty");
            return -1;
        }
        // Tag 9F08 of the hex response carries the version; parseHexStringToLong turns an empty or
        // non-hex tag value into -1, and "0102" gives 258.
        long appletVersion = UwbDataUtil.parseHexStringToLong(TlvParserUtil.getTagValueFromHexString(rapdu, "9F08"));
        LogC.info(TAG, "getAppletVersion, appletVersion: " + appletVersion);
        return appletVersion;
    }

    /**
     * Is airplane mode
     *
     * @return boolean
     */
    public static boolean isAirplaneMode() {
        // 判断是否为飞行模式
        boolean isAirplaneMode = false;
        ContentResolver contentResolver = BaseCommonContext.getContext().getContentResolver();
        if (contentResolver == null) {
            LogC.error(TAG, "context.getContentResolver() == null");
        } else {
            // Only a stored value of 1 counts as on; a missing setting defaults to 0, and a null
            // resolver leaves the result false.
            if (Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON,
                0)
                == 1) {
                isAirplaneMode = true;
            }
        }
        LogC.info(TAG, "isAirplaneMode: " + isAirplaneMode);
        return isAirplaneMode;
    }

    /**
     * Is sys support uwb
     *
     * @return boolean
     */
    public static boolean isSysSupportUwb() {
        PackageManager packageManager = BaseCommonContext.getContext().getPackageManager();
        boolean result = packageManager.hasSystemFeature(UWB_FEATURE);
        LogC.info(TAG, "isSysSupportUwb: " + result);
        return result;
    }
}
