/*
 * Integer action codes for reporting pass operations: add 1, door card pair 2, third-party write
 * 3, backup 4, recovery 5, delete 6.
 */
package com.huawei.wallet.base.pass.constants;

public class PassReportActionConstants {
    public static final int PASS_CONSTANTS_ADD = 1;
    public static final int PASS_CONSTANTS_DELETE = 6;
    public static final int PASS_CONSTANTS_DOOR_CARD_PAIR = 2;
    public static final int PASS_CONSTANTS_HICLOUD_BACKUP = 4;
    public static final int PASS_CONSTANTS_HICLOUD_RECOVERY = 5;
    public static final int PASS_CONSTANTS_THIRD_PARTY_WRITE_CARD = 3;
}
