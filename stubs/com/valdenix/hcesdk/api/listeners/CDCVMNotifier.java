// Stand-in for com.valdenix.hcesdk.api.listeners.CDCVMNotifier (the partner's HCE payment SDK):
// told when a payment needed the cardholder's verification on the phone and did not get it.
package com.valdenix.hcesdk.api.listeners;

public interface CDCVMNotifier {
    void cdcvmNotAcquired();
}
