/*
 * Fund contract: the process-trace prefix methods plus one call that handles a third-party action
 * and its string parameters.
 */
package com.huawei.wallet.base.bundle.fund;

import android.app.Activity;

import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.Map;

public interface FundManagerApi extends WalletProcessTraceBase {
    String FUND_PREFIX = "financial_fund";

    boolean dealWithThirdInvoke(Activity activity, String action, Map<String, String> params);
}
