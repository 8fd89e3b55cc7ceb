package com.huawei.petalpay.checkout.pay.view;

/**
 * A view related to startActivityForResult, which registers IActivityResultListener instances
 * for receiving the result of activity.
 */
public interface IActivityResultView {

    /**
     * Add request and IActivityResultListener relation, if in Fragment calls startActivityForResult,
     * need to register listener for receiving activity result.
     *
     * @param requestCode Code of startActivityForResult
     * @param listener Listener for receiving activity result
     */
    void addRequestResultListener(int requestCode, IActivityResultListener listener);

    /**
     * Remove request and IActivityResultListener relation.
     *
     * @param requestCode Code of startActivityForResult
     */
    void removeRequestResultListener(int requestCode);
}
