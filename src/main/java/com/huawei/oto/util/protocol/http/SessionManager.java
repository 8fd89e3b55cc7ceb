/*
 * Process-wide holder for a single cookie string, with the instance created lazily on first use.
 */
package com.huawei.oto.util.protocol.http;

public final class SessionManager {
    private static volatile SessionManager instance;
    private static final byte[] instanceLock = new byte[0];
    private String cookie;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance, and volatile makes the
        // finished object visible to other threads.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return this.cookie;
    }
}
