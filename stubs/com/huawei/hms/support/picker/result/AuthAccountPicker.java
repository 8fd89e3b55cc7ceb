// Stand-in for the mobile-services SDK's account picked by the account picker (see LocalAccount).
package com.huawei.hms.support.picker.result;

import com.huawei.hms.support.feature.result.AbstractAuthAccount;

public class AuthAccountPicker extends AbstractAuthAccount {
}
