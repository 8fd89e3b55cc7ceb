/*
 * Sends three kinds of QR-code request to a server over REST: an app-side scan payment, an
 * NFC-side scan payment and a merchant lookup by URL. Each method looks up a URL prefix for its
 * operation name under the "BankCard" category through the inherited getServerAddress. It then
 * builds an HttpRestClientRequest from that operation, the request body, the inherited mContext
 * and the prefix, and returns the reply parsed into a typed response. The methods share no state
 * except logPrefix, which is prepended to each start and end log line.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.presenter.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.request.AppQrCodeScanRequest;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.request.NfcQrCodeScanRequest;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.request.QueryMerchantByUrlRequest;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.response.AppQrCodeScanResponse;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.response.QueryMerchantByUrlResponse;
import com.huawei.wallet.business.financialcommon.api.umps.model.QrCodeScanResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class OverseaCardServiceImpl extends CommonCardServer {
    /**
     * Each operation name is used twice in its method, as the key for getServerAddress and as the
     * operation given to HttpRestClientRequest, so the address and the operation always match.
     */
    public static final String appScanOperation = "app.qrcode.scan";
    public static final String logTag = "OverseaCardServiceImpl";
    public static final String nfcScanOperation = "nfc.qrcode.scan";
    public static final String queryInfoOperation = "qrcode.info.query";
    /**
     * Empty by default and not assigned anywhere in this class; because it is public, a caller can
     * set it to tag this instance's log lines.
     */
    public String logPrefix = "";

    public OverseaCardServiceImpl(Context context, String issuerId) {
        super(context, issuerId);
    }

    public OverseaCardServiceImpl(Context context) {
        super(context);
    }

    public AppQrCodeScanResponse appScanPay(AppQrCodeScanRequest request) {
        LogC.info(logTag, this.logPrefix + "overseaAppScanPay  start.", false);
        String urlPrefix = getServerAddress(appScanOperation, "BankCard");
        // The class passed to doRestClientRequest decides how the reply is parsed, and the result
        // is returned as is, with no null or status check here.
        AppQrCodeScanResponse response = new HttpRestClientRequest(request, appScanOperation, this.mContext, urlPrefix).doRestClientRequest(AppQrCodeScanResponse.class);
        LogC.info(logTag, this.logPrefix + "overseaAppScanPay end.", false);
        return response;
    }

    public QrCodeScanResponse nfcScanPay(NfcQrCodeScanRequest request) {
        LogC.info(logTag, this.logPrefix + "overseaNFCScanPay  start.", false);
        String urlPrefix = getServerAddress(nfcScanOperation, "BankCard");
        QrCodeScanResponse response = new HttpRestClientRequest(request, nfcScanOperation, this.mContext, urlPrefix).doRestClientRequest(QrCodeScanResponse.class);
        LogC.info(logTag, this.logPrefix + "overseaNFCScanPay end.", false);
        return response;
    }

    /**
     * Follows the same steps as the two scan methods, differing only in the operation name and the
     * response type.
     */
    public QueryMerchantByUrlResponse queryMerchantByUrl(QueryMerchantByUrlRequest request) {
        LogC.info(logTag, this.logPrefix + "query MerchantByUrl  start.", false);
        String urlPrefix = getServerAddress(queryInfoOperation, "BankCard");
        QueryMerchantByUrlResponse response = new HttpRestClientRequest(request, queryInfoOperation, this.mContext, urlPrefix).doRestClientRequest(QueryMerchantByUrlResponse.class);
        LogC.info(logTag, this.logPrefix + "queryMerchantByUrl end.", false);
        return response;
    }
}
