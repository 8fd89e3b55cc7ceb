/*
 * Adds a keyword string to the total count inherited from SearchBaseBean.
 */
package com.huawei.wallet.search.bean;

public class AssociationBean extends SearchBaseBean {
    /**
     * 搜索关键字
     */
    public String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
