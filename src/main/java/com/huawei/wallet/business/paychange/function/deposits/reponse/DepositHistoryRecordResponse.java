/*
 * Carries one deposit history result on top of PayChangeResponse. It holds income details by date,
 * expected income entries and their sums, a sign status with a list of SignInfo, a total income
 * string, and a next-begin index string. Each getter returns its setter's value unchanged.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositIncomeDetail;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ExpectedIncomeInfos;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ExpectedIncomeSum;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class DepositHistoryRecordResponse extends PayChangeResponse {
    /**
     * Returned unchanged by getNextBeginIndex; no paging logic lives in this class.
     */
    private String nextBeginIndex;

    /**
     * Total income as unparsed text; it is not summed from depositIncomeDetail or any other list
     * here.
     */
    private String totolIncome;

    /**
     * signStatus is a single string while signInfos is a list, and nothing here keeps the two
     * consistent.
     */
    private String signStatus;

    private List<SignInfo> signInfos;

    /**
     * Each DepositIncomeDetail pairs one income string with its date.
     */
    private List<DepositIncomeDetail> depositIncomeDetail;

    /**
     * ExpectedIncomeInfos and ExpectedIncomeSum entries are kept in separate lists. Like every
     * list here, each is stored and returned by reference and is null until set.
     */
    private List<ExpectedIncomeInfos> expectedIncomeInfos;

    private List<ExpectedIncomeSum> expectedIncomeSumList;

    public List<DepositIncomeDetail> getDepositIncomeDetail() {
        return this.depositIncomeDetail;
    }

    public List<ExpectedIncomeInfos> getExpectedIncomeInfos() {
        return this.expectedIncomeInfos;
    }

    public List<ExpectedIncomeSum> getExpectedIncomeSumList() {
        return this.expectedIncomeSumList;
    }

    public String getNextBeginIndex() {
        return this.nextBeginIndex;
    }

    public List<SignInfo> getSignInfos() {
        return this.signInfos;
    }

    public String getSignStatus() {
        return this.signStatus;
    }

    public String getTotolIncome() {
        return this.totolIncome;
    }

    public void setDepositIncomeDetail(List<DepositIncomeDetail> depositIncomeDetail) {
        this.depositIncomeDetail = depositIncomeDetail;
    }

    public void setExpectedIncomeInfos(List<ExpectedIncomeInfos> expectedIncomeInfos) {
        this.expectedIncomeInfos = expectedIncomeInfos;
    }

    public void setExpectedIncomeSumList(List<ExpectedIncomeSum> expectedIncomeSumList) {
        this.expectedIncomeSumList = expectedIncomeSumList;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    public void setSignInfos(List<SignInfo> signInfos) {
        this.signInfos = signInfos;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public void setTotolIncome(String totolIncome) {
        this.totolIncome = totolIncome;
    }
}
