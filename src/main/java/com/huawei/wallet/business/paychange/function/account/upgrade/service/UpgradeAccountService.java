/*
 * Contract for the account-upgrade call: one request in and one response out, plus the
 * trace-prefix hooks inherited from WalletProcessTraceBase.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.account.upgrade.request.UpgradeAccountRequest;
import com.huawei.wallet.business.paychange.function.account.upgrade.response.UpgradeAccountResponse;

public interface UpgradeAccountService extends WalletProcessTraceBase {
    UpgradeAccountResponse upgradeAccount(UpgradeAccountRequest request);
}
