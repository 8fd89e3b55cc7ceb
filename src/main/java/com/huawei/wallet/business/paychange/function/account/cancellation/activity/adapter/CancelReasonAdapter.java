/*
 * Turns a list of reason-id strings into numbered rows that explain why an account cannot be
 * cancelled, for a ListView on the not-allowed-cancellation screen. getView inflates or reuses a
 * row and then passes the id down a chain of binders (getView, bindReasonGroupTwo,
 * bindReasonGroupThree), where each id picks a title and description string resource. Some rows
 * get a tappable span in the description: bindReasonWithAction and bindSpannableAction build it,
 * and a tap calls onSpanClick with the row's action code. That code opens a withdraw, deposit or
 * card screen or dials a hotline. The shared itemNumber field carries the row's 1-based number
 * from getView into every binder, so it must be set before any binding runs.
 */
package com.huawei.wallet.business.paychange.function.account.cancellation.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.cancellation.activity.PayChangeNotAllowedCancellationReasonActivity;
import com.huawei.wallet.business.paychange.function.account.create.common.BankConstant;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.activity.ui.ActivityWithdrawActivity;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.NumberFormat;
import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {
    private static final String LOG_TAG = "CancelReasonAdapter";

    /**
     * Receives openWithdraw and openFinanceUnsubs on span taps and is the host passed to
     * callBankHotline.
     */
    private PayChangeNotAllowedCancellationReasonActivity activity;

    /**
     * Used to inflate rows, load strings and start screens; ACTION_CONTACT_CARD casts it to
     * Activity, so that path needs an Activity context.
     */
    private Context context;

    /**
     * One reason id per row; when null, getCount reports zero rows.
     */
    private List<String> reasons;

    /**
     * Written by getView as position + 1 just before binding and read by getIndexPrefix and the
     * numbered title formats, so its value always belongs to the row being bound at that moment.
     */
    private int itemNumber = 0;

    /**
     * Looked up once in the constructor from getBankHotLine(bankId) and appended to the
     * description of reason "1007".
     */
    private String accountTail = "";

    /**
     * Action codes are carried from the binders into the click span and switched on in
     * onSpanClick; only the match between the two matters, not the numeric order.
     */
    private static final int ACTION_FIRST = 0;

    private static final int ACTION_SECOND = 1;

    private static final int ACTION_DEPOSIT = 2;

    private static final int ACTION_THIRD = 3;

    private static final int ACTION_CONTACT_CARD = 4;

    private static final int ACTION_BANK_PAGE = 5;

    private static final int ACTION_HOTLINE_4008 = 9;

    private static final int ACTION_WITHDRAW = 6;

    private static final int ACTION_BANK_PAGE_ALT = 7;

    private static final int ACTION_HOTLINE_95508 = 8;

    /**
     * Used both as the link text and as the dialed number for ACTION_HOTLINE_95508, so the
     * highlighted text and the call always match.
     */
    private static final String BANK_HOTLINE = "95508";

    /**
     * Key into BankConstant.BANK_SERVICE_PHONES, selects bank-specific rows for "1011" and "1013",
     * and is passed as the "bankId" extra to the screens that get started.
     */
    private String bankId;

    /**
     * Put on the deposit intent with itself as its value, so the target screen can tell it was
     * opened from this list.
     */
    static final String EXTRA_FROM_CANCEL_REASON = "extra_from_cancel_reason";

    /**
     * bankId is set only here, so the hotline read into accountTail stays consistent with it for
     * the adapter's lifetime.
     */
    public CancelReasonAdapter(List<String> itemList, String id, PayChangeNotAllowedCancellationReasonActivity
            notAllowedCancellationReasonActivity, Context mContext) {
        reasons = itemList;
        activity = notAllowedCancellationReasonActivity;
        context = mContext;
        bankId = id;
        accountTail = MultiPayChangeAccountManage.getInstance().getBankHotLine(bankId);
    }

    @Override
    public int getCount() {
        if (reasons != null) {
            return reasons.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Has no null guard of its own; it relies on the list only asking for positions below
        // getCount.
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are stable only while the reason list keeps its
        // order.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View-holder pattern: a new row stores its two TextViews in the tag, and a recycled row
        // gets them back without calling findViewById again.
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cancel_reason_item, null);
            holder.setTitleView((TextView) view.findViewById(R.id.cancel_reason_item_tile));
            holder.setDescView((TextView) view.findViewById(R.id.cancel_reason_item_des));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Must run before any binder, because prefixes and numbered titles read this field.
        itemNumber = position + 1;
        // A recycled row may have been set GONE for an unknown reason id, so it is made visible
        // again before rebinding.
        view.setVisibility(View.VISIBLE);
        String reasonId = reasons.get(position);
        LogPayChange.logWarn(LOG_TAG, "reason:" + reasonId, false);
        // Ids "1001" to "1005" are handled here; any other id goes to bindReasonGroupTwo and then
        // bindReasonGroupThree, and an id no group knows leaves the row hidden.
        if (TextUtils.equals(reasonId, "1001")) {
            // The tappable text comes from the first_action string, and a tap on it runs
            // activity.openWithdraw through ACTION_FIRST.
            bindReasonWithAction(holder, R.string.paychange_cancel_account_not_allowed_first_title, R
                    .string.paychange_cancel_account_not_allowed_first_des, R
                    .string.paychange_cancel_account_not_allowed_first_action, ACTION_FIRST);
        } else if (TextUtils.equals(reasonId, "1002")) {
            // A tap on this row's link opens the bank's deposit screen (ACTION_DEPOSIT).
            bindReasonWithAction(holder, R.string.paychange_cancel_account_not_allowed_second_title_new, R
                    .string.paychange_cancel_account_not_allowed_second_des_new, R
                    .string.paychange_cancel_account_not_allowed_second_action, ACTION_DEPOSIT);
        } else if (TextUtils.equals(reasonId, "1003")) {
            // Rows "1003" to "1005" are plain text: a numbered title and a description with no
            // link.
            holder.getTitleView().setText(getIndexPrefix() + (context.getResources()
                    .getString(R.string.paychange_cancel_account_not_allowed_title)));
            holder.getDescView().setText(context.getResources().getString(R
                    .string.paychange_cancel_account_not_allowed_des));
        } else if (TextUtils.equals(reasonId, "1004")) {
            holder.getTitleView().setText(getIndexPrefix() + context.getResources()
                    .getString(R.string.paychange_cancel_account_not_allowed_fourth_title));
            holder.getDescView().setText(context.getResources().getString(R
                    .string.paychange_cancel_account_not_allowed_fourth_des));
        } else if (TextUtils.equals(reasonId, "1005")) {
            holder.getTitleView().setText(getIndexPrefix() + context.getResources()
                    .getString(R.string.paychange_cancel_account_not_allowed_fifth_title));
            holder.getDescView().setText(context.getResources().getString(R
                    .string.paychange_cancel_account_not_allowed_fifth_des));
        } else {
            bindReasonGroupTwo(view, reasonId, holder);
        }
        return view;
    }

    /**
     * Loads the action string as link text, lets some actions replace it with a phone number, and
     * formats the description with that text. bindSpannableAction can then find the same text
     * inside the description and make it clickable.
     */
    private void bindReasonWithAction(ViewHolder holder, int titleID, int desID, int
                                      actionID,
                                      int action) {
        String spanText = context.getResources().getString(actionID);
        if (ACTION_BANK_PAGE == action) {
            // The bank's own service number becomes the link text, so what is shown is what
            // callBankHotline dials.
            spanText = BankConstant.BANK_SERVICE_PHONES.get(bankId);
        }
        if (ACTION_HOTLINE_95508 == action) {
            // Example: reason "1016" passes the same resource as desID and actionID; spanText
            // becomes "95508", des is that string formatted with "95508", and the span covers
            // exactly those digits.
            spanText = BANK_HOTLINE;
        }
        String des;
        if (ACTION_BANK_PAGE_ALT == action) {
            spanText = BankConstant.BANK_SERVICE_PHONES.get(bankId);
            // This format takes two arguments, the bank's display name and its service number,
            // while the other actions fill only one.
            des = context.getResources().getString(desID, AccountManageUtil
                    .getBankNameText(context, bankId), BankConstant.BANK_SERVICE_PHONES.get(bankId));
        } else {
            des = context.getResources().getString(desID, spanText);
        }
        bindSpannableAction(holder, titleID, des, spanText, action);

    }

    /**
     * Sets the numbered title, finds spanText inside des, and attaches a themed, non-underlined
     * ClickableSpan over it that calls onSpanClick with the given action.
     */
    @SuppressLint("SetTextI18n")
    private void bindSpannableAction(ViewHolder holder, int titleID, String des, String
            spanText, int action) {
        if (action == ACTION_WITHDRAW) {
            // The withdraw title string carries its own number placeholder and is formatted with
            // itemNumber instead of getting the index prefix.
            holder.getTitleView().setText(context.getResources().getString(titleID, itemNumber));
        } else {
            holder.getTitleView().setText(getIndexPrefix() + context.getResources().getString
                    (titleID));
        }
        int start = des.indexOf(spanText);
        if (LanguageUtil.isEnglish()) {
            if (action == ACTION_CONTACT_CARD) {
                // In English the contact-card link text can also appear earlier in the sentence,
                // so the last occurrence is used.
                start = des.lastIndexOf(spanText);
            }
        }
        // Highlight from the beginning when the link text is not found
        if (start == -1) {
            // Example: with spanText "95508" missing from des, the span runs from 0 to 5, over the
            // first five characters.
            start = 0;
        }
        int end = start + spanText.length();
        SpannableString ss = new SpannableString(des);
        // The anonymous span captures action, so each row's tap reaches onSpanClick with its own
        // code even when views are recycled and rebound.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onSpanClick(action);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the theme color and without the default underline.
                ds.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }, start, end, 33);
        holder.getDescView().setText(ss);
        // Without LinkMovementMethod, taps on the TextView would never reach the ClickableSpan.
        holder.getDescView().setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Item number such as "1."; some languages add a space after it
    private String getIndexPrefix() {
        NumberFormat format = NumberFormat.getIntegerInstance();
        String prefixValue = format.format(itemNumber) + ".";
        if (LanguageUtil.isEnglish() || LanguageUtil.isUyghur()) {
            return prefixValue + " ";
        }
        return prefixValue;
    }

    /**
     * Maps the action code carried by a tapped span to a screen or a phone call; unknown codes do
     * nothing.
     */
    private void onSpanClick(int action) {
        LogPayChange.logWarn(LOG_TAG, "onSpanClick type:" + action, false);
        switch (action) {
            case ACTION_FIRST:
            case ACTION_THIRD:
                // Reasons "1001" and "1009" both open the withdraw flow on the hosting activity.
                activity.openWithdraw();
                break;
            case ACTION_SECOND:
                activity.openFinanceUnsubs();
                break;
            case ACTION_DEPOSIT:
                SafeIntent intent = new SafeIntent(new Intent());
                // The deposit screen class is chosen per bank by DepositStrategy.
                intent.setClass(context, DepositStrategy.getTargetActivity(context, bankId));
                intent.putExtra(EXTRA_FROM_CANCEL_REASON, EXTRA_FROM_CANCEL_REASON);
                intent.putExtra("bankId", bankId);
                // NEW_TASK lets the start succeed even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startContextActivity(context, intent);
                break;
            case ACTION_CONTACT_CARD:
                LogPayChange.logWarn(LOG_TAG, "reason:had contact to examplecard", false);
                // Shows the card manager's error display for this bank; it casts context to
                // Activity, so it needs an Activity context.
                FinancialRouter.getCardManager(context).showCardError((Activity) context,
                        4, bankId);
                break;
            case ACTION_BANK_PAGE:
            case ACTION_BANK_PAGE_ALT:
                // Dials the per-bank hotline from BANK_SERVICE_PHONES, the same number shown as link
                // text for these actions.
                PaychangeJumpPageUtil.getInstance().callBankHotline(activity, BankConstant.BANK_SERVICE_PHONES.get
                        (bankId));
                break;
            case ACTION_HOTLINE_95508:
                PaychangeJumpPageUtil.getInstance().callBankHotline(activity,
                        BANK_HOTLINE);
                break;
            case ACTION_HOTLINE_4008:
                // Dials this fixed number; the link text for reason "1012X" comes from a separate
                // placeholder string resource.
                PaychangeJumpPageUtil.getInstance().callBankHotline(activity,
                        "4008308003");
                break;
            case ACTION_WITHDRAW:
                // Opens the activity withdraw screen for this bank and marks that it came from a
                // cancellation reason.
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(context, ActivityWithdrawActivity.class);
                safeIntent.putExtra("bankId", bankId);
                safeIntent.putExtra("cancel_reason", true);
                SafeStartActivityUtil.startContextActivity(context, safeIntent);
                break;
            default:
        }
    }

    /**
     * Handles ids "1006" to "1017" except "1014" and "1015", and sends every other id to
     * bindReasonGroupThree.
     */
    private void bindReasonGroupTwo(View view, String reasonId, ViewHolder holder) {
        if (TextUtils.equals(reasonId, "1006")) {
            holder.getTitleView().setText(getIndexPrefix() + (context.getResources()
                    .getString(R.string.paychange_cancel_account_not_allowed_fixth_title)));
            holder.getDescView().setText(context.getResources().getString(R
                    .string.paychange_cancel_account_not_allowed_fixth_des));
        } else if (TextUtils.equals(reasonId, "1007")) {
            holder.getTitleView().setText(getIndexPrefix() + context.getResources().getString(R.string
                    .paychange_cancel_account_not_allowed_seventh_title));
            // The bank hotline read in the constructor is appended to this description as plain
            // text, with no link.
            holder.getDescView().setText(context.getResources()
                    .getString(R.string.paychange_cancel_account_not_allowed_seventh_des) +
                    accountTail);
        } else if (TextUtils.equals(reasonId, "1008")) {
            bindEighthReason(holder);
        } else if (TextUtils.equals(reasonId, "1009")) {
            bindReasonWithAction(holder, R.string.paychange_cancel_account_not_allowed_ninth_title, R
                    .string.paychange_cancel_account_not_allowed_ninth_des, R
                    .string.paychange_cancel_account_not_allowed_first_action, ACTION_THIRD);
        } else if (TextUtils.equals(reasonId, "1010")) {
            bindTenthReason(holder);
        } else if (TextUtils.equals(reasonId, "1011")) {
            // Only banks "CGB" and "CMBC" get a description with their bank name and a tappable
            // service number; other banks get plain text.
            if (TextUtils.equals("CGB", this.bankId) || TextUtils
                    .equals("CMBC", this.bankId)) {
                bindSpannableAction(holder, R.string.paychange_cancel_account_not_allowed_eleven_title_new,
                        context.getString(R.string.paychange_cancel_account_not_allowed_eleven_title_v2,
                                PayChangeCommonUtil.returnBankName(context, this.bankId),
                                BankConstant.BANK_SERVICE_PHONES.get(this.bankId)),
                        BankConstant.BANK_SERVICE_PHONES.get(this.bankId), ACTION_BANK_PAGE);
            } else {
                holder.getTitleView().setText(getIndexPrefix() + (context.getResources().getString(R
                        .string.paychange_cancel_account_not_allowed_eleven_title)));
                String des = context.getResources().getString(R.string
                        .paychange_cancel_account_not_allowed_eleven_des);
                holder.getDescView().setText(des);
            }
        } else if (TextUtils.equals(reasonId, "1012")) {
            bindReasonWithAction(holder, R.string.paychange_cancel_account_not_allowed_manage_title_new, R
                            .string.paychange_cancel_account_not_allowed_manage_des_new
                    , R
                            .string.paychange_cancel_account_not_allowed_manage_to_close, ACTION_CONTACT_CARD);
        } else if (TextUtils.equals(reasonId, "1012X")) {
            bindReasonWithAction(holder, R.string.paychange_cancel_account_not_allowed_manage_title_new, R
                            .string.paychange_cancel_account_not_allowed_tips_had_open_financial_repayment
                    , R
                            .string.paychange_cancel_account_not_allowed_tips_had_open_financial_repayment_placeholder, ACTION_HOTLINE_4008);
        } else if (TextUtils.equals(reasonId, "1013") && TextUtils.equals("CGB", bankId)) {
            bindSpannableAction(holder, R.string.paychange_cancel_lite_account_title,
                    context.getString(R.string.paychange_cancel_lite_account_des_v2,
                            BankConstant.BANK_SERVICE_PHONES.get(bankId)),
                    BankConstant.BANK_SERVICE_PHONES.get(bankId), ACTION_BANK_PAGE_ALT);
        } else if (TextUtils.equals(reasonId, "1016")) {
            // "1016" and "1017" both link to and dial BANK_HOTLINE; only their title and
            // description strings differ.
            bindReasonWithAction(holder, R.string.paychange_cancel_zero_quota_account_not_allowed_title,
                    R.string.paychange_cancel_zero_quota_account_not_allowed_des,
                    R.string.paychange_cancel_zero_quota_account_not_allowed_des, ACTION_HOTLINE_95508);
        } else if (TextUtils.equals(reasonId, "1017")) {
            bindReasonWithAction(holder, R.string.paychange_cancel_fund_account_not_allowed_tip,
                    R.string.paychange_cancel_fund_account_not_allowed_des,
                    R.string.paychange_cancel_fund_account_not_allowed_des, ACTION_HOTLINE_95508);
        } else {
            bindReasonGroupThree(view, reasonId, holder);
        }
    }

    /**
     * The last group in the chain; any id not matched here hides the row, while its position still
     * counts toward the numbers of later rows.
     */
    private void bindReasonGroupThree(View view, String reasonId, ViewHolder holder) {
        if (TextUtils.equals(reasonId, "1014")) {
            bindReasonWithAction(holder, R.string.paychange_cancel_account_not_allowed_redpackage_head,
                    R.string.paychange_cancel_account_not_allowed_redpackage_des,
                    R.string.paychange_cancel_account_not_allowed_first_action, ACTION_WITHDRAW);
        } else if (TextUtils.equals(reasonId, "1015")) {
            // This title string takes itemNumber as a format argument instead of using the index
            // prefix.
            String bindDes = context.getResources().getString(R.string.paychange_cancel_account_not_allowed_redpackage_intrans_title, itemNumber);
            holder.getTitleView().setText(bindDes);
            holder.getDescView().setText(R.string.paychange_cancel_account_not_allowed_redpackage_intrans_desc);
        } else {
            // The row is hidden rather than removed; getView resets visibility when the view is
            // reused.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A plain numbered row with no link, used for reason "1010".
     */
    private void bindTenthReason(ViewHolder holder) {
        holder.getTitleView().setText(getIndexPrefix() + (context.getResources().getString(R
                .string.paychange_cancel_account_not_allowed_ten_title)));
        holder.getDescView().setText(context.getResources().getString(R
                .string.paychange_cancel_account_not_allowed_ten_des));
    }

    /**
     * A plain numbered row with no link, used for reason "1008".
     */
    private void bindEighthReason(ViewHolder holder) {
        holder.getTitleView().setText(getIndexPrefix() + (context.getResources().getString(R
                .string.paychange_cancel_account_not_allowed_eighth_title)));
        holder.getDescView().setText(context.getResources().getString(R
                .string.paychange_cancel_account_not_allowed_eighth_des));
    }

    /**
     * Holds the title and description views of one inflated row; each setter also returns the view
     * it stored.
     */
    private static class ViewHolder {
        TextView titleView;

        TextView descView;

        public TextView getTitleView() {
            return titleView;
        }

        public TextView setTitleView(TextView titleView) {
            this.titleView = titleView;
            return titleView;
        }

        public TextView getDescView() {
            return descView;
        }

        public TextView setDescView(TextView descView) {
            this.descView = descView;
            return descView;
        }
    }
}
