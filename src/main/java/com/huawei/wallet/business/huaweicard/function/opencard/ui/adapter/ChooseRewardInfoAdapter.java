/*
 * Shows a list of reward packages in a RecyclerView, one row per SubRewardPackage, filled from the
 * first RewardInfo of that package, with a radio button that marks lastSelectedIndex. Tapping a
 * radio button moves the selection, rebinds the old and new rows and reports the position and
 * RewardInfo to selectListener. Tapping the reward area forwards the row's adapter position to
 * itemClickListener, which must be set before then. While showFirstTip is true, binding row 0
 * opens a popup whose text is chosen by the list size and filled with one keyword per package.
 * Dismissing the popup clears the flag, and hideTip re-arms it and rebinds every row.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.FinancialPopupWindow;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.common.RewardPkgType;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * RewardInfo Adapter.
 */
public class ChooseRewardInfoAdapter extends RecyclerView.Adapter<ChooseRewardInfoAdapter.ViewHolder> {
    public static final int VIEW_TYPE = 1;

    public static final String TAG = "ChooseRewardInfoAdapter";

    /**
     * One row per package; may be null, in which case getItemCount reports 0 and nothing is bound.
     */
    public List<SubRewardPackage> rewardList;

    /**
     * Gets the new position and that row's first RewardInfo, only when the selection moves to a
     * different row; null means no callback.
     */
    public BiConsumer<Integer, RewardInfo> selectListener;

    public RewardInfoAdapter.OnItemClickListener itemClickListener;

    // 选中item的位置
    public int lastSelectedIndex;

    // 最近一次绑定的item的RewardInfo
    public RewardInfo selectedRewardInfo;

    // item文字是否使用高亮配色
    public boolean highlighted;

    // 是否展示首项提示弹窗
    public boolean showFirstTip = true;

    public final Context context;

    /**
     * Replaced on every showFirstTip call, so a dismiss listener set on an earlier window does not
     * stay attached to the current one.
     */
    public FinancialPopupWindow tipWindow;

    // 最近一次点击选中的位置，默认第一项
    public int selectedPosition = 0;

