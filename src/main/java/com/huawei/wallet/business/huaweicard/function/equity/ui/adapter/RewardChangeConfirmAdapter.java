/*
 * Feeds an AdapterView with the reward entries of a reward package, one row per entry showing its
 * name and a package icon. The constructor uses the package's own reward list when ListUtils
 * reports it non-empty, and otherwise the package's full list; setRewardInfos can later swap the
 * list and redraw. getView inflates a row only when no recycled view is given, and keeps a
 * ViewHolder in the view's tag so recycled rows reuse their child lookups. Which icon is shown
 * depends on packageStyle and on whether the dark theme is active.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;

/**
 * 权益二次确认页面  adapter
 */

public class RewardChangeConfirmAdapter extends BaseAdapter {

    /**
     * Holds a row's two child views. Only the adapter creates it, and getView stores it as the row
     * view's tag.
     */
    public static class ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        private ViewHolder() {}

        public static TextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static TextView setTitleView(ViewHolder viewHolder, TextView titleView) {
            viewHolder.titleView = titleView;
            return titleView;
        }

        public static ImageView getIconView(ViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        public static ImageView setIconView(ViewHolder viewHolder, ImageView iconView) {
            viewHolder.iconView = iconView;
            return iconView;
        }
    }

    public Context context;

    public List<RewardInfo> rewardInfos;

    /**
     * A value of 0 selects the old package icon; any other value selects the new package icon.
     */
    public int packageStyle;

    /**
     * The list is stored by reference, not copied. getCount and getItem read it directly, so it
     * must be non-null.
     */
    public void setRewardInfos(List<RewardInfo> rewardInfos) {
        this.rewardInfos = rewardInfos;
        notifyDataSetChanged();
    }

    public RewardChangeConfirmAdapter(RewardPackage rawPackage, Context pContext, int packageStyle) {
        super();
        // When ListUtils reports the package's own list empty, the full list from
        // getAllRewardInfos is used instead.
        if (!ListUtils.isEmpty(rawPackage.getRewardInfos())) {
            this.rewardInfos = rawPackage.getRewardInfos();
        } else {
            this.rewardInfos = rawPackage.getAllRewardInfos();
        }
        this.context = pContext;
        this.packageStyle = packageStyle;
    }

    @Override
    public int getCount() {
        return this.rewardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.rewardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay the same for an entry after
        // setRewardInfos reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View listView;
        // A fresh row is inflated with no parent and gets its holder in the tag; recycled rows get
        // their holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            listView = LayoutInflater.from(context).inflate(R.layout.privilege_change_confirm_item, null);
            ViewHolder.setTitleView(holder, (TextView) listView.findViewById(R.id.tv_reward_item_text_title));
            ViewHolder.setIconView(holder, (ImageView) listView.findViewById(R.id.tv_reward_item_img));
            listView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            listView = convertView;
        }
        RewardInfo rewardInfo = rewardInfos.get(position);
        if (rewardInfo != null) {
            ViewHolder.getTitleView(holder).setText(rewardInfo.getName());
            // The old-style icon is tinted with the dark primary color in dark theme, while the
            // new style switches to a separate dark drawable instead.
            if (packageStyle == 0) {
                ViewHolder.getIconView(holder).setImageResource(R.drawable.ic_old_package);
                if (BaseActionBarUtil.isDarkTheme(context)) {
                    GlideUtils.tintImageDrawable(ViewHolder.getIconView(holder),
                            context.getResources().getColor(R.color.emui_color_primary_dark));
                }
            } else {
                ViewHolder.getIconView(holder).setImageResource(R.drawable.ic_new_package);
                if (BaseActionBarUtil.isDarkTheme(context)) {
                    ViewHolder.getIconView(holder).setImageResource(R.drawable.ic_dark_new_package);
                }
            }
        }
        return listView;
    }
}
