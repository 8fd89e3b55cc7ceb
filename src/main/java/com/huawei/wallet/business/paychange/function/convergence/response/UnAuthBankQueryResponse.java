/*
 * Response of the pending-authentication bank query, carrying the list of banks awaiting
 * authentication and an isShow value; the accessors expose the coinBanks field under the name
 * coinBankBeans.
 */
package com.huawei.wallet.business.paychange.function.convergence.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 待认证银行查询response
 */
@KeepNotProguard
public class UnAuthBankQueryResponse extends PayChangeResponse {
    // 待认证的银行列表
    private List<CoinBankBean> coinBanks;

    /**
     * Kept as the string the response holds; nothing here parses or checks it.
     */
    private String isShow;

    public List<CoinBankBean> getCoinBankBeans() {
        return coinBanks;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setCoinBankBeans(List<CoinBankBean> coinbankBeans) {
        this.coinBanks = coinbankBeans;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
