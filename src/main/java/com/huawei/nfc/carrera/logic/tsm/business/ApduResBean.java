package com.huawei.nfc.carrera.logic.tsm.business;

/** The answer of the last APDU the secure element ran, handed back to the TSM. */
public class ApduResBean {
    private final int apduNo;
    private final String rapdu;
    private final String sw;

    public ApduResBean(int apduNo, String rapdu, String sw) {
        this.apduNo = apduNo;
        this.rapdu = rapdu;
        this.sw = sw;
    }
}
