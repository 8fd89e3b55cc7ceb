/*
 * Maps each known nol ticket key to its validity in days, a plurals or string resource for its
 * display name, and default pre-buy and renew day counts. The static lookups scan values() in
 * declaration order and compare ticketKey, with 9999 handled as a special case. The pre-buy and
 * renew lookups first read product params from the card's cached type "4" traffic activity. They
 * use the enum defaults only when that cache yields nothing, or, for renew, when the key is not
 * one of the four listed day passes.
 */
package com.huawei.wallet.transportationcard.function.nol.enumerate;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficActivityInfo;
import com.huawei.nfc.carrera.util.TransportationCacheUtil;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

@KeepNotProguard
public enum EnumNolTicketName {
    /**
     * Arguments are the ticket key, days valid, name resource, pre-buy days and renew days; for
     * example, the 7-day pass has key 4096, pre-buy 5 and renew 3.
     */
    TICKET_7_DAY_PASS(4096, 7, R.plurals.transportation_nol_card_ticket_name, 5, 3),

    TICKET_30_DAY_PASS(5000, 30, R.plurals.transportation_nol_card_ticket_name, 5, 5),

    TICKET_90_DAY_PASS(5100, 90, R.plurals.transportation_nol_card_ticket_name, 5, 5),

    TICKET_365_DAY_PASS(5200, 365, R.plurals.transportation_nol_card_ticket_name, 5, 5),

    TICKET_180_DAY_PASS(7000, 180, R.plurals.transportation_nol_card_ticket_name, 5, 5),

    /**
     * Uses the second constructor, so ticketTime stays 0 and the name comes from a string resource
     * formatted with ticketNameTime instead of a plurals resource.
     */
    TICKET_FARE_FREE_DAY(9999, "", R.string.transportation_nol_card_ticket_name_forever_global, 0, 0);

    private int ticketKey;

    private int ticketTime;

    private String ticketNameTime;

    private int ticketName;

    private int preBuyDays;

    private int renewDays;

    /**
     * Day-pass constructor; ticketNameTime is left null.
     */
    EnumNolTicketName(int key, int time, int name, int preBuyDays, int renewDays) {
        this.ticketKey = key;
        this.ticketTime = time;
        this.ticketName = name;
        this.preBuyDays = preBuyDays;
        this.renewDays = renewDays;
    }

    /**
     * Fare-free constructor; fatExpiryDays is stored in renewDays, so getRenewDays returns it,
     * which is 0 for TICKET_FARE_FREE_DAY.
     */
    EnumNolTicketName(int key, String ticketName, int name, int preBuyDays, int fatExpiryDays) {
        this.ticketKey = key;
        this.ticketNameTime = ticketName;
        this.ticketName = name;
        this.preBuyDays = preBuyDays;
        this.renewDays = fatExpiryDays;
    }

    public int getTicketKey() {
        return ticketKey;
    }

    public int getTicketTime() {
        return ticketTime;
    }

    public String getTicketNameTime() {
        return ticketNameTime;
    }

    public int getTicketName() {
        return ticketName;
    }

    public int getPreBuyDays() {
        return preBuyDays;
    }

    public int getRenewDays() {
        return renewDays;
    }

    /**
     * Returns the days valid for a key: 0 for 9999, ticketTime for any other listed key (for
     * example, 5100 gives 90), and 7 for a key not in the enum.
     */
    public static int getTicketDatNum(int ticketKey) {
        for (EnumNolTicketName enumNolTicketName : EnumNolTicketName.values()) {
            if (ticketKey == enumNolTicketName.getTicketKey() && ticketKey == 9999) {
                return 0;
            }

            if (ticketKey == enumNolTicketName.getTicketKey()) {
                return enumNolTicketName.getTicketTime();
            }
        }
        return 7;
    }

    /**
     * Returns the localized ticket name, or "" for an unknown key. Day passes use
     * getQuantityString with ticketTime as both the quantity and the format argument, so 30
     * selects the plural form for 30 and formats 30 into it.
     */
    public static String getTicketNameByKey(Context context, int ticketKey) {
        for (EnumNolTicketName enumNolTicketName : EnumNolTicketName.values()) {
            if (ticketKey == enumNolTicketName.getTicketKey() && ticketKey == 9999) {
                return context.getResources().getString(enumNolTicketName.getTicketName(),
                    enumNolTicketName.getTicketNameTime());
            }
            if (ticketKey == enumNolTicketName.getTicketKey()) {
                return context.getResources().getQuantityString(enumNolTicketName.getTicketName(),
                    enumNolTicketName.getTicketTime(), enumNolTicketName.getTicketTime());
            }
        }
        return "";
    }

    /**
     * Once the card's cached activity yields product params, getCardProdPreEffective is returned
     * for every ticketKey, even one not in the enum. Otherwise the result is the matching
     * constant's preBuyDays, or 0 for an unknown key.
     */
    public static int getTicketPreBuyDays(String cardNo, int ticketKey) {
        NolAmountInfo.ProductParamBean productParam = getActivityProductParam(cardNo);
        if (productParam != null) {
            return productParam.getCardProdPreEffective();
        }
        for (EnumNolTicketName enumNolTicketName : EnumNolTicketName.values()) {
            if (ticketKey == enumNolTicketName.getTicketKey()) {
                return enumNolTicketName.getPreBuyDays();
            }
        }
        return 0;
    }

    public static int getTicketRenewDays(String cardNo, int ticketKey) {
        NolAmountInfo.ProductParamBean productParam = getActivityProductParam(cardNo);
        if (productParam != null) {
            // Only these four keys have a product-param override. 7000 and 9999 go on to the enum
            // loop even when params exist, so 7000 still yields 5.
            if (ticketKey == 4096) {
                return productParam.getRenewDay7DayPass();
            } else if (ticketKey == 5000) {
                return productParam.getMaxRenewDay30DayPass();
            } else if (ticketKey == 5100) {
                return productParam.getMaxRenewDay90DayPass();
            } else if (ticketKey == 5200) {
                return productParam.getMaxRenewDay365DayPass();
            }
        }
        for (EnumNolTicketName enumNolTicketName : EnumNolTicketName.values()) {
            if (ticketKey == enumNolTicketName.getTicketKey()) {
                return enumNolTicketName.getRenewDays();
            }
        }
        return 0;
    }

    /**
     * The product params of the card's cached type "4" activity, whose content is the same JSON
     * as the amount query answer. Null when there is no such activity or its content is unreadable.
     */
    private static NolAmountInfo.ProductParamBean getActivityProductParam(String cardNo) {
        TrafficActivityInfo activityInfo = TransportationCacheUtil.getTrafficActivity(cardNo, "4");
        if (activityInfo == null || TextUtils.isEmpty(activityInfo.getActivityContent())) {
            return null;
        }
        // Malformed activity JSON is caught and treated like a missing activity, so both callers
        // fall back to the enum defaults instead of failing.
        try {
            NolAmountInfo amountInfo = new Gson().fromJson(activityInfo.getActivityContent(), NolAmountInfo.class);
            return amountInfo == null ? null : amountInfo.getProductParam();
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
