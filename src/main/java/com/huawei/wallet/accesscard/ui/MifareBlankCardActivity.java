/*
 * Guides the user through writing an access card over NFC, or, for bike pass types, a bike key,
 * and then moves on to sharing, feedback or the card list. onCreate resolves the card record from
 * the intent's AID and builds the screen before initData loads the share and feedback URLs and
 * starts the inherited NFC check. onNfcEnabled is gated by isWriteReady and isPayPassVerified;
 * once both pass it arms a 120-second timer and opens the card channel on a pool thread, and
 * onStop closes that channel. Bike cards follow a second path: a write-mode guide, then a
 * confirmation that marks the pass active and stores card status 2 on a background thread.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.api.OpenCardChannelCallback;
import com.huawei.wallet.accesscard.logic.task.CloseCardChannelRunnable;
import com.huawei.wallet.accesscard.logic.task.OpenCardChannelRunnable;
import com.huawei.wallet.accesscard.server.AccessWebViewActivity;
import com.huawei.wallet.accesscard.ui.entity.BlankCardShareAndFeedbackInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

/**
 * Serves as its own click listener for the three write-result buttons and as the TimeoutTimer
 * listener whose timeout() shows the timeout dialog. It also receives the result of opening the
 * card channel.
 */
public class MifareBlankCardActivity extends AccessCardNfcBaseActivity implements View.OnClickListener, TimeoutListener, OpenCardChannelCallback {

    public static final String TAG = "MifareBlankCardActivity";

    /**
     * Created lazily by getOrCreateServer and reused for every later fingerprint update in this
     * activity.
     */
    private UpdateFp2Server mServer;
    /**
     * Passed as the delay to the TimeoutTimer created in onNfcEnabled; 120000 ms is two minutes.
     */
    public static final int TIMEOUT_MS = 120000;
    /**
     * Each double-click guard in this class passes the same TAG key together with this interval.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 500L;

    /**
     * appendWriteUrlSuffix adds this to the feedback URL, only for pass types other than
     * hwpass.ac.blankcard and only on the non-add feedback path.
     */
    public static final String WRITE_URL_SUFFIX = "?isAccessCardWrite=1";

    /**
     * Starts true for ordinary cards, and initView clears it for bike cards until enterWriteMode
     * runs. While it is false, onNfcEnabled returns early, onStop shows no interruption dialog and
     * showConfirmBikeFinishDialog returns false.
     */
    public boolean isWriteReady = true;
    public HwTextView alreadyInWriteModeText;
    public HwTextView writeLaterText;
    public Button setWriteModeButton;
    public Button bikeWriteFinishButton;
    public String bikeWriteKeyGuide;
    public CardActivationSwitch cardActivationSwitch;
    public String aid;
    public String cardDetail;
    /**
     * Entry-source code from the intent, -1 when absent. Value 1 makes the bike exits reopen the
     * card list first, and 96 is one condition of isCardRecordNeeded.
     */
    public int fromFlag;

    public String sharePicUrl;
    public boolean isFromAdd = false;
    /**
     * Set while a config URL query from showUsageNotice is pending, and cleared in that query's
     * callback.
     */
    public boolean isUsageNoticeLoading = false;
    /**
     * onCreate sets it from the auth check. While it is false, onNfcEnabled starts fingerprint and
     * password verification instead of opening the channel.
     */
    public boolean isPayPassVerified = true;
    /**
     * -1 means the extra was not supplied. Any other value is written to preferences under
     * clone_index before the share screen opens.
     */
    public int cloneIndex = -1;
    public TimeoutTimer timeoutTimer;
    public HwDialogInterface blankCardDialog;
    public HwProgressDialogInterface loadingDialog;
    /**
     * Read by onStop, where true leads to the abnormal-interruption dialog. Deliberate exits clear
     * it first: the result buttons, the back key, the home arrow, a verify failure of type -1 and
     * the timeout OK button. showBlankCardDialog2 sets it back to true after each stop.
     */
    public boolean shouldShowDialog = true;
    /**
     * Stays null until a scene is chosen. initView runs before initData, so for bike cards
     * switchToBikeWriteUi stores the bike scene first, and initData's null check keeps it instead
     * of the default blank-card scene.
     */
    public HianalyticsSceneInfo hianalyticsSceneInfo = null;
    public HwButton nextWaitButton;
    public HwButton writeSuccessButton;
    public HwButton writeFailButton;
    public CardImage cardImage;
    public TACardInfo taCardInfo;
    public String blankCardFeedbackUrl;

