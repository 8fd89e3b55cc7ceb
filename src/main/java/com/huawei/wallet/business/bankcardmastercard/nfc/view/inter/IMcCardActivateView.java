/*
 * An empty view contract for card activation that declares nothing beyond what it inherits.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.inter;

import com.huawei.wallet.business.financialcommon.api.base.mvp.IBaseView;

public interface IMcCardActivateView extends IBaseView {
}
