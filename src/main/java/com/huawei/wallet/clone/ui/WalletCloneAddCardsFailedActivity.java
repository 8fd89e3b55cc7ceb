/*
 * Shows why one card could not be cloned and lets the user retry adding it when it is a bank card,
 * or leave. onCreate builds the views first and then initData, which reads the card entity and
 * payment password from the intent and fills the title, reason, analysis and suggestion texts. A
 * retry runs through WalletCloneBankCardRetryPresenter, and its outcome returns through the
 * ICloneRetryResultView callbacks, onActivityResult, sticky EventBus events or a bank card list
 * refresh. The paths treated as success call showRetrySuccess, which hands the updated entity back
 * with RESULT_OK and finishes. sourcePassType and sourcePassWd are shared between the intent,
 * payment password verification and the sticky type 10 event.
 */
package com.huawei.wallet.clone.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CrossDevicesTransferManager;
import com.huawei.nfc.carrera.util.CardPackageDataUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.clonecard.CloneBankCardManager;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.clone.presenter.WalletCloneBankCardRetryPresenter;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.clone.utils.WalletCloneReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletCloneAddCardsFailedActivity extends BasePayActivity implements View.OnClickListener, ICloneRetryResultView {
    /**
     * Same value as the 448 dp literal that adjustButtonWidth gives both buttons on screens that
     * are not wide.
     */
    public static final int WIDTH_DP_LARGE = 448;
    /**
     * Same value as the 180 dp literal that adjustButtonWidth gives both buttons on wide screens.
     */
    public static final int WIDTH_DP_SMALL = 180;
    public static final String TAG = ("CLONE_" + WalletCloneAddCardsFailedActivity.class.getSimpleName());
    /**
     * Key passed to WalletCloneReportUtil.reportLog for this page's diagnostic logs.
     */
    public static final String RESULT_INFO_KEY = "key_clone_add_result_info";
    /**
     * Event name used when the empty-card tip is reported.
     */
    public static final String RESULT_INFO_EVENT = "event_clone_add_result_info";
    public View contentView;
    public WalletCloneCardsEntity cardsEntity;
    public HwButton retryButton;
    /**
     * True only for a bank card on a device where Token2OneCardUtils reports support; it decides
     * whether the retry button is shown at all.
     */
    public boolean retryEnabled = false;
    public HwButton laterAddButton;
    public HwTextView titleView;
    public HwTextView reasonsHintView;
    public HwTextView reasonsView;
    public HwTextView analysisHintView;
    public HwTextView analysisView;
    public HwTextView operationHintView;
    public HwTextView operationView;
    public ImageView iconView;
    public RelativeLayout rootLayout;
    public WalletCloneAddCardsProcessView processView;
    /**
     * Filled from the intent, from a sticky type 10 event or from password verification, whichever
     * happens last.
     */
    public int sourcePassType;
    /**
     * Kept decrypted here; onPayPassVerifySuccess encrypts it again before posting it on the
     * EventBus.
     */
    public String sourcePassWd;
    public int entranceType;
    public CloneBankCardManager bankCardManager;
    public WalletCloneBankCardRetryPresenter retryPresenter;
    public BankCardListInfoListener bankCardListener;
    /**
     * Set once the request 1020 OTP result succeeds, so a later request 1001 RESULT_OK does not
     * show the progress view again.
     */
    public boolean otpRetrySucceeded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, hence the check. Registering
        // before initData means a pending sticky event is delivered at once, on the main thread,
        // while cardsEntity is still null.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first, because initData and setNoCardsView write into the text views
        // that initView looks up.
        initView();
        initData();
        CardPackageDataUtil.setNeedRefresh(true);
    }

    private void initData() {
        LogC.info(TAG, "initData", false);
        this.bankCardManager = new CloneBankCardManager(this);
        // Leaves the page once a refreshed bank card list shows the retried card as opened
        this.bankCardListener = new BankCardListInfoListener() {
            @Override
            public void onBankCardListLoaded(final String refreshTag, List<UniCardInfo> cardInfo) {
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks the retried card on every list refresh, whatever the refresh
                        // tag, and leaves the page only once the card counts as opened.
                        if (WalletCloneDefaultCardUtils.isOpenSuccessByRetryForBank(WalletCloneAddCardsFailedActivity.this.cardsEntity)) {
                            LogC.info(WalletCloneAddCardsFailedActivity.TAG, "isOpenSuccessByRetryForBank. refreshBankCardList callback:" + refreshTag);
                            WalletCloneAddCardsFailedActivity.this.showRetrySuccess();
                        }
                    }
                });
            }
        };
        // The same tag must be passed to unregisterListener in onDestroy, or this listener stays
        // registered after the page is gone.
        BankCardRefresher.getInstance().registerListener(this.bankCardListener, "bankcard_combination");
        SafeIntent intent = new SafeIntent(getIntent());
        this.entranceType = intent.getIntExtra("key_enterance", 0);
        Serializable serializableExtra = intent.getSerializableExtra("frag_result_card");
        // With no card extra only the title changes to the no-card message, and retryPresenter is
        // left for retryToCloneBankCard to create.
        if (serializableExtra == null) {
            LogC.error(TAG, "initData serializableExtra == null", false);
            WalletCloneReportUtil.reportLog(RESULT_INFO_KEY, TAG, "initData serializableExtra == null");
            setNoCardsView();
            return;
        }
        // An extra of any other Serializable type leaves cardsEntity null and ends in the same
        // no-card view.
        if (serializableExtra instanceof WalletCloneCardsEntity) {
            this.cardsEntity = (WalletCloneCardsEntity) serializableExtra;
        }
        if (this.cardsEntity == null) {
            setNoCardsView();
            return;
        }
        // The hasExtra checks keep a value that a sticky event may already have set when the
        // intent carries no replacement.
        if (intent.hasExtra("sourcePassType")) {
            this.sourcePassType = intent.getIntExtra("sourcePassType", -1);
        }
        if (intent.hasExtra("sourcePassWd")) {
            this.sourcePassWd = CommonAegisAESManager.getInstance().decrypt(intent.getStringExtra("sourcePassWd"));
        }
        if (!TextUtils.isEmpty(this.cardsEntity.getCardDesc())) {
            this.titleView.setText(this.cardsEntity.getCardDesc());
        }
        setOptionalText(this.reasonsHintView, this.reasonsView, this.cardsEntity.getCardFailReason());
        // A non-empty issuer id parsed from the fail reason marks a transfer conflict, so the
        // reason text is rebuilt with a clickable guide link.
        String issuerId = CrossDevicesTransferManager.getIssuerIdFromReason(this.cardsEntity.getCardFailReason());
        LogC.info(TAG, "initData, issuerId:" + issuerId);
        if (!TextUtils.isEmpty(issuerId)) {
            showConflictHint(this.cardsEntity.getCardFailReason());
        }
        setOptionalText(this.analysisHintView, this.analysisView, this.cardsEntity.getAnalysis());
        setOptionalText(this.operationHintView, this.operationView, this.cardsEntity.getSuggestion());
        this.retryEnabled = WalletCloneCommonUtils.isBankCard(this.cardsEntity.getCardType()) && Token2OneCardUtils.isToken2OneCardSupported(this);
        this.retryButton.setVisibility(this.retryEnabled ? View.VISIBLE : View.GONE);
        // Created only for a valid entity; the early returns above leave it null.
        this.retryPresenter = new WalletCloneBankCardRetryPresenter(this, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        // Inflated without a parent; the root view is then attached by setContentView.
        View qrCodeView = LayoutInflater.from(this).inflate(R.layout.activity_wallet_clone_addcards_failed, null);
        setContentView(qrCodeView);
        hideHead();
        // The progress view stays hidden until showRetryCancelled shows it while a retry result is
        // awaited.
        this.processView = new WalletCloneAddCardsProcessView(this, qrCodeView.findViewById(R.id.retry_process_view), false);
        this.processView.setVisibility(View.GONE);
        this.rootLayout = (RelativeLayout) qrCodeView.findViewById(R.id.rl_clone_failed_root);
        this.iconView = (ImageView) qrCodeView.findViewById(R.id.iv_icon);
        // Needs rootLayout and iconView assigned just above.
        refreshBackground();
        this.retryButton = (HwButton) findViewById(R.id.btn_failed_retry);
        this.laterAddButton = (HwButton) findViewById(R.id.btn_failed_later_add);
        this.titleView = (HwTextView) findViewById(R.id.tv_failed_title);
        this.reasonsHintView = (HwTextView) findViewById(R.id.tv_failed_reasons_hint);
        this.reasonsView = (HwTextView) findViewById(R.id.tv_failed_reasons);
        this.analysisHintView = (HwTextView) findViewById(R.id.tv_failed_reasons_analysis_hint);
        this.analysisView = (HwTextView) findViewById(R.id.tv_failed_reasons_analysis);
        this.operationHintView = (HwTextView) findViewById(R.id.tv_failed_operation_hint);
        this.operationView = (HwTextView) findViewById(R.id.tv_failed_operation);
        this.retryButton.setOnClickListener(this);
        this.laterAddButton.setOnClickListener(this);
        this.contentView = findViewById(R.id.cl_failed_content);
        // Runs last because it needs contentView and both buttons already looked up.
        adjustButtonWidth();
    }

    /**
     * On a wide screen the content is aligned to the start and both buttons get 180 dp; otherwise
     * the content is centred and both get 448 dp. Both buttons always share one width.
     */
    public final void adjustButtonWidth() {
        LinearLayout.LayoutParams contentViewLayoutParams = (LinearLayout.LayoutParams) this.contentView.getLayoutParams();
        if (UiUtil.isWideScreen(this)) {
            contentViewLayoutParams.gravity = Gravity.START;
            int screenWidth = UiUtil.dp2px(this, 180.0f);
            this.retryButton.setWidth(screenWidth);
            this.laterAddButton.setWidth(screenWidth);
            return;
        }
        contentViewLayoutParams.gravity = Gravity.CENTER;
        int screenWidth2 = UiUtil.dp2px(this, 448.0f);
        this.retryButton.setWidth(screenWidth2);
        this.laterAddButton.setWidth(screenWidth2);
    }

    @HAInstrumented
    public final void onTransferGuideClick(View view) {
        LogC.info(TAG, "onTransAddCardConflict, click linked.");
        BusCardCommonUtil.showTransferGuide(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // When the click gate returns false the click is only logged, yet the analytics call at
        // the end still records it.
        if (!CtidUtil.whetherResponseClick()) {
            LogC.info(TAG, "onClick whetherResponseClick false.", false);
        } else if (v.getId() == R.id.btn_failed_retry) {
            LogC.info(TAG, "retry clone");
            // A retry starts only with a network connection and while no bank card write is in
            // progress; otherwise a toast explains why nothing happens.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastManager.showToast(this.mContext, R.string.no_network);
            } else if (Router.getInstance(this.mContext).isBankCardWriting()) {
                ToastManager.showToastText(this.mContext, getResources().getString(R.string.bankcard_check_bank_card_is_writing));
            } else {
                retryToCloneBankCard();
            }
        } else if (v.getId() == R.id.btn_failed_later_add) {
            // Finishes without calling setResult, so the caller receives the default cancelled
            // result.
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * An empty or null text hides both the label and its content, so a hint label is never shown
     * without text under it.
     */
    public final void setOptionalText(HwTextView hint, HwTextView content, String contentText) {
        if (TextUtils.isEmpty(contentText)) {
            hint.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            return;
        }
        hint.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        content.setText(contentText);
    }

    public final void showConflictHint(String dataContent) {
        LogC.info(TAG, "onTransAddCardConflict...");
        String linkedText = ResourceUtil.getFormattedStringById(R.string.transportation_how_to_transfer, "");
        // The link text is appended after a space, and the span covers only that appended part, so
        // a tap on the link calls onTransferGuideClick.
        SpannableString transAddCardHintContent = HwDialogUtil.createClickableSpan(this.mContext, dataContent + " " + linkedText, linkedText, view -> onTransferGuideClick(view));
        // Without LinkMovementMethod the span would be drawn but would not react to taps.
        this.reasonsView.setMovementMethod(LinkMovementMethod.getInstance());
        this.reasonsView.setText(transAddCardHintContent);
    }

    /**
     * Under the OOBE theme the root takes clone_oobe_bg and the icon is tinted with
     * clone_clone_oobe_bg; otherwise only the root changes, to clone_clone_oobe_bg.
     */
    public final void refreshBackground() {
        if (BaseActionBarUtil.isOobeTheme(this)) {
            this.rootLayout.setBackgroundResource(R.color.clone_oobe_bg);
            // DrawableCompat.wrap gives a drawable that setTint works on across platform versions.
            Drawable drawable = DrawableCompat.wrap(this.iconView.getDrawable());
            DrawableCompat.setTint(drawable, getResources().getColor(R.color.clone_clone_oobe_bg));
            this.iconView.setImageDrawable(drawable);
            return;
        }
        this.rootLayout.setBackgroundResource(R.color.clone_clone_oobe_bg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Wide-screen status can change with rotation or window resizing, so the button widths are
        // worked out again.
        adjustButtonWidth();
    }

    /**
     * Puts the reason text back after a failed retry. The conflict check uses the issuer id in
     * errorHint, but the text shown is always the card's original fail reason.
     */
    public final void updateRetryFailedView(String errorHint) {
        if (!(this.cardsEntity == null || TextUtils.isEmpty(this.cardsEntity.getCardFailReason()))) {
            String issuerId = CrossDevicesTransferManager.getIssuerIdFromReason(errorHint);
            LogC.info(TAG, "updateRetryFailedView, issuerId:" + issuerId);
            if (TextUtils.isEmpty(issuerId)) {
                this.reasonsView.setText(this.cardsEntity.getCardFailReason());
            } else {
                showConflictHint(this.cardsEntity.getCardFailReason());
            }
        }
        if (TextUtils.isEmpty(errorHint)) {
            // An empty errorHint falls back to the generic add-card failure message.
            ToastManager.showToastText(this, getString(R.string.bankcard_card_add_pay_fail));
        } else {
            ToastManager.showToastText(this, errorHint);
        }
        // showRetryLoading hides the progress view and stops its page switching.
        showRetryLoading();
    }

    public final void setNoCardsView() {
        LogC.info(TAG, "setNoCardsView begin", false);
        // Only the title is replaced; the reason, analysis and suggestion views keep their layout
        // state.
        WalletCloneReportUtil.reportLog(RESULT_INFO_KEY, TAG, "setNoCardsView begin");
        WalletCloneReportUtil.reportEvent(RESULT_INFO_EVENT, "no_card_show_empty_tip");
        this.titleView.setText(getResources().getString(R.string.wallet_clone_result_top_no_card_global));
    }

    public final void retryToCloneBankCard() {
        LogC.info(TAG, "retryToCloneBankCard");
        // Created lazily because initData returns before creating it when no card entity was
        // passed.
        if (this.retryPresenter == null) {
            this.retryPresenter = new WalletCloneBankCardRetryPresenter(this, this);
        }
        this.retryPresenter.retryCloneCard(this, this.cardsEntity);
    }

    @Override
    public void showRetryLoading() {
        this.processView.setVisibility(View.GONE);
        this.processView.stopPageSwitch();
    }

    @Override
    public void showRetryCancelled() {
        // Resets progress to 0 of 100 and starts page switching; while this view is visible,
        // onKeyDown consumes the back key.
        this.processView.setProgress(0);
        this.processView.setMax(100);
        this.processView.setVisibility(View.VISIBLE);
        this.processView.setCurrentAddCardNum(0);
        this.processView.startPageSwitch();
    }

    @Override
    public void showRetryError(final String errorHint) {
        // Posted to the UI thread because the presenter may report the error from another thread.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalletCloneAddCardsFailedActivity.this.updateRetryFailedView(errorHint);
            }
        });
    }

    @Override
    public void showRetrySuccess() {
        // Clears the clone install callback before leaving so it is not left pointing at this
        // page.
        BankCardManager.getInstance(BaseCommonContext.getContext()).setCloneInstallCallback(null);
        LogC.info(TAG, "updateRetrySuccessView", false);
        SafeIntent intent = new SafeIntent(new Intent());
        // The caller reads frag_failed_retry together with the updated entity under
        // frag_result_card.
        intent.putExtra("frag_failed_retry", true);
        intent.putExtra("frag_result_card", this.cardsEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate and ends delivery of bus events to this destroyed
        // page.
        EventBus.getDefault().unregister(this);
        if (EventDispatchManager.getInstance().hasListener("BindCardActivity.IEvent")) {
            EventDispatchManager.getInstance().removeListener("BindCardActivity.IEvent");
        }
        BankCardManager.getInstance(BaseCommonContext.getContext()).setCloneInstallCallback(null);
        // The same tag as in initData, so the listener created there is the one removed.
        BankCardRefresher.getInstance().unregisterListener(this.bankCardListener, "bankcard_combination");
    }

    /**
     * Sticky, so an event posted before this page registered is still delivered when it does.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event == null) {
            LogC.info(TAG, "onEvent event is null");
        } else if (10 == event.getType() && (event.getData() instanceof Bundle)) {
            Bundle data = (Bundle) event.getData();
            if (data == null) {
                return;
            }
            this.sourcePassType = data.getInt("sourcePassType");
            // A missing sourcePassType key reads as 0 from getInt.
            this.sourcePassWd = CommonAegisAESManager.getInstance().decrypt(data.getString("sourcePassWd"));
            LogC.info(TAG, "onEvent TYPE_SEND_SENSITIVE_INFO", false);
        } else if (11 != event.getType() || !(event.getData() instanceof Bundle)) {
            LogC.info(TAG, "onEvent type else is " + event.getType());
        } else {
            Bundle data2 = (Bundle) event.getData();
            if (data2 == null) {
                return;
            }
            // Type 11 reports a rebind; it counts as success only with result true, a non-empty
            // refId and a refId equal to this page's card.
            boolean resultBoolean = data2.getBoolean("result", false);
            String refIdString = data2.getString("refId");
            if (resultBoolean && !TextUtils.isEmpty(refIdString)) {
                WalletCloneCardsBaseEntity bankCardEntity = this.cardsEntity;
                if (bankCardEntity == null || !TextUtils.equals(refIdString, bankCardEntity.getRefId())) {
                    LogC.warn(TAG, "cardsEntity is null or refId not match", false);
                    return;
                }
                LogC.info(TAG, "onEvent rebind success, update view", false);
                showRetrySuccess();
            } else {
                LogC.warn(TAG, "rebind fail return false or refId is empty");
            }
        }
    }

    @Override
    public void onPayPassVerifyFail(String passWdType, VerifyPwdOrQuizResponse resp) {
        super.onPayPassVerifyFail(passWdType, resp);
        LogC.info(TAG, "onPayPassVerifyFail");
    }

    @Override
    public void onPayPassVerifySuccess(String sourcePassWd2, int type) {
        super.onPayPassVerifySuccess(sourcePassWd2, type);
        // Acts only for bank cards; other card types keep their stored password fields.
        if (WalletCloneCommonUtils.isBankCard(this.cardsEntity.getCardType())) {
            this.sourcePassWd = sourcePassWd2;
            this.sourcePassType = type;
            // With an empty password no event is posted and no retry starts.
            if (TextUtils.isEmpty(this.sourcePassWd)) {
                LogC.error(TAG, "onPayPassVerifySuccess sourcePassWd is empty.");
                return;
            }
            Bundle data = new Bundle();
            data.putInt("sourcePassType", this.sourcePassType);
            data.putString("sourcePassWd", CommonAegisAESManager.getInstance().encrypt(this.sourcePassWd));
            // Posted sticky, so subscribers that register later, including a new instance of this
            // page, still receive the password.
            EventBus.getDefault().postSticky(new BusEvent<>(10, data));
            retryToCloneBankCard();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The action bar's back arrow behaves like the back key.
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult requestCode is " + requestCode + ", resultCode is " + resultCode);
        SafeIntent safeIntent = new SafeIntent(data);
        // Request 1001 returns from CloneCupBindCardInputActivity, as the log line names it.
        if (requestCode == 1001) {
            LogC.info(TAG, "onActivityResult from CloneCupBindCardInputActivity bankCardPersonalResult :" + this.otpRetrySucceeded);
            this.retryPresenter.dismissProgress();
            // -1 is RESULT_OK: the returned status is copied into cardsEntity, and unless the OTP
            // step already succeeded the progress view waits for the final result.
            if (-1 == resultCode) {
                WalletCloneDefaultCardUtils.fillCloneCardStatus(safeIntent, this.cardsEntity);
                if (!this.otpRetrySucceeded) {
                    showRetryCancelled();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel can still carry a finished card; the status is parsed into a scratch
                // entity first so cardsEntity changes only when group title type 4 shows success.
                WalletCloneCardsEntity entity = new WalletCloneCardsEntity();
                WalletCloneDefaultCardUtils.fillCloneCardStatus(safeIntent, entity);
                if (entity.getGroupTitleType() == 4) {
                    WalletCloneDefaultCardUtils.fillCloneCardStatus(safeIntent, this.cardsEntity);
                    showRetrySuccess();
                }
            }
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            this.retryPresenter.dismissProgress();
            if (safeIntent.getBooleanExtra("clone_token2_otp_result", false)) {
                // When personalization reports asynchronously the page shows progress and waits
                // for the bank card list listener or a type 11 event to finish it.
                if (CommonUtil.isPersonalizedResultAsync()) {
                    LogC.info(TAG, "onActivityResult token2 retry success but waiting for PERSONALIZED_RESULT ", false);
                    showRetryCancelled();
                    return;
                }
                LogC.info(TAG, "onActivityResult retry otp success");
                this.otpRetrySucceeded = true;
                // Marks the card as added, with group title type 5 and the quick-pay-added text,
                // before returning it to the caller.
                this.cardsEntity.setGroupTitleType(5);
                this.cardsEntity.setCardDesc(getResources().getString(R.string.quick_pay_card_added));
                showRetrySuccess();
                return;
            }
            LogC.info(TAG, "onActivityResult retry fail", false);
            // A false or missing OTP flag is treated as a failed retry.
            ToastManager.showToastText(this, getString(R.string.bankcard_card_add_pay_fail));
            showRetryLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is ignored while the retry progress view is visible
            if (this.processView != null && this.processView.getVisibility() == View.VISIBLE) {
                return true;
            }
            // Finishes directly, then still passes the key on to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
