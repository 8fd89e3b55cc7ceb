/*
 * Lays out card beans in a HwRecyclerView grid whose span count, side margins and item spacing
 * depend on the screen status and the multi-window state. initAdapter must run first: it builds
 * the CardPackageAdapter, which setGridLayoutManager, setData and the listener setters use.
 * setData and refreshOnConfigChange choose showList from dataList through selectShowList, which
 * drops some cards in certain states, and then hand that list to the adapter. The span-size lookup
 * reads showList whenever it is called, so it always sees the list most recently selected.
 * clearAllCaches and clearHolderCache release images held by the visible holders, choosing the
 * release call by holder type.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.AccessKeysCardsViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.AddCardBannerViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.PrivaTraCardsViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.MembershipCardsViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.adapter.viewhodler.NotAddCardsViewHolder;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.AccessAddCardsElderViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.AccessAddCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.BankCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.CouponViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.IdCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.InvoiceViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.MembershipSmallCardsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.NewCouponViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.TicketsViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.TrafficRideCodeElderViewHolder;
import com.huawei.wallet.ui.cardpackage.adapter.viewholder.TrafficRideCodeViewHolder;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * card package cards view
 */
public class CardPackageCommonLayout extends RelativeLayout {
    public static final String logTag = "CARD_PACKAGE_" + CardPackageCommonLayout.class.getSimpleName();

    public Context context;

    public CardPackageAdapter adapter;

    public HwRecyclerView recyclerView;

    public SpaceItemDecoration spaceDecoration;

    /**
     * The full list given to setData. showList is either this same object or a filtered copy of
     * it.
     */
    public List<CardViewBeanEx> dataList = new ArrayList<>();

    /**
     * The list the adapter and the span lookup work from. It is replaced, not modified, when the
     * screen state changes.
     */
    public List<CardViewBeanEx> showList = new ArrayList<>();

    /**
     * When true, selectShowList filters the data for screen statuses 0 and 2.
     */
    public boolean cardTab = false;

    public CardPackageCommonLayout(Context context) {
        this(context, null);
    }

