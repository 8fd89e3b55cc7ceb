/*
 * Stand-in for the nearby subscription listener.
 */
package com.huawei.hms.nearby.message;

public abstract class GetCallback {
    public void onTimeout() {
    }
}
