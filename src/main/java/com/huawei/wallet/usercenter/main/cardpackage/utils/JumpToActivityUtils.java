/*
 * Routes taps on card package items to the screen that shows them. checkJumpToListOrDetail reads
 * the item view type and opens a detail screen, a list screen reached from a group title, or an
 * add-card flow. Types it does not list go on to checkJumpToMoreDetail, and group titles go
 * through checkTitleJump and then checkTitleJumpToListV2. Many detail helpers set the card bean as
 * the tag of a throwaway View and pass it to an existing click listener, so the code that serves a
 * real tap opens the page. Most jumps then send a click report, choosing between a recent-list
 * event and a card or pass event. The class keeps no state of its own; shared state lives in a
 * static pass holder, shared preferences and EventBus events.
 */
package com.huawei.wallet.usercenter.main.cardpackage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.bankcard.cardlist.ui.BankcardPackageListActivity;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.eidcard.click.EidCardDetailListener;
import com.huawei.wallet.eidcard.model.SupportCardBean;
import com.huawei.wallet.epidemicprevention.manager.click.EpidemicPreventionCardDetailListener;
import com.huawei.wallet.epidemicprevention.ui.EpidemicPreventionCardListActivity;
import com.huawei.wallet.medicarecard.ui.MedicareCardDetailActivity;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.other.constant.OtherEntityConstant;
import com.huawei.wallet.other.ui.OtherEntityShowActivity;
import com.huawei.wallet.pass.giftcard.clicklisener.OverSeaGiftCardDetailListener;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardDetailListener;
import com.huawei.wallet.pass.membership.common.util.MembershipCardAddJumpUtil;
import com.huawei.wallet.pass.other.callback.OtherPassDetailListener;
import com.huawei.wallet.pass.other.ui.OtherPassListActivity;
import com.huawei.wallet.pass.ticket.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.listener.DialogOnClickListener;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.MineReceiptActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.activities.event.ActivateCardEvent;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.electroniccard.ui.ElectronicCardListActivity;
import com.huawei.wallet.usercenter.cards.ridecode.click.RideCodeCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.transportation.click.TransportationCardDetailClickListener;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.bankcard.OverseasBankCardPackageListActivity;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.giftcard.GiftCardPackageListActivity;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.membership.MemberShipPackageActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardAddManagerActivity;
import com.huawei.wallet.usercenter.walletcard.cardholderview.curve.CurveBundleUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import org.greenrobot.eventbus.EventBus;

public class JumpToActivityUtils {
    /**
     * Card type codes. The reports below pass the same values as literals: "0" for bank cards, "1"
     * for traffic cards and "4" for ride code cards.
     */
    public static final int RIDE_CODE_CARD_TYPE = 4;
    public static final int BANK_CARD_TYPE = 0;
    public static final int TRAFFIC_CARD_TYPE = 1;
    /**
     * Same key as the literal extra put by jumpToTicketList and jumpToCouponList, which carries
     * the title shown by the ticket list screen.
     */
    public static final String TICKET_CARD_LIST_TITLE = "ticketCardListTitle";
    /**
     * Report event name used by jumpToMedicareCardDetail when the item view type is not 18.
     */
    public static final String RECENT_MEDICARE_CARD_CLICK = "action_card_package_recent_medicare_card_click";
    /**
     * Evaluates to "CARD_PACKAGE_JumpToActivityUtils", so every log line from this class shares
     * one tag.
     */
    public static final String LOG_TAG = "CARD_PACKAGE_" + JumpToActivityUtils.class.getSimpleName();

    /**
     * Dispatches a click on a card package item according to its item view type.
     */
    public static void checkJumpToListOrDetail(Activity activity, CardViewBeanEx cardViewBean) {
        LogC.info(LOG_TAG, "checkJumpToListOrDetail", false);
        // Every branch below dereferences the bean and starts activities from the activity, so
        // either being null ends the call here, with only a log line and no report.
        if (activity == null || cardViewBean == null) {
            LogC.info(LOG_TAG, "checkJumpToListOrDetail cardViewBeanEx is null", false);
            return;
        }
        int itemViewType = cardViewBean.getItemViewType();
        // The item view type alone picks the target. For example, 5 and 6 both open ticket or
        // coupon detail, 10 opens bank card detail and 15 or 21 open membership detail. Type 4 and
        // the bank and traffic cases pass only the inner CardViewBean, while the others need the
        // wrapper for its fragment name, group type or view type.
        switch (itemViewType) {
            case 1:
                checkTitleJump(activity, cardViewBean);
                break;
            case 3:
                notCardImgClick(activity, cardViewBean);
                break;
            case 4:
                jumpToTrafficCardException(activity, cardViewBean.getCardViewBean());
                break;
            case 5:
            case 6:
                jumpToTicketCouponDetail(activity, cardViewBean);
                break;
            case 7:
                jumpToInvoiceDetail(activity, cardViewBean);
                break;
            case 8:
                jumpToIdCardsDetail(activity, cardViewBean);
                break;
            case 10:
                jumpToBankCardDetail(activity, cardViewBean.getCardViewBean());
                break;
            case 11:
                jumpToTrafficCardDetail(activity, cardViewBean.getCardViewBean());
                break;
            case 15:
            case 21:
                jumpToMembershipDetail(activity, cardViewBean);
                break;
            default:
                // Any type not listed above, such as 9 or 32, is handled by the second switch.
                checkJumpToMoreDetail(activity, cardViewBean);
                break;
        }
    }

