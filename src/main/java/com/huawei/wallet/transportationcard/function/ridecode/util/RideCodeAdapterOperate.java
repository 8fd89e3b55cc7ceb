/*
 * Expands and collapses parent rows in a ride-code city RecyclerView. Expanded children are rows
 * of item type 3 placed directly after their parent in the adapter's data list. doClick rotates
 * the row's arrow, and when the 150 ms animation ends it either removes the children of the
 * remembered parent, or collapses that parent and inserts the clicked city's ride codes read from
 * RideCodeDataOperator. expandedPosition ties these steps together by recording the parent whose
 * children the next collapse removes. Every list change mutates adapter.getDatas() in place and is
 * followed by matching notify calls.
 */
package com.huawei.wallet.transportationcard.function.ridecode.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.RideCodeCityAdapter;

import java.util.ArrayList;
import java.util.List;

public class RideCodeAdapterOperate {
    private RecyclerView recyclerView;
    private RideCodeCityAdapter adapter;
    private ObjectAnimator rotateAnimator;
    /**
     * Adapter position of the last expanded parent. It starts at 0, so the first collapse scans
     * for children after row 0.
     */
    private int expandedPosition;

    private RideCodeDataOperator dataOperator;

    public RideCodeAdapterOperate(RideCodeCityAdapter adapter, RecyclerView recyclerView, Context context) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.dataOperator = new RideCodeDataOperator(context);
    }

    public void doClick(BaseDataBindingViewHolder holder, final RideCodeInfoItem item, final ImageView imgArrow) {
        // Clicks are ignored while item animations run, so a new insert or removal cannot start
        // while the previous one is still animating.
        if (recyclerView.getItemAnimator().isRunning()) {
            return;
        }
        // Captured now, so both animation listeners use the position the row had at click time.
        final int position = holder.getAdapterPosition();
        LogC.i("CityAdapterOperate", "doClick position:" + position + ", expand:" + item.isExpand());
        if (item.isExpand()) {
            item.setExpand(false);
            animateArrow(imgArrow, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the children after expandedPosition rather than after position,
                    // which relies on the clicked expanded row being the one recorded there.
                    collapseExpandedItems();
                    expandedPosition = position;
                }
            });
        } else {
            item.setExpand(true);
            animateArrow(imgArrow, 180, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The previous parent is collapsed first, and its removal can shift the
                    // clicked row up. The adjusted position is therefore used both for loading and
                    // as the new expandedPosition.
                    int realPositon = collapseChildrenAt(expandedPosition, position);
                    LogC.i("CityAdapterOperate", "realPositon: " + realPositon);
                    loadExpandBusCodeInfo(item, realPositon);
                    expandedPosition = realPositon;
                }
            });
        }
    }

    public void loadExpandBusCodeInfo(final RideCodeInfoItem item, final int position) {
        String cityCode = item.getCityCode();
        // Children are read from the database by city code. An empty result inserts nothing,
        // although the item stays marked expanded.
        final List<RideCodeInfoItem> rideCodeInfoItemList = dataOperator.queryRideCodesByCityCode(cityCode);
        final int count = rideCodeInfoItemList.size();
        LogC.i("CityAdapterOperate", "load more busCodes: " + count);
        if (!rideCodeInfoItemList.isEmpty()) {
            List<RideCodeInfoItem> adapterList = adapter.getDatas();
            // Children go right after the parent, and notifyItemRangeChanged covers the parent
            // plus the new rows so they rebind.
            adapterList.addAll(position + 1, rideCodeInfoItemList);
            adapter.notifyItemRangeInserted(position + 1, count);
            adapter.notifyItemRangeChanged(position, count + 1);

            // The listener runs once animations finish, or at once if none are running. Example:
            // with a parent at 4 and 3 children, the list scrolls to row 7 when the last visible
            // row is 7 or less.
            recyclerView.getItemAnimator().isRunning(
                    new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                    @Override
                    public void onAnimationsFinished() {
                        LinearLayoutManager rvManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (rvManager.findLastVisibleItemPosition() <= position + count) {
                            recyclerView.scrollToPosition(position + count);
                        }
                    }
                });
        }
    }

    private void collapseExpandedItems() {
        List<RideCodeInfoItem> collapseChild = getExpandedChildren(expandedPosition);
        if (!collapseChild.isEmpty()) {
            removeChildItems(collapseChild);
            adapter.notifyItemRangeRemoved(expandedPosition + 1, collapseChild.size());
            adapter.notifyItemRangeChanged(expandedPosition, collapseChild.size() + 1);
        }
    }

    private void removeChildItems(List<RideCodeInfoItem> removeList) {
        // Leading type-3 rows at the very top are set aside as a header and put back unchanged.
        // removeList is removed only from the rest, and the list is rebuilt as header plus
        // remaining rows. removeAll matches by equals and drops every equal element, not only the
        // block after the parent.
        int currentCategory = 3;
        List<RideCodeInfoItem> header = new ArrayList<>(4);
        List<RideCodeInfoItem> currList = adapter.getDatas();
        int next = currList.size();
        for (int index = 0; index < next; index++) {
            if (currList.get(index).getItemType() != currentCategory) {
                break;
            }
            header.add(currList.get(index));
        }
        if (!header.isEmpty()) {
            List<RideCodeInfoItem> categories = new ArrayList<>(next - header.size());
            int i = header.size();
            while (i < next) {
                categories.add(currList.get(i));
                i++;
            }
            categories.removeAll(removeList);
            currList.clear();
            currList.addAll(categories);
            currList.addAll(0, header);
        } else {
            currList.removeAll(removeList);
        }
    }

    private void animateArrow(ImageView imgArrow, float degree, AnimatorListenerAdapter listenerAdapter) {
        // A running animation on a different arrow is cancelled. The new one starts from the
        // arrow's current rotation, so an interrupted turn continues to 0 or 180 degrees over 150
        // ms.
        if (rotateAnimator != null && rotateAnimator.getTarget() != imgArrow) {
            rotateAnimator.cancel();
        }
        rotateAnimator = ObjectAnimator.ofFloat(imgArrow, "rotation", imgArrow.getRotation(), degree);
        rotateAnimator.setDuration((long) 150);
        if (listenerAdapter != null) {
            rotateAnimator.addListener(listenerAdapter);
        }
        rotateAnimator.start();
    }

    /**
     * Returns adapterPosition moved up by the number of removed children when the clicked row lies
     * below the collapsed parent. For a parent at 2 with children 3 to 5, a click on row 7 returns
     * 4, while a click on row 1 stays 1.
     */
    private int collapseChildrenAt(int parentPositon, int adapterPosition) {
        List<RideCodeInfoItem> collapseChild = getExpandedChildren(parentPositon);
        if (!collapseChild.isEmpty()) {
            adapter.getDatas().get(parentPositon).setExpand(false);
            removeChildItems(collapseChild);
            adapter.notifyItemRangeRemoved(parentPositon + 1, collapseChild.size());
            adapter.notifyItemRangeChanged(parentPositon, collapseChild.size() + 1);
            LinearLayoutManager rvManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // RecyclerView child indexes count from the first visible row, so a parent scrolled
            // above the screen gives a negative value and its arrow is left alone.
            int visiblePostion = parentPositon - rvManager.findFirstVisibleItemPosition();
            if (visiblePostion >= 0) {
                View itemView = recyclerView.getChildAt(visiblePostion);
                if (!(itemView == null || recyclerView.getChildViewHolder(itemView) == null)) {
                    animateArrow((ImageView) ((BaseDataBindingViewHolder) recyclerView.getChildViewHolder(itemView)).itemView.findViewById(R.id.img_arrow), 0, null);
                }
            }
            if (adapterPosition > parentPositon) {
                adapterPosition -= collapseChild.size();
            }
        }
        return adapterPosition;
    }

    private List<RideCodeInfoItem> getExpandedChildren(int parentPosition) {
        int itemCount = adapter.getItemCount();
        List<RideCodeInfoItem> collapseChild = new ArrayList<>(4);
        // Collects only the unbroken run of type-3 rows after the parent, stopping at the first
        // other type or the end of the list.
        for (int i = parentPosition + 1; i < itemCount && adapter.getDatas().get(i).getItemType() == 3; i++) {
            collapseChild.add(adapter.getDatas().get(i));
        }
        LogC.i("CityAdapterOperate", "last expand count: " + collapseChild.size());
        return collapseChild;
    }

}
