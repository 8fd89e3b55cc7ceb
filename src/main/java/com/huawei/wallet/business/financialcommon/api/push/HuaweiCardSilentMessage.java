/*
 * Holds the fields of one silent push message as plain strings, with no parsing or checks of its
 * own. Each silent value can be reached as a public field and through a getter and setter pair.
 * The key constants name where such values are stored. Callers fill an instance and read it back,
 * with no call order required.
 */
package com.huawei.wallet.business.financialcommon.api.push;

/**
 * 用于静默push事件的解析
 */
public class HuaweiCardSilentMessage {
    /**
     * 是否静默的key
     */
    public static final String SP_SILENT_SAVE = "sp_silent_save";

    /**
     * 静默类型的key
     */
    public static final String SP_SILENT_CODE = "sp_silent_code";

    /**
     * 静默id的key
     */
    public static final String ID_SILENT = "id_silent";

    /**
     * 静默推送是否保持
     */
    public String silentSave;

    /**
     * 敏捷推送类型
     */
    public String silentFlag;

    /**
     * 敏捷推送功能的类型
     */
    public String silentId;

    /**
     * 敏捷推送功能的具体事件组
     */
    public String silentCode;

    /**
     * Bank identifier carried with the message; unlike the public silent fields, it is reachable
     * only through getBankId and setBankId.
     */
    private String bankId;

    /**
     * Pre-limit value kept as an unparsed string and returned unchanged.
     */
    private String preLimit;

    /**
     * Promotion text; there is no getPromotion, so it is read back only through getPreDesc.
     */
    private String promotion;

    public HuaweiCardSilentMessage() {

    }

    /**
     * Fills only silentId and silentCode; silentSave, silentFlag and the private fields stay null.
     */
    public HuaweiCardSilentMessage(String silentId, String silentCode) {
        this.silentId = silentId;
        this.silentCode = silentCode;
    }

    public String getSilentSave() {
        return this.silentSave;
    }

    public String getSilentId() {
        return this.silentId;
    }

    public String getSilentFlag() {
        return this.silentFlag;
    }

    public String getSilentCode() {
        return this.silentCode;
    }

    public void setSilentSave(String silentSave) {
        this.silentSave = silentSave;
    }

    public void setSilentId(String silentId) {
        this.silentId = silentId;
    }

    public void setSilentFlag(String silentFlag) {
        this.silentFlag = silentFlag;
    }

    public void setSilentCode(String silentCode) {
        this.silentCode = silentCode;
    }

    /**
     * Same effect as setSilentId, since both write silentId, so whichever of the two runs last
     * wins.
     */
    public void setId(String silentId) {
        this.silentId = silentId;
    }

    public String getBankId() {
        return this.bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getPreLimit() {
        return this.preLimit;
    }

    public void setPreLimit(String preLimit) {
        this.preLimit = preLimit;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    /**
     * The promotion text is what the silent dialog shows as its description.
     */
    public String getPreDesc() {
        return this.promotion;
    }
}
