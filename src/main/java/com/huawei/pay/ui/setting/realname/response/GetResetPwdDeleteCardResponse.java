/*
 * Server reply to the delete-card query. Beyond the base return code and description it carries
 * cardRefIds, which stays null unless it is set, as in the failure response that
 * ResetPwdDeleteCardTask builds.
 */
package com.huawei.pay.ui.setting.realname.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetResetPwdDeleteCardResponse extends CardServerBaseResponse {
    private List<String> cardRefIds;

    public List<String> getCardRefIds() {
        return this.cardRefIds;
    }

    public void setCardRefIds(List<String> cardRefIds) {
        this.cardRefIds = cardRefIds;
    }
}
