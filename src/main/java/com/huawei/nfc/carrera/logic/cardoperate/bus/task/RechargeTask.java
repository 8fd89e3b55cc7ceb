/*
 * Runs a transit card top-up for one selected issuer. executeAction registers the task, takes the
 * request id, order id, virtual card number and order type from the order, and hands them to
 * recharge. recharge sets up an analytics scene and runs doRecharge between onStart and onFinish.
 * doRecharge asks the operator to process the order, retrying failures up to a per-issuer limit.
 * On success it stores the issuer id in preferences and reports through the handler and the
 * reporters; failures left after the retries are rethrown to recharge, which passes the error
 * detail to the handler.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RechargeResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.report.TrafficCardEventReporter;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.RefundSAOperator;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;
import com.huawei.wallet.transportationcard.function.recharge.RechargeUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.LinkedHashMap;

/**
 * Fields are set once in the constructor; context, issuerId and the onStart, onFinish and
 * setOperateCode hooks are inherited.
 */
public class RechargeTask extends TrafficCardBaseTask
{
    public static final String TAG = "RechargeTask";

    /**
     * Chooses the analytics event id that recharge uses, so automatic and manual top-ups are
     * reported under different ids.
     */
    public boolean autoRecharge;

    /**
     * Passed unchanged to the operator's processOrder; the value "4" is also one condition of
     * isYctRetry.
     */
    public String payType;

    /**
     * May be null, in which case executeAction keeps order type 4 and passes null request, order
     * and virtual card ids.
     */
    public TrafficOrder trafficOrder;

    /**
     * Gets reportResult for early exits and terminal codes, and handleResult with the full error
     * detail when the recharge fails.
     */
    public RechargeResultHandler resultHandler;

    public RechargeTask(Context context, SPIOperatorManager handleManager, String aid, TrafficOrder trafficOrder,
            RechargeResultHandler resultHandler, String payType, boolean autoRecharge)
    {
        super(context, handleManager, aid);
        this.trafficOrder = trafficOrder;
        this.payType = payType;
        this.resultHandler = resultHandler;
        this.autoRecharge = autoRecharge;
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem selectedIssuer)
    {
        // Registered before the argument check, so the task is recorded as running even when it
        // ends with code 10.
        CardOperateLogic.getInstance(this.context).putRunningTask(this);
        if ((selectedIssuer == null) || (operator == null))
        {
            // Returns before onStart, so there is no onFinish to balance here.
            this.resultHandler.reportResult(10, null, null, null, null);
            return;
        }
        onStart();
        String reqId = null;
        String orderId = null;
        // Default order type used when there is no order; it is only forwarded to the event
        // reporters.
        int orderType = 4;
        String virtualCardNo = null;
        if (this.trafficOrder != null)
        {
            virtualCardNo = this.trafficOrder.getVirtualCardNo();
            orderType = this.trafficOrder.getOrderType();
            reqId = this.trafficOrder.getReqId();
            // resolveOrderId is called only after the null check because it reads trafficOrder
            // without checking it.
            orderId = resolveOrderId(selectedIssuer);
        }
        recharge(operator, selectedIssuer, reqId, orderId, virtualCardNo, orderType);
    }

    @Override
    public String getTaskName()
    {
        return TAG;
    }

    public final void recharge(TrafficCardOperator operator, IssuerInfoItem selectedIssuer, String reqId, String orderId,
            String virtualCardNo, int orderType)
    {
        String eventId = "";
        if (this.autoRecharge)
        {
            eventId = "Wallet_009002";
        }
        else
        {
            eventId = "Wallet_002004";
        }
        LogC.info(TAG, "Recharge eventid is :" + eventId);
        // The scene is created for this issuer with 0, initialised, then tagged with the order, so
        // every later result report carries it.
        HianalyticsSceneInfo hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo(eventId, this.issuerId, 0);

        HianalyticsUtil.initSceneInfo(hianalyticsSceneInfo);

        HianalyticsUtil.setOrderInfo(hianalyticsSceneInfo, this.trafficOrder);
        // The finally block runs onFinish on every path, including the early return for 13002
        // inside doRecharge.
        try
        {
            doRecharge(operator, selectedIssuer, reqId, orderId, virtualCardNo, orderType, hianalyticsSceneInfo);
        }
        catch (TrafficCardOperateException e)
        {
            // Reached only after doRecharge has given up; the handler gets the task code, the
            // original code as a string, the sub code, the message, the scene and the error info.
            this.resultHandler.handleResult(e.getCode(), String.valueOf(e.getOriErrorCode()), e.getErrorSubCode(),
                    e.getMessage(), hianalyticsSceneInfo, e.getErrorInfo());

            // The same code the handler received is reported to analytics, followed by a detailed
            // failure event.
            reportRechargeResult(orderId, selectedIssuer, e.getCode());

            TrafficCardEventReporter.reportOpenCardFailureDetail(this.context, selectedIssuer, reqId, orderId, e, virtualCardNo,
                    orderType);
        }
        finally
        {
            onFinish();
        }
    }

