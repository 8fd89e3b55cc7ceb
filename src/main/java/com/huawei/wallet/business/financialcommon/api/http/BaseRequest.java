/*
 * Common base for server requests: subclasses add @SerializedName fields and name their command,
 * and toRequestString turns the whole object into the wire string. By default every request
 * carries the device model and the ROM display version.
 */
package com.huawei.wallet.business.financialcommon.api.http;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
    @SerializedName("srcTransactionID")
    private String srcTransactionID;

    @SerializedName("terminal")
    private String terminal = Build.MODEL;

    @SerializedName("romVersion")
    private String romVersion = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;

    private String getMerchantID() {
        return BaseConfigrations.getMerchantId();
    }

    private int getRsaKeyIndex() {
        return -1;
    }

    public Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    public abstract String getRequestCmd();

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getSrcTransactionID() {
        return this.srcTransactionID;
    }

    public String getTerminal() {
        return this.terminal;
    }

    /**
     * Defaults to true; the value goes into the request header built in toRequestString.
     */
    public boolean isNeedServiceTokenAuth() {
        return true;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setSrcTransactionID(String tId) {
        this.srcTransactionID = tId;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String toRequestString() {
        try {
            // Serialises this object, subclass fields included, before the new timestamp id is
            // generated. The body therefore holds any id from an earlier call, while the header
            // carries the fresh one.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(this));
            srcTransactionID = Generator.generateTimestampId();
            jsonObject.put("header",
                JSONHelper.createHeaderObject(srcTransactionID, getRequestCmd(), isNeedServiceTokenAuth()));
            // JSONHelper wraps the JSON together with the merchant id, the key index and the
            // context; a JSONException instead yields an empty string after logging.
            return JSONHelper.prepareRequestStr(getMerchantID(), getRsaKeyIndex(), jsonObject, getContext());
        } catch (JSONException jsonException) {
            LogC.error("BaseRequest", "Hit JSONException while toRequestString", false);
            return "";
        }
    }
}
