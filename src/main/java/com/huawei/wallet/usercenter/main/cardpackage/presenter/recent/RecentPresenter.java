/*
 * Turns the wallet's stored passes into the card entries shown on the recent-cards screen.
 * Registering as a pass callback starts the flow: when passes arrive, onPassDataLoaded moves the
 * work to a pool thread, and notifyResult filters the list and converts each pass in parallel
 * through handlePassData. handlePassData routes each pass by its pass type identifier to one add*
 * builder, which returns a CardViewBeanEx or null. The finished list is swapped into cardViewBeans
 * on the main thread before the view is told to refresh, so readers of getCardList on the main
 * thread always see a whole list.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.recent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.entity.InvoiceBean;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardPassUtils;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.util.MedicareCommonUtil;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.usercenter.main.cardpackage.ui.RecentFragment;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageConstants;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageUtils;
import com.huawei.wallet.usercenter.main.cardpackage.utils.PassDataTransToCardViewBeanUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RecentPresenter implements RecentContract.RecentPresenter, IPassDataCallback {
    public static final String MEMBERSHIP_NFC_TAG = "MembershipCard_NFC";
    /**
     * Passed as the flag argument to the health-code pass filter at the start of notifyResult.
     */
    public static final int defaultFlag = 1;
    public static final String TAG = "CARD_PACKAGE_" + RecentPresenter.class.getSimpleName();

    /**
     * Replaced as a whole on the main thread by notifyResult's posted runnable and never changed
     * in place here; getCardList hands out this same reference.
     */
    public List<CardViewBeanEx> cardViewBeans = new ArrayList();
    /**
     * Read once in the constructor. It gates the id, membership, other, ticket and receipt
     * builders, which return null while it is false. A change in the setting only takes effect in
     * a new presenter.
     */
    public boolean extendServiceOpen;
    public Activity activity;
    public RecentContract.RecentView view;
    public IPassManager passManager;
    /**
     * Bound to the main looper so the list swap and view refresh in notifyResult run on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Instantiates a new Recent presenter.
     *
     * @param fragment the fragment
     * @param view     the view
     */
    public RecentPresenter(RecentFragment fragment, RecentContract.RecentView view) {
        // The view is stored before setPresenter is called, so the view already holds a fully
        // wired presenter.
        this.view = view;
        // The activity is taken once here and used by every builder for resources and lookups.
        this.activity = fragment.getActivity();
        this.passManager = new IPassManagerImpl();
        this.view.setPresenter(this);
        // The extend-service state is fixed here for this presenter's lifetime.
        extendServiceOpen = ExtendServiceUtil.getInstance(activity).isExtendServiceOpen();
    }

    @Override
    public void loadData() {
        LogC.infoWithFlag(TAG, "loadRecentData", false);
        // Loading only registers this presenter as the pass callback; the passes arrive later
        // through onPassDataLoaded.
        passManager.registerPassCallback(this);
    }

    @Override
    public void refresh() {
        // Despite its name, refresh stops updates: it unregisters the callback and drops any list
        // swap still queued on the main handler.
        LogC.infoWithFlag(TAG, "unregisterQueryListener", false);
        if (passManager != null) {
            passManager.unregisterPassCallback(this);
        }
        if (mainHandler != null) {
            // Clearing all callbacks discards a pending runnable from notifyResult, so a result
            // that was computed but not yet posted never reaches the view.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Gets card view beans.
     *
     * @return the card view beans
     */
    @Override
    public List<CardViewBeanEx> getCardList() {
        return cardViewBeans;
    }

    @Override
    public void start() {
        LogC.infoWithFlag(TAG, "start", false);
        // Starting is the same as loadData, so it registers the callback.
        loadData();
    }

    /**
     * Add id card.
     *
     * @param passData the pass data
     */
    public final CardViewBeanEx addIdCard(IPassData passData) {
        LogC.infoWithFlag(TAG, "addIdCards", false);
        // With extend services off, id cards are skipped entirely and handlePassData yields null
        // for these pass types.
        if (!extendServiceOpen) {
            LogC.infoWithFlag(TAG, "addIdCards isExtendServiceOpen false", false);
            return null;
        }
        List<CardViewBean> cardViewBeans = PassDataTransToCardViewBeanUtils.getEidCardBeans(activity, passData);
        // A fresh seven-slot flag array is used per call, so earlier cards leave no marks in it;
        // the returned index picks the display name.
        boolean[] flag = new boolean[7];
        if (!ListUtils.isEmpty(cardViewBeans)) {
            CardViewBean cardViewBean = cardViewBeans.get(0);
            int index = CardPackageUtils.getIdCardTypeStatus(flag, cardViewBean.getCardType());
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            // Only indexes 0 to 6 map into ID_CARD_TYPE_NAMES; any other value leaves the card
            // name unset instead of reading past the array.
            if (index >= 0 && index < 7) {
                cardViewBeanEx.setCardName(CardPackageConstants.ID_CARD_TYPE_NAMES[index]);
            }
            cardViewBeanEx.setTitle("RecentFragment");
            cardViewBeanEx.setOrder(8);
            cardViewBeanEx.setLevel(12);
            cardViewBeanEx.setViewBean(cardViewBean);
            // Visibility is looked up by pass type followed directly by card number; for pass type
            // "T" and number "123" the key is "T123".
            Boolean aBoolean = CardPackageUtils.cardInfoVisibleMap.get(
                    cardViewBean.getCardPassType() + cardViewBean.getCardNumber());
            // A missing entry counts as hidden, the same as an explicit false.
            if (aBoolean != null && aBoolean) {
                cardViewBeanEx.setVisible(true);
            } else {
                cardViewBeanEx.setVisible(false);
            }
            return cardViewBeanEx;
        } else {
            LogC.infoWithFlag(TAG, "addTicketCoupon CardViewBean is null", false);
        }
        return null;
    }

    /**
     * Add eid card.
     *
     * @param passData the pass data
     */
    public final CardViewBeanEx addEidCard(IPassData passData) {
        LogC.infoWithFlag(TAG, "addEid", false);
        // The pass is converted to OCR data and then to an eID bean; if that conversion yields
        // null, no card is built.
        OCRPassDataInfo ocrPassDataInfo = PassDataExchangeUtil.getOcrPassDataInfo(passData);
        EidPassBean eidPassBean = PassDataExchangeUtil.toEidPassBean(ocrPassDataInfo);
        if (eidPassBean == null) {
            LogC.errorWithFlagRaw(TAG, "addEid mEidPassBean is null", false);
            return null;
        }
        CardViewBean cardViewBean = new CardViewBean();
        BaseCardInfo defaultCard = WalletCardInfoManagerUtil.getDefaultCard(activity);
        // The eID entry is flagged as default only when the wallet's default card belongs to card
        // group 3.
        if (defaultCard != null && defaultCard.getCardGroup() == 3) {
            cardViewBean.setDefault(true);
        }
        cardViewBean.setOrgData(ocrPassDataInfo);
        cardViewBean.setCardType(3);
        cardViewBean.setLocalImageId(R.drawable.img_eid_info_with_card);
        // A validEnd of "3" marks the card as invalid: the status text becomes the invalid string
        // and the original data is replaced by "3".
        if ("3".equals(eidPassBean.getValidEnd())) {
            cardViewBean.setCardStatus(activity.getResources().getString(R.string.wallet_access_item_had_invalid));
            cardViewBean.setOrgData("3");
        }
        // The enabled check uses the user id stored in preferences; status 3 is set when eID is
        // not enabled for that user, and status 1 when it is.
        boolean isEidEnabled = CtidTaManager.getInstance(activity.getApplicationContext()).isEidEnabled(
                AccountManager.getInstance().getUserIdFromPreferences(activity.getApplicationContext()));
        if (!isEidEnabled) {
            cardViewBean.setStatus(3);
        } else {
            cardViewBean.setStatus(1);
        }
        boolean[] flag = new boolean[7];
        CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
        cardViewBeanEx.setTitle("RecentFragment");
        cardViewBeanEx.setOrder(8);
        cardViewBeanEx.setLevel(12);
        cardViewBeanEx.setViewBean(cardViewBean);
        // Card type 3 was set above, so this index is derived from that fixed type and not from
        // the pass.
        int index = CardPackageUtils.getIdCardTypeStatus(flag, cardViewBean.getCardType());
        if (index >= 0 && index < 7) {
            cardViewBeanEx.setCardName(CardPackageConstants.ID_CARD_TYPE_NAMES[index]);
        }
        // Only index 0 also gets a localized title on the inner bean, taken from ID_CARD_TITLES.
        if (index == 0) {
            cardViewBean.setCardName(activity.getResources().getString(CardPackageConstants.ID_CARD_TITLES[index]));
        }
        cardViewBeanEx.setViewBean(cardViewBean);
        return cardViewBeanEx;
    }

    /**
     * Add membership cards.
     *
     * @param passData the pass data
     */
    public final CardViewBeanEx addMembershipCard(IPassData passData, String passType, String passId) {
        LogC.infoWithFlag(TAG, "addMembershipCards", false);
        if (!extendServiceOpen) {
            LogC.infoWithFlag(TAG, "addMembershipCards isExtendServiceOpen false", false);
            return null;
        }
        List<CardViewBean> membershipCardBeans;
        // Airline membership passes are looked up by organization pass id, while every other
        // membership type is converted from the pass data itself.
        if ("pass.type.membership.airplane".equals(passType)) {
            membershipCardBeans = PassDataTransToCardViewBeanUtils.getAirlineCardBeans(activity, passId);
        } else {
            membershipCardBeans = PassDataTransToCardViewBeanUtils.getMembershipCardBeans(activity, passData);
        }

        if (membershipCardBeans != null && membershipCardBeans.size() > 0) {
            CardViewBean cardViewBean = membershipCardBeans.get(0);
            LogC.infoWithFlag(TAG, "addMembershipCards isNFC = " + cardViewBean.isNFC(), false);
            // The status refresh runs on the first converted bean only; any further beans in the
            // list are ignored.
            MemberShipUtils.refreshCardStatus(activity, cardViewBean);
            cardViewBean.setCardPassType(passType);
            // The pass type must be set first because setMembershipNameOrNumber decides what to
            // fill by reading it back from the bean.
            setMembershipNameOrNumber(cardViewBean);
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setTitle("RecentFragment");
            cardViewBeanEx.setViewBean(cardViewBean);
            // Membership entries carry order 21 and level 8.
            cardViewBeanEx.setOrder(21);
            cardViewBeanEx.setLevel(8);
            return cardViewBeanEx;
        } else {
            LogC.infoWithFlag(TAG, "addTicketCoupon ReceiptMineListItem is null", false);
        }
        return null;
    }

    /**
     * Add one's card.
     *
     * @param passData the pass data
     */
    public final CardViewBeanEx addOneCard(IPassData passData, String passType) {
        LogC.infoWithFlag(TAG, "addOneCard", false);
        // Not gated by extend services, so these passes appear even when that setting is off.
        List<CardViewBean> cardViewBeans = PassDataTransToCardViewBeanUtils.getOneCardBeans(activity, passData);
        if (cardViewBeans != null && cardViewBeans.size() > 0) {
            CardViewBean cardViewBean = cardViewBeans.get(0);
            cardViewBean.setCardPassType(passType);
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setTitle("RecentFragment");
            cardViewBeanEx.setViewBean(cardViewBean);
            // This builder uses order 22 and level 9.
            cardViewBeanEx.setOrder(22);
            cardViewBeanEx.setLevel(9);
            return cardViewBeanEx;
        } else {
            LogC.infoWithFlag(TAG, "addOtherCards cardViewBeanExList is null", false);
        }
        return null;
    }

    /**
     * Add other cards.
     *
     * @param passData the pass data
     */
    public final CardViewBeanEx addOtherCards(IPassData passData, String passType) {
        LogC.infoWithFlag(TAG, "addOtherCards", false);
        if (!extendServiceOpen) {
            LogC.infoWithFlag(TAG, "addOtherCards isExtendServiceOpen false", false);
            return null;
        }
        // Other cards are converted with the membership-for-activity converter, and only its first
        // bean is used.
        List<CardViewBean> cardViewBeansForActivity = PassDataTransToCardViewBeanUtils.getMembershipCardBeansForActivity(
                activity, passData);
        if (cardViewBeansForActivity != null && cardViewBeansForActivity.size() > 0) {
            CardViewBean cardViewBean = cardViewBeansForActivity.get(0);
            LogC.infoWithFlag(TAG, "addOtherCards", false);
            // When the bean carries a card number info object, its value becomes the displayed
            // card number.
            if (cardViewBean.getCardNumberInfo() != null) {
                cardViewBean.setCardNumber(cardViewBean.getCardNumberInfo().getValue());
            }
            cardViewBean.setCardPassType(passType);
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setTitle("RecentFragment");
            cardViewBeanEx.setViewBean(cardViewBean);
            cardViewBeanEx.setOrder(23);
            cardViewBeanEx.setLevel(10);
            return cardViewBeanEx;
        } else {
            LogC.infoWithFlag(TAG, "addOtherCards cardViewBeanExList is null", false);
        }
        return null;
    }

    /**
     * Add ticket card.
     *
     * @param passData the pass data
     */
    public final CardViewBeanEx addTicketCoupon(IPassData passData) {
        LogC.infoWithFlag(TAG, "addTicketCoupon", false);
        if (!extendServiceOpen) {
            LogC.infoWithFlag(TAG, "addTicketCoupon isExtendServiceOpen false", false);
            return null;
        }
        // Ticket and coupon passes use only the first converted bean; an empty or null list yields
        // null.
        List<CardViewBean> cardViewBeansForTicket = PassDataTransToCardViewBeanUtils.getTicketCardBeans(activity,
                passData);
        if (cardViewBeansForTicket != null && !ListUtils.isEmpty(cardViewBeansForTicket)) {
            CardViewBean cardViewBean = cardViewBeansForTicket.get(0);
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setTitle("RecentFragment");
            cardViewBeanEx.setViewBean(cardViewBean);
            int cardType = cardViewBean.getCardType();
            // Card types 2 and 1004 sort at order 6, level 14 and keep no card name. Every other
            // ticket type sorts at 5, 13 and carries its type's background URL as the card name
            // (as TicketCardListListViewManager does).
            if (cardType == 2 || cardType == 1004) {
                cardViewBeanEx.setOrder(6);
                cardViewBeanEx.setLevel(14);
            } else {
                cardViewBeanEx.setOrder(5);
                cardViewBeanEx.setLevel(13);
                cardViewBeanEx.setCardName(
                        TicketPassCommonUtil.getTicketsBgUrl(cardViewBean.getCardType()));
            }
            return cardViewBeanEx;
        } else {
            LogC.infoWithFlag(TAG, "addTicketCoupon CardViewBean is null", false);
        }
        return null;
    }

    /**
     * get receipt item.
     *
     * @param passData the pass data
     */
    public final CardViewBeanEx addReceiptItem(IPassData passData) {
        LogC.infoWithFlag(TAG, "addReceiptMineListItem", false);
        if (!extendServiceOpen) {
            LogC.infoWithFlag(TAG, "addReceiptMineListItem isExtendServiceOpen false", false);
            return null;
        }
        List<ReceiptMineListItem> receiptListItems = PassDataTransToCardViewBeanUtils.getReceiptListItems(activity,
                passData);
        // Receipts are built from the first receipt list item, with no view bean attached.
        if (receiptListItems != null && receiptListItems.size() > 0) {
            ReceiptMineListItem receiptMineListItem = receiptListItems.get(0);
            LogC.infoWithFlag(TAG, "addReceiptMineListItem", false);
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setTitle("RecentFragment");
            // The receipt data is copied into a new invoice bean, and the fixed ordinary-invoice
            // memo is set after that copy.
            InvoiceBean invoiceBean = new InvoiceBean();
            CardPackageUtils.receiptMineListItemTransToInvoice(receiptMineListItem, invoiceBean);
            invoiceBean.setMemo(activity.getResources().getString(R.string.pass_receipt_e_ordinary_invoice));
            // This entry carries its content as an invoice, with order 7 and level 15.
            cardViewBeanEx.setInvoice(invoiceBean);
            cardViewBeanEx.setOrder(7);
            cardViewBeanEx.setLevel(15);
            return cardViewBeanEx;
        } else {
            LogC.infoWithFlag(TAG, "addTicketCoupon ReceiptMineListItem is null", false);
        }
        return null;
    }

    /**
     * get entity card.
     *
     * @param passData the pass data
     */
    public final CardViewBeanEx addOtherEntityCard(IPassData passData, String passType) {
        LogC.infoWithFlag(TAG, "addOtherEntityCard", false);
        // Other entity cards go through the same eID bean converter as id cards but are not gated
        // by extend services.
        List<CardViewBean> cardViewBeans = PassDataTransToCardViewBeanUtils.getEidCardBeans(activity,
                passData);
        // Returns null when the converted list is empty or its first element is null.
        if (cardViewBeans.isEmpty()) {
            LogC.infoWithFlag(TAG, "cardViewBeans is empty", false);
            return null;
        }
        CardViewBean cardViewBean = cardViewBeans.get(0);
        if (cardViewBean == null) {
            LogC.infoWithFlag(TAG, "cardViewBean is null", false);
            return null;
        }
        cardViewBean.setCardPassType(passType);
        CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
        cardViewBeanEx.setTitle("RecentFragment");
        cardViewBeanEx.setViewBean(cardViewBean);
        // The card name and sub name are copied onto the wrapper as description and card code.
        cardViewBeanEx.setDescription(cardViewBean.getCardName());
        cardViewBeanEx.setCardCode(cardViewBean.getCardSubName());
        cardViewBeanEx.setOrder(27);
        cardViewBeanEx.setLevel(19);
        return cardViewBeanEx;
    }

    /**
     * Add Medicare Card.
     *
     * @param passData the pass data
     * @param passType passType
     */
    public final CardViewBeanEx addMedicareCard(IPassData passData, String passType) {
        LogC.info(TAG, "convertMedicareCard");
        // Medicare cards convert straight to one bean, which is null when the pass yields no card
        // data.
        CardViewBean cardViewBean = MedicareCommonUtil.getCardData(passData);
        if (cardViewBean == null) {
            LogC.info(TAG, "convertMedicareCard cardViewBean is null");
            return null;
        }
        cardViewBean.setCardPassType(passType);
        CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
        cardViewBeanEx.setTitle("RecentFragment");
        cardViewBeanEx.setViewBean(cardViewBean);
        cardViewBeanEx.setDescription(cardViewBean.getCardName());
        cardViewBeanEx.setCardCode(cardViewBean.getCardSubName());
        // Medicare entries use order 18 and level 17.
        cardViewBeanEx.setOrder(18);
        cardViewBeanEx.setLevel(17);
        return cardViewBeanEx;
    }

    public final CardViewBeanEx addEpidemicCard(IPassData passData, String passType) {
        LogC.infoWithFlag(TAG, "addOtherEntityCard", false);
        // The epidemic converter takes a list, so the single pass is wrapped in a one-element list
        // and only the first result is used.
        List<IPassData> listPassData = new ArrayList<>();
        listPassData.add(passData);
        List<CardViewBean> cardViewBeans = EpidemicPreventionCardPassUtils.createCardBeans(activity,
                listPassData);
        if (cardViewBeans.isEmpty()) {
            LogC.infoWithFlag(TAG, "cardViewBeans is empty", false);
            return null;
        }
        CardViewBean cardViewBean = cardViewBeans.get(0);
        if (cardViewBean == null) {
            LogC.infoWithFlag(TAG, "cardViewBean is null", false);
            return null;
        }
        cardViewBean.setCardPassType(passType);
        CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
        cardViewBeanEx.setTitle("RecentFragment");
        cardViewBeanEx.setViewBean(cardViewBean);
        cardViewBeanEx.setDescription(cardViewBean.getCardName());
        cardViewBeanEx.setCardCode(cardViewBean.getCardSubName());
        // Epidemic cards use order 19 and level 18, with description and card code filled the same
        // way as for medicare cards.
        cardViewBeanEx.setOrder(19);
        cardViewBeanEx.setLevel(18);
        return cardViewBeanEx;
    }

    public final CardViewBeanEx handlePassData(IPassData passData) {
        String passType = "";
        String passId = "";
        // Pass type and organization pass id come only from the main record of an IPassDataImpl;
        // for any other implementation both stay empty.
        if (passData instanceof IPassDataImpl) {
            MainSubTableInfo mainSubTableInfo = ((IPassDataImpl) passData).getPassDBInfo();
            if (mainSubTableInfo != null && mainSubTableInfo.getMainInfo() != null) {
                passType = mainSubTableInfo.getMainInfo().getPassTypeIdentifier();
                passId = mainSubTableInfo.getMainInfo().getOrganizationPassId();
            }
        }
        LogC.infoWithFlag(TAG, "handlerPassData passType = " + passType, false);
        // An empty pass type, from a missing main record or a blank identifier, yields null, so
        // the pass is dropped from the list.
        if (TextUtils.isEmpty(passType)) {
            LogC.infoWithFlag(TAG, "handlerPassData passType is null", false);
            return null;
        }

        // Each pass type routes to exactly one builder, and unlisted types fall to default and
        // yield null. For example, a medicare card type goes to addMedicareCard.
        switch (passType) {
            case "hwpass.license.idcard":
            case "hwpass.license.hkandmacao":
            case "hwpass.license.other":
            case "hwpass.com.huawei.pass.driver":
            case "hwpass.com.huawei.pass.passport":
            case "hwpass.com.huawei.pass.driving":
                return addIdCard(passData);
            case "hwpass.huawei.membercenter.pass.ticket":
            case "hwpass.com.huawei.wallet.pass.coupon.vmall":
            case "hwpass.huawei.ticket.pass.developersticket":
            case "hwpass.type.ticket.hmspublic":
            case "hwpass.type.transit.hmspublic":
            case "hwpass.type.boardingpass.hmspublic":
            case "hwpass.umetrip.boardingpass":
            case "hwpass.type.offer.hmspublic":
            case "hwpass.huawei.alliance.ticket":
                return addTicketCoupon(passData);
            case "hwpass.eid.cn.base":
                return addEidCard(passData);
            case "hwpass.huawei.welink.pass.ecard":
                return addOneCard(passData, passType);
            case "hwpass.type.other.hmspublic":
                return addOtherCards(passData, passType);
            case "hwpass.ydsh.walmartlcards.walmartlpass.serverno":
            case "hwpass.hpkj.gyb.pass.wallet":
            case "hwpass.icdp.hwpay.pass.loyaltycard":
            case "hwpass.kaiyuan.centuryclub.pass.card":
            case "hwpass.huawei.smkt.pass.walmart":
            case "pass.type.membership.airplane":
            case "hwpass.cn.com.upcard.pass.discount":
            case "hwpass.type.giftcard.hmspublic":
            case "hwpass.huawei.smkt.pass.yonghui":
            case "hwpass.csair.member.card":
            case "hwpass.type.loyalty.hmspublic":
            case "hwpass.ihg.wallet.pass.membercard":
            case "hwpass.com.huawei.pass.scan.membership":
                LogC.infoWithFlag(TAG, "handlerPassData membership card", false);
                // The organization pass id is passed on only here, where the airline type needs it
                // for its lookup.
                return addMembershipCard(passData, passType, passId);
            case "hwpass.com.huawei.wallet.pass.invoice1":
            case "hwpass.com.huawei.wallet.pass.invoice":
                return addReceiptItem(passData);
            case "hwpass.license.otherentity":
                return addOtherEntityCard(passData, passType);
            case "hwpass.license.medicare.card":
                return addMedicareCard(passData, passType);
            case "hwpass.license.epcard":
                return addEpidemicCard(passData, passType);
            default:
                LogC.infoWithFlag(TAG, "handlerPassData default", false);
                return null;
        }
    }

    @Override
    public void onPassDataLoaded(List<IPassData> passDataList) {
        // The conversion, including the blocking wait in notifyResult, runs on pool type 10010 and
        // not on the thread that delivered the callback.
        ThreadPoolFactory.executeByType(10010,
                TAG, "processNotifyDataResult", () -> notifyResult(passDataList));
    }

    public final void notifyResult(List<IPassData> passDataList) {
        // Synchronizing on the presenter means two deliveries build their lists one after the
        // other, each posting its own swap.
        synchronized (this) {
            LogC.infoWithFlag(TAG, "notifyResult success", false);
            final List<CardViewBeanEx> cardList = new ArrayList<>();
            // The incoming list is copied before the filters run, so the list that was passed in
            // is left unchanged.
            List<IPassData> passInfos = new ArrayList<>(passDataList);
            // The health-code filter works on the copy in place; the medicare check then returns
            // the list that is used from here on.
            EpidemicPreventionCardPassUtils.removeExtraHealthCodePasses(passInfos, RecentPresenter.defaultFlag);
            List<IPassData> validPassInfos = MedicareCardUtils.checkOrRemoveInvalidCard(
                    BaseCommonContext.getInstance().getContext(), passInfos);
            int size = validPassInfos.size();
            // Each pass has its own array slot and the latch counts one per pass. With zero passes
            // the latch starts at zero and the wait returns at once.
            CardViewBeanEx[] addInfo = new CardViewBeanEx[size];
            CountDownLatch countDownLatchTemp = new CountDownLatch(size);
            for (int i = 0; i < size; i++) {
                final int index = i;
                // Each conversion runs as a separate pool task writing only its own index, so
                // tasks never share a slot.
                ThreadPoolFactory.executeByType(10010,
                        TAG, "convert", () -> runConvert(addInfo, index,
                                validPassInfos, countDownLatchTemp));
            }
            try {
                // The wait is capped at one second. A slot filled after the timeout is not picked
                // up, and a false status is only logged.
                boolean countDownLatchStatus = countDownLatchTemp.await(1, TimeUnit.SECONDS);
                LogC.info(TAG, "batch query count down to 0 is " + countDownLatchStatus);
            } catch (InterruptedException e1) {
                LogC.info(TAG, "countDownLatch Interrupted");
            }

            // Null slots are skipped and the rest keep input order. For three passes where the
            // second has an unknown type, the list holds the first and third cards.
            for (int i = 0; i < addInfo.length; i++) {
                CardViewBeanEx cardViewBeanEx = addInfo[i];
                if (cardViewBeanEx != null) {
                    cardList.add(cardViewBeanEx);
                }
            }
            // 添加占位布局
            if (CommonUtil.isDeviceUnsupported()) {
                cardList.add(CardPackageUtils.createPlaceholderCard(true));
            }

            // The new list is built off the main thread and only published on it, so the view
            // never sees a partly filled list.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RecentPresenter.this.cardViewBeans = cardList;
                    view.refreshView();
                }
            });
        }
    }

    public final void runConvert(CardViewBeanEx[] addInfo, int i, List<IPassData> passInfos,
            CountDownLatch countDownLatch) {
        // The countDown runs in a finally block, so this index counts down even if
        // handlePassData throws.
        try {
            // The result, possibly null, goes into this task's own slot of the shared array.
            addInfo[i] = handlePassData(passInfos.get(i));
        } finally {
            countDownLatch.countDown();
        }
    }

    public final void setCardNameOrNumber(CardViewBean viewBean, String key) {
        // The common fields come from the bean's original pass JSON; when there are none, the bean
        // is left unchanged.
        List<PassDataFieldInfo> passDataFieldInfos = getCommonFields(viewBean);
        if (ListUtils.isEmpty(passDataFieldInfos)) {
            return;
        }
        for (int i = 0; i < passDataFieldInfos.size(); i++) {
            // Only the keys "name" and "cardNumber" do anything; the first field whose key matches
            // sets the value and ends the scan.
            if ("name".equals(key) && key.equals(passDataFieldInfos.get(i).getKey())) {
                viewBean.setCardName(passDataFieldInfos.get(i).getValue());
                return;
            }
            if ("cardNumber".equals(key) && key.equals(passDataFieldInfos.get(i).getKey())) {
                viewBean.setCardNumber(passDataFieldInfos.get(i).getValue());
                return;
            }
            // Logged once for each field that does not match before a match is found.
            LogC.infoWithFlag(TAG, "setCardNameOrNumber", false);
        }
    }

    public final List<PassDataFieldInfo> getCommonFields(CardViewBean cardViewBean) {
        List<PassDataFieldInfo> commonFields = new ArrayList<>();
        // Only beans whose original data is a PassInfo have parseable fields; anything else gets
        // an empty list.
        Object orgData = cardViewBean.getOrgData();
        if (!(orgData instanceof PassInfo)) {
            return commonFields;
        }
        try {
            PassInfo passInfo = (PassInfo) orgData;
            // The pass data string is parsed with Gson, and a null result or missing fields object
            // gives the empty list.
            PassDataInfo passDataInfo = new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
            PassDataField passDataField = passDataInfo == null ? null : passDataInfo.getFields();
            if (passDataField == null) {
                return commonFields;
            }
            // The parsed common field list is returned as is.
            commonFields = passDataField.getCommonFields();
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "JsonSyntaxException", false);
        }
        return commonFields;
    }

    public final void setMembershipNameOrNumber(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.infoWithFlag(TAG, "setMembershipCardNameOrNumber cardViewBean null", false);
            return;
        }
        // The pass type was set on the bean just before this call, and it picks which field to
        // fill.
        String cardPassType = cardViewBean.getCardPassType();
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(cardPassType)) {
            setCardNameOrNumber(cardViewBean, "name");
            cardViewBean.setLogoImageId(R.drawable.ic_walmart_logo);
            return;
        }

        // Loyalty passes take their card number from the common fields; the type checked just
        // above takes its name and a fixed logo instead.
        if ("hwpass.type.loyalty.hmspublic".equals(cardPassType)) {
            setCardNameOrNumber(cardViewBean, "cardNumber");
            return;
        }

        // Any other membership type keeps the name and number the converter produced.
        LogC.infoWithFlag(TAG, "setMembershipCardNameOrNumber passType = " + cardPassType, false);
    }
}
