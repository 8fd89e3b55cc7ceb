package com.welrotec.mfs.mwsdk.provisioning.model;

/**
 * Whether an access token request may reuse the held token or must fetch a new one.
 */
public enum GetAccessTokenMode {
    REFRESH
}
