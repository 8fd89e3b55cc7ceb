/*
 * Shows a bank's card faces in a swipeable ViewPager2 carousel and keeps only the current card
 * auto-playing. Cards reach showCards, the PyhsicalInterface method; onBankChanged either asks the
 * presenter to load them or calls showCards directly with none. showCards waits until
 * setupRewardFilter has registered the request id. It keeps the cards bound to the filter's reward
 * packages, may add unbound ones, and then updateCards rebuilds the adapter on the UI thread.
 * Pager positions run far past the list size and are reduced modulo that size. The index chosen
 * for each bank is remembered so that bank reopens on the same card, and ChangeCallback hears of
 * each change.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.PhysicalCardPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.PhysicalCardAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ScaleInTransformer;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * 电子卡翻页
 *
 */
public class PhysicalCardView extends BaseMvpView implements PyhsicalInterface {
    public static final String TAG = PhysicalCardView.class.getSimpleName();

    /**
     * Created in addPresenters; bindLayout and updateCards use it to build the placeholder card,
     * so it must exist before either runs.
     */
    public PhysicalCardPresenter presenter;

    public ViewPager2 viewPager;
    public PhysicalCardAdapter adapter;
    public BankInfo bankInfo;
    public ArrayList<PhysicalCardInfo> cardInfos;
    /**
     * Raw pager position last selected, which can exceed the card count; used only to skip
     * repeated selections of the same page.
     */
    public int currentPosition;
    public static final int OFFSCREEN_PAGE_LIMIT = 3;
    public static final float MIN_SCALE = 0.8f;
    public ChangeCallback changeCallback;
    /**
     * Last visibility seen by onVisibilityChanged, kept so repeated calls with the same value do
     * nothing.
     */
    public int visibility;
    /**
     * Maps a bank id to the card index last shown for that bank, already reduced modulo the list
     * size.
     */
    public Map<String, Integer> bankIndexMap;
    /**
     * Gson JSON of the last list applied by updateCards; an identical new list is skipped unless
     * forceRefresh is set.
     */
    public String lastJson;
    /**
     * Set by onBankChanged when forceShow is true, and cleared by the next updateCards that gets
     * past the duplicate check.
     */
    public boolean forceRefresh = false;
    /**
     * True when the last updateCards got a non-empty list, false when it fell back to the default
     * card.
     */
    public boolean hasCards;
    /**
     * When true, showCards adds unbound cards even if bound cards were found.
     */
    public boolean showDefaultCard = true;
    public static final long RETRY_DELAY_MS = 300L;
    /**
     * An unregistered request id is rechecked with counts 1 to 11, so about eleven tries 300 ms
     * apart, roughly 3.3 s, before the cards are dropped.
     */
    public static final int MAX_RETRY_COUNT = 10;
    /**
     * Reward packages from the latest setupRewardFilter call; this is one shared list, so a later
     * call replaces the filter for every request.
     */
    public final CopyOnWriteArrayList<RewardPackage> rewardFilters = new CopyOnWriteArrayList<>();
    /**
     * Request ids for which setupRewardFilter has run; showCards for an id goes ahead only once
     * its key is here.
     */
    public final ConcurrentHashMap<String, Boolean> filterKeys = new ConcurrentHashMap<>();
    /**
     * The start position is the list size times this value plus the card index: with 4 cards and
     * index 2 the item is 4002, and 4002 % 4 gives card 2 back.
     */
    public static final int LOOP_MULTIPLIER = 1000;

    public PhysicalCardView(Context context) {
        this(context, null);
    }

