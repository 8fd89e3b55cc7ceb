/*
 * Lays out card entries as a grid inside a RelativeLayout, choosing column count and side margins
 * from the screen status and the window mode. The constructor inflates the recycler, and
 * setUpAdapter must run next because setData and the three listener setters use the adapter
 * without a null check. setData stores the full list, derives showList from it and hands showList
 * to the adapter. handleConfigurationChanged rebuilds the grid and showList for the new screen
 * status. The span lookup reads the showList field during layout, so it follows each replacement
 * of that field.
 */
package com.huawei.wallet.bankcard.cardlist.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.SpaceItemDecoration;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class UnionCardListView extends RelativeLayout {
    public static final String TAG = "CARD_PACKAGE_" + UnionCardListView.class.getSimpleName();

    public Context context;

    public HwRecyclerView recyclerView;

    public CardPackageAdapter adapter;

    public SpaceItemDecoration itemDecoration;

    public List<CardViewBeanEx> cardList = new ArrayList<>();

    /**
     * Either the cardList object itself or a filtered copy of it, as chosen by updateShowList. The
     * adapter and the span lookup both work from this list.
     */
    public List<CardViewBeanEx> showList = new ArrayList<>();

    public boolean cardTab = false;

    public UnionCardListView(Context context) {
        this(context, null);
    }

    public UnionCardListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnionCardListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        addView(inflateLayout());
    }

    /**
     * Status 2 gives 24dp start and end margins and any other status gives 16dp. The margins are
     * applied only when the recycler's params are RelativeLayout params.
     */
    private void setRecyclerViewLayoutParams(int screenStatus) {
        int leftRightMargin = screenStatus == 2
                ? UiUtil.dpToPx(context, 24.0F) : UiUtil.dpToPx(context, 16.0F);
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) lp;
            mlp.setMarginStart(leftRightMargin);
            mlp.setMarginEnd(leftRightMargin);
            recyclerView.setLayoutParams(mlp);
        }
    }

    /**
     * Keeps cardList order but drops each item whose height is at least 4, whose status is at
     * least 3 and whose view bean is non-null. An item failing any one check stays, so height 4
     * with status 2 is kept.
     */
    private List<CardViewBeanEx> getPhoneOrPadPortraitData() {
        List<CardViewBeanEx> list = new ArrayList<>();
        for (CardViewBeanEx item : cardList) {
            if (item.getHeight() >= 4 && item.getStatus() >= 3
                    && item.getViewBean() != null) {
                LogC.infoWithFlag(TAG, "getPadPortraitData first card", false);
            } else {
                list.add(item);
            }
        }
        return list;
    }

    public final View inflateLayout() {
        View root = View.inflate(context, R.layout.union_cards_view, null);
        recyclerView = root.findViewById(R.id.hwRecyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // 关闭item切换动画效果
        recyclerView.setItemAnimator(null);
        return root;
    }

    /**
     * Creates a new layout manager on each call and replaces the previous decoration so
     * decorations do not pile up across configuration changes. The adapter must already exist,
     * because its screen status is set here.
     */
    private void setGridLayoutManager(int screenStatus) {
        LogC.infoWithFlag(TAG, "setGridLayoutManager", false);
        int spanCount = getColumnCount(screenStatus);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        setRecyclerViewLayoutParams(screenStatus);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setScreenStatus3(screenStatus);
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new SpaceItemDecoration(context, adapter, spanCount);
        recyclerView.addItemDecoration(itemDecoration);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int index) {
                // A null list or an out-of-range position falls back to one span.
                if (showList == null || index >= showList.size()) {
                    return 1;
                }
                int type = showList.get(index).getOrder();
                // these item types fill a whole row
                if (type == 1 || type == 100
                        || type == 2 || type == 31) {
                    // With 3 columns, an item of order 2 takes all 3 spans (a full row), while an
                    // item of order 5 takes 1.
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    /**
     * A free-form window, or a multi-window layout narrower than one third of the screen, forces
     * one column before screenStatus is checked. Otherwise status 2 gives 3 columns, 1 gives 2, 0
     * gives 1 and any other value gives 0.
     */
    public final int getColumnCount(int screenStatus) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (UiUtil.isFreeFormWindow(activity)) {
                return 1;
            }
            if (activity.isInMultiWindowMode() && UiUtil.isWalletLessThanOneThirdScreen(activity)) {
                return 1;
            }
        }
        if (screenStatus == 2) {
            return 3;
        } else if (screenStatus == 1) {
            return 2;
        } else if (screenStatus == 0) {
            return 1;
        } else {
            LogC.infoWithFlag(TAG, "initViewLayoutParams other devices", false);
            return 0;
        }
    }

    /**
     * Creates the adapter over the current showList, sets up the grid (which needs the adapter),
     * and only then attaches the adapter to the recycler.
     */
    public void setUpAdapter() {
        int screenStatus = UiUtil.getScreenStatusFitPad(context);
        adapter = new CardPackageAdapter(context, showList);
        adapter.setHasStableIds(true);
        adapter.setAlwaysRebind(false);
        adapter.setElderMode(ElderModeUtil.isElderModeActive());
        setGridLayoutManager(screenStatus);
        recyclerView.setAdapter(adapter);
    }

    public final void updateShowList(int screenStatus) {
        // Filtering applies only on the card tab with status 0 or 2. In every other case showList
        // is cardList itself, so status 1 shows the full list.
        if (cardTab && (screenStatus == 0 || screenStatus == 2)) {
            showList = getPhoneOrPadPortraitData();
        } else {
            showList = cardList;
        }
    }

    public void handleConfigurationChanged() {
        if (adapter == null) {
            LogC.infoWithFlag(TAG, "onConfigurationChanged adapter is null", false);
        } else {
            LogC.infoWithFlag(TAG, "onConfigurationChanged", false);
            int screenStatus = UiUtil.getScreenStatusFitPad(context);
            // On a folded Mate X (fold status 2) the status is forced to 0, which gives one column
            // and the filtered list on the card tab.
            if (UiUtil.getHuaweiMateXScreenStatus() == 2) {
                LogC.info(TAG, "onConfigurationChanged: " + screenStatus);
                screenStatus = 0;
            }
            // The grid and margins are rebuilt before the list is recomputed. alwaysRebind is set
            // true here, whereas setData sets it false.
            setGridLayoutManager(screenStatus);
            updateShowList(screenStatus);
            adapter.setAlwaysRebind(true);
            adapter.setCardData(showList);
        }
    }

    /**
     * The index is a position in showList, the adapter's data.
     */
    public void refreshItem(int index) {
        if (adapter == null) {
            LogC.infoWithFlag(TAG, "onConfigurationItemChanged adapter is null", false);
        } else {
            LogC.infoWithFlag(TAG, "onConfigurationItemChanged", false);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Returns the live field, not a copy.
     */
    public List<CardViewBeanEx> getShowList() {
        return showList;
    }

    public void setCardTab(boolean cardTab) {
        this.cardTab = cardTab;
    }

    /**
     * Requires setUpAdapter first. Uses the raw screen status, without the folded-state override
     * that handleConfigurationChanged applies.
     */
    public void setData(List<CardViewBeanEx> cardList) {
        this.cardList = cardList;
        updateShowList(UiUtil.getScreenStatusFitPad(context));
        adapter.setAlwaysRebind(false);
        adapter.setCardData(showList);
    }

    /**
     * Passes straight to the adapter, so setUpAdapter must have run first.
     */
    public void setOnAddCardClickListener(CardPackageAdapter.OnAddCardClickListener listener) {
        adapter.setOnAddCardClickListener(listener);
    }

    public void setOnItemButtonClickListener(CardPackageAdapter.OnItemButtonClickListener listener) {
        adapter.setOnItemButtonClickListener(listener);
    }

    public void setOnItemClickListener(CardPackageAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
