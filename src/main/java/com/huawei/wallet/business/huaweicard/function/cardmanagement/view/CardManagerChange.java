/*
 * Holder for the nested view contract of a card change, which reports either a failure text or
 * plain success.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface CardManagerChange {

    public interface CardManagerChangeView extends IBaseView {
        public void showChangeFailed(String str);

        public void showChangeSuccess();
    }
}
