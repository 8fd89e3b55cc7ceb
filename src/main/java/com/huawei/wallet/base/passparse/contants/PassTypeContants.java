/*
 * Collects pass-type identifier strings as public constants, together with lookups for the list of
 * expand pass types. getAllExpandPass parses a JSON array stored in the WalletWalletBase
 * dictionary under the ALL_EXPAND_PASS key, trims every entry, and falls back to CARKEY_BRANDS
 * when nothing usable comes back; a() only delegates to it. getCarKeyPassTypes and
 * getCarKeyMainPassTypes both return CARKEY_BRANDS itself, so these lookups can hand several
 * callers one shared fixed-size list.
 */
package com.huawei.wallet.base.passparse.contants;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every field is static and final; all but CARKEY_BRANDS and CLASS_NAME are compile-time String
 * constants, which the compiler inlines into calling classes, so changing a value needs those
 * callers recompiled.
 */
public class PassTypeContants {
    public static final String DIC_NAME = "WalletWalletBase";
    public static final String ALL_EXPAND_PASS_KEY = "ALL_EXPAND_PASS";
    public static final String STD_CARKEY = "hwpass.stdcarkey";
    public static final String CCC_CARKEY = "hwpass.ccccarkey";
    /**
     * Built by concatenation, so it evaluates to "hwpass.stdcarkey.bluecarkey.sq" and stays a
     * compile-time constant that follows any change to STD_CARKEY.
     */
    public static final String STD_CARKEY_BLUE_CARKEY_SQ = STD_CARKEY + ".bluecarkey.sq";
    public static final String CARKEY_HONGQI_BLE_AWAKE = "hwpass.carkey.hongqibleawake";

    public static final String EID_CN_BASE = "hwpass.eid.cn.base";
    public static final String EID_TYPE = "Eid";
    public static final String EID_PASSWORD_FREE = "hwpass.eid.passwordfree";
    public static final String EID_CN_SIGNATURE = "hwpass.eid.cn.signature";
    public static final String HOUSEHOLD_SEKEY = "hwpass.household.sekey";

    public static final String AC_BLANKCARD = "hwpass.ac.blankcard";
    public static final String AC_COMMON = "hwpass.ac.common";
    public static final String XIANGYUNMEN_AC = "hwpass.ac.xiangyunmen";

    public static final String XINGHAI_WULIAN_AC = "hwpass.ac.xinghaiwulian";

    public static final String AMBER_ORGANIZATION = "hwpass.organization.amber";
    public static final String CENTURY_CLUB_CARD = "hwpass.kaiyuan.centuryclub.pass.card";
    public static final String ALLIANCE_TICKET = "hwpass.huawei.alliance.ticket";
    public static final String WELINK_ECARD = "hwpass.huawei.welink.pass.ecard";
    public static final String DEVELOPERS_TICKET = "hwpass.huawei.ticket.pass.developersticket";
    public static final String MEMBERCENTER_TICKET = "hwpass.huawei.membercenter.pass.ticket";
    public static final String MTIME_ETICKET = "hwpass.mtime.app.pass.eticket";
    /**
     * These underscore-style values, like the card_ and coupon_ ones below and several later on,
     * lack the dotted hwpass. prefix carried by most identifiers here.
     */
    public static final String TICKET_SCENIC_SPOT = "ticket_scenicspot";
    public static final String TICKET_EXHIBITION = "ticket_exhibition";
    public static final String TICKET_CINEMA = "ticket_cinema";
    public static final String CARD_DISCOUNT_SHOPPING_CARD = "card_discountShoppingCard";
    public static final String COUPON_REDUCTION = "coupon_reduction";

    public static final String PARKCARD_VANKE = "hwpass.parkcard.vanke";
    public static final String PARKCARD_HMS_PUBLIC = "hwpass.type.parkcard.hmspublic";
    public static final String RECHARGE_CARD_POTEVIO = "hwpass.rechargecard.potevio";
    public static final String RECHARGE_CARD_INNER_POTEVIO = "hwpass.rechargecard.inner.potevio";
    public static final String OTHER_HMS_PUBLIC = "hwpass.type.other.hmspublic";
    public static final String HPKJ_GYB_WALLET = "hwpass.hpkj.gyb.pass.wallet";
    public static final String DIJIER_HOTEL = "hwpass.dijier.dijier.pass.hotel";
    public static final String VMALL_COUPON = "hwpass.com.huawei.wallet.pass.coupon.vmall";