    /**
     * Second half of the item view type dispatch. It has no null check of its own and relies on
     * checkJumpToListOrDetail having rejected a null activity or bean, so direct callers must pass
     * both non-null. A type listed in neither switch, such as 2, only writes a log line and opens
     * nothing.
     */
    public static void checkJumpToMoreDetail(Activity activity, CardViewBeanEx cardViewBean) {
        int itemViewType = cardViewBean.getItemViewType();
        switch (itemViewType) {
            case 9:
                jumpToDcepCardDetail(activity, cardViewBean.getCardViewBean());
                break;
            case 12:
                jumpToTrafficRideCodeDetail(activity, cardViewBean.getCardViewBean());
                break;
            case 16:
            case 22:
                jumpToOneCardDetail(activity, cardViewBean.getCardViewBean());
                break;
            case 17:
            case 23:
                jumpToOtherCardDetail(activity, cardViewBean);
                break;
            case 18:
                jumpToMedicareCardDetail(activity, cardViewBean);
                break;
            case 19:
                jumpToEpidemicPreventionCardDetail(activity, cardViewBean);
                break;
            case 24:
                jumpToPrivaTraDetail(activity, cardViewBean.getCardViewBean());
                break;
            case 25:
                jumpToGiftCardDetail(activity, cardViewBean.getCardViewBean());
                break;
            case 27:
                jumpToOtherEntityDetail(activity, cardViewBean.getCardViewBean());
                break;
            case 32:
                // Type 32 opens the curve card without reading the bean at all.
                CurveBundleUtil.openCurveCard(activity);
                break;
            default:
                LogC.info(LOG_TAG, "checkJumpToListOrDetail2 itemViewType = " + itemViewType, false);
                break;
        }
    }

    /**
     * Opens a traffic card detail only while the transport card service is enabled; otherwise a
     * service-disabled dialog is shown and no report is sent. The bean must be non-null, because
     * its issuer id is read for the report. The report's card type "1" matches TRAFFIC_CARD_TYPE.
     */
    public static void jumpToTrafficCardDetail(Activity activity, CardViewBean cardViewBean) {
        if (BasicServiceEnableControlUtil.getInstance().isTransportCardEnabled()) {
            LogC.info(LOG_TAG, "jumpToTrafficCardDetail", false);
            new TransportationCardDetailClickListener(activity).performClickOnCard(cardViewBean);
            CardPackageReportUtils.reportCardClick(activity, "action_card_package_card_nfc_card_click",
                String.valueOf(1), cardViewBean.getIssuerId(), "");
        } else {
            BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(activity, "basic_service_transportcard");
        }
    }

    /**
     * Opens the traffic main screen with the abnormal_card flag set to true. The bean argument is
     * not read; the screen receives only this flag. Unlike most helpers here it calls
     * startActivity on the context directly and sends no report.
     */
    public static void jumpToTrafficCardException(Context context, CardViewBean cardViewBean) {
        LogC.info(LOG_TAG, "jumpToTrafficCardException", false);
        Intent intent = new Intent();
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(context, TrafficMainActivity.class);
        safeIntent.putExtra("abnormal_card", true);
        context.startActivity(safeIntent);
    }

    /**
     * Opens ticket or coupon detail by handing the bean, as a View tag, to the ticket pass
     * listener. The null checks cover the wrapper and the inner bean, since the listener and the
     * report both read the inner bean.
     */
    public static void jumpToTicketCouponDetail(Context context, CardViewBeanEx cardViewBean) {
        if (context == null || cardViewBean == null || cardViewBean.getCardViewBean() == null) {
            LogC.info(LOG_TAG, "checkJump cardViewBean is null", false);
            return;
        }
        TicketPassDetailListener ticketDetailListener = new TicketPassDetailListener(context);
        View view = new View(context);
        view.setTag(cardViewBean.getCardViewBean());
        ticketDetailListener.onClick(view);
        // The isEmpty test runs first so a null fragment name never reaches equals. With the name
        // "RecentFragment" the recent event is sent with the raw pass type; with any other name or
        // none, the pass click event is sent with the pass type passed through String.valueOf.
        if (!TextUtils.isEmpty(cardViewBean.getFragmentName()) && cardViewBean.getFragmentName().equals("RecentFragment")) {
            CardPackageReportUtils.reportRecentClick(context, "action_card_package_recent_ticket_coupon_click",
                cardViewBean.getCardViewBean().getCardPassType(), "", "");
        } else {
            CardPackageReportUtils.reportPassClick(context, "action_card_package_ticket_coupon_click",
                String.valueOf(cardViewBean.getCardViewBean().getCardPassType()), "");
        }
    }

