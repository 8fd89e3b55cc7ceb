package com.huawei.wallet.eidcard.service;

import com.huawei.wallet.eidcard.service.bean.EidResponse;
import com.huawei.wallet.eidcard.util.AddEidStatus;

/**
 * EIDServiceUtil
 *
 */
public class EIDServiceUtil {
    /**
     * Get unknown error response.
     *
     * @return Unknown error response
     */
    public static String getUnknownErrorResponse() {
        // The codes 1000 and 1001 are fixed values that callers receive in the JSON response.
        return new EidResponse(1000, "unknown error").toJsonString();
    }

    /**
     * Get param error response.
     *
     * @return Response for param error.
     */
    public static String getParamErrorResponse() {
        return new EidResponse(1001, "param error").toJsonString();
    }

    /**
     * Get response from verify result.
     *
     * @param result VerifyResult
     * @return String for verify result
     */
    public static String getResponseFromVerifyResult(VerifyResult result) {
        // result must be non-null. Its code and description are copied into the response as they
        // stand.
        return new EidResponse(result.getReturnCode(), result.getReturnDesc()).toJsonString();
    }

    /**
     * Report the upload qrcode result to the waiting add eID flow.
     *
     * @param returnCode int
     * @param returnDesc String
     */
    public static void responseUploadQrcode(int returnCode, String returnDesc) {
        AddEidStatus addEidStatus = EIDService.ADD_EID_STATUS;
        synchronized (addEidStatus.getLock()) {
            VerifyResult verifyResult = addEidStatus.getVerifyResult();
            // Does nothing if a result was already delivered (verifying is true) or no add-eID
            // flow has set a VerifyResult. Only the first report after a flow starts is kept.
            if (addEidStatus.isVerifying() || verifyResult == null) {
                return;
            }
            verifyResult.setReturnCode(returnCode);
            verifyResult.setInfo(returnDesc);
            // The code, the description and the flag are all set under the lock before notifyAll.
            // A woken waiter therefore sees them together.
            addEidStatus.setVerifying(true);
            addEidStatus.getLock().notifyAll();
        }
    }
}
