/*
 * Reads a temporary public key from a secure-element applet by running two APDU batches over an
 * OMA channel. For cards whose TA record has the "key_car" issuer, it also asks the TEE for a
 * temporary key. requestAccessCardSec delegates to executeAccessSec, which holds
 * IAPDUService.OMA_ACCESS_SYNC_LOCK for the whole exchange, passes the channel from the first
 * batch to the second and closes it afterwards. executeAccessSec reports one result code both
 * through notifyResult and in the returned PassAccessResponseInfo. requireTeePublicKey runs only
 * after both batches succeed.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.oto.util.StringUtil;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class RequestAccessCardSecOperator
        extends BaseOperator
{
    /**
     * executeAccessSec compares the aid against this same literal text and, on a match, requests a
     * command switch before any APDU is sent.
     */
    public static final String WELINK_YKT_AID = "A0000003330101020063485750415016";

    public static final String CARKEY_BLE_AID = "A0000000485750415901000000000601";

    public static final String CARKEY_BYD_AID = "425944494B425944494B010101020001";
    /**
     * Passed to WhiteCardUtils.buildApduCommandList to choose the commands of the second batch; it
     * is fixed at construction.
     */
    private boolean useA5Commands;

    private final IAPDUService omaService;

    public RequestAccessCardSecOperator(Context context, BaseResultHandler resultHandler,
                                        boolean useA5Commands) {
        super(context, resultHandler);
        this.useA5Commands = false;
        this.useA5Commands = useA5Commands;
        this.omaService = OmaApduManager.getInstance(context);
    }

    /**
     * Keeps the default command set for the second batch by passing false for useA5Commands.
     */
    public RequestAccessCardSecOperator(Context context, BaseResultHandler resultHandler) {
        this(context, resultHandler, false);
    }

    /**
     * Passes a null ChannelID as the starting channel along with the aid; the result codes and the
     * returned info are those of executeAccessSec.
     */
    public PassAccessResponseInfo requestAccessCardSec(String issuerId,
                                                       String serialNumber, String aid, List<ServerAccessAPDU> cmdList) {
        LogC.i("RequestAccessCardSecOperator", "[WhiteCard]requestAccessCardSec: ", false);
        return executeAccessSec(null, aid);
    }

    /**
     * notifyResult is called exactly once on every path, with the same code stored in the returned
     * info. The code is 92006 for a null aid, 92002 if either APDU run fails, 92010 if the TEE key
     * step fails, and 0 otherwise.
     */
    private PassAccessResponseInfo executeAccessSec(ChannelID openChannelType2, String aidString) {
        PassAccessResponseInfo passAccessResponseInfo2 = new PassAccessResponseInfo();
        if (aidString == null) {
            LogC.i("RequestAccessCardSecOperator", "[WhiteCard]requestAccessCardSec: data is null---", false);
            passAccessResponseInfo2.setPassAccessReturnCode(92006);
            passAccessResponseInfo2.setPassAccessReturnRes("parameter is empty");
            notifyResult(92006, null);
            return passAccessResponseInfo2;
        }
        // Both lists are built outside the lock. listCommandA5 is kept in a variable because the
        // public key is parsed from it after it has run.
        List<ApduCommand> apduCommandList = WhiteCardUtils.buildApduCommands(aidString);
        List<ApduCommand> listCommandA5 = WhiteCardUtils.buildApduCommandList(aidString, this.useA5Commands);
        LogC.i("RequestAccessCardSecOperator", "RequestAccessCardSecOperator executeCommand, before OMA_ACCESS_SYNC_LOCK.", false);
        // Any other OMA exchange that synchronizes on this shared lock waits until this block
        // exits, so the two batches and the channel close do not interleave with it.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.i("RequestAccessCardSecOperator", "RequestAccessCardSecOperator executeCommand, in OMA_ACCESS_SYNC_LOCK.", false);
            if ("A0000003330101020063485750415016".equals(aidString)) {
                LogC.i("RequestAccessCardSecOperator", "RequestAccessCardSecOperator WELINK_YKT_AID", false);
                WhiteCardCommandSwitchUtils.requestCommandSwitch(this.mContext, aidString, false);
            }
            // The ChannelID returned by the first batch is passed to the second batch so that both
            // run on the same channel. The second batch runs only when the first returns code 0.
            TaskResult<ChannelID> taskResult = omaService.excuteApduList(apduCommandList, openChannelType2);
            ChannelID resultData = taskResult.getData();
            if (taskResult.getResultCode() == 0) {
                TaskResult<ChannelID> taskResult2 = omaService.excuteApduList(listCommandA5, resultData);
                ChannelID result1Data = taskResult2.getData();
                if (taskResult2.getResultCode() == 0) {
                    LogC.i("RequestAccessCardSecOperator", "[WhiteCard]requestAccessCardSec: success---", false);
                    passAccessResponseInfo2.setPassAccessReturnCode(0);
                    // The key is taken from listCommandA5 after its run and decoded from TLV into
                    // an RSA public key. It stays set even if the TEE step below fails and the
                    // code becomes 92010.
                    passAccessResponseInfo2.setPassTempAccessSec(WhiteCardUtils.getRsaPublicKeyFromTlv(
                            WhiteCardUtils.getPublicKeyFromApdu(listCommandA5)));
                    passAccessResponseInfo2.setPassAccessReturnRes(taskResult2.getMsg());
                    if (requireTeePublicKey(aidString, passAccessResponseInfo2)) {
                        notifyResult(0, null);
                    } else {
                        LogC.i("RequestAccessCardSecOperator", "[WhiteCard]requireTeePublicKey: key car getTeePublicKey fail---", false);
                        passAccessResponseInfo2.setPassAccessReturnCode(92010);
                        passAccessResponseInfo2.setPassAccessReturnRes("failed to get the temporary TEE public key");
                        notifyResult(92010, null);
                    }
                } else {
                    LogC.i("RequestAccessCardSecOperator", "[WhiteCard]requestAccessCardSec: excuteApduList fail---", false);
                    passAccessResponseInfo2.setPassAccessReturnCode(92002);
                    passAccessResponseInfo2.setPassAccessReturnRes("failed to get the temporary public key");
                    notifyResult(92002, null);
                }
                // Closes the channel that the second batch reports, whether that batch succeeded
                // or failed. It then requests the command switch for every aid, not only the
                // matching one.
                omaService.closeChannel(result1Data);
                WhiteCardCommandSwitchUtils.requestCommandSwitch(this.mContext, aidString, false);
            } else {
                LogC.i("RequestAccessCardSecOperator", "[WhiteCard]requestAccessCardSec: excuteApduListF5 fail---", false);
                passAccessResponseInfo2.setPassAccessReturnCode(92002);
                passAccessResponseInfo2.setPassAccessReturnRes("failed to get the temporary public key");
                notifyResult(92002, null);
                // When the first batch fails, only the first batch's channel is closed, and no
                // second command-switch request is made.
                omaService.closeChannel(resultData);
            }
            LogC.i("RequestAccessCardSecOperator", "RequestAccessCardSecOperator executeCommand, after OMA_ACCESS_SYNC_LOCK.", false);
            return passAccessResponseInfo2;
        }
    }

    // Only "key_car" cards additionally need a temporary TEE public key.
    private boolean requireTeePublicKey(String cardManagerInstanceAid, PassAccessResponseInfo passAccessResponseInfo) {
        // Starts as true, so a card with no TA record or with another issuer passes without a TEE
        // key; for example, a null TACardInfo returns true.
        boolean ret = true;
        try {
            TACardInfo taCardInfo = WalletTaManager.getInstance(this.mContext).getCardInfoByAid(cardManagerInstanceAid);
            if (taCardInfo != null) {
                if ("key_car".equals(taCardInfo.getIssuerId())) {
                    // The key from genPassPublicKey(0) is passed with the response info to
                    // createTeeNEtoPublicKey. Success is then judged only by whether
                    // TeeTempAccessSec and TeeTempTransId are both non-empty.
                    WhiteCardUtils.createTeeNEtoPublicKey(WalletTaManager.getInstance(
                            this.mContext).genPassPublicKey(0), passAccessResponseInfo);
                    if (StringUtil.isEmpty(passAccessResponseInfo.getTeeTempAccessSec(), true) || StringUtil.isEmpty(
                            passAccessResponseInfo.getTeeTempTransId(), true)) {
                        LogC.e("RequestAccessCardSecOperator",
                                "RequestAccessCardSecOperator getTeePublicKey genTeeTempKey failed.", false);
                        ret = false;
                    }
                }
            }
        } catch (WalletTaException.WalletTaSystemErrorException e3) {
            LogC.e("RequestAccessCardSecOperator", "RequestAccessCardSecOperator getTeePublicKey hit TA exception.", false);
            ret = false;
        } catch (Exception e4) {
            LogC.e("RequestAccessCardSecOperator", "RequestAccessCardSecOperator getTeePublicKey hit exception.", false);
            ret = false;
        }
        LogC.i("RequestAccessCardSecOperator", "RequestAccessCardSecOperator getTeePublicKey: " + ret, false);
        return ret;
    }
}
