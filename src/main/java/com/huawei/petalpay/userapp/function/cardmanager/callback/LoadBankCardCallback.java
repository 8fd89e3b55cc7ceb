/*
 * Callback through which a card-list load reports three separate results: the usable accounts, the
 * disabled accounts, and the bind-card list response.
 */
package com.huawei.petalpay.userapp.function.cardmanager.callback;

import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;

import java.util.List;

public interface LoadBankCardCallback {
    void onAccountsLoaded(List<AccountDetail> accounts);

    void onDisabledAccountsLoaded(List<AccountDetail> accounts);

    void onBindCardListLoaded(QueryBindCardListResponse bindCardListResponse);
}
