// Stand-in for cn.com.melrevik.tsm.business.enums.EnumOrderStatus (the partner's transit-card TSM
// SDK): the state of an order.
package cn.com.melrevik.tsm.business.enums;

public enum EnumOrderStatus {
    unknown(0),
    unsettled(1),
    hasPaid(2),
    failure(3),
    dubious(4);

    private final int id;

    EnumOrderStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumOrderStatus getOrderStatus4ID(int id) {
        for (EnumOrderStatus v : values()) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }
}
