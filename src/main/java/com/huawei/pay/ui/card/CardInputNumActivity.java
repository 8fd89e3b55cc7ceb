/*
 * Collects a bank card number through an in-app numeric keypad or an NFC card read, checks it, and
 * hands the card data to the next card-info screen or a bind request. onCreate either logs in
 * first (O2O entry) or goes straight to loadAccountAndSystemInfo. When the system dictionary is
 * empty, that method waits for an async query whose result reaches handleResultMessage through
 * LocalHandler; both routes end in showInputView. The next step runs checkJumpToNext, then
 * optional dialogs, then checkBindNewCardAndJump, prepareToJumpToNext and dispatchJump. All of
 * these read and update the shared card entity held in mInitParams.
 */
package com.huawei.pay.ui.card;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderCallBack;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.pay.logic.bi.PayAnalytics;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.callback.ICreditCardCallback;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.model.IdentityInfo;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.SoftInputUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.CreditCardView;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.common.NumVerifyUtil;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * NFCCardReaderCallBack delivers read card numbers to getBankCardNumAndValidDate, OnClickListener
 * serves the next button and holder-tips icon, and IPayListener receives pay events once onCreate
 * registers this instance.
 */
public class CardInputNumActivity extends CardBaseActivity implements NFCCardReaderCallBack, View.OnClickListener, IPayListener
{

/*    内部类
*/
    public static class ScrollFocusDown implements Runnable {
        public ScrollView mScrollView;
        
        public ScrollFocusDown(ScrollView scrollView) {
            this.mScrollView = scrollView;
        }

