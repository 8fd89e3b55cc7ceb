/*
 * Displays the card chosen as the repayment source and lets the user switch cards or add one. It
 * has three states: loading (not clickable), failed (a tap reloads) and success (a tap opens the
 * choice dialog or the add-card page). The host sets the bank id, issuer name and pay-change flag,
 * then calls showLoading, showBindCards or showLoadFailed as data arrives. The chosen card number
 * is saved in encrypted preferences for each bank under "sPSelectCardNo" and read back when the
 * view is built. The dialog helper reports picks through onCardSelected, and every change of card
 * reaches the registered OnBindCardChangeListener.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.BankListChooseHelper;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.ChooseHelperCallback;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener so that each tap goes through onClick's state machine, and as the
 * dialog helper's callback so that a pick in the list comes back into setChosenBindCard.
 */
public class RepaymentBindCardChooser extends ConstraintLayout implements View.OnClickListener, ChooseHelperCallback {
    public static final String STATE_SUCCESS = "success";
    public static final String TAG = "RepaymentBindCardChooser";
    public static final String STATE_LOADING = "loading";
    public static final String STATE_FAILED = "failed";
    public BindCard chosenBindCard;
    public String currentBankIssueName;
    /**
     * Holds one of "loading", "failed" or "success"; onClick branches on it, and the show methods
     * are the only ones that change it.
     */
    public String currentState;
    public ImageView logoView;
    /**
     * The outside listener captured by the overridden setOnClickListener. onClick calls it after
     * its own handling, so the view never stops handling its own clicks.
     */
    public View.OnClickListener clickListener;
    public BankListChooseHelper chooseHelper;
    public HwTextView tipsView;
    public ConstraintLayout loadingLayout;
    public TextView loadTipView;
    public HwProgressBar progressBar;
    public ConstraintLayout finishLayout;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * When true, preselection is limited to cards from currentBankIssueName, the dialog allows new
     * cards, and the title can drop the last digits for cards with no issuer id.
     */
    public boolean isFromPayChange;
    public OnBindCardChangeListener changeListener;
    public OnBindCardReloadListener reloadListener;
    /**
     * Card number of the current choice, saved for each bank. Empty means no card is chosen, and
     * then a tap in the success state opens the add-card page, unless isFromPayChange is set.
     */
    public String selectedCardNo;
    public String bankId;

    public interface OnBindCardChangeListener {
        void onChosenCardChanged(BindCard bindCard);
    }

    public interface OnBindCardReloadListener {
        void onReload(String str);
    }

    /**
     * Every constructor creates chooseHelper before initViews, because initViews calls setupDialog
     * on it.
     */
    public RepaymentBindCardChooser(Context context) {
        super(context);
        this.currentState = "loading";
        this.selectedCardNo = "";
        this.chooseHelper = new BankListChooseHelper();
        initViews(context);
        initData(context);
    }

    public RepaymentBindCardChooser(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.currentState = "loading";
        this.selectedCardNo = "";
        this.chooseHelper = new BankListChooseHelper();
        initViews(context);
        initData(context);
    }

    public RepaymentBindCardChooser(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.currentState = "loading";
        this.selectedCardNo = "";
        this.chooseHelper = new BankListChooseHelper();
        initViews(context);
        initData(context);
    }

