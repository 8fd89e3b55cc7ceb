// Stand-in for com.welrotec.mfs.mwsdk.mobilegateway.utils.TransactionType (the partner's mobile
// payment SDK): the kind of a card transaction.
package com.welrotec.mfs.mwsdk.mobilegateway.utils;

public enum TransactionType {
    PURCHASE,
    REFUND,
    WITHDRAWAL
}
