/*
 * RecyclerView adapter listing bound bank cards as selectable rows for a top-up. Each row is
 * enabled or disabled from the card's bank, card type and recharge limits compared with the
 * current amount. The adapter keeps its own copy of the card list, a checked position that drives
 * the radio buttons and the amount used for the limit checks; changing any of these redraws every
 * row. A radio click only reports the row position through OnItemClickListener, so the caller must
 * call setCheckedPosition to move the check. An "add" click on an unsigned card goes to the
 * GoSignClickListener.
 */
package com.huawei.wallet.business.paychange.function.trade.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.popup.CardPopupAdapter;
import com.huawei.wallet.business.paychange.function.trade.utils.TradeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopUpBankChooseAdapter extends RecyclerView.Adapter<TopUpBankChooseAdapter.ViewHolder> {
    public static final String TAG = "TopUpBankChooseAdapter";
    public static final float DISABLED_ALPHA = 0.5F;
    public static final float ENABLED_ALPHA = 1.0F;
    public final Context context;
    /**
     * Own copy of the cards; the constructor and setCards copy the caller's list into it, so later
     * changes to that list do not reach the adapter.
     */
    public final List<BindCardInfo> cards = new ArrayList<>();
    public final RequestOptions requestOptions;
    /**
     * Stored and returned only; changing it does not redraw the rows.
     */
    public int currentPosition = -1;
    /**
     * Compared directly with limits converted by yuanToCentsInt, so it must use the same unit. At
     * its default of -1, every row that reaches the limit checks is disabled.
     */
    public long currentAmount = -1L;
    /**
     * Index of the row whose radio button is checked; -1 means none. It is not reset by setCards,
     * so it can point past a shorter list; getCheckedCard guards against that.
     */
    public int checkedPosition = -1;
    public CardPopupAdapter.GoSignClickListener goSignClickListener;
    public final String bankCode;
    public OnItemClickListener itemClickListener;

    public TopUpBankChooseAdapter(Context context, List<BindCardInfo> cardList, RequestOptions requestOptions, String bankCode) {
        this.context = context;
        if (!ListUtils.isEmpty(cardList)) {
            this.cards.addAll(cardList);
        }
        this.requestOptions = requestOptions;
        this.bankCode = bankCode;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCards(List<BindCardInfo> cardList) {
        cards.clear();
        if (!ListUtils.isEmpty(cardList)) {
            this.cards.addAll(cardList);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrentAmount(long amount) {
        this.currentAmount = amount;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCheckedPosition(int position) {
        if (position < 0) {
            LogPayChange.logDebug(TAG, "setCurrentItem illegal", false);
            return;
        }
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int position) {
        if (position < 0) {
            LogPayChange.logDebug(TAG, "setCurrentPosition illegal", false);
            return;
        }
        this.currentPosition = position;
    }

    public void setGoSignClickListener(CardPopupAdapter.GoSignClickListener goSignClickListener) {
        this.goSignClickListener = goSignClickListener;
    }

    /**
     * Loads the logo through WalletImageLoader, adding the adapter's RequestOptions only when they
     * were given.
     */
    public final void loadLogo(String logoUrl, ImageView logo) {
        if (context instanceof Activity && !((Activity) context).isDestroyed()) {
            return;
        }
        if (requestOptions == null) {
            WalletImageLoader.loadImage(new WalletImageRequest("CardPopupAdapter_setLogoImage_view",
                context, logo).setUrl(logoUrl));
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("CardPopupAdapter_setLogoImage_view",
                context, logo).setUrl(logoUrl).setRequestOptions(requestOptions));
        }
    }

    /**
     * Runs after onBindViewHolder's own Glide load. With no icon URL it hides the logo view
     * completely instead of leaving a blank image. Otherwise it shows the logo, loads it through
     * loadLogo and sets the bank's display name as its accessibility text.
     */
    public final void bindCardLogo(BindCardInfo bindCardInfo, ViewHolder viewHolder, int position) {
        if (bindCardInfo == null) {
            return;
        }
        String iconUrl = bindCardInfo.getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            ViewHolder.getLogo(viewHolder).setVisibility(View.GONE);
        } else {
            ViewHolder.getLogo(viewHolder).setVisibility(View.VISIBLE);
            loadLogo(iconUrl, ViewHolder.getLogo(viewHolder));
            ViewHolder.getLogo(viewHolder).setContentDescription(bindCardInfo.getBankDisplayName());
        }
        ViewHolder.getRadioButton(viewHolder).setChecked(checkedPosition == position);
    }

    /**
     * Sets the button, subtitle, alpha and radio enabled state for one card. The checks run in a
     * fixed order, and the first matching case wins: a CGB card with no supported protocol, then
     * card type "3", then the per-transaction limit, then the daily limit.
     */
    public final void bindCardState(@NonNull ViewHolder viewHolder, @NonNull BindCardInfo bindCardInfo) {
        // Unsigned cards show the add button instead of the radio button.
        if (bindCardInfo.getIsSign() == null) {
            ViewHolder.getAddButton(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getRadioButton(viewHolder).setVisibility(View.GONE);
        } else {
            ViewHolder.getAddButton(viewHolder).setVisibility(View.GONE);
            ViewHolder.getRadioButton(viewHolder).setVisibility(View.VISIBLE);
        }
        int callbackZeroQuotaDayLimit = 0;
        int callbackZeroQuotaLimit = 0;
        // Cleared first because rows are recycled; otherwise a card without limits would show the
        // previous card's text.
        ViewHolder.getSubtitle(viewHolder).setText("");
        // Limits are read only when both original fields are present. The "New" pair replaces them
        // only when that pair is also complete. If either original is missing, both limits stay 0,
        // so any positive amount disables the row and an amount of 0 enables it.
        if (!StringUtil.isEmpty(bindCardInfo.getRechargeDayLimit())
            && !StringUtil.isEmpty(bindCardInfo.getRechargeLimit())) {
            if (!StringUtil.isEmpty(bindCardInfo.getRechargeDayLimitNew())
                && !StringUtil.isEmpty(bindCardInfo.getRechargeLimitNew())) {
                callbackZeroQuotaDayLimit = PaychangeMoneyUtil.getInstance().yuanToCentsInt(bindCardInfo.getRechargeDayLimitNew());
                callbackZeroQuotaLimit = PaychangeMoneyUtil.getInstance().yuanToCentsInt(bindCardInfo.getRechargeLimitNew());
                ViewHolder.getSubtitle(viewHolder).setText(PayChangeCommonUtil.formatWithYen(ResourceUtil.getString17(
                    "huaweicard_repay_main_title_payment_limit_both"), bindCardInfo.getRechargeLimitNew(), bindCardInfo.getRechargeDayLimitNew(), true));
            } else {
                callbackZeroQuotaDayLimit = PaychangeMoneyUtil.getInstance().yuanToCentsInt(bindCardInfo.getRechargeDayLimit());
                callbackZeroQuotaLimit = PaychangeMoneyUtil.getInstance().yuanToCentsInt(bindCardInfo.getRechargeLimit());
                ViewHolder.getSubtitle(viewHolder).setText(PayChangeCommonUtil.formatWithYen(ResourceUtil.getString17(
                    "huaweicard_repay_main_title_payment_limit_both"), bindCardInfo.getRechargeLimit(), bindCardInfo.getRechargeDayLimit(), true));
            }
        }
        // Only applies when the adapter was built for the CGB bank code. A card qualifies when its
        // protocol list is empty or TradeUtil finds no supported card in a one-element list
        // holding it.
        if ("CGB".equals(bankCode)
            && (ListUtils.isEmpty(bindCardInfo.getSupportProtocolList())
            || TradeUtil.findFirstSupportedCard(Collections.singletonList(bindCardInfo)) == null)) {
            ViewHolder.getSubtitle(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getSubtitle(viewHolder).setText(context.getString(R.string.bankcard_pay_change_coin_no_more_support_change));
            ViewHolder.getContentLayout(viewHolder).setAlpha(DISABLED_ALPHA);
            ViewHolder.getRadioButton(viewHolder).setEnabled(false);
        } else if ("3".equals(bindCardInfo.getCardType())) {
            ViewHolder.getTitle(viewHolder).setText(context.getString(R.string.paychange_credit_card_info,
                bindCardInfo.getIssuerName(), bindCardInfo.getLastDigits()));
            ViewHolder.getSubtitle(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getSubtitle(viewHolder).setText(context.getString(R.string.paychange_not_support_credit_card));
            ViewHolder.getContentLayout(viewHolder).setAlpha(DISABLED_ALPHA);
            ViewHolder.getRadioButton(viewHolder).setEnabled(false);
        } else if (callbackZeroQuotaLimit < currentAmount || currentAmount < 0) {
            ViewHolder.getContentLayout(viewHolder).setAlpha(DISABLED_ALPHA);
            ViewHolder.getRadioButton(viewHolder).setEnabled(false);
        } else if (callbackZeroQuotaDayLimit < currentAmount) {
            ViewHolder.getContentLayout(viewHolder).setAlpha(DISABLED_ALPHA);
            ViewHolder.getRadioButton(viewHolder).setEnabled(false);
        } else {
            ViewHolder.getContentLayout(viewHolder).setAlpha(ENABLED_ALPHA);
            ViewHolder.getRadioButton(viewHolder).setEnabled(true);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.paychange_top_up_bank_select, parent, false);
        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The list may hold null entries; such a row is logged and left with whatever the recycled
        // view showed before.
        final BindCardInfo bindInfo = cards.get(position);
        if (bindInfo == null) {
            LogPayChange.logDebug(TAG, "Null bind card info of " + position, false);
            return;
        }
        if (TextUtils.isEmpty(bindInfo.getIconUrl())) {
            // Make the top up logo blank if no logo url is got.
            ViewHolder.getLogo(holder).setImageResource(android.R.color.transparent);
        } else {
            if (context instanceof Activity && (!((Activity) context).isFinishing() || !((Activity) context).isDestroyed())) {
                Glide.with(context).load(bindInfo.getIconUrl()).circleCrop().into(ViewHolder.getLogo(holder));
            }
        }
        ViewHolder.getTitle(holder).setText(
            context.getString(R.string.paychange_bank_info, bindInfo.getIssuerName(), bindInfo.getLastDigits()));
        bindCardState(holder, bindInfo);

        // Forwards the click only when the context is a BaseActivity and a sign listener has been
        // set; otherwise the click does nothing.
        ViewHolder.getAddButton(holder).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                if (context instanceof BaseActivity && goSignClickListener != null) {
                    goSignClickListener.onGoSignClick(bindInfo);
                }
            }
        });

        bindCardLogo(bindInfo, holder, position);

        // The check depends only on checkedPosition, so after notifyDataSetChanged exactly the row
        // at that index, if any, shows as checked.
        ViewHolder.getRadioButton(holder).setChecked(checkedPosition == position);
        // The position is captured at bind time and sent to the listener; the adapter does not
        // change checkedPosition here.
        ViewHolder.getRadioButton(holder).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    public BindCardInfo getCheckedCard() {
        // avoid index 1 out of bounds for length 0 and negative index
        // java.lang.IndexOutOfBoundsException: index 1 out of bounds for length 0
        // java.lang.IndexOutOfBoundsException: index (-1) must not be negative
        if (this.checkedPosition < 0 || this.checkedPosition >= cards.size()) {
            return null;
        }
        return cards.get(checkedPosition);
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the row's views once per inflated item; the adapter reads them through the static
     * getters.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView logoView;
        public final HwTextView titleView;
        public final HwTextView subtitleView;
        public final HwRadioButton radioButton;
        public final HwTextView addButton;
        public final LinearLayout contentLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_card_content_layout);
            logoView = itemView.findViewById(R.id.iv_chooser_logo);
            titleView = itemView.findViewById(R.id.tv_chooser_title);
            subtitleView = itemView.findViewById(R.id.tv_chooser_subtitle);
            radioButton = itemView.findViewById(R.id.tv_chooser_btn);
            addButton = itemView.findViewById(R.id.add_petalpay_card_btn);
        }

        public static ImageView getLogo(ViewHolder holder) {
            return holder.logoView;
        }

        public static HwTextView getTitle(ViewHolder holder) {
            return holder.titleView;
        }

        public static HwTextView getAddButton(ViewHolder holder) {
            return holder.addButton;
        }

        public static HwRadioButton getRadioButton(ViewHolder holder) {
            return holder.radioButton;
        }

        public static HwTextView getSubtitle(ViewHolder holder) {
            return holder.subtitleView;
        }

        public static LinearLayout getContentLayout(ViewHolder holder) {
            return holder.contentLayout;
        }
    }
}
