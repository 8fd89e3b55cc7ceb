/*
 * Contract for a service that is initialised by name, receives events, answers JSON recommendation
 * requests, and is released singly or wholly.
 */
package com.huawei.mielite;

import android.content.Context;

import org.json.JSONObject;

public interface MieliteInterface {
    void destroyUserData();

    MIEResult initMIEService(Context context, String serviceName, String params);

    void onEvent(Context context, String event, int type, JSONObject data);

    MIEResult recommendation(JSONObject request);

    void releaseMIEService();

    void releaseMIEService(String serviceName);
}
