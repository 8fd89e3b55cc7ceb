/*
 * Fetches a card applet's temporary RSA public key, and for key cards a temporary TEE key as well,
 * from the secure element over OMA. requestAccessCardSec builds two APDU lists from the AID and
 * runs them in order while holding the shared OMA lock. The first list opens a channel, the second
 * runs on it, and the channel is then closed. The outcome is written into a PassAccessResponseInfo
 * with status 0, 92006, 92002 or 92010, and the same code goes to notifyResult. requestAccessCard
 * is the entry point that passes only the AID through.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class RequestAccessCardSecOperator extends BaseOperator {
    public static final String LOG_TAG = "RequestAccessCardSecOperator";
    /**
     * requestAccessCardSec compares the AID against a literal with this same value, and a match
     * triggers a command switch before the exchange.
     */
    public static final String WELINK_YKT_AID = "A0000003330101020063485750415016";
    public static final String ALT_AID = "425944494B425944494B010101020001";
    public static final String WALLET_TA_AID = "A0000000485750415901000000000601";
    /**
     * Passed to WhiteCardUtils.buildApduCommandList; the two-argument constructor leaves it false.
     */
    public boolean isCheckEnabled;

    /**
     * Taken from OmaApduManager at construction; every APDU list and channel close in this class
     * goes through it.
     */
    public IAPDUService apduService;

    public RequestAccessCardSecOperator(Context context, BaseResultHandler resultHandler) {
        this(context, resultHandler, false);
    }

    public RequestAccessCardSecOperator(Context context, BaseResultHandler resultHandler, boolean isCheckEnabled) {
        super(context, resultHandler);
        this.isCheckEnabled = isCheckEnabled;
        this.apduService = OmaApduManager.getInstance(context);
    }

    /**
     * Returns a filled response on every path and reports the same status code through
     * notifyResult; a null channel may be passed in, as requestAccessCard does.
     */
    public final PassAccessResponseInfo requestAccessCardSec(ChannelID fChannelID, String aid) {
        PassAccessResponseInfo responseInfo = new PassAccessResponseInfo();
        // Only null is rejected here; an empty AID still goes on to build commands.
        if (null == aid) {
            LogC.infoWithFlag(LOG_TAG, "[WhiteCard]requestAccessCardSec: data is null---", false);
            responseInfo.setStatusCode(92006);
            responseInfo.setCardId("parameter is empty");
            notifyResult(92006, null);
            return responseInfo;
        }
        // Both lists are built before the lock is taken, so building them is not serialized with
        // other secure element traffic.
        List<ApduCommand> commandsWithChannel = WhiteCardUtils.buildApduCommands(aid);
        List<ApduCommand> commands = WhiteCardUtils.buildApduCommandList(aid, this.isCheckEnabled);
        LogC.infoWithFlag(LOG_TAG, "RequestAccessCardSecOperator executeCommand, before OMA_ACCESS_SYNC_LOCK.", false);
        // Holding the shared IAPDUService lock keeps other users from interleaving APDUs between
        // the two lists and the channel close.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.infoWithFlag(LOG_TAG, "RequestAccessCardSecOperator executeCommand, in OMA_ACCESS_SYNC_LOCK.", false);
            // Only this AID gets the switch before the exchange, while the switch after a
            // successful first list runs for every AID.
            if ("A0000003330101020063485750415016".equals(aid)) {
                LogC.infoWithFlag(LOG_TAG, "RequestAccessCardSecOperator WELINK_YKT_AID", false);
                WhiteCardCommandSwitchUtils.switchCommand(this.context, aid, false);
            }
            // The first command list opens the channel that the second list runs on
            TaskResult<ChannelID> result = apduService.executeApduList(commandsWithChannel, fChannelID);
            // This channel is read before the result code is checked, so it can also be closed
            // when the first list fails.
            ChannelID cChannelID = result.getData();
            // A result code of 0 means the list succeeded; any other value leads to 92002.
            if (result.getResultCode() == 0) {
                result = apduService.executeApduList(commands, cChannelID);
                ChannelID yChannelID = result.getData();
                if (result.getResultCode() == 0) {
                    LogC.infoWithFlag(LOG_TAG, "[WhiteCard]requestAccessCardSec: success---", false);
                    responseInfo.setStatusCode(0);
                    // The temporary public key is read from the TLV that the second list returns;
                    // the card id takes the result message.
                    responseInfo.setTempAccessSec(WhiteCardUtils.getRsaPublicKeyFromTlv(WhiteCardUtils.getPublicKeyFromApdu(commands)));
                    responseInfo.setCardId(result.getMsg());
                    // Status stays 0 unless the TEE step fails, in which case it is overwritten
                    // with 92010 and the public key already read stays in the response.
                    if (fetchTeePublicKey(aid, responseInfo)) {
                        notifyResult(0, null);
                    } else {
                        LogC.infoWithFlag(LOG_TAG, "[WhiteCard]requireTeePublicKey: key car getTeePublicKey fail---", false);
                        responseInfo.setStatusCode(92010);
                        responseInfo.setCardId("failed to get the temporary TEE public key");
                        notifyResult(92010, null);
                    }
                } else {
                    LogC.infoWithFlag(LOG_TAG, "[WhiteCard]requestAccessCardSec: excuteApduList fail---", false);
                    responseInfo.setStatusCode(92002);
                    responseInfo.setCardId("failed to get the temporary public key");
                    notifyResult(92002, null);
                }
                // The channel from the second list is closed whether that list succeeded or
                // failed.
                apduService.closeChannel(yChannelID);
                WhiteCardCommandSwitchUtils.switchCommand(this.context, aid, false);
            } else {
                LogC.infoWithFlag(LOG_TAG, "[WhiteCard]requestAccessCardSec: excuteApduListF5 fail---", false);
                responseInfo.setStatusCode(92002);
                responseInfo.setCardId("failed to get the temporary public key");
                notifyResult(92002, null);
                // Only the first list ran on this path, so only its channel is closed and the
                // command switch is not repeated.
                apduService.closeChannel(cChannelID);
            }
            LogC.infoWithFlag(LOG_TAG, "RequestAccessCardSecOperator executeCommand, after OMA_ACCESS_SYNC_LOCK.", false);
        }
        return responseInfo;
    }

    /**
     * Returns true when the TA has no card for the AID or the card type is not "key_car", since
     * nothing is needed then. For a key card the result of genPassPublicKey(0) is written into the
     * response, and the method returns false when the key or its signature comes back empty. A
     * WalletTaSystemErrorException or any other exception also gives false.
     */
    public final boolean fetchTeePublicKey(String aid, PassAccessResponseInfo responseInfo) {
        boolean isSuccessful;
        try {
            BaseCardInfo cardInfo = WalletTaManager.getInstance(this.context).getCard(aid);
            isSuccessful = true;
            // Only key cards need a temporary TEE key
            if (cardInfo != null && "key_car".equals(cardInfo.getCardType())) {
                // Writes the TEE key and signature into the same response object the caller
                // returns.
                WhiteCardUtils.fillTeeAccessInfo(WalletTaManager.getInstance(this.context).genPassPublicKey(0), responseInfo);
                if (StringUtil.isEmpty(responseInfo.getTeeTempPubKey(), true)
                        || StringUtil.isEmpty(responseInfo.getTeeTempPubKeySign(), true)) {
                    LogC.errorWithFlagRaw(LOG_TAG, "RequestAccessCardSecOperator getTeePublicKey genTeeTempKey failed.", false);
                    isSuccessful = false;
                }
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "RequestAccessCardSecOperator getTeePublicKey hit TA exception.", false);
            isSuccessful = false;
        } catch (Exception e) {
            LogC.errorWithFlagRaw(LOG_TAG, "RequestAccessCardSecOperator getTeePublicKey hit exception.", false);
            isSuccessful = false;
        }
        LogC.infoWithFlag(LOG_TAG, "RequestAccessCardSecOperator getTeePublicKey: " + isSuccessful, false);
        return isSuccessful;
    }

    /**
     * Uses only appId as the AID with no starting channel; vendor, cardAid and list are ignored,
     * and a null appId yields status 92006.
     */
    public PassAccessResponseInfo requestAccessCard(String vendor, String cardAid, String appId, List<ServerAccessAPDU> list) {
        LogC.infoWithFlag(LOG_TAG, "[WhiteCard]requestAccessCardSec: ", false);
        return requestAccessCardSec(null, appId);
    }
}
