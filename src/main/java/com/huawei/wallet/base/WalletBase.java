/*
 * Static factory that builds a new IMarketingImpl or IPassManagerImpl on each call. Callers get
 * them typed as the IMarketingManager and IPassManager interfaces.
 */
package com.huawei.wallet.base;

import com.huawei.wallet.base.common.marketing.server.IMarketingImpl;
import com.huawei.wallet.base.common.marketing.server.IMarketingManager;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;

public class WalletBase {
    public static IMarketingManager createMarketingManager() {
        return new IMarketingImpl();
    }

    public static IPassManager createPassManager() {
        return new IPassManagerImpl();
    }
}
