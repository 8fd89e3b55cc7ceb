/*
 * Carries one bound card's details between components as a Parcelable, and turns them into
 * database values and app info. toContentValues stores only part of the fields, and encrypts the
 * issuer name, card type and last digits first. parseAppInfoJson picks the issuer app entry from a
 * JSON list. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back by position.
 */
package com.huawei.wallet.business.paychange.base.module;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class BindCardInfo
        implements Parcelable {

    public static final String BIND_STATUS_SUCCESS = "0";

    public static final String BIND_STATUS_BINDING = "1";

    private String bindId;

    private String issuerId;

    private String issuerName;

    private String iconUrl;

    private String cardType;

    private String mobileNo;

    private String lastDigits;

    private String rechargeLimit;

    private String withdrawalLimit;

    private String rechargeDayLimit;

    private String withdrawalDayLimit;

    private String mainColor;

    private String status;

    private String remindDate;

    /**
     * Not exposed as a getter. isUnSigned is true only for the exact value "1", so null or any
     * other value reads as signed.
     */
    private String isSign;

    /**
     * Has no setter, so only the Parcel constructor ever fills it; appInfos and isSign are the
     * same.
     */
    private String cardNo;

    private String issuerAppPkg;

    private String issuerAppId;

    private String apkName;

    private String appInfos;

    /**
     * Android rebuilds instances through this field, and it delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BindCardInfo> CREATOR = new Parcelable.Creator<BindCardInfo>() {
        @Override
        public BindCardInfo createFromParcel(Parcel parcel) {
            return new BindCardInfo(parcel);
        }

        @Override
        public BindCardInfo[] newArray(int size) {
            return new BindCardInfo[size];
        }
    };

    public BindCardInfo() {
    }

    /**
     * mobileNo, mainColor, status, remindDate, isSign, cardNo and appInfos are not stored. The
     * three app fields use snake_case keys that differ from their field names.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("bindId", this.bindId);
        cv.put("issuerId", this.issuerId);
        // issuerName, cardType and lastDigits pass through encryptAegisPersistent, so these
        // columns do not hold the plain field values.
        cv.put("issuerName", CommonAegisAESManager.getInstance().encryptAegisPersistent(this.issuerName));
        cv.put("iconUrl", this.iconUrl);
        cv.put("cardType", CommonAegisAESManager.getInstance().encryptAegisPersistent(this.cardType));
        cv.put("lastDigits", CommonAegisAESManager.getInstance().encryptAegisPersistent(this.lastDigits));
        cv.put("rechargeLimit", this.rechargeLimit);
        cv.put("withdrawalLimit", this.withdrawalLimit);
        cv.put("rechargeDayLimit", this.rechargeDayLimit);
        cv.put("withdrawalDayLimit", this.withdrawalDayLimit);
        cv.put("issuer_app_pkg", this.issuerAppPkg);
        cv.put("issuer_app_appId", this.issuerAppId);
        cv.put("apk_name", this.apkName);

        return cv;
    }

    /**
     * Returns the first list entry whose supportType is 2 or 4, as an AppInfo. Null or empty
     * input, a JSON error, or no such entry gives null. For example, the list
     * [{"supportType":"1"},{"supportType":"4","apk_name":"a"}] gives an AppInfo from the second
     * entry with apkName "a".
     */
    public static AppInfo parseAppInfoJson(String appInfos) {
        AppInfo mAppInfo = null;
        if (TextUtils.isEmpty(appInfos)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(appInfos);
            // When the key is missing, optString gives "", and new JSONArray("") then throws a
            // JSONException, which is caught and yields null.
            String infos = jsonObject.optString("appInfoList");

            JSONArray jsonArray = new JSONArray(infos);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                if (jsonObj != null) {
                    String supportType = jsonObj.optString("supportType");
                    // A non-numeric supportType makes Integer.parseInt throw
                    // NumberFormatException, which neither catch below handles, so it reaches the
                    // caller.
                    if (!TextUtils.isEmpty(supportType)
                            && (Integer.parseInt(supportType) == 2 || Integer.parseInt(supportType) == 4)) {

                        String issuerAppPkg = jsonObj.optString("issuer_app_pkg");
                        String issuerAppId = jsonObj.optString("issuer_app_appId");
                        String apkName = jsonObj.optString("apk_name");

                        // The issuer_app_appId value is stored through setIssuerAppMarketId, not
                        // under an app-id name.
                        mAppInfo = new AppInfo();

                        mAppInfo.setIssuerAppPkg(issuerAppPkg);
                        mAppInfo.setApkName(apkName);
                        mAppInfo.setIssuerAppMarketId(issuerAppId);
                        return mAppInfo;
                    }
                }
            }
        } catch (JSONException e) {
            LogPayChange.info("parseAppInfoJson", "parseAppInfoJson json error", false);
        } catch (NullPointerException e) {
            LogPayChange.info("parseAppInfoJson", "parseAppInfoJson null error", false);
        }

        // mAppInfo is set only just before the early return, so this line always returns null.
        return mAppInfo;
    }

    public String getBindId() {
        return this.bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerName() {
        return this.issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getLastDigits() {
        return this.lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public String getRechargeLimit() {
        return this.rechargeLimit;
    }

    public void setRechargeLimit(String rechargeLimit) {
        this.rechargeLimit = rechargeLimit;
    }

    public String getWithdrawalLimit() {
        return this.withdrawalLimit;
    }

    public void setWithdrawalLimit(String withdrawalLimit) {
        this.withdrawalLimit = withdrawalLimit;
    }

    public String getRechargeDayLimit() {
        return this.rechargeDayLimit;
    }

    public void setRechargeDayLimit(String rechargeDayLimit) {
        this.rechargeDayLimit = rechargeDayLimit;
    }

    public String getWithdrawalDayLimit() {
        return this.withdrawalDayLimit;
    }

    public void setWithdrawalDayLimit(String withdrawalDayLimit) {
        this.withdrawalDayLimit = withdrawalDayLimit;
    }

    public String getMainColor() {
        return this.mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemindDate() {
        return this.remindDate;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }

    public boolean isUnSigned() {
        return "1".equals(this.isSign);
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getIssuerAppPkg() {
        return this.issuerAppPkg;
    }

    public void setIssuerAppPkg(String pAppPkg) {
        this.issuerAppPkg = pAppPkg;
    }

    public String getIssuerAppId() {
        return this.issuerAppId;
    }

    public void setIssuerAppId(String pAppId) {
        this.issuerAppId = pAppId;
    }

    public String getApkName() {
        return this.apkName;
    }

    public void setApkName(String pApkName) {
        this.apkName = pApkName;
    }

    public String getAppInfos() {
        return this.appInfos;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mobileNo is written after status, not in declaration order, and the constructor below
        // must read in exactly this sequence.
        dest.writeString(this.bindId);
        dest.writeString(this.issuerId);
        dest.writeString(this.issuerName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.cardType);
        dest.writeString(this.lastDigits);
        dest.writeString(this.rechargeLimit);
        dest.writeString(this.withdrawalLimit);
        dest.writeString(this.rechargeDayLimit);
        dest.writeString(this.withdrawalDayLimit);
        dest.writeString(this.mainColor);
        dest.writeString(this.status);
        dest.writeString(this.mobileNo);
        dest.writeString(this.remindDate);
        dest.writeString(this.isSign);
        dest.writeString(this.cardNo);
        dest.writeString(this.issuerAppId);
        dest.writeString(this.issuerAppPkg);
        dest.writeString(this.apkName);
        dest.writeString(this.appInfos);
    }

    /**
     * Reads the 20 strings in the order writeToParcel wrote them, and moving any line shifts every
     * later field.
     */
    protected BindCardInfo(Parcel in) {
        this.bindId = in.readString();
        this.issuerId = in.readString();
        this.issuerName = in.readString();
        this.iconUrl = in.readString();
        this.cardType = in.readString();
        this.lastDigits = in.readString();
        this.rechargeLimit = in.readString();
        this.withdrawalLimit = in.readString();
        this.rechargeDayLimit = in.readString();
        this.withdrawalDayLimit = in.readString();
        this.mainColor = in.readString();
        this.status = in.readString();
        this.mobileNo = in.readString();
        this.remindDate = in.readString();
        this.isSign = in.readString();
        this.cardNo = in.readString();
        this.issuerAppId = in.readString();
        this.issuerAppPkg = in.readString();
        this.apkName = in.readString();
        this.appInfos = in.readString();
    }
}
