/*
 * Carries the parameters of a lite card bind call: a title, a request code, an eid name and a card
 * type. Each field has a plain getter and setter, with no checks.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindCardLiteParames extends AbsInnerCoinSvcParams {
    private String title;

    private int requestCode;

    /**
     * eidName and cardType are public, so they can be set directly as well as through their
     * setters.
     */
    public String eidName;

    public String cardType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getEidName() {
        return eidName;
    }

    public void setEidName(String eidName) {
        this.eidName = eidName;
    }

    public String getTitle() {
        return title;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
