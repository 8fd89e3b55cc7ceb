/*
 * Sends coupon and red packet operations events to DevOpsBiUtil, each static method passing a
 * fixed group id and event id plus any result or error data. Coupon methods use the
 * "Wallet_PetalPay_042" group and red packet methods use the "Wallet_PetalPay_050" group. A
 * query's success and failure methods share one event id, so both outcomes of that query land on
 * the same event. The class holds no state of its own, and the presenters call it from pool
 * threads once a service response is in hand.
 */
package com.huawei.petalpay.userapp.function.redpacket.common;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

public class CouponAndAwardOpsBiUtil {

    /**
     * 红包上报成功
     */
    public static void reportAwardSuccess() {
        // Unlike the other success reports, this passes a bare true flag and no result code.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_050", "Wallet_PetalPay_050008",true);
    }

    /**
     * 卡券上报取消事件
     */
    public static void reportCouponCancel() {
        // Uses the same cancel call as reportCouponAbort, but with event 042002 instead of 042007,
        // so the two cancel cases can be told apart.
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_042", "Wallet_PetalPay_042002");
    }

    /**
     * 卡券上报开始事件
     */
    public static void reportCouponStart() {
        DevOpsBiUtil.reportStart("Wallet_PetalPay_042", "Wallet_PetalPay_042001");
    }

    /**
     * 卡券上报events
     */
    public static void reportCouponEvent() {
        // Plain event report with no outcome or code attached.
        DevOpsBiUtil.report("Wallet_PetalPay_042", "Wallet_PetalPay_042006");
    }

