/*
 * Shows RewardOverviewInfo entries in a grid of rows, each with an icon, a title and an optional
 * summary. getView reuses a row whose tag holds a ViewHold or inflates a fresh one, then bindItem
 * writes the entry into it. The hideSummary flag set at construction decides whether every row
 * hides its summary line. The list reference is kept as passed.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardOverviewInfo;

import java.util.List;

public class ApplyRewardAdapter extends BaseAdapter {
    public static final String TAG = "ApplyRewardAdapter";

    public Context context;

    public List<RewardOverviewInfo> rewards;

    /**
     * Fixed at construction; when true, every bound row hides its summary.
     */
    public boolean hideSummary;

    public ApplyRewardAdapter(Context context, List<RewardOverviewInfo> rewards, boolean hideSummary) {
        this.context = context;
        this.rewards = rewards;
        this.hideSummary = hideSummary;
        LogHuaweiCard.info("ApplyRewardAdapter", "ApplyRewardAdapter on start", false);
    }

    @Override
    public int getCount() {
        return this.rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return this.rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final void bindItem(ViewHold holder, int position) {
        // Visibility is only ever set to GONE here and never set back, so with the flag off the
        // summary keeps the visibility defined in the layout.
        if (this.hideSummary)
            ViewHold.getSummary(holder).setVisibility(View.GONE);
        RewardOverviewInfo reward = this.rewards.get(position);
        // A null entry still gets the summary hiding above but no text or image, so a recycled row
        // keeps the previous entry's content.
        if (reward != null) {
            ViewHold.getName(holder).setText(reward.getName());
            ViewHold.getSummary(holder).setText(reward.getSummary());
            // The icon is loaded for every non-null entry, with no check on the URL.
            GlideUtils.loadImage(this.context, reward.getIconUrl(), ViewHold.getIcon(holder));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        View view;
        if (convertView != null && convertView.getTag() instanceof ViewHold) {
            ViewHold viewHold = (ViewHold)convertView.getTag();
            view = convertView;
            holder = viewHold;
        } else {
            ViewHold holder1 = new ViewHold();
            // Inflating with a null parent means the layout parameters on the row root in XML are
            // not applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_applyreward_grid, null);
            ViewHold.setIcon(holder1, (ImageView)view.findViewById(R.id.iv_reward));
            ViewHold.setName(holder1, (TextView)view.findViewById(R.id.tv_reward_title));
            ViewHold.setSummary(holder1, (TextView)view.findViewById(R.id.tv_reward_desc));
            view.setTag(holder1);
            holder = holder1;
        }
        bindItem(holder, position);
        return view;
    }

    /**
     * Per-row cache of the icon, title and summary views. The static accessors let the adapter
     * read and set them, and each setter returns the view it stored.
     */
    public static class ViewHold {
        public ImageView icon;

        public TextView name;

        public TextView summary;

        private ViewHold() {}

        public static ImageView getIcon(ViewHold viewHold) {
            return viewHold.icon;
        }

        public static ImageView setIcon(ViewHold viewHold, ImageView imageView) {
            viewHold.icon = imageView;
            return imageView;
        }

        public static TextView getName(ViewHold viewHold) {
            return viewHold.name;
        }

        public static TextView setName(ViewHold viewHold, TextView textView) {
            viewHold.name = textView;
            return textView;
        }

        public static TextView getSummary(ViewHold viewHold) {
            return viewHold.summary;
        }

        public static TextView setSummary(ViewHold viewHold, TextView textView) {
            viewHold.summary = textView;
            return textView;
        }
    }
}
