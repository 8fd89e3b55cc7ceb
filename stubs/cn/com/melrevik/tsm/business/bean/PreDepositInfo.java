// Stand-in for cn.com.melrevik.tsm.business.bean.PreDepositInfo (the partner's transit-card TSM
// SDK): a pre-deposit total and balance.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;

public class PreDepositInfo {
    private int total;
    private int blance;

    /** The platform's layout of this record is not known here, so nothing is read from it. */
    public static PreDepositInfo fromTag(ITag tag) {
        return null;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getBlance() {
        return blance;
    }

    public void setBlance(int blance) {
        this.blance = blance;
    }
}
