/*
 * Fills a RecyclerView with bank stop-service notices, one row per BankStopServiceInfo. Each bind
 * styles the row red or gray from the notice's important flag. It then picks which text to show by
 * passing the current time, formatted as yyyyMMddHHmmss, and the notice's stop time to
 * HuaweiCardDateUtil.isEarlierTimeString. A tap passes that same displayed text to the optional
 * OnItemViewClickListener and reports the click to the analytics instrumentation. updateData swaps
 * in a new list and redraws every row.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.BankStopServiceInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class BankStopServiceAdapter extends RecyclerView.Adapter<BankStopServiceAdapter.ViewHolder>
{
    public static final String TAG = "BankStopServiceAdapter";

    /**
     * Only this importantFlag value gets the red background, red icon and warning text color;
     * every other value gets the gray styling.
     */
    public static final int TYPE_IMPORTANT = 1;

    /**
     * The list held by the adapter; updateData replaces this reference with the caller's list,
     * without copying it.
     */
    public List<BankStopServiceInfo> bankStopServiceInfoList;

    public BankStopServiceAdapter.OnItemViewClickListener itemViewClickListener;

    public BankStopServiceAdapter(List<BankStopServiceInfo> bankStopServiceInfoList)
    {
        this.bankStopServiceInfoList = bankStopServiceInfoList;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // When the list or the entry is null, the row is left as inflated or as last bound,
        // because the method returns before any styling or text is applied.
        if (bankStopServiceInfoList == null)
        {
            LogHuaweiCard.error(TAG, "bankStopServiceInfoList is null", false);
            return;
        }
        BankStopServiceInfo bankStopServiceInfo = bankStopServiceInfoList.get(position);
        if (bankStopServiceInfo == null)
        {
            LogHuaweiCard.error(TAG, "BankStopServiceInfo is null", false);
            return;
        }
        // Both branches set the background, icon and text color, so a recycled holder never keeps
        // the previous row's styling.
        if (TYPE_IMPORTANT == bankStopServiceInfo.getImportantFlag())
        {
            holder.getContainerLayout().setBackground(BaseCommonContext.getContext().getDrawable(R.drawable.shape_notice_bg_red));
            holder.getImageView().setBackground(BaseCommonContext.getContext().getDrawable(R.drawable.ic_hcard_notice_red));
            holder.getAnnouncementText().setTextColor(ContextCompat
                    .getColor(BaseCommonContext.getContext(), R.color.huaweicard_over_due_tip_bg_color));
        }
        else
        {
            holder.getContainerLayout().setBackground(BaseCommonContext.getContext().getDrawable(R.drawable.shape_notice_bg_gray));
            holder.getImageView().setBackground(BaseCommonContext.getContext().getDrawable(R.drawable.ic_hcard_notice));
            holder.getAnnouncementText()
                    .setTextColor(ContextCompat.getColor(BaseCommonContext.getContext(), R.color.text_color_primary));
        }

        String announcementText;
        // When isEarlierTimeString returns true for (current time, stopTime), the row shows the
        // announcement; otherwise it shows the pre-notice text.
        if (HuaweiCardDateUtil.isEarlierTimeString(
                HuaweiCardDateUtil.formatOverrideTime("yyyyMMddHHmmss"),
                bankStopServiceInfo.getStopTime()))
        {
            LogHuaweiCard.info(TAG, "in reopenTime", false);
            announcementText = bankStopServiceInfo.getAnnouncement();
        }
        else
        {
            LogHuaweiCard.info(TAG, "in noticeTime", false);
            announcementText = bankStopServiceInfo.getPreNotice();
        }
        holder.getAnnouncementText().setText(announcementText);
        // The lambda captures the text chosen in this bind, so a tap reports exactly what the row
        // shows; rebinding a recycled holder replaces the listener.
        holder.getClickView().setOnClickListener(view -> onAnnouncementClick(announcementText, view));

    }

    @NonNull
    @Override
    public BankStopServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated with the parent for layout params but not attached (false), because
        // RecyclerView attaches item views itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_bankstop, parent, false);
        return new BankStopServiceAdapter.ViewHolder(inflate);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<BankStopServiceInfo> bankStopServiceInfoList)
    {
        if (bankStopServiceInfoList == null)
        {
            LogHuaweiCard.error(TAG, "bankStopServiceInfoList is null", false);
            return;
        }
        // The old list is emptied in place before the swap, so any caller still holding that list,
        // such as the one passed to the constructor, sees it become empty.
        this.bankStopServiceInfoList.clear();
        this.bankStopServiceInfoList = bankStopServiceInfoList;
        // Redraws every row, because the new list may differ in size and content from the old one.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // Sized from the current list, which is the constructor's list or the last one given to
        // updateData.
        return bankStopServiceInfoList.size();
    }

    public void setOnItemViewClickListener(BankStopServiceAdapter.OnItemViewClickListener onItemViewClickListener)
    {
        this.itemViewClickListener = onItemViewClickListener;
    }

    @HAInstrumented
    public final void onAnnouncementClick(String notice, View view)
    {
        // The listener is optional, but the analytics click is reported either way.
        if (itemViewClickListener != null)
        {
            itemViewClickListener.onItemClick(notice);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public interface OnItemViewClickListener
    {
        /**
         * Receives the announcement or pre-notice text that the tapped row was showing.
         */
        void onItemClick(String notice);
    }

    /**
     * Finds the icon, text, tap target and container views once per inflated row, so rebinding
     * does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public HwImageView imageView;

        public TextView announcementText;

        public TextView clickView;

        public LinearLayout containerLayout;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_bankstop_img);
            announcementText = itemView.findViewById(R.id.item_bankstop_text);
            clickView = itemView.findViewById(R.id.item_bankstop_view);
            containerLayout = itemView.findViewById(R.id.item_bankstop_layout);
        }

        public HwImageView getImageView()
        {
            return imageView;
        }

        public TextView getAnnouncementText()
        {
            return announcementText;
        }

        public TextView getClickView()
        {
            return clickView;
        }

        public LinearLayout getContainerLayout()
        {
            return containerLayout;
        }
    }
}
