/*
 * Deletes an overseas card in several stages: it reads the secure element's CPLC, sends a delete
 * request to the bank card server, reports any APDU results the server returns, and then updates
 * local state. nullifyCard is the entry point. It calls deleteCardOnServer, which builds the
 * request with buildDeleteRequest and may re-initialise the eSE through initEse. nullifyCard then
 * normalises the code with checkNullifyCardResponse, fills in missing error info, removes the
 * local card on a forced success, refreshes the bank card list on success and reports the result.
 * The eSE API, the card manager and the router get this object's process prefix before their calls
 * and have it reset afterwards.
 */
package com.huawei.wallet.business.bankcardcommon.api.overseas.delete;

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
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.bankcardcommon.api.errorcode.ErrorInfoUtil;
import com.huawei.wallet.business.bankcardcommon.api.http.bean.DeleteCardParam;
import com.huawei.wallet.business.bankcardcommon.api.http.impl.BankCardCommonServer;
import com.huawei.wallet.business.bankcardcommon.api.http.request.DeleteOverSeaCardRequest;
import com.huawei.wallet.business.bankcardcommon.api.http.response.NullifyCardResponse;
import com.huawei.wallet.business.bankcardcommon.api.util.DeleteBankCardReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverSeaDeleteCardUtil extends WalletProcessTrace {

    /**
     * Every call reads the application context from the BaseCommonContext singleton; nothing is
     * cached here.
     */
    private static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Example of the empty-CPLC path: the return code is -10 and no server call is made. Error
     * info is filled from ErrorInfoUtil for "delete.app" and -10, with no local removal and no
     * list refresh, but the failure is still reported.
     */
    public NullifyCardResponse nullifyCard(@NonNull DeleteCardParam deleteCardParam) {
        NullifyCardResponse nullifyCardResponse = new NullifyCardResponse();
        ESEApiFactory.createESEApi(getContext()).setProcessPrefix(getProcessPrefix(), null);
        String cplc = ESEApiFactory.createESEApi(getContext()).queryCplc();
        ESEApiFactory.createESEApi(getContext()).resetProcessPrefix();
        if (StringUtil.isEmpty(cplc, true)) {
            nullifyCardResponse.setReturnCode(-10);
            LogC.info("OverSeaDeleteCardUtil",
                    getSubProcessPrefix() + "modifyCard ,cplc is empty", false);
        } else {
            nullifyCardResponse = deleteCardOnServer(cplc, deleteCardParam);
        }
        // checkNullifyCardResponse runs first on every path and writes 12014 back as 0, so the
        // return-code test before the refresh already sees the normalised value. A successful but
        // unforced delete still gets error info if none is set.
        if (checkNullifyCardResponse(nullifyCardResponse) != 0 || !deleteCardParam.isForceDelete()) {
            fillErrorInfo(nullifyCardResponse);
        } else {
            LogC.info("OverSeaDeleteCardUtil", getSubProcessPrefix()
                    + " modifyCard ,delete applet ok :" + deleteCardParam.getTokenId(), false);
            try {
                WalletCardInfoManagerUtil.getInstance(getContext()).setProcessPrefix(getProcessPrefix(), null);
                // Removal is keyed by cardNo. A missing record or any other WalletException is
                // only logged, and the response keeps its success code.
                WalletCardInfoManagerUtil.getInstance(getContext()).removeCard(deleteCardParam.getCardNo());
                LogC.info("OverSeaDeleteCardUtil",
                        getSubProcessPrefix() + " modifyCard ,delete card  ok :"
                                + deleteCardParam.getTokenId(), false);
            } catch (WalletDBException.WalletDBDataNotExistException unused) {
                LogC.warn("OverSeaDeleteCardUtil", getSubProcessPrefix()
                        + "modifyCard,HandleUMPSCardNullifiedTask.modifyCard ,WalletDBDataNotExistException ",
                        false);
            } catch (WalletException unused2) {
                LogC.warn("OverSeaDeleteCardUtil", getSubProcessPrefix()
                        + "modifyCard,HandleUMPSCardNullifiedTask.modifyCard ,WalletException ",
                        false);
            } finally {
                // The finally block clears the card manager's prefix even when removal throws.
                WalletCardInfoManagerUtil.getInstance(getContext()).resetProcessPrefix();
            }
        }
        // The bank card list is refreshed after any successful delete, whether forced or not.
        if (nullifyCardResponse.getReturnCode() == 0) {
            Router.getBaseBankCardManager(BaseCommonContext.getInstance().getContext()).setProcessPrefix(getProcessPrefix(), null);
            Router.getInstance(BaseCommonContext.getInstance().getContext()).refresh("bankCard");
            Router.getBaseBankCardManager(BaseCommonContext.getInstance().getContext()).resetProcessPrefix();
        }
        // The result is reported for every outcome, with tokenId as the source, plus pan and
        // delete type.
        DeleteBankCardReportUtil.reportNullifyCardResult(nullifyCardResponse,
                deleteCardParam.getTokenId(),
                deleteCardParam.getPan(),
                deleteCardParam.getDeleteType());
        return nullifyCardResponse;
    }

    /**
     * Keeps error info already set by the server or by the APDU report, and only adds one looked
     * up from the return code when none exists.
     */
    private void fillErrorInfo(NullifyCardResponse nullifyCardResponse) {
        if (nullifyCardResponse != null && nullifyCardResponse.getErrorInfo() == null) {
            nullifyCardResponse.setErrorInfo(ErrorInfoUtil.getErrorInfo("delete.app",
                    nullifyCardResponse.getReturnCode()));
        }
    }

    /**
     * str is the CPLC. cardNo maps to card id, deleteType to delete mode, tokenId to source, token
     * to applet aid and pan to issuer id. Only an issuerId of exactly "1" asks for applet-only
     * deletion; any other value, including null, sends "false".
     */
    private DeleteOverSeaCardRequest buildDeleteRequest(String str, DeleteCardParam deleteCardParam) {
        DeleteOverSeaCardRequest deleteOverSeaCardRequest = new DeleteOverSeaCardRequest();
        deleteOverSeaCardRequest.setCplc(str);
        deleteOverSeaCardRequest.setCardId(deleteCardParam.getCardNo());
        deleteOverSeaCardRequest.setDeleteMode(deleteCardParam.getDeleteType());
        deleteOverSeaCardRequest.setSource(deleteCardParam.getTokenId());
        deleteOverSeaCardRequest.setAppletAid(deleteCardParam.getToken());
        deleteOverSeaCardRequest.setIssuerId(deleteCardParam.getPan());
        if (TextUtils.equals(deleteCardParam.getIssuerId(), "1")) {
            deleteOverSeaCardRequest.setOnlyDeleteApplet("true");
        } else {
            deleteOverSeaCardRequest.setOnlyDeleteApplet("false");
        }
        return deleteOverSeaCardRequest;
    }

    /**
     * A null server response becomes a new NullifyCardResponse, and a non-zero result code is
     * passed through unchanged; in both cases local state is not touched. initEse runs on every
     * path before the response is returned.
     */
    private NullifyCardResponse deleteCardOnServer(String str, DeleteCardParam deleteCardParam) {
        NullifyCardResponse deleteUmpsCard;
        DeleteOverSeaCardRequest buildDeleteRequest = buildDeleteRequest(str, deleteCardParam);
        BankCardCommonServer bankCardCommonServer = new BankCardCommonServer();
        NullifyCardResponse deleteOverSeaCardResponse = bankCardCommonServer.deleteOverSeaCard(buildDeleteRequest);
        if (deleteOverSeaCardResponse == null || deleteOverSeaCardResponse.getResultCode() != 0) {
            if (deleteOverSeaCardResponse == null) {
                deleteUmpsCard = new NullifyCardResponse();
            } else {
                deleteUmpsCard = deleteOverSeaCardResponse;
            }
        } else {
            // Local removal is skipped for applet-only deletion. A removal failure is only logged,
            // and the delete still counts as successful.
            if (!TextUtils.equals(deleteCardParam.getIssuerId(), "1")) {
                try {
                    WalletCardInfoManagerUtil.getInstance(getContext()).removeCard(buildDeleteRequest.getTokenRefId());
                } catch (WalletException e) {
                    LogC.warn("OverSeaDeleteCardUtil", getSubProcessPrefix() + " deleteCardOnServer, remove card fail", false);
                }
            }
            // Resets the card manager's prefix on the success path whether or not removal ran.
            WalletCardInfoManagerUtil.getInstance(getContext()).resetProcessPrefix();
            List<ServerAccessAPDU> accessApduList = deleteOverSeaCardResponse.getAccessApduList();
            // Without APDUs the server result stands, and its result code is set to 0.
            if (accessApduList == null || accessApduList.isEmpty()) {
                deleteUmpsCard = deleteOverSeaCardResponse;
                deleteUmpsCard.setResultCode(0);
            } else {
                // Builds the parameters for the APDU report. "onlydeleteapplet" is added only when
                // the param's issuerId is non-null, and "commandId" is fixed to "delete.app".
                Map<String, String> hashMap = new HashMap<>(16);
                hashMap.put("appletAid", buildDeleteRequest.getAppletAid());
                hashMap.put("issuerid", buildDeleteRequest.getIssuerId());
                hashMap.put("cplc", buildDeleteRequest.getCplc());
                hashMap.put("tokenRefId", buildDeleteRequest.getTokenRefId());
                if (deleteCardParam.getIssuerId() != null) {
                    hashMap.put("onlydeleteapplet", deleteCardParam.getIssuerId());
                }

                String transactionId = deleteOverSeaCardResponse.getTransactionId();
                String bankcard_uiccid = ProductConfigUtil.getUiccId();
                hashMap.put("commandId", "delete.app");
                // baseResponse is passed to reportServerAccessResult, and its result code,
                // description and error info are read back afterwards, so the report's outcome can
                // override the server's success.
                BaseResponse baseResponse = new BaseResponse();
                deleteUmpsCard = deleteOverSeaCardResponse;
                ServerAccessServiceImpl.getInstance(getContext(), "BankCard")
                        .reportServerAccessResult(transactionId, accessApduList, baseResponse, hashMap,
                                Build.MODEL, bankcard_uiccid, null,
                                Boolean.TRUE,
                                deleteOverSeaCardResponse.getNextStep(), "",
                                String.valueOf(buildDeleteRequest.getDeleteMode()), false,
                                new ErrorInfo());
                // Example: a report result code of 5 replaces the server's 0 on the returned
                // response; a report code of 0 leaves the server's code as it is.
                if (baseResponse.getResultCode() != 0) {
                    deleteUmpsCard.setResultCode(baseResponse.getResultCode());
                }
                if (!TextUtils.isEmpty(baseResponse.getResultDesc())) {
                    deleteUmpsCard.setResultDesc(baseResponse.getResultDesc());
                }
                if (baseResponse.getErrorInfo() != null) {
                    deleteUmpsCard.setErrorInfo(baseResponse.getErrorInfo());
                }
            }
        }
        // error code 100419 triggers a re-init of the eSE
        initEse(deleteUmpsCard.getErrorInfo(), 100419);
        return deleteUmpsCard;
    }

    /**
     * Returns -99 for a null response. Otherwise it returns the return code after mapping 12014 to
     * 0; this mapping is written into the response, so the caller sees it too. Example: 12014
     * returns 0, and -10 returns -10.
     */
    private int checkNullifyCardResponse(NullifyCardResponse nullifyCardResponse) {
        if (nullifyCardResponse == null) {
            LogC.error("OverSeaDeleteCardUtil",
                    getSubProcessPrefix() + "checkNullifyCardResponse, response is illegal.", false);
            return -99;
        }
        int resultCode = nullifyCardResponse.getReturnCode();
        LogC.info("OverSeaDeleteCardUtil", getSubProcessPrefix() + " oversea card response code : "
                + nullifyCardResponse.getReturnCode(), false);
        // 12014 is treated as success as well
        if (resultCode == 0 || resultCode == 12014) {
            nullifyCardResponse.setReturnCode(0);
        }
        LogC.info("OverSeaDeleteCardUtil", getSubProcessPrefix()
                + "checkNullifyCardResponse,nullifyResultCode : " + resultCode, false);
        return nullifyCardResponse.getReturnCode();
    }

    /**
     * Re-initialises the eSE through TSMOperator only when the error code, parsed as an int with
     * -99 for unparsable text, equals i. Otherwise it returns -99 without calling the TSM,
     * although the start message is still logged. Example: error code "100419" with i 100419 runs
     * initEse(0) and returns its result code.
     */
    private int initEse(ErrorInfo errorInfo, int i) {
        LogC.info("OverSeaDeleteCardUtil", "Start to init eSE by TSM.", false);
        int i2 = -99;
        if (errorInfo == null
                || com.huawei.wallet.utils.StringUtil.parseInt(errorInfo.getErrorCode(), -99) != i) {
            return -99;
        }
        i2 = TSMOperator.getInstance(getContext()).initEse(0).getResultCode();
        LogC.info("OverSeaDeleteCardUtil", "end to init eSE by TSM. result is " + i2, false);
        return i2;
    }

    /**
     * Ignores the second argument, so the sub-process part of the prefix is always
     * "OverSeaDeleteCardUtil|".
     */
    @Override
    public void setProcessPrefix(String str, String str2) {
        super.setProcessPrefix(str, "OverSeaDeleteCardUtil|");
    }
}
