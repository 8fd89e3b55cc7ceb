/*
 * Holds one ride-code city entry. fromJson fills the basic fields from a server JSON object. The
 * raw reserved JSON string kept on the item is read two ways: once into fields by
 * parseReservedJson, and again on every call by the reservedString-based getters. fromJson only
 * stores reserved, so callers that need hotline, merchant, cardSort, agreements or discounts must
 * call parseReservedJson afterwards. setCityID and setCityNamePinyin keep cityCode and
 * areaNamePinYin in step with the id and pinyin, which getAreaCode, getPinyin and
 * initDerivedFields read. Sorting defers to the superclass first and then to cardSort, while
 * equality keys on city id plus card id.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeInfoItem extends SimpleAreaInfo {
    public static final String logTag = "RideCodeInfoItem";
    /**
     * Raw map from agreement title to URL; it stays null until parseAgreement finds an "agreement"
     * key.
     */
    public Map agreements;
    public String authorizedPartyName;
    public String cardAlias;
    public String cardDesc;
    /**
     * Tie-break used by compareTo, filled from the reserved JSON by parseReservedJson; it is 0
     * until then.
     */
    public int cardSort;
    public boolean checked;
    public String cityCode;
    public String consumeFeedbackUrl;
    public String consumeHotLineNumber;
    public String cardId;
    public String cardName;
    public String discounts;
    public String deviceName;
    public String extraInfo;
    public String honorClientVersion;
    public String hotLineNumber;
    public String issuerId;
    public String merchantName;
    public int needRegister;
    /**
     * Set only by parseOutServiceSwitch; it stays 0 when the JSON value is absent or cannot be
     * decoded.
     */
    public int outServiceSwitch;
    /**
     * Starts at 1, so an item built from null JSON still reports type 1.
     */
    public int type = 1;
    public int priority;
    public String reserved;
    public String serialNumber;
    public boolean serviceEnabled;
    public String serviceId;
    public String serviceScope;
    public int status;
    public String transitQRCodeCfgEntry1;
    public String walletClientVersion;
    public String opId;

    /**
     * Assigns the fields directly instead of going through the setters, so cityCode and
     * areaNamePinYin stay null and getPinyin returns null until setCityNamePinyin or
     * setAreaNamePinYin runs.
     */
    public RideCodeInfoItem(String cityID, String cityName, String cityNamePinyin) {
        this.cityID = cityID;
        this.cityName = cityName;
        this.cityNamePinyin = cityNamePinyin;
    }

    public RideCodeInfoItem() {
    }

    public static RideCodeInfoItem fromJson(JSONObject jsonObject) {
        RideCodeInfoItem rideCodeInfoItem = new RideCodeInfoItem();
        // Null input yields an item with type 1 and every other field at its default.
        if (jsonObject == null) {
            return rideCodeInfoItem;
        }
        // A JSONException from any helper call skips the remaining setters, so the item comes back
        // partly filled and setServiceEnabled(false) is not reached.
        try {
            // setCityID also copies the id into cityCode, and setCityNamePinyin also copies the
            // pinyin into areaNamePinYin.
            rideCodeInfoItem.setCityID(JSONHelper.optString(jsonObject, "cityId"));
            rideCodeInfoItem.setCityName(JSONHelper.optString(jsonObject, "cityName"));
            rideCodeInfoItem.setCityNamePinyin(JSONHelper.optString(jsonObject, "cityNamePinyin"));
            rideCodeInfoItem.setCardId(JSONHelper.optString(jsonObject, "cardId"));
            rideCodeInfoItem.setSerialNumber(JSONHelper.optString(jsonObject, ""));
            rideCodeInfoItem.setCardName(JSONHelper.optString(jsonObject, "cardName"));
            rideCodeInfoItem.setCardDesc(JSONHelper.optString(jsonObject, "cardDesc"));
            rideCodeInfoItem.setStatus(JSONHelper.optInt(jsonObject, "status"));
            rideCodeInfoItem.setWalletClientVersion(JSONHelper.optString(jsonObject, "walletClientVersion"));
            rideCodeInfoItem.setHonorClientVersion(JSONHelper.optString(jsonObject, "honorClientVersion"));
            // keep the default type when the json has none
            if (JSONHelper.optInt(jsonObject, "type") != -1) {
                rideCodeInfoItem.setType(JSONHelper.optInt(jsonObject, "type"));
            }
            rideCodeInfoItem.setNeedRegister(JSONHelper.optInt(jsonObject, "needRegister"));
            rideCodeInfoItem.setServiceScope(JSONHelper.optString(jsonObject, "serviceScope"));
            rideCodeInfoItem.setServiceId(JSONHelper.optString(jsonObject, "serviceId"));
            // Only the raw string is stored here; the fields derived from it are filled later by
            // parseReservedJson.
            rideCodeInfoItem.setReserved(JSONHelper.optString(jsonObject, "reserved"));
            rideCodeInfoItem.setOpId(JSONHelper.optString(jsonObject, "opId"));
            rideCodeInfoItem.setIssuerId(JSONHelper.optString(jsonObject, "issuerId"));
            rideCodeInfoItem.setDeviceName(JSONHelper.optString(jsonObject, "deviceName"));
            // Number and JSON errors are caught inside this call, so a bad switch value does not
            // abort fromJson.
            parseOutServiceSwitch(jsonObject, rideCodeInfoItem);
            rideCodeInfoItem.setServiceEnabled(false);
        } catch (JSONException e) {
            LogC.error(logTag, "RideCodeInfoItem buildFromCodeJson error");
        }
        return rideCodeInfoItem;
    }

    /**
     * Integer.decode accepts decimal, hex and octal text: "12" gives 12, "0x10" gives 16 and "010"
     * gives 8. An empty value, or one decode rejects such as "on", leaves outServiceSwitch as it
     * was.
     */
    public static void parseOutServiceSwitch(JSONObject jsonObject, RideCodeInfoItem rideCodeInfoItem) {
        try {
            String switchValue = JSONHelper.optString(jsonObject, "outServiceSwitch");
            if (!TextUtils.isEmpty(switchValue)) {
                rideCodeInfoItem.setOutServiceSwitch(Integer.decode(switchValue).intValue());
            }
        } catch (NumberFormatException e) {
            LogC.error(logTag, "RideCodeInfoItem parse serviceSwitch exception");
        } catch (JSONException e2) {
            LogC.error(logTag, "RideCodeInfoItem parse json exception");
        }
    }

    public int getNeedRegister() {
        return this.needRegister;
    }

    public String getOpId() {
        return this.opId;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getReserved() {
        return this.reserved;
    }

    public int getType() {
        return this.type;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getServiceScope() {
        return this.serviceScope;
    }

    public int getOutServiceSwitch() {
        return this.outServiceSwitch;
    }

    public int getCardSort() {
        return this.cardSort;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTransitQRCodeCfgEntry1() {
        return this.transitQRCodeCfgEntry1;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getWalletClientVersion() {
        return this.walletClientVersion;
    }

    public boolean isServiceEnabled() {
        return this.serviceEnabled;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Builds a fresh map and replaces agreements only when the "agreement" key is present;
     * otherwise the earlier value stays. Entries whose title or url StringUtil.isEmpty reports as
     * empty are skipped. A repeated title keeps the last url seen. A non-array value or non-object
     * element throws JSONException to the caller.
     */
    public final void parseAgreement(JSONObject jsonObject) throws JSONException {
        Map hashMap = new HashMap();
        if (jsonObject.has("agreement")) {
            JSONArray jsonArray = jsonObject.getJSONArray("agreement");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                String title = JSONHelper.optString(entry, "title");
                String url = JSONHelper.optString(entry, "url");
                if (!(StringUtil.isEmpty(title, true) || StringUtil.isEmpty(url, true))) {
                    hashMap.put(title, url);
                }
            }
            setAgreements(hashMap);
        }
    }

    /**
     * Scans every entry, and each one carrying "discounts" overwrites the previous value, so the
     * last one wins. For example, [{"discounts":"A"},{},{"discounts":"B"}] leaves "B". With no
     * such entry, discounts is unchanged.
     */
    public final void parseCardDesc(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("card_desc")) {
            JSONArray jsonArray = jsonObject.getJSONArray("card_desc");
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                if (entry != null && entry.has("discounts")) {
                    setDiscounts(entry.getString("discounts"));
                }
            }
        }
    }

    /**
     * Does nothing when reserved is empty. The fields are set in order, so a JSONException in
     * parseAgreement keeps the earlier fields but skips parseCardDesc.
     */
    public final void parseReservedJson() {
        if (!StringUtil.isEmpty(this.reserved, true)) {
            try {
                JSONObject reservedJson = new JSONObject(this.reserved);
                setAuthorizedPartyName(JSONHelper.optString(reservedJson, "authorizedPartyName"));
                setHotLineNumber(JSONHelper.optString(reservedJson, "hotLineNumber"));
                setConsumeHotLineNumber(JSONHelper.optString(reservedJson, "consumeHotLineNumber"));
                setConsumeFeedbackUrl(JSONHelper.optString(reservedJson, "consumeFeedbackUrl"));
                setMerchantName(JSONHelper.optString(reservedJson, "merchantName"));
                setCardSort(JSONHelper.optInt(reservedJson, "cardSort"));
                setCardAlias(JSONHelper.optString(reservedJson, "cardAlias"));
                setTransitQRCodeCfgEntry1(JSONHelper.optString(reservedJson, "transitQRCodeCfgEntry1"));
                parseAgreement(reservedJson);
                parseCardDesc(reservedJson);
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(logTag, " parseReservedJson, JSONException", false);
            }
        }
    }

    public void setAgreements(Map agreements) {
        this.agreements = agreements;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setAuthorizedPartyName(String authorizedPartyName) {
        this.authorizedPartyName = authorizedPartyName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setConsumeFeedbackUrl(String consumeFeedbackUrl) {
        this.consumeFeedbackUrl = consumeFeedbackUrl;
    }

    public void setConsumeHotLineNumber(String consumeHotLineNumber) {
        this.consumeHotLineNumber = consumeHotLineNumber;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    /**
     * Orders by the superclass comparison first and breaks ties by ascending cardSort. For
     * example, cardSort 3 against 5 gives -2, so this item sorts first. A tie with a plain
     * SimpleAreaInfo returns 0.
     */
    @Override
    public int compareTo(@NonNull SimpleAreaInfo simpleAreaInfo) {
        int compareTo = super.compareTo(simpleAreaInfo);
        if (compareTo != 0) {
            return compareTo;
        }
        if (simpleAreaInfo instanceof RideCodeInfoItem) {
            return this.cardSort - ((RideCodeInfoItem) simpleAreaInfo).cardSort;
        }
        return compareTo;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDiscounts(String string) {
        this.discounts = string;
    }

    public void setServiceEnabled(boolean serviceEnabled) {
        this.serviceEnabled = serviceEnabled;
    }

    public void setHonorClientVersion(String honorClientVersion) {
        this.honorClientVersion = honorClientVersion;
    }

    public void setHotLineNumber(String hotLineNumber) {
        this.hotLineNumber = hotLineNumber;
    }

    /**
     * Requires the exact same class. An item with a null cityID equals only itself. When both card
     * ids are null, the city ids alone decide. For example, ("10", null) against ("10", "c1") is
     * false at the null check, and ("10", "c1") against ("10", null) is false because
     * "c1".equals(null) is false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            RideCodeInfoItem rideCodeInfoItem = (RideCodeInfoItem) obj;
            if (this.cityID == null) {
                return false;
            }
            if (this.cardId == null && rideCodeInfoItem.cardId == null) {
                return this.cityID.equals(rideCodeInfoItem.cityID);
            }
            if (this.cardId == null) {
                return false;
            }
            if (this.cityID.equals(rideCodeInfoItem.cityID) && this.cardId.equals(rideCodeInfoItem.cardId)) {
                z = true;
            }
            return z;
        }
        return false;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public Map getAgreements() {
        return this.agreements;
    }

    public void setNeedRegister(int needRegister) {
        this.needRegister = needRegister;
    }

    public String getCardAlias() {
        return this.cardAlias;
    }

    public String getAuthorizedPartyName() {
        return this.authorizedPartyName;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getConsumeFeedbackUrl() {
        return this.consumeFeedbackUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConsumeHotLineNumber() {
        return this.consumeHotLineNumber;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCardDesc() {
        return this.cardDesc;
    }

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setOutServiceSwitch(int outServiceSwitch) {
        this.outServiceSwitch = outServiceSwitch;
    }

    public String getDiscounts() {
        return this.discounts;
    }

    public String getHonorClientVersion() {
        return this.honorClientVersion;
    }

    public void setCardSort(int cardSort) {
        this.cardSort = cardSort;
    }

    public String getHotLineNumber() {
        return this.hotLineNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setTransitQRCodeCfgEntry1(String transitQRCodeCfgEntry1) {
        this.transitQRCodeCfgEntry1 = transitQRCodeCfgEntry1;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setWalletClientVersion(String walletClientVersion) {
        this.walletClientVersion = walletClientVersion;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    private String letters;
    private boolean expand;
    private boolean expanded;
    private String firstLetter;
    private boolean localDevice;
    private String lastModify;
    private String groupTitle;
    private int deviceStatus;
    /**
     * Private copies set by the constructor and the setters below; getAreaCode reads this cityID.
     */
    private String cityNamePinyin;
    private String cityID;
    private String areaNamePinYin;

    public String getLetters() {
        return letters;
    }

    /** The row type of the city list, which its adapter reads as the priority. */
    public int getItemType() {
        return priority;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isExpand() {
        return expand;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setLocalDevice(boolean localDevice) {
        this.localDevice = localDevice;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    /**
     * Writes priority, so setItemType and setPriority share one field, and getItemType and
     * getPriority read it back.
     */
    public void setItemType(int itemType) {
        this.priority = itemType;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Writes both copies, so a later setAreaNamePinYin changes what getPinyin returns while
     * cityNamePinyin keeps the older value.
     */
    public void setCityNamePinyin(String cityNamePinyin) {
        this.cityNamePinyin = cityNamePinyin;
        this.areaNamePinYin = cityNamePinyin;
    }

    /** The city's id, also its city code, which the search, the stored rows and the apply request key on. */
    public void setCityID(String cityID) {
        // cityCode follows every setCityID call, including those made through setAreaCode;
        // setCityCode on its own changes only cityCode.
        this.cityID = cityID;
        this.cityCode = cityID;
    }

    /** The city id (the server's cityId): a ride code's area code, the key of its stored row. */
    @Override
    public String getAreaCode() {
        return this.cityID;
    }

    public void setAreaCode(String areaCode) {
        setCityID(areaCode);
    }

    public void setAreaNamePinYin(String areaNamePinYin) {
        this.areaNamePinYin = areaNamePinYin;
    }

    public String getAreaNamePinYin() {
        return areaNamePinYin;
    }

    /** The city's pinyin, as the server and the stored row give it (the area pinyin). */
    @Override
    public String getPinyin() {
        return areaNamePinYin;
    }

    /** Fills the pinyin sort name and the A-Z section letter from the area pinyin. */
    public void initDerivedFields() {
        // Missing pinyin leaves firstLetter and letters as they were.
        if (areaNamePinYin == null || areaNamePinYin.isEmpty()) {
            return;
        }
        this.cityPinyinName = areaNamePinYin;
        // For example, "beijing" gives firstLetter "B" and letters "B". Locale.ROOT keeps the
        // upper-casing the same whatever the device locale is.
        this.firstLetter = areaNamePinYin.substring(0, 1).toUpperCase(java.util.Locale.ROOT);
        this.letters = firstLetter;
    }

    /**
     * A value of the code's reserved JSON (the server's per-code settings), "" when the JSON or
     * the key is missing.
     */
    private String reservedString(String key) {
        // Parses reserved afresh on every call, so each getter below reparses it and a new
        // setReserved value is seen at once. optString turns non-string values into text, for
        // example 2 becomes "2". Malformed JSON gives "".
        if (StringUtil.isEmpty(this.reserved, true)) {
            return "";
        }
        try {
            return new JSONObject(this.reserved).optString(key, "");
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, "reservedString, JSONException", false);
            return "";
        }
    }

    /**
     * Trims and parses the text. Missing or empty gives 0, " 2 " gives 2, and "2.5" or "yes" gives
     * 0, so 0 cannot tell a missing key from an explicit 0.
     */
    private int reservedInt(String key) {
        String value = reservedString(key);
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getAid() {
        return reservedString("aid");
    }

    public String getProductId() {
        return reservedString("productId");
    }

    public String getBusinessType() {
        return reservedString("businessType");
    }

    public String getCodeName() {
        return reservedString("codeName");
    }

    public String getGuideTitle() {
        return reservedString("guideTitle");
    }

    public String getGuideDescription() {
        return reservedString("guideDescription");
    }

    public String getTitle() {
        return reservedString("title");
    }

    public String getSubtitle() {
        return reservedString("subtitle");
    }

    public String getTimeoutFee() {
        return reservedString("timeoutFee");
    }

    public String getLocation() {
        return reservedString("location");
    }

    public String getTravelType() {
        return reservedString("travelType");
    }

    public String getTravelTypeName() {
        return reservedString("travelTypeName");
    }

    public String getLogo() {
        return reservedString("logo");
    }

    public String getPic() {
        return reservedString("pic");
    }

    public String getReportLabel() {
        return reservedString("reportLabel");
    }

    public int getOpenType() {
        return reservedInt("openType");
    }

    public int getAuthType() {
        return reservedInt("authType");
    }

    public int getApplyStatus() {
        return reservedInt("applyStatus");
    }

    public int getStopServiceStatus() {
        return reservedInt("stopServiceStatus");
    }

    /** 1 when the code needs the user's authorisation before it is applied. */
    public int getNeedAuth() {
        return reservedInt("needAuth");
    }

    public boolean isNeedAuth() {
        // Only exactly 1 counts: a missing key (read as 0) or a value of 2 gives false.
        return getNeedAuth() == 1;
    }
}
