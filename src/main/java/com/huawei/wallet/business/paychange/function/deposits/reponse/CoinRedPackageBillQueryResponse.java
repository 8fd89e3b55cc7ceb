/*
 * Holds one page of red-package bill data on top of the shared PayChangeResponse fields. It keeps
 * income entries, expense entries typed as TradeInfo, and a next-begin index string.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.RedPackageIncome;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.TradeInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinRedPackageBillQueryResponse extends PayChangeResponse {
    /**
     * Kept as a String and never parsed here; getNextBeginIndex returns it unchanged, or null if
     * it was never set.
     */
    private String nextBeginIndex;

    /**
     * Income and expense entries are held in two separate lists with different element types. Each
     * list is stored and returned by reference, so a change made through a returned list is seen
     * by this object.
     */
    private List<RedPackageIncome> redPackageIncomeInfos;

    private List<TradeInfo> redPackageExpendInfos;

    public String getNextBeginIndex() {
        return this.nextBeginIndex;
    }

    public List<TradeInfo> getRedPackageExpendInfos() {
        return this.redPackageExpendInfos;
    }

    public List<RedPackageIncome> getRedPackageIncomeInfos() {
        return this.redPackageIncomeInfos;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    public void setRedPackageExpendInfos(List<TradeInfo> redPackageExpendInfos) {
        this.redPackageExpendInfos = redPackageExpendInfos;
    }

    public void setRedPackageIncomeInfos(List<RedPackageIncome> redPackageIncomeInfos) {
        this.redPackageIncomeInfos = redPackageIncomeInfos;
    }
}
