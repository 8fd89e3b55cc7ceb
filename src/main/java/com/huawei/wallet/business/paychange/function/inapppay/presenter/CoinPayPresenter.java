/*
 * Drives an in-app coin payment for a view held by weak reference: it queries and sets the pay
 * type, creates an order, confirms it with password data and risk info, then polls for the trade
 * result. Each network call runs as a runnable on the shared thread pool and reports back through
 * the view's success or error callback, and a null service reply is replaced by a non-zero return
 * code. State passes between steps through fields: createPayOrder stores orderId for confirmPay,
 * and confirmPay stores basicOrderInfo before polling reads it. Polling pairs a handler message
 * loop, bounded by a query count, with a timer countdown, bounded by seconds.
 */
package com.huawei.wallet.business.paychange.function.inapppay.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.protocol.listener.PayChangeCoinPayInfoCallback;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.OrderInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.module.PayInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.inapppay.common.CoinPayUtil;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayConfirmRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayCreateRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayTypeQueryRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinOnlinePayTypeSetRequest;
import com.huawei.wallet.business.paychange.function.inapppay.request.CoinPayQueryResultRequest;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayCreateResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinOnlinePayTypeSetResponse;
import com.huawei.wallet.business.paychange.function.inapppay.response.CoinPayQueryResultResponse;
import com.huawei.wallet.business.paychange.function.inapppay.service.CoinPayServiceImpl;
import com.huawei.wallet.business.paychange.function.inapppay.ui.ICoinPayView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CoinPayPresenter implements ICoinPayPresenter {

    /**
     * 查询结果轮询请求
     */
    public static final int MSG_QUERY_RESULT = 1000;

    public static final String TAG = "CoinPayPresenter";

    public static final String AUTH_TYPE_FACE = "FACE";

    /**
     * Countdown length in seconds. The timer task lowers timeLeft by one on each QUERY_INTERVAL_MS
     * tick, so 120 ticks of 1000 ms end it about two minutes after polling starts.
     */
    public static final int MAX_WAIT_SECONDS = 2 * 60;

    /**
     * Upper bound on queryPayResult calls per polling round, checked against queryCount in
     * onQueryMessage.
     */
    public static final int MAX_RETRY_TIMES = 10;

    /**
     * Delay before the first query, and between a pending reply and the next query.
     */
    public static final int QUERY_DELAY_MS = 2 * 1000;

    public static final int QUERY_INTERVAL_MS = 1000;

    public static final String TRANSPORT_CARD_PREFIX = "TransportationCard ";

    public WeakReference<ICoinPayView> viewRef;

    /**
     * Created on the constructing thread, so that thread needs a Looper, and onQueryMessage runs
     * on it.
     */
    public Handler handler = new LocalHandler(this);

    public Timer timer = new Timer();

    /**
     * Number of result queries issued in the current round. startQueryPayResult resets it and each
     * query runnable raises it.
     */
    public int queryCount = 0;

    /**
     * Seconds left in the countdown; polling ends once it reaches zero.
     */
    public int timeLeft = MAX_WAIT_SECONDS;

    /**
     * Cleared by stopQuerying when a final result arrives, which makes the countdown task cancel
     * itself on its next tick.
     */
    public boolean queryActive = true;

    public PayInfo payInfo;

    /**
     * Value from encryptWithKey that is sent with the create request; the random key and IV it is
     * made from stay local so the reply can be decoded.
     */
    public String aesKey;

    /**
     * Set by a successful createPayOrder and sent by confirmPay; null until then.
     */
    public String orderId;

    /**
     * Order details from a successful confirm. queryPayResult reads its merchant, request and
     * order ids, so it must be set before polling starts.
     */
    public OrderInfo basicOrderInfo;

    public CoinPayPresenter(ICoinPayView iCoinPayView) {
        // A weak reference, so the presenter does not keep the view alive; each task reads it and
        // returns early when the view is gone.
        this.viewRef = new WeakReference<>(iCoinPayView);
    }

    @Override
    public void setPayType(final String payType, final String bindId) {
        ThreadPoolFactory.execute(10010,
                TAG, "coinPayTypeSet",
                () -> doSetPayType(payType, bindId));

    }

    public final void doSetPayType(String payType, String bindId) {
        ICoinPayView view = viewRef.get();
        if (view == null) {
            return;
        }
        LogPayChange.info(TAG, "coinPayTypeSet start", false);
        // A bank-card type without a bind id is only logged; the request is still sent with the
        // empty id.
        if (TextUtils.equals(payType, "BANKCARD") && TextUtils.isEmpty(bindId)) {
            LogPayChange.info(TAG, "payType is bankcard,  bindId is empty!", false);
        }
        CoinOnlinePayTypeSetRequest payTypeSetRequest = new CoinOnlinePayTypeSetRequest();
        payTypeSetRequest.setPayType(payType);
        payTypeSetRequest.setBindId(bindId);

        String salt = PayChangeCommonUtil.getLocationInfo(view.getContext());
        // Risk info for this call always carries the literal token "unknow" and the flag "0",
        // whereas confirmPay derives the flag from the account type.
        payTypeSetRequest.setRiskInfo(new PayChangeRiskInfo(
                view.getContext(),
                "unknow",
                salt,
                "0"
        ));
        CoinOnlinePayTypeSetResponse payTypeSetResponse = CoinPayServiceImpl.getInstance(view.getContext()).setPayType(payTypeSetRequest);
        // A null reply becomes a response with code -99, so the non-zero branch below reports it
        // to the view as an error.
        if (payTypeSetResponse == null) {
            LogPayChange.info(TAG, "coinPayTypeSet response is null", false);
            payTypeSetResponse = new CoinOnlinePayTypeSetResponse();
            payTypeSetResponse.returnCode = -99;
        }
        if (payTypeSetResponse.returnCode == 0) {
            view.onPayTypeSet(payTypeSetResponse);
        } else {
            view.onPayTypeSetError(payTypeSetResponse);
        }
    }

    @Override
    public void startQueryPayResult() {
        LogPayChange.info(TAG, "startQueryPayResult", false);
        // Resets all three polling fields, so a new round starts with a zero count and the full
        // time.
        queryActive = true;
        queryCount = 0;
        timeLeft = MAX_WAIT_SECONDS;
        startCountdown();
        // The countdown starts at once, while the first query waits QUERY_DELAY_MS. If replies
        // stay pending, queries run at about 2, 4, ... 20 s plus request time. The eleventh
        // message then sees queryCount 10 and ends polling, well within 120 s unless requests are
        // slow.
        handler.sendEmptyMessageDelayed(MSG_QUERY_RESULT, QUERY_DELAY_MS);
    }

    @Override
    public void createPayOrder(final Bundle payBundle) {
        ThreadPoolFactory.execute(10010,
                TAG, "coinPayCreate",
                new Runnable() {
                    @Override
                    public void run() {
                        ICoinPayView view = viewRef.get();
                        if (view == null) {
                            return;
                        }
                        CoinOnlinePayCreateRequest request = new CoinOnlinePayCreateRequest();
                        // Without a bundle, the request carries no pay info and the payInfo field
                        // keeps any earlier value.
                        if (payBundle != null) {
                            payInfo = CoinPayUtil.generatePayInfo(payBundle);
                            payInfo.setOrderType("PAY");
                            request.setPayInfo(payInfo);
                        }

                        // A fresh random key and IV are made for each order. Their encrypted form
                        // goes to the server, and the raw pair is needed below to parse the
                        // returned order info.
                        String sRand = AES.generateRandomKey();
                        String saltRand = AES.generateRandomIv();
                        aesKey = PayChangeCommonUtil.getInstance().encryptWithKey(sRand, saltRand);

                        request.setHuaweiRsaIndex("0");
                        request.setAesKey(aesKey);

                        CoinOnlinePayCreateResponse createResponse = CoinPayServiceImpl.getInstance(view.getContext()).createPay(request);
                        if (createResponse == null) {
                            LogPayChange.info(TAG, "coinPayCreate response is null", false);
                            createResponse = new CoinOnlinePayCreateResponse();
                            createResponse.returnCode = -99;
                        }
                        if (createResponse.getReturnCode() == 0) {
                            // Kept for confirmPay, which sends it as is.
                            orderId = createResponse.getOrderId();
                            // Order info from the reply is parsed with the key and IV made for
                            // this request, then stored on the response before the view sees it.
                            createResponse.setOrderRspInfos(
                                    CoinPayUtil.parseOrderPayInfo(createResponse.getOrderRspInfo(), sRand, saltRand));
                            view.showCreatePayResult(createResponse);
                        } else {
                            view.onCreatePayError(createResponse);
                        }
                    }
                });
    }

    @Override
    public void confirmPay(final String passKey, final String password, final String pushToken, final String paymentToken) {
        ThreadPoolFactory.execute(10010,
                TAG, "coinPayConfirm",
                new Runnable() {
                    @Override
                    public void run() {
                        ICoinPayView view = viewRef.get();
                        if (view == null) {
                            return;
                        }
                        CoinOnlinePayConfirmRequest request = new CoinOnlinePayConfirmRequest();
                        // The pass key and password are wrapped into the client pass info, which
                        // is sent along with the order id from createPayOrder.
                        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(passKey, password);
                        request.setClientPassInfo(clientPassInfo);
                        request.setOrderId(orderId);
                        String payToken = "unknow";


                        String accountType = PayChangeAccountManage.getInstance().getAccountType();
                        String salt = PayChangeCommonUtil.getLocationInfo(view.getContext());
                        // The last risk value is "1" when the account type is "2", and "0" for any
                        // other type or a null type.
                        PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(
                                view.getContext(),
                                payToken,
                                salt,
                                (TextUtils.equals("2", accountType) ? "1" : "0")
                        );
                        request.setRiskInfo(riskInfo);

                        CoinOnlinePayConfirmResponse response = CoinPayServiceImpl.getInstance(view.getContext()).confirmPay(request);
                        if (response == null) {
                            LogPayChange.info(TAG, "coinPayCreate response is null", false);
                            response = new CoinOnlinePayConfirmResponse();
                            response.returnCode = -99;
                        }
                        if (response.getReturnCode() == 0) {
                            view.showConfirmPayResult(response);
                            // Stored after the view is told of success and before polling, because
                            // queryPayResult builds its request from this order info.
                            basicOrderInfo = response.getOrderInfo();
                            // 需要人脸认证时交给界面处理，否则直接开始轮询支付结果
                            if (isFaceAuthNeeded(response)) {
                                // Only the transaction id is passed on; no polling starts on this
                                // path.
                                view.showErrorMessage(response.getTransactionId());
                            } else {
                                startQueryPayResult();
                            }
                        } else {
                            view.onConfirmPayError(response);
                        }
                    }
                });
    }

    @Override
    public void queryPayType() {
        ThreadPoolFactory.execute(10010,
                TAG, "coinPayTypeQuery", new Runnable() {
                    @Override
                    public void run() {
                        ICoinPayView view = viewRef.get();
                        if (view == null) {
                            return;
                        }
                        LogPayChange.info(TAG, "coinPayTypeQuery start", false);
                        CoinOnlinePayTypeQueryRequest request = new CoinOnlinePayTypeQueryRequest();
                        // Asks for online consumption pay types. Success and error go to separate
                        // view callbacks, and a null reply maps to -99 as in doSetPayType.
                        request.setPayChannel("ONLINE");
                        request.setQueryType("CONSUME");
                        CoinOnlinePayTypeQueryResponse response = CoinPayServiceImpl.getInstance(view.getContext()).queryPayType(request);
                        if (response == null) {
                            LogPayChange.debug(TAG, "coinPayTypeQuery response is null", false);
                            response = new CoinOnlinePayTypeQueryResponse();
                            response.setReturnCode(-99);
                        }
                        if (response.getReturnCode() == 0) {
                            view.onPayTypeQuery(response);
                        } else {
                            view.onPayTypeQueryError(response);
                        }
                    }
                });

    }

    @Override
    public void checkPrePay() {
        ThreadPoolFactory.execute(10010,
                TAG, "prePayCheck",
                new Runnable() {
                    @Override
                    public void run() {
                        ICoinPayView view = viewRef.get();
                        if (view == null) {
                            return;
                        }
                        Context context = view.getContext();
                        // The result arrives in the callback; a null map ends the check without
                        // any view callback.
                        FinancialRouter.getPayChangeManager(context).queryCoinPayInfo(context, false, new PayChangeCoinPayInfoCallback() {
                            @Override
                            public void onResult(Map<String, String> coinPayRet) {
                                if (coinPayRet == null) {
                                    return;
                                }
                                if (!PayChangeSPUtil.getInstance(context)
                                        .hasKey("is_support_iap")) {
                                    LogPayChange.info(TAG, "isSupportIap: null", false);
                                }
                                // IAP support comes from a stored preference that defaults to
                                // false, while the other three flags come from the map. A missing
                                // key yields null and counts as false.
                                boolean isSupportIap = PayChangeSPUtil
                                        .getInstance(context)
                                        .getBooleanValue("is_support_iap", false);

                                String supportPayChange = coinPayRet.get("supportPayChange");
                                String openAccount = coinPayRet.get("openAccount");
                                String accountStatus = coinPayRet.get("accountStatus");

                                boolean isSupportPayChange = "true".equalsIgnoreCase(supportPayChange);
                                boolean isOpenAccount = "true".equalsIgnoreCase(openAccount);
                                boolean canPay = "0".equals(accountStatus);
                                LogPayChange.info(TAG, "get isSupportIap from SP is " + isSupportIap, false);
                                LogPayChange.info(TAG, "supportPayChange: " + isSupportPayChange, false);
                                LogPayChange.info(TAG, "openAccount: " + isOpenAccount, false);
                                LogPayChange.info(TAG, "accountCanPay: " + canPay, false);
                                // Open-account status is not part of this result; it only matters
                                // when choosing the failure code below.
                                boolean coinPayStatus =
                                        isSupportIap && isSupportPayChange && canPay;
                                LogPayChange.info(TAG, "coinPayStatus: " + coinPayStatus, false);
                                // 1001 is reported when all three checks hold; otherwise the first
                                // failing check picks the code. Example: supportPayChange "true",
                                // stored IAP true, openAccount "true" and accountStatus "1" give
                                // canPay false, pass the next three checks and report 1003.
                                if (coinPayStatus) {
                                    view.onPayStatusError(1001);
                                } else if (!isSupportPayChange) {
                                    view.onPayStatusError(1004);
                                } else if (!isSupportIap) {
                                    view.onPayStatusError(1005);
                                } else if (!isOpenAccount) {
                                    view.onPayStatusError(1002);
                                } else {
                                    view.onPayStatusError(1003);
                                }
                            }
                        });
                    }
                }
        );
    }


    @Override
    public void onDetach() {
        // Drops pending query messages so onQueryMessage is not called again, then cancels the
        // timer. A cancelled Timer rejects later schedule calls, so polling cannot restart after
        // this.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        if (viewRef != null) {
            // onQueryMessage checks for this null reference before reading the view.
            viewRef.clear();
            viewRef = null;
        }
    }

    public void onQueryMessage(Message msg) {
        ICoinPayView view = viewRef == null ? null : viewRef.get();
        if (view == null || msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_QUERY_RESULT:
                // Each MSG_QUERY_RESULT either launches one more query or, once ten queries have
                // run or the countdown has hit zero, hides the loading state without any result
                // callback.
                if (queryCount < MAX_RETRY_TIMES && timeLeft > 0) {
                    queryPayResult();
                } else {
                    view.hideLoading();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 判断是否需要人脸二次认证
     *
     * @param response 接口返回类
     * @return true 需要人脸认证，false 不需要
     */
    public final boolean isFaceAuthNeeded(CoinOnlinePayConfirmResponse response) {
        // Face auth is needed only when isNeedAuth is "true" in any letter case and the first auth
        // type is exactly "FACE". Example: "TRUE" with [FACE, PWD] gives true, while [PWD, FACE]
        // or an empty list gives false.
        boolean isNeedAuth = "true".equalsIgnoreCase(response.getIsNeedAuth());
        boolean isAuthFace = false;
        if (isNeedAuth) {
            List<String> authTypes = response.getAuthType();
            if (authTypes != null && !authTypes.isEmpty()) {
                isAuthFace = AUTH_TYPE_FACE.equals(authTypes.get(0));
            }
        }
        return isNeedAuth && isAuthFace;
    }

    public final void queryPayResult() {
        ThreadPoolFactory.execute(10010,
                TAG, "queryPayResult",
                new Runnable() {
                    @Override
                    public void run() {
                        LogPayChange.info(TAG, "queryPayResult at time " + queryCount, false);
                        // The count rises before the view check, so a query skipped for a missing
                        // view still counts against MAX_RETRY_TIMES.
                        queryCount++;
                        ICoinPayView view = viewRef.get();
                        if (view == null) {
                            return;
                        }

                        CoinPayQueryResultRequest request = new CoinPayQueryResultRequest();
                        request.setDeviceId(PhoneDeviceUtil.getDeviceId(view.getContext()));
                        // Depends on basicOrderInfo set by confirmPay, so the ids sent are those
                        // of the confirmed order.
                        request.setMerId(basicOrderInfo.getMerId());
                        request.setRequestId(basicOrderInfo.getRequestId());
                        request.setOrderId(basicOrderInfo.getOrderId());
                        request.setFailWithException("true");

                        CoinPayQueryResultResponse resultResponse
                                = CoinPayServiceImpl.getInstance(view.getContext()).queryPayResult(request);
                        if (resultResponse == null) {
                            LogPayChange.info(TAG, "coinPayCreate response is null", false);
                            resultResponse = new CoinPayQueryResultResponse();
                            resultResponse.returnCode = -99;
                        }
                        if (resultResponse.getReturnCode() == 0) {
                            OrderInfo orderInfo = resultResponse.getOrderInfo();
                            // Only a PAY order with trade status "1" or "2" is final. Any other
                            // type or status posts the next query after QUERY_DELAY_MS, and
                            // onQueryMessage decides whether it runs.
                            if ("PAY".equals(orderInfo.getType())
                                    && TextUtils.equals(orderInfo.getTradeStatus(), "1")) {
                                stopQuerying();
                                view.onQueryResult(resultResponse);
                            } else if ("PAY".equals(orderInfo.getType())
                                    && TextUtils.equals(orderInfo.getTradeStatus(), "2")) {
                                stopQuerying();
                                view.onQueryResultError(resultResponse);
                            } else {
                                handler.sendEmptyMessageDelayed(MSG_QUERY_RESULT, QUERY_DELAY_MS);
                            }
                        } else {
                            // A non-zero return code also ends polling and is reported as a query
                            // error.
                            stopQuerying();
                            view.onQueryResultError(resultResponse);
                        }
                    }
                });
    }

    public final void startCountdown() {
        // Ticks at once, then every QUERY_INTERVAL_MS on the timer's own thread, lowering timeLeft
        // by one. When time runs out or queryActive is false, the task cancels itself but the
        // Timer stays usable.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timeLeft > 0 && queryActive) {
                    timeLeft--;
                    LogPayChange.info(TAG, "taskFinishTime is " + timeLeft, false);
                } else {
                    LogPayChange.info(TAG, "cancel timeTask", false);
                    this.cancel();
                }
            }
        }, 0,
                QUERY_INTERVAL_MS);
    }

    public final void stopQuerying() {
        // Only stops the countdown. No more queries follow, because the final-result branches do
        // not post another message.
        queryActive = false;
    }

    /**
     * Holds the presenter strongly and hands every non-null message to onQueryMessage, which
     * filters on what.
     */
    public static class LocalHandler extends Handler {
        public CoinPayPresenter presenter;

        public LocalHandler(CoinPayPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            presenter.onQueryMessage(msg);
        }
    }
}
