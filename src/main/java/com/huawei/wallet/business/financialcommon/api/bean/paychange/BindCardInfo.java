/*
 * Bank card binding record that adds withdrawal limits, display and signing state, and two
 * protocol lists to the base card fields, and moves that data three ways. It is written to and
 * rebuilt from an Android Parcel field by field in one fixed order, so the Parcel constructor and
 * writeToParcel must always change together. It is flattened into ContentValues rows for either
 * the bind card table or the PetalPayCardInfo table of DataModel, with the card-identifying text
 * columns encrypted first. A static helper pulls issuer app details out of a JSON string that
 * holds an appInfoList array.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants.SupportedProtocol;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binding card information module
 *
 *
 */
@KeepNotProguard
public class BindCardInfo extends BaseBindCardInfo implements Parcelable {
    /**
     * String codes kept for the status field: this one marks a binding still in progress, and the
     * next one marks success.
     */
    public static final String BIND_STATUS_BINDING = "1";// binding

    public static final String BIND_STATUS_SUCCESS = "0";// binding succeeds

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<BindCardInfo> CREATOR = new Creator<BindCardInfo>() {
        @Override
        public BindCardInfo createFromParcel(Parcel source) {
            return new BindCardInfo(source);
        }

        @Override
        public BindCardInfo[] newArray(int size) {
            return new BindCardInfo[size];
        }
    };

    private static final String TAG = "BindCardInfo";

    /**
     * signed protocol list
     */
    private final List<SupportedProtocol> signProtocolList = new ArrayList<>();

    /**
     * supported protocol list
     */
    private final List<SupportedProtocol> supportProtocolList = new ArrayList<>();

    /**
     * withdrawal cap
     */
    private String withdrawalLimit;

    /**
     * daily withdrawal cap
     */
    private String withdrawalDayLimit;

    /**
     * main color
     */
    private String mainColor;

    /**
     * status
     */
    private String status;

    /**
     * Mobile No
     */
    private String mobileNo;

    /**
     * remind date
     */
    private String remindDate;

    /**
     * is sign
     */
    private String isSign;

    /**
     * card no
     */
    private String cardNo;

    /**
     * app infos
     */
    private String appInfos;

    /**
     * bind card num
     */
    private int bindCardNum;

    /**
     * bank id
     */
    private String bankId;


    private String cardSource;

    /**
     * consturcter
     */
    public BindCardInfo() {

    }

    /**
     * consturcter
     *
     * @param in the parceled bind card information
     */
    public BindCardInfo(Parcel in) {
        // Reads must follow exactly the order used by writeToParcel: 25 values (24 strings and one
        // int) and then the two protocol lists. Balance and bankCardLimitTips from the base class
        // are not part of the parcel, so they come back null.
        bindId = in.readString();
        issuerId = in.readString();
        issuerName = in.readString();
        iconUrl = in.readString();
        cardType = in.readString();
        lastDigits = in.readString();
        rechargeLimit = in.readString();
        withdrawalLimit = in.readString();
        rechargeDayLimit = in.readString();
        withdrawalDayLimit = in.readString();
        mainColor = in.readString();
        status = in.readString();
        mobileNo = in.readString();
        remindDate = in.readString();
        isSign = in.readString();
        cardNo = in.readString();
        issuerAppId = in.readString();
        issuerAppPkg = in.readString();
        apkName = in.readString();
        appInfos = in.readString();
        // This is the only int in the sequence; reading it with readString, or at another
        // position, would shift every later field.
        bindCardNum = in.readInt();
        bankId = in.readString();
        cardSource = in.readString();
        rechargeLimitNew = in.readString();
        rechargeDayLimitNew = in.readString();
        // Protocols arrive as their string values and formString turns each one back into a
        // constant, so an empty or unrecognized string becomes UNKNOWN rather than failing; for
        // example, ["UPOD","X"] gives [UPOD, UNKNOWN]. When the read list is empty, nothing is
        // added.
        ArrayList<String> protocols = in.createStringArrayList();
        if (!ListUtils.isEmpty(protocols)) {
            signProtocolList.addAll(protocols.stream()
                .map(SupportedProtocol::formString)
                .collect(Collectors.toList()));
        }
        // The variable is reused for the second list, which was written right after
        // signProtocolList and goes into supportProtocolList.
        protocols = in.createStringArrayList();
        if (!ListUtils.isEmpty(protocols)) {
            supportProtocolList.addAll(protocols.stream()
                .map(SupportedProtocol::formString)
                .collect(Collectors.toList()));
        }
    }

