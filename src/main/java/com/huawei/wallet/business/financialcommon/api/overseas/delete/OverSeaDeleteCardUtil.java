/*
 * Nullifies an oversea card on the server and keeps local state in step. nullifyCard reads the
 * secure element's CPLC and sends a request from buildDeleteRequest through sendNullifyRequest. It
 * then normalises the code with checkNullifyCardResponse. On success it can remove the stored card
 * and refreshes the bank card list, and it reports every outcome. sendNullifyRequest also replays
 * any server-sent APDU list through ServerAccessServiceImpl and merges that result into the
 * response. Each of its exits calls initEseByTsm, which re-initialises the eSE only when the error
 * code matches the one given.
 */
package com.huawei.wallet.business.financialcommon.api.overseas.delete;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorInfoUtil;
import com.huawei.wallet.business.financialcommon.api.http.bean.DeleteCardParam;
import com.huawei.wallet.business.financialcommon.api.http.impl.BankCardCommonServer;
import com.huawei.wallet.business.financialcommon.api.http.request.DeleteOverSeaCardRequest;
import com.huawei.wallet.business.financialcommon.api.http.response.NullifyCardResponse;
import com.huawei.wallet.business.financialcommon.api.util.DeleteBankCardReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OverSeaDeleteCardUtil
 */
public class OverSeaDeleteCardUtil extends WalletProcessTrace {
    /**
     * The Tag.
     */
    public static final String TAG = OverSeaDeleteCardUtil.class.getSimpleName();

    private static Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    /**
     * Maps cardRefId to cardNumber, cardIndex to cardType, aid to source, tokenId to appletAid and
     * cardType to issuerId. TextUtils.equals accepts null, so a null device id yields "false".
     */
    public final DeleteOverSeaCardRequest buildDeleteRequest(String cplc, DeleteCardParam param) {
        DeleteOverSeaCardRequest deleteOverSeaCardRequest = new DeleteOverSeaCardRequest();
        deleteOverSeaCardRequest.setCplc(cplc);
        deleteOverSeaCardRequest.setCardNumber(param.getCardRefId());
        deleteOverSeaCardRequest.setCardType(param.getCardIndex());
        deleteOverSeaCardRequest.setSource(param.getAid());
        deleteOverSeaCardRequest.setAppletAid(param.getTokenId());
        deleteOverSeaCardRequest.setIssuerId(param.getCardType());
        if (TextUtils.equals(param.getDeviceId(), "1")) {
            deleteOverSeaCardRequest.setOnlyDeleteApplet("true");
        } else {
            deleteOverSeaCardRequest.setOnlyDeleteApplet("false");
        }
        return deleteOverSeaCardRequest;
    }

    /**
     * Keeps any error info already present and otherwise looks one up under "delete.app" by return
     * code.
     */
    public final void fillErrorInfo(NullifyCardResponse nullifyCardResponse) {
        if (nullifyCardResponse == null) {
            return;
        }

        if (nullifyCardResponse.getErrorInfo() == null) {
            nullifyCardResponse
                .setErrorInfo(ErrorInfoUtil.getErrorInfo("delete.app", nullifyCardResponse.getReturnCode()));
        }
    }

    /**
     * Returns -99 for a null response. Codes 0 and 12014 are both written back as 0, and any other
     * code is left as is; for example, 12014 leaves the response at 0 and 0 is returned.
     */
    public final int checkNullifyCardResponse(NullifyCardResponse nullifyCardResponse) {
        if (nullifyCardResponse == null) {
            LogC.error(TAG, getSubProcessPrefix() + "checkNullifyCardResponse, response is illegal.", false);
            return NullifyCardResultCallback.CODE_ERROR_99;
        }

        int nullifyResultCode = nullifyCardResponse.getReturnCode();
        LogC.info(TAG, getSubProcessPrefix() + " oversea card response code : " + nullifyCardResponse.getReturnCode(),
            false);
        if (nullifyResultCode == NullifyCardResultCallback.CODE_SUCCESS || nullifyResultCode == 12014) {
            nullifyCardResponse.setReturnCode(NullifyCardResultCallback.CODE_SUCCESS);
        }
        LogC.info(TAG, getSubProcessPrefix() + "checkNullifyCardResponse,nullifyResultCode : " + nullifyResultCode,
            false);
        return nullifyCardResponse.getReturnCode();
    }

