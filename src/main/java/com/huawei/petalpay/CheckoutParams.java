/*
 * Plain holder of the checkout inputs: the merchant and order ids, the task and state, the result
 * listener and the handler.
 */
package com.huawei.petalpay;

import android.os.Handler;

public final class CheckoutParams {
    public String merchantId;

    public String orderId;

    public DisplayImageOptions payTask;

    public ImageHolder payState;

    public BitmapLoader.Callback2 resultListener;

    public Handler handler;
}
