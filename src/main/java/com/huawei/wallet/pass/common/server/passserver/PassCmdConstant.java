/*
 * Command names for the pass server; PassServer hands each one to
 * AddressNameMgr.getAddressWithAccount to resolve the URL of its call. bindHmsCard serves
 * addPassByJwt and getRankingList serves queryCardStore.
 */
package com.huawei.wallet.pass.common.server.passserver;

public class PassCmdConstant {
    public static final String addCard = "spcard.add.card";
    public static final String bindHmsCard = "bind.hms.card";
    public static final String deleteCard = "spcard.del.card";
    public static final String getInvoiceKpcode = "get.invoice.kpcode";
    public static final String getRankingList = "get.ranking.list";
    public static final String invoiceToken = "invoice.token";
    public static final String queryCard = "spcard.query.card";
    public static final String searchInvoiceName = "search.invoice.name";
    public static final String updateCard = "spcard.update.card";
}
