/*
 * Reports whether an applet is active by running the status APDU list from the config data for the
 * given AID through the OmaApduManager service and checking the task result code. The whole
 * exchange runs while holding IAPDUService.LOCK, so it never overlaps other code that takes the
 * same lock.
 */
package com.huawei.wallet.nfc.bankcard.shield.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigData;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigDataManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * 盾客户端发送的APDU
 */
public abstract class ShieldAPDUUtil {

    /*
     * LOGTAG
     */
    private static final String LOGTAG = "ShieldAPDUUtil";

    /**
     * 盾是否开启
     * 
     * @param aid 盾的AID
     * 
     * @param context 上下文
     */
    public static boolean readAppletStatus(final String aid, final Context context) {
        LogC.infoWithFlag(LOGTAG, "readAppletStatus  begin" + " for aid : " + aid, false);
        // A null or empty AID returns false before the lock is taken.
        if (StringUtil.isEmpty(aid, true)) {
            LogC.infoWithFlag(LOGTAG, "readAppletStatus failed, instanceId is null.", false);
            return false;
        }
        synchronized(IAPDUService.LOCK) {
            try {
                ConfigData configData = ConfigDataManager.getConfigData(context);
                IAPDUService apduService = OmaApduManager.getInstance(context);
                List<ApduCommand> commandList = configData.getApduList(aid, ConfigData.KEY_STATUS);
                ChannelID channelID = new ChannelID();
                channelID.setChannelType(PhoneFeatureAdaptUtil.isSpecialChannelRequired()
                        ? 3 : 0);
                TaskResult<ChannelID> taskResult = apduService.excuteApduList(commandList, channelID);
                // The channel is closed before the result is checked, so it is released whether
                // the result code means success or failure.
                apduService.closeChannel(taskResult.getData());
                LogC.infoWithFlag(LOGTAG, "readAppletStatus , apdu excute."
                        + " resultCode=" + taskResult.getResultCode() + "   APDU resultCode"
                        + taskResult.getLastExcutedCommand().getSw(), false);
                // Only result code 0 counts as active. Any other code returns false, and so does
                // an AppletCardException raised inside the block.
                if (taskResult.getResultCode() == 0) {
                    return true;
                } else {
                    LogC.infoWithFlag(LOGTAG, "readAppletStatus failed,"
                            + " apdu excute failed. resultCode=301.result.getPrintMsg()="
                            + taskResult.getPrintMsg(),
                            false);
                    return false;
                }
            } catch (AppletCardException e) {
                LogC.errorWithFlagRaw(LOGTAG, "readAppletStatus AppletCardException", false);
                return false;
            }
        }
    }
}
