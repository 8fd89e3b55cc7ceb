/*
 * Shows a dialog that lists bound bank cards, lets the user pick one, and reports the choice
 * through a ChooseHelperCallback. setupDialog creates the dialog once and reuses it; each later
 * setup re-inflates the content through initViews, reuses the same CardPopupAdapter with the new
 * card list, and wires the buttons. The list's item clicks and the button clicks all go through
 * the stored callback. show records the adapter's current selection, and the negative button
 * restores it, so cancelling undoes a selection change made while the dialog was open. An optional
 * add-card row either signals dismissal or opens the add-card page, depending on the card id,
 * chooseScene and newCardAllowed.
 */
package com.huawei.wallet.business.huaweicard.base.view.bankchoose;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.apache.commons.codec.binary.StringUtils;

public class BankListChooseHelper {
    public static final String AUTO_REPAY_FLAG_VALUE = "1";

    public static final String FINANCIAL_MODEL_KEY = "financialModel";

    public static final String SCENE_CODE_JUMP = "4";

    public static final String TAG = "BankListChooseHelper";

    /**
     * Built on the first initViews and kept for the helper's lifetime; later setups only swap its
     * card list, so its selection state outlives each setup.
     */
    public CardPopupAdapter adapter;

    public String cardId;

    public String chooseScene;

    public ChooseHelperCallback callback;

    /**
     * Snapshot of the adapter selection taken in show or set by setSelectedIndex; onNegativeClick
     * writes it back to the adapter.
     */
    public int selectedIndex;

    public TextView titleView;

    public TextView tipsView;

    public HwDialogInterface dialog;

    public ListView listView;

    public boolean dismissOnSelect = true;

    public boolean addNewCardEnabled = true;

    /**
     * Must be true, together with non-empty cardId and chooseScene, before the add-card row does
     * more than report dismissal.
     */
    public boolean newCardAllowed;

    public boolean showBankIcon = true;

    public boolean showCardNo = true;

    public void setAdapterFlag(boolean flag) {
        if (adapter != null) {
            adapter.setShowTips(flag);
        }
    }

    public final void setCallback(ChooseHelperCallback callback) {
        this.callback = callback;
    }

    public void showChooser(Context context, HelperConfig config, List<BindCard> cards,
        ChooseHelperCallback callback) {
        setupDialog(context, config, cards, callback, false);
        show();
    }

    public void show() {
        if (dialog != null) {
            // Example: if the adapter is at position 2 when shown and moves to 4 while open, the
            // negative button puts it back to 2.
            selectedIndex = getSelectedIndex();
            dialog.show();
        }
    }

    public void setAddNewCardEnabled(boolean addNewCardEnabled) {
        this.addNewCardEnabled = addNewCardEnabled;
    }

    public void setShowAddCard(boolean showAddCard) {
        setAddNewCardEnabled(showAddCard);
    }

    /**
     * Takes effect at the next setup, when the list adapter is built or refreshed.
     */
    public void setShowBankIcon(boolean showBankIcon) {
        this.showBankIcon = showBankIcon;
    }

    public void setShowCardNo(boolean showCardNo) {
        this.showCardNo = showCardNo;
    }

