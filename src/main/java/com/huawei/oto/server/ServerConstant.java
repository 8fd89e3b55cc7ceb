/*
 * Supplies server paths and base addresses. The path getters return relative paths to be joined to
 * a base address, and the gesture paths can be replaced through named system properties. Every
 * cloud-resource getter returns the same CfgUrlUtil base URL.
 */
package com.huawei.oto.server;

import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.walletbase.util.CfgUrlUtil;

public class ServerConstant
{
    public static final String PATH_HOME_CONFIG = "servicesupport/lifeservice/getHomeConfig.do";

    public static final String PATH_MESSAGE_LIST = "servicesupport/lifeservice/GetMessageList.do";

    public static final String PATH_UNREAD_MSG_FLAG = "Wallet/lifeservice/unreadMsgFlag.do";

    public static final String PATH_QUERY_GESTURE = "Wallet/lifeservice/querySignSecuret.do";

    public static final String PATH_SET_GESTURE = "Wallet/lifeservice/setSignSecuret.do";

    public static final String PATH_QUERY_HW_COIN = "servicesupport/lifeservice/queryHwCoin.do";

    public static String getUnreadMsgFlagUrl()
    {
        return PATH_UNREAD_MSG_FLAG;
    }
    /**
     * getBaseUrl
     */
    public static String getBaseUrl()
    {
        // Returns the content-center address, which is a different CfgUrlUtil value from the one
        // getCloudResUrl returns.
        return CfgUrlUtil.getContentCenterUrl();
    }

    /**
     * getHomeConfigUrl
     */
    public static String getHomeConfigUrl()
    {
        return PATH_HOME_CONFIG;
    }

    /**
     * getMessageListUrl
     */
    public static String getMessageListUrl()
    {
        return PATH_MESSAGE_LIST;
    }

    /**
     * getQueryGestureUrl
     */
    public static String getQueryGestureUrl()
    {
        // Uses the QUERY_GESTURE_URL property when it is set and PATH_QUERY_GESTURE otherwise. The
        // set-gesture path works the same way with its own key.
        return WalletSystemProperties.getInstance().getProperty("QUERY_GESTURE_URL", PATH_QUERY_GESTURE);
    }

    /**
     * getSetGestureUrl
     */
    public static String getSetGestureUrl()
    {
        return WalletSystemProperties.getInstance().getProperty("SET_GESTURE_URL", PATH_SET_GESTURE);
    }

    /**
     * The address of the cloud resources (pictures and the like); callers append the path. The
     * names below all answer it.
     */
    public static String getCloudResUrl()
    {
        return CfgUrlUtil.getBaseUrl();
    }

    public static String getCloudResHost()
    {
        return getCloudResUrl();
    }

    public static String getServerUrl()
    {
        return getCloudResUrl();
    }

    public static String getResourceUrl()
    {
        return getCloudResUrl();
    }

    public static String getResourceServerUrl()
    {
        return getCloudResUrl();
    }

    public static String getResourceDomain()
    {
        return getCloudResUrl();
    }

    /**
     * The message list path, with the slash that joins it to a service address.
     */
    public static String getGetMessagesUrl()
    {
        // Gives "/servicesupport/lifeservice/GetMessageList.do", while getMessageListUrl returns
        // the same path without the leading slash. When joining to a base that may end in a slash,
        // use only one of them.
        return "/" + PATH_MESSAGE_LIST;
    }
}
