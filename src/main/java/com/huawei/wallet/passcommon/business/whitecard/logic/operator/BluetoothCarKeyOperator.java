/*
 * Runs the Bluetooth car-key transaction steps against a secure-element applet. applyTransaction
 * only checks the request: the pass type must be a BYD car-key type, and the TA must hold a card
 * with an AID. beginTransaction makes the same checks and then sends APDUs over OMA channels. Both
 * look up the TA card named by the pass type plus ".main.id". Both report through
 * PassAccessResponseInfo: the status code is 0 or a 9600x/9700x failure number, and the card-id
 * field holds a text description. Each channel exchange in beginTransaction runs inside the shared
 * IAPDUService.OMA_ACCESS_SYNC_LOCK and closes its channel before any path that returns a result
 * leaves the lock.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds no state of its own; the context used by both flows is the one passed to BaseOperator.
 */
public class BluetoothCarKeyOperator extends BaseOperator {

    public static final String CAR_KEY_AID = "A0000000485750415906000001020002";

    public static final String TAG = "BluetoothCarKeyOperator";

    public BluetoothCarKeyOperator(Context context, BaseResultHandler resultHandler) {
        super(context, resultHandler);
    }

    /**
     * Fails with 96001 for an empty or non-BYD pass type, 96002 when the TA has no card named
     * passTypeId + ".main.id", and 96003 when that card's AID is empty. Otherwise it returns
     * status 0 with fixed strings in the issuer id and sequence fields. No APDU is sent here.
     */
    public PassAccessResponseInfo applyTransaction(String passTypeId) {
        PassAccessResponseInfo passAccessResponseInfo = null;
        LogC.infoWithFlag(TAG, "[WhiteCard]applyTransaction begin", false);
        passAccessResponseInfo = new PassAccessResponseInfo();
        // The do/while(false) lets each later check break straight to the single return with its
        // status code already set; only the first check returns directly.
        do {
            if (StringUtil.isEmpty(passTypeId, true) || !BydCarKeyUtils.isBydCarKeyPassType(passTypeId)) {
                LogC.infoWithFlag(TAG, "[WhiteCard]applyTransaction invalid passType: " + passTypeId, false);
                passAccessResponseInfo.setStatusCode(96001);
                passAccessResponseInfo.setCardId("applyTransaction invalid passTypeId");
                return passAccessResponseInfo;
            }
            WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this.context);
            BaseCardInfo taCardInfo = walletTaManager
                    .getCardByName(passTypeId + ".main.id");
            if (taCardInfo == null) {
                LogC.infoWithFlag(TAG, "[WhiteCard]applyTransaction taCardInfo is null", false);
                passAccessResponseInfo.setStatusCode(96002);
                passAccessResponseInfo.setCardId("applyTransaction taCardInfo is null");
                break;
            }

            if (StringUtil.isEmpty(taCardInfo.getAid(), true)) {
                LogC.infoWithFlag(TAG, "[WhiteCard]applyTransaction aid is empty", false);
                passAccessResponseInfo.setStatusCode(96003);
                passAccessResponseInfo.setCardId("applyTransaction aid is empty");
                break;
            }

            passAccessResponseInfo.setStatusCode(0);
            passAccessResponseInfo.setCardId("applyTransaction success");

            passAccessResponseInfo.setIssuerId("setTransactionId");
            passAccessResponseInfo.setSequence("setTransactionIdSign");
            LogC.infoWithFlag(TAG, "[WhiteCard]applyTransaction end", false);
        } while (false);
        return passAccessResponseInfo;
    }

    /**
     * All seven arguments must be non-empty and passType must be a BYD car-key type, but only lTra
     * is sent to the card, as the second command of the final exchange. On success the status is 0
     * and the token holds the card's response to that command; failures map to 97001 to 97007.
     */
    public PassAccessResponseInfo beginTransaction(String passType, String transactionId, String transactionIdSign,
        String cloudCert, String cloudCertSign, String lTra, String lSign) {
        LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction begin", false);
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        if (isInvalidParameter(passType, transactionId, transactionIdSign, cloudCert, cloudCertSign, lTra, lSign)) {
            LogC.infoWithFlag(TAG,
                    "[WhiteCard]beginTransaction invalid parameter or not hwpass.carkey, passType: " + passType, false);
            passAccessResponseInfo.setStatusCode(97001);
            passAccessResponseInfo
                    .setCardId("beginTransaction invalid parameter or not hwpass.carkey");
            return passAccessResponseInfo;
        }

        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this.context);
        BaseCardInfo taCardInfo = walletTaManager.getCardByName(passType + ".main.id");
        if (taCardInfo == null) {
            LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction taCardInfo is null", false);
            passAccessResponseInfo.setStatusCode(97002);
            passAccessResponseInfo
                    .setCardId("beginTransaction taCardInfo is null");
            return passAccessResponseInfo;
        }
        String aid = taCardInfo.getAid();
        if (StringUtil.isEmpty(aid, true)) {
            LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction aid is empty", false);
            passAccessResponseInfo.setStatusCode(97003);
            passAccessResponseInfo
                    .setCardId("beginTransaction aid is empty");
            return passAccessResponseInfo;
        }
        // select aid -> get data -> gp cmd, random
        List<ApduCommand> apduCmdList = new ArrayList<ApduCommand>();
        // Each probe command expects 9000 as its response. The three lists are sent one at a time
        // so each failure gets its own code: 97004 for select, 97005 for get data and 97006 for
        // get random.
        apduCmdList.add(new ApduCommand(1, OmaUtil.buildSelectCommand(aid),
                "9000"));
        List<ApduCommand> apduCmdList2 = new ArrayList<ApduCommand>();
        apduCmdList2.add(new ApduCommand(1, "80CABF5000",
                "9000"));
        List<ApduCommand> apduCmdList3 = new ArrayList<ApduCommand>();
        apduCmdList3.add(new ApduCommand(1, "0084000008",
                "9000"));

        IAPDUService iapduService = OmaApduManager.getInstance(this.context);
        LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction, before OMA_ACCESS_SYNC_LOCK.", false);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction, in OMA_ACCESS_SYNC_LOCK.", false);
            // The first exchange passes no channel; the channel in each result is passed to the
            // next exchange, so the three steps chain on it.
            TaskResult<ChannelID> formerTaskResult = iapduService.executeApduList(apduCmdList, null);
            ChannelID channelId = formerTaskResult.getData();
            if (formerTaskResult.getResultCode() != 0) {
                LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction select aid fail", false);
                passAccessResponseInfo.setStatusCode(97004);
                passAccessResponseInfo
                        .setCardId("beginTransaction select aid fail");
                // Closed before returning so no channel is left open once the lock is released.
                iapduService.closeChannel(channelId);
                return passAccessResponseInfo;
            } else {
                LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction select aid success", false);
            }
            TaskResult<ChannelID> formerTaskResult2 = iapduService.executeApduList(apduCmdList2, channelId);
            // Reassigned from each result so the close on any later path uses the channel the most
            // recent step reported.
            channelId = formerTaskResult2.getData();
            if (formerTaskResult2.getResultCode() != 0) {
                LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction get data fail", false);
                passAccessResponseInfo.setStatusCode(97005);
                passAccessResponseInfo
                        .setCardId("beginTransaction get data fail");
                iapduService.closeChannel(channelId);
                return passAccessResponseInfo;
            } else {
                LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction get data success", false);
            }
            TaskResult<ChannelID> formerTaskResult3 = iapduService.executeApduList(apduCmdList3, channelId);
            channelId = formerTaskResult3.getData();
            if (formerTaskResult3.getResultCode() != 0) {
                LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction get random fail", false);
                passAccessResponseInfo.setStatusCode(97006);
                passAccessResponseInfo
                        .setCardId("beginTransaction get random fail");
                iapduService.closeChannel(channelId);
                return passAccessResponseInfo;
            } else {
                LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction get random success", false);
            }
            // The probe channel is closed and the lock released before the auth step, which takes
            // the lock again and selects the AID anew.
            iapduService.closeChannel(channelId);
            LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction, after OMA_ACCESS_SYNC_LOCK.", false);
        }

        // select aid, then send the auth command
        List<ApduCommand> apduCmdList4 = new ArrayList<ApduCommand>();
        // Command 1 selects the AID and command 2 sends the caller's lTra; both expect 9000.
        apduCmdList4.add(new ApduCommand(1,
                OmaUtil.buildSelectCommand(aid),
                "9000"));
        apduCmdList4.add(new ApduCommand(2,
                lTra, "9000"));
        IAPDUService iApduService = OmaApduManager.getInstance(context);
        LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction, before OMA_ACCESS_SYNC_LOCK.", false);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction, in OMA_ACCESS_SYNC_LOCK.", false);
            TaskResult<ChannelID> taskResult4 = iApduService.executeApduList(apduCmdList4, null);
            ChannelID channelId4 = taskResult4.getData();
            // The last command's response is read before the result code is checked, so it is
            // returned as the token in both branches; a failed auth still hands back the card's
            // reply along with 97007.
            String authRspBase64 = taskResult4.getLastCommand().getResponseApdu();
            if (taskResult4.getResultCode() != 0) {
                LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction execute auth0 fail", false);
                passAccessResponseInfo.setStatusCode(97007);
                passAccessResponseInfo
                        .setCardId("beginTransaction execute auth0 fail");
                passAccessResponseInfo.setToken(authRspBase64);
                iApduService.closeChannel(channelId4);
                return passAccessResponseInfo;
            } else {
                LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction execute auth0 success", false);
                passAccessResponseInfo.setStatusCode(0);
                passAccessResponseInfo
                        .setCardId("beginTransaction success");
                passAccessResponseInfo.setToken(authRspBase64);
            }
            iApduService.closeChannel(channelId4);
            LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction, after OMA_ACCESS_SYNC_LOCK.", false);
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]beginTransaction end", false);
        return passAccessResponseInfo;
    }

    public PassAccessResponseInfo requireAuth(String aid, String authInfo) {
        LogC.infoWithFlag(TAG, "[WhiteCard]requireAuth1 begin", false);
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        LogC.infoWithFlag(TAG, "[WhiteCard]requireAuth1 end", false);
        return passAccessResponseInfo;
    }

    /**
     * True when any argument is empty by StringUtil.isEmpty(..., true) or the pass type is not a
     * BYD car-key type. The || chain stops at the first empty value, so the pass-type check runs
     * only when all seven are non-empty.
     */
    public final boolean isInvalidParameter(String passTypeId, String transacitonId, String transactionIdSign,
                                       String cloudCert, String cloudCertSign, String lTra, String lSign) {
        return StringUtil.isEmpty(passTypeId, true)
                || StringUtil.isEmpty(transacitonId, true)
                || StringUtil.isEmpty(transactionIdSign, true)
                || StringUtil.isEmpty(cloudCert, true)
                || StringUtil.isEmpty(cloudCertSign, true)
                || StringUtil.isEmpty(lTra, true)
                || StringUtil.isEmpty(lSign, true)
                || !BydCarKeyUtils.isBydCarKeyPassType(passTypeId);
    }
}
