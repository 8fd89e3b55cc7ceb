/*
 * Holds the shared parameters for reporting events of the zero-buy signing flow and sends them
 * through PayChangeBiReportUtil. A lazily created singleton keeps one ZeroBuyReportParams object.
 * Callers build it with createReportParams from an order or an order request and store it with
 * setReportParams. Later click reports reuse it, each overwriting its merchant id before sending.
 * After clearReportParams the click reports only log and return. The nested interfaces hold the
 * key names and the code strings for sources, sign origins and error situations.
 */
package com.huawei.wallet.business.paychange.function.zero.utils;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrderReq;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroBuyReportParams;

/**
 * 零钱通定制的埋点上报
 */
public class ZeroReport {

    public static final String TAG = "ZeroReport";

    /**
     * An empty array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile ZeroReport instance;

    /**
     * Shared by every caller of the singleton. It is null until setReportParams is called and
     * again after clearReportParams.
     */
    public ZeroBuyReportParams reportParams;

    /**
     * interface key
     */
    public interface Key {
        String ACTION_ID = "actionId";

        String ACTIVITY_CODE = "activityCode";

        String MAIN_CHANNEL = "mainChannel";

        String SUB_CHANNEL = "subChannel";

        String PRODUCT_NAME = "productName";

        String CHANNEL_SOURCE = "channel_source";

        String EXTEND = "extend";

        String PACKAGE_NAME = "packagename";

        String ERROR_SITUATION = "error_situ";

        String SIGN_FROM = "sign_from";

        String UN_SIGN_TYPE = "unSignType";

        String PRODUCT_TYPE = "productType";
    }

    /**
     * interface signfrom
     */
    public interface SignFrom {
        String SIGN_FROM_1 = "1";
        String SIGN_FROM_2 = "2";
        String SIGN_FROM_3 = "3";
        String SIGN_FROM_4 = "4";
    }

    /**
     * interface errorsituation
     */
    public interface ErrorSituation {
        String ERROR_SITUATION_1 = "1";

        String ERROR_SITUATION_2 = "2";

        String ERROR_SITUATION_3 = "3";

        String ERROR_SITUATION_4 = "4";

        String ERROR_SITUATION_5 = "5";

        String ERROR_SITUATION_6 = "6";

        String ERROR_SITUATION_7 = "7";

        String ERROR_SITUATION_8 = "8";
    }

    /**
     * interface source
     */
    public interface Source {
        String SOURCE_WALLET = "wallet";

        String SOURCE_PUSH = "PUSH";

        String SOURCE_APP = "App";
    }

    /**
     * get instance
     *
     * @return ZeroReport
     */
    public static ZeroReport getInstance() {
        // The first null check skips locking once the instance exists. The second, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZeroReport();
                }
            }
        }
        return instance;
    }

    /**
     * get params
     *
     * @return ZeroBuyReportParams
     */
    public ZeroBuyReportParams getReportParams() {
        return reportParams;
    }

    /**
     * set params
     *
     * @param reportParams reportParams
     */
    public void setReportParams(ZeroBuyReportParams reportParams) {
        this.reportParams = reportParams;
    }

    /**
     * report
     * @param context context
     * @param actionId actionId
     * @param reportParams reportParams
     */
    public static void reportSignZeroBuy(Context context, String actionId, ZeroBuyReportParams reportParams) {
        // Static and independent of the singleton's stored params. A null params object is logged
        // and nothing is reported.
        if (reportParams == null) {
            LogPayChange.logDebug(TAG, "reportSignZeroBuyScenes null", false);
            return;
        }
        PayChangeBiReportUtil.reportSignZeroBuyScenes(context, actionId, reportParams);
    }

    /**
     * create parasm
     * @param actionId actionId
     * @param params params
     * @param source source
     * @param situ situ
     * @param objParams objParams
     * @return ZeroBuyReportParams
     */
    public static ZeroBuyReportParams createReportParams(String actionId, Object params, String source,
        String situ, String objParams) {
        // Returns null for anything other than a PrechargeOrder or PrechargeOrderReq, including
        // null, and reportSignZeroBuy then skips such a value.
        ZeroBuyReportParams reportParams = null;
        if (params instanceof PrechargeOrder) {
            PrechargeOrder order = (PrechargeOrder) params;
            reportParams = new ZeroBuyReportParams(actionId, order.getActivityCode(), order.getMainChannel(),
                order.getSubChannel(), order.getProductName(), source, situ, order.getSource(), objParams,
                order.getProductType());
            // Only the order branch records the bank id as extra info; the request branch does not
            // set it.
            reportParams.setExtraInfo(order.getBankId());
        } else if (params instanceof PrechargeOrderReq) {
            PrechargeOrderReq request = (PrechargeOrderReq) params;
            reportParams = new ZeroBuyReportParams(actionId, request.getActivityCode(), request.getMainChannel(),
                request.getSubChannel(), request.getProductName(), source, situ, request.getSource(), objParams,
                request.getProductType());
        } else {
            LogPayChange.logDebug(TAG, "createReportParams not instanceof", false);
        }
        return reportParams;
    }

    /**
     * clear params
     */
    public void clearReportParams() {
        // Once cleared, later reportClickBank and reportClickCopyNo calls return without reporting
        // until new params are set.
        if (reportParams != null) {
            reportParams = null;
        }
    }

    /**
     * 选择银行卡点击上报
     */
    public void reportClickBank(Context context, String reportID) {
        if (reportParams == null) {
            LogPayChange.logDebug(TAG, "reportClickBank null", false);
            return;
        }
        // This writes into the shared params, so the merchant id stays set for any later report
        // that uses the same object.
        reportParams.setMerchantId(reportID);
        PayChangeBiReportUtil.reportSignZeroBuyScenes(context,
            "balance_ zeropbuy_rechange_tobank_click", reportParams);
    }

    /**
     * 复制银行卡号
     * @param context context
     * @param reportID reportID
     */
    public void reportClickCopyNo(Context context, String reportID) {
        if (reportParams == null) {
            LogPayChange.logDebug(TAG, "reportClickCopyNo null", false);
            return;
        }
        // Makes the same shared-object write as reportClickBank; the two methods differ only in
        // the action id sent.
        reportParams.setMerchantId(reportID);
        PayChangeBiReportUtil.reportSignZeroBuyScenes(context,
                "balance_ zeropbuy_rechange_copybankno_click", reportParams);
    }

}
