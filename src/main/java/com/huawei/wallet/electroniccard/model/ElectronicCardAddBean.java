/*
 * Holds mutable flags for one electronic-card addition: which pieces (card, eID, OCR, pass,
 * certificate, face) are present, plus which document types are supported. It also holds an
 * optional EidPassBean. Every flag starts false until a setter changes it.
 */
package com.huawei.wallet.electroniccard.model;

import com.huawei.wallet.eidcard.model.EidPassBean;

public class ElectronicCardAddBean {
    public boolean cardAdded;
    /**
     * Stays null until setEidPassBean is called, so readers must handle null.
     */
    public EidPassBean eidPassBean;
    public boolean eidAdded;
    public boolean ocrAdded;
    public boolean passAdded;
    public boolean certAdded;
    public boolean faceAdded;
    public boolean eidSupportHuaweiPay;
    public boolean supportPassport;
    public boolean supportDriver;
    public boolean supportDriving;
    
    public EidPassBean getEidPassBean() {
        return eidPassBean;
    }
    
    public boolean isFaceAdded() {
        return faceAdded;
    }
    
    public boolean isCertAdded() {
        return certAdded;
    }
    
    public boolean isEidAdded() {
        return eidAdded;
    }
    
    public boolean isPassAdded() {
        return passAdded;
    }
    
    public boolean isCardAdded() {
        return cardAdded;
    }
    
    public boolean isOcrAdded() {
        return ocrAdded;
    }
    
    public void setEidPassBean(EidPassBean eidPassBean) {
        this.eidPassBean = eidPassBean;
    }
    
    public void setFaceAdded(boolean faceAdded) {
        this.faceAdded = faceAdded;
    }
    
    public void setCertAdded(boolean certAdded) {
        this.certAdded = certAdded;
    }
    
    public void setEidAdded(boolean eidAdded) {
        this.eidAdded = eidAdded;
    }
    
    public void setPassAdded(boolean passAdded) {
        this.passAdded = passAdded;
    }
    
    public void setCardAdded(boolean cardAdded) {
        this.cardAdded = cardAdded;
    }
    
    public void setOcrAdded(boolean ocrAdded) {
        this.ocrAdded = ocrAdded;
    }

    /**
     * These four support flags have setters but no getters. Readers use the public fields
     * directly.
     */
    public void setEidSupportHuaweiPay(boolean eidSupportHuaweiPay) {
        this.eidSupportHuaweiPay = eidSupportHuaweiPay;
    }

    public void setSupportPassport(boolean supportPassport) {
        this.supportPassport = supportPassport;
    }

    public void setSupportDriver(boolean supportDriver) {
        this.supportDriver = supportDriver;
    }

    public void setSupportDriving(boolean supportDriving) {
        this.supportDriving = supportDriving;
    }
}
