/*
 * Represents one benefit category: index, type, name, brief and its list of PromotionItem entries,
 * plus the ad fields inherited from AdCommonParams. It only stores values; nothing here sorts
 * categories by index or checks the list.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 各个权益栏目（分类）的信息内容
 */
@KeepNotProguard
public class Category extends AdCommonParams {

    // 分类index
    private int index;

    // 分类type
    private String type;

    // 分类名
    private String name;

    // 分类类型介绍
    private String brief;

    // 条目
    private List<PromotionItem> promotionItem;

    public String getBrief() {
        return brief;
    }

    /**
     * An int, so a category whose index was never set reads as 0.
     */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list reference itself, not a copy, and gives null if it was never set.
     */
    public List<PromotionItem> getPromotionItem() {
        return promotionItem;
    }

    public String getType() {
        return type;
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
