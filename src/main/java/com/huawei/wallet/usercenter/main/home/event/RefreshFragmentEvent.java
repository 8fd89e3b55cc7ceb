package com.huawei.wallet.usercenter.main.home.event;

/**
 * EventBus event for the main page: type 101 switches the bottom tab to index with tag, 102
 * refreshes the page.
 */
public class RefreshFragmentEvent {
    private final int type;
    private final int index;
    private final int tag;

    public RefreshFragmentEvent(int type) {
        this(type, 0, 0);
    }

    public RefreshFragmentEvent(int type, int index, int tag) {
        this.type = type;
        this.index = index;
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public int getTag() {
        return tag;
    }
}
