/*
 * Declares paired start and stop calls that take no arguments and return nothing.
 */
package com.huawei.openalliance.ad.ppskit;

public interface Lifecycle2 {

    void start();

    void stop();
}
