/*
 * Extends CardBannerBean with settings for a transport service card: display text, height and
 * width values, corner size, scenes, a view flag, dynamic parameters, AES, RSA and signing
 * transformation names, a public key and a signing key version. Each value is a private field with
 * a plain getter and setter. Every value except dynamicParamList is a string that nothing here
 * parses or validates, so readers must convert and check it themselves.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class TransCardServiceCardBean extends CardBannerBean {
    /**
     * The three transformation fields, with encryptPubkey and signKeyVersion, are stored as text
     * only; this class runs no encryption or signing with them.
     */
    private String aesEncTransformation;

    private String cornerSize;

    /**
     * dynamicParamList and dynamicParams are independent, so setting one leaves the other
     * unchanged. The setter stores the list reference it receives, without copying it.
     */
    private List<String> dynamicParamList;

    private String dynamicParams;

    private String encryptPubkey;

    /**
     * heightPrecent and widthPrecent are strings with no range check, so a reader must parse them
     * before using them as numbers.
     */
    private String heightPrecent;

    private String rsaEncTransformation;

    private String scenes;

    private String signKeyVersion;

    private String signTransformation;

    private String text;

    private String viewFlag;

    private String widthPrecent;

    public String getAesEncTransformation() {
        return this.aesEncTransformation;
    }

    public String getCornerSize() {
        return this.cornerSize;
    }

    public List<String> getDynamicParamList() {
        return this.dynamicParamList;
    }

    public String getDynamicParams() {
        return this.dynamicParams;
    }

    public String getEncryptPubkey() {
        return this.encryptPubkey;
    }

    public String getHeightPrecent() {
        return this.heightPrecent;
    }

    public String getRsaEncTransformation() {
        return this.rsaEncTransformation;
    }

    public String getScenes() {
        return this.scenes;
    }

    public String getSignKeyVersion() {
        return this.signKeyVersion;
    }

    public String getSignTransformation() {
        return this.signTransformation;
    }

    public String getText() {
        return this.text;
    }

    public String getViewFlag() {
        return this.viewFlag;
    }

    public String getWidthPrecent() {
        return this.widthPrecent;
    }

    public void setAesEncTransformation(String aesEncTransformation) {
        this.aesEncTransformation = aesEncTransformation;
    }

    public void setCornerSize(String cornerSize) {
        this.cornerSize = cornerSize;
    }

    public void setDynamicParamList(List<String> dynamicParamList) {
        this.dynamicParamList = dynamicParamList;
    }

    public void setDynamicParams(String dynamicParams) {
        this.dynamicParams = dynamicParams;
    }

    public void setEncryptPubkey(String encryptPubkey) {
        this.encryptPubkey = encryptPubkey;
    }

    public void setHeightPrecent(String heightPrecent) {
        this.heightPrecent = heightPrecent;
    }

    public void setRsaEncTransformation(String rsaEncTransformation) {
        this.rsaEncTransformation = rsaEncTransformation;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public void setSignKeyVersion(String signKeyVersion) {
        this.signKeyVersion = signKeyVersion;
    }

    public void setSignTransformation(String signTransformation) {
        this.signTransformation = signTransformation;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setViewFlag(String viewFlag) {
        this.viewFlag = viewFlag;
    }

    public void setWidthPrecent(String widthPrecent) {
        this.widthPrecent = widthPrecent;
    }
}