    /**
     * parse apk info
     *
     * @param appInfoJson app information
     * @return apk info
     */
    @Nullable
    public static AppInfo parseAppInfoJson(String appInfoJson) {
        // Empty input returns null before any JSON is parsed.
        if (TextUtils.isEmpty(appInfoJson)) {
            return null;
        }
        AppInfo info = null;
        try {

            JSONObject jsonObject = new JSONObject(appInfoJson);
            // optString yields an empty string when the appInfoList key is missing, and new
            // JSONArray of that string throws JSONException, so the method then returns null.
            String appInfoList = jsonObject.optString("appInfoList");
            JSONArray appInfoListArray = new JSONArray(appInfoList);
            // Entries are scanned in array order and the first match returns at once, so later
            // matching entries are ignored; null entries are logged and skipped.
            for (int i = 0; i < appInfoListArray.length(); i++) {
                JSONObject appInfoObj = appInfoListArray.optJSONObject(i);
                if (appInfoObj != null) {
                    String supportType = appInfoObj.optString("supportType");
                    try {
                        // Accepts a supportType of 2 or 4. Trace: "2" passes the first clause, and
                        // "4" fails it but passes the second. For "", the first clause is skipped
                        // but parseInt("") in the second throws, so an empty or non-numeric value
                        // is logged and the loop moves on to the next entry.
                        if ((!TextUtils.isEmpty(supportType) && Integer.parseInt(supportType) == 2)
                            || Integer.parseInt(supportType) == 4) {
                            // These keys match the column names in DataModel.BindCardInfo; a
                            // missing key gives an empty string from optString, not null.
                            String apkPkgName = appInfoObj.optString("issuer_app_pkg");
                            String appId = appInfoObj.optString("issuer_app_appId");
                            String apkName = appInfoObj.optString("apk_name");
                            info = new AppInfo();
                            info.setIssuerAppPkg(apkPkgName);
                            info.setApkName(apkName);
                            info.setIssuerAppId(appId);
                            return info;
                        }
                    } catch (NumberFormatException e) {
                        LogC.error(TAG, "parseAppInfoJson parse error",false);
                    }
                } else {
                    LogC.error(TAG, "parseAppInfoJson no appInfoObj", false);
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "parseAppInfoJson json error", false);
        } catch (NullPointerException e) {
            LogC.error(TAG, "parseAppInfoJson null error", false);
        }
        // Here info is always null, because it is assigned only right before the early return.
        return info;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * getter method
     *
     * @return String
     * @see #appInfos
     */
    public String getAppInfos() {
        return appInfos;
    }

    public String getBankId() {
        return bankId;
    }

    public int getBindCardNum() {
        return bindCardNum;
    }

    /**
     * getter method
     *
     * @return String
     * @see #cardNo
     */
    public String getCardNo() {
        return cardNo;
    }

    public String getCardSource() {
        return cardSource;
    }

    /**
     * getter method
     *
     * @return String
     * @see #isSign
     */
    public String getIsSign() {
        return isSign;
    }

    /**
     * getter method
     *
     * @return String
     */
    public String getMainColor() {
        return mainColor;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * getter method
     *
     * @return String bind card information
     */
    public String getRemindDate() {
        return remindDate;
    }

    /**
     * Returns the live final list, so callers add or clear signed protocols through it; no setter
     * exists.
     */
    public List<SupportedProtocol> getSignProtocolList() {
        return signProtocolList;
    }

    /**
     * getter method
     *
     * @return String bind card information
     */
    public String getStatus() {
        return status;
    }

    /**
     * Also the live list, so changes made through it are the ones writeToParcel later writes.
     */
    public List<SupportedProtocol> getSupportProtocolList() {
        return supportProtocolList;
    }

    /**
     * daily withdrawal cap
     *
     * @return String
     */
    public String getWithdrawalDayLimit() {
        return withdrawalDayLimit;
    }

    public String getWithdrawalLimit() {
        return withdrawalLimit;
    }

    /**
     * judge if isSign
     *
     * @return true if isSign equal "1"
     */
    public boolean isUnSigned() {
        // True only for exactly "1"; null or any other value, including "0", gives false.
        return "1".equals(isSign);
    }

    /**
     * setter method
     *
     * @param str str
     * @see #bankId
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * set bind card num
     *
     * @param cardNum the bind card number
     */
    public void setBindCardNum(int cardNum) {
        this.bindCardNum = cardNum;
    }

    /**
     * setter method
     *
     * @param str String
     * @see #cardNo
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    /**
     * setter method
     *
     * @param sign String
     * @see #isSign
     */
    public void setIsSign(String sign) {
        this.isSign = sign;
    }

    /**
     * setter method
     *
     * @param mainColor String
     */
    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * setter method
     *
     * @param str String bind card information
     */
    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }

    /**
     * setter method
     *
     * @param stat String
     */
    public void setStatus(String stat) {
        this.status = stat;
    }

    /**
     * daily withdrawal cap
     *
     * @param withdrawalDayLimit withdrawalDayLimit
     */
    public void setWithdrawalDayLimit(String withdrawalDayLimit) {
        this.withdrawalDayLimit = withdrawalDayLimit;
    }

    /**
     * setter method
     *
     * @param withdrawalLimit String
     */
    public void setWithdrawalLimit(String withdrawalLimit) {
        this.withdrawalLimit = withdrawalLimit;
    }

    /**
     * convert bind Card Info to bind Card Info table content value
     *
     * @return ContentValues object
     */
    public ContentValues toContentValues() {
        // Builds a row keyed by DataModel.BindCardInfo columns. issuerName, cardType, lastDigits
        // and cardNo pass through the shared AES manager's encrypt, so those columns hold
        // encrypted text, while the others are stored as held. mainColor, status, mobileNo,
        // remindDate, appInfos, bindCardNum, cardSource and both protocol lists are not written.
        ContentValues values;
        values = new ContentValues();
        values.put(DataModel.BindCardInfo.bindId, bindId);
        values.put(DataModel.BindCardInfo.issuerId, issuerId);
        values.put(DataModel.BindCardInfo.issuerName, CommonAegisAESManager.getInstance().encrypt(issuerName));
        values.put(DataModel.BindCardInfo.iconUrl, iconUrl);
        values.put(DataModel.BindCardInfo.cardType, CommonAegisAESManager.getInstance().encrypt(cardType));
        values.put(DataModel.BindCardInfo.lastDigits, CommonAegisAESManager.getInstance().encrypt(lastDigits));
        values.put(DataModel.BindCardInfo.rechargeLimit, rechargeLimit);
        values.put(DataModel.BindCardInfo.rechargeLimitNew, rechargeLimitNew);
        values.put(DataModel.BindCardInfo.withdrawalLimit, withdrawalLimit);
        values.put(DataModel.BindCardInfo.rechargeDayLimit, rechargeDayLimit);
        values.put(DataModel.BindCardInfo.rechargeDayLimitNew, rechargeDayLimitNew);
        values.put(DataModel.BindCardInfo.withdrawalDayLimit, withdrawalDayLimit);
        values.put(DataModel.BindCardInfo.issuerAppPkg, issuerAppPkg);
        values.put(DataModel.BindCardInfo.issuerAppId, issuerAppId);
        values.put(DataModel.BindCardInfo.apkName, apkName);
        values.put(DataModel.BindCardInfo.bankId, bankId);
        values.put(DataModel.BindCardInfo.isSign, isSign);
        values.put(DataModel.BindCardInfo.cardNo, CommonAegisAESManager.getInstance().encrypt(cardNo));
        return values;
    }

    /**
     * Builds a row keyed by DataModel.PetalPayCardInfo columns. It has no bindId, issuer app, apk
     * name, sign flag or new-limit columns. It adds mobileNo, which is encrypted along with
     * issuerName, cardType, lastDigits and cardNo.
     */
    public ContentValues toPetalPayContentValues() {
        ContentValues values;
        values = new ContentValues();

        values.put(DataModel.PetalPayCardInfo.issuerId, issuerId);
        values.put(DataModel.PetalPayCardInfo.issuerName, CommonAegisAESManager.getInstance().encrypt(issuerName));
        values.put(DataModel.PetalPayCardInfo.iconUrl, iconUrl);
        values.put(DataModel.PetalPayCardInfo.cardType, CommonAegisAESManager.getInstance().encrypt(cardType));
        values.put(DataModel.PetalPayCardInfo.lastDigits, CommonAegisAESManager.getInstance().encrypt(lastDigits));
        values.put(DataModel.PetalPayCardInfo.rechargeLimit, rechargeLimit);
        values.put(DataModel.PetalPayCardInfo.withdrawalLimit, withdrawalLimit);
        values.put(DataModel.PetalPayCardInfo.rechargeDayLimit, rechargeDayLimit);
        values.put(DataModel.PetalPayCardInfo.withdrawalDayLimit, withdrawalDayLimit);
        values.put(DataModel.PetalPayCardInfo.cardNo, CommonAegisAESManager.getInstance().encrypt(this.cardNo));
        values.put(DataModel.PetalPayCardInfo.mobileNo, CommonAegisAESManager.getInstance().encrypt(this.mobileNo));
        values.put(DataModel.PetalPayCardInfo.bankId, bankId);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back, so a new field must
        // go at the same position in both.
        dest.writeString(bindId);
        dest.writeString(issuerId);
        dest.writeString(issuerName);
        dest.writeString(iconUrl);
        dest.writeString(cardType);
        dest.writeString(lastDigits);
        dest.writeString(rechargeLimit);
        dest.writeString(withdrawalLimit);
        dest.writeString(rechargeDayLimit);
        dest.writeString(withdrawalDayLimit);
        dest.writeString(mainColor);
        dest.writeString(status);
        dest.writeString(mobileNo);
        dest.writeString(remindDate);
        dest.writeString(isSign);
        dest.writeString(cardNo);
        dest.writeString(issuerAppId);
        dest.writeString(issuerAppPkg);
        dest.writeString(apkName);
        dest.writeString(appInfos);
        // Pairs with readInt at the same position in the constructor.
        dest.writeInt(bindCardNum);
        dest.writeString(bankId);
        dest.writeString(cardSource);
        dest.writeString(rechargeLimitNew);
        dest.writeString(rechargeDayLimitNew);
        // Each protocol is written as its value string. UNKNOWN writes "", which formString reads
        // back as UNKNOWN, so every constant survives the round trip.
        dest.writeStringList(signProtocolList.stream()
            .map(protocol->protocol.value)
            .collect(Collectors.toList()));
        dest.writeStringList(supportProtocolList.stream()
            .map(protocol->protocol.value)
            .collect(Collectors.toList()));
    }
}
