package com.huawei.wallet.base.pass.logic.passresponse;

import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.util.PassUtil;

/**
 * Static factory helpers for pass responses. The data and invoice variants delegate to PassUtil,
 * so their field defaults are decided there.
 */
public class PassResponseManager {

    /**
     * createPassResponse
     *
     * @param returnCode return code
     * @param describe   return describe
     * @return PassResponseInfo
     */
    public static PassResponseInfo createPassResponse(int returnCode, String describe) {
        // Each call builds a new instance and sets both fields as given, with no check on the code
        // or the description.
        PassResponseInfo usertoken = new PassResponseInfo();
        usertoken.setPassReturnCode(returnCode);
        usertoken.setPassDescribe(describe);
        return usertoken;
    }

    /**
     * createResponseData
     *
     * @param returnCode return code
     * @return PassResponseInfo
     */
    public static PassResponseInfo createResponseData(int returnCode) {
        return PassUtil.createResponseData(returnCode);
    }

    /**
     * createInvoiceResponseData
     *
     * @param returnCode     return code
     * @param describe       return describe
     * @param invoiceNum     invoice num
     * @param passTypeSource pass type source
     * @return InvoiceResponseInfo
     */
    public static InvoiceResponseInfo createInvoiceResponseData(int returnCode, String describe,
                                                                String invoiceNum, String passTypeSource) {
        return PassUtil.createInvoiceResponseData(returnCode, describe, invoiceNum, passTypeSource);
    }

}
