/*
 * Plain holder for tab settings extended by ButtonConfig: an intent action, text colors, the
 * icon-to-title margin and an icon tint, each with a getter and setter.
 */
package com.huawei.wallet.customview.buttonnavigationbar;

import androidx.annotation.ColorInt;

public class ButtonConfigBase
{
    /**
     * Intent action started when the tab is clicked without a listener; null or empty starts
     * nothing.
     */
    public String action;
    public int tabId;
    @ColorInt
    public int normalTextColor;
    /**
     * 0 means unset; TabParser then copies the normal text color into it.
     */
    @ColorInt
    public int selectTextColor;
    /**
     * Pixels; when positive it becomes the title's left and top margin.
     */
    public int margin;
    /**
     * 0 means no tint, so the icon is drawn untinted.
     */
    @ColorInt
    public int tintColor;

    public ButtonConfigBase()
    {
    }

    /**
     * @return action
     */
    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    /**
     * @return tab id
     */
    public int getTabId()
    {
        return tabId;
    }

    public void setTabId(int tabId)
    {
        this.tabId = tabId;
    }

    /**
     * @return normal text color
     */
    public int getNormalTextColor()
    {
        return this.normalTextColor;
    }

    public void setNormalTextColor(int normalTextColor)
    {
        this.normalTextColor = normalTextColor;
    }

    /**
     * @return select text color
     */
    public int getSelectTextColor()
    {
        return this.selectTextColor;
    }

    public void setSelectTextColor(int selectTextColor)
    {
        this.selectTextColor = selectTextColor;
    }

    /**
     * @return icon与text之间的间隔
     */
    public int getMargin()
    {
        return this.margin;
    }

    public void setMargin(int margin)
    {
        this.margin = margin;
    }

    /**
     * @return tint color
     */
    public int getTintColor()
    {
        return this.tintColor;
    }

    public void setTintColor(int tintColor)
    {
        this.tintColor = tintColor;
    }
}
