/*
 * Constants for scanned membership passes: one pass type value under three names, a flag value,
 * edit keys and an auth token. The token is read from configured properties when the class is
 * first loaded.
 */
package com.huawei.wallet.pass.membership.common.scan;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

public class ScanMemberShipContant {

    public static final String FLAG_ON = "1";

    public static final String PASS_TYPE_ID = "hwpass.com.huawei.pass.scan.membership";

    public static final String PASS_TYPE_IDENTIFIER = "hwpass.com.huawei.pass.scan.membership";

    public static final String EMPTY_VALUE = "";

    public static final String SCAN_PASS_TYPE = "hwpass.com.huawei.pass.scan.membership";

    /**
     * Read once during class initialization through BaseCommonContext's instance, so that context
     * must exist before any member of this class is first used.
     */
    public static final String MEMBERSHIP_AUTH_TOKEN = CfgUrlProperties.getMembershipAuthToken(BaseCommonContext.getInstance());

    public static final String CARD_SCAN_MEMBERSHIP = "card_scan_membership";

    public static final String EDIT_FLAG = "edit_flag";

    public static final String EDIT = "edit";
}
