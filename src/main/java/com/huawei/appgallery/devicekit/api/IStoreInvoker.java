package com.huawei.appgallery.devicekit.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A null return or a thrown exception makes DeliveryRegion report an empty region, which is not
 * cached.
 */
public interface IStoreInvoker {

    /**
     * 调用请参考实现类 {@code 'DeliveryRegion'} 的源码,
     * 使用该接口去请求app-server,获取`deliveryCountry`
     *
     * @param params invokerParams
     * @return the responseBody in JSON format.
     */
    @Nullable
    String invoke(@NonNull IInvokerParams params);
}
