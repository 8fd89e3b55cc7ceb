// Stand-in for the mobile-services SDK's kit message lookup, which a kit registers.
package com.huawei.hms.core.common.kitfinder;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.core.common.message.AIDLRequest;
import com.huawei.hms.core.common.message.AIDLResponse;
import com.huawei.hms.support.api.transport.IMessageEntity;

public interface KitMessageFinder {
    Bundle getFilterIntent(Intent intent);

    Bundle getKitActivityInfo(Intent intent);

    AIDLRequest<IMessageEntity> getKitReq(AIDLResponse response, Bundle data);
}
