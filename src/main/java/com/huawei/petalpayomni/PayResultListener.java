package com.huawei.petalpayomni;

import com.huawei.petalpayomni.checkout.request.querysignorder.resp.QueryOrderSignRstResponse;

/**
 * The result page, as its presenter sees it.
 */
public interface PayResultListener {
    /** Returns the signed result to the checkout and closes the page. */
    void notifySignResult(QueryOrderSignRstResponse resultObj);

    void showLoading(int tipResId);

    void dismissLoading();
}
