/*
 * Holds the data for one home-screen shortcut: its type, title and icon resource ids, an optional
 * remote image, a badge, an extra integer and the click listener. The constructors set the core
 * fields; imageUrl, dynamicIcon and badge are filled only through setters. ShortcutAdapter reads
 * the title, icon, URL, dynamic flag and type when binding a cell. WalletHomeTopElderView calls
 * the listener on click and rewrites iconRes by type.
 */
package com.huawei.wallet.customview.shortcut;

import android.view.View;

import com.huawei.wallet.customview.servicecard.BadgeItem;

/**
 * 快捷方式数据项封装类
 */
public class ShortcutItem {
    /**
     * Ignored by ShortcutAdapter unless dynamicIcon is true and this string is non-empty.
     */
    public String imageUrl;
    /**
     * Stays 0 when the four-argument constructor is used.
     */
    public int extraValue;
    public Type type;
    public int titleRes;
    /**
     * Also serves as the placeholder, error and fallback image when a remote image is loaded.
     */
    public int iconRes;
    public BadgeItem badge;
    public View.OnClickListener clickListener;
    public boolean dynamicIcon;

    /**
     * 构造基本快捷方式项
     *
     * @param type 快捷方式类型
     * @param titleRes 标题资源ID
     * @param iconRes 图标资源ID
     * @param listener 点击监听器
     */
    public ShortcutItem(Type type,
            int titleRes,
            int iconRes,
            View.OnClickListener listener) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.clickListener = listener;
    }

    /**
     * 构造带额外值的快捷方式项
     *
     * @param type 快捷方式类型
     * @param titleRes 标题资源ID
     * @param iconRes 图标资源ID
     * @param extraValue 额外值
     * @param listener 点击监听器
     */
    public ShortcutItem(Type type,
            int titleRes,
            int iconRes,
            int extraValue,
            View.OnClickListener listener) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.extraValue = extraValue;
        this.clickListener = listener;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public BadgeItem getBadge() {
        return badge;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Type getType() {
        return type;
    }

    public boolean isDynamicIcon() {
        return dynamicIcon;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }

    public void setBadge(BadgeItem badge) {
        this.badge = badge;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setDynamicIcon(boolean dynamicIcon) {
        this.dynamicIcon = dynamicIcon;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public enum Type {
        BANK_CARD("bankCard"),
        TRAFFIC_CARD("trafficCard"),
        SMART_CARD("smartCard"),
        CARD_PACKAGE("cardPackage");

        /**
         * Passed to GifShowOnceADayListener when a dynamic icon is loaded; each type supplies a
         * distinct flag.
         */
        private final String iconFlag;

        Type(String iconFlag) {
            this.iconFlag = iconFlag;
        }

        public String getIconFlag() {
            return iconFlag;
        }
    }
}
