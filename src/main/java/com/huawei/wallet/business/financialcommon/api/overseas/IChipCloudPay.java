package com.huawei.wallet.business.financialcommon.api.overseas;

import com.huawei.wallet.business.financialcommon.api.model.overseas.ChipCloudPayInfo;

/**
 * chip cloud pay
 */
public interface IChipCloudPay {

    /**
     * startup chip cloud pay
     *
     * @param chipCloudPayInfo the chip cloud pay info
     * @return the chip cloud pay info
     */
    ChipCloudPayInfo prepareChipCloudPay(ChipCloudPayInfo chipCloudPayInfo);
}
