/*
 * Plain holder for one transaction-record tab: its name, position and selected flag, each with a
 * getter and setter and no checks.
 */
package com.huawei.nfc.carrera.ui.carddetail.model;

/**
 * 交易记录标签类
 */
public class TabItem {
    private String tabName;

    private int tabPosition;

    private boolean selected;

    public TabItem(String tabName, int tabPosition, boolean selected) {
        this.tabName = tabName;
        this.tabPosition = tabPosition;
        this.selected = selected;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * The selected flag is read with isSetSelected and written with setSetSelected.
     */
    public boolean isSetSelected() {
        return selected;
    }

    public void setSetSelected(boolean selected) {
        this.selected = selected;
    }
}
