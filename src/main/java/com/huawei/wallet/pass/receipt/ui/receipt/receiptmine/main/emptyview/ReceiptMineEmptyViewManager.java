/*
 * Finds the empty-state view inside a given layout and lets callers toggle its visibility; on Nova
 * widget builds with a non-dark theme and a non-null activity it paints that view white.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main.emptyview;

import android.app.Activity;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.util.BaseActionBarUtil;

public class ReceiptMineEmptyViewManager {

    private View emptyView;

    public ReceiptMineEmptyViewManager(View v, int resId, Activity mActivity) {
        emptyView = v.findViewById(resId);
        if (WidgetBuilder.isIsNova() && mActivity != null && !BaseActionBarUtil.getDarkTheme(mActivity)) {
            emptyView.setBackgroundColor(mActivity.getResources().getColor(R.color.emui_white));
        }
    }

    /**
     * Takes an Android View visibility constant such as VISIBLE or GONE.
     */
    public void setEmptyViewVisible(int v) {
        emptyView.setVisibility(v);
    }

}
