/*
 * Response object that FinancialServiceImpl.queryCoinFundInfo returns for the
 * "hcard.coin.financial.info.query" call. It holds a list of MFundInfo entries and a single
 * MfundRiskInfo next to the inherited base-response fields, and its accessors store and return
 * references without copying or validating them.
 */
package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.entity.MFundInfo;
import com.huawei.wallet.business.huaweicard.function.financing.entity.MfundRiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * M币查询基金详情返回类
 */
@KeepNotProguard
public class CoinFundInfoQueryResponse extends HuaweiCardBaseResponse {
    /**
     * M币转入基金列表
     */
    private List<MFundInfo> mfundInfo;

    /**
     * M币基金风险提示
     */
    private MfundRiskInfo mfundRiskInfo;

    /**
     * Returns the stored list itself, or null when nothing has been set.
     */
    public List<MFundInfo> getMfundInfo() {
        return mfundInfo;
    }

    public MfundRiskInfo getMfundRiskInfo() {
        return mfundRiskInfo;
    }

    public void setMfundInfo(List<MFundInfo> mfundInfo) {
        this.mfundInfo = mfundInfo;
    }

    public void setMfundRiskInfo(MfundRiskInfo mfundRiskInfo) {
        this.mfundRiskInfo = mfundRiskInfo;
    }
}
