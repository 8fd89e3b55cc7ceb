/*
 * Shows one row per sub reward package, each with the first reward's icon, name and summary, a
 * radio button and a divider, and lets the user pick one row. setPackages fills the list and
 * rebinds every row, and onBindViewHolder draws each row from getRewardInfoAt. While
 * autoShowEnabled is true, binding row 0 makes showGuidePopup float a guide tip over row 0's radio
 * button. A radio click moves selectedPosition and checkedPosition through onItemSelected, while a
 * click on the row body only reports the position to the listener. Dismissing the tip turns auto
 * showing off until dismissPopup turns it back on.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.FinancialPopupWindow;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.common.BenefitUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub benefit ui adapter
 *
 */
public final class SubBenefitAdapter extends RecyclerView.Adapter<SubBenefitAdapter.ViewHolder>
{
    private static final String TAG = SubBenefitAdapter.class.getSimpleName();

    // 当前权益实例
    private RewardInfo mCurrentRewardInfo;

    // 权益包列表
    private final List<SubRewardPackage> packages = new ArrayList<>();

    // 权益详情点击监听器
    private RewardInfoAdapter.OnItemClickListener itemClickListener;

    /**
     * Taken from BaseCommonContext in the constructor rather than from a parent view, and used for
     * colors, strings, image loading and popups.
     */
    private final Context context;

    /**
     * Set to false by the tip's own dismiss listener and back to true by dismissPopup, which lets
     * row 0 show the tip again on its next bind.
     */
    private boolean autoShowEnabled = true;

    /**
     * Row whose radio button is drawn checked; it starts at 0 and setPackages does not reset it.
     */
    private int selectedPosition = 0;

    /**
     * view holder
     *
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder
    {
        private final ConstraintLayout rootLayout;
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView descView;
        private final LinearLayout itemLayout;
        private final View lineView;
        private final RadioButton radioButton;

        public ViewHolder(View itemView)
        {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.applyCard_reward_package_choose_item);
            titleView = itemView.findViewById(R.id.applyCard_reward_item_text_title);
            descView = itemView.findViewById(R.id.applyCard_reward_item_text_desc);
            iconView = itemView.findViewById(R.id.applyCard_reward_item_img);
            lineView = itemView.findViewById(R.id.applyCard_reward_item_line);
            itemLayout = itemView.findViewById(R.id.ll_reward_item);
            radioButton = itemView.findViewById(R.id.rb_apply_card_sub_reward_package_chooser_item_chooser);
        }
    }

    /**
     * Updated together with selectedPosition in onItemSelected and returned by
     * getSelectedPosition.
     */
    private int checkedPosition = 0;
    /**
     * showGuidePopup replaces this with a new instance on each run, so dismissPopup acts on the
     * most recently created tip.
     */
    private FinancialPopupWindow popupWindow;

    public SubBenefitAdapter()
    {
        this.context = BaseCommonContext.getContext();
        this.popupWindow = new FinancialPopupWindow(context);
    }

    // 获取当前权益对象
    public RewardInfo getCurrentRewardInfo()
    {
        // Holds the reward of the row bound most recently, not of the selected row, because
        // onBindViewHolder overwrites it for every row it draws.
        return mCurrentRewardInfo;
    }

    // 设置权益数据
    @SuppressLint("NotifyDataSetChanged")
    public void setPackages(final List<SubRewardPackage> packages)
    {
        // Copies the given elements into the adapter's own list, so later changes to the caller's
        // list do not reach the rows; null or empty input leaves no rows.
        this.packages.clear();
        if (!ListUtils.isEmpty(packages))
        {
            this.packages.addAll(packages);
        }

        // Rebinds all rows, which also runs row 0's guide tip again while autoShowEnabled is true.
        notifyDataSetChanged();
    }

