/*
 * Feeds a list view with a mixed list of trade entries. Item type 0 rows show a time heading and
 * type 1 rows show a trade record with content, a short date and an amount. getView picks a layout
 * per type and reuses rows through view holders. bindRecordItem then chooses a rounded or plain
 * card background from the neighbouring rows' types, shows or hides the divider and bottom padding
 * depending on whether the next row is a record, and on the final row may show tips. countRecords
 * stores its result in recordCount and recordCountCached on the first call, so later calls report
 * the list as it was then.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.bus.model.GeneralTradeInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class PlasticCardTradeRecordAdapter extends BaseAdapter {
    public static final String TAG = "PlasticCardTradeRecordAdapter";

    /**
     * Record count that makes the records tip appear on the last row; also passed as the number in
     * the tip's text.
     */
    public static final int RECORD_LIMIT = 10;

    /**
     * Card types that get the extra tip on the last row; updateLntTip matches them against
     * cardType with List.contains, so a null cardType never matches.
     */
    public static List<String> LNT_CARD_TYPES = new ArrayList<String>() {
        {
            add("t_lnt_lnt_gzt");
            add("t_lnt_lnt_mot");
        }
    };

    public Context context;

    public final LayoutInflater inflater;

    public List<GeneralTradeInfo> tradeInfos;

    /**
     * Running total of type 1 entries; it only means something once recordCountCached is true.
     */
    public int recordCount = 0;

    /**
     * Once set, countRecords returns recordCount without looking at tradeInfos again, and nothing
     * in this class clears it.
     */
    public boolean recordCountCached = false;

    public boolean hideRecordsTip;

    public String cardType;

    /**
     * The list is stored as passed, so the adapter reads whatever the caller's list holds at bind
     * time.
     */
    public PlasticCardTradeRecordAdapter(Context context, List<GeneralTradeInfo> recordTradeInfos, boolean hideRecordsTip, String cardType) {
        this.context = context;
        this.tradeInfos = recordTradeInfos;
        inflater = LayoutInflater.from(context);
        this.hideRecordsTip = hideRecordsTip;
        this.cardType = cardType;
    }

    /**
     * Counts entries whose item type is 1; for example [time, record, record, time, record] gives
     * 3. A null or empty list caches 0. The loop adds onto the stored field, and the cache flag
     * keeps it from running twice.
     */
    public final int countRecords() {
        if (recordCountCached) {
            return recordCount;
        }

        if (ListUtils.isEmpty(tradeInfos)) {
            recordCountCached = true;
            return 0;
        }

        for (GeneralTradeInfo tradeInfo : tradeInfos) {
            if (1 == tradeInfo.getItemType()) {
                recordCount += 1;
            }
        }
        recordCountCached = true;
        LogC.info(TAG, "recordSize is " + recordCount);
        return recordCount;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows rather than throwing.
        return null == tradeInfos ? 0 : tradeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null == tradeInfos ? null : tradeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or null entry maps to type 0, so such a row goes down the time-heading path.
        // Types must stay within 0 and 1 to match getViewTypeCount.
        return (null == tradeInfos || null == tradeInfos.get(position)) ? 0 : tradeInfos.get(position).getItemType();
    }

    @Override
    public int getViewTypeCount() {
        // The view types are 0 which is for times, and 1 which is for trade records separately.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables clicks and selection for every row, headings and records alike.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                if (convertView == null) {
                    // The elder layout is chosen only when a row is first inflated; a reused row
                    // keeps whichever layout it was built with.
                    if (ElderModeUtil.isElderMode()) {
                        view = inflater.inflate(R.layout.item_plastic_card_trade_record_elder, parent, false);
                    } else {
                        view = inflater.inflate(R.layout.item_plastic_card_trade_record, parent, false);
                    }
                    TradeRecordViewHolder holder = new TradeRecordViewHolder();
                    holder.contentView = view.findViewById(R.id.tv_trade_record_content);
                    holder.dateView = view.findViewById(R.id.tv_trade_record_date);
                    holder.moneyView = view.findViewById(R.id.tv_trade_record_money);
                    holder.lineView = view.findViewById(R.id.view_item_line);
                    holder.recordTipView = view.findViewById(R.id.tv_show_record_tip);
                    holder.lntTipView = view.findViewById(R.id.show_lnt_record_tip_tv);
                    holder.itemLayout = view.findViewById(R.id.layoutItemViewTradeRecord);
                    // The tag is set only when the row is created, so a reused row's layout still
                    // carries its first position.
                    holder.itemLayout.setTag(position);
                    holder.paddingLayout = view.findViewById(R.id.rl_bg_padding);
                    // Starting padding only; updateDividerVisibility sets it again on every bind.
                    applyPadding(holder, false);
                    view.setTag(holder);
                } else {
                    view = convertView;
                }
                // Checks the tag's type before the cast, so a reused row without a record holder
                // is left unbound.
                if (view.getTag() instanceof TradeRecordViewHolder) {
                    TradeRecordViewHolder holder = (TradeRecordViewHolder) view.getTag();
                    bindRecordItem(position, holder);
                }
                break;
            case 0:
                if (convertView == null) {
                    TimeViewHolder holder = new TimeViewHolder();
                    view = inflater.inflate(R.layout.item_trade_record_time_nfc_card, parent, false);
                    holder.timeView = view.findViewById(R.id.tv_time);
                    view.setTag(holder);

                    // Start and end padding both come from the same dimension, so the heading text
                    // is inset equally on each side.
                    int padding_start = context.getResources().getDimensionPixelOffset(R.dimen.padding_l);
                    int padding_end = context.getResources().getDimensionPixelOffset(R.dimen.padding_l);
                    UiUtil.setPadding(holder.timeView, padding_start, 0, padding_end, 0);

                } else {
                    view = convertView;
                }
                // Bind data for time items.
                TimeViewHolder holder = (TimeViewHolder) view.getTag();
                bindTimeItem(position, holder);
                break;
            default:
                // Any other item type returns the reused view unchanged, which is null when there
                // is none.
                view = convertView;
                break;
        }
        return view;
    }

    /**
     * Writes the time title into the heading; a null entry leaves the reused text in place.
     */
    public final void bindTimeItem(int position, TimeViewHolder holder) {
        GeneralTradeInfo tradeInfo = tradeInfos.get(position);
        if (null != tradeInfo) {
            holder.timeView.setText(tradeInfo.getTimeTitle());
        }
    }

    /**
     * Fills one record row, then styles it from its neighbours and position. The amount is
     * getTradeAmount unless both prefix and text are non-empty. For example, prefix "-" and text
     * "2.00" show "- 2.00".
     */
    public final void bindRecordItem(int position, TradeRecordViewHolder holder) {
        GeneralTradeInfo tradeInfo = tradeInfos.get(position);
        if (null != tradeInfo) {
            holder.contentView.setText(tradeInfo.getTradeContent());
            holder.dateView.setText(BusCardTimeUtil.formatShortDateTime(tradeInfo.getTradeTime(), this.context));
            String amount = tradeInfo.getTradeAmount();
            if (!TextUtils.isEmpty(tradeInfo.getAmountPrefix()) && !TextUtils.isEmpty(tradeInfo.getAmountText())) {
                amount = tradeInfo.getAmountPrefix() + " " + tradeInfo.getAmountText();
            }
            holder.moneyView.setText(amount);

            if (!ListUtils.isEmpty(tradeInfos)) {
                applyRecordBackground(position, tradeInfos, holder);
            }
            updateDividerVisibility(position, holder);
            updateRecordsTip(position, holder);
            updateLntTip(position, holder);
        }
    }

    /**
     * Only type 1 entries get the card background logic; anything else keeps its current
     * background.
     */
    public final void applyRecordBackground(int position, List<GeneralTradeInfo> tradeInfos, TradeRecordViewHolder holder) {
        if (tradeInfos.get(position).getItemType() == 1) {
            applyBackgroundByPosition(position, tradeInfos, holder);
        }
    }

    /**
     * With popBottomPaddingForLastItem true, the item gets a bottom padding equal to its 11dp top
     * padding, which closes off a card. With false the bottom is 0 so the next record joins
     * seamlessly.
     */
    public final void applyPadding(TradeRecordViewHolder holder, boolean popBottomPaddingForLastItem) {
        int padding_order_item_start = context.getResources().getDimensionPixelOffset(R.dimen.padding_l);
        int padding_order_item_end = context.getResources().getDimensionPixelOffset(R.dimen.padding_l);

        int padding_card_start = context
                .getResources()
                .getDimensionPixelOffset(com.huawei.wallet.transportationcard.R.dimen.wallet_dimens_card_start);
        int padding_card_end = context
                .getResources()
                .getDimensionPixelOffset(com.huawei.wallet.transportationcard.R.dimen.wallet_dimens_card_end);
        int padding_card_vertical = UiUtil.dp2px(context, 11.0f);
        UiUtil.setPadding(holder.paddingLayout, padding_order_item_start, 0, padding_order_item_end, 0);
        UiUtil.setPadding(holder.itemLayout, padding_card_start, padding_card_vertical, padding_card_end,
                popBottomPaddingForLastItem ? padding_card_vertical : 0);
    }

    /**
     * First row: if a record follows, the top-rounded shape opens a card that continues below;
     * otherwise it is a standalone full card.
     */
    public final void setNextItemBackground(int position, List<GeneralTradeInfo> tradeInfos, TradeRecordViewHolder holder) {
        if (tradeInfos.get(position + 1).getItemType() == 1) {
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.up_round));
        } else {
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.card_background));
        }
    }

    /**
     * Last row: a single-entry list or a heading above gives a full card, while a record above
     * gives the bottom-rounded shape that closes the group.
     */
    public final void setLastItemBackground(int position, List<GeneralTradeInfo> tradeInfos, TradeRecordViewHolder holder) {
        if (tradeInfos.size() == 1) {
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.card_background));
        } else if (tradeInfos.get(position - 1).getItemType() == 1) {
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.down_round));
        } else {
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.card_background));
        }
    }

    /**
     * Middle row: the shape depends on whether the neighbours above and below are headings (0) or
     * records (1). Any other combination falls to the plain white fill.
     */
    public final void setMiddleItemBackground(int position, List<GeneralTradeInfo> tradeInfos, TradeRecordViewHolder holder) {
        if (tradeInfos.get(position - 1).getItemType() == 0 && tradeInfos.get(position + 1).getItemType() == 0) {
            // time items both above and below
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.card_background));
        } else if (tradeInfos.get(position - 1).getItemType() == 0 && tradeInfos.get(position + 1).getItemType() == 1) {
            // time item above, record below
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.up_round));
        } else if (tradeInfos.get(position - 1).getItemType() == 1 && tradeInfos.get(position + 1).getItemType() == 0) {
            // record above, time item below
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.down_round));
        } else {
            // records both above and below
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.color.white));
        }
    }

    /**
     * Picks the shape routine by position. In a list of 4, position 0 goes to
     * setNextItemBackground, position 3 to setLastItemBackground, and 1 or 2 to
     * setMiddleItemBackground. A one-entry list reaches the last-row branch because 0 equals size
     * - 1.
     */
    public final void applyBackgroundByPosition(int position, List<GeneralTradeInfo> tradeInfos,
                                           TradeRecordViewHolder holder) {
        // the position is first
        if (position == 0 && position + 1 < tradeInfos.size()) {
            setNextItemBackground(position, tradeInfos, holder);
        } else if (position == tradeInfos.size() - 1) {
            // the position is last
            setLastItemBackground(position, tradeInfos, holder);
        } else if (position - 1 >= 0 && position + 1 < tradeInfos.size()) {
            // the position is middle
            setMiddleItemBackground(position, tradeInfos, holder);
        } else {
            holder.itemLayout.setBackground(
                    context.getResources().getDrawable(com.huawei.wallet.transportationcard.R.color.white));
        }
        // Runs after the background is set, whatever branch was taken.
        if (BaseActionBarUtil.isWideScreen(context)) {
            TransportUIUtil.adjustItemLayout(holder.itemLayout);
        }
    }

    public final void updateRecordsTip(int position, TradeRecordViewHolder holder) {
        // Shown only on the final row, when the caller did not ask to hide it, and when exactly
        // RECORD_LIMIT records exist. For example, 10 records show it, but 9 or 11 do not. The
        // else branch hides it again on reused rows.
        if (position == tradeInfos.size() - 1 && !hideRecordsTip && countRecords() == RECORD_LIMIT) {
            holder.recordTipView.setVisibility(View.VISIBLE);
            holder.recordTipView.setText(context.getResources().getString(R.string.transportation_nfc_show_records_tip,
                    RECORD_LIMIT));
        } else {
            holder.recordTipView.setVisibility(View.GONE);
        }
    }

    public void updateLntTip(int position, TradeRecordViewHolder holder) {
        // Shows the tip only on the final row, and only when cardType is in LNT_CARD_TYPES;
        // otherwise it is hidden so reused rows lose it.
        if (position == tradeInfos.size() - 1 && LNT_CARD_TYPES.contains(cardType)) {
            holder.lntTipView.setVisibility(View.VISIBLE);
        } else {
            holder.lntTipView.setVisibility(View.GONE);
        }
    }

    public final void updateDividerVisibility(int position, TradeRecordViewHolder holder) {
        // If a record follows, the divider shows and the bottom padding is dropped so the rows
        // join. On the last row, or before a heading, the divider hides and bottom padding closes
        // the card.
        if (position < tradeInfos.size() - 1 && 1 == getItemViewType(position + 1)) {
            applyPadding(holder, false);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            applyPadding(holder, true);
            holder.lineView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the adapter can create this holder, since the constructor is private.
     */
    public static class TimeViewHolder {

        public TextView timeView;

        private TimeViewHolder() {}

    }

    /**
     * Caches the views of a record row so reuse avoids repeated findViewById calls; instances come
     * only from getView.
     */
    public static class TradeRecordViewHolder {

        public TextView contentView;

        public TextView dateView;

        public TextView moneyView;

        public View lineView;

        public TextView recordTipView;

        public TextView lntTipView;

        public RelativeLayout itemLayout;

        public RelativeLayout paddingLayout;

        private TradeRecordViewHolder() {}

    }
}
