// Stand-in for cn.com.melrevik.tsm.business.enums.EnumAppManageOperateType (the partner's
// transit-card TSM SDK): a card application management operation.
package cn.com.melrevik.tsm.business.enums;

public enum EnumAppManageOperateType {
    APP_LOCK(1),
    APP_UNLOCK(2);

    private final int id;

    EnumAppManageOperateType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
