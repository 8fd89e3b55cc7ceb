/*
 * Holds card details returned by the payment service: the huaweiCard flag, whether the card
 * supports one-click withholding signing or account withholding signing, when it was bound, and a
 * token for the card information.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

/**
 * 华为支付返回的卡信息
 */
public class HwpCardInfo {
    /**
     * 是否华为卡
     */
    private boolean huaweiCard;

    /**
     * 是否支持代扣一键签约
     */
    private boolean supportOneClickBind;

    /**
     * 是否支持账户代扣签约
     */
    private boolean supportAgmtBind;

    /**
     * 绑卡时间
     */
    private String bindTime;

    /**
     * 卡信息Token
     */
    private String qrTokenId;

    public String getBindTime() {
        return bindTime;
    }

    public String getQrTokenId() {
        return qrTokenId;
    }

    /**
     * The boolean flags default to false when never set, so an absent value reads the same as an
     * explicit no.
     */
    public boolean isHuaweiCard() {
        return huaweiCard;
    }

    public boolean isSupportAgmtBind() {
        return supportAgmtBind;
    }

    public boolean isSupportOneClickBind() {
        return supportOneClickBind;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setHuaweiCard(boolean huaweiCard) {
        this.huaweiCard = huaweiCard;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public void setSupportAgmtBind(boolean supportAgmtBind) {
        this.supportAgmtBind = supportAgmtBind;
    }

    public void setSupportOneClickBind(boolean supportOneClickBind) {
        this.supportOneClickBind = supportOneClickBind;
    }
}
