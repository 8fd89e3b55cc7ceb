// Stand-in for cn.com.melrevik.tsm.business.bean.InvoiceToken (the partner's transit-card TSM SDK):
// an invoice token.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;

public class InvoiceToken {

    /** The platform's layout of this record is not known here, so nothing is read from it. */
    public static InvoiceToken fromTag(ITag tag) {
        return null;
    }
}
