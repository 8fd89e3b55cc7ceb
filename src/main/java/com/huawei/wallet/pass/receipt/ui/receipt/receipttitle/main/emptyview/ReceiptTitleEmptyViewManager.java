/*
 * Manages the view shown when there are no receipt titles. The constructor finds the view,
 * positions its inner layout with UiUtil.setViewMargin, wires the add button to
 * ReceiptTitleAddListener, and on Nova outside the dark theme paints the view white. After that,
 * the fragment only toggles its visibility.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.emptyview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.clicklinstener.ReceiptTitleAddListener;
import com.huawei.wallet.util.BaseActionBarUtil;

/**
 * Description : 没有数据时的 emptyview 的管理类
 */
public class ReceiptTitleEmptyViewManager {
    private View emptyView;

    private LinearLayout emptyLayout;

    public ReceiptTitleEmptyViewManager(View rootView, int emptyViewId, int addButtonId,
                                        Activity activity) {
        emptyView = rootView.findViewById(emptyViewId);
        // This layout id is fixed here, unlike the empty view and button ids, which the caller
        // passes in.
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.receipt_title_empty_layout);

        UiUtil.setViewMargin(activity, emptyView, emptyLayout, 0.3f);

        rootView.findViewById(addButtonId).setOnClickListener(new ReceiptTitleAddListener(activity));
        if (WidgetBuilder.isIsNova() && (activity != null)
            && !BaseActionBarUtil.getDarkTheme(activity)) {
            emptyView.setBackgroundColor(activity.getResources().getColor(R.color.emui_white));
        }
    }

    /**
     * 设置空界面状态
     */
    public void setEmptyViewVisible(int visible) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        emptyView.setVisibility(visible);
    }
}
