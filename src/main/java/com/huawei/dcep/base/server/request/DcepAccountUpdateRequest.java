/*
 * Carries the fields for a DCEP account update, which DcepServer sends to the gateway under the
 * method name "dcep.account.update". These are the issuer, a soft wallet string, a list of
 * hardware wallet entries, bound card data and real-name data. It extends the shared card-server
 * base request. KeepNotProguard keeps its members from being renamed or stripped when the app is
 * shrunk.
 */
package com.huawei.dcep.base.server.request;

import com.huawei.dcep.base.model.HardWalletInfo;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class DcepAccountUpdateRequest extends BaseLibCardServerBaseRequest {

    private String issuerId;

    private String softWalletInfo;

    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list by the caller show up in this request.
     */
    private List<HardWalletInfo> hardWalletInfoList;

    private String bindCardInfo;

    private String realNameInfo;

    public List<HardWalletInfo> getHardWalletInfoList() {
        return hardWalletInfoList;
    }

    public void setHardWalletInfoList(List<HardWalletInfo> hardWalletInfoList) {
        this.hardWalletInfoList = hardWalletInfoList;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getSoftWalletInfo() {
        return softWalletInfo;
    }

    public void setSoftWalletInfo(String softWalletInfo) {
        this.softWalletInfo = softWalletInfo;
    }

    public String getBindCardInfo() {
        return bindCardInfo;
    }

    public void setBindCardInfo(String bindCardInfo) {
        this.bindCardInfo = bindCardInfo;
    }

    public String getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(String realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DcepAccountUpdateRequest{");
        stringBuilder.append("issuerId='").append(issuerId).append('\'');
        stringBuilder.append(", softWalletInfo='").append(softWalletInfo).append('\'');
        stringBuilder.append(", hardWalletInfoList=").append(hardWalletInfoList);
        stringBuilder.append(", bindCardInfo='").append(bindCardInfo).append('\'');
        stringBuilder.append(", realNameInfo='").append(realNameInfo).append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
