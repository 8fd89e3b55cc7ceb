/*
 * Holds five independent strings describing an error, each with a plain getter and setter. No
 * method validates, derives or combines values, so each field reads back exactly what was last
 * set, or null.
 */
package com.huawei.wallet.passcommon.business.interaction.server.entity;

public class ErrorInfo
{
    private String codeMsg;
    private String codeType;
    private String errorCode;
    /**
     * Kept alongside errorCode as a separate value. The class never derives either one from the
     * other, so a caller must set each one itself.
     */
    private String originalCode;
    private String suggestion;
    
    /**
     * Leaves every field null until its setter is called.
     */
    public ErrorInfo() {
    }
    
    public String getCodeMsg() {
        return this.codeMsg;
    }
    
    public String getCodeType() {
        return this.codeType;
    }
    
    public String getErrorCode() {
        return this.errorCode;
    }
    
    public String getOriginalCode() {
        return this.originalCode;
    }
    
    public String getSuggestion() {
        return this.suggestion;
    }
    
    public void setCodeMsg(final String codeMsg) {
        this.codeMsg = codeMsg;
    }
    
    public void setCodeType(final String codeType) {
        this.codeType = codeType;
    }
    
    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }
    
    public void setOriginalCode(final String originalCode) {
        this.originalCode = originalCode;
    }
    
    public void setSuggestion(final String suggestion) {
        this.suggestion = suggestion;
    }
}
