/*
 * Builds the function menu grid inside a given root view and passes debounced item taps to a
 * HomeMenuItemClickListener by position only. The constructor finds the grid and its layout, binds
 * a MenuItemAdapter to an empty list and installs the tap listener. The grid stays empty until
 * showDetailData loads either the full or the detail menu set, chosen by the showAllMenus flag.
 * Callers register their listener with setOnItemClickListener; taps made before that are ignored.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.detail.entity.MenuItemData;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.MenuItemAdapter;
import com.huawei.wallet.business.huaweicard.function.detail.util.MenuDataUtil;
import com.huawei.wallet.customview.funentry.FunGridView;

import java.util.ArrayList;
import java.util.List;

public class FunctionMenuView {
    private Activity activity;
    private MenuItemAdapter menuAdapter;
    private FunGridView menuGrid;
    private List<MenuItemData> menuItems;
    private HomeMenuItemClickListener itemClickListener;
    private LinearLayout menuLayout;
    private View rootView;
    private boolean showAllMenus;

    /**
     * Drops taps that come within 1000 ms of the last accepted tap. For example, after a tap
     * accepted at 5000 ms, a tap at 5800 is ignored and one at 6001 passes. The timestamp moves
     * only on accepted taps, and only while a listener is set. It starts at 0, so the first tap
     * always passes.
     */
    class QuickClickListener implements AdapterView.OnItemClickListener {
        private long lastClickTime;

        private QuickClickListener() {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long curClickTime = System.currentTimeMillis();
            if (FunctionMenuView.this.itemClickListener != null && curClickTime - this.lastClickTime > 1000) {
                this.lastClickTime = curClickTime;
                FunctionMenuView.this.itemClickListener.menuItemClick(position);
            }
        }
    }

    public interface HomeMenuItemClickListener {
        void menuItemClick(int i);
    }

    public FunctionMenuView(Activity activity, View rootView, boolean showAllMenus) {
        this.activity = activity;
        this.rootView = rootView;
        this.showAllMenus = showAllMenus;
        initViews();
        setupListeners();
    }

    private void initViews() {
        this.menuGrid = (FunGridView) this.rootView.findViewById(R.id.function_menu_grid);
        this.menuLayout = (LinearLayout) this.rootView.findViewById(R.id.function_menu_layout);
        // Keeps the menu area at least 72 dp tall even before items are loaded.
        this.menuLayout.setMinimumHeight(UiUtil.dip2px(this.activity, 72.0f));
        // A gravity of 1 is Gravity.CENTER_HORIZONTAL, so the grid is centred across the layout.
        this.menuLayout.setGravity(1);
        this.menuItems = new ArrayList<>();
        this.menuAdapter = new MenuItemAdapter(this.activity, this.menuItems);
        this.menuGrid.setAdapter(this.menuAdapter);
    }

    private void setupListeners() {
        this.menuGrid.setOnItemClickListener(new QuickClickListener());
    }

    /**
     * Fixes the grid at four columns. It then replaces the menuItems field with a freshly built
     * list and hands that list to the adapter, so the empty list from initViews is no longer used.
     */
    public void showDetailData() {
        this.menuGrid.setNumColumns(4);
        if (this.showAllMenus) {
            this.menuItems = MenuDataUtil.getAllMenuData(this.activity);
        } else {
            this.menuItems = MenuDataUtil.getDetailMenuData(this.activity);
        }
        this.menuAdapter.setMenuDatas(this.activity, this.menuItems);
    }

    public void setOnItemClickListener(HomeMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
