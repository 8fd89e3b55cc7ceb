package com.huawei.petalpay.usercommon.base.service;

import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.request.UpdateSafeMobileRequest;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.otp.response.UpdateSafeMobileResponse;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;

/**
 * Common user services
 *
 */
public interface CommonService {
    /**
     * CustService GetSMSCode
     * 
     * @param request SMSCode request param
     * @param authSessionKey token data
     * @return GetSMSCodeResponse  response body
     */
    GetSMSCodeResponse getSMSCodeCustService(GetSMSCodeRequest request, String authSessionKey);

    /**
     * Registered service to obtain SM code parameters
     * 
     * @param request SMSCode request param
     * @return GetSMSCodeResponse  response body
     */
    GetSMSCodeResponse getSMSCodeRegisterService(GetSMSCodeRequest request);

    /**
     * Queries client parameter lists; the implementation may return whatever the HTTP layer
     * yields, with no fallback object.
     */
    QueryCommonParamsResponse queryCommonParamsInfo(QueryCommonParamsRequest request);

    /**
     * Sends an SMS code for the safe-mobile update flow, using the same endpoint as the customer
     * SMS call but with an app signature.
     */
    GetSMSCodeResponse getUpdateSafeSMSCodeCustService(GetSMSCodeRequest request, String authSessionKey);

    /**
     * Submits the new safe mobile number, always with the given session key and an app signature.
     */
    UpdateSafeMobileResponse updateSafeMobile(UpdateSafeMobileRequest request, String authSessionKey);
}
