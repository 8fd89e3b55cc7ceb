/*
 * Holds fixed string names, made up of command identifiers such as addCardBank or swipeCardTraffic
 * plus the fully qualified names of five activity classes taken from Class.getName(). Several
 * numbered fields share one value; for example, swipeActivityClassName1 through
 * swipeActivityClassName21 all hold SwipeActivity's name, so a lookup by value cannot tell them
 * apart. The command fields are compile-time constants that callers inline. The getName() fields
 * are computed when this class is initialized, so they follow the referenced classes' current
 * package and name.
 */
package com.huawei.wallet.usercenter.hivoice.constant;

import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.wallet.nfc.bankcard.quickpass.ui.activity.QuickPayCardActivity;
import com.huawei.wallet.pass.membership.airline.ui.MembershipAuthorizeActivity;
import com.huawei.wallet.ui.idencard.camera.bankcard.BankCardCaptureActivity;

public class HivoiceConstant {
    public static final String addCardAccess = "addCardAccess";
    public static final String addCardAirlines = "addCardAirlines";
    public static final String addCardBank = "addCardBank";
    public static final String addCardCredit = "addCardCredit";
    public static final String addCardDebit = "addCardDebit";
    public static final String addCardFlash = "addCardFlash";
    /**
     * The value spells IDcard with different capitals than the field name, so text matching must
     * use "addCardIDcard" exactly.
     */
    public static final String addCardIdCard = "addCardIDcard";
    public static final String addCardMember = "addCardMember";
    public static final String addCardTraffic = "addCardTraffic";
    public static final String addCardTrafficDetail = "addCardTrafficDetail";
    /**
     * Both numbered bank card capture fields hold the identical fully qualified name of
     * BankCardCaptureActivity.
     */
    public static final String bankCardCaptureActivityClassName1 = BankCardCaptureActivity.class.getName();
    public static final String bankCardCaptureActivityClassName2 = BankCardCaptureActivity.class.getName();
    /**
     * Both numbered fields hold BindBusCardSwitchActivity's fully qualified name.
     */
    public static final String bindBusCardSwitchActivityClassName1 = BindBusCardSwitchActivity.class.getName();
    public static final String bindBusCardSwitchActivityClassName2 = BindBusCardSwitchActivity.class.getName();
    public static final String bindCardCredit = "bindCardCredit";
    /**
     * Both numbered fields hold MembershipAuthorizeActivity's fully qualified name.
     */
    public static final String membershipAuthorizeActivityClassName1 = MembershipAuthorizeActivity.class.getName();
    public static final String membershipAuthorizeActivityClassName2 = MembershipAuthorizeActivity.class.getName();
    public static final String openCardDoor = "openCardDoor";
    /**
     * The three QR code values begin with uppercase QR, unlike their field names, and matching is
     * case-sensitive.
     */
    public static final String qrCodePaymentAlipay = "QRCodePaymentAlipay";
    public static final String qrCodePaymentBank = "QRCodePaymentBank";
    public static final String qrCodePaymentCredit = "QRCodePaymentCredit";
    /**
     * QuickPayCardActivity has a single field, unlike the other activity classes here, which have
     * numbered pairs or a numbered series.
     */
    public static final String quickPayCardActivityClassName = QuickPayCardActivity.class.getName();
    /**
     * All 21 swipeActivityClassName fields equal SwipeActivity.class.getName(); they are declared
     * in string order, so 10 through 19 come before 2.
     */
    public static final String swipeActivityClassName1 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName10 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName11 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName12 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName13 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName14 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName15 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName16 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName17 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName18 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName19 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName2 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName20 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName21 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName3 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName4 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName5 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName6 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName7 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName8 = SwipeActivity.class.getName();
    public static final String swipeActivityClassName9 = SwipeActivity.class.getName();
    public static final String swipeCard = "swipeCard";
    public static final String swipeCardAccess = "swipeCardAccess";
    public static final String swipeCardAirTickets = "swipeCardAirTickets";
    public static final String swipeCardAirlines = "swipeCardAirlines";
    public static final String swipeCardBank = "swipeCardBank";
    public static final String swipeCardCredit = "swipeCardCredit";
    public static final String swipeCardDebit = "swipeCardDebit";
    public static final String swipeCardDebitAndCredit = "swipeCardDebitAndCredit";
    public static final String swipeCardEcash = "swipeCardEcash";
    public static final String swipeCardFlash = "swipeCardFlash";
    /**
     * The value again spells IDcard differently from the field name.
     */
    public static final String swipeCardIdCard = "swipeCardIDcard";
    public static final String swipeCardMember = "swipeCardMember";
    public static final String swipeCardSchool = "swipeCardSchool";
    public static final String swipeCardTrafficDetail = "swipeCardTrafficDetail";
    public static final String swipeCardTrainTickets = "swipeCardTrainTickets";
    /**
     * Holds "swipeCardTraffic" with no digit, so it matches that command text, not one ending in
     * 2.
     */
    public static final String swipeCardTraffic2 = "swipeCardTraffic";
    public static final String swipeCardWhite = "swipeCardWhite";
    public static final String swipeCardWorkers = "swipeCardWorkers";
}
