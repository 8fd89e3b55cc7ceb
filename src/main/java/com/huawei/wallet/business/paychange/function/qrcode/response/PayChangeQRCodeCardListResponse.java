/*
 * Response wrapping a list of PayChangeAppInfo card entries together with a separate count.
 */
package com.huawei.wallet.business.paychange.function.qrcode.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.qrcode.mode.PayChangeAppInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class PayChangeQRCodeCardListResponse extends PayChangeResponse {

    private List<PayChangeAppInfo> cards;

    /**
     * Stored apart from the list and never checked against cards.size(), so the two can differ;
     * cards may also be null.
     */
    private int count;

    public PayChangeQRCodeCardListResponse() {
    }

    public List<PayChangeAppInfo> getCards() {
        return cards;
    }

    public int getCount() {
        return count;
    }

    public void setCards(List<PayChangeAppInfo> cards) {
        this.cards = cards;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
