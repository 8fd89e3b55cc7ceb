/*
 * Runs the credit-card repayment screen. It reads the card to repay from the launching intent,
 * lets the user enter an amount and pick a payment source, and after password verification hands
 * the repayment to a RepaymentPresenter. The presenter reports pay types and fee tips through the
 * IRepaymentView callbacks, which post to a main-looper handler so the views change on the UI
 * thread. payTypeInfos, selectedPayType and balance are shared state: refreshTypeUi sets the last
 * two, and refreshRepayState reads balance to enable or disable the repay button.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.CashInputEditText;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.base.util.popup.CardPopupAdapter;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupMonitor;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupWindow;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.repayment.presenter.RepaymentPresenter;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentPresenter;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 信用卡还款activity
 *
 */
public class RepaymentActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener, IRepaymentView, PaychangePopupMonitor {
    /**
     * Request code checked in onActivityResult; any result for it finishes this screen, whatever
     * the result code.
     */
    public static final int REQUEST_CODE_CLOSE = 1113;

    /**
     * Handler message that shows a pay type; its obj must be a PayTypeInfo, otherwise the message
     * is only logged.
     */
    public static final int MSG_REFRESH_UI = 1104;

    /**
     * Handler message for the fee tip; showMessage puts the tip text in obj and the fee in cents
     * in arg2.
     */
    public static final int MSG_REFRESH_CHARGE_UI = 1115;

    /**
     * Shows the progress dialog with the loading string; posted just before a repayment is
     * submitted.
     */
    public static final int MSG_SHOW_PROGRESS = 1119;

    public static final int MSG_DISMISS_PROGRESS = 1120;

    public static final String TAG = "RepaymentActivity";

    /**
     * Placeholder that refreshChargeUi replaces with the fee in yuan; a tip without it is hidden
     * instead of shown.
     */
    public static final String REPLACE_CHAR = "%1$s";

    public TextView tipText;

    public HwButton repayButton;

    /**
     * Created the first time the popup is shown and reused afterwards with fresh items.
     */
    public CardPopupAdapter<PayTypeInfo> cardAdapter;

    public TextView typeBankText;

    public TextView typeBankTipText;

    public ImageView typeIcon;

    public LinearLayout typeLayout;

    public CashInputEditText amountInput;

    /**
     * Kept so that chooseBankCards opens no second popup while one is showing, and so
     * onActivityResult and onPopupItemClick can dismiss it.
     */
    public PaychangePopupWindow popupWindow2;

    /**
     * Card being repaid, read from the launch intent. When it is null, initData finishes the
     * activity and initCardView skips the header.
     */
    public BindCardInfo cardInfo;

    /**
     * Newly bound bank card reported back under request code 1017; set to null whenever
     * showPayTypes selects a pay type by index.
     */
    public BindCardInfo selectedBindCardInfo;

    public IRepaymentPresenter presenter;

    /**
     * Copied from cardInfo in initData and sent with every repayment submission.
     */
    public String bindId;

    /**
     * Parsed from the "TheComingSource" extra; stays UNKNOWN (and is reported) when the extra does
     * not parse, and is passed along when jumping to credit management.
     */
    public CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN;

    /**
     * Pay types from the presenter, replaced in place by presenter.filterPayTypes each time the
     * popup opens. Its first entry is the source shown in the password dialog views.
     */
    public List<PayTypeInfo> payTypeInfos = new ArrayList<>();

    public PayTypeInfo selectedPayType; // 全局变量存储用户选择支付渠道

    /**
     * Upper bound in yuan for the repay amount, set by refreshTypeUi from the chosen pay type;
     * null means no bound. The starting value "0" keeps the button disabled for every positive
     * amount until a pay type sets a real bound.
     */
    public String balance = "0";

    /**
     * 通过静态内部类创建handler对象
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * Static bridge so LocalHandler can call the private handleLocalMessage while it holds only a
     * weak reference to the activity.
     */
    public static void dispatchMessage(RepaymentActivity repaymentActivity, Message msg) {
        repaymentActivity.handleLocalMessage(msg);
    }

