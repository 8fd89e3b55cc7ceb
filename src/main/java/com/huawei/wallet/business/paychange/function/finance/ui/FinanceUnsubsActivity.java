/*
 * Runs the screen for taking money out of a fund: the user enters an amount, picks where it goes
 * from the bound-card list, chooses an arrival way, confirms with the payment password and then
 * sees a result page. A presenter fills the card list, the amount limit for immediate arrival and
 * the later arrival date through view callbacks, which post their UI work with runOnUiThread.
 * Every edit of the amount updates the arrival-way choice, the over-balance notice and the next
 * button. The values they share are mCardList, mDefaultCard, mArriveWay, mLimitAmount and
 * mBalance. After the password step succeeds, a map of these values goes to the presenter, and its
 * success callback switches the layout to the result timeline.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.CashInputEditText;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.JumpCountDown;
import com.huawei.wallet.business.paychange.base.util.KeyBoardUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.TimeLineAdapter;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.business.paychange.function.finance.presenter.FinanceUnsubsPresenter;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFinanceContractPresenter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.util.AutoListView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the view for the unsubscribe presenter, as the click handler for the next button, the
 * destination row and the result button, and as the listener for the authorization dialog's two
 * buttons.
 */
public class FinanceUnsubsActivity extends CoinMultiCommonBaseActivity implements IFinanceContractView.IUnsubscribeView, View.OnClickListener, AuthorizedFragmentDialog.AuthorizedDialogOnClickListener {
    /**
     * Whether the wallet payment password is on; with fingerOpened it decides whether the result page leaves on its own.
     */
    public boolean walletPwdOpened;

    public static final String BALANCE_KEY = "balance";
    public static final String DAILY_LIMIT_KEY = "dailyLimit";
    public static final int INITIAL_CARD_LIST_CAPACITY = 5;
    public static final int JUMP_COUNT_DOWN_SECONDS = 3;
    public static final String PAYCHANGE_BALANCE_KEY = "paychange_balance";
    public static final int REQUEST_CODE_ROUTER = 1001;
    public static final String TAG = "FinanceUnsubsActivity";
    public static final String TODAY_LIMIT_LEFT_KEY = "todayLimitLeft";
    /**
     * The values "1" and "2" are what mArriveWay holds and what is sent as "isImmediately". The
     * code compares against the same literals rather than these constants.
     */
    public static final String ARRIVE_WAY_T0 = "1";
    public static final String ARRIVE_WAY_TN = "2";
    /**
     * "1" is sent when the chosen destination has card type "99", and "2" for any other card.
     */
    public static final String UNSUBSCRIBE_TYPE_BALANCE = "1";
    public static final String UNSUBSCRIBE_TYPE_CARD = "2";
    public static final float DISABLED_ALPHA = 0.5F;
    public static final float ENABLED_ALPHA = 1.0F;
    /**
     * Matches the capacity given to TimeLineAdapter on the result page, which receives up to three
     * progress rows.
     */
    public static final int TIME_LINE_ITEM_COUNT = 3;
    public AuthorizedFragmentDialog mAuthorizedDialog;
    public String mArrivalAmount;
    public String mArrivalDateStr;
    /**
     * Day count used to choose the plural form of the later-arrival text. It is computed in
     * updateArrivalDate and reused on the success page.
     */
    public int mArrivalDays;
    /**
     * Starts as "1", so immediate arrival is the default choice. The two radio listeners keep it
     * in step with whichever button is checked.
     */
    public String mArriveWay = "1";
    public String mBalance;
    /**
     * Card just bound on the add-card page. It is held until the refreshed list lets
     * showBankCardInfo select it, then cleared.
     */
    public BindCardInfo mBindCardInfoNew;
    /**
     * Replaced as a whole by showUnsubscribeBindCards. The first entry may be the balance-type
     * card "99", whose lastDigits holds the balance text.
     */
    public List<BindCardInfo> mCardList = new ArrayList<>(5);
    public ConvergenceAuthViewModel mConvergenceAuthViewModel;
    /**
     * Destination used for the password prompt views and the unsubscribe request. If it is null,
     * submitting after password verification stops early.
     */
    public BindCardInfo mDefaultCard;
    public String mEidName;
    /**
     * Highest amount, in the units returned by yuanToCentsInt, that still allows immediate
     * arrival. showArrivalAmount overwrites this default with the server's value.
     */
    public int mLimitAmount = 1000000;
    /**
     * Balance text for the card type "99" entry. When it is empty, that entry shows a generic
     * label instead of an amount.
     */
    public String mPaychangeBalance;
    public IFinanceContractPresenter.IUnsubscribePresenter mPresenter;
    public HwTextView mResultDesc;
    public HwTextView mResultJump;
    public RelativeLayout mResultLayout;
    public HwTextView mResultValue;
    /**
     * bindId of the card shown in the destination row. It is passed to the chooser so the current
     * card can be marked.
     */
    public String mSelectedBindId;
    /**
     * True while the entered amount is above mLimitAmount and the immediate option is greyed out.
     * This flag keeps enable/disable from re-running on every keystroke.
     */
    public boolean mT0ArrivalUnsuitable;
    /**
     * Set when the amount exceeds mBalance. refreshNextButtonState reads it so the next button
     * stays off even while other conditions pass.
     */
    public boolean mTotalTooBig;
    public ImageView mUnsubsBankIcon;
    public TextView mUnsubsBankName;
    public HwTextView mUnsubsLimitNotify;
    public TextView mUnsubsNotifyAction;
    public TextView mUnsubsNotifyContent;
    public AutoListView mUnsubsProgress;

