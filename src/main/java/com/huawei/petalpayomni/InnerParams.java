package com.huawei.petalpayomni;

/**
 * State of one omni checkout, kept under its cache key from the service call to the pay result.
 */
public class InnerParams {
    public String packageName;

    public long startTime;

    public String hmfa;

    public String mercNo;

    public String mercOrderNo;

    public long orderAmount;

    public String currency;

    public String paymentTool;

    public boolean launchInterrupted;

    public boolean licenseChecked;
}
