/*
 * Holds the ID number and card type copied from an OCR result; easyScanIdCardNoHelper accepts only
 * type 1.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.dalravex;

public class PetalPayEXIDCardResult {
    private String idNo;

    private int type;

    public String getIdNo() {
        return idNo;
    }

    public int getType() {
        return type;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
