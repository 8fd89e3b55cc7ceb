/*
 * Request for the first step of applying for a card, holding channel, terminal, version, URL,
 * reward and card-face values beside the base request fields, and able to travel between Android
 * components as a Parcelable. writeToParcel writes two base-class values and then every field of
 * this class in a fixed sequence. The Parcel constructor reads them back in that same sequence,
 * and CREATOR calls that constructor. Getters and setters are plain field access with no checking,
 * so any field left unset goes out as null, or 0 for the two int fields.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardApplyStep1Request extends HuaweiCardBaseRequest implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when unparceling, so it must keep that name and
     * stay public static; it rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<HCardApplyStep1Request> CREATOR = new Parcelable.Creator<HCardApplyStep1Request>() {
        @Override // android.os.Parcelable.Creator
        public HCardApplyStep1Request createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the whole written sequence.
            return new HCardApplyStep1Request(in);
        }

        @Override // android.os.Parcelable.Creator
        public HCardApplyStep1Request[] newArray(int size) {
            // Only allocates an array of nulls of the given size; no elements are created.
            return new HCardApplyStep1Request[size];
        }
    };
    /**
     * Every field below is written in writeToParcel and read back in the Parcel constructor, so
     * adding a field means adding a matching write and read at the same position in both.
     */
    private String activityCode;
    private String area;
    private String biSequenceId;
    private CardFaceInfo cardFaceInfo;
    /**
     * Stays 0 when unset, and because it travels as an int its read must remain readInt.
     */
    private int channel;
    private String channelExt;
    private ClientPassInfo clientPassInfo;
    private int emuiVersion;
    private String extend;
    private String mainChannel;
    private String productForm;
    /**
     * The annotation fixes the JSON key that Gson uses, so renaming the Java field would not
     * change the key that is sent.
     */
    @SerializedName("realNameUrl")
    private String realNameUrl;
    @SerializedName("returnUrl")
    private String returnUrl;
    private String romVersion;
    private String rewardPackageIdStr;
    @SerializedName("secondCardReturnUrl")
    private String secondCardReturnUrl;
    private String source;
    private String subChannel;
    private String subTerminal;
    private String terminalType;
    private String token;
    private String version;

    public HCardApplyStep1Request(String cplc) {
        super(cplc);
    }

    public HCardApplyStep1Request(String cplc, String deviceModel) {
        super(cplc, deviceModel);
    }

    public HCardApplyStep1Request(String iDeviceType2, int iChannel, String deviceId, String iAppId, String iChannelId) {
        super(iDeviceType2, iChannel, deviceId, iAppId, iChannelId);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, since a Parcel has no keys; for
     * example, if area were read after emuiVersion, the int would be taken from area's data and
     * every later field would be shifted. The two leading strings are passed to the base class's
     * two-string constructor, and they are the only base state restored here.
     */
    public HCardApplyStep1Request(Parcel parcel) {
        super(parcel.readString(), parcel.readString());
        this.token = parcel.readString();
        // The class loader lets the Parcel instantiate ClientPassInfo, and a null written on the
        // other side comes back as null.
        this.clientPassInfo = (ClientPassInfo) parcel.readParcelable(ClientPassInfo.class.getClassLoader());
        this.area = parcel.readString();
        this.emuiVersion = parcel.readInt();
        this.terminalType = parcel.readString();
        this.romVersion = parcel.readString();
        this.version = parcel.readString();
        this.channel = parcel.readInt();
        this.channelExt = parcel.readString();
        this.mainChannel = parcel.readString();
        this.subChannel = parcel.readString();
        this.activityCode = parcel.readString();
        this.extend = parcel.readString();
        this.source = parcel.readString();
        this.productForm = parcel.readString();
        this.rewardPackageIdStr = parcel.readString();
        this.biSequenceId = parcel.readString();
        // Like clientPassInfo, the nested object is rebuilt with its own class loader and may come
        // back null.
        this.cardFaceInfo = (CardFaceInfo) parcel.readParcelable(CardFaceInfo.class.getClassLoader());
        this.subTerminal = parcel.readString();
        // The three URL strings are the last values in the stream, so they must stay after
        // cardFaceInfo and subTerminal here, just as they do in writeToParcel.
        this.realNameUrl = parcel.readString();
        this.returnUrl = parcel.readString();
        this.secondCardReturnUrl = parcel.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getArea() {
        return this.area;
    }

    public String getBiSequenceId() {
        return this.biSequenceId;
    }

    public CardFaceInfo getCardFaceInfo() {
        return this.cardFaceInfo;
    }

    public int getChannel() {
        return this.channel;
    }

    public String getChannelExt() {
        return this.channelExt;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public int getEmuiVersion() {
        return this.emuiVersion;
    }

    public String getExtend() {
        return this.extend;
    }

    public String getMainChannel() {
        return this.mainChannel;
    }

    public String getProductForm() {
        return this.productForm;
    }

    public String getRealNameUrl() {
        return this.realNameUrl;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public String getRewardPackageIdStr() {
        return this.rewardPackageIdStr;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getSecondCardReturnUrl() {
        return this.secondCardReturnUrl;
    }

    public String getSource() {
        return this.source;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public String getSubTerminal() {
        return this.subTerminal;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public String getToken() {
        return this.token;
    }

    public String getVersion() {
        return this.version;
    }

    public void setActivityCode(String activityCode2) {
        this.activityCode = activityCode2;
    }

    public void setArea(String area2) {
        this.area = area2;
    }

    public void setBiSequenceId(String biSequenceId2) {
        this.biSequenceId = biSequenceId2;
    }

    public void setCardFaceInfo(CardFaceInfo cardFaceInfo2) {
        this.cardFaceInfo = cardFaceInfo2;
    }

    public void setChannel(int channel2) {
        this.channel = channel2;
    }

    public void setChannelExt(String channelExt2) {
        this.channelExt = channelExt2;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo2) {
        this.clientPassInfo = clientPassInfo2;
    }

    public void setEmuiVersion(int emuiVersion2) {
        this.emuiVersion = emuiVersion2;
    }

    public void setExtend(String extend2) {
        this.extend = extend2;
    }

    public void setMainChannel(String mainChannel2) {
        this.mainChannel = mainChannel2;
    }

    public void setProductForm(String productForm2) {
        this.productForm = productForm2;
    }

    public void setRealNameUrl(String realNameUrl2) {
        this.realNameUrl = realNameUrl2;
    }

    public void setReturnUrl(String returnUrl2) {
        this.returnUrl = returnUrl2;
    }

    public void setRewardPackageIdStr(String rewardPackageIdStr2) {
        this.rewardPackageIdStr = rewardPackageIdStr2;
    }

    public void setRomVersion(String romVersion2) {
        this.romVersion = romVersion2;
    }

    public void setSecondCardReturnUrl(String secondCardReturnUrl2) {
        this.secondCardReturnUrl = secondCardReturnUrl2;
    }

    public void setSource(String source2) {
        this.source = source2;
    }

    public void setSubChannel(String sub) {
        this.subChannel = sub;
    }

    public void setSubTerminal(String subTerminal2) {
        this.subTerminal = subTerminal2;
    }

    public void setTerminalType(String terminalType2) {
        this.terminalType = terminalType2;
    }

    public void setToken(String token2) {
        this.token = token2;
    }

    public void setVersion(String version2) {
        this.version = version2;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The first two writes come from base-class getters and are the two strings that the
        // Parcel constructor hands to its base constructor; no other base-class value is written.
        dest.writeString(getBankId());
        dest.writeString(getCardFlag());
        dest.writeString(this.token);
        // writeParcelable accepts null and records it, so the matching readParcelable returns
        // null.
        dest.writeParcelable(this.clientPassInfo, flags);
        dest.writeString(this.area);
        // Ints are written with writeInt and always produce a number, 0 if never set, while String
        // fields may be written as null.
        dest.writeInt(this.emuiVersion);
        dest.writeString(this.terminalType);
        dest.writeString(this.romVersion);
        dest.writeString(this.version);
        dest.writeInt(this.channel);
        dest.writeString(this.channelExt);
        dest.writeString(this.mainChannel);
        dest.writeString(this.subChannel);
        dest.writeString(this.activityCode);
        dest.writeString(this.extend);
        dest.writeString(this.source);
        dest.writeString(this.productForm);
        dest.writeString(this.rewardPackageIdStr);
        dest.writeString(this.biSequenceId);
        dest.writeParcelable(this.cardFaceInfo, flags);
        dest.writeString(this.subTerminal);
        dest.writeString(this.realNameUrl);
        dest.writeString(this.returnUrl);
        // This must remain the last write while secondCardReturnUrl is the last read in the Parcel
        // constructor.
        dest.writeString(this.secondCardReturnUrl);
    }
}
