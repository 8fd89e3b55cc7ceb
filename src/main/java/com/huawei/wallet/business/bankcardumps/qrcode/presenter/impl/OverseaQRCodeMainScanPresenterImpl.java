/*
 * Turns a screen's string-map parameters into card-server requests and reports each outcome back
 * to the view. Each public method submits one task to the shared thread pool. The task builds a
 * request, calls the matching OverseaCardServiceImpl method synchronously and puts a response with
 * return code -99 in place of a null result. It then calls the view's success or error callback,
 * chosen by whether the return code is 0. The view and the card service are fixed at construction
 * and shared by all tasks; nothing orders or cancels tasks, so concurrent calls may report back in
 * any order.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.bankcardumps.qrcode.model.bean.AdditionalData;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.request.AppQrCodeScanRequest;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.request.NfcQrCodeScanRequest;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.request.QueryMerchantByUrlRequest;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.response.AppQrCodeScanResponse;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.response.QueryMerchantByUrlResponse;
import com.huawei.wallet.business.bankcardumps.qrcode.presenter.OverseaQRCodeMainScanPresenter;
import com.huawei.wallet.business.bankcardumps.qrcode.presenter.service.OverseaCardServiceImpl;
import com.huawei.wallet.business.bankcardumps.qrcode.view.OverseaQRCodeMainScanView;
import com.huawei.wallet.business.financialcommon.api.umps.model.QrCodeScanResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.CommonUtil;

import java.util.Map;

public class OverseaQRCodeMainScanPresenterImpl implements OverseaQRCodeMainScanPresenter {
    public static final String TAG = "OverseaQRCodeMainScanPresenterImpl";

    /**
     * Created only when the view is an Activity; otherwise it stays null, and such a presenter
     * cannot complete any request.
     */
    public OverseaCardServiceImpl cardService;

    /**
     * Receives every result callback, which runs inside the pool task rather than on the caller's
     * thread.
     */
    public OverseaQRCodeMainScanView view;

    public OverseaQRCodeMainScanPresenterImpl(OverseaQRCodeMainScanView view2) {
        this.view = view2;
        if (view2 instanceof Activity) {
            this.cardService = new OverseaCardServiceImpl((Activity) view2);
        }
    }

    /**
     * Builds an app-mode scan-pay request from the map keys "amount", "userid", "mode",
     * "deviceId", "deviceType", "mpqrcPayload", "clientPass", "cardRefId" and "clientPassType",
     * plus the optional "clientSign", "txnID" and "trxFeeAmt". The map must hold "mode", since its
     * value is compared with "EMV".
     */
    @Override
    public void startAppQrCodePay(final Map<String, String> map, final AdditionalData additionalData) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppQrCodeScanRequest appQrCodeScanRequest = new AppQrCodeScanRequest();
                appQrCodeScanRequest.setAmount(map.get("amount"));
                appQrCodeScanRequest.setUserId(map.get("userid"));
                appQrCodeScanRequest.setMode(map.get("mode"));
                appQrCodeScanRequest.setDeviceId(map.get("deviceId"));
                appQrCodeScanRequest.setDeviceType(map.get("deviceType"));
                if (additionalData != null) {
                    appQrCodeScanRequest.setAdditionalData(additionalData);
                }
                // EMV mode carries the payload in the EMV field, any other mode in the URL field
                if (appQrCodeScanRequest.getMode().equals("EMV")) {
                    appQrCodeScanRequest.setEmvMpqrcPayload(map.get("mpqrcPayload"));
                } else {
                    appQrCodeScanRequest.setUrlMpqrcPayload(map.get("mpqrcPayload"));
                }
                appQrCodeScanRequest.setClientPass(map.get("clientPass"));
                appQrCodeScanRequest.setCardRefId(map.get("cardRefId"));
                appQrCodeScanRequest.setClientPassType(map.get("clientPassType"));
                // An empty or missing signature is left unset rather than sent as an empty string.
                String str = map.get("clientSign");
                if (!TextUtils.isEmpty(str)) {
                    appQrCodeScanRequest.setClientSign(str);
                }
                // The transaction id and the fee are copied only when the caller put those keys in
                // the map.
                if (map.containsKey("txnID")) {
                    appQrCodeScanRequest.setTxnId(map.get("txnID"));
                }
                if (map.containsKey("trxFeeAmt")) {
                    appQrCodeScanRequest.setTrxFeeAmt(map.get("trxFeeAmt"));
                }
                // Blocks this pool thread until the service returns; null means no response was
                // produced.
                AppQrCodeScanResponse appScanPay = OverseaQRCodeMainScanPresenterImpl.this.cardService.appScanPay(appQrCodeScanRequest);
                if (appScanPay == null) {
                    LogC.errorWithFlagRaw(OverseaQRCodeMainScanPresenterImpl.TAG, "startNfcQRCodePay NfcQrCodeScanResponse fail", false);
                    // A local response with code -99 turns the null case into an ordinary error,
                    // so the view still gets a callback; its error info is whatever a fresh
                    // response holds.
                    appScanPay = new AppQrCodeScanResponse();
                    appScanPay.returnCode = -99;
                }
                // Only return code 0 counts as success; any other code, including -99, goes to the
                // error callback along with the error text.
                if (appScanPay.getReturnCode() == 0) {
                    OverseaQRCodeMainScanPresenterImpl.this.view.onAppScanPaySuccess(appScanPay);
                } else {
                    OverseaQRCodeMainScanPresenterImpl.this.view.onAppScanPayError(appScanPay.getReturnCode(), appScanPay.getErrorInfo());
                }
            }
        });
    }

    /**
     * Looks up merchant details for a scanned payload. The request always carries "mpqrcPayload"
     * and identifies the device either by "cplc" or by "deviceId" and "deviceType", never by both.
     */
    @Override
    public void queryQrCodeInfo(final Map<String, String> map) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QueryMerchantByUrlRequest queryMerchantByUrlRequest = new QueryMerchantByUrlRequest();
                queryMerchantByUrlRequest.setMpqrcPayload(map.get("mpqrcPayload"));
                // When CommonUtil reports the device as unsupported, the CPLC value identifies it;
                // otherwise the device id and type do.
                if (CommonUtil.isDeviceUnsupported()) {
                    queryMerchantByUrlRequest.setCplc(map.get("cplc"));
                } else {
                    queryMerchantByUrlRequest.setDeviceId(map.get("deviceId"));
                    queryMerchantByUrlRequest.setDeviceType(map.get("deviceType"));
                }
                QueryMerchantByUrlResponse queryMerchantByUrl = OverseaQRCodeMainScanPresenterImpl.this.cardService.queryMerchantByUrl(queryMerchantByUrlRequest);
                // This uses the same -99 substitution as the pay paths, so onMerchantQueryError
                // also covers a missing response.
                if (queryMerchantByUrl == null) {
                    LogC.errorWithFlagRaw(OverseaQRCodeMainScanPresenterImpl.TAG, "queryQRCodeInfo QueryMerchantByUrlResponse is null.", false);
                    queryMerchantByUrl = new QueryMerchantByUrlResponse();
                    queryMerchantByUrl.returnCode = -99;
                }
                if (queryMerchantByUrl.getReturnCode() == 0) {
                    OverseaQRCodeMainScanPresenterImpl.this.view.onQueryMerchantByUrlSuccess(queryMerchantByUrl);
                } else {
                    OverseaQRCodeMainScanPresenterImpl.this.view.onMerchantQueryError(queryMerchantByUrl.getReturnCode(), queryMerchantByUrl.getErrorInfo());
                }
            }
        });
    }

    /**
     * Builds an NFC scan-pay request. It differs from the app path in identifying the device by
     * "cplc" instead of "userid", "deviceId" and "deviceType", and in returning the base
     * QrCodeScanResponse, which has no merchant name.
     */
    @Override
    public void startNfcQrCodePay(final Map<String, String> map, final AdditionalData additionalData) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NfcQrCodeScanRequest nfcQrCodeScanRequest = new NfcQrCodeScanRequest();
                nfcQrCodeScanRequest.setAmount(map.get("amount"));
                nfcQrCodeScanRequest.setCplc(map.get("cplc"));
                nfcQrCodeScanRequest.setMode(map.get("mode"));
                // The map must hold "mode". Example: mode "EMV" with payload P sets
                // emvMpqrcPayload to P and leaves urlMpqrcPayload null; any other mode does the
                // reverse.
                if (nfcQrCodeScanRequest.getMode().equals("EMV")) {
                    nfcQrCodeScanRequest.setEmvMpqrcPayload(map.get("mpqrcPayload"));
                } else {
                    nfcQrCodeScanRequest.setUrlMpqrcPayload(map.get("mpqrcPayload"));
                }
                if (additionalData != null) {
                    nfcQrCodeScanRequest.setAdditionalData(additionalData);
                }
                nfcQrCodeScanRequest.setClientPass(map.get("clientPass"));
                nfcQrCodeScanRequest.setClientPassType(map.get("clientPassType"));
                String str = map.get("clientSign");
                if (!TextUtils.isEmpty(str)) {
                    nfcQrCodeScanRequest.setClientSign(str);
                }
                nfcQrCodeScanRequest.setCardRefId(map.get("cardRefId"));
                if (map.containsKey("txnID")) {
                    nfcQrCodeScanRequest.setTxnId(map.get("txnID"));
                }
                if (map.containsKey("trxFeeAmt")) {
                    nfcQrCodeScanRequest.setTrxFeeAmt(map.get("trxFeeAmt"));
                }
                // This is a synchronous call, and its result is reported through the NFC-specific
                // view callbacks below.
                QrCodeScanResponse nfcScanPay = OverseaQRCodeMainScanPresenterImpl.this.cardService.nfcScanPay(nfcQrCodeScanRequest);
                if (nfcScanPay == null) {
                    LogC.errorWithFlagRaw(OverseaQRCodeMainScanPresenterImpl.TAG, "startNfcQRCodePay NfcQrCodeScanResponse fail", false);
                    nfcScanPay = new QrCodeScanResponse();
                    nfcScanPay.returnCode = -99;
                }
                if (nfcScanPay.getReturnCode() == 0) {
                    OverseaQRCodeMainScanPresenterImpl.this.view.onNfcScanPaySuccess(nfcScanPay);
                } else {
                    OverseaQRCodeMainScanPresenterImpl.this.view.onNfcScanPayError(nfcScanPay.getReturnCode(), nfcScanPay.getErrorInfo());
                }
            }
        });
    }
}
