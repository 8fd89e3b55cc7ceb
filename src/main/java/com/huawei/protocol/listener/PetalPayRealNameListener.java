/*
 * Listener receiving real-name details, or an error code and message through errorListener.
 */
package com.huawei.protocol.listener;

public interface PetalPayRealNameListener {
    void errorListener(String errorCode, String errorMessage);

    void realNameListener(boolean realName, boolean verified, String name, String idType, String idNumber);
}
