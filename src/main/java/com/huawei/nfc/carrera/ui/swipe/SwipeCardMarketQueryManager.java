/*
 * Collects supermarket membership cards and their linked payment (shopping) cards from the pass
 * manager, then hands the combined result to a callback. loadCardData starts two pool tasks: one
 * queries membership passes and the other queries shopping-card passes. Each answer arrives in its
 * own IPassDataCallback, which stores its list and sets a loaded flag. The synchronized
 * loadDataFinish waits until both flags are set, then pairs each membership card with the payment
 * cards whose image field equals its business type, dropping expired, zero-amount and giving ones.
 * Each non-empty pairing becomes a CardListItem, the callback receives the list, and both flags
 * are reset for the next round.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketMembershipBean;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketSubsidiaryBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwipeCardMarketQueryManager {
    public static final String TAG = "SwipeCardMarketQueryManager_TAG";

    /**
     * Set by loadCardData and read by loadDataFinish once both loads have reported, so
     * loadCardData has to run before any result can be delivered.
     */
    public SwipeCardMarketQueryCallBack callback;

    public Context context;

    /**
     * Written by marketCallback (cleared, replaced or trimmed) and read by loadDataFinish,
     * possibly on different threads; copy-on-write lists let that read loop run while another
     * thread writes.
     */
    public List<CardViewBean> cardViewBeans = new CopyOnWriteArrayList<CardViewBean>();

    public List<SwipeMarketPaymentCardBean> paymentCardBeans = new CopyOnWriteArrayList<SwipeMarketPaymentCardBean>();

    /**
     * Raw shopping-card pass data from the last non-empty gift load; an empty load leaves the
     * previous list in place, and buildMembershipCard attaches this same list to every membership
     * it builds.
     */
    public List<IPassData> passDataList = new CopyOnWriteArrayList<IPassData>();

    /**
     * Each flag is set by its own callback, and loadDataFinish clears both after delivering a
     * result, so a result needs one fresh report from each side.
     */
    public boolean marketLoaded = false;

    public boolean giftLoaded = false;

    public IPassManagerImpl passManager = new IPassManagerImpl();

    /**
     * Turns shopping-card passes into payment beans through MembershipPassUtils; a null or empty
     * answer clears any beans left from an earlier round.
     */
    public IPassDataCallback giftCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            if (list == null || list.size() == 0) {
                LogC.error(TAG, "loadMkAndCallBackData gift notifyResult success list == null");
                paymentCardBeans.clear();
            } else {
                LogC.info(TAG, "loadMkAndCallBackData gift notifyResult success list.size : " + list.size());
                paymentCardBeans = new CopyOnWriteArrayList<SwipeMarketPaymentCardBean>(MembershipPassUtils.buildSwipeGiftList(list));
                passDataList = new CopyOnWriteArrayList<IPassData>(list);
            }
            if (paymentCardBeans.size() > 0) {
                LogC.infoWithFlag(TAG, "loadMkAndCallBackData gift unsubscribePassData ", false);
                passManager.loadPassList(giftCallback);
            }
            // The flag has to be set before loadDataFinish runs, otherwise that call cannot see
            // this side as finished.
            giftLoaded = true;
            LogC.info(TAG, "loadMkAndCallBackData gift load card finish result.size : " + paymentCardBeans.size());
            loadDataFinish();
            logCardNumbers(list);
        }
    };

    /**
     * Turns membership passes into card view beans using the stored context; a null or empty
     * answer clears the earlier list, so loadDataFinish then yields no items.
     */
    public IPassDataCallback marketCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            if (list == null || list.size() == 0) {
                LogC.error(TAG, "loadMkAndCallBackData market notifyResult success list == null");
                cardViewBeans.clear();
            } else {
                LogC.info(TAG, "loadMkAndCallBackData market notifyResult success list.size : " + list.size());
                cardViewBeans = new CopyOnWriteArrayList<CardViewBean>(MembershipPassUtils.buildCardViewList(context, list));
            }
            if (cardViewBeans.size() > 0) {
                passManager.loadPassList(marketCallback);
            }
            marketLoaded = true;
            LogC.info(TAG, "loadMkAndCallBackData market load card finish result.size : " + cardViewBeans.size());
            // Only the first membership card is kept
            if (cardViewBeans.size() > 0) {
                CardViewBean item = cardViewBeans.get(0);
                cardViewBeans.clear();
                cardViewBeans.add(item);
            }
            LogC.info(TAG, "loadMkAndCallBackData market load card finish result.size : " + cardViewBeans.size());
            loadDataFinish();
        }
    };

    /**
     * Prefixes the tag and sends the text at once under a fixed analytics key; used by
     * loadDataFinish and addResultToList for each decision they log.
     */
    public static void reportHianalytics(String string) {
        string = "SwipeCardMarketQueryManager_TAG : " + string;
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_market_swipe_info", string);
    }

    public SwipeCardMarketQueryManager(Context context) {
        this.context = context;
    }

    /**
     * The two tasks run independently and may finish in either order; loadDataFinish is the join
     * point that waits for both callbacks.
     */
    public void loadCardData(final SwipeCardMarketQueryCallBack callBack) {
        LogC.info(TAG, "loadMkAndCallBackData context is null? " + (context == null));
        this.callback = callBack;
        final SwipeCardMarketQueryManager tmpThis = this;
        ThreadPoolFactory.executeByType(10010, TAG, "PASS_TYPE_GROUP_SUPERMKT_MEMBER", new Runnable() {
            @Override
            public void run() {
                tmpThis.loadMarketCards();
            }
        });
        ThreadPoolFactory.executeByType(10010, TAG, "PASS_TYPE_GROUP_SUPERMKT_SHOPPING", new Runnable() {
            @Override
            public void run() {
                tmpThis.loadGiftCards();
            }
        });
    }

    /**
     * Hands both callbacks to passManager.loadPassList; does nothing when passManager is null.
     */
    public void unsubscribeCallback() {
        if (passManager != null) {
            LogC.infoWithFlag(TAG, "unsubscribeCallback finish", false);
            passManager.loadPassList(marketCallback);
            passManager.loadPassList(giftCallback);
        }
    }

    /**
     * Synchronized because the two callbacks can call this from different threads; the first
     * caller that sees both flags set builds the result and clears the flags under the lock.
     */
    public final synchronized void loadDataFinish() {
        LogC.info(TAG, "loadDataFinish feature # gift : " + marketLoaded + " # " + giftLoaded);
        if (marketLoaded && giftLoaded) {
            List<CardListItem> listCardListItem = new ArrayList<CardListItem>();
            // Local references hold the current lists for the whole loop even if a callback swaps
            // the fields meanwhile.
            List<CardViewBean> listCardViewBean = cardViewBeans;
            List<SwipeMarketPaymentCardBean> listSwipeMarketPaymentCardBean = paymentCardBeans;
            // Example: a membership with business type A and payment beans whose images are A, A
            // and B; all three are offered, only the two A beans can pass, and one item is added
            // if at least one survives the filters.
            for (int i = 0; i < listCardViewBean.size(); i++) {
                CardViewBean cardViewBean = listCardViewBean.get(i);
                ArrayList<SwipeMarketPaymentCardBean> payBeans = new ArrayList<SwipeMarketPaymentCardBean>();
                String cardBusinessType = cardViewBean.getCardBusinessType();
                for (int j = 0; j < listSwipeMarketPaymentCardBean.size(); j++) {
                    addResultToList(payBeans, cardBusinessType, listSwipeMarketPaymentCardBean.get(j));
                }
                if (payBeans.size() > 0) {
                    LogC.info(TAG, "loadDataFinish payBeans size : " + payBeans.size());
                    reportHianalytics("loadDataFinish payBeans size : " + payBeans.size());
                    listCardListItem.add(buildMembershipCard(payBeans, cardViewBean));
                } else {
                    LogC.info(TAG, "loadDataFinish payBeans size 0");
                    reportHianalytics("loadDataFinish payBeans size 0");
                }
            }
            LogC.infoWithFlag(TAG, "loadDataFinish callBack result", false);
            callback.onResult(listCardListItem);
            marketLoaded = false;
            giftLoaded = false;
        }
    }

    /**
     * Matches on the payment card's image field against the membership business type; an empty
     * business type, or a mismatch, is only logged and nothing is added.
     */
    public final void addResultToList(List<SwipeMarketPaymentCardBean> list, String cardMarketBusinessType, SwipeMarketPaymentCardBean paymentCard) {
        String expireTime;
        boolean isExpired;
        boolean zeroAmount;
        boolean giving;

        if ((TextUtils.isEmpty(cardMarketBusinessType))) {
            LogC.error(TAG, "addResultToList  cardMarketBusinessType isEmpty");
        } else if (!cardMarketBusinessType.equals(paymentCard.getCardImage())) {
            LogC.error(TAG, "addResultToList  businessType different");
        } else {
            expireTime = paymentCard.getEndTime();
            isExpired = isExpired(expireTime);

            // A card that has not expired is added only when its amount, read from the last-four
            // field, is non-zero and its URL field does not mark it as giving.
            if (!isExpired) {
                zeroAmount = MarketPaymentInfoUtil.isZeroAmount(paymentCard.getCardLastFour());
                giving = isGiving(paymentCard.getCardUrl());
                if (!zeroAmount && !giving) {
                    list.add(paymentCard);
                }
            } else {
                String log = "addResultToList addToList expired endTime # systemTime # card:  # " + System.currentTimeMillis();
                LogC.errorWithFlagRaw(TAG, log, false);
                reportHianalytics(log);
                // Set to false only so the shared log line below has values for an expired card.
                zeroAmount = false;
                giving = false;
            }
            String log = "addResultToList expired=" + isExpired + ", amountZero=" + zeroAmount + ", isGiving=" + giving + ", cardNo=" + MarketPaymentInfoUtil.getLastFourDigits(paymentCard.getCardNumber());
            LogC.infoWithFlag(TAG, log, false);
            reportHianalytics(log);
        }
    }

    /**
     * Delegates to MembershipPassUtils with the current wall-clock time in milliseconds.
     */
    public final boolean isExpired(String endTime) {
        return MembershipPassUtils.isExpired(System.currentTimeMillis(), endTime);
    }

    public final void logCardNumbers(List<IPassData> passDataList) {
        Map<String, SwipeMarketSubsidiaryBean> giftMap = MembershipPassUtils.buildSubsidiaryBeanMap(passDataList);

        // The assembled text is built but not written anywhere
        StringBuilder log = new StringBuilder();
        log.append(System.lineSeparator());
        for (int i = 0; i < paymentCardBeans.size(); i++) {
            SwipeMarketPaymentCardBean card = paymentCardBeans.get(i);
            String cardNo = card.getCardNumber();
            String cardTail = MarketPaymentInfoUtil.getLastFourDigits(cardNo);
            // The gift map is keyed by card number; with no match, an empty alias is passed on to
            // get its tail.
            SwipeMarketSubsidiaryBean giftCard = giftMap.get(cardNo);
            String giftCardTail = MarketPaymentInfoUtil.getLastFourDigits(giftCard == null ? "" : giftCard.getAlias());
            log.append(" [").append(cardTail).append(",").append(giftCardTail).append("]");
            log.append(System.lineSeparator());
        }
        log.append(System.lineSeparator());

    }

    /**
     * Sorts the given list in place and returns a new list holding the same elements in that
     * order.
     */
    public static ArrayList<SwipeMarketPaymentCardBean> sortPaymentCards(ArrayList<SwipeMarketPaymentCardBean> cards) {
        Collections.sort(cards, (first, second) -> compareCards(first, second));
        return new ArrayList<>(cards);
    }

    /**
     * Compares end dates converted by dateToStamp and falls back to card numbers parsed as long
     * when the dates are equal; a non-numeric card number throws NumberFormatException, which is
     * caught, and the result stays 0.
     */
    public static int compareCards(SwipeMarketPaymentCardBean first, SwipeMarketPaymentCardBean second) {
        int result = 0;
        try {
            String firstDate = first.getEndTime();
            String secondDate = second.getEndTime();
            long firstStamp = dateToStamp(firstDate);
            long secondStamp = dateToStamp(secondDate);
            if (firstStamp == secondStamp) {
                result = (Long.parseLong(first.getCardNumber()) - Long.parseLong(second.getCardNumber()) > 0) ? 0 : -1;
            } else {
                result = (firstStamp - secondStamp > 0) ? 0 : -1;
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, "setDataBySort NumberFormatException");
        }
        return result;
    }

    /**
     * Parses slash-separated year/month/day in the default time zone; unparseable text yields 0,
     * so all such cards share the same stamp.
     */
    public static long dateToStamp(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date;
        long value = 0;
        try {
            date = sdf.parse(s);
        } catch (ParseException e) {
            LogC.error(TAG, "dateToStamp parse exception");
            return value;
        }
        if (date == null) {
            LogC.error(TAG, "dateToStamp date == null");
        } else {
            value = date.getTime();
        }
        return value;
    }

    /**
     * Fills every identifier and path with an empty string and carries the membership only as the
     * extend object, under card group 8.
     */
    public final CardListItem buildCardListItem(SwipeMarketMembershipBean membership) {
        CardListItem item = new CardListItem();
        item.setAid("");
        item.setIssuerId("");
        item.setReferenceId("");
        item.setProductId("");
        item.setDefault(false);
        item.setCardIconLocalPath("");
        item.setCardIconObsPath("");
        item.setName("");
        item.setAddressType("");
        item.setWhitePassTypeID("");
        item.setCardCategory("");
        item.setNeedAuthWhiteCard(false);
        item.setExtendObj(membership);
        item.setCardGroup(8);
        return item;
    }

    /**
     * Sorts the payment cards and copies card view fields into membership fields under the names
     * shown, e.g. the image URL becomes the title and the logo id becomes the status.
     */
    public final CardListItem buildMembershipCard(ArrayList<SwipeMarketPaymentCardBean> paymentCards, CardViewBean card) {
        SwipeMarketMembershipBean tmpMembership = new SwipeMarketMembershipBean();
        tmpMembership.setPaymentCards(sortPaymentCards(paymentCards));
        tmpMembership.setSubtitle(card.getCardName());
        tmpMembership.setDescription(card.getCardSubName());
        tmpMembership.setTitle(card.getCardImageUrl());
        tmpMembership.setStatus(card.getLogoImageId());
        tmpMembership.setMembershipId(card.getCardBusinessType());
        tmpMembership.setPassDataList(passDataList);
        return buildCardListItem(tmpMembership);
    }

    /**
     * True only for the exact text "1"; null, empty or any other value gives false.
     */
    public final boolean isGiving(String cardMark) {
        return !TextUtils.isEmpty(cardMark) && "1".equals(cardMark);
    }

    /**
     * Queries the single membership pass type; the answer goes to marketCallback.
     */
    public final void loadMarketCards() {
        List<String> ids = new ArrayList<String>();
        ids.add("card_supermktMember");
        LogC.info(TAG, "loadMkAndCallBackData load marketCard start");
        passManager.loadPassDataByIds(ids, marketCallback);
    }

    /**
     * Queries the single shopping-card pass type; the answer goes to giftCallback.
     */
    public final void loadGiftCards() {
        List<String> ids = new ArrayList<String>();
        ids.add("card_supermktShoppingcard");
        LogC.info(TAG, "loadMkAndCallBackData load giftCard start");
        passManager.loadPassDataByIds(ids, giftCallback);
    }

    /**
     * Same as loadCardData, offered under a query name.
     */
    public void queryMarketCards(SwipeCardMarketQueryCallBack callBack) {
        loadCardData(callBack);
    }

    /**
     * Delegates to unsubscribeCallback.
     */
    public void release() {
        unsubscribeCallback();
    }
}
