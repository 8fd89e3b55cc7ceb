/*
 * Describes one ride QR-code card record, keyed by user id and card id, either built from a server
 * JSON object by fromJson or filled through setters. fromJson reads the scalar fields and then
 * hands the pipe-separated referenceIds string to parseReferenceIds, which keeps both the raw
 * string and a split list. equals and hashCode depend only on userId and cardId. compareTo first
 * returns 0 for records equal by that rule, then orders them newest createTime first with cardId
 * as the tie-breaker. Several fields are public members and also have accessors.
 */
package com.huawei.nfc.carrera.server.card.model;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘车码信息对象
 */
public class RideQRCodeInfo implements Comparable<RideQRCodeInfo> {
    private String bankCardRefId;
    /**
     * Log tag used for the JSON parse errors below.
     */
    public static final String TAG = RideQRCodeInfo.class.getSimpleName();
    /**
     * 用户id
     */
    public String userId;

    /**
     * 卡id
     */
    public String cardId;

    /**
     * 序列号
     */
    public String sequenceNo;

    /**
     * 状态
     */
    public int status;

    /**
     * 服务id
     */
    public String serviceId;

    /**
     * 地市编码
     */
    public String cityId;

    /**
     * 卡名称
     */
    public String cardName;

    /**
     * 运营商id
     */
    public String opId;

    /**
     * 服务范围
     */
    public String serviceScope;

    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 关联id集合，以“|”分隔
     */
    public String referenceIds;

    /**
     * 设备id
     */
    public String deviceId;

    /**
     * 关联的id集
     */
    public List<String> referenceList;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * Delegates with an empty userId, so a default-built record equals nothing but itself until
     * userId and cardId are both set.
     */
    public RideQRCodeInfo() {
        this("");
    }

    public RideQRCodeInfo(String userId) {
        this.userId = userId;
        status = 0;
    }

    /**
     * A null object yields an empty record (userId "" and status 0) rather than null. Each field
     * is read by key. If a JSONHelper call throws JSONException, the fields already set stay
     * filled and the partly populated record is still returned.
     */
    public static RideQRCodeInfo fromJson(JSONObject mJson) {
        RideQRCodeInfo accountInfo = new RideQRCodeInfo();
        if (mJson == null) {
            return accountInfo;
        }
        try {
            accountInfo.setUserId(JSONHelper.optString(mJson, "userId"));
            accountInfo.setCardId(JSONHelper.optString(mJson, "cardId"));
            accountInfo.setStatus(JSONHelper.optInt(mJson, "status"));
            accountInfo.setCityId(JSONHelper.optString(mJson, "cityId"));
            accountInfo.setCardName(JSONHelper.optString(mJson, "cardName"));
            accountInfo.setServiceId(JSONHelper.optString(mJson, "serviceId"));
            accountInfo.setOpId(JSONHelper.optString(mJson, "opId"));
            accountInfo.setServiceScope(JSONHelper.optString(mJson, "serviceScope"));
            accountInfo.setDeviceName(JSONHelper.optString(mJson, "deviceName"));
            accountInfo.setCreateTime(JSONHelper.optString(mJson, "createTime"));
            // Runs last and catches its own parse errors, so a bad referenceIds value does not
            // discard the fields read above.
            parseReferenceIds(accountInfo, mJson);
        } catch (JSONException e) {
            LogC.e(TAG, "RideQRCodeInfo buildJson error");
        }
        return accountInfo;
    }

