/*
 * Holds an index and a hotline as unvalidated strings; either reads as null until set.
 */
package com.huawei.wallet.pass.membership.model;

public class SilverViewParams {
    private String index;
    private String hotLine;

    public String getHotLine() {
        return this.hotLine;
    }

    public void setHotLine(String hotLine) {
        this.hotLine = hotLine;
    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
