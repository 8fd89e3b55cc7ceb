/*
 * A RelativeLayout that shows UniCardInfo cards in a grid whose column count follows
 * getScreenStatus: 0 gives one column, 1 gives two and 2 gives three. updateLayoutManager is the
 * hub: it reads the status, builds a GridLayoutManager with a span lookup over cardInfoList, sets
 * side margins, passes the status to the adapter and swaps in a fresh SpaceItemDecoration.
 * setAdapter or setupAdapter must run first, because setData and setDataItemChanged use the
 * adapter field directly and the listener setters skip when it is null. refreshLayout reruns the
 * grid setup and then notifies the adapter.
 */
package com.huawei.wallet.bankcard.cardpackage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.adapter.PackageBankCardAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.ArrayList;

public class BankCardCommonLayout extends RelativeLayout {
    public static final String TAG = "CARD_PACKAGE_" + BankCardCommonLayout.class.getSimpleName();

    public Context context;

    public PackageBankCardAdapter adapter;

    public ArrayList<UniCardInfo> cardInfoList = new ArrayList<>();

    public HwRecyclerView recyclerView;

    public SpaceItemDecoration itemDecoration;

    public BankCardCommonLayout(Context context) {
        this(context, null);
    }

    public BankCardCommonLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardCommonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView inflates with no parent, so the inflated tree is attached here as a child of
        // this layout.
        addView(initView());
    }

    public final View initView() {
        View mainView = View.inflate(context, R.layout.package_bank_cards_view, null);
        recyclerView = mainView.findViewById(R.id.hwRecyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        return mainView;
    }

    public final int getSpanCount(int screenStatus) {
        if (screenStatus == 2) {
            return 3;
        } else if (screenStatus == 1) {
            return 2;
        } else if (screenStatus == 0) {
            return 1;
        } else {
            LogC.m(TAG, "initViewLayoutParams other devices", false);
        }
        return 0;
    }

    public void setupAdapter() {
        adapter = new PackageBankCardAdapter(context, cardInfoList);
        updateLayoutManager();
        recyclerView.setAdapter(adapter);
    }

    public void refreshLayout() {
        LogC.m(TAG, "onConfigurationChanged", false);
        updateLayoutManager();
        adapter.notifyDataSetChanged();
    }

    public PackageBankCardAdapter getAdapter() {
        return adapter;
    }

    public final void updateLayoutManager() {
        LogC.m(TAG, "setGridLayoutManager", false);
        int screenStatus = getScreenStatus();
        final int spanCount = getSpanCount(screenStatus);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the cardInfoList field at call time, so after setData it
                // indexes the new list; list positions must line up with adapter positions or get
                // throws.
                LogC.k(TAG, "getSpanSize for position " + position);
                // an empty card (type -1110) spans the whole row
                if (spanCount > 1 && cardInfoList.get(position).getCardType() == -1110) {
                    LogC.k(TAG, "getSpanSize TYPE_EMPTY for position " + position + " return " + spanCount);
                    return spanCount;
                }
                // With three columns an empty card spans 3 and fills its row; with one column
                // spanCount is 1, so every item spans 1 anyway.
                LogC.k(TAG, "getSpanSize for position " + position + " return 1");
                return 1;
            }
        });
        setRecyclerViewLayoutParams(screenStatus);
        recyclerView.setLayoutManager(gridLayoutManager);
        // setViewMode and the decoration below both need an adapter, so one is built on the
        // current list if none exists yet; it is not attached to the RecyclerView here.
        if (null == adapter) {
            adapter = new PackageBankCardAdapter(context, cardInfoList);
        }
        adapter.setViewMode(screenStatus);
        // Offsets from all added decorations are summed, so the old decoration is removed first;
        // otherwise each refresh would stack another 12 dp bottom gap.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new SpaceItemDecoration(context, screenStatus, adapter);
        itemDecoration.setTestMode(true);
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void setRecyclerViewLayoutParams(int screenStatus) {
        // Side margins are 24 dp in the three-column layout and 16 dp otherwise; parameters that
        // are not RelativeLayout parameters are left as they are.
        int marginPixel = screenStatus == 2 ? UiUtil.dpToPx(context, 24.0F) : UiUtil.dpToPx(
            context, 16.0F);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layoutParams;
            linearParams.setMarginStart(marginPixel);
            linearParams.setMarginEnd(marginPixel);
            recyclerView.setLayoutParams(linearParams);
        }
    }

    /**
     * Returns 0 for one column, 1 for two columns and 2 for three columns.
     */
    public static int getScreenStatus() {
        Context context = BaseCommonContext.a();
        int screenStatus = 2;
        // Status is 2 when UiUtil.x is true and UiUtil.getOrientation is 1. Otherwise it is 1 when UiUtil.getScreenStatusByConfig is
        // 1, or when x is true and s is 2. Otherwise it is 0. The result comes from the
        // application context, not this view's context.
        if (!UiUtil.x(context) || UiUtil.getOrientation(context) != 1) {
            if (UiUtil.getScreenStatusByConfig(context, null) != 1 && (!UiUtil.x(context) || UiUtil.getOrientation(context) != 2)) {
                screenStatus = 0;
            } else {
                screenStatus = 1;
            }
        }

        LogC.m(TAG, "getScreenStatus screenStatus = " + screenStatus, false);
        return screenStatus;
    }

    public void setAdapter(ArrayList<UniCardInfo> cardList) {
        LogC.m(TAG, "setAdapter", false);
        cardInfoList = cardList;
        // A new adapter instance replaces the old one, and listeners given to the previous
        // instance stay with it, so call the listener setters again after this.
        adapter = new PackageBankCardAdapter(context, cardInfoList);
        updateLayoutManager();
        // RecyclerView requires setHasStableIds before the adapter has observers, so it must come
        // before setAdapter, which registers one.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static ArrayList getCardInfoList(BankCardCommonLayout bankCardCommonLayout) {
        // Returns the live list held by the layout, not a copy, so changing it changes what the
        // span lookup reads.
        return bankCardCommonLayout.cardInfoList;
    }

    public void setAddCurrentDeviceListener(View.OnClickListener listener) {
        if (null != adapter) {
            adapter.setAddToCurrentDeviceListener(listener);
        }
    }

    public void setData(ArrayList<UniCardInfo> cardInfoList) {
        LogC.m(TAG, "setData", false);
        // Both data setters replace the field and then hand the list to the adapter; they assume
        // setAdapter or setupAdapter has already created it.
        this.cardInfoList = cardInfoList;
        adapter.replaceCardInfos(cardInfoList);
    }

    public void setDataItemChanged(ArrayList<UniCardInfo> cardInfoList) {
        LogC.m(TAG, "setDataItemChanged", false);
        this.cardInfoList = cardInfoList;
        adapter.updateCardInfos(cardInfoList);
    }

    public void setOnItemClickListener(PackageBankCardAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        } else {
            LogC.j(TAG, "adapter is null", false);
        }
    }

    public void disableChangeAnimations() {
        // Without change animations, item change notifications update holders in place instead of
        // cross-fading.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
