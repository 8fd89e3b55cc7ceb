/*
 * Hosts a grid of CardViewBean cards in a recycler view driven by an OverseasCardPackageAdapter.
 * The constructor inflates and configures the recycler view, and initAdapter must run next,
 * because setData and the listener setters use the adapter without a null check. Column count and
 * side margins follow a screen status: setGridLayoutManager builds a fresh grid manager, margins
 * and spacing decoration for it. refreshLayout repeats that with the current status and feeds the
 * stored card list back to the adapter. The cardList field is shared by reference with the adapter
 * and returned as is by getShowList.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.cardpackage.adapter.OverseasCardPackageAdapter;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class OverseasCardPackageCommonLayout extends RelativeLayout {
    public static final String TAG = "CARD_PACKAGE_" + OverseasCardPackageCommonLayout.class.getSimpleName();

    public HwRecyclerView recyclerView;

    public Context context;

    public OverseasCardPackageAdapter adapter;

    /**
     * The last decoration added to the recycler view; it is replaced on every call to
     * setGridLayoutManager.
     */
    public OverseasSpaceItemDecoration spaceDecoration;

    public List<CardViewBean> cardList = new ArrayList<>();

    public OverseasCardPackageCommonLayout(Context context) {
        this(context, null);
    }

    public OverseasCardPackageCommonLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverseasCardPackageCommonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addView(initView());
    }

    private void setGridLayoutManager(int screenStatus) {
        LogC.infoWithFlag(TAG, "setGridLayoutManager", false);
        // Example: status 1 gives 2 columns, and the same count goes to the decoration so its left
        // offsets match the grid.
        int spanCount = getSpanCount(screenStatus);
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(context, spanCount);
        setRecyclerViewLayoutParams(screenStatus);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setScreenStatus(screenStatus);
        // Removing the previous decoration first keeps offsets from adding up each time the grid
        // is rebuilt; the field is null only on the first call.
        if (spaceDecoration != null) {
            recyclerView.removeItemDecoration(spaceDecoration);
        }
        spaceDecoration = new OverseasSpaceItemDecoration(context, adapter, spanCount);
        recyclerView.addItemDecoration(spaceDecoration);
    }

    private void setRecyclerViewLayoutParams(int screenStatus) {
        // The base side margin is 24dp for status 2 and 16dp otherwise. A twelve-column system
        // replaces it with 32dp and an eight-column one with 24dp, whatever the status.
        int marginLeft = (screenStatus == 2
                ? UiUtil.dpToPx(context, 24.0f)
                : UiUtil.dpToPx(context, 16.0f));
        HwColumnSystem hwColumnSystem =
                new HwColumnSystem(context, 3);
        if (UiUtil.isTwelveColumnLayout(hwColumnSystem)) {
            marginLeft = UiUtil.getPixelsFor32dp(context);
        } else if (UiUtil.isEightColumnLayout(hwColumnSystem)) {
            marginLeft = UiUtil.getPixelsFor24dp(context);
        }

        ViewGroup.LayoutParams rLaypumParams = recyclerView.getLayoutParams();
        if (rLaypumParams instanceof RelativeLayout.LayoutParams) {
            // Start and end receive the same margin, which centers the grid; if the parent is not
            // a RelativeLayout nothing changes.
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) rLaypumParams;
            params.setMarginStart(marginLeft);
            params.setMarginEnd(marginLeft);
            recyclerView.setLayoutParams(params);
        }
    }

    public final View initView() {
        View rootView = View.inflate(context, R.layout.card_package_cards_view, null);
        recyclerView = rootView.findViewById(R.id.hwRecyclerView);
        // Nested scrolling is off so an enclosing scroll container handles the scroll. The value 2
        // is View.OVER_SCROLL_NEVER, and a null animator stops item change animations.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setOverScrollMode(2);
        return rootView;
    }

    /**
     * Maps status 2 to 3 columns, 1 to 2 and 0 to 1; any other value logs and returns 0.
     */
    public final int getSpanCount(int screenStatus) {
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

    public void initAdapter(int screenStatus) {
        // The adapter is built with the caller's status, while the grid and
        // adapter.setScreenStatus use the status read from UiUtil.getScreenStatusFitPad.
        int adapterScreenStatus = UiUtil.getScreenStatusFitPad(context);
        adapter = new OverseasCardPackageAdapter(context, cardList, screenStatus);
        // Stable ids are set before setAdapter, because RecyclerView does not allow changing them
        // once the adapter has registered observers.
        adapter.setHasStableIds(true);
        adapter.setElderStyle(ElderModeUtil.isElderModeActive());
        setGridLayoutManager(adapterScreenStatus);
        recyclerView.setAdapter(adapter);
    }

    public void refreshLayout() {
        // Before initAdapter runs this is a no-op, so configuration changes that arrive early are
        // only logged.
        if (adapter == null) {
            LogC.infoWithFlag(TAG, "onConfigurationChanged adapter is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "onConfigurationChanged", false);
        int newScreenStatus = UiUtil.getScreenStatusFitPad(context);
        setGridLayoutManager(newScreenStatus);
        adapter.setData(cardList);
    }

    public void refreshItem(int position) {
        if (adapter == null) {
            LogC.infoWithFlag(TAG, "onConfigurationItemChanged adapter is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "onConfigurationItemChanged", false);
        adapter.notifyItemChanged(position);
    }

    public List<CardViewBean> getShowList() {
        return cardList;
    }

    public void setData(List<CardViewBean> cardList) {
        // The list is stored by reference and not copied, so refreshLayout later hands the same
        // list back to the adapter. Calling this before initAdapter fails on the null adapter.
        this.cardList = cardList;
        adapter.setData(cardList);
    }

    public void setOnAddCardClickListener(OverseasCardPackageAdapter.OnAddCardClickListener listener) {
        adapter.setOnAddCardClickListener(listener);
    }

    public void setOnItemButtonClickListener(OverseasCardPackageAdapter.OnItemButtonClickListener listener) {
        adapter.setOnItemButtonClickListener(listener);
    }

    public void setOnItemClickListener(OverseasCardPackageAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
