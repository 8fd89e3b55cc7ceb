/*
 * Collects what a user supplies while opening a lite card and carries it between Android
 * components as a Parcelable. That covers account type and state, name and ID number, an identity
 * card, an address, job, company, bank card, mobile, captcha, agreement flags and chosen services.
 * The nested OpenLiteCardUserIdCard and OpenLiteCardUserAddress are written inside it as
 * parcelables. Once the data is gathered, expandLiteCreateData copies a subset of it into a
 * LiteCreateData and builds an AddressInfo from the address object.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 小额卡开卡需要用户完成的信息封装对象
 */
@KeepNotProguard
public class OpenLiteCardUserInfo implements Parcelable {

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<OpenLiteCardUserInfo> CREATOR = new Parcelable.Creator<OpenLiteCardUserInfo>() {
        // Called by Android when unparcelling. It delegates to the Parcel constructor, which reads
        // fields in writeToParcel's order.
        public OpenLiteCardUserInfo createFromParcel(Parcel parcel) {
            return new OpenLiteCardUserInfo(parcel);
        }

        public OpenLiteCardUserInfo[] newArray(int size) {
            return new OpenLiteCardUserInfo[size];
        }
    };

    /**
     * 华为账号实名
     */
    private String hwAccountRealName;

    /**
     * 账户类型，默认为-1
     */
    private int coinAccountType = -1;

    /**
     * 证件有效期是否失效，默认为"0"
     */
    private String idExpireStatus = "0";

    /**
     * 账户号
     */
    private String coinAccountNo;

    /**
     * 账户状态
     */
    private String coinStatus;

    /**
     * 用户姓名
     */
    private String name;

    /**
     * 用户身份证号
     */
    private String idCardNumber;

    /**
     * 用户提交的证件信息
     */
    private OpenLiteCardUserIdCard idCard;

    /**
     * 用户编辑的地址信息
     */
    private OpenLiteCardUserAddress address;

    /**
     * 用户填写的职业
     */
    private String jobId;

    /**
     * 用户提供的公司名称
     */
    private String companyName;

    /**
     * 用户提供的绑定银行卡卡号
     */
    private String bankCardNum;

    /**
     * 绑定银行卡的trxNo
     */
    private String bankCardTrxNo;

    /**
     * 用户的电话号码
     */
    private String mobile;

    /**
     * 验证码
     */
    private String captcha;

    /**
     * 是否用户签署协议，true为签署，false为未签署，默认为未签署
     */
    private boolean isSignedProtocol = false;

    /**
     * 是否签署PetalPay协议
     */
    private boolean isSignedPetalPayProtocol = false;

    /**
     * 身份证上传请求对象
     */
    private String idUploadRequest;

    /**
     * 用户选择的服务列表
     */
    private List<String> chosenService;

    /**
     * Creates empty identity-card and address objects so expandLiteCreateData can read address
     * fields without a null check. The list of chosen services stays null here.
     */
    public OpenLiteCardUserInfo() {
        idCard = new OpenLiteCardUserIdCard();
        address = new OpenLiteCardUserAddress();
    }

    /**
     * Reads in exactly the order writeToParcel writes. The defaults -1 and "0" are replaced by
     * whatever was written.
     */
    public OpenLiteCardUserInfo(Parcel parcel) {
        hwAccountRealName = parcel.readString();
        coinAccountType = parcel.readInt();
        idExpireStatus = parcel.readString();
        coinAccountNo = parcel.readString();
        coinStatus = parcel.readString();
        name = parcel.readString();
        idCardNumber = parcel.readString();
        // The class loaders let the nested parcelables be rebuilt as their own types. A null
        // written for either one would be read back as null.
        idCard = parcel.readParcelable(OpenLiteCardUserIdCard.class.getClassLoader());
        address = parcel.readParcelable(OpenLiteCardUserAddress.class.getClassLoader());
        jobId = parcel.readString();
        companyName = parcel.readString();
        bankCardNum = parcel.readString();
        bankCardTrxNo = parcel.readString();
        mobile = parcel.readString();
        captcha = parcel.readString();
        // Only a byte equal to 1 reads as true; any other byte gives false. writeToParcel writes
        // only 1 or 0.
        isSignedProtocol = parcel.readByte() == 1;
        isSignedPetalPayProtocol = parcel.readByte() == 1;
        idUploadRequest = parcel.readString();
        // A fresh ArrayList is created first because readList fills an existing list rather than
        // returning one.
        chosenService = new ArrayList<>();
        parcel.readList(chosenService, String.class.getClassLoader());
    }

