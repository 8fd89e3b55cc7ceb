/*
 * Shows up to three cards from a card list in a RecyclerView, each drawn by a small card view in a
 * compact minimal-entrance style, and routes taps on them to card detail, add-card or traffic
 * screens. setData prunes the list in place and counts the cards to display. getItemViewType
 * returns each card's order, and that order keys both a factory map that builds the matching view
 * holder and a binder map that fills it, so both maps are filled in the constructor and need the
 * same keys. Taps on most card types go through handleItemClick, which checks login, normalizes
 * map-typed data and then picks a destination by order and level; traffic card taps open the
 * traffic main screen directly.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.EpidemicPreventionCardViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.OtherEntityViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.view.EpidemicPreventionCardView;
import com.huawei.wallet.customview.cardpackage.reversion.view.OtherEntityView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.UniCardToTrafficDataAdapter;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.LocalAvailableCardViewHolder;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.LocalUnAvailableCardVH;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.AccessAddCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.BankCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.DcepCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.MembershipSmallCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.OneCardViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.TrafficRideCodeElderViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.TrafficRideCodeViewHolder;
import com.huawei.wallet.ui.cardpackage.view.AccessAddCardsView;
import com.huawei.wallet.ui.cardpackage.view.BankCardsNewSmallView;
import com.huawei.wallet.ui.cardpackage.view.DcepCardsView;
import com.huawei.wallet.ui.cardpackage.view.MembershipSmallCardsView;
import com.huawei.wallet.ui.cardpackage.view.NewOneCardView;
import com.huawei.wallet.ui.cardpackage.view.TrafficRideSmallCodeElderView;
import com.huawei.wallet.ui.cardpackage.view.TrafficRideSmallCodeView;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficCardPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.utils.JumpToActivityUtils;
import com.huawei.wallet.usercenter.walletcard.cardholderview.curve.CurveBundleUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * RecyclerView adapter for the minimal entrance card list.
 *
 * <p>View holder factories and binders are registered in HashMaps keyed by the card order.</p>
 */
