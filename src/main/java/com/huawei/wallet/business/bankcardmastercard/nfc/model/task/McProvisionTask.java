/*
 * Runs provisioning APDUs for one card on the secure element and reports the result to the
 * MasterCard server. run takes a class-wide lock and checks the stored card's status. It then
 * marks the card group as in progress, converts the commands to ServerAccessAPDU and executes them
 * through ServerAccessServiceImpl. It sends a ConfirmProvisionRequest with SUCCESS or ERROR plus
 * any APDU results. handleResult then sets the final card group or, when the card status is 10200,
 * changes it to 10002 and runs McGetTokenStatusTask. The dpanDigest found by statusCheck keys
 * every later card update, so statusCheck must run first.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McAPDUCommand;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.impl.MasterCardBankCardServer;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.ConfirmProvisionRequest;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class McProvisionTask implements Runnable {

    /**
     * redigitization is passed unchanged into the confirm request.
     */
    public McProvisionTask(Context context, List<McAPDUCommand> mcAPDUCommand, String aid, String tokenUniqueReference, boolean redigitization) {
        this.context = context;
        this.apduCommands = mcAPDUCommand;
        this.aid = aid;
        this.redigitization = redigitization;
        this.tokenUniqueReference = tokenUniqueReference;
    }

    @Override
    public void run() {

        LogMasterCard.info(TAG, "provision waiting lock", false);
        // LOCK is static, so at most one provisioning run executes at a time across all instances;
        // other runs wait here. The token status check in handleResult also runs while this lock
        // is held.
        synchronized (LOCK) {
            LogMasterCard.info(TAG, "provision has lock ", false);

            // Besides validating the card, this call fills dpanDigest, which every updateCardGroup
            // and status call below relies on.
            boolean visaParameterIsOk = statusCheck();

            if (visaParameterIsOk) {
                // The group is set to (2, 2) before the APDUs run, and handleResult later moves it
                // to (2, 0) or (2, 1).
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).updateCardGroup(dpanDigest,
                        2, 2);

                BaseResponse msgResp = new BaseResponse();
                // A null result from buildApduJson is treated as all APDUs succeeding, while a
                // non-null object holds the APDU responses to report back. msgResp and the
                // ErrorInfo are not read afterwards.
                JSONObject dResult = ServerAccessServiceImpl
                        .getInstance(context, "BankCard").buildApduJson(toServerApdus(apduCommands),
                                msgResp, null, new ErrorInfo());
                ConfirmProvisionRequest provision = new ConfirmProvisionRequest();
                String result = "SUCCESS";

                // On failure the executed APDU lines are parsed back into McAPDUCommand form and
                // sent with the literal error code "error".
                if (dResult != null) {
                    result = "ERROR";
                    // 构建CONFIRM 请求数据
                    List<McAPDUCommand> apduResponses = parseApduCommands(dResult);
                    provision.setApduResponses(apduResponses);
                    provision.setErrorCode("error");
                }

                LogMasterCard.info(TAG, "provision execute apdu result is " + result, false);
                provision.setResult(result);

                MasterCardBankCardServer server = new MasterCardBankCardServer();

                // The confirm request carries the CPLC and token reference but no aid.
                provision.setCplc(ESEInfoManager.getInstance(context).queryCplcFromSp());
                provision.setRedigitization(redigitization);
                provision.setTokenUniqueReference(tokenUniqueReference);
                com.huawei.wallet.business.financialcommon.api.http.BaseResponse confirmResponse =
                        server.provisionConfirm(provision);

                LogMasterCard.info(TAG, "provision confirm result " + confirmResponse.getReturnCode(), false);

                // Both the local APDU result and the server's confirm code decide the final card
                // state.
                handleResult(dResult, confirmResponse);

            }
        }

        LogMasterCard.info(TAG, "provision release lock ", false);
    }

    /**
     * 状态检查
     */
    private boolean statusCheck() {
        // Returns false and leaves dpanDigest unset when no card is stored for the aid. Otherwise
        // it records the digest and accepts only statuses 10330, 10300, 10100 and 10120; a card at
        // 10200, for example, fails the check and run does nothing further.
        BaseCardInfo card = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardInfoByAid(aid);
        boolean visaParameterIsOk = card != null;
        if (!visaParameterIsOk) {
            LogMasterCard.error(TAG, "provision statusCheck cardInfo is null ", false);
        } else {
            int statusCode = card.getCardStatus();
            dpanDigest = card.getDpanDigest();
            if (statusCode != 10330
                    && statusCode != 10300
                    && statusCode != 10100
                    && statusCode != 10120)
            {
                LogMasterCard.error(TAG, "provision statusCheck false,status is " + statusCode, false);
                visaParameterIsOk = false;
            }
        }
        return visaParameterIsOk;
    }

    private void handleResult(JSONObject dResult,
            com.huawei.wallet.business.financialcommon.api.http.BaseResponse confirmResponse) {
        // Success needs both a null APDU result and confirm code 0. For example, APDUs that ran
        // with a confirm code of 1 fall to the else branch and set group (2, 1). The status is
        // re-read by dpanDigest here, after the APDUs and confirm have run.
        if (dResult == null && confirmResponse.getReturnCode() == 0) {
            int cardStatus = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                    .getCard(dpanDigest).getCardStatus();
            LogMasterCard.info(TAG, "provision handleResult status is " + cardStatus, false);

            if (cardStatus == 10200) {
                try {
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                            .updateCardStatus(dpanDigest, 10002);
                    // This call blocks in waitTaskStarted while the provisioning lock is still
                    // held.
                    new McGetTokenStatusTask(context, aid, tokenUniqueReference).getTokenStatus();
                } catch (WalletException e) {
                    LogMasterCard.error(TAG, "provision handleResult updateCardStatus WalletException ", false);
                }
            } else {
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                        .updateCardGroup(dpanDigest, 2, 0);
            }
        } else {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                    .updateCardGroup(dpanDigest, 2, 1);
        }
    }

    /**
     * Maps each command's apduResponse to the APDU content and its messageId to the APDU id,
     * keeping list order. Null or empty input gives an empty list.
     */
    private List<ServerAccessAPDU> toServerApdus(List<McAPDUCommand> actuCommand) {

        if (Util.isListNullOrEmpty(actuCommand) ) {
            return new ArrayList<>();
        }

        List<ServerAccessAPDU> list = new ArrayList<>();
        ServerAccessAPDU apdu ;
        for (McAPDUCommand command : actuCommand) {
            apdu = new ServerAccessAPDU();
            apdu.setApduContent(command.getApduResponse());
            apdu.setApduId(command.getMessageId());
            list.add(apdu);
        }
        return list;
    }

    /**
     * Expects {"apduLines":{"apduLines":[{"apduID":...,"apdu":...}, ...]}}. A missing key or wrong
     * type throws JSONException, which stops parsing and returns the entries read so far, possibly
     * none.
     */
    private List<McAPDUCommand> parseApduCommands(JSONObject dResult) {
        List<McAPDUCommand> apduResponses = new ArrayList<>();
        try {

            JSONObject apduLines = dResult.getJSONObject("apduLines");
            JSONArray apduLinesItems = apduLines.getJSONArray("apduLines");

            for (int i = 0; i < apduLinesItems.length(); i++) {
                JSONObject item = apduLinesItems.getJSONObject(i);
                if (null != item) {
                    McAPDUCommand mcApduCommand = new McAPDUCommand();

                    mcApduCommand.setMessageId(item.getString("apduID"));

                    mcApduCommand.setApduResponse(item.getString("apdu"));
                    apduResponses.add(mcApduCommand);
                }
            }

        } catch (JSONException e) {
            LogMasterCard.error(TAG, "changeServerApduToMc JSONException", false);
        }
        return apduResponses;
    }


    private List<McAPDUCommand> apduCommands;

    private Context context;

    /**
     * Digest of the card found by statusCheck; null until statusCheck finds a card.
     */
    private String dpanDigest;

    private String aid;

    private boolean redigitization;

    private String tokenUniqueReference;

    /**
     * A zero-length array used only as a shared monitor object.
     */
    private static final byte[] LOCK = new byte[0];

    private static final String TAG = "McProvisionTask";

}
