/*
 * Abstract presenter for the scan-to-pay QR flow. It turns a scanned code into an order, picks the
 * card, queries coupons, verifies the order signature, submits the payment and queries its result.
 * Each step sends one request through ScanQrCodePayServer, mostly on a ThreadPoolFactory worker,
 * and reports back through ScanQrCodePayIView. The order data travels in a ScanPayOrderItem:
 * queryOrder fills it from the server reply and the later payment methods read it. Device identity
 * is chosen per request by CommonUtil.isSupportEse(): eSE devices send the CPLC plus the card AID
 * or mPAN id, others send a device id and the card's virtual reference id. A null server reply is
 * swapped for a synthetic response with code -99, or -10041 for the coupon query, so the error
 * path still reaches the view.
 */
package com.huawei.wallet.bankcard.scanpay.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.util.FingerUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.scanpay.model.ScanQrCodePayServer;
import com.huawei.wallet.bankcard.scanpay.model.bean.CouponInfo;
import com.huawei.wallet.bankcard.scanpay.model.bean.IssAddnData;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayOrderItem;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayResult;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayRiskInfo;
import com.huawei.wallet.bankcard.scanpay.model.request.QrCodeScanCouponInfoRequest;
import com.huawei.wallet.bankcard.scanpay.model.request.QrcodeScanPaymentQueryRequest;
import com.huawei.wallet.bankcard.scanpay.model.request.QrcodeScanVerifySignRequest;
import com.huawei.wallet.bankcard.scanpay.model.request.ScanQrCodePayRequest;
import com.huawei.wallet.bankcard.scanpay.model.request.ScanQrCodeQueryRequest;
import com.huawei.wallet.bankcard.scanpay.model.response.QrCodeScanCouponInfoResponse;
import com.huawei.wallet.bankcard.scanpay.model.response.QrcodeScanPaymentQueryResponse;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodePayResponse;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodeQueryResponse;
import com.huawei.wallet.bankcard.scanpay.presenter.inter.ScanQrCodePayIPresenter;
import com.huawei.wallet.bankcard.scanpay.ui.inter.ScanQrCodePayIView;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

public abstract class ScanQrCodePayBasePresenterImpl implements ScanQrCodePayIPresenter {
    public static final String LOG_TAG = "ScanQrCodePayBasePresenterImpl";

    public Context context;

    /**
     * Callbacks run on pool threads, so most paths read this field and check it for null before
     * calling the view.
     */
    public ScanQrCodePayIView view;

