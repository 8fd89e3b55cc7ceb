/*
 * Fills a grid of reward items, each row showing a name and an icon loaded from a URL with a
 * default placeholder. setDisabled switches all titles to a disabled text colour, and each row
 * view remembers its original colours so they can be put back. The flag is read only in getView,
 * so a change shows on the next redraw.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.List;

public class PackageRewardGridAdapter extends BaseAdapter {

    private static final String TAG = "PackageRewardGridAdapter";

    private Context context;
    private List<RewardInfo> rewards;
    /**
     * Read on every bind; changing it does not refresh the grid by itself.
     */
    private boolean disabled;

    public PackageRewardGridAdapter(Context context, List<RewardInfo> rewards) {
        this.context = context;
        this.rewards = rewards;
        LogHuaweiCard.info(TAG, "ApplyRewardAdapter on start", false);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    private void bindReward(ViewHold holder, int position) {
        RewardInfo info = rewards.get(position);
        // A null entry is skipped before any text or image is set.
        if (info == null) {
            return;
        }

        holder.titleView.setText(info.getName());
        // The request tag is TAG plus a fixed suffix; the placeholder from RequestOptions is shown
        // while the image loads.
        WalletImageLoader.loadImage(new WalletImageRequest(TAG + "_setViewConfig_ivImg",
                context, holder.iconView)
                .setUrl(info.getIconUrl())
                .setRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.apply_card_reward_basic_default_icon)));
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return HuaweiCardCommonUtil.isCollectionNotEmpty(rewards) ? rewards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // A convertView is reused only if its tag is this adapter's holder; any other view is
        // discarded and a new row is inflated.
        if ((convertView != null) && (convertView.getTag() instanceof ViewHold)) {
            hold = (ViewHold) convertView.getTag();
        } else {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_package_reward, null);

            hold.iconView = (HwImageView) convertView.findViewById(R.id.iv_reward);
            hold.titleView = (HwTextView) convertView.findViewById(R.id.tv_reward_title);
            // Captured right after inflating, before any disabled colour is applied, so it holds
            // the layout's own title colours.
            hold.normalTitleColors = hold.titleView.getTextColors();
            convertView.setTag(hold);
        }

        // When not disabled, a row gets back the text colours its view had when first inflated.
        if (disabled) {
        hold.titleView.setTextColor(context.getResources().getColor(R.color.wallet_text_disabled));
        } else if (hold.normalTitleColors != null) {
            hold.titleView.setTextColor(hold.normalTitleColors);
        }

        bindReward(hold, position);

        return convertView;
    }

    private static class ViewHold {

        private HwImageView iconView;
        private HwTextView titleView;
        private ColorStateList normalTitleColors;
    }
}
