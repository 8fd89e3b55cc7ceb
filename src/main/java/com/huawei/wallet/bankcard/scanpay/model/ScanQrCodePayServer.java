/*
 * Sends five scan-to-pay server calls: payment result query, coupon query, order placement, QR
 * code query and signature verification. Each method returns the parsed response directly, so each
 * call is synchronous. Every method takes the same path: it resolves the server address for its
 * operation name under the "BankCard" group, builds an HttpRestClientRequest from the request
 * body, operation, context and URL, parses the reply into a typed response, and logs start and
 * end. Only pay and queryQrCode first pass the address through ScanPayCodeUtil.toGatewayUrl. The
 * inherited mContext and the public logPrefix are the only state the calls share.
 */
package com.huawei.wallet.bankcard.scanpay.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.scanpay.model.request.QrCodeScanCouponInfoRequest;
import com.huawei.wallet.bankcard.scanpay.model.request.QrcodeScanPaymentQueryRequest;
import com.huawei.wallet.bankcard.scanpay.model.request.QrcodeScanVerifySignRequest;
import com.huawei.wallet.bankcard.scanpay.model.request.ScanQrCodePayRequest;
import com.huawei.wallet.bankcard.scanpay.model.request.ScanQrCodeQueryRequest;
import com.huawei.wallet.bankcard.scanpay.model.response.QrCodeScanCouponInfoResponse;
import com.huawei.wallet.bankcard.scanpay.model.response.QrcodeScanPaymentQueryResponse;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodePayResponse;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodeQueryResponse;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * 扫码支付查询交易码，扫码支付下单接口，交易查询接口，和验证签名接口
 *
 */
public class ScanQrCodePayServer extends CommonCardServer{

    public static final String TAG = "ScanQrCodePayServer";

    /**
     * 查询下单信息接口operation
     */
    public static final String QUERY_OPERATION = "qrcode.scan.query";

    /**
     * 扫码支付下单接口
     */
    public static final String PAY_OPERATION = "qrcode.scan.pay";

    /**
     * 验证签名operation
     */
    public static final String VERIFY_SIGN_OPERATION = "qrcode.scan.verify.sign";

    /**
     * Each operation name is used twice: getServerAddress resolves it to a URL, and it is passed
     * as the operation to HttpRestClientRequest, so changing a name changes both.
     */
    public static final String COUPON_INFO_OPERATION = "qrcode.scan.couponInfo";

    public static final String PAYMENT_QUERY_OPERATION = "qrcode.scan.payment.query";

    /**
     * Put in front of every start and end log message. It is empty by default and public, so a
     * caller can tag the logs of one flow before calling these methods.
     */
    public String logPrefix = "";

    /**
     * Passes the context to CommonCardServer; the methods below pass the inherited mContext to
     * each HttpRestClientRequest.
     */
    public ScanQrCodePayServer(Context context) {
        super(context);
    }

    /**
     * 扫码交易结果查询服务接口
     */
    public QrcodeScanPaymentQueryResponse queryPaymentResult(QrcodeScanPaymentQueryRequest request) {
        LogC.infoWithFlag(TAG, logPrefix + "qrCodeScanPayResultQuery start.", false);

        // Uses the resolved address directly, without the gateway conversion that pay and
        // queryQrCode apply.
        String reqUrl = getServerAddress(PAYMENT_QUERY_OPERATION, "BankCard");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request,
                PAYMENT_QUERY_OPERATION, mContext, reqUrl);
        // Whatever doRestClientRequest returns is passed back unchanged, with no check of its
        // outcome here, so callers must inspect the response themselves.
        QrcodeScanPaymentQueryResponse qrCodePayResultQueryResponse =
                clientRequest.doRestClientRequest(QrcodeScanPaymentQueryResponse.class);

        LogC.infoWithFlag(TAG, logPrefix + "qrCodeScanPayResultQuery end.", false);
        return qrCodePayResultQueryResponse;
    }

    /**
     * 扫码优惠券查询服务接口
     */
    public QrCodeScanCouponInfoResponse queryCouponInfo(QrCodeScanCouponInfoRequest request) {
        LogC.infoWithFlag(TAG, logPrefix + "qrcodeScanCouponQuery start.", false);

        String reqUrl = getServerAddress(COUPON_INFO_OPERATION, "BankCard");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request,
                COUPON_INFO_OPERATION, mContext, reqUrl);
        QrCodeScanCouponInfoResponse qrcodeScanCouponResponse =
                clientRequest.doRestClientRequest(QrCodeScanCouponInfoResponse.class);

        LogC.infoWithFlag(TAG, logPrefix + "qrcodeScanCouponQuery end.", false);
        return qrcodeScanCouponResponse;
    }

    /**
     * 扫码支付下单服务接口
     */
    public ScanQrCodePayResponse pay(ScanQrCodePayRequest request) {
        LogC.infoWithFlag(TAG, logPrefix + "qrcodeScanPay start.", false);
        String reqUrl = getServerAddress(PAY_OPERATION, "BankCard");
        // Order placement sends the request to this converted gateway form of the address, not to
        // the raw one.
        String url = ScanPayCodeUtil.toGatewayUrl(reqUrl);
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request,
                PAY_OPERATION, mContext, url);
        ScanQrCodePayResponse scanPayResponse =
                clientRequest.doRestClientRequest(ScanQrCodePayResponse.class);

        LogC.infoWithFlag(TAG, logPrefix + "qrcodeScanPay end.", false);
        return scanPayResponse;
    }

    /**
     * 扫码查询服务接口
     */
    public ScanQrCodeQueryResponse queryQrCode(ScanQrCodeQueryRequest request) {
        LogC.infoWithFlag(TAG, logPrefix + "qrcodeScanQuery start.", false);
        String reqUrl = getServerAddress(QUERY_OPERATION, "BankCard");
        // Like pay, this call goes to the gateway form of the resolved address.
        String url = ScanPayCodeUtil.toGatewayUrl(reqUrl);
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request,
                QUERY_OPERATION, mContext, url);
        ScanQrCodeQueryResponse scanCodeResponse =
                clientRequest.doRestClientRequest(ScanQrCodeQueryResponse.class);

        LogC.infoWithFlag(TAG, logPrefix + "qrcodeScanQuery end.", false);
        return scanCodeResponse;
    }

    /**
     * 扫码验证签名服务接口
     */
    public CardServerBaseResponse verifySign(QrcodeScanVerifySignRequest request) {
        LogC.infoWithFlag(TAG, logPrefix + "qrcodeScanVerifySign start.", false);
        // Like the coupon and payment queries, this call uses the raw resolved address without
        // gateway conversion.
        String reqUrl = getServerAddress(VERIFY_SIGN_OPERATION, "BankCard");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request,
                VERIFY_SIGN_OPERATION, mContext, reqUrl);
        QrCodeScanCouponInfoResponse qrcodeScanVerifySignResponse =
                clientRequest.doRestClientRequest(QrCodeScanCouponInfoResponse.class);

        LogC.infoWithFlag(TAG, logPrefix + "qrcodeScanVerifySign end.", false);
        return qrcodeScanVerifySignResponse;
    }



}
