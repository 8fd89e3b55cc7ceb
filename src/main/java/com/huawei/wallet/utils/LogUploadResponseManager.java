/*
 * Hands award info from its producer to one registered Handler, and buffers it while no handler is
 * registered. setOpenCardSuccAwardsInfo either sends message 1896 with the info at once or stores
 * it by card id. A receiver that registers later pulls stored info with getOpenCardSuccAwardsInfo,
 * which removes the entry. The handler and the cache are static, and every core method
 * synchronizes on the class.
 */
package com.huawei.wallet.utils;

import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;

public class LogUploadResponseManager
{
    public static final String TAG = "LogUploadResponseManager";
    public static Handler handler = null;
    /**
     * Keyed by card id; a second info for the same id replaces the first, and a null info is
     * stored as a null value that reads back as absent.
     */
    public static HashMap<String, LogUploadOpenCardSuccAwardsInfo> awardsInfoCache = new HashMap<String, LogUploadOpenCardSuccAwardsInfo>();


    /**
     * This is a one-shot read: a found entry is removed, so a second call for the same id returns
     * null.
     */
    public static synchronized LogUploadOpenCardSuccAwardsInfo getOpenCardSuccAwardsInfo(String cardId) {
        LogUploadOpenCardSuccAwardsInfo openCardSuccAwardsInfo = awardsInfoCache.get(cardId);

        if (openCardSuccAwardsInfo == null) {
            LogC.debug(TAG, "LogUploadResponseManager getOpenCardSuccAwardsInfo, handler is null, issuerId=" + cardId, false);
            return null;
        }

        LogC.debug(TAG, openCardSuccAwardsInfo.getSubProcessPrefix() + "LogUploadResponseManager getOpenCardSuccAwardsInfo, handler is not null, issuerId=" + cardId, false);

        awardsInfoCache.remove(cardId);
        return openCardSuccAwardsInfo;
    }

    public static synchronized void registerHandler(Handler handler)
    {
        LogC.debug(TAG, "LogUploadResponseManager registerHandler", false);
        LogUploadResponseManager.handler = handler;
    }

    /**
     * Stored info is not flushed when a handler registers later; the receiver must fetch it by
     * card id.
     */
    public static synchronized void setOpenCardSuccAwardsInfo(String cardId, LogUploadOpenCardSuccAwardsInfo openCardSuccAwardsInfo) {
        if (LogUploadResponseManager.handler != null) {
            if (openCardSuccAwardsInfo != null) {
                LogC.debug(TAG, openCardSuccAwardsInfo.getSubProcessPrefix() + "LogUploadResponseManager setOpenCardSuccAwardsInfo, handler is not null", false);
            } else {
                LogC.debug(TAG, "LogUploadResponseManager setOpenCardSuccAwardsInfo, handler is not null", false);
            }

            Message msg = new Message();
            // 1896 equals MSG_SET_AWARDS_INFO in the info class; obj is null when the caller
            // passed null.
            msg.what = 1896;
            msg.obj = openCardSuccAwardsInfo;
            LogUploadResponseManager.handler.sendMessage(msg);
        } else {
            // no handler registered yet: keep the info until it is fetched
            if (openCardSuccAwardsInfo != null) {
                LogC.debug(TAG, openCardSuccAwardsInfo.getSubProcessPrefix() + "LogUploadResponseManager setOpenCardSuccAwardsInfo, handler is null, put current info to cache.", false);
            } else {
                LogC.debug(TAG, "LogUploadResponseManager setOpenCardSuccAwardsInfo, handler is null, put current info to cache.", false);
            }
            awardsInfoCache.put(cardId, openCardSuccAwardsInfo);
        }
    }
    public static synchronized void unRegisterHandler() {
        LogC.debug(TAG, "LogUploadResponseManager unRegisterHandler", false);
        LogUploadResponseManager.handler = null;
    }

    // Other names under which callers fetch the info and (un)register the handler.
    public static LogUploadOpenCardSuccAwardsInfo getAwardsInfo(String cardId) { return getOpenCardSuccAwardsInfo(cardId); }
    public static void setHandler(Handler handler) { registerHandler(handler); }
    public static void unregisterHandler() { unRegisterHandler(); }
    /**
     * Only drops the handler; cached entries stay until they are fetched.
     */
    public static void release() { unRegisterHandler(); }
}
