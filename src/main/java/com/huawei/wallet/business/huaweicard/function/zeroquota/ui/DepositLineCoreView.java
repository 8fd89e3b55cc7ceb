/*
 * Runs the amount-entry part of a deposit page: a numeric field fed only by an on-screen pay
 * keyboard, three quick-pick amount chips, reward, error and limit hints, and a bank card chosen
 * in a picker dialog. The constructor binds views and then sets up the keyboard, the bank picker,
 * the reward levels and the listeners, in an order the later steps depend on. After that, the
 * field's text watcher re-runs the reward, error and limit checks on every edit and reports the
 * selected card and amount to an optional listener. Loading cards or picking one refreshes the
 * card's balance or limit, the third chip and the same hints through shared fields.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.BankListChooseHelper;
import com.huawei.wallet.business.huaweicard.base.view.bankchoose.ChooseHelperCallback;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.BondRule;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardApplyConfig;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardDepositInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存入充值部分view
 */
public class DepositLineCoreView implements View.OnClickListener, ChooseHelperCallback {
    private static final String TAG = "DepositLineCoreView";

    /**
     * Number of configured reward amounts needed before chips 1 and 2 are filled in.
     */
    private static final int REWARD_AMOUNT_MIN_LENGTH = 2;

    /**
     * Used to spot a leading zero, and sent as the card filter when the field is empty.
     */
    private static final String ZERO_TEXT = "0";

    /**
    * 最低充值
    */
    private static final int MIN_DEPOSIT_AMOUNT = 3000;

    /**
    * 最高充值
    */
    private static final int MAX_DEPOSIT_AMOUNT = 999000;

    /**
     * 充值步进
     */
    private static final int DEPOSIT_STEP = 1000;

    private OnStatusChangedListener mStatusChangedListener;

    private HwEditText mAmountEdit;

    private HwTextView mErrorTips;

    private HwTextView mEntryAmount1;

    private HwTextView mEntryAmount2;

    private HwTextView mEntryAmount3;

    /**
     * Maps each rule's deposit level to its gift total, filled once by loadBackTips.
     */
    private Map<Integer, Integer> mGiftTotals = new HashMap<>();

    /**
     * Rule deposit levels in reverse rule order; updateRewardTip takes the first level not above
     * the amount, and updateRewardAmount3For uses element 0 as a fallback chip value.
     */
    private List<Integer> mDepositLevels = new ArrayList<>();

    private HwTextView mBackTips;

    /**
     * Passed on to the add-card page opened when the picker popup is dismissed.
     */
    private String mSource;

    private HwImageView mEnterPenIcon;

    private HwPayKeyBoardView mKeyBoard;

    private ConstraintLayout mDeductionAccountLayout;

    private RoundedImageView mBankIcon;

    private HwTextView mBankName;

    private HwTextView mLimitText;

    private LinearLayout mLimitTipsLayout;

    private HwTextView mLimitTips;

    /**
    * 银行卡可用余额；若无余额则取快捷限额
    */
    private int mAvailableBalance = 0;

    /**
     * 银行卡是否有余额
     */
    private boolean mHasBalance = false;

    private BankListChooseHelper mBankChooseHelper;

    private ZeroQuotaCardDepositInfo mDepositInfo;

    private ZeroQuotaCardApplyConfig mApplyConfig;

    /**
     * Weak reference, so the context can be gone; several methods return early when it is null.
     */
    private final WeakReference<Context> mContextRef;

    /**
     * Amount the third chip writes into the field; 0 whenever that chip is hidden.
     */
    private int mRewardAmount3;

    private String mCachedText;

    /**
    * 选中银行卡状态变化回调
    */
    public interface OnStatusChangedListener {
        /**
         * Called with the current card, which may be null, and the parsed amount, after a card
         * change and after every text change.
         */
        void onStatusChanged(BindCard selectedCard, int currentAmount);
    }

