/*
 * Runs one bank card HTTP request and fills a caller-supplied response object from the reply.
 * processTask records the request in currentRequest before delegating to the HttpConnTask base.
 * readErrorResponse, readSuccessResponse and parseErrorInfo all read that field, so they depend on
 * processTask having set it first. For a reply whose route code is not 0, parseErrorInfo builds
 * the ErrorInfo along one of two paths, chosen by whether the request's spi mode is the default
 * brand.
 */
package com.huawei.wallet.bankcard.server.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.response.IdentifyBankCardResponse;
import com.huawei.wallet.bankcard.server.request.BankCardCommonRequest;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardConnTask<Response extends CardServerBaseResponse, Request extends BankCardCommonRequest>
        extends HttpConnTask<Response, Request> {

    public static final String TAG = "BankCardConnTask";

    public Request currentRequest;

    /**
     * Every read method fills and returns this same object, so reusing the task for a second
     * request writes into the first request's response.
     */
    public Response response;

    /**
     * Takes the application context from the BaseCommonContext singleton, so no Context is passed
     * in. The second constructor also forwards connect and read timeouts.
     */
    public BankCardConnTask(@NonNull Response response, String desc) {
        super(BaseCommonContext.getInstance().getAppContext(), desc);
        this.response = response;
    }

    public BankCardConnTask(@NonNull Response response, String desc, int connTimeout, int readTimeout) {
        super(BaseCommonContext.getInstance().getAppContext(), desc, connTimeout, readTimeout);
        this.response = response;
    }

    public ErrorInfo parseErrorInfo(int routeCode, String message, JSONObject resJo) {
        ErrorInfo errorInfoBean;

        // Non-default brand: the ErrorInfo comes from the reply object itself. If none is found, a
        // generic one is built. If it has no display text, it is rebuilt from the request command
        // and its original code, keeping the parsed codeMsg; a code that is not an integer becomes
        // -99 (e.g. "E12" gives -99, "1005" gives 1005).
        if (!BankCardTypeUtil.isDefaultBrand(currentRequest.getCommonRequestSpiMode())) {
            errorInfoBean = ErrorInfoUtil.parseErrorInfoFromObject(resJo);
            if (errorInfoBean == null) {
                errorInfoBean = ErrorInfoUtil.buildOtherErrorInfo();
            } else if (TextUtils.isEmpty(errorInfoBean.getDisplayText())) {
                String errMsg = errorInfoBean.getCodeMsg();
                errorInfoBean = ErrorInfoUtil.buildErrorInfoWithDefaultContext(currentRequest.getRequestCmd(),
                        StringUtil.parseIntOrDefault(errorInfoBean.getOriginalCode(), -99));
                errorInfoBean.setCodeMsg(errMsg);
            } else {
                LogC.info(TAG, "unknown branch");
            }
            errorInfoBean.setResultDesc(message);
            return errorInfoBean;
        }

        // Default brand: start from the route code and message, then let fields of a nested
        // "errorInfo" object override them.
        errorInfoBean = new ErrorInfo();
        errorInfoBean.setOriginalCode(String.valueOf(routeCode));
        errorInfoBean.setCodeMsg(message);
        if (resJo != null) {
            try {
                // A missing "errorInfo" object keeps the values set above. A missing key inside it
                // keeps the earlier value or leaves that field empty.
                if (resJo.optJSONObject("errorInfo") != null) {
                    JSONObject jsonObject = resJo.getJSONObject("errorInfo");
                    // Example: route code 1001 with
                    // {"errorInfo":{"originalCode":"E7","codeMsg":""}} gives originalCode "E7".
                    // codeMsg stays the message because the empty value is skipped, and suggestion
                    // and displayDetail become empty strings.
                    errorInfoBean.setOriginalCode(jsonObject.optString("originalCode", errorInfoBean.getOriginalCode()));
                    errorInfoBean.setSuggestion(jsonObject.optString("suggestion"));
                    String codeMsg = jsonObject.optString("codeMsg");
                    if (!TextUtils.isEmpty(codeMsg)) {
                        errorInfoBean.setCodeMsg(codeMsg);
                    }
                    String displayDetail = jsonObject.optString("displayDetail");
                    errorInfoBean.setDisplayDetail(displayDetail);
                }
            } catch (JSONException e) {
                LogC.info(TAG, "parseJson error");
            }
        }

        return errorInfoBean;
    }

    @Override
    public String prepareRequestStr(Request request) {
        return request.toRequestParamString();
    }

    @Override
    public Response processTask(Request request) {
        this.currentRequest = request;
        return super.processTask(request);
    }

    @Override
    public Response readErrorResponse(int routeCode, String message) {
        // The error info depends on the request command and the route code, not on the message
        // text.
        response.returnCode = routeCode;
        response.setResultDesc(message);
        response.setStandardCode(getStandardCode());
        response.setErrorInfo(
                ErrorInfoUtil.buildErrorInfoWithDefaultContext(currentRequest.getRequestCmd(), response.returnCode));
        return response;
    }

    @Override
    public Response readSuccessResponse(int routeCode, String message, JSONObject resJo) {
        response.returnCode = routeCode;
        response.setResultDesc(message);
        response.setStandardCode(getStandardCode());

        try {
            if (routeCode != 0) {
                // For card identification, card type and issuer id are still copied from the reply
                // when present, even on a non-zero code, before the error info is attached.
                if (response instanceof IdentifyBankCardResponse) {
                    if (resJo.has("cardType")) {
                        ((IdentifyBankCardResponse) response).setCardType(
                                InputCardNumCupUtil.parseCardType(JSONHelper.optString(resJo, "cardType")));
                    }
                    if (resJo.has("issuerId")) {
                        ((IdentifyBankCardResponse) response).setIssuerId(JSONHelper.optString(resJo, "issuerId"));
                    }
                }
                response.setErrorInfo(parseErrorInfo(routeCode, message, resJo));
            } else {
                // Route code 0: the response parses its own fields from the reply, using the
                // request's spi mode.
                response.parseAndFillData(resJo, currentRequest.getCommonRequestSpiMode());
            }
        } catch (JSONException e) {
            // A parse failure is only logged. The response is returned with its code, description
            // and standard code already set, plus whatever was filled before the exception.
            LogC.errorWithFlagRaw(TAG, "JSONException ", false);
        }
        return response;
    }
}
