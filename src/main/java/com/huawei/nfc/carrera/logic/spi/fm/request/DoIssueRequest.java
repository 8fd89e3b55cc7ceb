package com.huawei.nfc.carrera.logic.spi.fm.request;

/** An issue order to install and personalize on the secure element named by seid. */
public class DoIssueRequest {
    public byte[] orderData;
    public byte[] seid;
}
