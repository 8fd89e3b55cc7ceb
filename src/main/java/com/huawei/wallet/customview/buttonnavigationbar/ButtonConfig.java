/*
 * Holds one tab's settings as parsed by TabParser: an id, icons, icon alpha, a title string
 * resource and a text size, on top of the colors, margin, tint and action from ButtonConfigBase;
 * ButtonContainer reads it to build and restyle the tab.
 */
package com.huawei.wallet.customview.buttonnavigationbar;

import androidx.annotation.DrawableRes;

class ButtonConfig extends ButtonConfigBase
{
    /**
     * Becomes the container view's id, which ButtonBarLayout uses to match clicks and id-based
     * calls to a tab.
     */
    public int          id;

    @DrawableRes
    public int          normalIcon;

    @DrawableRes
    public int          selectIcon;

    /**
     * Alpha of the icon when not selected; the selected style always uses 1.
     */
    public float        normalIconAlpha = 1f;

    public int          textRes;

    /**
     * Pixel size; 0, the default, keeps the layout's own title size.
     */
    public float        textSize;

    public ButtonConfig()
    {
    }

    /**
     * 获取ID
     * @return id
     */
    public int getId()
    {
        return this.id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * @return normalIcon
     */
    public int getNormalIcon()
    {
        return this.normalIcon;
    }

    public void setNormalIcon(int normalIconRes)
    {
        this.normalIcon = normalIconRes;
    }

    /**
     * @return normal icon alpha
     */
    public float getNormalIconAlpha()
    {
        return this.normalIconAlpha;
    }

    public void setNormalIconAlpha(float alpha)
    {
        this.normalIconAlpha = alpha;
    }

    /**
     * @return select icon
     */
    public int getSelectIcon()
    {
        return this.selectIcon;
    }

    public void setSelectIcon(int selectResId)
    {
        this.selectIcon = selectResId;
    }

    /**
     * @return text
     */
    public int getTextRes()
    {
        return this.textRes;
    }

    public void setTextRes(int textResId)
    {
        this.textRes = textResId;
    }

    /**
     * @return text size
     */
    public float getTextSize()
    {
        return this.textSize;
    }

    public void setTextSize(float size)
    {
        this.textSize = size;
    }
}
