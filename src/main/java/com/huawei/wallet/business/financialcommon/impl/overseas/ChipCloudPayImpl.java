package com.huawei.wallet.business.financialcommon.impl.overseas;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.wallet.business.financialcommon.api.model.overseas.ChipCloudPayInfo;
import com.huawei.wallet.business.financialcommon.api.overseas.IChipCloudPay;

/**
 * IChipCloudPay of the FinancialCommon module: runs the nonce and pay-sign requests of the
 * bank card common module and hands back the server's secret, order and token info.
 */
@ApiDefine(uri = IChipCloudPay.class)
public class ChipCloudPayImpl implements IChipCloudPay {
    @Override
    public ChipCloudPayInfo prepareChipCloudPay(ChipCloudPayInfo chipCloudPayInfo) {
        com.huawei.wallet.business.bankcardcommon.api.model.overseas.ChipCloudPayInfo param =
                new com.huawei.wallet.business.bankcardcommon.api.model.overseas.ChipCloudPayInfo();
        param.setOrderNo(chipCloudPayInfo.getOrderInfo());
        param.setCardToken(chipCloudPayInfo.getTokenInfo());
        param.setCardName(chipCloudPayInfo.getMerchantId());
        com.huawei.wallet.business.bankcardcommon.api.model.overseas.ChipCloudPayInfo ret =
                new com.huawei.wallet.business.bankcardcommon.overseas.ChipCloudPayImpl().processCloudPay(param);
        ChipCloudPayInfo result = new ChipCloudPayInfo();
        result.setSuccess(ret.isEnabled());
        result.setSecret(ret.getPan());
        result.setOrderInfo(ret.getCardToken());
        result.setTokenInfo(ret.getOrderNo());
        return result;
    }
}
