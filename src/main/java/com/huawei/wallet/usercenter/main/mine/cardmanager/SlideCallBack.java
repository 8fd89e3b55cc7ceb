/*
 * Lets card rows be dragged up and down, but never swiped, through an ItemTouchHelper, with the
 * adapter deciding per row whether a drag is allowed. Drag events go to an optional SwipeSupport
 * listener: it is told when a row is picked up, asked to approve each move, and told to finish the
 * move when the drag ends. Swiping is turned off when the helper checks for long-press drag and
 * back on in clearView.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CardManageAdapter;

public class SlideCallBack extends ItemTouchHelper.Callback {
    private CardManageAdapter cardManageAdapter;

    private SwipeSupport swipeSupport;

    public SlideCallBack(CardManageAdapter adapter) {
        this.cardManageAdapter = adapter;
    }

    public void setAdapter(CardManageAdapter adapter) {
        this.cardManageAdapter = adapter;
    }

    public void setSwipeSupport(SwipeSupport swipeSupport) {
        this.swipeSupport = swipeSupport;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The adapter must be set before touch events arrive; a row whose item has enableDrag
        // false gets no flags, so it cannot be picked up.
        if (!this.cardManageAdapter.getItem(viewHolder.getLayoutPosition()).enableDrag) {
            return makeMovementFlags(0, 0);
        }
        // drag up and down only
        return makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
        SwipeSupport support = this.swipeSupport;
        if (support != null) {
            // Returning true tells ItemTouchHelper the swap was accepted; with no listener every
            // move is refused and rows stay in place.
            return support.onMove(viewHolder, viewHolder.getLayoutPosition(), viewHolder1.getLayoutPosition());
        }
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int i) {
        super.onSelectedChanged(viewHolder, i);
        // State 2 is ItemTouchHelper.ACTION_STATE_DRAG and 0 is ACTION_STATE_IDLE; the holder is
        // null on idle, so only the drag branch checks it.
        if (i == 2 && this.swipeSupport != null && viewHolder != null) {
            this.swipeSupport.onItemSelected(viewHolder.getLayoutPosition(), viewHolder);
        } else if (i == 0 && this.swipeSupport != null) {
            this.swipeSupport.dealMoveOrDelete();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        SwipeSupport support = this.swipeSupport;
        if (support != null) {
            // Every query of this flag also disables swiping on the listener.
            support.noSwipe();
        }
        return super.isLongPressDragEnabled();
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        SwipeSupport support = this.swipeSupport;
        if (support != null) {
            // Runs once the row's drag or animation is over, undoing noSwipe.
            support.canSwipe();
        }
    }
}
