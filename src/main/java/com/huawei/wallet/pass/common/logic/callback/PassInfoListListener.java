/*
 * Reports a pass list request: an error code and message, or the PassInfo list with a string.
 */
package com.huawei.wallet.pass.common.logic.callback;

import com.huawei.wallet.pass.common.model.PassInfo;

import java.util.List;

public interface PassInfoListListener {
    void onError(int i, String str);

    void onSuccess(List<PassInfo> list, String str);
}
