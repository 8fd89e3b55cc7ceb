/*
 * Carries a recharge campaign card's data on top of BaseServiceCardBean: a carrier code, a
 * province code and eight image URLs. The URLs cover a background and a left picture, each in a
 * default state and a clicked state, and each of those in a light and a dark variant. The class
 * holds no logic, so picking the theme or state variant is left to the code that reads it.
 */
package com.huawei.wallet.customview.recharge;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class RechargeCallFeeActiveBean extends BaseServiceCardBean {
    /**
     * 运营商编码
     */
    private String carrierCode;

    /**
     * 省份编码
     */
    private String provinceCode;

    /**
     * 未点击（默认态）背景
     */
    private String notClickBackgroundUrl;

    /**
     * 未点击（默认态）图片
     */
    private String notClickLeftPicUrl;

    /**
     * 已点击态（点击之后拉起对话框后）的背景
     */
    private String backgroundUrl;

    /**
     * 已点击态（点击之后拉起对话框后）的图片
     */
    private String leftPicUrl;

    /**
     * 暗黑的未点击（默认态）背景
     */
    private String notClickBackgroundDarkUrl;

    /**
     * 暗黑的未点击（默认态）图片
     */
    private String notClickLeftDarkPicUrl;

    /**
     * 暗黑的已点击态（点击之后拉起对话框后）的背景
     */
    private String backgroundDarkUrl;

    /**
     * 暗黑的已点击态（点击之后拉起对话框后）的图片
     */
    private String leftDarkPicUrl;

    /**
     * The dark getters mirror the light ones one to one: backgroundDarkUrl pairs with
     * backgroundUrl, leftDarkPicUrl with leftPicUrl, and the notClick fields pair the same way.
     */
    public String getBackgroundDarkUrl() {
        return backgroundDarkUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /**
     * The codes are kept as the strings given, with no format or range check here.
     */
    public String getCarrierCode() {
        return carrierCode;
    }

    public String getLeftDarkPicUrl() {
        return leftDarkPicUrl;
    }

    public String getLeftPicUrl() {
        return leftPicUrl;
    }

    public String getNotClickBackgroundDarkUrl() {
        return notClickBackgroundDarkUrl;
    }

    public String getNotClickBackgroundUrl() {
        return notClickBackgroundUrl;
    }

    public String getNotClickLeftDarkPicUrl() {
        return notClickLeftDarkPicUrl;
    }

    public String getNotClickLeftPicUrl() {
        return notClickLeftPicUrl;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * Setters accept any string, including null, and store the reference without validation, so a
     * URL that was never set reads back as null.
     */
    public void setBackgroundDarkUrl(String backgroundDarkUrl) {
        this.backgroundDarkUrl = backgroundDarkUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setLeftDarkPicUrl(String leftDarkPicUrl) {
        this.leftDarkPicUrl = leftDarkPicUrl;
    }

    public void setLeftPicUrl(String leftPicUrl) {
        this.leftPicUrl = leftPicUrl;
    }

    public void setNotClickBackgroundDarkUrl(String notClickBackgroundDarkUrl) {
        this.notClickBackgroundDarkUrl = notClickBackgroundDarkUrl;
    }

    public void setNotClickBackgroundUrl(String notClickBackgroundUrl) {
        this.notClickBackgroundUrl = notClickBackgroundUrl;
    }

    public void setNotClickLeftDarkPicUrl(String notClickLeftDarkPicUrl) {
        this.notClickLeftDarkPicUrl = notClickLeftDarkPicUrl;
    }

    public void setNotClickLeftPicUrl(String notClickLeftPicUrl) {
        this.notClickLeftPicUrl = notClickLeftPicUrl;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
