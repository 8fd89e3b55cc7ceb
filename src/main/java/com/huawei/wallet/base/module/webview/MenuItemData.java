/*
 * Serializable holder for a menu entry's title and the listener that runs when it is clicked, with
 * plain getters and setters.
 */
package com.huawei.wallet.base.module.webview;

import android.view.MenuItem;

import java.io.Serializable;

public class MenuItemData implements Serializable {
    private static final long serialVersionUID = 6901811697115663794L;

    public String title;

    public MenuItemClick clickListener;

    public MenuItemData(String title, MenuItemClick clickListener) {
        this.title = title;
        this.clickListener = clickListener;
    }

    public MenuItemClick getClickListener() {
        return clickListener;
    }

    public String getTitle() {
        return title;
    }

    public void setClickListener(MenuItemClick clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Serializable menu item click listener.
     */
    public interface MenuItemClick extends MenuItem.OnMenuItemClickListener, Serializable {
        /**
         * MenuItemClick joins the menu click callback with Serializable, so the clickListener
         * field can be serialized along with its MenuItemData.
         */
        long serialVersionUID = 6901811697115663796L;
    }
}
