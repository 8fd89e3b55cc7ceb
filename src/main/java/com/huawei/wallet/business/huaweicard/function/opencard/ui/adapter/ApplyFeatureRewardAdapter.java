/*
 * Fills a list of reward rows, each with an icon, a name and a summary, from a generic item list
 * in which only RewardOverviewInfo entries are drawn. getView reuses a row when its tag holds a
 * ViewHold; otherwise it inflates one and caches its three views. bindItem then filters by item
 * type, and bindReward writes the text, tints the icon in dark mode and starts the image load. The
 * item list reference is kept as passed, so changes the caller makes show after a refresh.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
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
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;

public class ApplyFeatureRewardAdapter<T> extends BaseAdapter {
    public static final String TAG = "ApplyFeatureRewardAdapter";

    public Context context;

    public List<T> items;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param items 权益列表
     */
    public ApplyFeatureRewardAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        LogHuaweiCard.info(TAG, "ApplyRewardAdapter on start", false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置权益内容
     *
     * @param holder holder
     * @param position position
     */
    public final void bindItem(ViewHold holder, int position) {
        T item = items.get(position);
        // Items of any other type, and null entries, leave the row's views untouched, so a
        // recycled row keeps what it showed before.
        if (item != null && item instanceof RewardOverviewInfo) {
            RewardOverviewInfo reward = (RewardOverviewInfo) item;
            bindReward(reward, holder, position);
        }
    }

    /**
     * 设置权益的名字，绑定详细信息，绑定图片
     *
     * @param rewardInfo 权益
     * @param holder holder
     * @param position position
     */
    public final void bindReward(RewardOverviewInfo rewardInfo, ViewHold holder, int position) {
        // Guards direct callers only; getView always passes a holder, either taken from the tag or
        // newly created.
        if (holder == null) {
            return;
        }
        ViewHold.getName(holder).setText(rewardInfo.getName());
        ViewHold.getSummary(holder).setText(rewardInfo.getSummary());
        // In dark mode the icon gets a single-color tint list before the image arrives, so the
        // loaded icon is drawn in that color.
        if (BaseActionBarUtil.isDarkMode(context)) {
            ColorStateList colorStateList = ColorStateList.valueOf(-1);
            ViewHold.getIcon(holder).setImageTintList(colorStateList);
        }
        // An empty or null URL skips the load and leaves whatever image the view already holds.
        if (!TextUtils.isEmpty(rewardInfo.getIconUrl())) {
            GlideUtils.loadImage(context, rewardInfo.getIconUrl(), ViewHold.getIcon(holder));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        View view;
        // The instanceof check also rejects a recycled view whose tag was set elsewhere; such a
        // view falls through to inflation.
        if (convertView != null && (convertView.getTag() instanceof ViewHold)) {
            ViewHold viewHold = (ViewHold) convertView.getTag();
            view = convertView;
            holder = viewHold;
        } else {
            ViewHold holder1 = new ViewHold();
            // Inflating with a null parent means the layout parameters on the row root in XML are
            // not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_banks_feature_rights, null);
            ViewHold.setIcon(holder1, (ImageView) view.findViewById(R.id.iv_reward));
            ViewHold.setName(holder1, (TextView) view.findViewById(R.id.tv_reward_title));
            ViewHold.setSummary(holder1, (TextView) view.findViewById(R.id.tv_reward_desc));
            view.setTag(holder1);
            holder = holder1;
        }
        bindItem(holder, position);
        return view;
    }

    /**
     * 实现item的缓存功能
     */
    public static class ViewHold {
        public ImageView icon;

        public TextView name;

        public TextView summary;

        private ViewHold() {
        }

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
