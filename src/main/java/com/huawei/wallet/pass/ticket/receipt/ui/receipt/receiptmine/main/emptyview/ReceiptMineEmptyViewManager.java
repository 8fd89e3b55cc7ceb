/*
 * Manages the empty-state container and its image, sizing the image and the bottom padding for the
 * current screen. The constructor finds both views and schedules a first layout pass with no
 * configuration. On Nova devices without a custom theme it also sets the container's background.
 * The fragment calls scheduleLayout again on each configuration change and setVisibility after
 * each load.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.emptyview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.util.BaseActionBarUtil;

public class ReceiptMineEmptyViewManager {
    public static final String TAG = "ReceiptMineEmptyViewManager";

    public Context context;

    public ImageView emptyImage;

    public View container;

    public ReceiptMineEmptyViewManager(View rootView, int containerId, Activity activity) {
        this.context = activity;
        this.container = rootView.findViewById(containerId);
        this.emptyImage = rootView.findViewById(R.id.receipt_mine_empty_img);
        scheduleLayout(null);
        if (WidgetBuilder.isIsNova() && activity != null && !BaseActionBarUtil.isCustomTheme(activity)) {
            this.container.setBackgroundColor(activity.getResources().getColor(R.color.emui_color_subbg));
        }
    }

    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    public final void adjustLayout(Configuration configuration) {
        // isHorizontal is only logged; the size check below calls the same method again.
        boolean isHorizontal = UiUtil.getScreenStatusByConfig2(context, configuration) == 1;
        LogC.info(TAG, "onConfigurationChanged.emtpyView screen status is " + isHorizontal);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyImage.getLayoutParams();
        // The image is 160 dp on a folded device, on a pad or when the status is 1, and 120 dp
        // otherwise, converted to pixels for this context.
        if (UiUtil.isHuaweiMateXFolded() || UiUtil.isPad(context) || UiUtil.getScreenStatusByConfig2(context, configuration) == 1) {
            layoutParams.width = UiUtil.dpToPx(context, 160.0f);
            layoutParams.height = UiUtil.dpToPx(context, 160.0f);
        } else {
            layoutParams.width = UiUtil.dpToPx(context, 120.0f);
            layoutParams.height = UiUtil.dpToPx(context, 120.0f);
        }
        emptyImage.setLayoutParams(layoutParams);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, read from the context's current
        // configuration rather than from the one passed in; only a pad in landscape drops the 170
        // dp bottom padding.
        if (UiUtil.isPad(context) && context.getResources().getConfiguration().orientation == 2) {
            container.setPadding(0, 0, 0, 0);
        } else {
            container.setPadding(0, 0, 0, UiUtil.dpToPx(context, 170.0f));
        }
    }

    public void scheduleLayout(Configuration configuration) {
        // adjustLayout runs on the UI thread 16 ms later rather than at once, using the
        // configuration captured here, which may be null.
        emptyImage.postDelayed(() -> adjustLayout(configuration), 16L);
    }
}
