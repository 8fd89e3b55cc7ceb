/*
 * Holds which real-name authentication modes should be offered, plus a flag for showing the guide.
 * RealNameUtil.buildRealNameIntent reads it: each mode flag that is true becomes a "1" entry in
 * the addAuthTypeList extra, and a true showGuide adds isShowGuide=1 to the hwid URI.
 */
package com.huawei.wallet.util.realname;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * hms get real name mode bean
 */

@KeepNotProguard
public class RealNameModeBean {

    /**
     * eid mode
     */
    private boolean eid;

    /**
     * manual mode
     */
    private boolean manual;

    /**
     * bind bank card mode
     */
    private boolean bindbank;

    /**
     * scan id card
     */
    private boolean ocr;

    /**
     * enter id card mode
     */
    private boolean input;

    /**
     * face auth mode
     */
    private boolean face;

    /**
     * whether to show the real-name guide
     */
    private boolean showGuide;

    /**
     * showGuide is not a constructor argument, so it stays false until setShowGuide(true) is
     * called. For example, new RealNameModeBean(true, false, false, false, false, false) offers
     * only EID and opens the URI without the guide query.
     */
    public RealNameModeBean(boolean eid, boolean manual, boolean bindbank, boolean ocr,
        boolean input, boolean face) {
        this.eid = eid;
        this.manual = manual;
        this.bindbank = bindbank;
        this.ocr = ocr;
        this.input = input;
        this.face = face;
    }

    public boolean isEid() {
        return eid;
    }

    public boolean isManual() {
        return manual;
    }

    public boolean isBindbank() {
        return bindbank;
    }

    public boolean isOcr() {
        return ocr;
    }

    public boolean isInput() {
        return input;
    }

    public boolean isFace() {
        return face;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setEid(boolean eid) {
        this.eid = eid;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setBindbank(boolean bindbank) {
        this.bindbank = bindbank;
    }

    public void setOcr(boolean ocr) {
        this.ocr = ocr;
    }

    public void setInput(boolean input) {
        this.input = input;
    }

    public void setFace(boolean face) {
        this.face = face;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