    /**
     * Takes the order id from the first source present: request id, order record number, payment
     * order number for type 2, partner order number for type 5, the "orderNo" extra for type 6,
     * then a generated id for a qualifying retry, else null. Example: a type 5 order with no
     * request or record but a partner order yields the partner order's number.
     */
    public final String resolveOrderId(IssuerInfoItem selectedIssuer)
    {
        String orderId = null;
        if (this.trafficOrder.getOrderRequest() != null)
        {
            orderId = this.trafficOrder.getOrderRequest().getRequestId();
        }
        else if (this.trafficOrder.getOrderRecord() != null)
        {
            orderId = this.trafficOrder.getOrderRecord().getOrderNo();
        }
        else if ((this.trafficOrder.getOrderType() == 2) && (this.trafficOrder.getPaymentOrder() != null))
        {
            orderId = this.trafficOrder.getPaymentOrder().getOrderNo();
        }
        else if ((this.trafficOrder.getOrderType() == 5) && (this.trafficOrder.getPartnerOrder() != null))
        {
            orderId = this.trafficOrder.getPartnerOrder().getOrderNo();
        }
        else if ((6 == this.trafficOrder.getOrderType()) && (this.trafficOrder.getExtraInfo() != null))
        {
            orderId = (String)this.trafficOrder.getExtraInfo().get("orderNo");
        }
        else if (isYctRetry(selectedIssuer))
        {
            // The id is the current time as yyyyMMddHHmmss (14 digits) plus a fixed suffix, so two
            // retries within the same second get the same id.
            String time = TimeUtil.formatCurrentTime("yyyyMMddHHmmss");
            orderId = time + "YCTRETRYRECHARGE";
        }
        return orderId;
    }

    public final boolean isYctRetry(IssuerInfoItem selectedIssuer)
    {
        // True only for that one issuer id with a recharge amount above zero and pay type "4"; a
        // null issuer gives false.
        return (selectedIssuer != null) && ("t_yct_yct".equals(selectedIssuer.getIssuerId()))
                && (this.trafficOrder.getRechargeAmount() > 0) && ("4".equals(this.payType));
    }

