/*
 * Extends BankDetailPresenterInterface without adding any fields or methods of its own.
 */
package com.huawei.wallet.business.paychange.function.account.manage.presenter.imp;

import com.huawei.wallet.business.paychange.function.account.manage.presenter.BankDetailPresenterInterface;

public class BankDetailPresenter extends BankDetailPresenterInterface {
}
