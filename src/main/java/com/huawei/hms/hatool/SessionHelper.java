package com.huawei.hms.hatool;

import java.util.UUID;

/**
 * 会话ID：进程内首次使用时生成，30分钟无使用后重新生成
 */
public final class SessionHelper {
    private static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    private static String sessionId;

    private static long lastUsed;

    private SessionHelper() {
    }

    public static synchronized String getSessionId() {
        long now = System.currentTimeMillis();
        if (sessionId == null || now - lastUsed > SESSION_TIMEOUT) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        lastUsed = now;
        return sessionId;
    }
}
