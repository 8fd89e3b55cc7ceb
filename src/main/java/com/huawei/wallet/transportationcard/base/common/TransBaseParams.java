/*
 * Plain holder of the log tags and the issuer ID that a TransBaseOperator is built from.
 */
package com.huawei.wallet.transportationcard.base.common;

public class TransBaseParams {
    public String tag;

    public String subTag;

    public String issuerId;
}
