/*
 * Extends SignInfo with a record type and a date string, kept in public fields that are also
 * reachable through getters and setters.
 */
package com.huawei.wallet.business.paychange.function.deposits.common;

import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;

public class DepositRecordData extends SignInfo {
    public String type;
    public String date;

    /**
     * constructor
     */
    public DepositRecordData() {
        // Runs SignInfo's no-argument constructor; type and date start as null.
        super();
    }

    /**
     * getType
     *
     * @return type
     */
    public String getType() {
        return type;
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
     * setType
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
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