    /**
     * nullify Card.
     *
     * @param deleteCardParam the DeleteCardParam bean
     * @return NullifyCardResponse the response
     */
    public NullifyCardResponse nullifyCard(@NonNull DeleteCardParam deleteCardParam) {
        NullifyCardResponse response = new NullifyCardResponse();
        // The prefix is set only around queryCplc and reset right after, so just that query logs
        // under this process.
        ESEApiFactory.createESEApi(getContext()).setProcessPrefix(getProcessPrefix(), null);
        String cplc = ESEApiFactory.createESEApi(getContext()).queryCplc();
        ESEApiFactory.createESEApi(getContext()).resetProcessPrefix();

        // An empty CPLC gives -10 without contacting the server.
        if (StringUtil.isEmpty(cplc, true)) {
            response.setReturnCode(-10);
            LogC.info(TAG, getSubProcessPrefix() + "modifyCard ,cplc is empty", false);
        } else {
            response = sendNullifyRequest(cplc, deleteCardParam);
        }

        int resultCode = checkNullifyCardResponse(response);

        // The stored card is removed only on success with needNotify set. Missing-record and other
        // wallet exceptions are logged and swallowed, so the response stays successful.
        if (resultCode == NullifyCardResultCallback.CODE_SUCCESS && deleteCardParam.isNeedNotify()) {
            LogC.info(TAG, getSubProcessPrefix() + " modifyCard ,delete applet ok :" + deleteCardParam.getAid(),
                false);
            try {
                WalletCardInfoManagerUtil.getInstance(getContext()).setProcessPrefix(getProcessPrefix(), null);
                WalletCardInfoManagerUtil.getInstance(getContext()).removeCard(deleteCardParam.getCardRefId());
                LogC.info(TAG, getSubProcessPrefix() + " modifyCard ,delete card  ok :" + deleteCardParam.getAid(),
                    false);
            } catch (WalletDBException.WalletDBDataNotExistException e) {
                LogC.warn(TAG,
                    getSubProcessPrefix()
                            + "modifyCard,HandleUMPSCardNullifiedTask.modifyCard ,WalletDBDataNotExistException ",
                    false);
            } catch (WalletException e) {
                LogC.warn(TAG,
                    getSubProcessPrefix() + "modifyCard,HandleUMPSCardNullifiedTask.modifyCard ,WalletException ",
                    false);
            } finally {
                // Reset in finally so the prefix is cleared even when removeCard throws.
                WalletCardInfoManagerUtil.getInstance(getContext()).resetProcessPrefix();
            }
        } else {
            // Reached on failure and also on success without needNotify; either way, missing error
            // info is filled from the return code.
            fillErrorInfo(response);
        }

        // The bank card list is refreshed only when the final code is 0, after any removal above.
        if (response
            .getReturnCode() == NullifyCardResultCallback.CODE_SUCCESS) {
            Router.getBaseBankCardManager(BaseCommonContext.getInstance().getApplicationContext())
                .setProcessPrefix(getProcessPrefix(), null);
            Router.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                .refresh("bankCard");
            Router.getBaseBankCardManager(BaseCommonContext.getInstance().getApplicationContext()).resetProcessPrefix();
        }
        // Reported on every path, including the -10 and -99 cases.
        DeleteBankCardReportUtil.reportNotifyServerDeleteCard(response, deleteCardParam.getAid(),
            deleteCardParam.getCardType(), deleteCardParam.getCardIndex());
        return response;
    }

    /**
     * Returns -99 without action when errorInfo is null or its code differs. A code that fails to
     * parse counts as -99. For example, error code "100419" with errorCode 100419 runs initEse(0)
     * and returns its result code.
     */
    public final int initEseByTsm(ErrorInfo errorInfo, int errorCode) {
        LogC.info(TAG, "Start to init eSE by TSM.", false);
        if (errorInfo == null || StringUtil.parseInt(errorInfo.getErrorCode(), -99) != errorCode) {
            return NullifyCardResultCallback.CODE_ERROR_99;
        }
        int result = TSMOperator.getInstance(getContext()).initEse(0).getResultCode();
        LogC.info(TAG, "end to init eSE by TSM. result is " + result, false);
        return result;
    }

