package com.huawei.petalpay.userapi.impl.common.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * Map工具类
 * 防御性检查
 */
public class MapUtil {
    /**
     * 判断Map是否空
     *
     * @param map 哈希表
     * @return boolean
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 防御性写入
     * 判断哈希表空 Key-Value 是否空
     * 是否空白写入
     *
     * @param map 哈希表
     * @param key 键
     * @param value 值
     */
    public static void putOptional(Map<String, String> map, String key, String value) {
        // Empty strings count as absent, so neither a blank key nor a blank value is ever written.
        if (map != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * 防御性写入
     * 判断哈希表空 Key是否空
     * 判断Value是否已经存在
     * 否则防御空写入NullMap
     *
     * @param map 哈希表
     * @param key 键
     * @param value 值
     */
    public static void putOptionalIfAbsent(Map<String, String> map, String key, String value) {
        // "Absent" here means missing or mapped to null or "", so an entry holding "" is replaced
        // when value is non-empty.
        if (map != null && !TextUtils.isEmpty(key) && TextUtils.isEmpty(map.get(key))) {
            putOptional(map, key, value);
        }
    }

    /**
     * 如果map中没有outMap中的key:value,则塞进去
     *
     * @param map    待放入的
     * @param outMap 外面的
     */
    public static void putOptionalIfAbsent(Map<String, String> map, Map<String, String> outMap) {
        if (map == null || outMap == null) {
            return;
        }
        for (Map.Entry<String, String> entry : outMap.entrySet()) {
            // Unlike the three-argument overload, a key present with null or "" counts as present
            // and is kept.
            if (!map.containsKey(entry.getKey())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 修改map中一个key值
     * 判断Key名称都不为空
     * 将values更新
     *
     * @param map    待存放的
     * @param oldKey 旧key
     * @param newKey 新key
     */
    public static void modifyKey(Map<String, String> map, String oldKey, String newKey) {
        // oldKey is never removed; its value is copied to newKey only when newKey is unset or
        // empty and the old value is non-empty.
        if (map != null && !TextUtils.isEmpty(oldKey)) {
            if (TextUtils.isEmpty(map.get(newKey))) {
                String value = map.get(oldKey);
                if (!TextUtils.isEmpty(value)) {
                    map.put(newKey, value);
                }
            }
        }
    }
}
