/*
 * Holds one category: brief, name, type, an int index and a list of PromotionItem objects, plus
 * the four common fields inherited from AdCommonParams.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class Category extends AdCommonParams {
    private String brief;

    /**
     * An int here, whereas PromotionItem keeps its index as a long; nothing in this class sorts by
     * it.
     */
    private int index;

    private String name;

    /**
     * The list is stored and returned as given, so it may be null, and a caller that changes the
     * returned list changes this object's list.
     */
    private List<PromotionItem> promotionItem;

    private String type;

    public String getBrief() {
        return this.brief;
    }

    public int getIndex() {
        return this.index;
    }

    public String getName() {
        return this.name;
    }

    public List<PromotionItem> getPromotionItem() {
        return this.promotionItem;
    }

    public String getType() {
        return this.type;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromotionItem(List<PromotionItem> promotionItem) {
        this.promotionItem = promotionItem;
    }

    public void setType(String type) {
        this.type = type;
    }
}
