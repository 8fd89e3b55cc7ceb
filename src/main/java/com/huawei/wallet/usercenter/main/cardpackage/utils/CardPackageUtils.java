/*
 * Builds and orders the rows of the card package list. Each add or create method appends or
 * returns a CardViewBeanEx whose item view type and card type drive how the row is shown. Guide
 * and card rows get overseas titles and icons from fillOverseasInfo for non-domestic accounts. The
 * sort methods then order the assembled list either by an order array or by card type. The class
 * also converts invoices to and from receipt list items, keeps a static refresh flag and a static
 * per-card visibility map for ID cards, and opens the card package screen.
 */
package com.huawei.wallet.usercenter.main.cardpackage.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardDataUtil;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.entity.InvoiceBean;
import com.huawei.wallet.customview.cardpackage.reversion.view.IdCardsView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.walletcard.cardholderview.curve.CurveBundleUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CardPackageUtils
{
    /**
     * A maxCount of this value makes addCards add every card rather than a capped number.
     */
    public static final int NO_LIMIT = -1;
    /**
     * Static flag read through isNeedRefresh and written through setNeedRefresh; it is shared by
     * every caller in the process.
     */
    public static boolean needRefresh = false;
    public static final String TAG = "CARD_PACKAGE_" + CardPackageUtils.class.getSimpleName();
    /**
     * Records, per pass type joined with card number, whether openIdCard last made an ID card's
     * name and number visible; entries live as long as the class is loaded.
     */
    public static Map<String, Boolean> cardInfoVisibleMap = new HashMap();
    /**
     * Monitor held by sortCardsWithDivider; the zero-length array serves only as the lock object.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Gives the same result as compareByOrder; sortCards compares through this method.
     */
    public static int compareWithOrder(final int[] array, final CardViewBeanEx cardViewBeanEx, final CardViewBeanEx cardViewBeanEx2) {
        return compareByOrder(array, cardViewBeanEx, cardViewBeanEx2);
    }

    /**
     * Appends at most the first four beans of list2 to list, changing those same bean objects
     * rather than copying them. Each gets its index as position, card type 7 and the full size of
     * list2 as added number. Example: with six beans, four are added and each reports six.
     */
    public static void addExCards(final List<CardViewBeanEx> list, final List<CardViewBeanEx> list2) {
        LogC.debug(CardPackageUtils.TAG, "addExCards", false);
        if (ListUtils.isEmpty(list2)) {
            LogC.warn(CardPackageUtils.TAG, "addExCards list is empty", false);
            return;
        }
        list2.size();
        for (int min = Math.min(list2.size(), 4), i = 0; i < min; ++i) {
            final CardViewBeanEx exBean = list2.get(i);
            exBean.setPosition(i);
            exBean.setCardType(7);
            exBean.setAddedNumber(list2.size());
            list.add(exBean);
        }
    }

    /**
     * Adds a single row that wraps only the first card of list2 but records the total count.
     * viewGroup is also the index fillOverseasInfo uses into its overseas resource tables, so it
     * must lie within those tables for non-domestic accounts.
     */
    public static void addOneCard(final Context context, final List<CardViewBeanEx> list, final int viewType, final int addCardType, final List<CardViewBean> list2, final int viewGroup) {
        LogC.debug(CardPackageUtils.TAG, "addOneCard", false);
        if (ListUtils.isEmpty(list2)) {
            LogC.warn(CardPackageUtils.TAG, "addOneCard list is empty", false);
            return;
        }
        final CardViewBeanEx exBean = new CardViewBeanEx();
        exBean.setCardViewBean(list2.get(0));
        exBean.setItemViewType(viewType);
        exBean.setCardType(addCardType);
        exBean.setAddedNumber(list2.size());
        fillOverseasInfo(exBean, context, viewGroup);
        list.add(exBean);
    }

    /**
     * Appends a guide row (item view type 3) whose text and images come from the resource tables
     * at index addCardType. The passed viewType is stored as the card type and viewGroup as the
     * not-added count.
     */
    public static void addGuideAddCardItem(final Context context, final List<CardViewBeanEx> list, final int viewType, final int addCardType, final int viewGroup) {
        LogC.debug(CardPackageUtils.TAG, "getGuideAddCardItem", false);
        // The upper bound for addCardType is 13 when the curve business is supported and 16
        // otherwise; a null list or an index at or past the bound returns without adding.
        if (SupportBusinessManager.getInstance(context).isCurveSupported()) {
            LogC.debug(CardPackageUtils.TAG, "curve getGuideAddCardItem position = " + addCardType, false);
            if (list == null || addCardType >= 13) {
                return;
            }
        }
        else if (list == null || addCardType >= 16) {
            LogC.warn(CardPackageUtils.TAG, "getGuideAddCardItem array index out", false);
            return;
        }
        final CardViewBeanEx exBean = new CardViewBeanEx();
        exBean.setItemViewType(3);
        exBean.setCardType(viewType);
        exBean.setNotAddCardsNumber(viewGroup);
        exBean.setCardName(context.getResources().getString(CardPackageConstants.CARD_NAME_RES[addCardType]));
        exBean.setCardSubName(context.getResources().getString(CardPackageConstants.CARD_DESC_RES[addCardType]));
        exBean.setGuideIcon(CardPackageConstants.CARD_LOGO_RES[addCardType]);
        exBean.setGuideImage(CardPackageConstants.GUIDE_IMAGES[addCardType]);
        // Domestic details are set only for domestic accounts, while fillOverseasInfo below acts
        // only for the others, replacing the name, sub name, icon and image set above with
        // overseas ones.
        if (AccountComonUtil.isDomesticAccount(context)) {
            exBean.setDomesticInfo(CardPackageConstants.GUIDE_DOMESTIC_INFO[addCardType]);
            exBean.setDomesticFlag(CardPackageConstants.GUIDE_DOMESTIC_FLAGS.get(addCardType));
        }
        fillOverseasInfo(exBean, context, addCardType);
        list.add(exBean);
    }

    /**
     * Works like addExCards, but the item view type and card type come from the caller instead of
     * being fixed.
     */
    public static void addExCardsWithType(final List<CardViewBeanEx> list, final List<CardViewBeanEx> list2, final int viewType, final int addCardType) {
        LogC.debug(CardPackageUtils.TAG, "addExCards", false);
        if (ListUtils.isEmpty(list2)) {
            LogC.warn(CardPackageUtils.TAG, "addExCards list is empty", false);
            return;
        }
        for (int min = Math.min(list2.size(), 4), i = 0; i < min; ++i) {
            final CardViewBeanEx exBean = list2.get(i);
            exBean.setPosition(i);
            exBean.setItemViewType(viewType);
            exBean.setCardType(addCardType);
            exBean.setAddedNumber(list2.size());
            list.add(exBean);
        }
    }

    /**
     * Wraps each CardViewBean of list2 in a new CardViewBeanEx and appends it, up to maxCount of
     * them, or all when maxCount is -1. face is stored as the card type and also selects the
     * face-specific rules below. Example: seven cards with maxCount 4 give four rows at positions
     * 0 to 3, each with added number seven.
     */
    public static void addCards(final List<CardViewBeanEx> list, final int viewType, final int face, final List<CardViewBean> list2, final int maxCount) {
        LogC.debug(CardPackageUtils.TAG, "addExCards", false);
        if (ListUtils.isEmpty(list2)) {
            LogC.warn(CardPackageUtils.TAG, "addExCards list is empty", false);
            return;
        }
        int count = list2.size();
        if (maxCount != -1) {
            count = Math.min(list2.size(), maxCount);
        }
        // the item view type may be changed by a card and then applies to the following cards
        int itemViewType = viewType;
        for (int i = 0; i < count; ++i) {
            CardViewBeanEx exBean = new CardViewBeanEx();
            exBean.setPosition(i);
            final CardViewBean cardViewBean = list2.get(i);
            // Null entries are skipped but still use up a slot of the count and a position, so
            // positions in the output may have gaps.
            if (cardViewBean != null) {
                // View type 26 rows get a default image and show the sub name only when the card
                // has no debrief text; otherwise the sub name is cleared and the click-use text
                // becomes the action text.
                if (viewType == 26) {
                    cardViewBean.setDefaultImageId(R.drawable.ic_cardpackage_card_defalut);
                    exBean.setCardName(cardViewBean.getCardName());
                    if (TextUtils.isEmpty(cardViewBean.getCardDebrief())) {
                        exBean.setCardSubName(cardViewBean.getCardSubName());
                    }
                    else {
                        exBean.setCardSubName("");
                        exBean.setActionText(cardViewBean.getCardClickUse());
                    }
                }
                // Loyalty passes of face 8 that are oversea white cards show the activate text
                // unless the card info from the TA manager reports status 2.
                if (face == 8) {
                    if (TextUtils.equals(cardViewBean.getCardPassType(), "hwpass.type.loyalty.hmspublic")) {
                        if (OverseaWhiteCardUtils.isOverseaWhiteCard(cardViewBean.getCardPassType(), cardViewBean.getCardPassId(), BaseCommonContext.getAppContext())) {
                            final BaseCardInfo cardInfo = WalletTaManager.getInstance(BaseCommonContext.getAppContext()).queryCardInfo(cardViewBean.getCardPassId());
                            if (cardInfo == null || cardInfo.getCardStatus() != 2) {
                                exBean.setActionText(BaseCommonContext.getAppContext().getResources().getString(R.string.wallet_clone_result_btn_active_global));
                            }
                        }
                    }
                }
                // Traffic rows record whether the issuer is both supported and available.
                if (viewType == 11) {
                    exBean.setTrafficSupported(TransportCommonUtil.isIssuerSupported(BaseCommonContext.getAppContext(), cardViewBean.getIssuerId()) && TransportCommonUtil.isIssuerAvailable(BaseCommonContext.getAppContext(), cardViewBean.getIssuerId()));
                    itemViewType = cardViewBean.getTrafficViewType();
                }
                // View types 16 and 22 replace the bean with one built by OneCardDataUtil, so
                // anything set on exBean before this point is discarded. Only the position is
                // restored here, and the shared fields are set below.
                if (viewType == 16 || viewType == 22) {
                    exBean = OneCardDataUtil.toCardViewBeanEx(BaseCommonContext.getInstance().getContext(), cardViewBean);
                    exBean.setPosition(i);
                }
                // A face-1 card whose original data is a backup bind card gets the add-to-local
                // action and item view type 20.
                if (1 == face && cardViewBean.getOrgData() instanceof BackupBindCardInfo) {
                    exBean.setActionText(BaseCommonContext.getAppContext().getResources().getString(R.string.hw_card_package_add_to_local));
                    itemViewType = 20;
                }
                // These are set last so they apply to whichever bean the branches above left in
                // exBean.
                exBean.setCardViewBean(cardViewBean);
                exBean.setItemViewType(itemViewType);
                exBean.setCardType(face);
                exBean.setAddedNumber(list2.size());
                list.add(exBean);
            }
        }
    }

    /**
     * Same as addCards with the number of rows capped at four.
     */
    public static void addCardViewBeansUpToFour(final List<CardViewBeanEx> list, final int viewType, final int cardType, final List<CardViewBean> list2) {
        addCards(list, viewType, cardType, list2, 4);
    }

    /**
     * Appends a row with no card for a group that has nothing added; position picks the overseas
     * resources in fillOverseasInfo.
     */
    public static void addTrafficNotAddedCard(final Context context, final List<CardViewBeanEx> list, final int itemViewType, final int cardType, final int notAddCardsNumber, final int position) {
        LogC.debug(CardPackageUtils.TAG, "addTrafficNotAddedCard", false);
        final CardViewBeanEx exBean = new CardViewBeanEx();
        exBean.setItemViewType(itemViewType);
        exBean.setCardType(cardType);
        exBean.setNotAddCardsNumber(notAddCardsNumber);
        fillOverseasInfo(exBean, context, position);
        list.add(exBean);
    }

    /**
     * For non-domestic accounts, fills name, sub name, icons, target and style from the overseas
     * tables at index position, which must be a valid index into each of them. Domestic accounts
     * return with the bean untouched.
     */
    public static void fillOverseasInfo(final CardViewBeanEx cardViewBeanEx, final Context context, final int position) {
        if (AccountComonUtil.isDomesticAccount(context)) {
            return;
        }
        cardViewBeanEx.setCardName(context.getResources().getString(OverseasCardPackageConstants.TITLE_RES_IDS[position]));
        // The title is read from the table first and may then be overridden. Position 0 becomes
        // the Bancomat title when that business is supported. Position 2 becomes a curve tip when
        // curve is supported and no curve cards exist, or the other-card title when curve is not
        // supported and no curve cards exist.
        if (position == 0 && SupportBusinessManager.getInstance(context).isBancomatSupported()) {
            cardViewBeanEx.setCardName(context.getResources().getString(R.string.bankcard_bancomat_payment_cards));
        }
        if (position == 2) {
            if (SupportBusinessManager.getInstance(context).isCurveSupported() && CurveBundleUtil.getCurveCards(context).size() == 0) {
                cardViewBeanEx.setCardName(context.getResources().getString(R.string.oversea_bank_curve_tips_title_1));
            }
            else if (CurveBundleUtil.getCurveCards(context).size() == 0) {
                cardViewBeanEx.setCardName(context.getResources().getString(R.string.oversea_bank_curve_card_other));
            }
        }
        cardViewBeanEx.setCardSubName(context.getResources().getString(OverseasCardPackageConstants.DESC_RES_IDS[position]));
        cardViewBeanEx.setGuideIcon(OverseasCardPackageConstants.ICON_RES_IDS[position]);
        cardViewBeanEx.setGuideImage(OverseasCardPackageConstants.FOOT_ICON_RES_IDS[position]);
        cardViewBeanEx.setGuideTarget(OverseasCardPackageConstants.OVERSEAS_TARGETS[position]);
        cardViewBeanEx.setGuideStyle(OverseasCardPackageConstants.OVERSEAS_STYLES[position]);
    }

    // Returns a copy of the list without the cards of the two given card types.
    public static List<CardViewBeanEx> checkRemoveCardsGroup(final List<CardViewBeanEx> list, final int firstCardType, final int secondCardType) {
        // The copy is shallow: the same bean objects remain in the result, null entries are kept,
        // and a null list yields an empty list. The input list is not modified.
        LogC.debug(CardPackageUtils.TAG, "checkRemoveCardsGroup", false);
        final List<CardViewBeanEx> list2 = new ArrayList<>();
        if (list == null) {
            LogC.warn(CardPackageUtils.TAG, "checkRemoveCardsGroup cardViewBeanExList is null", false);
            return list2;
        }
        list2.addAll(list);
        final Iterator<CardViewBeanEx> iterator = list2.iterator();
        while (iterator.hasNext()) {
            final CardViewBeanEx cardViewBeanEx = iterator.next();
            if (cardViewBeanEx == null || cardViewBeanEx.getCardType() != firstCardType && cardViewBeanEx.getCardType() != secondCardType) {
                continue;
            }
            iterator.remove();
        }
        return list2;
    }

    // Blank row kept at the bottom of a card list; an unsupported device gets a disabled one.
    public static CardViewBeanEx createPlaceholderCard(final boolean unsupported) {
        final CardViewBeanEx exBean = new CardViewBeanEx();
        exBean.setItemViewType(101);
        exBean.setCardType(300);
        exBean.setEnabled(!unsupported);
        return exBean;
    }

    /**
     * Returns the expand or collapse row, item view type 100 with card type 200, holding the given
     * expanded state.
     */
    public static CardViewBeanEx createExpandItem(final boolean expanded) {
        final CardViewBeanEx exBean = new CardViewBeanEx();
        exBean.setItemViewType(100);
        exBean.setCardType(200);
        exBean.setExpanded(expanded);
        return exBean;
    }

    /**
     * Maps an ID card type to a slot from 0 to 6, marks that slot true in array and returns it: 3
     * maps to 0, 611 to 1, 606 to 2, and 607 to 610 map to 3 to 6. An array with fewer than seven
     * slots, or any other card type, returns -1 and leaves the array unchanged. Example: 608 sets
     * array[4] and returns 4.
     */
    public static int getIdCardTypeStatus(final boolean[] array, final int cardType) {
        final String tag = CardPackageUtils.TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append("getIdCardTypeStatus cardType = ");
        sb.append(cardType);
        LogC.debug(tag, sb.toString(), false);
        if (array == null || array.length < 7) {
            LogC.debug(CardPackageUtils.TAG, "setIdCardTypeStatus type all left 7", false);
            return -1;
        }
        if (cardType == 3) {
            array[0] = true;
            return 0;
        }
        if (cardType == 611) {
            array[1] = true;
            return 1;
        }
        if (cardType != 606) {
            if (cardType == 607) {
                array[3] = true;
                return 3;
            }
            if (cardType == 608) {
                array[4] = true;
                return 4;
            }
            if (cardType == 609) {
                array[5] = true;
                return 5;
            }
            if (cardType != 610) {
                return -1;
            }
            array[6] = true;
            return 6;
        }
        else {
            array[2] = true;
            return 2;
        }
    }

    /**
     * Linear search returning the first index of value, or -1 when it is absent; array must not be
     * null.
     */
    public static int indexOf(final int[] array, final int value) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a non-clickable title row (item view type 1) whose text is resolved from titleResId
     * and which carries both card counts.
     */
    public static CardViewBeanEx getTitle(final Context context, final int addCardType, final int titleResId, final int addedNumber, final int notAddCardsNumber) {
        LogC.debug(CardPackageUtils.TAG, "getTitle", false);
        final StringBuilder sb = new StringBuilder();
        sb.append("addedNumber = ");
        sb.append(addedNumber);
        sb.append(", notAddCardsNumber = ");
        sb.append(notAddCardsNumber);
        LogC.debug(CardPackageUtils.TAG, sb.toString(), false);
        final CardViewBeanEx exBean = new CardViewBeanEx();
        exBean.setItemViewType(1);
        exBean.setCardType(addCardType);
        exBean.setTitleText(context.getResources().getString(titleResId));
        exBean.setAddedNumber(addedNumber);
        exBean.setNotAddCardsNumber(notAddCardsNumber);
        exBean.setTitleClickable(false);
        return exBean;
    }

    /**
     * Sorts the list in place with compareWithOrder. If a ConcurrentModificationException is
     * thrown during the sort, it is logged and swallowed, so callers continue with the list in
     * whatever order it then has.
     */
    public static void sortCards(final List<CardViewBeanEx> list, final int[] array) {
        if (list == null) {
            LogC.warn(CardPackageUtils.TAG, "addCard list is empty", false);
            return;
        }
        try {
            Collections.sort(list, new Comparator<CardViewBeanEx>() {
                @Override
                public int compare(final CardViewBeanEx cardViewBeanEx, final CardViewBeanEx cardViewBeanEx2) {
                    return compareWithOrder(array, cardViewBeanEx, cardViewBeanEx2);
                }
            });
        }
        catch (ConcurrentModificationException ex) {
            LogC.error(CardPackageUtils.TAG, "homeSort card data has ConcurrentModificationException");
        }
    }

    // Orders by the card type's index in the order array, but a positive sort weight beside a zero or negative one decides first.
    public static int compareByOrder(final int[] array, final CardViewBeanEx cardViewBeanEx, final CardViewBeanEx cardViewBeanEx2) {
        // A null on either side compares as equal.
        if (cardViewBeanEx != null && cardViewBeanEx2 != null) {
            // A card type missing from the order array gets index -1, so it sorts ahead of every
            // listed type when the weights do not decide.
            final int index = indexOf(array, cardViewBeanEx.getCardType());
            final int otherIndex = indexOf(array, cardViewBeanEx2.getCardType());
            final int weight = cardViewBeanEx.getSortWeight();
            final int otherWeight = cardViewBeanEx2.getSortWeight();
            // Weights decide only when at most one is positive and they are not both zero. A
            // positive weight gives -1, otherwise the result is 1, so two non-positive weights
            // that are not both zero always yield 1. Example: weights 5 and 0 give -1; weights 0
            // and 0 with indexes 2 and 5 give -3; weights 3 and 4 also fall through to the index
            // difference.
            if ((weight <= 0 || otherWeight <= 0) && (weight != 0 || otherWeight != 0)) {
                if (weight > 0) {
                    return -1;
                }
                return 1;
            }
            else {
                return index - otherIndex;
            }
        }
        return 0;
    }

    /**
     * Copies every invoice field onto the receipt item, renaming some as it goes: receipt number
     * to invoice number, invoice date to issue date, receipt value to total amount and receipt
     * time to create time. A null on either side only logs.
     */
    public static void invoiceTransToReceiptMineListItem(final InvoiceBean invoiceBean, final ReceiptMineListItem receiptMineListItem) {
        if (invoiceBean == null || receiptMineListItem == null) {
            LogC.warn(CardPackageUtils.TAG, "invoiceTransToReceiptMineListItem object null", false);
            return;
        }
        receiptMineListItem.setInvoiceCode(invoiceBean.getInvoiceCode());
        receiptMineListItem.setInvoiceNumber(invoiceBean.getReceiptNumber());
        receiptMineListItem.setIssueDate(invoiceBean.getInvoiceDate());
        receiptMineListItem.setTotalAmount(invoiceBean.getReceiptValue());
        receiptMineListItem.setTaxAmount(invoiceBean.getTaxAmount());
        receiptMineListItem.setBuyerName(invoiceBean.getReceiptBuyer());
        receiptMineListItem.setSellerName(invoiceBean.getReceiptSeller());
        receiptMineListItem.setInvoiceTitle(invoiceBean.getReceiptTitle());
        receiptMineListItem.setInvoiceType(invoiceBean.getInvoiceType());
        receiptMineListItem.setCheckCode(invoiceBean.getCheckCode());
        receiptMineListItem.setInvoiceStatus(invoiceBean.getReceiptStatus());
        receiptMineListItem.setSource(invoiceBean.getSource());
        receiptMineListItem.setCreateTime(invoiceBean.getReceiptTime());
        receiptMineListItem.setUrl(invoiceBean.getUrl());
        receiptMineListItem.setCardId(invoiceBean.getCardId());
        receiptMineListItem.setPassType(invoiceBean.getPassType());
        receiptMineListItem.setPassId(invoiceBean.getPassId());
    }

    public static boolean isNeedRefresh() {
        return CardPackageUtils.needRefresh;
    }

    /**
     * Returns true only when payment is supported, at least one of the bank, traffic, access, eID
     * or pass businesses is supported, and the account is not a child account; each failing check
     * logs its reason.
     */
    public static boolean isSupportMenu(final Context context) {
        if (CommonUtil.isPaySupported()) {
            if (SupportConditionManage.getInstance().isSupportBankCard(context) || SupportConditionManage.getInstance().isSupportTrafficCard(context) || SupportConditionManage.getInstance().isSupportAccessCard(context) || SupportConditionManage.getInstance().isSupportEid(context) || SupportConditionManage.getInstance().isSupportPass(context)) {
                if (ProductConfigUtil.isNotChildAccount()) {
                    return true;
                }
                LogC.warn(CardPackageUtils.TAG, "isSupportMenu account is child.", false);
                return false;
            }
            else {
                LogC.warn(CardPackageUtils.TAG, "isSupportMenu not support.", false);
                return false;
            }
        }
        else {
            LogC.warn(CardPackageUtils.TAG, "isSupportMenu phone is noPay & return.", false);
            return false;
        }
    }

    /**
     * Unlike addOneCard, this reuses and changes the first bean of list2 and takes the added
     * number from cardNumber rather than from the size of list2.
     */
    public static void addOneCardWithCount(final Context context, final List<CardViewBeanEx> list, final int viewType, final int cardType, final List<CardViewBeanEx> list2, final int position, final int cardNumber) {
        LogC.debug(CardPackageUtils.TAG, "addOneCard", false);
        if (ListUtils.isEmpty(list2)) {
            LogC.warn(CardPackageUtils.TAG, "addOneCard list is empty", false);
            return;
        }
        final CardViewBeanEx exBean = list2.get(0);
        exBean.setItemViewType(viewType);
        exBean.setCardType(cardType);
        exBean.setAddedNumber(cardNumber);
        fillOverseasInfo(exBean, context, position);
        list.add(exBean);
    }

    /**
     * Inverse of invoiceTransToReceiptMineListItem, field for field.
     */
    public static void receiptMineListItemTransToInvoice(final ReceiptMineListItem receiptMineListItem, final InvoiceBean invoiceBean) {
        if (invoiceBean == null || receiptMineListItem == null) {
            LogC.warn(CardPackageUtils.TAG, "invoiceTransToReceiptMineListItem object null", false);
            return;
        }
        invoiceBean.setInvoiceCode(receiptMineListItem.getInvoiceCode());
        invoiceBean.setReceiptNumber(receiptMineListItem.getInvoiceNumber());
        invoiceBean.setInvoiceDate(receiptMineListItem.getIssueDate());
        invoiceBean.setReceiptValue(receiptMineListItem.getTotalAmount());
        invoiceBean.setTaxAmount(receiptMineListItem.getTaxAmount());
        invoiceBean.setReceiptBuyer(receiptMineListItem.getBuyerName());
        invoiceBean.setReceiptSeller(receiptMineListItem.getSellerName());
        invoiceBean.setReceiptTitle(receiptMineListItem.getInvoiceTitle());
        invoiceBean.setInvoiceType(receiptMineListItem.getInvoiceType());
        invoiceBean.setCheckCode(receiptMineListItem.getCheckCode());
        invoiceBean.setReceiptStatus(receiptMineListItem.getInvoiceStatus());
        invoiceBean.setSource(receiptMineListItem.getSource());
        invoiceBean.setReceiptTime(receiptMineListItem.getCreateTime());
        invoiceBean.setUrl(receiptMineListItem.getUrl());
        invoiceBean.setCardId(receiptMineListItem.getCardId());
        invoiceBean.setPassType(receiptMineListItem.getPassType());
        invoiceBean.setPassId(receiptMineListItem.getPassId());
    }

    public static void setNeedRefresh(final boolean needRefresh) {
        CardPackageUtils.needRefresh = needRefresh;
    }

    /**
     * Flips whether an ID card's name and number are shown and pushes the new state to the view.
     * The state is keyed by pass type plus card number in the static map, so it carries over
     * across views, and the first call for a card makes it visible.
     */
    public static void openIdCard(final IdCardsView idCardsView, final CardViewBeanEx cardViewBeanEx) {
        LogC.debug(CardPackageUtils.TAG, "setNameAndCardNumber", false);
        if (cardViewBeanEx == null) {
            LogC.debug(CardPackageUtils.TAG, "setNameAndCardNumber cardViewBeanEx is null", false);
            return;
        }
        final CardViewBean cardViewBean = cardViewBeanEx.getCardViewBean();
        if (cardViewBean == null) {
            LogC.debug(CardPackageUtils.TAG, "setNameAndCardNumber cardViewBean is null", false);
            return;
        }
        // toggles the visibility of the card's name and number
        final Boolean visible = CardPackageUtils.cardInfoVisibleMap.get(cardViewBean.getCardPassType() + cardViewBean.getCardNumber());
        if (visible != null && visible) {
            CardPackageUtils.cardInfoVisibleMap.put(cardViewBean.getCardPassType() + cardViewBean.getCardNumber(), false);
            cardViewBeanEx.setInfoVisible(false);
        }
        else {
            CardPackageUtils.cardInfoVisibleMap.put(cardViewBean.getCardPassType() + cardViewBean.getCardNumber(), true);
            cardViewBeanEx.setInfoVisible(true);
        }
        idCardsView.setName(cardViewBeanEx.isInfoVisible(), cardViewBean.getCardSubName());
        idCardsView.setCardNumber(cardViewBeanEx.isInfoVisible(), cardViewBean.getCardNumber());
        idCardsView.setEyeImg(cardViewBeanEx.isInfoVisible());
    }

    // Removes the old dividers, adds one when needed and sorts the list by card type.
    public static void sortCardsWithDivider(final Context context, final List<CardViewBeanEx> cardList) {
        // Holds the static lock so that concurrent callers of this method do not interleave their
        // remove, add and sort steps on the list.
        synchronized (CardPackageUtils.LOCK) {
            if (cardList != null) {
                final List removeList = new ArrayList();
                // n starts at 1 and counts guide rows (item view type 3) on top of that. Every
                // element must be non-null, because getItemViewType is called on each.
                int n = 1;
                for (int i = 0; i < cardList.size(); ++i) {
                    final CardViewBeanEx cardViewBeanEx = cardList.get(i);
                    if (cardViewBeanEx.getItemViewType() == 2) {
                        removeList.add(cardViewBeanEx);
                    }
                    else if (cardViewBeanEx.getItemViewType() == 3) {
                        ++n;
                    }
                    else {
                        LogC.warn(CardPackageUtils.TAG, "other itemViewType", false);
                    }
                }
                // Removal happens after the scan so the indexed loop above is not shifted.
                final ListIterator<CardViewBeanEx> listIterator = removeList.listIterator();
                while (listIterator.hasNext()) {
                    cardList.remove(listIterator.next());
                }
                // A divider with card type 100 is added when there is at least one guide row and
                // the list after removal has more than n rows. Example: three guide rows and two
                // card rows give n of 4 and size 5, so a divider is added; three guide rows alone
                // give size 3 and no divider.
                if (n > 1 && n < cardList.size()) {
                    final CardViewBeanEx exBean = new CardViewBeanEx();
                    exBean.setItemViewType(2);
                    exBean.setCardType(100);
                    cardList.add(exBean);
                }
                try {
                    // Ascending card type decides where the divider lands. The sort is stable, so
                    // rows of equal type keep their order, and null entries compare as equal to
                    // anything.
                    Collections.sort(cardList, new Comparator<CardViewBeanEx>() {
                        @Override
                        public int compare(final CardViewBeanEx cardViewBeanEx, final CardViewBeanEx cardViewBeanEx2) {
                            int n;
                            if (cardViewBeanEx != null && cardViewBeanEx2 != null) {
                                n = cardViewBeanEx.getCardType() - cardViewBeanEx2.getCardType();
                            }
                            else {
                                n = 0;
                            }
                            return n;
                        }
                    });
                }
                catch (ConcurrentModificationException ex) {
                    LogC.error(CardPackageUtils.TAG, "Sort card data has ConcurrentModificationException");
                }
            }
            else {
                LogC.warn(CardPackageUtils.TAG, "addThreeCards list is empty", false);
            }
        }
    }

    public static void openCardPackage(final Context context) {
        // When launched from the main page, goes back to MainActivity in the wallet package with
        // the start_from_wallet extra instead of opening the card package screen directly.
        if (AccountComonUtil.isStartFromMainPage()) {
            LogC.info(CardPackageUtils.TAG, "startCardPackageActivity will start mainactivity");
            final SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setPackage("com.huawei.wallet");
            safeIntent.addFlags(335544320);
            safeIntent.setClassName(context, "com.huawei.wallet.view.MainActivity");
            safeIntent.putExtra("start_from_wallet", true);
            SafeStartActivityUtil.startActivity(context, safeIntent);
        }
        else {
            final SafeIntent safeIntent2 = new SafeIntent(new Intent(context, CardPackageActivity.class));
            // The new task flag lets this start from a context that is not an activity.
            safeIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, safeIntent2);
        }
    }
}
