// Stand-in for the mobile-services SDK's signed-in account (see LocalAccount).
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.feature.result.AbstractAuthAccount;

public class AuthAccount extends AbstractAuthAccount {
}
