/*
 * Decides whether a transport card has a server-side order that qualifies for a refund. Issuer id,
 * applet AID, balance, city code and CPLC come either from a TrafficCardInfo plus the secure
 * element, or straight from a TrafficCardListItem. hasSnbNewOrder sends one order query and walks
 * the returned orders, combining an amount check, an end-time check and an order-type check.
 * resolveAppCode picks the city code that goes with the request. The result is true at the first
 * order passing all three checks, and false on bad input, a failed query or no match.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.QueryAppCodeSAOperator;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class QuerySnbNewOrderTask
{
    public static final String TAG = "QuerySnbNewOrderTask";

    /**
     * Checks "yyyy-MM-dd HH:mm:ss" with month 01-12, day 01-31, hour 00-23 and minute and second
     * 00-59. The day is not checked against the month. A compact yyyyMMddHHmmss value fails this
     * pattern and is parsed with that format instead.
     */
    public static final Pattern DATE_TIME_PATTERN = Pattern.compile(
        "^[1-9]\\d{3}-(0[1-9]|1[0-2])-(0[1-9]|[1-2][0-9]|3[0-1]) (20|21|22|23|[0-1]\\d):[0-5]\\d:[0-5]\\d$");

    /**
     * An order qualifies only when fewer than this many whole days have passed since its end time.
     */
    public static final int MAX_ORDER_DAYS = 364;

    public static final String NEED_UPDATE_ACCOUNT_KEY = "need_update_account";

    public Context context;

    public String issuerId;

    public String aid;

    // 卡的余额
    public String balance;

    // 卡的城市代码
    public String cityCode;

    public String cplc;


    public QuerySnbNewOrderTask(Context context, String issuerId, TrafficCardInfo trafficCardInfo, String balance) {
        this.context = context;
        this.issuerId = issuerId;
        this.aid = trafficCardInfo.getAid();
        this.balance = balance;
        this.cityCode = trafficCardInfo.getCityCode();
        // The CPLC is read from the secure element once, at construction, not when the query is
        // sent.
        this.cplc = ESEInfoManager.getInstance(context).queryCplc();
    }


    /**
     * Takes every value as the list item's getters return it, with no secure element read;
     * issuerId and cityCode both come from getIssueId.
     */
    public QuerySnbNewOrderTask(Context context, TrafficCardListItem item) {
        this.context = context;
        this.issuerId = item.getIssueId();
        this.aid = item.getCardAid();
        this.balance = item.getAlias();
        this.cityCode = item.getIssueId();
        this.cplc = item.getCardNo();
    }


    /**
     * Returns true only when the refund amount, parsed as a decimal, is at least the balance. For
     * example, refund "10.5" against balance "8" gives true, while refund "5" gives false. An
     * empty balance or an unparsable number gives false.
     */
    public final boolean isAmountEnough(String refundAmount) {
        if (StringUtil.isEmpty(balance, true)) {
            LogC.infoWithFlag(TAG, "mBalance is null", false);
            return false;
        }
        try {
            double refund = Double.parseDouble(refundAmount);
            return refund >= Double.parseDouble(balance);
        }
        catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "Number format Error", false);
        }
        return false;
    }


    public final boolean isOrderTimeValid(String endTime) {
        try {
            Date date = null;
            if (DATE_TIME_PATTERN.matcher(endTime).matches()) {
                LogC.debugWithFlag(TAG, "orderTime matches yyyy-MM-dd HH:mm:ss", false);
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(endTime);
            }
            else {
                date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(endTime);
            }
            long dateLong = date.getTime();
            // Integer division truncates to whole days. An end time 363.9 days ago gives 363 and
            // passes, 364 days ago fails, and an end time in the future gives a negative count and
            // passes.
            int dayDifference = (int) ((System.currentTimeMillis() - dateLong) / (1000 * 60 * 60 * 24));
            return dayDifference < MAX_ORDER_DAYS;
        }
        catch (ParseException e) {
            LogC.errorWithFlagRaw(TAG, "date format err", false);
            return false;
        }
        catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "date format err", false);
            return false;
        }
    }


    /**
     * 部分发卡方需要重新查询城市代码，其余直接使用卡的城市代码
     */
    public final String resolveAppCode() {
        // For these three issuer ids the code comes from the server, keyed by issuer id and AID,
        // and is returned as getCityCode gives it.
        if ("90000029".equals(issuerId) || "t_yt_lnt".equals(issuerId) || "t_yt_lnt_mot".equals(issuerId)) {
            QueryAppCodeSAOperator queryAppCodeSAOperator = new QueryAppCodeSAOperator(context);
            return queryAppCodeSAOperator.getCityCode(issuerId, aid);
        }
        return cityCode;
    }


    /**
     * 查询是否存在满足退款条件的订单
     */
    public boolean hasSnbNewOrder() {
        // cplc is checked only for null, whereas issuerId and aid must also be non-empty.
        if (context == null || StringUtil.isEmpty(issuerId, true) || StringUtil.isEmpty(aid, true) || cplc == null) {
            LogC.infoWithFlag(TAG, "QuerySnbNewOrderTask hasSNBNewOrder error pram", false);
            return false;
        }
        else {
            QueryOrderRequest queryOrderRequest = new QueryOrderRequest(issuerId, cplc, aid,
                PhoneDeviceUtil.getDefaultPhoneModel(), ProductConfigUtil.getProductVersion());
            queryOrderRequest.setTransactionId(NFCAccountManager.getAccountName2());
            queryOrderRequest.setQueryType("0");
            queryOrderRequest.setRequestToken(PhoneDeviceUtil.getUdidValue(context));
            queryOrderRequest.setDeviceId3(resolveAppCode());
            QueryOrderResponse queryOrderResp = SPIServiceFactory.getInstance(context).queryOrder(queryOrderRequest);
            if (queryOrderResp.getResultCode() == 0) {
                if (queryOrderResp.getOrders() == null || queryOrderResp.getOrders().isEmpty()) {
                    LogC.infoWithFlag(TAG, "QuerySnbNewOrderTask,no order here.", false);
                    return false;
                }
                else {
                    for (QueryOrder order : queryOrderResp.getOrders()) {
                        String endTime = order.getEndTime();
                        String refundAmount = order.getRefundAmount();
                        String orderType = order.getAmount();
                        // All three checks run for every order before they are combined, so the
                        // log line shows each result even when one has already failed.
                        boolean isAmountLegitimate = isAmountEnough(refundAmount);
                        boolean isTimeLegitimate = isOrderTimeValid(endTime);
                        boolean isRefundOrder = false;
                        // The value from getAmount is treated as the order type here; only "0",
                        // "1" or "2" marks a refund order.
                        if (orderType.equals("0") || orderType.equals("1") || orderType.equals("2")) {
                            isRefundOrder = true;
                        }
                        LogC.infoWithFlag(TAG,
                            "isAmountLegitimate:" + isAmountLegitimate + " isTimeLegitimate:" + isTimeLegitimate
                                + " isRefundOrder:" + isRefundOrder, false);
                        if (isAmountLegitimate && isTimeLegitimate && isRefundOrder) {
                            // The first qualifying order ends the loop. Its card number and the
                            // balance are reported to analytics before true is returned.
                            BaseHianalyticsUtil.reportDescriptionWithLog(NEED_UPDATE_ACCOUNT_KEY, 2,
                                "orderID: " + order.getCardNo() + "，mBalance:" + balance);
                            return true;
                        }
                    }
                    return false;
                }
            }
            else {
                LogC.infoWithFlag(TAG,
                    "QuerySnbNewOrderTask applyOrder err, code =" + queryOrderResp.getResultCode(), false);
            }
            return false;
        }
    }
}
