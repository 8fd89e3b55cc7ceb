/*
 * Carries one boolean selection result, given to the constructor and readable through the public
 * field or the getter.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class SelectResultEvent {
    public boolean selectResult;

    public SelectResultEvent(boolean selectResult) {
        this.selectResult = selectResult;
    }

    public boolean getSelectResult() {
        return this.selectResult;
    }

    public void setSelectResult(boolean selectResult) {
        this.selectResult = selectResult;
    }
}
