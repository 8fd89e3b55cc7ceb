/*
 * Runs QR-code scanning network calls on a shared thread pool: scanQuery sends the scanned code to
 * ScanQrCodePayServer, and scanPay sends a payment built from a key-value map. Both tasks identify
 * the phone by device id and type, or by the secure element CPLC when
 * CommonUtil.isDeviceUnsupported() is true. Return code 0 goes to a view result callback; any
 * other code, or a null reply, goes to an error callback, called from the pool task rather than
 * the calling thread.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.bankcard.scanpay.model.ScanQrCodePayServer;
import com.huawei.wallet.bankcard.scanpay.model.bean.IssAddnData;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayRiskInfo;
import com.huawei.wallet.bankcard.scanpay.model.request.ScanQrCodePayRequest;
import com.huawei.wallet.bankcard.scanpay.model.request.ScanQrCodeQueryRequest;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodePayResponse;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodeQueryResponse;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.common.EmvMainScanConstant;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.presenter.EmvQRCodeMainScanPresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.view.EmvQRCodeMainScanView;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

public class EmvQRCodeMainScanPresenterImpl implements EmvQRCodeMainScanPresenter {

    public static final String TAG = "EmvQRCodeMainScanPresenterImpl";

    public Context context;

    public ScanQrCodePayServer server;

    public EmvQRCodeMainScanView view;

    /**
     * Written by each scanPay task on the worker thread in the device branch; scanQuery leaves it
     * untouched.
     */
    public String deviceId;

    /**
     * server and context are set only when the view is an Activity, which ScanQrCodePayServer
     * takes; both tasks dereference server and pass context to lookups, so they need such a view.
     */
    public EmvQRCodeMainScanPresenterImpl(EmvQRCodeMainScanView view, Context context) {
        this.view = view;
        if (view instanceof Activity) {
            server = new ScanQrCodePayServer((Activity) view);
            this.context = context;
        }
    }

    @Override
    public void scanPay(final Map<String, String> params, final String clientId, final String clientSecret) {
        // The request is built inside the pool task, so the caller returns at once and the params
        // map is read later on the worker thread.
        ThreadPoolFactory.executeByType(10010, TAG, "qrCodeScanPay", new Runnable() {
            @Override
            public void run() {
                ScanQrCodePayRequest scanQrCodePayRequest = new ScanQrCodePayRequest();
                // Device branch: device id and type identify the phone and the map's refId ties
                // the payment to it; no aid is sent.
                if (!CommonUtil.isDeviceUnsupported()) {
                    deviceId = PhoneDeviceUtil.getVudidOrDeviceId(context);
                    scanQrCodePayRequest.setDeviceId(deviceId);
                    scanQrCodePayRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
                    scanQrCodePayRequest.setRefId(params.get(EmvMainScanConstant.refId));
                } else {
                    // Unsupported-device branch: the secure element's CPLC plus the card aid
                    // identify the card instead.
                    String cplc = ESEApiFactory.createESEApi(context).queryCplc();
                    scanQrCodePayRequest.setCplc(cplc);
                    scanQrCodePayRequest.setAid(params.get(EmvMainScanConstant.aid));
                    // For a pay-QR token card, the hwMpanId is looked up by aid before the aid
                    // field is blanked, so getAid() must run first; an unknown aid gives an empty
                    // hwMpanId.
                    if (CardUtil.isPayQrTokenCard(params.get(EmvMainScanConstant.aid))) {
                        BaseCardInfo cardInfo =
                            WalletCardInfoManagerUtil.getCardInfoByAid(context, scanQrCodePayRequest.getAid());
                        scanQrCodePayRequest.setHwMpanId(cardInfo == null ? "" : cardInfo.getHwMPanId());
                        scanQrCodePayRequest.setAid("");
                    }
                }
                // Sent in both branches; a key missing from the map becomes a null field.
                scanQrCodePayRequest.setClientPassInfo(ClientPassInfo.generateClientPassInfo(clientId, clientSecret));
                scanQrCodePayRequest.setTxnNo(params.get(EmvMainScanConstant.txnNo));
                scanQrCodePayRequest.setTxnAmt(params.get(EmvMainScanConstant.txnAmt));
                scanQrCodePayRequest.setCurrencyCode(params.get(EmvMainScanConstant.currencyCode));
                scanQrCodePayRequest.setRiskInfo(obtainRiskInfo());
                // Attached only for a non-empty string, so null and "" both leave the field unset.
                String customData = params.get(EmvMainScanConstant.issAddnData);
                if (!TextUtils.isEmpty(customData)) {
                    IssAddnData issAddnData = new IssAddnData();
                    issAddnData.setCustomData(customData);
                    scanQrCodePayRequest.setIssAddnData(issAddnData);
                }
                ScanQrCodePayResponse scanQrCodePayResponse = server.pay(scanQrCodePayRequest);
                // A null reply becomes an empty response with code -99, so the view still gets an
                // error with that response's default error info.
                if (scanQrCodePayResponse == null) {
                    ScanQrCodePayResponse response = new ScanQrCodePayResponse();
                    response.returnCode = -99;
                    view.onQueryError(response.getReturnCode(), response.getErrorInfo());
                    return;
                }
                if (0 == scanQrCodePayResponse.getReturnCode()) {
                    // The requested amount overwrites the reply's amount before the view shows the
                    // result.
                    scanQrCodePayResponse.setTxnAmt(scanQrCodePayRequest.getTxnAmt());
                    view.onPayResult(scanQrCodePayResponse);
                } else {
                    view.onQueryError(scanQrCodePayResponse.getReturnCode(), scanQrCodePayResponse.getErrorInfo());
                }
            }
        });
    }

    @Override
    public void scanQuery(final String qrCode) {
        // Same pool and same identity condition as scanPay, with the branches in reverse order and
        // no refId.
        ThreadPoolFactory.executeByType(10010, TAG, "qrCodeScanQuery", new Runnable() {
            @Override
            public void run() {
                ScanQrCodeQueryRequest scanQrCodeQueryRequest = new ScanQrCodeQueryRequest();
                if (CommonUtil.isDeviceUnsupported()) {
                    String cplc = ESEApiFactory.createESEApi(context).queryCplc();
                    scanQrCodeQueryRequest.setCplc(cplc);
                } else {
                    scanQrCodeQueryRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
                    scanQrCodeQueryRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
                }
                // Only the raw scanned string is sent with the identity; a null reply maps to -99
                // as in scanPay.
                scanQrCodeQueryRequest.setQrCode(qrCode);
                ScanQrCodeQueryResponse scanQrCodeQueryResponse = server.queryQrCode(scanQrCodeQueryRequest);
                if (scanQrCodeQueryResponse == null) {
                    ScanQrCodeQueryResponse response = new ScanQrCodeQueryResponse();
                    response.returnCode = -99;
                    view.onPayError(response.getReturnCode(), response.getErrorInfo());
                    return;
                }
                if (0 == scanQrCodeQueryResponse.getReturnCode()) {
                    view.onQueryResult(scanQrCodeQueryResponse);
                } else {
                    view.onPayError(scanQrCodeQueryResponse.getReturnCode(), scanQrCodeQueryResponse.getErrorInfo());
                }
            }
        });
    }

    /**
     * Builds a fresh risk-info object for each pay request.
     */
    public final ScanPayRiskInfo obtainRiskInfo() {
        return ScanPayCodeUtil.createRiskInfo();
    }
}
