/*
 * Holds string constants in two static nested groups: one with three transportation-related values
 * and one with a single description value.
 */
package com.huawei.wallet.business.huaweicard.base.common;

public final class HuaweiCardStringConstant {

    public static final class WalletTransportationCard {
        public static final String autoRechargeOpened = "transportation_auto_recharge_opened";
        public static final String lessSpaceDetail = "transportation_less_space_detail";
        public static final String nfcBusCardCloudUpdate = "transportation_nfc_bus_card_cloud_update";
    }

    public static final class IDCard {
        public static final String saveDescription = "driver_save_description";
    }
}
