/*
 * Base for server requests: subclasses supply a request type and may turn off encryption.
 * toRequestString serializes the Gson-visible fields, including device model and ROM version, into
 * JSON and adds a header carrying a freshly generated transaction id. It then wraps the JSON with
 * JSONHelper using the configured name and default code -1. Each call generates a new transaction
 * id, which getTransactionId returns afterwards.
 */
package com.huawei.wallet.business.bankcardcommon.api.http;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.EMUIBuildUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    @SerializedName("terminal")
    private String terminal;

    @SerializedName("romVersion")
    private String romVersion;

    /**
     * Gson serializes the object before a new id is generated, so the body carries the previous
     * call's id under srcTransactionID, or none on the first call, while the header carries the
     * new one.
     */
    @SerializedName("srcTransactionID")
    private String transactionId;

    /**
     * Device model and ROM version are captured once, when the request is constructed.
     */
    public BaseRequest() {
        terminal = Build.MODEL;
        romVersion = EMUIBuildUtil.VERSION.EMUI_SYS_VERSION;
    }

    public String getTransactionId(){
        return transactionId;
    }

    public String toRequestString() {
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(this));
            transactionId = Generator.generateTransactionId();
            jsonObject.put("header", JSONHelper.createHeader(
                    transactionId, getRequestType(),
                    shouldEncrypt()));
            return JSONHelper.createRequestString(getConfigName(), getDefaultCode(), jsonObject, getContext());
        }catch (JSONException e){
            LogC.w("BaseRequest", "Hit JSONException while toRequestString", false);
        }
        return "";
    }

    private String getConfigName() {
        return BaseConfigrations.getConfigName();
    }

    protected Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    private int getDefaultCode() {
        return -1;
    }

    /**
     * Defaults to true; the value goes into the header builder, and subclasses may override it.
     */
    protected boolean shouldEncrypt() {
        return true;
    }

    abstract protected String getRequestType();
}
