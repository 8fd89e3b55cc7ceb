/*
 * Receives a typed result list on success or an integer code on failure.
 */
package com.huawei.wallet.pass.cardstore.logic.monitor;

import java.util.List;

public interface ICardStoreBaseCallback<T> {

    void fail(int code);
    void success(List<T> list);
}
