/*
 * Runs the three server calls behind paying by scanned QR code: decoding the scanned code,
 * submitting the payment, and querying a payment's details. Each public method builds its request
 * on a ThreadPoolManager worker thread and calls ZapperQRCodeMainScanTask synchronously. It then
 * reports to the view from that same worker thread, not the main thread. A return code of 0 means
 * success. Anything else, including a null response replaced by code -99, reaches the view's
 * failure method with an ErrorInfo, which is built from the response when the server sent none.
 */
package com.huawei.wallet.bankcard.zapper.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.zapper.model.ZapperQRCodeMainScanTask;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Customer;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.PaymentMethod;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperQrCodeDecodeRequest;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperQrCodePayDetailsRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperQrCodePayRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodeDecodeResponse;
import com.huawei.wallet.bankcard.zapper.model.http.response.ZapperQrCodePayResponse;
import com.huawei.wallet.bankcard.zapper.presenter.ZapperMainScanConstant;
import com.huawei.wallet.bankcard.zapper.presenter.inter.ZapperQRCodeMainScanPresenter;
import com.huawei.wallet.bankcard.zapper.view.inter.ZapperQRCodeMainScanView;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

public class ZapperQRCodeMainScanPresenterImpl implements ZapperQRCodeMainScanPresenter {

    public static final String TAG = "ZapperQRCodeMainScanPresenterImpl";

    private ZapperQRCodeMainScanView view;

    /**
     * Created only when the view is an Activity, and the request methods call it unchecked, so the
     * view passed in must be an Activity.
     */
    private ZapperQRCodeMainScanTask task;

    /**
     * Shared by the pay and detail tasks and overwritten with the device number on each of their
     * calls.
     */
    private String deviceId;

    /**
     * Stored only in the Activity case, like task; it is what the device number is read from.
     */
    private Context context;

    public ZapperQRCodeMainScanPresenterImpl(ZapperQRCodeMainScanView view, Context context) {
        this.view = view;
        if (view instanceof Activity) {
            this.task = new ZapperQRCodeMainScanTask((Activity) view);
            this.context = context;
        }
    }

    @Override
    public void qrCodeDecode(final String qrcode) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZapperQrCodeDecodeRequest request = new ZapperQrCodeDecodeRequest();
                request.setCode(qrcode);
                ZapperQrCodeDecodeResponse response = task.qrcodeDecode(request);

                // A null response is replaced by one with code -99, so a missing reply goes down
                // the same failure path as a server error.
                if (response == null) {
                    response = new ZapperQrCodeDecodeResponse();
                    response.returnCode = -99;
                }
                if (response.getReturnCode() == 0) {
                    view.qrcodeDecodeSuccess(response);
                } else {
                    ErrorInfo errorInfo = response.getErrorInfo();
                    // When the server sent no error info, one is built from the response: a return
                    // code of 5 becomes original code "5", with the result description as the
                    // suggestion.
                    if (errorInfo == null) {
                        errorInfo = new ErrorInfo();
                        errorInfo.setOriginalCode("" + response.getReturnCode());
                        errorInfo.setSuggestion(response.getResultDesc());

                    }
                    view.qrcodeDecodeFail(response.getReturnCode(), errorInfo);
                }
            }
        });
    }

    @Override
    public void qrCodeScanPay(final Map<String, String> params,
                              final Customer customer,
                              final PaymentMethod paymentMethod) {

        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                ZapperQrCodePayRequest request = new ZapperQrCodePayRequest();
                // The device number is read on the worker thread for every payment, not cached
                // from an earlier call.
                deviceId = PhoneDeviceUtil.getDeviceNumber(context);
                request.setDeviceId(deviceId);
                // Fields come from the map by ZapperMainScanConstant keys; a key missing from the
                // map leaves that request field null.
                request.setCardRefId(params.get(ZapperMainScanConstant.QR_CODE_SCAN_PAY_REFID));
                request.setCode(params.get(ZapperMainScanConstant.QR_CODE_RESULT));
                request.setAmount(params.get(ZapperMainScanConstant.QR_CODE_SCAN_PAY_RESULT_AMOUNT));
                String tipAmount = params.get(ZapperMainScanConstant.QR_CODE_SCAN_PAY_RESULT_TIP_AMOUNT);
                // The tip is set only when non-empty, so an empty tip string leaves the request's
                // tip unset rather than sending "".
                if (!TextUtils.isEmpty(tipAmount)) {
                    request.setTipAmount(tipAmount);
                }
                // Customer and payment method arrive as objects, not through the string map.
                request.setCustomer(customer);
                request.setPaymentMethod(paymentMethod);
                request.setOrderReference(params.get(ZapperMainScanConstant.QR_CODE_SCAN_PAY_RESULT_ORDERREFERENCE));
                request.setReference(params.get(ZapperMainScanConstant.QR_CODE_SCAN_PAY_RESULT_REFERENCE));
                request.setCvv(params.get(ZapperMainScanConstant.QR_CODE_SCAN_PAY_CVV));

                ZapperQrCodePayResponse response = task.qrcodeScanPay(request);

                if (response == null) {
                    response = new ZapperQrCodePayResponse();
                    response.returnCode = -99;
                }
                if (response.getReturnCode() == 0) {
                    view.qrcodeScanPaySuccess(response);
                } else {
                    ErrorInfo errorInfo = response.getErrorInfo();
                    if (errorInfo == null) {
                        errorInfo = new ErrorInfo();
                        errorInfo.setOriginalCode("" + response.getReturnCode());
                        errorInfo.setSuggestion(response.getResultDesc());

                    }
                    view.qrcodeScanPayFail(response.getReturnCode(), errorInfo);
                }
            }
        });
    }

    @Override
    public void qrcodeScanPayDetail(final Map<String, String> params) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A details query is identified by card reference, payment reference and flag, all
                // read from the map.
                ZapperQrCodePayDetailsRequest request = new ZapperQrCodePayDetailsRequest();
                deviceId = PhoneDeviceUtil.getDeviceNumber(context);
                request.setDeviceId(deviceId);
                request.setCardRefId(params.get(ZapperMainScanConstant.QR_CODE_SCAN_PAY_REFID));
                request.setPaymentReference(params.get(ZapperMainScanConstant.QR_CODE_SCAN_PAY_RESULT_PAYMENTREFERENCE));
                request.setFlag(params.get(ZapperMainScanConstant.QR_CODE_SCAN_PAY_DETAILS_QUERY_FLAG));

                ZapperQrCodePayResponse response = task.qrcodeScanPayDetail(request);

                if (response == null) {
                    response = new ZapperQrCodePayResponse();
                    response.returnCode = -99;
                }
                // Details results go to their own view methods, separate from the
                // payment-submission callbacks.
                if (response.getReturnCode() == 0) {
                    view.qrcodeScanPayDetailSuccess(response);
                } else {
                    ErrorInfo errorInfo = response.getErrorInfo();
                    if (errorInfo == null) {
                        errorInfo = new ErrorInfo();
                        errorInfo.setOriginalCode("" + response.getReturnCode());
                        errorInfo.setSuggestion(response.getResultDesc());

                    }
                    view.qrcodeScanPayDetailFail(response.getReturnCode(), errorInfo);
                }
            }
        });
    }
}
