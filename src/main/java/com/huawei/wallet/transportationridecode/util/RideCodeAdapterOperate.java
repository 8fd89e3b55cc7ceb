/*
 * Expands and collapses city rows in a ride-code RecyclerView by splicing child rows directly into
 * the adapter's display list. A click flips the city item's service-enabled flag and rotates its
 * arrow. When the 150 ms rotation ends, the code either queries the city's ride codes from
 * RideCodeDataOperator and inserts them after the row, or removes the run of child rows that
 * follows it. Child rows are recognised only by getPriority() == 0, so each city's children must
 * stay contiguous right after it. expandedPosition is shared state: the animation callback sets
 * it, and removeExpandedItems and removeItemsFromList read it as the parent row index.
 */
package com.huawei.wallet.transportationridecode.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeCityAdapter;

import java.util.ArrayList;
import java.util.List;

public class RideCodeAdapterOperate {
    public static final String TAG = "CityAdapterOperate";

    public RecyclerView recyclerView;

    public RideCodeCityAdapter adapter;

    public RideCodeDataOperator dataOperator;

    /**
     * Stays -1 until the first rotation ends; after that it holds the adapter position of the last
     * clicked city row.
     */
    public int expandedPosition = -1;

    /**
     * Only the most recent rotation is tracked, across all rows.
     */
    public ObjectAnimator rotationAnimator;

