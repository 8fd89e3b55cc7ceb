// Stand-in for cn.com.melrevik.tsm.business.bean.Activity (the partner's transit-card TSM SDK): a
// promotion activity.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;

public class Activity {
    private String name;
    private String code;
    private String start;
    private String end;
    private int total;
    private int remainder;
    private String definition;
    private int payChannel;
    private int payMin;

    /** The platform's layout of this record is not known here, so nothing is read from it. */
    public static Activity fromTag(ITag tag) {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getTotal() {
        return total;
    }

    public int getRemainder() {
        return remainder;
    }

    public String getDefinition() {
        return definition;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public int getPayMin() {
        return payMin;
    }
}
