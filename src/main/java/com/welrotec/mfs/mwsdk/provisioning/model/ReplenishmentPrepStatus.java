package com.welrotec.mfs.mwsdk.provisioning.model;

/**
 * Outcome of preparing a card's replenishment.
 */
public enum ReplenishmentPrepStatus {
    SUCCESS,
    INTERNAL_ERROR
}
