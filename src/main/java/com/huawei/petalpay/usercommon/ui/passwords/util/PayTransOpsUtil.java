/*
 * Reports password-flow events to DevOpsBiUtil, each as a fixed pair of ids: a flow id such as
 * Wallet_PetalPay_008 and an event id under it. The methods keep no state and need no call order,
 * so each call sends one report. A success or start and the matching failure for the same step
 * share one event id, and the DevOpsBiUtil method chosen tells the outcomes apart. Most failure
 * methods drop error code "-11": they log a warning under TAG and return without reporting. The
 * forget-query, unfreeze and re-apply failures report every code, and methods taking a log map
 * pass it on as given.
 */
package com.huawei.petalpay.usercommon.ui.passwords.util;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;

import java.util.LinkedHashMap;

public class PayTransOpsUtil {

    /**
     * Used only as the log tag for the skipped "-11" warnings.
     */
    private static final String TAG = "PayTransOpsUtil";

    /**
     * 支付密码设置初始页
     */
    public static void payPassWordSettingStart() {
        // Opens the 037 flow with a start event; the click methods below report under the same
        // flow id.
        DevOpsBiUtil.reportStart("Wallet_PetalPay_037", "Wallet_PetalPay_037001");
    }

    /**
     * 点击跳转至原支付密码设置页
     */
    public static void payPassWordSettingSelectOld() {
        DevOpsBiUtil.report("Wallet_PetalPay_037", "Wallet_PetalPay_037004");
    }

    /**
     * 点击弹窗跳转至验证原手机号页
     */
    public static void payPassWordSettingSelectForgetOld() {
        DevOpsBiUtil.report("Wallet_PetalPay_037", "Wallet_PetalPay_037008");
    }

    /**
     * 忘记支付密码：查询-开始
     */
    public static void payPassWordSettingSelectForgetQuerySuccess() {
        // Start event 037007 is paired with the failure below, which reuses the same event id.
        DevOpsBiUtil.reportStart("Wallet_PetalPay_037", "Wallet_PetalPay_037007");
    }

    /**
     * 忘记支付密码：查询-失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public static void payPassWordSettingSelectForgetQueryFailed(String errorCode, String errorMsg) {
        // No "-11" filter here, so every error code is reported.
        DevOpsBiUtil.reportFail("Wallet_PetalPay_037", "Wallet_PetalPay_037007", errorCode, errorMsg);
    }

    /**
     * 点击弹窗跳转至设置新支付密码
     */
    public static void payPassWordSettingSelectForgetNew() {
        DevOpsBiUtil.report("Wallet_PetalPay_037", "Wallet_PetalPay_037009");
    }

    /**
     * 点击弹窗取消按钮
     */
    public static void payPassWordSettingSelectForgetCancel() {
        // The forget dialog's cancel uses reportCancel, not report, under event 037006.
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_037", "Wallet_PetalPay_037006");
    }

    /**
     * 点击跳转至忘记支付密码页
     */
    public static void payPassWordSettingSelectForget() {
        DevOpsBiUtil.report("Wallet_PetalPay_037", "Wallet_PetalPay_037005");
    }

    /**
     * 取消设置按钮
     */
    public static void payPassWordSettingCancel() {
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_037", "Wallet_PetalPay_037002");
    }


    /**
     * 立即设置按钮
     */
    public static void payPassWordSettingGuideSet() {
        DevOpsBiUtil.report("Wallet_PetalPay_037", "Wallet_PetalPay_037003");
    }

    /**
     * 挂失解冻调取用户端接口调用成功
     */
    public static void reportStolenUnfreezeSuccess(String mLongTimeLock) {
        // Null or empty lock values are sent as "0": null gives "0", and "30" stays "30".
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_024", "Wallet_PetalPay_024009", TextUtils.isEmpty(mLongTimeLock) ? "0" : mLongTimeLock, true);
    }

    /**
     * 挂失解冻调取用户端接口调用失败
     */
    public static void reportStolenUnfreezeFailed(String errorCode, String errorMsg) {
        // Shares event 024009 with the success report above and reports every code.
        DevOpsBiUtil.reportFail("Wallet_PetalPay_024", "Wallet_PetalPay_024009", errorCode, errorMsg);
    }

    /**
     * 设置支付密码：首页
     *
     * @param isClickBack 是否退出
     */
    public static void reportSetTrans(boolean isClickBack) {
        // The flag picks the event: true sends cancel 008002, and false sends success 008001.
        if (isClickBack) {
            DevOpsBiUtil.reportCancel("Wallet_PetalPay_008", "Wallet_PetalPay_008002");
        } else {
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_008", "Wallet_PetalPay_008001");
        }
    }

    /**
     * 设置支付密码：二次确认页面
     *
     * @param isClickBack 是否退出
     */
    public static void reportSetConfirmTrans(boolean isClickBack) {
        // Same pattern as reportSetTrans, with the _02 suffix marking the confirm page.
        if (isClickBack) {
            DevOpsBiUtil.reportCancel("Wallet_PetalPay_008", "Wallet_PetalPay_008002_02");
        } else {
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_008", "Wallet_PetalPay_008001_02");
        }
    }

