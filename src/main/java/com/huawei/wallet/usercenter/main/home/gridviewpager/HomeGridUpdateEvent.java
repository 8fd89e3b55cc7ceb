/*
 * Carries one flag that tells whether the home grid was updated; the flag is set on construction
 * and can be changed.
 */
package com.huawei.wallet.usercenter.main.home.gridviewpager;

public class HomeGridUpdateEvent {
    public boolean updated;

    public HomeGridUpdateEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean getUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
