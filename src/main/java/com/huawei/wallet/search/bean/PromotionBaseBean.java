/*
 * Search result group that holds a list of PromotionSearchBean items next to the inherited total
 * count.
 */
package com.huawei.wallet.search.bean;

import java.util.List;

public class PromotionBaseBean extends SearchBaseBean {
    public List<PromotionSearchBean> promotionList;

    public List<PromotionSearchBean> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<PromotionSearchBean> promotionList) {
        this.promotionList = promotionList;
    }
}