    public PhysicalCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhysicalCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attrs) {
    }

    public int getCardListSize() {
        // Needs bindLayout to have created cardInfos first.
        return cardInfos.size();
    }

    /**
     * True once bindLayout has created the card list and it holds at least one card.
     */
    public boolean isCardInfoReady() {
        return cardInfos != null && !cardInfos.isEmpty();
    }

    public PhysicalCardInfo getCurrentCard() {
        if (cardInfos == null || cardInfos.isEmpty()) {
            return null;
        }
        // Pager positions go beyond the list, so the index is reduced: 3 cards at item 3002 give
        // card 2.
        return cardInfos.get(viewPager.getCurrentItem() % cardInfos.size());
    }

    @Override
    public int getLayoutId() {
        return R.layout.open_card_physical;
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new PhysicalCardPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void bindLayout(View view) {
        if (view == null) {
            return;
        }
        viewPager = view.findViewById(R.id.physical_open_card_viewpager);
        bankIndexMap = new HashMap<>();
        // Keeps up to 3 pages on each side attached, so neighbouring card faces are already laid
        // out for the scale transition.
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        ScaleInTransformer scaleInTransformer = new ScaleInTransformer(MIN_SCALE, getContext());
        viewPager.setPageTransformer(scaleInTransformer);
        cardInfos = new ArrayList<>();
        // A placeholder card with an empty id gives the pager one page before any cards load;
        // building it needs the presenter from addPresenters.
        cardInfos.add(presenter.createDefaultCardInfo(""));
        adapter = new PhysicalCardAdapter(cardInfos);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogHuaweiCard.debug(TAG, "onPageSelected...|mBankInfo: " + bankInfo, false);
                // Autoplay moves only on a real page change: all cards stop, the selected one
                // starts, and the previous, current and next items are rebound so the new flags
                // take effect.
                if (currentPosition != position) {
                    currentPosition = position;
                    for (PhysicalCardInfo cardInfo : cardInfos) {
                        cardInfo.setAutoPlay(false);
                    }
                    cardInfos.get(position % cardInfos.size()).setAutoPlay(true);
                    adapter.notifyItemRangeChanged(Math.max(0, position - 1), 3);
                }
                if (bankInfo != null) {
                    // Remembers the card index for this bank so updateCards can reopen it later.
                    bankIndexMap.put(bankInfo.getBankId(), position % cardInfos.size());
                    if (changeCallback != null) {
                        changeCallback.onCardChanged(bankInfo.getBankId(), getCurrentCard());
                    }
                }
            }
        });
    }


    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCards(String requestId, List<PhysicalCardInfo> cards) {
        Activity activity = getFragmentActivity();
        if (activity == null) {
            LogHuaweiCard.info(TAG, "Activity is gone", false);
            return;
        }
        // Count 0 marks the first call. If the request id has no filter yet, a delayed retry is
        // scheduled and this call stops; the retry calls showCards again once the id is
        // registered.
        boolean checkResult = checkRewardPackages(requestId, cards, 0);
        if (!checkResult) {
            LogHuaweiCard.warn(TAG, "reward package not set, wait", false);
            return;
        }
        // Null or empty input is treated as no cards, which ends in the default card.
        if (ListUtils.isEmpty(cards)) {
            cards = new ArrayList<>();
        }
        // 先把绑定的卡找出来
        List<PhysicalCardInfo> rst = new ArrayList<>();
        for (PhysicalCardInfo card : cards) {
            for (RewardPackage rewardFilter : rewardFilters) {
                if (card.isInBindingRewardPackage(rewardFilter.getRewardPackageIdStr())) {
                    rst.add(card);
                    break;
                }
            }
        }
        // 没有找到绑定的卡 或者 指定展示默认卡时，加入未绑定的卡
        if (ListUtils.isEmpty(rst) || showDefaultCard) {
            LogHuaweiCard.verbose(TAG, "No must binding cards", false);
            // 把未绑定的卡面加进去
            rst.addAll(cards.stream().filter(PhysicalCardView::isUnbound).collect(Collectors.toList()));
        }
        // updateCards touches the pager and the adapter, so it runs on the UI thread; requestId
        // doubles as the bank id whose saved position is restored.
        activity.runOnUiThread(() -> updateCards(rst, requestId));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        // With several cards the parent is told not to intercept, so swipes reach the pager; with
        // zero or one card this view intercepts every event, so its children get none.
        if (cardInfos != null && cardInfos.size() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
            result = super.onInterceptTouchEvent(ev);
            LogHuaweiCard.info(TAG, "onInterceptTouchEvent, motion action is " + ev.getAction(), false);
            LogHuaweiCard.info(TAG, "onInterceptTouchEvent, result = " + result, false);
            return result;
        }
        return true;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.visibility == visibility) {
            return;
        }
        this.visibility = visibility;
        if (cardInfos != null && !cardInfos.isEmpty()) {
            for (PhysicalCardInfo cardInfo : cardInfos) {
                cardInfo.setAutoPlay(false);
            }
            // Autoplay runs only on the current card and only while the view is visible; that item
            // is rebound with a payload.
            if (visibility == VISIBLE) {
                cardInfos.get(viewPager.getCurrentItem() % cardInfos.size()).setAutoPlay(true);
            }
            adapter.notifyItemChanged(viewPager.getCurrentItem(), 1);
        }
    }

    public interface ChangeCallback {
        /**
         * 通知切换
         *
         * @param bankId 卡片切换的银行信息
         * @param card   当前选中的卡
         */
        void onCardChanged(String bankId, PhysicalCardInfo card);
    }

    public void setPageChangeListener(ChangeCallback callback) {
        this.changeCallback = callback;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static boolean isUnbound(PhysicalCardInfo card) {
        // Unbound means the card has no binding reward package at all.
        return !card.hasBindingRewardPackage();
    }

    /**
     * 设置是否展示默认卡
     *
     * @param showDefaultCard bool
     */
    public void setShowDefaultCard(boolean showDefaultCard) {
        this.showDefaultCard = showDefaultCard;
    }

    /**
     * 设置请求者
     *
     * @param requestId     请求者
     * @param rewardPackage 入参
     */
    public void setupRewardFilter(@NonNull String requestId, @Nullable List<RewardPackage> rewardPackage) {
        // The list is cleared first, so an empty or null argument leaves no filter at all. The
        // request id is still registered, so pending showCards calls for it go ahead.
        rewardFilters.clear();
        if (ListUtils.isEmpty(rewardPackage)) {
            filterKeys.put(requestId, true);
            LogHuaweiCard.verbose(TAG, "Clear to empty filter", false);
            return;
        }
        rewardFilters.addAll(rewardPackage);
        filterKeys.put(requestId, true);
        LogHuaweiCard.verbose(TAG, "Set to " + rewardPackage.size() + " filters", false);
    }

    @NonNull
    public List<String> getBindRewardPackages() {
        return presenter.getRewardPackageIds();
    }

    public boolean hasRewardPackages() {
        return presenter.hasRewardPackages();
    }

    public boolean hasBoundCards() {
        return hasCards;
    }

    public boolean isShowDefaultCard() {
        return showDefaultCard;
    }

    public final boolean checkRewardPackages(String requestId, List<PhysicalCardInfo> cards, int count) {
        // A registered id passes. When reached by a retry (count above 0), it restarts showCards,
        // whose own check with count 0 then passes at once.
        if (filterKeys.containsKey(requestId)) {
            if (count > 0) {
                showCards(requestId, cards);
            }
            return true;
        }
        if (count > MAX_RETRY_COUNT) {
            // 重试完了都还是没数据的，直接不处理了，行为等于没有调用这个视图
            LogHuaweiCard.info(TAG, "No reward package set, over try limit, stop try", false);
            return false;
        }
        // Retries are posted to the main looper, so the later showCards runs on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> retryCheck(requestId, cards, count), RETRY_DELAY_MS);
        return false;
    }

    public final void retryCheck(String requestId, List<PhysicalCardInfo> cards, int count) {
        checkRewardPackages(requestId, cards, count + 1);
    }

    /**
     * 更新电子卡列表
     *
     * @param cardList            电子卡列表
     * @param changePageForBankId 指定某个目标需要切换的卡
     */
    public final void updateCards(List<PhysicalCardInfo> cardList, String changePageForBankId) {
        String json = new Gson().toJson(cardList);
        // Duplicate check by JSON: an unchanged list is ignored unless forceRefresh is set, and
        // any call that gets past it clears forceRefresh.
        if (!TextUtils.isEmpty(lastJson) && lastJson.equals(json) && !forceRefresh) {
            LogHuaweiCard.verbose(TAG, "Some sense, do not refresh:"
                    + TextUtils.isEmpty(lastJson) + " "
                    + StringUtil.isEqual(json, lastJson) + " "
                    + forceRefresh, false);
            return;
        } else {
            forceRefresh = false;
        }
        lastJson = json;
        // A fresh list and a fresh adapter replace the old ones rather than changing the list the
        // old adapter holds.
        cardInfos = new ArrayList<>();
        int changeCardIndex = 0;
        boolean isEmpty = cardList.isEmpty();
        if (!isEmpty) {
            hasCards = true;
            cardInfos.addAll(cardList);
        } else {
            hasCards = false;
            // An empty list shows one default card built for the given id and records hasCards as
            // false.
            cardInfos.add(presenter.createDefaultCardInfo(changePageForBankId));
        }
        if (!TextUtils.isEmpty(changePageForBankId) && bankIndexMap != null) {
            // An unknown bank, or an empty id, starts at card 0.
            changeCardIndex = Optional.ofNullable(bankIndexMap.get(changePageForBankId)).orElse(0);
        }
        // The modulo guards against an index saved from a longer earlier list: a saved 5 with 3
        // cards now selects card 2.
        cardInfos.get(changeCardIndex % cardInfos.size()).setAutoPlay(true);
        adapter = new PhysicalCardAdapter(cardInfos);
        viewPager.setAdapter(adapter);
        // The single default card is shown at item 0; otherwise the start item is the size times
        // LOOP_MULTIPLIER plus the index.
        if (isEmpty) {
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setCurrentItem(cardInfos.size() * LOOP_MULTIPLIER + changeCardIndex, false);
        }
        if (changeCallback != null) {
            // Listeners also get the card chosen here, keyed by the id passed in.
            changeCallback.onCardChanged(changePageForBankId, getCurrentCard());
        }
    }

    /**
     * 释放非当前页卡面的图片
     */
    public void removeCardCache() {
        LogHuaweiCard.info(TAG, "removeCardCache", false);
        if (viewPager == null) {
            return;
        }
        // ViewPager2 的子控件是 RecyclerView
        for (int index = 0; index < viewPager.getChildCount(); index++) {
            View viewPage = viewPager.getChildAt(index);
            if (viewPage instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) viewPage;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    // A missing layout manager ends the whole method, not just this child.
                    return;
                }
                int itemCount = layoutManager.getChildCount();
                for (int recIndexItem = 0; recIndexItem < itemCount; recIndexItem++) {
                    View view = layoutManager.getChildAt(recIndexItem);
                    if (view != null) {
                        // 取已实例化的 ViewHolder
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        // Pages are compared to the current item by adapter position, so the
                        // visible card keeps its image while the others drop theirs.
                        if (viewPager.getCurrentItem() != layoutManager.getPosition(view)) {
                            if (viewHolder instanceof PhysicalCardAdapter.ViewHolder) {
                                PhysicalCardAdapter.ViewHolder cardViewHolder = (PhysicalCardAdapter.ViewHolder) viewHolder;
                                WalletImageLoader.clearImageView(PhysicalCardAdapter.ViewHolder.getCardImage(cardViewHolder));
                                PhysicalCardAdapter.ViewHolder.getCardImage(cardViewHolder).setImageDrawable(null);
                            }
                        }
                    }

                }
            }
        }
    }

    public void onBankChanged(BankInfo toBankInfo, boolean forceShow) {
        // forceShow makes the next updateCards redraw even if the card list is unchanged.
        if (forceShow) {
            forceRefresh = true;
        }
        String sb = "update card face on bank changed...|" + "curBankId: "
                + Optional.ofNullable(this.bankInfo)
                .map(BankInfo::getBankId)
                .orElse("")
                + ", newBankId: "
                + Optional.ofNullable(toBankInfo).map(BankInfo::getBankId).orElse("");
        LogHuaweiCard.debug(TAG, sb, false);
        String resultCode = String.valueOf(0);
        // Reports the bank switch as a BI event with result 0 and the new bank id.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_001",
                "HuaweiCard_00100100",
                resultCode,
                sb,
                resultCode,
                "0",
                new BiExtendData(Optional.ofNullable(toBankInfo).map(BankInfo::getBankId).orElse(""), null));

        this.bankInfo = toBankInfo;
        // A null bank is still stored as the current bank, but nothing is loaded.
        if (bankInfo == null) {
            LogHuaweiCard.info(TAG, "mBankInfo is empty.", false);
            return;
        }
        // Banks with function 1040 load cards through the presenter. Others skip loading and pass
        // no cards, which after the filter check ends in one default card for that bank.
        if (BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1040", this.bankInfo.getBankId())) {
            presenter.loadCards(toBankInfo);
        } else {
            showCards(this.bankInfo.getBankId(), null);
        }
    }
}