public class MinimalEntranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "MinimalEntranceAdapter";

    /**
     * Upper bound on mViewCount: filterCards stops examining the list once this many cards have
     * passed its checks, so getItemCount never exceeds 3.
     */
    public static final int MAX_POPULAR_CARDS = 3;

    /**
     * Used to build every card view and to start screens. dispatchCardClick routes taps only when
     * this is a MinimalEntranceActivity.
     */
    public Activity mActivity;

    /**
     * The list given to the constructor or setData, held as is rather than copied, so the removals
     * done by filterCards change the caller's list too. Positions 0 to mViewCount - 1 are the
     * cards shown.
     */
    public List<CardViewBeanEx> mCards;

    /**
     * Number of leading cards in mCards that are shown, and the value of getItemCount. It stays 0
     * until setData runs, so a newly built adapter shows nothing.
     */
    public int mViewCount = 0;

    /**
     * Layout code computed by initScreenStatus: 2, 1 or 0. Only the elder ride-code binder passes
     * it on; every other binder passes 0.
     */
    public int mScreenStatus;

    public int mExtraCount = 0;

    /**
     * Factory registry: card order -> ViewHolder creation lambda.
     */
    public HashMap<Integer, Function<Activity, RecyclerView.ViewHolder>> mHolderFactories
            = new HashMap<>();

    /**
     * Dispatcher registry: card order -> (ViewHolder, position) -> bind result.
     */
    public HashMap<Integer, BiFunction<RecyclerView.ViewHolder, Integer, Boolean>> mBinders
            = new HashMap<>();

    /**
     * Creates a new adapter instance.
     *
     * @param mActivity the hosting activity
     * @param cards the list of card view beans to display
     */
    public MinimalEntranceAdapter(Activity mActivity, List<CardViewBeanEx> cards) {
        this.mActivity = mActivity;
        // The cards are stored but neither filtered nor counted here.
        this.mCards = cards;
        // Screen status is read once at construction; nothing in this class recomputes it on its
        // own.
        initScreenStatus();
        // Must run before setData, because filterCards keeps only cards whose order is a key of
        // mHolderFactories; with an empty map every card would be removed.
        registerHolderFactories();
        // Fills the binder map with the same keys as the factory map, so every holder that can be
        // created also has a binder.
        registerBinders();
    }
    /**
     * Replaces the card list and counts the cards to show.
     *
     * @param cards the new card list, ignored when null
     */
    public void setData(List<CardViewBeanEx> cards) {
        // A null list leaves the current cards and count untouched and sends no change
        // notification.
        if (cards == null) {
            return;
        }
        this.mCards = cards;
        // The count restarts at zero because filterCards only increments it; without this reset a
        // second setData would add to the old count.
        this.mViewCount = 0;
        // Removes unshowable cards from the list itself and counts up to three kept ones. Example:
        // orders [10, 99, 11] become [10, 11] with mViewCount 2.
        filterCards(cards);
        LogC.infoWithFlag(TAG, "setData " + cards.size() + " " + mViewCount, false);
        // Full refresh, since pruning may change both the item count and what sits at each
        // position.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    @RequiresApi(api = 24)
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a card order coming from getItemViewType, so it selects the factory
        // registered under that order.
        if (mHolderFactories.containsKey(viewType)) {
            return mHolderFactories.get(viewType).apply(mActivity);
        }
        LogC.info(TAG, "onCreateViewHolder.no match itemViewType");
        // Fallback for an order without a factory: a holder around a bare view, which EmptyHolder
        // hides.
        return new EmptyHolder(new View(mActivity));
    }

    @RequiresApi(api = 24)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The order is read again from the card at this position. Position is below mViewCount,
        // which never exceeds the list size after filtering.
        final int viewType = mCards.get(position).getOrder();
        if (mBinders.containsKey(viewType)) {
            // The Boolean returned by the binder is ignored; a binder that returns false leaves
            // the holder as it was.
            mBinders.get(viewType).apply(holder, position);
        } else {
            LogC.info(TAG, "onBindViewHolder.no match itemViewType");
        }
    }

    @Override
    public int getItemCount() {
        // Only the first mViewCount cards are shown even when mCards holds more, such as cards
        // after the third kept one that filterCards never examined.
        return mViewCount;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a card's id changes whenever it moves.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The card order serves as the view type, tying getItemViewType, mHolderFactories and
        // mBinders together by one integer key.
        return mCards.get(position).getOrder();
    }

    // ==================== Card Type -> View Holder factory registrations ====================

    public final void registerHolderFactories() {
        // bank card
        mHolderFactories.put(10,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createBankCardHolder(activity));
        // bank card
        mHolderFactories.put(32,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createBankCardHolderAlt(activity));
        // traffic card
        mHolderFactories.put(11,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createMinimalTrafficHolder(activity));
        // traffic card
        mHolderFactories.put(4,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createMinimalTrafficHolderAlt(activity));
        // ride code
        mHolderFactories.put(12,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createTrafficRideCodeHolder(activity));
        // access add card
        mHolderFactories.put(26,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createAccessAddHolder(activity));
        // access add card
        mHolderFactories.put(33,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createAccessAddHolderAlt(activity));
        // epidemic prevention card
        mHolderFactories.put(19,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createEpidemicHolder(activity));
        // one card
        mHolderFactories.put(16,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createOneCardHolder(activity));
        // one card
        mHolderFactories.put(22,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createOneCardHolderAlt(activity));
        // membership card
        mHolderFactories.put(15,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createMembershipHolder(activity));
        // membership card
        mHolderFactories.put(21,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createMembershipHolderAlt(activity));
        // membership card
        mHolderFactories.put(23,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createMembershipHolderAlt2(activity));
        // membership card
        mHolderFactories.put(25,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createMembershipHolderAlt3(activity));
        // DCEP card
        mHolderFactories.put(9,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createDcepHolder(activity));
        // other entity card
        mHolderFactories.put(27,
                (Function<Activity, RecyclerView.ViewHolder>) activity -> createOtherEntityHolder(activity));
    }
    // ==================== Binders ====================

    public final void registerBinders() {
        // bank card
        mBinders.put(10,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchBankBind(holder, pos));
        // bank card
        mBinders.put(32,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchBankBindAlt(holder, pos));
        // available traffic card
        mBinders.put(11,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchTrafficAvailableBind(holder, pos));
        // unavailable traffic card
        mBinders.put(4,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchTrafficUnavailableBind(holder, pos));
        // ride code
        mBinders.put(12,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchTrafficRideBind(holder, pos));
        // access add card
        mBinders.put(26,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchAccessAddBind(holder, pos));
        // access add card
        mBinders.put(33,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchAccessAddBindAlt(holder, pos));
        // epidemic prevention card
        mBinders.put(19,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchEpidemicBind(holder, pos));
        // one card
        mBinders.put(16,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchOneCardBind(holder, pos));
        // one card
        mBinders.put(22,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchOneCardBindAlt(holder, pos));
        // membership card
        mBinders.put(15,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchMembershipBind(holder, pos));
        // membership card
        mBinders.put(21,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchMembershipBindAlt(holder, pos));
        // membership card
        mBinders.put(23,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchMembershipBindAlt2(holder, pos));
        // membership card
        mBinders.put(25,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchMembershipBindAlt3(holder, pos));
        // DCEP card
        mBinders.put(9,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchDcepBind(holder, pos));
        // other entity card
        mBinders.put(27,
                (BiFunction<RecyclerView.ViewHolder, Integer, Boolean>) (holder, pos) -> dispatchOtherEntityBind(holder, pos));
    }

    // ==================== Create methods (one per card type, each creates its own ViewHolder + underlying View) ====================

    public static RecyclerView.ViewHolder createBankCardHolder(Activity activity) {
        // Each call builds a new view and wraps it, so every holder owns its own card view. Orders
        // 10 and 32 produce identical holders.
        return new BankCardsViewHolder(new BankCardsNewSmallView(activity));
    }

    public static RecyclerView.ViewHolder createBankCardHolderAlt(Activity activity) {
        return new BankCardsViewHolder(new BankCardsNewSmallView(activity));
    }

    public static RecyclerView.ViewHolder createMinimalTrafficHolder(Activity activity) {
        // Orders 11 and 4 share this holder type; only the binder registered for the order decides
        // whether the available or unavailable traffic layout logic runs.
        return new MinimalTrafficeHolder(new MinimalTrafficeView(activity));
    }

    public static RecyclerView.ViewHolder createMinimalTrafficHolderAlt(Activity activity) {
        return new MinimalTrafficeHolder(new MinimalTrafficeView(activity));
    }

    public static RecyclerView.ViewHolder createTrafficRideCodeHolder(Activity activity) {
        // Elder mode is checked at creation time here and checked again at bind time in
        // dispatchTrafficRideBind. Each bind helper returns false when the holder is not the type
        // it expects.
        if (ElderModeUtil.isElderModeActive()) {
            return new TrafficRideCodeElderViewHolder(new TrafficRideSmallCodeElderView(activity));
        }
        return new TrafficRideCodeViewHolder(new TrafficRideSmallCodeView(activity));
    }

    public static RecyclerView.ViewHolder createAccessAddHolder(Activity activity) {
        // Orders 26 and 33 produce identical holders.
        return new AccessAddCardsViewHolder(new AccessAddCardsView(activity));
    }

    public static RecyclerView.ViewHolder createAccessAddHolderAlt(Activity activity) {
        return new AccessAddCardsViewHolder(new AccessAddCardsView(activity));
    }

    public static RecyclerView.ViewHolder createEpidemicHolder(Activity activity) {
        return new EpidemicPreventionCardViewHolder(new EpidemicPreventionCardView(activity));
    }

    public static RecyclerView.ViewHolder createOneCardHolder(Activity activity) {
        // Orders 16 and 22 produce identical holders; filterCards also drops order 16 cards whose
        // status is not 2.
        return new OneCardViewHolder(new NewOneCardView(activity));
    }

    public static RecyclerView.ViewHolder createOneCardHolderAlt(Activity activity) {
        return new OneCardViewHolder(new NewOneCardView(activity));
    }

    public static RecyclerView.ViewHolder createMembershipHolder(Activity activity) {
        // Orders 15, 21, 23 and 25 all produce this same membership holder.
        return new MembershipSmallCardsViewHolder(new MembershipSmallCardsView(activity));
    }

    public static RecyclerView.ViewHolder createMembershipHolderAlt(Activity activity) {
        return new MembershipSmallCardsViewHolder(new MembershipSmallCardsView(activity));
    }

    public static RecyclerView.ViewHolder createMembershipHolderAlt2(Activity activity) {
        return new MembershipSmallCardsViewHolder(new MembershipSmallCardsView(activity));
    }

    public static RecyclerView.ViewHolder createMembershipHolderAlt3(Activity activity) {
        return new MembershipSmallCardsViewHolder(new MembershipSmallCardsView(activity));
    }

    public static RecyclerView.ViewHolder createDcepHolder(Activity activity) {
        return new DcepCardsViewHolder(new DcepCardsView(activity));
    }

    public static RecyclerView.ViewHolder createOtherEntityHolder(Activity activity) {
        return new OtherEntityViewHolder(new OtherEntityView(activity));
    }
    // ==================== Bind methods (one per card type) ====================

    public final Boolean dispatchBankBind(RecyclerView.ViewHolder holder, Integer position) {
        // Orders 10 and 32 both end in bindBankCard. The Integer position is unboxed to int on the
        // call.
        return bindBankCard(holder, position);
    }

    public final Boolean dispatchBankBindAlt(RecyclerView.ViewHolder holder, Integer position) {
        return bindBankCard(holder, position);
    }

    public final Boolean dispatchTrafficAvailableBind(RecyclerView.ViewHolder holder, Integer position) {
        // Order 11 is bound through LocalAvailableCardViewHolder.
        return bindTrafficAvailableCard(holder, position);
    }

    public final Boolean dispatchTrafficUnavailableBind(RecyclerView.ViewHolder holder, Integer position) {
        // Order 4 is bound through LocalUnAvailableCardVH.
        return bindTrafficUnavailableCard(holder, position);
    }

    public final Boolean dispatchTrafficRideBind(RecyclerView.ViewHolder holder, Integer position) {
        // Picks the binder for the holder type that createTrafficRideCodeHolder builds in the
        // current mode.
        if (ElderModeUtil.isElderModeActive()) {
            return bindTrafficRideElderCard(holder, position);
        }
        return bindTrafficRideCard(holder, position);
    }

    public final Boolean dispatchAccessAddBind(RecyclerView.ViewHolder holder, Integer position) {
        return bindAccessAddCard(holder, position);
    }

    public final Boolean dispatchAccessAddBindAlt(RecyclerView.ViewHolder holder, Integer position) {
        return bindAccessAddCard(holder, position);
    }

    public final Boolean dispatchEpidemicBind(RecyclerView.ViewHolder holder, Integer position) {
        return bindEpidemicCard(holder, position);
    }

    public final Boolean dispatchOneCardBind(RecyclerView.ViewHolder holder, Integer position) {
        return bindOneCard(holder, position);
    }

    public final Boolean dispatchOneCardBindAlt(RecyclerView.ViewHolder holder, Integer position) {
        return bindOneCard(holder, position);
    }

    public final Boolean dispatchMembershipBind(RecyclerView.ViewHolder holder, Integer position) {
        return bindMembershipCard(holder, position);
    }

    public final Boolean dispatchMembershipBindAlt(RecyclerView.ViewHolder holder, Integer position) {
        return bindMembershipCard(holder, position);
    }

    public final Boolean dispatchMembershipBindAlt2(RecyclerView.ViewHolder holder, Integer position) {
        return bindMembershipCard(holder, position);
    }

    public final Boolean dispatchMembershipBindAlt3(RecyclerView.ViewHolder holder, Integer position) {
        return bindMembershipCard(holder, position);
    }

    public final Boolean dispatchDcepBind(RecyclerView.ViewHolder holder, Integer position) {
        return bindDcepCard(holder, position);
    }

    public final Boolean dispatchOtherEntityBind(RecyclerView.ViewHolder holder, Integer position) {
        return bindOtherEntityCard(holder, position);
    }

    // ==================== Card list helpers ====================

    public final void filterCards(List<CardViewBeanEx> list) {
        // An explicit Iterator lets rejected cards be removed while walking the list, so the list
        // must support remove.
        Iterator<CardViewBeanEx> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Checked before next(), so once three cards are kept the rest of the list stays as it
            // is, neither checked nor removed. Example outside a child account: orders [10, 99, 16
            // with status 1, 11, 12, 19] lose 99 and 16, count 10, 11 and 12, and stop with 19
            // still present, giving [10, 11, 12, 19] and mViewCount 3.
            if (mViewCount >= MAX_POPULAR_CARDS) {
                break;
            }
            CardViewBeanEx card = iterator.next();
            CardViewBean cb = card.getViewBean();
            // Cards with no registered factory are removed, so no kept card falls back to
            // EmptyHolder.
            if (!mHolderFactories.containsKey(card.getOrder())) {
                LogC.info(TAG, "dealCardData.The card should not be showed " + card.getOrder());
                iterator.remove();
            } else if (AccountComonUtil.isChildAccount() && isOtherUserCard(cb)) {
                LogC.info(TAG, "dealCardData.The card is not for child");
                iterator.remove();
            } else if (card.getOrder() == 16
                    && cb.getStatus() != 2) {
                LogC.info(TAG, "dealCardData.Invalid one card");
                iterator.remove();
            } else {
                LogC.info(TAG, "dealCardData.viewCount++");
                // Removed cards are gone from the list, so the counted cards always sit together
                // at its start.
                mViewCount++;
            }
        }
    }

    /**
     * Initializes the screen status from the device type and orientation.
     */
    public final void initScreenStatus() {
        // Starts from 0 and is then set by exactly one of the branches below.
        mScreenStatus = 0;
        // A pad in orientation 1 gives 2.
        if (UiUtil.isPad(mActivity) && UiUtil.getPadOrientation(mActivity) == 1) {
            mScreenStatus = 2;
        } else if (UiUtil.getScreenStatusByConfig2(mActivity, null) == 1
                || UiUtil.isPad(mActivity) && UiUtil.getPadOrientation(mActivity) == 2) {
            mScreenStatus = 1;
        } else {
            // Every other case, including non-pad devices whose config status is not 1, gives 0.
            mScreenStatus = 0;
        }
        LogC.infoWithFlag(TAG, "getScreenStatus screenStatus = " + mScreenStatus, false);
    }

    /**
     * Whether has visible cards
     *
     * @return true if it has visible card otherwise false
     */
    public boolean hasVisibleCards() {
        // True once setData has counted at least one card. False for a new adapter, an empty list,
        // or a list whose cards were all removed.
        return mViewCount != 0;
    }

    public final boolean isOtherUserCard(CardViewBean cardViewBean) {
        // A null bean is treated as the current user's card, so filterCards keeps it.
        if (cardViewBean == null) {
            return false;
        }
        Object orgData = cardViewBean.getOrgData();
        // Only UniCardInfo data is checked; any other data type is treated as the current user's
        // card.
        if (orgData instanceof UniCardInfo) {
            String cardId = ((UniCardInfo) orgData).getAid();
            // The card's aid is used as the wallet id for the lookup.
            BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(mActivity).queryCardByWalletId(cardId);
            if (baseCardInfo == null) {
                // A card with no stored record is kept.
                return false;
            }
            String cardUserId = baseCardInfo.getUserId();
            String currentUserId = AccountManager.getInstance().getCurrentUserId(mActivity);
            // True when the ids differ, which includes a stored user id of null.
            return !currentUserId.equals(cardUserId);
        }
        return false;
    }

    /**
     * get cards data
     *
     * @return cards data
     */
    public List<CardViewBeanEx> getCards() {
        // Returns the held list itself, already pruned by filterCards.
        return mCards;
    }

    /**
     * Checks if a card is handled by the add-card flow of the access package manager.
     *
     * @param data card data
     * @return true if the card has a position, order 3 and level 109 or 110
     */
    private boolean isServiceRequired(CardViewBeanEx data) {
        // Example: under isChina2, a card with position 2, order 3 and level 109 returns true; the
        // same card with position 0, or with level 105, returns false.
        if (data.getPosition() > 0 && AccountComonUtil.isChina2()
                && data.getOrder() == 3) {
            return data.getLevel() == 110
                    || data.getLevel() == 109;
        }
        return false;
    }

    // ==================== Binder helper methods ====================

    public final boolean bindBankCard(RecyclerView.ViewHolder holder, int position) {
        // Each bind helper checks the holder type and the card and returns false on a mismatch,
        // leaving the holder unbound.
        if (!(holder instanceof BankCardsViewHolder)) {
            return false;
        }
        BankCardsViewHolder bankCardsViewHolder = (BankCardsViewHolder) holder;
        CardViewBeanEx cardViewBeanEx = mCards.get(position);
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
            return false;
        }
        // Bank cards need UniCardInfo as their original data; any other data is skipped.
        Object orgData = cardViewBeanEx.getViewBean().getOrgData();
        if (orgData == null || !(orgData instanceof UniCardInfo)) {
            return false;
        }
        // Style, value and listener are set again on each bind because RecyclerView reuses holders
        // for other positions.
        bankCardsViewHolder.getBankCardsNewSmallView().setMinimalEntranceStyle();
        bankCardsViewHolder.getBankCardsNewSmallView().setValue((UniCardInfo) orgData, 0);
        // The tap passes the UniCardInfo, not the CardViewBeanEx, so handleItemClick takes its
        // bank-card branch and never reaches dispatchCardClick.
        bankCardsViewHolder.getBankCardsNewSmallView().setOnClickListener(v -> {
            onBankCardClick(orgData, v);
        });
        return true;
    }

    public final boolean bindTrafficAvailableCard(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MinimalTrafficeHolder)) {
            return false;
        }
        MinimalTrafficeHolder minimalTrafficeHolder = (MinimalTrafficeHolder) holder;
        // Only cards whose original data is UniCardInfo convert to a traffic item; a null result
        // skips binding.
        TrafficCardListItem trafficCardListItem = toTrafficItem(mCards.get(position));
        if (trafficCardListItem == null) {
            return false;
        }
        // Puts the item into the view's data binding and sets the root tap listener, then returns
        // that binding for the list holder below.
        ItemCardPackageCardBinding binding = bindTrafficItem(minimalTrafficeHolder, trafficCardListItem);
        // A new holder is built around the same binding on every bind and used only for its bind
        // call; it is not attached to the RecyclerView.
        LocalAvailableCardViewHolder holder2 = new LocalAvailableCardViewHolder(mActivity, binding, false);
        holder2.bind(trafficCardListItem);
        return true;
    }

    public final boolean bindTrafficUnavailableCard(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MinimalTrafficeHolder)) {
            return false;
        }
        MinimalTrafficeHolder minimalTrafficeHolder = (MinimalTrafficeHolder) holder;
        TrafficCardListItem trafficCardListItem = toTrafficItem(mCards.get(position));
        if (trafficCardListItem == null) {
            return false;
        }
        ItemCardPackageCardBinding binding = bindTrafficItem(minimalTrafficeHolder, trafficCardListItem);
        // Same flow as the available card, but the binding is filled through the unavailable-card
        // holder.
        LocalUnAvailableCardVH holder2 = new LocalUnAvailableCardVH(mActivity, binding, false);
        holder2.bind(trafficCardListItem);
        return true;
    }

    public final boolean bindTrafficRideCard(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TrafficRideCodeViewHolder)) {
            return false;
        }
        TrafficRideCodeViewHolder trafficRideCodeViewHolder = (TrafficRideCodeViewHolder) holder;
        CardViewBeanEx cardViewBeanEx = mCards.get(position);
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
            return false;
        }
        // The item view must be the non-elder small view; a holder built in elder mode already
        // fails the instanceof check above.
        if (!(trafficRideCodeViewHolder.itemView instanceof TrafficRideSmallCodeView)) {
            return false;
        }
        TrafficRideSmallCodeView mainWidget = (TrafficRideSmallCodeView) trafficRideCodeViewHolder.itemView;
        mainWidget.setMinimalEntranceStyle();
        mainWidget.setValue(cardViewBeanEx, 0);
        // The listener captures the card at this position at bind time, and is replaced when the
        // holder is bound again.
        mainWidget.setOnClickListener(v -> {
            onTrafficRideCodeClick(cardViewBeanEx, v);
        });
        return true;
    }

    public final boolean bindTrafficRideElderCard(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TrafficRideCodeElderViewHolder)) {
            return false;
        }
        TrafficRideCodeElderViewHolder trafficRideCodeElderViewHolder = (TrafficRideCodeElderViewHolder) holder;
        CardViewBeanEx cardViewBeanEx = mCards.get(position);
        // The only binder that passes mScreenStatus instead of 0.
        trafficRideCodeElderViewHolder.getTrafficRideSmallCodeElderView().setValue(cardViewBeanEx, mScreenStatus);
        // Uses addOnItemClickListener instead of setOnClickListener. The position is captured only
        // for the log line in onTrafficRideElderClick.
        trafficRideCodeElderViewHolder.getTrafficRideSmallCodeElderView().addOnItemClickListener(v -> {
            onTrafficRideElderClick(position, cardViewBeanEx, v);
        });
        return true;
    }

    public final boolean bindAccessAddCard(RecyclerView.ViewHolder holder, int position) {
        // Here the card is checked before the holder type; either failure returns false.
        CardViewBeanEx cardViewBeanEx = mCards.get(position);
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
            return false;
        }
        if (!(holder instanceof AccessAddCardsViewHolder)) {
            return false;
        }
        AccessAddCardsViewHolder accessAddCardsViewHolder = (AccessAddCardsViewHolder) holder;
        accessAddCardsViewHolder.getAccessAddCardsView().setMinimalEntranceStyle();
        // Screen status 0 is passed regardless of mScreenStatus.
        accessAddCardsViewHolder.getAccessAddCardsView().setScreenStatus(0);
        accessAddCardsViewHolder.getAccessAddCardsView().setViewValue(cardViewBeanEx);
        accessAddCardsViewHolder.getAccessAddCardsView().setOnClickListener(v -> {
            onAccessAddCardClick(cardViewBeanEx, v);
        });
        return true;
    }

    public final boolean bindEpidemicCard(RecyclerView.ViewHolder holder, int position) {
        CardViewBeanEx cardViewBeanEx = mCards.get(position);
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
            return false;
        }
        if (!(holder instanceof EpidemicPreventionCardViewHolder)) {
            return false;
        }
        EpidemicPreventionCardViewHolder epidemicPreventionCardViewHolder = (EpidemicPreventionCardViewHolder) holder;
        // The epidemic view gets no setScreenStatus call; 0 is passed as the status argument of
        // setViewValue instead.
        epidemicPreventionCardViewHolder.getView().setMinimalEntranceStyle();
        epidemicPreventionCardViewHolder.getView().setViewValue(cardViewBeanEx, 0);
        epidemicPreventionCardViewHolder.getView().setOnClickListener(v -> {
            onEpidemicCardClick(cardViewBeanEx, v);
        });
        return true;
    }

    public final boolean bindOneCard(RecyclerView.ViewHolder holder, int position) {
        CardViewBeanEx cardViewBeanEx = mCards.get(position);
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
            return false;
        }
        if (!(holder instanceof OneCardViewHolder)) {
            return false;
        }
        OneCardViewHolder oneCardViewHolder = (OneCardViewHolder) holder;
        // Same sequence as the access and membership cards: style, status 0, value, then tap
        // listener.
        oneCardViewHolder.getNewOneCardView().setMinimalEntranceStyle();
        oneCardViewHolder.getNewOneCardView().setScreenStatus(0);
        oneCardViewHolder.getNewOneCardView().setViewValue(cardViewBeanEx);
        oneCardViewHolder.getNewOneCardView().setOnClickListener(v -> {
            onOneCardClick(cardViewBeanEx, v);
        });
        return true;
    }

    public final boolean bindMembershipCard(RecyclerView.ViewHolder holder, int position) {
        CardViewBeanEx cardViewBeanEx = mCards.get(position);
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
            return false;
        }
        if (!(holder instanceof MembershipSmallCardsViewHolder)) {
            return false;
        }
        MembershipSmallCardsViewHolder membershipSmallCardsViewHolder = (MembershipSmallCardsViewHolder) holder;
        membershipSmallCardsViewHolder.getMembershipSmallCardsView().setMinimalEntranceStyle();
        membershipSmallCardsViewHolder.getMembershipSmallCardsView().setScreenStatus(0);
        // The bean itself goes to the view, and the same bean is what the tap handler routes.
        membershipSmallCardsViewHolder.getMembershipSmallCardsView().setViewValue(cardViewBeanEx);
        membershipSmallCardsViewHolder.getMembershipSmallCardsView().setOnClickListener(v -> {
            onMembershipCardClick(cardViewBeanEx, v);
        });
        return true;
    }

    public final boolean bindDcepCard(RecyclerView.ViewHolder holder, int position) {
        CardViewBeanEx cardViewBeanEx = mCards.get(position);
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
            return false;
        }
        if (!(holder instanceof DcepCardsViewHolder)) {
            return false;
        }
        DcepCardsViewHolder dcepCardsViewHolder = (DcepCardsViewHolder) holder;
        dcepCardsViewHolder.getDcepCardsView().setMinimalEntranceStyle();
        dcepCardsViewHolder.getDcepCardsView().setScreenStatus(0);
        // The DCEP view takes its value through setValue with status 0.
        dcepCardsViewHolder.getDcepCardsView().setValue(cardViewBeanEx, 0);
        dcepCardsViewHolder.getDcepCardsView().setOnClickListener(v -> {
            onDcepCardClick(cardViewBeanEx, v);
        });
        return true;
    }

    public final boolean bindOtherEntityCard(RecyclerView.ViewHolder holder, int position) {
        CardViewBeanEx cardViewBeanEx = mCards.get(position);
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
            return false;
        }
        if (!(holder instanceof OtherEntityViewHolder)) {
            // Only this helper logs a holder-type mismatch.
            LogC.infoWithFlag(TAG, "initOtherEntityViewHolder holder not instanceof OtherEntityViewHolder", false);
            return false;
        }
        OtherEntityViewHolder otherEntityViewHolder = (OtherEntityViewHolder) holder;
        otherEntityViewHolder.getView().setMinimalEntranceStyle();
        otherEntityViewHolder.getView().setScreenStatus(0);
        otherEntityViewHolder.getView().setViewValue(cardViewBeanEx, 0);
        otherEntityViewHolder.getView().setOnClickListener(v -> {
            onOtherEntityClick(cardViewBeanEx, v);
        });
        return true;
    }

    // ==================== Shared helper methods ====================

    public final ItemCardPackageCardBinding bindTrafficItem(MinimalTrafficeHolder holder, @NonNull TrafficCardListItem item) {
        // Shared by both traffic binders, so available and unavailable cards get the same style
        // and tap target.
        holder.getTrafficView().setMinimalEntranceStyle();
        holder.getTrafficView().getBinding().setTrafficCardItem(item);
        // A root tap goes to onTrafficItemClick, which opens the traffic main screen without the
        // login check done in handleItemClick.
        holder.getTrafficView().getBinding().getRoot().setOnClickListener(v -> {
            onTrafficItemClick(item, v);
        });
        // Returned so the caller can pass the same binding to a traffic list holder.
        return holder.getTrafficView().getBinding();
    }

    public final TrafficCardListItem toTrafficItem(CardViewBeanEx cardViewBeanEx) {
        // A null card or missing view bean gives null, and both traffic binders then return false.
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "initBankCardsViewHolder setViewValue CardViewBeanEx is null", false);
            return null;
        }
        Object orgData = cardViewBeanEx.getViewBean().getOrgData();
        TrafficCardListItem trafficCardListItem = null;
        if (orgData == null) {
            return null;
        }
        // only UniCardInfo data is converted; any other data yields null
        if (orgData instanceof UniCardInfo) {
            trafficCardListItem = UniCardToTrafficDataAdapter.toTrafficCardListItem((UniCardInfo) orgData);
        }
        return trafficCardListItem;
    }

    public void openTrafficMain(TrafficCardListItem item) {
        // Repeated taps inside the global double-click window are ignored.
        if (WalletDoubleClickUtil.isRepeatGlobalClick()) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        // An explicit class plus this app's own package keep the intent within the app.
        intent.setClass(mActivity, TrafficMainActivity.class);
        intent.setPackage(mActivity.getPackageName());
        Bundle extras = new Bundle();
        // The traffic screen receives the card's issuer id under the key traffic_card_issuerId.
        extras.putString("traffic_card_issuerId", item.getIssueId());
        intent.putExtras(extras);
        // REORDER_TO_FRONT brings an existing TrafficMainActivity instance to the front instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.startActivityPlain(mActivity, intent);
    }

    public final CardViewBeanEx normalizeCardData(CardViewBeanEx cardViewBeanEx) {
        LogC.error(TAG, "checkCardViewBeanData");
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.error(TAG, "checkCardViewBeanData，cardViewData is null");
            // Null input, or a bean without a view bean, is returned unchanged.
            return cardViewBeanEx;
        }
        // Gson produces a LinkedTreeMap when JSON is read without a concrete type; such data is
        // turned into a PassInfo.
        if (cardViewBeanEx.getViewBean().getOrgData() instanceof LinkedTreeMap) {
            LogC.info(TAG, "checkCardViewBeanData, orgData is LinkedTreeMap");
            PassInfo passInfo = new PassInfo();
            Object passDataInfo =
                    ((LinkedTreeMap) cardViewBeanEx.getViewBean().getOrgData()).get("passDataInfo");
            // Without a passDataInfo entry the map stays as the original data.
            if (passDataInfo != null) {
                // The entry is stored as its toString text, and the bean is changed in place, so
                // the entry in mCards now carries the PassInfo.
                passInfo.setPassDataInfo(passDataInfo.toString());
                cardViewBeanEx.getViewBean().setOrgData(passInfo);
            }
        }
        return cardViewBeanEx;
    }

    private void handleItemClick(Object object) {
        LogC.info(TAG, "onItemClick start");
        // A logged-out user gets the tourist login flow, and nothing else happens for this tap.
        if (!AccountManager.getInstance().isAccountLogin(mActivity)) {
            LoginAccountUtil.touristLogin(mActivity, "cardPackageCommonLayout");
            return;
        }

        CardViewBeanEx cardViewBeanEx = null;
        // Bank card taps arrive here carrying UniCardInfo.
        if (object instanceof UniCardInfo) {
            UniCardInfo mUniCardInfo = (UniCardInfo) object;
            if (mUniCardInfo == null) {
                LogC.errorWithFlagRaw(TAG, "setItemClick mUniCardInfo is null", false);
                return;
            }
            // A reference id of "curvecard" opens the add-curve-card flow instead of the card
            // detail.
            if ("curvecard".equals(mUniCardInfo.getReferenceId())) {
                CurveBundleUtil.jumpAddCurveCard2(mActivity);
                return;
            }
            new BankCardDetailClickListener(mActivity).startCardDetail(mUniCardInfo);
        } else if (object instanceof CardViewBeanEx) {
            // Map-typed original data is converted before the bean is inspected further.
            cardViewBeanEx = normalizeCardData((CardViewBeanEx) object);
            // Opens the card manager only for BackupBindCardInfo data; the tap then continues to
            // dispatchCardClick either way.
            handleUnaddedBankCard(cardViewBeanEx);
        } else {
            // Any other type, including null.
            LogC.infoWithFlag(TAG, "object is null", false);
        }
        // Reached with null after the UniCardInfo branch and for unknown types, which ends those
        // paths here.
        if (cardViewBeanEx == null) {
            LogC.errorWithFlagRaw(TAG, "setItemClick cardViewBeanEx is null", false);
            return;
        }
        // Only CardViewBeanEx taps get this far.
        dispatchCardClick(cardViewBeanEx);
    }

    public final void handleUnaddedBankCard(CardViewBeanEx cardViewBeanEx) {
        // A bean without a view bean does not open the card manager.
        if (cardViewBeanEx.getViewBean() == null) {
            LogC.error(TAG, "setUnAddedBankCardItemClick cardViewBean is null");
            return;
        }
        if (cardViewBeanEx.getViewBean().getOrgData() instanceof BackupBindCardInfo) {
            LogC.info(TAG, "setUnAddedBankCardItemClick");
            CardpackageCommonUtils.jumpToCardManagerActivity(mActivity, cardViewBeanEx.getViewBean(),
                    TAG + " setUnAddedBankCardItemClick onItemClick");
        }
    }

    private void dispatchCardClick(CardViewBeanEx data) {
        // Routing needs the activity's presenter, so taps do nothing when another activity hosts
        // the adapter.
        if (!(mActivity instanceof MinimalEntranceActivity)) {
            return;
        }
        MinimalEntranceActivity minimalEntranceActivity = (MinimalEntranceActivity) mActivity;
        // Order 1 with level 7 starts the add-card flow when the keys basic service is enabled,
        // and otherwise shows that service's close dialog.
        if (data.getOrder() == 1
                && data.getLevel() == 7) {
            if (BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
                minimalEntranceActivity.getPresenter().getAccessPackageManager().startAddCard(minimalEntranceActivity);
            } else {
                BasicServiceEnableControlUtil.getInstance().showCloseDialog(minimalEntranceActivity,
                        "basic_service_keys");
            }
        } else if (data.getOrder() == 26
                || data.getOrder() == 28) {
            minimalEntranceActivity.getPresenter().getAccessPackageManager().jumpToAccessCard(data, false);
        } else if (20 == data.getOrder()
                && data.getLevel() == 7) {
            minimalEntranceActivity.getPresenter().getAccessPackageManager().clickAddOrManage(data, false);
        } else if (isServiceRequired(data)) {
            minimalEntranceActivity.getPresenter().getAccessPackageManager().startAddCard(minimalEntranceActivity);
        } else {
            // Everything else, for example an order 15 membership card, goes to jumpToCardDetail.
            jumpToCardDetail(minimalEntranceActivity.getPresenter(), data);
        }
    }

    private void jumpToCardDetail(CardContract.CardPresenter presenter, CardViewBeanEx cardViewBeanEx) {
        // Order 3 with level 105 goes to the traffic add-card flow, and a null traffic manager
        // drops the click. Every other card goes to JumpToActivityUtils.checkJumpToListOrDetail.
        if (cardViewBeanEx.getOrder() == 3
                && cardViewBeanEx.getLevel() == 105) {
            TrafficCardPackageManager trafficCardPackageManager = presenter.getTrafficCardManager();
            if (trafficCardPackageManager == null) {
                LogC.error(TAG, "detailTrafficJump, trafficCardPackageManager is null");
                return;
            }
            trafficCardPackageManager.handleAddCard(mActivity);
        } else {
            JumpToActivityUtils.checkJumpToListOrDetail(mActivity, cardViewBeanEx);
        }
    }

    // ==================== Click handlers ====================

    @HAInstrumented
    public final void onDcepCardClick(CardViewBeanEx data, View itemView) {
        // Each click handler first does its own routing and then passes the tapped view to
        // ViewClickInstrumentation.clickOnView.
        handleItemClick(data);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    @HAInstrumented
    public final void onOtherEntityClick(CardViewBeanEx data, View itemView) {
        handleItemClick(data);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    @HAInstrumented
    public final void onEpidemicCardClick(CardViewBeanEx data, View itemView) {
        handleItemClick(data);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    @HAInstrumented
    public final void onOneCardClick(CardViewBeanEx data, View itemView) {
        handleItemClick(data);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    @HAInstrumented
    public final void onMembershipCardClick(CardViewBeanEx data, View itemView) {
        handleItemClick(data);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    @HAInstrumented
    public final void onBankCardClick(Object data, View itemView) {
        // data here is the bank card's UniCardInfo, not a CardViewBeanEx.
        handleItemClick(data);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    @HAInstrumented
    public final void onTrafficRideElderClick(int position, CardViewBeanEx data, View itemView) {
        // The position is used only in this log line.
        LogC.infoWithFlag(TAG, "initTrafficRideCodeViewHolder setOnItemClickListener position= " + position, false);
        handleItemClick(data);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    @HAInstrumented
    public final void onTrafficRideCodeClick(CardViewBeanEx data, View itemView) {
        handleItemClick(data);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    @HAInstrumented
    public final void onAccessAddCardClick(CardViewBeanEx data, View itemView) {
        handleItemClick(data);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    @HAInstrumented
    public final void onTrafficItemClick(TrafficCardListItem item, View itemView) {
        // Traffic card taps skip handleItemClick and go straight to the traffic main screen.
        openTrafficMain(item);
        ViewClickInstrumentation.clickOnView(itemView);
    }

    /**
     * Empty placeholder view holder used when view type is unknown.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
            // Hidden so a holder for an unknown view type takes no space in the list.
            itemView.setVisibility(View.GONE);
        }
    }
}
