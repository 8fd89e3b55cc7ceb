/*
 * Pairs a bank id with its MainPageSupportInfo and a list of BankFlagInfo entries, each held as
 * given with plain accessors.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.huawei.wallet.business.paychange.function.convergence.constant.BankFlagInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class MultiMainPageSupportInfo {
    /**
     * Starts as an empty list so a fresh object returns a list, but setBankFlagInfos can replace
     * it with null.
     */
    private List<BankFlagInfo> bankFlagInfos = new ArrayList<>();

    private String bankId;

    /**
     * Unlike the fields in MultiBankAccountInfo, this one gets no default object, so its getter
     * can return null.
     */
    private MainPageSupportInfo mainPageSupportInfo;

    public List<BankFlagInfo> getBankFlagInfos() {
        return this.bankFlagInfos;
    }

    public String getBankId() {
        return this.bankId;
    }

    public MainPageSupportInfo getMainPageSupportInfo() {
        return this.mainPageSupportInfo;
    }

    public void setBankFlagInfos(List<BankFlagInfo> bankFlagInfos) {
        this.bankFlagInfos = bankFlagInfos;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setMainPageSupportInfo(MainPageSupportInfo mainPageSupportInfo) {
        this.mainPageSupportInfo = mainPageSupportInfo;
    }
}
