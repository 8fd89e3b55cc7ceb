/*
 * Times the steps of entering the cashier and reports each duration under one event group. The
 * constructor starts two clocks together: a step clock and a total clock. Each step method
 * measures from the step clock, reports, then restarts it, so each step's duration covers only the
 * time since the previous step report. The total clock is never reset, and reportTotalCost or
 * reportTotalFail report the whole elapsed time from construction.
 */
package com.huawei.petalpay.userapp.function.cashier.util;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.LinkedHashMap;

/**
 * 进入收银台getPayList接口开始起始运维上报
 */
public class CashierGetPayListOpsReport {

    /**
     * Map key under which every report carries its elapsed milliseconds as a decimal string.
     */
    private static final String VALUE_KEY = "duration";
    /**
     * id 026
     */
    private static final String CASHIER_SMSRVR = "Wallet_PetalPay_026";
    /**
     * id 026001
     */
    private static final String CASHIER_TOTAL_ID = "Wallet_PetalPay_026001";
    /**
     * id 026002
     */
    private static final String LOGIN_HW_ACCOUNT_ID = "Wallet_PetalPay_026002";
    /**
     * id 026003
     */
    private static final String CHECK_AUTH_ID = "Wallet_PetalPay_026003";
    /**
     * id 026004
     */
    private static final String GET_PAY_LIST_ID = "Wallet_PetalPay_026004";

    /**
     * Set only in the constructor, and both total reports subtract it, so calling them more than
     * once reports growing durations from the same start.
     */
    private long totalStartTime = 0L;

    /**
     * Holds the time of construction or of the last step report. For example, step reports at 300
     * ms and 1,100 ms after construction yield durations of 300 and 800.
     */
    private long stepStartTime = 0L;

    public CashierGetPayListOpsReport() {
        totalStartTime = System.currentTimeMillis();
        stepStartTime = System.currentTimeMillis();
    }

    // 实名认证上报
    public void reportCheckAuthCost() {
        long checkAuthCost = System.currentTimeMillis() - stepStartTime;
        LogPetalPay.info("CashierGetPayListOpsReport", "check auth cost : " + checkAuthCost, false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(VALUE_KEY, checkAuthCost + "");
        reportSuccess(CHECK_AUTH_ID, linkedHashMap);
        // The clock restarts after reporting, so the next step's duration also includes the time
        // spent logging and reporting this one.
        stepStartTime = System.currentTimeMillis();
    }

    // 获取支付列表上报
    public void reportGetPayListCost() {
        long getPayListCost = System.currentTimeMillis() - stepStartTime;
        LogPetalPay.info("CashierGetPayListOpsReport", "getPayList cost : " + getPayListCost, false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(VALUE_KEY, getPayListCost + "");
        reportSuccess(GET_PAY_LIST_ID, linkedHashMap);
        stepStartTime = System.currentTimeMillis();
    }

    // 登录华为帐号上报
    public void reportLoginHwAccountCost() {
        long loginHwAccountCost = System.currentTimeMillis() - stepStartTime;
        LogPetalPay.info("CashierGetPayListOpsReport", "loginHwAccount cost : " + loginHwAccountCost, false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(VALUE_KEY, loginHwAccountCost + "");
        reportSuccess(LOGIN_HW_ACCOUNT_ID, linkedHashMap);
        stepStartTime = System.currentTimeMillis();
    }

    // 收银台总体耗时上报
    public void reportTotalCost(String reason) {
        long totalCost = System.currentTimeMillis() - totalStartTime;
        LogPetalPay.info("CashierGetPayListOpsReport", "total cost " + totalCost, false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(VALUE_KEY, totalCost + "");
        // An empty or null reason is sent as "success"; any other reason becomes the message. The
        // code fields stay "0" either way.
        DevOpsBiUtil.report(CASHIER_SMSRVR, CASHIER_TOTAL_ID, "0", TextUtils.isEmpty(reason) ? "success" : reason, "0", true,
                linkedHashMap);
    }

    // 实名认证失败上报
    public void reportCheckAuthFail(String resultCode, String resultMessage) {
        // Timed like reportCheckAuthCost but sent through the failure path with the caller's code
        // and message. The step clock still restarts, so the next step is timed from here.
        long checkAuthCost = System.currentTimeMillis() - stepStartTime;
        LogPetalPay.info("CashierGetPayListOpsReport", "check auth cost : " + checkAuthCost, false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(VALUE_KEY, checkAuthCost + "");
        reportFail(CHECK_AUTH_ID, resultCode, resultMessage, linkedHashMap);
        stepStartTime = System.currentTimeMillis();
    }

    // 获取支付列表失败上报
    public void reportGetPayListFail(String resultCode, String resultMessage) {
        long getPayListCost = System.currentTimeMillis() - stepStartTime;
        LogPetalPay.info("CashierGetPayListOpsReport", "getPayList cost : " + getPayListCost, false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(VALUE_KEY, getPayListCost + "");
        reportFail(GET_PAY_LIST_ID, resultCode, resultMessage, linkedHashMap);
        stepStartTime = System.currentTimeMillis();
    }

    // 收银台总体耗时失败上报
    public void reportTotalFail(String resultCode, String resultMessage) {
        // Empty or null code and message become "-1" and "fail", so the total failure report
        // always carries both. The "-1" passed further on is fixed whatever the input.
        if (TextUtils.isEmpty(resultCode)) {
            resultCode = "-1";
        }
        if (TextUtils.isEmpty(resultMessage)) {
            resultMessage = "fail";
        }
        long totalCost = System.currentTimeMillis() - totalStartTime;
        LogPetalPay.info("CashierGetPayListOpsReport", "total cost " + totalCost, false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(VALUE_KEY, totalCost + "");
        DevOpsBiUtil.report(CASHIER_SMSRVR, CASHIER_TOTAL_ID, resultCode, resultMessage, "-1", true,
                linkedHashMap);
    }

    /**
     * Both helpers pin the event group constant, so callers pass only the sub-event id.
     */
    private void reportFail(String eventId, String resultCode, String resultMessage,
            LinkedHashMap<String, String> linkedHashMap) {
        DevOpsBiUtil.reportFail(CASHIER_SMSRVR, eventId, resultCode, resultMessage, linkedHashMap);
    }

    private void reportSuccess(String eventId, LinkedHashMap<String, String> linkedHashMap) {
        DevOpsBiUtil.reportSuccess(CASHIER_SMSRVR, eventId, linkedHashMap);
    }
}
