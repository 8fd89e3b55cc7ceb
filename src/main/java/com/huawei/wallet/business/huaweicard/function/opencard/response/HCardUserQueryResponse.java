/*
 * Result of a card-user query: a numeric user type, detail records for cards already bound, and
 * stop-service records.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.StopServiceInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 卡用户信息查询出参
 */
@KeepNotProguard
public class HCardUserQueryResponse extends HuaweiCardBaseResponse
{
    // 用户类型
    private int userType;
    // 已绑定卡详情列表
    private List<HCardBasicDetail> hcardBasicDetails;
    //联合卡注销相关信息
    private List<StopServiceInfo> stopServiceInfoList;

    /**
     * Primitive int, so it returns 0 when the value was never populated.
     */
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }

    @Nullable
    public List<HCardBasicDetail> getHcardBasicDetails() { return hcardBasicDetails; }
    public void setHcardBasicDetails(
            List<HCardBasicDetail> hcardBasicDetails)
    {
        this.hcardBasicDetails = hcardBasicDetails;
    }

    public List<StopServiceInfo> getStopServiceInfoList() { return stopServiceInfoList; }
    public void setStopServiceInfoList(List<StopServiceInfo> stopServiceInfoList) { this.stopServiceInfoList = stopServiceInfoList; }

}
