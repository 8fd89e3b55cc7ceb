/*
 * Keeps process-wide in-memory caches in three static concurrent maps. Card notices and traffic
 * activities share one map under keys built as cache name + type key + aid, while plain lists and
 * arbitrary objects each have their own map keyed by a string the caller chooses. The put, get and
 * remove methods for one kind of entry build the same key, so a getter finds only what its
 * matching putter stored. Nothing expires and no map is bounded, so entries stay until a remove
 * call.
 */
package com.huawei.nfc.carrera.util;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficActivityInfo;
import com.huawei.nfc.carrera.server.card.model.CardNotice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransportationCacheUtil {
    public static final String activeCache = "ActiveCache";
    public static final String cardNoticeKey = "card_notice";
    public static final String couponInfoCache = "CouponInfoCache";
    public static final String trafficActivityKey = "traffic_activity";

    // Holds card notices and traffic activities, keyed by cache name + type key + aid
    public static Map<String, Object> cardInfoCache = new ConcurrentHashMap();
    public static Map<String, List<Object>> listCache = new ConcurrentHashMap();
    public static Map<String, Object> objectCache = new ConcurrentHashMap();

    public static void removeCardNotices(String cache, String aid) {
        // The remove methods return quietly when the key is absent, so callers may remove entries
        // that were never put.
        if (!cardInfoCache.containsKey(cache + cardNoticeKey + aid)) {
            return;
        }
        cardInfoCache.remove(cache + cardNoticeKey + aid);
    }

    public static void removeList(String cache) {
        if (!listCache.containsKey(cache)) {
            return;
        }
        listCache.remove(cache);
    }

    public static void removeTrafficActivity(String cache, String aid) {
        if (!cardInfoCache.containsKey(cache + trafficActivityKey + aid)) {
            return;
        }
        cardInfoCache.remove(cache + trafficActivityKey + aid);
    }

    public static void removeObject(String key) {
        if (!objectCache.containsKey(key)) {
            return;
        }
        objectCache.remove(key);
    }

    public static void putCardNotices(String cache, String aid, List<CardNotice> notices) {
        // The list is stored by reference, so later changes made by the caller are seen by every
        // reader. A null list throws NullPointerException, since ConcurrentHashMap rejects null
        // values.
        cardInfoCache.put(cache + cardNoticeKey + aid, notices);
    }

    public static void putList(String cache, List<Object> listData) {
        // Replaces any list already stored under the name; a null list or name throws
        // NullPointerException.
        listCache.put(cache, listData);
    }

    public static void putTrafficActivity(String cache, String aid, TrafficActivityInfo activityInfo) {
        cardInfoCache.put(cache + trafficActivityKey + aid, activityInfo);
    }

    public static void putObject(String key, Object object) {
        objectCache.put(key, object);
    }

    public static List<CardNotice> getCardNotices(String cache, String aid) {
        Object obj = cardInfoCache.get(cache + cardNoticeKey + aid);
        // Any List that is not an ArrayList yields null, for example one from Arrays.asList or
        // Collections.emptyList.
        if (obj == null || !(obj instanceof ArrayList)) {
            return null;
        }
        return (List) obj;
    }

    public static List<Object> getList(String cache) {
        return listCache.get(cache);
    }

    public static TrafficActivityInfo getTrafficActivity(String cache, String aid) {
        Object obj = cardInfoCache.get(cache + trafficActivityKey + aid);
        // The type check returns null instead of throwing ClassCastException when another kind of
        // value sits under this key.
        if (obj == null || !(obj instanceof TrafficActivityInfo)) {
            return null;
        }
        return (TrafficActivityInfo) obj;
    }

    /** The card-info entry stored under the cache name joined with the type key, or null. */
    public static Object getCache(String cache, String typeKey) {
        // The key is cache + typeKey, so getCache(c, cardNoticeKey + aid) reads the same entry as
        // getCardNotices(c, aid), but without its type check.
        return cardInfoCache.get(cache + typeKey);
    }

    public static Object getObject(String key) {
        return objectCache.get(key);
    }
}