        @Override
        public void run() {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
    
    /**
     * Handles taps in the card-type list built by showCardTypeDialog. It keeps only a weak
     * reference to the activity, so a dialog that outlives the screen does not keep it in memory.
     */
    public static class MyDialogOnClickListener implements DialogInterface.OnClickListener {

        public WeakReference<CardInputNumActivity> activityRef;

        public InitParams initParams;
        public MyDialogOnClickListener(CardInputNumActivity activity, InitParams initParams) {
            this.activityRef=new WeakReference<CardInputNumActivity>(activity);
            this.initParams=initParams;
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.i(TAG, "which "+ which, false);
            // If the activity is already gone, no card type is set, but the dialog click is still
            // recorded for analytics.
            CardInputNumActivity activity=activityRef.get();
            if(activity!=null) {
                InitParams initParams=this.initParams;
                if(initParams!=null) {
                    // 第一项为储蓄卡
                    if(which==0)
                    {
                        initParams.getBankPayEntity().setCardType("1");
                        activity.checkBindNewCardAndJump();
                    }
                    else
                    {
                        initParams.getBankPayEntity().setCardType("0");
                        activity.checkBindNewCardAndJump();
                    }
                }
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Receives the system-info query results (what 18 or 19) posted by
     * SystemInfoUtil.querySystemInfo. Through the weak reference, messages are dropped when the
     * activity was collected or is finishing, so showInputView never runs on a closing screen.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<CardInputNumActivity> activityRef;

        public LocalHandler(CardInputNumActivity activity) {
            activityRef=new WeakReference<CardInputNumActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            CardInputNumActivity activity=activityRef.get();
            if(activity==null) {
                LogC.e(TAG, "activity is null", false);
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            activity.handleResultMessage(msg);
        }
    }

	/**
	 * Created inside bindViews, so it stays null until showInputView has run; NFC reads and focus
	 * changes can arrive earlier, e.g. while system info is still loading, which is why those
	 * paths check for null.
	 */
	public CreditCardView creditCardView;

    /**
     * Request code of the new-card tip dialog; a positive click on it continues with
     * prepareToJumpToNext.
     */
    public static final int DIALOG_BIND_NEW_CARD = 20150516;

	public static final String TAG = "CardInputNumActivity";

    public static final String EXTRA_IS_FROM_O2O = "is_from_O2O";

    public static final String EXTRA_ACCOUNT_ID_FROM_O2O = "account_id_from_O2O";

    public static final String EXTRA_TO_BIND = "to_bind";

    public static final String EXTRA_BIND_CARD_DATA = "bind_card_data";

    public static final String EXTRA_CARD_INFO_FLAG = "card_info_flag";

    public static final String EXTRA_LIMIT_CARD_TYPE = "limit_card_type";

    /**
     * Used for the card-info screen when isBankPayType() is true; otherwise request code 102 is
     * used, and onActivityResult treats the two results differently.
     */
    public static final int REQUEST_CODE_CARD_INFO = 52912;

    public static final int REQUEST_CODE_HOLDER_INTERVIEW = 20150429;

    public static final int DIALOG_LIMIT_CARD_TYPE = 20150723;

    /**
     * Read from EXTRA_LIMIT_CARD_TYPE; it selects the input hint in createInputView and blocks the
     * wrong card kind in prepareToJumpToNext.
     */
    public static final int LIMIT_NONE = 0;

    public static final int LIMIT_CREDIT = 1;

    public static final int LIMIT_DEBIT = 2;

    public LinearLayout cardHolderTopLayout;

    /**
     * Built during construction, before onCreate, so the handler is bound to the main looper and
     * can receive the system-info messages.
     */
    public LocalHandler localHandler=new LocalHandler(CardInputNumActivity.this);

    public LinearLayout topLayout;

    public NFCCardReaderManager nfcCardReaderManager;

    /**
     * Changes the back-key result, the login path in onCreate and the result format after a
     * successful card-info step.
     */
    public boolean isFromO2O = false;

    // 是从银行支付进入的
    public boolean isBankPayMode = false;

    // 保存银行支付卡信息的 key
    public static final String KEY_BANK_PAY_ENTITY="key_fromlastactivitybankentity";

    /**
     * Filled only for real-name accounts; it drives the holder row in showCardHolderName and
     * pre-fills identity fields in prepareToJumpToNext.
     */
    public IdentityInfo identityInfo;

    public ScrollView topScrollView;

    public TextView nextButton;

    public HwPayKeyBoardView keyBoardView;

    public int limitCardType = LIMIT_NONE;

    // 银行支付进入时对应的银行卡，输入的卡号需与其一致
    public BankPayEntity bankPayEntity=null;

    /**
     * The key must be built exactly as in onCreate (simple class name plus package name), or the
     * listener stays registered with the dispatcher.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonPay.eventDispatcher.removeListener(CardInputNumActivity.class.getSimpleName() + this.mInitParams.packageName);
    }

	@Override
	public void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // The NFC manager is created in onCreate right after the extras check; these lifecycle
	    // hooks forward to it so foreground dispatch follows the activity state.
	    nfcCardReaderManager.onNewIntent(intent);
    }

	@Override
	public void onPause() {
	    super.onPause();
	    nfcCardReaderManager.onPause();
	    // The window's secure flag is set only between onResume and onPause, so it is on while the
	    // card number is visible.
	    UIUtil.setSecureFlag(getWindow(), false);
    }

	@Override
	public void onResume() {
	    super.onResume();
	    nfcCardReaderManager.onResume();
	    UIUtil.setSecureFlag(getWindow(), true);
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    // Stored so that onCreate can restore the bank-pay card after recreation instead of
	    // re-reading it from mInitParams; the dialog fragment is hidden before the base class
	    // saves state.
	    outState.putSerializable(KEY_BANK_PAY_ENTITY,bankPayEntity);
	    hideDialogFragment();
	    super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (hasFocus && creditCardView != null) {
	        // Back from the card scanner: the scanned number waits in the intent.
	        creditCardView.loadCardNumFromIntent();
	    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Outside O2O, back cancels and closes here and the event is consumed. In O2O, a false
	    // bind result is set and the key still goes to the base class.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	        if (!isFromO2O) {
	            setResult(RESULT_CANCELED);
	            finish();
	            return true;
	        }
	        setBindCardResult(false);
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPayEvent(IPayEvent payEvent, ReportEntity entity) {
	    // Events named after this package end the screen: code 5 with RESULT_OK, any other code
	    // except 18 without a new result. Code 18 only clears payInfo and keeps the screen open.
	    // Because the name check comes first, codes 15, 1 and 2 close the screen through the later
	    // branches only for events with other names.
	    if(mInitParams.packageName != null && mInitParams.packageName.equals(payEvent.getEventName())) {
            if(5==payEvent.getEventCode()) {
                setResult(RESULT_OK);
            } else if(18==payEvent.getEventCode()) {
                mInitParams.payInfo = null;
                return;
            }else {
                LogC.i(TAG, "payEvent receive error", false);
            }
	        finish();
        } else if (payEvent.getEventCode() == 15) {
            LogC.i(TAG, "exit third invoke, " + getLocalClassName(), false);
            finish();
        } else if (payEvent.getEventCode() == 1 || payEvent.getEventCode() == 2) {
            finish();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    // Extras are read through SafeIntent; with no bundle at all the activity finishes before
	    // the NFC manager or listener are set up.
	    SafeIntent safeIntent=new SafeIntent(getIntent());
	    Bundle bundle = safeIntent.getExtras();
	    // 没有传入 extras 时直接结束
	    if (bundle == null)
	    {
	        finish();
	        return;
	    }

        UiUtil.setThemeByGray(this, false);
        SecureKeyboardUtil.initSecureKeyboard(this);
	
        // Passing this activity as the callback routes each card read to
        // getBankCardNumAndValidDate.
        nfcCardReaderManager = new NFCCardReaderManager(this, this);
        nfcCardReaderManager.setupForegroundDispatch();

        // 获取限制的卡类型
        limitCardType = safeIntent.getIntExtra(EXTRA_LIMIT_CARD_TYPE, LIMIT_NONE);
        isFromO2O = safeIntent.getBooleanExtra(EXTRA_IS_FROM_O2O, false);
        // 判断是否是跳转到绑卡
        boolean isToBind = safeIntent.getBooleanExtra(EXTRA_TO_BIND, false);

        // A bind request replaces any incoming pay event with code 3, so the bank-pay check below
        // stays off and checkBindNewCardAndJump stores no pay type, since it does that only for
        // codes 1 and 2.
        if (isToBind)
        {
            mInitParams.payEvent = new PayEvent(mInitParams.packageName, 3);
        }
        // 事件码为 11 表示是银行支付进入绑卡
        PayEvent payEvent= mInitParams.payEvent;
        if(payEvent!=null&&payEvent.getEventCode()==11){
            isBankPayMode = true;
            // Saved state wins over mInitParams so that a card restored by onSaveInstanceState is
            // not replaced after recreation.
            if(savedInstanceState!=null&&savedInstanceState.getSerializable(KEY_BANK_PAY_ENTITY) instanceof BankPayEntity){
                bankPayEntity= (BankPayEntity) savedInstanceState.getSerializable(KEY_BANK_PAY_ENTITY);
            }else{
            bankPayEntity= mInitParams.getBankPayEntity();
            }
    }

	    // O2O entry shows a progress dialog whose cancel reports a false bind result and closes.
	    // After login succeeds, onLoginHwAccountSuccess continues with loadAccountAndSystemInfo,
	    // the same step the else branch calls directly.
	    if (isFromO2O)
	    {
	        // from O2O
	        showProgress(getString(com.huawei.pay.R.string.loading), true, new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	                setBindCardResult(false);
	                finish();
	            }
	        });
	        initInitParams();
	        mInitParams.setAccountId(new SafeIntent(this.getIntent()).getStringExtra(EXTRA_ACCOUNT_ID_FROM_O2O));
	        mInitParams.payEvent = new PayEvent(mInitParams.packageName, 3);
	        UiUtil.setThemeByGray(this, false);
	        loginHwAccount(false);
	    }
	    else
	    {
	        loadAccountAndSystemInfo();
	    }
          // The listener is registered last, under the key that onDestroy removes, after the
          // package name in mInitParams is final.
          clearBankCardCache(this);
          CommonPay.eventDispatcher.addListener(CardInputNumActivity.class.getSimpleName() + this.mInitParams.packageName, this);
	}

    /**
     * Identity data is fetched only for real-name accounts. If the system dictionary is empty, the
     * view waits for the async query (message 18 on success, 19 on failure); otherwise the input
     * view is built at once.
     */
    public final void loadAccountAndSystemInfo() {
	    if (WalletInfoManager.getInstance().isRealNameStatus(mInitParams.getAccountId())) {

            identityInfo = WalletInfoManager.getInstance().getIdentityInfo(mInitParams.getAccountId());
        }
	
	    if (SystemInfoUtil.isDicEmpty()) {
	        showProgress(getString(com.huawei.pay.R.string.loading));
	        SystemInfoUtil.querySystemInfo(localHandler, 18, 19);
	    } else {
	        showInputView();
	    }
    }

    public final void showInputView()
	{
	    // adjustLayoutForOrientation needs topScrollView and keyBoardView, which createInputView
	    // binds, so it must follow setContentView.
	    setContentView(createInputView(this));
	    adjustLayoutForOrientation();
    }

	/**
	 * The order matters: bindViews creates creditCardView, initViews attaches it to the card edit
	 * layout, and only then can the hint, caret and keypad code reach cardNumberInput.
	 */
	public final View createInputView(Context context) {
	    View view = LayoutInflater.from(context).inflate(com.huawei.pay.R.layout.huaweipay_inputcard_safe, null);
	
	    bindViews(view);
	    View cardEditLayout = view.findViewById(com.huawei.pay.R.id.card_edit_layout);
	    
	    creditCardView.initViews(cardEditLayout);
	    
	    Editable editable = creditCardView.cardNumberInput.getText();
	    // Moves the caret to the end of any text already in the field.
	    if (editable instanceof Spannable) {
	        Spannable spanText = (Spannable)editable;
	        Selection.setSelection(spanText, editable.length());
	    }
	    // Values other than the three limits leave the layout's default hint.
	    if (limitCardType == LIMIT_NONE) {
            // 设置输入框提示文字
            creditCardView.cardNumberInput.setHint(com.huawei.pay.R.string.huaweipay_bank_card_number);
        } else if (limitCardType == LIMIT_CREDIT) {
            creditCardView.cardNumberInput.setHint(com.huawei.pay.R.string.hwpay_limit_credit_card);
        } else if (limitCardType == LIMIT_DEBIT) {
            creditCardView.cardNumberInput.setHint(com.huawei.pay.R.string.hwpay_limit_debit_card);
        }
	
	    // In bank-pay mode with a known card, this hint replaces the limit hint set above and
	    // shows the bank name and the card number suffix that the typed number must later end
	    // with.
	    if (mInitParams.payEvent != null && mInitParams.payEvent.getEventCode() == 11
	            && bankPayEntity != null && !TextUtils.isEmpty(bankPayEntity.getCardNo())) {
	        int resId = bankPayEntity.isDebitCard() ? com.huawei.pay.R.string.hwpay_debit_card_paytype :
	                com.huawei.pay.R.string.hwpay_credit_card_paytype;
	        creditCardView.cardNumberInput.setHint(
	                context.getResources().getString(resId, bankPayEntity.getBankName(),
	                        StringUtil.getCardNoSuffix(bankPayEntity.getCardNo())));
	    }
	
	    initCardTypeTips(view);
	    initKeyboard(view);

	    return view;
    }

    /**
     * The span covers the whole tip text, because strs holds that same string as its only entry; a
     * tap opens a web view with the configured supported-bank URL. The tip view is then set to
     * GONE.
     */
    public final void initCardTypeTips(View view) {
	    String[] strs = new String[1];
	    strs[0] = getString(com.huawei.pay.R.string.huaweipay_cardType_support);
	
	    SpannableString ss = new SpannableString(strs[0]);
	    SpanUtil.setClickableSpan(ss,
	            getResources().getColor(com.huawei.pay.R.color.wallet_revision_theme_color, getTheme()),
	            new SpanUtil.TextClickListener() {
	        @Override
	        public void onClick(String content) {
                WalletWebViewIntentData webviewIntentData = new WalletWebViewIntentData();
                String title = getString(R.string.input_num_support_bank);
                webviewIntentData.setUrl(WebViewActivityUtil.getConfigStringOrDefault("YeePaySupBank_cn", ""));
                webviewIntentData.setTitle(title);
                webviewIntentData.setDicName("IAP_webviewUrlWhiteListDicName");
                WalletWebViewActivity.launch(CardInputNumActivity.this, webviewIntentData);
	        }
	    }, strs);
	
	    TextView tips = (TextView)view.findViewById(com.huawei.pay.R.id.tips_text);
	    tips.setText(ss);
	    tips.setVisibility(View.GONE);
    }

    /**
     * The page opened depends on the account's channel, each read from a config key with an
     * empty-string default. The dictionary name matches the one used by the tips link.
     */
    public final void initSupportBankLink(View view) {
	    TextView tv = (TextView)view.findViewById(com.huawei.pay.R.id.support_bank);
	    tv.setTextColor(getResources().getColor(
	            com.huawei.pay.R.color.wallet_revision_theme_color,
	            this.getTheme()));
	    tv.setOnClickListener(new View.OnClickListener() {
	        @HAInstrumented
	        @Override
	        public void onClick(View v) {
	            boolean isUnionPay = WalletInfoManager.getInstance().isUnionPayChannel(mInitParams.getAccountId());
	            WalletWebViewIntentData webviewIntentData = new WalletWebViewIntentData();
	            String title = getString(R.string.input_num_support_bank);
	            webviewIntentData.setUrl(isUnionPay ?
	                    WebViewActivityUtil.getConfigStringOrDefault("UnionPaySupBank_cn", "") :
	                    WebViewActivityUtil.getConfigStringOrDefault("YeePaySupBank_cn", ""));
	            webviewIntentData.setTitle(title);
	            webviewIntentData.setDicName("IAP_webviewUrlWhiteListDicName");
	            WalletWebViewActivity.launch(CardInputNumActivity.this, webviewIntentData);
	            ViewClickInstrumentation.clickOnView(v);
	        }
	    });
    }

    /**
     * Connects the in-app keypad to the card field. The finish key stays disabled until the card
     * view's callback enables it in bindViews.
     */
    public final void initKeyboard(View view) {
	    keyBoardView = (HwPayKeyBoardView)view.findViewById(com.huawei.pay.R.id.hwpay_keyboard_input);
	
	    SoftInputUtil.setupEditText(this, creditCardView.cardNumberInput, new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
                // 点击输入框右侧图片时不拦截触摸事件
                if (creditCardView.cardNumberInput.isTouchRightImg(event) ) {
                    return false;
                }

	            creditCardView.cardNumberInput.onTouchEvent(event);
	            return true;
	        }
	    });

	    keyBoardView.setFinishKeyEnabled(false);
	    keyBoardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
	        // Each key edits the number through creditCardView; a long press on delete clears the
	        // whole input.
	        @Override
	        public void onNumKeyClick(int number)
	        {
	            CardInputNumActivity.this.creditCardView.insertDigit(number);
	        }
	
	        @Override
	        public void onDelKeyClick() {
	            CardInputNumActivity.this.creditCardView.deleteLastChar();
	        }
	
	        @Override
	        public void onDelKeyLongClick() {
	            CardInputNumActivity.this.creditCardView.clearInput();
	        }
	
	        @Override
	        public void onHideKeyClick() {
	        	keyBoardView.setVisibility(View.VISIBLE);
	            if (nextButton.isEnabled())
	            {
	                checkJumpToNext();
	            }
	            else
	            {
	                LogC.i(TAG, "onHideKeyClick nextButton is enable false", false);
	            }
	        }
	    });
    }

