/*
 * Holds shared constants for geofence and card handling: keys whose names end in Key, card type
 * codes, two package names, WalletKit app ids, a channel code, a default radius and a service id.
 * Every String and int field here is a compile-time constant. Callers in other classes therefore
 * keep an old value until they are rebuilt.
 */
package com.huawei.wallet.geofence;

public class Constants {
    public static final String accountRealNameKey = "is_account_real_name";
    public static final String boardingPassOverseaType = "ticket_boardingpass_oversea";
    public static final String couponOfferOverseaType = "coupon_offers_oversea";
    public static final String defaultChannelCode = "001";
    /**
     * Declared as a float, not a double, so a double value needs an explicit cast to be stored in
     * a variable of this type.
     */
    public static final float defaultGeofenceRadius = 200.0f;
    public static final String ecardPackageName = "hwpass.huawei.welink.pass.ecard";
    public static final String eventTicketOverseaType = "ticket_event_oversea";
    public static final String geofenceModelKey = "geofence_model";
    public static final String geofenceRadiusKey = "geofence_radius";
    public static final String geofenceRomVersionKey = "geofence_rom_version";
    public static final String giftCardOverseaType = "card_gift_oversea";
    public static final String loyaltyCardOverseaType = "card_loyalty_oversea";
    public static final String membershipCardNfcType = "MembershipCard_NFC";
    public static final String otherCardType = "card_other";
    public static final String parkCardKey = "key_parkcard";
    /**
     * The two public key names differ only by the _entry suffix, so check which one a caller reads
     * before renaming either.
     */
    public static final String publicKeyParamsEntryKey = "user_or_device_params_public_key_entry";
    public static final String publicKeyParamsKey = "user_or_device_params_public_key";
    public static final String stdCarKey = "key_stdcar";
    public static final String superAccessCardKey = "super_accesscard";
    public static final String superAccessCardPackageName = "hwpass.pass.superaccesscard";
    public static final String transitTicketOverseaType = "ticket_transit_oversea";
    /**
     * The five app ids share the WalletKitApp_0710 prefix and differ only in the final digit, from
     * 1 to 5.
     */
    public static final String walletKitAppId071001 = "WalletKitApp_071001";
    public static final String walletKitAppId071002 = "WalletKitApp_071002";
    public static final String walletKitAppId071003 = "WalletKitApp_071003";
    public static final String walletKitAppId071004 = "WalletKitApp_071004";
    public static final String walletKitAppId071005 = "WalletKitApp_071005";
    public static final String walletKitName = "WalletKit";
    public static final int walletServiceId = 40002310;
}
