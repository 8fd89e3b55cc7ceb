/*
 * Keeps per-transaction BI parameter maps in one process-wide concurrent map keyed by transaction
 * id, so several reports of the same transaction can share them. put stores a map under its own
 * "transactionId" entry or under a generated id, and putNew always generates one. get, update and
 * remove then act by that id. The caller's map object itself is stored, so later changes to it,
 * including those made through update, are seen by every later get. Entries stay until remove is
 * called.
 */
package com.huawei.petalpay.usercommon.base.bi;

import android.text.TextUtils;

import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于保存bi数据，供同一笔交易的多次上报共享
 */
public class BiTraceDataRepository {
    /**
     * key: transactionId value: 需要共享的参数
     */
    private static final Map<String, LinkedHashMap<String, String>> TRANSACTION_DATA_MAP = new ConcurrentHashMap<>();

    /**
     * 存储单笔交易中的bi预置数据
     *
     * @param data data
     * @return String
     */
    public static String put(LinkedHashMap<String, String> data) {
        if (data == null) {
            return null;
        }
        // Example: data {"transactionId":"t1"} is stored under "t1". When that entry is absent or
        // empty, a generated id is used but is not written back into data.
        String transactionId = data.get("transactionId");
        if (TextUtils.isEmpty(transactionId)) {
            transactionId = PetalUtil.generateTransactionId();
        }
        // An existing entry with the same id is replaced.
        TRANSACTION_DATA_MAP.put(transactionId, data);
        return transactionId;
    }

    /**
     * 存储单笔交易中的bi预置数据，指定transactionId的值
     *
     * @param transactionId transactionId
     * @param data          data
     */
    public static void put(String transactionId, LinkedHashMap<String, String> data) {
        if (TextUtils.isEmpty(transactionId) || data == null) {
            return;
        }
        TRANSACTION_DATA_MAP.put(transactionId, data);
    }

    /**
     * 根据交易流水获取
     *
     * @param transactionId transactionId
     * @return Map<String, String>
     */
    public static LinkedHashMap<String, String> get(String transactionId) {
        // An empty id yields null without a map lookup.
        if (TextUtils.isEmpty(transactionId)) {
            return null;
        }
        return TRANSACTION_DATA_MAP.get(transactionId);
    }

    /**
     * 以新生成的transactionId存储bi预置数据
     *
     * @param data 差异化的数据
     * @return transactionId
     */
    public static String putNew(LinkedHashMap<String, String> data) {
        if (data == null) {
            return null;
        }
        // Any "transactionId" inside data is ignored here.
        final String transactionId = PetalUtil.generateTransactionId();

        TRANSACTION_DATA_MAP.put(transactionId, data);
        return transactionId;
    }

    /**
     * 移除记录
     *
     * @param transactionId transactionId
     */
    public static void remove(String transactionId) {
        if (TextUtils.isEmpty(transactionId)) {
            return;
        }
        TRANSACTION_DATA_MAP.remove(transactionId);
    }

    /**
     * 根据交易Id 更新上报参数map
     * 注意：其中相同的key会被替换 为新的value
     *
     * @param transactionId transactionId
     * @param data          传入的新map中的参数 与原来的参数合并
     */
    public static void update(String transactionId, LinkedHashMap<String, String> data) {
        // Example: a stored {a:1,b:2} merged with {b:3} becomes {a:1,b:3}. An unknown id or a null
        // data is a no-op.
        AbstractMap<String, String> biMap = get(transactionId);
        if (biMap == null || data == null) {
            return;
        }
        biMap.putAll(data);
    }
}
