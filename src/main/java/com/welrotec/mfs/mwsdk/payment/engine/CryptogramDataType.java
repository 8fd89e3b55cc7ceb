package com.welrotec.mfs.mwsdk.payment.engine;

/** The kind of cryptogram that a remote payment returns. */
public enum CryptogramDataType {
    UCAF, DE55, TAVV, CDF, CCDF
}
