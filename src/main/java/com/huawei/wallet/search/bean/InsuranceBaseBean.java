/*
 * Search result group that holds a list of InsuranceSearchBean items next to the inherited total
 * count.
 */
package com.huawei.wallet.search.bean;

import java.util.List;

public class InsuranceBaseBean extends SearchBaseBean {

    public List<InsuranceSearchBean> insuranceList;

    public List<InsuranceSearchBean> getInsuranceList() {
        return insuranceList;
    }

    public void setInsuranceList(List<InsuranceSearchBean> insuranceList) {
        this.insuranceList = insuranceList;
    }
}
