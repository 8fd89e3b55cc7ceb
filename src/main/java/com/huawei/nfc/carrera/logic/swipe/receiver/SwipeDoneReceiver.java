package com.huawei.nfc.carrera.logic.swipe.receiver;

import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;

public class SwipeDoneReceiver {
    private String doneStatus;
    private String lockId;
    private String posNo;
    private int retryCount;
    private String signResult;
    private String swipeDoneTag;
    private String transactionId;
    private boolean success;
    private int doneCount;
    private boolean doneEnabled;
    private String lastAid;
    private String posSignResult;
    private String processPrefix;
    private String subProcessPrefix;
    private String readerId;
    private String swipeAid;
    private boolean swipeDone;
    private SwipeTransactionManager swipeDoneCallback;
    private int swipeSignCtn;
    private String swipeSignFlag;
    private String swipeTag;
    private int swipeType;

    public String getDoneStatus() {
        return doneStatus;
    }

    public void setDoneStatus(String doneStatus) {
        this.doneStatus = doneStatus;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getPosNo() {
        return posNo;
    }

    public void setPosNo(String posNo) {
        this.posNo = posNo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public String getSwipeDoneTag() {
        return swipeDoneTag;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public void setDoneEnabled(boolean doneEnabled) {
        this.doneEnabled = doneEnabled;
    }

    public void setLastAid(String lastAid) {
        this.lastAid = lastAid;
    }

    public void setPosSignResult(String posSignResult) {
        this.posSignResult = posSignResult;
    }

    public void setProcessPrefix(String pre1, String pre2) {
        processPrefix = pre1;
        subProcessPrefix = pre1 + pre2;
    }

    public void setReaderId(String readerId) {
        this.readerId = readerId;
    }

    public void setSwipeAid(String swipeAid) {
        this.swipeAid = swipeAid;
    }

    public void setSwipeDone(boolean swipeDone) {
        this.swipeDone = swipeDone;
    }

    public void setSwipeDoneCallback(SwipeTransactionManager swipeDoneCallback) {
        this.swipeDoneCallback = swipeDoneCallback;
    }

    public void setSwipeSignCtn(int swipeSignCtn) {
        this.swipeSignCtn = swipeSignCtn;
    }

    public void setSwipeSignFlag(String swipeSignFlag) {
        this.swipeSignFlag = swipeSignFlag;
    }

    public void setSwipeTag(String swipeTag) {
        this.swipeTag = swipeTag;
    }

    public void setSwipeType(int swipeType) {
        this.swipeType = swipeType;
    }
}
