/*
 * Customer status query result on top of BaseResponse. It holds the account info, a list of
 * status-change reasons, a list of reserve-account freeze reasons and a list of disposal records.
 * The account info has two accessor pairs, getPetalPayAccountInfo/setPetalPayAccountInfo and
 * getCustomerInfo/setCustomerInfo, and both pairs use the one customerInfo field. A write through
 * either pair is therefore visible to both getters.
 */
package com.huawei.petalpay.usercommon.function.account.http.response;

import com.huawei.petalpay.usercommon.base.bean.DisposalInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.StatusReasonInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 查询账户状态等信息
 */
@KeepNotProguard
public class QueryCustomerInfoResponse extends BaseResponse {

    /**
     * 账户信息查询返回
     */
    private PetalPayAccountInfo customerInfo;

    /**
     * 状态变更原因列表
     */
    private List<StatusReasonInfo> statusReasonList;

    /**
     * 备付金账户冻结原因列表
     */
    private List<StatusReasonInfo> payAccountFreezeReasonList;

    /**
     * 处置信息列表
     */
    private List<DisposalInfo> disposalInfoList;

    /**
     * @return 获取 处置信息列表
     */
    public List<DisposalInfo> getDisposalInfoList() {
        // Returns null if no list was set. The stored reference is handed back directly, so a
        // caller that changes the list also changes this response.
        return disposalInfoList;
    }

    /**
     * @return 获取 备付金账户冻结原因列表
     */
    public List<StatusReasonInfo> getPayAccountFreezeReasonList() {
        return payAccountFreezeReasonList;
    }

    /**
     * @return 获取 账户信息查询返回
     */
    public PetalPayAccountInfo getPetalPayAccountInfo() {
        // Reads customerInfo, the same field that getCustomerInfo returns, so the two getters
        // always agree.
        return customerInfo;
    }

    /**
     * @return 获取 状态变更原因列表
     */
    public List<StatusReasonInfo> getStatusReasonList() {
        return statusReasonList;
    }

    /**
     * @param disposalInfoList 设置 处置信息列表
     */
    public void setDisposalInfoList(List<DisposalInfo> disposalInfoList) {
        this.disposalInfoList = disposalInfoList;
    }

    /**
     * @param payAccountFreezeReasonList 设置 备付金账户冻结原因列表
     */
    public void setPayAccountFreezeReasonList(List<StatusReasonInfo> payAccountFreezeReasonList) {
        this.payAccountFreezeReasonList = payAccountFreezeReasonList;
    }

    /**
     * @param customerInfo 设置 账户信息查询返回
     */
    public void setPetalPayAccountInfo(PetalPayAccountInfo customerInfo) {
        // Writes the same field as setCustomerInfo; whichever of the two setters runs last decides
        // the value.
        this.customerInfo = customerInfo;
    }

    /**
     * @param statusReasonList 设置 状态变更原因列表
     */
    public void setStatusReasonList(List<StatusReasonInfo> statusReasonList) {
        this.statusReasonList = statusReasonList;
    }

    /**
     * Second getter for customerInfo, identical in result to getPetalPayAccountInfo.
     */
    public PetalPayAccountInfo getCustomerInfo() {
        return customerInfo;
    }

    /**
     * Second setter for customerInfo. For example, setPetalPayAccountInfo(a) followed by
     * setCustomerInfo(b) leaves both getters returning b.
     */
    public void setCustomerInfo(PetalPayAccountInfo customerInfo) {
        this.customerInfo = customerInfo;
    }
}