    /**
     * setShowSoftInputOnFocus 特权action
     */
    private static class KeyboardPrivilegedAction implements PrivilegedAction {
        /**
         * Only makes the method accessible inside AccessController.doPrivileged and returns null.
         */
        private final Method method;
        public KeyboardPrivilegedAction(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            this.method.setAccessible(true);
            return null;
        }
    }

    /**
     * 构造存入充值部分view
     *
     * @param viewGroup      父view
     * @param source         调用方
     * @param hwPayKeyBoard  键盘
     * @param depositInfo    存入充值信息
     * @param getRuleContent 规则
     */
    public DepositLineCoreView(
        @NonNull ViewGroup viewGroup, String source, HwPayKeyBoardView hwPayKeyBoard,
        @NonNull ZeroQuotaCardDepositInfo depositInfo, ZeroQuotaCardApplyConfig getRuleContent) {
        mContextRef = new WeakReference<>(viewGroup.getContext());
        mSource = source;
        mKeyBoard = hwPayKeyBoard;
        mDepositInfo = depositInfo;
        mApplyConfig = getRuleContent;

        // mApplyConfig must already be set, because initView reads the rule description from it.
        initView(viewGroup);

        // 初始化自定义键盘
        mKeyBoard.initKeyBoard(false);
        // The bank picker must exist before initRewardInfo, because the default chip selection
        // calls filterCards on it.
        initBankChooser(mContextRef.get());
        initRewardInfo();
        // Listeners are attached after the default amount is written, so that first setText does
        // not pass through the text watcher; updateAmountEditText updates the tips itself for this
        // reason.
        bindListener();
        disableAmountSoftInput();
        initKeyBoard();
    }

