/*
 * Receives a drag's lifecycle from SlideCallBack: selection, each move between layout positions,
 * the final move or delete, and swipe toggling.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeSupport {
    void canSwipe();

    void dealMoveOrDelete();

    void noSwipe();

    void onItemSelected(int i, RecyclerView.ViewHolder viewHolder);

    boolean onMove(RecyclerView.ViewHolder viewHolder, int i, int i2);
}
