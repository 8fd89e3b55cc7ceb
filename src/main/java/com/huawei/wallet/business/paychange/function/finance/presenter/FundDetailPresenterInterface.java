/*
 * Empty class with no fields or methods, so it carries no behaviour.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

public class FundDetailPresenterInterface {
}