    /**
     * Starts with row 0 checked, and creates a popup up front so that isShowing() can be called
     * before any tip has been shown.
     */
    public ChooseRewardInfoAdapter(List<SubRewardPackage> rewardList, Context context) {
        this.rewardList = rewardList;
        this.lastSelectedIndex = 0;
        this.context = context;
        this.tipWindow = new FinancialPopupWindow(this.context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.applycard_choose_reward_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogHuaweiCard.debug(TAG, "onBindViewHolder | position = " + position, false);
        if (ListUtils.isEmpty(this.rewardList)) {
            LogHuaweiCard.info(TAG, "chooseRewardInfoList is empty", false);
            return;
        } else {
            // Rows with a null package or no RewardInfo are left as they are, so a recycled holder
            // can keep the content of another row.
            if (position < 0 || position > this.rewardList.size()) {
                LogHuaweiCard.info(TAG, "onBindViewHolder | position is outOfSize", false);
                return;
            }
            if (this.rewardList.get(position) == null) {
                return;
            }
            if (ListUtils.isEmpty(this.rewardList.get(position).getDifferentRewardInfo())) {
                return;
            }
        }
        // Only the first RewardInfo of a package is shown, and it is captured final for the radio
        // button's click lambda.
        final RewardInfo rewardInfo = this.rewardList.get(position).getDifferentRewardInfo().get(0);
        this.selectedRewardInfo = this.rewardList.get(position).getDifferentRewardInfo().get(0);
        // With no icon URL, no image is requested; with one, the default icon is the placeholder
        // until the image loads.
        if (!TextUtils.isEmpty(rewardInfo.getIconUrl())) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.apply_card_reward_basic_default_icon);
            WalletImageLoader.load(new WalletImageRequest(
                    "RewardInfoAdapter_onBindViewHolder_mIcon",
                    this.context, holder.mIcon).setUrl(rewardInfo.getIconUrl()).setOptions(options));
        }
        // The subtitle is set to an empty string so a recycled holder does not keep another row's
        // summary.
        if (!TextUtils.isEmpty(rewardInfo.getSummary())) {
            holder.mTextSubtitle.setText(rewardInfo.getSummary());
        } else {
            holder.mTextSubtitle.setText("");
        }
        if (!TextUtils.isEmpty(rewardInfo.getName())) {
            holder.mTextTitle.setText(rewardInfo.getName());
        }
        // highlighted only changes through setHighlighted, which rebinds all rows, so both color
        // pairs stay in step across the list.
        if (this.highlighted) {
            holder.mTextSubtitle.setTextColor(this.context.getResources()
                    .getColor(R.color.huaweicard_navi_text_bottomsubtitle));
            holder.mTextTitle.setTextColor(this.context.getResources()
                    .getColor(R.color.huaweicard_navi_text_bottomtitle));
        } else {
            holder.mTextSubtitle.setTextColor(this.context.getResources()
                    .getColor(R.color.huaweicard_navi_text_subtitle));
            holder.mTextTitle.setTextColor(this.context.getResources()
                    .getColor(R.color.open_card_reward_gold));
        }
        // 只有一个item时，不展示复选框
        if (this.rewardList.size() == 1) {
            holder.mRadioButton.setVisibility(View.GONE);
        } else {
            holder.mRadioButton.setVisibility(View.VISIBLE);
        }
        // 最后一项时，不展示横向分割线
        if (position == this.rewardList.size() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        holder.mRadioButton.setClickable(false);
        // Checked state is derived from lastSelectedIndex on every bind, so a notifyItemChanged on
        // the old row is enough to uncheck it.
        holder.mRadioButton.setChecked(position == this.lastSelectedIndex);
        holder.mRadioButton.setOnClickListener(view -> onItemSelected(position, rewardInfo, view));
        holder.mLLReward.setOnClickListener(view -> onIconClicked(holder, view));
        // Each rebind of row 0 while the flag is still true calls showFirstTip again, which closes
        // any open tip and builds a new one.
        if (this.showFirstTip && position == 0) {
            showFirstTip(holder);
        }
    }

    /**
     * The string resource name ends with the list size, so for 3 packages it looks up
     * "huaweicard_data_one_choose_of_3"; a result of 0 means there is no such resource and no tip
     * is shown. The keywords are built in list order and passed as the format arguments. The show
     * is posted to the row's view so it runs after binding, on that view's thread, with the radio
     * button as anchor.
     */
    public final void showFirstTip(final ViewHolder holder) {
        int mapping = ResourceUtil.getStringId(this.context, "huaweicard_data_one_choose_of_"
                + this.rewardList.size());
        if (mapping == 0) {
            return;
        }
        Object[] resKeyWords = this.rewardList.stream()
                .map(this::getKeyword)
                .toArray();
        if (this.tipWindow.isShowing()) {
            this.tipWindow.dismiss();
        }
        this.tipWindow = new FinancialPopupWindow(this.context);
        String popupText = this.context.getString(mapping, resKeyWords);
        this.tipWindow.setOnDismissListener(this::onTipDismissed);
        holder.mCl.post(() -> showTipText(holder, popupText));
    }

    private void onTipDismissed() {
        this.showFirstTip = false;
    }

    private void showTipText(final ViewHolder holder, String popupText) {
        this.tipWindow.showTipBelow(holder.mRadioButton, popupText);
    }

    /**
     * Setting showFirstTip after dismiss() means the flag ends up true even if the dismiss
     * listener ran inside dismiss(). The full rebind happens whether or not a tip was showing.
     */
    public void hideTip() {
        if (this.tipWindow.isShowing()) {
            this.tipWindow.dismiss();
            this.showFirstTip = true;
        }
        notifyDataSetChanged();
    }

