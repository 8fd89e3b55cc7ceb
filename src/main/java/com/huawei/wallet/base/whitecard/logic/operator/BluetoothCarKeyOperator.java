/*
 * Validates car-key pass requests and runs short APDU exchanges with the secure-element applet
 * registered for the pass. Each public method fills a new PassAccessResponseInfo, with return code
 * 0 on success or a distinct numeric code for each failed check. applyTransaction and
 * beginTransaction both find the card by appending ".main.id" to the pass type id and looking it
 * up through WalletTaManager, and both require that card to have a non-empty AID. beginTransaction
 * then runs two separate exchanges through the OmaApduManager service, each while holding
 * IAPDUService.OMA_ACCESS_SYNC_LOCK, and closes the channel before it leaves each locked section.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * Context and handler go straight to BaseOperator; the mContext used by the methods below is
 * inherited from it.
 */
public class BluetoothCarKeyOperator extends BaseOperator {
    public BluetoothCarKeyOperator(Context context, BaseResultHandler handler) {
        super(context, handler);
    }

    /**
     * Only checks inputs and card registration and sends no APDU. The checks run in order, and the
     * first failure returns 96001 (bad pass type), 96002 (no card) or 96003 (empty AID). For
     * example, passTypeId "x" fails the prefix test and returns 96001 without ever querying
     * WalletTaManager.
     */
    public PassAccessResponseInfo applyTransaction(String passTypeId) {
        LogC.i("BluetoothCarKeyOperator", "[WhiteCard]applyTransaction begin", false);

        PassAccessResponseInfo info = new PassAccessResponseInfo();
        // The empty test comes first so startsWith is never reached with a null passTypeId.
        if (StringUtil.isEmpty(passTypeId, true) || !passTypeId.startsWith("hwpass.carkey.byd")) {
            // 非法卡类型
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]applyTransaction invalid passTypeId: " + passTypeId, false);
            info.setPassAccessReturnCode(96001);
            info.setPassAccessReturnRes("applyTransaction invalid passTypeId");

            return info;
        }

        // The lookup key is the pass type id with ".main.id" appended, so a pass type "P" is
        // looked up as "P.main.id"; beginTransaction builds the same key.
        TACardInfo ta = WalletTaManager.getInstance(mContext).getCardInfoByPassId(passTypeId + ".main.id");
        if (ta == null) {
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]applyTransaction taCardInfo is null", false);
            info.setPassAccessReturnCode(96002);
            info.setPassAccessReturnRes("applyTransaction taCardInfo is null");

