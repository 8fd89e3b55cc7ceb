/*
 * Drives the overseas card-opening screen. initAfterView stores the issuer id and creates the
 * card-operate and card-info APIs, then fires the card info, issuer extra, coupon, issue money,
 * pay type, card notice and unfinished-order queries. Each result reaches a private handler
 * through a static dispatch method. The handler stores what later calls need and calls notifyView
 * with the matching EVENT_ code, a return code and the data. Unfinished-order results arrive in
 * onUnfinishedOrderHandled, which may set the flag that retryIssueTrafficCard checks before it
 * chooses, from the TA card status, whether to re-query, reissue or run the shared CheckOrderTask.
 * The release-lock callback is registered with ScheduleUtil at start and on some retries, and
 * onUnfinishedOrderHandled and onReleaseLock unregister it.
 */
package com.huawei.wallet.transportationcard.function.opencard.overseas.present;

import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.CheckOrderTask;
import com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge.TrafficOrderCallback;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.SignAgreementInfoThread;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.tencent.soter.wxpay.WXPayManager;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.base.service.BuscardBaseInfoModel;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CardNoticeCallback;
import unnamed.IssueMoneyCallback;
import unnamed.ScheduleReleaseLockCallback;
import unnamed.UnfinishedOrderQueryCallback;
import unnamed.PayTypeQueryCallback;
import unnamed.IssuerExtraQueryCallback;
import unnamed.CouponInfoQueryCallback;
import unnamed.SupportCoinPayCallback;

public class OverSeaOpenCardPresent extends BaseOpenCardPresent implements IssueTrafficCardCallback, QueryAndHandleUnfinishedOrderCallback {
    /**
     * These codes are the first argument of notifyView; EVENT_QUERY_TRAFFIC_CARD (0) comes from
     * the base class.
     */
    public static final int EVENT_QUERY_CARD_NOTICE = 6;
    public static final int EVENT_QUERY_ISSUER_COUPON = 2;
    public static final int EVENT_QUERY_ISSUER_MONEY = 1;
    public static final int EVENT_QUERY_ISSUE_EXTRA = 4;
    public static final int EVENT_QUERY_PAY_TYPE = 3;
    public static final int EVENT_QUERY_TRAFFIC_ORDER = 7;
    public static final int EVENT_QUERY_UNFINISHED_ORDER = 5;
    private static final String logTag6 = OverSeaOpenCardPresent.class.getSimpleName();
    /**
     * Stays 0 until updateAgreementCode runs with card info present, and reportAgreement treats 0
     * as "nothing to report".
     */
    private short busAgreementCode;
    private CardInfoManagerApi cardInfoManagerApi;
    private CardOperateLogicApi cardOperateApi;
    private Map<String, String> issuerExtra;
    /**
     * Built at field initialisation with this presenter, so it is ready before initAfterView
     * registers it.
     */
    private ScheduleUtil.ReleaseLockCallback releaseLockCallback = new ScheduleReleaseLockCallback(this);
    /**
     * Set only when an unfinished-order result carries error code 10001; until then
     * retryIssueTrafficCard does nothing.
     */
    private boolean retryIssueNeeded;
    private ArrayList<PromotionInfo> promotionInfoList;
    private TrafficOrder trafficOrder;
    /**
     * Handed to CheckOrderTask. A received order is only stored, while the no-order case tells the
     * view through event 7 with return code -1 and no data.
     */
    private TrafficOrderCallback trafficOrderCallback = new TrafficOrderCallback() {
        @Override
        public void onTrafficOrderReceived(TrafficOrder trafficOrder) {
            OverSeaOpenCardPresent.this.trafficOrder = trafficOrder;
        }

        @Override
        public void onNoTrafficOrder() {
            OverSeaOpenCardPresent.this.getView().notifyView(7, -1, null);
        }
    };

