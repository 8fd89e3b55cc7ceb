/*
 * Binds the show-all row that expands or collapses one group of reset results. bindData stores the
 * ShowAllData and picks an up or down arrow, tinted white in the dark theme. A click flips that
 * group's expanded flag on the activity and asks it to reload results, which rebuilds the rows.
 * The click does nothing for a repeated tap, before any data is bound, or once the activity is
 * gone, and each of those paths still reports the click to analytics.
 */
package com.huawei.wallet.transportationcard.reset.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.reset.ResetTransferOutTransportationCardActivity;
import com.huawei.wallet.transportationcard.reset.data.ShowAllData;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.ThemeUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

/**
 * 文件描述：清卡Result的ShowAll项
 */
public class ShowAllViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = ShowAllViewHolder.class.getSimpleName();
    public ImageView iconView;
    public TextView textView;
    /**
     * Data from the last bindData call; while it is null, a click does nothing.
     */
    public ShowAllData data;

    /**
     * constructor
     *
     * @param itemView simple view
     */
    public ShowAllViewHolder(@NonNull View itemView,
                             WeakReference<ResetTransferOutTransportationCardActivity> activityRef) {
        super(itemView);
        iconView = itemView.findViewById(R.id.show_all_iv);
        textView = itemView.findViewById(R.id.show_all_tv);
        // The listener captures the weak activity reference, and the holder keeps no field of its
        // own for it.
        itemView.setOnClickListener(view -> onShowAllClick(activityRef, view));
    }

    @HAInstrumented
    public final void onShowAllClick(WeakReference activityRef, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            // Each early return reports the click to analytics, just as the normal path does at
            // the end.
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (data == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.info(TAG, "show all click, success:"
                + data.isSuccess() + ", expand:" + data.isExpanded());
        ResetTransferOutTransportationCardActivity activity =
                (ResetTransferOutTransportationCardActivity) activityRef.get();
        if (activity == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Success data toggles the success group, and any other data toggles the failure group;
        // the new value is the negation of the bound flag, so expanded true becomes false.
        if (data.isSuccess()) {
            activity.setSuccessExpanded(!data.isExpanded());
        } else {
            activity.setFailExpanded(!data.isExpanded());
        }
        // The reload rebuilds the list, so the new expanded state and its arrow appear after it.
        activity.loadResetResults();
        ViewClickInstrumentation.clickOnView(view);
    }


    /**
     * bind show all data
     *
     * @param data data item
     */
    public void bindData(ShowAllData data) {
        // Stored before the view check, so clicks still toggle even when the icon view is missing.
        this.data = data;
        if (iconView == null) {
            LogC.error(TAG, "updateView invalid");
            return;
        }
        // The dark theme uses a white-tinted copy of the same arrow; the light theme uses the
        // drawable as it is.
        boolean isHwThemeDark = ThemeUtil.isHwThemeDark(BaseCommonContext.getContext());
        // An expanded group shows the up arrow and a collapsed one shows the down arrow.
        if (data.isExpanded()) {
            if (!isHwThemeDark) {
                iconView.setImageResource(R.drawable.ic_public_up2);
            } else {
                iconView.setImageDrawable(ImageUtil.getTintedDrawable(BaseCommonContext.getContext(),
                        R.drawable.ic_public_up2,
                        BaseCommonContext.getContext().getResources().getColor(R.color.home_white_color)));
            }
        } else {
            if (!isHwThemeDark) {
                iconView.setImageResource(R.drawable.ic_public_down2);
            } else {
                iconView.setImageDrawable(ImageUtil.getTintedDrawable(BaseCommonContext.getContext(),
                        R.drawable.ic_public_down2,
                        BaseCommonContext.getContext().getResources().getColor(R.color.home_white_color)));
            }
        }
        // Large-font mode sets a fixed text size converted from dp; otherwise the layout's size
        // stays.
        if (ElderModeUtil.isLargeFontScale()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtil.convertDpToPx(BaseCommonContext.getContext(), 20.300001f));
        }

    }

}
