/*
 * Handles the "setAutoOpen" command by reading the boolean "auto_open" from the JSON content and
 * passing it to the AppDownloadManager instance; it always returns null.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置自动打开开关指令
 */
public class SetAutoOpenCmd extends BaseCmd {

    /**
     * 日志标签
     */
    private static final String TAG = "SettingAutoOpenCmd";

    public SetAutoOpenCmd() {
        super("setAutoOpen");
    }

    @Override
    public String execute(Context context, String pkgName, String callingCls, String content) throws JSONException {
        // getBoolean throws JSONException when the key is missing or not boolean; that propagates
        // before the setting changes.
        boolean autoOpen = new JSONObject(content).getBoolean("auto_open");
        AppDownloadManager.getInstance(context).setAutoOpen(autoOpen);
        return null;
    }
}
