/*
 * Drives the overseas transit-card recharge screen. Each public query or action starts an
 * asynchronous call on a card API or model singleton, passing a callback object built around this
 * presenter. Results come back through the static deliver methods at the bottom, which reach the
 * private notify and handle methods. Those forward to the view only while it is still present, so
 * results that arrive late are dropped. The class also reports recharge timing and the chosen pay
 * method as usage events.
 */
package com.huawei.wallet.transportationcard.function.recharge.overseas;

import android.content.Context;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.base.service.BuscardBaseInfoModel;
import com.huawei.wallet.transportationcard.function.base.BuscardRechargeInfoModel;
import com.huawei.wallet.transportationcard.function.recharge.IRechargeView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApplyPayOrderCallback;
import unnamed.CardNoticeCallback;
import unnamed.CouponInfoCallback;
import unnamed.PayTypeCallback;
import unnamed.RechargeCallback;
import unnamed.RechargeConfigCallback;
import unnamed.RechargeMoneyCallback;
import unnamed.TrafficCardInfoCallback;
import unnamed.UnfinishedOrdersCallback;

public class BuscardRechargePresenter extends TransportBasePresenter<IRechargeView> {
    /**
     * Maps pay-type codes to the event names reported when that pay method is chosen; an anonymous
     * HashMap subclass's initializer fills the four entries.
     */
    private static Map<Integer, String> payMethodNames = new HashMap<Integer, String>() {
        {
            super.put(Integer.valueOf(2), "Transportation_Function_Recharge_SelectPayRechargeMethod_Weixin");
            super.put(Integer.valueOf(3), "Transportation_Function_Recharge_SelectPayRechargeMethod_Huawei");
            super.put(Integer.valueOf(6), "Transportation_Function_Recharge_SelectPayRechargeMethod_Change");
            super.put(Integer.valueOf(5), "Transportation_Function_Recharge_SelectPayRechargeMethod_AliPay");
        }
    };
    /**
     * Unmodifiable view over the map above; reportPayMethod looks names up only through this view.
     */
    private static final Map<Integer, String> payMethodNamesReadOnly = Collections.unmodifiableMap(payMethodNames);

    public void queryTrafficCardInfo(CardInfoManagerApi cardInfoMgrApi, String entranceCardId) {
        // The callback wraps this presenter, so the card info returns via deliverTrafficCardInfo
        // to queryTrafficCardInfoFinished.
        cardInfoMgrApi.queryTrafficCardInfo(entranceCardId, 2, new TrafficCardInfoCallback(this));
    }

    private void notifyTrafficCardInfo(int result, TrafficCardInfo trafficCardInfo) {
        // Skips the view once detached, so a result arriving after teardown never calls into a
        // view that is gone.
        if (!isDetached()) {
            getView().queryTrafficCardInfoFinished(result, trafficCardInfo);
        }
    }

    public void queryUnfinedOrders(CardOperateLogicApi cardOperateLogicApi, String accountId, String resId, boolean queryRefund) {
        // The account id and resource id come from the caller; queryRefund is passed straight
        // through to the card operation API.
        cardOperateLogicApi.queryAndHandleUnfinishedOrders(accountId, 1, queryRefund, new UnfinishedOrdersCallback(this), resId);
    }

    private void notifyUnfinishedOrders(int result, int orderCount, int orderType, OrderHandleResultInfo handleResult, ErrorInfo errorInfo) {
        if (!isDetached()) {
            getView().queryUnfinishedOrdersFinished(result, orderCount, orderType, handleResult, errorInfo);
        }
    }

    public void queryCardNotice(CardInfoManagerApi cardInfoMgrApi, String entranceCardId) {
        cardInfoMgrApi.queryCardNotice(entranceCardId, "1", new CardNoticeCallback(this));
    }

    private void notifyCardNotice(List<CardNotice> cardNoticeList) {
        if (!isDetached()) {
            getView().queryCardNoticeFinished(cardNoticeList);
        }
    }

    public void queryPayType(String cardType) {
        // Uses the presenter's own context, so this must be called while a context is available.
        BuscardBaseInfoModel.getInstance().payTypeQuery(getContext(), new PayTypeCallback(this), cardType);
    }

