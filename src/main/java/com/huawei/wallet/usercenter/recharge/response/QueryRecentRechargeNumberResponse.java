/*
 * Returns a list of recent recharge numbers together with a flag for whether frequent contacts
 * exist, both set and read through plain accessors.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.usercenter.recharge.model.RechargeNumberBean;

import java.util.List;

public class QueryRecentRechargeNumberResponse extends CardServerBaseResponse {

    private List<RechargeNumberBean> recentRechargeNumber;

    /**
     * A primitive boolean, so it reads false until setFrequentContactExists is called, the same as
     * an explicit false.
     */
    private boolean frequentContactExists;

    public List<RechargeNumberBean> getRecentRechargeNumber() {
        return recentRechargeNumber;
    }

    public boolean isFrequentContactExists() {
        return frequentContactExists;
    }

    public void setFrequentContactExists(boolean frequentContactExists) {
        this.frequentContactExists = frequentContactExists;
    }

    public void setRecentRechargeNumber(List<RechargeNumberBean> recentRechargeNumber) {
        this.recentRechargeNumber = recentRechargeNumber;
    }
}
