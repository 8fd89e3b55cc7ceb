package com.huawei.hvi.ability.component.store.config;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.store.mem.MemStoreUtil;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.ArrayUtils;
import com.huawei.hvi.ability.util.JSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置基类
 * 提供统一配置接口
 */
public abstract class ConfigBase {
    /**
     * Namespace for both the memory store and SharedPreferences; every read and write below is
     * scoped to it.
     */
    private String configName;

    protected ConfigBase(String configName) {
        this.configName = configName;
        // A null name maps to "CommonConfig", so all instances built with null share one
        // namespace.
        if (this.configName == null) {
            this.configName = "CommonConfig";
        }
    }

    private String getConfigName() {
        return this.configName;
    }

    /**
     * 内存保存
     *
     * @param key   key
     * @param value value
     */
    public void put(String key, String value) {
        MemStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Save data to memory
     *
     * @param key   key
     * @param value value
     */
    public void put(String key, int value) {
        MemStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Save data to memory
     *
     * @param key   key
     * @param value value
     */
    public void put(String key, long value) {
        MemStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Save data to memory
     *
     * @param key   key
     * @param value value
     */
    public void put(String key, double value) {
        MemStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Save data to memory
     *
     * @param key   key
     * @param value value
     */
    public void put(String key, float value) {
        MemStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Save data to memory
     *
     * @param key   key
     * @param value value
     */
    public void put(String key, boolean value) {
        MemStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Save data to memory
     *
     * @param key   key
     * @param value value
     */
    public void put(String key, Object value) {
        MemStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * 对存储空间的数据做操作
     *
     * @param key key
     * @return whether the memory store contains the key
     */
    public boolean contain(String key) {
        return MemStoreUtil.contains(getConfigName(), key);
    }

    /**
     * 对存储空间的数据做操作
     *
     * @param key key
     * @return whether the memory store or SharedPreferences contains the key
     */
    public boolean containWithSP(String key) {
        return MemStoreUtil.contains(getConfigName(), key) || SPStoreUtil.contains(getConfigName(), key);
    }

    /**
     * Store data to memory and SharedPreferences
     *
     * @param key   key
     * @param value value
     */
    public void putWithSP(String key, String value) {
        // Memory is written before SharedPreferences, so readers in this process see the value
        // first from memory.
        MemStoreUtil.put(getConfigName(), key, value);
        SPStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Store data to memory and SharedPreferences
     *
     * @param key   key
     * @param value value
     */
    public void putWithSP(String key, int value) {
        MemStoreUtil.put(getConfigName(), key, value);
        SPStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Store data to memory and SharedPreferences
     *
     * @param key   key
     * @param value value
     */
    public void putWithSP(String key, long value) {
        MemStoreUtil.put(getConfigName(), key, value);
        SPStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Store data to memory and SharedPreferences
     *
     * @param key   key
     * @param value value
     */
    public void putWithSP(String key, double value) {
        MemStoreUtil.put(getConfigName(), key, value);
        SPStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Store data to memory and SharedPreferences
     *
     * @param key   key
     * @param value value
     */
    public void putWithSP(String key, float value) {
        MemStoreUtil.put(getConfigName(), key, value);
        SPStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Store data to memory and SharedPreferences
     *
     * @param key   key
     * @param value value
     */
    public void putWithSP(String key, boolean value) {
        MemStoreUtil.put(getConfigName(), key, value);
        SPStoreUtil.put(getConfigName(), key, value);
    }

    /**
     * Store data to memory and SharedPreferences
     *
     * @param key   key
     * @param value value
     */
    public void putWithSP(String key, Object value) {
        // Memory keeps the object itself while SharedPreferences keeps its JSON text; getObjWithSP
        // parses that text back.
        MemStoreUtil.put(getConfigName(), key, value);
        String json = JSON.toJSONString(value);
        SPStoreUtil.put(getConfigName(), key, json);
    }

    /**
     * 对存储空间的数据做操作
     *
     * @param key   key
     * @param value value
     */
    public void commitWithSP(String key, String value) {
        MemStoreUtil.put(getConfigName(), key, value);
        // Same as putWithSP, but the SharedPreferences write goes through SPStoreUtil.commit
        // instead of put.
        SPStoreUtil.commit(getConfigName(), key, value);
    }

    /**
     * 对存储空间的数据做操作
     *
     * @param key   key
     * @param value value
     */
    public void commitWithSP(String key, long value) {
        MemStoreUtil.put(getConfigName(), key, value);
        SPStoreUtil.commit(getConfigName(), key, value);
    }

    /**
     * Get data from memory
     *
     * @param key key
     * @return Data corresponding to key
     */
    public String getString(String key) {
        // Reads memory only; a value saved in SharedPreferences is not seen here until a WithSP
        // getter or put loads it.
        return MemStoreUtil.getString(getConfigName(), key);
    }

    /**
     * Get data from memory
     *
     * @param key key
     * @return Data corresponding to key
     */
    public int getInt(String key) {
        return MemStoreUtil.getInt(getConfigName(), key);
    }

    /**
     * Get data from memory
     *
     * @param key key
     * @return Data corresponding to key
     */
    public long getLong(String key) {
        return MemStoreUtil.getLong(getConfigName(), key);
    }

    /**
     * Get data from memory
     *
     * @param key key
     * @return Data corresponding to key
     */
    public double getDouble(String key) {
        return MemStoreUtil.getDouble(getConfigName(), key);
    }

    /**
     * Get data from memory
     *
     * @param key key
     * @return Data corresponding to key
     */
    public float getFloat(String key) {
        return MemStoreUtil.getFloat(getConfigName(), key);
    }

    /**
     * Get data from memory
     *
     * @param key key
     * @return Data corresponding to key
     */
    public boolean getBoolean(String key) {
        return MemStoreUtil.getBoolean(getConfigName(), key);
    }

    /**
     * Get data from memory. If no data associated with key is found,
     * the default value will be returned
     *
     * @param key          key
     * @param defaultValue Default value
     * @return Associated data or default value
     */
    public String getString(String key, String defaultValue) {
        // The default is used only when the key is absent, not when the stored value equals it.
        return MemStoreUtil.contains(getConfigName(), key) ? MemStoreUtil.getString(getConfigName(), key) : defaultValue;
    }

    /**
     * Get data from memory. If no data associated with key is found,
     * the default value will be returned
     *
     * @param key          key
     * @param defaultValue Default value
     * @return Associated data or default value
     */
    public int getInt(String key, int defaultValue) {
        return MemStoreUtil.contains(getConfigName(), key) ? MemStoreUtil.getInt(getConfigName(), key) : defaultValue;
    }

    /**
     * Get data from memory. If no data associated with key is found,
     * the default value will be returned
     *
     * @param key          key
     * @param defaultValue Default value
     * @return Associated data or default value
     */
    public long getLong(String key, int defaultValue) {
        return MemStoreUtil.contains(getConfigName(), key) ? MemStoreUtil.getLong(getConfigName(), key) : defaultValue;
    }

    /**
     * Get data from memory. If no data associated with key is found,
     * the default value will be returned
     *
     * @param key          key
     * @param defaultValue Default value
     * @return Associated data or default value
     */
    public double getDouble(String key, double defaultValue) {
        return MemStoreUtil.contains(getConfigName(), key) ? MemStoreUtil.getDouble(getConfigName(), key) : defaultValue;
    }

    /**
     * Get data from memory. If no data associated with key is found,
     * the default value will be returned
     *
     * @param key          key
     * @param defaultValue Default value
     * @return Associated data or default value
     */
    public float getFloat(String key, float defaultValue) {
        return MemStoreUtil.contains(getConfigName(), key) ? MemStoreUtil.getFloat(getConfigName(), key) : defaultValue;
    }

    /**
     * Get data from memory. If no data associated with key is found,
     * the default value will be returned
     *
     * @param key          key
     * @param defaultValue Default value
     * @return Associated data or default value
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return MemStoreUtil.contains(getConfigName(), key) ? MemStoreUtil.getBoolean(getConfigName(), key) : defaultValue;
    }

    /**
     * Get data from memory
     *
     * @param key key
     * @return Data corresponding to key
     */
    public Object getObj(String key) {
        return MemStoreUtil.getObj(getConfigName(), key);
    }


    /**
     * getString
     *
     * @param key key
     * @return String
     */
    public String getStringWithSP(String key) {
        // Each no-default WithSP getter delegates with a fixed default: null, Integer.MIN_VALUE,
        // Long.MIN_VALUE, Double.MIN_VALUE, Float.MIN_VALUE or false.
        return getStringWithSP(key, null);
    }

    /**
     * getInt
     *
     * @param key key
     * @return int
     */
    public int getIntWithSP(String key) {
        return getIntWithSP(key, Integer.MIN_VALUE);
    }

    /**
     * getLong
     *
     * @param key key
     * @return long
     */
    public long getLongWithSP(String key) {
        return getLongWithSP(key, Long.MIN_VALUE);
    }

    /**
     * getDouble
     *
     * @param key key
     * @return double
     */
    public double getDoubleWithSP(String key) {
        return getDoubleWithSP(key, Double.MIN_VALUE);
    }

    /**
     * getFloat
     *
     * @param key key
     * @return float
     */
    public float getFloatWithSP(String key) {
        return getFloatWithSP(key, Float.MIN_VALUE);
    }

    /**
     * getBoolean
     *
     * @param key key
     * @return boolean
     */
    public boolean getBooleanWithSP(String key) {
        return getBooleanWithSP(key, false);
    }

    /**
     * getObjWithSP
     *
     * @param key   key
     * @param clazz clazz
     * @return T
     */
    public <T> T getObjWithSP(String key, Class<T> clazz) {
        // Memory wins: SharedPreferences is read only when memory lacks the key, and the parsed
        // result is then cached in memory.
        T result = null;
        if (MemStoreUtil.contains(getConfigName(), key)) {
            Object obj = MemStoreUtil.getObj(getConfigName(), key);
            // The class must match exactly; a subclass instance or other type yields null without
            // falling back to SharedPreferences.
            if (obj != null && obj.getClass().equals(clazz)) {
                result = (T) obj;
            }
        } else if (SPStoreUtil.contains(getConfigName(), key)) {
            result = JSONUtils.parseObject(SPStoreUtil.getString(getConfigName(), key), clazz);
            // The parsed result is cached even when it is null, so later calls return null from
            // memory without reparsing.
            MemStoreUtil.put(getConfigName(), key, result);
        }
        return result;
    }



    /**
     * getString
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return String
     */
    public String getStringWithSP(String key, String defaultValue) {
        // Memory value first; otherwise SharedPreferences, whose value is then cached in memory.
        String ret = defaultValue;
        if (MemStoreUtil.contains(getConfigName(), key)) {
            ret = MemStoreUtil.getString(getConfigName(), key);
        } else if (SPStoreUtil.contains(getConfigName(), key)) {
            ret = SPStoreUtil.getString(getConfigName(), key, defaultValue);
            MemStoreUtil.put(getConfigName(), key, ret);
        }
        return ret;
    }

    /**
     * getInt
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return int
     */
    public int getIntWithSP(String key, int defaultValue) {
        // Memory value first; otherwise SharedPreferences, whose value is then cached in memory,
        // so later changes made directly in SharedPreferences are not seen.
        int ret = defaultValue;
        if (MemStoreUtil.contains(getConfigName(), key)) {
            ret = MemStoreUtil.getInt(getConfigName(), key);
        } else if (SPStoreUtil.contains(getConfigName(), key)) {
            ret = SPStoreUtil.getInt(getConfigName(), key, defaultValue);
            MemStoreUtil.put(getConfigName(), key, ret);
        }
        return ret;
    }

    /**
     * getLong
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return long
     */
    public long getLongWithSP(String key, long defaultValue) {
        long ret = defaultValue;
        if (MemStoreUtil.contains(getConfigName(), key)) {
            ret = MemStoreUtil.getLong(getConfigName(), key);
        } else if (SPStoreUtil.contains(getConfigName(), key)) {
            ret = SPStoreUtil.getLong(getConfigName(), key, defaultValue);
            MemStoreUtil.put(getConfigName(), key, ret);
        }
        return ret;
    }

    /**
     * getDouble
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return double
     */
    public double getDoubleWithSP(String key, double defaultValue) {
        double ret = defaultValue;
        if (MemStoreUtil.contains(getConfigName(), key)) {
            ret = MemStoreUtil.getDouble(getConfigName(), key);
        } else if (SPStoreUtil.contains(getConfigName(), key)) {
            ret = SPStoreUtil.getDouble(getConfigName(), key, defaultValue);
            MemStoreUtil.put(getConfigName(), key, ret);
        }
        return ret;
    }

    /**
     * getFloat
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return float
     */
    public float getFloatWithSP(String key, float defaultValue) {
        float ret = defaultValue;
        if (MemStoreUtil.contains(getConfigName(), key)) {
            ret = MemStoreUtil.getFloat(getConfigName(), key);
        } else if (SPStoreUtil.contains(getConfigName(), key)) {
            ret = SPStoreUtil.getFloat(getConfigName(), key, defaultValue);
            MemStoreUtil.put(getConfigName(), key, ret);
        }
        return ret;
    }

    /**
     * getBoolean
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return boolean
     */
    public boolean getBooleanWithSP(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        if (MemStoreUtil.contains(getConfigName(), key)) {
            ret = MemStoreUtil.getBoolean(getConfigName(), key);
        } else if (SPStoreUtil.contains(getConfigName(), key)) {
            ret = SPStoreUtil.getBoolean(getConfigName(), key, defaultValue);
            MemStoreUtil.put(getConfigName(), key, ret);
        }
        return ret;
    }

    /**
     * Clear current space
     */
    public void clear() {
        // Clears memory only; SharedPreferences values survive and reload through the WithSP
        // getters.
        MemStoreUtil.clear(getConfigName());
    }

    /**
     * Clear current space
     */
    public void clearWithSP() {
        MemStoreUtil.clear(getConfigName());
        SPStoreUtil.clear(getConfigName());
    }

    /**
     * Delete memory data
     *
     * @param key the key associated with the data to be deleted
     */
    public void remove(String key) {
        MemStoreUtil.remove(getConfigName(), key);
    }

    /**
     * Delete memory and SharedPreferences data
     *
     * @param key the key associated with the data to be deleted
     */
    public void removeWithSP(String key) {
        MemStoreUtil.remove(getConfigName(), key);
        SPStoreUtil.remove(getConfigName(), key);
    }

    /**
     * Clear current space
     */
    public void clearSP() {
        // Clears SharedPreferences only; values already cached in memory are still returned.
        SPStoreUtil.clear(getConfigName());
    }

    /**
     * get all
     *
     * @return all
     */
    public Map<String, Object> getAll() {
        return MemStoreUtil.getAll(getConfigName());
    }

    /**
     * get all
     *
     * @return all
     */
    public Map<String, Object> getAllWithSp() {
        // SharedPreferences entries are added after memory, so on a duplicate key the
        // SharedPreferences value wins. Object values appear there as JSON text.
        Map<String, Object> resultAll = new HashMap<>();
        Map<String, Object> memAll = getAll();
        if (ArrayUtils.isNotEmpty(memAll)) {
            resultAll.putAll(memAll);
        }
        Map<String, ?> spAll = SPStoreUtil.getAll(getConfigName());
        if (ArrayUtils.isNotEmpty(spAll)) {
            resultAll.putAll(spAll);
        }
        return resultAll;
    }
}
