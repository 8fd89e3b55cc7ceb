/*
 * Sends the three Zapper QR code calls to the bank card server: decoding a scanned code, paying,
 * and fetching payment details. Each method builds an HttpRestClientRequest with its method name,
 * the task's context and BankCommonUtil.getBankCardUrl(). It then waits on doRestClientRequest for
 * the typed response, logs start and end, and hands the response to ZapperReportUtil under its
 * stage number before returning it.
 */
package com.huawei.wallet.business.financialoversea.zapper.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperQrCodeDecodeRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperQrCodePayDetailsRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperQrCodePayRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodeDecodeResponse;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodePayResponse;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class ZapperQRCodeMainScanTask extends CommonCardServer {
    /**
     * Method names passed to HttpRestClientRequest, one for each call below.
     */
    public static final String DECODE_METHOD = "zapper.qrCode.decode";
    public static final String PAYMENT_DETAILS_METHOD = "zapper.get.payment.details";
    public static final String PAY_METHOD = "zapper.qrCode.pay";
    public static final String TAG = "ZapperQRCodeMainScanTask";
    /**
     * Prepended to every log line of this task; empty unless a caller sets it.
     */
    public String logPrefix = "";

    public ZapperQRCodeMainScanTask(Context context) {
        super(context);
    }

    public ZapperQrCodeDecodeResponse qrCodeDecode(ZapperQrCodeDecodeRequest zapperQrCodeDecodeRequest) {
        LogC.info(TAG, this.logPrefix + "qrcodeDecode start.", false);
        // mContext is the context given to the constructor and held by CommonCardServer.
        ZapperQrCodeDecodeResponse zapperQrCodeDecodeResponse = new HttpRestClientRequest(zapperQrCodeDecodeRequest, DECODE_METHOD, this.mContext, BankCommonUtil.getBankCardUrl()).doRestClientRequest(ZapperQrCodeDecodeResponse.class);
        LogC.info(TAG, this.logPrefix + "qrcodeDecode end.", false);
        // Reported as stage one whatever the result, before the caller sees it.
        ZapperReportUtil.reportStageOne(zapperQrCodeDecodeResponse);
        return zapperQrCodeDecodeResponse;
    }

    public ZapperQrCodePayResponse qrCodePay(ZapperQrCodePayRequest zapperQrCodePayRequest) {
        LogC.info(TAG, this.logPrefix + "qrcodeScanPay start.", false);
        ZapperQrCodePayResponse zapperQrCodePayResponse = new HttpRestClientRequest(zapperQrCodePayRequest, PAY_METHOD, this.mContext, BankCommonUtil.getBankCardUrl()).doRestClientRequest(ZapperQrCodePayResponse.class);
        LogC.info(TAG, this.logPrefix + "qrcodeScanPay end.", false);
        // Pay uses the same response type as payment details but reports as stage two.
        ZapperReportUtil.reportStageTwo(zapperQrCodePayResponse);
        return zapperQrCodePayResponse;
    }

    public ZapperQrCodePayResponse qrCodePayDetails(ZapperQrCodePayDetailsRequest zapperQrCodePayDetailsRequest) {
        LogC.info(TAG, this.logPrefix + "qrcodeScanPayDetail start.", false);
        // This is a details request, but it is parsed into ZapperQrCodePayResponse like qrCodePay
        // and reported as stage three.
        ZapperQrCodePayResponse zapperQrCodePayResponse = new HttpRestClientRequest(zapperQrCodePayDetailsRequest, PAYMENT_DETAILS_METHOD, this.mContext, BankCommonUtil.getBankCardUrl()).doRestClientRequest(ZapperQrCodePayResponse.class);
        LogC.info(TAG, this.logPrefix + "qrcodeScanPayDetail end.", false);
        ZapperReportUtil.reportStageThree(zapperQrCodePayResponse);
        return zapperQrCodePayResponse;
    }
}
