// Stand-in for cn.com.melrevik.tsm.business.enums.EnumUserPlatformType (the partner's transit-card
// TSM SDK): the platform a user account belongs to.
package cn.com.melrevik.tsm.business.enums;

public enum EnumUserPlatformType {
    DEFAULT(0);

    private final int id;

    EnumUserPlatformType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
