/*
 * Reads message-center limits from a "&"-separated string cached in user preferences, and fetches
 * that string from a remote dictionary service. queryMsgRefreshTimeFromDic2 starts an asynchronous
 * query, and TimeQueryDicCallback stores the response under SP_KEY_REFRESH_TIME. getRefreshTime,
 * getMaxDay and getMaxValue parse that stored string later. Each returns its default when the
 * string is empty, lacks its key or holds a non-number, so the getters only see what the last
 * successful query saved.
 */
package com.huawei.wallet.newmessage.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class MessageCenterDicManager {
    /**
     * Fallback day limit returned by getMaxDay; MessageDeleteManager adds 10 to it before deleting
     * by age.
     */
    public static final int DEFAULT_MAX_DAY = 730;

    /**
     * Fallback message-count limit returned by getMaxValue; MessageDeleteManager adds 100 to it
     * before trimming.
     */
    public static final int DEFAULT_MAX_VALUE = 2000;
    
    /**
     * In seconds; getRefreshTime multiplies it by 1000, so the default result is 15000 ms.
     */
    public static final int DEFAULT_REFRESH_SECONDS = 15;

    public static final String DIC_ITEM_NAME = "message_center_refresh_time_item";

    public static final String DIC_NAME = "message_center_refresh_time_dic";
    
    public static final String SP_KEY_REFRESH_TIME = "msg_center_refresh_time_sp_key";

    public static final String TAG = "MessageCenterDicManager";

    public static Long getRefreshTime(Context context) {
        String refreshTime = UserCenterPreferences.getInstance(context).getString(SP_KEY_REFRESH_TIME,"");
        long sceneCount = 1000 * ((long) DEFAULT_REFRESH_SECONDS);
        if (TextUtils.isEmpty(refreshTime)) {
            LogC.infoWithFlagRaw(TAG, "dicValule is null, and getAutoRefreshTime = 30s", false);
            return Long.valueOf(sceneCount);
        }
        long result = sceneCount;
        try {
            if (!TextUtils.isEmpty(refreshTime)) {
                // The stored text has a form like "REFRESH_TIME=20&MAX_DAY=365&MAX_VALUE=1500",
                // and only the first segment containing the key is used.
                String[] realTimeZone = refreshTime.split("&");
                for (int i = 0; i < realTimeZone.length; i++) {
                    if (realTimeZone[i].contains("REFRESH_TIME=")) {
                        // substring(13) skips the 13 characters of "REFRESH_TIME=", so the key
                        // must open its segment. "REFRESH_TIME=20" yields 20 * 1000 = 20000 ms,
                        // while a value such as "abc" throws and leaves the 15000 ms default.
                        result = 1000 * Long.valueOf((long) Integer.parseInt(realTimeZone[i].substring(13))).longValue();
                        break;
                    }
                }
            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "occur NumberFormatException", false);
        }

        return Long.valueOf(result);
    }

    public static int getMaxDay(Context context) {
        String refreshTime = UserCenterPreferences.getInstance(context).getString(SP_KEY_REFRESH_TIME,"");
        
        if (TextUtils.isEmpty(refreshTime)) {
            LogC.infoWithFlagRaw(TAG, "dicValule is null, and getMsgMaxDay = 180", false);
            return DEFAULT_MAX_DAY;
        }
        
        int result =  DEFAULT_MAX_DAY;

        try {
            if (!TextUtils.isEmpty(refreshTime)) {
                String[] realTimeZone = refreshTime.split("&");
                for (int i = 0; i < realTimeZone.length; i++) {
                    if (realTimeZone[i].contains("MAX_DAY=")) {
                        // substring(8) skips "MAX_DAY=", so "MAX_DAY=365" gives 365 days; a
                        // non-number leaves 730.
                        result = Integer.parseInt(realTimeZone[i].substring(8));
                        break;
                    }
                }
            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "occur NumberFormatException", false);
        }
        return result;
    }

    public static int getMaxValue(Context context) {
        String refreshTime = UserCenterPreferences.getInstance(context).getString(SP_KEY_REFRESH_TIME,"");

        if (TextUtils.isEmpty(refreshTime)) {
            LogC.infoWithFlagRaw(TAG, "dicValule is null, and getMsgMaxVaule = 1200", false);
            return DEFAULT_MAX_VALUE;
        }

        int result = DEFAULT_MAX_VALUE;
        try {
            if (!TextUtils.isEmpty(refreshTime)) {
                String[] realTimeZone = refreshTime.split("&");
                for (int i = 0; i < realTimeZone.length; i++) {
                    if (realTimeZone[i].contains("MAX_VALUE=")) {
                        // substring(10) skips "MAX_VALUE=", so "MAX_VALUE=1500" gives 1500. Unlike
                        // getRefreshTime, the number is returned without scaling.
                        result = Integer.parseInt(realTimeZone[i].substring(10));
                        break;
                    }
                }
            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "occur NumberFormatException", false);
        }
        return result;
    }

    public void queryMsgRefreshTimeFromDic2(Context context) {
        if (context == null) {
            LogC.infoWithFlagRaw(TAG, "queryMsgRefreshTimeFromDic() context is null, and return" , false);
            return;
        }

        DefaultQueryDicsRequest queryRequest = new DefaultQueryDicsRequest();

        queryRequest.setDefaultValue(UserCenterPreferences.getInstance(context).getString(SP_KEY_REFRESH_TIME, ""));

        queryRequest.setDicName(DIC_NAME);

        queryRequest.setItemName(DIC_ITEM_NAME);

        // Returns at once; the preference only changes when TimeQueryDicCallback.onSuccess runs
        // later.
        PortDicsManager.getInstance(context).asyncQueryDics(queryRequest, new TimeQueryDicCallback(context));
    }

    public static class TimeQueryDicCallback implements QueryDicsResponseCallback {
        public Context context;

        public TimeQueryDicCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(Object data, int retType) {
            LogC.infoWithFlagRaw(TAG, "queryMsgRefreshTimeFromDic onSuccess: " + retType, false);
            // The response is stored as text via String.valueOf. A null data becomes "null", in
            // which no key is found, so all three getters fall back to their defaults.
            UserCenterPreferences.getInstance(context).putString(SP_KEY_REFRESH_TIME, String.valueOf(data));
        }

        @Override
        public void onFail(int rtnCode) {
            // A failure only logs, so the previously stored string stays in use.
            LogC.infoWithFlagRaw(TAG, "queryMsgRefreshTimeFromDic onFail: " + rtnCode , false);
        }
    }
}
