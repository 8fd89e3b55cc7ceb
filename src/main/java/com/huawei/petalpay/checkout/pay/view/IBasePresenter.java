/*
 * Presenter contract for binding a view, releasing it, and checking whether one is bound.
 */
package com.huawei.petalpay.checkout.pay.view;

public interface IBasePresenter<V extends IBaseView> {
    /**
     * 绑定 View
     */
    void attachView(V baseView);

    /**
     * 释放 View
     */
    void detachView();

    /**
     * 获取View是否存在状态
     */
    boolean isViewAttach();
}
