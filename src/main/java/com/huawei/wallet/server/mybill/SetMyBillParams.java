/*
 * Holds the fields of an order-deletion request, fills them from the current account, the activity
 * and the init params, and serializes them into the JSON body that SetMyBillImpl sends.
 * createParams returns either a fully populated object or null, so callers never get a half-filled
 * one. toJson maps fields to the server's key names, and toString prints only non-identifying
 * fields such as time, request id and package names.
 */
package com.huawei.wallet.server.mybill;

import android.app.Activity;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMyBillParams {
    public static final String TAG = "SetMyBillParams";
    /**
     * Sent as the commander value; it marks the request as an order deletion.
     */
    public static final String ORDER_DELETE_TYPE = "orderDelete";
    public String clientId;
    public String commander;
    public String deviceId;
    public String orderNo;
    public String packageName;
    public String requestId;
    public String sdkVersion;
    /**
     * Service token copied from the account info.
     */
    public String st;
    /**
     * Account site id, stored as text.
     */
    public String stSite;
    /**
     * Creation time in milliseconds since the epoch, set by createParams.
     */
    public long time;
    public String userId;
    public String walletAppId;

    /**
     * Returns null when the activity, the init params or the account info is null, and also when
     * orderNo is null. The account lookup therefore happens before orderNo is checked.
     */
    public static SetMyBillParams createParams(Activity activity, InitParams initParams, String orderNo) {
        if (activity == null) {
            LogC.errorWithFlag(TAG, "context is null", false);
            return null;
        } else if (initParams == null) {
            LogC.errorWithFlag(TAG, "initParams is null", false);
            return null;
        } else {
            // The account record is looked up by the user id of the account currently held by
            // AccountManager.
            AccountInfo accountInfo = PayAccountManager.queryAccountInfo(AccountManager.getInstance().getAccountInfo2().getUserId());
            if (accountInfo == null) {
                LogC.errorWithFlag(TAG, "accountInfo is null", false);
                return null;
            }
            SetMyBillParams params = new SetMyBillParams();
            if (orderNo != null) {
                // The user id sent comes from Configurations, not from the accountInfo fetched
                // above.
                params.setUserId(Configurations.getUserId());
                params.setClientId(initParams.getAccountId());
                params.setTime(System.currentTimeMillis());
                // Each request gets a fresh timestamp-based id alongside the current time.
                params.setRequestId(Util.generateTimestampId());
                params.setSdkVersion(PackageUtil.getVersionName(activity));
                params.setCommander(ORDER_DELETE_TYPE);
                params.setSt(accountInfo.getServiceToken());
                // walletAppId and packageName both receive the calling activity's package name.
                params.setWalletAppId(activity.getPackageName());
                // String concatenation turns the site id into text, so a site id of 1 becomes "1".
                params.setStSite("" + accountInfo.getSiteId());
                params.setOrderNo(orderNo);
                params.setDeviceId(accountInfo.getDeviceId());
                params.setPackageName(activity.getPackageName());
                return params;
            }
            LogC.errorWithFlagRaw(TAG, "SetMyBillParams : createMyBillParams() accountInfo mInitParams or orderNo is null", false);
            return null;
        }
    }

    /**
     * Key names differ from field names in places: userID, clientID and deviceID are capitalized.
     * org.json's put with a null value removes the key, so unset string fields do not appear in
     * the output. time is always present and is 0 when never set.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userID", getUserId6());
        jsonObject.put("clientID", getClientId());
        jsonObject.put("time", getTime());
        jsonObject.put("requestId", getRequestId());
        jsonObject.put("sdkVersion", getSdkVersion());
        jsonObject.put("commander", getCommander());
        jsonObject.put("st", getSt());
        jsonObject.put("walletAppId", getWalletAppId());
        jsonObject.put("stSite", getStSite());
        jsonObject.put("orderNo", getOrderNo());
        jsonObject.put("deviceID", getDeviceId());
        jsonObject.put("packageName", getPackageName());
        return jsonObject.toString();
    }

    public void setCommander(String commander) {
        this.commander = commander;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Getter for userId; toJson uses it for the userID key.
     */
    public String getUserId6() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("time:").append(this.time);
        sb.append(" requestId:").append(this.requestId);
        sb.append(" sdkVersion:").append(this.sdkVersion);
        sb.append(" commander:").append(this.commander);
        sb.append(" walletAppId:").append(this.walletAppId);
        sb.append(" stSite:").append(this.stSite);
        sb.append(" packageName:").append(this.packageName);
        return sb.toString();
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getCommander() {
        return this.commander;
    }

    public String getSt() {
        return this.st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getWalletAppId() {
        return this.walletAppId;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }

    public String getStSite() {
        return this.stSite;
    }

    public void setStSite(String stSite) {
        this.stSite = stSite;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
