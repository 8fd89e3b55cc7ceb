/*
 * Callback contract for a channel switch: switching channel, picking a bound card, or cancelling.
 */
package com.huawei.wallet.business.paychange.function.trade.ui;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

public interface SwitchChannelInterface {
    void onSwitchChannel();

    void onBindCardSelected(BindCardInfo bindCardInfo);

    void onSwitchCancel();

}
