/*
 * Makes a caller wait in timed monitor waits until the subclass's handleTaskData reports success,
 * then records that in isTaskStart. waitTaskStarted is synchronized on the task object, so a
 * notify on that object from another thread ends the current wait early. The first wait lasts 6000
 * ms and later ones 3000 ms. The loop makes at most seven waits, which comes to 6 s + 6 × 3 s = 24
 * s when nothing succeeds.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task.base;

import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;

public abstract class MasterCardObservedBaseTask {
    protected boolean isTaskStart;

    protected synchronized void waitTaskStarted() {
        int waiterCounter = 0;
        try {
            do {
                if (waiterCounter == 0) {
                    LogMasterCard.info("MasterCardObservedBaseTask", "Firstly wait provision push operation 6000ms.",
                            false);
                    // 6s
                    wait(6000);
                } else {
                    LogMasterCard.info("MasterCardObservedBaseTask",
                            "Wait provision operation 3000ms, waiterCounter " + waiterCounter, false);
                    // 3s
                    wait(3000);
                }

                waiterCounter++;

                // If another path has already set isTaskStart, the loop ends without calling
                // handleTaskData. After a success, one extra 3000 ms wait runs before returning.
                if (!isTaskStart) {
                    if (handleTaskData()) {
                        isTaskStart = true;
                        LogMasterCard.info("MasterCardObservedBaseTask", "Wait provision success operation: 3000ms ",
                                false);
                        wait(3000);
                        break;
                    }
                } else {
                    break;
                }
            } while (waiterCounter <= 6);
            LogMasterCard.info("MasterCardObservedBaseTask", "Wait provision operation end.", false);
        } catch (InterruptedException e) {
            LogMasterCard.error("MasterCardObservedBaseTask", "Wait provision operation failed, ", false);
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    protected abstract boolean handleTaskData();
}
