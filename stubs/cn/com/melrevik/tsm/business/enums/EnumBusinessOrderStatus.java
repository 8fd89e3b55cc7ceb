// Stand-in for cn.com.melrevik.tsm.business.enums.EnumBusinessOrderStatus (the partner's
// transit-card TSM SDK): the state of a business order.
package cn.com.melrevik.tsm.business.enums;

public enum EnumBusinessOrderStatus {
    UNKNOWN(0),
    UNSETTLED(1),
    SETTLED(2);

    private final int id;

    EnumBusinessOrderStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumBusinessOrderStatus getBusinessOrderStatus4ID(byte id) {
        for (EnumBusinessOrderStatus v : values()) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }
}
