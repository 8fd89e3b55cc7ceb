/*
 * Holds string status flags "0" and "1" and TLV tag numbers. Each TAG_ int equals the hex number
 * in its name, e.g. TAG_A1 is 0xA1 = 161.
 */
package com.huawei.wallet.smartswipe.nfc;

public class NfcConstant
{
  public static final String STATUS_FALSE = "0";
  public static final String STATUS_TRUE = "1";
  public static final int TAG_80 = 128;
  public static final int TAG_81 = 129;
  public static final int TAG_82 = 130;
  public static final int TAG_83 = 131;
  public static final int TAG_A1 = 161;
  public static final int TAG_A2 = 162;
  public static final int TAG_A3 = 163;
}