    /**
     * 设置支付密码：重新申请
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public static void reportSetTransReClick(String code, String msg) {
        // Re-apply failures skip the "-11" filter and report any code.
        DevOpsBiUtil.reportFail("Wallet_PetalPay_008", "Wallet_PetalPay_008003", code, msg);
    }

    /**
     * 设置支付密码：拉取公钥-成功
     */
    public static void reportSetTransPubKeySuccess() {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_008", "Wallet_PetalPay_008004");
    }

    /**
     * 设置支付密码：拉取公钥-失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public static void reportSetTransPubKeyFailed(String code, String msg) {
        // Code "-11" is only logged locally; any other code, null included, is reported as failure
        // 008004.
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportSetTransPubKeyFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_008", "Wallet_PetalPay_008004", code, msg);
    }

    /**
     * 设置支付密码：成功
     */
    public static void reportSetTransSuccess() {
        // Shares event 008005 with reportSetTransFailed; the extra true argument is passed on as
        // given.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_008", "Wallet_PetalPay_008005", true);
    }

    /**
     * 设置支付密码：失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public static void reportSetTransFailed(String code, String msg) {
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportSetTransFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_008", "Wallet_PetalPay_008005", code, msg);
    }

    /**
     * 设置支付密码Version2：成功
     */
    public static void reportSetV2TransSuccess() {
        // The second-version set flow uses its own event 008006, kept apart from 008005.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_008", "Wallet_PetalPay_008006", true);
    }

    /**
     * 设置支付密码Version2：失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public static void reportSetV2TransFailed(String code, String msg) {
        // Same "-11" filter as the first-version failure, reporting under 008006.
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportSetTransFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_008", "Wallet_PetalPay_008006", code, msg);
    }

    /**
     * 重置支付密码：设置-失败
     */
    public static void reportResetSetFailed(String code, String msg) {
        // Reset failures and reportResetSetSuccess share event 010007.
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportResetSetFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_010", "Wallet_PetalPay_010007", code, msg);
    }

    /**
     * 重置支付密码：设置-成功
     */
    public static void reportResetSetSuccess() {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_010", "Wallet_PetalPay_010007", true);
    }

    /**
     * 重置支付密码：首页
     *
     * @param isClickBack 是否退出
     */
    public static void reportResetTrans(boolean isClickBack) {
        // Unlike the set flow, the non-back case uses plain report rather than reportSuccess.
        if (isClickBack) {
            DevOpsBiUtil.reportCancel("Wallet_PetalPay_010", "Wallet_PetalPay_010002");
        } else {
            DevOpsBiUtil.report("Wallet_PetalPay_010", "Wallet_PetalPay_010001");
        }
    }

    /**
     * 重置支付密码：跳转到绑卡页面
     */
    public static void reportResetTransJumpBind() {
        DevOpsBiUtil.report("Wallet_PetalPay_010", "Wallet_PetalPay_010003");
    }

    /**
     * 重置支付密码：跳转到绑卡页面-点击取消
     */
    public static void reportResetBindCancel() {
        // Cancelling the bind-card jump reports 010008, separate from the jump event 010003.
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_010", "Wallet_PetalPay_010008");
    }

    /**
     * 重置支付密码：拉取公钥接口调用-成功
     */
    public static void reportResetTransPubKeySuccess() {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_010", "Wallet_PetalPay_010004");
    }

    /**
     * 重置支付密码：拉取公钥接口调用-失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public static void reportResetTransPubKeyFailed(String code, String msg) {
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportResetTransPubKeyFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_010", "Wallet_PetalPay_010004", code, msg);
    }

    /**
     * 重置支付密码：预重置接口调用-成功
     */
    public static void reportResetTransPreSuccess(LinkedHashMap<String, String> mLogMap) {
        // The log map goes to DevOpsBiUtil as received, alongside event 010005.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_010", "Wallet_PetalPay_010005", mLogMap);
    }

    /**
     * 重置支付密码：预重置接口调用-失败
     */
    public static void reportResetTransPreFailed(String code, String msg, LinkedHashMap<String, String> mLogMap) {
        // "-11" is dropped before the map is used, so the map is not reported for that code.
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportResetTransPreFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_010", "Wallet_PetalPay_010005", code, msg, mLogMap);
    }

    /**
     * 重置支付密码：重新申请
     */
    public static void reportResetReClick(String code, String msg) {
        // Reports every code under 010009, with no "-11" filter.
        DevOpsBiUtil.reportFail("Wallet_PetalPay_010", "Wallet_PetalPay_010009", code, msg);
    }

    /**
     * 重置支付密码：短信验证码输入-成功
     */
    public static void reportResetTransSmsSuccess(LinkedHashMap<String, String> mLogMap) {
        // One of two overloads for event 010006: this one carries a log map, and the one without a
        // map reports the bare event.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_010", "Wallet_PetalPay_010006", mLogMap);
    }

