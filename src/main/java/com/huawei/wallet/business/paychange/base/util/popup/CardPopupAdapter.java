/*
 * Backs a popup list of payment options, drawing each row from either a BindCardInfo (bank card,
 * balance entry or add-card placeholder) or a PayTypeInfo (coin balance, fund, bank card or card
 * offer). getView reuses rows through a tag-stored ViewHolder and picks binders by element type:
 * an item binder sets text, icon and alpha, then a buttons binder may override button visibility.
 * Add-card clicks go through BankAccountUtil with a ten-card limit and then notify the presenter;
 * sign clicks go to goSignListener. Caller-set scene and bizType steer the add-card jump and
 * recharge-only row states.
 */
package com.huawei.wallet.business.paychange.base.util.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.core.content.res.ResourcesCompat;

import com.huawei.pay.model.PayTypeInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * 定制弹框adapter
 *
 * @param <T> type
 */
public class CardPopupAdapter<T> extends BaseAdapter {
    /**
     * 日志tag
     */
    public static final String TAG = "CardPopupAdapter";

    public static final String DEFAULT_LIMIT_VALUE = "10000";

    /**
     * Alpha for rows shown as unusable; each bind path sets the alpha again, because a recycled
     * row view keeps the alpha of the row it showed last.
     */
    public static final float DISABLED_ALPHA = 0.5f;

    public static final float ENABLED_ALPHA = 1f;

    /**
     * Click handlers act only when this is a BaseActivity, and the destroyed-activity check in
     * bindBindCardItem runs only when it is an Activity.
     */
    public final Context context;

    /**
     * Holds BindCardInfo or PayTypeInfo elements; getView casts the whole list by the type of the
     * current element before passing it to the buttons binder.
     */
    public List<T> items;

    /**
     * When set, it is told about the card through bindItem right after an add-card jump.
     */
    public BaseItemPresent<BindCardInfo> presenter;

    /**
     * Index of the checked BindCardInfo row; it starts at 0, so the first card row is checked
     * until setSelectedPosition changes it, while PayTypeInfo rows ignore it.
     */
    public int selectedPosition = 0;

    /**
     * Receives the card when the sign button shown for isSign "1" cards in recharge is clicked;
     * clicks are dropped while this is null.
     */
    public GoSignClickListener goSignListener;

    /**
     * Passed to jumpToAddCard by both kinds of add-card button.
     */
    public String scene;

    /**
     * Compared with the RECHARGE OTP type value to switch cards with isSign "3" or "1" into
     * recharge-only states.
     */
    public String bizType;

    public CardPopupAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public String getScene() {
        return scene;
    }

    /**
     * 判断是否支持添加银行卡
     *
     * @param payTypeInfos payTypeInfos
     * @return boolean
     */
    public final boolean isSupportAddNewCard(List<PayTypeInfo> payTypeInfos) {
        LogPayChange.logWarn(TAG, "isSupportAddNewCard start", false);
        // A null or empty list always allows adding a card.
        if (Util.isListEmpty(payTypeInfos)) {
            LogPayChange.logWarn(TAG, "isSupportAddNewCard true", false);
            return true;
        }
        // Counts only BANKCARD entries whose extend2 is "2"; other pay types and bank cards with
        // any other extend2 are not counted.
        int count = 0;
        for (PayTypeInfo payTypeInfo : payTypeInfos) {
            if (TextUtils.equals(payTypeInfo.getPayType(), "BANKCARD") && TextUtils
                    .equals("2", payTypeInfo.getExtend2())) {
                count++;
            }
        }
        // Nine counted cards give true; ten or more give false, and the click handler then shows
        // the too-many-cards dialog.
        if (count < 10) {
            LogPayChange.logWarn(TAG, "isSupportAddNewCard true", false);
            return true;
        } else {
            LogPayChange.logWarn(TAG, "isSupportAddNewCard false", false);
            return false;
        }
    }

    /**
     * setItems
     *
     * @param items items
     */
    public void setItems(List<T> items) {
        // The list is kept by reference, not copied, so later changes to it need another setItems
        // or notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view has no position to ask getItem
        // for.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers must pass a position below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so they shift whenever the list changes.
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public ImageView bankIcon;

        public HwTextView cardInfoText;

        public HwTextView cardDescText;

        public RadioButton chooseButton;

        public View divideLine;

        public HwTextView addCardButton;

        private ViewHolder() {}
    }

