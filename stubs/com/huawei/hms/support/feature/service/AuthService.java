// Stand-in for the mobile-services SDK's sign-in service interface.
package com.huawei.hms.support.feature.service;

import android.content.Intent;

public interface AuthService {
    Intent getSignInIntent();
}