    /**
     * Inflates the layout, sets up the dialog with an empty list and this view as its callback,
     * and leaves the view in the loading state.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_chooser, this, true);
        this.loadingLayout = findViewById(R.id.cl_chooser_load);
        this.progressBar = findViewById(R.id.pb_chooser_load_logo);
        this.loadTipView = findViewById(R.id.tv_chooser_load_tip);
        this.finishLayout = findViewById(R.id.cl_chooser_finish);
        this.logoView = findViewById(R.id.iv_chooser_logo);
        this.titleView = findViewById(R.id.tv_chooser_title);
        this.subtitleView = findViewById(R.id.tv_chooser_subtitle);
        this.tipsView = findViewById(R.id.tv_chooser_tips);
        if (HuaweiCardUiUtil.isRtlLayout()) {
            this.tipsView.setBackgroundResource(R.drawable.card_right_value_bg);
        }
        BankListChooseHelper.HelperConfig helperConfig = new BankListChooseHelper.HelperConfig();
        helperConfig.setTitle(getResources().getString(R.string.huaweicard_repay_reyap_type_select));
        helperConfig.setNegativeText(getResources().getString(R.string.cancel));
        this.chooseHelper.setupDialog(context, helperConfig, new ArrayList(), this, true);
        // Uses super here because this class overrides setOnClickListener to only store an outside
        // listener; calling the override would not register this view.
        super.setOnClickListener(this);
        showLoading();
    }

    /**
     * chosenBindCard starts as an empty BindCard rather than null, so getChosenBindCard returns an
     * object even before any card has been shown.
     */
    public final void initData(Context context) {
        this.selectedCardNo = HuaweiCardSPUtil.getInstance(context).getDecryptedStringMultiBank("sPSelectCardNo", "", this.bankId);
        this.chosenBindCard = new BindCard();
    }

    public void setOnBindCardReloadListener(OnBindCardReloadListener onBindCardReloadListener) {
        this.reloadListener = onBindCardReloadListener;
    }

    /**
     * Clickable so that a tap reaches onClick's "failed" branch, which starts a reload. The
     * spinner is hidden and str is shown in the loading area.
     */
    public void showLoadFailed(String str) {
        setClickable(true);
        this.currentState = "failed";
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.loadTipView.setText(str);
        this.finishLayout.setVisibility(View.GONE);
        this.tipsView.setVisibility(View.GONE);
    }

    /**
     * Not clickable while loading, so taps made during a fetch are dropped.
     */
    public void showLoading() {
        setClickable(false);
        this.currentState = "loading";
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.loadTipView.setText(R.string.hwpay_is_loading);
        this.finishLayout.setVisibility(View.GONE);
        this.tipsView.setVisibility(View.GONE);
    }

    public BindCard getChosenBindCard() {
        return this.chosenBindCard;
    }

    public String getCurrentBankIssueName() {
        return this.currentBankIssueName;
    }

    public String getmBankId() {
        return this.bankId;
    }

