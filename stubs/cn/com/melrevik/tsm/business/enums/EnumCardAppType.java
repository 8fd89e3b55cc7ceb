// Stand-in for cn.com.melrevik.tsm.business.enums.EnumCardAppType (the partner's transit-card TSM
// SDK): the card application (transit card) types.
package cn.com.melrevik.tsm.business.enums;

public enum EnumCardAppType {
    CARD_APP_TYPE_SH(1),
    CARD_APP_TYPE_LNT(2);

    private final int id;

    EnumCardAppType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumCardAppType instance(int id) {
        for (EnumCardAppType v : values()) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }
}
