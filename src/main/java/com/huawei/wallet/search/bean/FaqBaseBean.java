/*
 * Search result group that holds a list of FaqSearchBean items next to the inherited total count.
 */
package com.huawei.wallet.search.bean;

import java.util.List;

public class FaqBaseBean extends SearchBaseBean {
    public List<FaqSearchBean> faqList;

    public List<FaqSearchBean> getFaqList() {
        return faqList;
    }

    public void setFaqList(List<FaqSearchBean> faqList) {
        this.faqList = faqList;
    }
}