    /**
     * 构造方法
     * @param adapter 城市列表适配器
     * @param recyclerView 城市列表
     * @param context context
     */
    public RideCodeAdapterOperate(RideCodeCityAdapter adapter, RecyclerView recyclerView, Context context) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        dataOperator = new RideCodeDataOperator(context);
    }

    /**
     * 点击城市条目，展开或折叠其下的乘车码
     * @param holder 条目holder
     * @param cityItem 城市条目
     * @param downIcon 展开箭头
     */
    public void onItemClick(final RideCodeCityAdapter.RideCodeViewHolder holder,
        final RideCodeInfoItem cityItem, final ImageView downIcon) {
        // The position is read here for logging. The animation-end callbacks read the current
        // position again, since rows may have shifted meanwhile.
        final int position = holder.getAdapterPosition();
        LogC.info(TAG, "doClick position:" + position + ", expand:" + cityItem.isServiceEnabled());
        // Gets the state after this click, so a row that is about to expand advertises the
        // collapse action.
        setAccessibilityAction(holder.itemView, !cityItem.isServiceEnabled());
        if (cityItem.isServiceEnabled()) {
            //折叠
            cityItem.setServiceEnabled(false);
            animateRotation(downIcon, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // expandedPosition must be set before removeExpandedItems, because
                    // removeItemsFromList uses it as the parent index.
                    int currentPosition = holder.getAdapterPosition();
                    expandedPosition = currentPosition;
                    removeExpandedItems(currentPosition);
                }
            });
            holder.itemView.announceForAccessibility(cityItem.getCityName() + holder.itemView.getContext().getString(
                    R.string.transportation_foldtextview_collapsed));
        } else {
            //展开
            cityItem.setServiceEnabled(true);
            animateRotation(downIcon, 180, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    int currentPosition = holder.getAdapterPosition();
                    expandedPosition = currentPosition;
                    loadMoreChildren(cityItem, currentPosition);
                }
            });
            holder.itemView.announceForAccessibility(cityItem.getCityName() + holder.itemView.getContext().getString(
                    R.string.transportation_foldtextview_expanded));
        }
    }

    public final void removeExpandedItems(int position) {
        List<RideCodeInfoItem> expandByCities = getExpandedChildren(position);
        if (!ListUtils.isEmpty(expandByCities)) {
            removeItemsFromList(expandByCities);
            // Example: parent at 3 with 2 children removes rows 4 and 5, then rebinds 3 rows
            // starting at 3, so the parent's arrow and neighbours refresh.
            adapter.notifyItemRangeRemoved(expandedPosition + 1, expandByCities.size());
            adapter.notifyItemRangeChanged(expandedPosition, expandByCities.size() + 1);
        }
    }

    /**
     * Walks forward from the row after position and stops at the first row with non-zero priority
     * or at the end. Example: priorities [1,0,0,1] with position 0 gives 2 children.
     */
    public final List<RideCodeInfoItem> getExpandedChildren(int position) {
        int allNum = adapter.getItemCount();
        List<RideCodeInfoItem> expandbyCities = new ArrayList<>(4);
        for (int i = position + 1; i < allNum; i++) {
            if (adapter.getDisplayCitys().get(i).getPriority() == 0) {
                expandbyCities.add(adapter.getDisplayCitys().get(i));
            } else {
                break;
            }
        }
        LogC.info(TAG, "last expand count: " + expandbyCities.size());
        return expandbyCities;
    }

    /**
     * 加载城市下的乘车码并插入到列表中
     * @param cityItem 城市条目
     * @param position 城市条目位置
     */
    public void loadMoreChildren(RideCodeInfoItem cityItem, int position) {
        // the store keeps a code under its city in the cityCode column, which holds the area code
        String cityCode = cityItem.getAreaCode();
        // The area code is the lookup key; an empty result inserts nothing.
        List<RideCodeInfoItem> cityInfos = dataOperator.queryRideCodesByCityCode(cityCode);
        int size = cityInfos.size();
        LogC.info(TAG, "load more busCodes: " + size);
        if (!cityInfos.isEmpty()) {
            List<RideCodeInfoItem> dataList = adapter.getDisplayCitys();
            // The list is changed before the notify calls, so the adapter's count matches the
            // ranges it reports.
            dataList.addAll(position + 1, cityInfos);
            adapter.notifyItemRangeInserted(position + 1, size);
            adapter.notifyItemRangeChanged(position, size + 1);
            // The cast requires the RecyclerView to use a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            // Example: parent at 2 with 3 children puts the last child at 5; if the last visible
            // row is at or before 5, the list scrolls to 5 to show the new children.
            if (lastItemPosition <= size + position) {
                recyclerView.scrollToPosition(position + size);
            }
        }
    }

    /**
     * Rebuilds the list, keeping rows 0..expandedPosition and everything after the removed run.
     * Example: 6 rows, expandedPosition 1, 2 children keeps rows 0, 1, 4 and 5. If the run would
     * pass the end, the list is left unchanged and only a log line is written.
     */
    public final void removeItemsFromList(List<RideCodeInfoItem> expandByCities) {
        List<RideCodeInfoItem> citys = adapter.getDisplayCitys();
        int all = citys.size();
        int remove = expandByCities.size();
        if (expandedPosition + remove + 1 <= all) {
            List<RideCodeInfoItem> data = new ArrayList<>(all - remove);
            for (int i = 0; i < expandedPosition + 1; i++) {
                data.add(citys.get(i));
            }
            for (int i = expandedPosition + remove + 1; i < all; i++) {
                data.add(citys.get(i));
            }
            citys.clear();
            citys.addAll(data);
        } else {
            LogC.info(TAG, "removeDatas error all: " + all + ", remove: " + remove + ", last: " + expandedPosition);
        }
    }

    public final void animateRotation(ImageView drawableView, float rotation, final AnimatorListenerAdapter listener) {
        // Cancelling an Animator also fires onAnimationEnd, so a row interrupted by a click on
        // another row still completes its expand or collapse step.
        if (rotationAnimator != null && rotationAnimator.getTarget() != drawableView) {
            rotationAnimator.cancel();
        }

        // Starts from the icon's current angle, so an interrupted turn continues smoothly from
        // where it stopped.
        float currentRotation = drawableView.getRotation();
        rotationAnimator = ObjectAnimator.ofFloat(drawableView, "rotation", currentRotation, rotation);
        rotationAnimator.setDuration(150);

        if (listener != null) {
            rotationAnimator.addListener(listener);
        }
        rotationAnimator.start();
    }

    /**
     * 设置条目的无障碍展开/折叠动作
     * @param itemView 条目视图
     * @param expand 当前是否已展开
     */
    public void setAccessibilityAction(View itemView, Boolean expand) {
        // Replaces any earlier delegate on the view; it only advertises the expand or collapse
        // action in the node info.
        itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (expand) {
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_COLLAPSE);
                } else {
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_EXPAND);
                }
            }
        });
    }
}
