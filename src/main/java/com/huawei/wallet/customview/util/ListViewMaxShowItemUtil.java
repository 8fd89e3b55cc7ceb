/*
 * Sets a ListView's height so that it shows at most maxCount rows. It measures each of the first
 * maxCount adapter views, adds the dividers between them, and writes the sum into the list's
 * layout params. The alias methods all forward to setListViewHeightBasedOnChildren.
 */
package com.huawei.wallet.customview.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.huawei.wallet.commonbase.log.LogC;

public class ListViewMaxShowItemUtil {
    public static final String LOG_TAG = "ListViewMaxShowItemUtil";

    public ListViewMaxShowItemUtil() {
    }

    /**
     * The list must already have layout params, because their height is overwritten. A list
     * without an adapter is left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxCount) {
        LogC.infoWithFlag("ListViewMaxShowItemUtil", "setListViewHeightBasedOnChildren maxCount = " + maxCount, false);
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeightVal = 0;
        if (maxCount > listAdapter.getCount()) {
            maxCount = listAdapter.getCount();
        }

        for(int i = 0; i < maxCount; ++i) {
            // Passing a null convertView makes the adapter build a fresh view for each row.
            // measure(0, 0) uses UNSPECIFIED in both directions, so each row reports its natural
            // height whatever the list's width is.
            View listItem = listAdapter.getView(i, (View)null, listView);
            listItem.measure(0, 0);
            totalHeightVal += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // Dividers only sit between items, so none are counted when there are no items
        maxCount = Math.max(maxCount - 1, 0);
        // For example, with 3 rows of 50 px, a 2 px divider and a maxCount of 5, the count is
        // clamped to 3 and the height is 150 + 2*2 = 154. A maxCount of 0 or less measures no rows
        // and sets the height to 0.
        params.height = totalHeightVal + dividerHeight * maxCount;
        listView.setLayoutParams(params);
    }

    public static void setMaxShowItems(ListView listView, int maxCount) {
        setListViewHeightBasedOnChildren(listView, maxCount);
    }

    public static void setMaxShowItemCount(ListView listView, int maxCount) {
        setListViewHeightBasedOnChildren(listView, maxCount);
    }

    public static void setMaxShowItem(ListView listView, int maxCount) {
        setListViewHeightBasedOnChildren(listView, maxCount);
    }
}
