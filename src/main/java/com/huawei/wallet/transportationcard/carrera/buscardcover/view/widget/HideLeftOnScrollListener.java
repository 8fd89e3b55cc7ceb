/*
 * When scrolling settles, hides every attached child whose decorated left edge is left of the
 * list's edge. When any other scroll state arrives, it makes all attached children visible again
 * if something was hidden. Separately, the first positive horizontal delta of each scroll sends
 * one analytics event carrying the report bean's map. Two flags carry state between callbacks:
 * hasHiddenChildren gates the restore pass, and hasReportedLeftSlide is re-armed at idle.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CardfaceReportBean;

public class HideLeftOnScrollListener extends RecyclerView.OnScrollListener {
    private CardfaceReportBean reportBean ;
    public HideLeftOnScrollListener(CardfaceReportBean bean) {
        reportBean = bean ;
    }

    /**
     * Set when the idle pass hides at least one child, so the restore loop runs once per new
     * scroll and is skipped when nothing was hidden.
     */
    boolean hasHiddenChildren = false;

    boolean hasReportedLeftSlide = false;


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LogC.i("HideLeftOnScrollListener", "MulitLayoutAdapter onScrollStateChanged newState = " + newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Re-arms the analytics report so the next scroll can send it again.
            hasReportedLeftSlide = false;
            // 滑动结束，隐藏已滚出屏幕的项
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                // Assumes a layout manager is set; a child whose left edge is at -5 is partly off
                // the left edge and gets hidden, while one at 0 stays visible.
                if (recyclerView.getLayoutManager().getDecoratedLeft(view) < 0) {
                    view.setVisibility(View.GONE);
                    hasHiddenChildren = true;
                }


            }
        } else {
            // 开始滑动时恢复隐藏项的可见性
            if (hasHiddenChildren) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View view = recyclerView.getChildAt(i);
                    view.setVisibility(View.VISIBLE);
                }
                hasHiddenChildren = false;
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Reports at most once per swipe with dx > 0; the flag is cleared when scrolling becomes idle.
        if (dx > 0 && !hasReportedLeftSlide) {
            hasReportedLeftSlide = true;
            NfcHianalyticsUtil.onReportForCardFaceShop(recyclerView.getContext(),
                    "VIEW_EVENT_CARDFACE_ALBUM_LEFT_SLIDE", reportBean.getMap());
        }
    }
}
