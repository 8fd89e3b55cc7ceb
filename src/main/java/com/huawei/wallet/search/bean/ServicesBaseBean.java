/*
 * Search result group that holds a list of ServicesSearchBean items next to the inherited total
 * count.
 */
package com.huawei.wallet.search.bean;

import java.util.List;

public class ServicesBaseBean extends SearchBaseBean {
    public List<ServicesSearchBean> servicesList;

    public List<ServicesSearchBean> getServicesList() {
        return servicesList;
    }

    public void setServicesList(List<ServicesSearchBean> servicesList) {
        this.servicesList = servicesList;
    }
}
