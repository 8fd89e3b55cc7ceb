// Stand-in for cn.com.melrevik.tsm.business.enums.EnumResultsSortType (the partner's transit-card
// TSM SDK): the order of query results.
package cn.com.melrevik.tsm.business.enums;

public enum EnumResultsSortType {
    ASC(0),
    DESC(1);

    private final int id;

    EnumResultsSortType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
