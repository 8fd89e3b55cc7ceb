/*
 * Backs a list of transaction records. setTransInfoList copies the records in. getView inflates or
 * reuses a row and caches its views in a ViewHolder, then bindItemView fills the text, sets the
 * click handlers and picks a rounded background. The mode field chooses between two background
 * schemes: MODE_SEARCH groups rows under header items, and MODE_NORMAL rounds the whole list as
 * one block. Tapping a row opens a detail screen chosen by transaction type; a long press opens a
 * popup menu whose item, after a fast-click and network check, passes the record and its lastItem
 * flag to the listener given at construction.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.TransactionRecordParser;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.receivecode.code.ui.activity.ReceiveCodeRecordDetailActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordDetailActivity;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionTypeUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransRecordAdapterNewSub extends BaseAdapter {

    public static final String TAG = "TransRecordAdapterNewSub";
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SEARCH = 2;

    /**
     * The adapter's own copy of the records; setTransInfoList replaces its contents instead of the
     * reference, so getCount, getItem and the bind methods read this list.
     */
    public List<TransInfo> transInfoList = new ArrayList<>();

    public Context context;

    public OnTransRecordClickListener clickListener;

    /**
     * Number of rows at the end of the list whose menu action reports lastItem as true; the
     * default 0 flags none. For example, with 10 records and tailCount 3, positions 7, 8 and 9 are
     * flagged.
     */
    public int tailCount;

    /**
     * Selects which background routine acts in initItemViews; a value other than MODE_NORMAL or
     * MODE_SEARCH skips both.
     */
    public int mode = MODE_NORMAL;

    public TransRecordAdapterNewSub(Context context,
                                    OnTransRecordClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return this.transInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.transInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView gets a fresh row, inflated from the elder or the standard layout
     * depending on ElderModeUtil at that moment, plus a PopupMenu anchored at its more icon. The
     * holder is stored as the view's tag for reuse. A recycled view whose tag is not a ViewHolder
     * is returned without binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            if (ElderModeUtil.isElderMode()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.trans_record_item_layout_new_sub_elder, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.trans_record_item_layout_new_sub, null);
            }
            viewHolder.headLayout = (LinearLayout)convertView.findViewById(R.id.trans_record_head_layout);
            viewHolder.headTitle = (TextView)convertView.findViewById(R.id.trans_record_head);
            viewHolder.itemRoot = (LinearLayout) convertView
                    .findViewById(R.id.trans_record_item_root);
            viewHolder.timeText = (TextView) convertView
                    .findViewById(R.id.trans_record_time);
            viewHolder.amountText = (TextView) convertView
                    .findViewById(R.id.trans_record_amount);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.trans_record_name);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            viewHolder.chargeText = (TextView) convertView
                    .findViewById(R.id.item_charge);
            viewHolder.bankText = (TextView) convertView
                    .findViewById(R.id.trans_record_bank);

            viewHolder.moreIcon = (HwImageView)convertView.findViewById(R.id.info_more_tv);
            // The menu is built once per row view and reused across positions; its click listener
            // is replaced in bindItemView on each bind.
            viewHolder.moreMenu = new PopupMenu(context, viewHolder.moreIcon, Gravity.END);
            viewHolder.moreMenu.getMenuInflater().inflate(R.menu.trans_record_long_click_menu,
                    viewHolder.moreMenu.getMenu());
            convertView.setTag(viewHolder);
        } else if (convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder == null) {
            return convertView;
        }
        bindItemView(viewHolder, position);
        return convertView;
    }

    /**
     * Returns without binding when the record at position is null or the holder is null. Listeners
     * are set here and not in getView because recycled rows move between positions, and each
     * handler must capture the current position and record.
     */
    public final void bindItemView(ViewHolder holder, final int position) {
        if (this.transInfoList == null || this.transInfoList.get(position) == null) {
            return;
        }

        if (holder == null) {
            return;
        }

        LogC.debug(TAG, "getView mBankDataList.size = "
                + this.transInfoList.size(), false);
        initItemViews(position, holder);
        holder.itemRoot.setOnClickListener((View v) -> {
            openRecordDetail(position, v);
        });

        // Worked example: with size 10 and tailCount 3, position 7 gives 10-7-1 = 2 < 3, so true;
        // position 6 gives 3, so false.
        boolean lastItem = transInfoList.size() - position - 1 < tailCount ? true : false;

        holder.moreMenu.setOnMenuItemClickListener(
                new OnTransRecordMenuClickListener(context, clickListener, transInfoList.get(position), lastItem));

        // A long press shows the popup menu and consumes the event.
        holder.itemRoot.setOnLongClickListener(view -> { return showDeleteMenu(holder, view); });
    }

    /**
     * A tap that NoDoubleClickUtils reports as too fast is ignored. Records with the type code
     * checked here open ReceiveCodeRecordDetailActivity and all others open
     * UnCardTransRecordDetailActivity; each gets the whole TransInfo under the extra key
     * "bank_card_tran_record". ViewClickInstrumentation.clickOnView runs on both the early-return
     * path and the normal path.
     */
    @HAInstrumented
    public final void openRecordDetail(final int position, View v) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.warn(TAG, "itemTransRecordClick too fast ", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        TransInfo transInfo = this.transInfoList.get(position);
        Intent intent;
        if (TextUtils.equals("0530000903", transInfo.getTransType())) {
            intent = new Intent(context, ReceiveCodeRecordDetailActivity.class);
        } else {
            intent = new Intent(context, UnCardTransRecordDetailActivity.class);
        }
        intent.putExtra("bank_card_tran_record", transInfo);
        SafeStartActivityUtil.startActivity(context, new SafeIntent(intent));
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Fills the row in a fixed order: name, amount, charge line, title and date, bank, EMV values,
     * then background. bindEmvInfo runs after the plain amount and charge are set so that it can
     * overwrite them for EMV records.
     */
    public final void initItemViews(final int position, ViewHolder viewHolder) {
        LogC.debug(TAG, "initView", false);
        TransInfo transInfo = this.transInfoList.get(position);

        // For this type code, the name line is the receive-from string filled with the payer name,
        // or with the payer card number when the name is empty; for other types it is the merchant
        // name.
        if (TextUtils.equals("0530000903", transInfoList.get(position).getTransType())) {
            if (TextUtils.isEmpty(transInfo.getPayerName())) {
                viewHolder.nameText.setText(String.format(Locale.ROOT, this.context
                                .getString(R.string.bankcard_receive_from),
                        transInfo.getPayerCardNo()));
            } else {
                viewHolder.nameText.setText(String.format(Locale.ROOT, this.context
                                .getString(ResourceUtil.getStringResId(
                                        this.context, "bankcard_receive_from")),
                        transInfo.getPayerName()));
            }
        } else {
            if (transInfo.getMerchantName() != null) {
                viewHolder.nameText.setText(transInfoList.get(position).getMerchantName());
            } else {
                // Cleared explicitly so that a recycled row does not keep the previous record's
                // name.
                viewHolder.nameText.setText("");
            }
        }

        //add transaction type start
        if (transInfo.getAmount() != null) {
            String amount = BeSweptUtil.formatAmount(transInfo, transInfo.getAmount());
            viewHolder.amountText.setText(TransactionTypeUtil.formatAmountByType(
                    amount, transInfoList.get(position).getTransType()));
        } else {
            // Cleared for the same reason, so that a null amount never shows a stale value.
            viewHolder.amountText.setText("");
        }
        //add transaction type end

        //show or hide charge string
        boolean chargeFlag = true;
        String chargeString = "";
        // A discount that parses above zero makes the charge line visible with the formatted
        // discount; an empty or non-positive discount leaves it hidden.
        if (!TextUtils.isEmpty(transInfo.getDiscount())
                && StringUtil.parseNumber(transInfo.getDiscount()) > 0) {
            chargeFlag = false;
            chargeString = context.getString(R.string.bankcard_union_pay_record_have_charge_new,
                    BeSweptUtil.formatAmount(transInfo, transInfo.getDiscount()));
        }
        // For records on the channel compared here, status "0" or "2" replaces any discount text
        // with the failure or closed message and shows it; other statuses keep the discount result
        // and are only logged.
        if (TextUtils.equals("petal",
                transInfoList.get(position).getTransChannel())) {
            if ("0".equals(transInfoList.get(position).getTransStatus())) {
                chargeString = context.getResources().getString(
                        ResourceUtil.getStringResId(context, "petalpay_bill_transaction_failure"));
                chargeFlag = false;
            } else if ("2".equals(transInfoList.get(position).getTransStatus())) {
                chargeString = context.getResources().getString(
                        ResourceUtil.getStringResId(context, "petalpay_bill_transaction_close"));
                chargeFlag = false;
            } else {
                LogC.info(TAG, "transStatus is " + transInfoList.get(position).getTransStatus());
            }
        }
        viewHolder.chargeText.setText(chargeString);
        // chargeFlag still true means there is nothing to show, so the view is GONE.
        viewHolder.chargeText.setVisibility(chargeFlag ? View.GONE : View.VISIBLE);

        //set time and bank
        String dateString = "";
        if (!TextUtils.isEmpty(transInfo.getTransDate())) {
            dateString = " | " + transInfo.getTransDate();
        }
        String timeText = "";
        TransactionRecordParser transRecordParser = new TransactionRecordParser();
        // The title comes from TransactionRecordParser, followed by " | " and the date. With title
        // T and date D the line reads "T | D"; with no date it reads just "T".
        timeText = transRecordParser.getTransTitle(
                transInfo.getPayMethod(), transInfo.getTransType())
                + dateString;
        viewHolder.timeText.setText(timeText);
        // For this type code the bank text is set only when it is non-empty; for other types it is
        // set in every case, null included.
        if (TextUtils.equals("0530000903", transInfo.getTransType())) {
            if (!TextUtils.isEmpty(transInfo.getTransCardInfo())){
                viewHolder.bankText.setText(transInfo.getTransCardInfo());
            }
        } else {
            viewHolder.bankText.setText(transInfoList.get(position).getTransCardInfo());
        }

        bindEmvInfo(transInfo, viewHolder);

        setSearchItemBackground(position, transInfo, viewHolder);
        setNormalItemBackground(position, viewHolder);
    }

    /**
     * Acts only when getEmvCodeFlag is the string "true". The charge line gets the discount
     * converted with getConvRt in getCurrencyCode. The amount becomes two lines: first the
     * cardholder amount in its own currency, formatted by transaction type, then the converted
     * amount in parentheses. Charge-line visibility stays as initItemViews set it.
     */
    public final void bindEmvInfo(TransInfo info, ViewHolder holder) {
        boolean isEmv = TextUtils.equals(info.getEmvCodeFlag(), "true");
        if (!isEmv) {
            return;
        }
        LogC.info(TAG, "dealWithEMV start");
        String colorString = CurrencyUtil.formatCurrency(context, BeSweptUtil.convertAmount(info.getDiscount(), info.getConvRt()),
                info.getCurrencyCode(), false);
        holder.chargeText.setText(context.getString(R.string.bankcard_union_pay_record_have_charge_new, colorString));
        String hkStr = CurrencyUtil.formatCurrency(context, MoneyUtils.formatMoney(info.getCdhdAmt()), info.getCdhdCurrCd(), false);
        hkStr = TransactionTypeUtil.formatAmountByType(hkStr, info.getTransType());
        String trStr = "(" + CurrencyUtil.formatCurrency(context, BeSweptUtil.convertAmount(info.getAmount(), info.getConvRt())
                , info.getCurrencyCode(), false) + ")";
        holder.amountText.setText(hkStr + "\n" + trStr);
    }

    /**
     * Search mode groups rows into cards. Each card starts at a header item (isShowHead) and runs
     * until the next header or the end of the list. A row's shape depends on whether it is a
     * header and whether the next row is a header.
     */
    public final void setSearchItemBackground(int position, TransInfo transInfo, ViewHolder viewHolder) {
        if (mode != MODE_SEARCH) return;
        LogC.info(TAG, "dealWithSearch start");
        if (transInfo.isShowHead()) {
            viewHolder.headLayout.setVisibility(View.VISIBLE);
            viewHolder.headTitle.setText(transInfo.getHeadTitleUi());
        } else {
            viewHolder.headLayout.setVisibility(View.GONE);
        }
        // The divider is shown by default; the branches below hide it where a card ends.
        viewHolder.bottomLine.setVisibility(View.VISIBLE);
        int padding = UiUtil.dpToPx(context, 4F);
        // A header followed by another header, or a header at the end, is a one-row card: fully
        // rounded, padded on all sides and with no divider. For example, with size 5 and a header
        // at position 4, 4+1 = 5 > 4 picks this branch.
        if (transInfo.isShowHead() && (position + 1 <= transInfoList.size() - 1
                && transInfoList.get(position + 1).isShowHead() || position + 1 > transInfoList.size() - 1)) {
            viewHolder.itemRoot.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_trans_search_bg));
            viewHolder.itemRoot.setPadding(padding, padding, padding, padding);
            viewHolder.bottomLine.setVisibility(View.GONE);
            return;
        } else if (transInfo.isShowHead() && position + 1 <= transInfoList.size() - 1
                && !transInfoList.get(position + 1).isShowHead()) {
            // A header that opens a multi-row card gets rounded top corners and keeps its divider.
            viewHolder.itemRoot.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_trans_search_top_corner));
            viewHolder.itemRoot.setPadding(padding, padding, padding, 0);
        } else if (!transInfo.isShowHead() && position + 1 <= transInfoList.size() - 1
                && transInfoList.get(position + 1).isShowHead()) {
            // A non-header row just before the next header closes its card: bottom corners are
            // rounded and the divider is hidden.
            viewHolder.itemRoot.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_trans_search_bottom_corner));
            viewHolder.itemRoot.setPadding(padding, 0, padding, padding);
            viewHolder.bottomLine.setVisibility(View.GONE);
            return;
        } else if (!transInfo.isShowHead() && position == transInfoList.size() - 1) {
            // The list's last row, when it is not a header, closes its card in the same way.
            viewHolder.itemRoot.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_trans_search_bottom_corner));
            viewHolder.itemRoot.setPadding(padding, 0, padding, padding);
            viewHolder.bottomLine.setVisibility(View.GONE);
            return;
        } else if (!transInfo.isShowHead()) {
            // The remaining non-header rows are middle rows with square corners and no vertical
            // padding.
            viewHolder.itemRoot.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_trans_search_no_corner));
            viewHolder.itemRoot.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Normal mode treats the whole list as one card. For example, with 3 rows, position 0 gets top
     * corners, position 1 square corners, and position 2 bottom corners with its divider hidden; a
     * single row is fully rounded with no divider.
     */
    public final void setNormalItemBackground(int position, ViewHolder viewHolder) {
        if (this.mode != MODE_NORMAL) {
            return;
        }
        if (transInfoList.isEmpty() || transInfoList.size() - position != 1) {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomLine.setVisibility(View.GONE);
        }
        int padding = UiUtil.dpToPx(context, 4F);
        if (transInfoList.size() == 1) {
            viewHolder.itemRoot.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_trans_search_bg));
            viewHolder.itemRoot.setPadding(padding, padding, padding, padding);
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else if (position == 0) {
            viewHolder.itemRoot.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_trans_search_top_corner));
            viewHolder.itemRoot.setPadding(padding, padding, padding, 0);
        } else if (position == transInfoList.size() - 1) {
            viewHolder.itemRoot.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_trans_search_bottom_corner));
            viewHolder.itemRoot.setPadding(padding, 0, padding, padding);
        } else {
            viewHolder.itemRoot.setBackground(
                    context.getResources().getDrawable(R.drawable.shape_trans_search_no_corner));
            viewHolder.itemRoot.setPadding(padding, 0, padding, 0);
        }

    }

    /**
     * Returns true so that the long press is consumed. The menu resource must contain
     * trans_record_delete_menu, because the result of findItem is dereferenced. Its action view,
     * when present, gets a delayed accessibility event.
     */
    public static boolean showDeleteMenu(ViewHolder holder, View view) {
        holder.moreMenu.show();
        View itemActionView = holder.moreMenu.getMenu().findItem(R.id.trans_record_delete_menu).getActionView();
        if (itemActionView != null) {
            TalkBackUtils.sendAccessibilityEventDelayed(itemActionView);
        }
        return true;
    }

    /**
     * Row views cached on the row's tag; the private constructor limits creation to this adapter's
     * code.
     */
    public static class ViewHolder {
        public LinearLayout itemRoot;
        public TextView timeText;
        public TextView amountText;
        public TextView nameText;
        public View bottomLine;
        public TextView chargeText;
        public TextView bankText;
        public HwImageView moreIcon;
        public PopupMenu moreMenu;
        public LinearLayout headLayout;
        public TextView headTitle;

        private ViewHolder() {}
    }

    /**
     * Receives the record chosen from the row menu and whether that record is among the last
     * tailCount rows.
     */
    public interface OnTransRecordClickListener {
        void onTransRecordClick(TransInfo transInfo, boolean lastItem);
    }

    /**
     * Holds one record and its lastItem flag, captured at bind time; each bind sets a new instance
     * as the menu's listener.
     */
    public static class OnTransRecordMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        public TransInfo transInfo;
        public Context context;
        public OnTransRecordClickListener clickListener;
        public boolean lastItem;

        public OnTransRecordMenuClickListener(Context context,
                                              OnTransRecordClickListener clickListener,
                                              TransInfo transInfo,
                                              boolean lastItem) {
            this.context = context;
            this.clickListener = clickListener;
            this.transInfo = transInfo;
            this.lastItem = lastItem;
        }

        @Override
        @HAInstrumented
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (WalletDoubleClickUtil.isFastClick(menuItem.getItemId())) {
                ViewClickInstrumentation.clickOnMenuItem(menuItem);
                return false;
            }

            if (!NetworkUtil.isNetworkAvailable(context)) {
                FakeToastHelper toast = new FakeToastHelper((Activity) context);
                String text = context.getResources().getString(R.string.no_network);
                toast.showToast(text);
                ViewClickInstrumentation.clickOnMenuItem(menuItem);
                return true;
            }

            clickListener.onTransRecordClick(transInfo, lastItem);
            ViewClickInstrumentation.clickOnMenuItem(menuItem);
            return true;
        }
    }

    /**
     * A null argument keeps the current records but still triggers a refresh. A non-null list is
     * copied, so later changes to the caller's list are not seen until the next call.
     */
    public void setTransInfoList(List<TransInfo> transInfos) {
        if (transInfos != null) {
            transInfoList.clear();
            transInfoList.addAll(transInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh; the new mode applies when rows are next bound, so a refresh must follow
     * before visible rows change.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Like setMode, this takes effect only when rows are bound again.
     */
    public void setTailCount(int count) {
        this.tailCount = count;
    }
}
