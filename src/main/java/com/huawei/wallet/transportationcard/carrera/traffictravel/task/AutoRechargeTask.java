/*
 * Carries out one automatic recharge of a traffic card through a chain of callbacks. startRecharge
 * stores the issuer id and asks for card info. onTrafficCardInfo keeps the card info and, on a
 * pool thread, queryUnfinishOrder looks for an existing order. If one exists, it is rebuilt and
 * recharged. If not, createOrder reads the signed pay method and applies for a new pay order.
 * onApplyPayOrderResult either saves entrust info for a duplicate order or recharges the new order
 * and starts a ScheduleTask, whose message 888 to localHandler triggers checkAutoOpenAndRecharge
 * again. issuerId, cardInfo and trafficOrder are shared across these callbacks, so startRecharge
 * must come first.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoRechargeTask implements ApplyPayOrderCallback, QueryTrafficCardInfoCallback, RechargeCallback {
    public static final int RESULT_SUCCESS4 = 0;

    /**
     * Result code of applyPayOrder that onApplyPayOrderResult handles by saving entrust info
     * instead of recharging.
     */
    public static final int CODE_DUPLICATE_ORDER = 31213004;

    public static final String TAG = "AutoRechargeTask";

    public static volatile AutoRechargeTask INSTANCE = null;

    public String issuerId;

    public CardOperateLogicApi cardOperateLogicApi;

    public CardInfoManagerApi cardInfoManagerApi;

    public Context context;

    /**
     * It is null while no follow-up task runs. stopScheduleTask stops it and resets it to null.
     */
    public ScheduleTask scheduleTask = null;

    public TrafficCardInfo cardInfo;

    /**
     * Set either from an unfinished server order or from applyPayOrder, and read by
     * checkAutoOpenAndRecharge when it recharges.
     */
    public TrafficOrder trafficOrder;

    /**
     * Built with the no-argument Handler constructor, so the thread that creates this object must
     * have a Looper.
     */
    public LocalHandler localHandler = new LocalHandler();

    public class LocalHandler extends Handler {
        private LocalHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 888 comes from the ScheduleTask started in onApplyPayOrderResult and
                // retries the NFC check and recharge.
                case 888:

                    checkAutoOpenAndRecharge();

                    break;
                default:
                    LogC.debug(TAG, "LocalHandler default", false);
                    break;
            }
        }
    }

    public AutoRechargeTask(Context context) {
        this.context = context;
        cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(context);
        cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(context);
    }

    /**
     * The context is kept only from the first call. Later calls return the same instance with that
     * first context.
     */
    public static AutoRechargeTask getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AutoRechargeTask(context);
        }
        return INSTANCE;
    }

    /**
     * 未支付结束订单查询
     */

    private void queryUnfinishOrder() {
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryUnfinishOrder", new WalletRunnable() {
                    /**
                     * Thread run method.
                     */
                    @Override
                    public void run() {
                        // Runs on the pool thread, so the CPLC read and the server query below do
                        // not block the caller.
                        String bankNfcInfo = ESEApiFactory.createESEApi(context).queryCplc();
                        QueryOrderRequest queryOrderRequest = new QueryOrderRequest(issuerId, bankNfcInfo,
                                cardInfo.getAid(), PhoneDeviceUtil.getDeviceModel(),
                                ProductConfigUtil.getProductModel());
                        queryOrderRequest.setTransactionId(NFCAccountManager.getAccountName2());
                        queryOrderRequest.setRequestToken(PhoneDeviceUtil.getUdidValue(context));
                        queryOrderRequest.setQueryType("1");
                        queryOrderRequest.setTerminalType("12");

                        QueryOrderResponse queryOrderResponse =
                                SPIServiceFactory.createTransportServerAccessService(context).queryOrder(queryOrderRequest);
                        LogC.info(TAG, "queryUnfinishOrder result, resultCode:"
                                + queryOrderResponse.getResultCode());
                        // Only the first returned order is used. An empty or null list falls
                        // through to creating a new order on this same pool thread, where
                        // getSignedPayMethod's blocking server call runs.
                        if (queryOrderResponse.getOrders() != null
                                && !queryOrderResponse.getOrders().isEmpty()) {
                            LogC.info(TAG,
                                    "queryUnfinishOrder, has unfinish order");
                            QueryOrder queryOrder = queryOrderResponse.getOrders().get(0);
                            trafficOrder = buildTrafficOrder(queryOrder);
                            checkAutoOpenAndRecharge();
                        } else {
                            createOrder();
                        }
                    }
                });
    }

    private void stopScheduleTask() {
        if (scheduleTask != null) {
            scheduleTask.stopTask();
            scheduleTask = null;
        }
    }

    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo cardInfo) {
        LogC.info(TAG, "queryTrafficCardInfoCallback resultCode:" + resultCode);
        if (resultCode == RESULT_SUCCESS4 && cardInfo != null) {
            this.cardInfo = cardInfo;

            queryUnfinishOrder();
        } else {
            LogC.e(TAG, "queryTrafficCardInfo, query failed");
        }
    }

    @Override
    public void onRechargeResult(int resultCode, int newResultCode, String taskId, ErrorInfo errorInfo) {
        LogC.info(TAG, "rechargeCallback, resultCode=" + resultCode
                + " flag=" + taskId);
        if (resultCode == RESULT_SUCCESS4) {
            LogC.info(TAG, "rechargeCallback recharge success");
        }
    }

    /**
     * The schedule task is stopped first, before the NFC check. The recharge then runs inside the
     * auto-open callback, with this object receiving onRechargeResult.
     */
    public final void checkAutoOpenAndRecharge() {
        stopScheduleTask();
        Router.getInstance(context).checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                cardOperateLogicApi.rechargeTrafficCard(issuerId,
                        trafficOrder, "0",
                        false, AutoRechargeTask.this);
            }
        });
    }

    /**
     * With no signed pay method, no order is applied for and the flow stops. Each of the two
     * recognized method strings sets its own period, 2 or 3. Any other non-empty method keeps the
     * period given by the constructor.
     */
    public final void createOrder() {
        ApplyOrderInfo rechargeOrderInfo = new ApplyOrderInfo(12, null);
        String payMethod = getSignedPayMethod();
        if (!TextUtils.isEmpty(payMethod)) {
            if ("wechat".equals(payMethod)) {
                rechargeOrderInfo.setPeriod(2);
            }
            if ("huaweipayonline".equals(payMethod)) {
                rechargeOrderInfo.setPeriod(3);
            }
            cardOperateLogicApi.applyPayOrder(issuerId,
                    rechargeOrderInfo, this);
        } else {
            LogC.e(TAG, "createOrder fail, paymethod is null");
        }

    }

    /**
     * Only the order id and product id "1" are filled in. The order id is copied from the queried
     * order's order-id field.
     */
    public final TrafficOrder buildTrafficOrder(QueryOrder queryOrder) {
        TrafficOrder order = new TrafficOrder();
        ApplyOrder applyOrder = new ApplyOrder();
        applyOrder.setOrderId(queryOrder.getOrderId());
        applyOrder.setProductId("1");
        List<ApplyOrder> applyOrders = new ArrayList<>();
        applyOrders.add(applyOrder);
        order.setApplyOrders(applyOrders);
        return order;
    }

    /**
     * Looks up the card number from the card's AID with type 2, so cardInfo must already be set.
     * It returns the pay channel only for return code 0 with a first entry of status "0". Example:
     * return code 0 with status "1" gives null, and createOrder then logs and stops.
     */
    public final String getSignedPayMethod() {
        List<String> logicNoList = new ArrayList<>();
        logicNoList.add(BusCardNumUtil.getCardNum(
                context, cardInfo.getAid(), 2));
        QueryAutoRechargeRequest queryRequestBean = new QueryAutoRechargeRequest();
        queryRequestBean.setRechargeIds(logicNoList);

        TransportCommonCardServer commServer = new TransportCommonCardServer(context, "TransportationCard");
        QueryAutoRechargeResponse response = commServer.queryAutoRecharge(queryRequestBean);
        if (response == null) {
            LogC.warn(TAG, "getSignPaymethod fail, response is null", false);
            return null;
        }
        switch (response.returnCode) {
            case 0:
                if (response.getData() == null || response.getData().isEmpty()) {
                    LogC.info(TAG, "getSignPaymethod fail, data is null");
                    break;
                }
                if (response.getData().get(0).getStatus().equals("0")) {
                    return response.getData().get(0).getPayChannel();
                }
                break;
        }
        return null;
    }

    /**
     * Entry point. The card info query answers through onTrafficCardInfo on this object.
     */
    public void startRecharge(String issuerId) {
        LogC.info(TAG, "startRecharge, issuerId = " + issuerId);
        this.issuerId = issuerId;

        cardInfoManagerApi.queryTrafficCardInfo(issuerId,
                2, this);
    }

    @Override
    public void onApplyPayOrderResult(int resultCode, TrafficOrder order, int newResultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "applyRechargeOrderCallback, resultCode=" + resultCode
                + " newResultCode=" + newResultCode);

        // For a duplicate order, nothing is recharged. The entrust info is saved locally for the
        // card with status "2" and entrust type "1".
        if (CODE_DUPLICATE_ORDER == resultCode) {
            String logicCardNo = BusCardNumUtil.getCardNum(context, cardInfo.getAid(),
                    2);
            AutoRecharge autoRecharge = new AutoRecharge();
            autoRecharge.setLogicCardNo(logicCardNo);
            autoRecharge.setStatus("2");
            autoRecharge.setEntrustType("1");
            AutoRechargeUtil.saveEntrustInfo(context, logicCardNo, autoRecharge);
        } else {
            if (resultCode == RESULT_SUCCESS4 && order != null) {
                trafficOrder = order;
                // Must come before the new ScheduleTask starts, because checkAutoOpenAndRecharge
                // stops any schedule task at once and would stop the new one.
                checkAutoOpenAndRecharge();
                // An existing schedule task is reused. Otherwise the shared ScheduleTask instance
                // is taken.
                if (scheduleTask == null) {
                    scheduleTask = ScheduleTask.getInstance();
                }
                String requestId = BusCardCommonUtil.getRequestIdFromOrder(order);
                scheduleTask.setTaskData(context, issuerId, cardInfo.getAid(), cardInfo,
                        2, localHandler, requestId);
                scheduleTask.startTask();
            }
        }
    }


}
