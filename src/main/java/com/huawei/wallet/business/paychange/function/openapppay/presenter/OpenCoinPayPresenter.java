/*
 * Runs the two-step coin open pay flow, create then confirm, on a pooled worker thread and hands
 * each result back to a view. Both calls take the view from a weak reference, build a request,
 * send it through the OpenCoinPayServiceImpl singleton and turn a null reply into a failure with
 * return code -99. Return code 0 goes to the view's success callback, anything else to its fail
 * callback, and each outcome is reported as an analytics event. The create path also stores the
 * merchant info built from the launch extras and strips flagged bank card methods before the view
 * sees them.
 */
package com.huawei.wallet.business.paychange.function.openapppay.presenter;

import android.os.Bundle;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.openapppay.model.MerchantPayInfo;
import com.huawei.wallet.business.paychange.function.openapppay.model.OpenpayOrderPayInfo;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayConfirmReponse;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayCreateReponse;
import com.huawei.wallet.business.paychange.function.openapppay.request.CoinOpenPayCoinfirmRequest;
import com.huawei.wallet.business.paychange.function.openapppay.request.CoinOpenPayCreateRequest;
import com.huawei.wallet.business.paychange.function.openapppay.service.OpenCoinPayServiceImpl;
import com.huawei.wallet.business.paychange.function.openapppay.ui.IOpenCoinPayView;
import com.huawei.wallet.business.paychange.function.openapppay.util.OpenCoinPayUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class OpenCoinPayPresenter implements IOpenCoinPayPresenter {
    public static final String LOG_TAG = "OpenCoinPayPresenter";
    /**
     * Rebuilt from the extras on each create call that has extras, and left as it was when extras
     * is null; it is written on the worker thread.
     */
    public MerchantPayInfo merchantPayInfo;
    /**
     * Held weakly so a pending task does not keep the view alive; if the view is gone when the
     * task runs, the task does nothing, with no request and no event.
     */
    public WeakReference<IOpenCoinPayView> viewRef;

    public OpenCoinPayPresenter(IOpenCoinPayView view) {
        this.viewRef = new WeakReference(view);
    }

    @Override
    public void createCoinPay(final Bundle extras) {
        // The service call below returns its reply directly, so running it inside this task keeps
        // that wait off the caller's thread; confirm uses the same pool type.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "coinOpenPayCreate", new Runnable() {
            @Override
            public void run() {
                final IOpenCoinPayView view = OpenCoinPayPresenter.this.viewRef.get();
                if (view != null) {
                    CoinOpenPayCreateRequest request = new CoinOpenPayCreateRequest();
                    if (extras != null) {
                        OpenCoinPayPresenter.this.merchantPayInfo = OpenCoinPayUtil.buildMerchantPayInfo(extras);
                        request.setMerchantPayInfo(OpenCoinPayPresenter.this.merchantPayInfo);
                    }
                    String strLocationInfo = PayChangeCommonUtil.getLocationInfo(view.getContext());
                    // Risk info is built from the view's context and its current location string.
                    request.setRiskInfo(new PayChangeRiskInfo(view.getContext(), "unknow", strLocationInfo, "0"));
                    CoinOpenPayCreateReponse response = OpenCoinPayServiceImpl.getInstance(view.getContext()).createCoinPay(request);
                    // A null reply is replaced by an empty response with code -99, so the failure
                    // branch and its event still run.
                    if (response == null) {
                        LogPayChange.logWarn(OpenCoinPayPresenter.LOG_TAG, "CoinOpenPayCreateReponse response is null", false);
                        response = new CoinOpenPayCreateReponse();
                        response.returnCode = -99;
                    }
                    if (response.getReturnCode() == 0) {
                        // Filtering happens in place before the view is called, so the view only
                        // receives the trimmed list.
                        OpenCoinPayPresenter.this.filterPayMethods(response.getPayTypeInfos());
                        view.onCoinOpenPayCreateSuccess(response);
                        OpenCoinPayUtil.reportOpenPayEvent("Wallet_paychange_openpay_pay_create", "openpay_create_success", "success", "", "-1");
                        return;
                    }
                    view.onCoinOpenPayCreateFail(response);
                    OpenCoinPayUtil.reportOpenPayEvent("Wallet_paychange_openpay_pay_create", "openpay_create_fail", response.getErrorCodeMsg(""), response.getErrorCode(), "-1");
                }
            }
        });
    }

    @Override
    public void confirmCoinPay(final String transactionId, final String typeKey, final String typeValue, final String payType, final String bindId) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "coinOpenPayConfirm", new Runnable() {
            @Override
            public void run() {
                IOpenCoinPayView view = OpenCoinPayPresenter.this.viewRef.get();
                if (view != null) {
                    CoinOpenPayCoinfirmRequest request = new CoinOpenPayCoinfirmRequest();
                    ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(typeKey, typeValue);
                    request.setTransactionId(transactionId);
                    request.setClientPassInfo(clientPassInfo);
                    request.setPayType(payType);
                    request.setBindId(bindId);
                    CoinOpenPayConfirmReponse response = OpenCoinPayServiceImpl.getInstance(view.getContext()).confirmCoinPay(request);
                    if (response == null) {
                        LogPayChange.logWarn(OpenCoinPayPresenter.LOG_TAG, "CoinOpenPayConfirmReponse response is null", false);
                        response = new CoinOpenPayConfirmReponse();
                        response.returnCode = -99;
                    }
                    if (response.getReturnCode() == 0) {
                        view.onCoinOpenPayConfirmSuccess(response);
                        // Success reports its last argument as 0 here, against -1 for create
                        // success and for both failures.
                        OpenCoinPayUtil.reportOpenPayEvent("Wallet_paychange_openpay_pay_confirm", "openpay_confirm_success", "success", "", "0");
                        return;
                    }
                    view.onCoinOpenPayConfirmFail(response);
                    OpenCoinPayUtil.reportOpenPayEvent("Wallet_paychange_openpay_pay_confirm", "openpay_confirm_fail", response.getErrorCodeMsg(""), response.getErrorCode(), "-1");
                }
            }
        });
    }

    // Drops bank card pay methods whose extend5 flag marks them as invalid.
    public final void filterPayMethods(List<OpenpayOrderPayInfo> payTypeInfos) {
        // Null or empty lists are left untouched and nothing is logged.
        if (payTypeInfos != null && !payTypeInfos.isEmpty()) {
            LogPayChange.logWarn(LOG_TAG, "filterMethods start", false);
            Iterator<OpenpayOrderPayInfo> iter = payTypeInfos.iterator();
            while (iter.hasNext()) {
                OpenpayOrderPayInfo info = iter.next();
                // For example, BANKCARD with extend5 1, BANKCARD with extend5 0 and a
                // non-bank-card entry with extend5 1 leaves the last two; removal goes through the
                // iterator, so the list must support remove.
                if ("BANKCARD".equals(info.getPayType()) && "1".equals(info.getExtend5())) {
                    LogPayChange.logWarn(LOG_TAG, "remove invalided bankcard pay method", false);
                    iter.remove();
                }
            }
            LogPayChange.logWarn(LOG_TAG, "filterMethods end filter size is： " + payTypeInfos.size(), false);
        }
    }
}
