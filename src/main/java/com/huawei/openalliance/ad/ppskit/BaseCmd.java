package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.android.hms.ppskit.IPPSResultCallback;

import org.json.JSONException;

/**
 * Base of the kit's named commands. A command answers through one of the entry forms below;
 * each form that a command does not override hands on to the next (handle, handleCommand,
 * execute with callback, execute, handleCommand, call, processRequest), and the forms with a
 * callback send the text result back with code 200.
 */
public abstract class BaseCmd {
    private static final String TAG = "BaseCmd";

    /** The command's name; results go back under it. */
    protected final String cmd;

    protected BaseCmd(String name) {
        this.cmd = name;
    }

    public String getName() {
        return cmd;
    }

    /** Order among commands; higher runs first. */
    public int getPriority() {
        return 0;
    }

    public void handle(Context context, String routeTag, String packageName, String params,
            IPPSResultCallback callback) throws IllegalAccessException, JSONException {
        handleCommand(context, routeTag, packageName, params, callback);
    }

    public void handleCommand(Context context, String routeTag, String packageName, String params,
            IPPSResultCallback callback) throws IllegalAccessException, JSONException {
        execute(context, routeTag, packageName, params, callback);
    }

    public void execute(Context context, String routeTag, String packageName, String params,
            IPPSResultCallback callback) throws IllegalAccessException, JSONException {
        sendResult(callback, cmd, 200, execute(context, routeTag, packageName, params));
    }

    public String execute(Context context, String routeTag, String packageName, String params)
            throws IllegalAccessException, JSONException {
        return handleCommand(context, routeTag, packageName, params);
    }

    public String handleCommand(Context context, String routeTag, String packageName, String params)
            throws IllegalAccessException, JSONException {
        return call(context, routeTag, packageName, params);
    }

    public String call(Context context, String routeTag, String packageName, String params)
            throws IllegalAccessException, JSONException {
        return processRequest(context, routeTag, packageName, params);
    }

    public String processRequest(Context context, String routeTag, String packageName, String params)
            throws IllegalAccessException, JSONException {
        throw new IllegalAccessException("command " + cmd + " has no handler");
    }

    /** Reports that the command succeeded, with no result text. */
    protected void sendResult(IPPSResultCallback callback) {
        sendResult(callback, cmd, 200, null);
    }

    /** Sends a command's result to the caller; a null callback or a dead caller is only logged. */
    public static void sendResult(IPPSResultCallback callback, String requestId, int code, String result) {
        if (callback == null) {
            AdLogger.warn(TAG, "no callback for %s", requestId);
            return;
        }
        try {
            callback.onCallResult(requestId, code, result);
        } catch (RemoteException e) {
            AdLogger.warn(TAG, "send result of %s failed: %s", requestId, e.getClass().getSimpleName());
        }
    }

    public static void notifyResult(IPPSResultCallback callback, String requestId, int code, String result) {
        sendResult(callback, requestId, code, result);
    }

    public static void sendErrorResult(IPPSResultCallback callback, String requestId, int code, String result) {
        sendResult(callback, requestId, code, result);
    }
}
