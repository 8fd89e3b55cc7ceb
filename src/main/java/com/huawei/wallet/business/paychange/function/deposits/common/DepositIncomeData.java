package com.huawei.wallet.business.paychange.function.deposits.common;

/**
 * Holds date, income and rate as strings with no parsing or validation. The fields are public, so
 * they can be written without the setters.
 */
public class DepositIncomeData {
    public String date;
    public String income;
    public String rate;

    /**
     * constructor
     */
    public DepositIncomeData() {
        super();
    }

    /**
     * getIncome
     *
     * @return income
     */
    public String getIncome() {
        return income;
    }

    /**
     * getRate
     *
     * @return rate
     */
    public String getRate() {
        return rate;
    }

    /**
     * getDate
     *
     * @return date
     */
    public String getDate() {
        return date;
    }

    /**
     * setIncome
     *
     * @param income income
     */
    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * setRate
     *
     * @param rate rate
     */
    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * setDate
     *
     * @param date date
     */
    public void setDate(String date) {
        this.date = date;
    }
}
