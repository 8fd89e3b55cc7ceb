/*
 * Callbacks reporting a sent or failed arrival notification and a cancelled or updated reminder.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.model;

/**
 * The interface Metro arrival notification callback.
 */
public interface MetroArrivalNotificationCallback {
    void onNotificationSent();

    void onNotificationFailed(int result);

    void onReminderCancelled();

    void onReminderUpdated(int validityPeriod);
}
