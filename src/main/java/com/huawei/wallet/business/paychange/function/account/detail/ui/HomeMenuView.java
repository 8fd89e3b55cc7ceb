/*
 * Drives a grid of menu items inside a given root view and forwards item clicks to a listener. The
 * constructor finds the grid and its layout, attaches an adapter over an initially empty list and
 * installs a click handler that ignores repeat taps. One of the load methods must then be called
 * to fill the grid. Each load picks a list from MenuDataUtil and a column count based on the
 * device check, replacing menuItems and pushing the new list into the adapter.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.detail.entity.MenuItemData;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.MenuItemAdapter;
import com.huawei.wallet.business.paychange.function.account.detail.util.MenuDataUtil;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * paychange menu view
 */
public class HomeMenuView {
    public Activity activity;

    public FunGridView gridView;

    public LinearLayout layout;

    public MenuItemAdapter adapter;

    public List<MenuItemData> menuItems;

    public View root;

    public HomeMenuItemClickListener clickListener;

    /**
     * Drops repeat taps on the same view id before notifying clickListener with the item position;
     * the instrumentation call is made on both paths so every tap is reported.
     */
    public class QuickClickListener implements AdapterView.OnItemClickListener {
        private QuickClickListener() {}

        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                LogPayChange.logDebugPair("HomeMenuView", "is fast click", false);
                ViewClickInstrumentation.clickOnListView(parent,view,position);
                return;
            }
            // Taps before setClickListener is called are ignored.
            if (clickListener != null) {
                clickListener.onMenuItemClick(position);
            }
            ViewClickInstrumentation.clickOnListView(parent,view,position);
        }
    }

    public HomeMenuView(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        // initViews must run first, since bindListeners attaches to the grid it finds.
        this.initViews();
        this.bindListeners();
    }

    public final void initViews() {
        gridView = (FunGridView) this.root.findViewById(R.id.home_menu_grid);
        layout = (LinearLayout) this.root.findViewById(R.id.home_menu_layout);
        // Minimum height is 72 dp converted to pixels for this activity.
        layout.setMinimumHeight(UiUtil.convertDpToPx(activity, 72.0f));
        layout.setGravity(1);
        menuItems = new ArrayList<>();
        adapter = new MenuItemAdapter(activity, menuItems);
        gridView.setAdapter(adapter);
    }

    public final void bindListeners() {
        gridView.setOnItemClickListener(new QuickClickListener());
    }

    public void setClickListener(HomeMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Unlike loadTabletMenu, the non-two-column path does not set the column count, so the grid
     * keeps whatever it already has, including 2 if showTwoColumnMenu ran before.
     */
    public void loadMenu() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            showTwoColumnMenu();
        } else {
            menuItems = MenuDataUtil.getMenuItemsWithPayCode(activity);
            adapter.updateData(activity, menuItems);
        }
    }

    public void showTwoColumnMenu() {
        gridView.setNumColumns(2);
        menuItems = MenuDataUtil.getBasicMenuItems(activity);
        adapter.updateData(activity, menuItems);
    }

    public void loadTabletMenu() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            showTwoColumnMenu();
        } else {
            // Tablets on the non-two-column path get four columns and the card-based item list.
            gridView.setNumColumns(4);
            menuItems = MenuDataUtil.getMenuItemsWithCard(activity);
            adapter.updateData(activity, menuItems);
        }
    }

    public static interface HomeMenuItemClickListener {
        void onMenuItemClick(int index);
    }

}
