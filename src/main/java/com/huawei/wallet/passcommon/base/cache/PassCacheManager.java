/*
 * Caches story service cards for one day, both in memory and in user preferences, and also keeps a
 * separate in-memory string map that is never persisted. saveStoryCardData writes the parsed
 * cards, their raw strings and a single timestamp to both layers. getStoryCardData and
 * getStoryCardOriginData serve from memory and reload from preferences only when their list is
 * null. Both lists share cacheTime, so loading or saving one also moves the expiry of the other.
 * Gson does the JSON in both directions, and ParameterizedTypeList supplies the List<element> type
 * it needs to deserialize.
 */
package com.huawei.wallet.passcommon.base.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.storycard.StoryCardBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PassCacheManager {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000). Ages are compared through Math.abs, so a
     * clock set back by more than a day also counts as expired.
     */
    public static final long CACHE_VALID_MILLIS = 86400000;
    public static final String LOG_TAG = "PassCacheManager";
    /**
     * A zero-length array used only as the monitor in getInstance.
     */
    public static final byte[] LOCK = new byte[0];
    private static final String STORY_CARD_SP_KEY = "story_card_sp";
    public static final String STORY_CARD_STR_SP_KEY = "story_card_str_sp";
    private static final String STORY_CARD_CACHE_TIME_SP_KEY = "story_card_cache_time_sp";
    /**
     * Static, so it is shared by every instance, including any made through the public
     * constructor, and it lives only as long as the process.
     */
    public static volatile ConcurrentHashMap<String, String> cacheMap = new ConcurrentHashMap();
    public static volatile PassCacheManager instance = null;
    /**
     * The save time in epoch millis, shared by storyCards and storyOriginData. Zero means nothing
     * is cached.
     */
    public long cacheTime;
    public List<BaseServiceCardBean> storyCards;
    public List<String> storyOriginData;

    public PassCacheManager() {
        this.storyCards = null;
        this.cacheTime = 0L;
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked first read skip the lock once
     * an instance exists, and the second check inside the lock stops two threads from both
     * creating one.
     */
    public static PassCacheManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PassCacheManager();
                }
            }
        }
        return instance;
    }

    public void clearCache() {
        this.storyCards = null;
        this.cacheTime = 0L;
        UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).remove(STORY_CARD_SP_KEY);
        UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).remove(STORY_CARD_STR_SP_KEY);
        UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).remove(STORY_CARD_CACHE_TIME_SP_KEY);
    }

    /**
     * Returns "" for a null or empty key, so a null key never reaches ConcurrentHashMap.get, which
     * throws on null. For other keys it returns null when nothing is stored.
     */
    public String getCachedString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return cacheMap.get(key);
    }

    public List<BaseServiceCardBean> getStoryCardData() {
        // A null list means nothing is in memory yet, so only this branch touches preferences. An
        // expired list that is still in memory is not reloaded.
        if (this.storyCards == null) {
            String entriesStr = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).getString(STORY_CARD_SP_KEY, "");
            long cacheTime = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).getLong(STORY_CARD_CACHE_TIME_SP_KEY, 0L);
            // Example: saved at time T, a read at T + 86,400,000 still loads, but a read at T +
            // 86,400,001 returns null. An empty stored string also returns null.
            if (Math.abs(System.currentTimeMillis() - cacheTime) <= CACHE_VALID_MILLIS && !TextUtils.isEmpty(entriesStr)) {
                // The stored JSON is read back as StoryCardBean elements, whatever subclasses were
                // saved. A JSON syntax error leaves storyCards null, so the next call tries
                // preferences again.
                this.storyCards = parseList(entriesStr, StoryCardBean.class);
                this.cacheTime = cacheTime;
                return this.storyCards;
            }
            return null;
        } else if (Math.abs(System.currentTimeMillis() - this.cacheTime) > CACHE_VALID_MILLIS) {
            LogC.k(LOG_TAG, "getStoryCardData cache invalid");
            return null;
        } else {
            return this.storyCards;
        }
    }

    public List<String> getStoryCardOriginData() {
        if (this.storyOriginData == null) {
            String entriesStr = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).getString(STORY_CARD_STR_SP_KEY, "");
            long cacheTime = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).getLong(STORY_CARD_CACHE_TIME_SP_KEY, 0L);
            if (Math.abs(System.currentTimeMillis() - cacheTime) <= CACHE_VALID_MILLIS && !TextUtils.isEmpty(entriesStr)) {
                // Sets the shared cacheTime from the stored value, which also moves the age used
                // by getStoryCardData.
                this.storyOriginData = parseList(entriesStr, String.class);
                this.cacheTime = cacheTime;
                return this.storyOriginData;
            }
            return null;
        } else if (Math.abs(System.currentTimeMillis() - this.cacheTime) > CACHE_VALID_MILLIS) {
            LogC.k(LOG_TAG, "getStoryCardOriginData cache invalid");
            return null;
        } else {
            return this.storyOriginData;
        }
    }

    public void saveStoryCardData(List<BaseServiceCardBean> entries, List<String> originDataList) {
        // One timestamp is written to memory and preferences for both lists, so their expiry
        // always starts together after a save.
        this.cacheTime = System.currentTimeMillis();
        this.storyCards = entries;
        this.storyOriginData = originDataList;
        String entriesStr = toJson2(entries);
        UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).putString(STORY_CARD_SP_KEY, entriesStr);
        // Gson writes a null object as the literal null, so a null list is still stored rather
        // than skipped. Reading it back gives a null list.
        UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).putString(STORY_CARD_STR_SP_KEY, toJson2(originDataList));
        UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).putLong(STORY_CARD_CACHE_TIME_SP_KEY, this.cacheTime);
    }

    public void putCachedString(String key, String value) {
        // ConcurrentHashMap throws NullPointerException for a null key or value. Unlike
        // getCachedString, this method has no guard.
        cacheMap.put(key, value);
    }

    /**
     * Gson builds a List of the given element class from the runtime type. On a JSON syntax error
     * it returns null instead of throwing.
     */
    public static <T> List<T> parseList(String entriesStr, Class c) {
        List<T> result = null;
        try {
            result = (List) new Gson().fromJson(entriesStr, new ParameterizedTypeList(c));
            return result;
        } catch (JsonSyntaxException e) {
            LogC.e(LOG_TAG, "objectToJson JsonIOException");
            return result;
        }
    }

    public final String toJson2(Object object) {
        if (object == null) {
            LogC.k(LOG_TAG, "objectToJson object is null");
        }
        String result = null;
        try {
            // Gson serializes by reflection over the runtime fields, so the subclass fields of
            // each card are written out.
            result = new Gson().toJson(object);
        } catch (JsonIOException e) {
            LogC.e(LOG_TAG, "objectToJson JsonIOException");
        }
        return result;
    }

    /**
     * A minimal ParameterizedType for List<elementType>. This lets Gson pick the element class at
     * run time, which a plain List.class would not allow.
     */
    public static class ParameterizedTypeList implements ParameterizedType {
        public Class elementType;

        public ParameterizedTypeList(Class elementType) {
            this.elementType = elementType;
        }

        @Override // java.lang.reflect.ParameterizedType
        public Type[] getActualTypeArguments() {
            return new Type[]{this.elementType};
        }

        @Override // java.lang.reflect.ParameterizedType
        public Type getOwnerType() {
            // Null because List is a top-level type, not a member of another class.
            return null;
        }

        @Override // java.lang.reflect.ParameterizedType
        public Type getRawType() {
            return List.class;
        }
    }
}
