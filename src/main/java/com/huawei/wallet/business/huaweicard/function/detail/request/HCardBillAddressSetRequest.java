/*
 * Request for setting where bills are delivered. It holds a postal address object, an address
 * type, an email address, a version string, and three separate pieces of verification data. The
 * class only stores values and checks none of them.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardBillAddressSetRequest extends HuaweiCardBaseRequest {
    /**
     * Nothing here ties addressType to whether addressInfo or emailAddress is filled in. Every
     * field stays null until it is set, and null fields are left as they are.
     */
    private AddressInfo addressInfo;
    private String addressType;
    /**
     * clientPassInfo, faceId and otpInfo are kept exactly as given. Nothing in this class requires
     * any of them, or checks that they agree with each other.
     */
    private ClientPassInfo clientPassInfo;
    private String emailAddress;
    private String faceId;
    private OtpInfo otpInfo;
    /**
     * The version is a plain caller-supplied string, not derived from anything in this class.
     */
    private String version;

    public HCardBillAddressSetRequest(String str) {
        super(str);
    }

    public HCardBillAddressSetRequest(String str, String str2) {
        super(str, str2);
    }

    public HCardBillAddressSetRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public AddressInfo getAddressInfo() {
        return this.addressInfo;
    }

    public String getAddressType() {
        return this.addressType;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public String getVersion() {
        return this.version;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
