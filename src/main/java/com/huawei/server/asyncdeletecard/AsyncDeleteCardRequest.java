/*
 * Holds the client side of one round of asynchronous card deletion: the chip CPLC, the delete
 * tasks, the command results from the previous round, the task index and the request identifiers.
 * AsyncDeleteCardTask turns it into the request body, sending only each task's id from the task
 * list. deviceId is kept here but is not written into that body.
 */
package com.huawei.server.asyncdeletecard;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 异步删除卡请求报文
 */
@KeepNotProguard
public class AsyncDeleteCardRequest extends CardServerBaseRequest {
    /**
     * 芯片cplc
     */
    private String cplc;

    /**
     * 删除任务列表
     */
    private List<DelTask> delTaskIdList;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * Results of commands run on the chip. Each is sent as index, taskId, apdu and sw, and the key
     * is skipped when ListUtils.isEmpty reports the list empty.
     */
    private List<DeleteCardAPDU> rapduList;

    /**
     * 请求序列号
     */
    private String requestNo;

    /**
     * A primitive, so it is always sent and reads 0 when never set.
     */
    private int taskIndex;

    /**
     * 时间戳
     */
    private String timestamp;

    /**
     * 交易流水号
     */
    private String transactionId;

    public String getCplc() {
        return cplc;
    }

    @Nullable
    public List<DelTask> getDelTaskIdList() {
        return delTaskIdList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public List<DeleteCardAPDU> getRapduList() {
        return rapduList;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public int getTaskIndex() {
        return taskIndex;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDelTaskIdList(List<DelTask> delTaskIdList) {
        this.delTaskIdList = delTaskIdList;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRapduList(List<DeleteCardAPDU> rapduList) {
        this.rapduList = rapduList;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setTaskIndex(int taskIndex) {
        this.taskIndex = taskIndex;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