    /**
     * Bound to the main looper, so messages posted from view callbacks on any thread are handled
     * on the UI thread. The weak reference lets a finished activity be collected, and any message
     * that arrives after that is dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<RepaymentActivity> activityRef;

        public LocalHandler(RepaymentActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            RepaymentActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            RepaymentActivity.dispatchMessage(activity, msg);
        }
    }

    /**
     * Switch on msg.what. The refresh cases do nothing unless obj has the expected type, so a
     * MSG_REFRESH_UI sent without a pay type leaves the current selection unchanged.
     */
    private void handleLocalMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_UI:
                LogPayChange.logWarn(TAG, "MSG_REFRESH_UI", false);
                if (msg.obj instanceof PayTypeInfo) {
                    LogPayChange.logWarn(TAG, "MSG_REFRESH_UI success", false);
                    // refreshTypeUi runs first because it updates balance, and refreshRepayState
                    // then checks the amount against that new bound.
                    this.refreshTypeUi((PayTypeInfo) msg.obj);
                    refreshRepayState();
                }
                break;
            case MSG_REFRESH_CHARGE_UI:
                LogPayChange.logWarn(TAG, "MSG_REFRESH_CHARGE_UI", false);
                if (msg.obj instanceof String) {
                    LogPayChange.logWarn(TAG, "MSG_REFRESH_CHARGE_UI success", false);
                    refreshChargeUi((String) msg.obj, msg.arg2);
                }
                break;
            case MSG_DISMISS_PROGRESS:
                LogPayChange.logWarn(TAG, "MSG_DISMISS_PROGRESS", false);
                cancelProgress();
                break;
            case MSG_SHOW_PROGRESS:
                LogPayChange.logWarn(TAG, "MSG_SHOW_PROGRESS", false);
                showProgress(this.getResources().getString(R.string.paychange_loadding));
                break;
            default:
                LogPayChange.logWarn(TAG, "handleMessage other", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.enableSecureKeyboard(this);

        LogPayChange.logWarn(TAG, "onCreate", false);
        // Order matters. initView binds the views that the later steps read, and initData creates
        // the presenter that initCardView and the text watcher call, so both must run before those
        // steps.
        initView();
        initData();
        initCardView();
        setListeners();
    }

