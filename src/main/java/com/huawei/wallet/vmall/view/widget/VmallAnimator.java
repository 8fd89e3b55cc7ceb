/*
 * Queues RecyclerView item changes, moves and removals, then plays them as fade-and-scale
 * animations with ViewPropertyAnimator. The animateX callbacks first settle any earlier animation
 * of the holder through endAnimation, then only record work in the pending lists.
 * runPendingAnimations later starts removals, then moves (grouped into a batch), then changes, and
 * each holder moves into the matching running list. Every animator's end listener restores the
 * view, reports the finish, drops the holder from its running list and calls finishIfDone, which
 * reports all animations finished once isRunning finds all seven lists empty. endAnimation and
 * endAnimations jump one holder, or everything, to its end state and keep these lists consistent.
 */
package com.huawei.wallet.vmall.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator that fades and scales vmall items.
 */
public class VmallAnimator extends SimpleItemAnimator {
    /**
     * Change records queued by animateChange; runPendingAnimations starts them and then clears the
     * list.
     */
    public ArrayList<ChangeInfo> pendingChanges = new ArrayList<>(4);

    /**
     * Holders whose change animator is running; the old and the new holder of a change each get
     * their own entry.
     */
    public ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>(4);

    /**
     * Holders queued by animateRemove until runPendingAnimations starts their fade-out.
     */
    public ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>(4);

    /**
     * Holders whose removal animator is running; each end listener removes its own holder.
     */
    public ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>(4);

    /**
     * Move records queued by animateMove, each with the same holder in both slots.
     */
    public ArrayList<ChangeInfo> pendingMoves = new ArrayList<>(4);

    public ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>(4);

    /**
     * Batches copied from pendingMoves; a batch stays here until dispatchMoveBatch starts it, so
     * isRunning stays true in between.
     */
    public ArrayList<List<ChangeInfo>> moveBatches = new ArrayList<>(4);

    /**
     * finish if done
     */
    public static void finishIfDone(VmallAnimator vmallAnimator) {
        // The animator listeners call this after updating the running lists, to check for
        // completion.
        vmallAnimator.dispatchFinishedWhenDone();
    }

    /**
     * dispatch if done
     */
    private void dispatchFinishedWhenDone() {
        // isRunning counts pending and running work in every list, so the finished callback fires
        // only after the last entry is gone.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * animateAdd
     *
     * @param viewHolder viewHolder
     * @return boolean
     */
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        // Additions are never animated; returning false tells RecyclerView that no
        // runPendingAnimations call is needed for them.
        return false;
    }