    /**
     * In landscape the keypad gets half the screen height, e.g. a 2340 px screen gives 1170 px; in
     * portrait it wraps its content. bindViews applies the same rule when the view is first built.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = getResources().getConfiguration().orientation;
        if (nextButton != null) {
            // Restores the next button that onMultiWindowModeChanged may have hidden.
            nextButton.setVisibility(View.VISIBLE);
        }
        //根据横竖屏切换来对键盘高度进行处理
        int perHeight = (UiUtil.getScreenHeight(this)) /2;
        if(keyBoardView != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) keyBoardView.getLayoutParams();
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                linearParams.height = perHeight;
            } else {
                linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            keyBoardView.setLayoutParams(linearParams);
        }
        super.onConfigurationChanged(newConfig);
        adjustLayoutForOrientation();
    }

    /**
     * 1481111 is the request code of showCardNumAbnormalDialog; its positive button continues with
     * the number as entered, through checkBindNewCardAndJump.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        if (DIALOG_BIND_NEW_CARD == requestCode) {
            prepareToJumpToNext();
        } else if (1481111 == requestCode){
            checkBindNewCardAndJump();
        }
        super.onAlertDialogPositiveClick(requestCode);
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        // The negative button of the abnormal-number dialog sends the user back to editing: the
        // field takes focus and the keypad is shown again.
        if(1481111 == requestCode) {
            creditCardView.cardNumberInput.requestFocus();
            if(keyBoardView.getVisibility() != View.VISIBLE) {
                keyBoardView.setVisibility(View.VISIBLE);
            }

        }
        super.onAlertDialogNegativeClick(requestCode);
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
    }

    /**
     * Holder details are shown only for real-name accounts. The next button starts disabled, and
     * the keypad height follows the current orientation.
     */
    public final void bindViews (View view) {
	    topScrollView = (ScrollView)view.findViewById(com.huawei.pay.R.id.top_scrollview);
	    topLayout = (LinearLayout)view.findViewById(com.huawei.pay.R.id.top_layout);
	    initSupportBankLink(view);
	    cardHolderTopLayout = (LinearLayout)view.findViewById(
	            com.huawei.pay.R.id.card_holder_top_layout);
	    TextView cardHolderName = (TextView)view.findViewById(com.huawei.pay.R.id.card_holder_name);
	    view.findViewById(com.huawei.pay.R.id.card_holder_tips_img).setOnClickListener(this);
	    if (WalletInfoManager.getInstance().isRealNameStatus(mInitParams.getAccountId()))
	    {
	        showCardHolderName(cardHolderName);
	    }
	    else
	    {
	        LogC.i(TAG, "castate is false", false);
	        cardHolderTopLayout.setVisibility(View.GONE);
	    }
	
	    nextButton = (TextView)view.findViewById(com.huawei.pay.R.id.button_next);
	    nextButton.setOnClickListener(this);
	    nextButton.setEnabled(false);
	    nextButton.setVisibility(View.VISIBLE);
	
	    keyBoardView = (HwPayKeyBoardView)view.findViewById(com.huawei.pay.R.id.hwpay_keyboard_input);
	    final int perHeight = (UiUtil.getScreenHeight(this)) / 2;

        if(keyBoardView != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) keyBoardView.getLayoutParams();
            int orientation = getResources().getConfiguration().orientation;
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                linearParams.height = perHeight;
            } else {
                linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            keyBoardView.setLayoutParams(linearParams);
        }
	    // The card view reports through these callbacks. onCardAccepted disables the next button
	    // and finish key. onCardRejected stores the entity in mInitParams, enables both, and
	    // scrolls the form to the bottom once layout is done.
	    creditCardView = new CreditCardView(this, new ICreditCardCallback() {
	        @Override
	        public boolean onCardAccepted(BankPayEntity bankEntity) {
	            nextButton.setEnabled(false);
	            keyBoardView.setFinishKeyEnabled(false);
	            return false;
	        }

	        @Override
	        public boolean onCardRejected(BankPayEntity bankEntity) {
	            // checkJumpToNext reads this entity back from mInitParams, so the next step can
	            // proceed only after this callback has stored one.
	            mInitParams.setBankPayEntity(bankEntity);
	            nextButton.setEnabled(true);
	            keyBoardView.setFinishKeyEnabled(true);
	            scrollOnLayoutReady();
	            return false;
	        }
	    },mInitParams);
    }

