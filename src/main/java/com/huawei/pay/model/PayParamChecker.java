package com.huawei.pay.model;

import android.text.TextUtils;

import com.huawei.pay.logic.common.InitParams;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Checks the parameters a paying app hands in: the merchant, order and amount must be there, the
 * amount a positive number and the request signed. The server checks the signature itself.
 */
public final class PayParamChecker {
    public static final String RESULT_SUCCESS = "success";

    private PayParamChecker() {
    }

    /**
     * Whether params lack a field the pay needs or carry a bad amount.
     */
    public static boolean isIllegal(InitParams params) {
        if (params == null || TextUtils.isEmpty(params.userName) || TextUtils.isEmpty(params.requestId)
                || TextUtils.isEmpty(params.applicationId) || TextUtils.isEmpty(params.sign)) {
            return true;
        }
        try {
            return new BigDecimal(params.amount).signum() <= 0;
        } catch (NumberFormatException | NullPointerException e) {
            return true;
        }
    }

    /**
     * Copies the request of the paying app into target and checks it: RESULT_SUCCESS,
     * PayResult.CODE_SIGN_ERROR without a signature, else PayResult.CODE_NOT_LOGIN (the
     * parameter error code the pay screens answer with).
     */
    public static String check(Map<Object, Object> request, PayInitParams target) {
        if (request == null || target == null) {
            return PayResult.CODE_NOT_LOGIN;
        }
        target.userName = value(request, "userName");
        target.amount = value(request, "amount");
        target.productName = value(request, "productName");
        target.productDesc = value(request, "productDesc");
        target.requestId = value(request, "requestId");
        target.notifyUrl = value(request, "notifyUrl");
        target.userId = value(request, "userID");
        target.applicationId = value(request, "applicationID");
        target.partnerIds = value(request, "partnerIDs");
        target.sign = value(request, "sign");
        target.accessToken = value(request, "accessToken");
        target.urlVer = value(request, "urlver");
        target.setExtReserved(value(request, "extReserved"));
        String serviceCatalog = value(request, "serviceCatalog");
        target.setServiceCatalog(TextUtils.isEmpty(serviceCatalog) ? "1" : serviceCatalog);
        try {
            target.sdkChannel = Integer.parseInt(value(request, "sdkChannel"));
        } catch (NumberFormatException e) {
            target.sdkChannel = 0;
        }
        if (TextUtils.isEmpty(target.sign)) {
            return PayResult.CODE_SIGN_ERROR;
        }
        return isIllegal(target) ? PayResult.CODE_NOT_LOGIN : RESULT_SUCCESS;
    }

    private static String value(Map<Object, Object> request, String key) {
        Object value = request.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
