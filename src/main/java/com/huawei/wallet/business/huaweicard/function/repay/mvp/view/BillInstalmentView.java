/*
 * Marker view type that adds no methods beyond IBaseView.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface BillInstalmentView extends IBaseView {
}