    /**
     * getView方法
     *
     * @param position    position
     * @param convertView convertView
     * @param parent      parent
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            // A new row builds its holder once and stores it as the view tag; the else branch
            // takes it back from a recycled row.
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.paychange_card_pop_item, null);
            viewHolder.bankIcon = view.findViewById(R.id.bank_icon);
            viewHolder.cardInfoText = view.findViewById(R.id.paychange_popitem_card_info);
            viewHolder.cardDescText = view.findViewById(R.id.paychange_popitem_card_desc);
            viewHolder.chooseButton = view.findViewById(R.id.paychange_pop_item_choose_btn);
            viewHolder.divideLine = view.findViewById(R.id.paychange_divide_line);
            viewHolder.addCardButton = view.findViewById(R.id.add_petalpay_card_btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Order matters: the item binder sets text, icon and alpha, then the buttons binder may
        // change button visibility. A card with a null type is the add-card placeholder and never
        // reaches bindBindCardItem, which calls equals on the card type.
        boolean isItem = getItem(position) instanceof BindCardInfo;
        if (isItem) {
            BindCardInfo bindCardInfo = (BindCardInfo) getItem(position);
            if (bindCardInfo.getCardType() == null) {
                showAddCard(viewHolder, view);
            } else {
                bindBindCardItem((BindCardInfo) getItem(position), viewHolder, view, position);
                bindBindCardButtons((List<BindCardInfo>) items, (BindCardInfo) getItem(position), viewHolder);

                // Only bound cards get the pressed-state background; unbound cards act through
                // their add button and get none.
                if (!TextUtils.isEmpty(bindCardInfo.getBindId())) {
                    view.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.huaweipay_select_item_click, context.getTheme()));
                } else {
                    view.setBackground(null);
                }
            }
        }

        // An element matches at most one of the two checks, so one branch binds each row, and
        // elements of any other type are left as the recycled view showed them.
        isItem = getItem(position) instanceof PayTypeInfo;
        if (isItem) {
            PayTypeInfo payTypeInfo = (PayTypeInfo) getItem(position);
            bindPayTypeItem(payTypeInfo, viewHolder, view, position);
            bindPayTypeButtons((List<PayTypeInfo>) items, payTypeInfo, viewHolder);

            // Card-offer rows (PETALCARD) act through their add button, so they get no row
            // background.
            if (!TextUtils.equals(payTypeInfo.getPayType(), "PETALCARD")) {
                view.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.huaweipay_select_item_click, context.getTheme()));
            } else {
                view.setBackground(null);
            }

        }

        return view;
    }

    /**
     * setScene
     *
     * @param scene scene
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * setSelectedPosition
     *
     * @param position position
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every row so the radio buttons follow the new index.
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // Kept in line with the binders: credit-card type "3" rows are dimmed and not clickable,
        // while the add-card placeholder with a null type stays enabled because "3".equals(null)
        // is false.
        boolean isItem = getItem(position) instanceof BindCardInfo;
        if (isItem) {
            return !"3".equals(
                    ((BindCardInfo) getItem(position)).getCardType());
        } else {
            isItem = getItem(position) instanceof PayTypeInfo;
            if (isItem) {
                PayTypeInfo payTypeInfo = (PayTypeInfo) getItem(position);
                if (payTypeInfo == null) {
                    return false;
                }
                // PayTypeInfo rows are clickable exactly when isAble is true; elements of other
                // types are always enabled.
                return payTypeInfo.isAble();
            } else {
                return true;
            }
        }
    }

    public void setGoSignListener(GoSignClickListener goSignListener) {
        this.goSignListener = goSignListener;
    }

    public void setPresenter(BaseItemPresent<BindCardInfo> presenter) {
        this.presenter = presenter;
    }

    /**
     * PayTypeInfo 绑定监听
     *
     * @param payTypeInfos payTypeInfos
     * @param payTypeInfo payTypeInfo
     * @param viewHolder  viewHolder
     */
    public final void bindPayTypeButtons(List<PayTypeInfo> payTypeInfos, PayTypeInfo payTypeInfo, ViewHolder viewHolder) {
        // Non-offer rows show the radio button and hide the add button. Offer rows replace the
        // item text with bank info from extend1 and extend3 and keep the radio INVISIBLE so it
        // still takes up its space.
        if (!TextUtils.equals(payTypeInfo.getPayType(), "PETALCARD")) {
            viewHolder.chooseButton.setVisibility(View.VISIBLE);
            viewHolder.addCardButton.setVisibility(View.GONE);
        } else {
            viewHolder.cardDescText.setVisibility(View.GONE);
            viewHolder.cardInfoText.setText(context.getString(R.string.paychange_bank_info, payTypeInfo.getExtend1(), payTypeInfo.getExtend3()));
            viewHolder.chooseButton.setVisibility(View.INVISIBLE);
            viewHolder.addCardButton.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled row's button acts on the item now
            // shown.
            viewHolder.addCardButton.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onValidClick() {
                    if (context instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) context;
                        // The limit is checked against the whole PayTypeInfo list at click time;
                        // the offer is converted to a BindCardInfo so the same add-card jump and
                        // presenter call serve both kinds of list.
                        if (isSupportAddNewCard(payTypeInfos)) {
                            BindCardInfo bindCardInfo = BankAccountUtil.getInstance().toBindCardInfo(payTypeInfo);
                            BankAccountUtil.getInstance().jumpToAddCard(baseActivity, bindCardInfo, getScene());
                            if (presenter != null) {
                                presenter.bindItem(bindCardInfo);
                            }
                        } else {
                            BankAccountUtil.getInstance().showTooManyCardsDialog(baseActivity);
                        }
                    }
                }
            });
        }
    }

    /**
     * BindCardInfo 绑定监听
     *
     * @param items items
     * @param bindCardInfo bindCardInfo
     * @param viewHolder   viewHolder
     */
    public final void bindBindCardButtons(List<BindCardInfo> items, BindCardInfo bindCardInfo, ViewHolder viewHolder) {
        // An empty bindId marks an unbound card: it gets an add button, and the listener set here
        // replaces any listener bindBindCardItem put on the same button.
        if (TextUtils.isEmpty(bindCardInfo.getBindId())) {
            viewHolder.chooseButton.setVisibility(View.INVISIBLE);
            viewHolder.addCardButton.setVisibility(View.VISIBLE);
            viewHolder.addCardButton.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onValidClick() {
                    if (context instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) context;
                        // The ten-card check here uses BankAccountUtil's own test over the whole
                        // card list, not isSupportAddNewCard.
                        if (BankAccountUtil.getInstance().hasFewerThanTenCards(items)) {
                            BankAccountUtil.getInstance().jumpToAddCard(baseActivity, bindCardInfo, getScene());
                            if (presenter != null) {
                                presenter.bindItem(bindCardInfo);
                            }
                        } else {
                            BankAccountUtil.getInstance().showTooManyCardsDialog(baseActivity);
                        }
                    }
                }
            });
        } else {
            // For isSign "3" and "1" the visibility chosen in bindBindCardItem, including the
            // recharge sign button, is kept; any other sign state gets the plain radio row.
            if (!"3".equals(bindCardInfo.getIsSign()) && !"1".equals(bindCardInfo.getIsSign())) {
                viewHolder.addCardButton.setVisibility(View.GONE);
                viewHolder.chooseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * 添加银行卡
     *
     * @param viewHolder viewHolder
     * @param view       view
     */
    public final void showAddCard(CardPopupAdapter.ViewHolder viewHolder, View view) {
        // The placeholder reuses the card layout: an icon looked up by drawable name, fixed
        // add-new-card text, and no description, divider or add button.
        viewHolder.divideLine.setVisibility(View.GONE);
        int resId = ResourceUtil.getDrawableId(context, "eid_ic_idcard_addto");
        WalletImageLoader.loadImage(new WalletImageRequest("CardPopupAdapter_showAddCard_ic_favourites_add", context,
                viewHolder.bankIcon).setResId(resId));
        viewHolder.cardInfoText.setText(R.string.paychange_add_new_bankcard);
        viewHolder.cardDescText.setVisibility(View.GONE);
        viewHolder.divideLine.setVisibility(View.GONE);
        viewHolder.addCardButton.setVisibility(View.GONE);
        viewHolder.chooseButton.setVisibility(View.INVISIBLE);
        // Full alpha is restored because the recycled view may have shown a dimmed row.
        view.setAlpha(ENABLED_ALPHA);
    }

    public final void bindPayTypeItem(PayTypeInfo payTypeInfo, ViewHolder viewHolder, View view, int position) {
        // A null entry returns early and leaves the recycled row showing its previous content.
        if (payTypeInfo == null) {
            LogPayChange.logWarn(TAG, "PayTypeInfo is null", false);
            return;
        }

        // The description is hidden by default, and only the COIN, MFUND and BANKCARD branches
        // turn it on; the bank icon is hidden on every pay-type row.
        viewHolder.cardDescText.setVisibility(View.GONE);
        viewHolder.cardDescText.setText(payTypeInfo.getDesc());
        viewHolder.divideLine.setVisibility(View.VISIBLE);
        viewHolder.bankIcon.setVisibility(View.GONE);

        if (TextUtils.equals(payTypeInfo.getPayType(), "COIN")) {
            // Balance text comes from extend1 in cents converted to yuan; an unavailable balance
            // is dimmed and also shows its description.
            viewHolder.cardInfoText.setText(PayChangeCommonUtil.getFormattedString(
                    context, R.string.paychange_bank_account_choose_balance,
                    PaychangeMoneyUtil.getInstance().centsToYuan(payTypeInfo.getExtend1())));
            if (payTypeInfo.isAble()) {
                view.setAlpha(ENABLED_ALPHA);
            } else {
                view.setAlpha(DISABLED_ALPHA);
                viewHolder.cardDescText.setVisibility(View.VISIBLE);
            }
        }

        // Fund rows always show their description, whether or not they are available.
        if (TextUtils.equals(payTypeInfo.getPayType(), "MFUND")) {
            viewHolder.cardInfoText.setText(PayChangeCommonUtil.getFormattedString(
                    context, R.string.paychange_coinpay_method_fund,
                    PaychangeMoneyUtil.getInstance().centsToYuan(payTypeInfo.getExtend1())));
            if (payTypeInfo.isAble()) {
                view.setAlpha(ENABLED_ALPHA);
            } else {
                view.setAlpha(DISABLED_ALPHA);
            }
            viewHolder.cardDescText.setVisibility(View.VISIBLE);
        }

        // Bank cards show their description in both cases, and only the alpha follows isAble.
        if (TextUtils.equals(payTypeInfo.getPayType(), "BANKCARD")) {
            if (payTypeInfo.isAble()) {
                view.setAlpha(ENABLED_ALPHA);
                viewHolder.cardDescText.setVisibility(View.VISIBLE);
            } else {
                view.setAlpha(DISABLED_ALPHA);
                viewHolder.cardDescText.setVisibility(View.VISIBLE);
            }

            // Without extend7 the row drops its description and shows at full alpha even when
            // isAble is false, while isEnabled still follows isAble.
            if (StringUtil.isEmpty(payTypeInfo.getExtend7(), true)) {
                viewHolder.cardDescText.setVisibility(View.GONE);
                view.setAlpha(ENABLED_ALPHA);
            }
            viewHolder.cardInfoText.setText(context.getString(R.string.paychange_bank_info, payTypeInfo.getExtend1(), payTypeInfo.getExtend3()));
        }

        // Pay-type rows take their checked state from the item's isSelected flag, not from
        // selectedPosition.
        viewHolder.chooseButton.setChecked(payTypeInfo.isSelected());

        // The last row hides its divider; with 4 rows, only position 3 does.
        if (position == getCount() - 1) {
            viewHolder.divideLine.setVisibility(View.GONE);
        }

    }

    public final void bindBindCardItem(BindCardInfo bindCardInfo, ViewHolder viewHolder, View view, int position) {
        String str = "the position is " + position;
        LogPayChange.logWarn(TAG, str, false);

        // If the hosting activity is already invalid, binding stops before any view change or
        // image load.
        if (context instanceof Activity) {
            if (PayChangeCommonUtil.isActivityInvalid((Activity) context)) {
                LogPayChange.logWarn(TAG, "activity is destroyed", false);
                return;
            }
        }

        //List渲染
        if (bindCardInfo == null) {
            return;
        }

        viewHolder.divideLine.setVisibility(View.VISIBLE);

        // Card type "99" is a balance-style entry with the app icon: the issuer name is shown when
        // lastDigits is null, otherwise lastDigits fills the balance format.
        if (bindCardInfo.getCardType().equals("99")) {
            viewHolder.bankIcon.setImageResource(R.drawable.icon_paychange);
            viewHolder.bankIcon.setVisibility(View.VISIBLE);
            if (bindCardInfo.getLastDigits() == null) {
                viewHolder.cardInfoText.setText(bindCardInfo.getIssuerName());
            } else {
                viewHolder.cardInfoText.setText(PayChangeCommonUtil.getFormattedString(this.context,
                        R.string.paychange_bank_account_choose_balance, bindCardInfo.getLastDigits()));
            }
            viewHolder.cardDescText.setVisibility(View.GONE);
            view.setAlpha(ENABLED_ALPHA);
        } else {
            // Other cards load their icon from iconUrl; without one the icon is INVISIBLE and
            // keeps its space.
            if (!TextUtils.isEmpty(bindCardInfo.getIconUrl())) {
                WalletImageLoader.loadImage(new WalletImageRequest("CardPopupAdapter_setViewHolder_bank_icon", this.context,
                        viewHolder.bankIcon).setUrl(bindCardInfo.getIconUrl()));
                viewHolder.bankIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bankIcon.setVisibility(View.INVISIBLE);
            }

            // Credit cards (type "3") are shown but dimmed with a not-supported note, and
            // isEnabled blocks clicks on them.
            if ("3".equals(bindCardInfo.getCardType())) {
                viewHolder.cardInfoText.setText(context.getString(R.string.paychange_credit_card_info, bindCardInfo.getIssuerName(), bindCardInfo.getLastDigits()));
                viewHolder.cardDescText.setVisibility(View.VISIBLE);
                viewHolder.cardDescText.setText(context.getString(R.string.paychange_not_support_credit_card));
                view.setAlpha(DISABLED_ALPHA);
            } else {
                // Cards with isSign "3" are normal rows except in recharge, where they are dimmed
                // with a not-supported-trade note and the radio is GONE; isEnabled still reports
                // them as enabled.
                if ("3".equals(bindCardInfo.getIsSign())) {
                    viewHolder.cardInfoText.setText(context.getString(R.string.paychange_bank_info, bindCardInfo.getIssuerName(), bindCardInfo.getLastDigits()));
                    viewHolder.chooseButton.setVisibility(View.VISIBLE);
                    viewHolder.cardDescText.setVisibility(View.GONE);
                    view.setAlpha(ENABLED_ALPHA);
                    if (CoinConstants.OtpType.RECHARGE.value.equals(bizType)) {
                        viewHolder.cardDescText.setText(context.getString(R.string.paychange_not_support_trade));
                        viewHolder.cardDescText.setVisibility(View.VISIBLE);
                        viewHolder.chooseButton.setVisibility(View.GONE);
                        view.setAlpha(DISABLED_ALPHA);
                    }
                } else if ("1".equals(bindCardInfo.getIsSign())) {
                    // Cards with isSign "1" are normal rows outside recharge; in recharge the add
                    // button is relabelled as a sign button that passes this card to
                    // goSignListener.
                    viewHolder.cardInfoText.setText(context.getString(R.string.paychange_bank_info, bindCardInfo.getIssuerName(), bindCardInfo.getLastDigits()));
                    viewHolder.chooseButton.setVisibility(View.VISIBLE);
                    viewHolder.cardDescText.setVisibility(View.GONE);
                    viewHolder.addCardButton.setVisibility(View.GONE);
                    view.setAlpha(ENABLED_ALPHA);
                    if (CoinConstants.OtpType.RECHARGE.value.equals(bizType)) {
                        viewHolder.cardDescText.setVisibility(View.VISIBLE);
                        viewHolder.cardDescText.setText(context.getString(R.string.paychange_sign_status_abnormal));
                        viewHolder.chooseButton.setVisibility(View.INVISIBLE);
                        viewHolder.addCardButton.setVisibility(View.VISIBLE);
                        viewHolder.addCardButton.setText(context.getString(R.string.paychange_management_bindcard_signed));
                        viewHolder.addCardButton.setOnClickListener(new DoubleClickListener() {
                            @Override
                            public void onValidClick() {
                                // Fires only when the context is a BaseActivity and a sign
                                // listener is set.
                                if (context instanceof BaseActivity) {
                                    if (goSignListener != null) {
                                        goSignListener.onGoSignClick(bindCardInfo);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    viewHolder.addCardButton.setVisibility(View.GONE);
                    // Resets the add button label, since a recycled row may still carry the sign
                    // label set in the branch above.
                    viewHolder.addCardButton.setText(context.getString(R.string.paychange_bankaccount_petalpay_card_add_btn));
                    viewHolder.chooseButton.setVisibility(View.VISIBLE);
                    viewHolder.cardDescText.setVisibility(View.GONE);

                    view.setAlpha(ENABLED_ALPHA);
                    // The issuer name must not be null here; when it equals the localized
                    // new-balance label, that label is shown alone instead of bank name and
                    // digits.
                    if(bindCardInfo.getIssuerName().equals(context.getString(R.string.paychange_bank_account_choose_balance_new))) {
                        viewHolder.cardInfoText.setText(context.getString(R.string.paychange_bank_account_choose_balance_new));
                    } else {
                        viewHolder.cardInfoText.setText(context.getString(R.string.paychange_bank_info, bindCardInfo.getIssuerName(), bindCardInfo.getLastDigits()));
                    }
                }
            }
        }

        // Only the row at selectedPosition is checked; after setSelectedPosition(2), rows 0 and 1
        // show unchecked.
        viewHolder.chooseButton.setChecked(selectedPosition == position);
        if (position == getCount() - 1) {
            viewHolder.divideLine.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host to start signing for the card passed from the sign button.
     */
    public interface GoSignClickListener {
        void onGoSignClick(BindCardInfo signCardInfo);
    }
}
