/*
 * Hosts the benefit list. loadItems asks each item for its benefit, and each item that reports one
 * gets a row inflated on the UI thread and is told to show itself. A row that becomes visible
 * joins the items list, which is re-sorted by descending priority. refreshList then rebuilds the
 * content layout from that list: one row when collapsed, up to MAX_VISIBLE_ITEMS when expanded.
 * bindViews must succeed before any row becomes visible, because refreshList uses the views it
 * looks up.
 */
package com.huawei.wallet.swipebenefit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwipeBenefitManager implements SwipeBenefitView {
    public static final int MAX_VISIBLE_ITEMS = 3;

    public static final String TAG = SwipeBenefitManager.class.getSimpleName();

    public WeakReference<Activity> activityRef;

    /**
     * Holds only rows currently marked visible, re-sorted after each visibility change.
     */
    public List<SwipeBenefitItem> items = new ArrayList<>();

    public OnListStateChangeListener mStateChangeListener;

    public ViewGroup container;

    public LinearLayout contentLayout;

    public HwTextView mTitle;

    public HwImageView imageView;

    public Context context;

    public boolean expanded = false;

    public SwipeBenefitManager(Activity activity, ViewGroup container) {
        this.activityRef = new WeakReference<>(activity);
        this.context = BaseCommonContext.getContext();
        this.container = container;
    }

    /**
     * Orders higher priority first: with priorities 1250 and 1149, the 1250 item comes first.
     */
    public static int compareByPriority(SwipeBenefitItem o1, SwipeBenefitItem o2) {
        if (o1 == null || o2 == null) {
            LogC.error(TAG, "sortItemViewList, o1 or o2 is null");
            return 0;
        } else {
            return  Integer.compare(o2.getPriority(), o1.getPriority());
        }
    }

    @Override
    public void setItemVisibility(SwipeBenefitItem item, boolean isShow) {
        // Posts to the UI thread, so the view change is applied there whichever thread calls.
        UIUtil.runOnUiThread(() -> setItemViewVisible(item, isShow));
    }

    public boolean bindViews() {
        // Returns false without touching views if the activity was collected or no container was
        // given. The arrow starts at 180 degrees, matching the collapsed state.
        if (activityRef.get() != null && container != null) {
            mTitle = container.findViewById(R.id.tv_benefit_title);
            imageView = container.findViewById(R.id.tv_benefit_arrow);
            contentLayout = container.findViewById(R.id.ll_benefit_content);
            contentLayout.removeAllViews();
            mTitle.setText(ResourceUtil.getStringByName("transportation_open_bus_card_welfare"));
            imageView.setRotation(180f);
            imageView.setOnClickListener(this::onArrowClick);
            return true;
        } else {
            return false;
        }
    }

    public final boolean isActivityGone() {
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Switches between one row and up to MAX_VISIBLE_ITEMS rows; arrow rotation 0 marks expanded
     * and 180 marks collapsed.
     */
    public final void onArrowClick(View view) {
        expanded = !expanded;
        imageView.setRotation(expanded ? 0 : 180);
        refreshList();
        if (mStateChangeListener != null) {
            mStateChangeListener.onExpandChanged(expanded);
        }
    }

    public final void addItemView(SwipeBenefitItem item) {
        // Inflated with no parent, because refreshList attaches it later. It starts GONE, so
        // refreshList skips it until setItemViewVisible marks it visible.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_benefit, null);
        itemView.setVisibility(View.GONE);
        itemView.setTag(item.getCreateTime());
        // Set before bindView and showView, because notifyVisibility is ignored while the activity
        // reference or host view is missing. A layout that is not a ViewGroup is never bound or
        // shown.
        item.setActivityRef(activityRef);
        item.setBenefitView(this);
        if (!(itemView instanceof ViewGroup)) {
            return;
        }
        item.bindView((ViewGroup)itemView);
        item.showView();
    }

    /**
     * Called from the item's benefit callback, which WalletBenefitItem invokes on a pool thread.
     * Only an item with a benefit and a live activity gets a row, built on the UI thread.
     */
    public final void showBenefit(SwipeBenefitItem item, boolean hasBenefit) {
        if (!hasBenefit) {
            LogC.info(TAG, "showBenefit is false");
            return;
        }
        if (isActivityGone()) {
            LogC.info(TAG, "showBenefit, activity is destroy");
            return;
        }
        UIUtil.runOnUiThread(() -> addItemView(item));
    }

    public final void setItemViewVisible(SwipeBenefitItem item, boolean isShow) {
        LogC.info(TAG, "setItemViewVisible, start");
        if (isActivityGone()) {
            return;
        }
        // Items without a bound row are ignored. Hiding removes the item from the list and showing
        // adds it once; the list is then re-sorted and redrawn.
        if (item != null && item.getContainer() != null) {
            View itemView = item.getContainer();
            itemView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (!isShow) {
                items.remove(item);
            } else {
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
            sortItems();
            refreshList();
            LogC.info(TAG, "setItemViewVisible, end");
        }
    }

    public final void refreshList() {
        // Rebuilds from scratch each time, so rows from earlier passes are detached first. The
        // arrow appears only when more than one row is listed.
        contentLayout.removeAllViews();
        imageView.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
        int visibleCount = 0;
        boolean isShowContainer = false;
        for (SwipeBenefitItem item : items) {
            if (item == null || item.getContainer() == null) {
                continue;
            }
            View itemView = item.getContainer();
            if (itemView.getVisibility() != View.VISIBLE) {
                continue;
            }
            View dividerView = itemView.findViewById(R.id.view_item_divider_line);
            // The first listed row hides its divider line and every later row shows it.
            if (!isShowContainer) {
                dividerView.setVisibility(View.GONE);
                isShowContainer = true;
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            contentLayout.addView(itemView);
            visibleCount++;
            // When collapsed the loop stops after the first row; when expanded it stops once three
            // rows are added. Example: with five visible items, row 1 shows when collapsed and
            // rows 1 to 3 when expanded.
            if (expanded && visibleCount != MAX_VISIBLE_ITEMS) {
                continue;
            }
            break;
        }
        // With no visible row, the whole container is hidden.
        if (!isShowContainer) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the benefit of the item and adds its view when a benefit is available.
     *
     * @param item SwipeBenefitItem
     */
    public void loadItem(SwipeBenefitItem item) {
        if (item == null) {
            return;
        }
        // The callback may arrive on a pool thread; showBenefit moves the row building onto the UI
        // thread.
        item.requestBenefit((isHasBenefit) -> {
            showBenefit(item, isHasBenefit);
        });
    }

    /**
     * Requests the benefits of all given items.
     *
     * @param benefitItemList list
     */
    public void loadItems(List<SwipeBenefitItem> benefitItemList) {
        if (ListUtils.isEmpty(benefitItemList)) {
            return;
        }
        for (SwipeBenefitItem item : benefitItemList) {
            loadItem(item);
        }
    }

    public final void sortItems() {
        Collections.sort(items, (o1, o2) -> compareByPriority(o1, o2));
    }

    /**
     * Sets the listener notified when the list is expanded or collapsed.
     *
     * @param listener OnListStateChangeListener
     */
    public void setOnListStateChangeListener(OnListStateChangeListener listener) {
        this.mStateChangeListener = listener;
    }

    public interface OnListStateChangeListener {
        void onExpandChanged(boolean expanded);
    }
}