    /**
     * 关闭软键盘
     */
    private void disableAmountSoftInput() {
        try {
            // Calling setShowSoftInputOnFocus(false) stops the system keyboard from opening on
            // focus, so only the custom keyboard appears. Each reflection failure is only logged,
            // and the field keeps its default behaviour.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            AccessController.doPrivileged(new KeyboardPrivilegedAction(method));
            method.invoke(mAmountEdit, false);
        } catch (NoSuchMethodException ex) {
            LogHuaweiCard.error(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException ex) {
            LogHuaweiCard.error(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException ex) {
            LogHuaweiCard.error(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    private void initKeyBoard() {
        mKeyBoard.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onDelKeyClick() {
                LogHuaweiCard.info(TAG, "onDelKeyClick", false);
                // Removes the one character before the cursor; at position 0 nothing is deleted.
                Editable editable = mAmountEdit.getText();
                int start = mAmountEdit.getSelectionStart();
                if (editable != null && start > 0) {
                    editable.delete(start - 1, start);
                }
            }

            @Override
            public void onDelKeyLongClick() {
                LogHuaweiCard.info(TAG, "onDelKeyLongClick", false);
                // Clearing fires the text watcher; requesting focus, when the field lacks it, also
                // opens the custom keyboard through onAmountFocusChange.
                mAmountEdit.setText("");
                if (!mAmountEdit.isFocused()) {
                    mAmountEdit.requestFocus();
                }
            }

            @Override
            public void onHideKeyClick() {
                mKeyBoard.setVisibility(View.GONE);
                mEnterPenIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNumKeyClick(int number) {
                // The check uses the value before the digit is inserted at the cursor; the insert
                // then goes through the text watcher like typed input.
                if (getAmount() <= MAX_DEPOSIT_AMOUNT) {
                    int start = mAmountEdit.getSelectionStart();
                    mAmountEdit.getText().insert(start, number + "");
                }

            }
        });
    }

    private void initView(ViewGroup viewGroup) {
        mAmountEdit = viewGroup.findViewById(R.id.ed_amount);
        mEnterPenIcon = viewGroup.findViewById(R.id.iv_enter_pen);
        // The pen icon starts visible and is hidden while the custom keyboard is shown.
        mEnterPenIcon.setVisibility(View.VISIBLE);
        mBackTips = viewGroup.findViewById(R.id.tv_back_tips);
        mErrorTips = viewGroup.findViewById(R.id.tv_error_tips);

        mEntryAmount1 = viewGroup.findViewById(R.id.tv_entry_amount1);
        mEntryAmount2 = viewGroup.findViewById(R.id.tv_entry_amount2);
        mEntryAmount3 = viewGroup.findViewById(R.id.tv_entry_amount3);

        HwTextView tipsTv3 = viewGroup.findViewById(R.id.tv_deposit_tip3);
        // The extra rule tip appears only when the config supplies a non-empty description.
        if (TextUtils.isEmpty(mApplyConfig.getRewardRuleDescription())) {
            tipsTv3.setVisibility(View.GONE);
        } else {
            tipsTv3.setText(mApplyConfig.getRewardRuleDescription());
        }

        mDeductionAccountLayout = viewGroup.findViewById(R.id.cl_deduction_account);
        mBankIcon = viewGroup.findViewById(R.id.ic_bankicon);
        mBankName = viewGroup.findViewById(R.id.tv_bank_name);
        mLimitText = viewGroup.findViewById(R.id.tv_limit);
        mLimitTipsLayout = viewGroup.findViewById(R.id.ll_limit_tips);
        mLimitTips = viewGroup.findViewById(R.id.tv_limit_tips);

        configureAmountEdit();
    }

    public boolean hasBalance() {
        return mHasBalance;
    }

    private void initRewardInfo() {
        loadBackTips();
        updateEntryViews();
    }

    /**
     * 根据申请信息更新统计金额
     */
    private void updateEntryViews() {
        // Chips 1 and 2 get the first two configured reward amounts only when at least two exist;
        // otherwise they keep their layout visibility. The default amount is chip 1's value when
        // that chip is visible, or else the 3000 minimum.
        int[] rewardAmounts = mApplyConfig.getRewardAmount();
        if (rewardAmounts != null && rewardAmounts.length >= REWARD_AMOUNT_MIN_LENGTH) {
            mEntryAmount1.setText(HuaweiCardMoneyUtil.getInstance().formatYuanWholeNumber(String.valueOf(rewardAmounts[0])));
            mEntryAmount1.setVisibility(View.VISIBLE);
            mEntryAmount2.setText(HuaweiCardMoneyUtil.getInstance().formatYuanWholeNumber(String.valueOf(rewardAmounts[1])));
            mEntryAmount2.setVisibility(View.VISIBLE);
        }

        // 默认选中的规则存款
        if (mEntryAmount1.getVisibility() == View.VISIBLE) {
            proformEntryAmountSelected(mEntryAmount1, mApplyConfig.getRewardAmount()[0]);
        } else {
            // 默认选中最小存款金额
            updateAmountEditText(MIN_DEPOSIT_AMOUNT);
        }
    }

    private void loadBackTips() {
        // Without deposit info the levels stay empty and updateRewardTip never shows the reward
        // tip.
        if (mDepositInfo == null) {
            return;
        }

        for (BondRule rule : mDepositInfo.getRewardRules()) {
            mDepositLevels.add(rule.getDeposit());
            mGiftTotals.put(rule.getDeposit(), rule.getGiftTotal());
        }
        // Reversal makes the first-match search in updateRewardTip start from the last rule; when
        // rules are listed in ascending order, this yields the highest level not above the amount.
        Collections.reverse(mDepositLevels);
    }

    private void bindListener() {
        mBackTips.setOnClickListener(this);
        mEntryAmount1.setOnClickListener(this);
        mEntryAmount2.setOnClickListener(this);
        mEntryAmount3.setOnClickListener(this);
        mAmountEdit.setOnClickListener(this);
        mEnterPenIcon.setOnClickListener(this);
        addTextWatcher();

        // 金额输入框打开自定义键盘
        mAmountEdit.setOnFocusChangeListener(this::onAmountFocusChange);

        // 点击切换存储卡
        mDeductionAccountLayout.setOnClickListener(this::onBankRowClick);
    }

    @HAInstrumented
    private void onAmountFocusChange(View view, boolean hasFocus) {
        // Only gaining focus changes the UI; losing focus leaves the keyboard and the pen icon as
        // they were.
        if (hasFocus) {
            mKeyBoard.setVisibility(View.VISIBLE);
            mEnterPenIcon.setVisibility(View.INVISIBLE);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    private void onBankRowClick(View view) {
        mBankChooseHelper.show();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 渲染选定的存储卡
     *
     * @param priceCheckCards 银行卡列表
     */
    public void onBankCardsLoaded(List<BindCard> priceCheckCards) {
        // The first card whose parsed balance is at least 300000 (DEPOSIT_STEP * 300) is selected;
        // cards with an empty or unparsable balance count as 0. With balances "", "150000" and
        // "450000", index 2 is chosen; if none qualifies, index 0 is.
        mBankChooseHelper.refreshList(priceCheckCards);
        int selIndex = 0;
        for (int i = 0; i < priceCheckCards.size(); i++) {
            BindCard bindCard = priceCheckCards.get(i);
            if (!TextUtils.isEmpty(bindCard.getBalance())) {
                int bankBalance = NumberUtils.parseIntOrDefault(bindCard.getBalance(), 0);
                // 查所有银行卡，有余额的卡选中，以第一个有余额的银行卡为准
                if (bankBalance >= DEPOSIT_STEP * 300) {
                    selIndex = i;
                    break;
                }
            }
        }
        mBankChooseHelper.setAdapterSelection(selIndex);

        updateBankCard();
    }

    private void updateBankCard() {
        Context context = mContextRef.get();
        BindCard selectedCard = mBankChooseHelper.getSelectedCard();
        if (selectedCard != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_noserve);
            WalletImageLoader.loadImage(new WalletImageRequest("DepositLineCoreView_updateBank_icbank", context, mBankIcon)
                    .setUrl(selectedCard.getIconUrl()).setRequestOptions(options));

            // 刷新可用额度
            final int currentAmount = getAmount();

            // A card without a balance uses its recharge limit as the available amount, and chip 3
            // is derived from that limit. A card with a balance shows a balance notice, parses the
            // balance (or -1 if it cannot be parsed), and takes chip 3 from the third configured
            // amount.
            if (TextUtils.isEmpty(selectedCard.getBalance())) {
                mBankName.setText(context.getString(R.string.huaweicard_bank_info, selectedCard.getIssuerName(), selectedCard.getLastDigits()));
                mAvailableBalance = resolveLimit(selectedCard);
                updateRewardAmount3For(mAvailableBalance);
                updateLimitText(context, selectedCard);
                // mHasBalance must be set before updateLimitTips and updateErrorTip, since both
                // read it.
                mHasBalance = false;
                updateLimitTips(context, currentAmount);
                updateErrorTip(currentAmount);
            } else {
                mBankName.setText(selectedCard.getIssuerName());
                showBalanceNotice(context, selectedCard);
                mAvailableBalance = NumberUtils.parseIntOrDefault(selectedCard.getBalance(), -1);
                mHasBalance = true;
                updateRewardAmount3();
                updateLimitTips(context, currentAmount);
                updateErrorTip(currentAmount);
            }

            mDeductionAccountLayout.setVisibility(View.VISIBLE);

            // 状态变化回调
            if (mStatusChangedListener != null) {
                mStatusChangedListener.onStatusChanged(selectedCard, currentAmount);
            }
        } else {
            // With no selected card the whole deduction row is hidden and the listener is not
            // called.
            mDeductionAccountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPositiveBtnClicked(String input, int selectedIndex) {
        LogHuaweiCard.info(TAG, "on show bank list choose dialog Positive btn clicked", false);
    }

    @Override
    public void onNegativeBtnClicked() {
        LogHuaweiCard.info(TAG, "on show bank list choose dialog negative btn clicked", false);
    }

    @Override
    public void onCardSelected(String cardIndex, int selectedId, BindCard selectedCard) {
        // The dialog's selectedId is used as the adapter position before the row and the hints are
        // refreshed.
        mBankChooseHelper.setAdapterSelection(selectedId);
        updateBankCard();
    }

    @Override
    public void onPopupDismissed() {
        Activity presentActivity = (Activity) mContextRef.get();
        // Opens the add-card page from the current activity, tagged with the caller's source.
        HuaweiCardPageJumpUtil.getInstance().jumpToPaychangeAddCard(presentActivity, Boolean.TRUE, null, mSource);
    }

    /**
     * 配置输入框键盘
     */
    public void configureAmountEdit() {
        if (mAmountEdit == null) {
            return;
        }

        // The consumed long click, setLongClickable(false) and an action-mode callback whose
        // onCreateActionMode returns false together stop the selection and paste menu, so only
        // keyboard digits reach the field.
        mAmountEdit.setOnLongClickListener(DepositLineCoreView::consumeLongClick);

        // 禁止长按粘贴
        mAmountEdit.setLongClickable(false);

        // 禁止自定义粘贴选择框
        mAmountEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }
        });
    }

    private void updateAmountEditText(int currentAmount) {
        // Tips are updated here directly because this also runs before the text watcher is
        // attached; once it is attached, setText runs them a second time and resets the chip
        // styles.
        updateRewardTip(currentAmount);
        updateErrorTip(currentAmount);
        mAmountEdit.setText(String.valueOf(currentAmount));
    }

    /**
     * 获取存入充值金额
     *
     * @return 金额
     */
    public int getAmount() {
        String content = mAmountEdit.getText().toString();
        // The amount is whatever NumberUtils.parseInt makes of the raw field text.
        return NumberUtils.parseInt(content);
    }

    private static boolean consumeLongClick(View v) {
        return true;
    }

    /**
     * 获取选定的存储卡信息
     *
     * @return BindCard card
     */
    public BindCard getSelectedBankCard() {
        return mBankChooseHelper.getSelectedCard();
    }

    /**
     * 设置状态变化时的回调
     *
     * @param listener 状态变化回调
     */
    public void setOnSelectChangedListener(OnStatusChangedListener listener) {
        mStatusChangedListener = listener;
    }

    /**
     * 选定银行卡的可用额度
     *
     * @return 额度
     */
    public int getAvailableBalance() {
        return mAvailableBalance;
    }

    private int resolveLimit(BindCard selectedCard) {
        // The newer limit wins only when it is non-empty, the card's sign flag is not "0" and it
        // parses to a positive value; otherwise the older limit is used, or -1 if that cannot be
        // parsed. Example: new "5000" with flag "1" gives 5000, while new "0" falls back to the
        // older limit.
        int newAmount = 0;
        if (!TextUtils.isEmpty(selectedCard.getRechargeLimitNew())
                && !TextUtils.equals(selectedCard.getIsSign(), "0")) {
            newAmount = NumberUtils.parseIntOrDefault(selectedCard.getRechargeLimitNew(), -1);
        }

        int availableAmount = newAmount > 0 ? newAmount : NumberUtils.parseIntOrDefault(selectedCard.getRechargeLimit(), -1);

        return availableAmount;
    }

    private void updateLimitTips(Context context, int currentAmount) {
        // A negative available amount, meaning an unparsable balance or limit, always hides the
        // limit tip.
        if (mAvailableBalance < 0) {
            mLimitTipsLayout.setVisibility(View.GONE);
            return;
        }

        // With a balance, the amount is scaled by 100 before comparing: 3000 needs a balance of at
        // least 300000. Without a balance, the amount is compared directly with the recharge
        // limit.
        int requiredBalance = mHasBalance ? currentAmount * 100 : currentAmount;
        if (mAvailableBalance < requiredBalance) {
            mLimitTipsLayout.setVisibility(View.VISIBLE);

            // Each case shows a different message: insufficient balance versus exceeding the card
            // limit.
            mLimitTips.setText(mHasBalance ? ResourceUtil.getStringId(context,
                    "paychange_repayment_pay_error_balance")
                    : R.string.huaweicard_quotacard_deposit_exceeding_limit);
        } else {
            mLimitTipsLayout.setVisibility(View.GONE);
        }
    }

    private void updateLimitText(Context context, BindCard card) {
        String limit = HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(card.getRechargeLimit());
        String limitNew = HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(card.getRechargeLimitNew());
        // Uses the same rule as resolveLimit to choose the newer limit, applied to the formatted
        // strings for display.
        boolean useNew = !TextUtils.isEmpty(limitNew) && !TextUtils.equals(card.getIsSign(), "0")
                && NumberUtils.parseIntOrDefault(card.getRechargeLimitNew(), -1) > 0;
        String rechargeLimit = useNew ? limitNew : limit;

        // With no limit to show, both the limit text and the limit-tip row are hidden.
        if (TextUtils.isEmpty(rechargeLimit)) {
            mLimitText.setText("");
            mLimitText.setVisibility(View.GONE);

            mLimitTipsLayout.setVisibility(View.GONE);
        } else {
            mLimitText.setText(context.getString(R.string.huaweicard_financial_limit_one, rechargeLimit));
            mLimitText.setVisibility(View.VISIBLE);
        }
    }

    private void showBalanceNotice(Context context, BindCard selectedCard) {
        // The balance is formatted with a currency symbol and placed into the notice string, which
        // replaces the limit text.
        Object[] args = {HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(selectedCard.getBalance())};
        String balanceDesc = context.getString(
                ResourceUtil.getStringId(context,"paychange_deposit_promotion_balance_notify"), args);

        mLimitText.setText(balanceDesc);
        mLimitText.setVisibility(View.VISIBLE);
    }

    private void initBankChooser(Context context) {
        mBankChooseHelper = new BankListChooseHelper();
        BankListChooseHelper.HelperConfig config = new BankListChooseHelper.HelperConfig();
        config.setTitle(context.getString(R.string.huaweicard_financial_check_bank));
        config.setBizKey(TAG);
        config.setNegativeText(context.getString(R.string.huaweipay_hcoin_use_flow_cancel));
        // The dialog starts with an empty list; onBankCardsLoaded fills it later through
        // refreshList.
        mBankChooseHelper.setupDialogDefault(context, config, new ArrayList<>(), this);
        mBankChooseHelper.setAdapterFlag(false);
    }

    private void addTextWatcher() {
        mAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit re-runs the reward and error tips, then resets all chip styles, so a
                // typed amount deselects any highlighted chip.
                int amount = NumberUtils.parseInt(charSequence.toString());
                DepositLineCoreView.this.updateRewardTip(amount);
                DepositLineCoreView.this.updateErrorTip(amount);
                Context context = mContextRef.get();
                // Without a context, the limit tip, the listener call and the card filter are
                // skipped for this edit.
                if (context == null) {
                    return;
                }
                DepositLineCoreView.this.resetEntryStyles(context);
                DepositLineCoreView.this.updateLimitTips(context, amount);

                if (mStatusChangedListener != null) {
                    mStatusChangedListener.onStatusChanged(DepositLineCoreView.this.getSelectedBankCard(), amount);
                }

                if (mBankChooseHelper != null) {
                    // An empty field filters the cards as if the amount were "0".
                    mBankChooseHelper.filterCards(TextUtils.isEmpty(charSequence.toString()) ? ZERO_TEXT : charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips a leading zero unless a dot follows: "0" is cleared and "05" becomes "5".
                // Each edit here re-enters the watcher, so "005" becomes "05" and then "5".
                final int len = editable.toString().length();
                if (len <= 0) {
                    return;
                }
                String zeroIndex = String.valueOf(editable.toString().charAt(0));
                if (len == 1 && zeroIndex.equals(ZERO_TEXT)) {
                    editable.clear();
                } else if (len > 1 && zeroIndex.equals(ZERO_TEXT)) {
                    if (!String.valueOf(editable.toString().charAt(1)).equals(".")) {
                        editable.delete(0, 1);
                    }
                }
            }
        });
    }

    /**
     * Checks run in order and the first failure is shown: 2500 fails the minimum, 1000500 the
     * maximum, 3500 the 1000 step. With no balance, 5000 against a 4000 limit shows the limit
     * error.
     */
    private void updateErrorTip(int amount) {
        if (mContextRef == null || mContextRef.get() == null) {
            return;
        }
        Context context = mContextRef.get();
        if (amount < MIN_DEPOSIT_AMOUNT) {
            mErrorTips.setText(
                    context.getString(R.string.huaweicard_quotacard_deposit_error_tip1, MIN_DEPOSIT_AMOUNT));
            mErrorTips.setVisibility(View.VISIBLE);
        } else if (amount > MAX_DEPOSIT_AMOUNT) {
            mErrorTips.setText(
                    context.getString(R.string.huaweicard_quotacard_deposit_error_tip2, MAX_DEPOSIT_AMOUNT));
            mErrorTips.setVisibility(View.VISIBLE);
        } else if (amount % DEPOSIT_STEP != 0) {
            mErrorTips.setText(R.string.huaweicard_quotacard_deposit_error_tip4);
            mErrorTips.setVisibility(View.VISIBLE);
        } else if (!hasBalance() && amount > getAvailableBalance()) {
            mErrorTips.setText(context.getString(R.string.huaweicard_quotacard_deposit_error_tip3));
            mErrorTips.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift as
            // the tip toggles.
            mErrorTips.setVisibility(View.INVISIBLE);
        }
    }

    private void updateRewardTip(int amount) {
        if (mDepositInfo == null || ListUtils.isEmpty(mDepositLevels) || mGiftTotals == null) {
            return;
        }

        Integer rewardTotal = 0;
        // When no level is at or below the amount, the amount itself is the key; it cannot be a
        // stored level, so the total is 0 and the tip is hidden. With levels 10000, 5000 and 3000,
        // an amount of 7000 uses the gift for 5000.
        Integer checkedLevel = mDepositLevels.stream().filter(i -> isAmountAtLeast(amount, i)).findFirst().orElse(amount);
        rewardTotal = mGiftTotals.getOrDefault(checkedLevel, 0);
        // The rule subtitle is a format string that receives the gift total.
        String backTipContent = (rewardTotal != null && rewardTotal > 0) ? String.format(mDepositInfo.getRewardRuleSubtitle(), rewardTotal) : "";
        mBackTips.setText(backTipContent);
        mBackTips.setVisibility(rewardTotal != null && rewardTotal > 0 ? View.VISIBLE : View.GONE);
    }

    public static boolean isAmountAtLeast(int amount, Integer integer) {
        return amount >= integer.intValue();
    }

    /**
     * Chip 3 shows the card limit when it exceeds the second configured amount; otherwise it shows
     * the first entry of mDepositLevels, and it is hidden when the limit is not positive. Example:
     * with amounts 5000 and 10000, a limit of 20000 gives chip 3 = 20000, while 8000 gives
     * mDepositLevels[0].
     */
    private void updateRewardAmount3For(int availableBalance) {
        int[] rewardAmounts = mApplyConfig.getRewardAmount();
        if (rewardAmounts == null || rewardAmounts.length < REWARD_AMOUNT_MIN_LENGTH) {
            return;
        }

        int amount2 = rewardAmounts[1];
        if (availableBalance <= 0) {
            mEntryAmount3.setText("");
            mEntryAmount3.setVisibility(View.GONE);
            mRewardAmount3 = 0;
        } else {
            if (availableBalance > amount2) {
                mRewardAmount3 = availableBalance;
                mEntryAmount3.setText(HuaweiCardMoneyUtil.getInstance().formatYuanWholeNumber(String.valueOf(availableBalance)));
                mEntryAmount3.setVisibility(View.VISIBLE);
            } else {
                mRewardAmount3 = mDepositLevels.isEmpty() ? 0 : mDepositLevels.get(0);
                mEntryAmount3.setText(!mDepositLevels.isEmpty() ? HuaweiCardMoneyUtil.getInstance().formatYuanWholeNumber(String.valueOf(mDepositLevels.get(0))) : "");
                mEntryAmount3.setVisibility(!mDepositLevels.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void updateRewardAmount3() {
        int[] rewardAmounts = mApplyConfig.getRewardAmount();
        // The card-with-balance case needs a third configured amount; otherwise chip 3 is hidden
        // and its value becomes 0.
        if (rewardAmounts == null || rewardAmounts.length < 3) {
            mEntryAmount3.setText("");
            mRewardAmount3 = 0;
            mEntryAmount3.setVisibility(View.GONE);
        } else {
            mEntryAmount3.setText(HuaweiCardMoneyUtil.getInstance().formatYuanWholeNumber(String.valueOf(rewardAmounts[2])));
            mRewardAmount3 = rewardAmounts[2];
            mEntryAmount3.setVisibility(View.VISIBLE);
        }
    }

    private void resetEntryStyles(Context context) {
        // Returns all three chips to the unselected background and primary text colour.
        mEntryAmount1.setBackgroundResource(R.drawable.withdraw_whole_corner_bg);
        mEntryAmount1.setTextColor(context.getResources().getColor(R.color.text_color_primary));
        mEntryAmount2.setBackgroundResource(R.drawable.withdraw_whole_corner_bg);
        mEntryAmount2.setTextColor(context.getResources().getColor(R.color.text_color_primary));
        mEntryAmount3.setBackgroundResource(R.drawable.withdraw_whole_corner_bg);
        mEntryAmount3.setTextColor(context.getResources().getColor(R.color.text_color_primary));
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Rapid repeat clicks on the same view are ignored, but the click is still reported to
        // instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int id = view.getId();
        if (R.id.tv_entry_amount1 == id) {
            proformEntryAmountSelected(mEntryAmount1, mApplyConfig.getRewardAmount()[0]);
        } else if (R.id.tv_entry_amount2 == id) {
            proformEntryAmountSelected(mEntryAmount2, mApplyConfig.getRewardAmount()[1]);
        } else if (R.id.tv_entry_amount3 == id) {
            proformEntryAmountSelected(mEntryAmount3, mRewardAmount3);
        } else if (R.id.iv_enter_pen == id || R.id.ed_amount == id) {
            // A field that already has focus gets no new focus event, so the keyboard is shown
            // here; otherwise requestFocus shows it through onAmountFocusChange. Only the pen icon
            // also moves the cursor to the end.
            if (mAmountEdit.isFocused()) {
                mKeyBoard.setVisibility(View.VISIBLE);
                mEnterPenIcon.setVisibility(View.INVISIBLE);
            } else {
                mAmountEdit.requestFocus();
                if (R.id.iv_enter_pen == id) {
                    mAmountEdit.setSelection(mAmountEdit.getText().length());
                }
            }
        } else {
            LogHuaweiCard.info(TAG, "other click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void proformEntryAmountSelected(HwTextView entryTips, int depositAmount) {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        // The text is set first, because the text watcher resets all chip styles; highlighting the
        // chip afterwards keeps it highlighted.
        updateAmountEditText(depositAmount);
        mAmountEdit.setSelection(mAmountEdit.getText().length());
        resetEntryStyles(context);
        entryTips.setBackgroundResource(R.drawable.supercard_whole_corner_bg_red);
        entryTips.setTextColor(context.getResources().getColor(R.color.huaweicard_seekbar_color));

        // The bank list is filtered by the newly chosen amount.
        mBankChooseHelper.filterCards(String.valueOf(depositAmount));
    }
}
