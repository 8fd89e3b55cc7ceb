// Stand-in for cn.com.melrevik.tsm.business.enums.EnumCardIoType (the partner's transit-card TSM
// SDK): whether an order goes onto or off the card.
package cn.com.melrevik.tsm.business.enums;

public enum EnumCardIoType {
    CARD_IO_UNKNOW(0),
    CARD_IO_TYPE_IN(1),
    CARD_IO_TYPE_OUT(2);

    private final int id;

    EnumCardIoType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumCardIoType getCardIoType(int id) {
        for (EnumCardIoType v : values()) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }
}
