/*
 * Declares a view contract with one callback fired when the card view is clicked.
 */
package com.huawei.wallet.business.huaweicard.function.card.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface CardViewClick {

    interface CardView extends IBaseView {
        /**
         * 查看华为卡视图被点击
         */
        void cardViewClick();
    }

}
