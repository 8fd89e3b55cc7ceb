// Stand-in for cn.com.melrevik.tsm.business.bean.Product (the partner's transit-card TSM SDK): a
// product on sale.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;

public class Product {

    /** The platform's layout of this record is not known here, so nothing is read from it. */
    public static Product fromTag(ITag tag) {
        return null;
    }
}
