package com.huawei.wallet.accesscard.logic.model;

/**
 * Plain holder; the fields stay null until a caller assigns them.
 */
public class QueryAccessStatusInfo {
    public String statusCode;
    public String statusText;
    public String createTime;
    public String countryCode;
}
