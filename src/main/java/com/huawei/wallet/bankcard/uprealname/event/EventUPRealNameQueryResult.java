/*
 * Mutable result object carrying an integer code plus an optional message, error info, step,
 * ticket, trade number and card id. The fields are public and also reachable through plain getters
 * and setters. The second getter group reads the same fields under other names: whatever setStep,
 * setTicket, setMessage, setCardId or setTradeNo stores is what getResultScene, getFaceType,
 * getAliveData, getUnbindToken or getErrorJumpUrl returns.
 */
package com.huawei.wallet.bankcard.uprealname.event;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public class EventUPRealNameQueryResult {
    public String cardId;
    public int code;
    public ErrorInfo errorInfo;
    public String message;
    public int step;
    public String ticket;
    public String tradeNo;

    /**
     * Only code is set here; the strings and errorInfo stay null and step stays 0 until their
     * setters run.
     */
    public EventUPRealNameQueryResult(int code) {
        this.code = code;
    }

    public EventUPRealNameQueryResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public String getTicket() {
        return this.ticket;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public int getCode() {
        return this.code;
    }

    public int getStep() {
        return this.step;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /** The posting screen stores the ticket type in step, the face type in ticket, the alive
     * data in message, the unbind token in cardId and the jump URL in tradeNo. */
    public int getResultCode() {
        // Shares its field with getCode, so after setCode(5) both methods return 5.
        return this.code;
    }

    public int getResultScene() {
        // Reads step, so it returns 0 when setStep was never called.
        return this.step;
    }

    public String getFaceType() {
        return this.ticket;
    }

    public String getAliveData() {
        return this.message;
    }

    public String getUnbindToken() {
        return this.cardId;
    }

    public String getErrorJumpUrl() {
        return this.tradeNo;
    }
}
