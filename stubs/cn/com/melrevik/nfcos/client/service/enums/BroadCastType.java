// Stand-in for cn.com.melrevik.nfcos.client.service.enums.BroadCastType (the partner's transit-card
// TSM SDK): the kinds of broadcast the client sends.
package cn.com.melrevik.nfcos.client.service.enums;

public enum BroadCastType {
    ISSUER_PROCESS(1);

    private final int id;

    BroadCastType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
