/*
 * Rejects repeated clicks that come too close together, keyed either by an int view id or by a
 * string group key that several controls can share. Each key space has its own static map of last
 * accepted click times, plus its own last-add and last-clear timestamps. addView and addGroup
 * clear the whole map when it grows past 50 entries, or when it has not been cleared recently and
 * nothing has been added lately.
 */
package com.huawei.petalpay.userapi.impl.common.util;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 防重复点击工具类
 *
 *
 */
public class PetalPayDoubleClickUtil {

    /**
     * map中缓存的最大数量,如果超过50,map会被清空
     */
    private static final int MAX_SOTRE_NUM = 50;

    /**
     * 两次点击时间间隔，不能少于这个时长500毫秒
     */
    private static final long CLICK_TIME_INTERVAL = 500L;

    /**
     * 未超过最大数量时，两次清空缓存的最小间隔,10秒
     */
    private static final long CLEAR_INTERVAL = 10 * 1000L;

    /**
     * 同一组button点击上次加入缓存的时间戳
     */
    private static long lastGroupAddTime;

    /**
     * 同一组button点击上次清空缓存的时间戳
     */
    private static long lastGroupClearTime;

    /**
     * 单个view点击上次加入缓存的时间戳
     */
    private static long lastViewAddTime;

    /**
     * 单个view点击上次清空缓存的时间戳
     */
    private static long lastViewClearTime;

    /**
     * Maps a view id to the time of its last accepted click; only accepted clicks are stored.
     */
    private static SparseArray<Long> viewTimeMap;

    private static Map<String, Long> groupTimeMap;

    static {
        viewTimeMap = new SparseArray<>();
        groupTimeMap = new HashMap<>();
    }

    /**
     * 防重复点击
     *
     * @param viewId viewId
     * @return true双击 false单次点击
     */
    public static boolean isDoubleClick(int viewId) {
        return isDoubleClick(viewId, CLICK_TIME_INTERVAL);
    }

    /**
     * 防多个点击公用一个参数
     *
     * @param key key
     * @return 是否双击
     */
    public static boolean isDoubleClick(String key) {
        return isDoubleClick(key, CLICK_TIME_INTERVAL);
    }

    /**
     * 防重复点击
     *
     * @param viewId   viewId
     * @param interval 间隔
     * @return true双击 false单次点击
     */
    public static boolean isDoubleClick(int viewId, long interval) {
        long currentTime = System.currentTimeMillis();
        long lastClickTime;
        if (!(viewTimeMap.indexOfKey(viewId) >= 0)) {
            addView(viewId, currentTime);
            return false;
        } else {
            // A rejected click does not update the stored time, so a burst of taps is measured
            // from the last accepted one: with 500 ms, taps at 0, 300 and 600 ms give false, true,
            // false. A gap exactly equal to interval counts as a double click.
            lastClickTime = viewTimeMap.get(viewId) == null ? 0 : viewTimeMap.get(viewId);
            long timeInterval = getTimeInterval(currentTime, lastClickTime);
            if (timeInterval > interval) {
                addView(viewId, currentTime);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 防重复点击
     *
     * @param groupKey groupKey
     * @param interval 间隔时间
     * @return true双击 false单次点击
     */
    public static boolean isDoubleClick(String groupKey, long interval) {
        long currentTime = System.currentTimeMillis();
        long lastClickTime;
        if (!groupTimeMap.containsKey(groupKey)) {
            addGroup(groupKey, currentTime);
            return false;
        } else {
            lastClickTime = groupTimeMap.get(groupKey);
            long timeInterval = getTimeInterval(currentTime, lastClickTime);
            if (timeInterval > interval) {
                addGroup(groupKey, currentTime);
                return false;
            } else {
                return true;
            }
        }
    }

    private static void addGroup(String groupKey, long currentTime) {
        // The map is wiped when more than 10 s have passed since the last wipe and more than 500
        // ms since the last insert, or when it already holds more than 50 keys, so it can reach 51
        // entries before a wipe. A wipe also forgets other keys, so their next click is accepted.
        // Both timestamps start at 0, so the first insert wipes the still-empty map.
        if ((getTimeInterval(currentTime, lastGroupClearTime) > CLEAR_INTERVAL
                && getTimeInterval(currentTime, lastGroupAddTime) > CLICK_TIME_INTERVAL)
                || groupTimeMap.size() > MAX_SOTRE_NUM) {
            lastGroupClearTime = currentTime;
            groupTimeMap.clear();
        }
        lastGroupAddTime = currentTime;
        groupTimeMap.put(groupKey, currentTime);
    }

    private static void addView(int viewId, long currentTime) {
        if ((getTimeInterval(currentTime, lastViewClearTime) > CLEAR_INTERVAL
                && getTimeInterval(currentTime, lastViewAddTime) > CLICK_TIME_INTERVAL)
                || viewTimeMap.size() > MAX_SOTRE_NUM) {
            lastViewClearTime = currentTime;
            viewTimeMap.clear();
        }
        lastViewAddTime = currentTime;
        viewTimeMap.put(viewId, currentTime);
    }

    /**
     * 获取两个点击事件的时间间隔
     *
     * @param currentTime 当前的时间
     * @param lastTime    上次点击时间
     * @return the time interval
     */
    private static long getTimeInterval(long currentTime, long lastTime) {
        // The absolute value makes a clock that moved backward count as a gap too; a time 200 ms
        // earlier reads as 200.
        return Math.abs(currentTime - lastTime);
    }

}
