/*
 * Gathers shared compile-time constants: feature flags, preference keys, activity and package
 * names, and small type codes.
 */
package com.huawei.wallet.system;

public class Constant
{
  /**
   * Static final booleans are compile-time constants, so code testing them has the branch fixed at
   * build time, and changing one needs a rebuild of the code that uses it.
   */
  public static final boolean isCloseDevMode = true;
  public static final boolean isAgreeLicense = false;
  public static final boolean isJudgeIdentity = true;
  public static final boolean isSplit = true;
  public static final String fixedHexToken = "3B5B2F";
  public static final int invalidValue = -1;
  /**
   * Class names are kept as full strings so an intent can target the activity with setClassName
   * without a class reference.
   */
  public static final String licenseActivityClassName = "com.huawei.wallet.ui.setting.LicenseActivity";
  public static final String locationAuthSwitchKey = "sp_key_location_auth_switch";
  public static final String locationAuthSwitchTouristKey = "sp_key_location_auth_switch_tourist";
  public static final String mainActivityAction = "com.huawei.pay.intent.action.MAINACTIVITY";
  public static final String mainActivityClassName = "com.huawei.wallet.view.MainActivity";
  public static final String swipeActivityClassName = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
  public static final String transPublicKeyName = "TRANSPUBLICKEY";
  public static final int typeOne = 1;
  public static final int typeTwo = 2;
  public static final String walletPackageName = "com.huawei.wallet";
}
