/*
 * Stand-in for the app-store download service's client. The store service is not part of this
 * build: connect() reports at once that the store client is not found (code 4).
 */
package com.huawei.appgallery.agd.api;

import android.content.Context;

public class AgdApiClient {
    /** Store client not installed. */
    public static final int CLIENT_UNFOUND = 4;

    private final Context context;
    private final ConnectionCallbacks callbacks;

    private AgdApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (callbacks != null) {
            callbacks.onConnectionFailed(new ConnectionResult(CLIENT_UNFOUND));
        }
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);

        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public AgdApiClient build() {
            return new AgdApiClient(context, callbacks);
        }
    }
}
