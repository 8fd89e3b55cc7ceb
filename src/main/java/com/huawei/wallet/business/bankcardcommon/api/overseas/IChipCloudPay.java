package com.huawei.wallet.business.bankcardcommon.api.overseas;

import com.huawei.wallet.business.bankcardcommon.api.model.overseas.ChipCloudPayInfo;

/**
 * deal pay process between chip and cloud
 */
public interface IChipCloudPay {
    /**
     * process the given pay info, return the modified one
     */
    ChipCloudPayInfo processCloudPay(ChipCloudPayInfo chipCloudPayInfo);
}
