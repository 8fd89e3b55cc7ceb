/*
 * Kit message finder that forwards intent filtering, kit activity lookups and AIDL request
 * creation to DispatcherProxy's static methods, one call each, with no logic of its own. A single,
 * eagerly created instance is shared.
 */
package com.huawei.hms.fwksdk;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.core.common.kitfinder.KitMessageFinder;
import com.huawei.hms.core.common.message.AIDLRequest;
import com.huawei.hms.core.common.message.AIDLResponse;
import com.huawei.hms.support.api.transport.IMessageEntity;

public class KmsFinder implements KitMessageFinder {
    private static volatile KmsFinder sInstance = new KmsFinder();

    private KmsFinder() {

    }

    public static KmsFinder getInstance() {
        return sInstance;
    }

    @Override
    public Bundle getFilterIntent(Intent intent) {
        return DispatcherProxy.getInstance().queryIntent(intent);
    }

    @Override
    public Bundle getKitActivityInfo(Intent intent) {
        return DispatcherProxy.getInstance().queryKitActivityInfo(intent);
    }

    @Override
    public AIDLRequest<IMessageEntity> getKitReq(AIDLResponse response, Bundle data) {
        // Returns null when the dispatcher call fails.
        return DispatcherProxy.getInstance().createAidlRequest(response, data);
    }
}
