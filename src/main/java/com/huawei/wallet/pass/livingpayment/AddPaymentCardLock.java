package com.huawei.wallet.pass.livingpayment;

/**
 * AddPaymentResult锁
 */
public class AddPaymentCardLock {
    /**
     * 是否结束
     */
    private boolean completed = false;

    /**
     * 结束锁
     */
    private Object lock = new Object();

    /**
     * 添加卡操作结果
     */
    private AddPaymentResult addPaymentResult;

    /**
     * Gets a value of the completed
     *
     * @return a value of boolean
     */
    public boolean isCompleted() {
        return completed;
    }

    /**
     * Sets a value to the completed
     *
     * @param completed a value of boolean
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Gets a value of the lock
     *
     * @return a value of Object
     */
    public Object getLock() {
        return lock;
    }

    /**
     * Sets a value to the lock
     *
     * @param lock a value of Object
     */
    public void setLock(Object lock) {
        this.lock = lock;
    }

    /**
     * Gets a value of the addPaymentResult
     *
     * @return a value of AddPaymentResult
     */
    public AddPaymentResult getAddPaymentResult() {
        return addPaymentResult;
    }

    /**
     * Sets a value to the addPaymentResult
     *
     * @param addPaymentResult a value of AddPaymentResult
     */
    public void setAddPaymentResult(AddPaymentResult addPaymentResult) {
        this.addPaymentResult = addPaymentResult;
    }
}