    /**
     * With a null or empty list, the dialog is cleared and closed and the add-card placeholder is
     * shown. Otherwise one card is preselected and applied.
     */
    public void showBindCards(List<BindCard> list) {
        this.currentState = "success";
        this.loadingLayout.setVisibility(View.GONE);
        this.finishLayout.setVisibility(View.VISIBLE);
        // Stays 0 when no card matches, so the first card in the list becomes the fallback choice.
        int i = 0;
        setClickable(true);
        if (list == null || list.isEmpty()) {
            this.chooseHelper.refreshList(new ArrayList());
            this.chooseHelper.dismiss();
            this.tipsView.setVisibility(View.GONE);
            setNoBindCard();
            return;
        }
        this.tipsView.setVisibility(View.VISIBLE);
        int size = list.size();
        int i2 = 0;
        // Preselect the last chosen card (or one without a number), restricted to the current issuer when from pay change
        while (true) {
            if (i2 >= size) {
                break;
            }
            BindCard bindCard = list.get(i2);
            // The first card wins if its number equals selectedCardNo or is null, and, when from
            // pay change, its issuer name also equals currentBankIssueName. Example:
            // selectedCardNo "B" and cards [A, B, C] gives index 1. If from pay change and B's
            // issuer differs, the scan goes on and ends at 0 unless a later card qualifies.
            if (!TextUtils.equals(this.selectedCardNo, bindCard.getCardNo()) && bindCard.getCardNo() != null) {
                i2++;
            } else if (!this.isFromPayChange || TextUtils.equals(bindCard.getIssuerName(), this.currentBankIssueName)) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        // The list is refreshed before the selection is set, so the index points into the new
        // list.
        this.chooseHelper.refreshList(list);
        this.chooseHelper.setAdapterSelection(i);
        setChosenBindCard(list.get(i));
    }

    /**
     * Works only when the view sits in an Activity. It opens the bind-card list with request code
     * 100 for the current bank, then closes the dialog.
     */
    public final void jumpToAddCard() {
        Context context = getContext();
        if (context instanceof Activity) {
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardList((Activity) context, this.bankId, 100);
            BankListChooseHelper bankListChooseHelper = this.chooseHelper;
            if (bankListChooseHelper != null) {
                bankListChooseHelper.dismiss();
            }
        }
    }

    /**
     * When the helper reports its popup as dismissed, the add-card page is opened.
     */
    @Override
    public void onPopupDismissed() {
        jumpToAddCard();
    }

    @Override
    public void onPositiveBtnClicked(String str, int i) {
        LogHuaweiCard.info(TAG, "on show bank list choose dialog positive btn clicked", false);
    }

    @Override
    public void onNegativeBtnClicked() {
        LogHuaweiCard.info(TAG, "on show bank list choose dialog negative btn clicked", false);
    }

    /**
     * Reports the choice, keeps the dialog's highlighted row in step with the pick, and then
     * applies the card: it is saved, the view is redrawn and listeners are told.
     */
    @Override
    public void onCardSelected(String str, int i, BindCard bindCard) {
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_repay_choose_payment", this.bankId, null);
        LogHuaweiCard.info(TAG, "on bank card chose: " + i, false);
        this.chooseHelper.setAdapterSelection(i);
        setChosenBindCard(bindCard);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated click is dropped before any state handling, and the outside clickListener is
        // not called for it.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (this.currentState.equals("success")) {
            // With a saved card, or in pay-change mode, the dialog opens. Otherwise there is
            // nothing to choose from, so the add-card page opens directly.
            if (!TextUtils.isEmpty(this.selectedCardNo) || this.isFromPayChange) {
                LogHuaweiCard.info(TAG, "choose payment method", false);
                DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
                RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006104", "Click the payment method button.", this.bankId);
                this.chooseHelper.show();
            } else {
                LogHuaweiCard.info(TAG, "start add card activity", false);
                jumpToAddCard();
            }
        } else if (TextUtils.equals(this.currentState, "failed")) {
            // Goes back to loading, which also makes the view unclickable, and hands the bank id
            // to the reload listener. The view stays in loading until one of the show methods is
            // called.
            showLoading();
            OnBindCardReloadListener onBindCardReloadListener = this.reloadListener;
            if (onBindCardReloadListener != null) {
                onBindCardReloadListener.onReload(this.bankId);
            }
        } else {
            LogHuaweiCard.info(TAG, "else nothing", false);
        }
        // Every click that is not a repeat reaches the outside listener after the internal
        // handling, whatever the state.
        View.OnClickListener onClickListener = this.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * setCardId passes the current bankId, so setmBankId has to be called first for the helper to
     * receive it.
     */
    public void setBankListIsFromPayChange(boolean isFromPayChange) {
        this.isFromPayChange = isFromPayChange;
        this.chooseHelper.setNewCardAllowed(isFromPayChange);
        if (isFromPayChange) {
            this.chooseHelper.setTitle(getResources().getString(R.string.huaweicard_zero_quota_card_withdraw_account_select));
        }
        this.chooseHelper.setCardId(this.bankId);
    }

    public void setChooserTipsGone() {
        this.tipsView.setVisibility(View.GONE);
    }

    /**
     * A null card is ignored. Otherwise the method keeps a parcel copy, saves the number, redraws
     * the logo, title and subtitle, and notifies the listener with the original object.
     */
    public void setChosenBindCard(BindCard bindCard) {
        if (bindCard == null) {
            return;
        }
        String str = "";
        // A card with no number is saved as an empty string, which onClick treats as no selection.
        this.selectedCardNo = bindCard.getCardNo() != null ? bindCard.getCardNo() : str;
        this.chosenBindCard = (BindCard) HuaweiCardCommonUtil.copyParcelable(bindCard);
        HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("sPSelectCardNo", this.selectedCardNo, this.bankId);
        if (TextUtils.isEmpty(bindCard.getIconUrl())) {
            this.logoView.setImageResource(android.R.color.transparent);
            this.logoView.setBackgroundResource(R.drawable.shape_backgroud_round_grey);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Color -1 is opaque white (0xFFFFFFFF) and shape 1 is GradientDrawable.OVAL, so the
            // bank icon sits on a white circle.
            gradientDrawable.setColor(-1);
            gradientDrawable.setShape(1);
            this.logoView.setBackground(gradientDrawable);
            if (getContext() instanceof Activity) {
                Activity activity2 = (Activity) getContext();
                // Skips the Glide load when the Activity is finishing or destroyed, since Glide
                // refuses to start a load on a destroyed Activity.
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    Glide.with(getContext()).load(bindCard.getIconUrl()).circleCrop().into(this.logoView);
                }
            }
        }
        // The last digits are added unless the view is in pay-change mode and the card has no
        // issuer id. Example: issuer "Bank" with last digits "1234" gives "Bank (1234)".
        if (!StringUtil.isEmpty(bindCard.getIssuerId()) || !this.isFromPayChange) {
            str = " (" + bindCard.getLastDigits() + ")";
        }
        RepaymentReportManager.getInstance().setBankName(bindCard.getIssuerName());
        this.titleView.setText(bindCard.getIssuerName() + str);
        // For the "ug" locale the title is forced to text direction 4, which is
        // View.TEXT_DIRECTION_RTL.
        if (TextUtils.equals(BaseCommonContext.getInstance().getContext().getResources().getConfiguration().locale.getLanguage(), "ug")) {
            this.titleView.setTextDirection(4);
        }
        // The limit line appears only when both the single-payment limit and the daily limit are
        // present; if either is missing, the subtitle is hidden.
        if (TextUtils.isEmpty(bindCard.getPayLimit()) || TextUtils.isEmpty(bindCard.getPayDayLimit())) {
            this.subtitleView.setText("");
            this.subtitleView.setVisibility(View.GONE);
        } else {
            this.subtitleView.setText(getResources().getString(R.string.huaweicard_repay_main_title_payment_limit_both, HuaweiCardMoneyUtil.getInstance().formatLimitAmount(bindCard.getPayLimit()), HuaweiCardMoneyUtil.getInstance().formatLimitAmount(bindCard.getPayDayLimit())));
            this.subtitleView.setVisibility(View.VISIBLE);
        }
        OnBindCardChangeListener onBindCardChangeListener = this.changeListener;
        if (onBindCardChangeListener != null) {
            onBindCardChangeListener.onChosenCardChanged(bindCard);
        }
    }

