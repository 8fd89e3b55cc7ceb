/*
 * Describes one entry of the coin center: an action code and names in three languages. Two items
 * are equal, and hash alike, exactly when their action strings match, so a HashSet keeps one item
 * per action. The static set holds the four known action codes for membership checks.
 * getItemNameForLocale picks the name to show from the device locale.
 */
package com.huawei.wallet.model;

import android.content.Context;

import java.util.HashSet;
import java.util.Locale;

public class HcoinCenterItem {
    public static final String ACTION_BANK_CARD_RECHARGE = "H1";
    public static final String ACTION_GET_HCOIN = "H3";
    public static final String ACTION_HCOIN_CARD_RECHARGE = "H2";
    public static final String ACTION_TRADE_DETAILS = "H4";
    static final HashSet<String> HCOIN_ITEM_ACTION_SETS = new HcoinItemActionSet();
    /**
     * Starts as the empty string so that hashCode and equals can call methods on it before any
     * action is assigned.
     */
    public String action = "";
    public String nameCn;
    public String nameEn;
    public String nameTw;

    static class HcoinItemActionSet extends HashSet<String> {
        private static final long serialVersionUID = 1;

        HcoinItemActionSet() {
            add(HcoinCenterItem.ACTION_BANK_CARD_RECHARGE);
            add(HcoinCenterItem.ACTION_HCOIN_CARD_RECHARGE);
            add(HcoinCenterItem.ACTION_GET_HCOIN);
            add(HcoinCenterItem.ACTION_TRADE_DETAILS);
        }
    }

    public static boolean hasContainSAction(String action) {
        return HCOIN_ITEM_ACTION_SETS.contains(action);
    }

    public String toString() {
        return "HcoinCenterItem [action=" + this.action + ", nameCn=" + this.nameCn + ", nameEn=" + this.nameEn + ", nameTw=" + this.nameTw + "]";
    }

    public int hashCode() {
        return this.action.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof HcoinCenterItem)) {
            return false;
        }
        if (this.action.equals(((HcoinCenterItem) obj).action)) {
            return true;
        }
        return false;
    }

    /**
     * Chinese with country HK or TW returns nameTw, and other Chinese returns nameCn; every other
     * language returns nameEn. For example, zh_TW gives nameTw, zh_CN gives nameCn and en_US gives
     * nameEn.
     */
    public String getItemNameForLocale(Context pContext) {
        Locale tmpLocale = pContext.getResources().getConfiguration().locale;
        String tmpValidLanguage = tmpLocale.getLanguage();
        String tmpCountry = tmpLocale.getCountry();
        if ("zh".equals(tmpValidLanguage)) {
            if ("HK".equals(tmpCountry) || "TW".equals(tmpCountry)) {
                return this.nameTw;
            }
            return this.nameCn;
        }
        return this.nameEn;
    }
}
