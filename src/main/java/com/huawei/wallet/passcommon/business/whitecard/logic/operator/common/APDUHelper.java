/*
 * Sends lists of APDU commands to a secure element through the OMA APDU service and keeps one
 * channel open in channelId between calls. executeApduList holds the shared OMA access lock,
 * creates a channel tagged with the media type from getMediaType when none is held, runs the
 * commands and keeps whatever channel the service hands back. On a nonzero result code it closes
 * and forgets that channel, so the next call starts over. releaseChannel closes the held channel
 * the same way.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator.common;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.List;

public class APDUHelper
{
    public static final String TAG = "APDUHelper";

    /**
     * Shared by executeApduList and releaseChannel; null means no channel is open and the next
     * command list must create one.
     */
    public ChannelID channelId;

    public IAPDUService apduService;

    public Context context;

    public APDUHelper()
    {
        // The service is bound to the context from BaseCommonContext rather than to a caller's
        // context.
        context = BaseCommonContext.c().b();
        apduService = OmaApduManager.getInstance(context);
    }

    /**
     * Does nothing when no channel is held, so calling it twice is harmless.
     */
    public void releaseChannel()
    {
        if (null != channelId)
        {
            apduService.closeChannel(channelId);
            channelId = null;
        }
    }

    public String executeApduList(List<ApduCommand> commandList, boolean getRapdu)
    {
        LogC.m(TAG, "executeApduList start", false);
        // All access through IAPDUService.OMA_ACCESS_SYNC_LOCK is serialised, so lazy creation and
        // replacement of channelId cannot interleave with other users of that lock.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK)
        {
            if (channelId == null)
            {
                LogC.m(TAG, "channel is null, create it", false);
                channelId = new ChannelID();
                int mediaType = getMediaType();
                channelId.setMediaType(mediaType);
            }
            TaskResult<ChannelID> taskResult = apduService.executeApduList(commandList, channelId);
            // The channel from the result replaces the held one before the result code is checked,
            // so on failure it is the returned channel that gets closed.
            channelId = taskResult.getData();
            // Returns "success" when no response is wanted, the response data of the result's
            // command when one is, and falls through to "" on any nonzero result code.
            if (0 != taskResult.getResultCode())
            {
                LogC.j(TAG, "executeApduList failed", false);
                apduService.closeChannel(channelId);
                channelId = null;
            }
            else
            {
                if (!(getRapdu))
                {
                    LogC.m(TAG, "executeApduList without rapdu success", false);
                    return "success";
                }
                LogC.m(TAG, "executeApduList with rapdu success", false);
                return taskResult.getCommand().getRespData();
            }
        }
        return "";
    }

    public byte[] getZeroBuffer()
    {
        // A new 16-byte array is built on each call, so a caller can change it without affecting
        // later calls.
        return new byte[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    }

    public final int getMediaType()
    {
        LogC.j(TAG, "getMediaType start", false);
        // With the NFC check disabled the type comes from element 1 of the array returned for
        // argument 6; 0 logs eSE, 3 logs inSE, and any other value is returned without a log line.
        // Otherwise the result is always 0.
        if (PhoneFeatureAdaptUtil.isNfcCheckDisabled())
        {
            int type = PhoneFeatureAdaptUtil.getCardActiveModeAndSeReaderType(this.context,
                    6)[1];
            if (type == 0)
            {
                LogC.k(TAG, "mediaType is eSE");
            }
            if (type == 3)
            {
                LogC.k(TAG, "mediaType is inSE");
            }
            return type;
        }
        LogC.k(TAG, "mediaType is eSE");
        return 0;
    }

    public String getAegisValue(int keyIndex)
    {
        // keyIndex is passed unchanged to CommonAegisAESManager.generateRandomHex.
        return CommonAegisAESManager.getInstance().generateRandomHex(keyIndex);
    }
}
