/*
 * Marker view type that declares no callbacks beyond whatever IBaseView declares.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface InstalmentManageView extends IBaseView {
}
