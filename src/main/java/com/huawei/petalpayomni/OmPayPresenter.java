package com.huawei.petalpayomni;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.petalpayomni.checkout.pay.omnipay.OmPayActivity;
import com.huawei.petalpayomni.checkout.pay.payresult.PayResult;
import com.huawei.petalpayomni.checkout.pay.payresult.PayResultActivity;
import com.huawei.petalpayomni.checkout.request.base.BaseResp;
import com.huawei.petalpayomni.checkout.request.base.HeaderParam;
import com.huawei.petalpayomni.checkout.request.base.OmCheckoutRepository;
import com.huawei.petalpayomni.checkout.request.callback.CallbackManager;
import com.huawei.petalpayomni.checkout.request.createorder.req.ClientInfo;
import com.huawei.petalpayomni.checkout.request.createorder.req.CreateOrderRequest;
import com.huawei.petalpayomni.checkout.request.createorder.resp.CreateOrderResponse;
import com.huawei.petalpayomni.checkout.request.queryorder.req.QueryOrderRequest;
import com.huawei.petalpayomni.checkout.request.queryorder.resp.QueryOrderRstResponse;

import java.util.Locale;

/**
 * The checkout's order flow: creates the server order for the merchant's order JSON, and after a
 * payment queries the order until it is paid, then shows the result page (request 52710).
 */
public class OmPayPresenter {
    private static final String TAG = "OmPayPresenter";

    /** Request code of the result page; its sign result comes back to OmPayActivity. */
    public static final int REQUEST_PAY_RESULT = 52710;

    private static final long QUERY_INTERVAL_MS = 2000L;

    /** What a finished order query ends in: "0" paid, any other code ends the checkout. */
    public interface ResultCallback {
        void onResult(String resultCode, String resultDesc);
    }

    public final OmPayActivity view;

    public final String orderJson;

    public final String cacheKey;

    public String sysTransOrderNo;

    public String rstToken;

    public QueryOrderRequest queryOrderRequest;

    /** How many short queries are made before the result is taken as unknown. */
    public int shortQueryTimes = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final TransOrderHolder lastOrder = new TransOrderHolder();

    public final ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(String resultCode, String resultDesc) {
            Logger2.log(TAG, "onResult, resultCode is " + resultCode, false);
            if ("0".equals(resultCode) && lastOrder.response != null) {
                showPayResult(lastOrder.response);
            } else {
                view.exitOmPay(resultCode, resultDesc);
            }
        }
    };

    public OmPayPresenter(OmPayActivity view, String orderJson, String cacheKey) {
        this.view = view;
        this.orderJson = orderJson;
        this.cacheKey = cacheKey;
        startCreateOrder();
    }

    private void startCreateOrder() {
        Logger2.log(TAG, "startCreateOrder", false);
        CreateOrderRequest request = new CreateOrderRequest();
        request.setMercOrderApply(orderJson);
        request.setClientInfo(ClientInfo.getClientInfo());
        request.setLang(Locale.getDefault().toLanguageTag());
        OmCheckoutRepository.startCreateOrder(request, new CallbackManager.ServerDataCallback<CreateOrderResponse>() {
            @Override
            public void onSuccess(CreateOrderResponse resp) {
                sysTransOrderNo = resp.getSysTransOrderNo();
                OmPayTypeManager.Holder.INSTANCE.savePaymentTypes(cacheKey, resp);
                view.loadOmCheckoutUi();
            }

            @Override
            public void onFailed(BaseResp baseResp) {
                AnalyticsHelper.log(TAG, "startCreateOrder failed, " + baseResp.getResultCode(), false);
                view.exitOmPay(baseResp.getResultCode(), baseResp.getResultDesc());
            }
        });
    }

    /** The normal query after a payment: one long query that waits for the final state. */
    public void queryOrderStatus(String orderNo, String token) {
        Logger2.log(TAG, "queryOrderStatus", false);
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(token)) {
            AnalyticsHelper.log(TAG, "queryOrderStatus, but sysTransOrderNo or rstToken is null", false);
            resultCallback.onResult("60004", "");
            return;
        }
        QueryOrderRequest request = new QueryOrderRequest();
        request.setSysTransOrderNo(orderNo);
        request.setRstToken(token);
        HeaderParam headerParam = new HeaderParam();
        headerParam.setLongQuery(true);
        headerParam.setLanguage(Locale.getDefault().toLanguageTag());
        headerParam.setTime(System.currentTimeMillis());
        OmCheckoutRepository.startLongQueryOrder(request, headerParam, new QueryCallback(0));
    }

    /** After the pay tool reported an error: one short query, in case the payment went through. */
    public void queryOrderStatusOnError(String orderNo, String token) {
        Logger2.log(TAG, "queryOrderStatusOnError", false);
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(token)) {
            resultCallback.onResult("60004", "");
            return;
        }
        queryOrderRequest = new QueryOrderRequest();
        queryOrderRequest.setSysTransOrderNo(orderNo);
        queryOrderRequest.setRstToken(token);
        startQueryOrder(1);
    }

    /** Short queries with queryOrderRequest, at most times of them, until the order is paid. */
    public void startQueryOrder(int times) {
        if (times <= 0) {
            resultCallback.onResult(lastOrder.code == null ? "30004" : lastOrder.code, lastOrder.desc);
            return;
        }
        OmCheckoutRepository.startQueryOrder(queryOrderRequest, new QueryCallback(times - 1));
    }

    private void showPayResult(QueryOrderRstResponse response) {
        PayResultInfo info = new PayResultInfo();
        info.orderRst = response.getOrderRst();
        info.queryParams = rstToken;
        info.tradeSummary = view.payResultInfo == null ? null : view.payResultInfo.tradeSummary;
        Intent intent = new Intent(view, PayResultActivity.class);
        intent.putExtra("payResultInfo", info);
        intent.putExtra(PayBaseActivity.KEY_CACHE_DATA, cacheKey);
        view.dismissLoading();
        view.startActivityForResult(intent, REQUEST_PAY_RESULT);
    }

    /** The last order query's answer. */
    private static final class TransOrderHolder {
        QueryOrderRstResponse response;

        String code;

        String desc;
    }

    private final class QueryCallback implements CallbackManager.ServerDataCallback<QueryOrderRstResponse> {
        private final int timesLeft;

        QueryCallback(int timesLeft) {
            this.timesLeft = timesLeft;
        }

        @Override
        public void onSuccess(QueryOrderRstResponse resp) {
            PayResult payResult = resp.getPayResult(resp);
            lastOrder.response = resp;
            lastOrder.code = payResult.getReturnCode();
            lastOrder.desc = payResult.getReturnMsg();
            if ("0".equals(lastOrder.code) || timesLeft <= 0) {
                resultCallback.onResult(lastOrder.code, lastOrder.desc);
                return;
            }
            handler.postDelayed(() -> startQueryOrder(timesLeft), QUERY_INTERVAL_MS);
        }

        @Override
        public void onFailed(BaseResp baseResp) {
            lastOrder.response = null;
            lastOrder.code = baseResp.getResultCode();
            lastOrder.desc = baseResp.getResultDesc();
            if (timesLeft <= 0) {
                resultCallback.onResult(lastOrder.code, lastOrder.desc);
                return;
            }
            handler.postDelayed(() -> startQueryOrder(timesLeft), QUERY_INTERVAL_MS);
        }
    }
}
