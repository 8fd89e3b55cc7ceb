/*
 * Shows one row per MultiProductViewManager, and each manager fills its own row. The adapter only
 * inflates the layout, collects six child views into a ViewHolder, and hands row and holder to
 * refreshAndBind followed by onShow. refreshItem rebinds one visible row in place, and
 * updateManagers swaps the whole list and asks each new manager to reload.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products.MultiProductViewManager;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class MultiProductListAdapter<T extends MultiProductViewManager> extends BaseAdapter {
    public static final String TAG = "MultiProductListAdapter";
    public Context context;
    public List<T> managers;

    public static class ViewHolder {
        public TextView balanceView;
        public View incomeRootView;
        public TextView incomeLabelView;
        public TextView incomeView;
        public TextView subtitleView;
        public TextView titleView;
    }

    public MultiProductListAdapter(Context context, List<T> managers) {
        this.context = context;
        this.managers = managers;
    }

    public int getCount() {
        return this.managers.size();
    }

    /**
     * Returns T rather than Object, so callers get the manager without a cast.
     */
    public T getItem(int position) {
        return this.managers.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The elder layout is chosen only at inflation, so recycled rows keep the layout they
            // were created with.
            convertView = LayoutInflater.from(this.context).inflate(ElderModeUtil.isElderModeActive() ? R.layout.item_multi_product_layout_elder : R.layout.item_multi_product_layout, null);
            LogPayChange.logWarn(TAG, "ViewHolder position " + position, false);
            holder = new ViewHolder();
            bindViewHolder(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MultiProductViewManager manager = this.managers.get(position);
        manager.refreshAndBind(convertView, holder);
        // onShow runs on every getView, including rebinds of a row already on screen, so a manager
        // can see it more than once.
        manager.onShow();
        return convertView;
    }

    /**
     * Stores the holder in the view's tag, which both getView and refreshItem read back.
     */
    public final void bindViewHolder(View convertView, ViewHolder holder) {
        holder.titleView = (TextView) convertView.findViewById(R.id.custom_products_title);
        holder.incomeRootView = convertView.findViewById(R.id.custom_products_income_root);
        holder.incomeView = (TextView) convertView.findViewById(R.id.custom_products_income);
        holder.incomeLabelView = (TextView) convertView.findViewById(R.id.custom_products_income_label);
        holder.balanceView = (TextView) convertView.findViewById(R.id.custom_products_balance);
        holder.subtitleView = (TextView) convertView.findViewById(R.id.custom_products_subtitle);
        convertView.setTag(holder);
    }

    // Rebinds a single item only when its row is currently visible
    public void refreshItem(int position, ListView listView) {
        if (listView != null) {
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            if (position >= firstPosition && position <= lastPosition) {
                // The child index is relative to the first visible row: with rows 5 to 9 visible,
                // position 7 maps to child 2. This path does not call onShow.
                View convertView = listView.getChildAt(position - firstPosition);
                ViewHolder holder = (ViewHolder) convertView.getTag();
                MultiProductViewManager manager = this.managers.get(position);
                manager.refreshAndBind(convertView, holder);
            }
        }
    }

    public void updateManagers(List<T> updateManageres, boolean shouldNotify) {
        this.managers = updateManageres;
        if (shouldNotify) {
            notifyDataSetChanged();
        }
        // Managers are refreshed whether or not shouldNotify is set, each running
        // refreshProductList before refreshView. With shouldNotify false, the list view keeps its
        // current rows until something else rebinds them.
        for (MultiProductViewManager manager : updateManageres) {
            manager.refreshProductList();
            manager.refreshView();
        }
    }
}