    /**
     * animate change
     *
     * @param oldHolder old viewHolder
     * @param newHolder new viewHolder
     * @param fromX fromX
     * @param fromY fromY
     * @param toX toX
     * @param toY toY
     * @return boolean
     */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX,
        int fromY, int toX, int toY) {
        // When both sides are the same holder, the update is queued as a move of that holder and
        // false is returned; animateMove ignores the coordinates.
        if (oldHolder == newHolder) {
            animateMove(newHolder, 1, 1, 1, 1);
            return false;
        }
        // Jumps any earlier animation of the old holder to its end and drops it from the lists, so
        // it is not tracked twice.
        resetAnimation(oldHolder);
        // The old view starts fully shown (alpha 1, scale 1); the new view starts hidden at alpha
        // 0 and scale 0.8.
        setupChangeViews(oldHolder, newHolder);
        // In constructor order this is newAlpha 1, newScale 1, oldAlpha 0, oldScale 0.8: the old
        // view fades out and shrinks to 0.8, and the new view grows back to full size and opacity.
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, 1, 1, 0, (float) 0.8));
        return true;
    }

    /**
     * animate move
     *
     * @param holder viewHolder
     * @param fromX fromX
     * @param fromY fromY
     * @param toX toX
     * @param toY toY
     * @return boolean
     */
    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // The view is not translated. setupChangeViews sets it to alpha 0 and scale 0.8, and
        // dispatchMoveBatch later animates it back, using oldAlpha 1 and oldScale 1 as targets.
        resetAnimation(holder);
        setupChangeViews(null, holder);
        pendingMoves.add(new ChangeInfo(holder, holder, 1, 1, 1, 1));
        return true;
    }

    /**
     * animate remove
     *
     * @param holder viewHolder
     * @return boolean
     */
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // The view keeps its current look until runPendingAnimations starts the fade.
        resetAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    /**
     * Fades the view to alpha 0 and shrinks it to 0.8 over 740 ms; the holder stays in
     * removeAnimations for that whole time.
     */
    public final void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewPropertyAnimator animation = view.animate().setDuration(740);
        removeAnimations.add(holder);
        animation.alpha(0).scaleX((float) 0.8).scaleY((float) 0.8).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is detached first because a view's ViewPropertyAnimator keeps its
                // listener for later animations, which would otherwise fire this callback again.
                animation.setListener(null);
                // Scale is reset to 1 but alpha stays 0, so the removed view remains invisible.
                view.setAlpha(0);
                view.setScaleY(1);
                view.setScaleX(1);
                dispatchRemoveFinished(holder);
                // The holder leaves the running list before finishIfDone, so the completion check
                // no longer counts it.
                removeAnimations.remove(holder);
                VmallAnimator.finishIfDone(VmallAnimator.this);
            }
        }).start();
    }

    /**
     * Runs both halves of a change over 740 ms each. The old view animates to oldAlpha and
     * oldScale; the new view animates to newAlpha and newScale after a 60 ms delay. A null holder
     * on either side skips that half.
     */
    public final void animateChangeImpl(final ChangeInfo changeInfo) {
        final RecyclerView.ViewHolder oldHolder = changeInfo.oldHolder;
        View oldView = oldHolder == null ? null : oldHolder.itemView;
        final RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
        View newView = newHolder == null ? null : newHolder.itemView;
        if (oldView != null) {
            final ViewPropertyAnimator oldViewAnim = oldView.animate().setDuration(740);
            // Added before the animator starts, so isRunning stays true until the end listener
            // removes it.
            changeAnimations.add(changeInfo.oldHolder);
            oldViewAnim.alpha(changeInfo.oldAlpha);
            oldViewAnim.scaleX(changeInfo.oldScale);
            oldViewAnim.scaleY(changeInfo.oldScale);
            final View finalChangeInfo = oldView;
            oldViewAnim.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // In the change callbacks, true marks the old holder; the new holder's
                    // callbacks pass false.
                    VmallAnimator.this.dispatchChangeStarting(oldHolder, true);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    oldViewAnim.setListener(null);
                    // The old view ends invisible at alpha 0, with scale restored to 1.
                    finalChangeInfo.setAlpha(0);
                    finalChangeInfo.setScaleY(1);
                    finalChangeInfo.setScaleX(1);
                    VmallAnimator.this.dispatchChangeFinished(oldHolder, true);
                    VmallAnimator.this.changeAnimations.remove(oldHolder);
                    VmallAnimator.finishIfDone(VmallAnimator.this);
                }
            }).start();
        }

        if (newView != null) {
            final ViewPropertyAnimator newViewAnimation = newView.animate();
            changeAnimations.add(changeInfo.newHolder);
            final View finalNewInfo = newView;
            // Because of the 60 ms start delay, the new view begins growing after the old one has
            // started fading.
            newViewAnimation.setStartDelay(60).setDuration(740).alpha(changeInfo.newAlpha).scaleX(changeInfo.newScale)
                .scaleY(changeInfo.newScale).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    VmallAnimator.this.dispatchChangeStarting(newHolder, false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    newViewAnimation.setListener(null);
                    // The new view ends at alpha 1 and scale 1, whatever its targets were.
                    finalNewInfo.setAlpha(1);
                    finalNewInfo.setScaleY(1);
                    finalNewInfo.setScaleX(1);
                    VmallAnimator.this.dispatchChangeFinished(newHolder, false);
                    VmallAnimator.this.changeAnimations.remove(newHolder);
                    VmallAnimator.finishIfDone(VmallAnimator.this);
                }
            }).start();
        }
    }

    /**
     * cancel all
     *
     * @param viewHolders viewHolders
     */
    public void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        // Walks from the end and stops the running property animation of each holder's view.
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }

    /**
     * Only the last two values are used: alpha2 is the target alpha and alpha3 the target scale
     * for both axes; alpha and scale are ignored. The 60 ms delay and 740 ms duration match the
     * new side of a change.
     */
    public final void animateMoveImpl(RecyclerView.ViewHolder holder, float alpha, float scale, float alpha2,
            float alpha3) {
        View view = holder == null ? null : holder.itemView;
        if (view != null) {
            final ViewPropertyAnimator animation = view.animate().setStartDelay(60).setDuration(740);
            moveAnimations.add(holder);
            animation.alpha(alpha2).scaleX(alpha3).scaleY(alpha3).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    VmallAnimator.this.dispatchMoveStarting(holder);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animation.setListener(null);
                    view.setAlpha(1);
                    view.setScaleY(1);
                    view.setScaleX(1);
                    VmallAnimator.this.dispatchMoveFinished(holder);
                    VmallAnimator.this.moveAnimations.remove(holder);
                    VmallAnimator.finishIfDone(VmallAnimator.this);
                }
            }).start();
        }
    }

    /**
     * Clears the holder from each record that holds it in either slot, walking backwards so
     * removals keep lower indexes valid. A record is dropped only when both slots are then null.
     */
    public final void removeMatchingChanges(ArrayList<ChangeInfo> changeInfos, RecyclerView.ViewHolder holder) {
        for (int i = changeInfos.size() - 1; i >= 0; i--) {
            ChangeInfo change = changeInfos.get(i);
            if (clearHolderFromChange(change, holder)) {
                if (change.oldHolder == null && change.newHolder == null) {
                    changeInfos.remove(change);
                }
            }
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder viewhHolder) {
        // Stops any running animator on the view before the pending and batched entries for it are
        // settled below.
        viewhHolder.itemView.animate().cancel();
        // Pending moves finish without animating: the view is shown at full alpha and scale, and
        // the move is reported finished. Walking backwards keeps indexes valid while removing.
        for (int i = this.pendingMoves.size() - 1; i >= 0; --i) {
            VmallAnimator.ChangeInfo moveInfo = this.pendingMoves.get(i);
            if (moveInfo.newHolder == viewhHolder) {
                viewhHolder.itemView.setAlpha(1);
                viewhHolder.itemView.setScaleY(1);
                viewhHolder.itemView.setScaleX(1);
                this.dispatchMoveFinished(viewhHolder);
                this.pendingMoves.remove(i);
            }
        }

        removeMatchingChanges(pendingChanges, viewhHolder);
        // A queued removal is undone by restoring full alpha; its scale had not been changed yet.
        if (this.pendingRemovals.remove(viewhHolder)) {
            viewhHolder.itemView.setAlpha(1.0F);
            this.dispatchRemoveFinished(viewhHolder);
        }

        // The inner loop stops at the first match in each batch. A batch left empty is removed so
        // that isRunning can become false.
        for (int i = this.moveBatches.size() - 1; i >= 0; --i) {
            List moveChanges = (List) this.moveBatches.get(i);
            for (int j = moveChanges.size() - 1; j >= 0; --j) {
                VmallAnimator.ChangeInfo changeInfo = (VmallAnimator.ChangeInfo) moveChanges.get(j);
                if (changeInfo.newHolder == viewhHolder) {
                    viewhHolder.itemView.setAlpha(1.0F);
                    viewhHolder.itemView.setScaleY(1);
                    viewhHolder.itemView.setScaleX(1);
                    this.dispatchMoveFinished(viewhHolder);
                    moveChanges.remove(j);
                    if (moveChanges.isEmpty()) {
                        this.moveBatches.remove(i);
                    }
                    break;
                }
            }
        }

        // Running entries are dropped too, and completion is checked, since this holder may have
        // been the last one tracked.
        this.removeAnimations.remove(viewhHolder);
        this.changeAnimations.remove(viewhHolder);
        this.moveAnimations.remove(viewhHolder);
        this.dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        int count = pendingMoves.size();
        for (int i = count - 1; i >= 0; i--) {
            VmallAnimator.ChangeInfo changeInfo = pendingMoves.get(i);
            View view = changeInfo.newHolder.itemView;
            view.setAlpha(1.0F);
            view.setScaleY(1);
            view.setScaleX(1);
            dispatchMoveFinished(changeInfo.newHolder);
            pendingMoves.remove(i);
        }

        // Queued removals are reported finished without touching their views, which still have
        // their original look.
        count = pendingRemovals.size();
        for (int i = count - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingRemovals.get(i);
            dispatchRemoveFinished(item);
            pendingRemovals.remove(i);
        }

        count = pendingChanges.size();
        // cancelChangeInfo restores and reports both holders of each pending change; the list is
        // cleared afterwards.
        for (int i = count - 1; i >= 0; i--) {
            cancelChangeInfo(pendingChanges.get(i));
        }

        pendingChanges.clear();
        if (!isRunning()) {
            return;
        }

        // Batched moves that have not started are finished and removed; a batch is removed by
        // identity once its last entry is gone.
        int listCount = moveBatches.size();
        for (int i = listCount - 1; i >= 0; i--) {
            List<VmallAnimator.ChangeInfo> moveInfo = moveBatches.get(i);
            count = moveInfo.size();
            for (int j = count - 1; j >= 0; j--) {
                VmallAnimator.ChangeInfo changeInfo = moveInfo.get(j);
                RecyclerView.ViewHolder item = changeInfo.newHolder;
                View view = item.itemView;
                view.setAlpha(1.0F);
                view.setScaleY(1);
                view.setScaleX(1);
                dispatchMoveFinished(changeInfo.newHolder);
                moveInfo.remove(j);
                if (moveInfo.isEmpty()) {
                    moveBatches.remove(moveInfo);
                }
            }
        }

        // Cancels the animators still tracked in the three running lists, then reports all
        // animations finished.
        cancelAll(removeAnimations);
        cancelAll(moveAnimations);
        cancelAll(changeAnimations);
        dispatchAnimationsFinished();
    }

    /**
     * Restores and reports each non-null holder of the record, leaving both slots null.
     */
    public final void cancelChangeInfo(VmallAnimator.ChangeInfo changeInfo) {
        if (changeInfo.oldHolder != null) {
            this.clearHolderFromChange(changeInfo, changeInfo.oldHolder);
        }
        if (changeInfo.newHolder != null) {
            this.clearHolderFromChange(changeInfo, changeInfo.newHolder);
        }
    }

    /**
     * Returns false when the holder is in neither slot. Otherwise it nulls the matching slot,
     * restores the view to alpha 1 and scale 1, and reports the change finished, with true for the
     * old side and false for the new side. The new slot is checked first, so a record holding one
     * holder in both slots loses only its new side per call.
     */
    public final boolean clearHolderFromChange(VmallAnimator.ChangeInfo changeInfo,
            RecyclerView.ViewHolder item) {
        boolean onDisplay = false;
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else {
            if (changeInfo.oldHolder != item) {
                return false;
            }
            changeInfo.oldHolder = null;
            onDisplay = true;
        }

        item.itemView.setAlpha(1.0F);
        item.itemView.setScaleX(1);
        item.itemView.setScaleY(1);
        this.dispatchChangeFinished(item, onDisplay);
        return true;
    }

    /**
     * Starts every move in the batch with its stored old alpha and scale as targets. It then
     * empties the batch and removes it from moveBatches, so isRunning no longer counts it.
     */
    public final void dispatchMoveBatch(ArrayList<VmallAnimator.ChangeInfo> newChanges) {
        for (VmallAnimator.ChangeInfo changeInfo : newChanges) {
            animateMoveImpl(changeInfo.newHolder, changeInfo.newAlpha, changeInfo.newScale, changeInfo.oldAlpha,
                    changeInfo.oldScale);
        }
        newChanges.clear();
        moveBatches.remove(newChanges);
    }

    /**
     * The old view is made fully visible. The new view has any earlier animation ended and then
     * starts at alpha 0 and scale 0.8, the values that the move and change animators grow from.
     */
    public final void setupChangeViews(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
        if (oldHolder != null) {
            oldHolder.itemView.setAlpha(1);
            oldHolder.itemView.setScaleX(1);
            oldHolder.itemView.setScaleY(1);
        }

        if (newHolder != null) {
            resetAnimation(newHolder);
            newHolder.itemView.setAlpha(0);
            newHolder.itemView.setScaleX((float) 0.8);
            newHolder.itemView.setScaleY((float) 0.8);
        }
    }

    @Override
    public boolean isRunning() {
        // True while any pending list, running list or move batch has an entry.
        return !(ListUtils.isEmpty(this.pendingChanges) && ListUtils.isEmpty(this.changeAnimations) &&
                ListUtils.isEmpty(this.pendingRemovals) && ListUtils.isEmpty(this.removeAnimations) &&
                ListUtils.isEmpty(this.pendingMoves) && ListUtils.isEmpty(this.moveBatches) &&
                ListUtils.isEmpty(this.moveAnimations));
    }

    public final void resetAnimation(RecyclerView.ViewHolder viewHoler) {
        // Used by the animateX methods, so a holder's earlier entries are settled before it is
        // queued again.
        endAnimation(viewHoler);
    }

    @Override
    public void runPendingAnimations() {
        // Nothing happens unless at least one change, move or removal is pending.
        if (!(ListUtils.isEmpty(pendingChanges) && ListUtils.isEmpty(pendingMoves) && ListUtils.isEmpty(
            pendingRemovals))) {
            for (final RecyclerView.ViewHolder pendingRemoval : pendingRemovals) {
                animateRemoveImpl(pendingRemoval);
            }
            pendingRemovals.clear();
            if (!ListUtils.isEmpty(pendingMoves)) {
                // Pending moves are copied into a fresh batch, so pendingMoves can take new work
                // while moveBatches tracks the batch.
                final ArrayList<VmallAnimator.ChangeInfo> newChanges = new ArrayList<>();
                newChanges.addAll(pendingMoves);
                moveBatches.add(newChanges);
                pendingMoves.clear();
                Runnable mover = () -> dispatchMoveBatch(newChanges);

                // If removals are still queued, the batch is posted on the first move's view to
                // start after the remove duration; otherwise it starts at once.
                if (!ListUtils.isEmpty(pendingRemovals)) {
                    ViewCompat.postOnAnimationDelayed(newChanges.get(0).newHolder.itemView, mover, getRemoveDuration());
                } else {
                    mover.run();
                }
            }

            // Changes start last, and the list is then cleared so each record is animated only
            // once.
            for (ChangeInfo pendingChange : pendingChanges) {
                animateChangeImpl(pendingChange);
            }
            pendingChanges.clear();
        }
    }

    /**
     * is canReuseUpdatedViewHolder
     *
     * @param viewHolder viewHolder
     * @return boolean
     */
    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Returning false makes RecyclerView supply separate old and new holders for an updated
        // item, which animateChange animates against each other.
        return false;
    }

    /**
     * is canReuseUpdatedViewHolder
     *
     * @param viewHolder viewHolder
     * @param payloads payloads
     * @return boolean
     */
    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        // Gives the same answer when payloads are present, so payload updates also get two
        // holders.
        return false;
    }

    /**
     * Holds the holders and the target alpha and scale for one change or move. A slot is nulled
     * once its side has finished, and the record is dropped when both slots are null.
     */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;

        public RecyclerView.ViewHolder newHolder;

        public float oldAlpha;

        public float newAlpha;

        public float oldScale;

        public float newScale;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }

        /**
         * Parameters come new-then-old, unlike the field order. For example, animateChange passes
         * (1, 1, 0, 0.8), which gives newAlpha 1, newScale 1, oldAlpha 0 and oldScale 0.8.
         */
        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, float newAlpha,
                          float newScale, float oldAlpha, float oldScale) {
            this(oldHolder, newHolder);
            this.newAlpha = newAlpha;
            this.newScale = newScale;
            this.oldAlpha = oldAlpha;
            this.oldScale = oldScale;
        }
    }
}
