/*
 * Builds a dropdown menu popup once from a list of MenuItem objects, shows or hides it against an
 * anchor view, and reports the tapped item to a callback. initMenuPop must run first: it inflates
 * the list, wires a CommonMenuAdapter, sizes the list and creates the PopupWindow. Until then the
 * popup is null, so showMenuPop and updateMenuPop do nothing. The adapter, list and popup are
 * shared fields, so updateMenuPop changes the rows of the same popup that the click listener reads
 * from.
 */
package com.huawei.petalpay.usercommon.walletapi.widget.popupwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.util.ListViewMaxShowItemUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ListViewAdaptWidth;

import java.util.List;

/**
 * The class----CommonPopupWindow
 */
public class CommonPopupWindow {

    private static final String TAG = "CommonPopupWindow";

    /**
     * Stays null until initMenuPop runs; every other method checks it before use.
     */
    private PopupWindow menuPopupWindow;

    private CommonMenuAdapter menuAdapter;

    private ListViewAdaptWidth listItem;

    private CommonPopupWinCallBack callBack;

    private Activity activity;

    public CommonPopupWindow(Activity activity, CommonPopupWinCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * close popupwindow
     */
    public void closeMenuPop() {
        LogPetalPay.info(TAG, "closeMenuPop", false);
        if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
            menuPopupWindow.dismiss();
        }
    }

    /**
     * init menu popupwindow
     *
     * @param items MenuItem list
     * @param maxNum max show num
     */
    public void initMenuPop(final List<MenuItem> items, final int maxNum) {
        LogPetalPay.info(TAG, "initMenuPop", false);
        // The popup is built only on the first call. Later calls keep the original items and
        // maxNum, so use updateMenuPop to change the content.
        if (menuPopupWindow == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.petapay_common_menu_pop, null);
            listItem = view.findViewById(R.id.list_item);
            menuAdapter = new CommonMenuAdapter(activity, items);
            listItem.setAdapter(menuAdapter);
            // The list height is set from its rows, with maxNum as the limit on how many rows
            // count toward it.
            ListViewMaxShowItemUtil.setListViewHeightBasedOnChildren(listItem, maxNum);
            menuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopupWindow.setContentView(view);
            // Being focusable and outside-touchable with a non-null background lets a tap outside
            // or the back key dismiss the popup. The transparent drawable leaves the layout's own
            // background visible.
            menuPopupWindow.setFocusable(true);
            Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            menuPopupWindow.setBackgroundDrawable(transparentDrawable);
            menuPopupWindow.setOutsideTouchable(true);
            menuPopupWindow.update();
            listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @HAInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the adapter holds the current data, which may have been replaced by updateMenuPop
                    callBack.onMenuItemClick(menuAdapter.getItem(position));
                    // The popup closes only after the callback returns, so the callback runs while
                    // it is still on screen. The analytics call comes last.
                    menuPopupWindow.dismiss();
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                }
            });
        }
    }

    /**
     * show pop
     *
     * @param parentView parent view
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showMenuPop(View parentView) {
        if (menuPopupWindow != null) {
            // Calling this again while the popup is open closes it, so repeated taps on one anchor
            // toggle the menu.
            if (menuPopupWindow.isShowing()) {
                menuPopupWindow.dismiss();
            } else {
                // Drops below the anchor, aligned to its start edge, with no offset.
                menuPopupWindow.showAsDropDown(parentView, 0, 0, Gravity.START);
            }
        }
    }

    /**
     * update data
     *
     * @param items data
     */
    public void updateMenuPop(List<MenuItem> items) {
        LogPetalPay.info(TAG, "UpdateMenuPop", false);
        if (menuPopupWindow != null && menuAdapter != null) {
            menuAdapter.updateData(items);
            // The height is recomputed with the new item count as the limit, so every new row
            // counts instead of the original maxNum.
            ListViewMaxShowItemUtil.setListViewHeightBasedOnChildren(listItem, items.size());
        }
    }

    /**
     * The interface Common pop win call back
     */
    public interface CommonPopupWinCallBack {

        /**
         * on item clicked callback
         *
         * @param menuItem clicked item
         */
        void onMenuItemClick(MenuItem menuItem);
    }

}
