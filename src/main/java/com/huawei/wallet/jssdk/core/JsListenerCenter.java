/*
 * A global registry that fans configuration-completed and destroy events out to registered
 * listener classes. It stores classes, not instances, and each dispatch creates a new instance of
 * each class through newInstance. Listeners therefore keep no state between events and need an
 * accessible no-argument constructor. onCompletedConfig delivers only to listeners whose getApi
 * value is in the filter list, while onDestroy reaches every registered class.
 */
package com.huawei.wallet.jssdk.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsListenerCenter {
    private static JsListenerCenter instance = new JsListenerCenter();
    private final List<Class<? extends JsListener>> list = new ArrayList<>();

    public static JsListenerCenter getInstance() {
        return instance;
    }

    /**
     * Duplicates are not checked, so a class registered twice is instantiated and called twice for
     * each event.
     */
    public void register(Class<? extends JsListener> clazz) {
        synchronized (this.list) {
            this.list.add(clazz);
        }
    }

    /**
     * apiFilterList must be non-null. Instantiation failures are logged and that class is skipped.
     * A runtime exception from a constructor or callback propagates and ends the loop for the
     * remaining classes.
     */
    public void onCompletedConfig(Context context, String biz, String id, String name, List<String> apiFilterList, JSONObject jsParams) {
        // The lock stays held while listeners run. A listener that calls register on the same
        // thread re-enters the lock and adds to the list mid-iteration, which makes the ArrayList
        // iterator throw ConcurrentModificationException.
        synchronized (this.list) {
            for (Class<? extends JsListener> clazz : this.list) {
                try {
                    JsListener jsListener = clazz.newInstance();
                    if (apiFilterList.contains(jsListener.getApi())) {
                        jsListener.onCompletedConfig(context, biz, id, name, jsParams);
                    }
                } catch (InstantiationException e) {
                    Log.e("onCompletedConfig", "InstantiationException");
                } catch (IllegalAccessException e) {
                    Log.e("onCompletedConfig", "IllegalAccessException");
                }
            }
        }
    }

    public void onDestroy(String biz) {
        synchronized (this.list) {
            for (Class<? extends JsListener> clazz : this.list) {
                try {
                    clazz.newInstance().onDestroy(biz);
                } catch (InstantiationException e) {
                    Log.e("onDestroy", "InstantiationException");
                } catch (IllegalAccessException e) {
                    Log.e("onDestroy", "IllegalAccessException");
                }
            }
        }
    }
}
