package com.huawei.petalpay;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

/**
 * The pay action listener.
 *
 */
public interface PayActionListener {
    /**
     * On cancel.
     */
    void onCancel();

    /**
     * On pay now.
     *
     * @param payTypeKey the pay type key
     */
    void onPayNow(@NonNull PaymentType payTypeKey);

    /**
     * On select different pay type.
     *
     * @param payTypeKey the pay type key
     */
    void onSelectPayType(@NonNull PaymentType payTypeKey);

    /**
     * Pay dialog has draw.
     *
     * @param height the height
     */
    void onOrderDetailDraw(int height);

}
