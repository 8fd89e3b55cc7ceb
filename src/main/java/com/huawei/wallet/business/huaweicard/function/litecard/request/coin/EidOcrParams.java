/*
 * Bundles a card number, two StrKey strings, a real-name flag and an int request code in a mutable
 * bean. Setters store input unchanged and nothing is validated.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request.coin;

import com.huawei.wallet.business.huaweicard.base.request.AbsInnerCoinSvcParams;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class EidOcrParams extends AbsInnerCoinSvcParams {
    private String cardNum;
    /**
     * getRealName and setRealName read and write this field, and the getter uses the get prefix
     * rather than is.
     */
    private boolean isRealName;
    private String mobileStrKey;
    private String nameStrKey;
    /**
     * Defaults to 0 when never set, and any int is accepted, including negative values.
     */
    private int requestCode;

    public String getCardNum() {
        return this.cardNum;
    }

    public String getMobileStrKey() {
        return this.mobileStrKey;
    }

    public String getNameStrKey() {
        return this.nameStrKey;
    }

    public boolean getRealName() {
        return this.isRealName;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setMobileStrKey(String mobileStrKey) {
        this.mobileStrKey = mobileStrKey;
    }

    public void setNameStrKey(String nameStrKey) {
        this.nameStrKey = nameStrKey;
    }

    public void setRealName(boolean realName) {
        this.isRealName = realName;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
