/*
 * Wraps a PopupWindow holding a CommonMenuAdapter list and uses it as a drop-down menu in an
 * activity. initMenuPop builds the popup once, toggleMenuPop shows or hides it under an anchor,
 * and updateMenuPop swaps in new items. Tapping a row passes its MenuItem to the callback and then
 * closes the popup. initMenuPop must run first; the other methods do nothing while popupWindow is
 * null.
 */
package com.huawei.wallet.customview.widget.popupwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.ListViewMaxShowItemUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;

import java.util.List;

public class CommonPopupWindow {
    public static final String TAG = "CommonPopupWindow";

    public Activity activity;

    public CommonPopupWinCallBack callBack;

    public PopupWindow popupWindow;

    public ListViewAdaptWidth listView;

    public LinearLayout baseLayout;

    public CommonMenuAdapter adapter;

    /**
     * Kept in step with the adapter's list so that a tapped position indexes the same row that is
     * shown.
     */
    private List<MenuItem> menuItems;


    public CommonPopupWindow(Activity activity, CommonPopupWinCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }


    /**
     * dismiss menu pop if it is showing
     */
    public void closeMenuPop() {
        LogC.infoWithFlag(TAG, "closeMenuPop", false);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * @param items        所有选项数据
     * @param maxShowCount 最大显示条数
     */
    public void initMenuPop(List<MenuItem> items, int maxShowCount) {
        LogC.infoWithFlag(TAG, "initMenuPop", false);
        // Later calls do nothing, so items or counts passed after the first build are ignored;
        // updateMenuPop is the way to change the items.
        if (popupWindow == null) {
            View popWin = activity.getLayoutInflater().inflate(R.layout.common_menu_pop, null);
            listView = popWin.findViewById(R.id.list_item);
            baseLayout = popWin.findViewById(R.id.base_layout);
            // The shadow background follows the theme as it is at build time only.
            if (ThemeUtil.isDarkTheme(activity)) {
                baseLayout.setBackgroundResource(R.drawable.shape_common_shadow_dark);
            } else {
                baseLayout.setBackgroundResource(R.drawable.shape_common_shadow_white);
            }
            menuItems = items;
            adapter = new CommonMenuAdapter(activity, items);
            listView.setAdapter(adapter);
            // Passes maxShowCount to the height helper so that the list height is set from the
            // maximum row count.
            ListViewMaxShowItemUtil.setListViewHeightBasedOnChildren(listView, maxShowCount);

            popupWindow = new PopupWindow(popWin, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popWin);
            // The popup is focusable and outside-touchable, and its background is a non-null
            // transparent drawable. With these settings, touches outside the popup dismiss it
            // while the layout's own shadow background stays visible.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @HAInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The callback receives the item before the popup closes.
                    callBack.onMenuItemClick(menuItems.get(i));
                    popupWindow.dismiss();
                    ViewClickInstrumentation.clickOnListView(adapterView, view, i);
                }
            });

        }
    }


    /**
     * @param anchorView 下拉触发的view
     */
    @TargetApi(19)
    public void toggleMenuPop(View anchorView) {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Uses zero offsets and aligns to the anchor's start edge; this four-argument overload
            // needs API 19, which is why the method is marked TargetApi(19).
            popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.START);
        }
    }


    /**
     * @param items 所有选项数据
     */
    public void updateMenuPop(List<MenuItem> items) {
        LogC.infoWithFlag(TAG, "UpdateMenuPop", false);
        if (popupWindow != null && adapter != null) {
            menuItems = items;
            adapter.setItems(items);
            // The height is now sized from the full item count rather than the maxShowCount given
            // at build time.
            ListViewMaxShowItemUtil.setListViewHeightBasedOnChildren(listView, items.size());
        }
    }

    public interface CommonPopupWinCallBack {
        /**
         * @param item 选中的item
         */
        void onMenuItemClick(MenuItem item);
    }

}