    public void setCurrentBankIssueName(String currentBankIssueName) {
        this.currentBankIssueName = currentBankIssueName;
    }

    /**
     * Clears the saved selection and shows the add-card icon and prompt. chosenBindCard becomes an
     * empty BindCard, while the listener receives null.
     */
    public void setNoBindCard() {
        this.selectedCardNo = "";
        this.chosenBindCard = new BindCard();
        HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("sPSelectCardNo", this.selectedCardNo, this.bankId);
        this.logoView.setBackground(null);
        GlideUtils.setDrawableResource(getContext(), this.logoView, R.drawable.ic_zapper_add_card);
        this.titleView.setText(R.string.huaweicard_repay_main_tip_no_payment_method_2);
        this.subtitleView.setText("");
        this.subtitleView.setVisibility(View.GONE);
        OnBindCardChangeListener onBindCardChangeListener = this.changeListener;
        if (onBindCardChangeListener != null) {
            onBindCardChangeListener.onChosenCardChanged(null);
        }
    }

    /**
     * Only stores the listener, so outside code cannot replace the view's own onClick handling.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setOnBindCardChangeListener(OnBindCardChangeListener onBindCardChangeListener) {
        this.changeListener = onBindCardChangeListener;
    }

    public void setmBankId(String bankId) {
        this.bankId = bankId;
    }
}
