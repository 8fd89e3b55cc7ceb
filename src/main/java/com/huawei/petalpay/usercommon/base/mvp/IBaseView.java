package com.huawei.petalpay.usercommon.base.mvp;

import android.content.Context;

/**
 * View base interface of MVP
 *
 */
public interface IBaseView {
    /**
     * getContext
     *
     * @return context
     */
    Context getContext();

    /**
     * Return transactionId
     *
     * @return transactionId
     */
    default String getBusinessTransactionId() {
        // An empty default makes BasePresenter.setBusinessTransactionId leave the request's id
        // unchanged.
        return "";
    }
}