    public CardPackageCommonLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPackageCommonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        addView(inflateView());
    }

    /**
     * Filters out the cards with height at least 4, status at least 3 and a view bean.
     *
     * @return the filtered data list
     */
    private List<CardViewBeanEx> getPhoneOrPadPortraitData() {
        List<CardViewBeanEx> tempList = new ArrayList<>();
        for (CardViewBeanEx cardBean : dataList) {
            // A card is dropped only when all three conditions hold; for example, height 4, status
            // 3 and a non-null view bean is skipped, while the same card with status 2 is kept.
            if (cardBean.getHeight() >= 4
                    && cardBean.getStatus() >= 3
                    && cardBean.getViewBean() != null) {
                LogC.infoWithFlag(logTag, "getPadPortraitData first card", false);
                continue;
            }
            tempList.add(cardBean);
        }

        return tempList;
    }

    /**
     * The adapter must already exist, because it receives the screen status here. A new layout
     * manager is created on each call, so a changed span count takes effect.
     */
    private void setGridLayoutManager(int screenStatus) {
        LogC.infoWithFlag(logTag, "setGridLayoutManager", false);
        int spanCount = getSpanCount(screenStatus);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        setRecyclerViewLayoutParams(screenStatus);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setScreenStatus3(screenStatus);
        // Removing the old decoration before adding the new one keeps the spacing from stacking up
        // over repeated configuration changes.
        if (spaceDecoration != null) {
            recyclerView.removeItemDecoration(spaceDecoration);
        }
        spaceDecoration = new SpaceItemDecoration(context, adapter, spanCount);
        recyclerView.addItemDecoration(spaceDecoration);

        // Order values 1, 100, 2 and 31 fill a whole row, and everything else fills one span. For
        // example, with 3 spans an order-31 item gets span 3 and an order-5 item gets span 1.
        // Positions beyond showList get 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                if (showList != null && position < showList.size()) {
                    int level = showList.get(position).getOrder();
                    // these item types take the full row
                    if (level == 1
                            || level
                                    == 100
                            || level
                                    == 2
                            || level == 31) {
                        spanSize = layoutManager.getSpanCount();
                    }
                }
                return spanSize;
            }
        });
    }

    /**
     * pad status and hw max width recyclerview start and end margin
     */
    private void setRecyclerViewLayoutParams(int screenStatus) {
        int startAndEndMargin;
        // The base margin is 24dp for status 2 and 16dp otherwise. Twelve-column and eight-column
        // layouts override it with 32dp and 24dp.
        if (screenStatus == 2) {
            startAndEndMargin = UiUtil.dpToPx(context, 24.0F);
        } else {
            startAndEndMargin = UiUtil.dpToPx(context, 16.0F);
        }
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, 3);
        if (UiUtil.isTwelveColumnLayout(hwColumnSystem)) {
            startAndEndMargin = UiUtil.getPixelsFor32dp(context);
        } else if (UiUtil.isEightColumnLayout(hwColumnSystem)) {
            startAndEndMargin = UiUtil.getPixelsFor24dp(context);
        }

        ViewGroup.LayoutParams recyclerViewParams = recyclerView.getLayoutParams();
        // LayoutParams here is RelativeLayout.LayoutParams. Margins are applied only when the
        // recycler's parent params are of that type.
        if (recyclerViewParams instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) recyclerViewParams;
            layoutParams.setMarginStart(startAndEndMargin);
            layoutParams.setMarginEnd(startAndEndMargin);
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    public final View inflateView() {
        View view = View.inflate(context, R.layout.card_package_cards_view, null);
        recyclerView = view.findViewById(R.id.hwRecyclerView);
        // Nested scrolling is turned off and item animations are removed, so change notifications
        // redraw items in place without animation.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return view;
    }

    /**
     * Free-form windows, and multi-window mode when the wallet takes less than a third of the
     * screen, force a single column whatever the status. Otherwise status 2 gives 3 columns,
     * status 1 gives 2, status 0 gives 1, and any other value gives 0.
     */
    public final int getSpanCount(int screenStatus) {
        LogC.info(logTag, "getSpanCount screenStatus " + screenStatus);
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (UiUtil.isFreeFormWindow(activity)) {
                LogC.info(logTag, "getSpanCount return isMultiWindowModeFreeForm 1");
                return 1;
            }
            if (activity.isInMultiWindowMode() && UiUtil.isWalletLessThanOneThirdScreen(activity)) {
                LogC.info(logTag, "getSpanCount return isWalletLessThanOneThirdScreen 1");
                return 1;
            }
        }

        if (screenStatus == 2) {
            LogC.info(logTag, "getSpanCount return PAD_LANDSCAPE 3");
            return 3;
        } else if (screenStatus == 1) {
            LogC.info(logTag, "getSpanCount return PAD_PORTRAIT_OR_HW_MATE_OPEN_STATUS 2");
            return 2;
        } else if (screenStatus == 0) {
            LogC.info(logTag, "getSpanCount return PHONE_STATUS 1");
            return 1;
        } else {
            LogC.infoWithFlag(logTag, "initViewLayoutParams other devices", false);
        }
        return 0;
    }

    /**
     * initialize adapter
     */
    public void initAdapter() {
        // The adapter starts on the same list object as showList. setHasStableIds is set before
        // setAdapter, since RecyclerView refuses that change once observers are attached. The
        // layout manager is set up after the adapter exists because it calls into it.
        int screenStatus = UiUtil.getScreenStatusFitPad(context);

        adapter = new CardPackageAdapter(context, showList);
        adapter.setHasStableIds(true);
        adapter.setAlwaysRebind(false);
        adapter.setElderMode(ElderModeUtil.isElderModeActive());
        setGridLayoutManager(screenStatus);
        recyclerView.setAdapter(adapter);
    }

    public void init() {
        initAdapter();
    }

    public void initLayout() {
        initAdapter();
    }

    public void refresh() {
        refreshOnConfigChange();
    }

    public void refreshLayout() {
        refreshOnConfigChange();
    }

    /**
     * Outside the cardTab case with status 0 or 2, showList becomes the same object as dataList
     * rather than a copy.
     */
    public final void selectShowList(int screenStatus) {
        if ((cardTab && (screenStatus == 0 || screenStatus == 2))) {
            showList = getPhoneOrPadPortraitData();
        } else {
            showList = dataList;
        }
    }

    /**
     * 屏幕发生变化时刷新页面
     */
    public void refreshOnConfigChange() {
        // This is a no-op until initAdapter has run. The grid is rebuilt before the list is
        // chosen; this is safe because the span lookup reads showList lazily. It passes
        // alwaysRebind true, where setData passes false.
        if (adapter == null) {
            LogC.infoWithFlag(logTag, "onConfigurationChanged adapter is null", false);
            return;
        }
        LogC.infoWithFlag(logTag, "onConfigurationChanged", false);
        int screenStatus = UiUtil.getScreenStatusFitPad(context);
        setGridLayoutManager(screenStatus);
        selectShowList(screenStatus);
        adapter.setAlwaysRebind(true);
        adapter
                .setCardData(showList);
    }

    /**
     * 刷新指定position的item
     */
    public void notifyItemChangedAt(int position) {
        // Marks one adapter item changed; it does nothing before initAdapter has run.
        if (adapter == null) {
            LogC.infoWithFlag(logTag, "onConfigurationItemChanged adapter is null", false);
            return;
        }
        LogC.infoWithFlag(logTag, "onConfigurationItemChanged", false);
        adapter.notifyItemChanged(position);
    }

    public List<CardViewBeanEx> getShowList() {
        return showList;
    }

    /**
     * 根据holder类型清除该holder缓存的view
     */
    public final void clearHolderCache(RecyclerView.ViewHolder holder) {
        // Handles holder types that clearAllCaches does not match itself and logs any type with no
        // release step.
        if (holder instanceof NotAddCardsViewHolder) {
            ((NotAddCardsViewHolder) holder).getView().releaseImages();
        } else if (holder instanceof IdCardsViewHolder) {
            ((IdCardsViewHolder) holder).getIdCardsView().clearBgImage();
        } else if (holder instanceof AccessAddCardsViewHolder) {
            ((AccessAddCardsViewHolder) holder).getAccessAddCardsView().releaseImages();
        } else if (holder instanceof NewCouponViewHolder) {
            ((NewCouponViewHolder) holder).getNewCouponView().recycleLogo();
        } else if (holder instanceof MembershipSmallCardsViewHolder) {
            ((MembershipSmallCardsViewHolder) holder).getMembershipSmallCardsView().clearImages();
        } else if (holder instanceof PrivaTraCardsViewHolder) {
            ((PrivaTraCardsViewHolder) holder).getView().clearImages();
        } else if (holder instanceof TrafficRideCodeElderViewHolder) {
            ((TrafficRideCodeElderViewHolder) holder).getTrafficRideSmallCodeElderView().clearBgImage();
        } else if (holder instanceof TrafficRideCodeViewHolder) {
            ((TrafficRideCodeViewHolder) holder).getTrafficRideSmallCodeView().clearCardImage();
        } else if (holder instanceof AccessAddCardsElderViewHolder) {
            ((AccessAddCardsElderViewHolder) holder).getAccessAddCardsElderView().clearCardImage();
        } else if (holder instanceof AccessAddCardsViewHolder) {
            ((AccessAddCardsViewHolder) holder).getAccessAddCardsView().releaseImages();
        } else {
            LogC.info(logTag, "do not remove cache");
        }
    }

    /**
     * Clears the cached views of the attached holders.
     */
    public void clearAllCaches() {
        // Only the children the layout manager currently has attached are visited, so holders
        // waiting in the recycled pool keep their images.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int totalCount = layoutManager.getChildCount();
        for (int position = 0; position < totalCount; position++) {
            View currentView = layoutManager.getChildAt(position);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(currentView);
            if (holder instanceof AddCardBannerViewHolder) {
                ((AddCardBannerViewHolder) holder).getView().clearImages();
            } else if (holder instanceof TicketsViewHolder) {
                ((TicketsViewHolder) holder).getTicketsSmallView().clearLogo();
            } else if (holder instanceof CouponViewHolder) {
                ((CouponViewHolder) holder).getCouponSmallView().clearLogo();
            } else if (holder instanceof InvoiceViewHolder) {
                ((InvoiceViewHolder) holder).getInvoiceSmallView().clearLogo();
            } else if (holder instanceof BankCardsViewHolder) {
                ((BankCardsViewHolder) holder).getBankCardsNewSmallView().refreshCardImage();
            } else if (holder instanceof AccessKeysCardsViewHolder) {
                ((AccessKeysCardsViewHolder) holder).getView().clearLogo();
            } else if (holder instanceof MembershipCardsViewHolder) {
                ((MembershipCardsViewHolder) holder).getView().clearImages();
            } else {
                // Every other holder type falls through to clearHolderCache.
                clearHolderCache(holder);
            }
        }
    }

    /**
     * Reveals the card info at the given position.
     *
     * @param position card position
     */
    public void showCardInfo(int position) {
        LogC.info(logTag, "showCardInfo enter");

        // Works on the adapter's own card list rather than showList. It rejects a position past
        // the end of that list or one that points to a null entry.
        if (adapter == null || adapter.getCardList() == null) {
            LogC.errorDefault(logTag, "showCardInfo invalid data");
            return;
        }

        if (position > adapter.getCardList().size() - 1 || adapter.getCardList().get(position) == null) {
            LogC.errorDefault(logTag, "showCardInfo invalid position");
            return;
        }

        LogC.info(logTag, "showCardInfo with eye open");

        // The bean is made visible in place, and only that row is rebound.
        adapter.getCardList().get(position).setVisible(true);
        adapter.notifyItemChanged(position);
    }

    public void setCardTab(boolean cardTab) {
        this.cardTab = cardTab;
    }

    /**
     * Picks showList from the new data for the current screen status and gives it to the adapter.
     * This needs initAdapter to have run, since the adapter is used without a null check.
     */
    public void setData(List<CardViewBeanEx> data) {
        dataList = data;
        int screenStatus = UiUtil.getScreenStatusFitPad(context);
        selectShowList(screenStatus);
        adapter.setAlwaysRebind(false);
        adapter
                .setCardData(showList);
    }

    /**
     * Each listener setter forwards to the adapter, so call them after initAdapter.
     */
    public void setOnAddCardClickListener(CardPackageAdapter.OnAddCardClickListener onAddCardClickListener) {
        adapter.setOnAddCardClickListener(onAddCardClickListener);
    }

    public void setOnItemButtonClickListener(CardPackageAdapter.OnItemButtonClickListener onItemButtonClickListener) {
        adapter.setOnItemButtonClickListener(onItemButtonClickListener);
    }

    public void setOnItemClickListener(CardPackageAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }
}
