package com.welrotec.mfs.mwsdk.payment.engine;

/** The card network that ran a transaction. */
public enum CardScheme {
    MASTERCARD, VISA, BANCOMAT
}
