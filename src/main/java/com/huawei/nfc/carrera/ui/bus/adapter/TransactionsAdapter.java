/*
 * Shows transit-card transaction records in a RecyclerView, grouped under title rows, with one
 * footer row after the records. setTransactions copies the caller's list into transactionList and
 * refreshes. onCreateViewHolder inflates either the footer layout or an item layout.
 * onBindViewHolder then sends item rows to bindTransactionItem and footer rows to
 * getFooterTipText. The flags editMode, selectable, noPrePayMode, hideConsumeAmount and
 * extendedRecordLimit change how rows are drawn and whether clicks do anything. Only setEditMode
 * and setTransactions refresh the list themselves. A click toggles a row's checkbox and the
 * record's selected flag, then reports the record through OnCheckedChangedListener.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns its own copy of the records and a set of mode flags that are read at bind time. It also
 * acts as the click listener for every item view it inflates.
 */
public class TransactionsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static final String LOG_TAG = "TransactionsAdapter";

    // Recycle View item type normal
    public static final int TYPE_ITEM = 0;

    // Recycle View item type footer
    public static final int TYPE_FOOTER = 2;

    // Recycle View max record count
    public static final int MAX_RECORD_COUNT = 100;

    // Recycle view default record count
    public static final int DEFAULT_RECORD_COUNT = 10;

    // Leading characters cut from the footer tip text
    public static final int FOOTER_TEXT_PREFIX_LENGTH = 3;

    // Item object list
    public final List<Transactions> transactionList = new ArrayList<>();

    // Context info
    public final Context context;

    // Whether the edit mode
    public boolean editMode;

    // whether hide consumer amount
    public boolean hideConsumeAmount = false;

    // Listener for checked event
    public OnCheckedChangedListener listener;

    // Footer View count
    public int footerCount = 1;

    // Whether extend max record count to max
    public boolean extendedRecordLimit = true;

    // Flag for product type NoPrePayCard
    public boolean noPrePayMode = false;

    // Selectable flag
    public boolean selectable;

    /**
     * set button click change listner
     */
    public interface OnCheckedChangedListener {
        /**
         * notify when select item or cancel select
         *
         * @param transactions checked item data
         */
        void onItemChecked(Transactions transactions);
    }

    /**
     * editMode comes from the caller. The other flags keep their field defaults: footerCount 1,
     * extendedRecordLimit true, and the no-prepay, hide-amount and selectable flags false.
     */
    public TransactionsAdapter(Context context, boolean editMode) {
        this.context = context;
        this.editMode = editMode;
    }

    public final int getRecordCount() {
        return transactionList.size();
    }

    /**
     * The plural form is chosen from recordCount, and the string gets the arguments "1" and
     * recordCount. With extendedRecordLimit true, both the quantity and the second argument are
     * 100; otherwise both are 10.
     */
    public final String getFooterTipText() {
        int recordCount = extendedRecordLimit ? MAX_RECORD_COUNT : DEFAULT_RECORD_COUNT;
        String theCount = "1";
        return context.getResources()
                .getQuantityString(R.plurals.transportation_consume_record_tips1, recordCount, theCount, recordCount);
    }

    /**
     * Draws one record as either a title row or a transaction row. Background, texts, checkbox,
     * icon, status and bottom divider are all set on every bind, so a recycled holder does not
     * show values left from an earlier record.
     */
    public final void bindTransactionItem(TransactionsHolder holder, int position1) {
        if (ListUtils.b(transactionList)) {
            return;
        }
        updateItemBackground(holder, position1);
        // Only reached for positions below getRecordCount, because the footer position is given
        // the footer view type and never reaches this holder.
        Transactions transactions = transactionList.get(position1);
        TransactionsHolder.a(holder).setTag(transactions);
        // A record with no transaction number is a group title, unless it is a rent record. A rent
        // record with an empty number is drawn as a transaction row instead.
        boolean isTitle = TextUtils.isEmpty(transactions.getTransNo());
        if (isTitle && !transactions.isRentRecord()) {
            TransactionsHolder.b(holder).setVisibility(View.VISIBLE);
            TransactionsHolder.d(holder).setVisibility(View.GONE);
            // When station info is null the text view is cleared, so a recycled holder does not
            // keep its old station name. The same applies below.
            if (transactions.getStationInfo() != null) {
                TransactionsHolder.e(holder).setText(transactions.getStationInfo().getStationName());
            } else {
                TransactionsHolder.e(holder).setText("");
            }

            TransactionsHolder.f(holder).setVisibility(View.GONE);

            // In no-prepay mode, or when amounts are hidden, the title row leaves out the monthly
            // total line entirely.
            boolean isNoCheckButNoPrePay = hideConsumeAmount || noPrePayMode;
            if (!isNoCheckButNoPrePay) {
                String consumeText;
                // When StringUtil.isEmpty reports the amount, the summary is blanked but the view stays
                // visible.
                if (StringUtil.isEmpty(transactions.getAmountByYuanUnit(), true)) {
                    consumeText = "";
                } else {
                    consumeText = context.getResources().getString(R.string.transportation_consume_for_mouth)
                            + "¥" + transactions.getAmountByYuanUnit();
                }
                TransactionsHolder.g(holder).setText(consumeText);
                TransactionsHolder.g(holder).setVisibility(View.VISIBLE);
            } else {
                TransactionsHolder.g(holder).setVisibility(View.GONE);
            }
            // 无背景
            TransactionsHolder.a(holder).setBackground(null);
        } else {
            TransactionsHolder.b(holder).setVisibility(View.GONE);
            TransactionsHolder.d(holder).setVisibility(View.VISIBLE);
            if (transactions.getStationInfo() != null) {
                TransactionsHolder.h(holder).setText(transactions.getStationInfo().getStationName());
            } else {
                TransactionsHolder.h(holder).setText("");
            }
            String theAmount = "¥" + transactions.getAmountByYuanUnit();
            // Set check box visibility
            if (editMode && !transactions.isRentRecord()) {
                TransactionsHolder.f(holder).setChecked(transactions.isSelected());
                TransactionsHolder.f(holder).setVisibility(View.VISIBLE);
            } else {
                // Set default invisible.
                transactions.setSelected(false);
                TransactionsHolder.f(holder).setChecked(false);
                TransactionsHolder.f(holder).setVisibility(View.GONE);
            }
            // The icon is shown for every rent record and for every row in no-prepay mode.
            if (transactions.isRentRecord() || noPrePayMode) {
                TransactionsHolder.i(holder).setVisibility(View.VISIBLE);
            } else {
                TransactionsHolder.i(holder).setVisibility(View.GONE);
            }

            updateStatusText(holder, transactions);

            TransactionsHolder.j(holder).setText(theAmount);
            // The "yyyy/MM" result has a four-digit year and a slash in its first five characters,
            // so substring(5) leaves only the month. A result shorter than five characters leaves
            // dateText unchanged.
            String newDateString = TransportDateUtil.convertDateFormat(transactions.getTransactionTime(),
                    "yyyyMMddHHmmss", "yyyy/MM");
            if (newDateString.length() >= 5) {
                TransactionsHolder.k(holder).setText(newDateString.substring(5));
            }
        }
        // The divider under a row is shown only for transaction rows that are followed by another
        // transaction row in the same group. Titles and the last row of each group get none.
        if (!isGroupEnd(transactionList, position1) && !isTitle) {
            TransactionsHolder.a(holder).findViewById(R.id.bus_transactions_info_foot_line)
                    .setVisibility(View.VISIBLE);
        } else {
            TransactionsHolder.a(holder).findViewById(R.id.bus_transactions_info_foot_line)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Once footerCount is 0, no position is treated as a footer. Otherwise every position from the
     * record count onwards is a footer.
     */
    public final boolean isFooterPosition(int position) {
        return footerCount != 0 && position >= getRecordCount();
    }

    /**
     * A position ends its group if it is the last one, or if the next record is a title (empty
     * transaction number). For the list title, tx, tx, title, tx: positions 2 and 4 end groups and
     * position 1 does not.
     */
    public final boolean isGroupEnd(List<Transactions> transactionsList, int position) {
        if (position == transactionsList.size() - 1) {
            return true;
        }
        return position < transactionsList.size() - 1 && TextUtils
                .isEmpty(transactionsList.get(position + 1).getTransNo());

    }

    /**
     * A position starts a group if it is the first record and has a transaction number, or if the
     * record before it is a title. In title, tx, tx, title, tx, positions 1 and 4 start groups.
     */
    public final boolean isGroupStart(List<Transactions> transactionsList, int position) {
        if (position == 0 && !TextUtils.isEmpty(transactionsList.get(position).getTransNo())) {
            return true;
        }
        return position >= 1 && TextUtils.isEmpty(transactionsList.get(position - 1).getTransNo());

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so the footer never appears on its own.
        if (getRecordCount() == 0) {
            return 0;
        }
        return getRecordCount() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Clicks are handled only in edit, selectable or no-prepay mode, and only with a listener set.
     * Every exit path still calls ViewClickInstrumentation.clickOnView with the clicked view.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Checked item if in manage mode
        if (!editMode && !selectable && !noPrePayMode) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (listener == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // The tag is the Transactions object that bindTransactionItem stored on the root view, so
        // it always refers to the record currently bound there.
        Transactions transactions = (Transactions) v.getTag();
        if (transactions == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        CheckBox checkBox = v.findViewById(R.id.checkbox_transactions);
        if (checkBox == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // The checkbox and the model's selected flag are flipped together before the listener is
        // called, so the listener sees the new state.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            transactions.setSelected(false);
        } else {
            checkBox.setChecked(true);
            transactions.setSelected(true);
        }
        listener.onItemChecked(transactions);
        ViewClickInstrumentation.clickOnView(v);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so a footer holder is created only for footer
        // positions.
        if (viewType == TYPE_FOOTER) {
            /*
              inflate footer view
             */
            View footerView = LayoutInflater.from(context).inflate(R.layout.rv_consume_record_footer, parent, false);
            // The footer is hidden when it is inflated. Changing noPrePayMode later does not
            // change footer views that already exist.
            if (noPrePayMode) {
                footerView.setVisibility(View.GONE);
            }
            return new FooterViewHolder(footerView);
        } else {
            /*
              inflate item view
             */
            View itemView;
            // The elder-mode check runs at inflation time, so views that already exist keep the
            // layout they were inflated with.
            if (ElderModeUtil.isElderModeActive()) {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_transactions_record_elder, parent, false);
            } else {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_transactions_record, parent, false);
            }
            /*
              item click toggles selection
             */
            itemView.setOnClickListener(this);
            return new TransactionsHolder(itemView);
        }
    }

    /**
     * set Transactions detail info
     *
     * @param transactionsList transaction list
     */
    public void setTransactions(List<Transactions> transactionsList) {
        // The list is cleared before the copy, so later changes to the caller's list do not reach
        // the adapter. A null argument makes addAll throw after the clear, which leaves the list
        // empty.
        transactionList.clear();
        transactionList.addAll(transactionsList);
        // 刷新界面
        notifyDataSetChanged();
    }

    /**
     * set listener
     *
     * @param listener listener
     */
    public void setListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    /**
     * This is the only flag setter that refreshes the list, which lets checkbox visibility and the
     * clearing of selections take effect at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Refresh UI after edit mode changed
        notifyDataSetChanged();
    }

    /**
     * Tells TransportUIUtil whether the row starts and/or ends a group. A title row's background
     * is then removed again in bindTransactionItem.
     */
    public final void updateItemBackground(TransactionsHolder holder, int position) {
        // BaseActionBarUtil.isDarkTheme picks between the two TransportUIUtil background styles. It also
        // decides whether the text colours below are overridden.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            TransportUIUtil.setSelectItemClickDarkBackground(TransactionsHolder.a(holder),
                    isGroupStart(transactionList, position), isGroupEnd(transactionList, position));
        } else {
            TransportUIUtil.setSelectItemClickBackground(TransactionsHolder.a(holder),
                    isGroupStart(transactionList, position), isGroupEnd(transactionList, position));
        }

        // Text colours are overridden only in the dark theme. In the light theme this method
        // leaves the current colours as they are.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            int color = context.getColor(R.color.hw_gray_a);
            TransactionsHolder.h(holder).setTextColor(color);
            TransactionsHolder.k(holder).setTextColor(color);
            TransactionsHolder.j(holder).setTextColor(color);
            TransactionsHolder.g(holder).setTextColor(color);
        }
    }

    /**
     * Set whether the card is in no-prepay mode
     *
     * @param noPrePayMode no-prepay mode flag
     */
    public void setNoPrePayMode(boolean noPrePayMode) {
        // Read only at bind, click and footer-creation time. No refresh is triggered here.
        this.noPrePayMode = noPrePayMode;
    }

    /**
     * set is hide consumeAmount  or not.
     */
    public void setHideConsumeAmount(boolean isHide) {
        this.hideConsumeAmount = isHide;
    }

    /**
     * Lets clicks toggle selection even outside edit mode. Takes effect on the next click, with no
     * refresh.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Controls the status line, which is visible only in no-prepay mode for a non-null record. It
     * is hidden in every other case.
     */
    public final void updateStatusText(TransactionsHolder holder, Transactions transactions) {
        if (noPrePayMode && transactions != null) {
            // The colour is reset to the default on each bind. Without this, the secondary colour
            // set by the delayed-deduction branch would remain on a recycled holder.
            TransactionsHolder.c(holder).setTextColor(context.getColor(R.color.wallet_color_9));
            if (TextUtils.isEmpty(transactions.getPaymentFinishedTime())
                && !TextUtils.isEmpty(transactions.getTransAmount())
                && !transactions.getTransAmount().equals("0")) {
                TransactionsHolder.c(holder).setVisibility(View.VISIBLE);
                // Without a record id, the withholding-fee text is shown unless NoPrePayCardUtil.isWithinRecentWindow
                // accepts the transaction time. With an id, the repayment text is shown unless the
                // status is 3.
                if (TextUtils.isEmpty(transactions.getTransRecordId())) {
                    if (!NoPrePayCardUtil.isWithinRecentWindow(transactions.getTransactionTime())) {
                        TransactionsHolder.c(holder).setText(R.string.transportation_noprepay_withholding_fee);
                    } else {
                        TransactionsHolder.c(holder).setVisibility(View.GONE);
                    }
                } else {
                    if (transactions.getStatus() != 3) {
                        TransactionsHolder.c(holder).setText(R.string.transportation_noprepay_need_repayment_status);
                    } else {
                        TransactionsHolder.c(holder).setVisibility(View.GONE);
                    }
                }
            } else {
                // Otherwise the delayed-deduction notice takes priority over the discount line.
                // The discount shows only when the formatted discount passes the StringUtil.isEmpty
                // check.
                if (NoPrePayCardUtil.isIntervalOverHalfDay(transactions.getTransactionTime(), transactions.getRechargeFinishedTime())) {
                    TransactionsHolder.c(holder).setVisibility(View.VISIBLE);
                    TransactionsHolder.c(holder).setTextColor(context.getColor(R.color.wallet_color_secondary));
                    TransactionsHolder.c(holder).setText(R.string.transportation_noprepay_delayed_deduction);
                } else {
                    // The discount amount is converted from fen to yuan before the empty check.
                    // The formatted text falls back to "" if the resource cannot be formatted.
                    String discountFee = TransportMoneyUtil.getInstance().fenToYuan(transactions.getDiscountAmt());
                    if (!StringUtil.isEmpty(discountFee, true)) {
                        TransactionsHolder.c(holder).setVisibility(View.VISIBLE);
                        TransactionsHolder.c(holder).setText(ResourceUtil.getFormattedStringOrDefault("hw_recharge_record_discount_amount", "", discountFee));
                    } else {
                        TransactionsHolder.c(holder).setVisibility(View.GONE);
                    }
                }
            }
        } else {
            TransactionsHolder.c(holder).setVisibility(View.GONE);
        }
    }

    /**
     * Affects only the count used in the footer tip text. No refresh is triggered here.
     */
    public void setExtendedRecordLimit(boolean extendedRecordLimit) {
        this.extendedRecordLimit = extendedRecordLimit;
    }

    /**
     * Sends each holder to its binder by runtime type, not by position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TransactionsHolder) {
            bindTransactionItem((TransactionsHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder fh = (FooterViewHolder) holder;
            String text = getFooterTipText();
            // Text longer than three characters loses its first three. For example, a
            // ten-character tip shows its last seven, while text of three characters or fewer is
            // shown unchanged.
            String substring = text.length() > FOOTER_TEXT_PREFIX_LENGTH
                    ? text.substring(FOOTER_TEXT_PREFIX_LENGTH) : text;
            fh.footerText.setText(substring);
        } else {
            LogC.k(LOG_TAG, "do Nothing");
        }
    }

    /**
     * Caches the footer's text view so that onBindViewHolder can set the tip without a lookup on
     * each bind.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        public FooterViewHolder(@NonNull View v) {
            super(v);
            footerText = v.findViewById(R.id.tv_rv_footer);
        }
    }

    /**
     * Looks up every child view once, at construction. Whether a view is present depends on which
     * item layout was inflated.
     */
    public static class TransactionsHolder extends RecyclerView.ViewHolder {
        // Layout Root view
        public final View rootView;

        // Transactions content
        public final TextView contentText;

        // Transactions date
        public final TextView dateText;

        // Transactions money amount
        public final TextView moneyText;

        // Transactions money amount total
        public final TextView moneyTotalText;

        // Transactions date shown in title
        public final TextView titleDateText;

        // Transactions item layout
        public final RelativeLayout transactionLayout;

        // Transactions title layout
        public final RelativeLayout titleLayout;

        // Edit mode checkbox
        public final CheckBox checkBox;

        public final ImageView icon;

        // 状态
        public final TextView statusText;

        public TransactionsHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = itemView.findViewById(R.id.checkbox_transactions);
            contentText = itemView.findViewById(R.id.tv_transactions_content);
            dateText = itemView.findViewById(R.id.tv_transactions_date);
            moneyText = itemView.findViewById(R.id.tv_transactions_money);
            moneyTotalText = itemView.findViewById(R.id.tv_transactions_money_total);
            titleDateText = itemView.findViewById(R.id.tv_transactions_title_date);
            transactionLayout = itemView.findViewById(R.id.layout_transactions);
            titleLayout = itemView.findViewById(R.id.layout_title);
            icon = itemView.findViewById(R.id.iv);
            statusText = itemView.findViewById(R.id.tv_status);
        }

        /**
         * The static accessors return fields as follows: a gives rootView, b titleLayout, c
         * statusText, d transactionLayout, e titleDateText, f checkBox, g moneyTotalText, h
         * contentText, i icon, j moneyText and k dateText.
         */
        public static View a(TransactionsHolder holder) {
            return holder.rootView;
        }

        public static RelativeLayout b(TransactionsHolder holder) {
            return holder.titleLayout;
        }

        public static TextView c(TransactionsHolder holder) {
            return holder.statusText;
        }

        public static RelativeLayout d(TransactionsHolder holder) {
            return holder.transactionLayout;
        }

        public static TextView e(TransactionsHolder holder) {
            return holder.titleDateText;
        }

        public static CheckBox f(TransactionsHolder holder) {
            return holder.checkBox;
        }

        public static TextView g(TransactionsHolder holder) {
            return holder.moneyTotalText;
        }

        public static TextView h(TransactionsHolder holder) {
            return holder.contentText;
        }

        public static ImageView i(TransactionsHolder holder) {
            return holder.icon;
        }

        public static TextView j(TransactionsHolder holder) {
            return holder.moneyText;
        }

        public static TextView k(TransactionsHolder holder) {
            return holder.dateText;
        }
    }
}
