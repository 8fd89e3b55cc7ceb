package com.huawei.oto.ui.widget;

/**
 * One tab of a SubTabNavigator: its title, which also identifies it.
 */
public class SubTabColumn {
    public final String id;
    public final String name;

    public SubTabColumn(String name) {
        this.id = name;
        this.name = name;
    }
}
