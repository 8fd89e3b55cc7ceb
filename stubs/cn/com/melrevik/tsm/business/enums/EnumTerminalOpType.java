// Stand-in for cn.com.melrevik.tsm.business.enums.EnumTerminalOpType (the partner's transit-card
// TSM SDK): the terminal's operating system.
package cn.com.melrevik.tsm.business.enums;

public enum EnumTerminalOpType {
    ANDROID(1);

    private final int id;

    EnumTerminalOpType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
