/*
 * Manages member cards (card group 8 and card group 42) on the swipe screen: it builds their card
 * views, picks which card to expand, creates and caches payment code managers and passes pause,
 * configuration and finish calls on to them. One shared instance, reached through getInstance,
 * holds the state: passTypeGroup and passId read from the launching intent, the two cached payment
 * code managers and lastCheckTime. initMembershipIntent must run before dealWithMemberExpandIndex
 * for a card from the membership page to be matched, because the latter branches on passTypeGroup.
 * onFinish drops both managers and resets passTypeGroup and passId to empty strings, so the next
 * screen starts in the plain expand mode.
 */
package com.huawei.wallet.member;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.member.base.MemberSwipeCardView;
import com.huawei.wallet.member.pay.MemberPayManager;
import com.huawei.wallet.member.silvermerchant.SilverMerchantPaymentCodeCloseListener;
import com.huawei.wallet.member.silvermerchant.SilverMerchantPaymentCodeManager;
import com.huawei.wallet.member.silvermerchant.SilverMerchantSwipeCardView;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.member.walmart.WalmartPaymentCodeCloseListener;
import com.huawei.wallet.member.walmart.WalmartPaymentCodeManager;
import com.huawei.wallet.member.walmart.WalmartSwipeCardView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.silvermerchant.SilverMerchantCardInfo;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketMembershipBean;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.List;

public class MemberDisplayManager {
    public static final String LOG_TAG = MemberDisplayManager.class.getSimpleName();

    // Obtaining from the intent indicates that the membership home page is displayed.
    public static final String FROM_MEMBERSHIP_FLAG = "from_membership";

    // Obtain the type of the view area from the intent. It includes the type of the super market
    // membership card and the type of the discount shopping card.
    public static final String SUPERMKT_MEMBER_CARD_TYPE = "card_supermktMember";

    public static final String DISCOUNT_SHOPPING_CARD_TYPE = "card_discountShoppingCard";

    /**
     * Declared volatile so that, with the double-checked locking in getInstance, another thread
     * never sees a reference to a partly constructed object.
     */
    public static volatile MemberDisplayManager instance;

    /**
     * Null until initMembershipIntent stores the card type extra, and reset to an empty string by
     * onFinish; while it is empty, dealWithMemberExpandIndex uses the index it is given instead of
     * searching for a membership card.
     */
    public String passTypeGroup;

    /**
     * Compared with the first pass id of a group 42 card in isDiscountShoppingCard; stored only
     * when the intent came from the membership page.
     */
    public String passId;

    /**
     * Set only through setLastCheckTime and subtracted from System.currentTimeMillis() in
     * checkAndUpdateSilverMerchantPaymentCode, so both must use the same millisecond clock.
     */
    public long lastCheckTime;

    /**
     * Created lazily by getMarketMemberPaymentView and kept until onFinish sets it to null.
     */
    public WalmartPaymentCodeManager walmartPaymentCodeManager;

    /**
     * Created by getSilverMerchantPaymentCodeView and replaced there when the shown card's first
     * pass id no longer matches; cleared by onFinish.
     */
    public SilverMerchantPaymentCodeManager silverMerchantPaymentCodeManager;

