// Stand-in for cn.com.melrevik.tsm.business.enums.EnumCardAppStatus (the partner's transit-card TSM
// SDK): the issue state of a card application.
package cn.com.melrevik.tsm.business.enums;

public enum EnumCardAppStatus {
    NOT_ISSUED(0),
    ISSUED(1);

    private final int id;

    EnumCardAppStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