    /**
     * Acts only when isNeedHandleCreateOrderTask is false: it unregisters the callback and
     * restarts the unfinished-order check with operate type 0. With true it does nothing.
     */
    private void onReleaseLock(boolean isNeedHandleCreateOrderTask) {
        if (!isNeedHandleCreateOrderTask) {
            ScheduleUtil.unRegistCallback();
            queryAndHandleUnfinishedIssueOrder(0, false);
        }
    }

    /**
     * Must run before the other public query methods, because they use issuerId and the two API
     * fields set here, and a null API field would fail. The release-lock callback is registered
     * last, after all queries have been started.
     */
    public void initAfterView(String issueId) {
        this.issuerId = issueId;
        this.cardOperateApi = LogicApiFactory.createCardOperateApi(getContext());
        this.cardInfoManagerApi = LogicApiFactory.createCardManager(getContext());
        queryCardInfo();
        queryIssuerExtra();
        getView().showGetIssuerCostProgress();
        Router.getNFCPushServiceManager(getContext()).requestPushToken();
        WXPayManager.getInstance().setIsRequest(false);
        getView().showApplyOrderProgress();
        queryQueryCoupon();
        queryIssueMoney();
        getPayType();
        queryCardNotice();
        queryAndHandleUnfinishedIssueOrder(0, false);
        ScheduleUtil.registerCallback(this.releaseLockCallback);
    }

    private void queryCardNotice() {
        // Uses cardInfoManagerApi, so initAfterView must have run. The results are reported as
        // event 6.
        this.cardInfoManagerApi.queryCardNotice(this.issuerId, "2", new CardNoticeCallback(this));
    }

    private void notifyCardNotices(List cardNotices) {
        getView().notifyView(6, 0, cardNotices);
    }

    public void queryIssueMoney() {
        this.cardOperateApi.queryTrafficCardIssueMoney(this.issuerId, new IssueMoneyCallback(this));
    }

    /**
     * Only the first list reaches the view, as event 1 with the given return code.
     */
    private void notifyIssueMoney(int returnCode, List list, List list2) {
        getView().notifyView(1, returnCode, list);
    }

    public void queryQueryCoupon() {
        BuscardBaseInfoModel.getInstance().couponInfoQuery(getContext(), new CouponInfoQueryCallback(this), this.issuerId);
    }

    /**
     * A null response notifies nothing. A non-zero return code notifies event 2 with that code and
     * no data. On success the list is passed on even when it is null, which the log line records.
     */
    private void handleCouponInfo(QueryUserCouponInfoResponse queryUserCouponInfoResponse) {
        if (queryUserCouponInfoResponse == null || queryUserCouponInfoResponse.returnCode != 0) {
            if (queryUserCouponInfoResponse != null) {
                getView().notifyView(2, queryUserCouponInfoResponse.returnCode, null);
                LogC.i(logTag6, "BindBusCardAddActivity queryCouponInfo, failed");
            }
            return;
        }
        List<ServiceCouponInfo> queryCouponInfoList = queryUserCouponInfoResponse.getServiceCouponInfoList();
        LogC.i(logTag6, "queryQueryCoupon queryCouponInfoList is null " + (queryCouponInfoList == null));
        getView().notifyView(2, queryUserCouponInfoResponse.returnCode, queryCouponInfoList);
    }

    /**
     * Runs from the base class after a successful card info query. The check is on the issuer
     * info, but the code is read from the card info itself. The short cast keeps only the low 16
     * bits, so 65537 would become 1.
     */
    @Override
    void updateAgreementCode() {
        if (!(this.trafficCardInfo == null || this.trafficCardInfo.getIssuerInfo() == null)) {
            this.busAgreementCode = (short) this.trafficCardInfo.getBusAgreementCode();
        }
    }

    public void getPayType() {
        BuscardBaseInfoModel.getInstance().payTypeQuery(getContext(), new PayTypeQueryCallback(this), this.issuerId);
    }

