/*
 * Declares the pass operations: add, add from a JWT string, delete, fetch JWT data, local query,
 * server query and update. None returns a value; each hands its outcome to the callback passed in,
 * so callers must wait for that callback.
 */
package com.huawei.wallet.pass.common.logic.api;

import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.common.logic.callback.GetPassJwtDataCallBack;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;

public interface PassOperateApi {
    void addPass(PassInfo passInfo, PassCallBack passCallBack);

    void addPassByJwt(int i, String str, AddPassCallBack addPassCallBack);

    void deletePass(PassInfo passInfo, PassCallBack passCallBack);

    void getPassJwtData(String str, GetPassJwtDataCallBack getPassJwtDataCallBack);

    void queryPass(PassInfo passInfo, PassCallBack passCallBack);

    void queryPassFromServer(PassInfo passInfo, PassCallBack passCallBack);

    void updatePass(PassInfo passInfo, PassCallBack passCallBack);
}
