// Stand-in for com.torderix.sdk.qrcode.entity.QrCodeResult (the partner's ride-code SDK): a
// generated ride code.
package com.torderix.sdk.qrcode.entity;

public class QrCodeResult {
    private String qrcodeData;
    private int generatorType;
    private String qrcodeMode;
    private String direction;
    private String createTime;
    private int expiresIn;
    private String voucherNo;

    public String getQrcodeData() {
        return qrcodeData;
    }

    public void setQrcodeData(String qrcodeData) {
        this.qrcodeData = qrcodeData;
    }

    public int getGeneratorType() {
        return generatorType;
    }

    public void setGeneratorType(int generatorType) {
        this.generatorType = generatorType;
    }

    public void setQrcodeMode(String qrcodeMode) {
        this.qrcodeMode = qrcodeMode;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }
}
