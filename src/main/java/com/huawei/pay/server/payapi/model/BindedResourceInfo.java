/*
 * Describes one bound resource, such as a phone, read from a JSON object, and can turn it into
 * bill text. The JSON constructor fills the four fields, and getBillDescription formats data into
 * a localized string.
 */
package com.huawei.pay.server.payapi.model;

import android.content.Context;

import com.huawei.pay.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BindedResourceInfo implements Serializable, Cloneable {
    public static final int TYPE_DEFAULT = 0;

    private static final long serialVersionUID = -3438032562501416184L;

    public static final String TAG = "BindedResourceInfo";

    /**
     * Type value for a bound phone; TYPE_DEFAULT is 0, which is also what type holds when the JSON
     * is null.
     */
    public static final int TYPE_BINDED_PHONE = 1;

    public static final int STATUS_NORMAL = 0;

    public static final int STATUS_UNKNOWN = -1;

    public static final int STATUS_ACTIVE = 1;

    public String data;

    public int type;

    public String dataId;

    public int status;

    public BindedResourceInfo() {
    }

    /**
     * type is required, and getInt throws JSONException without it. data and dataId, read from the
     * key dataID, default to empty strings, and status defaults to 0, which equals STATUS_NORMAL.
     * A null object only logs, leaving type and status at 0 and the strings null.
     */
    public BindedResourceInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            type = jsonObject.getInt("type");
            data = jsonObject.optString("data");
            dataId = jsonObject.optString("dataID");
            status = jsonObject.optInt("status");
        } else {
            LogC.debugWithFlag(TAG, "BindedResourceInfo is creating but json is null", false);
        }
    }

    public String getData() {
        return data;
    }

    public String getDataId() {
        return dataId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public BindedResourceInfo clone() throws CloneNotSupportedException {
        return (BindedResourceInfo) super.clone();
    }

    /**
     * Fills the bound-phone bill string resource with data; returns null when no context is given.
     */
    public String getBillDescription(Context context) {
        String description = null;
        if (context != null) {
            description = context.getString(R.string.hwpay_pay_with_binded_phone_bill, data);
        }

        return description;
    }
}
