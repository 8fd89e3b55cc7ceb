/*
 * Supplies rows for an AdapterView that lists the reward entries of a reward package, each row
 * with a name and an icon loaded from the entry's URL. The constructor's fallback is null-based:
 * it keeps the package's reward list whenever it is non-null, even if empty, tries the full list
 * only when that is null, and uses a new empty list when both are null. getView reuses recycled
 * row views through a ViewHolder stored in the view tag.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class RewardChangeResultAdapter extends BaseAdapter {

    /**
     * Caches a row's title and icon views. They are set once when the row is inflated and read
     * back through the static accessors.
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

    public final Context context;

    public List<RewardInfo> rewardInfos;

    /**
     * Uses the package's reward infos, falling back to all reward infos.
     *
     * @param rawPackage rewardPackage
     * @param pContext context
     */
    public RewardChangeResultAdapter(RewardPackage rawPackage, Context pContext) {
        // Example: if getRewardInfos returns an empty list, zero rows show and getAllRewardInfos
        // is never called; only a null result triggers the fallback.
        this.rewardInfos = Optional.ofNullable(rawPackage.getRewardInfos())
            .orElseGet(() -> Optional.ofNullable(rawPackage.getAllRewardInfos()).orElse(new ArrayList<>()));

        this.context = pContext;
    }

    /**
     * set rewardInfos value and notifyDataSetChanged.
     *
     * @param rewardInfos rewardInfos value
     */
    public void setRewardInfos(List<RewardInfo> rewardInfos) {
        // The list is stored as given, without the constructor's null fallback, so callers must
        // pass a non-null list.
        this.rewardInfos = rewardInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rewardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return rewardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View listView;
        // A fresh row is inflated with no parent and gets its holder in the tag; recycled rows
        // read that holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            listView = LayoutInflater.from(context).inflate(R.layout.reward_change_result_item, null);
            ViewHolder.setTitleView(holder, (TextView) listView.findViewById(R.id.reward_item_text_title));
            ViewHolder.setIconView(holder, (ImageView) listView.findViewById(R.id.reward_item_img));
            listView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            listView = convertView;
        }

        RewardInfo rewardInfo = rewardInfos.get(position);
        if (rewardInfo != null) {
            ViewHolder.getTitleView(holder).setText(rewardInfo.getName());
            // Only a null URL hides the icon; an empty string is still passed to
            // GlideUtils.loadImage. Visibility is set in both branches because a recycled row may
            // carry the other state.
            if (rewardInfo.getIconUrl() == null) {
                ViewHolder.getIconView(holder).setVisibility(View.GONE);
            } else {
                ViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context, rewardInfo.getIconUrl(), ViewHolder.getIconView(holder));
            }
        }
        return listView;
    }
}
