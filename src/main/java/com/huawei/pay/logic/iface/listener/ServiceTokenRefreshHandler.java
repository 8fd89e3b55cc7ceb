package com.huawei.pay.logic.iface.listener;

/**
 *  interface for serviceToken refreshed.
 * 
 * 
 */
public interface ServiceTokenRefreshHandler
{

    /**
     * callback for token refreshed.
     * @param serviceToken serviceToken
     * @param userID userID
     * @param pin pin
     */
    void onTokenRefreshed(String serviceToken, String userID, String pin);

}
