/*
 * Reports a pass request: an error code, or a list of items of the PassInfo subtype.
 */
package com.huawei.wallet.pass.common.logic.callback;

import com.huawei.wallet.pass.common.model.PassInfo;

import java.util.List;

public interface PassCallBack<T extends PassInfo> {
    void onError(int i);

    void onSuccess(List<T> list);
}
