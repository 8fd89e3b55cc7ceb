/*
 * Runs the three Zapper QR operations (decode a scanned code, pay with it, fetch payment details)
 * off the caller's thread and reports each outcome back to the view. Each public method submits a
 * Runnable to ThreadPoolFactory. The Runnable builds a request, calls the matching
 * ZapperQRCodeMainScanTask method and waits for its result. A null result is turned into a
 * response with return code -99, so one failure path covers both cases. The method then calls the
 * view's success callback on return code 0, or its error callback with an ErrorInfo. The view
 * callbacks are invoked from inside that Runnable.
 */
package com.huawei.wallet.business.financialoversea.zapper.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialoversea.zapper.model.ZapperQRCodeMainScanTask;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Customer;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.PaymentMethod;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperQrCodeDecodeRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperQrCodePayDetailsRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperQrCodePayRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodeDecodeResponse;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodePayResponse;
import com.huawei.wallet.business.financialoversea.zapper.presenter.inter.ZapperQRCodeMainScanPresenter;
import com.huawei.wallet.business.financialoversea.zapper.view.inter.ZapperQRCodeMainScanView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

public class ZapperQRCodeMainScanPresenterImpl implements ZapperQRCodeMainScanPresenter {
    public static final String LOG_TAG = "ZapperQRCodeMainScanPresenterImpl";

    public final ZapperQRCodeMainScanView view;

    public Context context;

    public ZapperQRCodeMainScanTask task;

    /**
     * Overwritten by every pay and pay-detail call from inside its Runnable, just before being
     * copied into the request.
     */
    public String deviceId;

    /**
     * task and context are assigned only when the view is an Activity, because the task is
     * constructed from that Activity; every operation below calls task, so the view passed here
     * must be an Activity.
     */
    public ZapperQRCodeMainScanPresenterImpl(ZapperQRCodeMainScanView view, Context context) {
        this.view = view;
        if (view instanceof Activity) {
            task = new ZapperQRCodeMainScanTask((Activity) view);
            this.context = context;
        }
    }

    @Override
    public void decodeQrCode(final String qrCode) {
        // Decoding runs inside the submitted Runnable; the view receives onDecodeSuccess,
        // onScanStart or onQueryError from that same Runnable.
        ThreadPoolFactory.execute(10010, LOG_TAG, "qrCodeDecode", new Runnable() {
            @Override
            public void run() {
                ZapperQrCodeDecodeRequest request = new ZapperQrCodeDecodeRequest();
                request.setCode(qrCode);

                ZapperQrCodeDecodeResponse response = task.qrCodeDecode(request);

                // A missing response becomes a -99 failure, so the branches below never see null.
                if (response == null) {
                    response = new ZapperQrCodeDecodeResponse();
                    response.returnCode = -99;
                }

                if (response.getReturnCode() == 0) {
                    view.onDecodeSuccess(response);
                } else {
                    // A failed decode whose description contains "Invalid code" just restarts
                    // scanning through onScanStart instead of showing an error; a null description
                    // skips this check and falls through to the error path.
                    if (response.getResultDesc() != null && response.getResultDesc().contains("Invalid code")) {
                        view.onScanStart();
                    } else {
                        // When the server gave no ErrorInfo, one is built from the return code and
                        // description, so a -99 null-response failure reaches the view with code
                        // "-99".
                        ErrorInfo errorInfo = response.getErrorInfo();
                        if (errorInfo == null) {
                            errorInfo = new ErrorInfo();
                            errorInfo.setCode("" + response.getReturnCode());
                            errorInfo.setMessage(response.getResultDesc());
                        }
                        view.onQueryError(response.getReturnCode(), errorInfo);
                    }
                }

            }
        });

    }

    @Override
    public void qrCodeScanPay(final Map<String, String> params, final Customer customer,
            final PaymentMethod paymentMethod) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "qrCodeScanPay", new Runnable() {
            @Override
            public void run() {
                ZapperQrCodePayRequest request = new ZapperQrCodePayRequest();
                // The device id is read again on every call through PhoneDeviceUtil with the
                // stored context.
                deviceId = PhoneDeviceUtil.getUdidValue(context);
                request.setDeviceId(deviceId);
                request.setCardRefId(params.get("cardRefId"));
                request.setCode(params.get("code"));
                request.setAmount(params.get("amount"));
                String tipAmout = params.get("tipAmount");
                // The tip is set only when non-empty, so a null or "" tipAmount leaves the
                // request's tip unset.
                if (!TextUtils.isEmpty(tipAmout)) {
                    request.setTipAmount(tipAmout);
                }
                request.setCustomer(customer);
                request.setPaymentMethod(paymentMethod);
                request.setOrderReference(params.get("orderReference"));
                request.setReference(params.get("reference"));
                request.setCvv(params.get("cvv"));

                // The pay request carries the raw map values, so any key missing from params is
                // passed as null.
                ZapperQrCodePayResponse response = task.qrCodePay(request);

                if (response == null) {
                    response = new ZapperQrCodePayResponse();
                    response.returnCode = -99;
                }

                if (response.getReturnCode() == 0) {
                    view.onPayResult(response);
                } else {
                    ErrorInfo errorInfo = response.getErrorInfo();
                    if (errorInfo == null) {
                        errorInfo = new ErrorInfo();
                        errorInfo.setCode("" + response.getReturnCode());
                        errorInfo.setMessage(response.getResultDesc());
                    }
                    // A failed payment is reported through onDecodeError, not onQueryError or
                    // onPayError.
                    view.onDecodeError(response.getReturnCode(), errorInfo);
                }


            }
        });
    }

    @Override
    public void qrCodeScanPayDetail(final Map<String, String> params) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "qrcodeScanPayDetail", new Runnable() {
            @Override
            public void run() {
                ZapperQrCodePayDetailsRequest request = new ZapperQrCodePayDetailsRequest();
                deviceId = PhoneDeviceUtil.getUdidValue(context);
                request.setDeviceId(deviceId);
                request.setCardRefId(params.get("cardRefId"));
                request.setPaymentReference(params.get("paymentReference"));
                request.setFlag(params.get("flag"));

                // The details lookup returns the same response type as payment; success goes to
                // onPaySuccess and failure to onPayError, each with the same ErrorInfo fallback.
                ZapperQrCodePayResponse response = task.qrCodePayDetails(request);

                if (response == null) {
                    response = new ZapperQrCodePayResponse();
                    response.returnCode = -99;
                }

                if (response.getReturnCode() == 0) {
                    view.onPaySuccess(response);
                } else {
                    ErrorInfo errorInfo = response.getErrorInfo();
                    if (errorInfo == null) {
                        errorInfo = new ErrorInfo();
                        errorInfo.setCode("" + response.getReturnCode());
                        errorInfo.setMessage(response.getResultDesc());
                    }
                    view.onPayError(response.getReturnCode(), errorInfo);
                }
            }
        });
    }
}