    /**
     * 重置支付密码：短信验证码输入-失败
     */
    public static void reportResetTransSmsFailed(String code, String msg, LinkedHashMap<String, String> mLogMap) {
        // Same "-11" filter as the map-free overload; the map is passed only when a report is
        // sent.
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportResetTransSmsFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_010", "Wallet_PetalPay_010006", code, msg, mLogMap);
    }

    /**
     * 重置支付密码：短信验证码输入-成功
     */
    public static void reportResetTransSmsSuccess() {
        // Overload without a log map for the same SMS event 010006.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_010", "Wallet_PetalPay_010006");
    }

    /**
     * 重置支付密码：短信验证码输入-失败
     */
    public static void reportResetTransSmsFailed(String code, String msg) {
        // Map-free failure overload; it drops "-11" just like the map version.
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportResetTransSmsFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_010", "Wallet_PetalPay_010006", code, msg);
    }

    /**
     * 重置支付密码：二次确认页面
     *
     * @param isClickBack 是否退出
     */
    public static void reportResetConfirmTrans(boolean isClickBack) {
        // Confirm page of the reset flow: true sends cancel 010002_02, and false sends 010001_02.
        if (isClickBack) {
            DevOpsBiUtil.reportCancel("Wallet_PetalPay_010", "Wallet_PetalPay_010002_02");
        } else {
            DevOpsBiUtil.report("Wallet_PetalPay_010", "Wallet_PetalPay_010001_02");
        }
    }

    /**
     * 修改支付密码：进入页面调取用户端接口-开始
     */
    public static void reportModifyTransStart() {
        // Start event for the modify flow; later steps report under Wallet_PetalPay_009.
        DevOpsBiUtil.reportStart("Wallet_PetalPay_009", "Wallet_PetalPay_009001");
    }

    /**
     * 修改支付密码：设置页面
     *
     * @param isClickBack 是否退出
     */
    public static void reportModifySetTrans(boolean isClickBack) {
        // true sends cancel 009002_01, and false sends 009001_01.
        if (isClickBack) {
            DevOpsBiUtil.reportCancel("Wallet_PetalPay_009", "Wallet_PetalPay_009002_01");
        } else {
            DevOpsBiUtil.report("Wallet_PetalPay_009", "Wallet_PetalPay_009001_01");
        }
    }

    /**
     * 修改支付密码：首页-二次确认挑战到设置页面-确定点击
     *
     * @param isClickBack 是否退出
     */
    public static void reportModifySetConfirmTrans(boolean isClickBack) {
        // Confirm step: true sends cancel 009002_02, and false sends 009001_02.
        if (isClickBack) {
            DevOpsBiUtil.reportCancel("Wallet_PetalPay_009", "Wallet_PetalPay_009002_02");
        } else {
            DevOpsBiUtil.report("Wallet_PetalPay_009", "Wallet_PetalPay_009001_02");
        }
    }

    /**
     * 修改支付密码：取消
     */
    public static void reportModifyTransCancel() {
        // Whole-flow cancel uses 009002, without the _01 or _02 page suffix.
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_009", "Wallet_PetalPay_009002");
    }

    /**
     * 修改支付密码：拉取公钥-成功
     */
    public static void reportModifyTransPubKeySuccess() {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_009", "Wallet_PetalPay_009003");
    }

    /**
     * 修改支付密码：拉取公钥-失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public static void reportModifyTransPubKeyFailed(String code, String msg) {
        // Code "-11" is logged and skipped; other codes are reported as failure 009003.
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportModifyTransPubKeyFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_009", "Wallet_PetalPay_009003", code, msg);
    }

    /**
     * 修改支付密码：校验-成功
     */
    public static void reportModifyTransVerifySuccess() {
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_009", "Wallet_PetalPay_009004");
    }

    /**
     * 修改支付密码：校验-失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public static void reportModifyTransVerifyFailed(String code, String msg) {
        // Verify failures share event 009004 with reportModifyTransVerifySuccess.
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportModifyTransVerifyFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_009", "Wallet_PetalPay_009004", code, msg);
    }

    /**
     * 修改支付密码：重新申请
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public static void reportModifySetReClick(String code, String msg) {
        // Re-apply in the modify flow reports every code under 009005.
        DevOpsBiUtil.reportFail("Wallet_PetalPay_009", "Wallet_PetalPay_009005", code, msg);
    }

    /**
     * 修改支付密码：进入设置新密码-成功
     */
    public static void reportModifySetSuccess() {
        // Shares event 009006 with reportModifySetFailed; the true argument is passed on as given.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_009", "Wallet_PetalPay_009006", true);
    }

    /**
     * 修改支付密码：进入设置新密码-失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public static void reportModifySetFailed(String code, String msg) {
        // Last "-11" filter: the code is only logged, and anything else is reported as failure
        // 009006.
        if (TextUtils.equals(code, "-11")) {
            LogPetalPay.warn(TAG, "reportModifySetFailed code is " + code, false);
            return;
        }
        DevOpsBiUtil.reportFail("Wallet_PetalPay_009", "Wallet_PetalPay_009006", code, msg);
    }
}