    /**
     * Bike cards fetch their detail info by issuer ID, and all other cards use the shared
     * blank-card share and feedback info. If no info comes back, all three URL fields stay null.
     * The fence-switch entry made here is balanced by onLeaveFenceSwitch in onDestroy.
     */
    private void initData() {
        // Must exist before any open or close channel task runs, because both tasks receive this
        // switch.
        this.cardActivationSwitch = new CardActivationSwitch(this.mContext);
        if (hianalyticsSceneInfo == null) {
            hianalyticsSceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_041005", "t_huawei_mjk_m1", 10);
        }
        AccessHianalyticsUtil.startScene(hianalyticsSceneInfo);
        BlankCardShareAndFeedbackInfo blankCardInfo;
        if (AccessCardUtil.isBikeCard(this.taCardInfo.getPassTypeId())) {
            blankCardInfo = AccessCardUtils.queryCardDetailInfo(OverseaWhiteCardUtils.getIssuerId(this, this.taCardInfo.getPassTypeId(), this.taCardInfo.getPassId()));
        } else {
            blankCardInfo = AccessCardUtils.queryBlankCardShareFeedback();
        }
        if (blankCardInfo != null) {
            this.sharePicUrl = blankCardInfo.getSharePicUrl();
            this.blankCardFeedbackUrl = blankCardInfo.getBlankCardFeedbackUrl();
            this.bikeWriteKeyGuide = blankCardInfo.getBikeWriteKeyGuide();
        }
        IntelligentSwitchCardUtil.onEnterFenceSwitch(this.mContext);
        checkNfcAndEnable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "[BlankCard]MifareBlankCardActivity onCreate");
        // adjustTahOrientation runs only when fixOrientationIfNeeded returns false.
        if (!fixOrientationIfNeeded()) {
            adjustTahOrientation();
        }
        // keep the screen on while writing the card
        getWindow().setFlags(128, 128);
        // Without a card record the screen finishes at once and nothing below runs. A finish()
        // called from onCreate goes straight to onDestroy, so onResume and onStop, which both read
        // taCardInfo, never run.
        if (!parseIntentData()) {
            LogC.info(TAG, "[BlankCard]onCreate: finish---");
            shouldShowDialog = false;
            finish();
            return;
        }
        // The defaults are 999 for the car key flag and -1 for the interactive flag. With the
        // interactive flag set to 0, the sharing and location screens are closed. Otherwise the
        // add screen is closed unless the car key flag is stored as 0, so missing values (999, -1)
        // take the add-screen branch.
        int carEnteranceFlag = UserCenterPreferences.getInstance(this).getInt("is_support_carkey", 999);
        int mAccessInteractiveFlag = UserCenterPreferences.getInstance(this).getInt("is_support_access_user_interactive", -1);
        LogC.info(TAG, "carEnteranceFlag:" + carEnteranceFlag + "mAccessInteractiveFlag:" + mAccessInteractiveFlag);
        if (mAccessInteractiveFlag == 0) {
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui" +
                    ".AccessUserInteractiveSharingActivity");
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui" +
                    ".CommunityLocationDetailActivity");
        } else if (carEnteranceFlag != 0) {
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.AccessAddActivity");
        }
        setContentView(R.layout.activity_access_ecrypt_card);
        // Must come after parseIntentData, because both this auth check and initView read
        // taCardInfo.
        isPayPassVerified = !AccessAndWhiteCardAuthUtil.isNeedAuth2(mContext, taCardInfo);
        initView();
        initData();
    }

    /**
     * Titles the screen by pass type, sizes the three bottom buttons, loads the card image and
     * routes their clicks to onClick. Bike cards then switch to the bike guide and clear
     * isWriteReady, while all other cards get the clickable usage-notice link in the second tip.
     */
    private void initView() {
        if ("hwpass.ac.blankcard".equals(this.taCardInfo.getPassTypeId())) {
            setTitle(getResources().getString(R.string.ac_ecrypt_white_card_button));
        } else {
            setTitle(getResources().getString(R.string.property_write_card));
        }
        // Integer division gives half the screen width: a 1080-px screen gives each button a
        // 540-px minimum. onConfigurationChanged computes this again.
        int bottomBarWidth = UiUtil.getScreenWidth(this) / 2;
        this.nextWaitButton = (HwButton) findViewById(R.id.tv_ecrypt_next_wait_word_button);
        this.writeSuccessButton = (HwButton) findViewById(R.id.tv_ecrypt_write_success_button);
        this.writeFailButton = (HwButton) findViewById(R.id.tv_ecrypt_write_fail_button);
        this.nextWaitButton.setMinWidth(bottomBarWidth);
        this.writeSuccessButton.setMinWidth(bottomBarWidth);
        this.writeFailButton.setMinWidth(bottomBarWidth);
        this.cardImage = (CardImage) findViewById(R.id.ecrypt_imgView);
        // Runs before the bike check while isWriteReady is still true, so for a bike card the bike
        // branch of setCardImageSize first loads the step-2 image. switchToBikeWriteUi then loads
        // the write-guide image over it.
        setCardImageSize(this.cardImage);
        this.nextWaitButton.setOnClickListener(this);
        this.writeSuccessButton.setOnClickListener(this);
        this.writeFailButton.setOnClickListener(this);
        TextView tv_ecrypt_white_card_guide_info_tips = (TextView) findViewById(R.id.tv_ecrypt_white_card_guide_info_tips);
        // Both tip views are passed their own current padding values through adaptPadding.
        com.huawei.wallet.customview.util.UiUtil.adaptPadding(tv_ecrypt_white_card_guide_info_tips,
                tv_ecrypt_white_card_guide_info_tips.getPaddingLeft(),
                tv_ecrypt_white_card_guide_info_tips.getPaddingTop(),
                tv_ecrypt_white_card_guide_info_tips.getPaddingRight(),
                tv_ecrypt_white_card_guide_info_tips.getPaddingBottom());
        TextView tv_ecrypt_white_card_guide_info_tips1 = (TextView) findViewById(R.id.tv_ecrypt_white_card_guide_info_tips1);
        com.huawei.wallet.customview.util.UiUtil.adaptPadding(tv_ecrypt_white_card_guide_info_tips1,
                tv_ecrypt_white_card_guide_info_tips1.getPaddingLeft(),
                tv_ecrypt_white_card_guide_info_tips1.getPaddingTop(),
                tv_ecrypt_white_card_guide_info_tips1.getPaddingRight(),
                tv_ecrypt_white_card_guide_info_tips1.getPaddingBottom());
        if (AccessCardUtil.isBikeCard(this.taCardInfo.getPassTypeId())) {
            // Cleared before the UI switch, so an NFC callback that arrives in the meantime cannot
            // open the channel before enterWriteMode runs.
            this.isWriteReady = false;
            switchToBikeWriteUi();
        } else {
            setGuideLinkText(tv_ecrypt_white_card_guide_info_tips1);
        }
    }

    /**
     * Reads the extras through SafeIntent and looks up the card by its AID in WalletTaManager. It
     * returns false only when no card record comes back; a missing AID extra is passed to the
     * lookup unchanged. On success it also stores cardDetail, which the reports pass through
     * maskMiddleChars.
     */
    private boolean parseIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.hasExtra("is_blankcard_from_add")) {
            this.isFromAdd = intent.getBooleanExtra("is_blankcard_from_add", false);
        }
        this.aid = intent.getStringExtra("AID");
        // The -1 defaults mark the clone index and the source flag as absent.
        this.cloneIndex = intent.getIntExtra("clone_index", -1);
        this.fromFlag = intent.getIntExtra("fromFlag", -1);
        this.taCardInfo = WalletTaManager.getOrInitInstance(this).queryCardByWalletId(this.aid);
        TACardInfo cardInfo = this.taCardInfo;
        if (cardInfo == null) {
            LogC.infoWithFlag(TAG, "currentTaCardInfo == null , error and exit", false);
            return false;
        }
        this.cardDetail = AccessDetailUtil.getFirstCardPart(cardInfo);
        return true;
    }

    /**
     * True only when the source flag is 96, AccountComonUtil.isChina2() holds and the pass type is
     * not hwpass.ac.blankcard.
     */
    public final boolean isCardRecordNeeded() {
        return this.fromFlag == 96 && AccountComonUtil.isChina2() && !isBlankCardPass();
    }

    /**
     * Replaces the generic guide with the first bike step. It reports entry under a bike scene
     * tagged with the issuer ID, enlarges the image to 288 dp, loads the write-guide picture and
     * rewrites the texts. It hides the three result buttons and shows the set-write-mode,
     * already-in-write-mode and write-later controls. The finish button is bound here, and
     * enterWriteMode makes it visible.
     */
    public final void switchToBikeWriteUi() {
        hianalyticsSceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_043003", "key_bike", 10);
        hianalyticsSceneInfo.setPassTypeId(OverseaWhiteCardUtils.getIssuerId(this.mContext, this.taCardInfo.getPassTypeId(),
                this.taCardInfo.getPassId()));
        AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "0", 6201, "6201",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("6201") + ", passType = "
                        + this.taCardInfo.getPassTypeId() + ", aid = " + this.taCardInfo.getAid(),
                null, AccessCardUtils.maskMiddleChars(this.cardDetail));
        AccessNfcHianalyticsUtil.reportCardStep(this, getClass().getName(), String.valueOf(6), "t_huawei_bike",
                "hwpass.bike.common", 4, "write bike key", 0, "write bike key", "accesscard_pair_write");
        LogC.infoWithFlag(TAG, "[AccessCard] write bike key, passType = " + this.taCardInfo.getPassTypeId(), false);
        setTitle(getResources().getString(R.string.bike_write_card));
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) this.cardImage.getLayoutParams();
        layoutParams.height = UiUtil.dipToPx(this, 288.0f);
        this.cardImage.setLayoutParams(layoutParams);
        WalletImageLoader.load(new WalletImageRequest(false, "MifareBlankCardActivity_showBikeWriteCard", this
                , this.cardImage).setUrl(AccessCardResConstant.getBikeWriteGuideUrl()));
        TextView writeTitle = findViewById(R.id.tv_ecrypt_white_card_guide_info);
        writeTitle.setText(R.string.bike_write_card_guide_title);
        writeTitle.setTextSize(2, 20.0f);
        TextView tv_ecrypt_white_card_guide_info_tips = findViewById(R.id.tv_ecrypt_white_card_guide_info_tips);
        tv_ecrypt_white_card_guide_info_tips.setText(R.string.bike_write_card_guide_content);
        TextView tv_ecrypt_white_card_guide_info_tips1 = findViewById(R.id.tv_ecrypt_white_card_guide_info_tips1);
        tv_ecrypt_white_card_guide_info_tips1.setVisibility(View.GONE);
        nextWaitButton.setVisibility(View.GONE);
        writeSuccessButton.setVisibility(View.GONE);
        writeFailButton.setVisibility(View.GONE);
        bindBikeWriteFinishButton();
        alreadyInWriteModeText = findViewById(R.id.already_in_write_mode_tv);
        alreadyInWriteModeText.setSelected(true);
        alreadyInWriteModeText.setVisibility(View.VISIBLE);
        bindSetWriteModeButton();
        // Lets a user whose key is already in write mode skip the web guide and go straight to
        // enterWriteMode.
        alreadyInWriteModeText.setOnClickListener(view -> {
            LogC.infoWithFlag(TAG, "[AccessCard] alreadyInWriteModeTv click", false);
            enterWriteMode();
            ViewClickInstrumentation.clickOnView(view);
        });
        bindWriteLaterButton();
    }

    /**
     * This button and the finish button in the confirm dialog both call handleBikeWriteFinish,
     * which holds the double-click guard.
     */
    public final void bindBikeWriteFinishButton() {
        bikeWriteFinishButton = findViewById(R.id.bike_write_finish);
        bikeWriteFinishButton.setSelected(true);
        bikeWriteFinishButton.setOnClickListener(view -> {
            handleBikeWriteFinish();
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    /**
     * Opens the set-to-write-mode web guide with request code 1006. onActivityResult enters write
     * mode when the page returns exeResult 0.
     */
    public final void bindSetWriteModeButton() {
        setWriteModeButton = findViewById(R.id.set_to_write_mode_btn);
        setWriteModeButton.setSelected(true);
        setWriteModeButton.setVisibility(View.VISIBLE);
        setWriteModeButton.setOnClickListener(view -> {
            // Retries the issuer detail lookup when initData found no guide URL. The jump still
            // happens if the URL is empty afterwards, leaving checkUrlThenJumpToWebActivity to
            // handle it.
            if (TextUtils.isEmpty(bikeWriteKeyGuide)) {
                BlankCardShareAndFeedbackInfo blankCardInfo = AccessCardUtils.queryCardDetailInfo(OverseaWhiteCardUtils.getIssuerId(this, taCardInfo.getPassTypeId(), taCardInfo.getPassId()));
                if (blankCardInfo != null) {
                    bikeWriteKeyGuide = blankCardInfo.getBikeWriteKeyGuide();
                }
                LogC.infoWithFlag(TAG, "[AccessCard] writeBikeGuideUrl is empty: " + TextUtils.isEmpty(bikeWriteKeyGuide), false);
            }
            AccesscardManager.checkUrlThenJumpToWebActivity(MifareBlankCardActivity.this, getResources()
                            .getString(R.string.bike_set_to_write_mode), bikeWriteKeyGuide, true, "acUrlWhiteList",
                    "hwpass.bike.common", null, 1006);
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    /**
     * Leaves the flow without writing. Source flag 1 reopens the card list first.
     */
    public final void bindWriteLaterButton() {
        writeLaterText = findViewById(R.id.write_later_tv);
        writeLaterText.setSelected(true);
        writeLaterText.setVisibility(View.VISIBLE);
        writeLaterText.setOnClickListener(view -> {
            LogC.infoWithFlag(TAG, "[AccessCard] writeLaterTv click", false);
            if (fromFlag == 1) {
                openOneCardPassList();
            }
            finish();
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    /**
     * Handles the three ordinary-card result buttons. The dialog flag is cleared before the
     * double-click guard, so even a rejected repeat tap stops the onStop dialog. Cancel reports
     * 9003 with result -2, may save the card-record field and leaves, reopening the list if the
     * screen came from add. Success reports 9005 and moves to sharing. Failure reports 9006 and
     * opens feedback.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        shouldShowDialog = false;
        LogC.info(TAG, "[BlankCard]onClick(),isBlankcardFromAdd=" + isFromAdd);
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL_MS)) {
            LogC.infoWithFlag(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.tv_ecrypt_next_wait_word_button == id) {
            AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "Wallet_041005002", 9003, "9003",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9003"), "-2",
                    AccessCardUtils.maskMiddleChars(this.cardDetail));
            AccessNfcHianalyticsUtil.onReportForCardWriteAction(this, this.cardDetail, this.taCardInfo.getUserId(), -2, "Cancel when write Blankcard");
            cancelCardWrite();
            if (isFromAdd) {
                openOneCardPassList();
            }
            finish();
        } else if (R.id.tv_ecrypt_write_success_button == id) {
            AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "0", 9005, "9005",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9005"), null,
                    AccessCardUtils.maskMiddleChars(this.cardDetail));
            AccessNfcHianalyticsUtil.onReportForCardWriteAction(this, this.cardDetail, this.taCardInfo.getUserId(), 0, "write card " +
                    "success");
            shareBlankCard();
        } else if (R.id.tv_ecrypt_write_fail_button == id) {
            AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "Wallet_041005002", 9006, "9006",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9006"), "-2",
                    AccessCardUtils.maskMiddleChars(this.cardDetail));
            AccessNfcHianalyticsUtil.onReportForCardWriteAction(this, this.cardDetail, this.taCardInfo.getUserId(), -1, "write card " +
                    "fail");
            openFeedbackPage();
        }
        // The click instrumentation is notified on every path, including the early double-click
        // return.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Changes the stored field rather than a local copy. The only caller finishes the screen right
     * afterwards, so the suffix is added once.
     */
    public final void appendWriteUrlSuffix() {
        if (!"hwpass.ac.blankcard".equals(this.taCardInfo.getPassTypeId())) {
            this.blankCardFeedbackUrl = this.blankCardFeedbackUrl + WRITE_URL_SUFFIX;
        }
    }

    /**
     * When AccountComonUtil.isChina2() holds and the pass is not hwpass.ac.blankcard, it first
     * saves the card-type field. It then configures AccessWebViewActivity through its static
     * setters. From the add flow the page opens with request code 1225, and onActivityResult later
     * returns to the list. Otherwise the suffix is appended, the page opens without a result and
     * this screen finishes.
     */
    public final void openFeedbackPage() {
        if (AccountComonUtil.isChina2() && !isBlankCardPass()) {
            AccessCardUtils.saveCardTypeField(this.taCardInfo.getPassTypeId(), this.taCardInfo.getPassId(),
                    getWriteSource());
        }
        new AccessWebViewActivity().setShareDisabled(true);
        AccessWebViewActivity.setServiceCardId("card_type_blank");
        AccessWebViewActivity.setAccessPassId(this.cardDetail);
        AccessWebViewActivity.setAccessCardType(this.taCardInfo.getUserId());
        if (this.isFromAdd) {
            AccesscardManager.checkUrlThenJumpToWebActivity(this, getResources().getString(R.string.transportation_nfc_feed_back)
                    , this.blankCardFeedbackUrl, true, "acUrlWhiteList", "t_huawei_mjk_m1", null, 1225);
        } else {
            appendWriteUrlSuffix();
            AccesscardManager.checkUrlThenJumpToWebActivity(this, getResources().getString(R.string.transportation_nfc_feed_back)
                    , this.blankCardFeedbackUrl, true, "acUrlWhiteList", "t_huawei_mjk_m1", null);
            finish();
        }
    }

    /**
     * Record-eligible cards (see isCardRecordNeeded) use the field name supplied by
     * AccessCardUtils; every other card uses the literal firstWriteCard.
     */
    public final String getWriteSource() {
        return isCardRecordNeeded() ? AccessCardUtils.getFirstWriteCardFieldName() : "firstWriteCard";
    }

    /**
     * Saves the write-source field only when card records are needed, so other cards cancel with
     * no stored change.
     */
    public final void cancelCardWrite() {
        if (isCardRecordNeeded()) {
            AccessCardUtils.saveCardTypeField(this.taCardInfo.getPassTypeId(), this.taCardInfo.getPassId(),
                    getWriteSource());
        }
    }

    /**
     * Built with -1 in the constructor. When the card record is present it gets the pass data
     * looked up by pass type and ID plus the card type; otherwise those stay unset and a log line
     * is the only trace.
     */
    public final CardBean buildCardBean() {
        CardBean cardBean = new CardBean(-1);
        TACardInfo cardInfo = this.taCardInfo;
        if (cardInfo != null) {
            String passType = cardInfo.getPassTypeId();
            String passId = this.taCardInfo.getPassId();
            int cardType = this.taCardInfo.getCardType();
            cardBean.setOrgData(new IPassManagerImpl().queryPassDataInfo(passType, passId));
            cardBean.setCardType(cardType);
        } else {
            LogC.infoWithFlag(TAG, "currentTaCardInfo is null", false);
        }
        return cardBean;
    }

    /**
     * Starts from a SafeIntent over this screen's intent and retargets it to the card list
     * activity in this package. It adds flag 0, display mode cardList and the card bean, applies
     * the given flag mask as is and starts it.
     */
    public final void openOneCardPassList() {
        SafeIntent intent = new SafeIntent(getIntent());
        intent.setClassName(getPackageName(), "com.huawei.wallet.usercenter.walletcard.accesscard" + ".OneCardPassActivity");
        intent.putExtra("flag", 0);
        intent.putExtra("dispalyInfo", "cardList");
        intent.putExtra("cardBean", buildCardBean());
        intent.addFlags(603979776);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    public final boolean isBlankCardPass() {
        return "hwpass.ac.blankcard".equals(this.taCardInfo.getPassTypeId());
    }

    /**
     * For accounts where AccountComonUtil.isChina2() is false it only finishes. Otherwise it
     * updates the feedback type for non-blankcard passes and starts BlankCardShareActivity with
     * the share picture, card detail and user ID. The superaccesscard type also gets its pass
     * type, pass ID and share_from 1. From the add flow it waits for request 1224 so
     * handleResultBack can reopen the list; otherwise it finishes right after starting.
     */
    public final void shareBlankCard() {
        if (AccountComonUtil.isChina2()) {
            if (!isBlankCardPass()) {
                AccessCardUtils.updateFeedBackType(false, this.taCardInfo.getPassTypeId(), this.taCardInfo.getPassId(),
                        getWriteSource());
            }
            Intent intent = new Intent();
            intent.putExtra("share_picUrl", this.sharePicUrl);
            intent.putExtra("share_uid", this.cardDetail);
            intent.putExtra("share_userid", this.taCardInfo.getUserId());
            if ("hwpass.pass.superaccesscard".equals(this.taCardInfo.getPassTypeId())) {
                intent.putExtra("share_passTypeId", this.taCardInfo.getPassTypeId());
                intent.putExtra("share_passId", this.taCardInfo.getPassId());
                intent.putExtra("share_from", 1);
            }
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.blankcard.BlankCardShareActivity");
            intent.setPackage(getPackageName());
            // Only a supplied clone index, meaning anything other than -1, is written to
            // preferences.
            if (this.cloneIndex != -1) {
                UserCenterPreferences.getInstance(this.mContext).putInt("clone_index", this.cloneIndex);
            }
            if (this.isFromAdd) {
                SafeStartActivityUtil.startActivityForResult(this, intent, 1224);
            } else {
                SafeStartActivityUtil.startActivity(this, intent);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Shared exit for the share (1224) and feedback (1225) results: back to the list when the
     * screen came from add, then finish.
     */
    public final void handleResultBack() {
        LogC.infoWithFlag(TAG, "dealResultBack,isBlankcardFromAdd=" + this.isFromAdd, false);
        if (this.isFromAdd) {
            openOneCardPassList();
        }
        finish();
    }

    /**
     * Dispatches on the request code. 1011 with RESULT_OK resumes the NFC path, and 1224 and 1225
     * both exit through handleResultBack whatever the result code. 1006 enters bike write mode
     * only when data carries exeResult 0; a missing extra reads as 1, so nothing happens. Any
     * other case is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(TAG, "onActivityResult requestCode " + requestCode + " , resultCode " + resultCode,
                false);
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            onNfcEnabled();
        } else if (requestCode == 1224) {
            handleResultBack();
        } else if (requestCode == 1225) {
            handleResultBack();
        } else if (requestCode == 1006 && data != null) {
            if (data.getIntExtra("exeResult", 1) == 0) {
                enterWriteMode();
            }
        } else {
            LogC.infoWithFlag(TAG, "other case,requestCode=" + requestCode, false);
        }
    }

    /**
     * Moves the bike flow to its second step. isWriteReady must be set before onNfcEnabled, which
     * would otherwise return early; that call then either starts verification or opens the channel
     * and arms the timer. The UI switches to the step-two texts and image and leaves only the
     * finish button among the bike controls.
     */
    public final void enterWriteMode() {
        this.isWriteReady = true;
        onNfcEnabled();
        ((TextView) findViewById(R.id.tv_ecrypt_white_card_guide_info)).setText(R.string.bike_write_card_guide_title1);
        ((TextView) findViewById(R.id.tv_ecrypt_white_card_guide_info_tips))
                .setText(R.string.bike_write_card_guide_content1);
        // Uses the controls bound in switchToBikeWriteUi. Both callers are bike paths that can
        // only be reached after it has run.
        bikeWriteFinishButton.setVisibility(View.VISIBLE);
        setWriteModeButton.setVisibility(View.GONE);
        alreadyInWriteModeText.setVisibility(View.GONE);
        writeLaterText.setVisibility(View.GONE);
        WalletImageLoader.load(new WalletImageRequest(false, "MifareBlankCardActivity_setCardImageSize", this,
                this.cardImage).setUrl(AccessCardResConstant.getBikeGuideStep2Url(this)));
    }

    /**
     * Recomputes the image size and the half-width button minimums. For example, a screen going
     * from 1080 to 2340 px wide raises each minimum from 540 to 1170 px.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setCardImageSize(this.cardImage);
        int bottomBarWidth = UiUtil.getScreenWidth(this) / 2;
        this.nextWaitButton.setMinWidth(bottomBarWidth);
        this.writeSuccessButton.setMinWidth(bottomBarWidth);
        this.writeFailButton.setMinWidth(bottomBarWidth);
    }

    /**
     * Sizes the view through ImgToTahitiUtil, then loads the picture. Non-bike cards, or a missing
     * record, get the ecrypt write image, with its dark variant in dark mode. Bike cards get the
     * step-2 image when isWriteReady is true and the write-guide image otherwise. The bike branch
     * loads into the cardImage field rather than the argument, and both callers pass that field.
     */
    public void setCardImageSize(ImageView imageView) {
        LogC.infoWithFlag(TAG, "setCardImageSize", false);
        ImgToTahitiUtil.showImageView(this, imageView);
        String url = BaseActionBarUtil.isDarkMode(this.mContext) ? AccessCardResConstant.getEcryptWriteDarkThemeUrl() :
                AccessCardResConstant.getEcryptWriteUrl();
        TACardInfo cardInfo = this.taCardInfo;
        if (cardInfo == null || !AccessCardUtil.isBikeCard(cardInfo.getPassTypeId())) {
            WalletImageLoader.load(new WalletImageRequest(false,
                    "MifareBlankCardActivity_setCardImageSize_NA", this, imageView).setUrl(url));
        } else {
            WalletImageLoader.load(new WalletImageRequest(false, "MifareBlankCardActivity_setCardImageSize",
                    this, this.cardImage).setUrl(this.isWriteReady ? AccessCardResConstant.getBikeGuideStep2Url(this) : AccessCardResConstant.getBikeWriteGuideUrl()));
        }
    }

    /**
     * Cancels the timer if onNfcEnabled armed one, and balances initData's onEnterFenceSwitch with
     * onLeaveFenceSwitch.
     */
    @Override
    public void onDestroy() {
        LogC.info(TAG, "[BlankCard]onDestroy()");
        TimeoutTimer timer = this.timeoutTimer;
        if (timer != null) {
            timer.cancelTimer();
        }
        IntelligentSwitchCardUtil.onLeaveFenceSwitch(this.mContext);
        super.onDestroy();
    }

    /**
     * Reports a cancel (9003). When the bike confirm dialog applies, it shows that dialog instead
     * of navigating back.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        this.shouldShowDialog = false;
        LogC.info(TAG, "[BlankCard]onHomeRetrunArrowClick()");
        AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "Wallet_041005002", 9003, "9003",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9003"), "-2",
                AccessCardUtils.maskMiddleChars(this.cardDetail));
        if (showConfirmBikeFinishDialog()) {
            return;
        }
        super.onHomeRetrunArrowClick();
    }

    /**
     * The dialog flag is cleared for any key, but the 9003 report and the bike dialog check run
     * only for back. When the dialog is shown, returning false skips the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.shouldShowDialog = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogC.info(TAG, "[BlankCard]onKeyDown()");
            AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "Wallet_041005002", 9003, "9003",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9003"), "-2",
                    AccessCardUtils.maskMiddleChars(this.cardDetail));
            if (showConfirmBikeFinishDialog()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only after showing a dialog. That needs a bike card in write-ready state whose
     * card status is not yet 2. Touching outside does not dismiss the dialog, and it offers
     * finish, which goes to handleBikeWriteFinish, or later, which reopens the list for source 1
     * and then finishes. Each call inflates and shows a new dialog.
     */
    public final boolean showConfirmBikeFinishDialog() {
        if (this.taCardInfo == null || !AccessCardUtil.isBikeCard(this.taCardInfo.getPassTypeId()) || !this.isWriteReady) {
            return false;
        }
        // Status 2 is the value updateBikeWriteCardStatus stores, so a finished write leaves
        // without asking.
        if (this.taCardInfo.getCardStatus() == 2) {
            return false;
        }
        View writeFinishView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_confirm_write_bike_finish,
                null);
        Button writeFinishButton = writeFinishView.findViewById(R.id.dialog_bike_write_finish);
        HwTextView writeLaterTv = writeFinishView.findViewById(R.id.dialog_write_later_tv);
        writeFinishButton.setSelected(true);
        writeFinishButton.setOnClickListener(view -> {
            handleBikeWriteFinish();
            ViewClickInstrumentation.clickOnView(view);
        });
        writeLaterTv.setOnClickListener(view -> {
            if (fromFlag == 1) {
                openOneCardPassList();
            }
            finish();
            ViewClickInstrumentation.clickOnView(view);
        });
        HwDialogInterface confirmFinishDialog = WidgetBuilder.createDialog(this);
        confirmFinishDialog.setCustomContentView(writeFinishView);
        confirmFinishDialog.setCanceledOnTouchOutside(false);
        confirmFinishDialog.setTitle("");
        if (BaseActionBarUtil.isDarkMode(this.mContext)) {
            TextView tipTv = writeFinishView.findViewById(R.id.write_bike_finish_confirm_tip);
            tipTv.setTextColor(getResources().getColor(com.huawei.base.R.color.wt_share_dialog_txt_dark_color));
        }
        if (!confirmFinishDialog.isShowing()) {
            confirmFinishDialog.show();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(TAG, "[BlankCard]onPause()");
    }

    /**
     * Any failure clears isPayPassVerified, so the next onNfcEnabled asks again. Only error type
     * -1 also leaves the screen, with the onStop dialog suppressed.
     */
    @Override
    public void onPayPassVerifyFail(String errType, VerifyPwdOrQuizResponse verifyOrQuixRsp) {
        super.onPayPassVerifyFail(errType, verifyOrQuixRsp);
        LogC.infoWithFlag(TAG, "[BlankCard]onPayPassVerifyFail errorCode:" + errType, false);
        this.isPayPassVerified = false;
        if (errType.equals("-1")) {
            this.shouldShowDialog = false;
            finish();
        }
    }

    /**
     * Sets the flag and then retries onNfcEnabled, which now passes the verification gate and
     * opens the channel if the screen is write-ready.
     */
    @Override
    public void onPayPassVerifySuccess(String data, int passWdType) {
        super.onPayPassVerifySuccess(data, passWdType);
        LogC.infoWithFlag(TAG, "[BlankCard]onPayPassVerifySuccess passWdType: " + passWdType, false);
        this.isPayPassVerified = true;
        onNfcEnabled();
    }

    /**
     * Reports a focus gain (9008) and the matching write action with result -2 on every resume.
     */
    @Override
    public void onResume() {
        LogC.info(TAG, "[BlankCard]MifareBlankCardActivity onResume");
        super.onResume();
        AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "0", 9008, "9008",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9008"), null,
                AccessCardUtils.maskMiddleChars(this.cardDetail));
        AccessNfcHianalyticsUtil.onReportForCardWriteAction(this, this.cardDetail, this.taCardInfo.getUserId(), -2, "Get" +
                " Focus when write Blankcard");
    }

    /**
     * Every stop reports a focus loss (9007), closes the card channel on pool type 10010 (the same
     * type used to open it) and starts a dump report. For a write-ready screen it then passes the
     * current dialog flag to showBlankCardDialog2.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogC.info(TAG, "[BlankCard]onStop()");
        AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "Wallet_041005002", 9007, "9007",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9007"), "-2",
                AccessCardUtils.maskMiddleChars(this.cardDetail));
        AccessNfcHianalyticsUtil.onReportForCardWriteAction(this, this.cardDetail, this.taCardInfo.getUserId(), -2, "Lose Focus" +
                " when write Blankcard");
        ThreadPoolFactory.executeByType(10010, TAG, "onStop",
                new CloseCardChannelRunnable(this.mContext, this.cardActivationSwitch,
                        "[BlankCard]MifareBlankCardActivity"));
        CHRHianalyticsUtil.startDumpInfoReport(this, 4, "t_huawei_mjk_m1", this.aid);
        if (this.isWriteReady) {
            showBlankCardDialog2(this.shouldShowDialog);
        }
    }

    /**
     * Reuses one lazily created dialog. When isShow is true it shows the interruption message with
     * a single button that dialogClickListener handles, and the dialog cannot be cancelled. The
     * flag goes back to true on every call, so the next stop shows the dialog again unless
     * something clears the flag first.
     */
    public final void showBlankCardDialog2(boolean isShow) {
        LogC.info(TAG, "[BlankCard]showBlankCardDialog() isShow: " + isShow);
        if (this.blankCardDialog == null) {
            this.blankCardDialog = WidgetBuilder.createDialog(this);
        }
        if (isShow) {
            this.blankCardDialog.setMessage(R.string.ac_blankcard_abnormal_interruption);
            this.blankCardDialog.setPositiveButton(R.string.nfc_quick_pass_button_text,
                    this.dialogClickListener);
            this.blankCardDialog.setCanceledOnTouchOutside(false);
            this.blankCardDialog.setCancelable(false);
            this.blankCardDialog.show();
        }
        this.shouldShowDialog = true;
    }

    /**
     * Handles the confirmation after an interruption. If NFC is not ready it hands off to
     * checkNfcSetDefaultPay with the AID and source flag; otherwise it resumes through
     * onNfcEnabled, which reopens the channel and restarts the timer.
     */
    public DialogInterface.OnClickListener dialogClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LogC.info(MifareBlankCardActivity.TAG, "[BlankCard]listener() : ");
                    if (!NfcUtil.isNfcAbilityReady(MifareBlankCardActivity.this)) {
                        LogC.info(MifareBlankCardActivity.TAG, "[BlankCard]checkNFCSetDefaultPay()");
                        AccessCardUtils.checkNfcSetDefaultPay(MifareBlankCardActivity.this,
                                MifareBlankCardActivity.this.aid,
                                MifareBlankCardActivity.this.fromFlag, false);
                    } else {
                        LogC.info(MifareBlankCardActivity.TAG, "[BlankCard]checkAndOpenNFCEnvSuccess()");
                        MifareBlankCardActivity.this.onNfcEnabled();
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            };

    /**
     * Entry point for starting the write. It returns early while the screen is not write-ready and
     * requests verification while the pay password is unverified. Otherwise the timer is created
     * once and started on every call, and an OpenCardChannelRunnable is queued on pool type 10010.
     * Its result comes back through onOpenCardChannelResult.
     */
    @Override
    public void onNfcEnabled() {
        LogC.info(TAG, "[BlankCard]checkAndOpenNFCEnvSuccess---");
        if (!isWriteReady) {
            LogC.info(TAG, "[AccessCard] not ready");
            return;
        }
        if (!this.isPayPassVerified) {
            processFingerprintWhiteCardClick();
            return;
        }
        if (this.timeoutTimer == null) {
            this.timeoutTimer = new TimeoutTimer(TIMEOUT_MS, this);
        }
        this.timeoutTimer.startTimer();
        ThreadPoolFactory.executeByType(10010, TAG, "checkAndOpenNFCEnvSuccess",
                new OpenCardChannelRunnable(this.mContext, this.taCardInfo, this.cardActivationSwitch, this,
                        "[BlankCard]MifareBlankCardActivity"));
    }

    @Override
    public void onNfcDisabled() {
        showOpenNfcDialog(false);
    }

    /**
     * Only reports and logs the result. A failed open leaves the screen unchanged, and the timer
     * started in onNfcEnabled keeps running.
     */
    @Override
    public void onOpenCardChannelResult(boolean result) {
        reportMifareActivationResult(result);
        LogC.info(TAG, "[BlankCard]MifareBlankCardActivity openMifareBlankCardChannel == " + result);
    }

    /**
     * Starts a separate activation scene on each call. Success reports 9001 with result -2 and
     * failure reports 9002 with -1.
     */
    public final void reportMifareActivationResult(boolean result) {
        HianalyticsSceneInfo sceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_043001", "t_huawei_mjk_m1", 10);
        AccessHianalyticsUtil.startScene(sceneInfo);
        if (result) {
            AccessHianalyticsUtil.reportEventWithDetail(sceneInfo, "Wallet_0430010", 9001, "9001",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9001"), "-2",
                    AccessCardUtils.maskMiddleChars(this.cardDetail));
            LogC.info(TAG, "[BlankCard]checkMifareCardActivated openWhiteCardChannel is true");
            return;
        }
        AccessHianalyticsUtil.reportEventWithDetail(sceneInfo, "Wallet_043001001", 9002, "9002",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9002"), "-1",
                AccessCardUtils.maskMiddleChars(this.cardDetail));
        LogC.info(TAG, "[BlankCard]checkMifareCardActivated openWhiteCardChannel is false");
    }

    @Override
    public void onNfcOpenedByUser() {
        onOpenNfcSuccess();
    }

    /**
     * Picks the message by connectivity: card_network_fail when offline, otherwise the generic
     * error string. The background update posts it to the main thread.
     */
    public final void showWriteErrorToast() {
        if (!Util.isNetworkAvailable(BaseCommonContext.getContext())) {
            ToastManager.showToast(this, ResourceUtil.getStringId(this, "card_network_fail"));
        } else {
            ToastManager.showToast(this, ResourceUtil.getStringId(this, "umps_retrun_error_22_message"));
        }
    }

    /**
     * Runs on a pool thread, so the loading dialog goes through runOnUiThread. If isActive is not
     * already true, it sets the pass field isActive to true and saves it; a failed save reports
     * 6202, shows an error toast, opens the list and finishes. It then stores card status 2 with
     * the current time when needed; a failed card update reports 6203, but the flow still
     * completes with 6299 and exits.
     */
    public final void updateBikeWriteCardStatus(String isActive) {
        showLoadingDialogOnUiThread();
        if (!TextUtils.equals(isActive, "true")) {
            PassDataInfo instance = WhiteCardUtils.getPassDataInfo(this.taCardInfo.getPassTypeId(),
                    this.taCardInfo.getPassId());
            WhiteCardUtils.updatePassDataField(instance, new PassDataFieldInfo("isActive", "isActive",
                    "true"));
            // A null pass instance skips the save entirely, and the flow continues as if the save
            // had worked.
            if (instance != null && !AccessCardUtils.updateInstanceByInfo(instance, false)) {
                LogC.errorWithFlagRaw(TAG, "[AccessCard] showBikeWriteCard, updateInstance failed", false);
                AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "0", 6202, "6202",
                        AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("6202") + ", passType = " +
                                this.taCardInfo.getPassTypeId() + ", aid = " + this.taCardInfo.getAid(), null,
                        AccessCardUtils.maskMiddleChars(this.cardDetail));
                dismissLoadingDialogOnUiThread();
                UIUtil.postToMainThread(this::showWriteErrorToast);
                openOneCardPassList();
                finish();
                return;
            }
        }
        // Status 2 is the finished state that handleBikeWriteFinish and
        // showConfirmBikeFinishDialog also check.
        if (this.taCardInfo.getCardStatus() != 2) {
            this.taCardInfo.setCardStatus(2);
            this.taCardInfo.setStatusUpdateTime(System.currentTimeMillis());
            if (!WalletTaManager.getOrInitInstance(this.mContext).updateCardInfo(this.taCardInfo)) {
                LogC.errorWithFlagRaw(TAG, "[AccessCard] showBikeWriteCard, update TA failed",
                        false);
                AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "0", 6203, "6203",
                        AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("6203") + ", passType = " +
                                this.taCardInfo.getPassTypeId() + ", aid = " + this.taCardInfo.getAid(), null,
                        AccessCardUtils.maskMiddleChars(this.cardDetail));
            }
        }
        AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "0", 6299, "6299",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("6299") + ", passType = " +
                        this.taCardInfo.getPassTypeId() + ", aid = " + this.taCardInfo.getAid(), null,
                AccessCardUtils.maskMiddleChars(this.cardDetail));
        dismissLoadingDialogOnUiThread();
        // Source 1 returns to the card list; every other source just finishes.
        if (this.fromFlag == 1) {
            openOneCardPassList();
        }
        finish();
    }

    private void showLoadingDialogOnUiThread() {
        runOnUiThread(() -> showLoadingDialog());
    }

    public final void showLoadingDialog() {
        // Creates a new progress dialog on every call and replaces the reference held in
        // loadingDialog.
        this.loadingDialog = WidgetBuilder.createProgressDialog(this);
        this.loadingDialog.setProgressStyle(0);
        this.loadingDialog.setMessage(getString(ResourceUtil.getStringId(this, "huaweipay_isloading")));
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.show();
    }

    public final void dismissLoadingDialogOnUiThread() {
        runOnUiThread(() -> dismissLoadingDialog());
    }

    /**
     * Dismisses only the most recent dialog. A null reference means none has been shown.
     */
    public final void dismissLoadingDialog() {
        HwProgressDialogInterface progressDialog = this.loadingDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Moves the pass and card-status updates off the main thread.
     */
    public final void runShowBikeWriteCardTask(String isActive) {
        ThreadPoolFactory.executeByType(10010, TAG, "showBikeWriteCard", () -> updateBikeWriteCardStatus(isActive));
    }

    /**
     * When the card status is 2 and the pass field isActive is true, it reports 6298 and exits
     * without writing. Otherwise it hands the current isActive value to the background update,
     * which skips the pass write if it is already true. For example, status 2 with isActive absent
     * runs the task, which writes the pass field and leaves the status as it is.
     */
    public final void handleBikeWriteFinish() {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL_MS)) {
            LogC.infoWithFlag(TAG, "[AccessCard] showBikeWriteCard isDoubleClick", false);
            return;
        }
        String isActive = WhiteCardUtils.getPassFieldValue(this.taCardInfo.getPassTypeId(), this.taCardInfo.getPassId(),
                "isActive");
        if (this.taCardInfo.getCardStatus() == 2 && TextUtils.equals(isActive, "true")) {
            AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, "0", 6298, "6298",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("6298") + ", passType = " +
                            this.taCardInfo.getPassTypeId() + ", aid = " + this.taCardInfo.getAid(), null,
                    AccessCardUtils.maskMiddleChars(this.cardDetail));
            if (this.fromFlag == 1) {
                openOneCardPassList();
            }
            finish();
            return;
        }
        runShowBikeWriteCardTask(isActive);
    }

    /**
     * Asks the UpdateFp2Server to update all fingerprints. Its call() callback opens the
     * pay-password check, whose outcome arrives in onPayPassVerifySuccess or onPayPassVerifyFail.
     * A cancel is only logged and leaves the write unstarted.
     */
    public void processFingerprintWhiteCardClick() {
        LogC.info(TAG, "[BlankCard]processFingerprintWhiteCardClick---");
        final String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        getUpdateServer().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                MifareBlankCardActivity.this.showVerifyPayPass(userId, "", true, true,
                        0);
            }

            @Override
            public void cancel() {
                LogC.infoWithFlag(MifareBlankCardActivity.TAG, "[BlankCard]MifareBlankCardActivity mServer" +
                        ".updateAllFinger cancel", false);
            }
        });
    }

    public UpdateFp2Server getUpdateServer() {
        return getOrCreateServer(false);
    }

    /**
     * Builds the server once. needForm affects only that first build, and later calls return the
     * cached instance whatever they pass. Init params from the intent are used when present;
     * otherwise new params carry the current account name.
     */
    public UpdateFp2Server getOrCreateServer(boolean needForm) {
        if (this.mServer == null) {
            InitParams params = getInitParamsFromIntent();
            if (params == null) {
                params = new InitParams();
                params.setAccountName(AccountManager.getInstance().getAccountName());
            }
            params.setNeedForm(needForm);
            this.mServer = new UpdateFp2Server(this, params);
        }
        return this.mServer;
    }

    /**
     * Called through the TimeoutTimer that onNfcEnabled arms.
     */
    @Override
    public void timeout() {
        LogC.info(TAG, "[BlankCard]timeout()");
        showTimeOutDialog();
    }

    /**
     * Formats a string that embeds the link phrase, styles that phrase and makes it clickable in
     * the theme color. The movement method is set on the view so the span can receive taps. A tap
     * on the phrase opens the usage notice.
     */
    public void setGuideLinkText(TextView textView) {
        if (textView == null) {
            return;
        }
        LocalLinkMovementMethod method = LocalLinkMovementMethod.getInstance();
        method.setClickColor(getResources().getColor(R.color.wt_license_click_h5));
        textView.setMovementMethod(method);
        String linkString = getString(R.string.support_accesscard_more_linkstring);
        String more_str1 = getString(R.string.ac_ecrypt_white_write_card_content3, linkString);
        SpannableString spannableString = new SpannableString(more_str1);
        SpanUtil.applyLinkStyle(spannableString, linkString);
        int linkColor = getApplication().getResources().getColor(R.color.wallet_revision_theme_color);
        if (WidgetBuilder.isHonor()) {
            linkColor = getApplication().getResources().getColor(R.color.wallet_revision_theme_color);
        }
        SpanUtil.setClickableSpan(spannableString, linkColor, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String linkString2) {
                // Only the link phrase opens the notice; any other span text is just logged.
                if (linkString.equals(linkString2)) {
                    MifareBlankCardActivity.this.showUsageNotice();
                } else {
                    LogC.infoWithFlag(MifareBlankCardActivity.TAG, "unlinked string click", false);
                }
            }
        }, linkString);
        textView.setText(spannableString);
    }

    /**
     * Looks up the help URL by key through CfgUrlManager. When a URL comes back, it opens it in
     * the web view with the usage-notice title, source 7007 and whitelist acUrlWhiteList. An empty
     * URL ends the query with nothing shown.
     */
    public final void showUsageNotice() {
        // Blocks repeated queries while one is pending. The flag is cleared once the query has
        // returned.
        if (this.isUsageNoticeLoading) {
            return;
        }
        LogC.infoWithFlag(TAG, "onClick,id=tv_ecrypt_white_card_guide_info_tips1", false);
        this.isUsageNoticeLoading = true;
        final String helpUrlKey = AccesscardManager.getAccessCardHelpUrlKey();
        CfgUrlManager.getInstance(this).queryCfgUrl(helpUrlKey, new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String url) {
                if (TextUtils.isEmpty(url)) {
                    MifareBlankCardActivity.this.isUsageNoticeLoading = false;
                    return;
                }
                AccessCardUtils.goIntoWebview(MifareBlankCardActivity.this, "7007", url,
                        MifareBlankCardActivity.this.getResources().getString(R.string.m_ac_blank_card_usage_notice2)
                        , "acUrlWhiteList", "help");
                MifareBlankCardActivity.this.isUsageNoticeLoading = false;
            }
        });
    }

    /**
     * Shows a custom dialog that cannot be cancelled; bike cards get their own timeout text and
     * button label. Its OK button sits behind the double-click guard and closes both the dialog
     * and the screen.
     */
    public void showTimeOutDialog() {
        LogC.infoWithFlag(TAG, "showTimeOutDialog", false);
        View contentViewTimeOut =
                View.inflate(this, R.layout.mifare_blank_card_dialog, null);
        Button okButton = (Button) contentViewTimeOut.findViewById(R.id.mifare_write_card_button_ok);
        final HwDialogCustom dialog = new HwDialogCustom(this);
        dialog.setCancelable(false);
        dialog.setCustomContentView(contentViewTimeOut);
        if (AccessCardUtil.isBikeCard(this.taCardInfo.getPassTypeId())) {
            okButton.setText(R.string.ac_about_know);
            ((TextView) contentViewTimeOut.findViewById(R.id.mifare_write_card_content))
                    .setText(R.string.bike_write_card_timeout);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(MifareBlankCardActivity.TAG, DOUBLE_CLICK_INTERVAL_MS)) {
                    LogC.infoWithFlag(MifareBlankCardActivity.TAG, "isDoubleClick", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // Cleared before finish(), because finishing leads to onStop, which would
                // otherwise show the interruption dialog.
                MifareBlankCardActivity.this.shouldShowDialog = false;
                MifareBlankCardActivity.this.finish();
                dialog.dismiss();
                LogC.infoWithFlag(MifareBlankCardActivity.TAG, "showTimeOutDialog  is finish", false);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        dialog.show();
    }
}
