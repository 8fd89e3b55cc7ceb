/*
 * Runs the card-number entry screen of the bind-card flow. It collects digits from a custom keypad
 * or a camera scan and submits them through HPInputFullNumStrategy. onCreate sets the layout,
 * wires views and listeners, then asks the view model to load data. When the one-card list is
 * enabled, the input area starts hidden, a delayed spinner runs, and the page waits for the
 * supported-bank count from LiveData. That count decides how many bank rows fit the screen,
 * reveals the input area, loads pushed cards and starts the NFC/location checks. Marketing and
 * stop-service banners arrive through their own LiveData and change the layout heights used in
 * those calculations.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.OOBESkipViewManager;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil;
import com.huawei.nfc.carrera.ui.bindcard.visa.InputCardNumVisaUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.protocol.listener.PetalPayRealNameListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.strategy.HPInputFullNumStrategy;
import com.huawei.wallet.bankcard.cardlist.view.PushCardLayoutView;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.token2onecard.http.model.ExtensionInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.unionpay.util.TsmServiceBindCardUtil;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the real-name listener so onCreate can pass this view to queryRealName; the result is
 * written into the card BI info.
 */
public class InputCardNumCupView extends InputCardNumCupBaseView implements com.huawei.protocol.listener.PetalPayRealNameListener {

    public static final String CHANGE_PAY_PHONE = "changepay_phone";

    public static final String TAG = "InputCardNumCupView";

    public TextView supportBank;
    public TextView supportBankElder;
    public TextView supportBankNoPay;
    public TextView supportBankNoPayElder;

    /**
     * Null until the first submit; onCardNumChecked builds a new one on each submit, and
     * onActivityResult forwards results to whichever one is current.
     */
    public HPInputFullNumStrategy fullNumStrategy;

    public LinearLayout cardInputTitleLayout;
    public LinearLayout cardInputTitleLayoutElder;
    public View cardInputTitleLayoutFit;
    public HwAdvancedCardView bankCardInputArea;
    public RecyclerView supportBankRecy;
    public HwTextView supportBankNum;
    public LinearLayout token2Layout;
    public HwTextView marketingTitle;
    public HwTextView marketingSubTitle;
    public LinearLayout token2MarketingLayout;
    public LinearLayout stopServiceLayout;
    public TextView stopServiceMessage;
    public ViewStub guideProgressStub;
    public PushCardLayoutView pushCardLayout;
    /**
     * Preference flag that is set once the location permission request has been answered, so
     * dealWithPermission prompts at most once across launches.
     */
    public static final String BIND_CARD_LOCATION_DIALOG_SP = "bind_card_location_dialog_sp";
    /**
     * handler开始进度条
     */
    public static final int WHAT_START_PROGRESS = 201;
    /**
     * handler终止进度条
     */
    public static final int WHAT_STOP_PROGRESS = 202;
    /**
     * 展示进度条 延迟时间
     */
    public static final long PROGRESS_DELAY_MILLIS = 500;
    public static final int TOKEN2_SLOT_HEIGHT_DP = 72;
    public static final int TOKEN2_PADDING_DP = 4;
    public static final int SMALL_PADDING_DP = 8;
    /**
     * Preference key holding the yyyyMMdd date of the last day the stop-service dialog was shown;
     * it limits that dialog to once per calendar day.
     */
    public static final String STOP_SERVICE_LAST_REMIND_KEY = "SP_BANK_CARD_STOP_SERVICE_LAST_REMIND";
    /**
     * Upper bound on the measured input area while the confirm layout is hidden (see
     * getInputAreaHeight).
     */
    public static final int CONFIRM_BUTTON_HEIGHT_DP = 103;
    /**
     * Lower bound on the input area while the confirm layout is visible (see getInputAreaHeight).
     */
    public static final int INPUT_AREA_CONFIRM_HEIGHT_DP = 164;
    public static final int TITLE_HEIGHT_DP = 48;
    public static final int ITEM_HEIGHT_DP = 40;
    public static final int SPACING_DP = 12;
    public static final int SMALL_SPACING_DP = 4;
    public static final int SMALL_MARGIN_DP = 8;
    public static final int KEYBOARD_GAP_DP = 16;
    /**
     * Height of one bank row; calcShowBankNum uses it as the divisor when counting how many rows
     * fit.
     */
    public static final int CARD_MIN_HEIGHT_DP = 58;
    public static final int CARD_HEADER_HEIGHT_DP = 50;
    public static final int CARD_MAX_HEIGHT_DP = 58;
    public static final float ALPHA_RATIO = 0.75f;

    /**
     * Drives the delayed progress spinner. The no-argument Handler binds to the looper of the
     * thread that constructs this view. START shows the inflated stub; STOP cancels any pending
     * START before hiding it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_START_PROGRESS) {
                LogC.info(TAG, "process WHAT_START_PROGRESS", false);
                if (guideProgressStub != null) {
                    guideProgressStub.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == WHAT_STOP_PROGRESS) {
                LogC.info(TAG, "process WHAT_STOP_PROGRESS", false);
                //无论如何都终止进度条延迟任务
                handler.removeMessages(WHAT_START_PROGRESS);
                if (guideProgressStub != null) {
                    guideProgressStub.setVisibility(View.GONE);
                }
            } else {
                LogC.info(TAG, "handleMessage others" + msg.what);
            }
        }
    };

    public BindCardCheckManager bindCardCheckManager;
    public int displayMode = 0;

    /**
     * Filled by realNameListener and serialized as JSON into the card BI info's extension field.
     */
    public ExtensionInfo extensionInfo = new ExtensionInfo();

