/*
 * Lists sub reward packages as selectable rows, each showing the first reward's name and summary
 * and a radio button, with an icon from a cloud resource on row 0 only. The selected row is tinted
 * with a card color, while the other rows use theme text colors. Selection moves through a radio
 * click (selectPackage, which then notifies packageSelectedListener) or through selectPackageById,
 * which does not call that listener; a click on the row body only passes the position to
 * itemClickListener. While autoShowEnabled is true, binding row 0 builds a guide tip naming every
 * package and shows it below row 0's radio button. Dismissing the tip disables it until
 * dismissPopup re-enables it.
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
import com.huawei.wallet.business.huaweicard.function.opencard.common.BenefitUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ColorOperateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * 权益适配器 单Package权益
 *
 */
public class SubBenefitPackageChildAdapter extends RecyclerView.Adapter<SubBenefitPackageChildAdapter.ViewHolder>
{
    private static final String TAG = SubBenefitPackageChildAdapter.class.getSimpleName();

    /**
     * Stays null until row 0 first builds a tip, which is why each use checks for null before
     * isShowing.
     */
    private FinancialPopupWindow popupWindow;
    /**
     * Index of the checked row; setPackages resets it to 0, and selectPackage and
     * selectPackageById move it.
     */
    private int selectedPosition = 0;
    private boolean autoShowEnabled = true;
    /**
     * Holds the list passed to setPackages itself, not a copy.
     */
    private List<SubRewardPackage> packages = new ArrayList<>();
    private Consumer<Integer> itemClickListener;
    private BiConsumer<Integer, SubRewardPackage> packageSelectedListener;

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_apply_card_sub_reward_package_chooser_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        LogHuaweiCard.info(TAG, "onBindViewHolder | position = " + position, false);

        // The row's own context supplies colors, strings and the popup.
        Context context = holder.rootLayout.getContext();
        if (context == null)
        {
            LogHuaweiCard.error(TAG, "context is null...", false);
            return;
        }

        // 获取子Item数据
        final SubRewardPackage subPackage = packages.get(position);
        // Only the first reward in the package supplies the title and subtitle.
        List<RewardInfo> rewards = subPackage.getDifferentRewardInfo();

        if (!ListUtils.isEmpty(rewards))
        {
            // 设置权益名称
            holder.titleView.setText(rewards.get(0).getName());
            // 设置权益描述
            holder.subtitleView.setText(rewards.get(0).getSummary());
        }
        else
        {
            // Cleared so a recycled row does not show another package's text.
            holder.titleView.setText("");
            holder.subtitleView.setText("");
        }

        boolean isSelected = position == selectedPosition;
        // 设置选中态
        if (isSelected)
        {
            // The color string comes from PhysicalCardManage, and parseColorOrDefault is given the
            // resource color as its fallback; the same color tints both title and subtitle.
            String color = PhysicalCardManage.getInstance().getColor2(5);
            int newColor = ColorOperateUtil.parseColorOrDefault(color, context.getColor(R.color.huaweicard_reward_equity_list_title));
            holder.titleView.setTextColor(newColor);
            holder.subtitleView.setTextColor(newColor);
        }
        else
        {
            // Rows that are not selected go back to the theme's primary and secondary text colors,
            // so a row that loses selection is redrawn plain after notifyItemChanged.
            holder.titleView.setTextColor(
                    HuaweiCardUiUtil.getAttrColor(context, android.R.attr.textColorPrimary));
            holder.subtitleView.setTextColor(
                    HuaweiCardUiUtil.getAttrColor(context, android.R.attr.textColorSecondary));
        }

        // Decided by the holder's adapter position: only row 0 shows the icon, and every other row
        // hides it so a recycled view does not keep it.
        if (holder.getBindingAdapterPosition() == 0)
        {
            // 第一条默认情况设置默认icon
            holder.iconView.setVisibility(View.VISIBLE);
            WalletImageLoader.load(new WalletImageRequest(TAG, context, holder.iconView).setUrl(
                    HuaweiCardCloudRes.applyRewardItemIcon));
        }
        else
        {
            holder.iconView.setVisibility(View.GONE);
        }

        // 设置选中icon
        holder.radioButton.setChecked(isSelected);

        // 绑定监听
        holder.radioButton.setOnClickListener(v -> onChooserClicked(holder, subPackage, v));
        // A row-body click reports the position without changing the selection; only the radio
        // button's listener selects.
        holder.rootLayout.setOnClickListener(v -> onItemViewClicked(holder, v));

        // 首个item绑定时展示气泡提示
        if (autoShowEnabled && position == 0)
        {
            // The lookup depends on the package count, so 2 packages give
            // "huaweicard_data_one_choose_of_2". An id of 0 means no such string exists, and the
            // early return then skips only the tip, because the listeners are already bound.
            final int guideResId = ResourceUtil.getStringId(context, "huaweicard_data_one_choose_of_" + packages.size());
            if (guideResId == 0)
            {
                return;
            }
            // One label per package, in list order, fills the string's format placeholders.
            String string = context.getString(guideResId, packages.stream()
                    .map(SubBenefitPackageChildAdapter::formatPackageValue)
                    .toArray());

            // Each bind of row 0 dismisses a showing popup, creates a new one and replaces the previous field value.
            if (popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
            this.popupWindow = new FinancialPopupWindow(context);
            // The y offset is the negated value of the dimension resource.
            popupWindow.setYOffset(context.getResources().getDimensionPixelOffset(R.dimen.common_margin_10dp) * -1);
            // Dismissal turns auto showing off so later binds of row 0 leave the tip closed.
            popupWindow.setOnDismissListener(this::disableAutoShow);

            // Posted through a Handler on the current thread's looper so the tip shows after this
            // bind returns, anchored below the radio button by showPopup.
            new Handler().post(() -> showPopup(holder, string));
        }
    }

