// Stand-in for cn.com.melrevik.tsm.business.bean.PromotionMessage (the partner's transit-card TSM
// SDK): a promotion message.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;

public class PromotionMessage {
    private String title;
    private String description;
    private String code;

    /** The platform's layout of this record is not known here, so nothing is read from it. */
    public static PromotionMessage fromTag(ITag tag) {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }
}
