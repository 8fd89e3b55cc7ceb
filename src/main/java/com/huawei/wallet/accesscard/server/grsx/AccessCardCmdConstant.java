/*
 * Holds the command names and client API paths for the access card services. In AccesscardServer,
 * each dotted command name is passed to AddressNameMgr.getAddressWithAccount to resolve the
 * address for one request. The entries that begin with a slash are API paths of the /api/v1/client
 * form.
 */
package com.huawei.wallet.accesscard.server.grsx;

public class AccessCardCmdConstant {
    public static final String applyCardCmd = "get.accesscard.apply";
    public static final String delPassOperRecordPath = "/api/v1/client/delpassoperrecord";
    public static final String deleteAppCmd = "delete.app";
    public static final String getAidCmd = "get.accesscard.aid";
    public static final String getApduCmd = "get.apdu";
    public static final String listCardCmd = "nfc.get.list.card";
    public static final String modifyNameCmd = "modify.accesscard.name";
    public static final String passOperRecordPath = "/api/v1/client/getpassoperrecord";
    public static final String personalizedCmd = "personalized";
    public static final String reportLocalHmsCardsOperPath = "/api/v1/client/reportLocalHmsCardsOper";
    public static final String spRequestPath = "/api/v1/client/getSpResquest";
}
