// Stand-in for cn.com.melrevik.tsm.business.bean.ElectronicTakeUp (the partner's transit-card TSM
// SDK): an electronic voucher.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;

public class ElectronicTakeUp {

    /** The platform's layout of this record is not known here, so nothing is read from it. */
    public static ElectronicTakeUp fromTag(ITag tag) {
        return null;
    }
}
