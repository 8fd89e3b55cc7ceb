package com.huawei.pay.ui.widget;

/**
 * One tab of a SubTabNavigator: the id that tells tabs apart and the title it shows.
 */
public class SubTabColumn {
    private final String id;

    private final String title;

    public SubTabColumn(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
