/*
 * Holds the resource ids and mapping rule name that describe how one pass view is built: a page
 * layout, the card view inside it, the layout that card content is mapped into, a title view, and
 * an activity name. Instances are plain mutable holders; PassStyleRepo creates them and PassStyle
 * keeps one for the detail page and one for the list.
 */
package com.huawei.wallet.base.passui.passstyle;

public class PassMappingConfig {
    private String activity;
    //页面布局id
    private int layoutId;
    //CardView区域的布局id
    private int cardViewId;
    //卡内容映射方式的布局id
    private int mappingViewId;
    //标题id
    private int titleId;
    //内容映射的规则名称
    private String mappingRuleName;

    /**
     * Sets four of the fields; activity and titleId stay null and 0 until their setters are
     * called.
     */
    public PassMappingConfig(int layoutId, int cardViewId, int mappingViewId, String mappingRuleName) {
        this.layoutId = layoutId;
        this.cardViewId = cardViewId;
        this.mappingRuleName = mappingRuleName;
        this.mappingViewId = mappingViewId;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getCardViewId() {
        return cardViewId;
    }

    public void setCardViewId(int cardViewId) {
        this.cardViewId = cardViewId;
    }

    public int getMappingViewId() {
        return mappingViewId;
    }

    public void setMappingViewId(int mappingViewId) {
        this.mappingViewId = mappingViewId;
    }

    public String getMappingRuleName() {
        return mappingRuleName;
    }

    public void setMappingRuleName(String mappingRuleName) {
        this.mappingRuleName = mappingRuleName;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }


}