    /**
     * Handles a tap on a group entry that is not a card image. Group 102 opens the bank card list
     * and group 105 opens the traffic card list, but only when the group already holds at least
     * one card. Group 125 always starts adding a campus card. Everything else goes to the
     * add-new-cards flow. For example, group 105 with a card count of 0 fails the count test and
     * falls to the final branch, so the user is taken to add a card instead of an empty list.
     */
    public static void notCardImgClick(Activity activity, CardViewBeanEx cardViewBean) {
        LogC.info(LOG_TAG, "notCardImgClick", false);
        int cardGroupType = cardViewBean.getGroupType();
        if (cardGroupType == 102 && cardViewBean.getCardCount() > 0) {
            jumpToBankCardList(activity);
        } else if (cardGroupType == 105 && cardViewBean.getCardCount() > 0) {
            jumpToTrafficCardList(activity);
        } else if (cardGroupType == 125) {
            LogC.info(LOG_TAG, "notCardImgClick campusCard", false);
            CardPackageReportUtils.reportTitleClick(activity, "CardFragment", "One cards");
            AddCardOperationUtil.addCampusCard(activity);
        } else {
            AddNewsCardsManage mAddNewsCardsManage = new AddNewsCardsManage(activity);
            mAddNewsCardsManage.addNewCards(cardViewBean);
            LogC.info(LOG_TAG, "notCardImgClick end", false);
        }
    }

    /**
     * Maps a group title tap to its list screen by group type. Most list helpers send their own
     * title report; the ride code branch reports here because jumpToRideCodeCardList does not.
     * Group types not listed in this chain are passed to checkTitleJumpToListV2.
     */
    public static void checkTitleJump(Activity activity, CardViewBeanEx cardViewBeanEx) {
        LogC.info(LOG_TAG, "checkTitleJump", false);
        int groupType = cardViewBeanEx.getGroupType();
        if (groupType == 13) {
            LogC.info(LOG_TAG, "checkTitleJump to tickets list", false);
            jumpToTicketList(activity);
        } else if (groupType == 14) {
            LogC.info(LOG_TAG, "checkTitleJump to coupons list", false);
            jumpToCouponList(activity);
        } else if (groupType == 15) {
            LogC.info(LOG_TAG, "checkTitleJump to invoices list", false);
            jumpToInvoiceList(activity);
        } else if (groupType == 8) {
            LogC.info(LOG_TAG, "checkTitleJump to membershipList list", false);
            jumpToMembershipList(activity);
        } else if (groupType == 1) {
            LogC.info(LOG_TAG, "checkTitleJump to bankcardList list", false);
            jumpToBankCardList(activity);
        } else if (groupType == 4) {
            LogC.info(LOG_TAG, "checkTitleJump to trafficCardList list", false);
            // The country check runs before the service switch. When the country code is "RU",
            // only a toast is shown and nothing opens, even if transport cards are enabled.
            if (CommonUtil.getCountryCode().equals("RU")) {
                ToastManager.showToastText(activity, activity.getResources().getString(R.string.wallet_not_opened));
                return;
            }
            // When the transport card service is disabled, the dialog replaces the jump and no
            // title report is sent.
            if (BasicServiceEnableControlUtil.getInstance().isTransportCardEnabled()) {
                jumpToTrafficCardManager(activity);
            } else {
                BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(activity, "basic_service_transportcard");
            }
        } else if (groupType == 5) {
            LogC.info(LOG_TAG, "checkTitleJump to RideCodeList list", false);
            jumpToRideCodeCardList(activity);
            CardPackageReportUtils.reportTitleClick(activity, "CardFragment", "RideCode cards");
        } else if (groupType == 10) {
            LogC.info(LOG_TAG, "checkTitleJump to otherCardList list", false);
            // Groups 10 and 20 open the same list screen. The group type travels as an extra and
            // also picks the report title through getOtherCardReportTitle.
            jumpToOtherCardList(activity, 10);
        } else if (groupType == 20) {
            LogC.info(LOG_TAG, "checkTitleJump to otherCardList list", false);
            jumpToOtherCardList(activity, 20);
        } else if (groupType == 3) {
            LogC.info(LOG_TAG, "checkTitleJump to jumpToPrivaTraList list", false);
            jumpToPrivaTraList(activity);
        } else if (groupType == 2) {
            LogC.info(LOG_TAG, "checkTitleJump to jumpToCurve card detail", false);
            // Group 2 opens the curve card directly instead of a list.
            CurveBundleUtil.openCurveCard(activity);
        } else if (groupType == 16) {
            jumpToGiftCardList(activity);
        } else if (groupType == 9) {
            // Unlike the other list branches, the one card list sends no title report.
            jumpToOneCardList(activity);
        } else if (groupType == 18) {
            LogC.info(LOG_TAG, "checkTitleJump to epCard list", false);
            jumpToEpidemicPreventionCardList(activity);
        } else {
            checkTitleJumpToListV2(activity, cardViewBeanEx);
        }
    }

