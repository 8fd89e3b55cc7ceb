package com.huawei.pay.server.payapi.iface.pay.response;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

/**
 * The server's answer to a reported pay result; on success it carries the developer sign of the
 * result (returnDevSign).
 */
public class ReportPayResultResponse extends RequestResponseBase {
    public String returnDevSign;

    public ReportPayResultResponse(String returnCode) {
        super(returnCode);
    }

    public ReportPayResultResponse(String returnCode, String returnDesc, String returnDescEn) {
        super(returnCode, returnDesc, returnDescEn);
    }

    public void setReturnDevSign(String returnDevSign) {
        this.returnDevSign = returnDevSign;
    }
}
