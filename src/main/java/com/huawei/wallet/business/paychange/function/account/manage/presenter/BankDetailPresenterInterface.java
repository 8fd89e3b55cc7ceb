/*
 * Empty base class that BankDetailPresenter extends; it declares no members.
 */
package com.huawei.wallet.business.paychange.function.account.manage.presenter;

public class BankDetailPresenterInterface {
}
