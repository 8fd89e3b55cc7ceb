/*
 * RecyclerView adapter that shows NOL ticket details, at first collapsed to the first ticket plus
 * a "show more" footer row when there are several. buildVisibleList makes that collapsed list;
 * getItemViewType picks out the footer by its ticketUiViewType, and onCreateViewHolder inflates
 * the matching layout. Clicking the footer runs showAll, which swaps in every ticket, then tells
 * the optional ShowTicketInfoListener. Binding fills six title/value rows per ticket, and view
 * tags keep a title's original text and the status view's original colors across recycled rows.
 */
package com.huawei.wallet.transportationcard.function.nol.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.util.LanguageUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.nol.enumerate.EnumNolTicketName;
import com.huawei.wallet.transportationcard.function.nol.utils.NolTransferDataUtil;
import com.huawei.wallet.transportationcard.function.nol.utils.NolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * nol 票信息数据展示 adapter
 */
public class TicketInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "TicketInfoAdapter";
    public static final int VIEW_TYPE_TICKET = 10;
    public static final int VIEW_TYPE_FOOT = 20;
    /**
     * Full ticket list as handed in by the caller; showAll copies it into visibleTickets.
     */
    public List<NolTrafficTicketInfo> ticketInfos;
    /**
     * The list actually displayed; it starts collapsed and may hold a placeholder footer item with
     * no ticket data.
     */
    public List<NolTrafficTicketInfo> visibleTickets;
    public Context context;
    public ShowTicketInfoListener listener;

    public TicketInfoAdapter(Context context, List<NolTrafficTicketInfo> ticketInfos) {
        this.context = context;
        this.ticketInfos = ticketInfos;
        this.visibleTickets = buildVisibleList(ticketInfos);
    }

    /**
     * 只显示第一张票，多于一张时追加"显示更多"的底部项
     */
    public final List<NolTrafficTicketInfo> buildVisibleList(List<NolTrafficTicketInfo> ticketInfos) {
        List<NolTrafficTicketInfo> ticketInfoList = new ArrayList<>();
        // Null or empty input gives an empty list, so the adapter shows no rows.
        if (ListUtils.isEmpty(ticketInfos)) {
            return ticketInfoList;
        }
        // Example: three tickets give [first ticket, footer], so getItemCount is 2; one ticket
        // gives just [ticket] with no footer.
        ticketInfoList.add(ticketInfos.get(0));
        if (ticketInfos.size() > 1) {
            // The footer is a blank NolTrafficTicketInfo marked only by its view type, so it must
            // never be bound as a ticket row.
            NolTrafficTicketInfo nolTrafficTicketInfo = new NolTrafficTicketInfo();
            nolTrafficTicketInfo.setTicketUiViewType(VIEW_TYPE_FOOT);
            ticketInfoList.add(nolTrafficTicketInfo);
        }
        return ticketInfoList;
    }

    public void setListener(ShowTicketInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return visibleTickets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item not marked VIEW_TYPE_FOOT is bound as a ticket row.
        if (visibleTickets.get(position).getTicketUiViewType() == VIEW_TYPE_FOOT) {
            return VIEW_TYPE_FOOT;
        }

        return VIEW_TYPE_TICKET;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows only need their click handler; a new listener is attached on every bind.
        if (holder instanceof TicketInFoFootViewHolder) {
            ((TicketInFoFootViewHolder) holder).showMoreLayout.setOnClickListener(new ShowMoreOnClickListener());
            return;
        }

        TicketInfoViewHolder ticketInfoViewHolder = (TicketInfoViewHolder) holder;
        NolTrafficTicketInfo nolTrafficTicketInfo = visibleTickets.get(position);

        // Titles are set from resources before setRowText, so in a Chinese locale the first bind
        // caches this text in the title's tag.
        ticketInfoViewHolder.classTypeTitle.setText(context.getString(R.string.transportation_ticket_info_type));
        ticketInfoViewHolder.statusTitle.setText(context.getString(R.string.transportation_ticket_info_status));

        setRowText(ticketInfoViewHolder.classTypeTitle, ticketInfoViewHolder.classTypeDesc,
            EnumNolTicketName.getTicketNameByKey(context, nolTrafficTicketInfo.getProductName()));

        String zonesDesc = "";
        // Tickets with a transfer order show zone names, others a zone description; both come from
        // the same zoneValidity value.
        if (nolTrafficTicketInfo.getTransferOrder() != null) {
            zonesDesc = NolUtil.getZoneNames(context, nolTrafficTicketInfo.getZoneValidity());
        } else {
            zonesDesc = NolUtil.getZoneDescription(context, nolTrafficTicketInfo.getZoneValidity());
        }
        setRowText(ticketInfoViewHolder.zonesTitle, ticketInfoViewHolder.zonesDesc, zonesDesc);

        // A null or empty start time becomes "" before formatting; the date and time parts are
        // joined by a space.
        String startTime = TextUtils.isEmpty(nolTrafficTicketInfo.getValidityStartTime())
            ? ""
            : nolTrafficTicketInfo.getValidityStartTime();
        String startDate = NolTransferDataUtil.formatDisplayDate(context, nolTrafficTicketInfo.getValidityStartDate()) + " "
            + TransportDateUtil.convertDateFormat(startTime, "HH:mm:ss", "HH:mm:ss");
        setRowText(ticketInfoViewHolder.effectiveTitle, ticketInfoViewHolder.effectiveDesc, startDate);

        // The end time gets the same empty handling as the start time.
        String endTime = !TextUtils.isEmpty(nolTrafficTicketInfo.getValidityEndTime())
            ? nolTrafficTicketInfo.getValidityEndTime()
            : "";
        String endDate = NolTransferDataUtil.formatDisplayDate(context, nolTrafficTicketInfo.getValidityEndDate()) + " "
            + TransportDateUtil.convertDateFormat(endTime, "HH:mm:ss", "HH:mm:ss");
        setRowText(ticketInfoViewHolder.expiredTitle, ticketInfoViewHolder.expiredDesc, endDate);

        String statusDesc = "";
        // A ticket with a transfer order shows the abnormal status text in red; before the first
        // recolor, the view's original ColorStateList is saved in its tag.
        if (nolTrafficTicketInfo.getTransferOrder() != null) {
            statusDesc = context.getString(R.string.transportation_ticket_abnormal_status_global);
            if (ticketInfoViewHolder.statusDesc.getTag() == null) {
                ticketInfoViewHolder.statusDesc.setTag(ticketInfoViewHolder.statusDesc.getTextColors());
            }
            ticketInfoViewHolder.statusDesc
                .setTextColor(context.getResources().getColor(R.color.wallet_functional_red));
        } else {
            // A recycled view may have been turned red by an earlier abnormal ticket, so the saved
            // colors are put back when present.
            if (ticketInfoViewHolder.statusDesc.getTag() instanceof ColorStateList) {
                ticketInfoViewHolder.statusDesc.setTextColor((ColorStateList) ticketInfoViewHolder.statusDesc.getTag());
            }
            // isUsed 0 means unused; any other value is shown as in use.
            statusDesc = nolTrafficTicketInfo.getIsUsed() == 0
                ? context.getString(R.string.transportation_ticket_type_unused)
                : context.getString(R.string.transportation_ticket_type_inuse);
        }

        setRowText(ticketInfoViewHolder.statusTitle, ticketInfoViewHolder.statusDesc, statusDesc);

        // Only autoRenewStatus 1 shows the entrusted text; every other value shows the unentrusted
        // text.
        String autoRenewDesc = nolTrafficTicketInfo.getAutoRenewStatus() == 1
            ? context.getString(R.string.transportation_entrusted_status)
            : context.getString(R.string.transportation_unentrusted_status);
        setRowText(ticketInfoViewHolder.autoRenewTitle, ticketInfoViewHolder.autoRenewDesc, autoRenewDesc);
    }

    /**
     * In a Chinese locale the title is capped at a third of the screen width and its text aligned
     * by AlignedTextUtils with 4 as argument. The original text is cached in the tag on first use,
     * so later binds align the original and not text already aligned. Other locales only set the
     * value.
     */
    private void setRowText(TextView rowTitleView, TextView rowDescView, String rowDesc) {
        if (LanguageUtil.isChineseLocale(context)) {
            if (rowTitleView.getTag() == null) {
                rowTitleView.setTag(rowTitleView.getText().toString());
            }
            rowTitleView.setMaxWidth(UiUtil.getScreenWidth(context) / 3);
            rowTitleView.setText(AlignedTextUtils.alignText((String) rowTitleView.getTag(), 4));
        }
        rowDescView.setText(rowDesc);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer view type inflates the "show more" layout; every other type gets the ticket
        // detail layout.
        if (viewType == VIEW_TYPE_FOOT) {
            return new TicketInFoFootViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_ticket_into_foot, parent, false));
        }

        return new TicketInfoViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_ticket_info, parent, false));
    }

    /**
     * Expands to every ticket, dropping the footer, and redraws the whole list. visibleTickets is
     * its own ArrayList, so clearing it leaves ticketInfos untouched; nothing collapses the list
     * again.
     */
    public void showAll() {
        LogC.info(TAG, "setAllShow");
        visibleTickets.clear();
        visibleTickets.addAll(ticketInfos);
        notifyDataSetChanged();
    }

    /**
     * Holds the title and value TextViews for the six rows of one ticket.
     */
    public class TicketInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView classTypeTitle;
        public TextView zonesTitle;
        public TextView effectiveTitle;
        public TextView expiredTitle;
        public TextView statusTitle;
        public TextView autoRenewTitle;

        public TextView classTypeDesc;
        public TextView zonesDesc;
        public TextView effectiveDesc;
        public TextView expiredDesc;
        public TextView statusDesc;
        public TextView autoRenewDesc;

        public TicketInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.classTypeTitle = itemView.findViewById(R.id.ticketClassTypeTitle);
            this.zonesTitle = itemView.findViewById(R.id.ticketZonsTitle);
            this.effectiveTitle = itemView.findViewById(R.id.ticketEffectiveTitle);
            this.expiredTitle = itemView.findViewById(R.id.ticketExpiredTitle);
            this.statusTitle = itemView.findViewById(R.id.ticketStatusTitle);
            this.autoRenewTitle = itemView.findViewById(R.id.ticketAutoRenewTitle);

            this.classTypeDesc = itemView.findViewById(R.id.ticketClassTypeDes);
            this.zonesDesc = itemView.findViewById(R.id.ticketZonsDes);
            this.effectiveDesc = itemView.findViewById(R.id.ticketEffectiveDes);
            this.expiredDesc = itemView.findViewById(R.id.ticketExpiredDes);
            this.statusDesc = itemView.findViewById(R.id.ticketStatusDes);
            this.autoRenewDesc = itemView.findViewById(R.id.ticketAutoRenewDes);
        }
    }

    /**
     * Holds the clickable "show more" layout of the footer row.
     */
    public class TicketInFoFootViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout showMoreLayout;

        public TicketInFoFootViewHolder(@NonNull View itemView) {
            super(itemView);
            showMoreLayout = itemView.findViewById(R.id.ll_show_more_ticket);
        }
    }

    public interface ShowTicketInfoListener {
        /**
         * 点击显示更多票信息
         */
        void onShowMore();
    }

    /**
     * Expands the list before telling the listener, so the listener sees all tickets already
     * shown; the click is then reported to the analytics instrumentation.
     */
    public class ShowMoreOnClickListener implements View.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(View v) {
            showAll();
            if (listener != null) {
                listener.onShowMore();
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
