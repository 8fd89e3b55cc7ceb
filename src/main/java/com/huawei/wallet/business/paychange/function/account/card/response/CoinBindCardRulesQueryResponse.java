/*
 * Response to a bind-card rules query whose getter never hands out a null rule. If none was set,
 * getCoinBindCardRule builds a default that both limits and closes card binding, with a message
 * picked from the current network state.
 */
package com.huawei.wallet.business.paychange.function.account.card.response;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.CoinBindCardRule;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinBindCardRulesQueryResponse extends PayChangeResponse {
    private CoinBindCardRule coinBindCardRule;

    public CoinBindCardRulesQueryResponse() {
    }

    private String getDefaultBindCardMsg() {
        // Picks the text by connectivity: with no network it returns the card_network_fail string,
        // and otherwise the server-error string named in PayChangeConstant.
        return !NetworkUtil.isNetworkConnected(BaseCommonContext.getContext()) ? BaseCommonContext.getContext().getString(R.string.card_network_fail) : BaseCommonContext.getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID);
    }

    public CoinBindCardRule getCoinBindCardRule() {
        // The default is created once and cached, so its message reflects the network state at the
        // first call; a later setCoinBindCardRule replaces it.
        if (this.coinBindCardRule == null) {
            this.coinBindCardRule = new CoinBindCardRule();
            this.coinBindCardRule.setLimitBindCard(true);
            this.coinBindCardRule.setCloseBindCard(true);
            this.coinBindCardRule.setBindCardMsg(getDefaultBindCardMsg());
        }
        return this.coinBindCardRule;
    }

    public void setCoinBindCardRule(CoinBindCardRule coinBindCardRule) {
        this.coinBindCardRule = coinBindCardRule;
    }
}
