// Stand-in for cn.com.melrevik.tsm.business.enums.EnumIssueProcess (the partner's transit-card TSM
// SDK): the steps reported while a card is issued.
package cn.com.melrevik.tsm.business.enums;

public enum EnumIssueProcess {
    START(0),
    FINISH(100);

    private final int id;

    EnumIssueProcess(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
