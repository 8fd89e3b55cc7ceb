/*
 * Holds one dictionary entry (category, id, language, parent id, status, display value and
 * translated value) and lets it act as a cascader option. The cascader shows displayValue as its
 * text and reports transValue as the chosen value. Its children are whatever setCascaderChildren
 * last stored, and they stay null until then. Nothing here links entries through parentId.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 字典表信息DicInfo
 *
 */
@KeepNotProguard
public class DicInfo implements ICascaderOption {
    /**
     * 启用
     */
    public static final String STATUS_ENABLE = "0";

    /**
     * 禁用
     */
    public static final String STATUS_DIS_ENABLE = "1";

    private String category;

    private String dicId;

    private String displayValue;

    private String language;

    private String parentId;

    /**
     * Status is a String, so checks against STATUS_ENABLE or STATUS_DIS_ENABLE need equals rather
     * than ==.
     */
    private String status;

    private String transValue;

    /**
     * The wildcard type lets a list of any ICascaderOption subtype be stored as it is.
     */
    private List<? extends ICascaderOption> children;

    @Override
    public List<? extends ICascaderOption> getCascaderChildren() {
        return children;
    }

    @Override
    public CharSequence getCascaderText() {
        return displayValue;
    }

    @Override
    public String getCascaderValue() {
        return transValue;
    }

    public String getCategory() {
        return category;
    }

    public String getDicId() {
        return dicId;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getLanguage() {
        return language;
    }

    public String getParentId() {
        return parentId;
    }

    public String getStatus() {
        return status;
    }

    public String getTransValue() {
        return transValue;
    }

    @Override
    public void setCascaderChildren(List<? extends ICascaderOption> cascaderChildren) {
        this.children = cascaderChildren;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransValue(String transValue) {
        this.transValue = transValue;
    }
}
