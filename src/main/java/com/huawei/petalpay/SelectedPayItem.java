package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;

/**
 * One payment entry as chosen by the user, with its keys and selection flag.
 */
public final class SelectedPayItem {

    public String payTypeKey;

    public String displayName;

    public String promotionKey;

    public PaymentType paymentType;

    public boolean selected;

    public String payChannel;

    public String iconUrl;
}
