/*
 * Command names that AccesscardServer passes to AddressNameMgr.getAddress to resolve the server
 * address for each access card request.
 */
package com.huawei.wallet.accesscard.server.GRS;

public class AccessCardCmdConstant {
    /**
     * Resolved under the VirtualCard service rather than WalletPass.
     */
    public static final String CARD_STATUS_GET_COMMANDER = "nfc.get.list.card";
    public static final String DELETE_APP = "delete.app";
    public static final String GET_ACCESSCARD_AID = "get.accesscard.aid";
    public static final String GET_ACCESSCARD_APPLY = "get.accesscard.apply";
    public static final String GET_APDU = "get.apdu";
    public static final String MODIFY_ACCESSCARD_NAME = "modify.accesscard.name";
    public static final String PERSONALIZED = "personalized";
}
