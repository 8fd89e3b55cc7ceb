/*
 * Sends three Zapper QR-code requests to the bank-card server: decode, pay, and fetch payment
 * details. Each method takes the base URL from BankCommonUtil.getBankCardUrl and wraps the
 * request, a method name and the inherited mContext in an HttpRestClientRequest. It then returns
 * whatever doRestClientRequest yields for the given response class, logging a start and an end
 * line around the call. The pay and detail calls both parse into ZapperQrCodePayResponse.
 */
package com.huawei.wallet.bankcard.zapper.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperQrCodeDecodeRequest;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperQrCodePayDetailsRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperQrCodePayRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodeDecodeResponse;
import com.huawei.wallet.bankcard.zapper.model.http.response.ZapperQrCodePayResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class ZapperQRCodeMainScanTask extends CommonCardServer {
    /**
     * These constants name the server methods, but the request methods below pass equal string
     * literals instead of referencing them, so changing a constant does not change what is sent.
     */
    public static final String ZAPPER_QRCODE_SCAN_PAY = "zapper.qrCode.pay";
    public static final String ZAPPER_QRCODE_PAY_DETAIL = "zapper.get.payment.details";
    public static final String ZAPPER_QRCODE_SCAN_DECODE = "zapper.qrCode.decode";
    /**
     * prefix is empty and is never reassigned in this class, so log messages carry only their
     * fixed text.
     */
    private String prefix = "";

    /**
     * The Context is handed to CommonCardServer, and the methods below read it back as mContext.
     */
    public ZapperQRCodeMainScanTask(Context context) {
        super(context);
    }


    /**
     * Uses the method name "zapper.qrCode.decode" and parses the reply as
     * ZapperQrCodeDecodeResponse.
     */
    public ZapperQrCodeDecodeResponse qrcodeDecode(ZapperQrCodeDecodeRequest zapperQrCodeDecodeRequest) {
        LogC.i("ZapperQRCodeMainScanTask", this.prefix + "qrcodeDecode start.", false);
        String url = BankCommonUtil.getBankCardUrl();
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(zapperQrCodeDecodeRequest, "zapper.qrCode.decode", this.mContext, url);
        ZapperQrCodeDecodeResponse zapperQrCodeDecodeResponse = restClientRequest.doRestClientRequest(ZapperQrCodeDecodeResponse.class);
        LogC.i("ZapperQRCodeMainScanTask", this.prefix + "qrcodeDecode end.", false);
        return zapperQrCodeDecodeResponse;
    }


    /**
     * Uses the method name "zapper.qrCode.pay" against the same base URL as the other two
     * requests.
     */
    public ZapperQrCodePayResponse qrcodeScanPay(ZapperQrCodePayRequest zapperQrCodePayRequest) {
        LogC.i("ZapperQRCodeMainScanTask", this.prefix + "qrcodeScanPay start.", false);
        String url = BankCommonUtil.getBankCardUrl();
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(zapperQrCodePayRequest, "zapper.qrCode.pay", this.mContext, url);
        ZapperQrCodePayResponse zapperQrCodePayResponse = restClientRequest.doRestClientRequest(ZapperQrCodePayResponse.class);
        LogC.i("ZapperQRCodeMainScanTask", this.prefix + "qrcodeScanPay end.", false);
        return zapperQrCodePayResponse;
    }


    /**
     * Uses the method name "zapper.get.payment.details", yet parses the reply into the same
     * ZapperQrCodePayResponse type as qrcodeScanPay, so callers handle both results alike.
     */
    public ZapperQrCodePayResponse qrcodeScanPayDetail(ZapperQrCodePayDetailsRequest zapperQrCodePayDetailsRequest) {
        LogC.i("ZapperQRCodeMainScanTask", this.prefix + "qrcodeScanPayDetail start.", false);
        String url = BankCommonUtil.getBankCardUrl();
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(zapperQrCodePayDetailsRequest, "zapper.get.payment.details", this.mContext, url);
        ZapperQrCodePayResponse zapperQrCodePayResponse = restClientRequest.doRestClientRequest(ZapperQrCodePayResponse.class);
        LogC.i("ZapperQRCodeMainScanTask", this.prefix + "qrcodeScanPayDetail end.", false);
        return zapperQrCodePayResponse;
    }
}
