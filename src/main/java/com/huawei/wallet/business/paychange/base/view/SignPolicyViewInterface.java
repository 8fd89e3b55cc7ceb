package com.huawei.wallet.business.paychange.base.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;

import java.util.List;

/**
 * A view for policy signing state, its errors and data, and the list of coin bind-card protocols,
 * which may be null.
 */
public interface SignPolicyViewInterface extends MultiBaseViewInterface {

    void showSignPolicyState(boolean isSign);

    void showSignPolicyError(String errMsg);

    void handleSignPolicyData(Bundle bundle);

    /**
     * show Coin BindCards
     */
    void showCoinBindCards(@Nullable List<CoinBindCardProtocol> coinBindCardProtocols);
}
