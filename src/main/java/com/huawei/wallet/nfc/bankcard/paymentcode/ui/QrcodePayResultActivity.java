/*
 * Shows the outcome of a QR-code card payment and reports it. onCreate starts two pool-thread
 * loads that decide whether the member-card link appears and binds the views. It then reads the
 * launching intent: scan-pay results go through handleIntentResult, and other results go through
 * handleTransResult, which branches on transStatus codes into FAQ lookups, issuer-contact lookups,
 * bank-limit texts or fixed texts. Most paths end in reportTransactionResult, failures in
 * showFailureLayout, and successes fill the amount, discount, rate and cashback rows in
 * refreshPayLayout. Steps share state through fields such as payResultValid, bankIssuerId and
 * faqId, and through the static faqConfig.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.push.data.PushTransactionMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.FaqSignInCallback;
import com.huawei.nfc.carrera.ui.carddetail.util.LocalSPTransUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.constant.BankcardFaqConfig;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.report.QrCodeReportUtil;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayOrderItem;
import com.huawei.wallet.bankcard.scanpay.presenter.impl.ScanPayOrderList;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.columnscomplex.DoubleColumnsComplexCardJsonAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecard.qrcodebanner.QrCodeBanner;
import com.huawei.wallet.customview.servicecard.qrcodebanner.QrCodeBannerJsonAdapter;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.common.event.EventFinishPayCodeBigImageActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.SuperPowerBottomViewManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.GetBankCardLimitDicManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.GetDicDataUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionRestrictedFeedbackUtil;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetQrcodeDomainsRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordActivity;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordFilterActivity;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.RecordUtils;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QrcodePayResultActivity extends BasePayActivity {
    public static final String CASHBACK_SWITCH_ON = "1";
    public static final String HIANALYTICS_CASHBACK_SCENE = "Wallet_huaweicard_cashback";
    public static final String LOG_TAG = "QrcodePayResultActivity";
    public static final String RESULT_CODE_SUCCESS = "0";
    public static final String AMOUNT_FIFTY_THOUSAND = "50000";
    public static final String PAY_ENGINE_CODE_FREEZE = "03060000";
    public static final String PAY_CODE_OVERLIMIT = "63020000";
    public static final float BANNER_MAX_WIDTH_DP = 328.0f;
    public static final float ICON_MAX_WIDTH_DP = 90.0f;
    public static final float ICON_MAX_HEIGHT_DP = 52.0f;
    public static final int MSG_DISPLAY_BANNER = 1;
    public static final int CASHBACK_RESULT_LATER = 1;
    public static final String UNIONPAY_DEFAULT_CURRENCY_TYPE = "1";
    public static final String FAQ_ID_DEFAULT = "zh-cn00716204";
    public static final String PARTNER_HOTLINE = "95118";
    public static final String UNION_HOTLINE = "95516";
    public static final String DIC_NAME_QRCODE_URL = "QrcodeWebViewUrl";
    public static final String CHINESE_COMMA = "\uff0c";
    public static final String DIC_ITEM_NAME_QRCODE_URL = "QrcodeUrl";
    /**
     * Besides its use as a code, the value 0 is passed to setVisibility, where it equals
     * View.VISIBLE, and to Paint.setFlags, where it clears every flag.
     */
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int GRAVITY_CENTER_VERTICAL = 16;

    private static final String FAQ_ID_NETWORK_DISCONNECTED = "zh-cn00692710";
    private static final String RESULT_CODE_EXPIRED = "4020";
    private static final String DEFAULT_REPORTING = "03";
    private static final String EMV_RESULT_QR_CODE = "EMV";
    private static final String SPACE = "  ";
    private static final String HIANALYTICS_KEY_CASHBACK_RESULT = "cashback_result";

    /**
     * Static, so a FAQ URL stored by one instance stays in place for later instances until another
     * lookup overwrites it; startFaqSignIn reads it only when a link is tapped.
     */
    public static final BankcardFaqConfig faqConfig = new BankcardFaqConfig();
    public RelativeLayout hcardChargeLayout;
    public TextView hcardChargeText;
    public String cardCategory;
    public String cashRewardSwitch;
    public TextView cashbackTipView;
    public String fromSource;
    public String faqLinkText;
    public String transResultDesc;
    public String faqId;
    public String pushTime;
    public String messageTime;
    public String notifyTime;
    public TextView merchantNameView;
    public String transStatus;
    public TextView payAmountView;
    public HwButton okButton;
    public ImageView resultImageView;
    public TextView resultTitleView;
    public TextView failNoticeView;
    public RelativeLayout totalLayout;
    public TextView totalAmountView;
    public RelativeLayout chargeLayout;
    public TextView unionChargeView;
    public TextView seeRecordView;
    public QrCodeBanner cardBanner;
    // Each background load keeps only its own bit; reaches 0 once both loads have finished.
    public int pendingLoadFlags = 17;
    public LinearLayout topLayout;
    public LinearLayout resultLayout;
    public String memberCardUrl;
    public String memberDiscountAmount;
    public RelativeLayout memberUrlLayout;
    public Button memberUrlButton;
    public RelativeLayout rateLayout;
    public TextView rateView;
    public String emvAmount;
    public String emvCurrency;
    public String emvRate;
    public String emvTransAmount;
    public String emvTransCurrency;
    public String emvQrCode;
    public String refId;
    public String issuerId;
    public boolean isHcardType;
    public String orderNo;
    public String unitValue;
    public String origTxnAmt;
    public String txnAmt;
    public String cashReward;
    /**
     * Written on a pool thread by prepareMemberCardDicData and read on the main thread; stays
     * false when the dictionary query or the JSON parse fails.
     */
    public boolean memberCardSupported = false;
    public String bankIssuerId = "";
    /**
     * Replaced as a whole by prepareQrcodeDomains, then handed to openMemberCard when the member
     * button is tapped.
     */
    public List<String> qrcodeDomains = new LinkedList();
    /**
     * The three banner lists come from one raw JSON list; findBannerIndexOf treats index i of
     * bannerDoubleCards as index i of bannerRawJsons.
     */
    public List<BaseServiceCardBean> bannerCards = new ArrayList();
    public List<BaseServiceCardBean> bannerDoubleCards = new ArrayList();
    public List<String> bannerRawJsons = new ArrayList();
    /**
     * Set only in initServiceCardBanner, after its null-banner return, so it stays false when the
     * banner is disabled; true keeps the record link hidden.
     */
    public boolean isFromDoubleClick = false;
    /**
     * Cleared by handleTransResult and by the failure branch of handleIntentResult;
     * showRecordEntry does nothing while it is false.
     */
    public boolean payResultValid = true;
    /**
     * 0 means the reward amount was known; refreshCashbackLayout sets 1 (CASHBACK_RESULT_LATER)
     * when it was not, and reportCashbackResult sends it as the error code.
     */
    public int cashbackResultCode = RETURN_CODE_SUCCESS;
    /**
     * Set by checkCodeExpiry and sent with every later reportTransactionResult call; false until
     * then.
     */
    public boolean codeTimeSkewed = false;
    /**
     * Set by queryIssuerFaqUrl; shouldShowFailText and displayFaqErrorMessage read it for status
     * 4060.
     */
    public boolean hasIssuerFaqUrl = false;
    public String transactionIdentifier = "";
    public String notifyType = "";
    public PopupMenu overflowMenu;
    public View.OnClickListener overflowClickListener;

    /**
     * True only for cardCategory "2", which initIntentData takes from the stored card; null or any
     * other value gives false.
     */
    private boolean isHcardCategory() {
        if (TextUtils.isEmpty(cardCategory) || !"2".equals(cardCategory)) {
            return false;
        }
        return true;
    }

    /**
     * Built without an explicit Looper, so it binds to the thread constructing the activity, the
     * main thread; displayBanner therefore runs there even when the service-card callback arrives
     * elsewhere. Only what 1 (MSG_DISPLAY_BANNER) is handled.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                QrcodePayResultActivity.this.displayBanner();
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.hwpay_pay_result);
        setContentView(R.layout.huaweipay_qrcode_pay_result);
        com.huawei.wallet.customview.util.UiUtil.applyCurrentPadding(findViewById(R.id.ll_root));
        prepareQrcodeDomains();
        prepareMemberCardDicData();
        initView();
        adjustTopRightHeaderButton();
        initServiceCardBanner();
        initIntentData();
        adjustRecordEntryImage();
        KeyguardUtil.showWhenLocked(this);
        EventBus.getDefault().post(new EventFinishPayCodeBigImageActivity());
    }

    public final void prepareQrcodeDomains() {
        // Fetches the domain list on a pool thread and replaces qrcodeDomains with it. The flag
        // update and the reveal check are posted to the main thread, so pendingLoadFlags is only
        // ever changed there and the two loads cannot interleave their updates.
        ThreadPoolFactory.execute(10010, "QrcodePayResultActivity", "getQrcodeDomains", new Runnable() {
            @Override
            public void run() {
                QrcodePayResultActivity.this.qrcodeDomains = new BankCardServer(QrcodePayResultActivity.this.mContext).queryQrcodeDomains(new GetQrcodeDomainsRequest()).getDomains();
                QrcodePayResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Masking with 16 clears bit 1: if this load finishes first, 17 & 16 = 16
                        // and the link stays hidden; if the dictionary load already left 1, then 1
                        // & 16 = 0 and showMemberUrlDelayed can reveal it.
                        QrcodePayResultActivity.this.pendingLoadFlags &= 16;
                        QrcodePayResultActivity.this.showMemberUrlDelayed();
                    }
                });
            }
        });
    }

    /**
     * Reveals the member-card link only once both loads are done (flags 0), the intent carried a
     * member URL and the dictionary allowed it. Both load callbacks call it, so whichever finishes
     * second does the reveal; it never hides the layout.
     */
    public final void showMemberUrlDelayed() {
        if (this.pendingLoadFlags == RETURN_CODE_SUCCESS && !TextUtils.isEmpty(this.memberCardUrl) && this.memberCardSupported) {
            this.memberUrlLayout.setVisibility(RETURN_CODE_SUCCESS);
        }
    }

    public final void prepareMemberCardDicData() {
        // Queries the server dictionary on a pool thread to decide memberCardSupported; the Future
        // returned by submit is only logged. No response, a nonzero return code, no items or a
        // JSONException all leave memberCardSupported as it was.
        LogC.info(LOG_TAG, "prepareFenvetixDicData, object = " + ThreadPoolFactory.submit(10010, LOG_TAG, "prepareDicData", new Runnable() {
            @Override
            public void run() {
                QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
                queryDicsRequset.setDicName(DIC_NAME_QRCODE_URL);
                queryDicsRequset.setItemName(DIC_ITEM_NAME_QRCODE_URL);
                QueryDicsResponse queryDicsResponse = new CommonCardServer(QrcodePayResultActivity.this).queryDics(queryDicsRequset);
                if (queryDicsResponse == null || queryDicsResponse.returnCode != 0) {
                    LogC.info(LOG_TAG, "prepareFenvetixDicData，queryDics erro", true);
                } else {
                    ArrayList<DicItem> dicItems = queryDicsResponse.getDicItems();
                    if (dicItems == null || dicItems.isEmpty()) {
                        LogC.info(LOG_TAG, "prepareFenvetixDicData，dicItems is null", true);
                    } else {
                        try {
                            // The first item's value is parsed as JSON and its integer field
                            // compared with the app's version code: support is on when the app
                            // version is at least that value. With 120 in the dictionary, version
                            // 118 gives false and version 125 gives true.
                            if (new JSONObject(dicItems.get(0).getValue()).getInt("isSupportLakala2") > PackageUtil.getVersionCode(QrcodePayResultActivity.this)) {
                                QrcodePayResultActivity.this.memberCardSupported = false;
                            } else {
                                QrcodePayResultActivity.this.memberCardSupported = true;
                            }
                        } catch (JSONException e) {
                            LogC.error(LOG_TAG, "Hit JSONException while prepareFenvetixDicData", true);
                        }
                    }
                }
                // Runs whether the query succeeded or not, so the flag is always cleared and the
                // reveal check never waits on a failed load.
                QrcodePayResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QrcodePayResultActivity.this.pendingLoadFlags &= 1;
                        QrcodePayResultActivity.this.showMemberUrlDelayed();
                    }
                });
            }
        }));
    }

    /**
     * Acts only when emvQrCode is exactly "EMV"; otherwise the failure title and icon set by
     * handleIntentResult stay. It hides the merchant and amount rows, picks the title and icon
     * from the intent's resultCode and reports the same text.
     */
    public final void handleEmvResult(SafeIntent intent) {
        int resultCode = intent.getIntExtra("resultCode", RETURN_CODE_SUCCESS);
        if (!TextUtils.isEmpty(this.emvQrCode) && this.emvQrCode.equals(EMV_RESULT_QR_CODE)) {
            this.merchantNameView.setVisibility(View.GONE);
            this.payAmountView.setVisibility(View.GONE);
            String failedText = "";
            // The choice rests on resultCode alone: -2 shows the done icon with the
            // network-failure text, -1 the done icon with the unsupported-code text, and any other
            // value the failure icon. In that last case the title is the pay-fail text when
            // transResultDesc is empty and an empty string when it has text.
            if (TextUtils.isEmpty(String.valueOf(resultCode)) || resultCode != -2) {
                if (TextUtils.isEmpty(String.valueOf(resultCode)) || resultCode != -1) {
                    this.resultImageView.setBackground(getResources().getDrawable(R.drawable.ic_failure_normal));
                    if (TextUtils.isEmpty(this.transResultDesc)) {
                        failedText = getString(R.string.pay_fail);
                    }
                    this.resultTitleView.setText(failedText);
                    reportTransactionResult(failedText);
                    return;
                }
                this.resultImageView.setBackground(getResources().getDrawable(R.drawable.ic_done));
                this.resultTitleView.setText(getString(R.string.bankcard_umps_not_supported_qr_code));
                reportTransactionResult(getString(R.string.bankcard_umps_not_supported_qr_code));
                return;
            }
            this.resultImageView.setBackground(getResources().getDrawable(R.drawable.ic_done));
            this.resultTitleView.setText(getString(R.string.bankcard_emv_network_connect_failed));
            reportTransactionResult(getString(R.string.bankcard_emv_network_connect_failed));
        }
    }

    /**
     * Binds every view field that later steps write to, so it must run before any result handling.
     * It also wires the member-card and OK buttons, registers the title and amount with
     * TalkBackUtils for delayed live-region announcement, and decides whether the banner exists at
     * all.
     */
    public void initView() {
        this.cashbackTipView = (TextView) findViewById(R.id.tv_cash_back);
        this.merchantNameView = (TextView) findViewById(R.id.mername);
        this.payAmountView = (TextView) findViewById(R.id.pay_amount);
        this.okButton = (HwButton) findViewById(R.id.pay_result_ok);
        this.resultImageView = (ImageView) findViewById(R.id.pay_result_image);
        this.resultTitleView = (TextView) findViewById(R.id.pay_result_title);
        this.failNoticeView = (TextView) findViewById(R.id.pay_result_fail_notice);
        this.chargeLayout = (RelativeLayout) findViewById(R.id.pay_charge_layout);
        this.unionChargeView = (TextView) findViewById(R.id.unionpay_charge);
        this.totalLayout = (RelativeLayout) findViewById(R.id.pay_total_layout);
        this.totalAmountView = (TextView) findViewById(R.id.pay_total);
        this.seeRecordView = (TextView) findViewById(R.id.see_record_tv);
        this.topLayout = (LinearLayout) findViewById(R.id.ll_pay_result_top);
        this.resultLayout = (LinearLayout) findViewById(R.id.ll_pay_result);
        this.rateLayout = (RelativeLayout) findViewById(R.id.pay_rate_layout);
        this.rateView = (TextView) findViewById(R.id.pay_rate);
        this.hcardChargeLayout = (RelativeLayout) findViewById(R.id.hcard_pay_charge_layout);
        this.hcardChargeText = (TextView) findViewById(R.id.hcard_unionpay_charge);
        this.memberUrlLayout = (RelativeLayout) findViewById(R.id.fenvetix_url_layout);
        this.memberUrlButton = (Button) findViewById(R.id.fenvetix_url_btn);
        this.memberUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Re-checks the same conditions that reveal the layout; when they fail, the tap
                // only records the click.
                if (!TextUtils.isEmpty(QrcodePayResultActivity.this.memberCardUrl) && QrcodePayResultActivity.this.memberCardSupported) {
                    MainSubTitleBean mainSubTitleBean = new MainSubTitleBean();
                    mainSubTitleBean.setSubRedirectUrl(QrcodePayResultActivity.this.memberCardUrl);
                    mainSubTitleBean.setPassTypeIdentifier("hwpass.fenvetix.wallet.pass.vipcard");
                    Router.getPassCardManager(QrcodePayResultActivity.this).openMemberCard(QrcodePayResultActivity.this, mainSubTitleBean, QrcodePayResultActivity.this.qrcodeDomains);
                    // finish() removes this result screen once the member card has been opened.
                    QrcodePayResultActivity.this.finish();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                QrcodePayResultActivity.this.finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, so the original total shows struck through;
        // setFlags replaces all existing paint flags, and refreshPayLayout clears them with 0 for
        // cross-currency results.
        this.totalAmountView.getPaint().setFlags(16);
        TalkBackUtils.setLiveRegionDelayed(this.resultTitleView, 1, 1500);
        TalkBackUtils.setLiveRegionDelayed(this.payAmountView, 1, 1500);
        this.cardBanner = (QrCodeBanner) findViewById(R.id.card_banner);
        // With the extended-service switch off, the banner view is hidden and cardBanner set to
        // null; initServiceCardBanner and displayBanner test for null and then do nothing.
        if (ExtendServiceUtil.getInstance(this.mContext).isExtendServiceEnabled()) {
            adjustBannerLengthOnHigherScreen(this.cardBanner);
        } else {
            this.cardBanner.setVisibility(View.GONE);
            this.cardBanner = null;
        }
        if (UnionPayQuickPassAuthUtil.isYsfAuthorized()) {
            findViewById(R.id.ll_bottom_txt).setVisibility(RETURN_CODE_SUCCESS);
        }
    }

    /**
     * Loads banner content through the ServiceCard module unless the banner is disabled, the jump
     * source marks super power saving, or the account is in a blocked country. The callback only
     * stores data and sends message 1, leaving the view update to displayBanner on the handler's
     * thread.
     */
    public final void initServiceCardBanner() {
        if (this.cardBanner == null) {
            LogC.info(LOG_TAG, "current cardBanner is null", false);
            return;
        }
        if (getIntent() != null) {
            // Read after the null-banner return, so with the banner disabled isFromDoubleClick
            // keeps its false default.
            this.isFromDoubleClick = new SafeIntent(getIntent()).getBooleanExtra("isFromDoubleClick", false);
        }
        if (!SuperPowerBottomViewManager.isSuperPowerSaving(new SafeIntent(getIntent()).getStringExtra("qr_jump_source"))
                && !AccountComonUtil.isInBlackCountry()) {
            ModuleUtil.getModule("ServiceCard", IServiceCard.class).queryServiceCards(this, "UnionQrCodePayResultBanner", null, new IServiceCardCallBack() {
                @Override
                public void onSuccess(Object object) {
                    LogC.info(LOG_TAG, "callSuccess", false);
                    // A null result leaves earlier data untouched; a result that is not a List
                    // still clears the raw list, so both adapters then parse an empty list.
                    if (object != null) {
                        QrcodePayResultActivity.this.bannerRawJsons.clear();
                        if (object instanceof List) {
                            QrcodePayResultActivity.this.bannerRawJsons.addAll((List) object);
                        }
                        ServiceCardJsonBaseAdapter qrCodeBannerJsonAdapter = new QrCodeBannerJsonAdapter();
                        QrcodePayResultActivity.this.bannerCards = qrCodeBannerJsonAdapter.getDataFromJson(QrcodePayResultActivity.this.bannerRawJsons);
                        ServiceCardJsonBaseAdapter doubleColumnsComplexCardJsonAdapter = new DoubleColumnsComplexCardJsonAdapter();
                        QrcodePayResultActivity.this.bannerDoubleCards = doubleColumnsComplexCardJsonAdapter.getDataFromJson(QrcodePayResultActivity.this.bannerRawJsons);
                        QrcodePayResultActivity.this.messageHandler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onError(String error) {
                    LogC.info(LOG_TAG, "getBanner error", false);
                }
            });
        }
    }

    /**
     * Hands bannerCards to the banner view with a click callback; a null banner or null list only
     * logs. A click maps the tapped redirect URL back to one shared index, reports the click when
     * the bean has a service card id, and lets the ServiceCard module handle it with the raw JSON.
     */
    public final void displayBanner() {
        LogC.info(LOG_TAG, "displayBanner begin", false);
        if (this.cardBanner == null) {
            LogC.info(LOG_TAG, "current cardBanner is null", false);
        } else if (this.bannerCards == null) {
            LogC.info(LOG_TAG, "displayServicCard cardBannerDate is null", false);
        } else {
            this.cardBanner.setData(this.bannerCards, 3000, new QrCodeBanner.ClickCallBack() {
                @Override
                public void onItemClick(String redirectUrl, String mainTitle) {
                    LogC.info(LOG_TAG, "onClickEvent", false);
                    int rawPosition = QrcodePayResultActivity.this.findBannerIndexOf(redirectUrl);
                    // -1 means no card matched, and the click is then ignored.
                    if (rawPosition != -1) {
                        String rawJson = QrcodePayResultActivity.this.bannerRawJsons.get(rawPosition);
                        BaseServiceCardBean doubleColumnsComplexDatas = QrcodePayResultActivity.this.bannerDoubleCards.get(rawPosition);
                        IServiceCard iService = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
                        String slotCodeId = doubleColumnsComplexDatas.getServiceCardId();
                        if (slotCodeId != null) {
                            iService.reportServiceCardClick(QrcodePayResultActivity.this, slotCodeId);
                        }
                        iService.handleServiceCardClick(QrcodePayResultActivity.this, doubleColumnsComplexDatas, rawJson);
                    }
                }
            });
        }
    }

    /**
     * Resolves a redirect URL to an index in two steps: the first bannerCards entry with that URL
     * gives a service card id, then the first bannerDoubleCards entry with the same id gives the
     * index. Example: the URL is on bannerCards[1] with id "s7" and bannerDoubleCards[2] has id
     * "s7", so the result is 2. Empty lists, an empty URL, no match or an empty id give -1.
     */
    public final int findBannerIndexOf(String redirectUrl) {
        if (this.bannerCards == null || this.bannerCards.isEmpty() || TextUtils.isEmpty(redirectUrl)) {
            return -1;
        }
        String slotCodeId = null;
        Iterator<BaseServiceCardBean> it = this.bannerCards.iterator();
        while (it.hasNext()) {
            BaseServiceCardBean model = it.next();
            if (TextUtils.equals(redirectUrl, model.getRedirectUrl())) {
                slotCodeId = model.getServiceCardId();
                break;
            }
        }
        if (slotCodeId == null || TextUtils.isEmpty(slotCodeId) || this.bannerDoubleCards == null || this.bannerDoubleCards.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < this.bannerDoubleCards.size(); i++) {
            if (TextUtils.equals(slotCodeId, this.bannerDoubleCards.get(i).getServiceCardId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the launching intent into fields, then chooses the display path. When refId is present
     * the stored card supplies cardCategory, issuerId and isHcardType (card type 2); otherwise
     * those keep their defaults. A missing intent skips everything except the screen-reader focus
     * at the end.
     */
    private void initIntentData() {
        if (getIntent() != null) {
            SafeIntent intent = new SafeIntent(getIntent());
            String cardRefId = intent.getStringExtra("refId");
            this.fromSource = intent.getStringExtra("fromSource");
            if (!TextUtils.isEmpty(cardRefId)) {
                BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.queryCardInfo(this, cardRefId);
                if (baseCardInfo != null) {
                    this.cardCategory = String.valueOf(baseCardInfo.getCardCategory());
                    this.issuerId = baseCardInfo.getIssuerId();
                    this.isHcardType = baseCardInfo.getCardType() == 2;
                }
                // refId stays null when the extra is missing or empty.
                this.refId = cardRefId;
            } else {
                LogC.error(LOG_TAG, "initIntentData refId is null", false);
            }
            this.orderNo = intent.getStringExtra("orderNo");
            this.unitValue = intent.getStringExtra("unitValue");
            this.origTxnAmt = intent.getStringExtra("origTxnAmt");
            this.txnAmt = intent.getStringExtra("txnAmt");
            this.memberDiscountAmount = intent.getStringExtra("fenvetixAmount");
            this.memberCardUrl = intent.getStringExtra("fenvetixMemberUrl");
            this.emvAmount = intent.getStringExtra("emvAmount");
            this.emvRate = intent.getStringExtra("emvRate");
            this.emvCurrency = intent.getStringExtra("emvCurrency");
            this.emvQrCode = intent.getStringExtra("emvQrCode");
            this.emvTransAmount = intent.getStringExtra("emvTransAmount");
            this.emvTransCurrency = intent.getStringExtra("emvTransCurrency");
            this.cashRewardSwitch = intent.getStringExtra("cashRewardSwitch");
            this.cashReward = intent.getStringExtra("cashReward");
            // Runs after the plain extras so a pending scan-pay order overrides them, and before
            // transDetail is read below because it may write transDetail into the intent.
            fillFromScanPayOrder(intent);
            this.pushTime = intent.getStringExtra("pushTime");
            this.messageTime = intent.getStringExtra("messageTime");
            this.notifyTime = intent.getStringExtra("notifyTime");
            this.transactionIdentifier = intent.getStringExtra("transactionIdentifier");
            this.notifyType = intent.getStringExtra("notifyType");
            // Vibration defaults to on; only an explicit false extra suppresses it.
            if (intent.getBooleanExtra("isNeedVibrate", true)) {
                vibrateOnResult();
            }
            this.transStatus = intent.getStringExtra("transStatus");
            this.transResultDesc = intent.getStringExtra("transResultDesc");
            // A true "mark" extra selects the scan-pay path, driven by transDetail in the form
            // "amount&name" and an optional totalAmount; otherwise the status-driven path runs
            // with the intent's resultCode, which defaults to 0.
            boolean isScanPayResult = intent.getBooleanExtra("mark", false);
            int resultCode = intent.getIntExtra("resultCode", RETURN_CODE_SUCCESS);
            if (isScanPayResult) {
                String resultDesc;
                if (!TextUtils.isEmpty(intent.getStringExtra("transDetail"))) {
                    resultDesc = intent.getStringExtra("transDetail");
                } else {
                    resultDesc = null;
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("totalAmount"))) {
                    handleIntentResult(intent, resultDesc, intent.getStringExtra("totalAmount"));
                } else {
                    handleIntentResult(intent, resultDesc, null);
                }
            } else {
                handleTransResult(resultCode, this.transStatus, this.transResultDesc, cardRefId);
            }
        }
        // Runs even without an intent, moving screen-reader focus to the result block.
        TalkBackUtils.focusForScreenReader(this.mContext, this.resultLayout);
    }

    /**
     * Builds a push message from the fields captured in initIntentData and sends it with the
     * description, always as type DEFAULT_REPORTING; codeTimeSkewed is whatever checkCodeExpiry
     * last set, false before it runs.
     */
    public final void reportTransactionResult(String reportDescription) {
        PushTransactionMessage pushTransactionMessage = new PushTransactionMessage();
        pushTransactionMessage.setRefId(this.refId);
        pushTransactionMessage.setMessageType(DEFAULT_REPORTING);
        pushTransactionMessage.setTransStatus(this.transStatus);
        pushTransactionMessage.setTransResultDesc(this.transResultDesc);
        pushTransactionMessage.setMessageTime(this.messageTime);
        pushTransactionMessage.setNotifyTime(this.notifyTime);
        pushTransactionMessage.setPushTime(this.pushTime);
        pushTransactionMessage.setTransactionIdentifier(this.transactionIdentifier);
        pushTransactionMessage.setNotifyType(this.notifyType);
        QrCodeReportUtil.reportPayResultAsync(pushTransactionMessage, reportDescription, this.codeTimeSkewed, this.issuerId, this.fromSource);
    }

    /**
     * Entry point for results that are not scan-pay. It first marks the result invalid so the
     * record link stays hidden, caches the issuer id used by later status checks, then sends
     * bank-limit statuses to an asynchronous FAQ URL lookup and everything else straight to
     * handleTransactionFail.
     */
    public final void handleTransResult(int resultCode, String status, String resultDesc, String cardRefId) {
        this.payResultValid = false;
        // Must be set before isBankLimitStatus, which reads bankIssuerId.
        this.bankIssuerId = GetBankCardLimitDicManager.getBankCardIssuerId(this, cardRefId);
        if (isBankLimitStatus(status)) {
            queryFaqUrl(resultCode, status, resultDesc);
        } else {
            handleTransactionFail(resultCode, status, resultDesc, cardRefId);
        }
    }

    /**
     * Only a partner issuer with status 4060 passes its issuer id to the FAQ lookup; every other
     * case passes "".
     */
    public final String getBankIssuerIdFor(String paymentStatus) {
        if (UnionPayUtil.isPartnerIssuer(this.bankIssuerId) && "4060".equals(paymentStatus)) {
            return this.bankIssuerId;
        }
        return "";
    }

    /**
     * Looks up a pending order by the scanPayTime extra through removeOrder; a null result leaves
     * every field as read from the extras. When found, it overwrites the amount, currency, rate
     * and code fields and copies the cash-reward extras again.
     */
    public final void fillFromScanPayOrder(SafeIntent intent) {
        String orderId = intent.getStringExtra("scanPayTime");
        ScanPayOrderItem item = ScanPayOrderList.getInstance().removeOrder(orderId);
        if (item != null) {
            this.orderNo = item.getOrderNo();
            this.unitValue = item.getCurrencyCode();
            this.origTxnAmt = item.getTxnAmt();
            this.txnAmt = item.getTxnAmt();
            this.emvAmount = item.getTxnAmt();
            this.emvRate = item.getCdhdConvRt();
            this.emvCurrency = item.getConvRt();
            this.emvQrCode = item.getAcqCode();
            this.emvTransAmount = item.getCdhdAmt();
            this.emvTransCurrency = item.getCurrencyCode();
            this.cashRewardSwitch = intent.getStringExtra("cashRewardSwitch");
            this.cashReward = intent.getStringExtra("cashReward");
            String payeeInfo = item.getPayeeInfo();
            String[] payeeInfoKeyValues = new String[0];
            // Payee info is split on "&"; with fewer than two parts no transDetail is written
            // here.
            if (!TextUtils.isEmpty(payeeInfo)) {
                payeeInfoKeyValues = payeeInfo.split("&");
            }
            if (payeeInfoKeyValues.length > 1) {
                // Builds "amount&name" from the second part with "name=" and "}" removed. Example:
                // txnAmt "12.00" and payee info "id=7&name=Cafe}" give transDetail "12.00&Cafe".
                intent.putExtra("transDetail", item.getTxnAmt() + "&" + payeeInfoKeyValues[1].replace("name=", "").replace("}", ""));
            }
        }
    }

    /**
     * Looks up a FAQ URL for the status and issuer, then returns to the main thread on either
     * outcome because the follow-ups write views. On success it stores faqId and the URL in the
     * static faqConfig before the UI step runs, so the link and shouldShowFailText see them.
     */
    public final void queryFaqUrl(final int resultCode, final String status, final String resultDesc) {
        GetDicDataUtil.queryFaqUrl(getBankIssuerIdFor(status), status, new GetDicDataUtil.GetFaqUrlCallBack() {
            @Override
            public void onSuccess(String url, String faqId) {
                QrcodePayResultActivity.this.faqId = faqId;
                QrcodePayResultActivity.faqConfig.setFaqUrl(url);
                QrcodePayResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QrcodePayResultActivity.this.onFaqUrlQuerySuccess(status, resultCode, resultDesc);
                    }
                });
            }

            @Override
            public void onFail(final String responseFrom) {
                QrcodePayResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.info(LOG_TAG, responseFrom, false);
                        QrcodePayResultActivity.this.onFaqUrlQueryFail(status, resultCode, resultDesc);
                    }
                });
            }
        });
    }

    /**
     * Without a new URL, 4033 still goes to handleBankLimitFail, which checks faqConfig itself;
     * every other status, partner 4060 included, takes the generic failure path with refId.
     */
    public final void onFaqUrlQueryFail(String status, int resultCode, String resultDesc) {
        if ("4033".equals(status)) {
            handleBankLimitFail(resultCode, status, resultDesc);
        } else {
            handleTransactionFail(resultCode, status, resultDesc, this.refId);
        }
    }

    /**
     * With a URL, partner 4060 gets the set-pay-mode text with its link; 4033 goes to
     * handleBankLimitFail as in the failure case.
     */
    public final void onFaqUrlQuerySuccess(String status, int resultCode, String resultDesc) {
        if ("4033".equals(status)) {
            handleBankLimitFail(resultCode, status, resultDesc);
        } else if (UnionPayUtil.isPartnerIssuer(this.bankIssuerId) && "4060".equals(status)) {
            showSetPayModeFail(status);
        } else {
            handleTransactionFail(resultCode, status, resultDesc, this.refId);
        }
    }

    /**
     * Statuses that need the FAQ URL lookup first: 4033 always, 4060 only for a partner issuer.
     * Example: 4060 with a non-partner issuer is false here and true in isJumpToFaqStatus.
     */
    public final boolean isBankLimitStatus(String status) {
        return "4033".equals(status) || ("4060".equals(status) && UnionPayUtil.isPartnerIssuer(this.bankIssuerId));
    }

    /**
     * Statuses whose text comes from the issuer FAQ dictionary: 4077, 4065, and 4060 for
     * non-partner issuers, so with the same bankIssuerId status 4060 is claimed by exactly one of
     * this and isBankLimitStatus.
     */
    public final boolean isJumpToFaqStatus(String status) {
        return "4077".equals(status) || ("4060".equals(status) && !UnionPayUtil.isPartnerIssuer(this.bankIssuerId)) || "4065".equals(status);
    }

    public final boolean isCardCategoryOne() {
        return "1".equals(this.cardCategory);
    }

    /**
     * Builds the 4033 text. hcard cards show resultDesc as the title and skip the limit lookup;
     * without an issuer id the "fail, reason, notice" text is used; otherwise the issuer's single
     * and daily limits are read and, when faqConfig holds a URL, shown with a link. Every branch
     * ends in handleTransactionFail.
     */
    public final void handleBankLimitFail(int resultCode, String status, String resultDesc) {
        String transactionErrorMsg = getString(R.string.pay_fail) + "，" + resultDesc + "，" + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice);
        if (isHcardCategory()) {
            this.resultTitleView.setText(resultDesc);
            handleTransactionFail(resultCode, status, resultDesc, this.refId);
        } else if (TextUtils.isEmpty(this.bankIssuerId)) {
            handleTransactionFail(resultCode, status, transactionErrorMsg, this.refId);
        } else {
            LogC.info(LOG_TAG, "bankCardLimit  issuerId  get success", false);
            Integer singleLimit = GetBankCardLimitDicManager.getSingleLimit(this, this.bankIssuerId);
            Integer oneDayLimit = GetBankCardLimitDicManager.getOneDayLimit(this, this.bankIssuerId);
            // The limits replace the default text only when both are nonzero. Example: 5000 and
            // 20000 produce the exceeds-limit text formatted with those two numbers; a 0 for
            // either keeps the text built above.
            if (!(singleLimit.intValue() == 0 || oneDayLimit.intValue() == 0)) {
                transactionErrorMsg = getString(R.string.bankcard_unionpaymentcode_transaction_amount_exceeds_bank_limite, new Object[]{singleLimit, oneDayLimit}) + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice);
                LogC.info(LOG_TAG, "bankCardLimit  singleLimit  and oneDayLimit get success", false);
            }
            if (!TextUtils.isEmpty(faqConfig.getFaqUrl())) {
                showBankLimitMessage(singleLimit, oneDayLimit);
            } else {
                reportTransactionResult(transactionErrorMsg);
            }
            // For 4033 with a URL, handleTransactionFail reaches only its default branch and
            // showFailureLayout, which keeps the linked title; without a URL it reports the text
            // and writes transactionErrorMsg as the title.
            handleTransactionFail(resultCode, status, transactionErrorMsg, this.refId);
        }
    }

    /**
     * The link phrase is inserted into the tip with String.format so setLinkedFailText can find it
     * and make it clickable. With either limit 0 the generic exceeds-limit description is used,
     * otherwise the limits are formatted in; both variants end with the notice carrying
     * UNION_HOTLINE.
     */
    public final void showBankLimitMessage(Integer singleLimit, Integer oneDayLimit) {
        String resourceToast;
        String link = getResources().getString(R.string.bankcard_unionpaymentcode_transaction_amount_bank_limit_faq_link);
        String tipToast = String.format(Locale.ROOT, getResources().getString(R.string.bankcard_unionpaymentcode_transaction_amount_bank_limit_faq), new Object[]{link});
        if (singleLimit.intValue() == 0 || oneDayLimit.intValue() == 0) {
            resourceToast = getString(R.string.bankcard_unionpaymentcode_transaction_amount_exceeds_bank_limit_desc) + LanguageUtil.getComma() + tipToast + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice_new, UNION_HOTLINE);
        } else {
            resourceToast = getString(R.string.bankcard_unionpaymentcode_transaction_amount_exceeds_bank_limit_new, singleLimit, oneDayLimit) + tipToast + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice_new, UNION_HOTLINE);
        }
        reportTransactionResult(resourceToast);
        setLinkedFailText(link, resourceToast, R.string.alipay_pay_fail);
    }

    /**
     * Makes the first occurrence of link in failText clickable through ClickSpanOpen and records
     * the FAQ title for the sign-in callback. link must occur in failText: indexOf returning -1
     * would give setSpan a negative start, which SpannableString rejects.
     */
    public final void setLinkedFailText(String link, String failText, int faqTitleRes) {
        SpannableString failSpan = new SpannableString(failText);
        int linkIndex = failSpan.toString().indexOf(link);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join
        // the span.
        failSpan.setSpan(new ClickSpanOpen(), linkIndex, link.length() + linkIndex, 33);
        this.faqLinkText = getString(faqTitleRes);
        this.resultTitleView.setText(failSpan);
        this.resultTitleView.setMovementMethod(LinkMovementMethod.getInstance());
        // For hcard cards whose issuer id matches either hcard issuer id, the linked text is
        // replaced by a plain freeze tip carrying UNION_HOTLINE.
        if (isHcardCategory() && (TextUtils.equals(this.bankIssuerId, Router.getCardApi(this.mContext).getHcardIssuerId())
                || TextUtils.equals(this.bankIssuerId, Router.getCardApi(this.mContext).getHcardSecondIssuerId()))) {
            this.resultTitleView.setText(getResources().getString(R.string.bankcard_hcard_freeze_consumption_tip, UNION_HOTLINE));
        }
    }

    /**
     * Partner-issuer 4060 text: pay-fail, the set-pay-mode phrase made clickable, and a notice
     * with PARTNER_HOTLINE. showFailureLayout then leaves the linked title in place, since
     * shouldShowFailText is false for partner 4060.
     */
    public final void showSetPayModeFail(String status) {
        String link = getResources().getString(R.string.bankcard_unionpaymentcode_pay_fail_set_pay_mode);
        String linkText = String.format(Locale.ROOT, getResources().getString(R.string.bankcard_unionpaymentcode_pay_fail_set_pay_mode_link_jd), new Object[]{link});
        String failText = getString(R.string.pay_fail) + LanguageUtil.getComma() + linkText + SPACE
                + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice_jd, PARTNER_HOTLINE);
        reportTransactionResult(failText);
        setLinkedFailText(link, failText, R.string.alipay_pay_fail);
        showFailureLayout(status, failText);
    }

    /**
     * Picks the failure text by the first matching branch, in this order: FAQ-dictionary statuses,
     * 4064, 4033 without a FAQ URL, 4043, 4020, resultCode 1004300004, 4066 or 4067, 8010012, then
     * the default; moving a branch changes which text a status gets. A null cardRefId returns
     * before anything changes.
     */
    public final void handleTransactionFail(int resultCode, String status, String resultDesc, String cardRefId) {
        if (cardRefId == null) {
            return;
        }
        // The record link is hidden on every failure that gets past the null check.
        this.seeRecordView.setVisibility(View.GONE);
        LogC.info(LOG_TAG, "transaction fail,transStatus  " + status + " transResultDesc:" + resultDesc, false);
        String defaultToast = getString(R.string.pay_fail) + "，" + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice);
        String resourceToast = resultDesc;
        // The FAQ lookup is asynchronous; the default text set here reaches the title only if
        // shouldShowFailText allows, which it does not for 4077 and 4065.
        if (isJumpToFaqStatus(status)) {
            jumpToFaqPage(status, resultDesc);
            resourceToast = defaultToast;
        } else if ("4064".equals(status)) {
            // 4064 gives a fixed text for category "1" cards and the "fail, reason, notice" form
            // for others.
            if (isCardCategoryOne()) {
                resourceToast = getString(R.string.bankcard_opencard_done_paychange);
            } else {
                resourceToast = getString(R.string.pay_fail) + "，" + resultDesc + "，" + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice);
            }
            reportTransactionResult(resourceToast);
        } else if ("4033".equals(status) && TextUtils.isEmpty(faqConfig.getFaqUrl())) {
            reportTransactionResult(resourceToast);
        } else if ("4043".equals(status)) {
            // 4043 and 4020 both schedule a seed update for the card id derived from refId; 4020
            // also measures clock skew in checkCodeExpiry before building its text.
            updateOfflineSeed(QrCodeReportUtil.resolveCardId(cardRefId), "4043");
            resourceToast = getString(R.string.bankcard_unionpaymentcode_expired_code) + getString(R.string.bankcard_unionpaymentcode_refresh_code) + getString(R.string.bankcard_unionpay_customer_service, new Object[]{UNION_HOTLINE});
            reportTransactionResult(resourceToast);
        } else if (RESULT_CODE_EXPIRED.equals(status)) {
            LogC.info(LOG_TAG, "transaction fail,transStatus 4020 ", false);
            resourceToast = checkCodeExpiry(QrCodeReportUtil.resolveCardId(cardRefId));
            reportTransactionResult(resourceToast);
        } else if (resultCode == 1004300004) {
            resourceToast = getString(R.string.bankcard_unionpaymentcode_query_trans_fail);
            // This resultCode also reveals the failure notice view.
            this.failNoticeView.setVisibility(RETURN_CODE_SUCCESS);
            reportTransactionResult(resourceToast);
        } else if (!TextUtils.equals("4067", status) && !TextUtils.equals("4066", status)) {
            if (TextUtils.equals("8010012", status)) {
                resourceToast = getString(R.string.bankcard_unionpaymentcode_pay_fail_overlimit);
                reportTransactionResult(resourceToast);
            } else {
                LogC.error(LOG_TAG, "transactionFail else", false);
                resourceToast = defaultToast;
            }
        } else {
            // 4066 and 4067 look up the issuer's phone number; that lookup calls showFailureLayout
            // with its own text.
            queryIssuerContact(status);
            resourceToast = defaultToast;
        }
        // Runs for every branch, so the failure icon and hidden merchant and amount rows apply to
        // all of them.
        showFailureLayout(status, resourceToast);
    }

    /**
     * Builds the account-locked or 4066-style text with the issuer's phone number. With no
     * issuerId it uses an empty phone and finishes at once; otherwise the card info manager looks
     * up the issuer, and a null result is only reported.
     */
    public final void queryIssuerContact(final String status) {
        LogC.info(LOG_TAG, "getTransactionErrorMsg transStatus = " + status + " issuerId is empty ? " + TextUtils.isEmpty(this.issuerId), false);
        if (TextUtils.isEmpty(this.issuerId)) {
            String errorMsg = buildErrorMessage("");
            reportTransactionResult(errorMsg);
            showFailureLayout(status, errorMsg);
            return;
        }
        Router.getCardInfoManager(this).queryBankIssuerInfo(this.issuerId, new QueryBankIssuerInfoCallback() {
            @Override
            public void onBankIssuerInfo(int resultCode, BankIssuerInfo info) {
                LogC.info(LOG_TAG, "getTransactionErrorMsg resultCode is: " + resultCode, false);
                if (info == null) {
                    QrcodePayResultActivity.this.reportTransactionResult("bankIssuerInfo == null");
                    return;
                }
                String contactNumber;
                // hcard-type cards use the debit number and others the credit number; an empty one
                // falls back to the general contact number.
                if (QrcodePayResultActivity.this.isHcardType) {
                    contactNumber = info.getDebitContactNumber();
                } else {
                    contactNumber = info.getCrebitContactNumber();
                }
                String contactPhone = TextUtils.isEmpty(contactNumber) ? info.getContactNumber() : contactNumber;
                String errorMsg = QrcodePayResultActivity.this.buildErrorMessage(contactPhone);
                QrcodePayResultActivity.this.reportTransactionResult(errorMsg);
                QrcodePayResultActivity.this.showFailureLayout(status, errorMsg);
            }
        });
    }

    /**
     * Chooses by the field transStatus, not by a parameter: 4067 gives the locked text, 4066 and
     * 4060 give pay-fail plus the 4066 text, and anything else gives "". Example: transStatus
     * "4066" with phone p yields pay_fail, a full-width comma, then the 4066 text formatted with
     * p.
     */
    public final String buildErrorMessage(String contactPhone) {
        if (TextUtils.equals("4067", this.transStatus)) {
            return String.format(Locale.ENGLISH, getResources().getString(R.string.bankcard_unionpaymentcode_pay_fail_account_locked), new Object[]{contactPhone}).trim();
        }
        if (!TextUtils.equals("4066", this.transStatus) && !TextUtils.equals("4060", this.transStatus)) {
            return "";
        }
        return getString(R.string.pay_fail) + "，" + String.format(Locale.ENGLISH, getResources().getString(R.string.bankcard_unionpaymentcode_pay_fail_4066), new Object[]{contactPhone}).trim();
    }

    /**
     * Compares the seed time read from the TA manager with the current time in seconds to set
     * codeTimeSkewed, schedules a seed update with 4020, and returns the expired-code text.
     * Example: now 1,000,100 s and seed 1,000,000 s differ by 100, at least 60, so skewed is true;
     * a difference of 30 or a seed of 0 gives false.
     */
    public final String checkCodeExpiry(String seedRefId) {
        long seedTime;
        try {
            seedTime = WalletTaManager.getInstance(this).countCardsByType(AccountManager.getInstance().getUserId(), BankCardCommonUtil.resolvePayQrTokenId(seedRefId), 3);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(LOG_TAG, "getPayCodeSeedSystime failed", false);
            // A system error counts as no seed time, which the check below treats as not skewed.
            seedTime = 0;
        }
        long diff = (System.currentTimeMillis() / 1000) - seedTime;
        if (seedTime <= 0 || Math.abs(diff) < 60) {
            this.codeTimeSkewed = false;
        } else {
            this.codeTimeSkewed = true;
        }
        updateOfflineSeed(seedRefId, RESULT_CODE_EXPIRED);
        return getString(R.string.bankcard_unionpaymentcode_expired_code) + getString(R.string.bankcard_unionpaymentcode_refresh_code) + " " + getString(R.string.bankcard_unionpay_customer_service, new Object[]{UNION_HOTLINE});
    }

    public final void updateOfflineSeed(String seedRefId, String resultCode) {
        LocalOfflinePayCodeManager.getInstance(this).scheduleUpdateSeed(this.mContext, seedRefId, resultCode);
        LogC.info(LOG_TAG, "transaction fail,transStatus 4020 updateSeed", false);
    }

    /**
     * Builds the network-error tip with a clickable FAQ phrase and sets faqId and faqLinkText for
     * sign-in. The URL lookup only updates faqConfig when it returns a non-empty URL, so a tap
     * before then opens whatever URL faqConfig already holds.
     */
    public final SpannableString buildNetworkErrorSpan() {
        this.faqId = FAQ_ID_NETWORK_DISCONNECTED;
        this.faqLinkText = getString(R.string.bankcard_qrtrans_detail_uptsmaddon_network_disconnect_title, new Object[]{InputCardNumCupUtil.getUnionPayName()});
        int tagId = R.string.bank_card_payment_result_query_failed_cup_net_error_tip_new;
        CfgUrlManager.getInstance(this).queryUrl("bankcard.url.faq1000100001", url -> {
            if (!TextUtils.isEmpty(url)) {
                faqConfig.setFaqUrl(url);
                LogC.info(LOG_TAG, "faqrl has get", false);
            }
        });
        String faqLinkResource = getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc);
        String faq = getResources().getString(tagId, new Object[]{faqLinkResource});
        SpannableString resultText = new SpannableString(faq);
        int faqLinkIndex = resultText.toString().indexOf(faqLinkResource);
        resultText.setSpan(new ClickSpanOpen(), faqLinkIndex, faqLinkResource.length() + faqLinkIndex, 33);
        return resultText;
    }

    /**
     * Handles scan-pay results in three ways. With match "success" it shows success without
     * merchant and amount, or for resultCode 1004300036 the matching stored record. With
     * transDetail missing or lacking a second "&" part it shows failure and marks the result
     * invalid. Otherwise it splits transDetail into amount and encoded merchant name and fills the
     * amount rows.
     */
    public final void handleIntentResult(SafeIntent intent, String transDetail, String totalAmount) {
        if (!TextUtils.isEmpty(intent.getStringExtra("match")) && intent.getStringExtra("match").equals("success")) {
            LogC.info(LOG_TAG, "initIntentDataEx match", false);
            String tokenId = intent.getStringExtra("tokenId");
            String cardRefId = intent.getStringExtra("refId");
            int resultCode = intent.getIntExtra("resultCode", RETURN_CODE_SUCCESS);
            LogC.info(LOG_TAG, "resultCode=" + resultCode, false);
            if (!TextUtils.isEmpty(cardRefId)) {
                String itemName = "record_" + cardRefId;
                String sharedPrefsPayrecordInfo = NFCPreferences.getInstance(this).getString(itemName, null);
                String[] bankCardTransRecord = findRecordFields(tokenId, sharedPrefsPayrecordInfo);
                // For 1004300036 the method returns in both cases: with a matching record it shows
                // it, without one the layout stays as inflated.
                if (resultCode == 1004300036) {
                    if (!TextUtils.isEmpty(sharedPrefsPayrecordInfo) && bankCardTransRecord.length > 0) {
                        showRecordPaySuccess(bankCardTransRecord);
                        return;
                    } else {
                        return;
                    }
                }
            }
            this.resultTitleView.setText(getString(R.string.pay_success));
            this.resultImageView.setBackground(getResources().getDrawable(R.drawable.ic_pay_result_huaweipay));
            adjustResultImageSize();
            this.merchantNameView.setVisibility(View.GONE);
            this.payAmountView.setVisibility(View.GONE);
            // -3 puts the network-error text with its clickable FAQ link into the notice; the
            // notice is shown for every match result that reaches this point.
            if (resultCode == -3) {
                this.failNoticeView.setText(buildNetworkErrorSpan());
                this.failNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            this.failNoticeView.setVisibility(RETURN_CODE_SUCCESS);
        } else if (transDetail == null || TextUtils.isEmpty(transDetail) || transDetail.split("&").length <= 1) {
            this.payResultValid = false;
            LogC.info(LOG_TAG, "initIntentDataEx fail", false);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(this.topLayout.getLayoutParams());
            // 16 is Gravity.CENTER_VERTICAL, the value of GRAVITY_CENTER_VERTICAL;
            // showFailureLayout recenters the top block the same way.
            p.gravity = 16;
            this.topLayout.setLayoutParams(p);
            this.resultTitleView.setText(getString(R.string.pay_fail));
            this.resultImageView.setBackground(getResources().getDrawable(R.drawable.ic_failure_normal));
            handleEmvResult(intent);
        } else {
            LogC.info(LOG_TAG, "initIntentDataEx success", false);
            // Example: transDetail "12.00&Cafe" gives amount "12.00" and the decoded form of
            // "Cafe"; the amount is formatted with the symbol of emvTransCurrency.
            String transDetailAmount = transDetail.split("&")[0];
            String transDetailPayeeName = LocalSPTransUtil.decodeMerchantName(transDetail.split("&")[1]);
            this.merchantNameView.setText(transDetailPayeeName);
            this.payAmountView.setText(CurrencyUtil.formatAmountWithSymbol(this.mContext, transDetailAmount, this.emvTransCurrency, false));
            if (TalkBackUtils.isTalkBackEnabled(this.mContext)) {
                // With TalkBack on, the amount is spoken as money after the "¥" sign is stripped.
                this.payAmountView.setContentDescription(String.format(Locale.ENGLISH, this.mContext.getString(R.string.add_mode_pay_number), new Object[]{MoneyUtils.toSpokenMoney(transDetailAmount.replace("¥", "").trim())}));
            }
            this.resultTitleView.setText(getString(R.string.pay_success));
            adjustResultImageSize();
            this.resultImageView.setBackground(getResources().getDrawable(R.drawable.ic_pay_result_huaweipay));
            // Without a separate total the paid amount is used, so refreshPayLayout finds no
            // discount.
            if (totalAmount == null) {
                totalAmount = transDetailAmount;
            }
            refreshPayLayout(transDetailAmount, totalAmount);
        }
    }

    /**
     * Decrypts the stored record string for the card, splits it into records on "|" and fields on
     * "&", and returns the fields of the first record whose field at index 5 equals tokenId.
     * Records with fewer than six fields are skipped; no stored string or no match gives an empty
     * array. Example: "Cafe&12.00&a&15.00&b&t1" matches tokenId "t1".
     */
    public final String[] findRecordFields(String tokenId, String sharedPrefsPayrecordInfo) {
        if (sharedPrefsPayrecordInfo == null) {
            return new String[0];
        }
        String[] transRecordInfo = NFCAesManager.getInstance().decrypt(sharedPrefsPayrecordInfo).split("\\|");
        for (int i = 0; i < transRecordInfo.length; i++) {
            String[] recordFields = transRecordInfo[i].split("&");
            if (recordFields.length > 5 && TextUtils.equals(recordFields[5], tokenId)) {
                return recordFields;
            }
        }
        return new String[0];
    }

    /**
     * Shared failure display: hides merchant and amount with INVISIBLE so they keep their space,
     * recenters the top block, sets the failure icon and, when the status is not a QR-code
     * transaction type, reports the text with a suffix. The title is overwritten only when
     * shouldShowFailText allows, so linked FAQ texts set elsewhere survive.
     */
    public final void showFailureLayout(String status, String transactionErrorMsg) {
        this.merchantNameView.setVisibility(View.INVISIBLE);
        this.payAmountView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(this.topLayout.getLayoutParams());
        p.gravity = 16;
        this.topLayout.setLayoutParams(p);
        if (shouldShowFailText(status)) {
            this.resultTitleView.setText(transactionErrorMsg);
        }
        this.resultImageView.setBackground(getResources().getDrawable(R.drawable.ic_failure_normal));
        if (!QrCodeReportUtil.isQrCodeTransType(status)) {
            reportTransactionResult(transactionErrorMsg + "，Current UnionPay Code is New Show Default Error Msg");
        }
    }

    /**
     * False for statuses whose title is set elsewhere: 4077 and 4065 always, 4060 when an issuer
     * FAQ URL was found, the issuer is a partner or the card is hcard, and 4033 when faqConfig
     * holds a URL. Example: 4060 for a non-partner, non-hcard card without an issuer URL gives
     * true.
     */
    public final boolean shouldShowFailText(String status) {
        return !"4077".equals(status)
                && (!"4060".equals(status) || !(hasIssuerFaqUrl || UnionPayUtil.isPartnerIssuer(bankIssuerId) || isHcardCategory()))
                && !"4065".equals(status)
                && (!"4033".equals(status) || TextUtils.isEmpty(faqConfig.getFaqUrl()));
    }

    /**
     * Fills success from a stored record: field 0 is the encoded merchant name, field 1 the paid
     * amount and field 3 the original amount passed to refreshPayLayout. findRecordFields only
     * returns records with at least six fields, so these indexes exist.
     */
    public final void showRecordPaySuccess(String[] recordFields) {
        this.merchantNameView.setText(LocalSPTransUtil.decodeMerchantName(recordFields[0]));
        BankCardTransRecord bankCardTransRecord = new BankCardTransRecord();
        bankCardTransRecord.setAmount(recordFields[1]);
        LocalSPTransUtil.formatRecordAmount(bankCardTransRecord);
        this.payAmountView.setText(CurrencyUtil.formatAmountWithSymbol(this.mContext, bankCardTransRecord.getAmount(), this.emvTransCurrency, false));
        this.resultTitleView.setText(getString(R.string.pay_success));
        adjustResultImageSize();
        this.resultImageView.setBackground(getResources().getDrawable(R.drawable.ic_pay_result_huaweipay));
        if (recordFields[3] == null) {
            recordFields[3] = recordFields[1];
        }
        refreshPayLayout(recordFields[1], recordFields[3]);
    }

    /**
     * Sets the success icon to 90 by 52 dp; the cast requires the image's layout params to be
     * LinearLayout ones.
     */
    public final void adjustResultImageSize() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.resultImageView.getLayoutParams();
        layoutParams.width = UiUtil.convertDpToPx(this, ICON_MAX_WIDTH_DP);
        layoutParams.height = UiUtil.convertDpToPx(this, ICON_MAX_HEIGHT_DP);
        this.resultImageView.setLayoutParams(layoutParams);
    }

    /**
     * Decides whether to offer the transaction-record link. Zapper codes never get it. A stored
     * server version of 0 means none has been fetched yet, so one is requested in the background;
     * showRecordEntry still runs now with 0, which passes its version test for any non-negative
     * version code.
     */
    public final void adjustRecordEntryImage() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().getBooleanExtra("isZapperCode", false)) {
            this.seeRecordView.setVisibility(View.GONE);
            return;
        }
        int curVersion = PackageUtil.getVersionCode(this.mContext);
        int nowVersion = NFCPreferences.getInstance(this.mContext).getInt("UnionMsgVerion", RETURN_CODE_SUCCESS);
        LogC.info(LOG_TAG, "setRightImage curVersion = " + curVersion + " nowVersion = " + nowVersion, false);
        if (nowVersion == 0) {
            ThreadPoolFactory.execute(10010, "QrcodePayResultActivity", "queryDicFromServer", new Runnable() {
                @Override
                public void run() {
                    QrcodePayResultActivity.this.queryUnionMsgVersion(QrcodePayResultActivity.this.refId, curVersion);
                }
            });
        }
        showRecordEntry(this.refId, nowVersion, curVersion);
    }

    /**
     * Runs on a pool thread. Takes the version from the dictionary's first item, stores it in
     * preferences, where a nonzero value spares later screens the fetch, and posts showRecordEntry
     * to the main thread with it. A failed query, null or empty items, or an empty value only
     * logs; an unparsable value becomes 0.
     */
    public final void queryUnionMsgVersion(final String cardRefId, final int curVersion) {
        QueryDicsRequset req = new QueryDicsRequset();
        req.setDicName("unionPushMsgVerion");
        req.setItemName("com.unionpay.msg.version");
        QueryDicsResponse response = new BankCardServer(this.mContext).queryDics(req);
        if (response != null && response.returnCode == 0) {
            if (response.dicItems == null) {
                LogC.error(LOG_TAG, "queryDicFromServer response.dicItems is null", false);
            } else if (response.dicItems.size() > 0) {
                DicItem item = response.dicItems.get(0);
                String versionString = item.getValue();
                if (!TextUtils.isEmpty(versionString)) {
                    final int nowVersion = StringUtil.parseInt(versionString, 0);
                    NFCPreferences.getInstance(this.mContext).putInt("UnionMsgVerion", nowVersion);
                    LogC.info(LOG_TAG, "queryDicFromServer update nowVersion success", false);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            QrcodePayResultActivity.this.showRecordEntry(cardRefId, nowVersion, curVersion);
                        }
                    });
                }
            } else {
                LogC.info(LOG_TAG, "queryDicFromServer response.dicItems is empty", false);
            }
        } else {
            LogC.error(LOG_TAG, LOG_TAG + "getUnionpayAPKInfo failed. query server failed. " + (response == null ? "response is null" : "retCode = " + response.returnCode), false);
        }
    }

    /**
     * Shows the record link only when the result is valid, cardRefId is non-empty, the server
     * version is at most the app version, the screen was not opened by double click and the stored
     * card exists. It may run twice, immediately and after a fetch; the second call repeats the
     * same setup.
     */
    public final void showRecordEntry(final String cardRefId, int nowVersion, int curVersion) {
        LogC.info(LOG_TAG, "jump2UnCardTransRecordActivity payResult is" + this.payResultValid, false);
        if (!this.payResultValid) {
            return;
        }
        if (!TextUtils.isEmpty(cardRefId) && nowVersion <= curVersion && !this.isFromDoubleClick) {
            final BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.queryCardInfo(this, cardRefId);
            if (baseCardInfo == null) {
                LogC.error(LOG_TAG, "jump2UnCardTransRecordActivity baseCardInfo is null", false);
                return;
            }
            // Updates the message state for this card before the link becomes visible.
            RecordUtils.refreshUnionMsgState(this, cardRefId);
            this.seeRecordView.setVisibility(RETURN_CODE_SUCCESS);
            this.seeRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    QrcodePayResultActivity.this.openTransRecord(baseCardInfo, cardRefId, v);
                }
            });
        }
    }

    @HAInstrumented
    public final void openTransRecord(BaseCardInfo baseCardInfo, String cardRefId, View v) {
        SafeIntent safeIntent;
        SafeIntent safeIntent2;
        if (CommonUtil.isOversea() || baseCardInfo.getCardCategory() != 1) {
            if (AccountComonUtil.isFilterRecordEnabled()) {
                safeIntent = new SafeIntent(new Intent(this, UnCardTransRecordFilterActivity.class));
                safeIntent.putExtra("from", 1);
                if (baseCardInfo instanceof DBCombinationBankCardInfo) {
                    safeIntent.putExtra("walletCardId", baseCardInfo.getWalletCardId());
                } else {
                    BaseCardInfo baseCardInfoTmp = DBCombinationBankCardManager.getInstance(this.mContext).queryCardInfo(cardRefId);
                    if (baseCardInfoTmp != null) {
                        safeIntent.putExtra("walletCardId", baseCardInfoTmp.getWalletCardId());
                    }
                }
            } else {
                safeIntent = new SafeIntent(new Intent(this, UnCardTransRecordActivity.class));
            }
            safeIntent.putExtra("key_refId", cardRefId);
            safeIntent2 = safeIntent;
        } else {
            safeIntent2 = new SafeIntent(new Intent());
            safeIntent2.setClassName("com.huawei.wallet", "com.huawei.wallet.business.paychange.function.account.bill.ui.activity.PayChangeMonthlyTradeActivity");
            safeIntent2.putExtra("index", "1");
        }
        SafeStartActivityUtil.startActivity(this, safeIntent2);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Reads refId again from the intent and starts the issuer FAQ lookup for the card's issuer; a
     * missing refId, card or issuer id is only reported.
     */
    public final void jumpToFaqPage(String status, String resultDesc) {
        LogC.info(LOG_TAG, "jumpToFAQtransStatus is" + status + "transResultDesc is" + resultDesc, false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String cardRefId = safeIntent.getStringExtra("refId");
        if (!TextUtils.isEmpty(cardRefId)) {
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfo(this.mContext, cardRefId);
            if (baseCardInfo == null || TextUtils.isEmpty(baseCardInfo.getIssuerId())) {
                LogC.error(LOG_TAG, "jumpToFAQ cardInfo == null or issureId == null", false);
                reportTransactionResult("jumpToFAQ cardInfo == null or issureId == null");
            } else {
                queryIssuerFaqUrl(baseCardInfo.getIssuerId(), status, resultDesc);
            }
        } else {
            LogC.error(LOG_TAG, "jumpToFAQ refId == null", false);
            reportTransactionResult("jumpToFAQ refId == null");
        }
    }

    /**
     * The dictionary value is a JSON array of objects with issureId and faqUrl. The first entry
     * for this issuer ends the scan; a non-empty faqUrl there goes into the static faqConfig and
     * sets hasIssuerFaqUrl. An empty dictionary value takes the no-URL path; a JSONException, such
     * as from a missing key, only logs and shows no message.
     */
    public final void queryIssuerFaqUrl(final String cardIssuerId, final String status, final String resultDesc) {
        GetDicDataUtil.queryIssuerFaqDics(this, new GetDicsDataCallBack() {
            @Override
            public void onDicValue(String dicName, String dicValue) {
                if (!TextUtils.isEmpty(dicValue)) {
                    try {
                        JSONArray array = new JSONArray(dicValue);
                        QrcodePayResultActivity.this.hasIssuerFaqUrl = false;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            if (!cardIssuerId.equals(jsonObject.getString("issureId"))) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(jsonObject.getString("faqUrl"))) {
                                faqConfig.setFaqUrl(jsonObject.getString("faqUrl"));
                                QrcodePayResultActivity.this.hasIssuerFaqUrl = true;
                            }
                            break;
                        }
                        QrcodePayResultActivity.this.showFaqErrorMessage(cardIssuerId, status, QrcodePayResultActivity.this.hasIssuerFaqUrl, resultDesc);
                    } catch (JSONException e) {
                        LogC.error(LOG_TAG, "showFaqErrorMessage failed.", false);
                    }
                } else {
                    QrcodePayResultActivity.this.hasIssuerFaqUrl = false;
                    QrcodePayResultActivity.this.showFaqErrorMessage(cardIssuerId, status, false, resultDesc);
                }
            }
        });
    }

    /**
     * Moves to the main thread, since the dictionary callback may arrive on another thread and the
     * follow-up writes views.
     */
    public final void showFaqErrorMessage(String cardIssuerId, String status, boolean hasFaqUrl, String resultDesc) {
        runOnUiThread(() -> displayFaqErrorMessage(hasFaqUrl, resultDesc, cardIssuerId, status));
    }

    /**
     * With an issuer FAQ URL, shows the "not opened" text with a clickable how-to phrase and sets
     * faqId to FAQ_ID_DEFAULT; without one, partner issuers get buildPartnerFailMessage and others
     * the "fail, reason, notice" text, unlinked. hcard cards then get their own text; 4060 with a
     * URL or partner issuer is reported as is, other 4060 clears the title and asks
     * queryIssuerContact, and anything else is reported.
     */
    public final void displayFaqErrorMessage(boolean hasFaqUrl, String resultDesc, String cardIssuerId, String status) {
        String link;
        String failText;
        if (hasFaqUrl) {
            link = getResources().getString(R.string.bankcard_unionpaymentcode_pay_fail_not_open_quickpay_how);
            failText = String.format(Locale.ROOT, getResources().getString(R.string.bankcard_unionpaymentcode_pay_fail_not_open_quickpay), new Object[]{link});
        } else {
            link = getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc);
            String defaultText = getString(R.string.pay_fail) + "，" + resultDesc + "，" + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice);
            failText = UnionPayUtil.isPartnerIssuer(cardIssuerId) ? buildPartnerFailMessage(status) : defaultText;
        }
        SpannableString failSpan = new SpannableString(failText);
        int linkIndex = failSpan.toString().indexOf(link);
        if (hasFaqUrl) {
            failSpan.setSpan(new ClickSpanOpen(), linkIndex, link.length() + linkIndex, 33);
            this.faqLinkText = getString(R.string.alipay_pay_fail);
            this.faqId = FAQ_ID_DEFAULT;
        }
        this.resultTitleView.setText(failSpan);
        this.resultTitleView.setMovementMethod(LinkMovementMethod.getInstance());
        if (isHcardCategory()) {
            showHcardFailMessage(failText, cardIssuerId);
            return;
        }
        if ("4060".equals(status) && (this.hasIssuerFaqUrl || UnionPayUtil.isPartnerIssuer(this.bankIssuerId))) {
            reportTransactionResult(failText);
            return;
        }
        if (TextUtils.equals(status, "4060")) {
            this.resultTitleView.setText("");
            queryIssuerContact(status);
            return;
        }
        reportTransactionResult(failText);
    }

    /**
     * Chooses hcard text by comparing cardIssuerId with the two code constants. Any id but
     * PAY_ENGINE_CODE_FREEZE gets the consumption-limit text formatted with 1, 2 and 3, while that
     * id gets the freeze tip. For transStatus 4060 and PAY_CODE_OVERLIMIT, transResultDesc
     * replaces the limit text set just before. The final text is reported.
     */
    public final void showHcardFailMessage(String failText, String cardIssuerId) {
        if (!TextUtils.equals(cardIssuerId, PAY_ENGINE_CODE_FREEZE)) {
            failText = getString(R.string.pay_fail) + "，" + getResources().getString(R.string.bankcard_huaweicard_consume_limit1,
                    Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3));
            this.resultTitleView.setText(failText);
        }
        if (TextUtils.equals(cardIssuerId, PAY_ENGINE_CODE_FREEZE)) {
            failText = getResources().getString(R.string.bankcard_hcard_freeze_consumption_tip, UNION_HOTLINE);
            this.resultTitleView.setText(failText);
        }
        if ("4060".equals(this.transStatus) && TextUtils.equals(cardIssuerId, PAY_CODE_OVERLIMIT)) {
            failText = this.transResultDesc;
            this.resultTitleView.setText(failText);
        }
        reportTransactionResult(failText);
    }

    /**
     * Nested choice, checked from the last expression back: 4066 gives the pay-error text with the
     * more-detail notice, else 4065 the plain notice, else 4077 the risk-control text, else "".
     * Every non-empty variant carries PARTNER_HOTLINE. Example: status 4033 yields "".
     */
    public final String buildPartnerFailMessage(String status) {
        String riskControlText = "4077".equals(status)
                ? getString(R.string.pay_fail) + LanguageUtil.getComma()
                + getString(R.string.bankcard_bind_card_fail_risk_control)
                + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice_jd, PARTNER_HOTLINE) : "";
        String failText = "4065".equals(status)
                ? getString(R.string.pay_fail) + LanguageUtil.getComma()
                + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice_jd, PARTNER_HOTLINE) : riskControlText;
        return "4066".equals(status)
                ? getString(R.string.pay_fail) + LanguageUtil.getComma()
                + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice_jd_pay_error) + LanguageUtil.getComma()
                + getString(R.string.bankcard_unionpaymentcode_pay_fail_notice_jd_more_detail, PARTNER_HOTLINE) : failText;
    }

    /**
     * Fills the amount rows. When any of emvQrCode, emvCurrency or emvTransCurrency is blank it
     * treats the payment as single-currency: a discount row appears when the original total
     * exceeds the paid amount, plus any member discount, then the cashback row. Otherwise it shows
     * the original-currency total, the paid amount and the rate, and for emvQrCode "EMV" saves a
     * local record.
     */
    public final void refreshPayLayout(String txnAmount, String origTxnAmount) {
        String chargeText;
        LogC.info(LOG_TAG, "refreshPayLayout  ", false);
        String currencyStr = CurrencyUtil.getCurrencySymbol(this.mContext, CurrencyUtil.normalizeCurrencyCode(this.emvTransCurrency));
        float totalFloat2 = StringUtil.parseFloat(MoneyUtils.normalizeMoney(origTxnAmount), 0.0f);
        // The currency symbol is stripped from the paid amount before parsing; unparsable values
        // become 0.
        float amountFloat = StringUtil.parseFloat(MoneyUtils.normalizeMoney(txnAmount.replace(currencyStr, "")), 0.0f);
        if (StringUtil.isEmpty(this.emvQrCode, true) || StringUtil.isEmpty(this.emvCurrency, true) || StringUtil.isEmpty(this.emvTransCurrency, true)) {
            // Example: total "15.00" and paid "12.00" show the struck total and a charge text with
            // the difference 3.0 normalized by MoneyUtils; equal amounts hide both rows and leave
            // the charge text empty.
            if (totalFloat2 <= amountFloat) {
                this.totalLayout.setVisibility(View.GONE);
                this.chargeLayout.setVisibility(View.GONE);
                LogC.info(LOG_TAG, "refreshPayLayout totalFloat < amountFloat ", false);
                chargeText = "";
            } else {
                LogC.info(LOG_TAG, "refreshPayLayout totalFloat > amountFloat ", false);
                this.totalLayout.setVisibility(RETURN_CODE_SUCCESS);
                this.chargeLayout.setVisibility(RETURN_CODE_SUCCESS);
                this.totalAmountView.setText(CurrencyUtil.formatAmountWithSymbol(this.mContext, origTxnAmount, CurrencyUtil.normalizeCurrencyCode(this.emvTransCurrency), false));
                chargeText = this.mContext.getResources().getString(R.string.bankcard_fenvetix_unionpay) + " -" + currencyStr + MoneyUtils.normalizeMoney("" + (totalFloat2 - amountFloat));
            }
            if (!TextUtils.isEmpty(this.memberDiscountAmount) && !this.memberDiscountAmount.equals("0")) {
                // memberDiscountAmount is in hundredths: "250" is shown as 2.50. Empty or "0" adds
                // nothing.
                chargeText = chargeText + " " + this.mContext.getResources().getString(R.string.bankcard_fenvetix) + "- " + currencyStr + new DecimalFormat("0.00").format((double) (StringUtil.parseFloat(this.memberDiscountAmount, 0.0f) / 100.0f));
                this.chargeLayout.setVisibility(RETURN_CODE_SUCCESS);
            }
            // This path shows the member link without waiting for pendingLoadFlags, using
            // memberCardSupported as loaded so far.
            if (!TextUtils.isEmpty(this.memberCardUrl) && this.memberCardSupported) {
                this.memberUrlLayout.setVisibility(RETURN_CODE_SUCCESS);
            }
            this.unionChargeView.setText(chargeText);
            // Passes the original total, so the cashback threshold is checked against the amount
            // before discounts.
            refreshCashbackLayout(currencyStr, totalFloat2);
            return;
        }
        this.totalLayout.setVisibility(RETURN_CODE_SUCCESS);
        this.rateLayout.setVisibility(RETURN_CODE_SUCCESS);
        Currency origTxnAmountCurrency = CurrencyUtil.getCurrency(this.emvCurrency);
        Currency txnAmountCurrency = CurrencyUtil.getCurrency(this.emvTransCurrency);
        if (origTxnAmountCurrency != null && txnAmountCurrency != null) {
            if (StringUtil.isEmpty(this.emvTransAmount, true)) {
                this.payAmountView.setVisibility(View.GONE);
                this.totalAmountView.setText(currencyStr + MoneyUtils.formatMoney(this.emvAmount));
            } else {
                this.payAmountView.setText(txnAmountCurrency.getSymbol() + this.emvTransAmount);
                // Concatenating a Currency uses its toString, the ISO 4217 code, so the total
                // reads as code, amount and, in full-width brackets, the paid text.
                this.totalAmountView.setText(origTxnAmountCurrency + MoneyUtils.formatMoney(this.emvAmount) + "（" + this.payAmountView.getText() + "）");
            }
            // 0 clears the strike-through flag set in initView.
            this.totalAmountView.getPaint().setFlags(RETURN_CODE_SUCCESS);
            if (StringUtil.isEmpty(this.emvRate, true)) {
                this.rateLayout.setVisibility(View.GONE);
            } else {
                // The rate reads "1" + paid-currency name + "=" + formatted rate +
                // original-currency name, with names in the default locale.
                this.rateView.setText("1" + txnAmountCurrency.getDisplayName(Locale.getDefault()) + "=" + BeSweptUtil.formatRate(this.emvRate)
                        + origTxnAmountCurrency.getDisplayName(Locale.getDefault()));
            }
            // Saves one local record; the time comes from getSystemTime, whose "yyyy-MM-dd
            // HH:mm:ss" output is the source format given to convertDateFormat.
            if (this.emvQrCode.equals(EMV_RESULT_QR_CODE)) {
                BankCardTransRecord bankCardTransRecord = new BankCardTransRecord();
                bankCardTransRecord.setTransSource("emv");
                bankCardTransRecord.setTransCurrency(this.emvTransCurrency);
                bankCardTransRecord.setOriginCurrency(this.emvCurrency);
                fillRecordAmounts(bankCardTransRecord, this.txnAmt, this.origTxnAmt, this.unitValue);
                bankCardTransRecord.setOrderNo(this.orderNo);
                bankCardTransRecord.setOriginAmount(this.emvAmount);
                bankCardTransRecord.setMerchantName(this.merchantNameView.getText().toString().trim());
                bankCardTransRecord.setExchangeRate(this.emvRate);
                bankCardTransRecord.setTransactionTime(DateUtil.convertDateFormat(getSystemTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ssZ"));
                List<BankCardTransRecord> bankCardTransRecordInfos = new ArrayList<>();
                bankCardTransRecordInfos.add(bankCardTransRecord);
                LocalSPTransUtil.getInstance().saveTransRecords(this.mContext, bankCardTransRecordInfos, this.refId);
            }
        }
    }

    /**
     * An empty total falls back to the paid amount; a non-empty currency unit switches both values
     * to formatMoneyByUnit.
     */
    public final void fillRecordAmounts(BankCardTransRecord recordInfo, String paidAmount, String totalAmount, String currencyCode) {
        String paidAmountFormat;
        String totalAmountFormat;
        if (TextUtils.isEmpty(totalAmount)) {
            totalAmount = paidAmount;
        }
        if (TextUtils.isEmpty(currencyCode)) {
            paidAmountFormat = MoneyUtils.formatMoney(paidAmount);
            totalAmountFormat = MoneyUtils.formatMoney(totalAmount);
        } else {
            paidAmountFormat = MoneyUtils.formatMoneyByUnit(paidAmount, currencyCode);
            totalAmountFormat = MoneyUtils.formatMoneyByUnit(totalAmount, currencyCode);
        }
        recordInfo.setAmount(paidAmountFormat);
        recordInfo.setTotalAmount(totalAmountFormat);
    }

    /**
     * Shows the cashback row only for category "2" cards with cashRewardSwitch "1" and a total of
     * at least the normalized 1. A known reward shows its amount and records result "0"; an empty
     * or "0" reward shows the clickable "later" tip and sets cashbackResultCode to 1. Both
     * outcomes send an analytics event with the version code and a scene report.
     */
    public final void refreshCashbackLayout(String currencyStr, float totalFloat) {
        float CashBackLowerLimit = StringUtil.parseFloat(MoneyUtils.normalizeMoney("1"), 0.0f);
        LogC.info(LOG_TAG, "cashRewardSwitch is" + this.cashRewardSwitch, false);
        if (!TextUtils.isEmpty(this.cardCategory) && "2".equals(this.cardCategory) && totalFloat >= CashBackLowerLimit && "1".equals(this.cashRewardSwitch)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            this.hcardChargeLayout.setVisibility(RETURN_CODE_SUCCESS);
            this.cashbackTipView.setText(ResourceUtil.getStringId(this, "huaweicard_cashback_tip"));
            if (!TextUtils.isEmpty(this.cashReward) && !"0".equals(this.cashReward)) {
                LogC.info(LOG_TAG, "refreshPayLayout cashReward is no later", false);
                this.hcardChargeText.setText(this.mContext.getResources().getString(R.string.huaweicard_title) + SPACE + currencyStr + MoneyUtils.formatMoney(this.cashReward));
                map.put(HIANALYTICS_KEY_CASHBACK_RESULT, "0");
            } else {
                LogC.info(LOG_TAG, "refreshPayLayout cashReward is later", false);
                setCashbackLaterTip();
                this.cashbackResultCode = 1;
                map.put(HIANALYTICS_KEY_CASHBACK_RESULT, "1");
            }
            map.put("versionCode", PackageUtil.getVersionCode(PayCommonContext.getInstance().getContext()) + "");
            WalletHiAnalytics.onEvent(0, "huaweicard_cashback_result", map);
            reportCashbackResult();
            return;
        }
        LogC.info(LOG_TAG, "cardCategory is not ExampleCard or null", false);
        this.hcardChargeLayout.setVisibility(View.GONE);
    }

    /**
     * Reports success fields for code 0 and the fixed failCode "001" otherwise, with
     * cashbackResultCode as error code and error text.
     */
    private void reportCashbackResult() {
        String failCode = "001";
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo(HIANALYTICS_CASHBACK_SCENE, null, 10);
        BankHianalyticsUtil.initSceneInfo(hianalyticsSceneInfo);
        if (this.cashbackResultCode == 0) {
            hianalyticsSceneInfo.setResultCode("0");
            hianalyticsSceneInfo.setStateCode("0");
            try {
                hianalyticsSceneInfo.setErrorCode(Integer.parseInt("0"));
            } catch (NumberFormatException e) {
                LogC.info(LOG_TAG, "reportTurnOnOrTurnOffShield NumberFormatException", false);
            }
            hianalyticsSceneInfo.setErrorCodeText("0");
            hianalyticsSceneInfo.setResultDesc("cashback result success");
        } else {
            hianalyticsSceneInfo.setResultCode(failCode);
            hianalyticsSceneInfo.setStateCode(failCode);
            hianalyticsSceneInfo.setErrorCode(this.cashbackResultCode);
            hianalyticsSceneInfo.setErrorCodeText(String.valueOf(this.cashbackResultCode));
            hianalyticsSceneInfo.setResultDesc("cashback result fail");
        }
        BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
    }

    /**
     * Writes the formatted "later" text, reads it back and makes the embedded tip phrase
     * clickable, opening the cashback page through TextClickCallBack.
     */
    private void setCashbackLaterTip() {
        String cashBackTip = getString(ResourceUtil.getStringId(this, "huaweicard_cashback_tip"));
        this.hcardChargeText.setText(getResources().getString(R.string.huaweicard_cashback_later_new_tip, new Object[]{cashBackTip}));
        this.hcardChargeText.setTextColor(getResources().getColor(R.color.emui_color_secondary));
        String cashBackLaterTip = this.hcardChargeText.getText().toString().trim();
        SpannableString cashBackLaterSpan = new SpannableString(cashBackLaterTip);
        SpanUtil.setClickableSpans(cashBackLaterSpan, getResources().getColor(com.huawei.cp3.R.color.wallet_functional_blue, getTheme()), new TextClickCallBack(), new String[]{cashBackTip});
        this.hcardChargeText.setText(cashBackLaterSpan);
        this.hcardChargeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * MONTH is zero-based, hence the + 1.
     */
    public static String getSystemTime() {
        // Produces local time as "yyyy-MM-dd HH:mm:ss" with each part padded to two digits; a
        // four-digit year passes through unchanged.
        Calendar cal = Calendar.getInstance();
        StringBuffer datetime = new StringBuffer();
        datetime.append(padTwoDigits(cal.get(Calendar.YEAR)));
        datetime.append("-");
        datetime.append(padTwoDigits(cal.get(Calendar.MONTH) + 1));
        datetime.append("-");
        datetime.append(padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
        datetime.append(" ");
        datetime.append(padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)));
        datetime.append(":");
        datetime.append(padTwoDigits(cal.get(Calendar.MINUTE)));
        datetime.append(":");
        datetime.append(padTwoDigits(cal.get(Calendar.SECOND)));
        LogC.info(LOG_TAG, "getSystemTime year-month-day-hour-minute-mill:" + datetime.toString(), false);
        return datetime.toString();
    }

    /**
     * Prefixes "0" only to one-character results: 7 gives "07", while 12 and 59 stay as they are.
     */
    public static String padTwoDigits(int num) {
        StringBuilder sb;
        String r = num + "";
        if (r.length() == 1) {
            sb = new StringBuilder();
            sb.append("0");
            sb.append(r);
        } else {
            sb = new StringBuilder();
            sb.append(r);
            sb.append("");
        }
        return sb.toString();
    }

    /**
     * Creates the overflow listener once and shows or hides the top-right overflow icon depending
     * on whether restricted feedback is enabled for this context.
     */
    public final void adjustTopRightHeaderButton() {
        if (this.overflowClickListener == null) {
            this.overflowClickListener = new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    QrcodePayResultActivity.this.onOverflowMenuClick(v);
                }
            };
        }
        if (isRestrictedFeedbackEnabled()) {
            setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, this.overflowClickListener);
        } else {
            hideHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, this.overflowClickListener);
        }
    }

    public final boolean isRestrictedFeedbackEnabled() {
        return UnionRestrictedFeedbackUtil.isShowRestrictedMenu(mContext);
    }

    @HAInstrumented
    public final void onOverflowMenuClick(View view) {
        // Fast repeat taps are ignored. The popup menu is built on first use and then reused, so
        // its items reflect the feedback setting at the first tap.
        if (WalletDoubleClickUtil.isFastDoubleClick(view.getId())) {
            LogC.warn(LOG_TAG, "menu fast click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (this.overflowMenu == null) {
            this.overflowMenu = new PopupMenu(this, view);
            buildOverflowMenu();
        }
        this.overflowMenu.show();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Adds at most one item, the restricted-feedback entry, which opens that page and reports the
     * entrance with the jump source and entrance "22".
     */
    public final void buildOverflowMenu() {
        if (isRestrictedFeedbackEnabled()) {
            this.overflowMenu.getMenu().add(BaseCommonContext.getAppContext().getResources().getString(R.string.bankcard_union_restricted_feedback)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    UnionRestrictedFeedbackUtil.startUnionRestrictedPage(QrcodePayResultActivity.this.mContext, LOG_TAG);
                    HashMap<String, String> anaMessage = new HashMap<>();
                    anaMessage.put("jump_src", ConvergenceManager.getInstance().getJumpSource());
                    anaMessage.put("entrance", "22");
                    UnionRestrictedFeedbackUtil.reportFeedbackEntrance(anaMessage);
                    // false lets the menu continue its normal item handling.
                    return false;
                }
            });
        }
    }

    /**
     * When the screen status is 1, widens the banner to BANNER_MAX_WIDTH_DP; other statuses keep
     * the layout width. The cast requires LinearLayout params.
     */
    public static void adjustBannerLengthOnHigherScreen(QrCodeBanner banner) {
        if (banner == null) {
            return;
        }
        if (1 == UiUtil.getScreenStatus(BaseCommonContext.getInstance().getContext())) {
            LinearLayout.LayoutParams qrlayoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
            qrlayoutParams.width = UiUtil.convertDpToPx(BaseCommonContext.getInstance().getContext(), BANNER_MAX_WIDTH_DP);
            banner.setLayoutParams(qrlayoutParams);
        }
    }

    /**
     * Signs in and hands the static FAQ URL, faqId and faqLinkText to the callback, so those must
     * be set before a FAQ link can be tapped.
     */
    public final void startFaqSignIn(Activity activity) {
        HmsAccountManager.getInstance(activity).signIn(new FaqSignInCallback(getApplicationContext(), 3, faqConfig.getFaqUrl(), this.faqId, this.faqLinkText));
    }

    /**
     * Span used for every FAQ link on this screen: drawn blue and underlined, and a tap calls
     * startFaqSignIn.
     */
    public class ClickSpanOpen extends ClickableSpan {
        private ClickSpanOpen() {
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            LogC.info(LOG_TAG, "updateDrawState Faq", false);
            ds.setColor(QrcodePayResultActivity.this.getResources().getColor(R.color.text_blue_dialog));
            ds.setUnderlineText(true);
        }

        @Override
        @HAInstrumented
        public void onClick(@NonNull View widget) {
            LogC.info(LOG_TAG, "jump to Faq", false);
            QrcodePayResultActivity.this.startFaqSignIn(QrcodePayResultActivity.this);
            ViewClickInstrumentation.clickOnView(widget);
        }
    }

    /**
     * Receives taps on the cashback tip phrase and opens the cashback page with an empty argument.
     */
    public class TextClickCallBack implements SpanUtil.TextClickListener {
        private TextClickCallBack() {
        }

        @Override
        public void onClick(String text) {
            LogC.info(LOG_TAG, "click go to cash back", false);
            Router.getCardApi(QrcodePayResultActivity.this.mContext).startCashbackPage(QrcodePayResultActivity.this, "");
        }
    }

    /**
     * Uses HwVibratorUtil when it reports support; otherwise the system Vibrator for 200 ms, doing
     * nothing if the service is unavailable.
     */
    @SuppressLint({"MissingPermission"})
    public final void vibrateOnResult() {
        if (HwVibratorUtil.isSupportHwVibrator()) {
            HwVibratorUtil.vibrate(HwVibratorUtil.VIBRATE_TYPE_ONE);
            return;
        }
        Vibrator vibrator = (Vibrator) getSystemService("vibrator");
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }
}
