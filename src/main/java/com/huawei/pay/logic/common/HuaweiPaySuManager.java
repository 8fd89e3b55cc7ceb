/*
 * Copies one named string parameter into a RequestInfo. updateRequestInfoByStringTypeA checks a
 * first group of keys and hands any other key to updateRequestInfoByStringTypeB. That method
 * checks a second group and puts anything still unmatched into the request's extras, so every call
 * writes exactly one value.
 */
package com.huawei.pay.logic.common;

import com.huawei.pay.model.RequestInfo;

public class HuaweiPaySuManager {
    public static final int CASE_HCOIN_RECHARGE = 3;
    public static final int CASE_PAY_FROM_INNER = 1;
    public static final int CASE_PAY_FROM_THIRD_APP = 2;

    /**
     * Preconditions: className must be non-null, since className.equals is called on it. tmpObj
     * must be a String or null, because the cast runs before any key is matched, so even a key
     * bound for the extras throws ClassCastException when its value is not a String.
     */
    protected void updateRequestInfoByStringTypeA(String className, Object tmpObj, Object extReservedObj, RequestInfo mRequestInfo) {
        String objValue = (String) tmpObj;
        if (className.equals("userName")) {
            mRequestInfo.setUserName(objValue);
        } else if (className.equals("userID")) {
            mRequestInfo.setUserId(objValue);
        } else if (className.equals("applicationID")) {
            mRequestInfo.setApplicationId(objValue);
        } else if (className.equals("amount")) {
            mRequestInfo.setAmount(objValue);
        } else if (className.equals("productName")) {
            mRequestInfo.setProductName(objValue);
        } else if (className.equals("productDesc")) {
            mRequestInfo.setProductDesc(objValue);
        } else if (className.equals("requestId")) {
            mRequestInfo.setRequestId(objValue);
        } else if (className.equals("sign")) {
            mRequestInfo.setSign(objValue);
        } else if (className.equals("tradeType")) {
            mRequestInfo.setTradeType(objValue);
        } else {
            // Keys not matched here continue to the second group with the same arguments
            // unchanged.
            updateRequestInfoByStringTypeB(className, tmpObj, extReservedObj, mRequestInfo);
        }
    }

    private void updateRequestInfoByStringTypeB(String className, Object tmpObj, Object extReservedObj, RequestInfo mRequestInfo) {
        String objValue = (String) tmpObj;
        if (className.equals("accountId")) {
            mRequestInfo.setAccountId(objValue);
        } else if (className.equals("accessToken")) {
            mRequestInfo.setAccessToken(objValue);
        } else if (className.equals("notifyUrl")) {
            mRequestInfo.setNotifyUrl(objValue);
        } else if (className.equals("serviceCatalog")) {
            mRequestInfo.setServiceCatalog(objValue);
        } else if (className.equals("urlver")) {
            mRequestInfo.setUrlVer(objValue);
        } else if (className.equals("partnerIDs")) {
            mRequestInfo.setPartnerId(objValue);
        } else if (className.equals("extReserved")) {
            mRequestInfo.setExtReserved(objValue);
        } else if ("inSign".equals(className)) {
            mRequestInfo.setInSign(objValue);
        } else if ("signType".equals(className)) {
            mRequestInfo.setSignType(objValue);
        } else {
            // For an unmatched key, className is dropped and extReservedObj, cast to String,
            // becomes the extra's key. For example, className "foo" with extReservedObj "bar" and
            // value "x" stores extra "bar" → "x".
            mRequestInfo.putExtra((String) extReservedObj, tmpObj);
        }
    }
}
