/*
 * Declares two entry points, one for push messages and one for third-party invocations with string
 * parameters, each returning a boolean, plus the WalletProcessTraceBase calls it inherits.
 */
package com.huawei.wallet.base.bundle.insurance;

import android.content.Context;

import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.Map;

public interface IFinancialInsuranceService extends WalletProcessTraceBase {
    boolean dealWithPushMsg(String msgType, String msgContent);

    boolean dealWithThirdInvoke(Context context, String action, Map<String, String> params);
}
