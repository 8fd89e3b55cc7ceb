/*
 * Carries thirteen string navigation parameters and implements Parcelable so they can travel
 * inside an Intent or Bundle. writeToParcel and the Parcel constructor must write and read the
 * fields in the same order, because parcels are positional. Gson uses the field names as JSON
 * keys, except sourceId, which maps to "sourceid". Every field may be null, and nothing is
 * validated.
 */
package com.huawei.wallet.creditcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 信用卡还款导航参数
 */
@KeepNotProguard
public class CreditRepayNaviParams implements Parcelable {

    /**
     * First value in the parcel order; issuerId and cardNo lead both writeToParcel and the Parcel
     * constructor.
     */
    private String issuerId;

    /**
     * 卡号
     */
    private String cardNo;

    private String source;

    /**
     * Gson reads and writes this field under the lowercase key "sourceid". A JSON key spelled
     * "sourceId" would leave it null.
     */
    @SerializedName("sourceid")
    private String sourceId;

    private String activityCode;

    private String channel;

    private String mainChannel;

    private String subChannel;

    private String channelExt;

    private String versionCode;

    private String unionPayBusinessCode;

    private String unionPayChannelCode;

    private String extend;

    /**
     * Leaves every field null, for callers that populate values through the setters.
     */
    public CreditRepayNaviParams() {
    }

    /**
     * Reads the thirteen strings in exactly the order writeToParcel writes them. If the order
     * changes on only one side, values land in the wrong fields: swapping cardNo and source there
     * would put the card number into source. A null written by writeString comes back as null.
     */
    public CreditRepayNaviParams(Parcel in) {
        issuerId = in.readString();
        cardNo = in.readString();
        source = in.readString();
        sourceId = in.readString();
        activityCode = in.readString();
        channel = in.readString();
        mainChannel = in.readString();
        subChannel = in.readString();
        channelExt = in.readString();
        versionCode = in.readString();
        unionPayBusinessCode = in.readString();
        unionPayChannelCode = in.readString();
        extend = in.readString();
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<CreditRepayNaviParams> CREATOR = new Creator<CreditRepayNaviParams>() {
        @Override
        public CreditRepayNaviParams createFromParcel(Parcel in) {
            return new CreditRepayNaviParams(in);
        }

        @Override
        public CreditRepayNaviParams[] newArray(int size) {
            // Returns an array of the requested size with every element null.
            return new CreditRepayNaviParams[size];
        }
    };

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getChannelExt() {
        return this.channelExt;
    }

    public String getExtend() {
        return this.extend;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getMainChannel() {
        return this.mainChannel;
    }

    public String getSource() {
        return this.source;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public String getUnionPayBusinessCode() {
        return this.unionPayBusinessCode;
    }

    public String getUnionPayChannelCode() {
        return this.unionPayChannelCode;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setUnionPayBusinessCode(String unionPayBusinessCode) {
        this.unionPayBusinessCode = unionPayBusinessCode;
    }

    public void setUnionPayChannelCode(String unionPayChannelCode) {
        this.unionPayChannelCode = unionPayChannelCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be appended here and at the same position in the Parcel constructor.
        dest.writeString(issuerId);
        dest.writeString(cardNo);
        dest.writeString(source);
        dest.writeString(sourceId);
        dest.writeString(activityCode);
        dest.writeString(channel);
        dest.writeString(mainChannel);
        dest.writeString(subChannel);
        dest.writeString(channelExt);
        dest.writeString(versionCode);
        dest.writeString(unionPayBusinessCode);
        dest.writeString(unionPayChannelCode);
        dest.writeString(extend);
    }
}
