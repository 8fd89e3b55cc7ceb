/*
 * Stand-in for the nearby request to stop all subscriptions (and publications, in mode 2).
 */
package com.huawei.hms.nearby.message;

public class StopEngineRequest extends BaseRequest {
    private final int mode;

    public StopEngineRequest(int mode) {
        this.mode = mode;
    }
}
