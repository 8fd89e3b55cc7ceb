/*
 * Hosts a vertical card list. The constructor inflates a layout and keeps its recycler view.
 * setupAdapter must then run once to create the adapter over the shared cardList and attach a
 * one-column grid with bottom spacing. Later updates come through setData and
 * refreshOnConfigChanged, which post work to the view's handler only while the view is attached.
 * Clicks go through setItemClickListener, which drops repeat taps, requires a logged-in account
 * and checks the position against cardList before picking one of three jump paths.
 */
package com.huawei.wallet.oversea.ui.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.utils.JumpToActivityUtils;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class OverseaCardListLayout extends RelativeLayout {
    public static final String TAG = "Oversea_CardList_" + OverseaCardListLayout.class.getSimpleName();

    public OverseaCardListAdapter adapter;

    /**
     * Handed to the adapter in setupAdapter and replaced wholesale by applyCardList. Click
     * handling reads it by position, so it has to match what the adapter shows.
     */
    public List<CardViewBeanEx> cardList = new ArrayList();

    public HwRecyclerView recyclerView;

    public Context context;

    /**
     * Window in milliseconds within which a second tap on the same view id is ignored.
     */
    public static final int DOUBLE_CLICK_INTERVAL_MS = 1000;

    /**
     * Kept so setLayoutManager can remove the previous decoration before adding a new one.
     * RecyclerView sums the offsets of all its decorations, so each re-layout would otherwise
     * stack another 12dp gap under every item.
     */
    public SpaceItemDecoration itemDecoration;

    public OverseaCardListLayout(Context context) {
        this(context, null);
    }

    public OverseaCardListLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here. The recycler view exists after this, but the adapter stays null
     * until setupAdapter runs, so setData and setOnItemClickListener must come after it.
     */
    public OverseaCardListLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        View view = inflateView();
        addView(view);
    }

    /**
     * Builds a fresh single-column grid on every call, passes screenStatus to the adapter and
     * swaps the spacing decoration. Both callers reach it only after the adapter exists, because
     * it dereferences adapter.
     */
    private void setLayoutManager(int screenStatus) {
        LogC.m(TAG, "setGridLayoutManager", false);

        GridLayoutManager gridlayoutmanager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridlayoutmanager);
        adapter.setScreenStatus2(screenStatus);
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new SpaceItemDecoration(UiUtil.dpToPx(context, 12.0f));
        recyclerView.addItemDecoration(itemDecoration);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = (spacing);
        }
    }

    /**
     * Inflating with a null parent means the root's XML layout params are ignored, and the
     * constructor adds the view with default params. Turning off nested scrolling stops the list
     * from acting as a nested scrolling child.
     */
    public final View inflateView() {
        View contentView = View.inflate(context, R.layout.oversea_card_list_view, null);
        recyclerView = (HwRecyclerView) contentView.findViewById(R.id.hwRecyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        return contentView;
    }

    public void setupAdapter() {
        int screenStatus = UiUtil.getScreenStatus(context);
        adapter = new OverseaCardListAdapter(context, cardList);
        // Stable ids have to be set before setAdapter, because RecyclerView rejects the change
        // once the adapter has registered observers.
        adapter.setHasStableIds(true);
        setLayoutManager(screenStatus);
        recyclerView.setAdapter(adapter);
    }

    public final void reapplyLayout() {
        int screenStatus = UiUtil.getScreenStatus(context);
        setLayoutManager(screenStatus);
        // Hands the current list to the adapter again, together with the new screen status set
        // just above.
        adapter.setCardList(cardList);
    }

    public final void applyCardList(List<CardViewBeanEx> items) {
        // The caller's list is kept, not copied, so click positions resolve against whatever that
        // list holds.
        cardList = items;

        int screenStatus = UiUtil.getScreenStatus(context);
        adapter.setCardList(cardList);
    }

    public void refreshOnConfigChanged() {
        LogC.m(TAG, "onConfigurationChanged", false);
        // While the view is detached, the refresh is skipped rather than deferred. Once posted, it
        // runs after the UI thread's current work.
        if (isAttachedToWindow()) {
            getHandler().post(() -> {
                reapplyLayout();
            });
        }
    }

    public void setData(final List<CardViewBeanEx> items) {
        LogC.m(TAG, "----setData----items.size-----" + items.size(), false);
        // Data sent while the view is detached is dropped. The fragment keeps its own copy and
        // resends it in onLocaleChange.
        if (isAttachedToWindow()) {
            getHandler().post(() -> {
                applyCardList(items);
            });
        }
    }

    public void setItemClickListener(final Activity activity, final CardPresenter cardPresenter) {
        setOnItemClickListener(new OverseaCardListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogC.m(TAG, "onItemClick position = " + position, false);
                // Checked first, so a repeat tap within one second neither opens login nor jumps
                // anywhere.
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), DOUBLE_CLICK_INTERVAL_MS)) {
                    LogC.m(TAG, "double click", false);
                } else if (!AccountManager.getInstance().isAccountLogin(getContext())) {
                    LoginAccountUtil.startLogin(getContext(), "cardPackageCommonLayout");
                } else if (cardList == null || position >= cardList.size()) {
                    LogC.m(TAG, "checkJump position outIndex.", false);
                } else {
                    CardViewBeanEx cardViewBean = cardList.get(position);
                    // Branch order matters. When q() returns 7, the access card list opens even if
                    // s() returns 3. Otherwise s() equal to 3 goes to notCardImgClick, and every
                    // other card goes to checkJumpToListOrDetail.
                    if (cardViewBean.q() == 7) {
                        cardPresenter.getAccessPackageManager().openAccessCardList(activity);
                    } else if (cardViewBean.s() == 3) {
                        JumpToActivityUtils.notCardImgClick(activity, cardViewBean);
                    } else {
                        JumpToActivityUtils.checkJumpToListOrDetail(activity, cardViewBean);
                    }
                }
            }
        });
    }

    public void setOnItemClickListener(OverseaCardListAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
