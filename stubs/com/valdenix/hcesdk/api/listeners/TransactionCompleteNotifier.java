// Stand-in for com.valdenix.hcesdk.api.listeners.TransactionCompleteNotifier (the partner's HCE
// payment SDK): told when a contactless payment completes.
package com.valdenix.hcesdk.api.listeners;

public interface TransactionCompleteNotifier {
}
