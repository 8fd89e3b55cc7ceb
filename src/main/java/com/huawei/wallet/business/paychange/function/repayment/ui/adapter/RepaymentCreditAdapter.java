/*
 * List adapter for bound cards on the repayment page, with rows reused through a ViewHolder kept
 * in each row's tag. getView inflates either the elder-mode or the standard row layout, then
 * bindCardView fills in the icon, issuer name, masked last digits, background colour and
 * repayment-reminder views. The reminder views use formatRemindDate and formatRemindDays, and
 * bindCardView also attaches the repayment-plan click. bindPetalPayButton runs afterwards and
 * overrides those views for cards with an empty bind id: it hides the reminders and shows an
 * add-card button. A tip above that button depends on whether the previous row's card is bound.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.Calendar;
import java.util.List;

public class RepaymentCreditAdapter extends BaseAdapter {
    public static final String TAG = "RepaymentCreditAdapter";
    public BaseActivity activity;
    public List<BindCardInfo> bindCardInfos;
    public Context context;
    /**
     * Passed unchanged to the BI reports and page jumps started from a row.
     */
    public String sourceTag;

    /**
     * Caches a row's subviews so a recycled row skips findViewById; each setter returns the view
     * it was given.
     */
    public static class ViewHolder {
        public FrameLayout cardBg;
        public PayChangeRoundedImageView bankIcon;
        public TextView bankName;
        public TextView bankType;
        public TextView repayPlan;
        public TextView repayLastDay;
        public LinearLayout bottomLayout;
        public TextView remindDate;
        public TextView notBindText;
        public View lineView;
        public TextView petalPayTip;

        private ViewHolder() {
        }

        public PayChangeRoundedImageView getBankIcon() {
            return this.bankIcon;
        }

        public PayChangeRoundedImageView setBankIcon(PayChangeRoundedImageView bankIcon) {
            this.bankIcon = bankIcon;
            return bankIcon;
        }


        public FrameLayout getCardBg() {
            return this.cardBg;
        }

        public FrameLayout setCardBg(FrameLayout cardBg) {
            this.cardBg = cardBg;
            return cardBg;
        }


        public TextView getBankName() {
            return this.bankName;
        }

        public TextView setBankName(TextView bankName) {
            this.bankName = bankName;
            return bankName;
        }


        public TextView getBankType() {
            return this.bankType;
        }

        public TextView setBankType(TextView bankType) {
            this.bankType = bankType;
            return bankType;
        }

        public TextView getRepayPlan() {
            return this.repayPlan;
        }

        public TextView setRepayPlan(TextView repayPlan) {
            this.repayPlan = repayPlan;
            return repayPlan;
        }


        public TextView getRepayLastDay() {
            return this.repayLastDay;
        }

        public TextView setRepayLastDay(TextView repayLastDay) {
            this.repayLastDay = repayLastDay;
            return repayLastDay;
        }


        public LinearLayout getBottomLayout() {
            return this.bottomLayout;
        }

        public LinearLayout setBottomLayout(LinearLayout bottomLayout) {
            this.bottomLayout = bottomLayout;
            return bottomLayout;
        }


        public TextView getRemindDate() {
            return this.remindDate;
        }

        public TextView setRemindDate(TextView remindDate) {
            this.remindDate = remindDate;
            return remindDate;
        }


        public TextView getNotBindText() {
            return this.notBindText;
        }

        public TextView setNotBindText(TextView notBindText) {
            this.notBindText = notBindText;
            return notBindText;
        }


        public View getLineView() {
            return this.lineView;
        }

        public View setLineView(View p) {
            this.lineView = p;
            return p;
        }


        public TextView getPetalPayTip() {
            return this.petalPayTip;
        }

        public TextView setPetalPayTip(TextView p) {
            this.petalPayTip = p;
            return p;
        }
    }

    public RepaymentCreditAdapter(BaseActivity activity, Context context, List<BindCardInfo> bindCardInfos, String sourceTag) {
        this.activity = activity;
        this.context = context;
        this.bindCardInfos = bindCardInfos;
        this.sourceTag = sourceTag;
    }

    /**
     * Turns a day-of-month string into the next reminder as "month/day". Calendar field 2 is
     * MONTH, which is zero-based and so gets +1, and field 5 is DAY_OF_MONTH. A reminder day on or
     * after today stays in the current month; otherwise it moves to the next month, with 12
     * wrapping to 1. Example: today is month 12, day 20; remind "25" gives "12/25" and remind "5"
     * gives "1/5". The day is not checked against the month's length. A non-numeric string yields
     * "", which bindRemindViews treats as "hide".
     */
    public final String formatRemindDate(String remindDateStr) {
        String remindDate;
        Calendar cl = Calendar.getInstance();
        int currentMonth = cl.get(2) + 1;
        int currentDay = cl.get(5);
        try {
            int remindDay = Integer.parseInt(remindDateStr);
            remindDate = this.context.getString(R.string.paychange_repayment_remind_date_text) + " ";
            int remindMonth = currentMonth + 1;
            if (remindMonth > 12) {
                remindMonth = 1;
            }
            if (remindDay >= currentDay) {
                return remindDate + currentMonth + "/" + remindDay;
            }
            return remindDate + remindMonth + "/" + remindDay;
        } catch (NumberFormatException e) {
            LogPayChange.logWarn(TAG, "the remind date is not legal-->" + remindDateStr, false);
            return "";
        }
    }

    /**
     * Returns a countdown text only when the reminder day is at most 3 days away, as computed by
     * PaychangeDateUtil. A value of 0 uses the "today" string, and other values up to 3 use the
     * plural resource with the day count. Further away, or unparseable, returns "".
     */
    public final String formatRemindDays(String remindDateStr) {
        String remindDays;
        try {
            int remindDay = PaychangeDateUtil.getDaysUntilDayOfMonth(Integer.parseInt(remindDateStr));
            if (remindDay > 3) {
                return "";
            }
            if (remindDay == 0) {
                remindDays = this.context.getString(R.string.paychange_repayment_remind_lastest_today);
            } else {
                remindDays = this.context.getResources().getQuantityString(R.plurals.paychange_repayment_remind_lastest_text, remindDay, new Object[]{Integer.valueOf(remindDay)});
            }
            return remindDays;
        } catch (NumberFormatException e) {
            LogPayChange.logWarn(TAG, "the remind date is not legal-->" + remindDateStr, false);
            return "";
        }
    }

    /**
     * With no reminder day the repayment-plan link and divider are shown and the date texts
     * hidden. With a reminder day the link is hidden and each date text is shown only if its
     * formatter returned text. Elder mode uses GONE and the standard layout uses INVISIBLE;
     * INVISIBLE keeps the view's space in the row while GONE removes it.
     */
    public final void bindRemindViews(BindCardInfo bindCardInfo, ViewHolder viewHolder) {
        if (TextUtils.isEmpty(bindCardInfo.getRemindDate())) {
            viewHolder.getRepayPlan().setVisibility(View.VISIBLE);
            viewHolder.getLineView().setVisibility(View.VISIBLE);
            if (ElderModeUtil.isElderModeActive()) {
                viewHolder.getBottomLayout().setVisibility(View.VISIBLE);
                viewHolder.getRemindDate().setVisibility(View.GONE);
                viewHolder.getRepayLastDay().setVisibility(View.GONE);
                return;
            }
            viewHolder.getRemindDate().setVisibility(View.INVISIBLE);
            viewHolder.getRepayLastDay().setVisibility(View.INVISIBLE);
            return;
        }
        // The plan link is hidden whenever a reminder exists, so a row shows either the plan link
        // or the reminder texts.
        if (ElderModeUtil.isElderModeActive()) {
            viewHolder.getRepayPlan().setVisibility(View.GONE);
            viewHolder.getLineView().setVisibility(View.GONE);
            viewHolder.getBottomLayout().setVisibility(View.GONE);
        } else {
            viewHolder.getRepayPlan().setVisibility(View.INVISIBLE);
            viewHolder.getLineView().setVisibility(View.INVISIBLE);
        }
        String remindDate = formatRemindDate(bindCardInfo.getRemindDate());
        String remindDays = formatRemindDays(bindCardInfo.getRemindDate());
        if (TextUtils.isEmpty(remindDate)) {
            viewHolder.getRemindDate().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getRemindDate().setVisibility(View.VISIBLE);
            viewHolder.getRemindDate().setText(remindDate);
        }
        if (TextUtils.isEmpty(remindDays)) {
            if (ElderModeUtil.isElderModeActive()) {
                viewHolder.getRepayLastDay().setVisibility(View.GONE);
            } else {
                viewHolder.getRepayLastDay().setVisibility(View.INVISIBLE);
            }
        } else {
            // The elder-mode bottom layout was set GONE above, so it is shown again here only when
            // there is a countdown to put in it.
            if (ElderModeUtil.isElderModeActive()) {
                viewHolder.getBottomLayout().setVisibility(View.VISIBLE);
            }
            viewHolder.getRepayLastDay().setVisibility(View.VISIBLE);
            viewHolder.getRepayLastDay().setText(remindDays);
        }
    }

    /**
     * Swaps in the caller's list reference and redraws; later changes to that list appear on the
     * next refresh.
     */
    public void setBindCardInfos(List<BindCardInfo> list) {
        this.bindCardInfos = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.bindCardInfos == null ? 0 : this.bindCardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.bindCardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Elder mode is checked only when a row is inflated, so a recycled row keeps the
            // layout it was first created with.
            view = LayoutInflater.from(this.context).inflate(ElderModeUtil.isElderModeActive() ? R.layout.layout_repayment_list_item_elder : R.layout.layout_repayment_list_item, null);
            viewHolder.setCardBg((FrameLayout) view.findViewById(R.id.list_item_card_bg));
            viewHolder.setBankIcon((PayChangeRoundedImageView) view.findViewById(R.id.list_item_bank_icon));
            viewHolder.setBankName((TextView) view.findViewById(R.id.list_item_bank_name));
            viewHolder.setBankType((TextView) view.findViewById(R.id.list_item_bank_type));
            viewHolder.setRepayPlan((TextView) view.findViewById(R.id.list_item_repay_plan));
            viewHolder.setRepayLastDay((TextView) view.findViewById(R.id.list_item_repay_last_day));
            viewHolder.setBottomLayout((LinearLayout) view.findViewById(R.id.list_item_bottom));
            viewHolder.setRemindDate((TextView) view.findViewById(R.id.list_item_remind_date));
            viewHolder.setNotBindText((TextView) view.findViewById(R.id.tv_not_bind));
            viewHolder.setLineView(view.findViewById(R.id.list_line));
            viewHolder.setPetalPayTip((TextView) view.findViewById(R.id.petalpaycard_tip_tv));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // With no data the row is returned unbound, still showing whatever the recycled view held.
        if (this.bindCardInfos == null || this.bindCardInfos.isEmpty()) {
            return view;
        }
        final BindCardInfo bindCardInfo = this.bindCardInfos.get(position);
        if (bindCardInfo == null) {
            LogPayChange.logWarn(TAG, "getView,bindCardInfo is null.", false);
            return view;
        }

        // Order matters: bindPetalPayButton must run after bindCardView, because bindCardView's
        // reminder logic would otherwise make visible again the views hidden for unbound cards.
        bindCardView(bindCardInfo, viewHolder);

        bindPetalPayButton(position, bindCardInfo, viewHolder);

        return view;
    }

    public final void bindCardView(final BindCardInfo bindCardInfo, ViewHolder holder) {
        LogPayChange.logWarn(TAG, "setViewData.", false);
        if (holder == null || bindCardInfo == null) {
            LogPayChange.logWarn(TAG, "setViewData,holder or info is null.", false);
            return;
        }

        String bankTypeText;
        String bank;
        // Recycled rows keep their old text, so both labels are cleared before being refilled.
        holder.getBankName().setText("");
        holder.getBankType().setText("");

        // With a URL the icon loads through the wallet image loader with a fallback placeholder.
        // Without one, Glide's clear cancels any load still pending on the recycled view, so a
        // previous card's image cannot land on this row after the placeholder is set.
        if (!TextUtils.isEmpty(bindCardInfo.getIconUrl())) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_noserve);
            WalletImageLoader.loadImage(new WalletImageRequest("RepaymentCreditAdapter_setViewData_list_item_bank_icon", this.activity, holder.getBankIcon())
                    .setUrl(bindCardInfo.getIconUrl()).setRequestOptions(requestOptions));
        } else {
            Glide.with(this.context).clear(holder.getBankIcon());
            holder.getBankIcon().setImageResource(R.drawable.ic_noserve);
        }
        if (TextUtils.isEmpty(bindCardInfo.getIssuerName())) {
            bank = "";
        } else {
            bank = bindCardInfo.getIssuerName();
        }
        if (!TextUtils.isEmpty(bank)) {
            holder.getBankName().setText(bank);
        }
        // Masked card number: last digits "1234" give "**** 1234", and empty digits give "**** "
        // only.
        if (TextUtils.isEmpty(bindCardInfo.getLastDigits())) {
            bankTypeText = "**** ";
        } else {
            bankTypeText = "**** " + bindCardInfo.getLastDigits();
        }
        holder.getBankType().setText(bankTypeText);
        int res = UiViewUtils.getCardBackgroundRes(bindCardInfo.getMainColor());
        // A zero resource id means the card's main colour has no matching background, so the
        // default card background is used.
        if (res != 0) {
            holder.getCardBg().setBackgroundResource(res);
        } else {
            holder.getCardBg().setBackgroundResource(R.drawable.cardlist_default_bkg);
        }
        bindRemindViews(bindCardInfo, holder);
        // The listener is replaced on every bind and captures this row's card, so a recycled row
        // always opens the plan page for the card it currently shows.
        holder.getRepayPlan().setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                PayChangeBiReportUtil.reportOpenBi(RepaymentCreditAdapter.this.context, RepaymentCreditAdapter.TAG, RepaymentCreditAdapter.this.sourceTag, "success", "action_paychange_click_list_plan");
                PaychangeJumpPageUtil.getInstance().jumpToRepaymentCreditManage(RepaymentCreditAdapter.this.activity, bindCardInfo, RepaymentCreditAdapter.this.sourceTag);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * An empty bind id marks a card that is not yet bound. Its reminder, plan and divider views
     * are hidden and the add-card button is shown in their place. Bound cards have that button and
     * the tip hidden, undoing what a recycled unbound row may have set.
     */
    public final void bindPetalPayButton(int position, final BindCardInfo bindInfo, ViewHolder holder) {
        if (TextUtils.isEmpty(bindInfo.getBindId())) {
            holder.getRepayLastDay().setVisibility(View.GONE);
            holder.getRemindDate().setVisibility(View.GONE);
            holder.getRepayPlan().setVisibility(View.GONE);
            if(ElderModeUtil.isElderModeActive()) {
                holder.getBottomLayout().setVisibility(View.GONE);
            }
            holder.getLineView().setVisibility(View.GONE);
            holder.getNotBindText().setText(R.string.paychange_bankaccount_petalpay_card_btn);
            holder.getNotBindText().setVisibility(View.VISIBLE);
            holder.getNotBindText().setOnClickListener(new DoubleClickListener() {
                @Override
                public void onValidClick() {
                    if (bindInfo != null) {
                        BankAccountUtil.getInstance().jumpToAddCard(RepaymentCreditAdapter.this.activity, bindInfo, RepaymentCreditAdapter.this.sourceTag);
                    }
                }
            });
            // Checks the previous row rather than this one, so within a run of consecutive unbound
            // cards only the first shows the tip.
            updateLineVisibility(position - 1, holder);
        } else {
            holder.getNotBindText().setVisibility(View.GONE);
            holder.getPetalPayTip().setVisibility(View.GONE);
        }
    }

    public final void updateLineVisibility(int index, ViewHolder holder) {
        // The tip shows for the first row (index -1) or when the previous card is bound. Example:
        // with bound, unbound, unbound at positions 0 to 2, row 1 checks index 0 (bound) and shows
        // the tip, while row 2 checks index 1 (unbound) and hides it.
        if (index < 0 || !TextUtils.isEmpty(this.bindCardInfos.get(index).getBindId())) {

            holder.getPetalPayTip().setVisibility(View.VISIBLE);
        }else{
            holder.getPetalPayTip().setVisibility(View.GONE);
        }
    }
}
