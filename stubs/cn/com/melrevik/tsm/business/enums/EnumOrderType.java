// Stand-in for cn.com.melrevik.tsm.business.enums.EnumOrderType (the partner's transit-card TSM
// SDK): the kind of an order.
package cn.com.melrevik.tsm.business.enums;

public enum EnumOrderType {
    MAIN(1),
    BUSINESS(2),
    PAY(3);

    private final int id;

    EnumOrderType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
