package com.huawei.wearkit.data.store;

import android.content.Context;
import android.util.Log;

import com.huawei.wearkit.WearKitApi;
import com.huawei.wearkit.callback.ResultCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * provides wearble data transfer
 */
public class WearDataStore {
    /**
     * Private constructor keeps the class static-only. Every method here forwards to the
     * WearKitApi instance obtained from the given context.
     */
    private WearDataStore() {
    }

    /**
     * get wearable device list
     *
     * @param context  the context of application
     * @param callback return the result of device list
     */
    public static void getDeviceList(Context context, ResultCallback callback) {
        Log.i("WearDataStore", "getDeviceList");
        // The callback is checked before the context because with no callback there is no way to
        // deliver an error. A null callback is only logged and the request is dropped.
        if (null == callback) {
            Log.w("WearDataStore", "getDeviceList callback is null");
            return;
        }
        // WearKitApi.getInstance needs the context, so a null context is answered through the
        // callback with code 4 instead of being thrown.
        if (null == context) {
            Log.w("WearDataStore", "getDeviceList context is null");
            String errorMsg = "context is null";
            // 4: invalid parameter
            callback.onResult(4, errorMsg);
            return;
        }
        WearKitApi.getInstance(context).getDeviceList(callback);
    }

    /**
     * read data from wearable device
     *
     * @param context    the context of application
     * @param deviceId   the unique ID for wear device
     * @param path       the path of file which will be downloaded
     * @param readStream the stream of result data
     * @param callback   return error code when any error occurs
     */
    public static void readFromWearable(Context context, String deviceId, String path, OutputStream readStream,
            ResultCallback callback) {
        Log.i("WearDataStore", "readFromWearable");
        if (null == callback) {
            Log.w("WearDataStore", "readFromWearable callback is null");
            return;
        }

        // Same contract as getDeviceList: a null context gives code 4 on the callback. deviceId
        // and path are not checked here and are passed on as given.
        if (null == context) {
            Log.w("WearDataStore", "readFromWearable context is null");
            String errorMsg = "context is null";
            callback.onResult(4, errorMsg);
            return;
        }
        // readStream is handed over as is. This method neither flushes nor closes it, so the
        // caller keeps ownership of the stream.
        WearKitApi.getInstance(context).readFromWearable(deviceId, path, readStream, callback);
    }

    /**
     * write data to wearable device
     *
     * @param context the context of application
     * @param deviceId the unique ID for wear device
     * @param path the path of file which will be uploaded
     * @param writeStream the steam of origin data
     * @param writeCallback return error code when any error occurs
     */
    public static void writeToWearable(Context context, String deviceId, String path, InputStream writeStream,
            ResultCallback writeCallback) {
        Log.i("WearDataStore", "writeToWearable");
        if (null == writeCallback) {
            Log.w("WearDataStore", "writeToWearable writeCallback is null");
            return;
        }

        // A null context gives code 4 on writeCallback, matching the other entry points. deviceId
        // and path are passed on unchecked.
        if (null == context) {
            Log.w("WearDataStore", "writeToWearable context is null");
            String errorMsg = "context is null";
            writeCallback.onResult(4, errorMsg);
            return;
        }
        // writeStream is passed through without being read, reset or closed here, so the caller
        // keeps ownership of it.
        WearKitApi.getInstance(context).writeToWearable(deviceId, path, writeStream, writeCallback);
    }

    /**
     * push message to wearble device
     *
     * @param context  the context of application
     * @param deviceId the unique ID for wear device
     * @param msg      the message which will be passed
     * @param callback run the callback when message pushing is done
     */
    public static void pushMsgToWearable(Context context, String deviceId, String msg, ResultCallback callback) {
        Log.i("WearDataStore", "pushMsgToWearable");
        if (null == callback) {
            Log.w("WearDataStore", "pushMsgToWearable callback is null");
            return;
        }
        // A null context gives code 4. deviceId and msg go to WearKitApi exactly as received,
        // including null or empty values.
        if (null == context) {
            Log.w("WearDataStore", "pushMsgToWearable context is null");
            String errorMsg = "context is null";
            callback.onResult(4, errorMsg);
            return;
        }
        WearKitApi.getInstance(context).pushMsgToWearable(deviceId, msg, callback);
    }

    /**
     * Send device command to the app installed in the wearable device
     *
     * @param context        the context of application
     * @param commandOptions the command data string
     * @param callback       receives the result of the command
     */
    public static void sendDeviceCommand(Context context, String commandOptions, ResultCallback callback) {
        Log.i("WearDataStore", "WearDataStore:sendDeviceCommand");
        if (null == callback) {
            Log.w("WearDataStore", "sendDeviceCommand callback is null");
            return;
        }
        // The checks run in a fixed order: callback first, then context, then commandOptions. With
        // several nulls, only the first one is reported.
        if (null == context) {
            Log.w("WearDataStore", "sendDeviceCommand context is null");
            String errorMsg = "context is null";
            callback.onResult(4, errorMsg);
            return;
        }
        // commandOptions is the only payload argument this class validates itself. Null is
        // rejected with the same code 4 before WearKitApi is reached. An empty string still
        // passes.
        if (null == commandOptions) {
            Log.w("WearDataStore", "sendDeviceCommand commandOptions is null");
            String errorMsg = "commandOptions is null";
            callback.onResult(4, errorMsg);
            return;
        }
        WearKitApi.getInstance(context).sendDeviceCommand(commandOptions, callback);
    }

}
