// Stand-in for cn.com.melrevik.tsm.business.enums.EnumAppActivationStatus (the partner's
// transit-card TSM SDK): whether a card application is activated.
package cn.com.melrevik.tsm.business.enums;

public enum EnumAppActivationStatus {
    NOT_ACTIVATED(0),
    ACTIVATED(1);

    private final int id;

    EnumAppActivationStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumAppActivationStatus getActivationStatus4ID(byte id) {
        for (EnumAppActivationStatus v : values()) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }
}
