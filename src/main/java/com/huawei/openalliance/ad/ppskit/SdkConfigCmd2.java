/*
 * Registers the SDK configuration command as "reqConfig", delegating handling unchanged to the
 * parent while reporting type 1 and its tag as the command name.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.android.hms.ppskit.IPPSResultCallback;

import org.json.JSONException;

/**
 * SDK 配置请求接口
 */
public class SdkConfigCmd2 extends SdkConfigCmd {
    private static final String TAG = "CmdReqSdkConfig";
    
    public SdkConfigCmd2() {
        super("reqConfig");
    }

    @Override
    public void handle(Context context, String pkgName, String invokeId, String content,
            IPPSResultCallback callback) throws JSONException {
        super.handle(context, pkgName, invokeId, content, callback);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getCmdName() {
        return TAG;
    }
}