    /**
     * 通过给定的参数获取到的卡号信息
     */
    @Override
    public void getBankCardNumAndValidDate(String cardNo, String validDate) {
    	// Card reads can arrive before showInputView has created the card view; such reads, and
    	// empty numbers, are dropped.
    	if(TextUtils.isEmpty(cardNo) || creditCardView == null)
    	{
    		LogC.i(TAG, "getBankCardNumAndValidDate cardNumber is empty or view not ready", false);
    		return;
    	}
    	// Clearing before setting makes the field treat the read number as fresh input instead of
    	// appending to what was typed.
    	creditCardView.cardNumberInput.setText("");
    	creditCardView.cardNumberInput.setText(cardNo);
    	creditCardView.cardNumberInput.setSelection(creditCardView.cardNumberInput.getText().toString().length());
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (nextButton != null && v.getId() == nextButton.getId()) {
            //上报卡信息页下一步按钮点击埋点信息
            PayAnalytics.reportBindCardProcess(this, mInitParams.getPackageName(), "04");
            LogC.i(TAG, "next button onclick,start to processNextStepBtEvent", false);
            processNextStep();
        }
        else if (com.huawei.pay.R.id.card_holder_tips_img == v.getId())
        {
            showCardHolderInterview();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void processNextStep() {
        checkJumpToNext();
    }

    /**
     * 校验卡号后进入下一步
     */
    public final void checkJumpToNext() {
        LogC.i(TAG, "checkJumpToNext access", false);
        String cardNumber;
        BankPayEntity bankPayEntity=mInitParams.getBankPayEntity();
        if(bankPayEntity==null) {
            LogC.i(TAG, "checkJumpToNext,but bankPayEntity is null", false);
            return;
        }
        if(!creditCardView.fillBankCardInfo(bankPayEntity)) {
            LogC.i(TAG,"initBankPayEntity fail",false);
            return;
        }
        cardNumber= bankPayEntity.getCardNo();
        if (!TextUtils.isEmpty(bankPayEntity.getBankCode()))
        {
            //如果卡号有不合规的值则走判断逻辑
            if (!NumVerifyUtil.isValidBankCardNumber(cardNumber)) {
                LogC.i(TAG, "start to show CardNumAbnormalDialog", false);
                showCardNumAbnormalDialog();
            } else {
                LogC.i(TAG, "start to judgeToJumoToNext", false);
                checkBindNewCardAndJump();
            }
        }
        else
        {
            LogC.i(TAG, "start to show CardDialog", false);
            showCardTypeDialog();
        }
    }

    public void showCardHolderInterview()
    {
        // REQUEST_CODE_HOLDER_INTERVIEW has no branch in the dialog click handlers here, so this
        // is an information-only dialog.
        showErrorMessage(REQUEST_CODE_HOLDER_INTERVIEW, getString(com.huawei.pay.R.string.hwpay_card_holder_interview),
                getString(com.huawei.pay.R.string.hwpay_card_holder_interview_detail), getString(com.huawei.pay.R.string.know_the_policy), null, true);
    }

    public final void showBindNewCardTips() {
        String tip1 = getString(com.huawei.pay.R.string.hwpay_new_bind_card_tips);
        // Bank-pay flows get their own tip text; otherwise the bind tip is shown.
        String tip2 = isBankPayType()? getString(com.huawei.pay.R.string.hwpay_new_card_pay_tips) : tip1;
            showErrorMessage(DIALOG_BIND_NEW_CARD, getString(com.huawei.pay.R.string.huaweipay_note), tip2,
                    getString(com.huawei.pay.R.string.know_the_policy), null, true);
    }

    public final void checkBindNewCardAndJump(){
        int storeCard;
        if("1".equals(mInitParams.getBankPayEntity().getCardType()))
        {
            // 卡类型为 1 代表储蓄卡
            clearEditError(creditCardView.cardNumberInput);
            // The card pay type is 16 for a debit card ("1") and 4 otherwise. It is stored only
            // for pay event codes 1 and 2.
            storeCard = 16;
        }
        else
        {
            clearEditError(creditCardView.cardNumberInput);
            storeCard = 4;
        }

        // mInitParams.payEvent is read without a null check here.
        if (mInitParams.payEvent.getEventCode() == 1 || mInitParams.payEvent.getEventCode() == 2)
        {
            mInitParams.setPayType(storeCard);
        }
        ArrayList<BankPayEntity> cardLists = WalletInfoManager.getInstance().getBankCards(mInitParams.getAccountId());

        // The tip appears only for non-real-name accounts that already have at least one saved
        // card; e.g. two saved cards and no real name show the dialog, and its positive button
        // continues. Real-name accounts and accounts without cards go straight on.
        if (!WalletInfoManager.getInstance().isRealNameStatus(mInitParams.getAccountId())
                && cardLists != null
                && !cardLists.isEmpty())
        {
            LogC.i(TAG, "start to show BindNewCardDialogTips", false);

            showBindNewCardTips();
        }
        else
        {
            LogC.i(TAG, "start to prepareToJumpToNext", false);
            prepareToJumpToNext();
        }
    }

    /**
     * Bits are ORed into the caller's flag. Starting from 256: a credit card gives 256|24=280 when
     * needBankPackUrl is true and 256|120=376 when it is false; any other card gives 256|96=352
     * when false and stays 256 when true.
     */
    public final int computeCardFlags(boolean needBankPackUrl, int flag){
        if(mInitParams.getBankPayEntity().isCreditCard())
        {
            if(needBankPackUrl) {
                flag|=24;
            } else {
                flag|=120;
            }
        }
        else
        {
            if(!needBankPackUrl) {
            flag|=96;
        }
        }
        return flag;
    }

    public final void prepareToJumpToNext()
	{
	    // Enforces the limit read from the intent; e.g. LIMIT_CREDIT with a card that is not
	    // credit shows the limit message and stops here.
	    boolean limitCredit = limitCardType == LIMIT_CREDIT && !mInitParams.getBankPayEntity().isCreditCard() ;
	    boolean limitDebit = limitCardType == LIMIT_DEBIT && !mInitParams.getBankPayEntity().isDebitCard();
	    if (limitCredit || limitDebit) {
	        String msg;
	        if(limitCredit){
	            msg = getString(com.huawei.pay.R.string.hwpay_limit_credit_card);
	        }else{
	            msg = getString(com.huawei.pay.R.string.hwpay_limit_debit_card);
	        }
	        showErrorMessage(DIALOG_LIMIT_CARD_TYPE, msg,
	                getResources().getString(com.huawei.pay.R.string.confirm), "", true);
	        return;
	    }
	
	    String tempCard = mInitParams.getBankPayEntity().getCardNo();
	    if (tempCard != null) {

	        // In bank-pay mode the entered number must end with the suffix of the expected card;
	        // otherwise the field shows an error and the flow stops.
	        if(bankPayEntity != null){
	            if(! tempCard.endsWith(StringUtil.getCardNoSuffix(bankPayEntity.getCardNo()))){
	                creditCardView.cardNumberInput.setError(getString(com.huawei.pay.R.string.hwpay_input_error_card));
	                return;
                }
            }

	        // Spaces are removed only after the suffix check, and the cleaned number is written
	        // back into the shared entity.
	        tempCard = tempCard.replace(" ", "");
	    }
	    mInitParams.getBankPayEntity().setCardNo(tempCard);
	
	    final boolean needBankPackUrl = SystemInfoUtil.isNeedBankPackUrl(mInitParams.getBankPayEntity().getChannel(),
	    		mInitParams.getBankPayEntity().getCardType(), WalletInfoManager.getInstance().isUnionPayChannel(mInitParams.getAccountId()));
	    int flag=computeCardFlags(needBankPackUrl,256);
	    // Real-name data pre-fills the entity, so only the card bits are set. Bank-pay mode cannot
	    // continue when a bank pack URL is needed. Every other case adds bits 1|4|2, e.g.
	    // 352|7=359, sent as "101100111".
	    if (identityInfo != null && !isBankPayMode) {
	        mInitParams.getBankPayEntity().setIdType(identityInfo.getIdentityType());
	        mInitParams.getBankPayEntity().setIdNumber(identityInfo.getIdentityNumber());
	        mInitParams.getBankPayEntity().setHolderName(identityInfo.getName());
        } else if(isBankPayMode && needBankPackUrl){//从银行支付跳转进入
            creditCardView.cardNumberInput.setError(getString(com.huawei.pay.R.string.hwpay_forget_pwd_not_tips_modify));
            return;
	    }
	    else{
            flag|=1|4|2;
	    }
	    // (flag | 256) == 256 holds only when flag is exactly 256. That happens for a card that is
	    // not credit, with needBankPackUrl true, identity data present and not in bank-pay mode;
	    // only then is the bind requested directly instead of opening the card-info screen.
	    dispatchJump(needBankPackUrl, Integer.toBinaryString(flag), (flag | 256) == 256 && needBankPackUrl);
    }

    public final void showCardHolderName(TextView cardHolderName)
    {
        // Real-name status without identity data hides the whole holder row. In bank-pay mode the
        // name is masked.
        if (identityInfo == null) {
            LogC.i(TAG, "castate is real, but there is no ideIdentityInfo", false);
            cardHolderTopLayout.setVisibility(View.GONE);
        } else {
            if (isBankPayMode) {
                cardHolderName.setText(StringUtil.maskName(identityInfo.getName()));
            } else {
                cardHolderName.setText(identityInfo.getName());
            }
        }
    }

    /**
     * The flag string and the bank-pack mode travel with the encrypted init params. Bank-pay flows
     * use REQUEST_CODE_CARD_INFO, others use 102, and onActivityResult applies different result
     * rules to each.
     */
    public void jumpToCardInfo(String cardInfoFlag,boolean needBankPackUrl)
    {
    	LogC.i(TAG, "start to jump to CardInfoActivity", false);
        Intent intent = new Intent();
        ParamsEncryptUtil.putInitParams(intent, mInitParams);
        intent.putExtra(EXTRA_CARD_INFO_FLAG, cardInfoFlag);
        intent.putExtra("intent_key_bank_pack_mode",needBankPackUrl);
        prepareCardInfoIntent(intent);
        if (isBankPayType()) {
            SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_CARD_INFO);
        } else {
            SafeStartActivityUtil.startActivityForResult(this, intent, 102);
        }
    }

    /**
     * Public and not final, so the target screen is set in one overridable place before the intent
     * is started.
     */
    public void prepareCardInfoIntent(Intent intent) {
        intent.setClass(this, CardInfoActivity.class);
    }

    public final void dispatchJump(boolean needBankPackUrl, String cardInfoFlag,boolean needRequestBindCard)
    {
		if (needRequestBindCard) {
        	requestBindCard();
        } else {
			// 跳转卡信息填写页面
			jumpToCardInfo(cardInfoFlag, needBankPackUrl);
		}
    }

    /**
     * 布局完成后滚动到底部
     */
    public final void scrollOnLayoutReady() {
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollToBottom(topScrollView);
                topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        };
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public final void scrollToBottom(final ScrollView srollView) {
        if (srollView == null) {
            LogC.w(TAG, "scrollTobottom scrollView is null", false);
        } else {
            srollView.post(new ScrollFocusDown(srollView));
        }
    }

    public final void showCardTypeDialog()
    {
        // The order of this array is what MyDialogOnClickListener relies on: index 0 means savings
        // (card type "1").
        String[] cards = {
                getString(com.huawei.pay.R.string.huaweipay_cardType_savings),
                getString(com.huawei.pay.R.string.huaweipay_cardType_credit)
        };

        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(this);
        dialogInterface.setTitle(com.huawei.pay.R.string.hwpay_options_card);
        dialogInterface.setItems(cards, new MyDialogOnClickListener(this,mInitParams));
        dialogInterface.show();
    }

/*    checkbankcard  start */
    public final void showCardNumAbnormalDialog() {
        // Request code 1481111 ties this dialog to the branches in onAlertDialogPositiveClick and
        // onAlertDialogNegativeClick.
        showErrorMessage(1481111, this.getResources().
                getString(com.huawei.pay.R.string.hwpay_bankcard_abnormal_message_tip), this.getResources().
                getString(com.huawei.pay.R.string.hwpay_bankcard_abnormal_negtive), this.getResources()
                .getString(com.huawei.pay.R.string.hwpay_bankcard_abnormal_postive) , false);
    }
/*    checkbankcard  end */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled card-info screen leaves this screen open for another attempt; only RESULT_OK
        // passes a result back and finishes.
        switch(requestCode) {
            case REQUEST_CODE_CARD_INFO:
                if (RESULT_OK == resultCode) {
                    String returnCode="";
                    if (data != null) {
                        returnCode = SecureCommonUtil.getStringExtra(data, "returnCode");
                    }

                    // Return codes "30007" and "900000" are reported to the caller as
                    // RESULT_CANCELED, still with the returned data; any other code, including
                    // none, counts as success.
                    if (!"30007".equals(returnCode) && !"900000".equals(returnCode)) {
                        setResult(RESULT_OK,data);
                    } else {
                        setResult(RESULT_CANCELED,data);
                    }
                    finish();
                }
                break;

            case 102:
                if (RESULT_OK == resultCode) {
                    // O2O callers always get RESULT_OK and must read EXTRA_BIND_CARD_DATA for the
                    // real outcome; others receive the card-info screen's data unchanged.
                    if (isFromO2O) {
                        setBindCardResult(true);
                    } else {
                        setResult(RESULT_OK, data);
                    }
                    finish();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The result code is RESULT_OK in both cases; the boolean extra carries success or failure.
     */
    public final void setBindCardResult(boolean result) {
        Intent o2oIntent = new Intent();
        o2oIntent.putExtra(EXTRA_BIND_CARD_DATA, result);
        setResult(RESULT_OK, o2oIntent);
    }

    /**
     * Success and failure both show the input view. On failure a new query is also started with a
     * throwaway handler and codes 0 and -1, so its result no longer affects this screen.
     */
    private void handleResultMessage(Message msg){
        switch (msg.what){
            case 18:
                // 系统信息获取成功
                cancelProgress();
                LogC.i(TAG, "CardInputNumActivity OBTAINSYSTEMINFO_SUCCESS", false);
                showInputView();
                break;
            case 19:
                // 系统信息获取失败
                cancelProgress();
                LogC.i(TAG, "CardInputNumActivity OBTAINSYSTEMINFO_ERROR", false);
                showInputView();
                SystemInfoUtil.querySystemInfo(new Handler(), 0,-1);
                break;
            default:
                break;
        }
    }

	@Override
	public void onLoginHwAccountError(int errorCode) {
		super.onLoginHwAccountError(errorCode);
	
		// The screen closes before the error code is checked for service overload.
		this.cancelProgress();
		this.finish();
		this.checkServiceOverLoad(errorCode, "");
	}

	@Override
	public void onLoginHwAccountSuccess(AccountInfo accountInfo) {
		super.onLoginHwAccountSuccess(accountInfo);
		// Same continuation as the non-O2O path in onCreate; the progress dialog shown there is
		// dismissed when the system-info message arrives, or stays if no query was needed.
		loadAccountAndSystemInfo();
	}
	
	@Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The button is only hidden here; the keypad's hide key can still start the next step, and
        // onConfigurationChanged shows the button again.
        if (isInMultiWindowMode && null != nextButton) {
            nextButton.setVisibility(View.GONE);
        }
    }

    private void adjustLayoutForOrientation() {
        // Runs only when the resource flag allows orientation changes and the views are bound;
        // before showInputView, topScrollView is null and nothing is adjusted.
        if (getResources().getBoolean(R.bool.IsSupportOrientation) && topScrollView != null ){
            UIUtil.adaptLandscapeLayout(this,topScrollView,true);
            UIUtil.adaptLandscapeLayout(this,keyBoardView,true);
        }
    }

}
