/*
 * Shows the user's debit cards as rows of a recharge card-picker list and turns taps on them into
 * calls on a RechargeDialog.RechargeSelectCallBack. setCardList keeps only the cards that
 * WithdrawUtil counts as debit cards and records where the first suspended card sits.
 * onBindViewHolder then styles each row through bindItemState (enabled or dimmed, hint text, sign
 * link or radio button) and wires its tap handlers through bindClickListeners. The chosen card is
 * held in selectedAccount, which the constructor seeds and row taps change; it is drawn as the
 * checked radio button the next time a row is bound. setCardList does not notify the adapter, so
 * callers must do that themselves.
 */
package com.huawei.petalpay.userapp.function.trade.ui.dialog.recharge;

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

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.CardItemHolder> {
    private final Activity activity;
    /**
     * The filtered list the rows are drawn from; setCardList clears and refills it in place rather
     * than reassigning it.
     */
    private List<AccountDetail> cards = new ArrayList<>();
    private final RechargeDialog.RechargeSelectCallBack callBack;
    /**
     * Card whose radio button shows as checked, matched by account number hash; it may be null,
     * and then no row is checked.
     */
    private AccountDetail selectedAccount;
    /**
     * Index of the first suspended card, or the list size when no card is suspended;
     * updateSuspendIndex recomputes it after each setCardList.
     */
    private int suspendIndex = 0;
    /**
     * Scans from the start and stops at the first suspended card. For cards [A, B suspended, C]
     * the result is 1. With three cards and none suspended it stays 3, which tells
     * onBindViewHolder to put the add-card entry after the last row.
     */
    private void updateSuspendIndex() {
        suspendIndex = cards.size();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).isSuspend()) {
                suspendIndex = i;
                break;
            }
        }
    }

    @NonNull
    @Override
    public CardItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cardView;
        // Elder mode uses its own row layout; both layouts must contain every view id that
        // CardItemHolder looks up.
        if (UITool.isElderMode()) {
            cardView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_card_select_recharge_layout_elder, parent, false);
        } else {
            cardView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_card_select_recharge_layout, parent, false);
        }
        return new CardItemHolder(cardView);
    }

    @Override
    public void onBindViewHolder(@NonNull CardItemHolder holder, int position) {
        // If the list is empty or this row's card is null, it logs and leaves the holder as it
        // was.
        if (cards == null || cards.isEmpty() || cards.get(position) == null) {
            LogPetalPay.error("RechargeAdapter", "mBankList invalid", false);
            return;
        }
        AccountDetail accountDetailItem = cards.get(position);
        int cardNum = cards.size();
        // The top add-card entry sits on the first suspended row, so it appears just above the
        // suspended cards.
        boolean showCardPositiveBtn =
                position == suspendIndex;
        // The bottom add-card entry appears only on the last row and only when no card is
        // suspended. With 3 cards and none suspended, suspendIndex is 3 and row 2 gets it. With
        // cards [A, B suspended], row 1 gets the top entry and no row gets the bottom one, so a
        // non-empty list shows exactly one add-card entry.
        boolean showCardAddBtn = position == cardNum - 1 && suspendIndex >= cardNum;
        bindItemState(accountDetailItem, showCardPositiveBtn, showCardAddBtn, holder);
        bindClickListeners(holder, accountDetailItem);
    }

    /**
     * Listeners are set again on every bind because recycled holders move between cards, and each
     * lambda captures the card of the row now bound.
     */
    private void bindClickListeners(CardItemHolder holder, AccountDetail accountDetailItem) {
        holder.getTopAddLayout().setOnClickListener(v -> {
            onTopAddCardClick(v);
        });

        holder.getAddLayout().setOnClickListener(v -> {
            onAddCardClick(v);
        });

        holder.getContentLayout().setOnClickListener(v -> {
            onCardClick(accountDetailItem, v);
        });

        holder.getSelectRadio().setOnClickListener(v -> {
            onSelectCardClick(accountDetailItem, v);
        });

        holder.getGoSignView().setOnClickListener(v -> {
            onGoSignClick(accountDetailItem, v);
        });
    }

    /**
     * 显示卡片信息
     * 
     *
     * @param accountDetailItem accountDetailItem
     * @param holder            CardItemHolder
     */
    private void bindCardInfo(AccountDetail accountDetailItem, CardItemHolder holder) {
        ShowCardInfoUtil.showCardInfo(activity, accountDetailItem, holder.getLogoView(), holder.getCardNameView());
    }

    /**
     * bind card state to holder
     * 
     *
     * @param accountDetailItem accountDetailItem
     * @param showCardAddBtn    showCardAddBtn
     * @param holder            CardItemHolder
     */
    private void bindItemState(AccountDetail accountDetailItem, boolean showCardPositiveBtn,
                               boolean showCardAddBtn, CardItemHolder holder) {
        // Visibility, alpha and enabled state are set in both branches because holders are reused
        // and would otherwise keep a previous card's look. Later blocks override earlier ones: a
        // suspended debit card, or an isHwpCard card that fails isHwpCardAvailableRecharge, ends
        // up dimmed and disabled with its own hint text, whatever the first block set.
        bindCardInfo(accountDetailItem, holder);
        boolean isDebitCard = TextUtils.equals("DE", accountDetailItem.getAccountType());
        boolean isSuspend = accountDetailItem.isSuspend();
        // 若为借记卡且未暂停 可展示选中逻辑
        if (isDebitCard && !isSuspend) {
            // isHwpCard cards count as signed and so show the radio button; other unsigned debit
            // cards show the go-sign link instead.
            boolean isSign = accountDetailItem.isSign() || AccountDetailUtil.isHwpCard(accountDetailItem);
            holder.getSelectContent().setVisibility(View.VISIBLE);
            holder.getSelectRadio().setVisibility(isSign ? View.VISIBLE : View.GONE);
            holder.getGoSignView().setVisibility(isSign ? View.GONE : View.VISIBLE);
        } else {
            holder.getSelectContent().setVisibility(View.GONE);
        }
        // 若是信用卡，显示半透明
        holder.getBankLayout().setAlpha(isDebitCard ? 1 : 0.5f);
        holder.getBankLayout().setEnabled(isDebitCard);
        holder.getContentLayout().setEnabled(isDebitCard);
        // 提示文字展示处理
        View descView = holder.getDescView();
        if (isDebitCard) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            holder.getDescView().setText(R.string.petalpay_hustle_not_support_credit);
        }
        // Suspended debit cards are drawn like unsupported ones but with the system-upgrade hint,
        // and their select area is hidden.
        if (isDebitCard && isSuspend) {
            holder.getBankLayout().setAlpha(0.5f);
            holder.getBankLayout().setEnabled(false);
            holder.getContentLayout().setEnabled(false);
            holder.getSelectContent().setVisibility(View.GONE);
            holder.getDescView().setVisibility(View.VISIBLE);
            holder.getDescView().setText(R.string.petalpay_bank_system_upgrade);
        }
        if (AccountDetailUtil.isHwpCard(accountDetailItem)) {
            // The union-pay badge is shown for every isHwpCard card, even one dimmed here because
            // its card info fails isHwpCardAvailableRecharge.
            if (!AccountDetailUtil.isHwpCardAvailableRecharge(accountDetailItem.getHwpCardInfo())) {
                holder.getBankLayout().setAlpha(0.5f);
                holder.getBankLayout().setEnabled(false);
                holder.getContentLayout().setEnabled(false);
                holder.getSelectContent().setVisibility(View.GONE);
                holder.getDescView().setVisibility(View.VISIBLE);
                holder.getDescView().setText(R.string.petalpay_no_support_transaction);
            }
            holder.getUnionPayLogo().setVisibility(View.VISIBLE);
        } else {
            holder.getUnionPayLogo().setVisibility(View.GONE);
        }
        holder.getTopAddLayout().setVisibility(showCardPositiveBtn ? View.VISIBLE : View.GONE);
        holder.getAddLayout().setVisibility(showCardAddBtn ? View.VISIBLE : View.GONE);
        // The match uses the account number hash rather than object identity, so a selection still
        // applies after a new card list of fresh objects.
        holder.getSelectRadio().setChecked(selectedAccount != null
                && TextUtils.equals(selectedAccount.getAccountNoHash(), accountDetailItem.getAccountNoHash()));
        // 自定义适老银行卡的位置
        if (UITool.isElderMode()) {
            // Elder mode adds top and bottom padding equal to the elder list-item margin around
            // the bank frame.
            holder.getBankLayout().setPadding(0, UIUtil.getElderModeListItemMargin(activity), 0,
                    UIUtil.getElderModeListItemMargin(activity));
        }
    }

    /**
     * 入参list赋值原创卡列表
     *
     * @param accountInfoList accountInfoList
     */
    public void setCardList(List<AccountDetail> accountInfoList) {
        // A null list is logged and ignored, which leaves the previous cards in place.
        if (accountInfoList == null || cards == null) {
            LogPetalPay.error("RechargeAdapter",
                    "accountInfoList or mBankList null ", false);
            return;
        }
        // Keeps only the cards WithdrawUtil.isDebitCard accepts, in input order. It then
        // recomputes suspendIndex so the add-card entries match the new list; it sends no change
        // notification.
        cards.clear();
        for (AccountDetail account : accountInfoList) {
            if (WithdrawUtil.isDebitCard(account)) {
                cards.add(account);
            }
        }
        updateSuspendIndex();
    }

    /**
     * Returns true only for an account of type "DE" that is not suspended and is either signed or
     * an isHwpCard card whose card info passes isHwpCardAvailableRecharge; a null account returns
     * false. For example, an unsigned, active isHwpCard debit card qualifies only when that
     * availability check passes.
     */
    public static boolean isRechargeable(AccountDetail account) {
        if (account == null) {
            return false;
        }

        if (!TextUtils.equals("DE", account.getAccountType())) {
            return false;
        }

        if (account.isSuspend()) {
            return false;
        }

        boolean isSigned = account.isSign();
        boolean isHwpAvailableRecharge = AccountDetailUtil.isHwpCard(account)
                && AccountDetailUtil.isHwpCardAvailableRecharge(account.getHwpCardInfo());

        if (isSigned || isHwpAvailableRecharge) {
            return true;
        }

        return false;
    }

    /**
     * 构造函数
     *
     * @param activity                      activity
     * @param account 默认选中的卡，可为null
     * @param callBack callBack
     */
    public RechargeAdapter(Activity activity, AccountDetail account, RechargeDialog.RechargeSelectCallBack callBack) {
        // The activity inflates the rows and is passed to the card-info and margin helpers.
        // callBack may be null, and then taps only log and update selectedAccount.
        this.activity = activity;
        this.callBack = callBack;
        selectedAccount = account;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    private void onAddCardClick(View v) {
        LogPetalPay.info("RechargeAdapter", "add card click");
        // Both add-card entries block rapid repeat taps, each keyed on its own view id, and both
        // lead to the same addCardClick callback.
        if (PetalPayDoubleClickUtil.isDoubleClick(R.id.recharge_layout_add)) {
            return;
        }
        if (callBack != null) {
            callBack.addCardClick();
        }
    }

    private void onTopAddCardClick(View v) {
        LogPetalPay.info("RechargeAdapter", "top add card click");
        if (PetalPayDoubleClickUtil.isDoubleClick(R.id.recharge_layout_add_top)) {
            return;
        }
        if (callBack != null) {
            callBack.addCardClick();
        }
    }

    private void onGoSignClick(AccountDetail cardSelectItem, View v) {
        LogPetalPay.info("RechargeAdapter", "go sign click");
        // The repeat-tap check is keyed on the tapped view's id. The card is recorded as selected
        // before the callback, so it shows as checked when the list is next bound.
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            return;
        }
        selectedAccount = cardSelectItem;
        if (callBack != null) {
            callBack.goSignClick(cardSelectItem);
        }
    }

    /**
     * A row tap records the card as selected. It then sends an unsigned card that is not an
     * isHwpCard card to signing, and any other card to selection; the radio button is redrawn only
     * on a later bind.
     */
    private void onCardClick(AccountDetail cardSelectItem, View v) {
        selectedAccount = cardSelectItem;
        if (!cardSelectItem.isSign() && !AccountDetailUtil.isHwpCard(cardSelectItem)) {
            LogPetalPay.info("RechargeAdapter", "go sign click");
            if (callBack != null) {
                callBack.goSignClick(cardSelectItem);
            }
        } else {
            LogPetalPay.info("RechargeAdapter", "selectCard");
            if (callBack != null) {
                callBack.selectCardClick(cardSelectItem);
            }
        }
    }

    /**
     * Records the selection and reports it with no sign check, since the radio button is visible
     * only for signed or isHwpCard cards.
     */
    private void onSelectCardClick(AccountDetail cardSelectItem, View v) {
        selectedAccount = cardSelectItem;
        if (callBack != null) {
            callBack.selectCardClick(cardSelectItem);
        }
    }

    /**
     * Looks up each row view by id once, at construction, so binding only calls the getters.
     */
    public static class CardItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout topAddLayout;
        private final HwImageView logoView;
        // 卡名
        private final TextView cardNameView;
        // 描述
        private final TextView descView;

        private final HwRadioButton selectRadio;
        private final HwTextView goSignView;
        private final LinearLayout contentLayout;
        private final LinearLayout addLayout;
        private final RelativeLayout bankLayout;
        private final LinearLayout selectContent;
        private final HwImageView unionPayLogo;

        /**
         * 构造函数
         * 
         *
         * @param itemView itemView
         */
        public CardItemHolder(@NonNull View itemView) {
            super(itemView);
            topAddLayout = itemView.findViewById(R.id.recharge_layout_add_top);
            logoView = itemView.findViewById(R.id.recharge_iv_logo);
            cardNameView = itemView.findViewById(R.id.recharge_tv_card_name);
            descView = itemView.findViewById(R.id.recharge_tv_desc);
            selectRadio = itemView.findViewById(R.id.recharge_rb_select);
            goSignView = itemView.findViewById(R.id.recharge_tv_go_sign);
            contentLayout = itemView.findViewById(R.id.recharge_ll_content_layout);
            addLayout = itemView.findViewById(R.id.recharge_layout_add);
            bankLayout = itemView.findViewById(R.id.recharge_ll_bank_layout);
            selectContent = itemView.findViewById(R.id.recharge_select_content);
            unionPayLogo = itemView.findViewById(R.id.recharge_select_union_pay_logo);
        }

        /**
         * 获取选中区域布局
         *
         * @return LinearLayout
         */
        public LinearLayout getSelectContent() {
            return selectContent;
        }

        /**
         * 获取选择按钮
         *
         * @return HwRadioButton
         */
        public HwRadioButton getSelectRadio() {
            return selectRadio;
        }

        /**
         * 获取卡名
         *
         * @return TextView
         */
        public TextView getCardNameView() {
            return cardNameView;
        }

        /**
         * 获取签约跳转文字
         *
         * @return HwTextView
         */
        public HwTextView getGoSignView() {
            return goSignView;
        }

        /**
         * 获取银行卡框布局
         *
         * @return RelativeLayout
         */
        public RelativeLayout getBankLayout() {
            return bankLayout;
        }

        /**
         * 获取内容布局
         * 
         *
         * @return LinearLayout
         */
        public LinearLayout getContentLayout() {
            return contentLayout;
        }

        /**
         * 获取描述TextView
         * 
         *
         * @return TextView
         */
        public TextView getDescView() {
            return descView;
        }

        /**
         * 银联卡标识
         * 
         *
         * @return HwImageView
         */
        public HwImageView getUnionPayLogo() {
            return unionPayLogo;
        }

        /**
         * 获取顶部添加银行卡布局
         * 
         *
         * @return LinearLayout
         */
        public LinearLayout getTopAddLayout() {
            return topAddLayout;
        }

        /**
         * 获取添加银行卡布局
         *
         *
         * @return LinearLayout
         */
        public LinearLayout getAddLayout() {
            return addLayout;
        }

        /**
         * 获取Logo
         * 
         *
         * @return ImageView
         */
        public HwImageView getLogoView() {
            return logoView;
        }
    }
}
