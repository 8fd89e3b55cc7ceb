/*
 * Base for the search result groups; it holds only their total count, which is 0 until set.
 */
package com.huawei.wallet.search.bean;

public class SearchBaseBean {

    public int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
