/*
 * Runs the panel shown when the receipt title list is empty. It finds the panel, its layout and
 * image, and wires the add button to open the add flow. It sizes the image and sets the bottom
 * padding for the current screen. The layout update is posted 16 ms later on the image's queue
 * rather than applied directly, with a null configuration at construction and the new one on
 * configuration changes. The fragment toggles the panel's visibility.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main.emptyview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.clicklinstener.ReceiptTitleAddListener;
import com.huawei.wallet.util.BaseActionBarUtil;

/**
 * 电子发票列表为空时候的page
 */
public class ReceiptTitleEmptyViewManager {
    public static final String TAG = "ReceiptTitleEmptyViewManager";

    public View emptyView;

    public LinearLayout emptyLayout;

    public ImageView emptyImage;

    public Context context;

    public ReceiptTitleEmptyViewManager(View rootView, int emptyId, int addButtonId, Activity activity) {
        context = activity;
        emptyView = rootView.findViewById(emptyId);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.receipt_title_empty_layout);
        emptyImage = rootView.findViewById(R.id.receipt_title_empty_img);
        UiUtil.adjustEmptyView(activity, emptyView, emptyLayout, 0.3f);
        // At construction no configuration is at hand, so null is passed on to getScreenStatus
        // when the posted update runs.
        scheduleConfigurationUpdate(null);
        // 设置监听器
        rootView.findViewById(addButtonId).setOnClickListener(new ReceiptTitleAddListener(activity));
        // The background changes only when isIsNova is true, the activity is non-null and dark
        // mode is off; otherwise the layout's own background stays.
        if (WidgetBuilder.isIsNova() && activity != null && !(BaseActionBarUtil.isDarkMode(activity))) {
            // NOVA设备设置背景色
            emptyView.setBackgroundColor(activity.getResources().getColor(R.color.emui_color_subbg));
        }
    }

    public final void updateLayoutForConfiguration(Configuration config) {
        LogC.info(TAG, "onConfigurationChanged."
                + "emtpyView screen status is " + (com.huawei.wallet.customview.util.UiUtil.getScreenStatus(context, config) == 1));
        // 获取emptyImage的LinearLayout.LayoutParams
        LinearLayout.LayoutParams emptyImageParams = (LinearLayout.LayoutParams) emptyImage.getLayoutParams();
        // The 120 dp image is used only when the screen is not square, not a tablet, and its
        // status is not 1; any other case gets 160 dp. For example, a phone whose status is 1 gets
        // 160 dp.
        if (!com.huawei.wallet.customview.util.UiUtil.isSquareScreen()
                && !com.huawei.wallet.customview.util.UiUtil.isTablet(context)
                && com.huawei.wallet.customview.util.UiUtil.getScreenStatus(context, config) != 1) {
            // 默认屏
            emptyImageParams.width = com.huawei.wallet.customview.util.UiUtil.dp2px(context, 120.0F);
            emptyImageParams.height = com.huawei.wallet.customview.util.UiUtil.dp2px(context, 120.0F);
        } else {
            emptyImageParams.width = com.huawei.wallet.customview.util.UiUtil.dp2px(context, 160.0F);
            emptyImageParams.height = com.huawei.wallet.customview.util.UiUtil.dp2px(context, 160.0F);
        }
        emptyImage.setLayoutParams(emptyImageParams);
        // Orientation here comes from the context's current configuration, not from the config
        // argument. A landscape tablet gets no bottom padding, and every other case gets 170 dp.
        if (com.huawei.wallet.customview.util.UiUtil.isTablet(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            emptyLayout.setPadding(0, 0, 0, 0);
        } else {
            emptyLayout.setPadding(0, 0, 0, com.huawei.wallet.customview.util.UiUtil.dp2px(context, 170.0F));
        }
    }

    /**
     * scheduleConfigurationUpdate
     *
     * @param config Configuration
     */
    public void scheduleConfigurationUpdate(final Configuration config) {
        // The config is captured by the lambda and applied after a delay of 16 milliseconds, once
        // the image can take posted work.
        emptyImage.postDelayed(() -> updateLayoutForConfiguration(config), 16);
    }

    /**
     * setEmptyViewVisibility
     *
     * @param viewVisibility visibility
     */
    public void setEmptyViewVisibility(int viewVisibility) {
        emptyView.setVisibility(viewVisibility);
    }
}
