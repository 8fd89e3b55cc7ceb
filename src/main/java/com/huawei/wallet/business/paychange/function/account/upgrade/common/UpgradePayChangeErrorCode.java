/*
 * Maps the upgrade error code 1012101 to its message string resource, alongside the common error
 * codes it extends.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.common;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.response.CommonErrorCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UpgradePayChangeErrorCode extends CommonErrorCode {
    public static final String ERROR_CODE_1012101 = "1012101";

    public static Map<String, Integer> upgradeErrorMessageMap = new HashMap<String, Integer>() {
        {
            put(UpgradePayChangeErrorCode.ERROR_CODE_1012101, R.string.paychange_upgrade_error_1012101);
        }
    };

    /**
     * The read-only map is a view over upgradeErrorMessageMap, so writes to the public mutable map
     * still show through it.
     */
    public static final Map<String, Integer> upgradeErrorMessageMapReadOnly = Collections.unmodifiableMap(upgradeErrorMessageMap);
}
