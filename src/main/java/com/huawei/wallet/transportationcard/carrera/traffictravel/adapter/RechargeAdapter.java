package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeRecordItem;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

/**
 * Shows recharge records mixed with time title rows. Each row's view type comes from its record's
 * B(): 0 is a title and 1 is a record. Only record rows are clickable, and they report their
 * adapter position through OnItemClickListener.
 */
public class RechargeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static final String TAG = "RechargeAdapter";

    public Context context;

    public List<RechargeRecordItem> rechargeRecords;

    public OnItemClickListener itemClickListener;

    public RechargeAdapter(Context context, List<RechargeRecordItem> records) {
        this.context = context;
        this.rechargeRecords = records;
    }

    /**
     * Clears and refills the same list object given to the constructor, so that list must be
     * mutable. Passing that same object here would clear it before copying, leaving it empty.
     */
    public void updateRecords(List<RechargeRecordItem> list) {
        rechargeRecords.clear();
        rechargeRecords.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The discount is the card-enroll, recharge and pay discounts plus the coupon. The sum is
     * formatted back by g() and prefixed with the currency symbol.
     */
    public final void bindDiscountMoney(RechargeRecordItem item, RechargeViewHolder holder) {
        String totalAmount = item.getCardEnrollDiscountAmount();
        String salesAmount = item.getRechargeDiscountAmount();
        int ticketAmount = item.getCouponAmount();
        String renewMoney = item.getPayDiscountsMoney();
        int totalDiscount = TransportMoneyUtil.getInstance().parseFen(totalAmount) + TransportMoneyUtil.getInstance().parseFen(
                salesAmount) + ticketAmount + TransportMoneyUtil.getInstance().parseFen(renewMoney);
        // Holders are recycled, so both branches set visibility; a zero total must actively hide a
        // line left visible by an earlier row.
        if (totalDiscount == 0) {
            holder.discountText.setVisibility(View.GONE);
        } else {
            holder.discountText.setVisibility(View.VISIBLE);
            String displayTotalDiscount = TransportMoneyUtil.getInstance().fenToYuan(String.valueOf(totalDiscount));
            holder.discountText.setText(context.getString(R.string.transportation_total_discount_money_new,
                    item.getCurrencySymbol() + displayTotalDiscount));
            holder.discountText.setTextColor(context.getResources().getColor(R.color.balance_color));
        }
    }

    public final void bindItemData(int position, int viewType, TimeViewHolder timeHolder,
                              RechargeViewHolder rechargeHolder, RechargeRecordItem rechargeRecord) {
        // A null record binds nothing, so the holder keeps whatever an earlier bind put in it.
        if (rechargeRecord == null) {
            return;
        }
        // view type 0 is a time title row, 1 is a recharge record row
        switch (viewType) {
            case 0:
                if (timeHolder == null) {
                    LogC.e(TAG, "setItemData, timeHolder is null");
                    return;
                }
                timeHolder.timeText.setText(rechargeRecord.getMonthTitle());
                break;
            case 1:
                if (rechargeHolder == null) {
                    LogC.e(TAG, "setItemData, rechargeViewHolder is null");
                    return;
                }
                setItemBackground(position, rechargeHolder);
                // The divider shows only when the next row is also a record. The last row is
                // tested first so that getItemViewType(position + 1) is never called past the end
                // of the list.
                if (position == rechargeRecords.size() - 1) {
                    rechargeHolder.lineImage.setVisibility(View.GONE);
                } else {
                    if (this.getItemViewType(position + 1) == 1) {
                        rechargeHolder.lineImage.setVisibility(View.VISIBLE);
                    } else {
                        rechargeHolder.lineImage.setVisibility(View.GONE);
                    }
                }
                bindDate(rechargeRecord, rechargeHolder.dateText);
                // The amount is hidden only for an empty string or the exact spellings "0.00" and
                // "0.0"; any other spelling of zero is still shown.
                if (TextUtils.isEmpty(rechargeRecord.getRechargeMoney()) || "0.00".equals(
                        rechargeRecord.getRechargeMoney()) || "0.0".equals(rechargeRecord.getRechargeMoney())) {
                    rechargeHolder.moneyText.setVisibility(View.GONE);
                } else {
                    rechargeHolder.moneyText.setVisibility(View.VISIBLE);
                    String currency = rechargeRecord.getCurrencySymbol();
                    String formatAmount = MoneyUtil.formatFenString(
                        TransportNumberUtil.formatNumber(rechargeRecord.getRechargeMoney()));
                    String displayAmount = TransportMoneyUtil.formatSignedMoney(context,
                        currency,
                        formatAmount);
                    rechargeHolder.moneyText.setText(displayAmount);
                }
                bindStatus(rechargeHolder, rechargeRecord);
                break;
            default:
                break;
        }
    }

    /**
     * Statuses 18, 12, 15, 29 and 14 show a state label and take their content text from
     * bindRechargeType. Every other status is treated as success, hides the label and goes through
     * bindSuccessItem, which also binds the discount.
     */
    public final void bindStatus(RechargeViewHolder holder, RechargeRecordItem item) {
        holder.discountText.setVisibility(View.GONE);
        // For status 18, recharge type "11" selects the auto-recharge failure text instead of the
        // plain one.
        if (item.getStatus() == 18) {
            String displayString;
            if ("11".equals(item.getSubType())) {
                displayString = context.getString(R.string.transportation_auto_recharge_fail);
            } else {
                displayString = context.getString(R.string.transportation_recharge_fail);
            }
            holder.stateText.setText(displayString);
            bindRechargeType(holder, item);
            holder.stateText.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 12) {
            String rechargeFailString = context.getString(R.string.transportation_ticket_type_abnormal_global);
            holder.stateText.setText(rechargeFailString);
            bindRechargeType(holder, item);
            holder.stateText.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 15 || item.getStatus() == 29) {
            holder.stateText.setText(" " + context.getString(R.string.transportation_refund_success));
            bindRechargeType(holder, item);
            holder.stateText.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 14) {
            holder.stateText.setText(
                    " " + context.getString(R.string.transportation_refunding));
            holder.discountText.setVisibility(View.GONE);
            bindRechargeType(holder, item);
            holder.stateText.setVisibility(View.VISIBLE);
        } else {
            bindSuccessItem(holder, item);
            holder.stateText.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the row shape from its neighbours so records between title rows read as one card. A
     * record alone between titles gets card_background, the first after a title gets up_round, the
     * last before a title gets down_round, and middle rows get a flat colour. Neighbour lookups
     * stay in range because position 0 and the last position are handled separately.
     */
    public final void setItemBackground(int position, RechargeViewHolder rechargeHolder) {
        if (rechargeHolder == null) {
            LogC.e(TAG, "setItembackground, rechargeViewHolder is null");
            return;
        }
        // Position 0 always gets the full card, whatever row follows it.
        if (position == 0) {
            rechargeHolder.contentLayout.setBackgroundResource(R.drawable.card_background);
        } else {
            if (position == rechargeRecords.size() - 1) {
                // On the last row, the shape depends only on the previous row, since there is no
                // next row.
                if (this.getItemViewType(position - 1) == 1) {
                    rechargeHolder.contentLayout.setBackgroundResource(R.drawable.down_round);
                } else if (this.getItemViewType(position - 1) == 0) {
                    rechargeHolder.contentLayout.setBackgroundResource(R.drawable.card_background);
                }
            } else {
                if (this.getItemViewType(position - 1) == 0
                        && this.getItemViewType(position + 1) == 0) {
                    rechargeHolder.contentLayout.setBackgroundResource(R.drawable.card_background);
                } else if (this.getItemViewType(position - 1) == 0) {
                    rechargeHolder.contentLayout.setBackgroundResource(R.drawable.up_round);
                } else if (this.getItemViewType(position + 1) == 0) {
                    rechargeHolder.contentLayout.setBackgroundResource(R.drawable.down_round);
                } else {
                    if (BaseActionBarUtil.isDarkTheme(context)) {
                        rechargeHolder.contentLayout.setBackgroundColor(
                            context.getResources().getColor(R.color.emui_card_panel_bg_dark));
                    } else {
                        rechargeHolder.contentLayout.setBackgroundResource(R.color.white);
                    }
                }
            }
        }
        // This runs after the shape is set, in the same condition that picks the dark panel colour
        // above, so it applies on top of every background choice.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            TransportUIUtil.setDarkCardBackground(rechargeHolder.contentLayout);
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return rechargeRecords != null ? rechargeRecords.size() : 0;
    }

    /**
     * Return the stable ID for the item at <code>position</code>. If {@link #hasStableIds()}
     * would return false this method should return {@link #NO_ID}. The default implementation
     * of this method returns {@link #NO_ID}.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow positions and do not stay with records across
        // updates.
        return position;
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // A null record counts as a title row. Neighbour checks therefore treat it as a group
        // boundary, and bindItemData skips it.
        if (rechargeRecords == null || rechargeRecords.get(position) == null) {
            return 0;
        }
        return rechargeRecords.get(position).getItemType();
    }

    public final void bindDate(RechargeRecordItem item, TextView dateText) {
        // Spaces become no-break spaces so the date text does not wrap in the middle.
        dateText.setText(
                BusCardTimeUtil.formatShortDateTime(item.getOrderCreateTime(),
                    context).replaceAll(" ", "\u00A0"));
    }

    public final void bindRechargeType(RechargeViewHolder holder, RechargeRecordItem item) {
        String rechargeType = item.getSubType();
        if ("11".equals(rechargeType)) {
            holder.contentText.setText(R.string.transportation_auto_recharge);
        } else if ("12".equals(rechargeType)) {
            holder.contentText.setText(R.string.transportation_swipe_recharge);
        } else {
            holder.contentText.setText(R.string.transportation_recharge);
        }
    }

    public final void bindSuccessItem(RechargeViewHolder holder, RechargeRecordItem item) {
        // Status 5 counts as open-and-recharge only for the issuer "t_mjh_tianjin" from m().
        boolean isCardOrRecharge = (5 == item.getStatus()
                && "t_mjh_tianjin".equals(item.getIssuerId()));
        // The open-and-recharge check comes first, so a record matching both conditions shows
        // open-and-recharge.
        if ("2".equals(item.getOrderType()) || 27 == item.getStatus() || isCardOrRecharge) {
            holder.contentText.setText(context.getString(R.string.transportation_open_and_recharge));
        } else if ("1".equals(item.getOrderType()) || 13 == item.getStatus()) {
            if ("11".equals(item.getSubType())) {
                holder.contentText.setText(context.getString(R.string.transportation_auto_recharge));
            } else if ("12".equals(item.getSubType())) {
                holder.contentText.setText(context.getString(R.string.transportation_swipe_recharge_new));
            } else if ("3".equals(item.getSubType())) {
                if ("3".equals(item.getSubType())) {
                    holder.contentText.setText(context.getString(R.string.transportation_rent_fee));
                }
            } else {
                holder.contentText.setText(context.getString(R.string.transportation_recharge));
            }
        } else {
            LogC.e(TAG, "RechargeAdapter showRechargeSuccessItem, status = " + item.getStatus());
        }
        bindDiscountMoney(item, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder is dispatched by its class, while bindItemData uses this type to decide which
        // holder to fill.
        int itemViewType = this.getItemViewType(position);
        if (viewHolder instanceof TimeViewHolder) {
            TimeViewHolder timeViewHolder = (TimeViewHolder) viewHolder;
            UiUtil.setMargins(timeViewHolder.timeText, 0, 0, 0, 0);
            bindItemData(position, itemViewType, timeViewHolder, null, rechargeRecords.get(position));
        } else if (viewHolder instanceof RechargeViewHolder) {
            RechargeViewHolder rechargeViewHolder = (RechargeViewHolder) viewHolder;
            if (RomVersionUtil.isSpecialRomVersion()) {
                rechargeViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.CS_black_65_percent));
                rechargeViewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.CS_black_65_percent));
                rechargeViewHolder.contentText.setTextColor(context.getResources().getColor(R.color.CS_black_65_percent));
            }
            // This is checked after RomVersionUtil.isSpecialRomVersion(), so its grey wins when both conditions
            // hold.
            if (BaseActionBarUtil.isDarkTheme(context)) {
                rechargeViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.hw_gray_a));
                rechargeViewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.hw_gray_a));
                rechargeViewHolder.contentText.setTextColor(context.getResources().getColor(R.color.hw_gray_a));
            }
            // The vertical padding is 16 converted by UiUtil.dpToPx; the horizontal values pass 16
            // unchanged.
            int padding = UiUtil.dpToPx(context, 16.0f);
            UiUtil.setMargins(rechargeViewHolder.contentLayout, 16, padding, 16, padding);
            RechargeRecordItem item = rechargeRecords.get(position);
            // The tag is the adapter position that onClick reads back. It is set on every bind so
            // a recycled view reports its current row.
            rechargeViewHolder.itemView.setTag(position);
            bindItemData(position, itemViewType, null, rechargeViewHolder, item);
        } else {
            LogC.k(TAG, "do Nothing");
        }
    }

    /**
     * 单击监听
     * @param view view
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The Integer cast relies on the tag set in onBindViewHolder; only record views get
            // this listener.
            itemClickListener.onItemClick(view, (Integer) view.getTag());
        }
        // This runs after the listener, whether or not a listener is set.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param type   The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view;
        // Only type 1 gets the record layout (the elder variant when ElderModeUtil.isElderModeActive() holds) and
        // the click listener. Any other type, including values other than 0 from B(), becomes a
        // title row.
        if (type == 1) {
            if (ElderModeUtil.isElderModeActive()) {
                view = LayoutInflater.from(context).inflate(R.layout.item_trade_record_recharge_elder,
                        parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_trade_record_recharge,
                        parent, false);
            }
            view.setOnClickListener(this);
            return new RechargeViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_trade_record_time, parent, false);
            return new TimeViewHolder(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    public static class RechargeViewHolder extends RecyclerView.ViewHolder {
        /**
         * This shadows ViewHolder.itemView and is assigned the same view in the constructor.
         */
        public View itemView;

        public RelativeLayout contentLayout;

        public TextView dateText;

        public TextView moneyText;

        public TextView contentText;

        public TextView discountText;

        public TextView stateText;

        public ImageView lineImage;

        public RechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            contentLayout = itemView.findViewById(R.id.layoutItemViewReCharge);
            dateText = itemView.findViewById(R.id.tv_recharge_date);
            moneyText = itemView.findViewById(R.id.tv_recharge_money);
            contentText = itemView.findViewById(R.id.tv_recharge_content);
            discountText = itemView.findViewById(R.id.tv_recharge_discount_money);
            stateText = itemView.findViewById(R.id.tv_recharge_state);
            lineImage = itemView.findViewById(R.id.bill_listview_line);
        }
    }
}