    /**
     * A NONE type gives an empty string, so its format slot is blank. Any other type builds the
     * resource name from the enum constant's name in lower case.
     */
    private String getKeyword(SubRewardPackage srp) {
        RewardPkgType type = RewardPkgType.getRewardPkgType(srp.getPackageValue());
        if (type == RewardPkgType.NONE) {
            return "";
        }
        return this.context.getString(ResourceUtil.getStringId(this.context,
                "huaweicard_reward_pkg_keyword_" + type.name().toLowerCase()));
    }

    /**
     * Clicking the already selected row is only recorded for click tracking. Otherwise the old
     * index is notified before lastSelectedIndex is overwritten, because it is the only record of
     * which row to uncheck. Example: with row 0 selected, tapping row 2 rebinds rows 0 and 2, sets
     * both indexes to 2 and passes (2, row 2's first RewardInfo) to selectListener.
     */
    @HAInstrumented
    private void onItemSelected(int position, RewardInfo rewardInfo, View view) {
        if (this.lastSelectedIndex == position) {
            LogHuaweiCard.debug(TAG, "click the same item...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        notifyItemChanged(this.lastSelectedIndex);
        this.lastSelectedIndex = position;
        notifyItemChanged(this.lastSelectedIndex);
        this.selectedPosition = position;
        if (this.selectListener != null) {
            this.selectListener.accept(position, rewardInfo);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onIconClicked(ViewHolder holder, View view) {
        // getBindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed or rebound.
        this.itemClickListener.onItemClick(holder.getBindingAdapterPosition());
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getItemCount() {
        return this.rewardList == null ? 0 : this.rewardList.size();
    }

    /**
     * setHighlighted.
     *
     * @param isHighlighted isHighlighted
     */
    public void setHighlighted(boolean isHighlighted) {
        // Rebinds every row so all titles and subtitles switch to the other color pair.
        this.highlighted = isHighlighted;
        notifyDataSetChanged();
    }

    /**
     * setRewardList.
     *
     * @param list list
     */
    public void setRewardList(List<SubRewardPackage> list) {
        // A null list is ignored and the current list stays. Neither lastSelectedIndex nor
        // selectedPosition is reset.
        if (list == null) {
            return;
        }
        this.rewardList = list;
        notifyDataSetChanged();
    }

    /**
     * getSelectedRewardInfo.
     *
     * @return RewardInfo
     */
    public RewardInfo getSelectedRewardInfo() {
        return selectedRewardInfo;
    }

    /**
     * Changes only in onItemSelected, so it stays 0 until the user picks a different row.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * setOnItemClickListener.
     *
     * @param itemClickListener OnItemClickListener
     */
    public void setOnItemClickListener(RewardInfoAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * ChooseRewardInfoAdapter ViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mIcon;

        // 复选框
        public RadioButton mRadioButton;

        public final TextView mTextTitle;

        public final TextView mTextSubtitle;

        public final View mLine;

        public final LinearLayout mLLReward;

        public ConstraintLayout mCl;

        /**
         * ChooseRewardInfoAdapter ViewHolder constructor.
         *
         * @param itemView itemView
         */
        public ViewHolder(View itemView) {
            // Views are looked up once per inflated row. mCl is the view the tip is posted to, and
            // mRadioButton is the tip's anchor.
            super(itemView);
            mCl = itemView.findViewById(R.id.applyCard_reward_package_choose_item);
            mTextTitle = itemView.findViewById(R.id.applyCard_reward_item_text_title);
            mTextSubtitle = itemView.findViewById(R.id.applyCard_reward_item_text_desc);
            mIcon = itemView.findViewById(R.id.applyCard_reward_item_img);
            mLine = itemView.findViewById(R.id.applyCard_reward_item_line);
            mLLReward = itemView.findViewById(R.id.ll_reward_item);
            mRadioButton = itemView.findViewById(R.id.rb_apply_card_sub_reward_package_chooser_item_chooser);
        }
    }
}
