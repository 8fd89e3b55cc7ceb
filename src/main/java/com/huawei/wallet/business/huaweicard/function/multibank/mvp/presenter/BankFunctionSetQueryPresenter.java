/*
 * Presenter contract that adds a function-set query by function id to the inherited attach and
 * detach methods.
 */
package com.huawei.wallet.business.huaweicard.function.multibank.mvp.presenter;

import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

/**
 * 一体化多行业务功能集
 */
public interface BankFunctionSetQueryPresenter extends IBasePresenter {

    void queryFunctionSet(final String functionId);
}
