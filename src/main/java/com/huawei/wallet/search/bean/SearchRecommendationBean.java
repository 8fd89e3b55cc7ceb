/*
 * Service card bean that carries one recommendation text, read and written through its getter and
 * setter.
 */
package com.huawei.wallet.search.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class SearchRecommendationBean extends BaseServiceCardBean {

    public String recommendText;

    public String getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }
}
