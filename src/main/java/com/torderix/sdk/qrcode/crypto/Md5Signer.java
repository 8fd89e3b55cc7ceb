package com.torderix.sdk.qrcode.crypto;

/** Signs a query string with a shared secret: the MD5 hex of the query followed by the secret. */
public final class Md5Signer {
    private Md5Signer() {
    }

    public static String sign(String query, String secret) {
        return HashUtil.hash("MD5", query + secret);
    }
}
