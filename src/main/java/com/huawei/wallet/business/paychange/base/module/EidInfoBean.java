/*
 * Carries an EID record between Android components as a Parcelable. The record holds name,
 * birthday, address, issuing authority, validity and bank, transaction, card, source and
 * business-type fields. The identity number, certificate number and phone number are held only as
 * ciphertext: their setters encrypt through CommonAegisAESManager and their getters decrypt on
 * each call. writeToParcel writes the ciphertext fields, and the parcel constructor must read
 * every field in exactly the order it writes them.
 */
package com.huawei.wallet.business.paychange.base.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * EID信息
 */
public class EidInfoBean implements Parcelable {
    /**
     * Parcelable requires this creator to rebuild instances; it hands each parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EidInfoBean> CREATOR = new Parcelable.Creator<EidInfoBean>() {
        @Override
        public EidInfoBean createFromParcel(Parcel source) {
            return new EidInfoBean(source);
        }

        @Override
        public EidInfoBean[] newArray(int size) {
            return new EidInfoBean[size];
        }
    };
    public String name;
    /**
     * These public fields hold ciphertext, so reading or assigning them directly skips the
     * encryption done in the getters and setters.
     */
    public String idNoCipher;
    public String birthday;
    public String certNoCipher;
    public String phoneCipher;
    public String address;
    public String issueAuthority;
    public boolean valid;
    public String bankId;
    public String trxNo;
    public String cardNo;
    public String source;
    public String businessType;
    public boolean realName;

    /**
     * 构造方法
     */
    public EidInfoBean() {
    }

    /**
     * 构造方法
     *
     * @param source 原始内容
     */
    public EidInfoBean(Parcel source) {
        // The read order mirrors writeToParcel field for field. Adding or reordering a field in
        // one method but not the other shifts every value read after it.
        name = source.readString();
        idNoCipher = source.readString();
        birthday = source.readString();
        certNoCipher = source.readString();
        phoneCipher = source.readString();
        address = source.readString();
        issueAuthority = source.readString();
        // Booleans are sent as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        valid = source.readByte() != 0;
        bankId = source.readString();
        trxNo = source.readString();
        cardNo = source.readString();
        // "this." is needed because the parameter is also named source.
        this.source = source.readString();
        businessType = source.readString();
        realName = source.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCertNo() {
        // Decrypts on every call; no plaintext is cached in the object.
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(certNoCipher);
    }

    public String getIdNo() {
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(idNoCipher);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    public String getPhone() {
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(phoneCipher);
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isValid() {
        return valid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCertNo(String certNo) {
        // Only the encrypted result is stored in the object; the plaintext argument is not kept.
        this.certNoCipher = CommonAegisAESManager.getInstance().encryptAegisPersistentString(certNo);
    }

    public void setIdNo(String idNo) {
        this.idNoCipher = CommonAegisAESManager.getInstance().encryptAegisPersistentString(idNo);
    }

    public void setPhone(String phone) {
        this.phoneCipher = CommonAegisAESManager.getInstance().encryptAegisPersistentString(phone);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setIssueAuthority(String issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getTrxNo() {
        return trxNo;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * businessType and realName are written to and read from the parcel, but this class gives them
     * setters only.
     */
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    /**
     * Must stay in step with the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(idNoCipher);
        dest.writeString(birthday);
        dest.writeString(certNoCipher);
        dest.writeString(phoneCipher);
        dest.writeString(address);
        dest.writeString(issueAuthority);
        dest.writeByte(valid ? (byte) 1 : (byte) 0);
        dest.writeString(bankId);
        dest.writeString(trxNo);
        dest.writeString(cardNo);
        dest.writeString(source);
        dest.writeString(businessType);
        dest.writeByte(realName ? (byte) 1 : (byte) 0);
    }
}