    public final void doRecharge(TrafficCardOperator operator, IssuerInfoItem selectedIssuer, String reqId,
            String orderId, String virtualCardNo, int orderType, HianalyticsSceneInfo hianalyticsSceneInfo)
            throws TrafficCardOperateException
    {
        // tryTimes counts failures so far, and the success message includes it so automatic
        // retries show up in the report.
        int tryTimes = 0;
        // Per-issuer retry limit; the total number of attempts can reach maxRetryTimes + 1.
        int maxRetryTimes = CheckVersionAndModelUtil.parseRechargeRetry(this.context, selectedIssuer);
        for (;;)
        {
            try
            {
                // The operate code is set again at the start of every attempt.
                setOperateCode("1502");
                LogC.info(TAG, "RechargeTask charge start");
                operator.processOrder(selectedIssuer, this.trafficOrder, this.payType);
                LogC.info(TAG, "RechargeTask charge end");

                // commit writes synchronously, so the issuer id is stored before the success is
                // reported.
                SharedPreferences preference =
                        this.context.getSharedPreferences("transport_sharedpreference", Context.MODE_PRIVATE);
                preference.edit().putString("recharge_success",
                        selectedIssuer.getIssuerId()).commit();
                this.resultHandler.reportResult(0, String.valueOf(0),
                        "RechargeTask excuteAction recharge success, auto retry times: " + tryTimes,
                        hianalyticsSceneInfo, null);

                reportRechargeResult(orderId, selectedIssuer, 0);

                TrafficCardEventReporter.reportRechargeSuccess(this.context, selectedIssuer, reqId, orderId, virtualCardNo,
                        orderType);

                // The type 2 card number is looked up by the issuer's aid and passed to the
                // success hook together with the order id.
                String spTranportCardNo = BusCardNumUtil.getCardNum(
                        this.context, selectedIssuer.getAid(), 2);

                RechargeUtils.onRechargeSuccess(spTranportCardNo, orderId, this.context);
            }
            catch (TrafficCardOperateException e)
            {
                LogC.info(TAG, "charge exception :" + e.getCode() + "--" + e.getOriErrorCode() + "--"
                        + "TrafficCardOperateException");
                // 1312 is handed to the handler as its own result, with a success message, and
                // ends the loop without throwing, so recharge sees no exception.
                if (1312 == e.getCode())
                {
                    this.resultHandler.reportResult(1312, String.valueOf(0),
                            "RechargeTask excuteAction recharge success", hianalyticsSceneInfo, null);
                    break;
                }
                // 13002 returns without calling the failure hook and without retry bookkeeping.
                if (13002 == e.getCode())
                {
                    this.resultHandler.reportResult(13002, String.valueOf(0),
                            "RechargeTask excuteAction order is not recharge", hianalyticsSceneInfo, null);
                    return;
                }
                // The first failure is not reported; each failed retry after it emits an
                // auto-retry event with the message and log text.
                if (tryTimes > 0)
                {
                    String log = " RechargeTask recharge auto retry, times: " + tryTimes + ", issuerId: "
                            + selectedIssuer.getIssuerId();
                    LogC.info(TAG, log);
                    BaseHianalyticsUtil.reportEvent("auto_retry_recharge", 2, e.getMessage() + log);
                }
                // Example with maxRetryTimes 2: the first two failures raise tryTimes to 1 and 2
                // and each one retries; a third makes it 3, which exceeds the limit, so the code
                // goes on to the refund check and rethrows.
                tryTimes++;
                // Retry unless the attempts are used up or the error is one that must not be retried
                if ((tryTimes <= maxRetryTimes) && (e.getErrorSubCode() != 18113010) && (e.getErrorSubCode() != 18113011))
                {
                    continue;
                }
                // A silent refund is considered only when the retries were used up, not when a
                // non-retryable sub code stopped the loop early.
                if (tryTimes > maxRetryTimes)
                {
                    String silentRefundOrder = BusCardCommonUtil
                            .getIssuerConfigValue(this.context, this.issuerId, "silentRefundOrder");
                    // The issuer config value must be non-empty and parse as true; anything else
                    // skips the refund.
                    if ((!StringUtil.isEmpty(silentRefundOrder, true)) && (Boolean.parseBoolean(silentRefundOrder)))
                    {
                        // The refund is built for this task's issuer with no order number and
                        // refund type 2, and it is started at once.
                        RefundData refundData = new RefundData(this.issuerId, null, 2, false, true);
                        new RefundSAOperator(this.context, selectedIssuer, refundData, null).refund();
                    }
                }
                // The failure hook runs on every thrown path, and then the original exception goes
                // on to recharge.
                RechargeUtils.onRechargeFailed(selectedIssuer, orderId, this.context);
                throw e;
            }
            // Reached only after a successful attempt, which ends the loop.
            break;
        }
    }

    /**
     * Sends a recharge result-code event with the order number and the masked card number, and
     * does nothing when context is null.
     */
    public final void reportRechargeResult(String orderNo, IssuerInfoItem issuer, int rcode)
    {
        if (this.context == null)
        {
            return;
        }
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // An empty order number is left out of the map rather than sent blank; insertion order
        // puts orderNo before cardLogicNum.
        if (!StringUtil.isEmpty(orderNo, true))
        {
            paramsMap.put("orderNo", orderNo);
        }
        if (issuer != null)
        {
            String cardLogicNum = BusCardNumUtil.getCardNum(this.context,
                    issuer.getAid(), 2);
            // The card number is desensitized before it goes into the event parameters.
            paramsMap.put("cardLogicNum", CommonUtil.desensitize(cardLogicNum));
        }
        NfcHianalyticsUtil.reportResultCodeEvent(this.context, "Transportation_Business_Recharge", this.issuerId, rcode,
                paramsMap);
    }
}