    @Override
    public int getItemCount()
    {
        return packages.size();
    }

    /**
     * Re-enables auto showing only if a tip was showing, so the next bind of row 0 shows it again;
     * before any tip has been built it does nothing.
     */
    public void dismissPopup()
    {

        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
            autoShowEnabled = true;
        }
    }

    private void disableAutoShow()
    {
        autoShowEnabled = false;
    }

    private void showPopup(ViewHolder holder, String string)
    {
        popupWindow.showTipBelow(holder.radioButton, string);
    }

    private static String formatPackageValue(SubRewardPackage sub)
    {
        return BenefitUtils.getRewardPkgName(sub.getPackageValue(), true);
    }

    /**
     * Selects the first package whose id string equals rewardPackageId and returns true, skipping
     * null entries. It returns false for an empty id or when nothing matches. Unlike
     * selectPackage, it does not call packageSelectedListener.
     */
    public boolean selectPackageById(String rewardPackageId)
    {
        if (StringUtil.isEmpty(rewardPackageId, true))
        {
            return false;
        }

        for (SubRewardPackage subReward : packages)
        {
            if (subReward != null && rewardPackageId.equals(subReward.getRewardPackageIdStr()))
            {
                // indexOf returns the first element equal to the match. The previously and newly
                // selected rows are notified here.
                int previousSelectedPosition = selectedPosition;
                selectedPosition = packages.indexOf(subReward);
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);
                return true;
            }
        }

        return false;
    }

    /**
     * 设置列表数据
     *
     * @param packages 列表数据
     */
    public void setPackages(List<SubRewardPackage> packages)
    {
        // Keeps the caller's list by reference, and null becomes an empty list.
        if (packages != null)
        {
            this.packages = packages;
        }
        else
        {
            this.packages = new ArrayList<>();
        }
        // Selection goes back to row 0. No notify call is made here, so rows on screen redraw only
        // when the adapter is notified elsewhere.
        selectedPosition = 0;
    }

    /**
     * 选择指定权益
     *
     * @param holder     viewHolder
     * @param subPackage 权益
     * @param v          view
     */
    @HAInstrumented
    private void onChooserClicked(@NonNull ViewHolder holder, SubRewardPackage subPackage, View v)
    {
        // A radio click selects the package first and then records the click.
        selectPackage(holder, subPackage);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Works from the holder's current adapter position, and clicking the selected row returns
     * without notifying anyone. Otherwise, going from row 0 to row 2 for example, it rebinds rows
     * 0 and 2 through the holder's bound adapter and then passes 2 and the package to
     * packageSelectedListener.
     */
    public final void selectPackage(@NonNull ViewHolder holder, SubRewardPackage subPackage)
    {
        if (selectedPosition == holder.getBindingAdapterPosition())
        {
            LogHuaweiCard.info(TAG, "click the same item...", false);
            return;
        }

        int previousSelectedPosition = selectedPosition;
        selectedPosition = holder.getBindingAdapterPosition();
        if (holder.getBindingAdapter() != null)
        {
            holder.getBindingAdapter().notifyItemChanged(previousSelectedPosition);
            holder.getBindingAdapter().notifyItemChanged(selectedPosition);
        }

        if (packageSelectedListener != null)
        {
            packageSelectedListener.accept(holder.getBindingAdapterPosition(), subPackage);
        }
    }

    /**
     * 点击item
     *
     * @param holder viewHolder
     * @param itemView  view
     */
    @HAInstrumented
    private void onItemViewClicked(ViewHolder holder, View itemView)
    {
        if (itemClickListener != null)
        {
            // Passes the current adapter position and leaves the selection unchanged.
            itemClickListener.accept(holder.getBindingAdapterPosition());
        }

        // UBA
        ViewClickInstrumentation.clickOnView(itemView);

    }

    /**
     * 设置点击监听器
     *
     * @param itemClickListener 点击监听器
     */
    public void setItemClickListener(Consumer<Integer> itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置item选择监听器
     *
     * @param packageSelectedListener 点击监听器
     */
    public void setPackageSelectedListener(BiConsumer<Integer, SubRewardPackage> packageSelectedListener)
    {
        // This listener is called only from selectPackage, after the old and new rows have been
        // notified.
        this.packageSelectedListener = packageSelectedListener;
    }

    /**
     * ViewHolder
     *
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        private final ConstraintLayout rootLayout;
        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView iconView;
        private final RadioButton radioButton;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_apply_card_sub_reward_package_chooser_item);
            titleView = itemView.findViewById(R.id.tv_apply_card_sub_reward_package_chooser_item_title);
            subtitleView = itemView.findViewById(R.id.tv_apply_card_sub_reward_package_chooser_item_subtitle);
            iconView = itemView.findViewById(R.id.sub_reward_package_iv_reward);
            radioButton = itemView.findViewById(R.id.rb_apply_card_sub_reward_package_chooser_item_chooser);
        }
    }
}