    /**
     * Fills the card header from cardInfo and then asks the presenter for fee info on the current
     * amount, so the tip is right before the user types anything.
     */
    private void initCardView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.repayment_card_bg);

        if (cardInfo == null) {
            return;
        }

        // A resource id of 0 means no background matched the card's main color, so the default
        // card background is used.
        int resId = UiViewUtils.getCardBackgroundRes(cardInfo.getMainColor());
        if (resId != 0) {
            frameLayout.setBackgroundResource(resId);
        } else {
            frameLayout.setBackgroundResource(R.drawable.cardlist_default_bkg);
        }

        PayChangeRoundedImageView cardIcon = (PayChangeRoundedImageView) findViewById(R.id.repayment_card_icon);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_noserve);

        WalletImageRequest request = new WalletImageRequest
                ("RepaymentActivity_initCardView_repayment_card_icon", this, cardIcon).setUrl(cardInfo.getIconUrl()).setRequestOptions(options);
        WalletImageLoader.loadImage(request);

        TextView bankName = (TextView) findViewById(R.id.repayment_bank_name);
        bankName.setText(cardInfo.getIssuerName());

        TextView cardLastFour = (TextView) findViewById(R.id.repayment_bank_type);
        // Only the last digits are shown, behind a masked prefix.
        cardLastFour.setText("**** " + cardInfo.getLastDigits());

        findViewById(R.id.repayment_manage_btn).setOnClickListener(this);

        presenter.onAmountChanged(amountInput.getText().toString());
    }

    /**
     * Reads the card and the source from the intent, then creates the presenter and starts it.
     */
    private void initData() {
        LogPayChange.logWarn(TAG, "initData", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        cardInfo = safeIntent.getParcelableExtra("creditCardInfoBundleKey");
        if (cardInfo == null) {
            LogPayChange.logWarn(TAG, "initData creditCardInfo is null", false);
            // finish() does not stop onCreate. The later steps still run, and initCardView returns
            // early for the null card, so the presenter, which stays null here, is not called
            // there.
            finish();
            return;
        }
        String from = safeIntent.getStringExtra("TheComingSource");
        signSource = CoinConstants.SignSource.formString(from);
        if (signSource == CoinConstants.SignSource.UNKNOWN) {
            LogPayChange.logDebug(TAG, "Bad source was passed in " + from, false);
            PayChangeBiReportUtil.reportPassedInSourceMissing(from, TAG, "initData", bankId);
        }
        bindId = cardInfo.getBindId();
        presenter = new RepaymentPresenter(this);
        presenter.init();
        // selectedBindCardInfo is still null here, so the presenter makes its initial selection
        // with no newly bound card and with false.
        presenter.selectBindCard(selectedBindCardInfo, false);
    }

    private void initView() {
        int layoutResId = R.layout.activity_repayment;
        // Elder mode swaps in a separate layout that must contain the same view ids, because every
        // findViewById below assumes them.
        if (ElderModeUtil.isElderModeActive()) {
            layoutResId = R.layout.activity_repayment_elder;
        }
        setContentView(layoutResId);
        showHead(R.string.paychange_repayment_title);
        typeLayout = (LinearLayout) findViewById(R.id.ll_repayment_type_layout);
        amountInput = (CashInputEditText) findViewById(R.id.repayment_amount);
        typeBankText = (TextView) findViewById(R.id.repayment_type_bank);
        tipText = (TextView) findViewById(R.id.repayment_tip);
        // Stays hidden until refreshChargeUi receives a tip that contains the placeholder.
        tipText.setVisibility(View.GONE);
        typeBankTipText = (TextView) findViewById(R.id.repayment_type_bank_tip);
        typeIcon = (ImageView) findViewById(R.id.repayment_type_icon);
        repayButton = (HwButton) findViewById(R.id.repayment_btn);
        String repayString = getResources().getString(R.string.paychange_repayment_now);
        repayButton.setText(repayString);
    }

    @Override
    public void dismiss() {
        LogPayChange.logWarn(TAG, "dismiss", false);
    }

    @Override
    public void showLoading() {
        handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
    }

    @Override
    public void hideLoading() {
        LogPayChange.logWarn(TAG, "onQueryPayTypeFail", false);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void showMessage(String tips, String amount) {
        // An empty tip or amount posts nothing, so any fee tip already on screen stays as it is.
        if (TextUtils.isEmpty(tips) || TextUtils.isEmpty(amount)) {
            return;
        }
        int cents;
        try {
            // The amount string is already in cents. Text that does not parse, such as "abc",
            // falls back to 0, and the tip then shows a zero fee.
            cents = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            LogPayChange.logWarn(TAG, "refreshCharge NumberFormatException", false);
            cents = 0;
        }
        Message message = new Message();
        message.what = MSG_REFRESH_CHARGE_UI;
        message.obj = tips;
        message.arg2 = cents;
        handler.sendMessage(message);
    }

    @Override
    public void showPayTypes(List<PayTypeInfo> payTypeInfos, int chooseIndex) {
        LogPayChange.logWarn(TAG, "onQueryPayTypeSuccess", false);
        // The list is stored even when it is null. In that case no message is posted, and later
        // list checks treat it as empty.
        this.payTypeInfos = payTypeInfos;
        if (payTypeInfos != null) {
            LogPayChange.logWarn(TAG, "onQueryPayTypeSuccess refreshTypeUI", false);
            Message message = new Message();
            message.what = MSG_REFRESH_UI;
            LogPayChange.logWarn(TAG, "onQueryPayTypeSuccess chooseIndex" + chooseIndex, false);
            // Only an index inside the list selects anything. For example, -1 posts a message
            // without obj, which the handler only logs, so the previous pay type stays shown.
            if (chooseIndex > -1 && chooseIndex < this.payTypeInfos.size()) {
                message.obj = this.payTypeInfos.get(chooseIndex);
                this.payTypeInfos.get(chooseIndex).setSelected(true);
                selectedBindCardInfo = null;
            }
            handler.sendMessage(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request-code checks are independent ifs. super runs last in every case except the
        // 1017 branch with a null presenter, which returns early.
        if (requestCode == REQUEST_CODE_CLOSE) {
            finish();
        }
        // Replaces the card with the one sent back in the result. The password dialog views and
        // the manage-page jump then use it, while bindId and the header keep the values set in
        // onCreate.
        if (requestCode == 1115) {
            SafeIntent intent = new SafeIntent(data);
            BindCardInfo bindCardInfo = intent.getParcelableExtra("extra_changed_bind_info");
            if (bindCardInfo != null) {
                this.cardInfo = bindCardInfo;
            }
        }
        if (requestCode == 1017) {
            // Any open popup is closed first, so the next selection is not made behind a stale
            // list.
            if ((this.popupWindow2 != null) && this.popupWindow2.isShowing()) {
                this.popupWindow2.dismissAll();
            }

            if (this.presenter == null) {
                LogPayChange.logDebug(TAG, "onActivityResult presenter is null ", false);
                return;
            }

            // Only result code 1200 carries a new bank card. It is taken from the result data and
            // passed to the presenter with true.
            if (1200 == resultCode) {
                this.selectedBindCardInfo = BankAccountUtil.getInstance().getNewBankBindCard(data);
                if (this.selectedBindCardInfo != null) {
                    this.presenter.selectBindCard(selectedBindCardInfo, true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Treats the keyboard as showing when the input method manager is active and a focused view
     * has a window token.
     */
    public final boolean isKeyboardShowing() {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return methodManager.isActive() && getCurrentFocus() != null &&
                getCurrentFocus().getWindowToken() != null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        LogPayChange.logWarn(TAG, "setListener", false);
        int i = view.getId();
        if (i == R.id.ll_repayment_type_layout) { // 点击选择银行卡
            // Repeated clicks on the same id are dropped, so two popups cannot be opened in a row.
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                LogPayChange.logDebugPair(TAG, "isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogPayChange.logWarn(TAG, "onClick|repayment_type_layout", false);
            // The soft keyboard is hidden before the pay-type popup opens.
            if (isKeyboardShowing()) {
                View v = getCurrentFocus();
                if (v != null) {
                    InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // With no pay types there is nothing to choose, so no popup opens.
            if (ListUtils.isEmpty(this.payTypeInfos)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            chooseBankCards(view);
        }
        if (i == R.id.paychange_add_new_bankcard) { // 点击添加新银行卡
            LogPayChange.logWarn(TAG, "onClick|paychange_add_new_bankcard", false);
            this.jumpToAddCard();
        }
        // The repay button is enabled only by refreshRepayState, so this runs only for an amount
        // the current bound allows.
        if (i == R.id.repayment_btn) { // 点击提交，显示输入支付密码窗口
            LogPayChange.logWarn(TAG, "onClick|repayment_btn", false);
            dealSubmit();
        }
        if (i == R.id.repayment_btn_apply) { // 点击申请额度
            LogPayChange.logWarn(TAG, "onClick|repayment_btn_apply", false);
            PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                    "action_paychange_click_repay_apply_credit");
            PaychangeJumpPageUtil.getInstance().jumpToCreditManage(this, signSource);
        }
        if (i == R.id.repayment_manage_btn) { // 金融卡还款:管理按钮，跳转管理页面
            LogPayChange.logWarn(TAG, "onClick|repayment_manage_btn", false);
            // Same repeat-click guard as the pay-type row, so the manage page is not opened twice.
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                LogPayChange.logDebugPair(TAG, "jumpToCreditManageActivity isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                    "action_paychange_click_repay_manage");
            PaychangeJumpPageUtil.getInstance().
                    jumpToRepaymentCreditManage(this, cardInfo, bankId);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void setListeners() {
        LogPayChange.logWarn(TAG, "setListener", false);
        findViewById(R.id.ll_repayment_type_layout).setOnClickListener(this);
        findViewById(R.id.repayment_btn_apply).setOnClickListener(this);
        repayButton.setOnClickListener(this);
        // The watcher is added after the presenter exists, because each change calls
        // refreshRepayState, which calls the presenter.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The amount is filtered in place. If the filter edits the text, Android calls
                // afterTextChanged again with the edited text, and the check runs on that.
                PaychangeNumberUtil.filterEditableAmount(editable);
                RepaymentActivity.this.refreshRepayState();
            }
        });
    }

    /**
     * 还款按键的状态刷新
     */
    public final void refreshRepayState() {
        // 判断是否提交按钮可使用
        int amountCents = PaychangeMoneyUtil.getInstance().yuanToCentsInt(amountInput.getText().toString());
        // Enabled only when the amount converts to more than zero cents and is not above balance,
        // or when balance is null. For example, with balance "100" an entry of 50 enables the
        // button and refreshes the fee, while 150 disables it.
        if (amountCents > 0 && ((balance == null) || !PaychangeMoneyUtil.getInstance().isGreaterThan(amountInput.getText().toString(), balance))) {
            repayButton.setEnabled(true);
            // 根据还款金额刷新收费信息
            this.presenter.onAmountChanged(amountInput.getText().toString());
        } else {
            // At zero cents the button is disabled, but the presenter is still told so the fee tip
            // can update. An amount above the bound skips the presenter, so the last fee tip
            // stays.
            if (amountCents == 0) {
                repayButton.setEnabled(false);
                this.presenter.onAmountChanged(amountInput.getText().toString());
            } else {
                repayButton.setEnabled(false);
            }
        }
        // The chosen pay type is redrawn so its over-balance tip follows the newly typed amount.
        if (this.selectedPayType != null) {
            refreshTypeUi(this.selectedPayType);
        }
    }

    /**
     * 选择银行卡
     *
     * @param triggerView trigger view.
     */
    public final void chooseBankCards(View triggerView) {
        LogPayChange.logWarn(TAG, "chooseBankCards", false);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_click_select_type");
        // Only one popup at a time; a second tap while it is showing only logs.
        if ((popupWindow2 != null) &&
                popupWindow2.isShowing()) // 弹窗已显示时，不再重复打开
        {
            LogPayChange.logWarn(TAG, "chooseBankCards|No Need show PopWindow", false);
        } else {
            // This activity is passed as the popup's monitor, and its onPopupShown fills the list
            // in the inflated content.
            popupWindow2 = new PaychangePopupWindow(this, this, triggerView);
            popupWindow2.inflateContent(R.layout.paychange_choose_bankcards);
            popupWindow2.show();
        }
    }

    /**
     * get pay type list.
     *
     * @return pay type info list.
     */
    public final List<PayTypeInfo> getPayTypeList() {
        // A new list, so the adapter's items are kept separate from the field. The field's pay
        // types come first, and cached cards for bankId are appended only when adding a new card
        // is supported.
        List<PayTypeInfo> payTypeInfoList = new ArrayList<>();
        if (!Util.isListEmpty(this.payTypeInfos)) {
            payTypeInfoList.addAll(this.payTypeInfos);
        }
        if (!isSupportAddNewCard()) {
            return payTypeInfoList;
        }
        List<BindCardInfo> petalPayList = PaychangeInfoCache.getInstance(this).getPetalPayCardList(this.bankId);
        payTypeInfoList.addAll(BankAccountUtil.getInstance().toPetalPayTypeList(petalPayList));
        return payTypeInfoList;
    }

    @HAInstrumented
    public final void onPopupItemClick(List<PayTypeInfo> list, AdapterView<?> adapterView, View view, int i, long j) {
        // The list is the merged one built in onPopupShown, so position i matches the adapter row.
        // PETALCARD rows are ignored, and the popup stays open.
        PayTypeInfo payTypeInfo = list.get(i);
        if (TextUtils.equals(payTypeInfo.getPayType(), "PETALCARD")) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            return;
        }
        // 刷新type中的内容
        this.refreshTypeUi(payTypeInfo);
        // 更新选中状态
        selectPayType(i);
        refreshRepayState();
        // Screen-reader focus goes back to the pay-type row before the popup closes.
        TalkBackUtils.focusForScreenReader(mContext, typeLayout);
        this.popupWindow2.dismissAll();
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    @Override
    public void onPopupShown(View contentView, PopupWindow popupWindow) {
        LogPayChange.logWarn(TAG, "monitor", false);
        // Sets up the popup content: title, background, the optional add-card row, and the
        // pay-type list.
        TextView bankCardTitle = (TextView) contentView.findViewById(R.id.paychange_trade_bankcards_popup_title);
        bankCardTitle.setText(getResources().getText(R.string.paychange_loan_detail_repay_type));
        LinearLayout addCard = (LinearLayout) contentView.findViewById(R.id.paychange_add_new_bankcard);
        contentView.setBackgroundResource(R.drawable.shape_dialog_bg);
        // The add-card row is shown and wired to onClick only while isSupportAddNewCard allows it;
        // otherwise it keeps its visibility from the layout.
        if (isSupportAddNewCard()) {
            addCard.setVisibility(View.VISIBLE);
            addCard.setOnClickListener(this);
        }
        ListView bankCardList = contentView.findViewById(R.id.paychange_bankcard_list);
        // 根据还款金额刷新弹窗中银行卡的状态参数
        payTypeInfos = presenter.filterPayTypes(amountInput.getText().toString(), payTypeInfos);
        List<PayTypeInfo> payTypeInfos = getPayTypeList();
        if (this.cardAdapter == null) {
            this.cardAdapter = new CardPopupAdapter<>(RepaymentActivity.this, payTypeInfos);
            cardAdapter.setBizType(bankId);
        } else {
            this.cardAdapter.setItems(payTypeInfos);
        }
        bankCardList.setAdapter(this.cardAdapter);
        // The lambda captures the merged local list, so the click handler indexes the same list
        // the adapter shows.
        bankCardList.setOnItemClickListener(((adapterView, view, i, j) -> RepaymentActivity.this.onPopupItemClick(payTypeInfos, adapterView, view, i, j)));
    }

    @Override
    public void setInscreenRemoteViews() {
        LogPayChange.logWarn(TAG, "setInScreenRemoteViews start", false);
        this.inscreenRemoteViews = buildInScreenRemoteViews();
        LogPayChange.logWarn(TAG, "setInScreenRemoteViews end", false);
    }

    @Override
    public void setPwdCustomerView() {
        LogPayChange.logWarn(TAG, "setPwdCustomerView start", false);
        this.pwdCustomerView = buildPwdCustomerView();
        LogPayChange.logWarn(TAG, "setPwdCustomerView end", false);
    }

    /**
     * Builds the in-screen password dialog view as RemoteViews: card issuer and last digits, the
     * amount, and a source line, all set to white text.
     */
    public final RemoteViews buildInScreenRemoteViews() {
        RemoteViews inScreenRemoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_pwd_inscreen_repayment_item);
        inScreenRemoteViews.setTextViewText(R.id.pwd_dialog_credit_name,
                this.getResources().getString(R.string.paychange_repayment_pay_dialog_text, cardInfo.getIssuerName(), cardInfo.getLastDigits()));
        inScreenRemoteViews.setTextColor(R.id.pwd_dialog_credit_name, this.getResources().getColor(R.color.wallet_white, this.getTheme()));
        inScreenRemoteViews.setTextViewText(R.id.pwd_dialog_tradeValue,
                PaychangeMoneyUtil.getInstance().formatYenAmount(amountInput.getText().toString()));
        inScreenRemoteViews.setTextColor(R.id.pwd_dialog_tradeValue, this.getResources().getColor(R.color.wallet_white, this.getTheme()));
        if (!ListUtils.isEmpty(this.payTypeInfos)) {
            // The source line comes from the first pay type in the list, not from selectedPayType.
            PayTypeInfo payTypeInfo = this.payTypeInfos.get(0);
            if (TextUtils.equals(payTypeInfo.getPayType(), "COIN")) {
                // COIN and MFUND show extend1, read as cents, as a yuan amount. BANKCARD with
                // extend2 "2" shows extend1 and extend3 joined with no separator. Any other type
                // leaves the layout's text.
                inScreenRemoteViews.setTextViewText(R.id.pwd_dialog_type_bank, PaychangeMoneyUtil.getInstance().centsToYuan(payTypeInfo.getExtend1()));
            } else if (TextUtils.equals(payTypeInfo.getPayType(), "BANKCARD") && TextUtils.equals(payTypeInfo.getExtend2(), "2")) {
                inScreenRemoteViews.setTextViewText(R.id.pwd_dialog_type_bank, payTypeInfo.getExtend1() + payTypeInfo.getExtend3());
            } else if (TextUtils.equals(payTypeInfo.getPayType(), "MFUND")) {
                inScreenRemoteViews.setTextViewText(R.id.pwd_dialog_type_bank, PaychangeMoneyUtil.getInstance().centsToYuan(payTypeInfo.getExtend1()));
            } else {
                LogPayChange.logWarn(TAG, "initPwdCustomerView other pay type", false);
            }
        } else {
            LogPayChange.logWarn(TAG, "initPwdCustomerView payTypeInfos is null", false);
        }
        inScreenRemoteViews.setTextColor(R.id.pwd_dialog_type_bank, this.getResources().getColor(R.color.huaweipay_white_a_80, this.getTheme()));
        return inScreenRemoteViews;
    }

    /**
     * Builds the same content as buildInScreenRemoteViews as an ordinary view. It is inflated
     * against the content root for layout parameters but not attached, and the caller receives it
     * unattached.
     */
    public final View buildPwdCustomerView() {
        View root = LayoutInflater.from(this).inflate(R.layout.layout_pwd_dialog_repayment_item,
                (ViewGroup) this.findViewById(android.R.id.content).getRootView(), false);
        TextView creditName = (TextView) root.findViewById(R.id.pwd_dialog_credit_name);
        creditName.setText(this.getResources().getString(R.string.paychange_repayment_pay_dialog_text, cardInfo.getIssuerName(), cardInfo.getLastDigits()));
        TextView tradeValue = (TextView) root.findViewById(R.id.pwd_dialog_tradeValue);
        tradeValue.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(amountInput.getText().toString()));
        TextView typeBank = (TextView) root.findViewById(R.id.pwd_dialog_type_bank);
        if (!ListUtils.isEmpty(this.payTypeInfos)) {
            PayTypeInfo payTypeInfo = this.payTypeInfos.get(0);
            if (TextUtils.equals(payTypeInfo.getPayType(), "COIN")) {
                typeBank.setText(PaychangeMoneyUtil.getInstance().centsToYuan(payTypeInfo.getExtend1()));
            } else if (TextUtils.equals(payTypeInfo.getPayType(), "BANKCARD") && TextUtils.equals(payTypeInfo.getExtend2(), "2")) {
                typeBank.setText(payTypeInfo.getExtend1() + payTypeInfo.getExtend3());
            } else if (TextUtils.equals(payTypeInfo.getPayType(), "MFUND")) {
                typeBank.setText(PaychangeMoneyUtil.getInstance().centsToYuan(payTypeInfo.getExtend1()));
            } else {
                LogPayChange.logWarn(TAG, "initPwdCustomerView other pay type", false);
            }
        } else {
            LogPayChange.logWarn(TAG, "initPwdCustomerView payTypeInfos is null", false);
        }
        return root;
    }

    /**
     * 验证密码，请求接口进行还款
     *
     * @param pin              支付密码密文
     * @param checkPwdResponse 验证密码响应
     */
    @Override
    public void onPayPassVerifySuccess(String pin, int checkPwdResponse) {
        super.onPayPassVerifySuccess(pin, checkPwdResponse);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_click_check_pwd");
        // Progress goes through the handler so it shows on the UI thread. The amount is sent as
        // the text the user typed, together with the chosen pay type and the bindId from initData.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        presenter.submitRepayment(amountInput.getText().toString(), checkPwdResponse, pin, selectedPayType, bindId);
    }

    /**
     * 验证密码接口返回异常，记录BI数据
     *
     * @param errorCode     错误码
     * @param verifyPwdResp 验证密码接口返回数据
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyPwdResp) {
        super.onPayPassVerifyFail(errorCode, verifyPwdResp);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "fail",
                "action_paychange_click_check_pwd");
    }

    /**
     * Draws the chosen pay type and sets balance, the bound that refreshRepayState uses. A null
     * type, or a call before the views are bound, changes nothing.
     */
    public final void refreshTypeUi(PayTypeInfo payType) {
        LogPayChange.logWarn(TAG, "refreshTypeUI start", false);
        if ((payType == null) || (typeBankText == null)) {
            LogPayChange.logWarn(TAG, "refreshTypeUI null", false);
            return;
        }

        // 记录选择的支付方式，并为后续修改提供更新的入口
        this.selectedPayType = payType;

        // The tip color is reset to gray first, so a red error from an earlier type does not carry
        // over.
        typeBankTipText.setTextColor(mContext.getResources().getColor(R.color.wallet_color_gray_5, getTheme()));
        // The three type checks are independent ifs. A type that matches none only updates
        // selectedPayType and the tip color, and the old balance stays.
        if (TextUtils.equals(payType.getPayType(), "COIN")) {
            // For COIN, extend1 holds the balance in cents, converted to yuan and used as the cap.
            // The tip turns red only when the typed amount is above the cap.
            this.balance = PaychangeMoneyUtil.getInstance().centsToYuan(payType.getExtend1());
            typeBankText.setText(PayChangeCommonUtil.getFormattedString(mContext, R.string.paychange_bank_account_choose_balance, balance));
            // 余额户图标
            this.typeIcon.setImageResource(R.drawable.icon_paychange);
            boolean isMoreThan = PaychangeMoneyUtil.getInstance().isGreaterThan(amountInput.getText().toString(), balance);
            if (isMoreThan) {
                typeBankTipText.setVisibility(View.VISIBLE);
                typeBankTipText.setText(mContext.getString(R.string.paychange_repayment_pay_error_balance));
                typeBankTipText.setTextColor(mContext.getResources().getColor(R.color.wallet_functional_red, getTheme()));
            } else {
                typeBankTipText.setVisibility(View.GONE);
            }
        }
        if (TextUtils.equals(payType.getPayType(), "MFUND")) {
            balance = PaychangeMoneyUtil.getInstance().centsToYuan(payType.getExtend1());
            typeBankText.setText(PayChangeCommonUtil.getFormattedString(mContext, R.string.paychange_coinpay_method_fund, balance));
            this.typeIcon.setImageResource(R.drawable.icon_paychange_finance);
            typeBankTipText.setVisibility(View.VISIBLE);
            // MFUND caps the bound at 10000. For example, a fund of 25000 sets balance to "10000"
            // and shows the limit tip. A fund of 8000 with 9000 typed shows the balance error, and
            // with 500 typed shows the 10000 limit.
            boolean isBalanceGreaterThanLimit = PaychangeMoneyUtil.getInstance().isGreaterThan(balance, "10000");
            if (isBalanceGreaterThanLimit) {
                balance = "10000";
                typeBankTipText.setText(PayChangeCommonUtil.getFormattedString(mContext, R.string.paychange_recharge_bank_per_limit, balance));
            } else if (PaychangeMoneyUtil.getInstance().isGreaterThan(amountInput.getText().toString(), balance)) {
                typeBankTipText.setText(mContext.getString(R.string.paychange_repayment_pay_error_balance));
            } else {
                typeBankTipText.setText(PayChangeCommonUtil.getFormattedString(mContext, R.string.paychange_recharge_bank_per_limit, "10000"));
            }
        }
        if (TextUtils.equals(payType.getPayType(), "BANKCARD")) {
            // extend2 "3" selects the credit-card label format; any other value uses the plain
            // bank label.
            if (TextUtils.equals("3", payType.getExtend2())) { // 信用卡时
                typeBankText.setText(mContext.getString(R.string.paychange_credit_card_info, payType.getExtend1(), payType.getExtend3()));
            } else {
                typeBankText.setText(mContext.getString(R.string.paychange_bank_info, payType.getExtend1(), payType.getExtend3()));
            }
            // 限额转帐 需增加限额提示
            balance = payType.getExtend7();
            // extend7 is this card's limit. When it is null, balance becomes null, which lets
            // refreshRepayState accept any positive amount, and the tip is made INVISIBLE so it
            // still takes up space.
            if (balance == null) { // 不展示额度信息
                this.typeBankTipText.setVisibility(View.INVISIBLE);
            } else {
                this.typeBankTipText.setVisibility(View.VISIBLE);
            }
            this.typeBankTipText.setText(PayChangeCommonUtil.getFormattedString(mContext, R.string.paychange_recharge_bank_per_limit, balance));

            // 银行卡图标刷新
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_noserve);

            WalletImageRequest request = new WalletImageRequest
                    ("RepaymentActivity_refreshTypeUI_repayment_type_icon", this, typeIcon).setUrl(payType.getExtend6()).setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        }
    }

    /**
     * 刷新收费相关信息
     *
     * @param tips         收费描述
     * @param amountInCent 手续费用
     */
    // 刷新收费相关信息
    public final void refreshChargeUi(String tips, int amountInCent) {
        // An empty tip clears and hides the tip view; this matters because showMessage never posts
        // one.
        if (TextUtils.isEmpty(tips)) {
            LogPayChange.logWarn(TAG, "refreshChargeUI tips is null", false);
            this.tipText.setText("");
            this.tipText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(tips) && tips.contains(REPLACE_CHAR)) {
            LogPayChange.logWarn(TAG, "refreshChargeUI", false);
            // The fee in cents is converted to yuan and replaces every placeholder in the tip. For
            // example, arg2 of 150 puts the yuan amount for 1.50 into the tip.
            String amount = PaychangeMoneyUtil.getInstance().centsToYuan("" + amountInCent);
            tips = tips.replace(REPLACE_CHAR, amount);
            this.tipText.setText(tips);
            this.tipText.setVisibility(View.VISIBLE);
        } else {
            LogPayChange.logWarn(TAG, "refreshChargeUI tips has no %1$s", false);
            this.tipText.setText("");
            this.tipText.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转添加银行卡页面
     */
    public final void jumpToAddCard() {
        // Builds the add-card request as a debit card type, using the account name under bankId as
        // the card number and bankId as the alias.
        PayChangeAddCardBean absAddCard = new PayChangeAddCardBean();
        absAddCard.setActivity(this);
        absAddCard.setCardId("cardType_debit");
        String cardNumber = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
        absAddCard.setCardNumber(cardNumber);
        absAddCard.setCardAlias(bankId);
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(absAddCard);
    }

    /**
     * 提交按钮点击动作，如果还款可用(可提交),启动输入密码操作
     */
    public final void dealSubmit() {
        // Without pay types the password prompt is not shown; the button state does not check for
        // this.
        if (ListUtils.isEmpty(payTypeInfos)) {
            LogPayChange.logWarn(TAG, "dealSubmit payType is null", false);
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_click_repay_repayment");
        showPayPassPrompt();
    }

    /**
     * 判断是否支持添加新卡
     * 仅统计限额转账（2）方式的银行卡
     */
    public final boolean isSupportAddNewCard() {
        LogPayChange.logWarn(TAG, "isSupportAddNewCard start", false);
        // An empty or null list allows adding a card.
        if (ListUtils.isEmpty(this.payTypeInfos)) {
            LogPayChange.logWarn(TAG, "isSupportAddNewCard true", false);
            return true;
        }
        int count = 0;
        // Counts the bank cards whose extend2 is "2". Adding is allowed only for 1 to 9 of them: 3
        // gives true, while 0 or 10 give false.
        for (PayTypeInfo payTypeInfo : payTypeInfos) {
            if (TextUtils.equals(payTypeInfo.getPayType(), "BANKCARD")
                    && TextUtils.equals("2", payTypeInfo.getExtend2())) {
                count++;
            }
        }
        if (count < 10 && count != 0) { // 数量小于10且存在可用银行卡，则可以添加新卡
            LogPayChange.logWarn(TAG, "isSupportAddNewCard true", false);
            return true;
        } else {
            LogPayChange.logWarn(TAG, "isSupportAddNewCard false", false);
            return false;
        }
    }

    public final void selectPayType(int index) {
        // 仅在还款支付方式对话框使用
        for (PayTypeInfo payTypeInfo : payTypeInfos) {
            payTypeInfo.setSelected(false);
        }
        payTypeInfos.get(index).setSelected(true);
    }
}
