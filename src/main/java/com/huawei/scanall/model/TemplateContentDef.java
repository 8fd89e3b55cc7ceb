/*
 * Holds template content: a list of Items, extend info, an ability display, pagination and a data
 * source list, all public with getters and setters.
 */
package com.huawei.scanall.model;

import java.util.List;

/**
 * TemplateContentDef
 *
 */
public class TemplateContentDef {
    /**
     * InquiryResultIntent.noResult() looks only at the first entry, and null or an empty list
     * means no result.
     */
    public List<Items> items;
    public ExtendInfoObjDef extendInfo;
    public AbilityCardDisplay ability;
    /**
     * Separate from the pagination each Items entry carries; nothing here keeps the two in step.
     */
    public Pagination pagination;

    public List<DataSourceDef> dataSource;

    public AbilityCardDisplay getAbility() {
        return ability;
    }

    public List<DataSourceDef> getDataSource() {
        return dataSource;
    }

    public ExtendInfoObjDef getExtendInfo() {
        return extendInfo;
    }

    public List<Items> getItems() {
        return items;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setAbility(AbilityCardDisplay ability) {
        this.ability = ability;
    }

    public void setDataSource(List<DataSourceDef> dataSource) {
        this.dataSource = dataSource;
    }

    public void setExtendInfo(ExtendInfoObjDef extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
