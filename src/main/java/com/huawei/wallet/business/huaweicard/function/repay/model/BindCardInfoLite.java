/*
 * Holds one bound card's id, name, icon address and status as plain strings, with getters and
 * setters and no other logic.
 */
package com.huawei.wallet.business.huaweicard.function.repay.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindCardInfoLite {
    /**
     * All four fields start null and change only through their setters.
     */
    private String bindId;

    private String cardName;

    private String iconUrl;

    private String status;

    public String getBindId() {
        return bindId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
