/*
 * Keeps the default home scan icon's resource name as a string constant.
 */
package com.huawei.wallet.business.paychange.base.common;

public final class PayChangeResourceConstant {
    public static final class HiWallet {
        public static final String ICON_HOME_DEFAULT_SCAN = "ic_home_default_scan";
    }
}
