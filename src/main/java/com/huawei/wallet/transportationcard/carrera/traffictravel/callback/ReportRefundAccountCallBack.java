/*
 * Reports a refund-account report's outcome as an int error code plus ErrorInfo details.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface ReportRefundAccountCallBack {
    void onReportRefundAccountResult(int errorCode, ErrorInfo errorInfo);
}
