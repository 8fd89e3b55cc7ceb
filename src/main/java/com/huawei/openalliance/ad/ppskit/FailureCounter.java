/*
 * Process-wide counter that disables a feature after too many failures. Each failure adds one, and
 * each success subtracts one, floored at zero. Once the count exceeds the maximum, enabled turns
 * false and stays false, because nothing in the class sets it back to true. All mutators and the
 * reader are synchronized on the instance.
 */
package com.huawei.openalliance.ad.ppskit;

public class FailureCounter {

    private static final String TAG = "aaq";

    private static final byte[] LOCK = new byte[0];

    private static FailureCounter instance;

    private int failureCount;
    private int maxFailures;
    private boolean enabled;

    /**
     * The max argument is used only by the first call that creates the instance; later calls
     * return that instance and ignore their argument.
     */
    public static FailureCounter getInstance(int max) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FailureCounter(max);
            }
            return instance;
        }
    }

    public FailureCounter(int max) {
        maxFailures = max;
        failureCount = 0;
        enabled = true;
    }

    public synchronized void recordResult(String privateKey) {
        // Outcome is judged by whether RSAEncryptUtil finds the private key: absent counts as a
        // failure, present as a success.
        if (!RSAEncryptUtil.hasPrivateKey(privateKey)) {
            recordFailure();
        } else {
            recordSuccess();
        }
    }

    // 失败次数超过上限后置为不可用
    public synchronized void recordFailure() {
        failureCount++;
        // The check is strictly greater, so with max 3 the fourth consecutive failure disables the
        // counter.
        if (failureCount > maxFailures) {
            enabled = false;
        }
        AdLogger.info(TAG, "failure count: " + failureCount);
    }

    public synchronized void recordSuccess() {
        // Successes pay down earlier failures one at a time, but the clamp keeps the count from
        // going below zero. For example, successes from zero leave it at zero.
        failureCount--;
        if (failureCount < 0) {
            failureCount = 0;
        }
        AdLogger.info(TAG, "failure count: " + failureCount);
    }

    public synchronized boolean isEnabled() {
        return this.enabled;
    }
}
