package com.huawei.hms.framework.wlac.util.secure;

import java.io.IOException;

/**
 * Exceptions of the secure key store.
 */
public final class Secure {
    private Secure() {
    }

    /**
     * The stored work key is missing or cannot be used.
     */
    public static class KeyNotFoundException extends IOException {
        private static final long serialVersionUID = 1L;

        public KeyNotFoundException(String message) {
            super(message);
        }
    }
}