    public static void parseReferenceIds(RideQRCodeInfo accountInfo, JSONObject mJson) {
        try {
            String referenceIdsStr = JSONHelper.optString(mJson, "referenceIds");
            if (!TextUtils.isEmpty(referenceIdsStr)) {
                accountInfo.setReferenceIds(referenceIdsStr);
                // The pipe is escaped because split takes a regular expression. split also drops
                // trailing empty strings: "a|b" gives [a, b], "a||b" gives [a, "", b], "a|" gives
                // [a], and "|" gives an empty array.
                String[] arrayRefIds = referenceIdsStr.split("\\|");
                List<String> tempRefs = new ArrayList<>(arrayRefIds.length);
                for (String arrayRefId : arrayRefIds) {
                    tempRefs.add(arrayRefId);
                }
                // Handles the "|" case: referenceIds is stored, but referenceList stays unset, so
                // getReferenceList returns an empty list.
                if (!tempRefs.isEmpty()) {
                    accountInfo.setReferenceList(tempRefs);
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parseRefIds error");
        }
    }

    public void setReferenceList(List<String> referenceList) {
        this.referenceList = referenceList;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 比较器，按照创建时间降序排列，时间相同再按照cardId升序排列
     *
     * @param ao ticket
     * @return int
     */
    @Override
    public int compareTo(RideQRCodeInfo ao) {
        // Records equal by userId and cardId count as ties before any other rule is checked.
        if (equals(ao)) {
            return 0;
        }

        int result = 0;

        // Records lacking a cardId move to the front. When the other record has none, this one
        // sorts after it (1); when only this record has none, it sorts before (-1).
        if ((ao == null) || TextUtils.isEmpty(ao.cardId)) {
            result = 1;
        } else if (TextUtils.isEmpty(cardId)) {
            result = -1;
        } else if (TextUtils.equals(createTime, ao.createTime)) {
            // When createTime is the same (two nulls count as the same), records sort by cardId
            // ascending, ignoring case by upper-casing in the default locale; "ab" and "AB" tie at
            // 0.
            result = cardId.toUpperCase(Locale.getDefault()).compareTo(ao.cardId.toUpperCase(Locale.getDefault()));
        } else {
            // A record that has a createTime sorts before one that has none.
            if (!TextUtils.isEmpty(createTime) && TextUtils.isEmpty(ao.createTime)) {
                result = -1;
            } else if (TextUtils.isEmpty(createTime) && !TextUtils.isEmpty(ao.createTime)) {
                result = 1;
            } else {
                // The operands are swapped to give descending order: this "001" against the
                // other's "002" gives a positive result, so "002" comes first. The comparison is
                // on text, so times sort correctly only if they share one fixed-width format.
                result = ao.createTime.compareTo(createTime);
            }
        }

        return result;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCityId() {
        return cityId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Requires exactly the same class, so a subclass instance never equals a RideQRCodeInfo.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        if (!(obj instanceof RideQRCodeInfo)) {
            return false;
        }

        RideQRCodeInfo accountInfo = (RideQRCodeInfo) obj;
        // A record whose own userId or cardId is empty equals only itself, which matches the
        // identity hash used in hashCode.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(cardId)) {
            return false;
        }

        return userId.equals(accountInfo.getUserId()) && cardId.equals(accountInfo.getCardId());
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(cardId)) {
            // Falls back to the identity hash when either key is empty, keeping hashCode
            // consistent with equals for such records.
            return super.hashCode();
        }
        // Combines the same two keys that equals compares.
        return userId.hashCode() * 31 + cardId.hashCode();
    }

    public String getOpId() {
        return opId;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public String getReferenceIds() {
        return referenceIds;
    }

    public List<String> getReferenceList() {
        if (referenceList == null) {
            // Returns a new empty list instead of null so callers can iterate directly; adding to
            // that list does not change the record.
            return new ArrayList<>(0);
        }

        return referenceList;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceScope() {
        return serviceScope;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setReferenceIds(String referenceIds) {
        this.referenceIds = referenceIds;
    }

    private String cityCode;

    public String getCityCode() {
        return this.cityCode;
    }
    private String refId;

    public String getRefId() {
        return this.refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
    private String value;

    public void setValue(String value) {
        this.value = value;
    }
    private int sourceType;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
    private int deviceStatus;

    public int getDeviceStatus() {
        return this.deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
    private String referenceId;

    public String getReferenceId() {
        return this.referenceId;
    }
    private String issuerId;

    public String getIssuerId() {
        return this.issuerId;
    }
    private String consumeStatus;

    public String getConsumeStatus() {
        return this.consumeStatus;
    }

    public List<String> getRefIds() {
        // Unlike getReferenceList, this returns the field itself, which is null when no references
        // were parsed.
        return referenceList;
    }

    public String getBankCardRefId() {
        return bankCardRefId;
    }

    public void setBankCardRefId(String bankCardRefId) {
        this.bankCardRefId = bankCardRefId;
    }
}
