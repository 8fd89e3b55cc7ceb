/*
 * Adds no members to BaseWalletActivity; InsuranceMvpBaseActivity builds on it.
 */
package com.huawei.wallet.business.insurance.base;

import com.huawei.wallet.ui.BaseWalletActivity;

public class InsuranceBaseActivity extends BaseWalletActivity {
}
