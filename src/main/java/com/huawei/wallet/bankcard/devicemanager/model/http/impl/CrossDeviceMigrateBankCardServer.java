/*
 * Sends cross-device bank card migration requests to the bank card server. Each API method builds
 * a new BankCardHttpConnTask pointed at BankCommonUtil.getBankCardUrl, gives it an empty response
 * object of the expected type to fill, and runs the request through processTask. Before returning,
 * each result is passed to logErrorResponse, which reports failures as migrate events.
 * isRetryErrorCode separately tells whether an ErrorInfo carries one of four listed codes. No
 * state is shared between calls apart from what the helpers may hold.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.impl;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.devicemanager.model.http.inter.CrossDeivceMigrateBankCardServerApi;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.DeleteCrossDeviceCardsRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.GetIssuerElementRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateCardApplyRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateCardCancelRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateCardEnrollRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateGetCardHolerInfoRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.DeleteCrossDeviceCardsResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.GetIssuerElementResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardApplyResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardEnrolResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateGetCardHolderInfoResponse;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;

public class CrossDeviceMigrateBankCardServer implements CrossDeivceMigrateBankCardServerApi {
    @Override
    public GetIssuerElementResponse getIssuerElement(GetIssuerElementRequest request) {
        // A fresh task and response object are made per call, so one request's result never leaks
        // into another's.
        GetIssuerElementResponse response = new BankCardHttpConnTask<>(new GetIssuerElementResponse(), BankCommonUtil.getBankCardUrl()).processTask(request);
        logErrorResponse(response);
        return response;
    }

    @Override
    public MigrateCardApplyResponse applyMigrateCard(MigrateCardApplyRequest request) {
        MigrateCardApplyResponse response = new BankCardHttpConnTask<>(new MigrateCardApplyResponse(), BankCommonUtil.getBankCardUrl()).processTask(request);
        logErrorResponse(response);
        return response;
    }

    @Override
    public BaseResponse cancelMigrateCard(MigrateCardCancelRequest request) {
        // Cancel reads the result into a plain BaseResponse, so callers get only the fields
        // BaseResponse has.
        BaseResponse response = new BankCardHttpConnTask<>(new BaseResponse(), BankCommonUtil.getBankCardUrl()).processTask(request);
        logErrorResponse(response);
        return response;
    }

    @Override
    public MigrateCardEnrolResponse enrollMigrateCard(MigrateCardEnrollRequest request) {
        MigrateCardEnrolResponse response = new BankCardHttpConnTask<>(new MigrateCardEnrolResponse(), BankCommonUtil.getBankCardUrl()).processTask(request);
        logErrorResponse(response);
        return response;
    }

    @Override
    public DeleteCrossDeviceCardsResponse deleteCrossDeviceCards(DeleteCrossDeviceCardsRequest request) {
        DeleteCrossDeviceCardsResponse response = new BankCardHttpConnTask<>(new DeleteCrossDeviceCardsResponse(), BankCommonUtil.getBankCardUrl()).processTask(request);
        logErrorResponse(response);
        return response;
    }

    @Override
    public MigrateGetCardHolderInfoResponse getMigrateCardHolderInfo(MigrateGetCardHolerInfoRequest request) {
        MigrateGetCardHolderInfoResponse response = new BankCardHttpConnTask<>(new MigrateGetCardHolderInfoResponse(), BankCommonUtil.getBankCardUrl()).processTask(request);
        logErrorResponse(response);
        return response;
    }

    /**
     * A null response and a return code of 0 are not reported; any other code is sent as one
     * string holding the code and the error info, or the word null when there is none. For
     * example, code 5 with no error info reports "returncode = 5  errorInfo null".
     */
    public static void logErrorResponse(BaseResponse baseResponse) {
        if(baseResponse==null) {
            return;
        }
        if(baseResponse.getReturnCode()==0) {
            return;
        }
        MigrateBindCardLogReportUtil.reportMigrateEvent("returncode = " + baseResponse.getReturnCode() + "  errorInfo " + (baseResponse.getErrorInfo()==null?"null":baseResponse.getErrorInfo().toString()));
    }

    /**
     * A null ErrorInfo gives false. Codes are compared with String.equals, which is exact and
     * case-sensitive, so a null error code also gives false.
     */
    public static boolean isRetryErrorCode(ErrorInfo errorInfo) {
        if(errorInfo==null) {
            return false;
        }
        String errorCode =errorInfo.getErrorCode();
        return "I02".equals(errorCode) || "I03".equals(errorCode) || "I04".equals(errorCode) || "I05".equals(errorCode);
    }
}
