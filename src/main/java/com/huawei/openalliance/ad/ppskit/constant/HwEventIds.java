/*
 * Event ID strings in three series (hw_d, hw_u, hw_m), each value being its prefix plus a
 * three-digit number. The d series runs from 001 to 009 with no gaps.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface HwEventIds {
    String hwD001 = "hw_d001";
    String hwD002 = "hw_d002";
    String hwD003 = "hw_d003";
    String hwD004 = "hw_d004";
    String hwD005 = "hw_d005";
    String hwD006 = "hw_d006";
    String hwD007 = "hw_d007";
    String hwD008 = "hw_d008";
    String hwD009 = "hw_d009";

    String hwU001 = "hw_u001";
    String hwU002 = "hw_u002";
    String hwU003 = "hw_u003";

    String hwM001 = "hw_m001";
}