    /**
     * Set to true whenever the marketing banner or the stop-service banner becomes visible.
     */
    public boolean needRefresh;

    /**
     * Jump title and URL taken from the marketing JSON; they are stored even when the title is
     * empty and the banner stays hidden.
     */
    public String jumpTitle;
    public String jumpUrl;

    public InputCardNumCupView(NFCBaseActivity activity, InputCardNumVariable variable) {
        super(activity, variable);
    }

    /**
     * Usable content height in pixels: screen height minus action bar height, e.g. 2400 - 168 =
     * 2232. On devices where isTetOrTxlDevice is true and the screen status is 1, the status bar
     * height is also subtracted. Needs a non-null action bar, whose height reads 0 before layout.
     */
    private int getDisplayHeight2() {
        int screenHeight = ScreenUtil.getScreenHeight(context);
        int actionBarHeight = activity.getActionBar().getHeight();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        LogC.info(TAG, "screenHeight " + screenHeight + ",actionBarHeight " + actionBarHeight
                + ",statusBarHeight " + statusBarHeight, false);
        if (CommonUtil.isTetOrTxlDevice() && 1 == UiUtil.getScreenStatus(context)) {
            return screenHeight - statusBarHeight - actionBarHeight;
        } else {
            return screenHeight - actionBarHeight;
        }
    }

