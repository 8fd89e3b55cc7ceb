/*
 * Single-method callback that receives a list of IPassData.
 */
package com.huawei.wallet.base.pass;

import java.util.List;

public interface IPassDataCallback
{
    void notifyResult(List<IPassData> paramList);
}
