package com.welrotec.mfs.mwsdk.provisioning.model;

/**
 * How serious a server message is.
 */
public enum MessageClassification {
    INFO,
    WARNING,
    ERROR
}