    /**
     * Selects the card at index, also as the selection that cancelling the dialog returns to.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        setAdapterSelection(index);
    }

    public void setupDialogDefault(Context context, HelperConfig config, List<BindCard> cards,
        ChooseHelperCallback callback) {
        setupDialog(context, config, cards, callback, false);
    }

    public void setupDialog(Context context, HelperConfig config, List<BindCard> cardList,
        ChooseHelperCallback callback, boolean isSpecialModels) {
        if (context == null) {
            return;
        }
        if (dialog == null) {
            // Only chooses the dialog type on first creation; once dialog exists, isSpecialModels
            // has no effect on later calls.
            if (isSpecialModels) {
                dialog = WidgetBuilder.createSpecialModelsDialog(context, UiUtil.isPad(context));
            } else {
                dialog = WidgetBuilder.createDialog(context);
            }
        }
        initViews(context, config, cardList);
        setDialogBackground(context);
        setCallback(callback);
        String positiveValue = config.getPositiveText();
        String negativeValue = config.getNegativeText();
        String title = config.getTitle();
        // Buttons are attached only with both a label and a callback, because onPositiveClick and
        // onNegativeClick call the callback without a null check.
        if (!TextUtils.isEmpty(positiveValue) && this.callback != null) {
            dialog.setPositiveButton(positiveValue, (dialog1, which) -> onPositiveClick(config, dialog1, which));
        }
        if (!TextUtils.isEmpty(negativeValue) && this.callback != null) {
            dialog.setNegativeButton(negativeValue, (dialog12, which) -> onNegativeClick(dialog12, which));
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        tipsView.setVisibility(View.GONE);
        // Every setup resets the selection to the first card, so call setSelectedIndex after setup
        // to preselect another card.
        adapter.setSelectedPosition(0);
        adapter.setCards(cardList);
        adapter.setCallback(callback);
        dialog.setCanceledOnTouchOutside(config.isCancelOnTouchOutside());
    }

    public final void setDialogBackground(Context context) {
        // Only the custom dialog type exposes its content view; the view's parent gets the
        // rounded-corner background, and other dialog types are left untouched.
        if (!(dialog instanceof HwDialogCustom)) {
            return;
        }
        View view = ((HwDialogCustom) dialog).getContentView();
        if (!(view.getParent() instanceof View)) {
            return;
        }
        View viewParent = (View) view.getParent();
        if (viewParent != null) {
            viewParent.setBackgroundResource(R.drawable.hw_item_select_whole_corner_bg);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public int getCardCount() {
        if (adapter != null) {
            return adapter.getCount();
        } else {
            return 0;
        }
    }

    public int getSelectedIndex() {
        if (adapter != null) {
            return adapter.getSelectedPosition();
        }
        return 0;
    }

    public BindCard getSelectedCard() {
        return getCardAt(getSelectedIndex());
    }

    public BindCard getCardAt(int index) {
        BindCard bindCard = null;
        if (adapter == null) {
            return null;
        }
        // Out-of-range indexes return null rather than throwing; with 3 cards, index 3 or -1 gives
        // null, as does an item that is not a BindCard.
        if (index >= 0 && adapter.getCount() > index) {
            Object object = adapter.getItem(index);
            if (object instanceof BindCard) {
                bindCard = (BindCard) object;
            }
            return bindCard;
        }
        return null;
    }

    public String getCardIdValue() {
        return cardId;
    }

    public void setNewCardAllowed(boolean allowed) {
        this.newCardAllowed = allowed;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public final void initViews(Context context, HelperConfig config, List<BindCard> cards) {
        if (dialog == null) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.huaweicard_choose_bankcards_dialog, null);
        dialog.setCustomContentView(contentView);
        titleView = contentView.findViewById(R.id.choose_bank_card_title);
        tipsView = contentView.findViewById(R.id.tv_bank_list_tips);

        // A null card list keeps the add-card row out of use even when addNewCardEnabled is true.
        if (addNewCardEnabled && cards != null) {
            LinearLayout createLayout = contentView.findViewById(R.id.huaweicard_add_new_bankcard);
            createLayout.setVisibility(View.VISIBLE);
            createLayout.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick() {
                    LogHuaweiCard.debug(TAG, "newCard is onSingleClick", false);
                    // The scene is recomputed from cardId on each click; when cardId is empty, any
                    // earlier chooseScene value stays in place.
                    if (!StringUtil.isEmpty(cardId)) {
                        chooseScene = CardManager.getCardFlag(context, cardId);
                    }
                    if (callback != null) {
                        LogHuaweiCard.debug(TAG, "chooseHelperCallback is not null", false);
                        // Any missing prerequisite ends in onPopupDismissed. Only scene "4" with
                        // an Activity context opens the add-card page. Any other scene does
                        // nothing, and nothing happens at all without a callback.
                        if (StringUtil.isEmpty(chooseScene)
                            || !newCardAllowed
                            || StringUtil.isEmpty(cardId)) {
                            callback.onPopupDismissed();
                        } else if (StringUtils.equals(chooseScene, SCENE_CODE_JUMP)
                            && context instanceof Activity) {
                            HuaweiCardPageJumpUtil.getInstance().jumpToPaychangeAddCard((Activity) context,
                                Boolean.valueOf(true), null, getCardIdValue());
                        }
                    }
                }
            });
        }
        listView = contentView.findViewById(R.id.paychange_bankcard_list);
        // Icons are loaded with a circle crop. The card type comes from cardId only when the
        // adapter is first built, so a later setCardId does not reach it.
        if (adapter == null) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            adapter = new CardPopupAdapter(context, cards, requestOptions);
            adapter.setCardType(cardId);
        } else {
            adapter.setCards(cards);
        }
        // Applied on every initViews, so display flags set between setups take effect at the next
        // setup.
        adapter.setShowBankIcon(showBankIcon);
        adapter.setShowCardNo(showCardNo);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(
            (parent, view, position, id) -> onItemClick(config, parent, view, position, id));
        // Cancelling by back press is always allowed; touch-outside cancelling comes from the
        // config in setupDialog.
        dialog.setCancelable(true);
    }

    public boolean isNewCardAllowed() {
        return newCardAllowed;
    }

    public void setAdapterSelection(int index) {
        if (adapter != null) {
            adapter.setSelectedPosition(index);
        }
    }

    public void setTitle(String title) {
        // titleView exists only after the first setup; before that this call fails.
        titleView.setText(title);
    }

    @HAInstrumented
    public final void onPositiveClick(HelperConfig config, DialogInterface dialog, int which) {
        // Reports the adapter's current position, or 0 without an adapter, together with the
        // config's bizKey.
        callback.onPositiveBtnClicked(config.getBizKey(), adapter == null ? 0 : adapter.getSelectedPosition());
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onNegativeClick(DialogInterface dialog, int which) {
        callback.onNegativeBtnClicked();
        // Undoes any selection change since show, so reopening starts from the selection recorded
        // there.
        setAdapterSelection(this.selectedIndex);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onItemClick(HelperConfig config, AdapterView<?> parent, View view, int position, long id) {
        BindCard bindCard = getCardAt(position);
        if (adapter != null && bindCard != null) {
            // When tips are shown, a card whose auto-repay flag is "1" cannot be chosen. The tap
            // is logged only, with no callback and no dismissal, though the click is still
            // instrumented.
            if (adapter.isShowTips() && AUTO_REPAY_FLAG_VALUE.equals(bindCard.getAutoRepayFlag())) {
                LogHuaweiCard.info(TAG, "mCardListAdapter is no support auto repay", false);
            } else {
                if (callback != null) {
                    callback.onCardSelected(config.getBizKey(), position, bindCard);
                }
                // With dismissOnSelect false the dialog stays open after a pick, and the negative
                // button can still restore the earlier selection.
                if (dismissOnSelect && dialog != null) {
                    dialog.dismiss();
                }
            }
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    public void setDismissOnSelect(boolean dismissOnSelect) {
        this.dismissOnSelect = dismissOnSelect;
    }

    public void refreshList(List<BindCard> cards) {
        // No-op before the first setup. Re-assigning the adapter makes the list rebuild its rows
        // from the new cards.
        if (adapter != null && listView != null) {
            adapter.setCards(cards);
            listView.setAdapter(adapter);
        }
    }

    public void filterCards(String value) {
        if (adapter != null && listView != null) {
            // Hands the amount to the adapter, which decides how rows reflect it, then re-assigns
            // the adapter so the list redraws.
            adapter.setLimitAmount(value);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 选择银行卡辅助控件设置项
     */
    public static class HelperConfig {
        /**
         * Applied to the title view only when non-empty; an empty title keeps the layout's own
         * text.
         */
        public String title;

        /**
         * An empty value leaves the positive button off the dialog.
         */
        public String positiveText;

        public String negativeText;

        public boolean cancelOnTouchOutside;

        public boolean enabled;

        /**
         * Passed back unchanged in onPositiveBtnClicked and onCardSelected, so one callback can
         * tell which configured chooser produced the event.
         */
        public String bizKey;

        public HelperConfig() {
            // Outside touches therefore do not cancel the dialog unless
            // setCancelOnTouchOutside(true) is called before setup.
            this.cancelOnTouchOutside = false;
        }

        public String getTitle() {
            return title;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public String getBizKey() {
            return bizKey;
        }

        public boolean isCancelOnTouchOutside() {
            return cancelOnTouchOutside;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
        }

        public void setNegativeText(String negativeText) {
            this.negativeText = negativeText;
        }

        public void setPositiveText(String positiveText) {
            this.positiveText = positiveText;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setBizKey(String bizKey) {
            this.bizKey = bizKey;
        }
    }
}