    public final NullifyCardResponse sendNullifyRequest(String cplc, DeleteCardParam deleteCardParam) {
        // nullify card request
        DeleteOverSeaCardRequest request = buildDeleteRequest(cplc, deleteCardParam);

        BankCardCommonServer bankCardCommonServer = new BankCardCommonServer();
        NullifyCardResponse nullifyCardResponse = bankCardCommonServer.deleteOverSeaCard(request);

        // A null server response is replaced by an empty one so callers always get a non-null
        // object; a failing code is returned unchanged.
        if (nullifyCardResponse == null
            || nullifyCardResponse.getReturnCode() != NullifyCardResultCallback.CODE_SUCCESS) {
            nullifyCardResponse = nullifyCardResponse == null ? new NullifyCardResponse() : nullifyCardResponse;
            initEseByTsm(nullifyCardResponse.getErrorInfo(), 100419);
            return nullifyCardResponse;
        }

        // delete the card information
        if (!TextUtils.equals(deleteCardParam.getDeviceId(), "1")) {
            try {
                WalletCardInfoManagerUtil.getInstance(getContext()).removeCard(request.getCardNumber());
            } catch (WalletException e) {
                LogC.warn(TAG, getSubProcessPrefix() + " sendNullifyRequest, remove card fail", false);
            }
        }

        WalletCardInfoManagerUtil.getInstance(getContext()).resetProcessPrefix();

        // start remove card
        List<ServerAccessAPDU> apduList = nullifyCardResponse.getAccessApduList();
        // With no APDUs there is nothing to run on the eSE, so the code is forced to 0.
        if (apduList == null || apduList.isEmpty()) {
            // if apdu list is empty, set return code to 0
            nullifyCardResponse.setReturnCode(NullifyCardResultCallback.CODE_SUCCESS);
            initEseByTsm(nullifyCardResponse.getErrorInfo(), 100419);
            return nullifyCardResponse;
        }

        // onlydeleteapplet is added only when a device id is present, unlike the other keys, which
        // are always put.
        Map<String, String> remoteParam = new HashMap<String, String>(16);
        remoteParam.put("appletAid", request.getAppletAid());
        remoteParam.put("issuerid", request.getIssuerId());
        remoteParam.put("cplc", request.getCplc());
        remoteParam.put("tokenRefId", request.getCardNumber());
        if (deleteCardParam.getDeviceId() != null) {
            remoteParam.put("onlydeleteapplet", deleteCardParam.getDeviceId());
        }
        String transactionId = nullifyCardResponse.getTransactionId();
        String deviceVersion = ProductConfigUtil.getDeviceVersion();
        remoteParam.put("commandId", "delete.app");
        // Filled in by reportServerAccessResult and then merged into nullifyCardResponse below.
        BaseResponse response = new BaseResponse();
        // report remove card to server
        ServerAccessServiceImpl.getInstance(getContext(), "BankCard").
                reportServerAccessResult(transactionId, apduList, response,
                remoteParam, Build.MODEL, deviceVersion, null, Boolean.TRUE, nullifyCardResponse.getNextStep(), "",
                request.getSrcTransactionID(), false, new ErrorInfo());

        // modify response information
        if (response.getResultCode() != NullifyCardResultCallback.CODE_SUCCESS) {
            // A nonzero replay result overrides the server code; a non-empty description and
            // non-null error info also overwrite the server's.
            nullifyCardResponse.setReturnCode(response.getResultCode());
        }
        if (!TextUtils.isEmpty(response.getResultDesc())) {
            nullifyCardResponse.setReturnDesc(response.getResultDesc());
        }
        if (response.getErrorInfo() != null) {
            nullifyCardResponse.setErrorInfo(response.getErrorInfo());
        }
        initEseByTsm(nullifyCardResponse.getErrorInfo(), 100419);
        return nullifyCardResponse;
    }

    @Override
    public void setProcessPrefix(String processID, String flowID) {
        // The given flowID is discarded and this class's tag is used in its place.
        super.setProcessPrefix(processID, TAG + "|");
    }
}
