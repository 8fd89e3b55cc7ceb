/*
 * Marker view for the instalment screen; it adds nothing to IBaseView.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface BillInstalmentView extends IBaseView {
}
