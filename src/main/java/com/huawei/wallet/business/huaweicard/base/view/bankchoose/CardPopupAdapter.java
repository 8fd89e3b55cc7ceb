/*
 * Fills a popup list of bound cards, one radio-button row per item, and shows per row the issuer,
 * an optional bank logo, a description, the selection state and, when a limit amount is set,
 * whether the card's balance or recharge limit reaches it. getView inflates or reuses a row, keeps
 * its views in a ViewHolder through the view tag, and hands the item to bindCard. bindCard sets
 * text and visibility, then calls bindAmountInfo and updateRepayTips in that order, so the repay
 * tip decides the card text colour last. The setters for cards, limit amount and selected position
 * redraw the list at once; the flag setters take effect only on the next redraw. isEnabled applies
 * the same balance-versus-limit test to decide which rows can be picked.
 */
package com.huawei.wallet.business.huaweicard.base.view.bankchoose;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class CardPopupAdapter<T> extends BaseAdapter {
    public static final float FULL_ALPHA = 1.0f;
    public static final float HALF_ALPHA = 0.5f;
    public static final String TAG = "CardPopupAdapter";
    public Context context;
    public List<T> cards;
    public ChooseHelperCallback callback;
    /**
     * Starts at 0, so the first row is checked until setSelectedPosition is called; bindCard
     * checks the row whose position equals this value.
     */
    public int selectedPosition = 0;
    /**
     * Turns on the auto-repay tip in updateRepayTips, and lets a bank auto card with a card number
     * show its remind area instead of its radio button.
     */
    public boolean showTips;

    /**
     * A list of choices that are not cards (such as repay types) turns these off.
     */
    public boolean showBankIcon = true;

    public boolean showCardNo = true;

    /**
     * When this equals "LITE", updateRepayTips never shows the auto-repay tip.
     */
    public String cardType;

    /**
     * Applied to every logo load when not null.
     */
    public RequestOptions requestOptions;

    /**
     * Whole-number text; when empty, bindAmountInfo skips all amount display, and it is parsed
     * with fallback 0 in isEnabled and -1 in bindLimitState.
     */
    public String limitAmount;

    public CardPopupAdapter(Context context, List<T> cards, RequestOptions options) {
        this.context = context;
        this.cards = cards;
        this.requestOptions = options;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public String getCardType() {
        return this.cardType;
    }

    public boolean isShowTips() {
        return this.showTips;
    }

    /**
     * Redraws at once so every row re-runs its limit check against the new amount.
     */
    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
        super.notifyDataSetChanged();
    }

    public void setCards(List<T> cards) {
        this.cards = cards;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (this.cards != null && !this.cards.isEmpty()) {
            return this.cards.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No null check: the framework asks only for positions below getCount, which is zero when
        // the list is null.
        return this.cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder hodler;
        // A reused row gets its holder back from the tag instead of looking the views up again.
        if (view == null) {
            hodler = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.huaweicard_bindcard_pop_item, null);
            hodler.setBankIcon((ImageView) view.findViewById(R.id.bank_icon));
            hodler.setCardInfo((HwTextView) view.findViewById(R.id.card_info));
            hodler.setCardDesc((HwTextView) view.findViewById(R.id.card_desc));
            hodler.setChooseButton((RadioButton) view.findViewById(R.id.pop_item_choose_btn));
            hodler.setDivideLine(view.findViewById(R.id.divide_line));
            hodler.setCardInfoTips((HwTextView) view.findViewById(R.id.card_info_tips));
            hodler.setRemindLayout((RelativeLayout) view.findViewById(R.id.card_remind_layout));
            hodler.setLimitLayout(view.findViewById(R.id.cl_limit));
            hodler.setLimitTipsLayout(view.findViewById(R.id.ll_limit_tips));
            hodler.setLimitText((HwTextView) view.findViewById(R.id.tv_limit));
            hodler.setLimitTipsText((HwTextView) view.findViewById(R.id.tv_limit_tips));
            view.setTag(hodler);
        } else {
            hodler = (ViewHolder) view.getTag();
        }
        // Every item is cast to BindCard here, so the list must hold BindCard objects whenever
        // rows are drawn.
        bindCard((BindCard) this.cards.get(position), hodler, position);
        return view;
    }

    /**
     * Acts only when showTips is on and a context exists. A card qualifies for the auto-repay
     * description, secondary text colour and a disabled radio button when its auto-repay flag is
     * anything but "0" (a null flag counts), it is not a bank auto card, and the card type is not
     * "LITE". Every other card gets the description hidden, primary colour and an enabled button.
     * Because bindCard calls this last, it overrides the description visibility and card text
     * colour set earlier.
     */
    public final void updateRepayTips(BindCard item, ViewHolder hodler) {
        if (this.showTips && this.context != null) {
            if (item == null) {
                LogHuaweiCard.warn(TAG, "the card info is null...", false);
                return;
            }
            LogHuaweiCard.info(TAG, "try to show tips... | autoRepayFlag = " + item.getAutoRepayFlag() + ", isBankAutoCard = " + item.getIsBankAutoCard(), false);
            if (!"0".equals(item.getAutoRepayFlag()) && !item.getIsBankAutoCard()
                    && !TextUtils.equals("LITE", this.cardType)) {
                hodler.getCardDesc().setVisibility(View.VISIBLE);
                hodler.getCardDesc().setText(this.context.getString(R.string.huaweicard_repay_auto_bank_desc));
                hodler.getCardInfo().setTextColor(this.context.getResources().getColor(R.color.emui_color_text_secondary));
                hodler.getChooseButton().setEnabled(false);
                return;
            }
            hodler.getCardDesc().setVisibility(View.GONE);
            hodler.getCardInfo().setTextColor(this.context.getResources().getColor(R.color.emui_color_text_primary));
            hodler.getChooseButton().setEnabled(true);
        }
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setShowBankIcon(boolean showBankIcon) {
        this.showBankIcon = showBankIcon;
    }

    public void setShowCardNo(boolean showCardNo) {
        this.showCardNo = showCardNo;
    }

    /**
     * A row cannot be picked when its balance, read as a whole number, is below limitAmount times
     * 100. For example, limit "50" with balance "4999" gives 4999 < 5000, so the row is disabled.
     * An empty balance, or an item that is not a BindCard, falls back to BaseAdapter, which
     * enables the row.
     */
    @Override
    public boolean isEnabled(int position) {
        T card = this.cards.get(position);
        if (card instanceof BindCard) {
            String amount = ((BindCard) card).getBalance();
            if (!TextUtils.isEmpty(amount)
                    && NumberUtils.parseInt(amount, 0) < NumberUtils.parseInt(this.limitAmount, 0) * 100) {
                return false;
            }
        }
        return super.isEnabled(position);
    }

    public void setCallback(ChooseHelperCallback callback) {
        this.callback = callback;
    }

    /**
     * Redraws so the old row unchecks and the new one checks.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        super.notifyDataSetChanged();
    }

    /**
     * Does nothing without a limit amount. A card with a balance is shown and judged by that
     * balance; a card without one is shown and judged by its recharge limit. The chosen amount
     * goes to bindLimitState, flagged as a balance when it came from one so that it is scaled
     * differently.
     */
    public final void bindAmountInfo(BindCard item, ViewHolder hodler) {
        if (!TextUtils.isEmpty(this.limitAmount)) {
            int satisfiedAmount;
            boolean appearAsBalance = false;
            if (TextUtils.isEmpty(item.getBalance())) {
                bindRechargeLimit(item, hodler);
                satisfiedAmount = parseRechargeLimit(item);
            } else {
                bindBalancePromotion(item, hodler);
                satisfiedAmount = NumberUtils.toInt(item.getBalance());
                appearAsBalance = true;
            }
            bindLimitState(hodler, satisfiedAmount, appearAsBalance);
        }
    }

    /**
     * Uses the new recharge limit when it parses to a positive value, and otherwise the old one
     * with fallback -1. For example, new "0" with old "3000" gives 3000. A negative result makes
     * bindLimitState hide the shortfall tip.
     */
    public final int parseRechargeLimit(BindCard item) {
        int limit = 0;
        if (!TextUtils.isEmpty(item.getRechargeLimitNew())) {
            limit = NumberUtils.parseInt(item.getRechargeLimitNew(), -1);
        }
        if (limit <= 0) {
            return NumberUtils.parseInt(item.getRechargeLimit(), -1);
        }
        return limit;
    }

    /**
     * Skips loading when the context is an Activity that HuaweiCardCommonUtil reports as
     * destroyed; a context that is not an Activity always loads.
     */
    public final void setLogoImage(String url, ImageView view) {
        if (!(this.context instanceof Activity) || !HuaweiCardCommonUtil.isActivityDestroyed((Activity) this.context)) {
            if (this.requestOptions == null) {
                WalletImageLoader.load(new WalletImageRequest("CardPopupAdapter_setLogoImage_view", this.context, view).setUrl(url));
            } else {
                WalletImageLoader.load(new WalletImageRequest("CardPopupAdapter_setLogoImage_view", this.context, view).setUrl(url).setRequestOptions(this.requestOptions));
            }
        }
    }

    public final void bindCard(final BindCard card, ViewHolder holder, int position) {
        LogHuaweiCard.debug(TAG, "the position is " + position, false);
        // Rows are reused, so the listener is replaced on every bind and a click reports the card
        // now shown. It forwards the card only when the card has an auto-repay flag and a callback
        // is set.
        holder.getRemindLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (card.getAutoRepayFlag() != null && CardPopupAdapter.this.callback != null) {
                    CardPopupAdapter.this.callback.onRemindLayoutClicked(card);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        if (card == null) {
            LogHuaweiCard.warn(TAG, "the card info is null!", false);
            return;
        }
        if (!this.showBankIcon || TextUtils.isEmpty(card.getIconUrl())) {
            holder.getBankIcon().setVisibility(View.GONE);
        } else {
            holder.getBankIcon().setVisibility(View.VISIBLE);
            setLogoImage(card.getIconUrl(), holder.getBankIcon());
        }
        if (TextUtils.isEmpty(card.getDesc())) {
            holder.getCardDesc().setVisibility(View.GONE);
        } else {
            holder.getCardDesc().setVisibility(View.VISIBLE);
            holder.getCardDesc().setText(card.getDesc());
        }
        // The card with a balance shows only the issuer name. One with neither issuer nor last
        // digits shows its extra string. With card numbers hidden it shows the issuer; otherwise
        // it shows the formatted issuer plus last digits.
        if (!TextUtils.isEmpty(card.getBalance())) {
            holder.getCardInfo().setText(card.getIssuerName());
        } else if (TextUtils.isEmpty(card.getIssuerName()) && TextUtils.isEmpty(card.getLastDigits())) {
            holder.getCardInfo().setText("" + card.getExtraStr());
        } else if (!this.showCardNo) {
            holder.getCardInfo().setText(card.getIssuerName());
        } else {
            holder.getCardInfo().setText(this.context.getString(R.string.huaweicard_bank_info, new Object[]{card.getIssuerName(), card.getLastDigits()}));
        }
        if (this.selectedPosition == position) {
            holder.getChooseButton().setChecked(true);
        } else {
            holder.getChooseButton().setChecked(false);
        }
        if (TextUtils.isEmpty(card.getExtraTitleStr())) {
            holder.getCardInfoTips().setVisibility(View.GONE);
        } else {
            holder.getCardInfoTips().setVisibility(View.VISIBLE);
            holder.getCardInfoTips().setText(card.getExtraTitleStr());
        }
        // The last row has no divider under it.
        if (position == getCount() - 1) {
            holder.getDivideLine().setVisibility(View.GONE);
        } else {
            holder.getDivideLine().setVisibility(View.VISIBLE);
        }
        // A bank auto card with a card number swaps its radio button for the remind area, but only
        // when showTips is on.
        if (!card.getIsBankAutoCard() || card.getCardNo() == null) {
            holder.getRemindLayout().setVisibility(View.GONE);
            holder.getChooseButton().setVisibility(View.VISIBLE);
        } else if (this.showTips) {
            holder.getRemindLayout().setVisibility(View.VISIBLE);
            holder.getChooseButton().setVisibility(View.GONE);
        }
        // Order matters here: bindAmountInfo sets the card text colour, and updateRepayTips may
        // then replace it.
        bindAmountInfo(card, holder);
        updateRepayTips(card, holder);
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Formats the balance through HuaweiCardMoneyUtil. An empty result hides the whole limit area;
     * otherwise the balance notice is shown, with its string resource looked up by name at
     * runtime.
     */
    public final void bindBalancePromotion(BindCard card, ViewHolder holder) {
        String balance = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(card.getBalance());
        if (TextUtils.isEmpty(balance)) {
            holder.getLimitLayout().setVisibility(View.GONE);
            return;
        }
        holder.getLimitLayout().setVisibility(View.VISIBLE);
        holder.getLimitText().setText(this.context.getString(ResourceUtil.getStringId(this.context, "paychange_deposit_promotion_balance_notify"), new Object[]{balance}));
        holder.getLimitText().setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty formatted new recharge limit replaces the old one, and when both format to empty
     * the limit area is hidden.
     */
    public final void bindRechargeLimit(BindCard card, ViewHolder holder) {
        String limitTips = HuaweiCardMoneyUtil.getInstance().formatLimit(card.getRechargeLimit());
        String newLimitTips = HuaweiCardMoneyUtil.getInstance().formatLimit(card.getRechargeLimitNew());
        if (!TextUtils.isEmpty(newLimitTips)) {
            limitTips = newLimitTips;
        }
        if (!TextUtils.isEmpty(limitTips)) {
            holder.getLimitLayout().setVisibility(View.VISIBLE);
            holder.getLimitText().setText(this.context.getString(R.string.huaweicard_financial_limit_one, new Object[]{limitTips}));
            holder.getLimitText().setVisibility(View.VISIBLE);
            return;
        }
        holder.getLimitLayout().setVisibility(View.GONE);
    }

    /**
     * Resets colours and enabled state first, because the row may be reused from a card that fell
     * short. A negative amount hides the tip. A balance is compared against the limit times 100,
     * and a recharge limit against the limit itself. With limit "100", balance 9950 is short (9950
     * < 10000) and greys and disables the card text. A recharge limit of 50 is also short (50 <
     * 100), but it only shows the exceeding-limit tip. When the limit falls back to -1, no
     * non-negative amount is short.
     */
    public final void bindLimitState(ViewHolder holder, int amount, boolean isBalance) {
        holder.getCardInfo().setTextColor(this.context.getResources().getColor(R.color.emui_color_text_primary));
        holder.getCardInfo().setEnabled(true);
        holder.getLimitText().setTextColor(this.context.getResources().getColor(R.color.emui_color_text_primary));
        if (amount < 0) {
            holder.getLimitTipsLayout().setVisibility(View.GONE);
            return;
        }
        int denominator = 1;
        int theLimit = NumberUtils.parseInt(this.limitAmount, -1);
        // a balance is compared against the limit scaled by 100
        if (isBalance) {
            denominator = 100;
        }
        // The tip text stays disabled unless the shortfall branch below enables it.
        holder.getLimitTipsText().setEnabled(false);
        if (amount < theLimit * denominator) {
            holder.getLimitTipsLayout().setVisibility(View.VISIBLE);
            holder.getLimitText().setTextColor(this.context.getResources().getColor(R.color.emui_color_text_secondary));
            holder.getLimitTipsText().setText(isBalance ? ResourceUtil.getStringId(this.context, "paychange_repayment_pay_error_balance") : R.string.huaweicard_quotacard_deposit_exceeding_limit);
            holder.getLimitTipsText().setEnabled(true);
            if (isBalance) {
                holder.getCardInfo().setTextColor(this.context.getResources().getColor(R.color.emui_color_text_tertiary));
                holder.getCardInfo().setEnabled(false);
                holder.getLimitText().setTextColor(this.context.getResources().getColor(R.color.emui_color_text_tertiary));
                return;
            }
            return;
        }
        holder.getLimitTipsLayout().setVisibility(View.GONE);
    }

    /**
     * Holds one row's views. The private constructor lets only the enclosing adapter create it,
     * and each setter returns the view it stores.
     */
    public static class ViewHolder {
        public ImageView bankIcon;
        public HwTextView cardDesc;
        public HwTextView cardInfo;
        public HwTextView cardInfoTips;
        public RadioButton chooseButton;
        public View divideLine;
        public View limitLayout;
        public HwTextView limitText;
        public HwTextView limitTipsText;
        public View limitTipsLayout;
        public RelativeLayout remindLayout;

        private ViewHolder() {
        }

        public ImageView getBankIcon() {
            return this.bankIcon;
        }

        public HwTextView getLimitText() {
            return this.limitText;
        }

        public ImageView setBankIcon(ImageView bankIcon) {
            this.bankIcon = bankIcon;
            return bankIcon;
        }

        public HwTextView setLimitText(HwTextView limitText) {
            this.limitText = limitText;
            return limitText;
        }

        public HwTextView getLimitTipsText() {
            return this.limitTipsText;
        }

        public HwTextView setLimitTipsText(HwTextView limitTipsText) {
            this.limitTipsText = limitTipsText;
            return limitTipsText;
        }

        public HwTextView getCardInfo() {
            return this.cardInfo;
        }

        public HwTextView setCardInfo(HwTextView cardInfo) {
            this.cardInfo = cardInfo;
            return cardInfo;
        }

        public HwTextView getCardDesc() {
            return this.cardDesc;
        }

        public HwTextView setCardDesc(HwTextView cardDesc) {
            this.cardDesc = cardDesc;
            return cardDesc;
        }

        public RadioButton getChooseButton() {
            return this.chooseButton;
        }

        public RadioButton setChooseButton(RadioButton chooseButton) {
            this.chooseButton = chooseButton;
            return chooseButton;
        }

        public View getDivideLine() {
            return this.divideLine;
        }

        public View setDivideLine(View divideLine) {
            this.divideLine = divideLine;
            return divideLine;
        }

        public HwTextView getCardInfoTips() {
            return this.cardInfoTips;
        }

        public HwTextView setCardInfoTips(HwTextView cardInfoTips) {
            this.cardInfoTips = cardInfoTips;
            return cardInfoTips;
        }

        public RelativeLayout getRemindLayout() {
            return this.remindLayout;
        }

        public RelativeLayout setRemindLayout(RelativeLayout remindLayout) {
            this.remindLayout = remindLayout;
            return remindLayout;
        }

        public View getLimitLayout() {
            return this.limitLayout;
        }

        public View setLimitLayout(View limitLayout) {
            this.limitLayout = limitLayout;
            return limitLayout;
        }

        public View getLimitTipsLayout() {
            return this.limitTipsLayout;
        }

        public View setLimitTipsLayout(View limitTipsLayout) {
            this.limitTipsLayout = limitTipsLayout;
            return limitTipsLayout;
        }
    }
}