    /**
     * expandLiteCreateData
     *
     * @param data LiteCreateData
     */
    public void expandLiteCreateData(@NonNull LiteCreateData data) {
        // Requires address to be non-null, or the address reads below throw NullPointerException.
        // The copy leaves out the account real name, coin fields, identity card, bank card trxNo,
        // captcha, isSignedProtocol and chosen services.
        data.setName(name);
        data.setCertifId(idCardNumber);
        data.setMobileNo(mobile);
        data.setIdUploadRequest(idUploadRequest);

        // Builds a new AddressInfo from OpenLiteCardUserAddress. The location becomes the
        // AddressInfo address.
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setProvince(address.getProvince());
        addressInfo.setCity(address.getCity());
        addressInfo.setArea(address.getArea());
        // Picks the most specific code available. When the area is null or empty, for example "",
        // the city code is used as the area code. When the area is non-empty, its own area code is
        // used.
        if (TextUtils.isEmpty(address.getArea())) {
            addressInfo.setAreaCode(address.getCityCode());
        } else {
            addressInfo.setAreaCode(address.getAreaCode());
        }
        addressInfo.setAddress(address.getLocation());
        data.setAddressInfo(addressInfo);

        data.setJob(jobId);
        data.setCompanyName(companyName);
        data.setBankCardNum(bankCardNum);
        // This value is carried through a Parcel along with the other fields.
        data.setIsSignedPetalPayProtocol(isSignedPetalPayProtocol);
    }

    public String getHwAccountRealName() {
        return hwAccountRealName;
    }

    public void setHwAccountRealName(String hwAccountRealName) {
        this.hwAccountRealName = hwAccountRealName;
    }

    /**
     * Stays -1 until a setter or a Parcel supplies another value.
     */
    public int getCoinAccountType() {
        return coinAccountType;
    }

    /**
     * setCoinAccountType
     *
     * @param coinAccountType int
     */
    public void setCoinAccountType(int coinAccountType) {
        this.coinAccountType = coinAccountType;
    }

    /**
     * Starts as "0" unless a setter or a Parcel replaces it.
     */
    public String getIdExpireStatus() {
        return idExpireStatus;
    }

    public void setIdExpireStatus(String idExpireStatus) {
        this.idExpireStatus = idExpireStatus;
    }

    public String getCoinAccountNo() {
        return coinAccountNo;
    }

    public void setCoinAccountNo(String coinAccountNo) {
        this.coinAccountNo = coinAccountNo;
    }

    public String getCoinStatus() {
        return coinStatus;
    }

    public void setCoinStatus(String coinStatus) {
        this.coinStatus = coinStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public OpenLiteCardUserIdCard getIdCard() {
        return idCard;
    }

    /**
     * setIdCard
     *
     * @param idCard OpenLiteCardUserIdCard
     */
    public void setIdCard(OpenLiteCardUserIdCard idCard) {
        this.idCard = idCard;
    }

    public OpenLiteCardUserAddress getAddress() {
        return address;
    }

    public void setAddress(OpenLiteCardUserAddress address) {
        this.address = address;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getBankCardTrxNo() {
        return bankCardTrxNo;
    }

    public void setBankCardTrxNo(String bankCardTrxNo) {
        this.bankCardTrxNo = bankCardTrxNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public boolean getIsSignedProtocol() {
        return isSignedProtocol;
    }

    /**
     * setSignedProtocol
     *
     * @param signedProtocol boolean
     */
    public void setSignedProtocol(boolean signedProtocol) {
        isSignedProtocol = signedProtocol;
    }

    public boolean getIsSignedPetalPayProtocol() {
        return isSignedPetalPayProtocol;
    }

    /**
     * 设置是否签署PetalPay协议
     *
     * @param isSignedPetalPayProtocol boolean
     */
    public void setIsSignedPetalPayProtocol(boolean isSignedPetalPayProtocol) {
        this.isSignedPetalPayProtocol = isSignedPetalPayProtocol;
    }

    public String getIdUploadRequest() {
        return idUploadRequest;
    }

    public void setIdUploadRequest(String idUploadRequest) {
        this.idUploadRequest = idUploadRequest;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by this object. It is
     * null after the no-argument constructor.
     */
    public List<String> getChosenService() {
        return chosenService;
    }

    /**
     * Stores the given list reference as it is, without copying it.
     */
    public void setChosenService(List<String> chosenServiceGuide) {
        this.chosenService = chosenServiceGuide;
    }

    /**
     * Same order as the Parcel constructor. isSignedProtocol and isSignedPetalPayProtocol are
     * each written as a single byte.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(hwAccountRealName);
        parcel.writeInt(coinAccountType);
        parcel.writeString(idExpireStatus);
        parcel.writeString(coinAccountNo);
        parcel.writeString(coinStatus);
        parcel.writeString(name);
        parcel.writeString(idCardNumber);
        // The nested objects are written with the caller's flags. They are read back in this same
        // position by readParcelable.
        parcel.writeParcelable(idCard, flags);
        parcel.writeParcelable(address, flags);
        parcel.writeString(jobId);
        parcel.writeString(companyName);
        parcel.writeString(bankCardNum);
        parcel.writeString(bankCardTrxNo);
        parcel.writeString(mobile);
        parcel.writeString(captcha);
        parcel.writeByte((byte) (isSignedProtocol ? 1 : 0));
        parcel.writeByte((byte) (isSignedPetalPayProtocol ? 1 : 0));
        parcel.writeString(idUploadRequest);
        // Written last, to match the final readList in the Parcel constructor.
        parcel.writeList(chosenService);
    }
}
