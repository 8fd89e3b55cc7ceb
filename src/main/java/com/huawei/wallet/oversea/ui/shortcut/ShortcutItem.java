/*
 * Describes one shortcut cell: its Type, title string resource, icon drawable resource and click
 * listener, as read by ShortcutAdapter and OverseaHomeShortcutView. The Type enum pairs each
 * shortcut kind with a short string flag returned by getIconFlag.
 */
package com.huawei.wallet.oversea.ui.shortcut;

import android.view.View;

public class ShortcutItem {
    public View.OnClickListener clickListener;
    public int iconRes;
    public int titleRes;
    public Type type;

    public enum Type {
        PAY("pay"),
        KEY("key"),
        SCAN("scan"),
        CARD_PACKAGE("cardPackage");

        /**
         * Holds the string given to each constant, for example "cardPackage" for CARD_PACKAGE.
         */
        private final String iconFlag;

        private Type(String iconFlag) {
            this.iconFlag = iconFlag;
        }

        public String getIconFlag() {
            return this.iconFlag;
        }
    }

    /**
     * The listener may be null, in which case a tap on the cell only reaches analytics.
     */
    public ShortcutItem(Type type, int titleRes, int iconRes, View.OnClickListener onClickListener) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.clickListener = onClickListener;
    }

    public ShortcutItem(Type type, int titleRes, int iconRes, int quantity, View.OnClickListener onClickListener) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.clickListener = onClickListener;
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public Type getType() {
        return this.type;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
