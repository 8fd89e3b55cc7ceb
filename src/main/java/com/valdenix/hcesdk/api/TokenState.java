package com.valdenix.hcesdk.api;

/** Life-cycle state of a payment token. */
public enum TokenState {
    ACTIVE, SUSPENDED, DELETED
}
