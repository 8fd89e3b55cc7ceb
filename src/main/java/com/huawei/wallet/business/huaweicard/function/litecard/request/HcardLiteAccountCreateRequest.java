/*
 * Holds the data of a lite account open request: identity and contact data, job and company,
 * address, face and image ids, whether the user agreed to the protocol, and when the agreements
 * were read. Values are stored exactly as passed, with no checks, encoding or defaults, so any
 * formatting or encryption must happen before the setters run. Each constructor only forwards to
 * the base constructor of the same shape.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.AgreementReadTime;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 小钱包开户
 *
 */
@KeepNotProguard
public class HcardLiteAccountCreateRequest extends HuaweiCardBaseRequest {

    // 地址信息
    private AddressInfo addressInfo;

    // 是否同意Petal Pay协议
    private String agreePetalPayProtocol;

    //协议阅读时间
    private AgreementReadTime agreementReadTime;

    //绑定账户号
    private String bindAccountNo;

    //证件号
    private String certifId;

    //账户号
    private String coinAccountNo;

    //公司名称
    private String companyName;

    //人脸ID
    private String faceId;

    //图像编号
    private String imageNo;

    //职业
    private String job;

    //手机号
    private String mobileNo;

    //姓名
    private String name;

    public HcardLiteAccountCreateRequest(String serviceName) {
        super(serviceName);
    }

    public HcardLiteAccountCreateRequest(String serviceName, String e2eNo) {
        super(serviceName, e2eNo);
    }

    public HcardLiteAccountCreateRequest(String serviceName, int type, String firstParam, String secondParam,
            String thirdParam) {
        super(serviceName, type, firstParam, secondParam, thirdParam);
    }

    /**
     * Returns the same AddressInfo that was set, not a copy, so changes made to it after setting
     * are sent too.
     */
    public AddressInfo getAddressInfo() {
        return this.addressInfo;
    }

    /**
     * The agreement flag is a String rather than a boolean, so its accepted values come from the
     * caller, and it stays null when never set.
     */
    public String getAgreePetalPayProtocol() {
        return this.agreePetalPayProtocol;
    }

    /**
     * Returns the same AgreementReadTime object that was set; it is null when the read times were
     * never recorded.
     */
    public AgreementReadTime getAgreementReadTime() {
        return this.agreementReadTime;
    }

    public String getBindAccountNo() {
        return this.bindAccountNo;
    }

    public String getCertifId() {
        return this.certifId;
    }

    /**
     * coinAccountNo and bindAccountNo are set independently, and neither is derived from the
     * other.
     */
    public String getCoinAccountNo() {
        return this.coinAccountNo;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public String getImageNo() {
        return this.imageNo;
    }

    public String getJob() {
        return this.job;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAgreePetalPayProtocol(String agreePetalPayProtocol) {
        this.agreePetalPayProtocol = agreePetalPayProtocol;
    }

    public void setAgreementReadTime(AgreementReadTime agreementReadTime) {
        this.agreementReadTime = agreementReadTime;
    }

    public void setBindAccountNo(String bindAccountNo) {
        this.bindAccountNo = bindAccountNo;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setCoinAccountNo(String coinAccountNo) {
        this.coinAccountNo = coinAccountNo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The face id is stored as given; nothing here links it to the image number.
     */
    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setImageNo(String imageNo) {
        this.imageNo = imageNo;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