    /**
     * Expects a non-null response. The pay type list is handed both to the coin pay query and to
     * the TrafficPaymentInfo reported as event 3 with the response's return code.
     */
    private void handlePayType(QueryPayChannelListModelResponse queryPayChannelListModelResponse) {
        LogC.i(logTag6, "OverSeaOpenCardActivity handleMessage, user issuer to set handler, returnCode=" + queryPayChannelListModelResponse.returnCode);
        this.promotionInfoList = queryPayChannelListModelResponse.getPromotionInfoList();
        ArrayList<PayTypeInfo> payTypeInfos = queryPayChannelListModelResponse.getPayTypeList();
        Router.getBasePayChangeManager(getContext()).queryCoinPayInfo(getContext(), false, new SupportCoinPayCallback(payTypeInfos));
        TrafficPaymentInfo trafficPaymentInfo = new TrafficPaymentInfo();
        trafficPaymentInfo.setPromotionInfoList(this.promotionInfoList);
        trafficPaymentInfo.setPayTypeList(payTypeInfos);
        trafficPaymentInfo.setPrePaytypes(queryPayChannelListModelResponse.getPayType());
        getView().notifyView(3, queryPayChannelListModelResponse.returnCode, trafficPaymentInfo);
    }

    /**
     * A null map removes nothing. Otherwise every "coinpay" entry is removed unless
     * "supportPayChange" maps to exactly "true". For example, pay types [card, coinpay] with
     * supportPayChange "false" become [card]. Removal goes through the iterator so the list can
     * shrink during the loop without a ConcurrentModificationException.
     */
    private static void removeCoinPayIfUnsupported(ArrayList<PayTypeInfo> payTypeInfos, Map<String, String> map) {
        if (map != null) {
            LogC.i(logTag6, "querySupportCoinPay, map" + map.size(), false);
            if (!"true".equals(map.get("supportPayChange")) && payTypeInfos != null && payTypeInfos.size() > 0) {
                Iterator<PayTypeInfo> it = payTypeInfos.iterator();
                while (it.hasNext()) {
                    if ("coinpay".equals(it.next().getPayType())) {
                        it.remove();
                    }
                }
            }
        }
    }

    public ArrayList<PromotionInfo> getPromotionInfoList() {
        return this.promotionInfoList;
    }

    public void queryIssuerExtra() {
        BuscardBaseInfoModel.getInstance().queryIssuerExtra(getContext(), new IssuerExtraQueryCallback(this), this.issuerId);
    }

    private void handleIssuerExtra(Map<String, String> map) {
        // Kept for getIssuerExtra, which returns null until this has run, and also sent as event 4
        // with code 0.
        this.issuerExtra = map;
        getView().notifyView(4, 0, this.issuerExtra);
    }

    public Map<String, String> getIssuerExtra() {
        return this.issuerExtra;
    }

    public void queryUnFinishedOrder(boolean isNeedHandleCreateOrderTask) {
        BuscardBaseInfoModel.getInstance().unFinishedOrderQuery(getContext(), new UnfinishedOrderQueryCallback(this, isNeedHandleCreateOrderTask), this.issuerId);
    }

    /**
     * Nothing is reported unless the result code is 0. It then stops at the first non-null order
     * of type "2" or "0" and sends event 5 with code 0. A null or empty list, or no matching
     * order, sends event 5 with -1. For example, order types ["1", "0"] match at the second entry
     * and give code 0. The flag is passed through unchanged as the event data.
     */
    private void handleUnfinishedOrders(boolean isNeedHandleCreateOrderTask, QueryOrderResponse queryOrderResponse) {
        if (queryOrderResponse.getResultCode() == 0) {
            if (queryOrderResponse.getOrderList() != null && queryOrderResponse.getOrderList().size() > 0) {
                LogC.i(logTag6, "queryUnFinishedOrder has unfinished orders");
                int i = 0;
                while (i < queryOrderResponse.getOrderList().size()) {
                    if (queryOrderResponse.getOrderList().get(i) != null && (("2".equals(queryOrderResponse.getOrderList().get(i).getOrderType()) || "0".equals(queryOrderResponse.getOrderList().get(i).getOrderType())))) {
                        LogC.i(logTag6, "queryUnFinishedOrder has unfinished open card orders.");
                        getView().notifyView(5, 0, isNeedHandleCreateOrderTask);
                        return;
                    }
                    i++;
                }
            }
            LogC.i(logTag6, "QueryUnfinishedOrdersTask sa mode, no unfinished orders.");
            getView().notifyView(5, -1, isNeedHandleCreateOrderTask);
        }
    }

