/*
 * Deprecated click-report subclass whose check asks the shared helper whether calls under the
 * DoubleClickCheck key fall within CLICK_TIME_INTERVAL (500).
 */
package com.huawei.wallet.view;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;

@Deprecated
public class DoubleClickCheck extends OnClickReport {
    public static final long CLICK_TIME_INTERVAL = 500;

    public boolean isDoubleClick() {
        return WalletDoubleClickUtil.isDoubleClickInInterval("DoubleClickCheck", CLICK_TIME_INTERVAL);
    }
}
