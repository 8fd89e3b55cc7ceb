// Stand-in for cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType (the partner's transit-card
// TSM SDK): the kind of a business order.
package cn.com.melrevik.tsm.business.enums;

public enum EnumBusinessOrderType {
    UNKNOW(0),
    ORDER_TYPE_ISSUE(1),
    ORDER_TYPE_RECHARGE(2);

    private final int id;

    EnumBusinessOrderType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumBusinessOrderType instance(int id) {
        for (EnumBusinessOrderType v : values()) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }
}
