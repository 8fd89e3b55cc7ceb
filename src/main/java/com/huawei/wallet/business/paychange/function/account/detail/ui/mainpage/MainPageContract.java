package com.huawei.wallet.business.paychange.function.account.detail.ui.mainpage;

import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.mvp.base.IBasePresenter;
import com.huawei.wallet.business.paychange.mvp.base.IBaseView;

/**
 * 主页契约类对象
 *
 */
public interface MainPageContract {

    /**
     * 主页View
     */
    interface IMainView extends IBaseView {

        /**
         * Handler message codes for deposit, fund and loan results, one code per account type so
         * each result can be told apart.
         */
        int HANDLER_MSG_DEPOSIT = 601;

        int HANDLER_MSG_FUND = 602;

        int HANDLER_MSG_LOAN = 603;

        /**
         * Key string for the detail page's first-entry flag; a value stored under it is found only
         * while this string stays the same.
         */
        String PAYCHANGE_DETAIL_FIRST_ENTER = "paychangeDetailFirstEnter";

        /**
         * 显示主页
         *
         * @param response 主页数据
         */
        void showMainPage(QueryMainDataResponse response);

        /**
         * 显示存款信息
         *
         * @param response 存款数据
         */
        void showDeposit(DepositAccountQueryResponse response);

        /**
         * 显示基金信息
         *
         * @param response 基金数据
         */
        void showFinance(QueryFinanceAccountResponse response);

        /**
         * 显示贷款信息
         *
         * @param response 贷款数据
         */
        void showLoanView(CoinLoanAccountQueryResponse response);

        /**
         * 功能模块是否打开新页面
         *
         * @param isWalletOperation 是否打开新页面
         */
        void enableFunctions(boolean isWalletOperation);

        /**
         * 设置Banner
         *
         * @param resultCode     错误码
         * @param isWarranty     是否保证
         * @param suitableAmount 适合金额
         * @param risk           风险
         */
        void setBanner(int resultCode, boolean isWarranty, int suitableAmount, int risk);

        /**
         * 查询权益结束 (和查询各种状态结束)
         *
         * @param isSuccess 是否成功
         */
        void queryBenefitEnd(boolean isSuccess);
    }

    /**
     * 主页操作
     */
    interface Presenter extends IBasePresenter<IMainView> {
        /**
         * 查询主页
         */
        int QUERY_TYPE_MAIN_PAGE = 0;

        /**
         * 查询存款
         */
        int QUERY_TYPE_DEPOSIT = 1;

        /**
         * 查询基金
         */
        int QUERY_TYPE_FUND = 2;

        /**
         * 查询贷款
         */
        int QUERY_TYPE_LOAN = 3;

        /**
         * 查询状态
         */
        int QUERY_TYPE_STATUS = 4;

        /**
         * 查询权益(优惠规则)
         */
        int QUERY_TYPE_BENEFIT = 5;

        /**
         * 查询主页数据
         *
         * @param type 查询类型
         */
        void queryOperation(int type);
    }
}
