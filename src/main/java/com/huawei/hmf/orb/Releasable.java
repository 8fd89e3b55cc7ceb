package com.huawei.hmf.orb;

/**
 * Holds something (a connection, a remote object) to give back when done.
 */
public interface Releasable {
    void release();
}
