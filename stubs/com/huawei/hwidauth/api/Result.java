// Stand-in for the ID auth SDK's result base: a Status.
package com.huawei.hwidauth.api;

public class Result {
    private final Status status;

    public Result(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