    public static final String INVOICE_PASS = "hwpass.com.huawei.wallet.pass.invoice";
    /**
     * Holds exactly the same string as INVOICE_PASS, so equals cannot tell them apart and a switch
     * cannot list both as case labels; INVOICE_PASS_ALT differs by a trailing 1.
     */
    public static final String INVOICE_PASS_SECONDARY = "hwpass.com.huawei.wallet.pass.invoice";
    public static final String INVOICE_PASS_ALT = "hwpass.com.huawei.wallet.pass.invoice1";
    public static final String INVOICE_HEADER = "hwpass.com.huawei.wallet.pass.invoiceheader";

    public static final String SMKT_WALMART = "hwpass.huawei.smkt.pass.walmart";
    /**
     * Same value as SMKT_WALMART, with the same duplicate-case-label restriction in a switch.
     */
    public static final String SMKT_WALMART_ALT = "hwpass.huawei.smkt.pass.walmart";
    public static final String SMKT_YONGHUI = "hwpass.huawei.smkt.pass.yonghui";

    public static final String UPCARD_DISCOUNT = "hwpass.cn.com.upcard.pass.discount";

    public static final String SCAN_MEMBERSHIP_PASS = "hwpass.com.huawei.pass.scan.membership";

    public static final String HWPAY_LOYALTY_CARD = "hwpass.icdp.hwpay.pass.loyaltycard";
    public static final String WALMARTL_PASS_SERVER_NO = "hwpass.ydsh.walmartlcards.walmartlpass.serverno";
    public static final String WALMART_CERTIFICATE_SERVER_NO = "hwpass.ydsh.cards.walmartcertificate.serverno";

    public static final String PAYMENT_CERTIFICATE_SERVER_NO = "hwpass.ybsh.cards.paymentcertificate.serverno";

    public static final String MERCHANT_COUPON = "hwpass.merchantcoupon";

    public static final String CARD_HERELINK = "hwpass.card.herelink";
    public static final String CARD_HERELINK_FUNLIVE = "hwpass.card.herelink.funlive";


    public static final String IHG_MEMBER_CARD = "hwpass.ihg.wallet.pass.membercard";

    public static final String DESSMANN_HOME = "hwpass.com.dessmann.home.dessmann";
    public static final String SMARTCOM_HOTEL_HANGZHOU = "hwpass.com.smartcom.hotel.hangzhou";
    public static final String TYCO_PARK_TIANANYUNGU = "hwpass.com.tyco.park.tiananyungu";
    public static final String HILINK_HUTLON = "hwpass.com.huawei.hilink.hutlon";
    public static final String SPORTS_GYM = "hwpass.com.huawei.sports.gym";
    public static final String SPORTS_RUNNING = "hwpass.com.huawei.sports.running";
    public static final String MEMBERSHIP_HOTEL = "hwpass.com.huawei.wallet.membership.hotel";
    public static final String MEMBERSHIP_AIR = "hwpass.com.huawei.wallet.membership.air";

    /**
     * Starts with pass.type rather than hwpass., unlike the membership constants just above.
     */
    public static final String MEMBERSHIP_AIRPLANE = "pass.type.membership.airplane";
    public static final String SHANMU_OPEN_CARD = "hwpass.shanmu.wallet.pass.opencard";

    public static final String SUPWISDOM_CAMPUS_YKT = "hwpass.com.supwisdom.campus.yktapp";
    public static final String CARD_PASS_CREDENTIAL = "card_PassCredential";
    public static final String MAIN_ID_SUFFIX = ".main.id";

    public static final String CARKEY_BYD = "hwpass.carkey.byd";

    public static final String CARKEY_GQ = "hwpass.carkey.gq";

    /**
     * Equal to CARKEY_BYD, so CARKEY_BRANDS.contains succeeds for either name.
     */
    public static final String CARKEY_BYD_KEY = "hwpass.carkey.byd";

