/*
 * Declares no members, so any class may implement it freely.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.inter;

public interface IPresenterSmallFreePwdQuery {
}
