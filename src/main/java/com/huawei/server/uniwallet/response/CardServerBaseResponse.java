package com.huawei.server.uniwallet.response;

/**
 * Base of the wallet server responses: the server's return code and description, and the header
 * that carries the transaction ids.
 */
public class CardServerBaseResponse {
    public int returnCode = -1;

    public String returnDesc;

    /** Set by the wallet task from the answer, not by Gson: many subclasses declare their own header. */
    public transient CardServerBaseHeader header;

    public int getReturnCode() {
        return this.returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnDesc() {
        return this.returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.returnDesc = resultDesc;
    }

    public CardServerBaseHeader getHeader() {
        return this.header;
    }

    public void setHeader(CardServerBaseHeader header) {
        this.header = header;
    }
}
