/*
 * Shows a card's trade history as a RecyclerView list of month header rows, record rows and an
 * optional footer row. Each row's view type comes from its record's item type (0 for a header, 1
 * for a record) or, at or past the record count, from the footer flag. Headers show the month and
 * its total. Records show content, date, amount, a checkbox in select mode and Octopus or Nol
 * extras for the issuer in cardNo. Records between two headers are drawn as one rounded group, and
 * in select mode clicks on record rows toggle the selection and are passed to the listener from
 * setClickListener.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.model.GeneralTradeInfo;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.transportationcard.function.nol.utils.NolUtil;
import com.huawei.wallet.transportationcard.function.octopus.OctopusUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsumeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static final String TAG = "ConsumeAdapter";
    /**
     * This is both the quantity and the second format argument used to build the footer's plural
     * text.
     */
    public static final int MAX_FOOTER_RECORDS = 10;
    /**
     * View type of the footer row; headers are type 0 and records type 1, as each record's
     * getItemType returns them.
     */
    public static final int TYPE_FOOTER = 2;
    /**
     * Number of leading characters cut from the footer text before it is shown.
     */
    public static final int MAX_DISPLAY_ITEMS = 3;
    public final List<GeneralTradeInfo> tradeInfos = new ArrayList<>();
    public Context context;
    /**
     * When true, month headers hide their total amount instead of showing it.
     */
    public boolean hideTotal = false;
    /**
     * Only ever 0 or 1. It is the number of footer rows added after the records and is set from
     * isShowFooter in the 4-argument constructor.
     */
    public int footerCount = 0;
    /**
     * While true, record rows show a checkbox and clicks toggle the selection; it is changed
     * through setSelectMode.
     */
    public boolean mSelectMode = false;
    /**
     * Key for the issuer lookup in bindTransportExtras; an empty value skips the Octopus and Nol
     * extras.
     */
    public String cardNo;
    public boolean isOverseas;
    /**
     * Receives record-row clicks only in select mode, after the checkbox and the record's flag
     * have been flipped.
     */
    public View.OnClickListener clickListener;

    /**
     * The records are copied into the adapter's own list, so later changes to the caller's list
     * show only after setTradeInfos.
     */
    public ConsumeAdapter(Context context, List<GeneralTradeInfo> tradeInfos) {
        this.context = context;
        this.tradeInfos.addAll(tradeInfos);
    }

    public ConsumeAdapter(Context context, List<GeneralTradeInfo> tradeInfos, String cardNo, boolean isShowFooter) {
        this.context = context;
        this.cardNo = cardNo;
        this.tradeInfos.addAll(tradeInfos);
        if (isShowFooter) {
            footerCount = 1;
        } else {
            footerCount = 0;
        }
    }

    private int getTradeCount() {
        return tradeInfos.size();
    }

    /**
     * A record starts a group when it is the first row or comes right after a header. For types
     * [0,1,1,0,1], positions 1 and 4 start groups.
     */
    private boolean isGroupStart(int position) {
        if (position == 0 && getItemViewType(position) == 1) {
            return true;
        }
        return position >= 1 && getItemViewType(position - 1) == 0;
    }

    /**
     * The footer takes every position at or past the record count, but only when footerCount is
     * nonzero. With 5 records and a footer, position 5 is the footer.
     */
    private boolean isFooterPosition(int position) {
        return !(footerCount == 0 || position < getTradeCount());
    }

    /**
     * A row ends a group when it is the last record or the next row is a header. For types
     * [0,1,1,0,1], positions 2 and 4 end groups, so position 4 forms a group of one.
     */
    private boolean isGroupEnd(int position) {
        return position == (tradeInfos.size() - 1)
                || (position < (tradeInfos.size() - 1) && getItemViewType(position + 1) == 0);
    }

    /**
     * Looks up the issuer stored for cardNo on each bind and lets the Octopus helper, the Nol
     * helper, or both, add to the record row. Both helpers are skipped when cardNo is empty or no
     * issuer is found.
     */
    public final void bindTransportExtras(ConsumeViewHolder consumeViewHolder, GeneralTradeInfo consumeInfo) {
        if (TextUtils.isEmpty(cardNo)) {
            return;
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfoItem(cardNo);
        if (issuerInfoItem == null) {
            return;
        }
        if (IssuerInfoUtils.isOctopus(issuerInfoItem)) {
            OctopusUtils.bindTradeView(context, consumeViewHolder, consumeInfo);
        }
        if (IssuerInfoUtils.isNol(issuerInfoItem)) {
            NolUtil.bindTradeView(context, consumeViewHolder, consumeInfo, cardNo);
        }
    }

    /**
     * Drops the first character when the amount holds a plus or minus sign, so "-12.50" becomes
     * "12.50" for the monthly total. The amount must not be null.
     */
    public String stripSign(GeneralTradeInfo consumeInfo) {
        String amount = consumeInfo.getAmount();
        return (amount.contains("+") || amount.contains("-")) ? amount.substring(1) : amount;
    }

    // The currency of a month header is taken from the record that follows it.
    public String getCurrencySymbol(int pos) {
        if (tradeInfos != null && pos + 1 < tradeInfos.size() && tradeInfos.get(pos + 1) != null) {
            return tradeInfos.get(pos + 1).getCurrencySymbol();
        } else {
            // With no following record, such as a header in the last row, the ¥ sign is used
            // instead.
            return "¥";
        }
    }

    /**
     * The dark mode colour is set after the special-ROM colour, so when both apply, dark mode
     * wins.
     */
    public final void applyTextColors(ConsumeViewHolder holder) {
        if (RomVersionUtil.isSpecialRomVersion()) {
            holder.contentView.setTextColor(context.getResources().getColor(R.color.CS_black_65_percent));
            holder.dateView.setTextColor(context.getResources().getColor(R.color.CS_black_65_percent));
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.CS_black_65_percent));
        }
        if (BaseActionBarUtil.isDarkMode(context)) {
            holder.contentView.setTextColor(context.getResources().getColor(R.color.hw_gray_a));
            holder.dateView.setTextColor(context.getResources().getColor(R.color.hw_gray_a));
            holder.moneyView.setTextColor(context.getResources().getColor(R.color.hw_gray_a));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise footerCount rows follow the
        // records.
        if (getTradeCount() == 0) {
            return 0;
        } else {
            return getTradeCount() + footerCount;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        // A missing record, or a position outside the list, is treated as a header row (type 0).
        if (!ListUtils.isEmpty(tradeInfos) && position < tradeInfos.size() && tradeInfos.get(position) != null) {
            return tradeInfos.get(position).getItemType();
        }
        return 0;
    }

    /**
     * The issuer whose extras (octopus, nol) decorate the records; held in cardNo, as the
     * 4-argument constructor does.
     */
    public void setIssuerId(String issuerId) {
        this.cardNo = issuerId;
    }

    public void setOverseas(boolean isOverseas) {
        this.isOverseas = isOverseas;
    }

    /**
     * Rebinds every row so the checkboxes appear or disappear at once. Leaving select mode also
     * clears each record's checked flag as its row is rebound.
     */
    public void setSelectMode(boolean isSelectMode) {
        mSelectMode = isSelectMode;
        notifyDataSetChanged();
    }

    public final void bindContent(ConsumeViewHolder holder, GeneralTradeInfo consumeItem) {
        String contentInfo = consumeItem.getContent();
        holder.contentView.setText(contentInfo);
    }

    public final void bindDate(ConsumeViewHolder holder, GeneralTradeInfo consumeItem) {
        String dateInfo = consumeItem.getTradeTime();
        dateInfo = BusCardTimeUtil.formatShortDateTime(dateInfo, context);
        // Non-breaking spaces keep the formatted date and time from being wrapped across lines.
        dateInfo = dateInfo.replaceAll(" ", "\u00A0");
        holder.dateView.setText(dateInfo);
    }

    /**
     * Binds one header or record row; viewType decides which holder is used, and the other may be
     * null. The record at position is read first, so position must be a record index and not the
     * footer's.
     */
    public final void bindItem(int position, int viewType, TimeViewHolder timeViewHolder, ConsumeViewHolder consumeViewHolder) {
        GeneralTradeInfo consumeItem = tradeInfos.get(position);
        switch (viewType) {
            case 0:
                if (timeViewHolder == null) {
                    LogC.error("ConsumeAdapter", "setItemData, timeHolder is null");
                    return;
                }
                timeViewHolder.timeView.setText(consumeItem.getTimeTitle());
                if (hideTotal) {
                    timeViewHolder.totalConsumeView.setVisibility(View.GONE);
                } else {
                    String totalConsume;
                    // A blank amount leaves the total empty. Otherwise the monthly-total label,
                    // the currency of the following record and the unsigned amount are joined, for
                    // example the label followed by "¥" and then "12.50".
                    if (StringUtil.isEmpty(consumeItem.getAmount(), true)) {
                        totalConsume = "";
                    } else {
                        totalConsume = context.getResources().getString(R.string.transportation_consume_for_mouth)
                            + getCurrencySymbol(position) + stripSign(consumeItem);
                    }
                    timeViewHolder.totalConsumeView.setText(totalConsume);
                    timeViewHolder.totalConsumeView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (consumeViewHolder == null) {
                    LogC.error("ConsumeAdapter", "setItemData, consumeHolder is null");
                    return;
                }
                // The record is stored as the row's tag so onClick can tell which record was
                // tapped.
                consumeViewHolder.rootLayout.setTag(consumeItem);
                bindLine(position, consumeViewHolder);
                // The divider shows only between two consecutive records in the same group. It is
                // hidden before a header and on the last record.
                if (position != (tradeInfos.size() - 1) && (getItemViewType(position + 1)) == 1) {
                    consumeViewHolder.lineView.setVisibility(View.VISIBLE);
                } else {
                    consumeViewHolder.lineView.setVisibility(View.GONE);
                }
                bindContent(consumeViewHolder, consumeItem);
                bindDate(consumeViewHolder, consumeItem);
                String consumeMoney = consumeItem.getDisplayMoney();
                // The prefix and the raw amount are joined only when both are present; otherwise
                // the record's ready-made display money is shown.
                if (!TextUtils.isEmpty(consumeItem.getAmountPrefix()) && !TextUtils.isEmpty(consumeItem.getAmount())) {
                    consumeViewHolder.moneyView.setText(consumeItem.getAmountPrefix() + consumeItem.getAmount());
                } else {
                    consumeViewHolder.moneyView.setText(consumeMoney);
                }
                if (mSelectMode) {
                    consumeViewHolder.choiceBox.setVisibility(View.VISIBLE);
                    consumeViewHolder.choiceBox.setChecked(consumeItem.isChecked());
                } else {
                    consumeViewHolder.choiceBox.setVisibility(View.GONE);
                    consumeViewHolder.choiceBox.setChecked(false);
                    // Outside select mode the record's own checked flag is reset as well, so a
                    // selection does not survive leaving select mode.
                    consumeItem.setChecked(false);
                }
                bindTransportExtras(consumeViewHolder, consumeItem);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (holder instanceof ConsumeViewHolder) {
            ConsumeViewHolder consumeViewHolder = (ConsumeViewHolder) holder;
            applyTextColors(consumeViewHolder);
            bindItem(position, viewType, null, consumeViewHolder);
        } else if (holder instanceof TimeViewHolder) {
            bindItem(position, viewType, (TimeViewHolder) holder, null);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The text is built for MAX_FOOTER_RECORDS records, with "1" and MAX_FOOTER_RECORDS as
            // its format arguments.
            String footerTips = context.getResources().getQuantityString(
                R.plurals.transportation_consume_record_tips1, MAX_FOOTER_RECORDS, "1", MAX_FOOTER_RECORDS);
            // Drop the leading characters of the plural text.
            if (footerTips.length() > MAX_DISPLAY_ITEMS) {
                // Only text longer than MAX_DISPLAY_ITEMS characters is cut; shorter text is shown
                // whole.
                footerTips = footerTips.substring(MAX_DISPLAY_ITEMS);
            }
            footerHolder.footerTipsView.setText(footerTips);
        } else {
            LogC.info(TAG, "do Nothing");
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A click changes the selection only in select mode with a listener set. Otherwise it is
        // only reported to analytics.
        if (mSelectMode && clickListener != null) {
            GeneralTradeInfo info = (GeneralTradeInfo) v.getTag();
            if (info == null) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            HwCheckBox item = v.findViewById(R.id.tv_consume_choice);
            if (item == null) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The checkbox and the record's flag are flipped together, so the choice is kept when
            // the row is rebound.
            if (item.isChecked()) {
                item.setChecked(false);
                info.setChecked(false);
            } else {
                item.setChecked(true);
                info.setChecked(true);
            }

            // The listener runs after the toggle, so it sees the new checked state.
            clickListener.onClick(v);
        }
        // Analytics click reporting runs on every path out of this method, including the early
        // returns above.
        ViewClickInstrumentation.clickOnView(v);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 builds a record row, using the elder-mode layout when that mode is on. Type 2
        // builds the footer, and any other type builds a month header.
        if (viewType == 1) {
            View inflate;
            if (ElderModeUtil.isElderMode()) {
                inflate = LayoutInflater.from(context).inflate(R.layout.item_trade_record_consume_elder, parent, false);
            } else {
                inflate = LayoutInflater.from(context).inflate(R.layout.item_trade_record_consume, parent, false);
            }
            ConsumeViewHolder consumeViewHolder = new ConsumeViewHolder(inflate);
            // The adapter itself handles record clicks; header and footer rows get no click
            // listener.
            inflate.setOnClickListener(this);
            return consumeViewHolder;
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.rv_consume_record_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_trade_record_time, parent, false);
            return new TimeViewHolder(view);
        }
    }

    /**
     * Picks the dark or light card background, with rounded ends, from where the record sits in
     * its group.
     */
    public final void bindLine(int position, ConsumeViewHolder holder) {
        if (BaseActionBarUtil.isDarkMode(context)) {
            TransportUIUtil.setDarkCardBackground(holder.rootLayout, isGroupStart(position), isGroupEnd(position));
        } else {
            TransportUIUtil.setCardBackground(holder.rootLayout, isGroupStart(position), isGroupEnd(position));
        }
    }

    public void setHideTotal(boolean hideTotal) {
        this.hideTotal = hideTotal;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Replaces the contents of the adapter's own list, keeping the same list object, and then
     * redraws every row.
     */
    public void setTradeInfos(List<GeneralTradeInfo> tradeInfos) {
        this.tradeInfos.clear();
        this.tradeInfos.addAll(tradeInfos);
        notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * Holds the views of a record row; rootLayout is the row itself, which also carries the record
     * as its tag.
     */
    public static class ConsumeViewHolder extends RecyclerView.ViewHolder {
        public View rootLayout;
        public TextView contentView;
        public TextView dateView;
        public TextView moneyView;
        public ImageView lineView;
        public HwCheckBox choiceBox;

        public ConsumeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView;
            this.contentView = itemView.findViewById(R.id.tv_consume_content);
            this.dateView = itemView.findViewById(R.id.tv_consume_date);
            this.moneyView = itemView.findViewById(R.id.tv_consume_money);
            this.lineView = itemView.findViewById(R.id.bill_listview_line);
            this.choiceBox = itemView.findViewById(R.id.tv_consume_choice);
        }
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView totalConsumeView;

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.totalConsumeView = itemView.findViewById(R.id.tv_total_consume);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerTipsView;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.footerTipsView = itemView.findViewById(R.id.tv_rv_footer);
        }
    }
}