    private void handlePayTypeResponse(QueryPayChannelListModelResponse response) {
        if (!isDetached()) {
            // Return code 0 selects queryPayTypeSuccess; any other code goes to queryPayTypeFail
            // with the same response object.
            if (response.getReturnCode() == 0) {
                getView().queryPayTypeSuccess(response);
            } else {
                getView().queryPayTypeFail(response);
            }
        }
    }

    public void queryRechargeMoneyOptions(CardOperateLogicApi cardOperateLogicApi, String entranceCardId) {
        cardOperateLogicApi.queryTrafficCardRechargeMoney(entranceCardId, new RechargeMoneyCallback(this));
    }

    private void notifyRechargeMoneyOptions(int result, List rechargeOptionList, List promoteQuotas) {
        if (!isDetached()) {
            // The raw option list is converted into IssueMoney items by transformRechargeMoney
            // before the view sees it.
            getView().queryRechargeMoneyOptionsFinished(result, OpenCardAndRechargeUtils.transformRechargeMoney(rechargeOptionList));
        }
    }

    public void queryCouponInfo(String cardType) {
        BuscardBaseInfoModel.getInstance().couponInfoQuery(getContext(), new CouponInfoCallback(this), cardType);
    }

    private void handleCouponInfoResponse(QueryUserCouponInfoResponse response) {
        if (!isDetached()) {
            // Same split as the pay-type handler: code 0 goes to queryCouponInfoSuccess,
            // everything else to queryCouponInfoFail.
            if (response.getReturnCode() == 0) {
                getView().queryCouponInfoSuccess(response);
            } else {
                getView().queryCouponInfoFail(response);
            }
        }
    }

    public void queryRechargeConfigInfo(String cardType) {
        // Unlike the other queries, the card type and callback go to the recharge info model
        // rather than a card API passed in by the caller.
        BuscardRechargeInfoModel.getInstance().queryRechargeConfigInfo(getContext(), cardType, new RechargeConfigCallback(this));
    }

    /**
     * This handler checks isViewAttached() instead of !isDetached() like the others.
     */
    private void notifyRechargeConfigInfo(Map<String, String> configInfo) {
        if (isViewAttached()) {
            getView().queryRechargeConfigInfoFinished(configInfo);
        }
    }

    public void createRechargeOrder(CardOperateLogicApi cardOperateLogicApi, ApplyOrderInfo orderInfo, String accountId) {
        // The order created here is what the view later hands to recharge once payment is done.
        cardOperateLogicApi.applyPayOrder(accountId, orderInfo, new ApplyPayOrderCallback(this));
    }

    private void notifyOrderCreated(int result, TrafficOrder trafficOrder, int orderType, ErrorInfo errorInfo) {
        if (!isDetached()) {
            // Order type and error info are forwarded unchanged, so the view decides between
            // success and failure from the result code.
            getView().createOrderFinished(result, trafficOrder, orderType, errorInfo);
        }
    }

    public void recharge(CardOperateLogicApi cardOperateLogicApi, String resId, TrafficOrder trafficOrder) {
        // Writes the paid order to the card identified by resId; the outcome returns through
        // deliverRechargeFinished.
        cardOperateLogicApi.rechargeTrafficCard(resId, trafficOrder, "0", false, new RechargeCallback(this));
    }

    private void notifyRechargeFinished(int result, int orderType, String deviceCardId, ErrorInfo errorInfo) {
        if (!isDetached()) {
            getView().rechargeFinished(result, orderType, deviceCardId, errorInfo);
        }
    }

    public void reportRechargeSuccess(TimeRecord timeRecord, String deviceCardId) {
        // Passes -1 as the order type so the payType prefix is left out of the message, since only
        // positive types add it.
        reportRechargeSuccess(timeRecord, deviceCardId, -1);
    }

