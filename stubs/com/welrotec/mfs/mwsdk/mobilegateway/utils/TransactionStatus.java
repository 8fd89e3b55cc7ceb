// Stand-in for com.welrotec.mfs.mwsdk.mobilegateway.utils.TransactionStatus (the partner's mobile
// payment SDK): the state of a card transaction.
package com.welrotec.mfs.mwsdk.mobilegateway.utils;

public enum TransactionStatus {
    AUTHORIZED,
    DECLINED,
    CLEARED,
    REVERSED,
    REFUNDED
}
