/*
 * Holds counts of upward and downward scrolls as a plain mutable pair.
 */
package com.huawei.wallet.base.bi.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ScrollTimeBean {
    private int downScrollTimes;
    private int upScrollTimes;

    /**
     * Arguments come up first, then down, the reverse of the order the fields are declared.
     */
    public ScrollTimeBean(int upScrollTimes, int downScrollTimes) {
        this.upScrollTimes = upScrollTimes;
        this.downScrollTimes = downScrollTimes;
    }

    public int getDownScrollTimes() {
        return this.downScrollTimes;
    }

    public int getUpScrollTimes() {
        return this.upScrollTimes;
    }

    public void setDownScrollTimes(int downScrollTimes) {
        this.downScrollTimes = downScrollTimes;
    }

    public void setUpScrollTimes(int upScrollTimes) {
        this.upScrollTimes = upScrollTimes;
    }
}
