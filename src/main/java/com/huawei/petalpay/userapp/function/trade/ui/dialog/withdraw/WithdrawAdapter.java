/*
 * Shows the user's debit cards as selectable rows in a withdrawal card picker and reports clicks
 * through WithdrawDialog.WithdrawSelectCallBack. setAccountList filters the incoming list down to
 * debit cards and records where the first suspended card sits. onBindViewHolder uses that index to
 * place at most one "add card" row, then hands each card to bindCard. bindCard picks one of four
 * bind methods by card type, suspension and signing state. Row clicks replace selectedDetail,
 * which the bind methods compare by account number hash to tick the radio button, and then ask the
 * callback either to select the card or to start signing.
 */
package com.huawei.petalpay.userapp.function.trade.ui.dialog.withdraw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.ShowCardInfoUtil;
import com.huawei.petalpay.userapp.function.trade.util.WithdrawUtil;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.util.AccountDetailUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.CardItemHolder> {
    private static final String TAG = "WithdrawAdapter";

    /**
     * Held weakly so the adapter does not keep the activity alive; get() is used when inflating
     * rows, showing card info and reading the elder-mode padding.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Never reassigned: setAccountList clears and refills this same list, so it holds only cards
     * that pass WithdrawUtil.isDebitCard.
     */
    private List<AccountDetail> accountList = new ArrayList<>();

    private final WithdrawDialog.WithdrawSelectCallBack callback;

    /**
     * Card whose radio button is shown checked. It starts as the card passed in by the dialog and
     * is replaced on row, radio or sign clicks. Rows match it by account number hash, not by
     * reference.
     */
    private AccountDetail selectedDetail;

    /**
     * Recomputed by updateSuspendStartIndex after each setAccountList; before the first call it is
     * 0.
     */
    private int suspendStartIndex = 0;

    public WithdrawAdapter(Activity activity, AccountDetail selectedDetail,
            WithdrawDialog.WithdrawSelectCallBack callBack) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callBack;
        this.selectedDetail = selectedDetail;
    }

    /**
     * Rejects null, non-debit and suspended cards first. An offline UnionPay card then passes only
     * when signed or when it is an HwpCard whose info allows withdrawal. Any other card also
     * passes when it is a UnionPay debit card. Example: an unsigned, online UnionPay debit card
     * returns true, while the same card offline returns false.
     */
    public static boolean isCardAvailable(AccountDetail accountDetail) {
        if (accountDetail == null) {
            return false;
        }
        if (!WithdrawUtil.isDebitCard(accountDetail)) {
            return false;
        }
        if (accountDetail.isSuspend()) {
            return false;
        }
        boolean isSign = accountDetail.isSign();
        // True only for an HwpCard whose HwpCardInfo allows withdrawal.
        boolean isHwpCardAvailableWithdraw = AccountDetailUtil.isHwpCard(accountDetail)
            && AccountDetailUtil.isHwpCardAvailableWithdraw(accountDetail.getHwpCardInfo());
        if (AccountDetailUtil.isUnionPayCardOffline(accountDetail)) {
            return isSign || isHwpCardAvailableWithdraw;
        } else {
            return WithdrawUtil.isUnionPayDebitCard(accountDetail) || isSign || isHwpCardAvailableWithdraw;
        }
    }

    @NonNull
    @Override
    public CardItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Elder mode swaps in a separate row layout; bindCard also adds extra vertical padding in
        // that mode.
        int layoutId = UITool.isElderMode() ? R.layout.item_card_select_withdraw_layout_elder
                : R.layout.item_card_select_withdraw_layout;
        View convertView = LayoutInflater.from(activityRef.get()).inflate(layoutId, parent, false);
        return new CardItemHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CardItemHolder holder, int position) {
        if (accountList == null || accountList.isEmpty() || accountList.get(position) == null) {
            LogPetalPay.error(TAG, "mBankList invalid", false);
            return;
        }
        AccountDetail detail = accountList.get(position);
        int size = accountList.size();
        // The add row sits above the first suspended card, or below the last card when none is
        // suspended, so at most one row carries it. Example: with 4 cards and the first suspended
        // at index 2, it is shown above position 2. With no suspended card the index is 4, and it
        // is shown below position 3.
        boolean topAdd = position == suspendStartIndex;
        boolean bottomAdd = position == (size - 1) && suspendStartIndex >= size;
        bindCard(detail, topAdd, bottomAdd, holder);
        setItemListeners(holder, detail);
    }

    /**
     * Filters and refreshes the suspended index but does not notify the adapter;
     * WithdrawDialog.notifyCardList calls notifyDataSetChanged itself, and updateCards leaves that
     * to showDialog.
     */
    public void setAccountList(List<AccountDetail> accountList) {
        if (accountList == null || this.accountList == null) {
            LogPetalPay.error(TAG, "accountInfoList or mBankList null ", false);
            return;
        }
        // Clearing first means a second call replaces the earlier cards instead of appending to
        // them.
        this.accountList.clear();
        for (AccountDetail detail : accountList) {
            if (WithdrawUtil.isDebitCard(detail)) {
                this.accountList.add(detail);
            }
        }
        updateSuspendStartIndex();
    }

    // index of the first suspended card, or the list size when there is none
    private void updateSuspendStartIndex() {
        // Starting at the size means a list with no suspended card keeps that value; the break
        // keeps the first match when several cards are suspended.
        int startIndex = accountList.size();
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).isSuspend()) {
                startIndex = i;
                break;
            }
        }
        suspendStartIndex = startIndex;
    }

    /**
     * Listeners are reattached on every bind so the lambdas capture the card now shown in this
     * recycled holder.
     */
    private void setItemListeners(CardItemHolder holder, AccountDetail detail) {
        holder.getTopAddLayout().setOnClickListener(this::onTopAddCardClick);
        holder.getAddLayout().setOnClickListener(this::onAddCardClick);
        holder.getContentLayout().setOnClickListener(v -> onCardItemClick(detail, v));
        holder.getSelectRadio().setOnClickListener(v -> onSelectCardClick(detail, v));
        holder.getGoSignText().setOnClickListener(v -> onGoSignClick(detail, v));
    }

    private void onTopAddCardClick(View v) {
        LogPetalPay.info(TAG, "top add card click");
        // The top and bottom add rows use separate double-click keys, the ids of their layouts;
        // both end in addBankCard.
        if (!PetalPayDoubleClickUtil.isDoubleClick(R.id.withdraw_layout_add_top) && this.callback != null) {
            this.callback.addBankCard();
        }
    }

    private void onAddCardClick(View v) {
        LogPetalPay.info(TAG, "add card click");
        if (!PetalPayDoubleClickUtil.isDoubleClick(R.id.withdraw_layout_add) && this.callback != null) {
            this.callback.addBankCard();
        }
    }

    private void onCardItemClick(AccountDetail detail, View view) {
        this.selectedDetail = detail;
        if (this.callback == null) {
            return;
        }
        // By operator precedence this reads: signed, or an online UnionPay debit card, or any
        // HwpCard, selects the card. Anything else, such as an unsigned offline UnionPay card,
        // goes to signing. selectedDetail is already updated even when there is no callback.
        if (detail.isSign() || WithdrawUtil.isUnionPayDebitCard(detail)
            && !AccountDetailUtil.isUnionPayCardOffline(detail)
            || AccountDetailUtil.isHwpCard(detail)) {
            LogPetalPay.info(TAG, "selectCard");
            this.callback.selectCard(detail);
        } else {
            LogPetalPay.info(TAG, "go sign click");
            this.callback.goSign(detail);
        }
    }

    /**
     * Radio clicks go straight to selectCard, without the signing check that row clicks make.
     */
    private void onSelectCardClick(AccountDetail detail, View view) {
        this.selectedDetail = detail;
        if (this.callback != null) {
            this.callback.selectCard(detail);
        }
    }

    private void onGoSignClick(AccountDetail detail, View view) {
        LogPetalPay.info(TAG, "go sign click");
        // The guard runs before selectedDetail changes, so a repeated tap leaves both the
        // selection and the callback untouched.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        this.selectedDetail = detail;
        if (this.callback != null) {
            this.callback.goSign(detail);
        }
    }

    /**
     * An online UnionPay debit card always uses bindUnionPayCard, even when suspended. Otherwise a
     * non-suspended HwpCard uses bindHwpCard, a non-suspended debit card uses bindSignedCard, and
     * the rest are shown dimmed as under upgrade.
     */
    private void bindCard(AccountDetail detail, boolean topAdd, boolean bottomAdd, CardItemHolder holder) {
        ShowCardInfoUtil.showCardInfo(activityRef.get(),
            detail, holder.getLogoImage(), holder.getCardNameText());
        boolean isDebitCard = WithdrawUtil.isDebitCard(detail);
        boolean isSuspend = detail.isSuspend();
        if (AccountDetailUtil.isUnionPayCardOffline(detail) || !WithdrawUtil.isUnionPayDebitCard(detail)) {
            if (AccountDetailUtil.isHwpCard(detail) && !isSuspend) {
                bindHwpCard(detail, topAdd, bottomAdd, holder);
            } else if (isDebitCard && !isSuspend) {
                bindSignedCard(detail, topAdd, bottomAdd, holder);
            } else {
                bindBankUpgrade(detail, topAdd, bottomAdd, holder);
            }
        } else {
            bindUnionPayCard(detail, topAdd, bottomAdd, holder);
        }
        // Applied after the bind methods, which do not touch padding; outside elder mode the
        // layout's own padding stays.
        if (UITool.isElderMode()) {
            int padding = UIUtil.getElderModeListItemMargin(activityRef.get());
            holder.getContentLayout().setPadding(0, padding, 0, padding);
        }
    }

    /**
     * Looks up each row view once by id, so binding does not repeat findViewById.
     */
    public static class CardItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout addLayout;

        private final LinearLayout addTopLayout;

        private final RelativeLayout bankLayout;

        private final TextView cardNameText;

        private final LinearLayout contentLayout;

        private final TextView descText;

        private final HwTextView goSignText;

        private final HwImageView logoImage;

        private final HwRadioButton selectRadio;

        private final LinearLayout selectContent;

        private final HwImageView unionPayLogo;

        public CardItemHolder(@NonNull View itemView) {
            super(itemView);
            addTopLayout = itemView.findViewById(R.id.withdraw_layout_add_top);
            logoImage = itemView.findViewById(R.id.withdraw_iv_logo);
            cardNameText = itemView.findViewById(R.id.withdraw_tv_card_name);
            descText = itemView.findViewById(R.id.withdraw_tv_desc);
            selectRadio = itemView.findViewById(R.id.withdraw_rb_select);
            goSignText = itemView.findViewById(R.id.withdraw_tv_go_sign);
            contentLayout = itemView.findViewById(R.id.withdraw_ll_content_layout);
            unionPayLogo = itemView.findViewById(R.id.withdraw_select_union_pay_logo);
            addLayout = itemView.findViewById(R.id.withdraw_layout_add);
            bankLayout = itemView.findViewById(R.id.withdraw_ll_bank_layout);
            selectContent = itemView.findViewById(R.id.withdraw_select_content);
        }

        public LinearLayout getSelectContent() {
            return selectContent;
        }

        public HwRadioButton getSelectRadio() {
            return selectRadio;
        }

        public TextView getCardNameText() {
            return cardNameText;
        }

        public HwTextView getGoSignText() {
            return goSignText;
        }

        public HwImageView getUnionPayLogo() {
            return unionPayLogo;
        }

        public RelativeLayout getBankLayout() {
            return bankLayout;
        }

        public LinearLayout getContentLayout() {
            return contentLayout;
        }

        public TextView getDescText() {
            return descText;
        }

        public LinearLayout getTopAddLayout() {
            return addTopLayout;
        }

        public LinearLayout getAddLayout() {
            return addLayout;
        }

        public HwImageView getLogoImage() {
            return logoImage;
        }
    }

    /**
     * Each bind method sets visibility, alpha and enabled state on the shared views, because the
     * holder may last have shown a different kind of card. Here an HwpCard whose info allows
     * withdrawal is selectable. Otherwise the row is dimmed to half opacity, disabled and labelled
     * as not supporting the transaction. Either way the brand slot shows ic_huaweipay_logo.
     */
    private void bindHwpCard(AccountDetail detail, boolean topAdd, boolean bottomAdd, CardItemHolder holder) {
        if (AccountDetailUtil.isHwpCardAvailableWithdraw(detail.getHwpCardInfo())) {
            holder.getSelectContent().setVisibility(View.VISIBLE);
            holder.getBankLayout().setAlpha(1f);
            holder.getBankLayout().setEnabled(true);
            holder.getContentLayout().setEnabled(true);
            holder.getSelectRadio().setVisibility(View.VISIBLE);
            // Checked only when a selection exists and it has the same account number hash as this
            // card.
            holder.getSelectRadio().setChecked(selectedDetail != null && TextUtils.equals(
                selectedDetail.getAccountNoHash(), detail.getAccountNoHash()));
            holder.getDescText().setVisibility(View.GONE);
        } else {
            holder.getSelectContent().setVisibility(View.GONE);
            holder.getBankLayout().setAlpha(0.5f);
            holder.getBankLayout().setEnabled(false);
            holder.getContentLayout().setEnabled(false);
            holder.getSelectRadio().setVisibility(View.GONE);
            holder.getDescText().setVisibility(View.VISIBLE);
            holder.getDescText().setText(R.string.petalpay_no_support_transaction);
        }
        holder.getGoSignText().setVisibility(View.GONE);
        holder.getUnionPayLogo().setImageResource(R.drawable.ic_huaweipay_logo);
        holder.getUnionPayLogo().setVisibility(View.VISIBLE);
        holder.getTopAddLayout().setVisibility(topAdd ? View.VISIBLE : View.GONE);
        holder.getAddLayout().setVisibility(bottomAdd ? View.VISIBLE : View.GONE);
    }

    private void bindSignedCard(AccountDetail detail, boolean topAdd, boolean bottomAdd, CardItemHolder holder) {
        holder.getSelectContent().setVisibility(View.VISIBLE);
        // Unsigned cards show the go-sign text in place of the radio button.
        holder.getSelectRadio().setVisibility(detail.isSign() ? View.VISIBLE : View.GONE);
        holder.getGoSignText().setVisibility(detail.isSign() ? View.GONE : View.VISIBLE);
        holder.getUnionPayLogo().setVisibility(View.GONE);
        holder.getBankLayout().setAlpha(1f);
        holder.getBankLayout().setEnabled(true);
        holder.getContentLayout().setEnabled(true);
        holder.getDescText().setVisibility(View.GONE);
        holder.getTopAddLayout().setVisibility(topAdd ? View.VISIBLE : View.GONE);
        holder.getAddLayout().setVisibility(bottomAdd ? View.VISIBLE : View.GONE);
        holder.getSelectRadio().setChecked(selectedDetail != null && TextUtils.equals(
            selectedDetail.getAccountNoHash(), detail.getAccountNoHash()));
    }

    /**
     * Always selectable with the UnionPay logo in the brand slot, whatever the card's signing or
     * suspension state.
     */
    private void bindUnionPayCard(AccountDetail detail, boolean topAdd, boolean bottomAdd, CardItemHolder holder) {
        holder.getSelectContent().setVisibility(View.VISIBLE);
        holder.getSelectRadio().setVisibility(View.VISIBLE);
        holder.getGoSignText().setVisibility(View.GONE);
        holder.getUnionPayLogo().setImageResource(R.drawable.ic_withdraw_union_pay);
        holder.getUnionPayLogo().setVisibility(View.VISIBLE);
        holder.getBankLayout().setAlpha(1f);
        holder.getBankLayout().setEnabled(true);
        holder.getContentLayout().setEnabled(true);
        holder.getDescText().setVisibility(View.GONE);
        holder.getTopAddLayout().setVisibility(topAdd ? View.VISIBLE : View.GONE);
        holder.getAddLayout().setVisibility(bottomAdd ? View.VISIBLE : View.GONE);
        holder.getSelectRadio().setChecked(selectedDetail != null && TextUtils.equals(
            selectedDetail.getAccountNoHash(), detail.getAccountNoHash()));
    }

    /**
     * Used for suspended cards other than online UnionPay debit cards, and for non-debit cards.
     * The row is dimmed, disabled and labelled with the bank system upgrade text. The radio's
     * checked state is still set, though its container is hidden.
     */
    private void bindBankUpgrade(AccountDetail detail, boolean topAdd, boolean bottomAdd, CardItemHolder holder) {
        holder.getSelectContent().setVisibility(View.GONE);
        holder.getGoSignText().setVisibility(View.GONE);
        if (AccountDetailUtil.isHwpCard(detail)) {
            holder.getUnionPayLogo().setImageResource(R.drawable.ic_huaweipay_logo);
            holder.getUnionPayLogo().setVisibility(View.VISIBLE);
        } else {
            holder.getUnionPayLogo().setVisibility(View.GONE);
        }
        holder.getBankLayout().setAlpha(0.5f);
        holder.getBankLayout().setEnabled(false);
        holder.getContentLayout().setEnabled(false);
        holder.getTopAddLayout().setVisibility(topAdd ? View.VISIBLE : View.GONE);
        holder.getAddLayout().setVisibility(bottomAdd ? View.VISIBLE : View.GONE);
        holder.getSelectRadio().setChecked(selectedDetail != null && TextUtils.equals(
            selectedDetail.getAccountNoHash(), detail.getAccountNoHash()));
        holder.getDescText().setVisibility(View.VISIBLE);
        holder.getDescText().setText(R.string.petalpay_bank_system_upgrade);
    }
}
