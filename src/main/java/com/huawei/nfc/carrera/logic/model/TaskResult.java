/*
 * Wraps a task's outcome as a payload of type T plus a result code and message, and inherits the
 * fields of HianalyticsBaseRespInfo, including the code field that one constructor fills. The
 * data-only constructor marks success with resultCd 0 and "success". describe() formats the code
 * and message, for example "resultCd = 0, resultMsg = success".
 */
package com.huawei.nfc.carrera.logic.model;

public class TaskResult<T> extends HianalyticsBaseRespInfo {
    public T data;
    public int resultCd;
    public String resultMsg;

    public TaskResult(T data) {
        this.data = data;
        this.resultCd = 0;
        this.resultMsg = "success";
    }

    /**
     * Leaves data null, so an error result carries no payload unless setData is called.
     */
    public TaskResult(int resultCd, String resultMsg) {
        this.resultCd = resultCd;
        this.resultMsg = resultMsg;
    }

    public TaskResult(int resultCd, String resultMsg, String code) {
        this.resultCd = resultCd;
        this.resultMsg = resultMsg;
        this.code = code;
    }

    public TaskResult(int resultCd, String resultMsg, T data) {
        this.resultCd = resultCd;
        this.resultMsg = resultMsg;
        this.data = data;
    }

    /**
     * resultCd defaults to 0, the same value as the success case, while resultMsg and data stay
     * null.
     */
    public TaskResult() {
    }

    public T getData() {
        return this.data;
    }

    public String describe() {
        return "resultCd = " + this.resultCd + ", resultMsg = " + this.resultMsg;
    }

    public int getResultCd() {
        return this.resultCd;
    }

    public String getResultMsg() {
        return this.resultMsg;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResultCd(int resultCd) {
        this.resultCd = resultCd;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
