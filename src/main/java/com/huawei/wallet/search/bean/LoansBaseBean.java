/*
 * Search result group that holds a list of LoansSearchBean items next to the inherited total
 * count.
 */
package com.huawei.wallet.search.bean;

import java.util.List;

public class LoansBaseBean extends SearchBaseBean {

    public List<LoansSearchBean> loansList;

    public List<LoansSearchBean> getLoansList() {
        return loansList;
    }

    public void setLoansList(List<LoansSearchBean> loansList) {
        this.loansList = loansList;
    }
}
