// Stand-in for the mobile-services SDK's kit module hook run when the base context is attached.
package com.huawei.hms.support.api;

import android.content.Context;

public interface ModuleAttachContext {
    void attachBaseContext(Context context);
}
