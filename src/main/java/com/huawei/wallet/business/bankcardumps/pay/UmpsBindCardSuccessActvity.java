/*
 * Shows the screen after a bank card has been bound. It loads the card by the refId extra, then
 * lays out a success image, hint text, one multipurpose checkbox and either a finish or a
 * next-step button, depending on whether a pay password, fingerprint or face payment is ready.
 * Both buttons and the back and home keys go through handleReturnClick, which branches on overseas
 * cards, in-app cards and the checkbox label, may run asynchronous default-card, express-card or
 * shortcut work, and then reaches proceedAfterCheck. From there, jumpToNextActivity either starts
 * password setup under request 21980 or calls postBindCardSuccess, which may start a
 * shortcut-notify intent and then finishes. A main-looper handler receives wallet-info results and
 * award messages, and the resumed and jumpPending flags let a deferred jump run on the next
 * onResume.
 */
package com.huawei.wallet.business.bankcardumps.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.security.CheckFingerPrintPasswd;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.apply.bankcard.ApplyBankCardManagerApi;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.common.UmpsInAppUtil;
import com.huawei.wallet.business.bankcardumps.inapp.InAppProvisioningInfoManager;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.common.CommonMarketingViewManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.LogUploadResponseManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Locale;

public class UmpsBindCardSuccessActvity
        extends UmpsBindCardSuccessBaseActivity {
    public static final String TAG = "UmpsBindCardSuccessActvity";

    /**
     * Passed to queryWalletInfo so its reply reaches the handler; success and failure are handled
     * the same way.
     */
    public static final int MSG_QUERY_SUCCESS = 0x100;

    public static final int MSG_QUERY_FAIL = 0x101;

    /**
     * Set from message 1896 and read later by openAwardsDialog, so it stays null until an awards
     * message with a non-null object arrives.
     */
    public LogUploadOpenCardSuccAwardsInfo awardsInfo;

    public ImageView successImage;

    public TextView hintText;

    public CheckBox defaultCardCheckBox;

    public TextView finishButton;

    public TextView nextStepButton;

    /**
     * Replaced in onCreate by the issuer_id extra; it is sent with every report and used to look
     * up cached awards info.
     */
    public String issuerId = "";

    public String issuerName;

    /**
     * Key for every card lookup here; onCreate finishes the activity when no card matches it.
     */
    public String refId = "";

    /**
     * A value of 0, the default when the extra is absent, makes reportIssueCardProcessBi skip
     * every report.
     */
    public long cardRequestId;

    public int cardType = 0;

    public BaseCardInfo cardInfo;

    /**
     * Read only by postBindCardSuccess; the values 14 and 15 each start their own intent, and any
     * other value only logs.
     */
    public int entranceType;

    public CommonMarketingViewManager marketingViewManager;

    /**
     * Put in front of log lines so all entries of one bind-card flow share the same start
     * timestamp; built in onCreate.
     */
    public String logPrefix = "";

    /**
     * Comes from the launching extra or, when that is empty, the current time in milliseconds; it
     * is also forwarded to the awards dialog.
     */
    public String processStartTimestamp = "";

    /**
     * True when the NFC API reported ready in onCreate; onDestroy then clears it and calls
     * showNfcGuide once.
     */
    public boolean fpReceiverRegistered = false;

    /**
     * Set by onShortcutPermissionChecked when the activity is not resumed; onResume clears it
     * before calling jumpToNextActivity, so each deferral yields one jump.
     */
    public boolean jumpPending = false;

    /**
     * True between onResume and onPause; decides whether a shortcut result jumps at once or waits.
     */
    public boolean resumed = false;

    /**
     * Set by finishInAppProvisioning; if an in-app card screen is destroyed while this is false,
     * onDestroy clears the stored provisioning info.
     */
    public boolean inAppFinished;

    /**
     * Runs on the main looper, so every case may touch views. It is registered with
     * LogUploadResponseManager in onCreate and unregistered in onDestroy, and it also receives the
     * wallet-info reply and the awards icon reply.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogC.debug(UmpsBindCardSuccessActvity.TAG,
                    "handleMessage what = " + msg.what, false);
            switch (msg.what) {
                // Both outcomes dismiss the progress and recompute the buttons, because
                // initFinishButton reads the credential state directly instead of the message.
                case MSG_QUERY_SUCCESS:
                case MSG_QUERY_FAIL:
                    cancelProgress();
                    initFinishButton();
                    break;

                // Message 1896 carries awards info, either from tryToGetAwardsInfo or delivered
                // through the registered handler; nothing happens while the activity is finishing.
                case 1896:
                    if (isFinishing()) {
                        break;
                    }
                    awardsInfo = (LogUploadOpenCardSuccAwardsInfo) msg.obj;
                    if (awardsInfo == null) {
                        LogC.error(TAG, logPrefix
                                + "BindCardSuccessActvity handleMessage, OPEN_CARD_SUCC_AWARDS_MSG, awardsInfo is null.");
                        break;
                    }

                    marketingViewManager.showAwards(awardsInfo.getPromotionId(),
                            awardsInfo.getAwardsTitle(),
                            awardsInfo.getAwardsDesc());
                    // Passes this same handler, so the icon URL comes back as message 1897.
                    awardsInfo.requestAwardsIcon(handler);
                    break;

                case 1897:
                    LogC.info(TAG, logPrefix
                            + "BindCardSuccessActvity handleMessage, MSG_LOAD_AWARDS_ICON.");
                    String awardsIconUrl = (String) msg.obj;
                    // Guards the manager before loading the icon and redrawing the marketing area.
                    if (marketingViewManager != null) {
                        marketingViewManager.loadAwardsIcon(getApplicationContext(), awardsIconUrl);
                        marketingViewManager.refreshView();
                    }
                    break;

                // Message 1898 opens the awards dialog only when its object is a String URL; any
                // other object is ignored.
                case 1898:
                    LogC.info(TAG, logPrefix
                            + "ShowBindBusResultActivity handleMessage, OPEN_CARD_SUCC_GET_HUAWEI_COIN.");
                    Object hsmResponseUrlObj = msg.obj;
                    if (hsmResponseUrlObj instanceof String) {
                        String hsmResponseUrl = (String) hsmResponseUrlObj;
                        openAwardsDialog(hsmResponseUrl);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Created lazily by showSetPasswordDialog and reused afterwards; postBindCardSuccess and
     * onDestroy dismiss it.
     */
    public HwDialogInterface setPasswordDialog = null;

    /**
     * Ends the flow. It dismisses the password dialog, may start an action intent aimed at the
     * wallet package, then finishes. Entrance 14 starts its intent unconditionally; entrance 15
     * only does so when the card, looked up again by refId, has status 2 or 10000, so a missing
     * card or any other status only logs.
     */
    private void postBindCardSuccess() {
        LogC.info(TAG, logPrefix
                + "postBindCardSuccess entranceType: " + entranceType);
        dismissDialog("postBindCardSuccess", setPasswordDialog);
        if (14 == entranceType) {
            SafeIntent bindCardSuccess = new SafeIntent(new Intent());
            bindCardSuccess.setAction("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS");
            bindCardSuccess.setPackage("com.huawei.wallet");
            bindCardSuccess.putExtra("card_group", 1);
            SafeStartActivityUtil.startActivity(this, bindCardSuccess);
        } else if (15 == entranceType) {
            // This local lookup shadows the field and reads the card again by refId, so the status
            // check sees the current record.
            BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(this, refId);
            if (cardInfo != null && (cardInfo.getCardStatus() == 2
                    || cardInfo.getCardStatus() == 10000)) {
                SafeIntent swipeCardSuccess = new SafeIntent(new Intent());
                swipeCardSuccess.setAction("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SWIPE_BIND_CARD_SUCCESS");
                swipeCardSuccess.putExtra("card_group", 1);
                swipeCardSuccess.setPackage("com.huawei.wallet");
                SafeStartActivityUtil.startActivity(this, swipeCardSuccess);
            } else {
                LogC.info(TAG, logPrefix + "postBindCardSuccess card status: "
                        + (cardInfo == null ? "cardInfo is null " :
                        cardInfo.getCardStatus()));
            }
        } else {
            LogC.debug(TAG, logPrefix
                    + "unknown entranceType " + entranceType, false);
        }
        // Reached on every path, including unknown entrance types, so this method always closes
        // the screen.
        finish();
    }

    /**
     * In-app cards always get the finish button. Otherwise, when no password, fingerprint or face
     * option is ready, the next-step button is shown and finish becomes INVISIBLE rather than
     * GONE, so it keeps its place in the layout.
     */
    public final void initFinishButton() {
        if (isUmpsInAppCard()) {
            nextStepButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            return;
        }
        boolean isSetPayPwdOrFinger = isPayPassOrFingerSet();
        LogC.debug(TAG, logPrefix + " initFinishButton isSetPayPwdOrFinger = " + isSetPayPwdOrFinger, false);
        if (isSetPayPwdOrFinger) {
            nextStepButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        } else {
            nextStepButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only for a DBBankCardInfo whose second status the type util treats as overseas;
     * handleReturnClick then skips every checkbox action for it.
     */
    public final boolean isOverseasBankCard() {
        return cardInfo != null && cardInfo instanceof DBBankCardInfo
                && BankCardTypeUtil.isOverseasCard(((DBBankCardInfo) cardInfo).getCardStatus2());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String brand = null;
        String message = null;
        LogC.debug(TAG, logPrefix
                + "requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // Used as the error code of the failure event below.
        String accountItem = "3110";
        if (21940 == requestCode) {
            brand = "setPayPasswd";
            String pwd = null;
            message = "BindCardSuccessActivity:pay passwd set failed with retcode=" + resultCode;
            // Without RESULT_OK and data, the failure message stays and no fingerprint step
            // starts.
            if (Activity.RESULT_OK == resultCode && null != data) {

                SafeIntent intent = new SafeIntent(data);

                pwd = intent.getStringExtra("pay_passWd");
                PasswordSetManager passwordSetManager = new PasswordSetManager(this);

                passwordSetManager.startSetFingerPasswd(this, pwd, 21980);
                message = "BindCardSuccessActivity:pay passwd is set";
            }
        } else if (21980 == requestCode) {
            brand = "setFingerPasswd";

            // On failure the screen stays open, so the user can try again from the buttons.
            if (Activity.RESULT_OK == resultCode) {
                postBindCardSuccess();
                message = "BindCardSuccessActivity:finger passwd is set";
            } else {
                reportIssueCardProcessBi("fp_pwd_set_failed");
                CloudEyeLogger.newEvent(907125873).setErrorCode(accountItem).setResultCode(resultCode).setResultDesc("BindCardSuccessActivity: set finger print pwd failed").addParam("issuer_id", issuerId).addParam("issuer_name", issuerName).addIntParam("cardType", cardType).upload();
                message = "BindCardSuccessActivity:finger passwd set faile with retcode=" + resultCode;
            }
        } else {
            LogC.debug(TAG, logPrefix
                    + "unknown requestCode " + requestCode, false);
        }
        // Turns the int result into a string for the report, so RESULT_OK (-1) becomes "-1".
        String resultCodeStr = "" + resultCode;
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardSuccessActvity", brand, message, resultCodeStr, issuerName, issuerId, cardType);
        LogC.debug(TAG, logPrefix
                + "" + message, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);

        refId = safeIntent.getStringExtra("refId");

        cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(getApplicationContext(), refId);
        if (cardInfo == null) {
            finish();
            return;
        }
        issuerId = safeIntent.getStringExtra("issuer_id");

        issuerName = safeIntent.getStringExtra("issuer_name");
        // Missing extras default to 0, which turns off process reporting and makes entranceType
        // match neither intent case in postBindCardSuccess.
        cardRequestId = safeIntent.getLongExtra("card_request_id", 0L);
        cardType = safeIntent.getIntExtra("cardType", 0);
        entranceType = safeIntent.getIntExtra("key_enterance", 0);

        processStartTimestamp = safeIntent.getStringExtra("wallet_process_start_timestamp");
        if (TextUtils.isEmpty(processStartTimestamp)) {
            processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        // With a timestamp of 1000 the prefix becomes
        // WalletProcess|BindCard|1000|BindCardSuccess|.
        logPrefix = "WalletProcess|BindCard|" + processStartTimestamp + "|BindCardSuccess|";
        setTitle(com.huawei.nfc.R.string.nfc_add_bank_card);
        setContentView(R.layout.activity_umps_bind_success_layout);
        com.huawei.wallet.customview.util.UiUtil.applyCurrentPadding(findViewById(R.id.root));
        // Order matters: initViews finds the views that initListener and the checkbox code use,
        // and the marketing view must exist before awards messages reach the handler.
        initViews();
        initListener();
        createMarketingView();
        // Registered before tryToGetAwardsInfo, so award results delivered through the manager and
        // the replayed message both reach a handler with the marketing view in place.
        LogUploadResponseManager.registerHandler(handler);
        tryToGetAwardsInfo();
        // Sets only the flag that onDestroy checks before showing the NFC guide.
        if (Router.getNFCOpenApi(getApplicationContext()).isWalletNfcReady(this)) {
            LogC.info(TAG, logPrefix + "onCreate,register FpManagerReceiver");
            fpReceiverRegistered = true;
        }
    }

    private void createMarketingView() {
        // Ties the marketing area to its layout container; awards are shown in it later through
        // the handler.
        marketingViewManager = new CommonMarketingViewManager(this, null, R.id.bind_success_marketing);
        marketingViewManager.init();
    }

    /**
     * Looks up the views, then fills each one from the current state. onResume runs most of the
     * update steps again, because shortcut, default-card and credential state may change while
     * another screen is shown.
     */
    private void initViews() {
        successImage = (ImageView) findViewById(R.id.bind_success_imageview);
        hintText = (TextView) findViewById(R.id.bind_card_success_hint);
        finishButton = (TextView) findViewById(R.id.finish_button);
        nextStepButton = (TextView) findViewById(R.id.next_step_button);
        defaultCardCheckBox = (CheckBox) findViewById(R.id.checkbox_set_default_band_card);

        // Grows the checkbox's tap target by 10 dp on each side once the parent has been laid out.
        expandTouchArea(defaultCardCheckBox, 10);

        updateSubTitle();

        updateSuccessImage();

        updateHintText();

        updateDefaultCardCheckBox();

        // May start an asynchronous wallet-info query, whose reply reaches the handler and
        // recomputes the buttons.
        checkWalletInfo();

        // Finish button takes half the width of its container once laid out.
        finishButton.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = finishButton.getLayoutParams();

                layoutParams.width = findViewById(R.id.next_button_container).getMeasuredWidth() / 2;
                finishButton.setLayoutParams(layoutParams);
            }
        });
    }

    public final void updateSubTitle() {
        View subTitleView = (TextView) findViewById(R.id.bind_success_sub_title);
        // The subtitle is shown only when the util says a shortcut prompt applies to this card on
        // this build type.
        if (UmpsBindCardSuccessActivityUtil.shouldShowShortcutPrompt(CommonUtil.isOverseaVersion(), this.refId)) {
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
    }

    public final void updateSuccessImage() {
        ViewGroup.LayoutParams successImageLayoutParams = successImage.getLayoutParams();
        // Height is half the screen width, e.g. 540 px on a 1080 px wide screen, before the size
        // util adjusts it.
        successImageLayoutParams.height = UiUtil.getScreenWidth(this) / 2;
        successImage.setLayoutParams(successImageLayoutParams);

        ImageSizeMangerUtil.adjustImageSize(this, successImage);

        String imageUrl = UmpsBindCardSuccessActivityUtil.resolveCardLabel(CommonUtil.isOverseaVersion(), this.refId);
        // A label URL from the util is loaded with Glide; an empty one falls back to the bundled
        // drawable.
        if (TextUtils.isEmpty(imageUrl)) {
            successImage.setImageResource(R.drawable.img_illustrations_huaweipay);
        } else {
            Glide.with(this).load(imageUrl).into(successImage);
        }
    }

    public final void updateHintText() {
        // Starts INVISIBLE and stays so when NFC cards are unsupported. The order is the
        // express-card guide, then the global notice on overseas builds, then the shortcut hint;
        // if none applies the hint is visible with whatever text it already had.
        hintText.setVisibility(View.INVISIBLE);
        if (!CommonUtil.isNfcCardSupported()) {
            return;
        }
        hintText.setVisibility(View.VISIBLE);
        if (ConvenientCardManager.getInstance().isSupportDoubleClickExpress()) {
            String expressCardNote = ResourceUtil.getStringByName("hw_dual_click_power_card_guide_sub_title");
            hintText.setText(expressCardNote);
        } else if (CommonUtil.isOverseaVersion()) {
            hintText.setText(R.string.bankcard_bind_success_notice_global);
        } else if (UmpsBindCardSuccessActivityUtil.shouldShowShortcutPrompt(false, this.refId)) {
            // The two strings fill the template's placeholders in order, with Locale.ENGLISH
            // fixing the formatting locale.
            String shortCardNote = String.format(Locale.ENGLISH, getString(R.string.wb_bankcard_create_short_card_detail_hint),
                    getString(R.string.huaweipay_title), ResourceUtil.getStringByName("general_setting"));
            hintText.setText(shortCardNote);
        }
    }

    /**
     * One checkbox serves three purposes: double-click express card, shortcut creation, or default
     * card. handleReturnClick later tells them apart by label. Every call hides in-app cards' box
     * (GONE) or resets it to INVISIBLE and enabled, so re-running it from onResume starts clean.
     */
    public final void updateDefaultCardCheckBox() {
        if (isUmpsInAppCard()) {
            defaultCardCheckBox.setVisibility(View.GONE);
            return;
        }
        defaultCardCheckBox.setVisibility(View.INVISIBLE);
        defaultCardCheckBox.setEnabled(true);
        if (!CommonUtil.isNfcCardSupported()) {
            return;
        }

        // Express mode comes first. The box offers to make this card the express card unless it
        // already is one; if no express card exists yet, it stays checked but disabled, so the
        // card will be set. The method returns here even for a card that is already express,
        // leaving the box INVISIBLE.
        if (ConvenientCardManager.getInstance().isSupportDoubleClickExpress()) {
            if (!ConvenientCardManager.isConvenientCard(cardInfo)) {
                defaultCardCheckBox.setText(R.string.bankcard_set_double_click_express_card_global);
                defaultCardCheckBox.setVisibility(View.VISIBLE);
                defaultCardCheckBox.setChecked(true);
                if (ConvenientCardManager.getDoubleClickExpressCard() == null) {
                    defaultCardCheckBox.setEnabled(false);
                }
            }
            return;
        }
        // The shortcut option is offered checked; unchecking it later turns shortcut creation off
        // in handleConfirmAction.
        if (UmpsBindCardSuccessActivityUtil.shouldShowShortcutPrompt(CommonUtil.isOverseaVersion(), this.refId)) {
            defaultCardCheckBox.setText(R.string.wb_bankcard_create_short_card_hint);
            defaultCardCheckBox.setVisibility(View.VISIBLE);
            defaultCardCheckBox.setVisibility(View.VISIBLE);
            defaultCardCheckBox.setChecked(true);
        } else if (!isDefaultCard(this.cardInfo)) {
            defaultCardCheckBox.setChecked(true);
            defaultCardCheckBox.setVisibility(View.VISIBLE);
            defaultCardCheckBox.setText(R.string.bindcard_success_set_default_card_tip);
            if (DefaultCardUtil.getDefaultCard(getApplicationContext()) == null) {
                defaultCardCheckBox.setEnabled(false);
            }
        }
    }

    // Enlarges the touch area of the view by the given size on each side.
    public static void expandTouchArea(final View bigView, final int expendSizeInDp) {
        // Does nothing when the view has no View parent. Posting defers the work until the parent
        // has been laid out, so getHitRect returns real bounds.
        ViewParent parent = bigView.getParent();

        if (parent instanceof View) {
            final View finalParentView = (View) parent;

            finalParentView.post(new Runnable() {
                @Override
                public void run() {

                    UmpsBindCardSuccessActvity.expandHitRect(bigView, expendSizeInDp, finalParentView);
                }
            });
        }
    }

    /**
     * At density 1, a hit rect spanning 100..140 on both axes, grown by 10, becomes 90..150.
     */
    public static void expandHitRect(View view, int expendSizeInDp, View parentView) {
        // Converts dp to pixels with the display metrics; the cast truncates, e.g. 10 dp at
        // density 2.75 gives 27 px.
        int realSizeInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, expendSizeInDp,
                view.getResources().getDisplayMetrics());
        Rect bounds = new Rect();
        view.getHitRect(bounds);

        bounds.top -= realSizeInPx;
        bounds.bottom += realSizeInPx;
        bounds.left -= realSizeInPx;
        bounds.right += realSizeInPx;
        // A parent holds one touch delegate, so this replaces any delegate the parent already had.
        parentView.setTouchDelegate(new TouchDelegate(bounds, view));
    }

    private void initListener() {
        // Both buttons run the same confirm action; a repeated click on the same view id, as
        // judged by the util, is only recorded for analytics.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                handleConfirmAction();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                handleConfirmAction();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * With cached wallet info for the current user the buttons are set at once; otherwise a
     * progress dialog stays up until the handler gets MSG_QUERY_SUCCESS or MSG_QUERY_FAIL.
     */
    public final void checkWalletInfo() {
        if (WalletInfoManager.getInstance().getWalletInfo(AccountManager.getInstance().getUserId()) != null) {
            initFinishButton();
            return;
        }
        showProgress(getString(R.string.nfc_loading));
        WalletInfoManager.getInstance().queryWalletInfo(NFCAccountManager.getAccountName2(), 16384, handler, MSG_QUERY_SUCCESS, MSG_QUERY_FAIL, true);
    }

    public final void handleConfirmAction() {
        LogC.debug(TAG, logPrefix + " is default card checked result is " + defaultCardCheckBox.isChecked(), false);
        reportIssueCardProcessBi("action_done");

        // When the box is the shortcut option and the user has unchecked it, shortcut creation is
        // turned off before moving forward.
        if (UmpsBindCardSuccessActivityUtil.isCreateShortcutHint(defaultCardCheckBox) && !defaultCardCheckBox.isChecked()) {
            UmpsBindCardSuccessActivityUtil.disableCreateShortcut();
        }
        handleReturnClick(false);
    }

    /**
     * Shared by the buttons (isReturn false) and by back and home (isReturn true). Overseas and
     * in-app cards return early. A visible, checked box picks its action by label text, compared
     * against the strings updateDefaultCardCheckBox set. Each action ends in proceedAfterCheck,
     * or, for the shortcut on return, in the credential check. A hidden or unchecked box goes
     * straight to proceedAfterCheck.
     */
    public final void handleReturnClick(final boolean isReturn) {
        if (isOverseasBankCard()) {
            openOverseasCardList();
            return;
        }
        if (isUmpsInAppCard()) {
            finishInAppProvisioning();
            finish();
            return;
        }
        if (defaultCardCheckBox.getVisibility() == View.VISIBLE && defaultCardCheckBox.isChecked()) {
            if (UmpsBindCardSuccessActivityUtil.isCreateShortcutHint(defaultCardCheckBox)) {
                // On return the shortcut is not created; only the credential check runs.
                if (isReturn) {
                    handleReturnWithPassFinger();
                } else {
                    scheduleShortcutPermissionCheck();
                }
            } else if (TextUtils.equals(defaultCardCheckBox.getText(),
                    getString(R.string.bankcard_set_double_click_express_card_global))) {
                setDoubleClickExpressCard(isReturn);
            } else if (getString(R.string.bindcard_success_set_default_card_tip).equals(defaultCardCheckBox.getText())) {
                setSwipeCardAsDefault(isReturn);
            } else {
                LogC.error(TAG, "unknown branch");
                proceedAfterCheck(isReturn);
            }
        } else {
            proceedAfterCheck(isReturn);
        }
    }

    public final void scheduleShortcutPermissionCheck() {
        // Tries to create the shortcut now; 200 ms later the outcome goes to
        // onShortcutPermissionChecked, which waits for the next onResume if the activity is no
        // longer resumed by then.
        final boolean hasPermission = UmpsBindCardSuccessActivityUtil.createSwipeShortcut();
        UIUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                onShortcutPermissionChecked(hasPermission);
            }
        }, 200L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default handler does not finish the activity;
        // handleReturnClick decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleReturnWithCheckBox();
            HiReportServerUtil.reportTrackEventWithCode(this, "BindCardSuccessActvity", "back_Key", null, null, issuerName, issuerId, cardType);
            LogC.debug(TAG, logPrefix + "key back", false);
            reportIssueCardProcessBi("back_key_press");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleReturnWithCheckBox() {
        LogC.debug(TAG, logPrefix + "clickReturnProcessCheckBox", false);
        handleReturnClick(true);
    }

    private void handleReturnWithPassFinger() {
        LogC.debug(TAG, logPrefix + "clickReturnCheckPayPassFinger", false);
        boolean isSetPayPwdOrFinger = isPayPassOrFingerSet();
        LogC.debug(TAG, logPrefix + "clickReturnCheckPayPassFinger isSetPayPwdOrFinger = " + isSetPayPwdOrFinger, false);
        // With credentials ready the flow ends; otherwise the dialog offers setup.
        if (isSetPayPwdOrFinger) {
            postBindCardSuccess();
        } else {
            showSetPasswordDialog();
        }
    }

    /**
     * True when face payment is usable, or a pay password is set on a device without fingerprint
     * or face support, or fingerprint payment is on and the hardware supports it. Quick-pay
     * support decides which fingerprint check is used: the local finger-password check, or the
     * per-user enabled flag, which gets an empty user id when no account is loaded.
     */
    public final boolean isPayPassOrFingerSet() {
        boolean isNeedBioCheck = needsBiometricSetup();
        boolean isBioOrFaceReady = isNeedBioCheck || isFaceVerifyAvailable();
        if (CommonUtil.isFpQuickPaySupported()) {
            return isBioOrFaceReady
                    || CheckFingerPrintPasswd.isFingerPasswdSet(getApplicationContext()) && FingerPrintManager.isSupportFingerPrint();
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        String userId = accountInfo == null ? "" : accountInfo.getUserId();
        return isBioOrFaceReady
                || FingerInfoController.isFingerprintEnabled(userId) && FingerPrintManager.isSupportFingerPrint();
    }

    /**
     * True when a pay password exists but the device supports neither fingerprint nor face, which
     * isPayPassOrFingerSet counts as ready.
     */
    public final boolean needsBiometricSetup() {
        return WalletInfoManager.getInstance().isPayPassSet(NFCAccountManager.getAccountName2())
                && !FingerPrintManager.isSupportFingerPrint() && !FaceManager.getInstance(this).isFaceSupported();
    }

    public final boolean isFaceVerifyAvailable() {
        return WalletInfoManager.canPayByFace(NFCAccountManager.getAccountName2()) && FaceManager.getInstance(this).isFaceSupported();
    }

    public final boolean isUmpsInAppCard() {
        // Computed from cardInfo on every call and logged each time; nothing is cached.
        boolean isInApp = cardInfo != null && cardInfo instanceof DBBankCardInfo && ((DBBankCardInfo) cardInfo).isInAppCard();
        LogC.debug(TAG, logPrefix + " isUMPSInAppCard " + isInApp, false);
        return isInApp;
    }

    public final void setSwipeCardAsDefault(final boolean isReturn) {
        // Shows progress, then continues through proceedAfterCheck whatever the result; a nonzero
        // code only adds a failure toast.
        showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
        setDefaultCard(new SetCardDefaultCallback() {
            @Override
            public void onSetDefault(int resultCode) {
                cancelProgress();
                if (resultCode != 0) {
                    ToastManager.show(getApplicationContext(), R.string.nfc_set_default_card_fail);
                }
                proceedAfterCheck(isReturn);
            }
        });
    }

    public final void setDefaultCard(SetCardDefaultCallback callback) {
        BaseCardInfo defaultCard = WalletCardInfoManagerUtil.getDefaultCard(this);
        // If this card is already the default, the callback gets 0 at once; otherwise the card
        // manager is asked, with the callback passed through as a method reference.
        if (defaultCard != null && TextUtils.equals(defaultCard.getRefId(), refId)) {
            callback.onSetDefault(0);
        } else {
            Router.getCardInfoManager(getApplicationContext()).setCardDefault(refId, true, callback::onSetDefault, 2);
        }
    }

    public final void setDoubleClickExpressCard(final boolean isReturn) {
        // A card that is already express moves straight on; otherwise setting it runs as a
        // thread-pool task away from the UI thread.
        if (ConvenientCardManager.isConvenientCard(cardInfo)) {
            proceedAfterCheck(isReturn);
            return;
        }
        showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
        ThreadPoolFactory.execute(10010, TAG, "setDoubleClickExpressCard", new Runnable() {

            @Override
            public void run() {
                doSetDoubleClickExpressCard(isReturn);
            }
        });
    }

    public final void doSetDoubleClickExpressCard(final boolean isReturn) {
        // Runs on the worker thread; the result goes back to the UI thread, where cancelProgress
        // and the toast touch views.
        final boolean result = ConvenientCardManager.setConvenientCard(cardInfo);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDoubleClickSetResult(result, isReturn);
            }
        });
    }

    public final void onDoubleClickSetResult(boolean result, boolean isReturn) {
        cancelProgress();
        // A failure only shows a toast; the flow continues either way.
        if (!result) {
            ToastManager.show(getApplicationContext(), R.string.wb_set_default_card_fail);
        }
        proceedAfterCheck(isReturn);
    }

    /**
     * Where every checkbox action joins: return goes to the credential check, which may end the
     * flow, and forward goes to jumpToNextActivity.
     */
    public final void proceedAfterCheck(boolean isReturn) {
        if (isReturn) {
            handleReturnWithPassFinger();
        } else {
            jumpToNextActivity();
        }
    }

    public final void openOverseasCardList() {
        // Calls the apply-card API's database cleanup, opens the overseas card list in a new task,
        // and finishes.
        ApiManager.getApi(ApplyBankCardManagerApi.class).deletePaywiserDatabase(this);
        Intent list = new SafeIntent(new Intent());
        list.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        list.setClassName(this, "com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.bankcard.OverseasBankCardPackageListActivity");

        SafeStartActivityUtil.startActivity(this, list);
        finish();
    }

    public final void finishInAppProvisioning() {
        // Marked before the jump so onDestroy keeps the provisioning info.
        inAppFinished = true;
        UmpsInAppUtil.jumpToIssuerApp(this, 0, "success");
    }

    private void showSetPasswordDialog() {
        // Built once. Its message depends on whether a pay password is already set. Cancel ends
        // the flow without setup, and Settings goes to jumpToNextActivity, which starts setup when
        // nothing is ready. Touches outside do not dismiss it.
        if (setPasswordDialog == null) {
            LogC.debug(TAG, logPrefix + "create alertDialog", false);
            setPasswordDialog = WidgetBuilder.createDialog(this);
            if (WalletInfoManager.getInstance().isPayPassSet(NFCAccountManager.getAccountName2())) {
                setPasswordDialog.setMessage(ResourceUtil.getStringByName("nfc_bind_success_is_need_biometric_vertification_text"));
            } else {
                setPasswordDialog.setMessage(ResourceUtil.getStringByName("bankcard_non_pay_bind_success_is_need_password_vertification_text_tips"));
            }

            setPasswordDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    postBindCardSuccess();
                    reportIssueCardProcessBi("fp_pwd_set_canceled");

                    HiReportServerUtil.reportTrackEventWithCode(UmpsBindCardSuccessActvity.this, "BindCardSuccessActvity", "user_ok", null, null, issuerName, issuerId, cardType);
                    LogC.debug(TAG, logPrefix + "user not set finger", false);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });

            setPasswordDialog.setPositiveButton(R.string.nfc_setting, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    HiReportServerUtil.reportTrackEventWithCode(UmpsBindCardSuccessActvity.this, "BindCardSuccessActvity", "user_cancel", null, null, issuerName, issuerId, cardType);

                    LogC.debug(TAG, logPrefix + "user continue to set finger", false);
                    dismissDialog("setPositiveButton", setPasswordDialog);
                    jumpToNextActivity();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            setPasswordDialog.setCanceledOnTouchOutside(false);
        }
        // Not shown a second time while visible, and not while the activity is finishing.
        if (isFinishing() || setPasswordDialog.isShowing()) {
            LogC.debug(TAG, logPrefix + "alertDialog is showing", false);
        } else {
            LogC.debug(TAG, logPrefix + "alertDialog show", false);
            setPasswordDialog.show();
        }
    }

    private void tryToGetAwardsInfo() {
        // Replays a cached entry stored for this issuer as message 1896. An entry stamped at
        // 1,000,000 ms is used up to 1,030,000 ms and ignored after that.
        LogUploadOpenCardSuccAwardsInfo info = LogUploadResponseManager.getAwardsInfo(issuerId);
        if (info == null) {
            LogC.info(TAG, logPrefix
                    + "BindCardSuccessActvity tryToGetAwardsInfo, no awards info yet");
            return;
        }

        // Awards info older than 30 seconds is ignored.
        long curTimeStamp = System.currentTimeMillis();
        if (info.getTimestamp() + 30000L < curTimeStamp) {
            LogC.info(TAG, logPrefix
                    + "BindCardSuccessActvity tryToGetAwardsInfo, timestamp is invalid. curTimeStamp = " + curTimeStamp
                    + ", info.timestamp = " + info.getTimestamp());
            return;
        }
        LogC.info(TAG, logPrefix
                + "BindCardSuccessActvity tryToGetAwardsInfo, get awards info success.");
        Message msg = new Message();
        msg.what = 1896;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    private void openAwardsDialog(String awardsUrl) {
        // Packs the award fields, the URL, the issuer id and the process timestamp into extras,
        // then opens the dialog activity by class name in the wallet package.
        if (awardsInfo == null) {
            LogC.error(TAG, logPrefix
                    + "jump2BindCardSuccessAwardsDialogActivity fail, awardsInfo is null.");
            return;
        }
        Bundle bundle = new Bundle();
        HuaweiCoinInfo huaweiCoinInfo = awardsInfo.getHuaweiCoinInfo();
        bundle.putString("huawei_coin_awards_url", awardsUrl);
        bundle.putString("huawei_coin_issuer_id", issuerId);
        bundle.putString("huawei_coin_promotion_id", awardsInfo.getPromotionId());
        bundle.putString("huawei_coin_award_id", huaweiCoinInfo.getAwardId());
        bundle.putString("huawei_coin_award_name", huaweiCoinInfo.getAwardName());
        bundle.putString("huawei_coin_awards_type", huaweiCoinInfo.getAwardType());
        bundle.putString("huawei_coin_awards_obtain_link", huaweiCoinInfo.getAwardObtainLink());
        bundle.putString("huawei_coin_award_cost", huaweiCoinInfo.getAwardCost());
        bundle.putString("huawei_coin_collect_info_type", huaweiCoinInfo.getCollectInfoType());
        bundle.putString("wallet_process_start_timestamp", processStartTimestamp);
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.webview.BindCardSuccessDialogActivity");
        intent.putExtras(bundle);
        LogC.debug(TAG, logPrefix + "Jump to BindCardSuccessDialogActivity.", false);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    private void jumpToNextActivity() {
        String resultStr = null;
        String requestCode = null;
        // Checks credentials again at call time. Missing ones start password setup under request
        // 21980, whose result arrives in onActivityResult; otherwise the flow ends through
        // postBindCardSuccess.
        boolean isSetPayPwdOrFinger = isPayPassOrFingerSet();
        LogC.info(TAG, logPrefix + "jumpToNextActivity isSetPayPwdOrFinger = " + isSetPayPwdOrFinger);
        if (!isSetPayPwdOrFinger) {
            LogC.info(TAG, logPrefix
                    + "jump to set fp");

            PasswordSetManager passwordSetManager = new PasswordSetManager(this);
            passwordSetManager.setEntrance("bindCardSuccess");
            passwordSetManager.setProcessPrefix(logPrefix, null);
            passwordSetManager.startSetPassword(21980);
            resultStr = "set finger passwd";
            requestCode = "next_step";
        } else {
            LogC.info(TAG, logPrefix
                    + "jump to home ");

            postBindCardSuccess();

            reportIssueCardProcessBi("activate_card_success");
            resultStr = "finish bind card";
            requestCode = "finshButton";
        }
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardSuccessActvity", requestCode, null, null, issuerName, issuerId, cardType);
        LogC.debug(TAG, logPrefix + "" + resultStr, false);
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, logPrefix
                + "onDestroy");

        if (fpReceiverRegistered) {
            LogC.info(TAG, logPrefix
                    + "onDestroy,unregister FpManagerReceiver");
            fpReceiverRegistered = false;
            Router.getNFCOpenApi(getApplicationContext()).showNfcGuide(this);
        }
        // Clears the provisioning info only for an in-app card whose provisioning was never
        // finished.
        if (isUmpsInAppCard() && !inAppFinished) {
            InAppProvisioningInfoManager.getInstance().setProvisioningInfo(null);
        }
        HiServerEventUtil.reportSceneEvent(this, 10001L);

        LogUploadResponseManager.unregisterHandler();

        dismissDialog("onDestroy", setPasswordDialog);

        super.onDestroy();
    }

    private void dismissDialog(String methodName, HwDialogInterface alertDialog) {
        // Skips the dismiss while the activity is finishing and ignores a null dialog.
        if (isFinishing()) {
            LogC.warn(TAG, logPrefix
                    + "activity context is null", false);
            return;
        }
        if (alertDialog != null) {
            LogC.debug(TAG, logPrefix + methodName + "|dismissDialog", false);
            alertDialog.dismiss();
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item runs the return flow; every item is consumed and recorded.
        if (android.R.id.home == item.getItemId()) {
            handleReturnWithCheckBox();
            LogC.debug(TAG, logPrefix
                    + "onOptionsItemSelected", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes later shortcut results wait for onResume instead of jumping at once.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateDefaultCardCheckBox();
        updateSubTitle();
        updateHintText();
        checkWalletInfo();
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardSuccessActvity", "BindCardSuccessActvity_start", null, null, issuerName, issuerId, cardType);

        if (jumpPending) {
            jumpPending = false;
            jumpToNextActivity();
        }
    }

    public final void onShortcutPermissionChecked(boolean result) {
        // Defer the jump until the activity is resumed again.
        if (!resumed) {
            jumpPending = true;
        } else {
            jumpToNextActivity();
        }

        // When the shortcut was not created and shortcuts are not already off, they are turned off
        // and a toast asks for the permission; this happens as well as the jump, not instead of
        // it.
        if (!result && !UmpsBindCardSuccessActivityUtil.isShortcutDisabled()) {
            UmpsBindCardSuccessActivityUtil.disableCreateShortcut();
            showToast(ResourceUtil.getStringByName("transportation_to_open_permission_for_shortcut"));
        }
    }

    /**
     * A null card or no default card gives false; otherwise the cards are matched by refId.
     */
    public static boolean isDefaultCard(BaseCardInfo card) {
        BaseCardInfo defaultCardInfo;
        if (card == null) {
            return false;
        } else {
            defaultCardInfo = DefaultCardUtil.getDefaultCard(BaseCommonContext.getContext());
        }
        if (defaultCardInfo == null) {
            return false;
        } else {
            return TextUtils.equals(defaultCardInfo.getRefId(), card.getRefId());
        }
    }

    private void reportIssueCardProcessBi(String aceionName) {
        // Every call sends the same screen name and the fixed value 1; only the action name
        // changes.
        if (0L == cardRequestId) {
            LogC.error(TAG, logPrefix
                    + "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessByAccount(this, cardRequestId, "BindCardSuccessActvity", aceionName, issuerName, issuerId, 1, cardType);
    }
}