    /**
     * Passes this presenter as the callback, so results come back to onUnfinishedOrderHandled. The
     * last argument is a descriptive reason string built with the issuer id.
     */
    public void queryAndHandleUnfinishedIssueOrder(int operateType, boolean isNeedHandleCreateOrderTask) {
        this.cardOperateApi.queryAndHandleUnfinishedOrders(this.issuerId, operateType, isNeedHandleCreateOrderTask, this, ("Use queryAndHandleUnfinfishedOrders, because need to check unfinished issue order , card issue is " + this.issuerId + ", from OverSeaOpenCardActivity"));
    }

    @Override
    public void onUnfinishedOrderHandled(int operateType, int errorCode, int remainNum, OrderHandleResultInfo info, ErrorInfo errorInfo) {
        // Operate type 29 is ignored entirely: the callback stays registered and the view is not
        // told.
        if (operateType == 29) {
            return;
        }
        LogC.i(logTag6, "OverSeaOpenCardActivity->queryAndHandleUnfinishedOrderCallback,resultCode:" + operateType + ",resultType:" + errorCode);
        ScheduleUtil.unRegistCallback();
        String aid = null;
        // The aid is read only when trafficCardInfo is set. Otherwise a null aid is looked up.
        if (this.trafficCardInfo != null) {
            aid = this.trafficCardInfo.getAid();
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(getContext()).getCardInfoByAid(aid);
        // Only this error code arms retryIssueTrafficCard.
        if (errorCode == 10001) {
            this.retryIssueNeeded = true;
        }
        getView().dealQueryAndHandleUnfinishedOrder(operateType, errorCode, remainNum, taCardInfo, errorInfo);
    }

    /**
     * Configures the shared CheckOrderTask instance, so it overwrites any earlier settings and
     * routes the task's results back to this presenter. trafficCardInfo must be non-null, because
     * its aid becomes the card number.
     */
    private CheckOrderTask createCheckOrderTask() {
        CheckOrderTask task = CheckOrderTask.getInstance();
        task.setLogicApi(this.cardOperateApi);
        task.setIssuerId(this.issuerId);
        task.setContext(getContext());
        task.setCallback(this);
        task.setCardNumber(this.trafficCardInfo.getAid());
        task.setOrderCallback(this.trafficOrderCallback);
        return task;
    }

    @Override
    public void onIssueTrafficCardResult(int errorCode, int typeCode, ErrorInfo errorInfo) {
    }

    /**
     * Returns early when the code is 0, meaning no card info has set it or it came back as 0.
     * Otherwise the signing runs on the thread pool instead of the caller's thread.
     */
    public void reportAgreement() {
        if (StringUtil.isEmpty(String.valueOf(this.busAgreementCode), true) || this.busAgreementCode == (short) 0) {
            LogC.i(logTag6, "OverSeaOpenCardActivity reportAgreement agrType is null");
            return;
        }
        SignAgreementInfoThread signAgreementInfoThread = new SignAgreementInfoThread(getView(), true, this.busAgreementCode);
        ThreadPoolManager.getInstance().execute(signAgreementInfoThread);
    }

    /**
     * Needs trafficCardInfo to be set, since its aid is read before any other check.
     * cardOperateApi is recreated if it is missing so that the later calls have an API.
     */
    public void retryIssueTrafficCard() {
        if (this.retryIssueNeeded) {
            LogC.i(logTag6, "retryIssueCardOrRetryRecharge", false);
            getView().showRetryProgress();
            TACardInfo taCardInfoFinal = WalletTaManager.getInstance(getContext()).getCardInfoByAid(this.trafficCardInfo.getAid());
            if (this.cardOperateApi == null) {
                this.cardOperateApi = LogicApiFactory.createCardOperateApi(getContext());
            }
            // A running check is not started twice: the existing task is only rebound to this
            // presenter's callbacks.
            if (CheckOrderTask.getInstance().isRunning()) {
                LogC.i(logTag6, "OverSeaOpenCardActivity retryIssueCard, RetryIssueCardOrRetryRechargeService is retry now", false);
                CheckOrderTask checkOrder = CheckOrderTask.getInstance();
                checkOrder.setCallback(this);
                checkOrder.setOrderCallback(this.trafficOrderCallback);
            } else if (taCardInfoFinal == null) {
                LogC.i(logTag6, "OverSeaOpenCardActivity retryIssueCard, taCardInfo == null", false);
                ThreadPoolManager.getInstance().execute(createCheckOrderTask());
            } else {
                int cardStatus = taCardInfoFinal.getCardStatus();
                LogC.i(logTag6, "cardStatus:" + cardStatus, false);
                // Statuses 11, 12 and 2 go the same way. When ScheduleUtil.getLock returns true,
                // the release-lock callback is registered to continue later. Otherwise the
                // unfinished-order check runs at once with isNeedHandleCreateOrderTask true.
                if (11 == cardStatus || 12 == cardStatus) {
                    if (ScheduleUtil.getLock()) {
                        ScheduleUtil.registerCallback(this.releaseLockCallback);
                    } else {
                        queryAndHandleUnfinishedIssueOrder(0, true);
                    }
                } else if (13 == cardStatus) {
                    // Status 13 reissues the card directly, passing null as the second argument
                    // and true as the third, and reports back through this presenter as the
                    // callback.
                    this.cardOperateApi.issueTrafficCard(this.issuerId, null, true, this);
                } else if (2 == cardStatus) {
                    if (ScheduleUtil.getLock()) {
                        ScheduleUtil.registerCallback(this.releaseLockCallback);
                    } else {
                        queryAndHandleUnfinishedIssueOrder(0, true);
                    }
                } else {
                    // Any other status is only logged, so the retry ends with the progress shown
                    // and no further call.
                    LogC.i(logTag6, "error cardStatus:" + cardStatus, false);
                }
            }
        }
    }

    public static void dispatchPayType(OverSeaOpenCardPresent present, QueryPayChannelListModelResponse queryPayChannelListModelResponse) {
        present.handlePayType(queryPayChannelListModelResponse);
    }

    public static void dispatchCouponInfo(OverSeaOpenCardPresent present, QueryUserCouponInfoResponse queryUserCouponInfoResponse) {
        present.handleCouponInfo(queryUserCouponInfoResponse);
    }

    public static void dispatchIssuerExtra(OverSeaOpenCardPresent present, Map map) {
        present.handleIssuerExtra(map);
    }

    public static void dispatchIssueMoney(OverSeaOpenCardPresent present, int i, List list, List list2) {
        present.notifyIssueMoney(i, list, list2);
    }

    public static void dispatchReleaseLock(OverSeaOpenCardPresent present, boolean isNeedHandleCreateOrderTask) {
        present.onReleaseLock(isNeedHandleCreateOrderTask);
    }

    /**
     * Public static form of the coin pay filter; it works on the list in place and returns
     * nothing.
     */
    public static void checkSupportCoinPay(ArrayList arrayList, Map map) {
        removeCoinPayIfUnsupported(arrayList, map);
    }

    public static void dispatchCardNotice(OverSeaOpenCardPresent present, List cardNotices) {
        present.notifyCardNotices(cardNotices);
    }

    /**
     * Forwards the flag unchanged so that the event 5 result tells the view which kind of check
     * produced it.
     */
    public static void dispatchUnfinishedOrders(OverSeaOpenCardPresent present, boolean isNeedHandleCreateOrderTask, QueryOrderResponse queryOrderResponse) {
        present.handleUnfinishedOrders(isNeedHandleCreateOrderTask, queryOrderResponse);
    }
}
