/*
 * Registers the shared KmsFinder with the kit message center when the module's base context is
 * attached; the context itself is not used.
 */
package com.huawei.hms.fwksdk;

import android.content.Context;

import com.huawei.hms.core.common.kitfinder.KitMessageCenter;
import com.huawei.hms.support.api.ModuleAttachContext;

public class KmsAttachBaseContext implements ModuleAttachContext {
    @Override
    public void attachBaseContext(Context context) {
        KitMessageCenter.getInstance().register(KmsFinder.getInstance());
    }
}
