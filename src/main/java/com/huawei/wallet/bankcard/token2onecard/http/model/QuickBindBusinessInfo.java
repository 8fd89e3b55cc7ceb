/*
 * Carries the state of one quick bind-card session between Android components as a Parcelable:
 * issuer and BI info, card identifiers, raw card details, tokens, server replies and the flags
 * that steer the flow. The Parcel constructor and writeToParcel are a pair that must list the
 * fields in exactly the same order and with matching types, since a Parcel holds no field names.
 * CREATOR calls that constructor when the system rebuilds the object. Card number, cvn and card
 * validity pass through CommonAegisAESManager on the way out and in, so only their encrypted form
 * is written to the Parcel.
 */
package com.huawei.wallet.bankcard.token2onecard.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * 快捷绑卡信息
 */
public class QuickBindBusinessInfo implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel;
     * without it, unparceling fails at runtime.
     */
    public static final Creator<QuickBindBusinessInfo> CREATOR = new Creator<QuickBindBusinessInfo>() {
        @Override
        public QuickBindBusinessInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields back in the order
            // writeToParcel wrote them.
            return new QuickBindBusinessInfo(in);
        }

        @Override
        public QuickBindBusinessInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new QuickBindBusinessInfo[size];
        }
    };

    /**
     * 卡信息引用id
     */
    public String span;

    /**
     * 消息存储id
     */
    public String hwMpanId;

    /**
     * 标志位（for代码内部使用）：1.0绑卡  2.0绑卡
     */
    public String bankProtocolVersion;

    /**
     * 券序列号
     */
    public String serialNumber;

    /**
     * 卡后四位（详情用）
     */
    public String lastDigits;

    /**
     * 迁移信息
     */
    public MigrateInfo migrateInfo;

    /**
     * 设备id
     */
    public String deviceId;

    /**
     * 标志位（for代码内部使用）：协议展示状态
     */
    public boolean agreementShown;

    /**
     * token2.0绑卡BI
     */
    public CardBiInfo biInfo = new CardBiInfo();

    /**
     * 发卡行信息
     */
    public QuickBindIssuerInfo issuerInfo;

    /**
     * 银行名称
     */
    public String bankName = "";

    /**
     * 卡index
     */
    public int cardIndex;

    /**
     * 卡号
     */
    public String cardNumber;

    /**
     * cvn
     */
    public String cvn;

    /**
     * 卡有效期
     */
    public String cardValidity;

    /**
     * Field initializers run first, so biInfo, bankName and needBindCard get their defaults and
     * are then overwritten by whatever was written, including null. Each read here must stay in
     * step with the write at the same position in writeToParcel. Changing one side only shifts
     * every later value into the wrong field.
     */
    public QuickBindBusinessInfo(Parcel in) {
        // Passes CardBiInfo's class loader so the nested Parcelable class can be resolved; a null
        // written there comes back as null.
        biInfo = in.readParcelable(CardBiInfo.class.getClassLoader());
        // Reads the issuer info by Java serialization, matching writeSerializable; the cast holds
        // because only a QuickBindIssuerInfo or null is written at this position.
        issuerInfo = (QuickBindIssuerInfo) in.readSerializable();
        // Booleans travel as one byte each: writeToParcel writes 1 for true and 0 for false, and
        // here any nonzero byte reads as true.
        agreementShown = in.readByte() != 0;
        bankName = in.readString();
        serialNumber = in.readString();
        deviceId = in.readString();
        bankProtocolVersion = in.readString();
        span = in.readString();
        hwMpanId = in.readString();
        lastDigits = in.readString();
        // The string read here is the encrypted value from writeToParcel, turned back into the
        // plain card number; cvn and validity below follow the same path.
        cardNumber = CommonAegisAESManager.getInstance().decryptAegisPersistentString(in.readString());
        cvn = CommonAegisAESManager.getInstance().decryptAegisPersistentString(in.readString());
        cardValidity = CommonAegisAESManager.getInstance().decryptAegisPersistentString(in.readString());
        cardIndex = in.readInt();
        spanRefId = in.readString();
        encryptedData = in.readString();
        migrateId = in.readString();
        mobileNo = in.readString();
        ciphertext = in.readString();
        guardianToken = in.readString();
        tokenInfo = in.readString();
        result = in.readString();
        message = in.readString();
        promotionResult = in.readString();
        cardId = in.readString();
        verifyToken = in.readString();
        // The four flags close the parcel, read in the order needConfirm, needAutoFinish,
        // needBindCard, binding.
        needConfirm = in.readByte() != 0;
        needAutoFinish = in.readByte() != 0;
        needBindCard = in.readByte() != 0;
        binding = in.readByte() != 0;
    }

    /**
     * Leaves every field at its declared default: a new CardBiInfo, an empty bankName and
     * needBindCard true. Other references are null, numbers 0 and other flags false.
     */
    public QuickBindBusinessInfo() {
    }

    /**
     * 设置消息存储id
     *
     * @param hwMpanId to set
     */
    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }

    /**
     * 设置deviceId
     *
     * @param deviceId to set
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置协议展示状态
     *
     * @param agreementShown to set
     */
    public void setAgreementShown(boolean agreementShown) {
        this.agreementShown = agreementShown;
    }

    /**
     * 设置银行名称
     *
     * @param bankName to set
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * 设置迁移信息
     *
     * @param migrateInfo to set
     */
    public void setMigrateInfo(MigrateInfo migrateInfo) {
        this.migrateInfo = migrateInfo;
    }

    /**
     * 设置cvn
     *
     * @param cvn to set
     */
    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    /**
     * 设置1.0和2.0
     *
     * @param bankProtocolVersion to set
     */
    public void setBankProtocolVersion(String bankProtocolVersion) {
        this.bankProtocolVersion = bankProtocolVersion;
    }

    /**
     * 设置发卡行信息
     *
     * @param issuerInfo to set
     */
    public void setIssuerInfo(QuickBindIssuerInfo issuerInfo) {
        this.issuerInfo = issuerInfo;
    }

    /**
     * 设置券序列号
     *
     * @param serialNumber to set
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * 设置银行卡号码
     *
     * @param cardNumber to set
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * 获取卡后四位
     *
     * @return last Digits
     */
    public String getLastDigits() {
        return lastDigits;
    }

    /**
     * 获取卡index
     *
     * @return card Index
     */
    public int getCardIndex() {
        return cardIndex;
    }

    /**
     * 获取BI信息
     *
     * @return biInfo
     */
    public CardBiInfo getBiInfo() {
        return biInfo;
    }

    /**
     * 获取有效期
     *
     * @return card validity
     */
    public String getCardValidity() {
        return cardValidity;
    }

    /**
     * Returns 0 because no field is written as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取消息存储id
     *
     * @return hw mpan id
     */
    public String getHwMpanId() {
        return hwMpanId;
    }

    /**
     * 获取卡信息引用id
     *
     * @return the span
     */
    public String getSpan() {
        return span;
    }

    /**
     * 获取deviceId
     *
     * @return id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取银行名称
     *
     * @return bank Name
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * 获取迁移信息
     *
     * @return migrate info
     */
    public MigrateInfo getMigrateInfo() {
        return this.migrateInfo;
    }

    /**
     * 获取cvn
     *
     * @return cvn
     */
    public String getCvn() {
        return this.cvn;
    }

    /**
     * 获取1.0/2.0
     *
     * @return protocolVersion
     */
    public String getBankProtocolVersion() {
        return bankProtocolVersion;
    }

    /**
     * 获取发卡行信息
     *
     * @return issuer info
     */
    public QuickBindIssuerInfo getIssuerInfo() {
        return issuerInfo;
    }

    /**
     * 获取券序列号
     *
     * @return serial number
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 获取银行卡号
     *
     * @return card Number
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * 获取协议展示状态
     *
     * @return is AgreementShown
     */
    public boolean isAgreementShown() {
        return agreementShown;
    }

    /**
     * 设置卡后四位
     *
     * @param lastDigits to set
     */
    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    /**
     * 设置卡index
     *
     * @param index to set
     */
    public void setCardIndex(int index) {
        this.cardIndex = index;
    }

    /**
     * 设置2.0绑卡来源entranceType
     *
     * @param entranceType entrance type
     */
    public void setEntranceType(int entranceType) {
        // Writes into the current biInfo object, so it throws NullPointerException if setBiInfo
        // stored null or a Parcel supplied null.
        this.biInfo.setEntranceType(entranceType);
    }

    /**
     * 设置biinfo
     *
     * @param biInfo to set
     */
    public void setBiInfo(CardBiInfo biInfo) {
        this.biInfo = biInfo;
    }

    /**
     * 设置有效期
     *
     * @param validity to set
     */
    public void setCardValidity(String validity) {
        this.cardValidity = validity;
    }

    /**
     * 设置卡信息引用id
     *
     * @param span to set
     */
    public void setSpan(String span) {
        this.span = span;
    }

    /**
     * The write order here defines the Parcel layout. For example, biInfo goes first as a
     * Parcelable, then issuerInfo serialized, then agreementShown as one byte, and the constructor
     * reads them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(biInfo, flags);
        // issuerInfo must be Serializable, and so must every object it holds, because its whole
        // object graph is serialized.
        dest.writeSerializable(issuerInfo);
        dest.writeByte((byte) (agreementShown ? 1 : 0));
        dest.writeString(bankName);
        dest.writeString(serialNumber);
        dest.writeString(deviceId);
        dest.writeString(bankProtocolVersion);
        dest.writeString(span);
        dest.writeString(hwMpanId);
        dest.writeString(this.lastDigits);
        // Card number, cvn and validity are passed through encryptAegisPersistentString before
        // writing, so the Parcel holds the encrypted strings. The Parcel constructor decrypts them
        // at the matching positions.
        dest.writeString(CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardNumber));
        dest.writeString(CommonAegisAESManager.getInstance().encryptAegisPersistentString(cvn));
        dest.writeString(CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardValidity));
        dest.writeInt(cardIndex);
        // The private fields are written after the public ones; where they are declared does not
        // matter, only this write order.
        dest.writeString(spanRefId);
        dest.writeString(encryptedData);
        dest.writeString(migrateId);
        dest.writeString(mobileNo);
        dest.writeString(ciphertext);
        dest.writeString(guardianToken);
        dest.writeString(tokenInfo);
        dest.writeString(result);
        dest.writeString(message);
        dest.writeString(promotionResult);
        dest.writeString(cardId);
        dest.writeString(verifyToken);
        // Each boolean becomes byte 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (needConfirm ? 1 : 0));
        dest.writeByte((byte) (needAutoFinish ? 1 : 0));
        dest.writeByte((byte) (needBindCard ? 1 : 0));
        dest.writeByte((byte) (binding ? 1 : 0));
    }

    /**
     * Although declared after the methods, these fields share the parcel layout with the public
     * fields above.
     */
    private String spanRefId;

    private String encryptedData;

    private String migrateId;

    private String mobileNo;

    private String ciphertext;

    private String guardianToken;

    private String tokenInfo;

    private String result;

    private String message;

    private String promotionResult;

    private String cardId;

    private String verifyToken;

    private boolean needConfirm;

    private boolean needAutoFinish;

    /**
     * Starts true for objects made by the no-arg constructor; a copy rebuilt from a Parcel takes
     * the written value instead.
     */
    private boolean needBindCard = true;

    private boolean binding;

    public String getSpanRefId() {
        return spanRefId;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getMigrateId() {
        return migrateId;
    }

    public void setMigrateId(String migrateId) {
        this.migrateId = migrateId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(String tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPromotionResult() {
        return promotionResult;
    }

    public void setPromotionResult(String promotionResult) {
        this.promotionResult = promotionResult;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public boolean isNeedAutoFinish() {
        return needAutoFinish;
    }

    public void setNeedAutoFinish(boolean needAutoFinish) {
        this.needAutoFinish = needAutoFinish;
    }

    public boolean isNeedBindCard() {
        return needBindCard;
    }

    public void setNeedBindCard(boolean needBindCard) {
        this.needBindCard = needBindCard;
    }

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    /**
     * 绑卡BI信息（携带交易流水）
     *
     * @return biInfo
     */
    public CardBiInfo getBindInfo() {
        // Returns the same object as getBiInfo, not a copy, so changes made through either are
        // seen by both.
        return biInfo;
    }

    /**
     * Despite its name, returns the CardBiInfo instance, the same one getBiInfo and getBindInfo
     * return, not an id string.
     */
    public CardBiInfo getTransactionId() {
        return biInfo;
    }

    /**
     * 卡信息即发卡行信息
     *
     * @return issuer info
     */
    public QuickBindIssuerInfo getCardInfo() {
        // Returns the same issuerInfo object as getIssuerInfo; it is the issuer record, not the
        // card number or cvn, which have their own getters.
        return issuerInfo;
    }
}
