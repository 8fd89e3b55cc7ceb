// Stand-in for the ID auth SDK's status (obfuscated names as its callers use them): b() the code,
// c() the message, d() whether it succeeded (code 200).
package com.huawei.hwidauth.api;

public class Status {
    public static final int SUCCESS = 200;
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String c() {
        return message;
    }

    public boolean d() {
        return code == SUCCESS;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