    /**
     * Created only on the success page, and only when leaving on its own is required. exitPage and
     * onDestroy cancel it so it cannot fire after the page is gone.
     */
    public JumpCountDown mJumpCountDown;
    public RelativeLayout mPageLayout;
    public CashInputEditText mMoneyInput;
    public LinearLayout sNextBtnLayout;
    public View mNextBtnLayoutFill;
    public LinearLayout mWayLayout;
    public LinearLayout mResultPart1;
    public TextView mNotifyToBankView;
    public TextView mTnArrivalContent;
    public RadioButton mTnArrivalCb;
    public LinearLayout mTnArrivalLayout;
    public HwButton mNextBtn;
    public RadioButton mT0ArrivalCb;
    public TextView mT0LimitView;
    public LinearLayout mT0ArrivalLayout;

    /**
     * initData
     */
    private void initData() {
        // SafeIntent wraps the launch intent so reading extras from it goes through the wrapper.
        Intent intent = new SafeIntent(getIntent());
        Bundle bundles = intent.getExtras();
        if (bundles != null) {
            // The balance and name extras arrive encrypted. They are decrypted and then formatted
            // to two decimals; without extras these fields stay null.
            mBalance = PaychangeMoneyUtil.getInstance().formatTwoDecimals(
                CommonAegisAESManager.getInstance().decrypt(bundles.getString(BALANCE_KEY)));
            mEidName = CommonAegisAESManager.getInstance().decrypt(bundles.getString("eidName"));
            mPaychangeBalance = PaychangeMoneyUtil.getInstance().formatTwoDecimals(
                    CommonAegisAESManager.getInstance().decrypt(bundles.getString(PAYCHANGE_BALANCE_KEY)));
        }

        // The presenter is created only once, so a second call keeps the existing instance.
        if (mPresenter == null) {
            mPresenter = new FinanceUnsubsPresenter(this, this);
        }
        // Three queries start here, and their results come back through showUnsubscribeBindCards,
        // showUnsubscribeDialog and showUnsubscribeResult. The true flag asks for the card list to
        // be pushed to the UI.
        mPresenter.queryBindBankCards(true);
        mPresenter.queryUnsubsInfo();
        mPresenter.queryFundArrivalDate();

        // Shows the thousands-formatted balance in the hint line and wires the action that copies
        // that balance into the input.
        showBalanceNotice(PaychangeMoneyUtil.getInstance().formatThousands(mBalance));

        BindCardRuleUtil.queryBindCardRules(bankId, null);
        // Must run after onCreate has created mConvergenceAuthViewModel, which this call observes.
        initAuthorizedDialog();
    }

