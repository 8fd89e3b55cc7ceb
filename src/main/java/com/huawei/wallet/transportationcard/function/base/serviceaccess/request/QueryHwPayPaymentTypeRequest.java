/*
 * Prepares a payment type query whose descriptive parts are JSON text built once at construction.
 * The constructor runs four builders. Each fills a fresh JSONObject from fixed values, the app
 * version code, the phone model or a device identifier, and stores its toString() in appendInfo,
 * clientInfo, deviceInfo or terminal. checkoutLevel comes from the PayApi when one is given, and
 * cashierType only from its setter. Calling a builder again replaces its field with a newly read
 * snapshot.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryHwPayPaymentTypeRequest
        extends CardServerBaseRequest
{
    /**
     * A comma-separated list put in as one string value, so appendInfo becomes
     * {"custAppendInfo":"AGMT_CARD,UNION_PAY_BIND,..."} with a single string, not a JSON array.
     */
    public static final String APPEND_INFO_TYPES = "AGMT_CARD,UNION_PAY_BIND,PROMOTION_UNBIND,UNION_PAY_UNBIND,OTHER_UNBIND,HUAWEI_CARD";
    public static final String CLIENT_TYPE = "IAP_CASHIER2";
    public static final String TAG = "QueryHwPayPaymentTypeRequest";
    public String appendInfo;
    public String cashierType;
    public String checkoutLevel;
    public String clientInfo;
    public String deviceInfo;
    public String terminal;

    public QueryHwPayPaymentTypeRequest(PayApi payApi)
    {
        // The builders are final, so these constructor calls cannot reach a subclass override that
        // would run before the subclass's own fields are set.
        buildAppendInfo();
        buildClientInfo();
        buildDeviceInfo();
        buildTerminal();
        // A null PayApi is allowed and leaves checkoutLevel null.
        if (payApi != null) {
            setCheckoutLevel(payApi.obtainCheckoutLevel());
        }
    }

    public String getCheckoutLevel()
    {
        return this.checkoutLevel;
    }

    public String getClientInfo()
    {
        return this.clientInfo;
    }

    public String getDeviceInfo()
    {
        return this.deviceInfo;
    }

    public String getCashierType()
    {
        return this.cashierType;
    }

    public final void buildAppendInfo()
    {
        JSONObject localJSONObject = new JSONObject();
        try
        {
            localJSONObject.put("custAppendInfo", APPEND_INFO_TYPES);
        }
        catch (JSONException localJSONException)
        {
            // The exception is only logged. The field below still receives the object's text,
            // which holds whatever was put before the failure, at worst {}. The other builders
            // handle failure the same way.
            LogC.info(TAG, "setAppendInfo, JSONException");
        }
        this.appendInfo = localJSONObject.toString();
    }

    public final void setCheckoutLevel(String paramString)
    {
        this.checkoutLevel = paramString;
    }

    public final void buildClientInfo()
    {
        JSONObject localJSONObject = new JSONObject();
        int i = PackageUtil.getVersionCode(BaseCommonContext.getContext());
        try
        {
            localJSONObject.put("clientType", CLIENT_TYPE);
            // Put as an int, so it appears as a JSON number, for example
            // {"clientType":"IAP_CASHIER2","clientVersion":120}.
            localJSONObject.put("clientVersion", i);
        }
        catch (JSONException localJSONException)
        {
            LogC.info(TAG, "setClientInfo, JSONException");
        }
        this.clientInfo = localJSONObject.toString();
    }

    public String getAppendInfo()
    {
        return this.appendInfo;
    }

    public String getTerminal()
    {
        return this.terminal;
    }

    public final void buildDeviceInfo()
    {
        JSONObject localJSONObject = new JSONObject();
        String str = PhoneDeviceUtil.getModelForBrand();
        try
        {
            localJSONObject.put("deviceCategory", "APP");
            // With Android's org.json, a null value removes the key, so a null model yields only
            // {"deviceCategory":"APP"}.
            localJSONObject.put("deviceType", str);
        }
        catch (JSONException localJSONException)
        {
            LogC.info(TAG, "setDeviceInfo, JSONException");
        }
        this.deviceInfo = localJSONObject.toString();
    }

    public void setCashierType(String paramString)
    {
        this.cashierType = paramString;
    }

    public final void buildTerminal()
    {
        JSONObject localJSONObject = new JSONObject();
        String str1 = PhoneDeviceUtil.getModelForBrand();
        // Model and identifier are read again here rather than reused from buildDeviceInfo. The
        // same null rule drops udid or deviceType from the text.
        String str2 = PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext());
        try
        {
            localJSONObject.put("udid", str2);
            localJSONObject.put("deviceType", str1);
        }
        catch (JSONException localJSONException)
        {
            LogC.info(TAG, "setTerminal, JSONException");
        }
        this.terminal = localJSONObject.toString();
    }
}
