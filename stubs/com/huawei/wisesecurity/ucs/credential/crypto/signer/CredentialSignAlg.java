/*
 * Stand-in for the user credential service's signing algorithms.
 */
package com.huawei.wisesecurity.ucs.credential.crypto.signer;

public enum CredentialSignAlg {
    HMAC_SHA256
}
