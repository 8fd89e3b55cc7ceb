/*
 * Holds process-wide, in-memory caches for the bank-card screens behind a lazily created
 * singleton. getInstance uses double-checked locking on the volatile sInstance with sLock; only
 * instance creation is synchronized. The caches are per-key message lists (messageLists), per-key
 * queues (listMap), plain values, timestamps, and values stored encrypted through
 * CommonAegisAESManager. Identifiers go into listMap through addIdentifier, and removeIdentifier
 * moves one into messageLists so that isIdentifierRemoved can report it later. Each cache has its
 * own bound: a messageLists entry resets once it passes ten entries, the encrypted map once it
 * passes three, and the timestamp map keeps one entry.
 */
package com.huawei.wallet.nfc.bankcard.utils;

import android.text.TextUtils;

import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * eventbus工具类.
 */
public final class EventBusUtil {
    public static volatile EventBusUtil sInstance;
    public static final byte[] sLock = new byte[0];
    public Map<String, List<String>> messageLists;
    /**
     * encryptedValues is cleared before a put once it holds more than three entries, so it never
     * holds more than four.
     */
    public static final int MAX_CACHE_SIZE = 3;

    /**
     * 临时存放value
     */
    public Map<String, String> values;

    /**
     * 临时存放timestamp
     */
    public Map<String, Long> timestamps;

    public Map<String, String> encryptedValues;

    public EventBusUtil() {
        messageLists = new HashMap<>();
        timestamps = new HashMap<>();
        values = new HashMap<>();
        encryptedValues = new HashMap<>();
    }

    public static EventBusUtil getInstance() {
        if (null == sInstance) {
            synchronized (sLock) {
                if (null == sInstance) {
                    sInstance = new EventBusUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 将消息按key汇总到LIST中，列表超过10条时先清空
     *
     * @param key
     * @param property
     */
    public void addMessage(String key, String property) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(property)) {
            return;
        }
        if (!messageLists.containsKey(key)) {
            List<String> msgList = new ArrayList<>();
            msgList.add(property);
            messageLists.put(key, msgList);
        } else {
            List<String> msgList = messageLists.get(key);
            // The size is checked before adding, so a list grows to eleven entries and the twelfth
            // add empties it, leaving just the new one.
            if (msgList.size() > 10) {
                msgList.clear();
            }
            msgList.add(property);
        }
    }

    /**
     * 如果 key值 存在，那么 返回true, 不存在 返回false.
     * @param key
     * @param property
     **/
    public boolean containsMessage(String key, String property) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(property)) {
            return false;
        } else {
            if (messageLists.containsKey(key)) {
                List<String> list = messageLists.get(key);
                return list.contains(property);
            } else {
                return false;
            }
        }
    }

    /**
     * 缓存事件到消息队列中
     *
     * @param key
     * @param value
     */
    public void addListMessage(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        // listMap starts null and is made on first use. setListMap can replace it or set it back
        // to null, and a key with no list yet gets a new LinkedList.
        if (this.listMap == null) {
            listMap = new HashMap<>(16);
        }

        List<String> curMsgList = listMap.get(key);
        if (curMsgList == null) {
            curMsgList = new LinkedList<>();
        }

        // Unlike messageLists, these queues have no size bound and keep duplicates.
        curMsgList.add(value);
        listMap.put(key, curMsgList);

    }

    /**
     * 加密后缓存value，超过上限时先清空
     *
     * @param key
     * @param value
     */
    public void putEncryptedValue(String key, String value) {
        // When four entries are already held, any put, even one to an existing key, empties the
        // whole map first; the value is encrypted before it is stored.
        if (encryptedValues.size() > MAX_CACHE_SIZE) {
            encryptedValues.clear();
        }

        encryptedValues.put(key, CommonAegisAESManager.getInstance().encryptAegisPersistentString(value));
    }

    /***
     * 存储临时内容
     *
     * @param key
     * @param value
     */
    public void putValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (values == null) {
            values = new HashMap<>();
        }
        values.put(key, value);
    }

    /***
     * 存储临时时间戳
     *
     * @param key
     * @param value
     */
    public void putTimestamp(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }
        // Clearing first means the map holds only the latest key: putRefreshTime followed by
        // putCodeOpenStartTime leaves only the second.
        timestamps.clear();
        timestamps.put(key, value);
    }

    /***
     *清除临时内容
     *
     */
    public void clearValues() {
        if (values != null) {
            values.clear();
        }
    }

    /***
     *清除临时时间戳
     *
     */
    public void clearTimestamps() {
        if (timestamps != null) {
            timestamps.clear();
        }
    }

    /**
     * 获取临时消息队列
     *
     * @return
     */
    public Map<String, List<String>> getListMap() {
        return this.listMap;
    }

    /**
     * 获取解密后的缓存value
     *
     * @return
     */
    public String getDecryptedValue(String key) {
        // The stored text for key is decrypted again on every call.
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptedValues.get(key));
    }

    /***
     *获取临时内容
     *
     */
    public Map<String, String> getValues() {
        return values;
    }

    /***
     *获取临时时间戳
     *
     */
    public Map<String, Long> getTimestamps() {
        return timestamps;
    }

    public void setListMap(Map<String, List<String>> listMap) {
        this.listMap = listMap;
    }

    public Map<String, List<String>> listMap = null;


    /** Transaction identifiers of the shown payment codes, per wallet card id. */
    public void addIdentifier(String walletCardId, String identifier) {
        addListMessage(walletCardId, identifier);
    }

    public void postCodeIdentifier(String walletCardId, String identifier) {
        addListMessage(walletCardId, identifier);
    }

    public Map<String, List<String>> getIdentifierMap() {
        return getListMap();
    }

    public void setIdentifierMap(Map<String, List<String>> identifierMap) {
        setListMap(identifierMap);
    }

    /** A consumed identifier leaves the card's list and is remembered as removed. */
    public void removeIdentifier(String walletCardId, String identifier) {
        // The identifier leaves the card's queue if it is there, and it is always recorded in
        // messageLists, even if it was never queued.
        if (listMap != null && listMap.get(walletCardId) != null) {
            listMap.get(walletCardId).remove(identifier);
        }
        addMessage(walletCardId, identifier);
    }

    public boolean isIdentifierRemoved(String walletCardId, String identifier) {
        // True once the pair has been recorded, until the card's message list is cleared after it
        // passes ten entries.
        return containsMessage(walletCardId, identifier);
    }

    public void putJumpFromSrc(String key, String source) {
        putValue(key, source);
    }

    public Map<String, String> getQrCodeSourceMap() {
        return getValues();
    }

    public void putPayCodeDesc(String key, String desc) {
        // Pay code descriptions go through the encrypted cache and share its four-entry bound with
        // every other encrypted value.
        putEncryptedValue(key, desc);
    }

    public void putRefreshTime(String key, long time) {
        // Both time setters write into the single-entry timestamp map, so each one replaces what
        // the other stored.
        putTimestamp(key, time);
    }

    public void putCodeOpenStartTime(String key, long time) {
        putTimestamp(key, time);
    }

    public Map<String, Long> getQrCodeShowTimeMap() {
        return getTimestamps();
    }
}
