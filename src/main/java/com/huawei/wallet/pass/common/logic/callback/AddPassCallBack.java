/*
 * Reports the result of a JWT-based add: an error code and message, or a PassDataInfo list with an
 * int.
 */
package com.huawei.wallet.pass.common.logic.callback;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

import java.util.List;

public interface AddPassCallBack<T extends PassDataInfo> {
    void onError(int i, String str);

    void onSuccess(List<PassDataInfo> list, int i);
}
