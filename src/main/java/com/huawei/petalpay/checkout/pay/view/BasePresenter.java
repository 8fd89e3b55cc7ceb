/*
 * Base presenter that stores the view passed to attachView and a cache key fixed at construction.
 */
package com.huawei.petalpay.checkout.pay.view;

public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    private static final String TAG = "BasePresenter";

    public V baseView;

    public String cacheKey;


    public BasePresenter(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void attachView(V baseView) {
        this.baseView = baseView;
    }

    @Override
    public void detachView() {
    }

    @Override
    public boolean isViewAttach() {
        // Passing null to attachView makes this return false.
        return baseView != null;
    }
}
