package com.huawei.nfc.carrera.lifecycle.util;

/**
 * Process-wide holder for the push token and alias. Volatile makes a value set on one thread
 * visible to other threads. Both start empty, and the setters store null as given.
 */
public class PushUtil {
    public static volatile String pushToken = "";

    public static volatile String pushAlias = "";

    /**
     * get pushToken
     *
     * @return pushToken
     */
    public static String getPushToken() {
        return pushToken;
    }

    /**
     * get pushAlias
     *
     * @return pushAlias
     */
    public static String getPushAlias() {
        return pushAlias;
    }

    /**
     * set pushToken
     *
     * @param token
     */
    public static void setPushToken(String token) {
        pushToken = token;
    }

    /**
     * set pushAlias
     *
     * @param alias
     */
    public static void setPushAlias(String alias) {
        pushAlias = alias;
    }

    /** Issuer of the card the retry-issue/retry-recharge push is working on. */
    private static volatile String retryIssuerId = "";

    /** The retry push's operation: "retry.issuecard" or "retry.rechagre". */
    private static volatile String retryOperateType = "";

    public static void setIssuerId(String issuerId) {
        retryIssuerId = issuerId;
    }

    public static void setOperateType(String operateType) {
        retryOperateType = operateType;
    }

    public static String getRetryIssuerId() {
        return retryIssuerId;
    }

    public static String getRetryAction() {
        return retryOperateType;
    }
}
