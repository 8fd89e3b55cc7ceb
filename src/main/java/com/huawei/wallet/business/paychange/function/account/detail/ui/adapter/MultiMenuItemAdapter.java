/*
 * Adapts a list of MenuItemData to text-only menu rows and forwards a tapped row's item to an
 * optional BaseItemPresent. Elder mode takes effect only when both the adapter's flag and
 * ElderModeUtil report it: it picks a separate layout and hides every divider. Rows are recycled
 * through a ViewHolder stored in the tag, and each bind attaches a new click listener for that
 * position.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.account.detail.entity.MenuItemData;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class MultiMenuItemAdapter extends BaseAdapter {
    public Context context;
    /**
     * Defaults to false in the constructor and is read on every inflation and every bind.
     */
    public boolean elderMode;
    public BaseItemPresent itemPresent;
    public List<MenuItemData> items;

    public static class ViewHolder {
        public View lineView;
        public TextView titleView;

        private ViewHolder() {
        }

        public static TextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static TextView setTitleView(ViewHolder viewHolder, TextView titleView) {
            viewHolder.titleView = titleView;
            return titleView;
        }

        public static View getLineView(ViewHolder viewHolder) {
            return viewHolder.lineView;
        }

        public static View setLineView(ViewHolder viewHolder, View lineView) {
            viewHolder.lineView = lineView;
            return lineView;
        }
    }

    public MultiMenuItemAdapter(Context context, List<MenuItemData> items) {
        this.items = items;
        this.context = context;
        this.elderMode = false;
    }

    /**
     * The layout is chosen only at inflation, so rows already created keep their old layout, while
     * the divider rule follows the new value at the next bind.
     */
    public void setElderMode(boolean elderMode) {
        this.elderMode = elderMode;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public void setItemPresent(BaseItemPresent itemPresent) {
        this.itemPresent = itemPresent;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate((this.elderMode && ElderModeUtil.isElderModeActive()) ? R.layout.grid_item_multi_menu_elder : R.layout.grid_item_multi_menu, null);
            ViewHolder.setTitleView(holder, (TextView) view.findViewById(R.id.item_title));
            ViewHolder.setLineView(holder, view.findViewById(R.id.line_view));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.items.get(position) == null || this.items.get(position).getTitle() == null) {
            ViewHolder.getTitleView(holder).setText("");
        } else {
            ViewHolder.getTitleView(holder).setText(this.items.get(position).getTitle());
        }
        // The last item has no divider line
        if (position == this.items.size() - 1) {
            ViewHolder.getLineView(holder).setVisibility(View.GONE);
        } else {
            // Only the dark theme changes the divider colour; in other themes the layout's own
            // colour is left as it is.
            if (BaseActionBarUtil.isDarkTheme(this.context)) {
                ViewHolder.getLineView(holder).setBackgroundColor(this.context.getResources().getColor(R.color.wallet_control_normal_translucent));
            }
            ViewHolder.getLineView(holder).setVisibility(View.VISIBLE);
        }
        // Runs after the divider rule so elder mode wins: even a middle row ends up with its
        // divider GONE.
        if (this.elderMode && ElderModeUtil.isElderModeActive()) {
            ViewHolder.getLineView(holder).setVisibility(View.GONE);
        }
        // The listener is rebuilt on each bind because it captures position; a recycled row must
        // not keep the previous row's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Bounds are checked at click time against the list as it is then; a missing
                // presenter simply skips dispatch.
                if (MultiMenuItemAdapter.this.itemPresent != null && position < MultiMenuItemAdapter.this.items.size() && position > -1) {
                    MultiMenuItemAdapter.this.itemPresent.bindItem(MultiMenuItemAdapter.this.items.get(position));
                }
                // The analytics hook reports every click, whether or not an item was dispatched.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        return view;
    }
}
