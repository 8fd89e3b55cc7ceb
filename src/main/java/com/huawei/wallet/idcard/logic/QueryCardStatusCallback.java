package com.huawei.wallet.idcard.logic;

import com.huawei.wallet.idcard.server.response.IdCardStatusItem;

import java.util.List;

/**
 * Result of a card status query.
 */
public interface QueryCardStatusCallback {
    void onSuccess(List<IdCardStatusItem> items);

    void onFail(int errorCode, String errorDesc);
}
