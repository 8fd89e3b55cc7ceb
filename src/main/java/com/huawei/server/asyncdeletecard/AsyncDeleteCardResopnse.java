/*
 * Holds one server reply in asynchronous card deletion: commands for the chip to run, delete
 * tasks, a finish flag, the next task index, the operation result and description, the transaction
 * id and the CPLC. AsyncDeleteCardTask sets the scalar fields first and the two lists afterwards.
 * The lists come from Arrays.asList, so they are fixed-size and adding to them throws. A list
 * stays null when the reply lacks its array.
 */
package com.huawei.server.asyncdeletecard;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 删除卡响应报文
 */
@KeepNotProguard
public class AsyncDeleteCardResopnse extends CardServerBaseResponse {
    /**
     * apduBeanList
     */
    private List<DeleteCardAPDU> apduBeanList;

    /**
     * cplc
     */
    private String cplc;

    /**
     * delTaskIdList
     */
    private List<DelTask> delTaskIdList;

    /**
     * finishFlag
     */
    private String finishFlag;

    /**
     * nextTaskIndex
     */
    private String nextTaskIndex;

    /**
     * operationDes
     */
    private String operationDes;

    /**
     * operationResult
     */
    private String operationResult;

    /**
     * transactionId
     */
    private String transactionId;

    /**
     * Filled from the reply's capduList array.
     */
    public List<DeleteCardAPDU> getApduBeanList() {
        return apduBeanList;
    }

    public String getCplc() {
        return cplc;
    }

    public List<DelTask> getDelTaskIdList() {
        return delTaskIdList;
    }

    public String getFinishFlag() {
        return finishFlag;
    }

    /**
     * Arrives as a String while the request's taskIndex is an int, so a caller carrying it into
     * the next request has to convert it.
     */
    public String getNextTaskIndex() {
        return nextTaskIndex;
    }

    public String getOperationDes() {
        return operationDes;
    }

    public String getOperationResult() {
        return operationResult;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setApduBeanList(List<DeleteCardAPDU> apduBeanList) {
        this.apduBeanList = apduBeanList;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDelTaskIdList(List<DelTask> delTaskIdList) {
        this.delTaskIdList = delTaskIdList;
    }

    public void setFinishFlag(String finishFlag) {
        this.finishFlag = finishFlag;
    }

    public void setNextTaskIndex(String nextTaskIndex) {
        this.nextTaskIndex = nextTaskIndex;
    }

    public void setOperationDes(String operationDes) {
        this.operationDes = operationDes;
    }

    public void setOperationResult(String operationResult) {
        this.operationResult = operationResult;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
