/*
 * Holds one token-refresh handler per pay channel. When a new service token arrives, it passes the
 * user id, token and refresh time to every registered handler. Registration is keyed by channel,
 * so adding a second handler for the same channel replaces the first.
 */
package com.huawei.pay.util;

import android.text.TextUtils;

import com.huawei.pay.logic.iface.listener.ServiceTokenRefreshHandler;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ServiceTokenDispatcher {
    /**
     * 类名称
     */
    public static final String logTag = ServiceTokenDispatcher.class.getSimpleName();

    /**
     * A HashMap accepts a null channel key as one ordinary entry, and handlers run in hash order
     * rather than registration order.
     */
    public Map<String, ServiceTokenRefreshHandler> handlers = new HashMap<String, ServiceTokenRefreshHandler>();

    /**
     * <p>
     * 功能描述:添加新的ServiceToken刷新回调
     * </p>
     *
     * @param payChannel    渠道
     * @param handler       token刷新处理器
     */
    public void addRefreshHandler(String payChannel, ServiceTokenRefreshHandler handler) {
        handlers.put(payChannel, handler);
    }

    /**
     * <p>
     * 功能描述:清空ServiceToken刷新回调器
     * </p>
     */
    public void clearRefreshHandlers() {
        handlers.clear();
    }

    /**
     * <p>
     * 功能描述:删除ServiceToken刷新回调
     * </p>
     *
     * @param payChannel 渠道
     */
    public void removeRefreshHandler(String payChannel) {
        handlers.remove(payChannel);
    }

    /**
     * <p>
     * 功能描述:ServiceToken刷新后，通过该方法回调
     * </p>
     *
     * @param userId          用户id
     * @param newServiceToken 服务token
     * @param refreshTime     刷新时间
     */
    public void notifyServiceTokenRefreshed(String userId, String newServiceToken, String refreshTime) {
        // Notification needs both a user id and a token. refreshTime is passed through unchecked
        // and may be null.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(newServiceToken)) {
            LogC.infoWithFlag(logTag, "userId is empty or newServiceToken is empty", false);
            return;
        }
        Iterator<Entry<String, ServiceTokenRefreshHandler>> iterator = handlers.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, ServiceTokenRefreshHandler> item = iterator.next();
            // A handler must not register a new channel or remove one from inside
            // onTokenRefreshed. Such a change during this loop makes the HashMap iterator throw
            // ConcurrentModificationException.
            item.getValue().onTokenRefreshed(userId, newServiceToken, refreshTime);
        }
    }

}
