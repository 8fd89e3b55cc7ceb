// Stand-in for com.valdenix.hcesdk.api.listeners.TransactionCompleteNotifier (the partner's HCE
// payment SDK): told when a contactless payment completes.
package com.valdenix.hcesdk.api.listeners;

import com.valdenix.hcesdk.api.Transaction;

public interface TransactionCompleteNotifier {
    void transactionComplete(Transaction transaction);
}