    public static final String CARKEY_HONGQI = "hwpass.carkey.hongqi";

    /**
     * Fixed-size list from Arrays.asList holding four entries, two through constants and two as
     * literals; add or remove throws UnsupportedOperationException, while set would alter the one
     * instance every getter below returns.
     */
    public static final List<String> CARKEY_BRANDS = Arrays.asList(CARKEY_BYD, CARKEY_HONGQI,
            "hwpass.carkey.denza", "hwpass.carkey.yangwang");

    public static final String CCC_CARKEY_BMW_PROD = "hwpass.ccccarkey.bmw.prod";
    public static final String CCC_CARKEY_CCC = "hwpass.ccccarkey.ccc";

    public static final String CARD_MEMBERSHIP = "card_membership";
    public static final String FENVETIX_VIP_CARD = "hwpass.fenvetix.wallet.pass.vipcard";

    public static final String UMETRIP_BOARDING = "hwpass.umetrip.boardingpass";
    /**
     * Same string as UMETRIP_BOARDING.
     */
    public static final String UMETRIP_BOARDING_PASS = "hwpass.umetrip.boardingpass";

    public static final String AQUIVER_SERVICE_FOR_CARD = "hwpass.jdd.aquiver.pass.serviceforcard";
    public static final String AQUIVER_SERVICE_COUPON = "hwpass.jdd.aquiver.pass.service.coupon";

    public static final String CARD_SCAN_MEMBERSHIP = "card_scan_membership";
    public static final String WALMART_BUY_SNAPPING_FLAG = "walmart_buy_snapping_flag";
    public static final String CSAIR_MEMBER_CARD = "hwpass.csair.member.card";
    public static final String BEACON_MEMBER_CARD = "hwpass.huawei.beacon.pass.membercard";
    public static final String CARD_BEACON_MEMBERSHIP = "card_beaconMembership";
    /**
     * Computed at class initialization as "PassTypeContants" and used as the log tag in
     * getAllExpandPass.
     */
    public static final String CLASS_NAME = PassTypeContants.class.getSimpleName();

    // Reads the expand pass types from the dictionary; falls back to the car key brands when none are configured.
    public static List<String> getAllExpandPass() {
        // A fresh list per call, so a successful parse never shares state between callers.
        List<String> expandPass = new ArrayList<>();
        // A null or empty dictionary value skips parsing and goes straight to the fallback.
        String json = GetDicUtil.getDicData(DIC_NAME, ALL_EXPAND_PASS_KEY);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Only this constructor can throw JSONException here, since optString does not, so
                // malformed text leaves expandPass empty and the catch just logs before the
                // fallback.
                JSONArray jsonArray = new JSONArray(json);
                int size = jsonArray.length();
                for(int i=0; i<size; i++) {
                    // Each element is converted to text and trimmed, e.g. ["hwpass.a", " hwpass.b
                    // "] gives ["hwpass.a", "hwpass.b"]; blank elements survive as empty strings,
                    // so an array of blanks still avoids the fallback.
                    expandPass.add(jsonArray.optString(i).trim());
                }
            }catch (JSONException jsone){
                LogC.error(CLASS_NAME,"getAllExpandPass json error");
            }
        }
        // Example: a stored "[]" parses to nothing and returns CARKEY_BRANDS, the shared constant
        // rather than a copy, whereas any non-empty parse returns the caller's own ArrayList.
        return ListUtils.isEmpty(expandPass) ? CARKEY_BRANDS : expandPass;
    }

    /**
     * Returns exactly what getAllExpandPass returns, shared fallback list included.
     */
    public static List<String> a() {
        return getAllExpandPass();
    }

    // The brand car keys, each a main pass with its own applet.
    public static List<String> getCarKeyPassTypes() {
        // Returns the CARKEY_BRANDS instance itself, the same object getCarKeyMainPassTypes
        // returns, so neither getter consults the dictionary.
        return CARKEY_BRANDS;
    }

    public static List<String> getCarKeyMainPassTypes() {
        return CARKEY_BRANDS;
    }
}
