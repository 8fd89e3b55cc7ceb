/*
 * Binds a list of ActivityAward entries to cards in a RecyclerView, with one status string applied
 * to every card. Status "1" shows a claim button, "2" a received label, and any other value an
 * expired label with the card dimmed; the info block is re-anchored beside whichever of the two is
 * visible. Each card's width is computed once when its view holder is created, from the screen
 * status and margins. The claim button carries its ActivityAward as a view tag, and taps go
 * through onClick to the registered BaseItemPresent with the award's id. setAwardList swaps the
 * data and redraws every item.
 */
package com.huawei.wallet.business.paychange.function.activity.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ActivityAwardRecyclerAdapter extends RecyclerView.Adapter<ActivityAwardRecyclerAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * Used for resources, strings and the theme lookup during binding.
     */
    private Context context;

    private List<ActivityAward> awardList;

    /**
     * Receives the award id on claim taps; while it is null, taps are ignored.
     */
    protected BaseItemPresent mOnItemClickLitener;

    /**
     * One status for all items, compared as "1", "2" or anything else in both onBindViewHolder and
     * bindItemData.
     */
    private String status;

    public ActivityAwardRecyclerAdapter(Context context, List<ActivityAward> awardList, String status) {
        this.context = context;
        this.awardList = awardList;
        this.status = status;
    }

    public void setAwardList(List<ActivityAward> awardList) {
        this.awardList = awardList;
        // Redraws everything because the new list may differ in size and contents; passing null
        // makes getItemCount return 0.
        notifyDataSetChanged();
    }

    public void setItemClickListener(BaseItemPresent onItemClickListener) {
        mOnItemClickLitener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_award_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Width is set once per holder here, not per bind, so a recycled card keeps the width it
        // was created with.
        adjustItemWidth(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder == null || awardList == null) {
            return;
        }
        // Routes the button through this adapter's onClick, which reads the award back from the
        // tag set in bindItemData.
        holder.claimButton.setOnClickListener(v -> onClick(v));
        if (awardList == null || awardList.get(position) == null) {
            return;
        }
        bindItemData(position, holder);
        // A null status changes no visibility, so the holder keeps the state it had from its
        // layout or a previous bind.
        if (status == null) {
            LogPayChange.info("ActivityAwardAdapter", "status is null", false);
        } else if (status.equals("1")) {
            // Claimable: the button is shown and the info block is anchored beside it.
            holder.awardStatusText.setVisibility(View.GONE);
            holder.claimButton.setVisibility(View.VISIBLE);
            updateButtonLayout(holder, false);
        } else if (status.equals("2")) {
            // Received: the label replaces the button and the expiry line is hidden.
            holder.awardStatusText.setVisibility(View.VISIBLE);
            holder.awardStatusText.setText(context.getText(R.string.paychange_activity_award_have_received));
            holder.claimButton.setVisibility(View.GONE);
            holder.expiredTimeText.setVisibility(View.GONE);
            updateButtonLayout(holder, true);
        } else {
            // Any other value counts as expired; the expiry line stays visible and alpha 0.7 is
            // applied to the whole card tree.
            holder.awardStatusText.setVisibility(View.VISIBLE);
            holder.awardStatusText.setText(context.getText(R.string.paychange_activity_award_expired));
            holder.claimButton.setVisibility(View.GONE);
            updateButtonLayout(holder, true);
            UiViewUtils.setAlphaRecursive(holder.rootView, 0.7F);
        }
    }

    private void adjustItemWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int maginStart = context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        int marginEnd = UiUtil.getSafeSideDistance();
        // Screen status 1 selects the two-column width helper, given the start margin and the
        // margin_l dimension; any other status uses the single-item helper with start margin plus
        // safe side distance on both sides.
        if (com.huawei.pay.ui.util.UiUtil.getScreenStatus(context) == 1) {
            layoutParams.width =
                    PayChangeCommonUtil.getTwoColumnsCoverItemWidth(view.getContext(), maginStart,
                            view.getContext().getResources().getDimension(R.dimen.margin_l));
        } else {
            layoutParams.width = PayChangeCommonUtil.getCoverItemWidth(context,
                    maginStart + marginEnd, maginStart + marginEnd);
        }
        view.setLayoutParams(layoutParams);
        LogPayChange.info("ActivityAwardAdapter", " onCreateViewHolder width = " + layoutParams.width, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateButtonLayout(ViewHolder holder, boolean align) {
        // The cast requires info_ll to sit directly inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
        // True anchors the info block to the status label, false to the claim button; both LEFT_OF
        // and START_OF are set so the rule holds in left-to-right and right-to-left layouts, and
        // re-adding a rule for the same verb replaces its anchor on a recycled holder.
        if (align) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.award_status);
            layoutParams.addRule(RelativeLayout.START_OF, R.id.award_status);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btn_claiming);
            layoutParams.addRule(RelativeLayout.START_OF, R.id.btn_claiming);
        }
        holder.infoLayout.setLayoutParams(layoutParams);
    }

    private void bindItemData(int position, ViewHolder holder) {
        // The background is picked on every bind so it follows the current theme.
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(context);
        if (isDarkTheme) {
            holder.rootView.setBackgroundResource(R.drawable.shape_activity_item_bg_dark);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.shape_activity_item_bg);
        }
        // Stores the award on the button so onClick can recover it.
        holder.claimButton.setTag(R.id.TAG, awardList.get(position));
        // The title is set only when an amount exists; the amount is treated as cents, converted
        // to yuan, and formatted into the title with the merchant name.
        if (!TextUtils.isEmpty(awardList.get(position).getAmount())) {
            String amount = PaychangeMoneyUtil.getInstance().centsToYuan(awardList.get(position).getAmount());
            holder.awardTitle.setText(
                    context.getString(R.string.paychange_activity_award_item_title, awardList.get(position).getMerchantName(), amount));
        }
        if (!TextUtils.isEmpty(awardList.get(position).getExpiredTime())) {
            String expiredTimeInfo = awardList.get(position).getExpiredTime();
            String expiredTime;
            // Status "1" splits the time, parsed as yyyy-MM-dd HH:mm:ss, into year, month and day
            // and passes them as ints, so a month of "03" becomes 3; Integer.parseInt throws
            // NumberFormatException if a part is not numeric.
            if ("1".equals(status)) {
                String year = DateUtil.getDateInfo(expiredTimeInfo, "yyyy-MM-dd HH:mm:ss", "yyyy");
                String month = DateUtil.getDateInfo(expiredTimeInfo, "yyyy-MM-dd HH:mm:ss", "MM");
                String day = DateUtil.getDateInfo(expiredTimeInfo, "yyyy-MM-dd HH:mm:ss", "dd");
                expiredTime = context.getString(R.string.paychange_activity_award_item_expired_time_new,
                        Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            } else {
                // Other statuses reformat the date from yyyy-MM-dd to yyyy/MM/dd, with both
                // patterns fixed to Locale.US.
                String formatDate = PaychangeDateUtil.getInstance()
                        .convertDateFormat(expiredTimeInfo, new SimpleDateFormat("yyyy-MM-dd", Locale.US),
                                new SimpleDateFormat("yyyy/MM/dd", Locale.US));
                expiredTime = context.getString(R.string.paychange_activity_award_item_expired_time, formatDate);
            }
            holder.expiredTimeText.setText(expiredTime);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return awardList == null ? 0 : awardList.size();
    }

    @Override
    public void onClick(View view) {
        // instanceof also rejects a null tag, so a button with no award attached does nothing.
        if (!(view.getTag(R.id.TAG) instanceof ActivityAward)) {
            return;
        }
        ActivityAward activityAward = (ActivityAward) view.getTag(R.id.TAG);
        if (mOnItemClickLitener == null || activityAward == null) {
            return;
        }
        // Only the award id, not the whole object, is handed to the listener.
        mOnItemClickLitener.bindItem(activityAward.getAwardId());
    }

    /**
     * Looks up each child view once per inflated card so later binds do not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView awardTitle;

        private Button claimButton;

        private TextView awardStatusText;

        private TextView expiredTimeText;

        private RelativeLayout rootView;

        private LinearLayout infoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            awardTitle = itemView.findViewById(R.id.award_title);
            claimButton = itemView.findViewById(R.id.btn_claiming);
            expiredTimeText = itemView.findViewById(R.id.expired_time);
            rootView = itemView.findViewById(R.id.root_view);
            infoLayout = itemView.findViewById(R.id.info_ll);
            awardStatusText = itemView.findViewById(R.id.award_status);
        }
    }
}
