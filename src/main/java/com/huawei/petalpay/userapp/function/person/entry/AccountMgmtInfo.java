/*
 * Serializable data holder for one account entry in the person feature, used as the element type
 * of PersonCustomerQueryResponse's list. Every field is a string except the list of DisposalInfo.
 * Each accessor is a plain get or set with no validation or copying, so values stay exactly as
 * stored and are null when never set.
 */
package com.huawei.petalpay.userapp.function.person.entry;

import com.huawei.petalpay.usercommon.base.bean.DisposalInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class AccountMgmtInfo implements Serializable {
    /**
     * Fixed serial version, so serialized instances stay readable while the field set is
     * compatible; changing it stops earlier serialized forms from being read.
     */
    private static final long serialVersionUID = 5980940230087644584L;

    private String custId;
    private String userId;
    /**
     * Account status, freeze reason and status reason are kept as raw strings that this class does
     * not interpret.
     */
    private String payAccountStatus;
    private String payAccountFreezeReason;
    private String statusReason;
    private String mobileNo;
    private String mobileRegion;
    private String email;
    private String custStatus;
    private String upNickName;
    /**
     * Serializing this object requires the list implementation and each DisposalInfo in it to be
     * serializable.
     */
    private List<DisposalInfo> disposalInfoList;

    public String getCustId() {
        return custId;
    }

    public String getCustStatus() {
        return custStatus;
    }

    public List<DisposalInfo> getDisposalInfoList() {
        // Returns the stored list itself, so changes made through it show in this object.
        return disposalInfoList;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMobileRegion() {
        return mobileRegion;
    }

    public String getPayAccountFreezeReason() {
        return payAccountFreezeReason;
    }

    public String getPayAccountStatus() {
        return payAccountStatus;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public String getUpNickName() {
        return upNickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setCustStatus(String custStatus) {
        this.custStatus = custStatus;
    }

    public void setDisposalInfoList(List<DisposalInfo> disposalInfoList) {
        this.disposalInfoList = disposalInfoList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileRegion(String mobileRegion) {
        this.mobileRegion = mobileRegion;
    }

    public void setPayAccountFreezeReason(String payAccountFreezeReason) {
        this.payAccountFreezeReason = payAccountFreezeReason;
    }

    public void setPayAccountStatus(String payAccountStatus) {
        this.payAccountStatus = payAccountStatus;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public void setUpNickName(String upNickName) {
        this.upNickName = upNickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
