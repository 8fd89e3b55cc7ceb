/*
 * Sends the two scan-pay calls, query and pay, to the card server and returns their typed
 * responses. Both methods follow one pattern. Each builds an HttpRestClientRequest from the
 * request object, a command constant, the context inherited from CommonCardServer, and the server
 * address looked up for that command under "BankCard". It then runs the request and maps the reply
 * to the matching response class.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.presenter.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.request.EmvQrCodeScanPayRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.request.EmvQrCodeScanQueryRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.response.EmvQrCodeScanPayResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.response.EmvQrCodeScanQueryResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class EmvQRCodeMainScanTask extends CommonCardServer {
    /**
     * Used both as the command name sent with the request and as the key for getServerAddress, so
     * changing it also changes the endpoint lookup.
     */
    public static final String EMV_QRCODE_SCAN_PAY = "qrcode.scan.pay";
    public static final String EMV_QRCODE_SCAN_QUERY = "qrcode.scan.query";
    /**
     * Prepended to the start and end log lines of both calls.
     */
    private String logPrefix = "";

    public EmvQRCodeMainScanTask(Context context) {
        super(context);
    }

    /**
     * Runs synchronously: the start log, the request and the end log all happen on the caller's
     * thread. The response is returned unchanged, with no checks here.
     */
    public EmvQrCodeScanQueryResponse qrcodeScanQuery(EmvQrCodeScanQueryRequest request) {
        LogC.i("EmvServiceImpl", this.logPrefix + "qrcodeScanQuery start.", false);
        EmvQrCodeScanQueryResponse response = new HttpRestClientRequest(request,
                EMV_QRCODE_SCAN_QUERY, this.mContext, getServerAddress(EMV_QRCODE_SCAN_QUERY, "BankCard"))
                .doRestClientRequest(EmvQrCodeScanQueryResponse.class);
        LogC.i("EmvServiceImpl", this.logPrefix + "qrcodeScanQuery end.", false);
        return response;
    }

    /**
     * Same flow as qrcodeScanQuery; only the command constant and the response class differ.
     */
    public EmvQrCodeScanPayResponse qrcodeScanPay(EmvQrCodeScanPayRequest request) {
        LogC.i("EmvServiceImpl", this.logPrefix + "qrcodeScanPay start.", false);
        EmvQrCodeScanPayResponse response = new HttpRestClientRequest(request,
                EMV_QRCODE_SCAN_PAY, this.mContext, getServerAddress(EMV_QRCODE_SCAN_PAY, "BankCard"))
                .doRestClientRequest(EmvQrCodeScanPayResponse.class);
        LogC.i("EmvServiceImpl", this.logPrefix + "qrcodeScanPay end.", false);
        return response;
    }
}
