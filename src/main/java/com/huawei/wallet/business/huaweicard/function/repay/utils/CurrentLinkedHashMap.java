/*
 * Size-bounded map kept in access order, which drops its least recently used entry once it holds
 * more than maxSize entries; get, put and remove are serialized by one ReentrantLock.
 */
package com.huawei.wallet.business.huaweicard.function.repay.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CurrentLinkedHashMap<K,V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = -7092549049244995501L;

    /**
     * 默认的负载因子
     */
    public static final float LOAD_FACTOR = 0.75f;

    /**
     * 排它锁，保护get、put、remove操作
     */
    public final Lock lock = new ReentrantLock();

    /**
     * 最大容量
     */
    public final int maxSize;

    public CurrentLinkedHashMap(int maxSize) {
        // true selects access order, so get also reorders entries, which is why reads take the
        // lock as well.
        super(maxSize, LOAD_FACTOR, true);
        this.maxSize = maxSize;
    }

    /**
     * Only get, put and remove lock; other inherited methods such as containsKey, size or
     * iteration do not.
     */
    @Override
    public V get(Object key) {
        try {
            lock.lock();
            return super.get(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public V put(K key, V value) {
        try {
            lock.lock();
            return super.put(key, value);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public V remove(Object key) {
        try {
            lock.lock();
            return super.remove(key);
        } finally {
            lock.unlock();
        }
    }

    /**
     * LinkedHashMap calls this after each insert, inside put's lock. With maxSize 2, putting a and
     * b, reading a, then putting c evicts b.
     */
    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
