/*
 * Binds a row's horizontal menu of shortcut items for one bank and forwards taps to a single
 * listener. bind stores the view holder and bank id, then builds the menu. initMenu keeps an
 * existing adapter and only notifies it, while refreshMenuItems always replaces the adapter with
 * one built from freshly loaded items. Item taps go through QuickClickListener, which drops rapid
 * repeats and passes the bank id and the item's icon resource id to the registered
 * MultiMenuItemClickListener. showTitle is applied as elder mode only when an adapter is created,
 * so a change takes effect at the next adapter creation.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.manager.maininfo;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.detail.entity.MenuItemData;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.MultiMenuItemAdapter;
import com.huawei.wallet.business.paychange.function.account.detail.util.MultiMenuDataUtil;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.adapter.MultiBankAccountAdapter;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class MultiBankAccountMenuView {
    public static final String logTag = MultiBankAccountMenuView.class.getSimpleName();

    /**
     * Passed to the adapter's setElderMode when an adapter is created.
     */
    public boolean showTitle = false;

    public List<MenuItemData> menuItems;

    public MultiMenuItemAdapter adapter;

    public MultiBankAccountAdapter.ViewHolder viewHolder;

    public MultiMenuItemClickListener clickListener;

    public String bankId;

    /**
     * 设置功能菜单点击监听
     *
     * @param clickListener 点击监听
     */
    public void setClickListener(MultiMenuItemClickListener clickListener) {
        // May stay null. Taps are then logged but not forwarded.
        this.clickListener = clickListener;
    }

    public void bind(MultiBankAccountAdapter.ViewHolder viewHolder, String bankId) {
        // viewHolder must be set before initMenu, which dereferences it.
        this.viewHolder = viewHolder;
        this.bankId = bankId;
        initMenu();
    }

    public final void initMenu() {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            // Without a context the menu is not built and adapter stays null.
            return;
        }
        menuItems = MultiMenuDataUtil.getMultiMenuItems(context, bankId);
        // One column per item, so every item fits in a single row.
        viewHolder.homeMenuGrid.setNumColumns(menuItems.size());
        viewHolder.homeMenuGrid.setHorizontalSpacing(0);
        LinearLayoutManager gridLayoutManager =
            new LinearLayoutManager(BaseCommonContext.getContext().getApplicationContext());
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (null == adapter) {
            adapter = new MultiMenuItemAdapter(context, menuItems);
            adapter.setElderMode(showTitle);
            viewHolder.homeMenuGrid.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // A new click handler replaces the previous one on every call.
        adapter.setItemPresent(new QuickClickListener());
    }

    public void refreshMenuItems() {
        LogPayChange.info(logTag, "refresh bankId " + bankId, false);
        menuItems = MultiMenuDataUtil.getMultiMenuItems(BaseCommonContext.getContext(), bankId);
        viewHolder.homeMenuGrid.setNumColumns(menuItems.size());
        // Always builds a new adapter, so the grid shows the reloaded items and the current
        // showTitle value.
        adapter = new MultiMenuItemAdapter(BaseCommonContext.getContext(), menuItems);
        adapter.setElderMode(showTitle);
        viewHolder.homeMenuGrid.setAdapter(adapter);
        adapter.setItemPresent(new QuickClickListener());
    }

    /**
     * 是否需要显示标题
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * 菜单点击监听，过滤快速点击
     */
    public class QuickClickListener implements BaseItemPresent {
        /**
         * Only the enclosing class creates it, and it reads that instance's bankId and
         * clickListener when tapped.
         */
        private QuickClickListener() {}

        @Override
        public void bindItem(Object object) {
            // The fast-click check is keyed by the class log tag, not by item or bank.
            if (WalletDoubleClickUtil.isFastClick(logTag)) {
                LogPayChange.warn(logTag, "onClick is fast click", false);
                return;
            }
            LogPayChange.info(logTag, "QuickClickListener bankId " + bankId, false);
            if (clickListener == null) {
                return;
            }

            // Objects other than MenuItemData are ignored. The item is identified to the listener
            // by its icon resource id.
            if (object instanceof MenuItemData) {
                MenuItemData item = (MenuItemData) object;

                clickListener.onMenuItemClick(bankId, item.getIconResId());
            }
        }
    }

    /**
     * 快捷键监听接口
     */
    public interface MultiMenuItemClickListener {
        /**
         * 业务点击监听
         */
        void onMenuItemClick(String bankId, int iconResId);
    }
}