    /**
     * Static, so it needs no presenter instance. Each duration is the difference of two timestamps
     * from timeRecord. Example: an apply-order end of 1500 and a rechargeToSE start of 4000 give a
     * pay_time_consuming of 2500.
     */
    public static void reportRechargeSuccess(TimeRecord timeRecord, String deviceCardId, int orderType) {
        HianalyticsSceneInfo hianalyticsSceneInfo = HianalyticsUtil.buildEvent("Wallet_recharge_time_consuming", deviceCardId, 0);
        String totalCost = String.valueOf(timeRecord.getRechargeEndTime() - timeRecord.getRechargeStartTime());
        String applyOrderCost = String.valueOf(timeRecord.getApplyOrderEndTime() - timeRecord.getApplyOrderStartTime());
        // Pay time has no start and end pair of its own; it is the gap between the end of order
        // creation and the start of the card write.
        String payCost = String.valueOf(timeRecord.getRechargeToSEStartTime() - timeRecord.getApplyOrderEndTime());
        String issueCost = String.valueOf(timeRecord.getRechargeToSEEndTime() - timeRecord.getRechargeToSEStartTime());
        StringBuilder message = new StringBuilder();
        if (orderType > 0) {
            message.append("payType:").append(orderType).append(",");
        }
        message.append("total_time_consuming:").append(totalCost).append(", applyOrder_time_consuming:").append(applyOrderCost).append(", pay_time_consuming: ").append(payCost).append(", recharge_time_consuming:").append(issueCost);
        // The same message text goes into the event report and, on the next line, into the local
        // log.
        HianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "0", 0, null, message.toString(), "issue success,recharge success");
        LogC.i("BuscardRechargeAcitvity", message.toString(), false);
    }

    public void reportPayMethod(Context mContext, String deviceCardId, int payType) {
        // The generic done event is always sent first; the pay-specific event follows only when
        // payType has an entry in the map, so unmapped types report just the generic one.
        NfcHianalyticsUtil.onReportTrafficEvent(mContext, "Transportation_Function_Recharge_SelectPayRechargeMethod_Done", deviceCardId);
        String mapEvent = payMethodNamesReadOnly.get(Integer.valueOf(payType));
        if (mapEvent != null) {
            NfcHianalyticsUtil.onReportTrafficEvent(mContext, mapEvent, deviceCardId);
        }
    }

    // Entry points used by the callback classes to reach the private result handlers.
    public static void deliverRechargeConfigInfo(BuscardRechargePresenter presenter, Map<String, String> configInfo) {
        // Each forwarder adds no checks of its own; the detach or attach test happens in the
        // handler it calls.
        presenter.notifyRechargeConfigInfo(configInfo);
    }

    public static void deliverOrderCreated(BuscardRechargePresenter presenter, int result, TrafficOrder trafficOrder, int orderType, ErrorInfo errorInfo) {
        presenter.notifyOrderCreated(result, trafficOrder, orderType, errorInfo);
    }

    public static void deliverUnfinishedOrders(BuscardRechargePresenter presenter, int result, int orderCount, int orderType,
            OrderHandleResultInfo handleResult, ErrorInfo errorInfo) {
        // Argument order must match notifyUnfinishedOrders exactly, since three consecutive ints
        // are passed positionally.
        presenter.notifyUnfinishedOrders(result, orderCount, orderType, handleResult, errorInfo);
    }

    public static void deliverRechargeFinished(BuscardRechargePresenter presenter, int result, int orderType, String deviceCardId, ErrorInfo errorInfo) {
        presenter.notifyRechargeFinished(result, orderType, deviceCardId, errorInfo);
    }

    public static void deliverTrafficCardInfo(BuscardRechargePresenter presenter, int result, TrafficCardInfo trafficCardInfo) {
        presenter.notifyTrafficCardInfo(result, trafficCardInfo);
    }

    public static void deliverPayTypeResponse(BuscardRechargePresenter presenter, QueryPayChannelListModelResponse response) {
        presenter.handlePayTypeResponse(response);
    }

    public static void deliverRechargeMoneyOptions(BuscardRechargePresenter presenter, int result, List rechargeOptionList, List promoteQuotas) {
        // Both lists are passed on as raw List types; only the handler converts the option list.
        presenter.notifyRechargeMoneyOptions(result, rechargeOptionList, promoteQuotas);
    }

    public static void deliverCouponInfoResponse(BuscardRechargePresenter presenter, QueryUserCouponInfoResponse response) {
        presenter.handleCouponInfoResponse(response);
    }

    public static void deliverCardNotice(BuscardRechargePresenter presenter, List<CardNotice> cardNoticeList) {
        // The notice list is forwarded as received, with no filtering or null handling before the
        // view gets it.
        presenter.notifyCardNotice(cardNoticeList);
    }
}