    /**
     * single instance
     */
    public static MemberDisplayManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (MemberDisplayManager.class) {
                if (instance == null) {
                    instance = new MemberDisplayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the card group 8 view for group 8 and the silver merchant view for every other group,
     * sizes it to cardWidth by cardHeight, centres it horizontally, sets its id and fills name,
     * sub name, background and logo from the card's extendObj. It returns null only when context
     * is null; cardInfo is dereferenced at once, so it must not be null.
     */
    public static MemberSwipeCardView getMemberSwipeCardView(Context context,
                                                             int id, UniCardInfo cardInfo, int cardWidth, int cardHeight) {
        LogC.info(LOG_TAG, "getMemberSwipeCardBaseView begin");
        if (context == null) {
            LogC.info(LOG_TAG, "getMemberSwipeCardBaseView context is null");
            return null;
        }
        MemberSwipeCardView swipeCardView;
        // card group 8: walmart membership card
        if (cardInfo.getCardGroup() == 8) {
            swipeCardView = new WalmartSwipeCardView(context);
        } else {
            swipeCardView = new SilverMerchantSwipeCardView(context);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        swipeCardView.setLayoutParams(layoutParams);
        swipeCardView.setId(id);

        // These defaults apply when extendObj is neither known type, so the view still gets empty
        // names, an empty background and no logo.
        Object tmp = cardInfo.getExtendObj();
        String cardName = "";
        String cardSubName = "";
        String backgroundImage = "";
        String logo = "";
        if (tmp instanceof SilverMerchantCardInfo) {
            SilverMerchantCardInfo memberInfo = (SilverMerchantCardInfo) tmp;
            cardName = memberInfo.getCardName();
            cardSubName = memberInfo.getCardSubName();
            backgroundImage = memberInfo.getBackgroundImage();
            logo = memberInfo.getLogo();
        } else if (tmp instanceof SwipeMarketMembershipBean) {
            SwipeMarketMembershipBean memberInfo = (SwipeMarketMembershipBean) tmp;
            cardName = memberInfo.getCardName();
            cardSubName = memberInfo.getCardSubName();
            backgroundImage = memberInfo.getBackgroundImage();
            logo = memberInfo.getLogo();
        } else {
            LogC.warn(LOG_TAG, "getMemberSwipeCardBaseView extendObj is null");
        }

        swipeCardView.setCardName(cardName);
        swipeCardView.setCardSubName(cardSubName);
        swipeCardView.setBackgroundImage(backgroundImage);
        swipeCardView.setLogo(logo);

        return swipeCardView;
    }

    /**
     * Returns null for a null item, for any group other than 42, when extendObj is not a
     * SilverMerchantCardInfo, or when that card has no pass data; otherwise it returns the first
     * pass id.
     */
    @Nullable
    public static String getSilverMerchantPassIdFromItem(CardListItem item) {
        if (item == null) {
            return null;
        }
        // card group 42: silver merchant card
        if (item.getCardGroup() != 42) {
            return null;
        }
        Object tmp = item.getExtendObj();
        if (tmp == null || !(tmp instanceof SilverMerchantCardInfo)) {
            return null;
        }
        SilverMerchantCardInfo silverMerchantCardInfo = (SilverMerchantCardInfo) tmp;
        return getFirstPassId(silverMerchantCardInfo);
    }

    @Nullable
    public static String getSilverMerchantPassIdFromInfo(UniCardInfo uniCardInfo) {
        if (uniCardInfo == null) {
            return null;
        }
        if (uniCardInfo.getCardGroup() != 42) {
            return null;
        }
        Object tmp = uniCardInfo.getExtendObj();
        if (tmp == null || !(tmp instanceof SilverMerchantCardInfo)) {
            return null;
        }
        SilverMerchantCardInfo silverMerchantCardInfo = (SilverMerchantCardInfo) tmp;
        return getFirstPassId(silverMerchantCardInfo);
    }

    @Nullable
    public static String getFirstPassId(SilverMerchantCardInfo silverMerchantCardInfo) {
        List<IPassData> data = silverMerchantCardInfo.getPassDataList();
        if (data == null || data.size() == 0) {
            return null;
        }
        IPassData iPassData = data.get(0);
        return iPassData.getPassId();
    }

    public static boolean isMemberCardGroup(int cardGroup) {
        return cardGroup == 8
                || cardGroup == 42;
    }

    public static boolean isSilverMerchantCardGroup(int cardGroup) {
        return cardGroup == 42;
    }

    // there may be multiple silver merchant cards, need to compare pass id
    public static boolean isSameMemberCard(UniCardInfo uniCardInfo1, UniCardInfo uniCardInfo2) {
        if (uniCardInfo1 == null || uniCardInfo2 == null) {
            return false;
        }
        if (uniCardInfo1.getCardGroup() != uniCardInfo2.getCardGroup()) {
            return false;
        }
        if (uniCardInfo1.getCardGroup() == 8) {
            return true;
        }
        if (uniCardInfo1.getCardGroup() == 42) {
            String passId1 = getSilverMerchantPassIdFromInfo(uniCardInfo1);
            String passId2 = getSilverMerchantPassIdFromInfo(uniCardInfo2);
            return TextUtils.equals(passId1, passId2);
        }
        return false;
    }

    @Nullable
    public static WalmartPaymentCodeManager createWalmartPaymentCodeManager(SwipeActivity activity, @NonNull CardListItem item) {
        MemberLog.logInfo(LOG_TAG, MemberConstant.EventId.EVENT_01, "selectMarketCardShowToTop");
        Object tmp = item.getExtendObj();
        if (!(tmp instanceof SwipeMarketMembershipBean)) {
            LogC.error(LOG_TAG, "selectMarketCardShowToTop not instanceof bean");
            return null;
        }
        return new WalmartPaymentCodeManager(activity, (SwipeMarketMembershipBean) tmp);
    }

    @Nullable
    public static SilverMerchantPaymentCodeManager createSilverMerchantPaymentCodeManager(SwipeActivity activity, @NonNull CardListItem item) {
        MemberLog.logInfo(LOG_TAG, MemberConstant.EventId.EVENT_01, "selectSilverMerchantShowToTop");
        Object tmp = item.getExtendObj();
        if (!(tmp instanceof SilverMerchantCardInfo)) {
            LogC.error(LOG_TAG, "selectSilverMerchantShowToTop not instanceof bean");
            return null;
        }
        return new SilverMerchantPaymentCodeManager(activity, (SilverMerchantCardInfo) tmp);
    }

    /**
     * Does nothing unless a silver merchant manager exists, a controller and a selected card
     * exist, the card display is not showing and the selected card is group 42. After that, if at
     * least PAYMENT_CODE_REFRESH_MS has passed since lastCheckTime, the code is reopened now;
     * otherwise a timer is set for the rest, e.g. lastCheckTime 1,000,000 and now 1,045,000 give
     * diff 45,000 and a 15,000 ms delay.
     */
    public void checkAndUpdateSilverMerchantPaymentCode(SwipeListController swipeListController) {
        long now = System.currentTimeMillis();
        LogC.info(LOG_TAG, "checkAndUpdateSilverMerchantPaymentCode, now:" + now +
                ", last:" +
                lastCheckTime);
        if (silverMerchantPaymentCodeManager == null) {
            return;
        }
        if (swipeListController == null) {
            return;
        }
        CardListItem selectedCard = swipeListController.getCardByFlag(false);
        if (selectedCard == null) {
            return;
        }
        if (swipeListController.isCardDisplayShowing()) {
            return;
        }
        if (!isSilverMerchantCardGroup(selectedCard.getCardGroup())) {
            LogC.info(LOG_TAG, "checkAndUpdateSilverMerchantPaymentCode return, group:" + selectedCard.getCardGroup());
            return;
        }
        // the clock went backwards since the last check
        if (now < lastCheckTime) {
            // The sum wraps past Long.MAX_VALUE and the subtraction below wraps back, e.g. now
            // 5,000 and lastCheckTime 10,000 give diff Long.MAX_VALUE − 5,000, which exceeds the
            // refresh interval, so the code is reopened at once.
            now += Long.MAX_VALUE;
        }
        long diff = now - lastCheckTime;
        if (diff >= MemberConstant.PAYMENT_CODE_REFRESH_MS) {
            silverMerchantPaymentCodeManager.openPaymentCode();
        } else {
            silverMerchantPaymentCodeManager.scheduleUpdateTimer(MemberConstant.PAYMENT_CODE_REFRESH_MS - diff);
        }
    }

    /**
     * Works in two modes chosen by passTypeGroup. With no membership type, it selects the card at
     * expandCardGroupIndex only if the index is in range and the card is a member card. With a
     * type, it selects the first card that matches it, if any.
     */
    public void dealWithMemberExpandIndex(SwipeListController swipeListController,
                                          List<CardListItem> cardList, int expandCardGroupIndex) {
        if (TextUtils.isEmpty(passTypeGroup)) {
            // Not opened from the membership page: expand the card at the given index if it is a member card.
            if (ListUtils.isEmpty(cardList) || expandCardGroupIndex < 0
                    || expandCardGroupIndex > cardList.size() - 1) {
                LogC.info(LOG_TAG, "dealWithMemberExpandIndex, invalid param");
                return;
            }
            CardListItem card = cardList.get(expandCardGroupIndex);
            if (card != null && isMemberCardGroup(card.getCardGroup())) {
                LogC.info(LOG_TAG, "dealWithMemberExpandIndex, select member card, set expand info");
                swipeListController.selectCard(expandCardGroupIndex, card);
            }
        } else {
            // This branch does not check for a null list or null items, so cardList and its
            // entries must be non-null whenever passTypeGroup is set. The loop breaks after the
            // first match, so at most one card is selected even if several match.
            for (int index = 0; index < cardList.size(); index++) {
                CardListItem card = cardList.get(index);
                if (isMemberCardGroup(card.getCardGroup())
                        && (isSupermktMemberCard(card.getCardGroup()) || isDiscountShoppingCard(card))) {
                    swipeListController.selectCard(index, card);
                    break;
                }
            }
        }
    }

    public String getPassId() {
        return passId;
    }

    /**
     * Returns the same value as getPassId.
     */
    public String getPassId4() {
        return getPassId();
    }

    public String getPassTypeGroup() {
        return passTypeGroup;
    }

    @Nullable
    public SwipeCardPaymentCodeView getMarketMemberPaymentView(SwipeActivity activity,
                                                        SwipeListController swipeListController, CardDisplayManager cardDisplayManager,
                                                        CardListItem cardListItem) {
        LogC.info(LOG_TAG, "getMarketMemberPaymentView");
        if (walmartPaymentCodeManager == null) {
            LogC.info(LOG_TAG, "getMarketMemberPaymentView mkCodeViewManager == null, reToTop");
            walmartPaymentCodeManager = createWalmartPaymentCodeManager(activity, cardListItem);
            if (walmartPaymentCodeManager == null) {
                return null;
            }
        }
        SwipeCardPaymentCodeView paymentCodeView = walmartPaymentCodeManager.getPaymentCodeView();
        paymentCodeView.setSwipCardCloseClickListener(new WalmartPaymentCodeCloseListener(
                swipeListController, cardDisplayManager,
                walmartPaymentCodeManager));
        return paymentCodeView;
    }

    @Nullable
    public SwipeCardPaymentCodeView getSilverMerchantPaymentCodeView(SwipeActivity activity,
                                                              SwipeListController swipeListController, CardDisplayManager cardDisplayManager,
                                                              CardListItem cardListItem) {
        LogC.info(LOG_TAG, "getSilverMerchantPaymentCodeView");
        if (silverMerchantPaymentCodeManager == null) {
            LogC.info(LOG_TAG, "getSilverMerchantPaymentCodeView silverMerchantPaymentCodeManager == null, reToTop");
            silverMerchantPaymentCodeManager = createSilverMerchantPaymentCodeManager(activity, cardListItem);
            if (silverMerchantPaymentCodeManager == null) {
                return null;
            }
        } else {
            if (!isSameSilverMerchantPass(cardListItem)) {
                silverMerchantPaymentCodeManager = createSilverMerchantPaymentCodeManager(activity, cardListItem);
                if (silverMerchantPaymentCodeManager == null) {
                    return null;
                }
            }
        }
        SwipeCardPaymentCodeView paymentCodeView = silverMerchantPaymentCodeManager.getPaymentCodeView();
        paymentCodeView.setSwipCardCloseClickListener(new SilverMerchantPaymentCodeCloseListener(
                swipeListController, cardDisplayManager,
                silverMerchantPaymentCodeManager));
        return paymentCodeView;
    }

    /**
     * With no network it shows the error toast and returns true without opening anything.
     * Otherwise it pauses both running payment codes before showing the member card view, and it
     * returns true on every path.
     */
    public boolean handleMemberCardClick(SwipeActivity activity, SwipeListController swipeListController, CardListItem cardListItem, View clickToView, int viewAdapterPosition) {
        LogC.info(LOG_TAG, "handleMemberCardClick");
        if (!Util.isNetworkConnected(activity)) {
            SecureKeyboardUtil
                    .showToast(activity, activity.getString(R.string.swipe_card_list_alipay_net_error_tip));
            return true;
        }
        MemberDisplayManager.getInstance().handleMemberPaymentCodePause();
        swipeListController.showMemberCardView(cardListItem, clickToView,
                viewAdapterPosition);
        if (cardListItem.getCardGroup() == 8) {
            createWalmartPaymentCodeManager(activity, cardListItem);
        } else {
            createSilverMerchantPaymentCodeManager(activity, cardListItem);
        }
        return true;
    }

    /**
     * Each field is copied into a local first, so the reference checked for null is the same one
     * that is then called, even if the field is changed meanwhile.
     */
    public void handleMemberPaymentCodePause() {
        LogC.info(LOG_TAG, "handleMemberPaymentCodePause");
        WalmartPaymentCodeManager mkManager = walmartPaymentCodeManager;
        if (mkManager != null) {
            mkManager.onPause();
        }
        SilverMerchantPaymentCodeManager silverMerchantPaymentCodeManager = this.silverMerchantPaymentCodeManager;
        if (silverMerchantPaymentCodeManager != null) {
            silverMerchantPaymentCodeManager.onPause();
        }
    }

    // Reads the membership card type and pass id passed when the swipe screen is opened from the
    // membership home page.
    public void initMembershipIntent(Intent intent, SwipeListController swipeListController) {
        // SafeIntent wraps the intent before the extras are read.
        SafeIntent safeIntent = new SafeIntent(intent);
        String intentToSwipeFlag = safeIntent.getStringExtra("intent_to_swipe_flag");
        // Both early returns leave passTypeGroup and passId unchanged, so values from an earlier
        // call, or the empty strings set by onFinish, stay in force.
        if (swipeListController == null) {
            LogC.error(LOG_TAG, "initMembershipIntent failed, no swipeListController");
            return;
        }
        // Calling equals on the constant keeps a missing extra (null) on the failure path instead
        // of throwing.
        if (!FROM_MEMBERSHIP_FLAG.equals(intentToSwipeFlag)) {
            LogC.info(LOG_TAG, "initMembershipIntent failed, intentToSwipeFlag : " + intentToSwipeFlag);
            return;
        }
        // Obtain the membership view type from the intent. The membership view type includes a
        // super market membership card type and a discount shopping card type.
        passTypeGroup = safeIntent.getStringExtra("intent_to_swipe_flag_cardtype");
        passId = safeIntent.getStringExtra("intent_to_swipe_flag_card_no");
        // The pass id is masked by PassUtil.maskPassId before it is logged.
        MemberLog.logInfo(LOG_TAG, MemberConstant.EventId.EVENT_02,
                "initMembershipIntent passTypeGroup:" + passTypeGroup
                        + ", passId:" + PassUtil.maskPassId(passId));
    }

    /**
     * True only for a group 42 card when passTypeGroup is the discount shopping card type and the
     * card's first pass id equals the stored passId, e.g. a stored passId "P1" matches only a card
     * whose first pass has id "P1".
     */
    public boolean isDiscountShoppingCard(CardListItem item) {
        if (item == null) {
            return false;
        }
        if (item.getCardGroup() != 42) {
            return false;
        }
        if (!TextUtils.equals(passTypeGroup, DISCOUNT_SHOPPING_CARD_TYPE)) {
            return false;
        }
        Object tmp = item.getExtendObj();
        if (tmp == null || !(tmp instanceof SilverMerchantCardInfo)) {
            return false;
        }
        SilverMerchantCardInfo silverMerchantCardInfo = (SilverMerchantCardInfo) tmp;
        String itemPassId = getFirstPassId(silverMerchantCardInfo);
        return TextUtils.equals(itemPassId, passId);
    }

    /**
     * No pass id is compared here, so any group 8 card matches while passTypeGroup is the
     * supermarket member card type.
     */
    public boolean isSupermktMemberCard(int cardGroup) {
        return cardGroup == 8
                && TextUtils.equals(passTypeGroup, SUPERMKT_MEMBER_CARD_TYPE);
    }

    /**
     * Compares the item's first pass, which must be an IPassDataImpl, with the organization pass
     * id of the cached manager's PassDataInfo. It returns false whenever the manager, the item,
     * that info, a SilverMerchantCardInfo extendObj or a first pass is missing.
     */
    public boolean isSameSilverMerchantPass(CardListItem item) {
        SilverMerchantPaymentCodeManager manager = silverMerchantPaymentCodeManager;
        if (manager == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        PassDataInfo passDataInfo = manager.getPassDataInfo();
        if (passDataInfo == null) {
            return false;
        }
        if (item.getExtendObj() == null || !(item.getExtendObj() instanceof SilverMerchantCardInfo)) {
            return false;
        }
        final SilverMerchantCardInfo silverMerchantCardInfo = (SilverMerchantCardInfo) item.getExtendObj();
        if (ListUtils.isEmpty(silverMerchantCardInfo.getPassDataList())) {
            return false;
        }
        IPassData pass = silverMerchantCardInfo.getPassDataList().get(0);
        if (!(pass instanceof IPassDataImpl)) {
            return false;
        }
        String passId = ((IPassDataImpl) pass).getPassId();
        return TextUtils.equals(passId, passDataInfo.getOrganizationPassId());
    }

    /**
     * Only the group 8 manager is told about the configuration change; the silver merchant manager
     * gets no call here.
     */
    public void onConfigurationChanged() {
        WalmartPaymentCodeManager mkManager = walmartPaymentCodeManager;
        if (mkManager != null) {
            LogC.debug(LOG_TAG, "walmartPaymentCodeManager onConfigurationChanged");
            mkManager.onConfigurationChanged();
        } else {
            LogC.error(LOG_TAG, "onConfigurationChanged walmartPaymentCodeManager == null");
        }
    }

    /**
     * Finishes and drops both managers so the next screen creates new ones, and empties
     * passTypeGroup and passId so dealWithMemberExpandIndex falls back to index mode. It then
     * marks MemberPayManager as finished; lastCheckTime is left as it was.
     */
    public void onFinish() {
        LogC.info(LOG_TAG, "onFinish");
        WalmartPaymentCodeManager mkManager = walmartPaymentCodeManager;
        if (mkManager != null) {
            mkManager.onFinish();
            walmartPaymentCodeManager = null;
        }
        SilverMerchantPaymentCodeManager pcManager = silverMerchantPaymentCodeManager;
        if (pcManager != null) {
            pcManager.onFinish();
            silverMerchantPaymentCodeManager = null;
        }
        this.passTypeGroup = "";
        this.passId = "";
        MemberPayManager.getInstance().setFinished(true);
    }

    public void setLastCheckTime(long t) {
        lastCheckTime = t;
    }

    // Other names the swipe screens use for the members above.
    public static boolean isMemberCard(int cardGroup) {
        return isMemberCardGroup(cardGroup);
    }

    /** Member cards open their own payment code, so no verify dialog is shown. */
    public static boolean isNoVerifyCardGroup(int cardGroup) {
        return isMemberCardGroup(cardGroup);
    }

    public static MemberSwipeCardView createMemberCardView(Context context, int id, UniCardInfo cardInfo, int cardWidth, int cardHeight) {
        return getMemberSwipeCardView(context, id, cardInfo, cardWidth, cardHeight);
    }

    public static WalmartPaymentCodeManager showGroup8MemberCard(SwipeActivity activity, @NonNull CardListItem item) {
        return createWalmartPaymentCodeManager(activity, item);
    }

    public static SilverMerchantPaymentCodeManager showMemberCard(SwipeActivity activity, @NonNull CardListItem item) {
        return createSilverMerchantPaymentCodeManager(activity, item);
    }

    /**
     * Must run before prepareDisplay for a card opened from the membership page to be found.
     */
    public void init(Intent intent, SwipeListController swipeListController) {
        initMembershipIntent(intent, swipeListController);
    }

    public void prepareDisplay(SwipeListController swipeListController, List<CardListItem> cardList, int expandCardGroupIndex) {
        dealWithMemberExpandIndex(swipeListController, cardList, expandCardGroupIndex);
    }

    public boolean onMemberCardClick(SwipeActivity activity, SwipeListController swipeListController, CardListItem cardListItem, View clickToView, int viewAdapterPosition) {
        return handleMemberCardClick(activity, swipeListController, cardListItem, clickToView, viewAdapterPosition);
    }

    public SwipeCardPaymentCodeView createMarketPaymentView(SwipeActivity activity, SwipeListController swipeListController, CardDisplayManager cardDisplayManager, CardListItem cardListItem) {
        return getMarketMemberPaymentView(activity, swipeListController, cardDisplayManager, cardListItem);
    }

    public SwipeCardPaymentCodeView createSilverMerchantPaymentView(SwipeActivity activity, SwipeListController swipeListController, CardDisplayManager cardDisplayManager, CardListItem cardListItem) {
        return getSilverMerchantPaymentCodeView(activity, swipeListController, cardDisplayManager, cardListItem);
    }

    /**
     * Reaches only the group 8 manager, through onConfigurationChanged.
     */
    public void refreshMemberCards() {
        onConfigurationChanged();
    }

    /**
     * Leaves no cached manager or membership intent data behind, through onFinish.
     */
    public void release() {
        onFinish();
    }
}
