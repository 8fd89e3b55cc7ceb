/*
 * Stand-in for the ad SDK's callback of a remote call result (handed to the JS bridge commands).
 */
package com.huawei.openalliance.ad.ipc;

public interface RemoteCallResultCallback<T> {
}
