/*
 * Shows a bank's terms page in an H5 container before card binding and, when the user accepts,
 * forwards the card data to BindCardActivity. onCreate validates the intent extras and finishes at
 * once if they are incomplete; otherwise it binds views, installs listeners and starts the page
 * load. The container gets its address from getInstructionUrl, which queries issuer info and
 * blocks up to 8 seconds for the result delivered to handleIssuerInfoResult. The accept button is
 * shown only after a page finishes loading without an error. Back and home-arrow exits and the
 * accept click each send analytics events.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BankCardInstructionActivity extends NFCBaseActivity {
    public static final String TAG = "BankCardInstructionActivity";
    public ViewGroup acceptButtonContainer;

    /**
     * Initialized so report calls have an object before the intent is read; replaced in
     * readIntentExtras.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    public int cardType;

    /**
     * Zero marks an invalid issue process, and reportBackKeyPress then skips reporting.
     */
    public long mCardRequestId;

    public H5ContainerView mH5ContainerView;

    public String logPrefix = "";

    public String bindCardStartTimestamp = "";

    public String issuerId;

    public String issuerName;

    public String cardNum;

    public String cardAid;

    public String cardValidDate;

    public String enrollmentId;

    public String cvm;

    public String cardDate;

    public String cardSecureCode;

    public String cardPhoneCode;

    public String cardIdNum;

    public String refId;

    public String reserved;

    /**
     * Set to 13 for migrated cards, and 15 adds a language parameter to the terms URL; it must be
     * positive to pass validation for other cards.
     */
    public int issuerMode;

    public Button mAcceptButton;

    /**
     * Forwards the original extras plus the parsed fields, then finishes so that back from
     * BindCardActivity does not return here.
     */
    private void onAgreeClick() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        jumpToBindCardActivity(safeIntent, safeIntent.getExtras());
        finish();
    }

    /**
     * Callback side of fetchInstructionUrl: it writes the URL into the shared one-element array
     * and counts the latch down, which wakes the waiting thread even on failure. A non-zero result
     * code or null info leaves the URL as "". cardType 3 takes the credit terms URL and 2 the
     * debit terms URL, while other types log and keep "". Example: issuerMode 15 with a credit
     * card yields the credit URL plus a "language" query parameter. issuerName set here is used
     * later by reports and the jump.
     */
    public final void handleIssuerInfoResult(String[] strArr, CountDownLatch countDownLatch, int i, BankIssuerInfo bankIssuerInfo) {
        LogC.log(TAG, this.logPrefix + "Query bank issuer information end, resultCode: " + i, false);
        String url = "";
        if (i == 0 && bankIssuerInfo != null) {
            this.issuerName = bankIssuerInfo.getIssuerName();
            int i2 = this.cardType;
            if (3 == i2) {
                url = bankIssuerInfo.getCreditTcUrl();
            } else if (2 == i2) {
                url = bankIssuerInfo.getDebitTcUrl();
            } else {
                LogC.info(TAG, "unknown type = " + this.cardType);
            }
            if (this.issuerMode == 15) {
                url = CommonUtil.appendQueryParameter(url, "language", CommonUtil.getLanguage());
            }
        }
        strArr[0] = url;
        countDownLatch.countDown();
    }

    /**
     * Turns the asynchronous issuer query into a blocking call: the one-element array carries the
     * result out of the lambda, and the latch with count 1 signals completion. The calling thread
     * waits up to 8 seconds. On timeout or interruption the array slot is still unset, so null is
     * returned, and a callback that arrives later writes a value no one reads.
     */
    private String fetchInstructionUrl() {
        String[] strArr = new String[1];
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Router.getCardInfoManager(getApplicationContext()).queryBankIssuerInfo(this.issuerId,
                (i, bankIssuerInfo) -> handleIssuerInfoResult(strArr, countDownLatch, i, bankIssuerInfo));
        try {
            LogC.info(TAG, "getTrafficInstrouctionUrl result = " + countDownLatch.await(8, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            LogC.e(TAG, "getBankCardInstructionUrl InterruptedException");
        }
        return strArr[0];
    }

    /**
     * Returns false when there are no extras. A MigrateBankCardIntentData extra overrides the
     * issuer id and card type, fixes issuerMode to 13 and skips the remaining checks, so a
     * migrated card needs no card number. Otherwise the issuer id and card number must be
     * non-empty and the card type and issuer mode positive.
     */
    private boolean parseIntentAndValidate() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundleExtras = safeIntent.getExtras();
        if (bundleExtras == null) {
            LogC.e(TAG, "bundle empty.");
            return false;
        }
        // Read first so that the migrate branch can override the fields set here.
        readIntentExtras(safeIntent, bundleExtras);
        Serializable extra = bundleExtras.getSerializable("MIGRATE_BANK_CARD_INTENT_DATA_KEY");
        if (extra != null && (extra instanceof MigrateBankCardIntentData)) {
            LogC.info(TAG, "migrate bankcard");
            MigrateBankCardIntentData data = (MigrateBankCardIntentData) extra;
            this.issuerId = data.getIssuerId();
            this.cardType = data.getCardType();
            this.issuerMode = 13;
            return true;
        } else if (StringUtil.isEmpty(this.issuerId, true) || StringUtil.isEmpty(this.cardNum, true) || this.cardType <= 0 || this.issuerMode <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public final String getInstructionUrl() {
        return fetchInstructionUrl();
    }

    private void initData() {
        // The container pulls the URL through this interface, so the blocking issuer lookup runs
        // only when the container invokes it.
        this.mH5ContainerView.setGetUrlInterface(() -> getInstructionUrl());
        this.mH5ContainerView.startLoad();
    }

    private void initView() {
        H5ContainerView h5ContainerView = (H5ContainerView) findViewById(R.id.h5_container_view);
        this.mH5ContainerView = h5ContainerView;
        h5ContainerView.getWebView().getSettings().setUseWideViewPort(false);
        this.mAcceptButton = (Button) findViewById(R.id.accept_button);
        this.acceptButtonContainer = (ViewGroup) findViewById(R.id.accept_button_container);
    }

    /**
     * The card number arrives encrypted under "card_num" and is decrypted here, so cardNum holds
     * it decrypted until jumpToBindCardActivity encrypts it again. logPrefix ties log lines to
     * this bind-card run through its start timestamp.
     */
    public final void readIntentExtras(SafeIntent safeIntentWrapper, Bundle extras) {
        this.cardBiInfo = CardBiInfo.getCardBiInfo(safeIntentWrapper);
        this.cardAid = SecureCommonUtil.getStringExtra(safeIntentWrapper, "card_aid");
        this.refId = SecureCommonUtil.getStringExtra(safeIntentWrapper, "refId");
        SafeBundle safeBundle = new SafeBundle(extras);
        this.issuerId = safeBundle.getString("issuer_id");
        this.cardNum = CommonAegisAESManager.getInstance().decrypt(safeBundle.getString("card_num"));
        this.cardType = safeBundle.getInt("card_type");
        this.issuerMode = safeBundle.getInt("issuer_mode");
        this.mCardRequestId = this.cardBiInfo.getCardRequestId();
        this.cardValidDate = safeBundle.getString("card_valid_date");
        this.enrollmentId = safeBundle.getString("enrollmentId");
        this.cvm = safeBundle.getString("cvm");
        this.cardDate = safeBundle.getString("card_date");
        this.cardSecureCode = safeBundle.getString("card_secure_code");
        this.cardPhoneCode = safeBundle.getString("card_phone_code");
        this.cardIdNum = safeBundle.getString("card_id_num");
        this.bindCardStartTimestamp = this.cardBiInfo.getBindCardStartTimestamp();
        this.logPrefix = "BindBankCardProcess|" + this.bindCardStartTimestamp + "|CardInstruction|";
    }

    /**
     * A request id of 0 marks an invalid issue process, so nothing is reported for it.
     */
    public final void reportBackKeyPress() {
        if (0 == this.mCardRequestId) {
            LogC.e(TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.mCardRequestId);
            return;
        }
        ConvergenceBindCardReportUtils.reportAction(this.cardBiInfo, TAG, "back_key_press", this.issuerName, this.issuerId, 1, this.cardType);
    }

    /**
     * Copies all incoming extras first, then the explicit putExtra calls overwrite those keys with
     * the parsed values; for example, issuer_mode becomes 13 for a migrated card. The BI info is
     * sent as a new CardBiInfo built from the current one, with its jump source set to this
     * activity's tag.
     */
    public final void jumpToBindCardActivity(SafeIntent safeIntentWrapper, Bundle extras) {
        Intent jumpIntent = new Intent(this, BindCardActivity.class);
        if (extras != null) {
            jumpIntent.putExtras(extras);
        }
        CardBiInfo clone = new CardBiInfo(this.cardBiInfo);
        String str = TAG;
        clone.setJumpScr(str);
        jumpIntent.putExtra("key_bi_info", clone);
        jumpIntent.putExtra("personalize_then_active_key", safeIntentWrapper.getBooleanExtra("personalize_then_active_key", false));
        jumpIntent.putExtra("issuer_id", this.issuerId);
        jumpIntent.putExtra("card_type", this.cardType);
        jumpIntent.putExtra("issuer_mode", this.issuerMode);
        // Re-encrypts the card number that readIntentExtras decrypted, so "card_num" is passed on
        // encrypted, as it arrived.
        jumpIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encrypt(this.cardNum));
        jumpIntent.putExtra("issuer_name", this.issuerName);
        jumpIntent.putExtra("card_valid_date", this.cardValidDate);
        jumpIntent.putExtra("card_aid", this.cardAid);
        jumpIntent.putExtra("enrollmentId", this.enrollmentId);
        jumpIntent.putExtra("cvm", this.cvm);
        jumpIntent.putExtra("card_secure_code", this.cardSecureCode);
        jumpIntent.putExtra("card_date", this.cardDate);
        jumpIntent.putExtra("card_phone_code", this.cardPhoneCode);
        jumpIntent.putExtra("card_id_num", this.cardIdNum);
        HiReportServerUtil.reportTrackEventWithCode(this, str, "agreeButton", "start_BindCardActivity", null, this.issuerName, this.issuerId, this.cardType);
        ConvergenceBindCardReportUtils.reportAction(this.cardBiInfo, TAG, "action_click_agree_licence", this.issuerName, this.issuerId, 1, this.cardType);
        LogC.log(TAG, this.logPrefix + "Jump to BindCardActivity.", false);
        SafeStartActivityUtil.startActivity(this, jumpIntent);
    }

    /**
     * Tracks page errors per load: onPageStarted clears the flag, either error callback hides the
     * accept button and sets the flag, and onPageFinished shows the button only if no error
     * occurred since that load started.
     */
    public final void initListener() {
        this.mAcceptButton.setOnClickListener(view -> onAcceptButtonClick(view));
        this.mH5ContainerView.setSafeWebViewListener(new SafeWebViewListenerAdapter() {

            // Lives in the listener, so it is shared across all loads in this container and reset
            // at each page start.
            public boolean hasPageError = false;

            @Override
            public void onReceivedOtherError(int errorCode, String description) {
                BankCardInstructionActivity.this.acceptButtonContainer.setVisibility(View.GONE);
                this.hasPageError = true;
            }

            @Override
            public void onReceivedNetworkError(int errorCode, String description, String failingUrl) {
                BankCardInstructionActivity.this.acceptButtonContainer.setVisibility(View.GONE);
                this.hasPageError = true;
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                super.onPageStarted(url, favicon);
                this.hasPageError = false;
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (!this.hasPageError) {
                    BankCardInstructionActivity.this.acceptButtonContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @HAInstrumented
    public final void onAcceptButtonClick(View view) {
        onAgreeClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBackPressed() {
        // Reports the same analytics events as onHomeRetrunArrowClick, including scene event
        // 10001.
        super.onBackPressed();
        reportBackKeyPress();
        LogC.log(TAG, this.logPrefix + "Quit BankCardInstructionActivity on BackPressed.", false);
        HiReportServerUtil.reportTrackEventWithCode(this, TAG, "back_Key", "back_key", null, this.issuerName, this.issuerId, this.cardType);
        HiServerEventUtil.reportSceneEvent(this, 10001L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is SCREEN_ORIENTATION_PORTRAIT, which locks this screen to portrait.
        setRequestedOrientation(1);
        setContentView(R.layout.open_card_instruction_layout);
        UiUtil.adaptRootLayout(findViewById(R.id.root));
        showHead(R.string.nfc_open_buscard_instruction);
        // On a failed validation, finish runs before any view is bound or listener installed, so
        // the view fields stay null.
        if (!parseIntentAndValidate()) {
            finish();
            return;
        }
        initView();
        initListener();
        initData();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        reportBackKeyPress();
        LogC.log(TAG, this.logPrefix + "Quit BankCardInstructionActivity on HomeRetrunArrowClick.", false);
        HiReportServerUtil.reportTrackEventWithCode(this, TAG, "back_Key", "back_key", null, this.issuerName, this.issuerId, this.cardType);
        HiServerEventUtil.reportSceneEvent(this, 10001L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Card type 11 skips this start event.
        if (this.cardType != 11) {
            HiReportServerUtil.reportTrackEvent(this, TAG, "cardInstructionActivity_start", null, null, null, null);
        }
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        reportData.put("issue_type", String.valueOf(this.cardType));
        reportData.put("issue_id", this.issuerId);
        ConvergenceBindCardReportUtils.fillReportData(reportData, this.cardBiInfo);
    }
}
