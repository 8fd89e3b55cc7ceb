// Stand-in for the cloud-sync SyncAplicationException: the app stops a sync, with a code.
package com.huawei.android.hicloud.sync.exception;

public class SyncAplicationException extends Exception {
    private final int code;

    public SyncAplicationException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
