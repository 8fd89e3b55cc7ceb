/*
 * Feeds a list of EquityPlatformInfo entries into an Android list view, one row per platform
 * showing its title and whether it is authorized. Callers pass a new list to setItems, which also
 * tells the view to redraw; the view then asks getCount and getView for each row. Rows are
 * recycled: the first inflation stores a ViewHolder in the view tag, and later calls that get the
 * same row view back reuse it instead of searching the layout again.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.platform.base.model.bean.EquityPlatformInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class EquityPlatformManageAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by setItems; getItem indexes it directly.
     */
    public List<EquityPlatformInfo> items = new ArrayList<>();

    /**
     * App-wide context taken once at construction and used only to inflate row layouts.
     */
    public Context context;

    public EquityPlatformManageAdapter() {
        this.context = BaseCommonContext.getInstance().getContext();
    }

    @Override
    public EquityPlatformInfo getItem(int i) {
        return items.get(i);
    }

    /**
     * update data
     */
    public void setItems(List<EquityPlatformInfo> items) {
        // Keeps the caller's list reference rather than a copy, so later changes the caller makes
        // to that list show up at the next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Covers an empty list and whatever else ListUtils.isEmpty treats as empty, so the view
        // asks for no rows.
        if (ListUtils.isEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id does not follow an entry across setItems calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Nothing to bind, so the recycled view is handed back as is, which may be null.
        if (ListUtils.isEmpty(items)) {
            return view;
        }

        ViewHolder viewHolder = null;
        // A null view means no row is available to recycle, so a new one is inflated and its two
        // text views are cached in a holder kept in the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.umps_equity_platform_item, viewGroup, false);
            viewHolder = new ViewHolder();
            ViewHolder.setTitleView(viewHolder, (TextView) view.findViewById(R.id.platform_title));
            ViewHolder.setAuthStatusView(viewHolder, (TextView) view.findViewById(R.id.platform_auth_status));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        EquityPlatformInfo platformInfo = items.get(i);
        ViewHolder.getTitleView(viewHolder).setText(platformInfo.getTitle());
        // Status text depends only on the authorized flag; for example, an entry with authorized
        // false shows the unauthorized string.
        if (platformInfo.isAuthorized()) {
            ViewHolder.getAuthStatusView(viewHolder).setText(R.string.bankcard_umps_equity_platform_authorized_status);
        } else {
            ViewHolder.getAuthStatusView(viewHolder).setText(R.string.bankcard_umps_equity_platform_unauthorized_status);
        }

        return view;
    }

    /**
     * Caches the two text views of one row; the private constructor leaves creation to the
     * adapter, and the static accessors read and write the fields of the holder passed in.
     */
    public static class ViewHolder {
        public TextView titleView;

        public TextView authStatusView;

        private ViewHolder() {}

        public static TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        public static TextView setTitleView(ViewHolder holder, TextView titleView) {
            holder.titleView = titleView;
            return holder.titleView;
        }

        public static TextView getAuthStatusView(ViewHolder holder) {
            return holder.authStatusView;
        }

        public static TextView setAuthStatusView(ViewHolder holder, TextView authStatusView) {
            holder.authStatusView = authStatusView;
            return holder.authStatusView;
        }
    }
}
