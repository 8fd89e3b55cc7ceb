/*
 * Adapts a list of pay-change bill records, each either a PayChangeBillInfo or a
 * BillDetailsListData, into list rows, reusing row views through a ViewHolder stored as each row's
 * tag. getView inflates the normal or elder-mode layout and hands each item to bindInfoItem or
 * bindBillDetails according to its runtime type. Those methods fill the month header, description,
 * amount, time, colours and listeners. Taps and delete choices go to the OnLayoutClickListener
 * given at construction: a delete request passes a transaction number, and a tap passes the item
 * itself. updateItems replaces or extends the shared items list and asks the list to redraw.
 */
package com.huawei.wallet.business.paychange.function.account.bill.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.bill.response.model.PayChangeBillInfo;
import com.huawei.wallet.business.paychange.function.merge.bill.bean.BillDetailsListData;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayChangeBillAdapter<T>
        extends BaseAdapter {
    public static final String DATE_PATTERN = "MM-dd HH:mm:ss";
    public static final String TAG = PayChangeBillAdapter.class.getSimpleName();
    /**
     * Set to the position of the last delete choice that passed the bounds check in
     * onPopupMenuItemClick; this class never reads it back.
     */
    public int selectedPosition;
    public Context context;
    /**
     * May mix both record types; getView binds content only for PayChangeBillInfo and
     * BillDetailsListData items.
     */
    public List<T> items;
    public OnLayoutClickListener listener;

    /**
     * The listener is called without a null check on the delete path and the info-row tap path, so
     * it must be non-null whenever those rows can be tapped or long-pressed.
     */
    public PayChangeBillAdapter(Context paramContext, OnLayoutClickListener paramOnLayoutClickListener) {
        this.context = paramContext;
        this.listener = paramOnLayoutClickListener;
        this.items = new ArrayList();
    }

    /**
     * Returns the adapter's live list, the same object that updateItems changes.
     */
    public static List getItems(PayChangeBillAdapter paramAdapter) {
        return paramAdapter.items;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static OnLayoutClickListener getListener(PayChangeBillAdapter paramAdapter) {
        return paramAdapter.listener;
    }

    /**
     * The popup is built once per holder, anchored to the amount view, and then reused. The menu
     * listener is replaced on every long press, so a tap acts on the position passed in now. Only
     * info rows reach this method, because only bindItemClickListeners registers it.
     */
    public final boolean onItemLongClick(final ViewHolder paramViewHolder, final int paramInt, View paramView) {
        LogPayChange.logWarn(getLogTag(), "onLongClick", false);
        // The first long press on this holder creates and inflates the delete menu, and later
        // presses skip this block.
        if (ViewHolder.getPopupMenu(paramViewHolder) == null) {
            PopupMenu localPopupMenu = new PopupMenu(this.context, ViewHolder.getDetailAmount(paramViewHolder));
            ViewHolder.setPopupMenu(paramViewHolder, localPopupMenu);
            localPopupMenu.getMenuInflater().inflate(R.menu.paychange_bill_delete_menu, localPopupMenu.getMenu());
        }
        // The holder is recycled, so the menu must act on the currently bound position.
        ViewHolder.getPopupMenu(paramViewHolder).setOnMenuItemClickListener(paramMenuItem -> PayChangeBillAdapter.this.onPopupMenuItemClick(paramInt, paramMenuItem));
        ViewHolder.getPopupMenu(paramViewHolder).show();
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }

    @HAInstrumented
    public final boolean onPopupMenuItemClick(int paramInt, MenuItem paramMenuItem) {
        LogPayChange.logWarn(getLogTag(), "onMenuItemClick", false);
        // The position was captured when the row was bound and can be stale. For example, if
        // updateItems(list, true) shrinks items from 10 to 3, a menu opened for row 7 is rejected
        // here.
        if ((paramInt >= this.items.size()) || (paramInt < 0)) {
            LogPayChange.logDebug(getLogTag(), "IndexOutOfBoundsException", false);
            ViewClickInstrumentation.clickOnMenuItem(this, paramMenuItem);
            return false;
        }
        this.selectedPosition = paramInt;
        // Only PayChangeBillInfo rows produce a delete request, and the request carries their
        // transaction number. A BillDetailsListData at this position is ignored, apart from the
        // position being recorded.
        if ((this.items.get(paramInt) instanceof PayChangeBillInfo)) {
            PayChangeBillInfo localPayChangeBillInfo = (PayChangeBillInfo) this.items.get(paramInt);
            this.listener.onDeleteBill(localPayChangeBillInfo.getTransactionNo());
        }
        ViewClickInstrumentation.clickOnMenuItem(this, paramMenuItem);
        // Both paths report the click to instrumentation and return false.
        return false;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The id is just the position, so an item's id changes when rows are inserted or removed
        // before it.
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder localViewHolder;
        if (paramView == null) {
            localViewHolder = new ViewHolder();
            int layoutId;
            // The elder-mode check happens only at inflation, so recycled views keep the layout
            // they were first built with until new ones are inflated.
            if (ElderModeUtil.isElderModeActive()) {
                layoutId = R.layout.paychange_bill_info_item_elder;
            } else {
                layoutId = R.layout.paychange_bill_info_item;
            }
            paramView = LayoutInflater.from(this.context).inflate(layoutId, null);
            ViewHolder.setMonthLayout(localViewHolder, (LinearLayout) paramView.findViewById(R.id.paychange_bill_month_layout));
            ViewHolder.setMonthlyIncome(localViewHolder, (TextView) paramView.findViewById(R.id.monthly_income));
            ViewHolder.setMonthlyExpenditure(localViewHolder, (TextView) paramView.findViewById(R.id.monthly_expenditure));
            ViewHolder.setDetailMonth(localViewHolder, (TextView) paramView.findViewById(R.id.paychange_bill_detail_month));
            ViewHolder.setDetailDesc(localViewHolder, (TextView) paramView.findViewById(R.id.paychange_bill_detail_desc));
            ViewHolder.setDetailAmount(localViewHolder, (TextView) paramView.findViewById(R.id.paychange_bill_detail_amount));
            ViewHolder.setDetailTime(localViewHolder, (TextView) paramView.findViewById(R.id.paychange_bill_detail_time));
            ViewHolder.setDetailLayout(localViewHolder, (RelativeLayout) paramView.findViewById(R.id.paychange_bill_detail_rl_layout));
            ViewHolder.setMainLayout(localViewHolder, (LinearLayout) paramView.findViewById(R.id.paychange_bill_main_layout));

            ViewHolder.setRedPackage(localViewHolder, (TextView) paramView.findViewById(R.id.paychange_bill_detail_redpackage));
            ViewHolder.setPayType(localViewHolder, (TextView) paramView.findViewById(R.id.paychange_bill_pay_type));

            // The holder travels with the view, so a recycled view skips every findViewById call.
            paramView.setTag(localViewHolder);
        } else {
            localViewHolder = (ViewHolder) paramView.getTag();
            // A reused view may carry a visible month header from its previous row. It is hidden
            // first, and the bind methods show it again only for a monthly item that is not at
            // position 0.
            ViewHolder.getMonthLayout(localViewHolder).setVisibility(View.GONE);
        }
        // The two type checks are independent. An item of neither type gets no content binding,
        // only the divider setting below.
        if ((this.items.get(paramInt) instanceof PayChangeBillInfo)) {
            bindInfoItem((PayChangeBillInfo) this.items.get(paramInt), localViewHolder, paramInt);
        }
        if ((this.items.get(paramInt) instanceof BillDetailsListData)) {
            bindBillDetails((BillDetailsListData) this.items.get(paramInt), localViewHolder, paramInt);
        }
        // The last row shows no divider; the others show one at the end.
        if (paramInt == this.items.size() - 1) {
            ViewHolder.getMainLayout(localViewHolder).setShowDividers(0);
        } else {
            ViewHolder.getMainLayout(localViewHolder).setShowDividers(4);
        }
        return paramView;
    }

    /**
     * When paramBoolean is true the list is replaced, otherwise the new items are appended. For
     * example, 20 rows plus an append of 20 gives 40, while a replace with 5 gives 5. Duplicates
     * are not filtered, and a null list makes ArrayList.addAll throw.
     */
    public void updateItems(List<T> paramList, boolean paramBoolean) {
        if (paramBoolean) {
            this.items.clear();
        }
        this.items.addAll(paramList);
        notifyDataSetChanged();
    }

    /**
     * A null record returns at once, leaving the recycled view's old content in place. Otherwise
     * the method binds the month header, description, amount, time, amount colour, tap and
     * long-press listeners, divider, red-packet line and pay-type line.
     */
    public final void bindInfoItem(PayChangeBillInfo paramPayChangeBillInfo, ViewHolder paramViewHolder, int paramInt) {
        if (paramPayChangeBillInfo == null) {
            return;
        }
        // A monthly item shows its month header with income and expenditure totals, except at
        // position 0, where the header stays hidden. So a monthly item at position 5 shows the
        // header, and one at position 0 does not.
        if (paramPayChangeBillInfo.isMonthlyItem()) {
            if (paramInt == 0) {
                ViewHolder.getMonthLayout(paramViewHolder).setVisibility(View.GONE);
                ViewHolder.getDetailMonth(paramViewHolder).setVisibility(View.GONE);
            } else {
                ViewHolder.getMonthLayout(paramViewHolder).setVisibility(View.VISIBLE);
                ViewHolder.getDetailMonth(paramViewHolder).setVisibility(View.VISIBLE);
            }
            ViewHolder.getMonthlyIncome(paramViewHolder).setText(paramPayChangeBillInfo.getTotalInAmount());
            ViewHolder.getMonthlyExpenditure(paramViewHolder).setText(paramPayChangeBillInfo.getTotalOutAmount());
        }
        bindOrderDesc(paramPayChangeBillInfo, paramViewHolder);
        ViewHolder.getDetailAmount(paramViewHolder).setText(paramPayChangeBillInfo.getAmount());


        bindFinishTime(paramViewHolder, paramPayChangeBillInfo.getFinishTime());


        // Only the exact string "IN" uses the income colour. Any other value, including null,
        // falls to grey.
        if ("IN".equals(paramPayChangeBillInfo.getFundFlow())) {
            ViewHolder.getDetailAmount(paramViewHolder).setTextColor(this.context.getResources().getColor(R.color.paychange_deposi_income_text_color));
        } else {
            ViewHolder.getDetailAmount(paramViewHolder).setTextColor(this.context.getResources().getColor(R.color.wallet_color_gray_10));
        }
        // The position is stored on the detail layout's tag.
        ViewHolder.getDetailLayout(paramViewHolder).setTag(Integer.valueOf(paramInt));
        bindItemClickListeners(paramViewHolder, paramInt);
        if (paramInt == this.items.size() - 1) {
            ViewHolder.getMainLayout(paramViewHolder).setShowDividers(0);
        } else {
            ViewHolder.getMainLayout(paramViewHolder).setShowDividers(4);
        }
        // A non-empty red-packet value is passed through centsToYuan, then through
        // formatThousandsWithYenSign, and shown after the red-packet label and a space. An empty
        // or null value hides the line.
        if (!TextUtils.isEmpty(paramPayChangeBillInfo.getRedPackage())) {
            ViewHolder.getRedPackage(paramViewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getRedPackage(paramViewHolder).setText(this.context.getString(R.string.paychange_red_packet_pay) + " " + PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(paramPayChangeBillInfo.getRedPackage())));
        } else
            ViewHolder.getRedPackage(paramViewHolder).setVisibility(View.GONE);
        // The pay type text is the counterparty, and is cleared when the counterparty is empty. Its
        // visibility depends only on the order type being 3 or 4.
        if (!TextUtils.isEmpty(paramPayChangeBillInfo.getTransParty())) {
            ViewHolder.getPayType(paramViewHolder).setText(paramPayChangeBillInfo.getTransParty());
        } else {
            ViewHolder.getPayType(paramViewHolder).setText("");
        }
        if ((TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "3")) || (TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "4"))) {
            ViewHolder.getPayType(paramViewHolder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getPayType(paramViewHolder).setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty time skips formatting and clears the time view.
     */
    public final void bindFinishTime(ViewHolder paramViewHolder, String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            paramString = PaychangeDateUtil.getInstance().formatShortDateTime(paramString);
            ViewHolder.getDetailTime(paramViewHolder).setText(paramString);
        } else {
            ViewHolder.getDetailTime(paramViewHolder).setText("");
        }
    }

    /**
     * The description is chosen by order type. "3" uses the recharge text and "4" the withdraw
     * text. For "5", "6", "7" and "98", the plain order description is used when both company name
     * and counterparty are empty, otherwise bindCompanyOrderDesc. Every other type goes to
     * bindDefaultOrderDesc. The accessibility description is then built from the text just set
     * plus the amount, with its money symbol removed.
     */
    public final void bindOrderDesc(PayChangeBillInfo paramPayChangeBillInfo, ViewHolder paramViewHolder) {
        if (TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "3")) {
            ViewHolder.getDetailDesc(paramViewHolder).setText(R.string.hwpay_recharge);
        } else if (TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "4")) {
            ViewHolder.getDetailDesc(paramViewHolder).setText(R.string.paychange_withdraw_head);
        } else if ((TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "5")) || (TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "6")) || (TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "98")) || (TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "7"))) {
            if ((TextUtils.isEmpty(paramPayChangeBillInfo.getCompanyName())) && (TextUtils.isEmpty(paramPayChangeBillInfo.getTransParty()))) {
                ViewHolder.getDetailDesc(paramViewHolder).setText(paramPayChangeBillInfo.getOrderDesc());
            } else {
                bindCompanyOrderDesc(paramViewHolder, paramPayChangeBillInfo);
            }
        } else {
            bindDefaultOrderDesc(paramPayChangeBillInfo, paramViewHolder);
        }
        // Locale.ENGLISH fixes how String.format renders the format string regardless of device
        // locale. The description is read back from the view, so it reflects whichever branch
        // above ran.
        String contentDescription = ViewHolder.getDetailDesc(paramViewHolder).getText().toString() + String.format(Locale.ENGLISH, this.context.getResources().getString(R.string.add_mode_pay_number), new Object[]{ContentDescriptionUtil.removeMoneySymbol(paramPayChangeBillInfo.getAmount())});
        if (!TextUtils.isEmpty(contentDescription)) {
            ViewHolder.getDetailDesc(paramViewHolder).setContentDescription(contentDescription);
        }
    }

    /**
     * For "2", the counterparty is put into the transfer-in or transfer-out text according to
     * whether fund flow is "IN". For "99", it goes into the refund text. For "13", an "IN" flow
     * wraps the withdrawal-type label and any other flow wraps the sign-type label. Any other type
     * shows the raw order description.
     */
    public final void bindDefaultOrderDesc(PayChangeBillInfo paramPayChangeBillInfo, ViewHolder paramViewHolder) {
        if ((TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "2")) || (TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "99"))) {
            if (TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "2")) {
                if (TextUtils.equals(paramPayChangeBillInfo.getFundFlow(), "IN")) {
                    ViewHolder.getDetailDesc(paramViewHolder).setText(this.context.getString(R.string.paychange_bill_info_deatail_desc_transfer_in, new Object[]{paramPayChangeBillInfo.getTransParty()}));
                } else {
                    ViewHolder.getDetailDesc(paramViewHolder).setText(this.context.getString(R.string.paychange_bill_info_deatail_desc_transfer_out, new Object[]{paramPayChangeBillInfo.getTransParty()}));
                }
            } else
                ViewHolder.getDetailDesc(paramViewHolder).setText(this.context.getString(R.string.paychange_bill_info_deatail_desc_transfer_refund, new Object[]{paramPayChangeBillInfo.getTransParty()}));
        } else if (TextUtils.equals(paramPayChangeBillInfo.getOrderType(), "13")) {
            if (TextUtils.equals(paramPayChangeBillInfo.getFundFlow(), "IN")) {
                ViewHolder.getDetailDesc(paramViewHolder).setText(this.context.getString(R.string.paychange_zero, new Object[]{this.context.getResources().getString(R.string.paychange_order_desc_zero_withdrawal_type)}));
            } else {
                ViewHolder.getDetailDesc(paramViewHolder).setText(this.context.getString(R.string.paychange_zero, new Object[]{this.context.getResources().getString(R.string.paychange_order_desc_zero_sign_type)}));
            }
        } else {
            ViewHolder.getDetailDesc(paramViewHolder).setText(paramPayChangeBillInfo.getOrderDesc());
        }
    }

    /**
     * The tap handler re-checks bounds and type when the tap happens, because the position was
     * captured at bind time and the list may have changed since.
     */
    public final void bindItemClickListeners(final ViewHolder paramViewHolder, final int paramInt) {
        ViewHolder.getDetailLayout(paramViewHolder).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                if ((paramInt >= PayChangeBillAdapter.this.items.size()) || (paramInt < 0)) {
                    LogPayChange.logDebug(PayChangeBillAdapter.getLogTag(), "IndexOutOfBoundsException", false);
                    return;
                }
                // A BillDetailsListData at this position is not forwarded, because these listeners
                // are meant for info rows.
                if ((PayChangeBillAdapter.this.items.get(paramInt) instanceof PayChangeBillInfo)) {
                    PayChangeBillInfo localPayChangeBillInfo = (PayChangeBillInfo) PayChangeBillAdapter.this.items.get(paramInt);
                    PayChangeBillAdapter.this.listener.onItemClick(localPayChangeBillInfo);
                }
            }
        });
        // Long press hands the holder and bound position to onItemLongClick, which shows the
        // delete menu.
        ViewHolder.getDetailLayout(paramViewHolder).setOnLongClickListener(view -> PayChangeBillAdapter.this.onItemLongClick(paramViewHolder, paramInt, view));
    }

    /**
     * A non-empty company name takes priority over the counterparty. The "IN" flow picks the _in
     * string variant. The result is appended straight after the order description with no
     * separator. For example, fund flow "OUT" with company "Shop" gives the order description
     * followed by paychange_bill_info_desc_new filled with "Shop".
     */
    public final void bindCompanyOrderDesc(ViewHolder paramViewHolder, PayChangeBillInfo paramPayChangeBillInfo) {
        String str;
        if (!TextUtils.isEmpty(paramPayChangeBillInfo.getCompanyName())) {
            str = this.context.getString(R.string.paychange_bill_info_desc_new, new Object[]{paramPayChangeBillInfo.getCompanyName()});
            if ("IN".equals(paramPayChangeBillInfo.getFundFlow())) {
                str = this.context.getString(R.string.paychange_bill_info_desc_new_in, new Object[]{paramPayChangeBillInfo.getCompanyName()});
            }
        } else {
            str = this.context.getString(R.string.paychange_bill_info_desc_new, new Object[]{paramPayChangeBillInfo.getTransParty()});
            if ("IN".equals(paramPayChangeBillInfo.getFundFlow())) {
                str = this.context.getString(R.string.paychange_bill_info_desc_new_in, new Object[]{paramPayChangeBillInfo.getTransParty()});
            }
        }
        ViewHolder.getDetailDesc(paramViewHolder).setText(paramPayChangeBillInfo.getOrderDesc() + str);
    }

    /**
     * This mirrors bindInfoItem for BillDetailsListData, using the order-description list, order
     * amount, create time and payment method. It does not change the red-packet or pay-type
     * visibility, and it does not register a long-press listener.
     */
    public final void bindBillDetails(BillDetailsListData paramBillDetailsListData, ViewHolder paramViewHolder, int paramInt) {
        if (paramBillDetailsListData != null) {
            if (paramBillDetailsListData.isMonthlyItem()) {
                if (paramInt == 0) {
                    ViewHolder.getMonthLayout(paramViewHolder).setVisibility(View.GONE);
                    ViewHolder.getDetailMonth(paramViewHolder).setVisibility(View.GONE);
                } else {
                    ViewHolder.getMonthLayout(paramViewHolder).setVisibility(View.VISIBLE);
                    ViewHolder.getDetailMonth(paramViewHolder).setVisibility(View.VISIBLE);
                }
                ViewHolder.getMonthlyIncome(paramViewHolder).setText(paramBillDetailsListData.getTotalInAmount());
                ViewHolder.getMonthlyExpenditure(paramViewHolder).setText(paramBillDetailsListData.getTotalOutAmount());
            }
            ViewHolder.getDetailDesc(paramViewHolder).setText(paramBillDetailsListData.getOrderDescList());
            ViewHolder.getDetailAmount(paramViewHolder).setText(paramBillDetailsListData.getOrderAmount());
            bindFinishTime(paramViewHolder, paramBillDetailsListData.getCreateTime());


            if ("IN".equals(paramBillDetailsListData.getFundFlowDirection())) {
                ViewHolder.getDetailAmount(paramViewHolder).setTextColor(this.context.getResources().getColor(R.color.paychange_deposi_income_text_color));
            } else {
                ViewHolder.getDetailAmount(paramViewHolder).setTextColor(this.context.getResources().getColor(R.color.wallet_color_gray_10));
            }

            ViewHolder.getPayType(paramViewHolder).setText(paramBillDetailsListData.getPaymentMethod());
        }

        // This runs even for a null record, so tapping such a row passes null to onItemClick.
        bindDetailClickListener(paramBillDetailsListData, paramViewHolder);
    }

    /**
     * The listener captures the record itself, not a position, so it needs no bounds check. It
     * does skip the call when no listener was given.
     */
    public final void bindDetailClickListener(final BillDetailsListData paramBillDetailsListData, ViewHolder paramViewHolder) {
        ViewHolder.getDetailLayout(paramViewHolder).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                if (PayChangeBillAdapter.this.listener != null) {
                    PayChangeBillAdapter.this.listener.onItemClick(paramBillDetailsListData);
                }
            }
        });
    }

    /**
     * onDeleteBill receives a PayChangeBillInfo transaction number. onItemClick receives the
     * tapped record, either a PayChangeBillInfo or a BillDetailsListData.
     */
    public static abstract interface OnLayoutClickListener {
        public abstract void onDeleteBill(String paramString);

        public abstract void onItemClick(Object paramObject);
    }

    /**
     * Holds the row's child views, looked up once at inflation. The constructor is private, so
     * only the enclosing adapter creates holders. Each static setter stores its view and returns
     * the same view.
     */
    public static class ViewHolder {
        public TextView detailAmount;
        public TextView detailDesc;
        public RelativeLayout detailLayout;
        public TextView detailMonth;
        public TextView detailTime;
        public TextView monthlyExpenditure;
        public TextView monthlyIncome;
        public LinearLayout monthLayout;
        public LinearLayout mainLayout;
        /**
         * Null until the first long press on this holder, then reused for every later long press.
         */
        public PopupMenu popupMenu;
        public TextView redPackage;
        public TextView payType;

        private ViewHolder() {
        }

        public static LinearLayout getMonthLayout(ViewHolder holder) {
            return holder.monthLayout;
        }

        public static TextView getRedPackage(ViewHolder holder) {
            return holder.redPackage;
        }

        public static TextView setRedPackage(ViewHolder holder, TextView redPackage) {
            holder.redPackage = redPackage;
            return redPackage;
        }

        public static LinearLayout setMonthLayout(ViewHolder holder, LinearLayout monthLayout) {
            holder.monthLayout = monthLayout;
            return monthLayout;
        }

        public static TextView getPayType(ViewHolder holder) {
            return holder.payType;
        }

        public static TextView setPayType(ViewHolder holder, TextView payType) {
            holder.payType = payType;
            return payType;
        }

        public static PopupMenu getPopupMenu(ViewHolder holder) {
            return holder.popupMenu;
        }

        public static PopupMenu setPopupMenu(ViewHolder holder, PopupMenu popupMenu) {
            holder.popupMenu = popupMenu;
            return popupMenu;
        }

        public static TextView getMonthlyIncome(ViewHolder holder) {
            return holder.monthlyIncome;
        }

        public static TextView setMonthlyIncome(ViewHolder holder, TextView monthlyIncome) {
            holder.monthlyIncome = monthlyIncome;
            return monthlyIncome;
        }

        public static TextView getMonthlyExpenditure(ViewHolder holder) {
            return holder.monthlyExpenditure;
        }

        public static TextView setMonthlyExpenditure(ViewHolder holder, TextView monthlyExpenditure) {
            holder.monthlyExpenditure = monthlyExpenditure;
            return monthlyExpenditure;
        }

        public static TextView getDetailMonth(ViewHolder holder) {
            return holder.detailMonth;
        }

        public static TextView setDetailMonth(ViewHolder holder, TextView detailMonth) {
            holder.detailMonth = detailMonth;
            return detailMonth;
        }

        public static TextView getDetailDesc(ViewHolder holder) {
            return holder.detailDesc;
        }

        public static TextView setDetailDesc(ViewHolder holder, TextView detailDesc) {
            holder.detailDesc = detailDesc;
            return detailDesc;
        }

        public static TextView getDetailAmount(ViewHolder holder) {
            return holder.detailAmount;
        }

        public static TextView setDetailAmount(ViewHolder holder, TextView detailAmount) {
            holder.detailAmount = detailAmount;
            return detailAmount;
        }

        public static TextView getDetailTime(ViewHolder holder) {
            return holder.detailTime;
        }

        public static TextView setDetailTime(ViewHolder holder, TextView detailTime) {
            holder.detailTime = detailTime;
            return detailTime;
        }

        public static RelativeLayout getDetailLayout(ViewHolder holder) {
            return holder.detailLayout;
        }

        public static RelativeLayout setDetailLayout(ViewHolder holder, RelativeLayout detailLayout) {
            holder.detailLayout = detailLayout;
            return detailLayout;
        }

        public static LinearLayout getMainLayout(ViewHolder holder) {
            return holder.mainLayout;
        }

        public static LinearLayout setMainLayout(ViewHolder holder, LinearLayout mainLayout) {
            holder.mainLayout = mainLayout;
            return mainLayout;
        }
    }
}
