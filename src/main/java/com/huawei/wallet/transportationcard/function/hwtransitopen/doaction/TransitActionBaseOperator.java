/*
 * Base for transit open-API actions. execute runs checkPrerequisites and calls the subclass's
 * runAction only when that check returns an empty or null string. Otherwise the check's JSON error
 * is returned as is. The resultCode field and TIMEOUT_MS support subclasses that wait for an
 * asynchronous callback.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.openapi.impl.hwTransitOpen.TransitOpenBase;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.util.Map;

/**
 * Core transit action operator.
 */
public abstract class TransitActionBaseOperator extends TransitOpenBase {
    public final Context context;

    public final Handler handler;

    public int resultCode;

    public final static int TIMEOUT_MS = 12000;

    public TransitActionBaseOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 入口方法.
     */
    public String execute(String action, Map<String, String> params) {
        String checkResultStr = checkPrerequisites(action, params);
        if (!TextUtils.isEmpty(checkResultStr)) {
            // 直接返回
            return checkResultStr;
        }
        // 执行动作
        return runAction(action, params);
    }

    /**
     * 校验业务条件.
     */
    public String checkPrerequisites(String action, Map<String, String> params) {
        // Returns 10011 unless the license is accepted with a non-empty stored agreement country,
        // or AcceptAgreementOperator reports the agreement accepted.
        if (!(LicenseCommonUtil.isAcceptAgreement() &&
            !TextUtils.isEmpty(UserCenterPreferences.getInstance(context).getString(
                "is_accept_agreement_country", ""))) &&
            !AcceptAgreementOperator.getInstance(context).isAgreementAccepted()) {
            return buildResultJson(10011).toString();
        }
        // 校验账户信息
        int checkResult = checkAccountInfo(context);
        if (checkResult != 0) {
            return buildResultJson(checkResult).toString();
        }
        // Null means all checks passed; execute tests it with TextUtils.isEmpty.
        return null;
    }

    /**
     * 业务逻辑.
     */
    public abstract String runAction(String action, Map<String, String> params);
}
