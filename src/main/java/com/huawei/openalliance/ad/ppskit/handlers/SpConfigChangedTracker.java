/*
 * Keeps a list of listeners for each configuration key and hands a change of that key to them
 * through TaskExecutor. One lazily created instance holds the map. addListener creates a key's
 * list on first use, removeListener only edits an existing list, and notifyListeners does nothing
 * for a key that was never registered.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpConfigChangedTracker {

    private static final String TAG = "SpConfigChangedTracker";

    private static final byte[] classLock = new byte[0];

    private static SpConfigChangedTracker instance;

    public static SpConfigChangedTracker getInstance() {
        return createInstance();
    }

    /**
     * Every call takes the class lock, even after the instance exists.
     */
    private static SpConfigChangedTracker createInstance() {
        synchronized (classLock) {
            if (instance == null) {
                instance = new SpConfigChangedTracker();
            }
            return instance;
        }
    }

    /**
     * Copy-on-write lists let a notification iterate while listeners are added or removed; a key
     * keeps its list even after the list becomes empty.
     */
    private Map<String, List<SpConfigChangedListener>> listeners = new ConcurrentHashMap<>();

    /**
     * 添加监听器到对应的key
     *
     * @param key      配置文件key
     * @param listener 加监听器
     */
    public void addListener(String key, SpConfigChangedListener listener) {
        List<SpConfigChangedListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        // The same listener can be added twice and is then notified twice; removeListener drops
        // one occurrence per call.
        list.add(listener);
    }

    /**
     * 从对应的key移除对应的监听器
     *
     * @param key      配置文件key
     * @param listener 监听器
     */
    public void removeListener(String key, SpConfigChangedListener listener) {
        List<SpConfigChangedListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * 通知所有监听器
     *
     * @param key   修改的键值
     * @param value 修改的值，可能为null
     */
    public void notifyListeners(final String key, final Object value) {
        if (listeners.containsKey(key)) {
            final List<SpConfigChangedListener> list = listeners.get(key);

            // The list is captured now but iterated only when the task runs, so listeners added or
            // removed in between are seen by that iteration.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (SpConfigChangedListener listener : list) {
                        listener.onConfigChanged(key, value);
                    }
                }
            });
        }
    }

    private SpConfigChangedTracker() {

    }

    public interface SpConfigChangedListener {

        void onConfigChanged(String key, Object newValue);
    }
}
