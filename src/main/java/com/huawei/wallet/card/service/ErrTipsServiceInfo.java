package com.huawei.wallet.card.service;

import com.huawei.wallet.customview.servicecard.LanguageInfo;

import java.util.List;

/**
 * err tips info
 */
public class ErrTipsServiceInfo {
    /**
     * A plain holder with no validation. Every field is null until set, and the getters return the
     * stored references, so the caller shares the same localized list with this object.
     */
    private String errCode;

    private String errContent;

    private String errTips;

    private String errTipsGlobal;

    /**
     * Each entry holds a tip for one language, alongside errTips and errTipsGlobal. This class
     * does not choose which of the three is shown.
     */
    private List<LanguageInfo> errTipsLocalized;

    private String jumpUrl;

    /**
     * get error code
     *
     * @return error code
     */
    public String getErrCode() {
        return errCode;
    }

    /**
     * get error content
     *
     * @return error content
     */
    public String getErrContent() {
        return errContent;
    }

    /**
     * get tips
     *
     * @return tips
     */
    public String getErrTips() {
        return errTips;
    }

    /**
     * get global tip
     *
     * @return global tip
     */
    public String getErrTipsGlobal() {
        return errTipsGlobal;
    }

    /**
     * get localized tip
     *
     * @return localized tip
     */
    public List<LanguageInfo> getErrTipsLocalized() {
        return errTipsLocalized;
    }

    /**
     * jump url
     *
     * @return jump url
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * set error code
     *
     * @param errCode error code
     */
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * set error content string
     *
     * @param errContent error content
     */
    public void setErrContent(String errContent) {
        this.errContent = errContent;
    }

    /**
     * set error tips
     *
     * @param errTips error tips
     */
    public void setErrTips(String errTips) {
        this.errTips = errTips;
    }

    /**
     * set global tips
     *
     * @param errTipsGlobal global tips
     */
    public void setErrTipsGlobal(String errTipsGlobal) {
        this.errTipsGlobal = errTipsGlobal;
    }

    /**
     * set localized tips
     *
     * @param errTipsLocalized localized tips
     */
    public void setErrTipsLocalized(List<LanguageInfo> errTipsLocalized) {
        this.errTipsLocalized = errTipsLocalized;
    }

    /**
     * set jump url
     *
     * @param jumpUrl jump url
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