    /**
     * Wires the card-number field callbacks and the keypad, then observes the user name so the
     * hint can follow it; needs initViews to have run first.
     */
    private void setupInputListeners() {
        cardNumInput.setListener(new BankCardNumInputEditTextWithErrorHint.EventListener() {
            @Override
            public void onCardNumLengthChanged(boolean isLengthEnough) {
                // The next link and the keypad confirm key are enabled together, only once the
                // field reports that enough digits are present.
                InputCardNumVisaUtil.setNextButtonEnabled(isLengthEnough,
                        contentTipsView);
                keyboardView.setConfirmKeyEnabled(isLengthEnough);
                // An empty field that has lost focus hides the confirm layout, so the spacer above
                // the title is recomputed for the shorter input area.
                if (TextUtils.isEmpty(cardNumInput.getInputText()) && !cardNumInput.isInputFocused()) {
                    contentLayout.setVisibility(View.GONE);
                    displayBankCardInputTitleFit();
                }
            }

            @Override
            public void onFocusStateChanged(boolean isFocused) {
                LogC.info(TAG, "onCallKeyBoard hasFocus " + isFocused);
                int visibility = isFocused ? View.VISIBLE : View.GONE;
                keyboardView.setVisibility(visibility);
                // After focus is lost, the confirm layout stays visible only while the next link
                // is enabled, i.e. while a long-enough number is typed.
                contentLayout.setVisibility(isFocused || contentTipsView.isEnabled() ? View.VISIBLE :
                        View.GONE);
                scrollToInputTitle();
            }

            @Override
            public void onScanClicked() {
                // Scanning is refused in foldable full display mode; only a tip is shown and no
                // permission is requested.
                if (UiUtil.isFoldableDisplayModeFull()) {
                    SecureKeyboardUtil.showTip(activity,
                            context.getString(R.string.bankcard_global_full_tips));
                    return;
                }
                InputCardNumActivityUtil.requestCameraPermissionAndIdentify(activity,
                        InputCardNumCupView.this, variable, processPrefix);
                InputCardNumActivityUtil.reportBindCardEvent("action_click_camera", variable);
            }
        });

        setupKeyBoardListener();
        // updateHint runs on every user-name emission and also swaps the support-bank labels, so
        // those labels depend on this LiveData firing.
        mViewModel.userNameLiveData.observe(activity, this::updateHint);
    }
    private void setupKeyBoardListener() {
        keyboardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {

            @Override
            public void onNumKeyClick(int num) {
                // Manual typing resets the card status to "0", marks the capture method as manual
                // and hides the scanned crop image, which no longer matches the text.
                variable.setCardStatus("0");
                cardNumInput.insertText(num + "");
                CaptureMethod.useManual();
                cardImageView.setVisibility(View.GONE);
            }

            @Override
            public void onDelKeyClick() {
                cardNumInput.deleteCharBeforeCursor();
                cardImageView.setVisibility(View.GONE);
                // Clearing the error matters because onClickEvent ignores the next link while an
                // error string is set.
                cardNumInput.setError("");
                scrollToInputTitle();
            }

            @Override
            public void onDelKeyLongClick() {
                clearInput();
                cardImageView.setVisibility(View.GONE);
            }

            @Override
            public void onHideKeyClick() {
                // The same key serves two roles: in hide-key mode it drops focus and collapses the
                // keypad; otherwise it acts as confirm, keeps the keypad and tips visible and
                // proceeds to the next step.
                if (keyboardView.isHideKeyMode()) {
                    cardNumInput.clearFocus();
                    scrollView.requestFocus();
                    keyboardView.setVisibility(View.GONE);
                } else {
                    keyboardView.setVisibility(View.VISIBLE);
                    contentTipsView.setVisibility(View.VISIBLE);
                    onNextClicked();
                }
            }
        });
    }

    /**
     * Only runs when the one-card list layout is visible. It resizes the spacer first so the
     * title's top is current, then scrolls to whichever title (normal or elder) is showing, both
     * animated and immediately.
     */
    private void scrollToInputTitle() {
        if (token2Layout == null || token2Layout.getVisibility() != View.VISIBLE) {
            return;
        }
        displayBankCardInputTitleFit();

        int titleLayoutTop;
        if (cardInputTitleLayout.getVisibility() == View.VISIBLE) {
            titleLayoutTop = cardInputTitleLayout.getTop();
        } else {
            titleLayoutTop = cardInputTitleLayoutElder.getTop();
        }
        LogC.info(TAG, "DardModeChange displayBankCardInputTitleFit titleTop titleLayoutTop "
                + titleLayoutTop);
        scrollView.smoothScrollTo(0, titleLayoutTop);
        scrollView.scrollTo(0, titleLayoutTop);
    }

    /**
     * Taking focus off the input triggers onFocusStateChanged, which hides the keypad; returning
     * false leaves the touch for child views to handle.
     */
    private boolean onToken2LayoutTouch(View v, MotionEvent event) {
        LogC.info(TAG, "token2Layout onTouch");
        token2Layout.requestFocus();
        cardNumInput.clearFocus();
        return false;
    }

    /**
     * Looks up the input widgets, so it must run after initContentView has called setContentView.
     * The confirm and extra keys start disabled until enough digits are entered.
     */
    private void initViews() {
        cardNumInput = findViewById(R.id.card_number_edittext_layout);
        cardNumInput.setCursorDrawableRes(R.drawable.hwedittext_cursor_red);
        if (ElderModeUtil.isElderModeActive()) {
            cardNumInput.getEditText().setEllipsize(TextUtils.TruncateAt.END);
        }
        cardNumInput.setCardNumLength(13);
        cardImageView = findViewById(R.id.card_num_crop_image);
        contentLayout = findViewById(R.id.confirm_layout);
        contentTipsView = findViewById(R.id.oobe_nfc_bind_card_next_link);
        contentTipsView.setOnClickListener(v -> {
            onClickEvent(v);
            ViewClickInstrumentation.clickOnView(v);
        });
        keyboardView = findViewById(R.id.hwpay_keyboard_input);
        keyboardView.setConfirmKeyEnabled(false);
        keyboardView.setExtraKeyEnabled(false);

        scrollView = findViewById(R.id.card_input_top);
        // Touching the scroll area clears input focus, which hides the keypad; returning false
        // keeps scrolling working.
        scrollView.setOnTouchListener((v, event) -> {
            LogC.info(TAG, "cardInputTopScrollView onTouch");
            cardNumInput.clearFocus();
            return false;
        });
        if (RomVersionUtil.isEmuiExactlyApi8()) {
            contentTipsView.setTextColor(getResources()
                    .getColorStateList(R.color.card_info_text_next_click_selector));
        }

        cardNumInput.setShowSoftInputOnFocus(activity);
        refreshContentTips();
        // 如果有银行卡号，默认展示
        if (!TextUtils.isEmpty(variable.getCountryCode())) {
            setCardNumber(variable.getCountryCode());
        }
    }

    /**
     * Observer for the supported-bank count. A positive count shows the list and its title, then
     * the row count is computed and applied on the UI thread. Whatever the count, including zero,
     * it then either reveals the input area and pushed cards or only stops the spinner, and always
     * starts the bind checks.
     */
    private void onSupportBankCountChanged(Integer tokenCount) {
        // token2数量大于0，则显示token2View
        if (tokenCount > 0) {
            token2Layout.setVisibility(View.VISIBLE);
            supportBankNum.setText(getResources().getQuantityString(
                    R.plurals.bankcard_support_bank_num, tokenCount, tokenCount));
            refreshSupportBankNumElder(tokenCount);

            // Computed after the list becomes visible, so the marketing and stop-service heights
            // it reads reflect the current banners.
            int showNum = calcShowBankNum();
            LogC.info(TAG, "calcShowBankNum showNum = " + showNum);
            activity.runOnUiThread(() -> applyShowBankNum(showNum));
        }

        // 如果要展示无卡可添加列表，则不请求推荐卡列表数据
        if (!isOnlyShowNoInputCardList()) {
            stopProgress();
            initPushCard();
        } else {
            // In the no-input-card case, only the spinner is stopped; the input title and input
            // area stay hidden and no pushed cards are requested.
            handler.sendEmptyMessage(WHAT_STOP_PROGRESS);
        }

        //检查NFC是否开启
        checkBindCardStatus();
    }

    private void applyShowBankNum(int showNum) {
        mViewModel.setAdapterData(showNum);
    }

    /**
     * Runs the pre-checks with NFC checking on. Result 0 continues to the location permission
     * prompt, -1 closes the activity, and any other code leaves the page as it is.
     */
    private void checkBindCardStatus() {
        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        bindCardCheckInfo.setCardBiInfo(variable.getCardBiInfo());
        bindCardCheckInfo.setNeedCheckNfc(true);
        bindCardCheckManager = new BindCardCheckManager(activity, bindCardCheckInfo);
        bindCardCheckManager.start((resultCode, extraCode, resultMsg) -> {
            LogC.info(TAG, "startPreChecker resultCode: " + resultCode + ", msg: " + resultMsg);
            if (resultCode == 0) {
                dealWithPermission();
            }
            if (resultCode == -1) {
                activity.finish();
            }
        }, 384);
    }

    /**
     * pushCardLayout is null until this runs, so onResume and onActivityResult skip it before the
     * first count arrives or on the no-input-card path.
     */
    private void initPushCard() {
        pushCardLayout = findViewById(R.id.push_card_layout);
        pushCardLayout.setFromSource(TAG);
        pushCardLayout.refreshView();
    }

    @HAInstrumented
    private void onSupportBankElderClick(View v) {
        InputCardNumActivityUtil.handleSupportBankClick(activity);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onSupportBankNoPayElderClick(View v) {
        InputCardNumActivityUtil.handleSupportBankClick(activity);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onSupportBankNoPayClick(View v) {
        InputCardNumActivityUtil.handleSupportBankClick(activity);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Sets the title (processType 48 gets the credit-card title) and the layout before any view
     * lookup. The one-card list is set up only when processType is neither 18 nor 60, the card
     * number is not "3", and token2 is supported.
     */
    private void initContentView() {
        if (processType == 48) {
            showHead(R.string.bankcard_creditcard_add_card);
        } else {
            showHead(com.huawei.nfc.R.string.nfc_add_bank_card);
        }
        activity.setContentView(R.layout.activity_bankcard_input_card_num_cup_layout);
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
        initSupportBankViews();
        bankCardInputArea = findViewById(R.id.bank_card_input_area);
        cardInputTitleLayout = findViewById(R.id.card_input_title_layout);
        cardInputTitleLayoutElder = findViewById(R.id.card_input_title_layout_elder);
        cardInputTitleLayoutFit = findViewById(R.id.card_input_title_layout_fit);

        if (processType != 18 && processType != 60 && !TextUtils.equals(
                variable.getCardNo(), "3") && Token2OneCardUtils.isSupportToken2(context)) {
            initOneCard();
        }
    }

    /**
     * Returns how many bank rows to show, or 0 when variable is checked. The fixed heights are
     * taken from the usable height; when input is allowed, the input title, input area and
     * push-card heights are also taken. One row is dropped unless the space also fits a 50dp
     * header. E.g. at 3 px/dp with 2232 px usable, banners gone and input hidden:
     * 2232-144-144-333-252 = 1359; 1359/174 = 7; max is 7*174+150 = 1368 > 1359, so the min
     * 6*174+150 = 1194 is used, giving 1194/174 = 6 rows.
     */
    private int calcShowBankNum() {
        if (variable != null && variable.isChecked()) {
            return 0;
        }
        if (variable == null) {
            LogC.info(TAG, "RefreshPageTest calcShowBankNum variable null");
        }
        //-------------------system page spacing-------------------
        // 标题栏高度48dp
        int headTitleHeight = getPageTitleHeight();

        //-------------------other entrance page-------------------
        // 营销高度
        int marketingHeight = getMarketingHeight();
        // 暂停服务高度
        int stopServiceHeight = getStopServiceHeight();
        //-------------------base page-------------------
        // 输入标题高度
        int inputTitleHeight = getInputTitleHeight();
        //输入框高度
        int inputAreaHeight = getInputAreaHeight();

        //-------------------push card page-------------------
        //推荐卡高度
        int pushCardHeight = getPushCardHeight();

        //显示区域高度
        int screenHeight = getDisplayHeight2();

        // Page title, marketing and stop-service heights are always reserved.
        int maxHeight = screenHeight - headTitleHeight - marketingHeight - stopServiceHeight;
        int maxHeightNoStopService = maxHeight - inputTitleHeight - inputAreaHeight - pushCardHeight;
        // The no-input-card list keeps the larger space, because the input area and pushed cards
        // are never shown there.
        maxHeight = isOnlyShowNoInputCardList()? maxHeight : maxHeightNoStopService;
        int oneCardHeight = UiUtil.dpToPx(context, CARD_MIN_HEIGHT_DP);
        int cardMinCountPerRow = maxHeight / oneCardHeight;
        int cardCountMinShowPerRow = cardMinCountPerRow - 1;
        int cardMinHeight = cardCountMinShowPerRow * oneCardHeight + UiUtil.dpToPx(context, 50);
        int cardMaxHeight = cardMinCountPerRow * oneCardHeight + UiUtil.dpToPx(context, 50);
        // When maxHeight is not larger than the full count plus the header, the reduced count is
        // used; the division below then drops the header part again.
        int newMaxHeight = maxHeight > cardMaxHeight ? cardMaxHeight : cardMinHeight;
        int showBankNum = newMaxHeight / oneCardHeight;

        LogC.info(TAG, "calcShowBankNum showBankNum = " + showBankNum
                + " maxHeight = " + maxHeight + " newMaxHeight "  + newMaxHeight + " cardMinHeight " + cardMinHeight
                + " cardMaxHeight " + cardMaxHeight
                + " oneCardHeight " + oneCardHeight
                + "getDisplayHeight " + screenHeight
                +  " pageTitleHeight " + headTitleHeight
                +  " stopServiceHeight = " + stopServiceHeight
                + " marketingHeight " + marketingHeight
                + " inputTitleHeight " + inputTitleHeight
                + " inputAreaHeight " + inputAreaHeight
                + " pushCardHeight " + pushCardHeight
                + " isOnlyShowNoInputCardList " + isOnlyShowNoInputCardList());
        return showBankNum;
    }
    /**
     * All four labels open the same support-bank page; updateHint decides which pair is visible.
     */
    private void initSupportBankViews() {
        supportBank = findViewById(R.id.support_bank);
        supportBankElder = findViewById(R.id.support_bank_elder);
        supportBankNoPay = findViewById(R.id.support_bank_no_pay);
        supportBankNoPayElder = findViewById(R.id.support_bank_no_pay_elder);
        supportBank.setOnClickListener(this::onSupportBankClick);
        supportBankElder.setOnClickListener(this::onSupportBankElderClick);
        supportBankNoPay.setOnClickListener(this::onSupportBankNoPayClick);
        supportBankNoPayElder.setOnClickListener(this::onSupportBankNoPayElderClick);
    }

    /**
     * In elder mode, the normal list title is swapped for the elder one, which gets the same
     * plural count text.
     */
    private void refreshSupportBankNumElder(int tokenCount) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        findViewById(R.id.list_title_layout).setVisibility(View.GONE);
        findViewById(R.id.list_title_layout_elder).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.support_bank_num_elder)).setText(getResources()
                .getQuantityString(R.plurals.bankcard_support_bank_num, tokenCount, tokenCount));
    }

    @HAInstrumented
    private void onSupportBankClick(View v) {
        InputCardNumActivityUtil.handleSupportBankClick(activity);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Switches the page to the bank-list layout. The input title and input area start hidden and
     * only come back through displayInputArea once the count arrives. The marketing, stop-service
     * and count observers are registered before the list and stop-service queries start, and the
     * delayed spinner starts last.
     */
    private void initOneCard() {
        LogC.info(TAG, "initOneCard", false);
        // 银行卡列表版本去掉输入框和间距
        cardInputTitleLayout.setVisibility(View.GONE);
        bankCardInputArea.setVisibility(View.GONE);

        supportBankRecy = findViewById(R.id.support_bank_recy);
        supportBankNum = findViewById(R.id.support_bank_num);
        TalkBackUtils.setClassNameDelegate(supportBankNum, TextView.class.getName());
        token2Layout = findViewById(R.id.token2_layout);

        marketingTitle = findViewById(R.id.marketing_title);
        marketingSubTitle = findViewById(R.id.marketing_sub_title);
        token2MarketingLayout = findViewById(R.id.token2_marketing_layout);
        token2MarketingLayout.setOnClickListener(this::onTokenMarketingClick);

        mViewModel.marketingLiveData.observe(activity, this::onMarketingDataChanged);

        stopServiceLayout = findViewById(R.id.stop_service_layout);
        stopServiceMessage = findViewById(R.id.tv_stop_service_message);

        mViewModel.stopServiceLiveData.observe(activity, this::onStopServiceMessageChanged);

        token2Layout.setOnTouchListener((v, event) -> onToken2LayoutTouch(v, event));

        // 禁用recyclerView的竖向滑动
        supportBankRecy.setLayoutManager(new Token2LayoutManager(context, LinearLayoutManager.VERTICAL, false));

        mViewModel.tokenCountLiveData.observe(activity, this::onSupportBankCountChanged);

        mViewModel.initIssuerList(activity, supportBankRecy, processType, variable.getBankName());
        mViewModel.queryBankStopService();
        if (BaseActionBarUtil.isDarkTheme(context)) {
            // The rounded list background is chosen to match the dark or light theme.
            supportBankRecy.setBackground(getResources().getDrawable(R.drawable.background_token2_bankcard_dark_round));
        } else {
            supportBankRecy.setBackground(getResources().getDrawable(R.drawable.background_token2_bankcard_round));
        }

        supportBankRecy.setPadding(0, UiUtil.dpToPx(context, TOKEN2_PADDING_DP), 0,
                UiUtil.dpToPx(context, TOKEN2_PADDING_DP));
        showProgressDelayed();
    }

    /**
     * 展示进度条
     */
    private void showProgressDelayed() {
        guideProgressStub = findViewById(R.id.guide_progress);
        guideProgressStub.inflate();
        guideProgressStub.setVisibility(View.GONE);
        // 延迟500毫秒展示进度条
        handler.sendEmptyMessageDelayed(WHAT_START_PROGRESS, PROGRESS_DELAY_MILLIS);
    }

    /**
     * Hides the spinner through the handler, so any pending START is also cancelled, and reveals
     * the input area on the UI thread.
     */
    private void stopProgress(){
        handler.sendEmptyMessage(WHAT_STOP_PROGRESS);
        activity.runOnUiThread(this::displayInputArea);
    }

    /**
     * Asks for fine and coarse location only when either is missing and the prompt has never been
     * answered. The flag is written first in the callback, so any answer, even an empty result,
     * stops future prompts; the results are only logged.
     */
    private void dealWithPermission() {
        boolean hasPermission = PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        LogC.info(TAG, "dealWithPermission, hasPermission:" + hasPermission, false);
        if (hasPermission) {
            // 已经有权限了 不用提示
            return;
        }
        boolean hasShow = NFCPreferences.getInstance(context).getBoolean(BIND_CARD_LOCATION_DIALOG_SP, false);
        LogC.info(TAG, "dealWithPermission, hasShow:" + hasShow, false);
        if (hasShow) {
            // 已展示过则不再展示
            return;
        }
        PermissionsManager.getInstance().requestPermissions(grantResults -> {
            NFCPreferences.getInstance(context).putBoolean(BIND_CARD_LOCATION_DIALOG_SP, true);

            if (grantResults == null || grantResults.length <= 0) {
                LogC.info(TAG, "dealWithPermission, error", false);
                return;
            }

            for (int i = 0; i < grantResults.length; i++) {
                LogC.info(TAG, "dealWithPermission, PERMISSION:" + grantResults[i], false);
            }
        }, activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // displayMode is reset to 0 on every configuration change.
        displayMode = 0;
    }

    /**
     * 获取输入卡号标题高度
     */
    private int getInputTitleHeight() {
        return UiUtil.dpToPx(context,TITLE_HEIGHT_DP);
    }

    /**
     * Height reserved for the input card, in pixels. With the confirm layout visible: max(164dp,
     * measured) + 8dp. With it hidden and not yet measured: a fixed 111dp. With it hidden and
     * measured: min(103dp, measured) + 8dp. E.g. at 3 px/dp with 400 px measured and confirm
     * visible: max(492, 400) + 24 = 516.
     */
    private int getInputAreaHeight() {
        int inputAreaHeight = bankCardInputArea.getHeight();
        int token10InputHeight;
        if (contentLayout.getVisibility() == View.VISIBLE) {
            token10InputHeight = Math.max(UiUtil.dpToPx(context,INPUT_AREA_CONFIRM_HEIGHT_DP),
                            inputAreaHeight) + UiUtil.dpToPx(context, SMALL_PADDING_DP);
            LogC.info(TAG, "getInputAreaContentHeight confirmLayout VISIBLE " + contentLayout.getHeight()
                    + " token10InputHeight " + token10InputHeight);
        } else {
            // 初始input高度为0
            if (inputAreaHeight == 0) {
                // A measured height of 0 means layout has not happened yet; the variable is reused
                // to hold a dp value before conversion.
                inputAreaHeight = 111;
                token10InputHeight = UiUtil.dpToPx(context, inputAreaHeight);
             } else {
                token10InputHeight = Math.min(UiUtil.dpToPx(context,CONFIRM_BUTTON_HEIGHT_DP),
                            inputAreaHeight) + UiUtil.dpToPx(context,SMALL_PADDING_DP);
                LogC.info(TAG, "getInputAreaContentHeight confirmLayout GONE " + contentLayout.getHeight()
                        + " token10InputHeight " + token10InputHeight);
            }
        }
        return token10InputHeight;
    }

    /**
     * Returns 0 only when the banner exists and is GONE. In every other case, including a null
     * layout on pages without the list or an INVISIBLE banner, a fixed 56dp is reserved.
     */
    private int getMarketingHeight() {
        int ret;
        if (token2MarketingLayout != null && token2MarketingLayout.getVisibility() == View.GONE) {
            LogC.info(TAG, "setMeasuredDimension, token2MarketingLayout is gone", false);
            return 0;
        }

        ret = UiUtil.dpToPx(context, 56);
        return ret;
    }

    /**
     * Uses the measured banner height, falling back to 58dp when it is not measured yet or the
     * layout is null; returns 0 only for an existing GONE banner.
     */
    private int getStopServiceHeight() {
        // 暂停服务高度
        int stopServiceHeight = 0;
        if (stopServiceLayout != null && stopServiceLayout.getVisibility() == View.GONE) {
            LogC.info(TAG, "getStopServiceHeight stopServiceLayout is gone", false);
            return 0;
        }

        if (stopServiceLayout != null) {
            stopServiceHeight = stopServiceLayout.getMeasuredHeight();
        }
        LogC.info(TAG, "getStopServiceHeight getMeasuredHeight " + stopServiceHeight);
        if (stopServiceHeight == 0) {
            stopServiceHeight = UiUtil.dpToPx(context, 58);
        }
        return stopServiceHeight;
    }

    private int getPageTitleHeight() {
        int headTitleHeight = UiUtil.dpToPx(context,48);
        return headTitleHeight;
    }

    private int getPushCardHeight() {
        int pushCardHeight = UiUtil.dpToPx(context, 84);
        return pushCardHeight;
    }

    /**
     * True when the card BI info marks a TSM service channel. It decides whether input and pushed
     * cards appear, both in the row calculation and on resume.
     */
    private boolean isOnlyShowNoInputCardList() {
        if (variable != null && variable.getCardBiInfo() != null &&
                TsmServiceBindCardUtil.isTsmServiceChannel(variable.getCardBiInfo())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * In elder mode the elder title replaces the normal one. Otherwise the normal title is shown
     * and the elder title's visibility is left unchanged. The spacer is then resized to the new
     * layout.
     */
    private void displayInputArea() {
        bankCardInputArea.setVisibility(View.VISIBLE);
        if (ElderModeUtil.isElderModeActive()) {
            cardInputTitleLayoutElder.setVisibility(View.VISIBLE);
            cardInputTitleLayout.setVisibility(View.GONE);
        } else {
            cardInputTitleLayout.setVisibility(View.VISIBLE);
        }
        LogC.info(TAG, "displayBankCardInputTitleFit bankcardInputArea height = " + bankCardInputArea.getHeight());
        displayBankCardInputTitleFit();
    }

    /**
     * Sizes the spacer above the input title to the usable height minus the input title and input
     * area, minus 16dp plus the keypad height while the keypad is visible. E.g. 2232 - 144 - 333 =
     * 1755 px, then 1755 - 48 - 800 = 907 px with an 800 px keypad.
     */
    private void displayBankCardInputTitleFit() {
        ViewGroup.LayoutParams layoutParams = cardInputTitleLayoutFit.getLayoutParams();
        int token10TitleHeight = getInputTitleHeight();
        int token10InputHeight = getInputAreaHeight();
        layoutParams.height = getDisplayHeight2() - token10TitleHeight - token10InputHeight;
        if (keyboardView.getVisibility() == View.VISIBLE) {
            LogC.info(TAG, "displayBankCardInputTitleFit keyboardView visible");
            layoutParams.height = layoutParams.height -
                    UiUtil.dpToPx(context, KEYBOARD_GAP_DP) - keyboardView.getHeight();
        } else {
            LogC.info(TAG, "displayBankCardInputTitleFit keyboardView gone");
        }
        LogC.info(TAG, "displayBankCardInputTitleFit one token10TitleHeight " + token10TitleHeight
                + " token10InputHeight " + token10InputHeight
                + " bankcardInputArea.getHeight() " + bankCardInputArea.getHeight()
                + " getDisplayHeight() " + getDisplayHeight2()
                + " layoutParams.height " + layoutParams.height
                + " keyboardView.getHeight " + keyboardView.getHeight()
                + " keyboardView " + keyboardView.getVisibility());

        cardInputTitleLayoutFit.setLayoutParams(layoutParams);
        cardInputTitleLayoutFit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardIdentified(CardIdentifyInfo cardIdentifyInfo) {
        super.onCardIdentified(cardIdentifyInfo);
        // Scrolls back to the title only when identification returned a result.
        if (cardIdentifyInfo != null) {
            scrollToInputTitle();
        }
    }

    @Override
    public void getBankCardNumAndValidDate(String accessNo, String validDate) {
        super.getBankCardNumAndValidDate(accessNo, validDate);
        scrollToInputTitle();
    }

    // view 通用点击事件
    public void onClickEvent(View v) {
        int id = v.getId();
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(id, 1000)) {
            LogC.info(TAG, "onClickEvent double click");
            return;
        }
        LogC.info(TAG, "onClickEvent ", false);
        if (R.id.oobe_nfc_bind_card_next_link == id) {
            // 已经验证失败了，忽略点击
            if (!StringUtil.isEmpty(cardNumInput.getError(), true)) {
                LogC.error(TAG, "onClickEvent has error");
                return;
            }

            onNextClicked();
        }
    }

    /**
     * With no network, an error is shown on the field and nothing is submitted. Otherwise the full
     * number is wrapped with processType as the card index and handed to a new strategy that calls
     * back into this view.
     */
    @Override
    public void onCardNumChecked() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (cardNumInput != null) {
                cardNumInput.setError(getStringById(R.string.CS_network_connect_error));
            }
            return;
        }
        cardNumber = cardNumInput.getCardNum();

        GuideBindCardInfo guideBindCardInfo = new GuideBindCardInfo(null);
        guideBindCardInfo.setCardIndex(processType);
        guideBindCardInfo.setCardNumber(cardNumber);
        guideBindCardInfo.setInputCardNumVariable(variable);

        fullNumStrategy = new HPInputFullNumStrategy(activity,this);
        fullNumStrategy.startProcess(guideBindCardInfo);
    }

    /**
     * Clears the error and focus and hides the keypad before the next step, then re-aligns the
     * scroll to the title.
     */
    @Override
    public void onBeforeNextStep() {
        cardNumInput.setError("");
        cardNumInput.clearFocus();
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
        scrollToInputTitle();
    }

    /**
     * An empty message hides the banner. The first message of a calendar day shows a dialog, and
     * the banner appears only after that dialog is dismissed; later messages on the same day show
     * the banner directly.
     */
    private void updateStopServiceMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            stopServiceLayout.setVisibility(View.GONE);
        } else {
            stopServiceMessage.setText(msg);
            if (shouldShowStopServiceToday()) {
                UIUtil.runOnUiThread(() -> showSecureKeyboardDialog(msg));
            } else {
                stopServiceLayout.setVisibility(View.VISIBLE);
                needRefresh = true;
            }
        }
    }

    private void showSecureKeyboardDialog(String msg) {
        SecureKeyboardUtil.showTipDialog(activity, msg, event -> {
            if (event == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
                stopServiceLayout.setVisibility(View.VISIBLE);
                needRefresh = true;
            }
        });
    }

    /**
     * Has a side effect: when the stored date differs from today, today's date is written, so a
     * second call on the same day returns false. E.g. a stored "" returns true and stores today's
     * date. The date uses the default time zone.
     */
    private boolean shouldShowStopServiceToday() {
        String day = NFCPreferences.getInstance(context).getString(STOP_SERVICE_LAST_REMIND_KEY, "");
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        boolean ret = !TextUtils.equals(day, today);
        if (ret) {
            NFCPreferences.getInstance(context).putString(STOP_SERVICE_LAST_REMIND_KEY, today);
        }
        return ret;
    }
    /**
     * A layout manager that never scrolls vertically, so the list shows only the rows set from
     * calcShowBankNum. Measured sizes pass through unchanged.
     */
    public class Token2LayoutManager extends LinearLayoutManager {
        public Token2LayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public void setMeasuredDimension(int widthSize, int heightSize) {
            int width = widthSize;
            int height = heightSize;
            super.setMeasuredDimension(width, height);
        }
    }

    /**
     * The hint includes the user name when one is known. When isDeviceUnsupported is false, the
     * tips and logo are hidden and the no-pay support-bank labels replace the normal ones.
     */
    private void updateHint(String userName) {
        if (TextUtils.isEmpty(userName)) {
            cardNumInput.setHint(getStringById(R.string.bankcard_input_card_number));
        } else {
            cardNumInput.setHint(activity.getString(R.string.bankcard_input_card_number_with_name, userName));
        }

        if (!CommonUtil.isDeviceUnsupported()) {
            findViewById(R.id.content_tips).setVisibility(View.GONE);
            findViewById(R.id.card_num_nfc_logo).setVisibility(View.GONE);
            supportBank.setVisibility(View.GONE);
            supportBankElder.setVisibility(View.GONE);
            supportBankNoPay.setVisibility(View.VISIBLE);
            supportBankNoPayElder.setVisibility(View.VISIBLE);
        }
    }

    private void onMarketingDataChanged(String json) {
        refreshMarketLayout(json);
    }

    private void onStopServiceMessageChanged(String msg) {
        updateStopServiceMessage(msg);
    }

    @HAInstrumented
    private void onTokenMarketingClick(View view) {
        mViewModel.onViewClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Empty JSON, or JSON without a title, hides the banner; optString yields "" for missing keys.
     * The subtitle is hidden when empty. On a parse error the banner keeps its previous state and
     * the jump fields may be partly updated.
     */
    private void refreshMarketLayout(String marketingJson) {
        if (TextUtils.isEmpty(marketingJson)) {
            token2MarketingLayout.setVisibility(View.GONE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(marketingJson);
            String title = jsonObject.optString("title");
            String subTitle = jsonObject.optString("subTitle");
            jumpTitle = jsonObject.optString("jumpTitle");
            jumpUrl = jsonObject.optString("jumpUrl");

            if (TextUtils.isEmpty(title)) {
                token2MarketingLayout.setVisibility(View.GONE);
            } else {
                token2MarketingLayout.setVisibility(View.VISIBLE);
                marketingTitle.setText(title);

                if (TextUtils.isEmpty(subTitle)) {
                    marketingSubTitle.setVisibility(View.GONE);
                } else {
                    marketingSubTitle.setVisibility(View.VISIBLE);
                    marketingSubTitle.setText(subTitle);
                }

                needRefresh = true;
            }
        } catch (JSONException exception) {
            LogC.error(TAG, "refreshMarketLayout JSONException", false);
        }
    }

    @Override
    public void errorListener(String result, String retCode) {
        LogC.error(TAG, "errorListener fail, code:" + result);
    }

    @Override
    public void realNameListener(boolean issuccess, boolean isNeedUpdate, String realName,
        String idType, String idNo) {
        boolean petalHasQueryReal = false;
        if (!StringUtil.isNullOrEmpty(realName, true) && !StringUtil.isNullOrEmpty(idType, true)) {
            petalHasQueryReal = true;
        }
        extensionInfo.setHasPetalQueryRealName(petalHasQueryReal);
        Gson gson = new Gson();
        variable.getCardBiInfo().setExtensionInfo(gson.toJson(extensionInfo));
        LogC.info(TAG, "petalHasQueryReal: " + petalHasQueryReal);
    }

    // UI baseActivity 的 onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fullNumStrategy != null) {
            fullNumStrategy.dispatchActivityResult(requestCode, resultCode, data);
        }
        if (pushCardLayout != null) {
            pushCardLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    // UI baseActivity 的 生命周期方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Router.getRouterPetalPayManager(context.getApplicationContext())
                .queryRealName(context.getApplicationContext(), this);
        InputCardNumActivityUtil.reportMigrateBankCardData(activity);
        ConvergenceManager.getInstance().setChannelPageByEntrance(0);
        initContentView();
        LogC.info(TAG, processPrefix + "Start InputCardNumActivity. processType is:" + processType, false);
        initViews();
        setupInputListeners();
        mViewModel.loadData();

        if (processType == 18) {
            SafeIntent safeIntent = new SafeIntent(activity.getIntent());
            OOBESkipViewManager oobeSkipViewManager =
                    new OOBESkipViewManager(activity, safeIntent.getBooleanExtra("is_show_skip_btn", false));
        }

        // 拉取修复方式配置
        RepairUtil.queryRepairCodes(context);
        // 检测通道标签
        InputCardNumActivityUtil.checkInternalP2PTag();
        // 延迟拉取账户鉴权
        InputCardNumActivityUtil.startAccountAuthIfNeeded(activity, processType);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pushCardLayout != null && !isOnlyShowNoInputCardList()) {
            pushCardLayout.refreshView();
        }
    }


}