    // 设置单项点击监听
    public void setOnItemClickListener(final RewardInfoAdapter.OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
    {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_benefit_adapter_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        LogHuaweiCard.info(TAG, "onBindViewHolder | position = " + position, false);

        // 获取指定position权益信息
        RewardInfo rewardInfo = getRewardInfoAt(position);
        // On a null reward the row's views and listeners are left as they are, since nothing below
        // runs.
        if (rewardInfo == null)
        {
            LogHuaweiCard.error(TAG, "Get reward info failed", false);
            return;
        }
        mCurrentRewardInfo = rewardInfo;

        // 设置权益Icon
        if (!TextUtils.isEmpty(rewardInfo.getIconUrl()))
        {
            // When the icon URL is empty no request is made, so the view keeps whatever image it
            // already had.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.apply_card_reward_basic_default_icon);
            WalletImageLoader.load(new WalletImageRequest(
                    "RewardInfoAdapter_onBindViewHolder_mIcon", context, holder.iconView)
                    .setUrl(rewardInfo.getIconUrl())
                    .setRequestOptions(requestOptions));
        }

        // 设置描述
        if (!TextUtils.isEmpty(rewardInfo.getSummary()))
        {
            holder.descView.setText(rewardInfo.getSummary());
        }
        else
        {
            // Cleared so a recycled row does not keep another package's summary; the title, by
            // contrast, is only set when the name is non-empty.
            holder.descView.setText("");
        }

        if (!TextUtils.isEmpty(rewardInfo.getName()))
        {
            holder.titleView.setText(rewardInfo.getName());
        }
        holder.descView.setTextColor(
                context.getResources().getColor(R.color.huaweicard_navi_text_subtitle, context.getTheme()));
        holder.titleView.setTextColor(
                context.getResources().getColor(R.color.open_card_reward_gold, context.getTheme()));

        // With one package there is nothing to choose between, so the radio button is hidden.
        if (packages.size() == 1)
        {
            holder.radioButton.setVisibility(View.GONE);
        }
        else
        {
            holder.radioButton.setVisibility(View.VISIBLE);
        }

        // The last row drops its divider; for example, with 3 packages rows 0 and 1 show it and
        // row 2 does not.
        if (position == getItemCount() - 1)
        {
            holder.lineView.setVisibility(View.GONE);
        }
        else
        {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.radioButton.setClickable(false);
        // The checked state comes from selectedPosition, so when onItemSelected notifies the old
        // and new rows, each redraws in its right state.
        holder.radioButton.setChecked(position == selectedPosition);
        // Selection uses the position captured at bind time, while the row-body listener reads the
        // holder's current position.
        holder.radioButton.setOnClickListener(v -> onItemSelected(position, v));
        // A row-body click only reports the position to the listener and does not change the radio
        // selection.
        holder.itemLayout.setOnClickListener(v -> onChooseButtonClick(holder, v));

        if (autoShowEnabled && position == 0)
        {
            showGuidePopup(holder);
        }
    }

    @Override
    public int getItemCount()
    {
        return packages.size();
    }

    /**
     * Returns the first RewardInfo of the package at position, or null for an empty list, a
     * position outside 0 to size minus 1, a null package, or a package with no rewards; for
     * example, position 3 with 3 packages yields null.
     */
    @Nullable
    public final RewardInfo getRewardInfoAt(final int position)
    {
        if (ListUtils.isEmpty(packages))
        {
            LogHuaweiCard.warn(TAG, "chooseRewardInfoList is empty", false);
            return null;
        }

        if (position < 0 || position >= packages.size())
        {
            LogHuaweiCard.error(TAG, "onBindViewHolder | position is outOfSize", false);
            return null;
        }

        SubRewardPackage subRewardPackage = packages.get(position);
        if (subRewardPackage == null)
        {
            LogHuaweiCard.error(TAG, "Null sub package in list", false);
            return null;
        }

        List<RewardInfo> rewards = subRewardPackage.getDifferentRewardInfo();
        if (ListUtils.isEmpty(rewards))
        {
            LogHuaweiCard.error(TAG, "Null or empty different reward info", false);
            return null;
        }

        return rewards.get(0);
    }

    private void disableAutoShow()
    {
        autoShowEnabled = false;
    }

    private void showPopup(ViewHolder holder, String string)
    {
        popupWindow.showTipAbove(holder.radioButton, string);
    }

    private static String formatPackageValue(SubRewardPackage sub)
    {
        // Gives the label used as one format argument per package in the guide text.
        return BenefitUtils.getRewardPkgName(sub.getPackageValue(), true);
    }

    /**
     * Clicking the row that is already selected changes nothing but is still recorded; otherwise,
     * going from row 0 to row 2 for example, selectedPosition becomes 2 and rows 0 and 2 are
     * rebound, so one unchecks and the other checks.
     */
    @HAInstrumented
    private void onItemSelected(int position, View v)
    {
        int previousSelectedPosition = selectedPosition;
        if (previousSelectedPosition == position)
        {
            LogHuaweiCard.info(TAG, "click the same item...", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        selectedPosition = position;
        notifyItemChanged(previousSelectedPosition);
        notifyItemChanged(selectedPosition);
        checkedPosition = position;
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Looks up a string resource named by the package count, so 3 packages give
     * "huaweicard_data_one_choose_of_3", and stops quietly when getStringId returns 0. The format
     * arguments are one label per package, in list order.
     */
    public final void showGuidePopup(ViewHolder holder)
    {
        // 玩法说明气泡展示
        final int guideResId = ResourceUtil.getStringId(context, "huaweicard_data_one_choose_of_" + packages.size());
        if (guideResId == 0)
        {
            return;
        }
        Object[] values = packages.stream()
                .map(p -> SubBenefitAdapter.formatPackageValue(p))
                .toArray();
        if (popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        // A fresh window is made on each call, and its dismiss listener turns auto showing off so
        // later binds of row 0 do not reopen it.
        this.popupWindow = new FinancialPopupWindow(context);

        String string = context.getString(guideResId, values);
        popupWindow.setOnDismissListener(this::disableAutoShow);
        // Posting to the row view defers showing until after the current bind returns, with the
        // radio button as the anchor.
        holder.rootLayout.post(() -> showPopup(holder, string));
    }

    /**
     * 选择某一档权益
     *
     * @param holder view holder
     * @param v      view
     */
    @HAInstrumented
    private void onChooseButtonClick(ViewHolder holder, View v)
    {
        if (itemClickListener != null)
        {
            // Reports the holder's current adapter position rather than the bind-time one.
            itemClickListener.onItemClick(holder.getBindingAdapterPosition());
        }
        ViewClickInstrumentation.clickOnView(v);
    }


    /**
     * Turns auto showing back on only when a tip was actually showing, so the next bind of row 0
     * shows it again.
     */
    public void dismissPopup()
    {
        if (popupWindow.isShowing())
        {
            popupWindow.dismiss();
            autoShowEnabled = true;
        }
    }

    /**
     * Returns checkedPosition, which mirrors selectedPosition after a radio click.
     */
    public int getSelectedPosition()
    {
        return checkedPosition;
    }
}
