/*
 * Callbacks a traffic card manager view offers: an update with three flags and a refresh.
 */
package com.huawei.wallet.transportationcard.function.cardmanager;

import com.huawei.wallet.transportationcard.base.mvp.IBaseView;

public interface MyTrafficCardManagerView extends IBaseView {
    void updateView(Boolean firstFlag, Boolean secondFlag, Boolean thirdFlag);

    void refreshView();
}