            return info;
        }

        if (StringUtil.isEmpty(ta.getAid(), true)) {
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]applyTransaction aid is empty", false);
            info.setPassAccessReturnCode(96003);
            info.setPassAccessReturnRes("applyTransaction aid is empty");

            return info;
        }

        // Only reached when all three checks pass; the transaction id and its sign are set only on
        // this path.
        info.setPassAccessReturnCode(0);
        info.setPassAccessReturnRes("applyTransaction success");
        info.setTransactionId("setTransactionId");
        info.setTransactionIdSign("setTransactionIdSign");

        LogC.i("BluetoothCarKeyOperator", "[WhiteCard]applyTransaction end", false);
        return info;
    }

    public PassAccessResponseInfo requireAuth1(String passTypeId, String authData) {
        LogC.i("BluetoothCarKeyOperator", "[WhiteCard]requireAuth1 begin", false);
        PassAccessResponseInfo r = new PassAccessResponseInfo();

        LogC.i("BluetoothCarKeyOperator", "[WhiteCard]requireAuth1 end", false);
        return r;
    }

    /**
     * Validation failures return 97001 to 97003, as in applyTransaction. The first locked exchange
     * returns 97004, 97005 or 97006 depending on which step failed, and the second returns 97007.
     * On success the code is 0 and authResult holds the last response from the second exchange.
     */
    public PassAccessResponseInfo beginTransaction(String passTypeId,
                                                   String sign,
                                                   String transactionId,
                                                   String productType,
                                                   String randomNumber,
                                                   String authData0,
                                                   String authData1) {
        LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction begin", false);
        PassAccessResponseInfo info = new PassAccessResponseInfo();

        // All seven strings must be non-empty and the pass type must carry the required prefix; a
        // failure of either returns 97001.
        if (isInvalidParams(passTypeId, sign, transactionId, productType, randomNumber, authData0, authData1)) {
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction invalid parameter or not hwpass.carkey" + ", passTypeId: " + passTypeId, false);
            info.setPassAccessReturnCode(97001);
            info.setPassAccessReturnRes("beginTransaction invalid parameter or not hwpass.carkey");

            return info;
        }

        TACardInfo ta = WalletTaManager.getInstance(mContext).getCardInfoByPassId(passTypeId + ".main.id");
        if (ta == null) {
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction taCardInfo is null", false);
            info.setPassAccessReturnCode(97002);
            info.setPassAccessReturnRes("beginTransaction taCardInfo is null");

            return info;
        }

        String aid = ta.getAid();
        if (StringUtil.isEmpty(aid, true)) {
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction aid is empty", false);
            info.setPassAccessReturnCode(97003);
            info.setPassAccessReturnRes("beginTransaction aid is empty");

            return info;
        }

        // Each step is its own one-command list, so a failure can be traced to that step and given
        // its own return code; every command expects "9000" as its response.
        List<ApduCommand> selectAid = new ArrayList<>();
        selectAid.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid),
                "9000"));

        List<ApduCommand> getData = new ArrayList<>();
        getData.add(new ApduCommand(1, "80CABF5000", "9000"));

        List<ApduCommand> getRandom = new ArrayList<>();
        getRandom.add(new ApduCommand(1, "0084000008", "9000"));

        IAPDUService mAPDUService = OmaApduManager.getInstance(mContext);
        TaskResult<ChannelID> result;
        ChannelID openId;

        LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction, before OMA_ACCESS_SYNC_LOCK.", false);
        // Holding the shared lock across all three executions keeps other code that synchronizes
        // on it from using the OMA service between the select and the commands that follow on the
        // same channel. A return inside the block releases the lock.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction, in OMA_ACCESS_SYNC_LOCK.", false);
            // The first list runs with a null channel id. The id returned in the result is then
            // passed to later calls, so the following commands run on the same channel.
            result = mAPDUService.excuteApduList(selectAid, null);
            // The channel id is read before the result code is checked, so a failed step can still
            // close the channel.
            openId = result.getData();
            if (result.getResultCode() != 0) {
                LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction select aid fail", false);
                info.setPassAccessReturnCode(97004);
                info.setPassAccessReturnRes("beginTransaction select aid fail");
                mAPDUService.closeChannel(openId);

                return info;
            }
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction select aid success", false);

            result = mAPDUService.excuteApduList(getData, openId);
            // openId is replaced after every call with the id the service reports, and that id is
            // the one later closed.
            openId = result.getData();
            if (result.getResultCode() != 0) {
                LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction get data fail", false);
                info.setPassAccessReturnCode(97005);
                info.setPassAccessReturnRes("beginTransaction get data fail");
                mAPDUService.closeChannel(openId);

                return info;
            }
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction get data success", false);

            result = mAPDUService.excuteApduList(getRandom, openId);
            openId = result.getData();
            if (result.getResultCode() != 0) {
                LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction get random fail", false);
                info.setPassAccessReturnCode(97006);
                info.setPassAccessReturnRes("beginTransaction get random fail");
                mAPDUService.closeChannel(openId);

                return info;
            }
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction get random success", false);

            // On the success path the channel is closed here, before the lock is released; each
            // failure path above closes it before returning.
            mAPDUService.closeChannel(openId);
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction, after OMA_ACCESS_SYNC_LOCK.", false);
        }

        // The second exchange starts from a null channel, selects the applet again, and sends the
        // caller's randomNumber string unchanged as the second command.
        List<ApduCommand> authCommand = new ArrayList<>();
        authCommand.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), "9000"));
        authCommand.add(new ApduCommand(2, randomNumber, "9000"));
        mAPDUService = OmaApduManager.getInstance(mContext);
        LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction, before OMA_ACCESS_SYNC_LOCK.", false);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction, in OMA_ACCESS_SYNC_LOCK.", false);
            result = mAPDUService.excuteApduList(authCommand, null);
            openId = result.getData();
            // The last executed command's response is read before the code check, so it is
            // returned in authResult whether or not the exchange succeeded.
            String authResult = result.getLastExcutedCommand().getRapdu();
            if (result.getResultCode() != 0) {
                LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction execute auth0 fail", false);
                info.setPassAccessReturnCode(97007);
                info.setPassAccessReturnRes("beginTransaction execute auth0 fail");
                mAPDUService.closeChannel(openId);
                info.setAuthResult(authResult);

                return info;
            }
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction execute auth0 success", false);

            info.setPassAccessReturnCode(0);
            info.setPassAccessReturnRes("beginTransaction success");
            info.setAuthResult(authResult);

            mAPDUService.closeChannel(openId);
            LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction, after OMA_ACCESS_SYNC_LOCK.", false);
        }

        LogC.i("BluetoothCarKeyOperator", "[WhiteCard]beginTransaction end", false);
        return info;
    }

    /**
     * Returns true when any of the seven strings is empty by StringUtil.isEmpty, or when the pass
     * type lacks the prefix. Because the prefix test is the last operand of the short-circuit OR,
     * it runs only after passTypeId has passed the empty check.
     */
    private boolean isInvalidParams(String passTypeId,
                                    String sign,
                                    String transactionId,
                                    String productType,
                                    String randomNumber,
                                    String authData0,
                                    String authData1) {
        if (StringUtil.isEmpty(passTypeId, true) ||
                StringUtil.isEmpty(sign, true) ||
                StringUtil.isEmpty(transactionId, true) ||
                StringUtil.isEmpty(productType, true) ||
                StringUtil.isEmpty(randomNumber, true) ||
                StringUtil.isEmpty(authData0, true) ||
                StringUtil.isEmpty(authData1, true) ||
                !passTypeId.startsWith("hwpass.carkey.byd")) {
            return true;
        }

        return false;
    }
}
