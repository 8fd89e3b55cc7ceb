/*
 * Thin static wrappers that report the steps of a user-info flow to DevOpsBiUtil, each using one
 * shared parent event id with a sub id for that step. The query, gender, occupation and address
 * steps each pair a failure report with a success report under one sub id, so a step's outcome is
 * told apart by report type rather than by id. Starting reports use their own sub ids.
 */
package com.huawei.petalpay.usercommon.base.selectaddress.utils;

import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

public class PetalNineDevOpsUtils {
    /**
     * The parent id for every report here; the first step's sub id is written inline in
     * userInfoNineStart.
     */
    private static final String EVENT_ID00001 = "Wallet_PetalPay_040";
    private static final String EVENT_ID00002 = "Wallet_PetalPay_040002";
    private static final String EVENT_ID00003 = "Wallet_PetalPay_040003";
    private static final String EVENT_ID00004 = "Wallet_PetalPay_040004";
    private static final String EVENT_ID00005 = "Wallet_PetalPay_040005";
    private static final String EVENT_ID00006 = "Wallet_PetalPay_040006";
    private static final String EVENT_ID00007 = "Wallet_PetalPay_040007";
    private static final String EVENT_ID00008 = "Wallet_PetalPay_040008";
    private static final String EVENT_ID00009 = "Wallet_PetalPay_040009";

    /**
     * Only the first step uses reportStart; the gender, occupation and address starts use plain
     * report.
     */
    public static void userInfoNineStart() {
        DevOpsBiUtil.reportStart(EVENT_ID00001, "Wallet_PetalPay_040001");
    }

    public static void userInfoNineCancel() {
        DevOpsBiUtil.reportCancel(EVENT_ID00001, EVENT_ID00002);
    }

    /**
     * errorCode and errorMsg are passed on unchanged.
     */
    public static void userInfoNineQueryFailed(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail(EVENT_ID00001, EVENT_ID00003, errorCode, errorMsg);
    }

    /**
     * Shares its sub id with the query failure report.
     */
    public static void userInfoNineQuerySuccess() {
        DevOpsBiUtil.reportSuccess(EVENT_ID00001, EVENT_ID00003);
    }

    /**
     * Marks the gender step with its own sub id, apart from the shared upload id.
     */
    public static void userInfoNineGenderStart() {
        DevOpsBiUtil.report(EVENT_ID00001, EVENT_ID00004);
    }

    public static void userInfoNineUploadGenderFailed(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail(EVENT_ID00001, EVENT_ID00005, errorCode, errorMsg);
    }

    public static void userInfoNineUploadGenderSuccess() {
        DevOpsBiUtil.reportSuccess(EVENT_ID00001, EVENT_ID00005);
    }

    /**
     * Marks the occupation step under its own sub id, apart from the upload outcome id.
     */
    public static void userInfoNineOccupationStart() {
        DevOpsBiUtil.report(EVENT_ID00001, EVENT_ID00006);
    }

    public static void userInfoNineUploadOccupationFailed(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail(EVENT_ID00001, EVENT_ID00007, errorCode, errorMsg);
    }

    public static void userInfoNineUploadOccupationSuccess() {
        DevOpsBiUtil.reportSuccess(EVENT_ID00001, EVENT_ID00007);
    }

    /**
     * Marks the address step; the upload outcome reports below share the next sub id.
     */
    public static void userInfoNineAddressStart() {
        DevOpsBiUtil.report(EVENT_ID00001, EVENT_ID00008);
    }

    public static void userInfoNineUploadAddressFailed(String errorCode, String errorMsg) {
        DevOpsBiUtil.reportFail(EVENT_ID00001, EVENT_ID00009, errorCode, errorMsg);
    }

    public static void userInfoNineUploadAddressSuccess() {
        DevOpsBiUtil.reportSuccess(EVENT_ID00001, EVENT_ID00009);
    }
}
