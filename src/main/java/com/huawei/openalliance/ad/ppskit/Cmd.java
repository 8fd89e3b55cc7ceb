package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;

import org.json.JSONException;

/**
 * Cmd interface.
 */
public interface Cmd {

    /**
     * return cmd version
     *
     * @return cmd version now
     */
    int getVersion();

    /**
     * return cmd type
     *
     * @return cmd type
     */
    int getCmdType();

    /**
     * execute cmd.
     *
     * @return cmd execute result
     */
    String execute(Context context, String routeTag, String packageName, String params)
            throws IllegalAccessException, JSONException;

    /**
     * handle command.
     *
     * @param callback result callback
     */
    void handle(Context context, String routeTag, String packageName, String params, IPPSResultCallback callback)
            throws IllegalAccessException, JSONException;

}
