package com.huawei.oto.logic.intent;

import android.os.Bundle;

import com.huawei.oto.util.StringUtil;
import com.huawei.oto.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * ForwardInfo, the forward target parsed from a json string
 */
public class ForwardInfo implements Serializable, OTOIntent {
    private static final long serialVersionUID = -3496354835029044945L;

    private static final String TAG = ForwardInfo.class.getSimpleName();

    private String downloadUrl;

    private String packageName;

    private String appName;

    private String serviceName;

    private String url;

    private String params;

    private String setData;

    private boolean checkSignature;

    private boolean setClassName;

    // 2 means start by activity
    private int startModel = 2;

    /**
     * ForwardInfo, the constructor that converts a json string to
     * ForwardInfo
     * 
     * @param jsonInfo
     *            - Json String
     */
    public ForwardInfo(String jsonInfo) {
        LogC.d(TAG, "forwardJsonInfo:" + jsonInfo);
        if (StringUtil.isEmpty(jsonInfo, true)) {
            return;
        }
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(jsonInfo).nextValue();
            this.downloadUrl = JsonUtil.getString(jsonObject, "downloadUrl");
            this.packageName = JsonUtil.getString(jsonObject, "packageName");
            this.appName = JsonUtil.getString(jsonObject, "appName");
            this.serviceName = JsonUtil.getString(jsonObject, "serviceName");
            this.checkSignature = JsonUtil.getInt(jsonObject, "checkSignature", 0) == 1;
            this.startModel = JsonUtil.getInt(jsonObject, "type", 2);
            this.url = JsonUtil.getString(jsonObject, "url");

            this.setClassName = JsonUtil.getBoolean(jsonObject,
                    "isSetClassName", false);

            this.params = JsonUtil.getString(jsonObject, "params");
            this.setData = JsonUtil.getString(jsonObject, "setData");
        } catch (JSONException e) {
            LogC.i(TAG, "parse forward json failed JSONException");
        } catch (Exception e) {
            LogC.i(TAG, "parse forward json failed");
        }
    }

    /**
     * getDownloadUrl, get the url that to download app
     * 
     * @return the downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * getServiceName, get the name of service
     * 
     * @return the serviceName
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * getAppName, get the application name
     * 
     * @return the appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * isCheckSignature, whether the signature has to be checked
     * 
     * @return true if the signature has to be checked
     */
    public boolean isCheckSignature() {
        return checkSignature;
    }

    @Override
    public String getTitle() {
        return serviceName;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getStartModel() {
        return startModel;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isSetClassName() {
        return setClassName;
    }

    @Override
    public boolean isSetData() {
        return !StringUtil.isEmpty(setData, true);
    }

    @Override
    public String getSetDataContent() {
        return setData;
    }

    /**
     * getExtras, builds the extras of the intent from the params json
     * 
     * @return the bundle data of a intent
     */
    @Override
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(params).nextValue();
            if (null != jsonObject) {
                Iterator<?> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String strValue = jsonObject.getString(key);
                    LogC.d(TAG, "forward bundle,key:" + key + " ;value:" + strValue);
                    bundle.putString(key, strValue);
                }
            }
        } catch (JSONException e) {
            LogC.i(TAG, "parse forward bundle failed JSONException");
        } catch (Exception e) {
            LogC.i(TAG, "parse forward bundle failed");
        }
        return bundle;
    }

    @Override
    public boolean isNeedLocation() {
        return false;
    }

    static final class ForwardKey {
        private ForwardKey() {
        }
    }
}
