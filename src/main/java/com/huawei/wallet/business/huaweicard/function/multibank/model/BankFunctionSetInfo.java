/*
 * Holds one bank's entry in a function-set query response: the bank id and its list of
 * function-set ids, which callers join with commas and store per bank.
 */
package com.huawei.wallet.business.huaweicard.function.multibank.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 一卡多行对不同行获取的业务标识集合
 */
@KeepNotProguard
public class BankFunctionSetInfo {

    /**
     * 行号ID
     */
    private String bankId;

    /**
     * 功能集合ID
     */
    private List<String> functionSet;

    public String getBankId() {
        return bankId;
    }

    public List<String> getFunctionSet() {
        return functionSet;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setFunctionSet(List<String> functionSet) {
        this.functionSet = functionSet;
    }
}