    public ScanQrCodePayBasePresenterImpl(Context context, ScanQrCodePayIView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Stores the card's reference id as the default-pay card, under slot 1 when
     * AvailablePayChangeCardUtil.isSpecialCard accepts it and under slot 0 otherwise. card must be
     * non-null, because getReferenceId is called on it.
     */
    @Override
    public void selectCard(BaseCardInfo card) {
        LogC.info(LOG_TAG, "savePayCard");
        if (AvailablePayChangeCardUtil.isSpecialCard(card)) {
            FinancialRouter.getInstance(this.context)
                    .saveDefaultCardRefId(this.context, 1, card.getReferenceId());
        } else {
            FinancialRouter.getInstance(this.context)
                    .saveDefaultCardRefId(this.context, 0, card.getReferenceId());
        }
    }

    /**
     * Returns at once, and queryOrder runs on a pool worker so the network request stays off the
     * calling thread.
     */
    @Override
    public void handleScanResult(final String qrContent) {
        LogC.info(LOG_TAG, "qrCodeOrderQuery");
        ThreadPoolFactory.execute(10010, LOG_TAG, "qrCodeOrderQuery", new WalletRunnable() {
            public void run() {
                ScanQrCodePayBasePresenterImpl.this.queryOrder(qrContent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        LogC.info("ScanQrCodePayBasePresenterImpl", "onActivityResult");
    }

    @Override
    public void release() {
    }

    /**
     * Passes the intent straight to ScanPayCodeUtil.jumpToAddHuaWeiPayCard and does nothing else
     * here.
     */
    @Override
    public void handleIntent(Intent intent) {
        ScanPayCodeUtil.jumpToAddHuaWeiPayCard(this.context, intent);
    }

    /**
     * Queries the final state of a payment on a pool worker. It is also called from scanQrCodePay
     * when the pay reply carries an error code that ScanPayCodeUtil marks as needing another
     * query.
     */
    @Override
    public void payWithCard(final BaseCardInfo card, final ScanPayOrderItem orderItem) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "qrcodeScanPayResultQuery", new WalletRunnable() {
            public void run() {
                // The argument check happens on the worker, so invalid input is reported
                // asynchronously as a failure with code -99 and the generic error string, or
                // dropped silently if the view is null.
                if (card == null || orderItem == null || ScanQrCodePayBasePresenterImpl.this.view == null) {
                    LogC.error(ScanQrCodePayBasePresenterImpl.LOG_TAG, "query result params is null", false);
                    CardServerBaseResponse response = new QrcodeScanPaymentQueryResponse();
                    response.setReturnCode(-99);
                    if (ScanQrCodePayBasePresenterImpl.this.view != null) {
                        ScanQrCodePayBasePresenterImpl.this.view.showPayFailed("" + response.returnCode, ScanQrCodePayBasePresenterImpl.this.context.getResources().getString(R.string.umps_retrun_error_22_message));
                    }
                    return;
                }
                LogC.info(ScanQrCodePayBasePresenterImpl.LOG_TAG, "qrcodeScanPayResultQuery", false);
                QrcodeScanPaymentQueryRequest request = new QrcodeScanPaymentQueryRequest();
                // Unlike the other requests, the non-eSE branch here uses getDeviceIdForQuery and
                // sends no device type. If the card is neither card class, the virtual reference
                // id is left unset and only a log line is written.
                if (!CommonUtil.isSupportEse()) {
                    request.setDeviceId(PhoneDeviceUtil.getDeviceIdForQuery(ScanQrCodePayBasePresenterImpl.this.context));
                    if (card instanceof DBBankCardInfo) {
                        request.setVirtualCardRefId(((DBBankCardInfo) card).getVirtualCardRefId());
                    } else if (card instanceof DBCombinationBankCardInfo) {
                        request.setVirtualCardRefId(((DBCombinationBankCardInfo) card).getVirtualCardRefId());
                    } else {
                        LogC.error(ScanQrCodePayBasePresenterImpl.LOG_TAG, "not instanceof", false);
                    }
                } else {
                    request.setCplc(ESEApiFactory.getInstance(ScanQrCodePayBasePresenterImpl.this.context).getCplc());
                    request.setAid(card.getAid());
                }
                request.setCurrencyCode(orderItem.getCurrencyCode());
                request.setTxnNo(orderItem.getTxnNo());
                request.setPayeeInfo(orderItem.getPayeeInfo());
                request.setTxnAmt(orderItem.getTxnAmt());
                // Coupon data and the original amount are sent only when the list is non-empty,
                // its first entry is non-null and that entry's type is not "-99". Otherwise the
                // request carries just the plain transaction amount.
                if (!ListUtils.isEmpty(orderItem.getCoupon()) && orderItem.getCoupon().get(0) != null && !TextUtils.equals("-99", orderItem.getCoupon().get(0).getType())) {
                    request.setCouponInfo(orderItem.getCoupon());
                    request.setOrigTxnAmt(orderItem.getOrigTxnAmt());
                }
                QrcodeScanPaymentQueryResponse response = (new ScanQrCodePayServer(ScanQrCodePayBasePresenterImpl.this.context)).queryPaymentResult(request);
                // queryPaymentResult runs synchronously on this worker. A null reply becomes code
                // -99, so the else branch below still reports a failure.
                if (response == null) {
                    LogC.error(ScanQrCodePayBasePresenterImpl.LOG_TAG, "query result response is null.", false);
                    response = new QrcodeScanPaymentQueryResponse();
                    response.setReturnCode(-99);
                }
                if (response.getReturnCode() == 0) {
                    // On success the dialog gets no coupon list (null), unlike the success path in
                    // scanQrCodePay.
                    ScanQrCodePayBasePresenterImpl.this.view.showResultDialog(response.getOrigTxnAmt(), response.getTxnAmt(), response.getConvRt(), null);
                } else {
                    // The description prefers a non-empty errorInfo description and falls back to
                    // resultDesc. The code prefers errorInfo's code and falls back to returnCode.
                    // getErrorDesc then maps a few codes to a fixed message.
                    String desc = (response.getErrorInfo() == null || TextUtils.isEmpty(response.getErrorInfo().getDescription())) ? response.getResultDesc() : response.getErrorInfo().getDescription();
                    String code = (response.getErrorInfo() == null) ? String.valueOf(response.returnCode) : String.valueOf(response.getErrorInfo().getCode());
                    ScanQrCodePayBasePresenterImpl.this.view.showPayFailed(code, ScanQrCodePayBasePresenterImpl.this.getErrorDesc(desc, code));
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, which is a pool worker when reached through handleScanResult.
     * The server reply is copied field by field into a new ScanPayOrderItem and handed to the
     * view. The item is not put into ScanPayOrderList here.
     */
    public final void queryOrder(String qrContent) {
        ScanQrCodeQueryRequest request = new ScanQrCodeQueryRequest();
        request.setQrCode(qrContent);
        // eSE devices identify themselves by CPLC only. Other devices send their device id and
        // device type.
        if (CommonUtil.isSupportEse()) {
            request.setCplc(ESEApiFactory.getInstance(this.context).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(this.context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        }
        ScanQrCodePayServer mServer = new ScanQrCodePayServer(this.context);
        ScanQrCodeQueryResponse response = mServer.queryQrCode(request);
        // A null reply is turned into code -99 so the failure branch below reports it through
        // showCouponError.
        if (response == null) {
            response = new ScanQrCodeQueryResponse();
            response.returnCode = -99;
        }
        LogC.info(LOG_TAG, "qrCodeOrderQuery returnCode is " + response.returnCode);
        if (response.getReturnCode() == 0) {
            ScanPayOrderItem orderItem = new ScanPayOrderItem();
            orderItem.setTxnNo(response.getTxnNo());
            orderItem.setTxnAmt(response.getTxnAmt());
            orderItem.setOrderType(response.getOrderType());
            orderItem.setEncryptCertId(response.getEncryptCertId());
            orderItem.setOrderNo(response.getOrderNo());
            orderItem.setCurrencyCode(response.getCurrencyCode());
            orderItem.setPayeeInfo(response.getPayeeInfo());
            orderItem.setAcqCode(response.getAcqCode());
            orderItem.setCdhdCurrCd(response.getCdhdCurrCd());
            orderItem.setCdhdAmt(response.getCdhdAmt());
            orderItem.setCdhdConvRt(response.getCdhdConvRt());
            orderItem.setConvRt(response.getConvRt());
            orderItem.setQrCodeType(response.getQrCodeType());
            orderItem.setPaymentValidTime(response.getPaymentValidTime());
            orderItem.setInvoiceSt(response.getInvoiceSt());
            orderItem.setAcqAddnData(response.getAcqAddnData());
            ScanQrCodePayIView mView = this.view;
            if (mView != null)
                mView.showScanPayOrder(orderItem);
        } else {
            ScanQrCodePayIView mView = this.view;
            // Errors from the order lookup go to showCouponError with the raw return code and
            // resultDesc, with no mapping through getErrorDesc.
            if (mView != null)
                mView.showCouponError("" + response.returnCode, response.getResultDesc());
        }
        LogC.info(LOG_TAG, "qrCodeOrderQuery end");
    }

    /**
     * Builds the success page from the local order only, without any server call, then opens it
     * through ScanPayCodeUtil.jumpToPayResult. card may be null: the card title gets null and the
     * banner parameter becomes "cardDefault".
     */
    @Override
    public void payWithCardAndCode(BaseCardInfo card, String code, ScanPayOrderItem orderItem) {
        if (orderItem == null)
            return;
        String payTo = String.format(Locale.ENGLISH, this.context.getResources().getString(R.string.bankcard_cup_qr_code_pay_to), new Object[]{ScanPayCodeUtil.getPayToName(orderItem.getOrderType(), orderItem.getPayeeInfo())});
        String currency = CurrencyUtil.normalizeCurrencyCode(orderItem.getCurrencyCode());
        long cdhdAmt = MoneyUtils.parseAmount(orderItem.getOrigTxnAmt());
        long txnAmt = MoneyUtils.parseAmount(orderItem.getTxnAmt());
        // With no original amount, the order amount equals the paid amount. The discount branch
        // below is then skipped and the discount text is "".
        if (TextUtils.isEmpty(orderItem.getOrigTxnAmt()))
            cdhdAmt = txnAmt;
        // An empty conversion rate is replaced by "100" before every convertAmount call below.
        String rate = TextUtils.isEmpty(orderItem.getConvRt()) ? "100" : orderItem.getConvRt();
        String needPayAmount = MoneyUtils.convertAmount(String.valueOf(txnAmt), rate);
        ScanPayResult scanPayResult = new ScanPayResult();
        scanPayResult.setSuccess(true);
        scanPayResult.setPayTo(payTo);
        scanPayResult.setCardName(ScanPayCodeUtil.getCardTitle(this.context, card, null));
        scanPayResult.setBannerQueryParam(card == null ? "cardDefault" : String.valueOf(card.getCardType()));
        scanPayResult.setCurrencySymbol(CurrencyUtil.getCurrencySymbol(this.context, currency));
        scanPayResult.setOrderAmount(CurrencyUtil.formatAmount(this.context, MoneyUtils.convertAmount(String.valueOf(cdhdAmt), rate), currency, false));
        // Worked example: origTxnAmt "1000" and txnAmt "800" parse to 1000 and 800. The discount
        // is then convertAmount("200", rate), while the pay amount is still convertAmount("800",
        // rate).
        if (cdhdAmt != txnAmt) {
            String discountAmt = MoneyUtils.convertAmount(String.valueOf(cdhdAmt - txnAmt), rate);
            scanPayResult.setDiscountAmount(CurrencyUtil.formatAmountWithSymbol(this.context, discountAmt, currency, false));
            scanPayResult.setPayAmount(needPayAmount);
            scanPayResult.setDiscountInfo(orderItem.getDiscountInfo());
        } else {
            scanPayResult.setPayAmount(needPayAmount);
            scanPayResult.setDiscountAmount("");
        }
        ScanPayCodeUtil.jumpToPayResult(this.context, scanPayResult);
    }

    /**
     * Returns without a callback when the order or card is null. Otherwise it verifies the order
     * signature on a pool worker and reports the outcome through view.onQueryFailed, which also
     * receives the return code.
     */
    @Override
    public void payOrderWithCard(final String originalStr, final ScanPayOrderItem payOrderItem, final BaseCardInfo selectCard) {
        LogC.info(LOG_TAG, "qrCodeOrderVerifySign");
        if (payOrderItem == null || selectCard == null)
            return;
        ThreadPoolFactory.execute(10010, LOG_TAG, "qrCodeOrderVerifySign", new WalletRunnable() {
            public void run() {
                CardServerBaseResponse response = null;
                QrcodeScanVerifySignRequest request = new QrcodeScanVerifySignRequest();
                try {
                    // The content and the signature are both URL-encoded as UTF-8 before sending.
                    // An UnsupportedEncodingException leaves response null, which is then handled
                    // as code -99.
                    request.setContent(URLEncoder.encode(originalStr, StandardCharsets.UTF_8.name()));
                    request.setSignature(URLEncoder.encode(payOrderItem.getSignature(), StandardCharsets.UTF_8.name()));
                    request.setSignIndex("987654321");
                    ScanQrCodePayServer mServer = new ScanQrCodePayServer(ScanQrCodePayBasePresenterImpl.this.context);
                    response = mServer.verifySign(request);
                } catch (UnsupportedEncodingException e) {
                    LogC.error(ScanQrCodePayBasePresenterImpl.LOG_TAG, "verify signature encoding ex.", false);
                }
                if (response == null) {
                    LogC.error(ScanQrCodePayBasePresenterImpl.LOG_TAG, "verify signature response is null.", false);
                    response = new CardServerBaseResponse();
                    response.setReturnCode(-99);
                }
                // errorInfo is read once, and both the description and the result code prefer it
                // over resultDesc and returnCode.
                ErrorInfo errorInfo = response.getErrorInfo();
                String desc = (errorInfo == null || TextUtils.isEmpty(response.getErrorInfo().getDescription())) ? response.getResultDesc() : response.getErrorInfo().getDescription();
                // onQueryFailed is called for every outcome, success included. The view tells them
                // apart by the int return code passed first.
                if (ScanQrCodePayBasePresenterImpl.this.view != null) {
                    String resultCode = (errorInfo == null) ? String.valueOf(response.returnCode) : String.valueOf(errorInfo.getCode());
                    ScanQrCodePayBasePresenterImpl.this.view.onQueryFailed(response.getReturnCode(), resultCode, desc);
                }
            }
        });
    }

    /**
     * Hands the payment off to scanQrCodePay on a pool worker. paymentMethod and pwd are passed
     * unchanged, and FingerUtil uses them there to build the pass info.
     */
    @Override
    public void submitPayment(final BaseCardInfo card, final ScanPayOrderItem orderItem, final String pwd, final int paymentMethod) {
        LogC.info(LOG_TAG, "scanQrCodePay start");
        ThreadPoolFactory.execute(10010, LOG_TAG, "scanQrCodePay", new WalletRunnable() {
            public void run() {
                ScanQrCodePayBasePresenterImpl.this.scanQrCodePay(card, paymentMethod, pwd, orderItem);
            }
        });
    }

    /**
     * Sends the actual pay request synchronously. It needs a non-null orderItem, and a non-null
     * card on eSE devices, because both are dereferenced without checks. A reply with an error
     * either retries the result query through payWithCard or reports to the view.
     */
    public final void scanQrCodePay(BaseCardInfo card, int paymentMethod, String pwd, ScanPayOrderItem orderItem) {
        ScanQrCodePayRequest request = new ScanQrCodePayRequest();
        // Without eSE the card is named by its virtual reference id. A card of any other class is
        // sent with no reference id, and only a log line is written.
        if (!CommonUtil.isSupportEse()) {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(this.context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
            if (card instanceof DBBankCardInfo) {
                request.setRefId(((DBBankCardInfo) card).getVirtualCardRefId());
            } else if (card instanceof DBCombinationBankCardInfo) {
                request.setRefId(((DBCombinationBankCardInfo) card).getVirtualCardRefId());
            } else {
                LogC.error(LOG_TAG, "not instanceof", false);
            }
        } else {
            request.setCplc(ESEApiFactory.getInstance(this.context).getCplc());
            request.setAid(card.getAid());
            // mPAN cards are sent by their mPAN id and the AID is cleared to "". This replaces the
            // AID set just above, so the order of these two setters matters.
            if (CardUtil.isMpanCard(card.getAid())) {
                request.setHwMpanId(card.getHwMpanId());
                request.setAid("");
            }
        }
        // FingerUtil turns the payment method into the pass type and derives the pass value from
        // pwd for that method. ClientPassInfo wraps the two.
        request.setClientPassInfo(ClientPassInfo.generateClientPassInfo(FingerUtil.getPassType(paymentMethod), FingerUtil.getPassValue(pwd, paymentMethod)));
        request.setTxnNo(orderItem.getTxnNo());
        request.setTxnAmt(orderItem.getTxnAmt());
        request.setCurrencyCode(orderItem.getCurrencyCode());
        // Same coupon rule as in payWithCard: coupon data is attached only when the first coupon
        // exists and its type is not "-99".
        if (!ListUtils.isEmpty(orderItem.getCoupon()) && orderItem.getCoupon().get(0) != null && !TextUtils.equals("-99", orderItem.getCoupon().get(0).getType())) {
            request.setCouponInfo(orderItem.getCoupon());
            request.setOrigTxnAmt(orderItem.getOrigTxnAmt());
        }
        request.setPayeeInfo(orderItem.getPayeeInfo());
        request.setRiskInfo(buildRiskInfo());
        // Acquirer additional data from the order is forwarded as issuer custom data only when it
        // is non-empty.
        String acqAddnData = orderItem.getAcqAddnData();
        if (!TextUtils.isEmpty(acqAddnData)) {
            IssAddnData issAddnData = new IssAddnData();
            issAddnData.setCustomData(acqAddnData);
            request.setIssAddnData(issAddnData);
        }
        ScanQrCodePayServer mServer = new ScanQrCodePayServer(this.context);
        ScanQrCodePayResponse response = mServer.pay(request);
        // A null reply becomes code -99 and goes down the failure branch.
        if (response == null) {
            response = new ScanQrCodePayResponse();
            response.returnCode = -99;
        }
        LogC.info(LOG_TAG, "scanQrCodePay end resultCode is " + response.returnCode);
        if (response.getReturnCode() == 0) {
            // If the success reply has no amount, the amount that was requested is shown instead.
            if (TextUtils.isEmpty(response.getTxnAmt()))
                response.setTxnAmt(request.getTxnAmt());
            ScanQrCodePayIView mView = this.view;
            if (mView != null) {
                mView.showResultDialog(response.getOrigTxnAmt(), response.getTxnAmt(), response.getConvRt(), response.getCouponInfo());
            }
        } else if (this.view != null) {
            // The description comes from errorInfo through ErrorInfoUtil and is filtered by
            // ScanPayCodeUtil.filterErrorCode before any of the three failure callbacks.
            String desc = ScanPayCodeUtil.filterErrorCode(ErrorInfoUtil.getErrorMessage(response.getErrorInfo()));
            if (response.getErrorInfo() != null && ScanPayCodeUtil.isPasswordError(response.getErrorInfo().getCode())) {
                this.view.showVerifyPasswordError(String.valueOf(response.getErrorInfo().getCode()), desc);
            } else if (response.getErrorInfo() != null && ScanPayCodeUtil.isNeedContinueQueryAgain(String.valueOf(response.getErrorInfo().getCode()))) {
                payWithCard(card, orderItem);
            } else {
                // The errorInfo code is used when present. Without errorInfo the raw returnCode is
                // shown, for example "-99" for a null reply.
                String code = (response.getErrorInfo() == null) ? String.valueOf(response.returnCode) : String.valueOf(response.getErrorInfo().getCode());
                this.view.showPayFailed(code, desc);
            }
        }
    }

    /**
     * Returns without a callback if the card or order is null. Otherwise it queries coupons for
     * the order on a pool worker, and the view receives the reply's coupon list through
     * showOrderSignFailed together with the code and description.
     */
    @Override
    public void confirmPayment(final BaseCardInfo card, final ScanPayOrderItem orderItem) {
        if (card == null || orderItem == null)
            return;
        LogC.info(LOG_TAG, "qrcodeScanCouponQuery", false);
        ThreadPoolFactory.execute(10010, LOG_TAG, "qrcodeScanCouponQuery", new WalletRunnable() {
            public void run() {
                QrCodeScanCouponInfoRequest request = new QrCodeScanCouponInfoRequest();
                if (!CommonUtil.isSupportEse()) {
                    request.setDeviceId(PhoneDeviceUtil.getDeviceId(ScanQrCodePayBasePresenterImpl.this.context));
                    request.setDeviceType(PhoneDeviceUtil.getDeviceType(ScanQrCodePayBasePresenterImpl.this.context));
                    if (card instanceof DBBankCardInfo) {
                        request.setVirtualCardRefId(((DBBankCardInfo) card).getVirtualCardRefId());
                    } else if (card instanceof DBCombinationBankCardInfo) {
                        request.setVirtualCardRefId(((DBCombinationBankCardInfo) card).getVirtualCardRefId());
                    } else {
                        LogC.error(ScanQrCodePayBasePresenterImpl.LOG_TAG, "not instanceof", false);
                    }
                } else {
                    request.setCplc(ESEApiFactory.getInstance(ScanQrCodePayBasePresenterImpl.this.context).getCplc());
                    // For mPAN cards, the stored card is looked up by AID to get its mPAN id, with
                    // "" when no card is found. In that branch no AID is sent.
                    if (CardUtil.isMpanCard(card.getAid())) {
                        BaseCardInfo cardMpan = WalletCardInfoManagerUtil.getCardInfoByAid(ScanQrCodePayBasePresenterImpl.this.context, card.getAid());
                        String refId = (cardMpan == null) ? "" : cardMpan.getHwMpanId();
                        request.setHwMpanId(refId);
                    } else {
                        request.setAid(card.getAid());
                    }
                }
                request.setTxnNo(orderItem.getTxnNo());
                // The coupon query uses the original amount when one is set, and falls back to the
                // transaction amount otherwise.
                request.setTxnAmt(TextUtils.isEmpty(orderItem.getOrigTxnAmt()) ?
                        orderItem.getTxnAmt() : orderItem.getOrigTxnAmt());
                request.setCurrencyCode(orderItem.getCurrencyCode());
                request.setPayeeInfo(orderItem.getPayeeInfo());
                request.setRiskInfo(ScanQrCodePayBasePresenterImpl.this.buildRiskInfo());
                ScanQrCodePayServer mServer = new ScanQrCodePayServer(ScanQrCodePayBasePresenterImpl.this.context);
                QrCodeScanCouponInfoResponse response = mServer.queryCouponInfo(request);
                // A null reply is given code -10041 rather than the -99 used by the other
                // requests.
                if (response == null) {
                    LogC.error(ScanQrCodePayBasePresenterImpl.LOG_TAG, "query coupon response is null.", false);
                    response = new QrCodeScanCouponInfoResponse();
                    response.setReturnCode(-10041);
                }
                String errorCode = String.valueOf(response.getReturnCode());
                String errorDesc;
                // The code and description are replaced together, and only when errorInfo has a
                // non-empty description. Otherwise the return code is paired with resultDesc.
                if (response.getErrorInfo() != null && !TextUtils.isEmpty(response.getErrorInfo().getDescription())) {
                    errorDesc = response.getErrorInfo().getDescription();
                    errorCode = String.valueOf(response.getErrorInfo().getCode());
                } else {
                    errorDesc = response.getResultDesc();
                }
                ScanQrCodePayIView mView = ScanQrCodePayBasePresenterImpl.this.view;
                if (mView != null)
                    mView.showOrderSignFailed(errorCode, errorDesc, response.getCouponInfo());
            }
        });
    }

    /**
     * Picks the card to show for an order. The saved default card wins if it is in the list. Next
     * comes the currently selected wallet card, if it is in the list and fits the pay type. Last
     * comes pickDefaultCard. An empty or null list yields a new empty BaseCardInfo rather than
     * null.
     */
    @Override
    public BaseCardInfo findCardById(List<BaseCardInfo> cards, String cardId) {
        if (Util.isEmpty(cards))
            return new BaseCardInfo();
        boolean isNeedOpenSpecialCard = false;
        BaseCardInfo selectCard = null;
        String defaultPayCardId;
        // Credit-only order types read the saved default from slot 4, all others from slot 2.
        if (ScanPayCodeUtil.isOnlySupportCredit(cardId)) {
            defaultPayCardId = FinancialRouter.getInstance(this.context)
                    .getDefaultCardRefId(this.context, 4);
        } else {
            defaultPayCardId = FinancialRouter.getInstance(this.context)
                    .getDefaultCardRefId(this.context, 2);
        }
        BaseCardInfo activeCard = WalletCardInfoManagerUtil.getInstance(this.context).getSelectedCard();
        // With no saved default, the loop is skipped and the flag stays false, so the choice falls
        // to pickDefaultCard.
        if (!TextUtils.isEmpty(defaultPayCardId))
            for (BaseCardInfo card : cards) {
                if (TextUtils.equals(defaultPayCardId, card.getReferenceId())) {
                    selectCard = card;
                    break;
                }
                // The loop stops at the default match, so the flag is set only if the active card
                // comes at or before that position. It is set only when activeCard is non-null, so
                // the later activeCard.getCardType() call always has a card. Example: cards [A,
                // B], default "B", active A gives a flag of true and a result of B.
                if (activeCard != null && TextUtils.equals(activeCard
                        .getReferenceId(), card.getReferenceId()))
                    isNeedOpenSpecialCard = true;
            }
        // Without a saved default card, keep the active card only if it is in the list and fits the pay type
        if (selectCard == null) {
            // For credit-only order types, the active card is kept only if its card type is 2 (credit).
            if (!isNeedOpenSpecialCard
                    || ScanPayCodeUtil.isOnlySupportCredit(cardId) && activeCard.getCardType() != 2)
                activeCard = pickDefaultCard(cardId, cards);
        } else {
            activeCard = selectCard;
        }
        return activeCard;
    }

    // Prefers a card of type 2 (credit) for credit-only order types, otherwise the first card
    public final BaseCardInfo pickDefaultCard(String cardId, List<BaseCardInfo> cards) {
        // cards must be non-empty, or cards.get(0) throws. Example: for a credit-only order and
        // cards with types [1, 2, 2], the second card is returned. For any other order, the first
        // card is returned.
        BaseCardInfo selectCard = null;
        if (ScanPayCodeUtil.isOnlySupportCredit(cardId))
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getCardType() == 2) {
                    selectCard = cards.get(i);
                    break;
                }
            }
        if (selectCard == null)
            selectCard = cards.get(0);
        return selectCard;
    }

    /**
     * Each call creates fresh risk info through ScanPayCodeUtil.createRiskInfo. Both scanQrCodePay
     * and confirmPayment use it.
     */
    public final ScanPayRiskInfo buildRiskInfo() {
        return ScanPayCodeUtil.createRiskInfo();
    }

    /**
     * Codes "-1", "04" and "06" are replaced by the fixed string umps_retrun_error_22_message. Any
     * other code returns retryDesc after ScanPayCodeUtil.filterErrorCode. returnCode must be
     * non-null, because switching on a null String throws.
     */
    public final String getErrorDesc(String retryDesc, String returnCode) {
        String errorDesc;
        switch (returnCode) {
            case "-1":
            case "04":
            case "06":
                errorDesc = BaseCommonContext.getContext().getResources().getString(R.string.umps_retrun_error_22_message);
                return errorDesc;
        }
        errorDesc = ScanPayCodeUtil.filterErrorCode(retryDesc);
        return errorDesc;
    }
}
