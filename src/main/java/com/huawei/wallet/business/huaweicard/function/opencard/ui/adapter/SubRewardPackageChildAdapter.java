/*
 * Holds the data, selection and tip state for a RecyclerView of sub reward packages, and binds
 * rows on behalf of whatever adapter calls it. It is not an adapter itself, so selectPackage
 * reaches the owning adapter through holder.getBindingAdapter() to refresh the old and new rows.
 * Each row shows its package's first RewardInfo and colors the selected row from a card color,
 * with theme colors for the others. A radio tap moves selectedPosition and reports it to
 * selectListener, and a row tap reports the position to itemClickListener. While showTip is true,
 * binding row 0 shows a tip above its radio button; setPackages resets the selection to row 0
 * without refreshing any view.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.FinancialPopupWindow;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.common.RewardPkgType;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ColorOperateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Binds the items of the sub reward package chooser.
 */
public class SubRewardPackageChildAdapter {
    public static final String TAG = "SubRewardPackageChildAdapter";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;

        public TextView titleView;

        public TextView subtitleView;

        public ImageView iconView;

        public RadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_apply_card_sub_reward_package_chooser_item);
            titleView = itemView.findViewById(R.id.tv_apply_card_sub_reward_package_chooser_item_title);
            subtitleView = itemView.findViewById(R.id.tv_apply_card_sub_reward_package_chooser_item_subtitle);
            iconView = itemView.findViewById(R.id.sub_reward_package_iv_reward);
            radioButton = itemView.findViewById(R.id.rb_apply_card_sub_reward_package_chooser_item_chooser);
        }
    }

    public BiConsumer<Integer, SubRewardPackage> selectListener;

    public Consumer<Integer> itemClickListener;

    /**
     * Index into packages of the checked row; setPackages puts it back to 0.
     */
    public int selectedPosition = 0;

    public boolean showTip = true;

    /**
     * Never null, because setPackages swaps a null list for an empty one, so getCount is always
     * safe to call.
     */
    public List<SubRewardPackage> packages = new ArrayList<>();

    /**
     * Null until the first tip is built, which is why dismissTip checks for null.
     */
    public FinancialPopupWindow tipWindow;

    public int getCount() {
        return this.packages.size();
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_apply_card_sub_reward_package_chooser_item, parent, false));
    }

    /**
     * position must be below packages.size(), otherwise get() throws. Title and subtitle come only
     * from the first RewardInfo, and a package without any clears them.
     */
    public void bindViewHolder(@NonNull final ViewHolder holder, int position) {
        LogHuaweiCard.debug(TAG, "onBindViewHolder | position = " + position, false);
        // The context comes from the row's own view, so binding needs no context held by this
        // class.
        Context context = holder.container.getContext();
        if (context == null) {
            LogHuaweiCard.error(TAG, "context is null...", false);
            return;
        }
        SubRewardPackage rewardPackage = this.packages.get(position);
        List<RewardInfo> rewardInfos = rewardPackage.getDifferentRewardInfo();
        if (!ListUtils.isEmpty(rewardInfos)) {
            holder.titleView.setText(rewardInfos.get(0).getName());
            holder.subtitleView.setText(rewardInfos.get(0).getSummary());
        } else {
            holder.titleView.setText("");
            holder.subtitleView.setText("");
        }
        // The selected row's color comes from a card color string, with the resource color given
        // to parseColorOrDefault as its fallback. Unselected rows use the theme's primary and
        // secondary text colors.
        boolean isSelected = (position == this.selectedPosition);
        if (isSelected) {
            String iconPri = PhysicalCardManage.getInstance().getColor2(5);
            int selectedColor = ColorOperateUtil.parseColorOrDefault(iconPri,
                    context.getColor(R.color.huaweicard_reward_equity_list_title));
            holder.titleView.setTextColor(selectedColor);
            holder.subtitleView.setTextColor(selectedColor);
        } else {
            holder.titleView.setTextColor(
                    HuaweiCardUiUtil.getAttrColor(context, android.R.attr.textColorPrimary));
            holder.subtitleView.setTextColor(
                    HuaweiCardUiUtil.getAttrColor(context, android.R.attr.textColorSecondary));
        }
        // Uses the holder's adapter position rather than the position argument, so only the row at
        // adapter position 0 shows the icon loaded from the fixed cloud resource URL.
        if (holder.getBindingAdapterPosition() == 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            WalletImageLoader.load(new WalletImageRequest(TAG, context, holder.iconView)
                    .setUrl(HuaweiCardCloudRes.applyRewardItemIcon));
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.radioButton.setChecked(isSelected);
        holder.radioButton.setOnClickListener(view -> onPackageClicked(holder, rewardPackage, view));
        holder.container.setOnClickListener(view -> onChildClicked(holder, view));

        // For 4 packages the lookup is "huaweicard_data_one_choose_of_4", and its format arguments
        // are the keywords of the 4 packages in list order. A result of 0 ends the bind without a
        // tip, since all other steps have already run.
        if (this.showTip && position == 0) {
            int mapping = ResourceUtil.getStringId(context, "huaweicard_data_one_choose_of_"
                    + this.packages.size());
            if (mapping == 0) {
                return;
            }
            Object[] resKeyWords = this.packages.stream()
                    .map((srp) -> getKeyword(context, srp))
                    .toArray();
            String text = context.getString(mapping, resKeyWords);

            // Any open tip is closed before the new window is built. The new window's vertical
            // offset is minus the 10dp margin.
            dismissTip();
            tipWindow = new FinancialPopupWindow(context);
            tipWindow.setYOffset(-1 * context.getResources().getDimensionPixelOffset(R.dimen.common_margin_10dp));
            tipWindow.setOnDismissListener(this::onTipDismissed);
            // new Handler() uses the looper of the calling thread, so posting delays the show
            // until after the current bind pass on that thread.
            Handler handler = new Handler();
            handler.post(() -> showTipText(holder, text));
        }
    }

    private void showTipText(final ViewHolder holder, String content) {
        this.tipWindow.showTipAbove(holder.radioButton, content);
    }

    private void onTipDismissed() {
        this.showTip = false;
    }

    /**
     * A NONE type yields an empty keyword. Any other type builds the resource name from the
     * lowercased enum constant name.
     */
    public static String getKeyword(Context context, SubRewardPackage srp) {
        RewardPkgType type = RewardPkgType.getRewardPkgType(srp.getPackageValue());
        if (type == RewardPkgType.NONE) {
            return "";
        }
        return context.getString(ResourceUtil.getStringId(context,
                "huaweicard_reward_pkg_keyword_" + type.name().toLowerCase()));
    }

    /**
     * Re-arms showTip after dismiss(), so the flag ends up true even if the dismiss listener set
     * it false, and the next bind of row 0 shows the tip again. It does nothing when no tip is
     * showing.
     */
    public void dismissTip() {
        if (this.tipWindow != null && this.tipWindow.isShowing()) {
            this.tipWindow.dismiss();
            this.showTip = true;
        }
    }

    public void setPackages(List<SubRewardPackage> packages) {
        if (packages != null) {
            this.packages = packages;
        } else {
            this.packages = new ArrayList<>();
        }
        this.selectedPosition = 0;
    }

    /**
     * Example: with row 1 selected, tapping row 3 saves 1, sets selectedPosition to 3, rebinds
     * rows 1 and 3 and passes (3, package) to selectListener. If the holder has no binding
     * adapter, the selection still changes but no row is refreshed.
     */
    public final void selectPackage(@NonNull ViewHolder holder, SubRewardPackage rewardPackage) {
        if (this.selectedPosition == holder.getBindingAdapterPosition()) {
            LogHuaweiCard.debug(TAG, "click the same item...", false);
            return;
        }
        final int lastPosition = this.selectedPosition;
        this.selectedPosition = holder.getBindingAdapterPosition();
        if (holder.getBindingAdapter() != null) {
            holder.getBindingAdapter().notifyItemChanged(lastPosition);
            holder.getBindingAdapter().notifyItemChanged(this.selectedPosition);
        }
        if (this.selectListener != null) {
            this.selectListener.accept(holder.getBindingAdapterPosition(), rewardPackage);
        }
    }

    public void setOnItemClickListener(Consumer<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnPackageSelectListener(BiConsumer<Integer, SubRewardPackage> selectListener) {
        this.selectListener = selectListener;
    }

    @HAInstrumented
    private void onPackageClicked(ViewHolder holder, SubRewardPackage rewardPackage, View view) {
        selectPackage(holder, rewardPackage);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onChildClicked(ViewHolder holder, View view) {
        // With no listener set, the tap is only recorded for click tracking.
        if (this.itemClickListener != null) {
            this.itemClickListener.accept(holder.getBindingAdapterPosition());
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
