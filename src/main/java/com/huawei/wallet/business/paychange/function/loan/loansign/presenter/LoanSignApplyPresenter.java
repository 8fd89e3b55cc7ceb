/*
 * Placeholder presenter for the loan signing screen; it implements the contract's presenter
 * interface and has no members.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.presenter;

import com.huawei.wallet.business.paychange.function.loan.loansign.contract.LoanSignApplyContract;

public class LoanSignApplyPresenter implements LoanSignApplyContract.Presenter {
}
