/*
 * Holder for the nested unlock view contract, which is told either a failure text or that
 * unlocking succeeded.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface CardUnlock {

    public interface CardUnlockView extends IBaseView {
        public void showUnlockFailed(String str);

        public void showUnlockSuccess();
    }
}
