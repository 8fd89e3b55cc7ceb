/*
 * Receives binder callbacks for incoming data and transfer progress and re-posts them to a
 * CallbackHandler, so the app's DataCallback is reached through the handler's message processing
 * instead of directly inside the binder call. Each message has what set to 2 and arg1 set to 1 for
 * received data or 2 for a transfer update. Its obj is a CallbackPayload holding the callback, the
 * endpoint and either the Data or the update. Calls with a null callback, endpoint or payload are
 * dropped without posting anything.
 */
package com.huawei.hms.nearby;

import android.os.Message;
import android.os.RemoteException;

import com.huawei.hms.nearby.discovery.internal.CallbackHandler;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.DataCallback;
import com.huawei.hms.nearby.transfer.IDataCallback;
import com.huawei.hms.nearby.transfer.TransferStateUpdate;

public class DataCallbackWrapper extends IDataCallback.Stub {

    private DataCallback callback;

    private CallbackHandler handler;

    /**
     * A null callback is accepted with only a warning; every later event is then discarded by the
     * null checks in onReceived and onTransferUpdate.
     */
    public DataCallbackWrapper(CallbackHandler handler, DataCallback callback) {
        if (callback == null) {
            NearbyLogger.warn("DataCallbackWrapper", "DataCallback is null");
        }
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Builds a new Message on every call. what is fixed at 2 for every message from this class,
     * and arg1 carries the event kind chosen by the caller.
     */
    private Message obtainMessage(int type) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = type;
        return msg;
    }

    @Override
    public void onReceived(String endpointId, Data data) throws RemoteException {
        if (this.callback == null || endpointId == null || data == null) {
            return;
        }
        // arg1 = 1: received data
        Message msg = obtainMessage(1);
        msg.obj = new CallbackPayload(callback, endpointId, data, null);
        handler.sendMessage(msg);
    }

    @Override
    public void onTransferUpdate(String endpointId, TransferStateUpdate update) throws RemoteException {
        if (this.callback == null || endpointId == null || update == null) {
            return;
        }
        // arg1 = 2: transfer state update
        Message msg = obtainMessage(2);
        msg.obj = new CallbackPayload(callback, endpointId, null, update);
        handler.sendMessage(msg);
    }

    /**
     * Read-only holder passed in Message.obj. For kind 1, data is set and update is null; for kind
     * 2 it is the reverse.
     */
    public static class CallbackPayload {
        private DataCallback callback;
        private String endpointId;
        private Data data;
        private TransferStateUpdate update;

        public CallbackPayload(DataCallback callback, String endpointId, Data data, TransferStateUpdate update) {
            this.callback = callback;
            this.endpointId = endpointId;
            this.data = data;
            this.update = update;
        }

        public Data getData() {
            return data;
        }

        public DataCallback getCallback() {
            return callback;
        }

        public TransferStateUpdate getUpdate() {
            return update;
        }

        public String getEndpointId() {
            return endpointId;
        }
    }
}
