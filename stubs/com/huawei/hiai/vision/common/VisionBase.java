/*
 * Stand-in for the on-device AI engine's detector base. The engine is a system service that is
 * not rebuilt here: init() reports the service disconnected, prepare() answers
 * SERVICE_NOT_CONNECTED and no detector ever finds anything.
 */
package com.huawei.hiai.vision.common;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.vision.visionkit.common.EngineInfo;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public abstract class VisionBase {
    /** The engine service is not connected (the code the callers' prepare() uses). */
    public static final int SERVICE_NOT_CONNECTED = 521;

    private final Context context;

    /** The engine's binder interface; null, as the engine never connects. */
    protected VisionService service;

    protected boolean mPrivatePluginServiceFlag;

    protected VisionBase(Context context) {
        this.context = context;
    }

    public static void init(Context context, ConnectionCallback callback) {
        if (callback != null) {
            callback.onServiceDisconnect();
        }
    }

    public static void destroy() {
    }

    public Context getContext() {
        return context;
    }

    protected boolean initVisionService(Context context) {
        return false;
    }

    public int prepareService() {
        return SERVICE_NOT_CONNECTED;
    }

    public int prepare() {
        return SERVICE_NOT_CONNECTED;
    }

    public EngineInfo getEngineInfo() {
        return null;
    }

    public int getAPIID() {
        return 0;
    }

    public VisionConfiguration getConfiguration() {
        return null;
    }

    public int getEngineType() {
        return 0;
    }

    public List<PluginRequest> getPluginRequest() {
        return Collections.emptyList();
    }

    public void release() {
    }

    /** {"resultCode": code}. */
    protected JSONObject assemblerResultCode(int code) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", code);
        } catch (JSONException e) {
            return result;
        }
        return result;
    }

    /** The engine's video analysis calls. */
    public interface VisionService {
        AnnotateResult visionDetectVideoAnalysisContinue(String path, Bundle config, IBinder callback) throws RemoteException;

        AnnotateResult visionDetectVideoAnalysisStop(String path, Bundle config, IBinder callback) throws RemoteException;
    }
}