    /**
     * 卡券上报取消事件
     */
    public static void reportCouponAbort() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_042", "Wallet_PetalPay_042007");
    }

    /**
     * 红包上报成功
     *
     * @param successCode successCode
     */
    public static void reportAwardDetailSuccess(String successCode) {
        // Pairs with reportAwardDetailFailure on event 050006; if one id changes, change the other
        // to match.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_050", "Wallet_PetalPay_050006", successCode);
    }

    /**
     * 卡券信息查询上报成功
     *
     * @param resultCode resultCode
     */
    public static void reportCouponSuccessWithFlag(String resultCode) {
        // Shares event 042004 with reportCouponFailure and adds a trailing true flag that the list
        // and count success reports do not pass.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_042", "Wallet_PetalPay_042004",resultCode,true);
    }

    /**
     * 卡券数量查询上报成功
     *
     * @param resultCode resultCode
     */
    public static void reportCouponSuccessDefault(String resultCode) {
        // A null or empty code becomes "0" before reporting, so reportCouponSuccessDefault(null)
        // sends "0"; the other coupon success methods pass the code unchanged.
        resultCode = TextUtils.isEmpty(resultCode) ? "0" : resultCode;
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_042", "Wallet_PetalPay_042005", resultCode);
    }

    /**
     * 卡券列表查询上报成功
     *
     * @param successCode successCode
     */
    public static void reportCouponSuccessMessage(String successCode) {
        // Pairs with reportCouponFailureMessage on event 042003, which the coupon presenter uses
        // for the list query.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_042", "Wallet_PetalPay_042003",successCode);
    }

    /**
     * 红包领取上报成功
     *
     * @param successCode successCode
     */
    public static void reportAwardFeedbackSuccess(String successCode) {
        // Pairs with reportAwardFeedbackFailure on event 050005; the red packet presenter calls it
        // once an accept request returns "000000".
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_050", "Wallet_PetalPay_050005",successCode);
    }

    /**
     * 红包列表查询上报成功
     *
     * @param successCode successCode
     * @param type        type
     */
    public static void reportUncollectedRedPacketSuccess(String successCode, int type) {
        // The empty-code default is applied before the type check, the same default that
        // reportCouponSuccessDefault uses.
        successCode = TextUtils.isEmpty(successCode) ? "0" : successCode;
        String eventId;
        // 0 与 9 两种查询类型分别上报
        if (type == 0) {
            // Example: type 0 maps to event 050003 and type 9 to event 050004; the type is the red
            // packet status that fetchRedPackets queried with.
            eventId = "Wallet_PetalPay_050003";
        } else if (type == 9) {
            eventId = "Wallet_PetalPay_050004";
        } else {
            // Any other type, such as 3, only logs and returns, so no success is reported for it.
            LogPetalPay.info("CouponAndAwardOpsBiUtil", "reportQueryUncollectedRedPacketSuccess -> type is other");
            return;
        }
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_050", eventId, successCode);
    }
    /**
     * 卡券信息查询上报失败
     *
     * @param errorCode   errorCode
     * @param errorString errorString
     */
    public static void reportCouponFailure(String errorCode, String errorString) {
        // Called with empty strings when the info service returns null, and with the server code
        // and message when the code is not "000000".
        DevOpsBiUtil.reportFail("Wallet_PetalPay_042", "Wallet_PetalPay_042004",errorCode, errorString);
    }

    /**
     * 卡券列表查询上报失败
     *
     * @param errorCode   errorCode
     * @param errorString errorString
     */
    public static void reportCouponFailureMessage(String errorCode, String errorString) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_042", "Wallet_PetalPay_042003",errorCode, errorString);
    }

    /**
     * 卡券数量查询上报失败
     *
     * @param errorCode   errorCode
     * @param errorString errorString
     */
    public static void reportCouponFailureDefault(String errorCode, String errorString) {
        // Called by CouponSizeTask on a null service response, and by the presenter's count
        // callback for any code other than "000000".
        DevOpsBiUtil.reportFail("Wallet_PetalPay_042", "Wallet_PetalPay_042005", errorCode, errorString);
    }

    /**
     * 红包领取上报失败
     *
     * @param errorCode   errorCode
     * @param errorString errorString
     */
    public static void reportAwardFeedbackFailure(String errorCode, String errorString) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_050", "Wallet_PetalPay_050005",errorCode, errorString);
    }

    /**
     * 红包上报失败
     *
     * @param errorCode   errorCode
     * @param errorString errorString
     */
    public static void reportAwardDetailFailure(String errorCode, String errorString) {
        DevOpsBiUtil.reportFail("Wallet_PetalPay_050", "Wallet_PetalPay_050006",errorCode, errorString);
    }

    /**
     * 红包列表查询上报失败
     *
     * @param errorCode   errorCode
     * @param errorString errorString
     * @param type        type
     */
    public static void reportUncollectedRedPacketFailure(String errorCode, String errorString, int type) {
        // Uses the same type-to-event mapping as reportUncollectedRedPacketSuccess, but it has no
        // empty-code default, so the code is passed as given.
        if (type == 0) {
            DevOpsBiUtil.reportFail("Wallet_PetalPay_050", "Wallet_PetalPay_050003",errorCode, errorString);
        } else if (type == 9) {
            DevOpsBiUtil.reportFail("Wallet_PetalPay_050", "Wallet_PetalPay_050004",errorCode, errorString);
        } else {
            // Other types only log, and no failure is reported.
            LogPetalPay.info("CouponAndAwardOpsBiUtil", "reportQueryUncollectedRedPacketFailed -> type is other");
        }
    }

    /**
     * 红包上报事件
     */
    public static void reportAwardProgress() {
        // Plain red packet event with no outcome; together with 050010, 050011 and 050013 below,
        // it is a separate event id per method.
        DevOpsBiUtil.report("Wallet_PetalPay_050", "Wallet_PetalPay_050012");
    }

    /**
     * 红包上报失败
     */
    public static void reportAwardFailure() {
        // Failure with no code or message, on its own event 050016.
        DevOpsBiUtil.reportFail("Wallet_PetalPay_050", "Wallet_PetalPay_050016");
    }


    /**
     * 红包上报事件
     */
    public static void reportAwardClick() {
        DevOpsBiUtil.report("Wallet_PetalPay_050", "Wallet_PetalPay_050013");
    }


    /**
     * 红包上报事件
     */
    public static void reportAwardExposure() {
        DevOpsBiUtil.report("Wallet_PetalPay_050", "Wallet_PetalPay_050011");
    }


    /**
     * 红包上报事件
     */
    public static void reportAwardDisplay() {
        DevOpsBiUtil.report("Wallet_PetalPay_050", "Wallet_PetalPay_050010");
    }


    /**
     * 红包领取完成上报成功
     */
    public static void reportAwardCompleted() {
        // Success with no code; the red packet presenter calls it right after
        // reportAwardFeedbackSuccess once an accept succeeds.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_050", "Wallet_PetalPay_050007");
    }
}
