/*
 * Shows, inside one row, a list of cards waiting for transfer-in: collapsed to the first card,
 * with a total row that expands or collapses it. bindCards sets up the adapter once, posts
 * measureItemHeight and calls updateTotal. updateTotal then feeds the adapter through refreshList,
 * turns the arrow, resizes the list and writes the card count. isExpand, itemHeight and cardList
 * are shared by these steps. itemHeight stays 0 until it is measured, and updateListHeight does
 * nothing before then.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusChildRecycleView;
import com.huawei.nfc.carrera.ui.bus.adapter.BusCardSwitchTransferInAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BindBusCardSwitchWaitTransferInCardView extends RecyclerView.ViewHolder {

    public BusChildRecycleView cardListView;

    public BusCardSwitchTransferInAdapter adapter;
    public RelativeLayout totalLayout;
    public TextView totalText;
    public View rootView;

    /**
     * Height of one list row in pixels, measured once; 0 means it has not been measured yet.
     */
    public int itemHeight = 0;
    public boolean isExpand = false;
    public List<TrafficCardListItem> cardList;
    public final ImageView arrowIcon;

    public BindBusCardSwitchWaitTransferInCardView(View view) {
        super(view);
        rootView = view;

        cardListView = view.findViewById(R.id.bind_bus_card_switch_transfer_in_list);
        totalText = view.findViewById(R.id.tv_total);
        totalLayout = view.findViewById(R.id.rl_total);
        arrowIcon = view.findViewById(R.id.iv_arrow);
    }

    /**
     * Collapsed, or only one card: one row is shown. Up to three cards: all rows are shown. More
     * than three: three and a half rows are shown and scrolling is enabled. With itemHeight 100
     * this gives 100 when collapsed, 200 for two cards and 350 for five. In elder mode the scroll
     * flag is left unchanged.
     */
    public final void updateListHeight(int cardSize) {
        if (itemHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams =
            cardListView.getLayoutParams();
        // single card or collapsed: show only one item
        if (cardSize == 1 || !isExpand) {
            if (!ElderModeUtil.isElderModeActive()) {
                cardListView.setCanScroll(false);
            }
            layoutParams.height = itemHeight;
            // Collapsing scrolls back to the top so that the first row is the one left visible.
            cardListView.scrollToTop();
        } else if (cardSize > 3) {
            if (!ElderModeUtil.isElderModeActive()) {
                cardListView.setCanScroll(true);
            }
            layoutParams.height = (int) (itemHeight
                * (3 + 0.5));
        } else {
            if (!ElderModeUtil.isElderModeActive()) {
                cardListView.setCanScroll(false);
            }
            layoutParams.height = itemHeight * cardSize;
        }
        cardListView.setLayoutParams(layoutParams);
    }

    /**
     * Adapter data is refreshed first in every case. With one card the total row is hidden and the
     * arrow and text updates are skipped. Otherwise the arrow, the height and the plural count
     * text are all updated.
     */
    public final void updateTotal(int cardSize) {
        refreshList(isExpand);
        if (cardSize == 1) {
            updateListHeight(cardSize);
            totalLayout.setVisibility(View.GONE);
            return;
        }
        updateArrowIcon();
        updateListHeight(cardSize);
        String string = rootView.getResources().getQuantityString(R.plurals.card_unit_total,
            cardSize, cardSize);
        totalText.setText(string);
    }

    /**
     * Divides the list's laid-out height by the adapter's item count; when collapsed, the adapter
     * holds one item, so the whole height becomes one row. It runs once per holder, because later
     * heights would reflect the already resized list.
     */
    public final void measureItemHeight() {
        if (itemHeight != 0) {
            return;
        }
        int recycleHeight = cardListView.getHeight();
        int itemCount = adapter.getItemCount();
        itemHeight = recycleHeight / itemCount;
    }

    /**
     * Expansion toggles only with more than one card, but the click is passed to analytics either
     * way.
     */
    @HAInstrumented
    public final void onTotalClick(int cardSize, View view) {
        if (cardSize <= 1) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        isExpand = !isExpand;
        updateTotal(cardSize);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }


    /**
     * A null or empty list is ignored. The adapter and layout manager are created on the first
     * bind only and reused after that. The posted measurement runs later, so the updateTotal call
     * here can size the list only if a height was measured on an earlier bind.
     */
    public void bindCards(List<TrafficCardListItem> cardList, Activity activity,
        BusCardSwitchTransferInAdapter.OnItemClickListener listener) {
        if (ListUtils.isEmpty(cardList)) {
            return;
        }
        this.cardList = cardList;
        if (adapter == null) {
            adapter = new BusCardSwitchTransferInAdapter(activity, listener);
            cardListView.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            cardListView.setLayoutManager(linearLayoutManager);
        }

        int cardSize = cardList.size();
        // measure the item height once the list has been laid out
        cardListView.post(this::measureItemHeight);
        updateTotal(cardSize);
        if (1 == cardSize) {
            totalLayout.setVisibility(View.GONE);
        } else {
            totalLayout.setVisibility(View.VISIBLE);
            // The listener captures this bind's cardSize, and each rebind replaces it.
            totalLayout.setOnClickListener(view -> onTotalClick(cardSize, view));
        }
    }

    /**
     * Collapsed, the drawable is shown as it is at 24 x 12 dp. Expanded, it is drawn into a bitmap
     * of that size and rotated 180 degrees, so the arrow points the other way.
     */
    public final void updateArrowIcon() {
        Drawable drawable = AppCompatResources.getDrawable(BaseCommonContext.getInstance(), R.drawable.ic_dropmore);
        if (drawable == null) {
            return;
        }
        int height = UiUtil.dpToPx(BaseCommonContext.getInstance(), 12);
        int width = UiUtil.dpToPx(BaseCommonContext.getInstance(), 24);
        Bitmap bitmap = null;
        if (!isExpand) {
            drawable.setBounds(0, 0, width, height);
            arrowIcon.setImageDrawable(drawable);
            return;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                width, height, matrix, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(newBitmap);
        arrowIcon.setImageDrawable(bitmapDrawable);
    }

    /**
     * The parameter hides the field, and callers pass the field. Collapsed with at least one card,
     * the adapter gets a sublist view of the first item; expanded or empty, it gets the full list.
     * The change notification is posted through the UI-thread helper.
     */
    public final void refreshList(boolean isExpand) {
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(cardList) && !isExpand) {
            adapter.setData(cardList.subList(0, 1));
        } else {
            adapter.setData(cardList);
        }
        UIUtil.runOnUiThread((WalletRunnable) this::refreshAdapter);
    }
}