    private void showBalanceNotice(String balance) {
        mUnsubsNotifyContent.setText(getString(R.string.paychange_finance_balance_notify, new Object[]{balance}));
        mUnsubsNotifyContent.setTextColor(getResources().getColor(R.color.emui_color_secondary, getTheme()));
        // DoubleClickListener passes clicks on through onValidClick, so quick repeated taps reach
        // the handler as filtering allows.
        mUnsubsNotifyAction.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                // Fills in the unformatted two-decimal balance and moves the caret to the end, so
                // further typing appends. The text watcher then re-checks the limit and the
                // button.
                FinanceUnsubsActivity.this.mMoneyInput.setText(FinanceUnsubsActivity.this.mBalance);
                FinanceUnsubsActivity.this.mMoneyInput.setSelection(FinanceUnsubsActivity.this.mMoneyInput.getText().length());
            }
        });
    }

    /**
     * Cancels the countdown first so it cannot act on a finished activity.
     */
    private void exitPage() {
        if (this.mJumpCountDown != null) {
            this.mJumpCountDown.cancel();
        }
        finish();
    }

    /**
     * Looks up every view the page uses and registers this activity as click handler for the
     * destination row, the next button and the result button.
     */
    private void initView() {
        this.mPageLayout = findViewById(R.id.paychange_fund_unsubscribe_page);
        this.mMoneyInput = findViewById(R.id.paychange_fund_unsubscribe_money);
        this.sNextBtnLayout = findViewById(R.id.paychange_next_btn_layout);
        this.mNextBtnLayoutFill = findViewById(R.id.paychange_next_btn_layout_fill);
        this.mWayLayout = findViewById(R.id.paychange_fund_unsubscribe_way);
        this.mUnsubsBankIcon = findViewById(R.id.bank_icon);
        this.mUnsubsBankName = findViewById(R.id.paychange_bankcard_name_and_num);
        this.mWayLayout.setOnClickListener(this);
        this.mUnsubsLimitNotify = findViewById(R.id.fund_unsubscribe_input_limit_notify);
        this.mUnsubsNotifyContent = findViewById(R.id.fund_unsubscribe_input_notify_content);
        LinearLayout llUnsubsNotifyAction = findViewById(R.id.ll_fund_unsubscribe_input_notify_action);
        this.mUnsubsNotifyAction = findViewById(R.id.fund_unsubscribe_input_notify_action);

        this.mT0ArrivalLayout = findViewById(R.id.paychange_fund_unsubscribe_t0_arrival);
        this.mT0LimitView = findViewById(R.id.t0_arrival_limit);
        this.mT0ArrivalCb = findViewById(R.id.paychange_fund_unsubscribe_t0_arrival_cb);
        this.mTnArrivalLayout = findViewById(R.id.paychange_fund_unsubscribe_tn_arrival);
        this.mTnArrivalCb = findViewById(R.id.paychange_fund_unsubscribe_tn_arrival_cb);
        this.mTnArrivalContent = findViewById(R.id.tn_arrival_content);

        this.mNextBtn = findViewById(R.id.paychange_next_btn);
        this.mNextBtn.setOnClickListener(this);

        this.mNotifyToBankView = findViewById(R.id.paychange_unsubs_to_bank_notify);

        this.mResultPart1 = findViewById(R.id.result_part1);
        this.mResultLayout = findViewById(R.id.paychange_unsubscribe_result);
        this.mResultDesc = findViewById(R.id.paychange_unsubscribe_result_desc);
        this.mResultJump = findViewById(R.id.paychange_unsubscribe_result_jump);
        this.mResultValue = findViewById(R.id.paychange_unsubscribe_result_value);
        this.mUnsubsProgress = findViewById(R.id.paychange_unsubs_progress);
        HwButton resultEnd = findViewById(R.id.paychange_unsubscribe_rusult_end);
        resultEnd.setOnClickListener(this);

        // In elder mode the notify row stacks vertically and the input takes MATCH_PARENT width
        // with WRAP_CONTENT height.
        if (ElderModeUtil.isElderMode()) {
            llUnsubsNotifyAction.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.mMoneyInput.setLayoutParams(params);
        }
        // Listeners go on last because their callbacks touch views looked up above.
        initListener();
    }

    /**
     * Wires the two arrival radio buttons to the paired handlers and recomputes arrival way,
     * over-balance state and button state after each edit of the amount.
     */
    private void initListener() {
        LogPayChange.info(TAG, "initListener", false);
        // The two handlers are symmetric. Each one unchecks the other button, so exactly one way
        // stays selected.
        this.mT0ArrivalCb.setOnCheckedChangeListener((buttonView, isChecked) -> onT0CheckedChanged(buttonView, isChecked));
        this.mTnArrivalCb.setOnCheckedChangeListener((buttonView, isChecked) -> onTnCheckedChanged(buttonView, isChecked));
        mMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence input, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs before the balance check. It may toggle the radio buttons, which calls
                // refreshNextButtonState, and the over-balance branch below can still override
                // that.
                updateArriveWayByAmount(mMoneyInput.getNumberText());
                // For example, with balance "100.00" an input of "150" compares higher and shows
                // the limit notice. Clearing back to "100" hides it again.
                if (isOverBalance(mMoneyInput.getNumberText())) {
                    mUnsubsLimitNotify.setVisibility(View.VISIBLE);
                    mTotalTooBig = true;
                    // Disables directly instead of through refreshNextButtonState, which would
                    // also check the other conditions.
                    mNextBtn.setEnabled(false);
                } else {
                    mUnsubsLimitNotify.setVisibility(View.GONE);
                    mTotalTooBig = false;
                    refreshNextButtonState();
                }
            }
        });
    }

    /**
     * Undoes disableT0Arrival. It acts only while the option is greyed out, so ordinary typing
     * below the limit never overrides the user's manual choice of later arrival.
     */
    public final void enableT0Arrival() {
        if (!mT0ArrivalUnsuitable) {
            return;
        }
        // Restores the full alpha of the whole row, then re-checks immediate arrival. The radio
        // listener therefore sets mArriveWay back to "1".
        UiViewUtils.setAlphaRecursive(mT0ArrivalLayout, 1.0f);
        mT0ArrivalCb.setEnabled(true);
        mT0ArrivalCb.setChecked(true);
        mTnArrivalCb.setChecked(false);
        mT0ArrivalUnsuitable = false;
    }

    /**
     * Empty or whitespace-only input counts as 0, which always allows immediate arrival. Only an
     * amount strictly above mLimitAmount disables it, so an amount equal to the limit keeps it.
     */
    public final void updateArriveWayByAmount(String amountNum) {
        // For example, with mLimitAmount at 500000, an input that yuanToCentsInt turns into 600000
        // greys out immediate arrival and forces later arrival.
        int amount = StringUtil.isEmpty(amountNum, true) ? 0 : PaychangeMoneyUtil.getInstance().yuanToCentsInt(amountNum);
        if (amount > mLimitAmount) {
            disableT0Arrival();
        } else {
            enableT0Arrival();
        }
    }

    /**
     * Compares the input with mBalance after both go through yuanToCentsInt. An input that
     * converts to 0 is never reported as over the balance.
     */
    public final boolean isOverBalance(String amountNum) {
        int amount = PaychangeMoneyUtil.getInstance().yuanToCentsInt(amountNum);
        return amount > PaychangeMoneyUtil.getInstance().yuanToCentsInt(this.mBalance) && amount != 0;
    }

    /**
     * Greys out the immediate row and switches the selection to later arrival. The guard flag
     * makes repeated calls above the limit do nothing.
     */
    public final void disableT0Arrival() {
        if (this.mT0ArrivalUnsuitable) {
            return;
        }
        this.mT0ArrivalCb.setEnabled(false);
        this.mT0ArrivalCb.setChecked(false);
        this.mTnArrivalCb.setChecked(true);
        UiViewUtils.setAlphaRecursive(this.mT0ArrivalLayout, 0.5f);
        this.mT0ArrivalUnsuitable = true;
    }

    /**
     * Despite the callback name, this starts the add-card flow for a debit card. The bankId goes
     * in as alias and the decrypted eidName goes in as card number.
     */
    @Override
    public void showUnsubscribeLoading() {
        PayChangeAddCardBean bean = new PayChangeAddCardBean();
        bean.setActivity(this);
        bean.setCardId("cardType_debit");
        bean.setCardAlias(this.bankId);
        bean.setCardNumber(this.mEidName);
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(bean);
    }

    /**
     * Moves accessibility focus to the destination row.
     */
    @Override
    public void hideUnsubscribeLoading() {
        TalkBackUtils.requestAccessibilityFocus(this.mContext, this.mWayLayout);
    }

    /**
     * A null list is ignored and the previous list is kept. When the first card has type "99" and
     * a balance text is known, its lastDigits field is overwritten with that balance, so the label
     * code can show it.
     */
    @Override
    public void showUnsubscribeBindCards(List<BindCardInfo> cards, boolean needSyncToUi) {
        if (cards == null) {
            return;
        }
        if (!cards.isEmpty() && "99".equals(cards.get(0).getCardType())
                && !TextUtils.isEmpty(mPaychangeBalance)) {
            cards.get(0).setLastDigits(mPaychangeBalance);
        }
        // The list is stored even when needSyncToUi is false, so later clicks and showBankCardInfo
        // see the latest cards.
        this.mCardList = cards;
        if (needSyncToUi) {
            // The presenter may call this off the UI thread, so the view update is posted.
            runOnUiThread(() -> showBankCardInfo());
        }
    }

    /**
     * Chooses which card to show. The default is the bindId saved under "choose_method_unsubs" for
     * this bankId, and a newly bound card found in the list takes precedence.
     */
    public final void showBankCardInfo() {
        if (this.mCardList == null || this.mCardList.isEmpty()) {
            this.mUnsubsBankName.setText(R.string.paychange_use_new_card);
            return;
        }
        // An empty string is the fallback when no earlier choice was saved; getBindCardIndex then
        // decides which index that maps to.
        String bindId = MutilPayChangeSPUtil.getInstance(this).getString(this.bankId, "choose_method_unsubs", "");
        // -1 is the value this code treats as "not found". The bounds check below guards against
        // it and against any out-of-range index.
        int chooseIndex = BankAccountUtil.getInstance().findCardIndex(this.mCardList, this.mBindCardInfoNew, -1);
        LogPayChange.info(TAG, "showBankcardInfo chooseIndex  " + chooseIndex, false);
        if (chooseIndex > -1 && chooseIndex < this.mCardList.size()) {
            bindId = this.mCardList.get(chooseIndex).getBindId();
            // Clearing the new card means later list refreshes fall back to the saved choice
            // instead of forcing this card again.
            this.mBindCardInfoNew = null;
        }
        // This callback does the actual selection and display for the resolved bindId.
        showUnsubscribeError(bindId);
    }

    /**
     * Despite the name, this selects the card for bindId: it records the card as mDefaultCard and
     * mSelectedBindId and renders the destination row.
     */
    @Override
    public void showUnsubscribeError(String bindId) {
        // The returned index is used on mCardList without a range check, so callers need a
        // non-empty list.
        int index = PayChangeCommonUtil.getBindCardIndex(this.mCardList, bindId);
        this.mSelectedBindId = this.mCardList.get(index).getBindId();
        this.mDefaultCard = this.mCardList.get(index);
        // Card type "99" is shown with the local balance icon and with the bank notice hidden. Its
        // label shows the balance when one is known.
        if ("99".equals(this.mDefaultCard.getCardType())) {
            this.mNotifyToBankView.setVisibility(View.GONE);
            this.mUnsubsBankIcon.setImageResource(R.drawable.icon_paychange);
            if (TextUtils.isEmpty(this.mPaychangeBalance)) {
                this.mUnsubsBankName.setText(getString(R.string.paychange_bank_account_choose_balance_new));
                return;
            }
            this.mUnsubsBankName.setText(PayChangeCommonUtil
                .formatString(getContext(), R.string.paychange_bank_account_choose_balance, this.mDefaultCard.getLastDigits()));
            return;
        }
        // Ordinary cards show the bank notice, the remote issuer icon when a URL exists, and
        // issuer name with last digits.
        this.mNotifyToBankView.setVisibility(View.VISIBLE);
        this.mUnsubsBankIcon.setVisibility(View.VISIBLE);
        if (this.mDefaultCard.getIconUrl() != null) {
            WalletImageLoader.load(
                new WalletImageRequest("FinanceUnsubsActivity_showDefaultCard_bank_icon", this, this.mUnsubsBankIcon)
                    .setUrl(this.mDefaultCard.getIconUrl()));
        }
        this.mUnsubsBankName
            .setText(getString(R.string.paychange_bank_info, new Object[]{this.mDefaultCard.getIssuerName(), this.mDefaultCard.getLastDigits()}));
    }

    /**
     * Only the fund amount is used. It sets the immediate-arrival limit and the clickable limit
     * text on the UI thread.
     */
    @Override
    public void showUnsubscribeDialog(String fundAvailable, String totalAvailable) {
        runOnUiThread(() -> showArrivalAmount(fundAvailable));
    }

    /**
     * Posts the later-arrival date computation to the UI thread.
     */
    @Override
    public void showUnsubscribeResult(long time, String arrivalDays) {
        runOnUiThread(() -> updateArrivalDate(arrivalDays, time));
    }

    /**
     * Posts the switch to the result page to the UI thread.
     */
    @Override
    public void onUnsubscribeSuccess() {
        runOnUiThread(() -> showUnsubscribeSuccess());
    }

    /**
     * Computes the later-arrival date text and the day count. Both ends are taken at 23:59, so the
     * count compares calendar days and not exact times.
     */
    public final void updateArrivalDate(String arrivalDays, long time) {
        // arrivalDays is expected in yyyy-MM-dd form; the fixed time of day is appended so the
        // pattern below can parse it.
        String dateStr = arrivalDays + " 23:59";
        SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Date from = new Date(time);
        Date start = new Date();
        Date end = new Date();
        try {
            end = simpleDateFormat.parse(dateStr);
            // start is the day of the server timestamp, re-parsed at 23:59. If the first parse
            // throws, this line is skipped and start stays at the current time.
            start = simpleDateFormat.parse(simpleDateFormatDay.format(from) + " 23:59");
        } catch (ParseException e) {
            LogPayChange.info(TAG, "parse date error", false);
        }
        // Falls back to the current time so the formatting below always gets a date.
        if (start == null) {
            start = new Date();
        }
        if (end == null) {
            end = new Date();
        }
        // A Chinese first locale gets year/month/day character formats, and every other language
        // gets slash formats.
        String language = getResources().getConfiguration().getLocales().get(0).getLanguage();
        SimpleDateFormat simpleDateFormatYear = language.equals("zh")
            ? new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE)
            : new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        SimpleDateFormat simpleDateFormatShortYear = language.equals("zh")
            ? new SimpleDateFormat("MM月dd日", Locale.CHINESE)
            : new SimpleDateFormat("MM/dd", Locale.US);
        // The year is left out when both dates fall in the same year; otherwise the full date is
        // shown.
        if (PaychangeDateUtil.getInstance().isSameYear(start, end)) {
            this.mArrivalDateStr = simpleDateFormatShortYear.format(end);
        } else {
            this.mArrivalDateStr = simpleDateFormatYear.format(end);
        }
        // This count chooses the plural form and fills the second format argument of the
        // later-arrival text.
        this.mArrivalDays = PaychangeDateUtil.getInstance().getDaysBetween(start, end);
        this.mTnArrivalLayout.setVisibility(View.VISIBLE);
        TextView textView = this.mTnArrivalContent;
        Resources resources = getResources();
        int pluralsId = R.plurals.paychange_unsubs_arrival_tn_desc;
        int days = this.mArrivalDays;
        // The plural resource receives the formatted date as first argument and the day count as
        // second.
        textView.setText(resources
            .getQuantityString(pluralsId, days, new Object[]{this.mArrivalDateStr, Integer.valueOf(days)}));
    }

    /**
     * Hides the input form, shows the result layout with the amount and a timeline, then decides
     * how the user leaves the page.
     */
    public final void showUnsubscribeSuccess() {
        LogPayChange.info(TAG, "showUnsubsSuccessPage", false);
        cancelProgress();
        mResultLayout.setVisibility(View.VISIBLE);
        mPageLayout.setVisibility(View.GONE);
        sNextBtnLayout.setVisibility(View.GONE);
        mNextBtnLayoutFill.setVisibility(View.GONE);
        // Keeps the top result block at least a third of the screen height.
        mResultPart1.setMinimumHeight(ScreenUtil.getScreenHeight(this) / 3);
        mResultDesc.setText(R.string.paychange_unsubs_success);
        mResultValue.setText(PaychangeMoneyUtil.getInstance().formatThousands(mMoneyInput.getNumberText()));

        // The first and last steps are always added. The middle step is added only for arrive way
        // "1" or "2", so an unexpected value leaves two rows and is logged.
        TimeLineAdapter adapter = new TimeLineAdapter(getContext(), 3);
        adapter.addItem(true, getString(R.string.paychange_unsubs_result_progress1), null);
        if ("1".equals(this.mArriveWay)) {
            adapter.addItem(true, getString(R.string.paychange_unsubs_result_progress2),
                getString(R.string.paychange_finance_unsubs_arrival_T0));
        } else if ("2".equals(this.mArriveWay)) {
            adapter.addItem(true, getString(R.string.paychange_unsubs_result_progress2),
                getResources().getQuantityString(R.plurals.paychange_finance_unsubs_tn_content, this.mArrivalDays,
                    new Object[]{this.mArrivalDateStr, Integer.valueOf(this.mArrivalDays)}));
        } else {
            LogPayChange.error(TAG, "showUnsubsSuccessPage arriveWay = " + this.mArriveWay, false);
        }
        // Added with false, unlike the two steps before it.
        adapter.addItem(false, getString(R.string.paychange_unsubs_result_progress3), null);
        this.mUnsubsProgress.setAdapter(adapter);

        // Both flags are read fresh from the current user at this point instead of being cached
        // earlier.
        fingerOpened = FingerInfoController.isFingerPayOpened(AccountManager.getInstance().getUserId());
        walletPwdOpened = WalletInfoManager.isWalletPwdOpened(AccountManager.getInstance().getUserId());
        // The page leaves on its own after a countdown when fingerprint pay or the wallet password
        // is on, or when pay change is not supported. Otherwise a link to the bank card page is
        // shown.
        boolean canNotGoBack = fingerOpened || walletPwdOpened || !PayChangeCommonUtil.isSupportPayChange(this.mContext);
        // On tablets neither the countdown nor the link is set up, and the accessibility
        // description below is skipped as well.
        if (!PhoneDeviceUtil.isTabletDevice()) {
            if (canNotGoBack) {
                // Counts down for 3000 ms in 1000 ms steps and shows the progress in mResultJump.
                this.mJumpCountDown = new JumpCountDown(this, this.mResultJump, 3000L, 1000L);
                this.mJumpCountDown.start();
            } else {
                TextView resultEndFunc = findViewById(R.id.paychange_unsubscribe_rusult_end_func);
                resultEndFunc.setVisibility(View.VISIBLE);
                resultEndFunc.setOnClickListener(view -> openBankCardPage(view));
            }
            /**
                无障碍适配，补充界面字段α
             */
            ContentDescriptionUtil.setMoneyContentDescription(this, this.mResultValue, this.mResultDesc.getText().toString(),
                this.mMoneyInput.getNumberText());
        }
    }

    /**
     * Confirming the authorization dialog asks the view model to sign authorization for this
     * bankId; the view model is checked first in case it is missing.
     */
    @Override
    public void clickOkButton() {
        if (mConvergenceAuthViewModel != null) {
            this.mConvergenceAuthViewModel.queryAuthSign(getContext(), this.bankId);
        }
    }

    /**
     * Cancelling the authorization dialog closes the whole page.
     */
    @Override
    public void clickCancelButton() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    /**
     * A progress dialog that is showing is dismissed and shown again with the same text, so it is
     * rebuilt for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPayChange.info(TAG, "onConfigurationChanged", false);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            LogPayChange.info(TAG, "onConfigurationChanged1", false);
            this.progressDialog.dismiss();
            showProgress(getString(R.string.paychange_finance_unsubscribing));
        }
    }

    /**
     * Routes results by request code and ignores codes not listed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // Results for 11001, 1018 and REQUEST_CODE_ROUTER (1001) all leave the page through
        // exitPage.
        if (11001 == requestCode || 1018 == requestCode) {
            exitPage();
        } else if (1017 == requestCode) {
            if (this.mPresenter == null) {
                LogPayChange.error(TAG, "onActivityResult mPresenter is null ", false);

                return;
            }
            this.mPresenter.closeCardsDialog();
            // Only result code 1200 carries a new card. The list is queried again, and
            // showBankCardInfo then selects the card through mBindCardInfoNew.
            if (1200 == resultCode) {
                this.mBindCardInfoNew = BankAccountUtil.getInstance().getNewBankBindCard(data);
                if (this.mBindCardInfoNew != null) {
                    this.mPresenter.queryBindBankCards(true);
                } else {
                    LogPayChange.error(TAG, "onActivityResult bindCardInfoNew is null ", false);
                }
            }
        } else if (requestCode == 1001) {
            exitPage();
        } else {
            LogPayChange.info(TAG, "onActivityResult", false);
        }
    }

    @Override
    public void onActionBarShown() {
        ((ImageView) findViewById(R.id.show_more_card_available)).setImageDrawable(
            ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_right_white_normal, getTheme()));
    }

    /**
     * Handles the next button, the destination row and the result button, and reports every click
     * to the analytics instrumentation at the end.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paychange_next_btn) {
            // networkConnected is the inherited connection flag; when it is false, an error dialog
            // is shown and nothing is submitted.
            if (!this.networkConnected) {
                showNetworkFailDialog();
            } else {
                checkAmountThenSubmit();
            }
        } else if (id == R.id.paychange_fund_unsubscribe_way) {
            // The chooser opens only when cards exist. The keyboard is hidden first so it does not
            // cover the dialog.
            if (!(this.mCardList == null || this.mCardList.isEmpty())) {
                KeyBoardUtils.hideSoftInput(this);
                this.mPresenter.chooseUnsubsMethods(this, this.mSelectedBindId);
            }
        } else if (id == R.id.paychange_unsubscribe_rusult_end) {
            exitPage();
        } else {
            LogPayChange.error(TAG, "onClick", false);
        }

        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Amounts that convert to 0 or less show a tip dialog instead of the password prompt.
     */
    public final void checkAmountThenSubmit() {
        if (PaychangeMoneyUtil.getInstance().yuanToCentsInt(mMoneyInput.getNumberText()) > 0) {
            KeyBoardUtils.hideSoftInput(this);
            showPayPassPrompt();
            return;
        }
        showDialogTip(0, null, getResources().getString(R.string.paychange_input_value_cannot_zero),
            getResources().getString(R.string.hwpay_about_know), null, false);
    }

    @HAInstrumented
    public final void openBankCardPage(View view) {
        // Passes REQUEST_CODE_ROUTER, so returning here triggers exitPage in onActivityResult.
        FinancialRouter.getPayChangeManager(this).finishPayChange(this, REQUEST_CODE_ROUTER);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Builds the page in a set order: secure window, layout, header, view model, views, then data.
     */
    @Override
    public void onCreate(Bundle bundle) {
        LogPayChange.info(TAG, "onCreate.", false);
        super.onCreate(bundle);
        // Runs before any content is set, so the window that holds the amount input is configured
        // first.
        SecureKeyboardUtil.setSecureWindow(this);
        // Elder mode uses its own layout, and initView also widens the input for it.
        setContentView(
            ElderModeUtil.isElderMode() ? R.layout.paychange_finance_unsubscribe_layout_elder
                : R.layout.paychange_finance_unsubscribe_layout);
        showHead(R.string.paychange_finance_unsubscribe_head);
        // Must exist before initData, whose authorization setup observes and queries it.
        if (this.mConvergenceAuthViewModel == null) {
            this.mConvergenceAuthViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory())
                .get(ConvergenceAuthViewModel.class);
        }
        initView();
        initData();
    }

    /**
     * Releases what can outlive the page: the presenter's card dialog and the countdown.
     */
    @Override
    public void onDestroy() {
        LogPayChange.info(TAG, "onDestroy", false);
        super.onDestroy();
        if (this.mPresenter != null) {
            this.mPresenter.closeCardsDialog();
        }
        if (this.mJumpCountDown != null) {
            this.mJumpCountDown.cancel();
        }
    }

    /**
     * A failed verification is only logged, and the form stays as it is.
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        LogPayChange.info(TAG, "the error code is " + errorCode, false);
    }

    /**
     * After the password is verified, builds the request from the chosen card and arrival way and
     * hands it to the presenter with the entered amount.
     */
    @Override
    public void onPayPassVerifySuccess(String clientPass, int oprationPwdErrorCount) {
        LogPayChange.info(TAG, "Unsubs verify success.", false);
        if (this.mDefaultCard == null) {
            LogPayChange.error(TAG, "defaultCard is null, just return !", false);
            return;
        }
        showProgress(getString(R.string.paychange_finance_unsubscribing));
        // The map carries four entries: the client pass, the arrival way, the unsubscribe type and
        // the bindId.
        Map<String, String> dataMap = new HashMap<>(5);
        dataMap.put("clientPass", clientPass);
        dataMap.put("isImmediately", this.mArriveWay);
        // The type follows the destination: card type "99" sends "1", and any other card sends
        // "2".
        if ("99".equals(this.mDefaultCard.getCardType())) {
            dataMap.put("unSubscribeType", "1");
        } else {
            dataMap.put("unSubscribeType", "2");
        }
        dataMap.put("bindId", this.mDefaultCard.getBindId());
        this.mPresenter.financeUnsubscribe(dataMap, oprationPwdErrorCount, this.mMoneyInput.getNumberText());
    }

    /**
     * Observes the unauthorized-bank result and then starts the query, so the observer is in place
     * when the result arrives.
     */
    public final void initAuthorizedDialog() {
        this.mConvergenceAuthViewModel.getUnAuthBankLiveData().observe(this, response -> onUnAuthBankQueried(response));
        this.mConvergenceAuthViewModel.queryAuthBank(this.mContext);
        // A new dialog is built only when none exists or the current one is not showing, so a
        // visible dialog is never replaced.
        if (this.mAuthorizedDialog == null || !this.mAuthorizedDialog.isDialogShowing()) {
            this.mAuthorizedDialog = new AuthorizedFragmentDialog(this, this.bankId);
            this.mAuthorizedDialog.setAuthorizedDialogOnClickListener(this);
        }
    }

    /**
     * The dialog is shown only when the response's isShow field is exactly the string "true".
     */
    private void onUnAuthBankQueried(UnAuthBankQueryResponse response) {
        if (TextUtils.equals(response.getIsShow(), "true")) {
            this.mAuthorizedDialog.show();
        }
    }

    /**
     * Builds the RemoteViews block for the password prompt, with the thousands-formatted amount
     * and the destination label, and stores it in inscreenRemoteViews.
     */
    @Override
    public void setInscreenRemoteViews() {
        RemoteViews inScreenRemoteLayout = new RemoteViews(getPackageName(), R.layout.paychange_pwd_increen_tradevalue_bank);
        String amountNum = this.mMoneyInput.getNumberText();
        String amountString = PaychangeMoneyUtil.getInstance().formatThousands(amountNum);
        inScreenRemoteLayout.setTextViewText(R.id.paychange_pwd_tradeValue, amountString);
        inScreenRemoteLayout.setTextColor(R.id.paychange_pwd_tradeValue, getResources().getColor(R.color.wallet_white, getTheme()));
        // Without a default card the label text is left unset, but its colour below is still
        // applied.
        if (this.mDefaultCard != null) {
            if ("99".equals(this.mDefaultCard.getCardType())) {
                if (TextUtils.isEmpty(this.mPaychangeBalance)) {
                    inScreenRemoteLayout.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num, getString(R.string.paychange_bank_account_choose_balance_new));
                } else {
                    inScreenRemoteLayout.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num, PayChangeCommonUtil
                        .formatString(getContext(), R.string.paychange_bank_account_choose_balance,
                            this.mDefaultCard.getLastDigits()));
                }
            } else {
                inScreenRemoteLayout.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num,
                    getString(R.string.paychange_bank_info, this.mDefaultCard.getIssuerName(), this.mDefaultCard.getLastDigits()));
            }
        }
        inScreenRemoteLayout.setTextColor(R.id.paychange_pwd_bankcard_name_and_num, getResources().getColor(R.color.huaweipay_white_a_80, getTheme()));
        this.inscreenRemoteViews = inScreenRemoteLayout;
    }

    /**
     * Builds the ordinary view variant of the same amount and destination block and stores it in
     * pwdCustomerView.
     */
    @Override
    public void setPwdCustomerView() {
        LogPayChange.info(TAG, "setPwdCustomerView ", false);
        String amountNum = this.mMoneyInput.getNumberText();
        String amountString = PaychangeMoneyUtil.getInstance().formatThousands(amountNum);
        // Inflated against the window's root so layout params resolve, but with attach false, so
        // it is not added to this screen.
        View rootView = LayoutInflater.from(this)
            .inflate(R.layout.paychange_pwd_tradevalue_bank,
                (ViewGroup) findViewById(android.R.id.content).getRootView(), false);
        ImageView iconBank = rootView.findViewById(R.id.pwd_bank_icon);
        iconBank.setVisibility(View.VISIBLE);
        TextView pwdTradeValue = rootView.findViewById(R.id.paychange_pwd_tradeValue);
        TextView bankCardInfo = rootView.findViewById(R.id.paychange_pwd_bankcard_name_and_num);
        pwdTradeValue.setText(amountString);
        // Mirrors the destination row. Card type "99" gets the local icon and the balance label,
        // and other cards get the remote icon and issuer text.
        if (this.mDefaultCard != null) {
            if ("99".equals(this.mDefaultCard.getCardType())) {
                iconBank.setVisibility(View.VISIBLE);
                iconBank.setImageResource(R.drawable.icon_paychange);
                if (TextUtils.isEmpty(this.mPaychangeBalance)) {
                    bankCardInfo.setText(getString(R.string.paychange_bank_account_choose_balance_new));
                } else {
                    bankCardInfo.setText(PayChangeCommonUtil
                        .formatString(getContext(), R.string.paychange_bank_account_choose_balance,
                            this.mDefaultCard.getLastDigits()));
                }
            } else {
                if (this.mDefaultCard.getIconUrl() != null) {
                    iconBank.setVisibility(View.VISIBLE);
                    WalletImageLoader.load(
                        new WalletImageRequest("FinanceUnsubsActivity_setPwdCustomerView_pwdBankIconUnsubs",
                            this, iconBank).setUrl(this.mDefaultCard.getIconUrl()));
                }
                bankCardInfo.setText(
                    getString(R.string.paychange_bank_info, this.mDefaultCard.getIssuerName(), this.mDefaultCard.getLastDigits()));
            }
        }
        this.pwdCustomerView = rootView;
    }

    /**
     * Checking immediate arrival unchecks later arrival and the reverse. The second listener call
     * finds its button already in the right state, so the pair settles after one round.
     */
    @HAInstrumented
    private void onT0CheckedChanged(CompoundButton button, boolean checked) {
        mTnArrivalCb.setChecked(!checked);
        mArriveWay = checked ? "1" : "2";
        refreshNextButtonState();
        ViewClickInstrumentation.clickOnView(button);
    }

    /**
     * Mirror of onT0CheckedChanged. Checked means later arrival ("2"), and unchecked means
     * immediate ("1").
     */
    @HAInstrumented
    public final void onTnCheckedChanged(CompoundButton button, boolean checked) {
        mT0ArrivalCb.setChecked(!checked);
        mArriveWay = checked ? "2" : "1";
        refreshNextButtonState();
        ViewClickInstrumentation.clickOnView(button);
    }

    /**
     * The next button is on only when the amount converts to non-zero, one arrival way is checked
     * and the amount is not above the balance.
     */
    public final void refreshNextButtonState() {
        // The null check covers calls made before initView has found the input.
        boolean amountChecked = mMoneyInput != null
            && PaychangeMoneyUtil.getInstance().yuanToCentsInt(mMoneyInput.getNumberText()) != 0;
        boolean arriveWayChecked = mT0ArrivalCb.isChecked() || mTnArrivalCb.isChecked();
        mNextBtn.setEnabled(amountChecked && arriveWayChecked && !mTotalTooBig);
    }

    /**
     * Stores the fund's immediate-arrival amount as the new limit, then rebuilds the limit text
     * with the amount as a tappable link that fills the input.
     */
    public final void showArrivalAmount(String arrivalAmount) {
        this.mArrivalAmount = arrivalAmount;
        // From here on, updateArriveWayByAmount compares inputs against this server value instead
        // of the 1000000 default.
        this.mLimitAmount = PaychangeMoneyUtil.getInstance().yuanToCentsInt(arrivalAmount);
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        String fundAmount = PaychangeMoneyUtil.getInstance().formatThousands(this.mArrivalAmount);
        // The formatted amount is put into the resource pattern; the span below relies on the
        // result ending with that amount.
        String arrivalMoneyDesc = String.format(Locale.ROOT, getString(R.string.paychange_unsubs_arrival_T0_desc), fundAmount);
        ssb.append(arrivalMoneyDesc);
        // Tapping the amount fills in the smaller of the limit and the balance. For example, a
        // limit of "5,000.00" with a balance of "300.00" fills "300.00".
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(@NonNull View widget) {
                if (PaychangeMoneyUtil.getInstance().yuanToCentsInt(FinanceUnsubsActivity.this.mArrivalAmount)
                    > PaychangeMoneyUtil.getInstance().yuanToCentsInt(FinanceUnsubsActivity.this.mBalance)) {
                    FinanceUnsubsActivity.this.mMoneyInput.setText(FinanceUnsubsActivity.this.mBalance);
                    FinanceUnsubsActivity.this.mMoneyInput.setSelection(FinanceUnsubsActivity.this.mMoneyInput.getText().length());
                } else {
                    FinanceUnsubsActivity.this.mMoneyInput.setText(FinanceUnsubsActivity.this.mArrivalAmount);
                    FinanceUnsubsActivity.this.mMoneyInput.setSelection(FinanceUnsubsActivity.this.mMoneyInput.getText().length());
                }
                ViewClickInstrumentation.clickOnView(widget);
            }

            // Draws the link in the theme colour without an underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(FinanceUnsubsActivity.this.getResources()
                    .getColor(R.color.wallet_revision_theme_color, FinanceUnsubsActivity.this.getTheme()));
                ds.setUnderlineText(false);
            }
        };
        // For example, if the text is 14 characters and fundAmount is 8, the span covers
        // characters 6 to 14, the trailing amount.
        int start = arrivalMoneyDesc.length() - fundAmount.length();
        int end = arrivalMoneyDesc.length();
        // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
        // does not join the link.
        ssb.setSpan(clickableSpan, start, end, 33);
        this.mT0LimitView.setVisibility(View.VISIBLE);

        this.mT0LimitView.setText(ssb);
        this.mT0LimitView.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod makes the span react to taps, and the transparent highlight hides the
        // tap background.
        this.mT0LimitView.setHighlightColor(getResources().getColor(android.R.color.transparent, getTheme()));
    }
}
