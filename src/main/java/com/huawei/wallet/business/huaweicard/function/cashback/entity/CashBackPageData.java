/*
 * Holds one bank's cashback page state. Gson fills it by field name from stored or server JSON,
 * and the presenter fills it through the setters. The getters for the three amount fields
 * withdrawAmt, totalCashbackData and cashbackAmtData turn a missing value into 0. The next- and
 * current-to-clear values stay nullable, so callers can tell an absent value from zero. The
 * withdraw-type array is copied on the way in and on the way out, so callers never share the
 * stored array.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CashBackPageData {
    /**
     * Copied in setWithdrawTypes and in getWithdrawTypes. A null value here reads back as an empty
     * array.
     */
    private String[] withdrawTypes;

    /**
     * Boxed, so a key missing from the JSON stays null here. getWithdrawAmt, like the getters for
     * totalCashbackData and cashbackAmtData, reports that null as 0.
     */
    private Long withdrawAmt;

    private Long totalCashbackData;

    private String newRuleTips;

    /**
     * 现金回馈账单查询返回的tradeinfo
     */
    private List<CashBackTradeInfo> tradeInfoList;

    /**
     * The presenter matches this against its selected bank id, and appends it to the preference
     * key when it stores this object.
     */
    private String bankId;

    private String naturalMonth;

    private String clearDate;

    /**
     * May be null, and getNextToClearDate returns it unchanged. The same holds for the two
     * to-clear amounts below, unlike the amount getters that default to 0.
     */
    @SerializedName("nextToClearDate")
    private String nextToClearDate;

    @SerializedName("nextToClearAmt")
    private Long nextToClearAmt;

    @SerializedName("currToClearAmt")
    private Long currToClearAmt;

    /**
     * Gson reads and writes this under the key isSpecifiedDate, while the accessors are
     * isSpecifiedDate() and setSpecifiedDate().
     */
    private boolean isSpecifiedDate;

    private String specifiedDateTips;

    private Long cashbackAmtData;

    /**
     * The setter stores the caller's list object and the getter returns that same object; it may
     * be null when the JSON lacks it.
     */
    private List<CashBackStatInfo> cashBackStatInfos;

    private int totalTimes;

    private int periodWithdrawal;

    private int periodCashBack;

    private List<CashBackWithDrawInfo> withDrawInfos;

    private int remainTimes;


    public String[] getWithdrawTypes() {
        // Returns a copy, so callers cannot alter the stored array. An unset field yields a new
        // empty array rather than null.
        return withdrawTypes != null ? withdrawTypes.clone() : new String[]{};
    }

    public String getBankId() {
        return bankId;
    }

    public String getNaturalMonth() {
        return naturalMonth;
    }

    public String getClearDate() {
        return clearDate;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public Long getWithdrawAmt() {
        // In the conditional, the int literal 0 and the Long are unboxed to long and the result is
        // boxed back. A null field therefore returns Long 0, never null.
        return withdrawAmt == null ? 0 : withdrawAmt;
    }

    public Long getTotalCashbackData() {
        return totalCashbackData == null ? 0 : totalCashbackData;
    }

    public boolean isSpecifiedDate() {
        return isSpecifiedDate;
    }

    public Long getCashbackAmtData() {
        return cashbackAmtData == null ? 0 : cashbackAmtData;
    }

    public List<CashBackStatInfo> getCashBackStatInfos() {
        return cashBackStatInfos;
    }

    public List<CashBackTradeInfo> getTradeInfoList() {
        return tradeInfoList;
    }

    public String getSpecifiedDateTips() {
        return specifiedDateTips;
    }

    public String getNewRuleTips() {
        return newRuleTips;
    }

    public int getPeriodCashBack() {
        return periodCashBack;
    }

    @Nullable
    public String getNextToClearDate() {
        return nextToClearDate;
    }

    @Nullable
    public Long getNextToClearAmt() {
        return nextToClearAmt;
    }

    @Nullable
    public Long getCurrToClearAmt() {
        return currToClearAmt;
    }

    public List<CashBackWithDrawInfo> getWithDrawInfos() {
        return withDrawInfos;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setNaturalMonth(String naturalMonth) {
        this.naturalMonth = naturalMonth;
    }

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public void setWithdrawAmt(Long withdrawAmt) {
        this.withdrawAmt = withdrawAmt;
    }

    public int getPeriodWithdrawal() {
        return periodWithdrawal;
    }

    public void setTotalCashbackData(Long totalCashbackData) {
        this.totalCashbackData = totalCashbackData;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public void setWithdrawTypes(String[] types) {
        // Keeps its own copy of the caller's array. Null clears the field, which getWithdrawTypes
        // then reports as an empty array.
        withdrawTypes = types != null ? types.clone() : null;
    }

    public void setSpecifiedDate(boolean specifiedDate) {
        isSpecifiedDate = specifiedDate;
    }

    public void setCashbackAmtData(Long cashbackAmtData) {
        this.cashbackAmtData = cashbackAmtData;
    }

    public void setCashBackStatInfos(List<CashBackStatInfo> cashBackStatInfos) {
        this.cashBackStatInfos = cashBackStatInfos;
    }

    public void setTradeInfoList(List<CashBackTradeInfo> tradeInfoList) {
        this.tradeInfoList = tradeInfoList;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setSpecifiedDateTips(String specifiedDateTips) {
        this.specifiedDateTips = specifiedDateTips;
    }

    public void setNewRuleTips(String newRuleTips) {
        this.newRuleTips = newRuleTips;
    }

    public void setWithDrawInfos(List<CashBackWithDrawInfo> withDrawInfos) {
        this.withDrawInfos = withDrawInfos;
    }

    public void setPeriodCashBack(int periodCashBack) {
        this.periodCashBack = periodCashBack;
    }

    public void setPeriodWithdrawal(int periodWithdrawal) {
        this.periodWithdrawal = periodWithdrawal;
    }

    /**
     * 设置下一个账期日期
     *
     * @param nextToClearDate 下个账期
     */
    public void setNextToClearDate(@Nullable String nextToClearDate) {
        this.nextToClearDate = nextToClearDate;
    }

    /**
     * 设置下个账单清算金额
     *
     * @param nextToClearAmt 金额
     */
    public void setNextToClearAmt(@Nullable Long nextToClearAmt) {
        this.nextToClearAmt = nextToClearAmt;
    }

    /**
     * 设置 currToClearAmt
     *
     * @param currToClearAmt 金额
     */
    public void setCurrToClearAmt(@Nullable Long currToClearAmt) {
        this.currToClearAmt = currToClearAmt;
    }
}
