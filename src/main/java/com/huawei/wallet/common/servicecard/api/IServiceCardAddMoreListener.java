/*
 * Listener with one callback for added ServiceCardDBInfo rows and a separate finish callback.
 */
package com.huawei.wallet.common.servicecard.api;

import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardDBInfo;

import java.util.List;

public interface IServiceCardAddMoreListener {
    void finish();

    void onServiceCardsAdded(List<ServiceCardDBInfo> list);
}
