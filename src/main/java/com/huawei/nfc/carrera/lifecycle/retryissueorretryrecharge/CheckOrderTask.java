/*
 * Looks up a card's unfinished traffic-card orders and, when one is found, hands it to the
 * card-operation logic so issuing or recharging is retried. A single shared instance is set up
 * through its setters (context, issuer id, card number, CPLC, callbacks) and then run. run()
 * chooses a query path by the issuer's mode: mode 14 queries the FM service by the secure
 * element's id, and every other mode queries the server-access service. The found order is stored
 * in trafficOrder, passed to the order callback, then passed to issueTrafficCard with this object
 * as the result callback. The volatile running flag, claimed under LOCK, makes a second run return
 * at once until a result or a failed check clears it.
 */
package com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge;

import android.content.Context;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.report.TrafficCardEventReporter;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.QueryAppCodeSAOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrdersRequest;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrdersResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.util.TrafficCardBaseDistinctUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckOrderTask implements IssueTrafficCardCallback, Runnable {
    /**
     * Guards both singleton creation and the check-and-set of running in run(); a zero-length
     * array serves only as a monitor object.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "HwNFC";
    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed instance.
     */
    public static volatile CheckOrderTask INSTANCE;
    public TrafficOrder trafficOrder;
    public String cardNumber;
    public IssueTrafficCardCallback callback;
    public CardOperateLogicApi logicApi;
    public TrafficOrderCallback orderCallback;
    public Context context;
    public String issuerId;
    public String cplc;
    /**
     * Set true by run() once it claims the task; cleared by a failed check, a missing logic api,
     * or any issue result whose type is not 29.
     */
    public volatile boolean running = false;

    /**
     * The app code is asked for only for the three listed issuer ids; for any other issuer null is
     * returned, and checkSaOrders passes that null as deviceId3.
     */
    private String queryAppCode() {
        if ("90000029".equals(this.issuerId) || "t_yt_lnt".equals(this.issuerId) || "t_yt_lnt_mot".equals(this.issuerId)) {
            QueryAppCodeSAOperator queryAppCodeSAOperator = new QueryAppCodeSAOperator(this.context);
            return queryAppCodeSAOperator.queryAppCode(this.issuerId, this.cardNumber);
        }
        return null;
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static CheckOrderTask getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new CheckOrderTask();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onIssueTrafficCardResult(int issueType, int subIssueType, ErrorInfo errorInfo) {
        // A result of type 29 returns early, so running stays true and neither callback hears of
        // it.
        if (29 == issueType) {
            return;
        }
        // Cleared before the callbacks run, so a callback that calls run() again is not turned
        // away.
        running = false;

        // The order callback receives the stored order here again, after run() already passed it
        // once before issuing.
        if (orderCallback != null && trafficOrder != null) {
            orderCallback.onTrafficOrderReceived(trafficOrder);
        }
        if (callback != null) {
            callback.onIssueTrafficCardResult(issueType, subIssueType, errorInfo);
        }
    }

    public final boolean checkFmOrders() {
        int[] payStatusArray = {2, 3};
        // The query is keyed by the secure element's id bytes rather than by card number or CPLC.
        QueryBusinessOrdersRequest queryOrderReq
                = QueryBusinessOrdersRequest.build(0, payStatusArray,
                2,
                ESEApiFactory.createESEApi(context).getIdBytes());

        QueryBusinessOrdersResponse queryOrderRsp = SPIServiceFactory.createFMService(context).queryBusinessOrders(queryOrderReq);
        // A nonzero sub code means the query failed: it is logged and, only if the issuer is in
        // the local card database, reported as an open-card failure with code 1199; false then
        // makes run() report no order.
        if (queryOrderRsp.getSubCode() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("QueryUnfinishedOrdersTask fm mode, queryOrder err msg =");
            sb.append(queryOrderRsp.formatMessage());

            LogC.errorWithFlagRaw(TAG, sb.toString(), false);

            //上报查询订单失败
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
            if (issuerInfo != null) {
                TrafficCardOperateException tcoe = new TrafficCardOperateException(
                        1199,
                        queryOrderRsp.getSubCode(), "1103", sb.toString(), null);
                TrafficCardEventReporter.reportOpenCardFailure(context,
                        issuerInfo, null, null, tcoe, 2);
            }
            return false;
        }

        ArrayList<NfcosBusinessOrder> naOrderList = queryOrderRsp.businessOrders;
        // A null or empty list is treated the same as no unfinished order.
        if (naOrderList == null || naOrderList.isEmpty()) {
            LogC.infoWithFlag(TAG, "retryIssueCardOrRetryRecharge fm checkOrder, there is no unfinished order!",false);
            return false;
        } else {
            LogC.infoWithFlag(TAG, "retryIssueCardOrRetryRecharge fm checkOrder, there is unfinished orders, size = " + queryOrderRsp.businessOrders.size(),false);
            trafficOrder = new TrafficOrder();
            trafficOrder.setOrderData(null);
            trafficOrder.setRecharge(true);
            // Only the first business order is kept, with no order data and the recharge flag set.
            trafficOrder.setBusinessOrder(queryOrderRsp.businessOrders.get(0));
            return true;
        }
    }

    public final boolean checkOrders() {
        //检查是否有未完成的订单
        LogC.infoWithFlag(TAG, "retryIssueCardOrRetryRecharge check orders , begin to query unfinished orders. issueId = " + this.issuerId,false);
        Router router = Router.getInstance(this.context);
        IssuerInfoItem issuerInfoItem = router.queryIssuerInfo(this.issuerId);
        // Without issuer info the mode is unknown, so no query is made and false is returned.
        if (issuerInfoItem == null) {
            LogC.errorWithFlag(TAG, "retryIssueCardOrRetryRecharge checkOrders run failed. issuer info dose not exist. issuerId = " + issuerId, false);
            return false;
        }
        int mode = issuerInfoItem.getMode();
        LogC.infoWithFlag(TAG, "retryIssueCardOrRetryRecharge checkOrders , begin to query unfinished orders. mode = " + mode,false);
        // Mode 14 is the only value sent to the FM query; every other mode, including unknown
        // ones, goes to the server-access query.
        if (mode == 14) {
            return checkFmOrders();
        }
        return checkSaOrders();
    }

    public final boolean checkSaOrders() {
        QueryOrderRequest orderReq = new QueryOrderRequest(this.issuerId, this.cplc, this.cardNumber,
                PhoneDeviceUtil.getDefaultPhoneModel(), ProductConfigUtil.getProductVersion());
        orderReq.setAccountName(NFCAccountManager.getAccountName2());
        orderReq.setUdid(PhoneDeviceUtil.getUdidValue(context));
        // Null for issuers outside the three handled by queryAppCode.
        orderReq.setDeviceId3(this.queryAppCode());
        orderReq.setQueryType("1");
        QueryOrderResponse orderRsp = SPIServiceFactory.createServerAccessService(this.context).queryOrder(orderReq);
        if (orderRsp.getResultCode() != 0) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("retryIssueCardOrRetryRecharge sa checkOrder err : ");
            logBuilder.append(orderRsp.getResultCode());
            logBuilder.append(", desc : ");
            logBuilder.append(orderRsp.getResultDesc());
            // The converted code becomes the exception's first code while the raw server code is
            // kept as its second, so both appear in the failure report.
            int nfcErrCode = TrafficCardBaseDistinctUtil.getInstance()
                    .convertResultCode(orderRsp.getResultCode(),
                            99);
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager
                    .getInstance(context).getIssuerInfo(this.issuerId);
            // The failure is reported only when the issuer exists in the local card database;
            // either way false is returned.
            if (issuerInfo != null) {

                TrafficCardOperateException exception
                        = new TrafficCardOperateException(nfcErrCode, orderRsp.getResultCode(), "1199", logBuilder.toString(), null);
                TrafficCardEventReporter.reportOpenCardFailure(context, issuerInfo,
                        null, null, exception, 2);
            }

            return false;
        }

        if (orderRsp.getOrders() == null || orderRsp.getOrders().isEmpty()) {
            LogC.infoWithFlag(TAG, "retryIssueCardOrRetryRecharge sa checkOrder, there is no unfinished order!",false);
            return false;
        } else {
            List<QueryOrder> list = orderRsp.getOrders();
            // trafficOrder is replaced before filtering, so even when false is returned it no
            // longer holds an order from an earlier run.
            trafficOrder = new TrafficOrder();
            if (list != null) {
                List<QueryOrder> unfinishedQueryOrderList = new ArrayList<>();
                boolean isRecharge = false;
                // Null entries are skipped and each other entry is kept only if isUnfinishedOrder
                // accepts it; isRecharge turns true with the first kept entry, so a true return
                // always carries the recharge flag.
                for (QueryOrder queryOrder : list) {
                    if (queryOrder == null) {
                        continue;
                    }

                    if (isUnfinishedOrder(queryOrder)) {
                        unfinishedQueryOrderList.add(queryOrder);
                        isRecharge = true;
                    }
                }
                if (unfinishedQueryOrderList.size() > 0) {
                    LogC.infoWithFlag(TAG, "retryIssueCardOrRetryRecharge SA checkOrder, there is unfinished orders, size = " +
                            unfinishedQueryOrderList.size(),false);
                    trafficOrder = new TrafficOrder();
                    trafficOrder.setQueryOrders(unfinishedQueryOrderList);
                    trafficOrder.setRecharge(isRecharge);
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasCallback() {
        return callback != null;
    }

    /**
     * Reads the volatile flag without taking LOCK, so the answer may already be stale when used.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Example: status "0" with sub-status "802" gives true; status "2" with "800" gives false;
     * status "1" with "801" gives false because the status test fails.
     */
    public final boolean isUnfinishedOrder(QueryOrder order) {
        // unfinished: status "0" or "2" together with sub-status "801", "802" or "803"
        boolean isStWaitPay = "2".equals(order.getStatus())
                || "0".equals(order.getStatus());
        boolean isStWaitRecharge = "803".equals(order.getSubStatus())
                || "802".equals(order.getSubStatus())
                || "801".equals(order.getSubStatus());

        return isStWaitPay && isStWaitRecharge;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setOrderCallback(TrafficOrderCallback orderCallback) {
        this.orderCallback = orderCallback;
    }

    public void setLogicApi(CardOperateLogicApi logicApi) {
        this.logicApi = logicApi;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setCallback(IssueTrafficCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The test and the set happen under one lock, so of two threads calling run() together
        // only one proceeds and the other returns at once.
        synchronized (LOCK) {
            if (running) {
                return;
            }

            running = true;
        }

        // When the CPLC is empty it is read from the secure element before the query, since the
        // server-access request carries it; the read value stays in the field for later runs.
        if (StringUtil.isEmpty(this.cplc, true)) {
            ESEInfoManager eseManager = ESEInfoManager.getInstance(context);
            cplc = eseManager.queryCplc();
        }
        boolean state = checkOrders();
        if (state) {
            LogC.infoWithFlag(TAG, "RetryIssueCardService retryIssueCard,checkOrders：true，begin to issue card",false);
            if (orderCallback != null) {
                orderCallback.onTrafficOrderReceived(trafficOrder);
            }
            LogC.infoWithFlag(TAG, "is issue card:" + running,false);
            // When no logic api was set, one is created from the application context.
            if (logicApi == null && context != null) {
                Context applicationContext = context.getApplicationContext();
                logicApi = LogicApiFactory.createCardOperateApi(applicationContext);
            }
            if (logicApi != null) {
                // Passing this as the callback keeps running true until onIssueTrafficCardResult
                // clears it.
                logicApi.issueTrafficCard(issuerId, trafficOrder, true, this);

            } else {
                // Without a logic api nothing can be issued, so running is cleared and the order
                // callback hears onNoTrafficOrder, even though it was already given the order
                // above.
                running = false;
                LogC.infoWithFlag(TAG, "cardOperateLogicManager is  null",false);
                if (orderCallback != null) {
                    orderCallback.onNoTrafficOrder();
                }
            }
        } else {
            // A failed query or an empty result ends the task here: running is cleared so a later
            // run() can proceed.
            running = false;
            LogC.infoWithFlag(TAG, "get traffic order failed",false);
            if (orderCallback != null) {
                orderCallback.onNoTrafficOrder();
            }
        }
    }
}
