/*
 * Base RecyclerView view holder that sizes each item to an equal share of the screen width and
 * sets its margins by display mode. The constructor calls updateLayoutWidth, which writes
 * computeItemWidth into the item's RecyclerView layout params. Subclasses give the column count
 * through getSpanCount, which is called during construction, before subclass field initializers
 * have run, so it must not depend on them. applyMargins is called separately with a show flag and
 * the item's position in its row.
 */
package com.huawei.wallet.business.paychange.function.merge.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public static final int MARGIN_SMALL = 8;
    public static final int MARGIN_LARGE = 16;
    public static final int MARGIN_LIST_BOTTOM = 12;

    /**
     * Width is applied at once, so the item view must already carry its layout params for the
     * width to take effect.
     */
    public BaseHolder(@NonNull final View itemView) {
        super(itemView);
        updateLayoutWidth();
    }

    /**
     * Layout params that are not RecyclerView params are left untouched.
     */
    public final void updateLayoutWidth() {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParam = (RecyclerView.LayoutParams) lp;
            layoutParam.width = computeItemWidth();
            itemView.setLayoutParams(layoutParam);
        }
    }

    public final int computeItemWidth() {
        // 屏幕宽度- 16 dp * 2 - 8dp * (span - 1) 均分
        int spanCount = getSpanCount();
        int marginOuter = MARGIN_LARGE * 2;
        int marginInner = MARGIN_SMALL * (spanCount - 1);
        int screenWidth = UiUtil.getScreenWidth(BaseCommonContext.getContext());
        int marginTotal = UiUtil.convertDpToPxLegacy(BaseCommonContext.getContext(), marginOuter + marginInner);
        // Example: span 3 gives 32dp + 16dp = 48dp of margins; at a density of 3 that is 144px, so
        // a 1080px screen yields (1080 - 144) / 3 = 312px per item.
        int itemWidth = (screenWidth - marginTotal) / spanCount;
        // In elder mode with more than two columns the width grows by half, e.g. 312 + 156 =
        // 468px.
        if (ElderModeUtil.isElderModeActive() && spanCount > 2) {
            return itemWidth + (itemWidth / 2);
        }
        return itemWidth;
    }

    public abstract int getSpanCount();

    /**
     * In "list" mode each item gets a 16dp start margin unless the screen status is 1, plus a 12dp
     * bottom margin, or 8dp at status 1. In any other mode only the first item of a row gets a
     * 16dp start margin and only the last a 16dp end margin. Margins are only set here, never
     * reset.
     */
    public void applyMargins(String showFlag, boolean isFirstInRow, boolean isLastInRow) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParam = (RecyclerView.LayoutParams) lp;
            // 取值为1时列表项使用较小的间距
            boolean isExtreme = UiUtil.getScreenStatus(BaseCommonContext.getContext()) == 1;
            if (isFirstInRow || (TextUtils.equals("list", showFlag)
                    && !isExtreme)) {
                layoutParam.setMarginStart(UiUtil.convertDpToPxLegacy(BaseCommonContext.getContext(),
                        (float) MARGIN_LARGE));
                itemView.setLayoutParams(layoutParam);
            }
            if (TextUtils.equals("list", showFlag)) {
                float bottomMargin = isExtreme ? MARGIN_SMALL : MARGIN_LIST_BOTTOM;
                layoutParam.bottomMargin = UiUtil.convertDpToPxLegacy(BaseCommonContext.getContext(), bottomMargin);
                itemView.setLayoutParams(layoutParam);
            }
            if (isLastInRow && !TextUtils.equals("list", showFlag)) {
                layoutParam.setMarginEnd(UiUtil.convertDpToPxLegacy(BaseCommonContext.getContext(),
                        (float) MARGIN_LARGE));
                itemView.setLayoutParams(layoutParam);
            }
            // At screen status 1 the last list item of a row gets its end margin cleared to 0 and
            // its start margin replaced by 4dp, converted with convertDpToPx rather than the
            // legacy method.
            if (isLastInRow && TextUtils.equals("list", showFlag) && isExtreme) {
                layoutParam.setMarginEnd(UiUtil.convertDpToPxLegacy(BaseCommonContext.getContext(), 0.0F));
                layoutParam.setMarginStart(UiUtil.convertDpToPx(BaseCommonContext.getContext(), 4.0F));
                itemView.setLayoutParams(layoutParam);
            }
        }
    }
}
