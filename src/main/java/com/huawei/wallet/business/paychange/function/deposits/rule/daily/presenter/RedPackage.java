package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;

/**
 * 红包业务
 */
public interface RedPackage {
    /**
     * 红包view interface
     */
    interface RedpackageView extends MultiBaseViewInterface {

        /**
         * 异常错误
         */
        abstract void showRedPackageError();

        /**
         * 显示红包
         *
         * @param response 红包查询结果
         */
        abstract void showRedPackage(CoinRedPackageQueryResponse response);
    }
}
