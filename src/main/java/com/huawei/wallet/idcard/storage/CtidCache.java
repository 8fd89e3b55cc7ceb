/*
 * Holds process-wide CTID settings in one lazily created instance: a fixed AID string with no
 * setter, and a support flag that starts false until setSupportCtid changes it.
 */
package com.huawei.wallet.idcard.storage;

public class CtidCache {
    private static final byte[] LOCK = new byte[0];
    private static volatile CtidCache instance;
    private String aid = "A0000003330101020063485750415901";
    private boolean supportCtid = false;

    public static CtidCache getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CtidCache();
                }
            }
        }
        return instance;
    }

    public String getAid() {
        return this.aid;
    }

    public boolean isSupportCtid() {
        return this.supportCtid;
    }

    public void setSupportCtid(boolean supportCtid) {
        this.supportCtid = supportCtid;
    }
}
