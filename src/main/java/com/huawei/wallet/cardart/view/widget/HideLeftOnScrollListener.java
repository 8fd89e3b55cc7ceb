/*
 * Scroll listener for a horizontal RecyclerView. When scrolling stops, it hides each child whose
 * left edge lies past the list's left edge, and it shows them all again when a new scroll begins.
 * It also sends one analytics event per swipe toward later items, using the report bean passed to
 * the constructor. The two flags carry state between callbacks: hasHiddenItems tells the next
 * non-idle state that views need restoring, and hasReportedLeftSlide keeps onScrolled from
 * reporting twice in one swipe.
 */
package com.huawei.wallet.cardart.view.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * recyclerview滑动监听：停止滑动时，左侧的不完整的item设置为不可见；
 * 再次滑动时，重置所有item为可见。
 *
 */
public class HideLeftOnScrollListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "HideLeftOnScrollListener";

    /**
     * True after an idle pass hid at least one child; it keeps the restore loop from running on
     * every later state change.
     */
    public boolean hasHiddenItems = false;

    /**
     * Set when the current swipe has been reported. Cleared when scrolling becomes idle.
     */
    public boolean hasReportedLeftSlide = false;


    public HideLeftOnScrollListener(CardfaceReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public CardfaceReportBean reportBean;


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LogC.info(TAG, "MulitLayoutAdapter onScrollStateChanged newState = " + newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            hasReportedLeftSlide = false;
            // Only attached children are checked; a decorated left below zero means the item is
            // cut off at the left edge, so a card at -40 px is set GONE while one at 0 stays.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                ///不完整的
                if (recyclerView.getLayoutManager().getDecoratedLeft(child) < 0) {
                    child.setVisibility(View.GONE);
                    hasHiddenItems = true;
                }
            }
        } else if (hasHiddenItems) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                recyclerView.getChildAt(i).setVisibility(View.VISIBLE);
            }
            hasHiddenItems =false;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only positive dx, scrolling toward later items, is reported, once per swipe; the flag is
        // cleared when scrolling becomes idle.
        if (dx > 0 && !hasReportedLeftSlide) {
            hasReportedLeftSlide = true;
            // 卡面相册左滑上报
            NfcHianalyticsUtil.reportCardFaceShop(recyclerView.getContext(), "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE" ,reportBean.toMap());
        }
    }
}
