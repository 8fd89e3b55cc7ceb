/*
 * Holds the string constants shared by the scanned membership pass code: identifiers, pass group,
 * format version, organization name, authorization token and the edit keys.
 */
package com.huawei.wallet.pass.membership.scan;

public class ScanMemberShipContant {
    public static final String AUTHORIZATIONTOKEN = "YOUR_AUTHORIZATION_TOKEN";
    public static final String EDIT = "edit";
    public static final String EDIT_FLAG = "edit_flag";
    public static final String SCAN_MEMBERSHIP_FORMATVERSION = "1";
    public static final String SCAN_MEMBERSHIP_ORGANIZATIONNAME = "";
    /**
     * The pass-type, style and type identifiers hold the same value, so change them together to
     * keep them equal.
     */
    public static final String SCAN_MEMBERSHIP_PASSTYPE_ID = "hwpass.com.huawei.pass.scan.membership";
    public static final String SCAN_MEMBERSHIP_PASS_GROUP = "card_scan_membership";
    public static final String SCAN_MEMBERSHIP_STYLE_IDENTIFIER = "hwpass.com.huawei.pass.scan.membership";
    public static final String SCAN_MEMBERSHIP_TYPE_ID = "hwpass.com.huawei.pass.scan.membership";
}
