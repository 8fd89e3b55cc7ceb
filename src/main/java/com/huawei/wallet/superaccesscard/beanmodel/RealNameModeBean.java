/*
 * Holds six independent boolean flags, one per real-name mode, each with a plain getter and setter
 * that do no checks. The no-argument constructor leaves every flag false, and the six-argument
 * constructor sets them all in one call.
 */
package com.huawei.wallet.superaccesscard.beanmodel;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameModeBean {
    private boolean bindbank;
    private boolean eid;
    private boolean face;
    private boolean input;
    private boolean manual;
    private boolean ocr;

    public RealNameModeBean() {
    }

    /**
     * Parameters come in the order eid, manual, bindbank, ocr, input, face, which is not the field
     * order, so callers passing them by position must follow this signature.
     */
    public RealNameModeBean(boolean eid, boolean manual, boolean bindbank, boolean ocr, boolean input, boolean face) {
        this.eid = eid;
        this.manual = manual;
        this.bindbank = bindbank;
        this.ocr = ocr;
        this.input = input;
        this.face = face;
    }

    public boolean isBindbank() {
        return this.bindbank;
    }

    public boolean isEid() {
        return this.eid;
    }

    public boolean isFace() {
        return this.face;
    }

    public boolean isInput() {
        return this.input;
    }

    public boolean isManual() {
        return this.manual;
    }

    public boolean isOcr() {
        return this.ocr;
    }

    public void setBindbank(boolean bindbank) {
        this.bindbank = bindbank;
    }

    public void setEid(boolean eid) {
        this.eid = eid;
    }

    public void setFace(boolean face) {
        this.face = face;
    }

    public void setInput(boolean input) {
        this.input = input;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setOcr(boolean ocr) {
        this.ocr = ocr;
    }
}
