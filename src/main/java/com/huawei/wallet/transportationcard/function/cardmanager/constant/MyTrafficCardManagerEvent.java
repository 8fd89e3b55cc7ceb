/*
 * Constants for the card manager: integer event codes one to eight, lowercase string action keys
 * for taps and card operations, and fully qualified activity class names held as strings. As
 * interface fields they are implicitly public, static and final, so the written modifiers add
 * nothing.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.constant;

public interface MyTrafficCardManagerEvent {
    /**
     * Declared out of numeric order; refer to these by name, not by position in the list.
     */
    public static final int eventCodeEight = 8;
    public static final int eventCodeFive = 5;
    public static final int eventCodeFour = 4;
    public static final int eventCodeOne = 1;
    public static final int eventCodeSeven = 7;
    public static final int eventCodeSix = 6;
    public static final int eventCodeThree = 3;
    public static final int eventCodeTwo = 2;

    public static final String itemClick = "itemClick";
    /**
     * Class names are plain strings, so renaming or moving one of these activities is not caught
     * by the compiler and must be mirrored here by hand.
     */
    public static final String myTrafficCardManagerActivity = "com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficCardManagerActivity";
    public static final String rechargeEntrust = "recharge_entrust";
    public static final String refund = "refund";
    public static final String transportCardManagerActivity = "com.huawei.wallet.transportationcard.carrera.cardmanager.view.TransportCardManagerActivity";
    public static final String rideCodePackageActivity = "com.huawei.wallet.usercenter.main.cardpackage.ui.RideCodePackageListActivity";
    public static final String recharge = "recharge";
    public static final String retry = "retry";
    public static final String manage = "manage";
    public static final String transferIn = "transferIn";
    public static final String receive = "receive";
    public static final String rideCodeActive = "rideCodeActive";
    public static final String openService = "open_service";
    public static final String repayment = "repayment";

    public static final String verifyId = "verifyId";

    public static final String offlineLocking = "offlineLocking";
    public static final String setNetWork = "setNetWork";
}
