/*
 * Carries one page-update request for the card entrance: which child page to show, the user-query
 * response as JSON, an error code, and flags that ask for a fresh query or a direct page update.
 * Setters return the same object, so callers build an event in a chain. filterLiteBank rewrites
 * the stored JSON in place and can redirect the event to the open-card page. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order, or every
 * later field is read from the wrong position.
 */
package com.huawei.wallet.business.huaweicard.impl.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountControlInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.stream.Collectors;

/**
 * 首页数据更新事件对象
 **/
@KeepNotProguard
public class EntranceEvent implements Parcelable {
    /**
     * Android calls this to rebuild events from a Parcel; newArray only allocates the typed array.
     */
    public static final Parcelable.Creator<EntranceEvent> CREATOR = new Parcelable.Creator<EntranceEvent>() {
        public EntranceEvent createFromParcel(Parcel parcel) {
            return new EntranceEvent(parcel);
        }

        public EntranceEvent[] newArray(int size) {
            return new EntranceEvent[size];
        }
    };

    private String activityCode;

    private AccountControlInfo accountControlInfo;

    private String bankId;

    private String creditLimit;

    private String fragmentName;

    /**
     * Serialized HCardUserQueryResponse JSON; filterLiteBank parses and rewrites it.
     */
    private String hcardUserResponse;

    private String msg;

    private int errorCode;

    private String status;

    private String transactionId;

    private HCardBasicInfo basicInfo;

    /**
     * When true, the entrance fragment runs a new server query instead of using this event's data.
     */
    private boolean needRefresh;

    /**
     * Not written to the Parcel, so an event rebuilt from one always has this false.
     */
    private boolean updateFragmentProactive;

    private boolean updateFragmentWholeInfo = false;

    /**
     * Builds a bare refresh request; every other field keeps its default.
     */
    public EntranceEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public EntranceEvent(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    /**
     * Field order here must mirror writeToParcel exactly; the two booleans come back from single
     * bytes, where any nonzero byte means true.
     */
    public EntranceEvent(Parcel parcel) {
        this.bankId = parcel.readString();
        this.fragmentName = parcel.readString();
        this.msg = parcel.readString();
        this.basicInfo = parcel.readParcelable(HCardBasicInfo.class.getClassLoader());
        this.hcardUserResponse = parcel.readString();
        this.accountControlInfo = parcel.readParcelable(AccountControlInfo.class.getClassLoader());
        this.creditLimit = parcel.readString();
        this.needRefresh = parcel.readByte() != 0;
        this.errorCode = parcel.readInt();
        this.status = parcel.readString();
        this.transactionId = parcel.readString();
        this.activityCode = parcel.readString();
        this.updateFragmentWholeInfo = parcel.readByte() != 0;
    }

    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * 过滤掉钱包中 LITE 银行的卡片
     */
    public EntranceEvent filterLiteBank() {
        // Gson returns null for a null JSON string, so an event without a response falls into the
        // early return below.
        HCardUserQueryResponse hCardUserQueryResponse =
                new Gson().fromJson(this.hcardUserResponse, HCardUserQueryResponse.class);
        if (hCardUserQueryResponse == null || hCardUserQueryResponse.getHcardBasicDetails() == null) {
            LogHuaweiCard.info("EntranceEvent", "response is null ", false);
            return this;
        }
        // Keeps only entries whose bank id is not "LITE"; TextUtils.equals tolerates null ids, so
        // entries with a null id stay. For example, ids [LITE, B] become [B].
        hCardUserQueryResponse.setHcardBasicDetails(
                hCardUserQueryResponse.getHcardBasicDetails().stream()
                        .filter(hCardBasicDetail -> !TextUtils.equals(hCardBasicDetail.getBankId(), "LITE"))
                        .collect(Collectors.toList()));
        // If every entry was removed, such as ids [LITE] becoming [], the event is redirected to
        // the open-card page, because no card is left to show.
        if (ListUtils.isEmpty(hCardUserQueryResponse.getHcardBasicDetails())) {
            this.fragmentName = "OPENCARD_NAVI";
        }
        // The response is always re-serialized, so the JSON can change form even when no entry was
        // removed.
        this.hcardUserResponse = new Gson().toJson(hCardUserQueryResponse);
        return this;
    }

    public AccountControlInfo getAccountControlInfo() {
        return this.accountControlInfo;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getCreditLimit() {
        return this.creditLimit;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getFragmentName() {
        // Never returns null: an unset name comes back as the text "null".
        return this.fragmentName + "";
    }

    public String getHcardUserResponse() {
        return this.hcardUserResponse;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public boolean getUpdateFragmentWholeInfo() {
        return this.updateFragmentWholeInfo;
    }

    public boolean isNeedRefresh() {
        return this.needRefresh;
    }

    public boolean isUpdateFragmentProactive() {
        return this.updateFragmentProactive;
    }

    public EntranceEvent setAccountControlInfo(AccountControlInfo accountControlInfo2) {
        this.accountControlInfo = accountControlInfo2;
        return this;
    }

    public EntranceEvent setActivityCode(String str) {
        this.activityCode = str;
        return this;
    }

    public EntranceEvent setBankId(String str) {
        this.bankId = str;
        return this;
    }

    public EntranceEvent setCreditLimit(String str) {
        this.creditLimit = str;
        return this;
    }

    public EntranceEvent setErrorCode(int i) {
        this.errorCode = i;
        return this;
    }

    public EntranceEvent setFragmentName(String str) {
        this.fragmentName = str;
        return this;
    }

    public EntranceEvent setHcardUserResponse(String str) {
        this.hcardUserResponse = str;
        return this;
    }

    public EntranceEvent setMsg(String str) {
        this.msg = str;
        return this;
    }

    public EntranceEvent setNeedRefresh(boolean z) {
        this.needRefresh = z;
        return this;
    }

    public EntranceEvent setStatus(String str) {
        this.status = str;
        return this;
    }

    public EntranceEvent setTransactionId(String str) {
        this.transactionId = str;
        return this;
    }

    public EntranceEvent setUpdateFragmentProactive(boolean z) {
        this.updateFragmentProactive = z;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setUpdateFragmentWholeInfo(boolean updateFragmentWholeInfo) {
        this.updateFragmentWholeInfo = updateFragmentWholeInfo;
    }

    /**
     * The order must match the Parcel constructor; booleans are written as one byte, 1 or 0.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.bankId);
        parcel.writeString(this.fragmentName);
        parcel.writeString(this.msg);
        parcel.writeParcelable(this.basicInfo, i);
        parcel.writeString(this.hcardUserResponse);
        parcel.writeParcelable(this.accountControlInfo, i);
        parcel.writeString(this.creditLimit);
        parcel.writeByte((byte) (this.needRefresh ? 1 : 0));
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.status);
        parcel.writeString(this.transactionId);
        parcel.writeString(this.activityCode);
        parcel.writeByte((byte) (this.updateFragmentWholeInfo ? 1 : 0));
    }
}
