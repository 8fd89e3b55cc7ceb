/*
 * Submits a consume request for physical-card inventory through the inherited sendRequest under
 * one operation name, and exposes one shared instance. A null request is answered locally with a
 * failure response and no network call is made.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.PhysicalCardInventoryConsumeRequest;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

public final class PhysicalCardInventoryService extends BaseHuaweiCardServiceModel {
    public static final String TAG = "PhysicalCardInventoryService";

    /**
     * Holder class: the JVM creates INSTANCE when Singleton is first initialised, and Java
     * performs that initialisation once and thread-safely.
     */
    public static class Singleton {

        public static final PhysicalCardInventoryService INSTANCE = new PhysicalCardInventoryService();

        public static PhysicalCardInventoryService getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private PhysicalCardInventoryService() {}

    public static PhysicalCardInventoryService getInstance() {
        return Singleton.getInstance();
    }

    @Nullable
    public HuaweiCardBaseResponse consumeInventory(@Nullable PhysicalCardInventoryConsumeRequest request) {
        // A null request gets a new response whose return code is -99, so callers still receive an
        // object to check instead of null.
        if (request == null) {
            LogHuaweiCard.error(TAG, "Null of request for consume", false);
            HuaweiCardBaseResponse failedResponse = new HuaweiCardBaseResponse();
            failedResponse.setReturnCode(-99);
            return failedResponse;
        }

        return this.sendRequest(BaseCommonContext.a(),
                "hcard.reward.package.replace.inventory.consume",
                request,
                HuaweiCardBaseResponse.class);
    }
}
