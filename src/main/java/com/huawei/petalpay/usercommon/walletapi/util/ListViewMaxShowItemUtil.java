/*
 * Sets a ListView's height to fit at most maxCount rows. It builds each row from the adapter,
 * measures its natural height, and adds the dividers that sit between the shown rows.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class ListViewMaxShowItemUtil {
    private static final String TAG = "ListViewMaxShowItemUtil";

    public static void setListViewHeightBasedOnChildren(ListView listView, int maxCount) {
        LogPetalPay.info(TAG, "setListViewHeightBasedOnChildren maxCount = " + maxCount, false);
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Caps maxCount at the adapter's item count. A negative maxCount skips the loop, and
        // Math.max keeps the divider count at 0, which gives a height of 0.
        if (maxCount > listAdapter.getCount()) {
            maxCount = listAdapter.getCount();
        }
        int i = 0;
        int totalHeight = 0;
        while (i < maxCount) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            i++;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // dividers only sit between shown items
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(maxCount - 1, 0));
        listView.setLayoutParams(params);
    }
}
