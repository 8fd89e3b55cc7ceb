/*
 * Declares nine abstract callbacks that a repayment view must implement. They cover repayment
 * settings, income and coin fund and account queries, plus one error callback that takes a code
 * and a message.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.view;

import com.huawei.wallet.business.huaweicard.function.financing.response.CoinAccountInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinFundInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayIncomeQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepaySetResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface FinancialRepayView extends IBaseView {
    /**
     * Set and switch results share FinancialRepaySetResponse, so the implementer can tell them
     * apart only by which method is called.
     */
    void showRepaySetResult(FinancialRepaySetResponse response);

    void showRepaySwitchResult(FinancialRepaySetResponse response);

    /**
     * Income and income-detail callbacks take the same response type and differ only in which
     * display path they trigger.
     */
    void showRepayIncome(FinancialRepayIncomeQueryResponse response);

    void showRepayIncomeDetail(FinancialRepayIncomeQueryResponse response);

    void showRepayErrorMessage(String errCode, String errMsg);

    void showCoinFundInfo(CoinFundInfoQueryResponse response);

    /**
     * Coin account and fund info each have a plain and a Result variant with identical signatures.
     */
    void showCoinAccountInfo(CoinAccountInfoQueryResponse response);

    void showCoinAccountInfoResult(CoinAccountInfoQueryResponse response);

    void showCoinFundInfoResult(CoinFundInfoQueryResponse response);
}
