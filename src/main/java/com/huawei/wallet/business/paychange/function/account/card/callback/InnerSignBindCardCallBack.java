/*
 * Chooses which queried bound card is passed on for signing. A card is returned only when the
 * request source is one fixed value and the bank id matches "CMBC" in any letter case; in that
 * case it is the first card marked signed. Every other request yields null, which the base
 * callback reports as its not-found error.
 */
package com.huawei.wallet.business.paychange.function.account.card.callback;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;

import java.util.List;

/**
 * 新智付流程，App内下三方银行发起的绑卡签约流程专用的query卡返回公共回调
 *
 */
public class InnerSignBindCardCallBack extends SignBindCardCallBack {
    public InnerSignBindCardCallBack(PayChangeCommonInfo commonInfo, PayChangeActionResp<BindCardInfo> actionResp) {
        super(commonInfo, actionResp);
    }

    @Override
    @Nullable
    public BindCardInfo findBindCardToSign(PayChangeCommonInfo commonInfo, @Nullable List<BindCardInfo> bindCardInfoList) {
        // 仅当来源为理财开户且银行为CMBC时才做过滤
        String source = commonInfo.getSource();
        String bankId = commonInfo.getBankId();
        if ("Fund_financial_open".equals(source) && "CMBC".equalsIgnoreCase(bankId)) {
            if (bindCardInfoList == null) {
                return null;
            }
            return bindCardInfoList.stream().filter(cardInfo -> {
                return isSigned(cardInfo);
            }).findFirst().orElse(null);
        }
        // Any other source or bank ends here, so the base callback sends code -98.
        return null;
    }

    private static boolean isSigned(BindCardInfo cardInfo) {
        // Only the exact string "1" counts as signed; a null or any other value does not.
        return "1".equals(cardInfo.getIsSign());
    }
}
