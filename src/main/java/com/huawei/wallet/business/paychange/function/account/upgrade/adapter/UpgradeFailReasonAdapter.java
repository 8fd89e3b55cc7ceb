/*
 * Renders a numbered list of upgrade failure reasons, turning each server reason code into a row
 * with a title and a description, and hiding rows whose code it does not know. getView reuses rows
 * through ViewHolder, stores the row number in currentIndex and hands off to bindReason, which
 * picks bindPlainReason or bindLinkReason. Link rows embed a tappable phrase whose ClickableSpan
 * calls back into onSpanClick, which opens the eID capture, add-card or bank hotline flow for the
 * adapter's bankId. currentIndex is shared state written just before each bind, so the bind
 * helpers rely on being called from getView.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.adapter;

import android.content.Context;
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

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.upgrade.ui.PayChangeUpgradeActivity;
import com.huawei.wallet.util.LanguageUtil;

import java.util.List;

public class UpgradeFailReasonAdapter extends BaseAdapter {
    public static final String TAG = "UpgradeFailReasonAdapter";

    /**
     * Action types passed from bindLinkReason to onSpanClick: 0 opens eID capture, 1 adds a bank
     * card, 2 calls the bank hotline.
     */
    public static final int TYPE_EID_INFO = 0;

    public static final int TYPE_ADD_CARD = 1;

    public static final int TYPE_CONTACT = 2;

    public List<String> reasons;

    public PayChangeUpgradeActivity activity;

    public Context context;

    /**
     * Number shown in the index view of the row being bound; getView sets it to position + 1 right
     * before binding, so the first row shows 1.
     */
    public int currentIndex = 0;

    /**
     * Punctuation appended to the row number, so row 3 reads "3." or, in Uyghur, "3. ".
     */
    public String suffix = "";

    public String bankId = "";

    public UpgradeFailReasonAdapter(String bankId, List<String> reasons, PayChangeUpgradeActivity activity, Context context) {
        this.reasons = reasons;
        this.activity = activity;
        this.context = context;
        this.suffix = LanguageUtil.isUyghur() ? ". " : ".";
        this.bankId = bankId;
    }

    /**
     * Lets the anonymous ClickableSpan in bindLinkReason send its tap back to onSpanClick with the
     * type captured when the row was bound.
     */
    public static void dispatchSpanClick(UpgradeFailReasonAdapter adapter, int type) {
        adapter.onSpanClick(type);
    }

    /**
     * Gives the anonymous span the adapter's context for resolving its link color.
     */
    public static Context contextOf(UpgradeFailReasonAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        List<String> list = this.reasons;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @RequiresApi(api = 21)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated with no parent so the list can attach it itself; its three
        // TextViews are cached in a ViewHolder kept as the view tag, and recycled views reuse that
        // holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.cancel_reason_item, (ViewGroup) null);
            ViewHolder.setIndexView(viewHolder, (TextView) view.findViewById(R.id.cancel_reason_item_index));
            ViewHolder.setTitleView(viewHolder, (TextView) view.findViewById(R.id.cancel_reason_item_tile));
            ViewHolder.setDesView(viewHolder, (TextView) view.findViewById(R.id.cancel_reason_item_des));
            view.setTag(viewHolder);
        } else if (view.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            LogPayChange.logWarn(TAG, "instanceof error", false);
            viewHolder = null;
        }
        // Numbering follows list position, not visible rows, so a row hidden for an unknown code
        // still takes its number; this is set before bindReason because both bind helpers read it.
        this.currentIndex = position + 1;
        // A recycled row may have been hidden for an earlier unknown code, so visibility is reset
        // before binding.
        view.setVisibility(View.VISIBLE);
        bindReason(viewHolder, view, this.reasons.get(position));
        return view;
    }

    /**
     * Maps a reason code to row content: "3", "4" and "2" get a description with a tappable link
     * (types 0, 1 and 2), "1", "5" and "0" get plain text, and any other code, null included,
     * hides the row.
     */
    public final void bindReason(ViewHolder viewHolder, View view, String reason) {
        if (TextUtils.equals(reason, "3")) {
            bindLinkReason(viewHolder, R.string.paychange_manage_idcard_image_error, R.string.paychange_upgrade_account_fail_id_first_des, R.string.paychange_open_account_upload_again, 0);
        } else if (TextUtils.equals(reason, "4")) {
            bindLinkReason(viewHolder, R.string.paychange_upgrade_account_fail_add_bankcard_title, R.string.paychange_upgrade_account_fail_add_bankcard, R.string.card_management_addcard_head, 1);
        } else if (TextUtils.equals(reason, "2")) {
            bindLinkReason(viewHolder, R.string.paychange_upgrade_account_fail_incomplete_info, R.string.paychange_upgrade_account_fail_incomplete_info_tips, R.string.paychange_upgrade_account_fail_incomplete_contact, 2);
        } else if (TextUtils.equals(reason, "1")) {
            bindPlainReason(viewHolder, R.string.paychange_upgrade_account_fail_daily_limit, R.string.paychange_upgrade_account_fail_daily_limit_tips);
        } else if (TextUtils.equals(reason, "5")) {
            bindPlainReason(viewHolder, R.string.paychange_upgrade_account_fail_incomplete_arress, R.string.paychange_upgrade_account_fail_incomplete_arress_tips);
        } else if (TextUtils.equals(reason, "0")) {
            // Code "0" takes its description from the shared server error resource in
            // PayChangeConstant.
            bindPlainReason(viewHolder, R.string.bankcard_pos_server_error, PayChangeConstant.SERVER_ERROR_RES_ID);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills index, title and description from string resources, with no click handling.
     */
    public final void bindPlainReason(ViewHolder viewHolder, int titleRes, int desRes) {
        ViewHolder.getIndexView(viewHolder).setText(this.currentIndex + this.suffix);
        ViewHolder.getTitleView(viewHolder).setText(this.context.getResources().getString(titleRes));
        ViewHolder.getDesView(viewHolder).setText(this.context.getResources().getString(desRes));
    }

    /**
     * Runs when a link is tapped; every type is logged, and types other than 0, 1 and 2 do nothing
     * more.
     */
    public final void onSpanClick(int type) {
        LogPayChange.logWarn(TAG, "onSpanClick type:" + type, false);
        if (type != 0) {
            if (type == 1) {
                // The add-card page receives the bankId as card alias and the account name stored
                // for that bank as card number.
                PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
                payChangeAddCardBean.setActivity(this.activity);
                payChangeAddCardBean.setCardAlias(this.bankId);
                payChangeAddCardBean.setCardNumber(MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId));
                PaychangeJumpPageUtil.getInstance().jumpToAddCard(payChangeAddCardBean);
            } else if (type == 2) {
                // Dials the hotline number the account manager holds for this bankId.
                PaychangeJumpPageUtil.getInstance().callBankHotline(this.activity, MultiPayChangeAccountManage.getInstance().getBankHotLine(this.bankId));
            }
        } else {
            // Type 0 opens eID OCR capture prefilled with the bankId and the account name for that
            // bank.
            EidInfoBean eidInfoBean = new EidInfoBean();
            eidInfoBean.setBankId(this.bankId);
            eidInfoBean.setName(MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId));
            PaychangeJumpPageUtil.getInstance().jumpToEidOcr(this.activity, eidInfoBean, 0);
        }
    }

    /**
     * Fills index and title like bindPlainReason, then builds a description whose link phrase is
     * clickable and carries the given type.
     */
    public final void bindLinkReason(ViewHolder viewHolder, int titleRes, int desTemplateRes, int linkRes, int type) {
        ViewHolder.getIndexView(viewHolder).setText(this.currentIndex + this.suffix);
        ViewHolder.getTitleView(viewHolder).setText(this.context.getResources().getString(titleRes));
        String template = this.context.getResources().getString(desTemplateRes);
        String linkText = this.context.getResources().getString(linkRes);
        // The description resource holds a %1$s slot; e.g. "Please %1$s now" with link "upload"
        // becomes "Please upload now", the link found at index 7, so the span covers 7 to 13.
        String desText = template.replace("%1$s", linkText);
        // indexOf takes the first match, so if the link words also occur earlier in the text the
        // span lands there; with no match the span starts at 0.
        int indexOf = desText.indexOf(linkText);
        if (indexOf == -1) {
            indexOf = 0;
        }
        int end = linkText.length() + indexOf;
        SpannableString spannableString = new SpannableString(desText);
        // Captured by the span so each row's click carries its own action type.
        final int spanType = type;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                UpgradeFailReasonAdapter.dispatchSpanClick(UpgradeFailReasonAdapter.this, spanType);
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(UpgradeFailReasonAdapter.contextOf(UpgradeFailReasonAdapter.this).getResources().getColor(R.color.wallet_revision_theme_color));
                textPaint.setUnderlineText(false);
            }
        };
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join
        // the link.
        spannableString.setSpan(clickableSpan, indexOf, end, 33);
        ViewHolder.getDesView(viewHolder).setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        ViewHolder.getDesView(viewHolder).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Caches the three TextViews of one inflated row so recycled rows skip findViewById; static
     * accessors read and write its fields, and each setter returns the view it stored.
     */
    public static class ViewHolder {
        public TextView desView;
        public TextView indexView;
        public TextView titleView;

        private ViewHolder() {
        }

        public static TextView getDesView(ViewHolder viewHolder) {
            return viewHolder.desView;
        }

        public static TextView getIndexView(ViewHolder viewHolder) {
            return viewHolder.indexView;
        }

        public static TextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static TextView setDesView(ViewHolder viewHolder, TextView textView) {
            viewHolder.desView = textView;
            return textView;
        }

        public static TextView setIndexView(ViewHolder viewHolder, TextView textView) {
            viewHolder.indexView = textView;
            return textView;
        }

        public static TextView setTitleView(ViewHolder viewHolder, TextView textView) {
            viewHolder.titleView = textView;
            return textView;
        }
    }
}
