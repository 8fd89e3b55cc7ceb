/*
 * Adds reading and writing of one string detail value to CtidAddDetailInterface.
 */
package com.huawei.wallet.eidcard.ui;

import com.huawei.wallet.idcard.ui.CtidAddDetailInterface;

public interface EIDAddDetailInterface extends CtidAddDetailInterface {
    String getDetailValue();

    void setDetailValue(String str);
}
