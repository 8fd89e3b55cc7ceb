/*
 * Holds string key constants whose names end in Key. A constant's name and its value differ in
 * form, so jumpScreenKey holds "jumpScr", and code that matches on text has to use the value.
 */
package com.huawei.nfc.carrera.util.hianalytics;

/**
 * Interface fields are implicitly public, static and final, so Java copies each value into the
 * classes that use it, and changing one means rebuilding those classes.
 */
public abstract interface TransportReportKey
{
  public static final String cardDetailAddKey = "cardDetailAdd";
  public static final String cardPageAddKey = "cardPageAdd";
  public static final String cardPageItemKey = "cardPageItem";
  public static final String cardSecondPageAddKey = "cardSecondPageAdd";
  public static final String cardSecondPageItemKey = "cardSecondPageItem";
  public static final String desfireUpgradeKey = "DESFire_Upgrade";
  public static final String homeGridViewKey = "homeGridView";
  public static final String homePageAddKey = "homePageAdd";
  public static final String homePageTransRideKey = "homePageTransRide";
  public static final String issuerIdKey = "issuerid";
  public static final String jumpScreenKey = "jumpScr";
  public static final String mainChannelKey = "mainChannel";
  public static final String myCardListAddKey = "myCardListAdd";
  public static final String myCardListItemKey = "myCardListItem";
  public static final String oobeAddCardKey = "oobeAddCard";
  public static final String subChannelKey = "subChannel";
  public static final String swipePageKey = "swipePage";
  public static final String walletLockDeleteKey = "wallet_lock_delete";
}