    /**
     * Opens the shared ticket list screen in mode 1 with the global ticket title. jumpToCouponList
     * reuses the same activity with mode 2 and a coupon title. The report is sent after the start
     * request, whatever its outcome.
     */
    public static void jumpToTicketList(Context context) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(context, TicketCardListActivity.class);
        safeIntent.putExtra("newCardPackageToList", 1);
        safeIntent.putExtra("ticketCardListTitle",
            context.getResources().getString(R.string.hw_card_package_ticket_global));
        SafeStartActivityUtil.startActivityWithContext(context, safeIntent);
        CardPackageReportUtils.reportTitleClick(context, "TicketsFragment", "Ticket");
    }

    /**
     * Picks the report title for the other-card list: group 20 gives "Vaccine record", and any
     * other value, for example 10, keeps "Other documents".
     */
    public static String getOtherCardReportTitle(int groupType) {
        String logTitle = "Other documents";
        if (groupType == 20) {
            logTitle = "Vaccine record";
        }
        return logTitle;
    }

    /**
     * Fallback for title taps that checkTitleJump did not match. Only group 19 opens a screen, the
     * other-entity list; any other group type only writes a log line.
     */
    public static void checkTitleJumpToListV2(Activity activity, CardViewBeanEx cardViewBeanEx) {
        LogC.info(LOG_TAG, "checkTitleJumpToListV2", false);
        int groupType = cardViewBeanEx.getGroupType();
        if (groupType == 19) {
            jumpToOtherEntityList(activity);
        } else {
            LogC.info(LOG_TAG, "checkTitleJumpToListV2 other groupType", false);
        }
    }

    /**
     * Opens bank card detail through the bank card click listener, with the bean as the View tag.
     * A null bean returns before any listener or report runs. The report's card type "0" matches
     * BANK_CARD_TYPE.
     */
    public static void jumpToBankCardDetail(Context context, CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.warn(LOG_TAG, "jumpToBankCardDetail cardViewBean is null", false);
            return;
        }
        WalletClickListener bankCardDetailClickListener = new BankCardDetailClickListener(context);
        View view = new View(context);
        view.setTag(cardViewBean);
        bankCardDetailClickListener.onClick(view);
        CardPackageReportUtils.reportCardClick(context, "action_card_package_card_nfc_card_click",
            String.valueOf(0), cardViewBean.getIssuerId(), "");
    }

    /**
     * Domestic accounts get the bank card package list; all other accounts get the overseas
     * variant. Both go through the same safe start call and the same report.
     */
    public static void jumpToBankCardList(Context context) {
        Intent intent = new SafeIntent(new Intent());
        if (AccountComonUtil.isDomesticAccount(context)) {
            intent.setClass(context, BankcardPackageListActivity.class);
        } else {
            intent.setClass(context, OverseasBankCardPackageListActivity.class);
        }
        SafeStartActivityUtil.startActivityWithContext(context, intent);
        CardPackageReportUtils.reportTitleClick(context, "CardFragment", "Bank cards");
    }

    /**
     * Opens the detail page only when the card's original data is a UniCardInfo, using its
     * reference id. The click report is sent in both cases, with the bean's own card type.
     */
    public static void jumpToPrivaTraDetail(Activity activity, CardViewBean cardViewBean) {
        LogC.info(LOG_TAG, "jumpToPrivaTraDetail", false);
        if (cardViewBean == null) {
            LogC.warn(LOG_TAG, "jumpToPrivaTraDetail cardViewBean is null", false);
            return;
        }
        Object cardData = cardViewBean.getOrgData();
        if (cardData instanceof UniCardInfo) {
            UniCardInfo uniCardInfo = (UniCardInfo) cardData;
            ApiManager.getInstance(PrivaTraManagerApi.class).openPrivaTraCardDetailActivity(activity, uniCardInfo.getReferenceId());
        }
        CardPackageReportUtils.reportCardClick(activity, "action_card_package_card_nfc_card_click",
            String.valueOf(cardViewBean.getCardType()), cardViewBean.getIssuerId(), "");
    }

    /**
     * The list entry opens the same detail activity API with an empty reference id instead of a
     * card's id.
     */
    public static void jumpToPrivaTraList(Context context) {
        ApiManager.getInstance(PrivaTraManagerApi.class).openPrivaTraCardDetailActivity(context, "");
        CardPackageReportUtils.reportTitleClick(context, "CardFragment", "Blue code");
    }

    /**
     * Same ticket list activity as jumpToTicketList, but in mode 2 with the coupon title and a
     * "Coupon" report.
     */
    public static void jumpToCouponList(Context context) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(context, TicketCardListActivity.class);
        safeIntent.putExtra("newCardPackageToList", 2);
        safeIntent.putExtra("ticketCardListTitle", context.getResources().getString(R.string.ps_oversea_card_coupon));
        SafeStartActivityUtil.startActivityWithContext(context, safeIntent);
        CardPackageReportUtils.reportTitleClick(context, "TicketsFragment", "Coupon");
    }

    /**
     * Opens the DCEP main screen with the AID from the card's UniCardInfo data. If the data is
     * missing or of another type, only a warning is logged. No click report is sent on either
     * path.
     */
    public static void jumpToDcepCardDetail(Activity activity, CardViewBean cardViewBean) {
        LogC.info(LOG_TAG, "jumpToDcepCardDetail", false);
        if (cardViewBean == null) {
            LogC.warn(LOG_TAG, "jumpToDcepCardDetail cardViewBean is null", false);
            return;
        }
        Object cardData = cardViewBean.getOrgData();
        if (cardData == null || !(cardData instanceof UniCardInfo)) {
            LogC.warn(LOG_TAG, "jumpToDcepCardDetail cardViewBean getOrgData is null", false);
        } else {
            DcepBaseUtil.jumpDcepMainActivity(activity, ((UniCardInfo) cardData).getAid());
        }
    }

    /**
     * Opens epidemic prevention card detail through its listener, with the bean as the View tag.
     * There is no null guard, so the wrapper and its inner bean must be non-null. Item view type
     * 19, the type routed here by checkJumpToMoreDetail, sends the card pass event; any other type
     * sends the recent event with the pass type.
     */
    public static void jumpToEpidemicPreventionCardDetail(Activity activity, CardViewBeanEx cardViewBeanEx) {
        LogC.info(LOG_TAG, "jumpToEpidemicPreventionCardDetail start", false);
        WalletClickListener epidemicPreventionCardDetailListener = new EpidemicPreventionCardDetailListener(activity);
        View view = new View(activity);
        view.setTag(cardViewBeanEx.getCardViewBean());
        epidemicPreventionCardDetailListener.onClick(view);
        if (cardViewBeanEx.getItemViewType() == 19) {
            CardPackageReportUtils.reportCardClick(activity, "action_card_package_card_pass_card_click",
                String.valueOf(cardViewBeanEx.getCardViewBean().getCardType()), cardViewBeanEx.getCardViewBean().getIssuerId(), "");
        } else {
            CardPackageReportUtils.reportRecentClick(activity, "action_card_package_recent_ep_cards_click",
                    cardViewBeanEx.getCardViewBean().getCardPassType(), "", "");
        }
    }

    /**
     * Starts the epidemic prevention card list from the activity and sends its title report.
     */
    public static void jumpToEpidemicPreventionCardList(Activity activity) {
        SafeStartActivityUtil.startActivity(activity, new Intent(activity, EpidemicPreventionCardListActivity.class));
        CardPackageReportUtils.reportTitleClick(activity, "CardFragment", "EpidemicPrevention card");
    }

    /**
     * Opens gift card detail from the pass type and pass id of the bean. A null bean returns
     * before the listener and the report.
     */
    public static void jumpToGiftCardDetail(Activity activity, CardViewBean cardViewBean) {
        LogC.info(LOG_TAG, "jumpToGiftCardDetail", false);
        if (cardViewBean == null) {
            LogC.warn(LOG_TAG, "jumpToGiftCardDetail cardViewBean is null", false);
            return;
        }
        String passType = cardViewBean.getCardPassType();
        String passId = cardViewBean.getCardPassId();
        new OverSeaGiftCardDetailListener(activity).jumpToDetailActivity(passType, passId);
        CardPackageReportUtils.reportCardClick(activity, "action_card_package_card_pass_card_click",
            String.valueOf(cardViewBean.getCardType()), cardViewBean.getIssuerId(), "");
    }

    /**
     * Starts the gift card package list and sends the "Gift card" title report.
     */
    public static void jumpToGiftCardList(Context context) {
        SafeStartActivityUtil.startActivityWithContext(context, new Intent(context, GiftCardPackageListActivity.class));
        CardPackageReportUtils.reportTitleClick(context, "CardFragment", "Gift card");
    }

    /**
     * Opens an eID-related detail only while the eID service is enabled; otherwise a
     * service-disabled dialog is shown and nothing is reported. The support bean is built from
     * SupportConditionManage checks and applied to the listener before onClick, so the listener
     * already holds it when it handles the tap.
     */
    public static void jumpToIdCardsDetail(Activity activity, CardViewBeanEx cardViewBeanEx) {
        if (BasicServiceEnableControlUtil.getInstance().isEidEnabled()) {
            LogC.info(LOG_TAG, "jumpToIdCardsDetail start", false);
            EidCardDetailListener eidCardDetailListener = new EidCardDetailListener(activity);
            SupportCardBean.Builder builder = new SupportCardBean.Builder();
            builder.withSupportNfc(SupportConditionManage.getInstance().isNfcSupported())
                .withSupportFace(SupportConditionManage.getInstance().isEidCardShown(activity))
                .withSupportQrcode(SupportConditionManage.getInstance().isPassportSupported(activity))
                .withSupportIdCard(SupportConditionManage.getInstance().isDriverSupported(activity))
                .withSupportPassport(SupportConditionManage.getInstance().isDrivingCardSupported(activity))
                .withSupportBank(SupportConditionManage.getInstance().isHkAndMacaoCardSupported(activity))
                .withSupportTransit(SupportConditionManage.getInstance().isOtherCardSupported(activity))
                .withSupportBus(SupportConditionManage.getInstance().isIdCardSupported(activity));
            eidCardDetailListener.applySupportCard(builder.build());
            View view = new View(activity);
            view.setTag(cardViewBeanEx.getCardViewBean());
            eidCardDetailListener.onClick(view);
            // A null or non-matching fragment name falls to the id card click report; only
            // "RecentFragment" sends the recent event.
            if (!TextUtils.isEmpty(cardViewBeanEx.getFragmentName()) && cardViewBeanEx.getFragmentName().equals("RecentFragment")) {
                CardPackageReportUtils.reportRecentClick(activity, "action_card_package_recent_eid_id_cards_click",
                    String.valueOf(cardViewBeanEx.getCardViewBean().getCardType()), "", "");
            } else {
                CardPackageReportUtils.reportIdCardClick(activity, String.valueOf(cardViewBeanEx.getCardViewBean().getCardType()), "");
            }
        } else {
            BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(activity, "basic_service_eid");
        }
    }

    /**
     * Converts the invoice bean into a ReceiptMineListItem, then acts on the keyguard state. While
     * the device is locked, a receipt dialog is shown instead of opening the page, and no report
     * is sent on that path. When it is unlocked, the receipt page opens with the item as an extra.
     * A null wrapper or invoice bean only logs.
     */
    public static void jumpToInvoiceDetail(Context context, CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx != null && cardViewBeanEx.getInvoiceBean() != null) {
            ReceiptMineListItem receiptMineListItem = new ReceiptMineListItem();
            CardPackageUtils.invoiceTransToReceiptMineListItem(cardViewBeanEx.getInvoiceBean(), receiptMineListItem);
            ReceiptManager mReceiptManager = new ReceiptManager();
            if (mReceiptManager.isKeyguardLocked(context)) {
                mReceiptManager.showReceiptDialog(context, new DialogOnClickListener<>(receiptMineListItem, context, 3));
            } else {
                Intent intent = new Intent(context, MineReceiptActivity.class);
                intent.putExtra("receipt_mine_list_item", receiptMineListItem);
                // FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivityWithContext(context, intent);
                if (!TextUtils.isEmpty(cardViewBeanEx.getFragmentName()) && cardViewBeanEx.getFragmentName().equals("RecentFragment")) {
                    CardPackageReportUtils.reportRecentClick(context, "action_card_package_recent_invoice_click",
                            receiptMineListItem.getPassType(), "", "");
                } else {
                    CardPackageReportUtils.reportPassClick(context, "action_card_package_invoice_click",
                            receiptMineListItem.getPassType(), "");
                }
            }
        } else {
            LogC.info(LOG_TAG, "jumpToInvoiceDetail invoiceBean is null", false);
        }
    }

    /**
     * Opens the receipt screen in mode 3, following the mode numbering shared with the ticket and
     * coupon lists, and reports "Invoices".
     */
    public static void jumpToInvoiceList(Context context) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(context, ReceiptActivity.class);
        safeIntent.putExtra("newCardPackageToList", 3);
        SafeStartActivityUtil.startActivityWithContext(context, safeIntent);
        CardPackageReportUtils.reportTitleClick(context, "TicketsFragment", "Invoices");
    }

    /**
     * Opens the medicare card detail screen without passing any card data. The report is picked by
     * item view type: 18 sends the card pass event with type and issuer, and any other type sends
     * the recent event defined by RECENT_MEDICARE_CARD_CLICK.
     */
    public static void jumpToMedicareCardDetail(Context context, CardViewBeanEx cardViewBeanEx) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, MedicareCardDetailActivity.class);
        SafeStartActivityUtil.startActivityWithContext(context, intent);
        if (cardViewBeanEx.getItemViewType() == 18) {
            CardPackageReportUtils.reportCardClick(context, "action_card_package_card_pass_card_click",
                String.valueOf(cardViewBeanEx.getCardViewBean().getCardType()), cardViewBeanEx.getCardViewBean().getIssuerId(), "");
        } else {
            CardPackageReportUtils.reportRecentClick(context, RECENT_MEDICARE_CARD_CLICK,
                    cardViewBeanEx.getCardViewBean().getCardPassType(), "", "");
        }
    }

    /**
     * Opens membership detail through its listener, with the new-task flag turned off before
     * onClick so the flag is in effect for that call. Of the two types routed here, 15 sends the
     * card pass event and 21 sends the recent event with the pass type.
     */
    public static void jumpToMembershipDetail(Context context, CardViewBeanEx cardViewBeanEx) {
        LogC.info(LOG_TAG, "jumpToMembershipDetail start", false);
        MembershipCardDetailListener membershipCardDetailListener = new MembershipCardDetailListener(context);
        membershipCardDetailListener.setNewTaskFlag(false);
        View view = new View(context);
        view.setTag(cardViewBeanEx.getCardViewBean());
        membershipCardDetailListener.onClick(view);
        if (cardViewBeanEx.getItemViewType() == 15) {
            CardPackageReportUtils.reportCardClick(context, "action_card_package_card_pass_card_click",
                String.valueOf(cardViewBeanEx.getCardViewBean().getCardType()), cardViewBeanEx.getCardViewBean().getIssuerId(), "");
        } else {
            CardPackageReportUtils.reportRecentClick(context, "action_card_package_recent_membership_cards_click",
                    cardViewBeanEx.getCardViewBean().getCardPassType(), "", "");
        }
    }

    /**
     * Domestic accounts use the membership add-and-jump helper; all others start the overseas
     * membership package screen. The title report is sent either way.
     */
    public static void jumpToMembershipList(Activity context) {
        if (AccountComonUtil.isDomesticAccount(context)) {
            MembershipCardAddJumpUtil.jumpToMembershipList(context);
        } else {
            SafeStartActivityUtil.startActivity(context, new Intent(context, MemberShipPackageActivity.class));
        }
        CardPackageReportUtils.reportTitleClick(context, "CardFragment", "Membership cards");
    }

    /**
     * Works only while the one card service is enabled; otherwise a service-disabled dialog is
     * shown. If the original data is not an IPassData, nothing opens and no report is sent. Status
     * 2 opens the white card detail through the access card manager, with the new-task flag off.
     * Any other status opens card management instead.
     */
    public static void jumpToOneCardDetail(Activity activity, CardViewBean cardViewBean) {
        LogC.info(LOG_TAG, "jumpToOneCardDetail", false);
        if (BasicServiceEnableControlUtil.getInstance().isOneCardEnabled()) {
            if (cardViewBean == null) {
                LogC.warn(LOG_TAG, "jumpToOneCardDetail cardViewBean is null", false);
                return;
            }
            Object cardData = cardViewBean.getOrgData();
            if (cardData instanceof IPassData) {
                IPassData iPassData = (IPassData) cardData;
                if (cardViewBean.getStatus() == 2) {
                    LogC.debug(LOG_TAG, "jumpToOneCardDetail cardViewBean is STATUS_OK");
                    AccessCardClickManager accessCardClickManager = new AccessCardClickManager(activity);
                    accessCardClickManager.setNewTaskFlag(false);
                    accessCardClickManager.toWhiteCardDetail(iPassData, 2, cardViewBean.getCardPassId());
                } else {
                    OneCardClickListenerUtil.openCardManagement(activity, cardViewBean, 2);
                }
                CardPackageReportUtils.reportCardClick(activity, "action_card_package_card_one_card_click",
                    String.valueOf(cardViewBean.getCardType()), cardViewBean.getIssuerId(), "");
            }
        } else {
            BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(activity, "basic_service_onecard");
        }
    }

    /**
     * Starts the one card add and manage screen as a new task. A null activity returns after a log
     * line, and no report is sent either way.
     */
    public static void jumpToOneCardList(Activity activity) {
        if (activity == null) {
            LogC.info(LOG_TAG, "jumpToOneCardList activity is null", false);
            return;
        }
        Intent intent = new SafeIntent(new Intent(activity, OneCardAddManagerActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Opens other pass detail through its listener, with the bean as the View tag. Of the two
     * types routed here, 17 sends the card pass event and 23 sends the recent event with the pass
     * type.
     */
    public static void jumpToOtherCardDetail(Activity activity, CardViewBeanEx cardViewBeanEx) {
        LogC.info(LOG_TAG, "jumpToOtherCardDetail", false);
        OtherPassDetailListener otherPassDetailListener = new OtherPassDetailListener(activity);
        View view = new View(activity);
        view.setTag(cardViewBeanEx.getCardViewBean());
        otherPassDetailListener.onClick(view);
        if (cardViewBeanEx.getItemViewType() == 17) {
            CardPackageReportUtils.reportCardClick(activity, "action_card_package_card_pass_card_click",
                String.valueOf(cardViewBeanEx.getCardViewBean().getCardType()), cardViewBeanEx.getCardViewBean().getIssuerId(), "");
        } else {
            CardPackageReportUtils.reportRecentClick(activity, "action_card_package_recent_membership_cards_click",
                    cardViewBeanEx.getCardViewBean().getCardPassType(), "", "");
        }
    }

    /**
     * Opens the other-pass list with the group type as the cardGroupType extra. The same group
     * type picks the report title, so group 20 reports "Vaccine record" and group 10 reports
     * "Other documents".
     */
    public static void jumpToOtherCardList(Context context, int groupType) {
        LogC.info(LOG_TAG, "jumpToOtherCardList", false);
        Intent intent = new Intent(context, OtherPassListActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeIntent.putExtra("cardGroupType", groupType);
        SafeStartActivityUtil.startActivityWithContext(context, safeIntent);
        CardPackageReportUtils.reportTitleClick(context, "CardFragment", getOtherCardReportTitle(groupType));
    }

    /**
     * Opens the other-entity screen for an OCR pass. A null activity, a null bean, or original
     * data that is not OCRPassDataInfo each return after a log line.
     */
    public static void jumpToOtherEntityDetail(Activity activity, CardViewBean cardViewBean) {
        if (activity == null) {
            LogC.info(LOG_TAG, "jumpToOtherEntityDetail activity is null", false);
            return;
        }
        if (cardViewBean == null) {
            LogC.info(LOG_TAG, "jumpToOtherEntityDetail cardViewBean is null", false);
            return;
        }
        Object cardData = cardViewBean.getOrgData();
        if (!(cardData instanceof OCRPassDataInfo)) {
            LogC.info(LOG_TAG, "jumpToOtherEntityDetail orgData not instanceof OCRPassDataInfo", false);
            return;
        }
        // The intent carries no extras. The pass data is placed in the static OtherEntityConstant
        // holder first, so it is in place before the screen is started.
        OtherEntityConstant.setPassDataInfo((OCRPassDataInfo) cardData);
        SafeStartActivityUtil.startActivity(activity, new SafeIntent(new Intent(activity, OtherEntityShowActivity.class)));
    }

    /**
     * Opens the electronic card list for other entities and sends no report. A null activity
     * returns after a log line.
     */
    public static void jumpToOtherEntityList(Activity activity) {
        if (activity == null) {
            LogC.info(LOG_TAG, "jumpToOtherEntityList activity is null", false);
            return;
        }
        // Other entities open the electronic card list; the filter and show type extras go
        // along with the intent.
        SafeIntent safeIntent = new SafeIntent(new Intent(activity, ElectronicCardListActivity.class));
        safeIntent.putExtra("intent_key_is_need_filter", true);
        safeIntent.putExtra("intent_key_eid_card_list_show_type", 613);
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * Opens the transport module's page with the page type key_page_only_ride_code through the
     * shared bundle loader. jumpToTrafficCardManager uses the same loader with
     * key_page_only_traffic. A null activity returns after a log line.
     */
    public static void jumpToRideCodeCardList(Activity activity) {
        if (activity == null) {
            LogC.info(LOG_TAG, "jumpToRideCodeCardList activity is null", false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_page_type", "key_page_only_ride_code");
        TransportJumpUtil.loadBundleAndOpenTrafficCard(activity, bundle);
    }

    /**
     * Opens the traffic main screen. When an activation card is pending, its stored issuer id is
     * first put into the intent, and only then cleared and announced through an ActivateCardEvent.
     * Clearing it before reading would pass an empty issuer id.
     */
    public static void jumpToTrafficCardList(Activity activity) {
        LogC.info(LOG_TAG, "jumpToTrafficCardList", false);
        Intent intent = new Intent();
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClass(activity, TrafficMainActivity.class);
        if (ActivitiesCardUtil.hasActivateCard(activity)) {
            safeIntent.putExtra("traffic_card_issuerId", ActivitiesCardUtil.getActivateIssuerId(activity));
            ActivitiesCardUtil.setActivateIssuerId(activity, "");
            EventBus.getDefault()
                .post(new ActivateCardEvent(true, ""));
        }
        // The reload flag is written before the screen starts, on every call, whether or not a
        // card was pending.
        CardPackageSharedPreferences.getInstance(activity)
            .putBoolean("hasReloadBankTrafficData", true);
        activity.startActivity(safeIntent);
        CardPackageReportUtils.reportTitleClick(activity, "CardFragment", "Transportation cards");
    }

    /**
     * Clears any pending activation card issuer id and posts the ActivateCardEvent, but unlike
     * jumpToTrafficCardList it does not pass that id on. It then sets the reload flag and opens
     * the traffic-only page through the bundle loader.
     */
    public static void jumpToTrafficCardManager(Activity activity) {
        LogC.info(LOG_TAG, "jumpToTrafficCardManager", false);
        if (ActivitiesCardUtil.hasActivateCard(activity)) {
            ActivitiesCardUtil.setActivateIssuerId(activity, "");
            EventBus.getDefault().post(new ActivateCardEvent(true, ""));
        }
        CardPackageSharedPreferences.getInstance(activity)
            .putBoolean("hasReloadBankTrafficData", true);
        Bundle bundle = new Bundle();
        bundle.putString("key_page_type", "key_page_only_traffic");
        TransportJumpUtil.loadBundleAndOpenTrafficCard(activity, bundle);
        CardPackageReportUtils.reportTitleClick(activity, "CardFragment", "Transportation cards");
    }

    /**
     * The ride code listener gets the bean through its constructor, so onClick receives no View. A
     * null bean still reaches the listener; only the report is skipped. The report's card type "4"
     * matches RIDE_CODE_CARD_TYPE.
     */
    public static void jumpToTrafficRideCodeDetail(Activity activity, CardViewBean cardViewBean) {
        RideCodeCardDetailClickListener detailClickListener = new RideCodeCardDetailClickListener(activity,
                cardViewBean);
        detailClickListener.onClick(null);
        if (cardViewBean == null) {
            LogC.warn(LOG_TAG, "jumpToTrafficRideCodeDetail cardViewBean is null", false);
            return;
        }
        CardPackageReportUtils.reportCardClick(activity, "action_card_package_card_nfc_card_click",
            String.valueOf(4), cardViewBean.getIssuerId(), "");
    }
}
