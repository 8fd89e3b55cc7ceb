/*
 * Holds a silent push message's ID, limit and description as plain strings, all mutable through
 * setters, along with shared key constants. The constructor sets only the ID and limit, so the
 * description stays null until setPreDesc is called. Nothing in this class reads the constants.
 */
package com.huawei.wallet.base.huaweicard.push;

public class HuaweiCardSilentMessage {
    public static final String ID_SILENT = "id_silent";
    public static final String SP_PUSHSILENT_CODE = "sp_silent_code";
    public static final String SP_PUSHSILENT_SAVE = "sp_silent_save";
    private String messageId;
    /**
     * Not set by the constructor, so it is null until setPreDesc assigns it.
     */
    private String preDesc;
    private String preLimit;

    public HuaweiCardSilentMessage(String messageId, String preLimit) {
        this.messageId = messageId;
        this.preLimit = preLimit;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setMessageId(String newMessageId) {
        this.messageId = newMessageId;
    }

    public String getPreLimit() {
        return this.preLimit;
    }

    public void setPreLimit(String newPreLimit) {
        this.preLimit = newPreLimit;
    }

    public String getPreDesc() {
        return this.preDesc;
    }

    public void setPreDesc(String newPreDesc) {
        this.preDesc = newPreDesc;
    }
}
