/*
 * Runs the bind-process checkers: the constructor fills the inherited list through
 * CheckManagerFactory, and CommonCheckManager drives the chain.
 */
package com.huawei.wallet.bankcard.checker;

import android.app.Activity;

import com.huawei.wallet.bankcard.checker.base.CommonCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;

public class BindProcessCheckManager extends CommonCheckManager {

    public BindProcessCheckManager(Activity activity, BindProcessCheckInfo info) {
        CheckManagerFactory.addCheckers(activity, info, checkers);
    }
}
