package com.huawei.wallet.customview.mainpageview.bean;

/**
 * Plain holder with no validation. The ids default to 0 and text to null until set.
 */
public class TopTitleBean {
    public int titleResId;

    public String text;

    public int iconResId;

    /**
     * 获取标题资源Id
     *
     * @return 标题资源Id
     */
    public int getTitleResId() {
        return this.titleResId;
    }

    /**
     * 获取中间依赖文本
     *
     * @return this.text
     */
    public String getText() {
        return this.text;
    }

    /**
     * 获取图标脚标
     * 主要标题旁边的图标
     *
     * @return 图标脚标资源ID
     */
    public int getIconResId() {
        return this.iconResId;
    }

    /**
     * 设置标题资源Id
     *
     * @param titleResId 标题资源Id
     */
    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * 设置中间依赖文本
     *
     * @param text 中间依赖文本
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 设置图标脚标
     *
     * @param iconResId 图标脚标资源ID
     */
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
