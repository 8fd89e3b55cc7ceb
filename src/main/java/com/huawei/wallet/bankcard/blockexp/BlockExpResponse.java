/*
 * Holds the server's answer to a block check: controlFlag, needEnhance kept as text for
 * BlockExpUtil to parse, the block code and list source that the block dialog shows, and a session
 * id.
 */
package com.huawei.wallet.bankcard.blockexp;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class BlockExpResponse extends CardServerBaseResponse {
    /**
     * Error code that BlockExpUtil.handleBlockError looks for in an ErrorInfo before it shows the
     * block dialog.
     */
    public static final String ERROR_BY_BLOCK = "errorByBlock";
    private String blockCode;
    private int blockListSource;
    private boolean controlFlag = false;
    private String needEnhance;
    private String sessionId;

    public boolean isControlFlag() {
        return this.controlFlag;
    }

    public void setControlFlag(boolean controlFlag) {
        this.controlFlag = controlFlag;
    }

    public String getNeedEnhance() {
        return this.needEnhance;
    }

    public void setNeedEnhance(String needEnhance) {
        this.needEnhance = needEnhance;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getBlockCode() {
        return this.blockCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public int getBlockListSource() {
        return this.blockListSource;
    }

    public void setBlockListSource(int blockListSource) {
        this.blockListSource = blockListSource;
    }
}
