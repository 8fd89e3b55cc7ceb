/*
 * Builds HbmClient instances and merges connection listeners: each builder owns one
 * ConnectionFailedListeners and one ConnectionCallbacksList, holding listeners from the
 * constructor plus those the framework passes to buildClient. The client is handed these
 * aggregates, so one connection event reaches every registered listener in the order they were
 * added. The HbmCallback from the constructor is attached to each built client.
 */
package com.huawei.hms.hbm;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HbmClientBuilder extends AbstractClientBuilder<HbmClient, HbmApiOptions> {
    public HbmCallback hbmCallback;
    public ConnectionCallbacksList connectionCallbacksListeners;
    public ConnectionFailedListeners connectionFailedListeners;

    public HbmClientBuilder() {
        this.connectionFailedListeners = new ConnectionFailedListeners();
        this.connectionCallbacksListeners = new ConnectionCallbacksList();
    }

    /**
     * Each argument is queued at once; ConcurrentLinkedQueue.add throws NullPointerException on
     * null, so the listeners passed here must be non-null.
     */
    public HbmClientBuilder(BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks, HbmCallback callback) {
        this.connectionFailedListeners = new ConnectionFailedListeners();
        this.connectionCallbacksListeners = new ConnectionCallbacksList();
        this.connectionFailedListeners.addConnectionListener(onConnectionFailedListener);
        this.connectionCallbacksListeners.addConnectionCallback(connectionCallbacks);
        this.hbmCallback = callback;
    }

    /**
     * Listeners are appended, never replaced, so calling buildClient twice on one builder queues
     * the framework listeners twice and each event then reaches them twice. The client shares the
     * builder's queues, so later additions also reach it.
     */
    public HbmClient buildClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        this.connectionFailedListeners.addConnectionListener(onConnectionFailedListener);
        this.connectionCallbacksListeners.addConnectionCallback(connectionCallbacks);
        HbmClient hbmClient = new HbmClient(context, clientSettings, this.connectionFailedListeners, this.connectionCallbacksListeners);
        hbmClient.setCallback(this.hbmCallback);
        return hbmClient;
    }

    /**
     * Fans one onConnectionFailed call out to every queued listener in insertion order.
     */
    public static class ConnectionFailedListeners implements BaseHmsClient.OnConnectionFailedListener {
        public ConcurrentLinkedQueue<BaseHmsClient.OnConnectionFailedListener> list;

        public ConnectionFailedListeners() {
            this.list = new ConcurrentLinkedQueue<>();
        }

        public void addConnectionListener(BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener) {
            this.list.add(onConnectionFailedListener);
        }

        /**
         * Iteration over ConcurrentLinkedQueue is weakly consistent: a listener added during
         * dispatch may or may not be called, and no ConcurrentModificationException is thrown.
         */
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Iterator<BaseHmsClient.OnConnectionFailedListener> it = this.list.iterator();
            while (it.hasNext()) {
                BaseHmsClient.OnConnectionFailedListener next = it.next();
                if (next != null) {
                    next.onConnectionFailed(connectionResult);
                }
            }
        }
    }

    /**
     * Same fan-out as ConnectionFailedListeners, for onConnected and onConnectionSuspended,
     * passing the cause i through unchanged.
     */
    public static class ConnectionCallbacksList implements BaseHmsClient.ConnectionCallbacks {
        public ConcurrentLinkedQueue<BaseHmsClient.ConnectionCallbacks> list;

        public ConnectionCallbacksList() {
            this.list = new ConcurrentLinkedQueue<>();
        }

        public void addConnectionCallback(BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
            this.list.add(connectionCallbacks);
        }

        public void onConnected() {
            Iterator<BaseHmsClient.ConnectionCallbacks> it = this.list.iterator();
            while (it.hasNext()) {
                BaseHmsClient.ConnectionCallbacks next = it.next();
                if (next != null) {
                    next.onConnected();
                }
            }
        }

        public void onConnectionSuspended(int i) {
            Iterator<BaseHmsClient.ConnectionCallbacks> it = this.list.iterator();
            while (it.hasNext()) {
                BaseHmsClient.ConnectionCallbacks next = it.next();
                if (next != null) {
                    next.onConnectionSuspended(i);
                }
            }
        }
    }
}
