/*
 * Declares no members of its own; it only extends IBaseView as a view type.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface CardPrivilegeView extends IBaseView {
}
