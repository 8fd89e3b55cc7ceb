/*
 * Runs the card-binding screen. The user either picks a bank from the one-click list or enters a
 * card number by typing, OCR or NFC, then fills in the holder, ID and mobile fields and submits.
 * The parameters, controller, view holder, promotion model and reporter are shared objects that
 * BindCardHelper looks up by a request key taken from the launch intent, and every final outcome
 * goes back through BindCardController. onCreate either builds the page at once or first runs an
 * environment inspection. Submitting passes freeze, pay-password and real-name checks, then a bind
 * strategy sends an SMS code and opens the SMS page, whose result returns through
 * onActivityResult. Accounts that are not yet open follow a register-and-bind path, and click
 * handlers go through static instrumented wrappers that report each call as an AspectJ join point.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.bindcard.SmsCodeParam;
import com.huawei.petalpay.userapi.api.bindcard.UnOpenAccountConfig;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.api.mkt.PromotionInfo;
import com.huawei.petalpay.userapi.api.nfccardreader.PetalPayNFCCardReaderCallBack;
import com.huawei.petalpay.userapi.api.nfccardreader.PetalPayNFCCardReaderManager;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.InputDataUtil;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionBindModel;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionHelper;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionSelectFragment;
import com.huawei.petalpay.userapp.function.bindcard.sms.DefaultSmsCodeController;
import com.huawei.petalpay.userapp.function.bindcard.strategy.CompleteNumBindStrategy;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionResult;
import com.huawei.petalpay.userapp.function.cardmanager.bean.CardBin;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardInfo;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreCheckResultVo;
import com.huawei.petalpay.userapp.function.register.ui.RegisterAccountActivity;
import com.huawei.petalpay.userapp.function.residesnation.manager.PerResidesInfoQueryManager;
import com.huawei.petalpay.userapp.function.residesnation.request.PerResidesInfoQueryRequest;
import com.huawei.petalpay.userapp.function.residesnation.response.NationalityInfo;
import com.huawei.petalpay.userapp.function.residesnation.response.PerResidesInfoQueryResponse;
import com.huawei.petalpay.userapp.function.trade.util.TradeUtil;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionPayUtil;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPayAssignUinonPayActivity;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPayUnionSupportBankActivity;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.ShowLicenceRuleView;
import com.huawei.petalpay.userapp.function.unionpay.view.adapter.PetalPayBankScrollListAdapter;
import com.huawei.petalpay.userapp.function.unionpay.view.model.SyncUnionPayCardModel;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bean.NineEssenceDialogParam;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.SuspendBankBean;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.manager.EDDDialogManager;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PerResidesInfoCacheManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.IntentCommonDataUtil;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.PermanentResidesUtil;
import com.huawei.petalpay.usercommon.base.util.PetalLanguageUtil;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.idcard.util.CharactersFilter;
import com.huawei.petalpay.usercommon.ui.bankcardocr.BankCardOcrHelper;
import com.huawei.petalpay.usercommon.ui.widget.HwErrorTipLayout;
import com.huawei.petalpay.usercommon.ui.widget.NoSrollListView;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.ChooseHelperCallback;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.DialogListChooseHelper;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.WebViewUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.petalpay.usercommon.walletapi.widget.InputBankNumEditText;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as the listener for three dialogs: the promotion picker (onPromotionSelected, onCancel3),
 * the ID-type list chooser (onPositiveBtnClicked, onItemChoose, onNegativeBtnClicked) and the
 * retention dialog shown on back press (onGoClicked, onCloseRequested, onContinueClicked,
 * onDismissClicked).
 */
public class PetalPayBindCardActivity extends PetalPayBaseActivity implements PromotionSelectFragment.PromotionSelListener,
        ChooseHelperCallback, PetalPayBindRetentionFragment.BindRetentionListener {

    private static final String TAG = "PetalPayBindCardActivity";

    /**
     * Join point descriptors, one per reported handler, built once by initStaticParts in the
     * static initializer. Each handler builds a JoinPoint from its descriptor and hands it to
     * ReporterAspectJ, so these must be set before any click can arrive.
     */
    private static JoinPoint.StaticPart onCreatePoint;
    private static JoinPoint.StaticPart delayShowKeyboardPoint;
    private static JoinPoint.StaticPart loadingViewClickPoint;
    private static JoinPoint.StaticPart submitButtonClickPoint;
    private static JoinPoint.StaticPart motionSceneClickPoint;
    private static JoinPoint.StaticPart transitionStartClickPoint;
    private static JoinPoint.StaticPart supportCardHintClickPoint;
    private static JoinPoint.StaticPart assignUnionClickPoint;
    private static JoinPoint.StaticPart inputIdNoClickPoint;
    private static JoinPoint.StaticPart eventClickPoint;
    private static JoinPoint.StaticPart promotionRecClickPoint;

    /**
     * Set when a bind starts for an account that is not yet open. Cleared when the bind result
     * arrives in onBindCardResult or when the nine-essence check starts. Together with
     * registerJumpStarted it forms isRegisterPending.
     */
    protected boolean registerFlowPending = false;
    /**
     * Set when the positive button of a register dialog (12002, 12003, 12004) opens
     * RegisterAccountActivity. It keeps isRegisterPending true until a bind result clears it.
     */
    protected boolean registerJumpStarted = false;
    /**
     * When true, onBindSucceeded finishes the page one second after reporting success, and the SMS
     * result branch of onActivityResult does not call finish itself, so the page never finishes
     * twice.
     */
    protected boolean finishAfterBind = false;

    private PetalPayAccountManager accountManager;

    private View contentLayout;
    private View progressBarLayout;
    private View netUnavailableView;

    private InputBankNumEditText cardNumEdit;     // input card layout
    private HwErrorTipTextLayout addCardTipLayout;
    private LinearLayout payLayout;
    private TextView payAmountView;
    private TextView preCouponAmountView;
    private LinearLayout promotionRecLayout;
    private HwTextView bankTipView;
    private HwTextView registerCheckBoxText;
    private Spinner simpleSpinner;
    private TextView certifiedIntroView;
    private TextView cardNumBottomTipsView;

    private HwTextView realNameTipView;
    private View assignUnionLayout;         // assign union pay bank
    private TextView unionPayCardNumView;  // assign union pay bank

    private View manualHolderLayout;       // manual bind card

    private LinearLayout realNameLayout;
    private HwTextView holderNameView;
    private ClearEditTextWithLine mobileEdit;      // phone number editText
    private HwErrorTipLayout mobileTipLayout;

    private ClearEditTextWithLine nameEdit;        // holder name editText
    private HwErrorTipLayout nameTipLayout;

    private ClearEditTextWithLine idNoEdit;        // id number editText
    private HwErrorTipLayout idNoTipLayout;

    private LinearLayout bottomConfirmLayout;
    private HwButton submitButton;

    private View inputCardDetailLayout;
    private TextView oneClickBindHint;
    private TextView oneClickBindNumHint;

    private MotionLayout motionLayout;
    private View cardNumLayout;

    private NoSrollListView unionBankListView;  // scroll support bank list
    private View unionSupportBankLayout;

    private LinearLayout idTypeLayout; // add for mainland id type option
    private ClearEditTextWithLine idNumberEdit;
    private HwErrorTipLayout idNumberTipLayout;
    private HwTextView idTypeView;
    private LinearLayout nationalLayout;
    private HwTextView nationalView;
    private LinearLayout idInfoLayout;

    private LinearLayout idNumberTipContainer;

    /**
     * Certificate type code picked in the ID-type dialog ("06", "07" or "09"). It stays null until
     * the user picks one, and getIdType then falls back to "01".
     */
    private String idType; // for mainland id type

    private BindCardReporter reporter;

    private SyncUnionPayCardModel unionSyncModel;
    /**
     * The last non-empty card list returned with state "000000" by the union sync query. The
     * assign-union click hands it to the sync page.
     */
    private ArrayList<UnionPaySyncCard> unionPayCards;

    /**
     * The promotion currently shown in the promotion row, or null. buildBankCard reads it, and
     * onBindSucceeded attaches it to the bound card.
     */
    private IBasePromotion selectedPromotion;
    /**
     * Encrypted pay password returned by the pay-password page (request 12006, result 301).
     * showReceiveSmsPage decrypts it into SmsCodeParam, and it is cleared when the SMS page
     * reports CST340001.
     */
    private String smsTransPwd;

    private UnionBankAgreement bankAgreement;    // union bank agreement
    /**
     * Title text from the unopened-account config. It is used as the page title only in nets-union
     * scenes.
     */
    private String unOpenAccountTitle;
    /**
     * Bank name joined with the card-type name from the last card bin. It is the first line of the
     * "bank not supported" error.
     */
    private String selectedBankName;
    private BindCardCommonModel commonModel;

    /**
     * Number of one-click banks after filtering, kept so an adapter created later gets the same
     * minimum visible count.
     */
    private int oneClickBankCount;
    private BankPromotionResult promotionResult;
    private PetalUnionPaySupportBank selectedBank;

    /**
     * Set once switchToInputCardOnly has run. After that, every completed motion transition hides
     * the one-click part again, so animating back to the start state cannot bring it back.
     */
    private boolean oneClickHidden = false;
    /**
     * True only when the last card-info query returned 0 and the card type matched the limit type.
     * isSubmitReady requires it.
     */
    private boolean cardInputValid = false;
    /**
     * Key from the launch intent that names this bind session in BindCardHelper. It is passed on
     * to the SMS, card-type, support-bank and assign-union pages so they share the same objects.
     */
    private String bindCardRequestKey;
    private BindCardParam bindCardParam;
    private BindCardViewHolder viewHolder;
    private BindCardController bindCardController;
    private PromotionBindModel promotionModel;
    private PetalPayBankScrollListAdapter bankListAdapter;
    private CompleteNumBindStrategy bindStrategy;
    private PetalPayNFCCardReaderManager nfcReaderManager;

    // for mainland id type
    private DialogListChooseHelper idTypeChooser;
    private List<BaseItemBean> idTypeItems;
    /**
     * Index of the ID type last picked with onItemChoose. It restores the radio selection when the
     * dialog is reopened.
     */
    private int selectedIdTypePos = 0;

    /**
     * Only when this is true, and the activity is not being recreated, does onDestroy clear the
     * BindCardHelper cache.
     */
    protected boolean isControllerOwner = false;
    /**
     * Launch mode from the intent. 1 runs the environment inspection before building the page.
     * initPage resets it to 0, and from then on onResume refreshes the holder and mobile fields.
     */
    private int launchType;

    static {
        initStaticParts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the view holder the current instance on every resume, so shared code works with
        // the live activity after recreation.
        viewHolder.setActivity(this);
        nfcReaderManager.onResume();
        // Puts the report channel page back to "01", since startUnionPayAssign switches it to "02"
        // before leaving this page.
        reporter.setChannelPageHow("01");
        // While an environment inspection is still pending (launchType 1), initPage has not run,
        // so the holder and mobile refresh is skipped.
        if (launchType == 0) {
            refreshHoldAndMobile();
        }
    }

    @Override
    public LinkedHashMap<String, String> getReportData() {
        // Before the reporter is looked up, the base class report data is used instead.
        return reporter == null
                ? super.getReportData()
                : reporter.buildReportParams();
    }

    @Override
    public void onPause() {
        super.onPause();
        nfcReaderManager.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        nfcReaderManager.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the join point and notifies the reporter aspect before any other lifecycle work,
        // so the page-creation report is sent even when the page finishes straight away below.
        JoinPoint joinPoint = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        ReporterAspectJ.aspectOf().onActivityOnCreate(joinPoint);
        super.onCreate(savedInstanceState);
        // Elder mode uses its own layout. Both layouts must contain every view id that bindViews
        // looks up.
        setContentView(UITool.isElderMode() ? R.layout.activity_bind_card_layout_elder
                : R.layout.activity_bind_card_layout);
        setTitle(getString(R.string.petalpay_addcard_result_title_debit));
        // A missing parameter, controller or view holder cannot be recovered here, so event 15 is
        // reported and the page closes before any view is bound.
        if (!initBindParams()) {
            reporter.reportEventByCode(15);
            finish();
            return;
        }
        bindViews();
        initIdTypeClick();
        initIdNumberInput();
        applyElderMode();
        // With launch type 1 the page stays hidden behind a progress view until the EnvInspector
        // result calls initPage. Otherwise the page is built at once.
        if (launchType == 1) {
            startEnvInspection();
        } else {
            initPage();
        }
    }

    /**
     * In elder mode only, caps the scaled font size at 12 for the two small tip texts and 16 for
     * the input fields and the holder name.
     */
    private void applyElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(registerCheckBoxText, 12.0F);
        UIUtil.setElderModeLimitTwoFontTextView(cardNumBottomTipsView, 12.0F);
        UIUtil.setElderModeLimitTwoFontTextView(cardNumEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(mobileEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(nameEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(idNoEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(holderNameView, 16.0F);
    }

    /**
     * Reads the launch extras and fetches the shared session objects by request key. It returns
     * false when the parameter, controller or view holder is missing; the promotion model is the
     * one value here that the code expects can be null. It then creates the models, the bind
     * strategy and the NFC reader that belong to this page.
     */
    private boolean initBindParams() {
        accountManager = PetalPayAccountManager.getInstance(this.getApplicationContext());
        SafeIntent safeIntent = new SafeIntent(getIntent());
        launchType = safeIntent.getIntExtra("LAUNCH_TYPE", 0);
        isControllerOwner = safeIntent.getBooleanExtra("is_controller_owner", false);
        bindCardRequestKey = BindCardHelper.getBindRequestKey(safeIntent);
        bindCardParam = BindCardHelper.getParam(bindCardRequestKey);
        bindCardController = BindCardHelper.getController(bindCardRequestKey);
        viewHolder = BindCardHelper.getViewHolder(bindCardRequestKey);
        promotionModel = BindCardHelper.getPromotionModel(bindCardRequestKey);
        reporter = BindCardHelper.getReporter(bindCardRequestKey);
        String errorMsg = null;
        if (bindCardParam == null) {
            errorMsg = "bindCardParam is null";
        } else if (bindCardController == null) {
            errorMsg = "mBindCardController is null";
        } else if (viewHolder == null) {
            errorMsg = "mBindCardViewHolder is null";
        }
        if (errorMsg != null) {
            LogPetalPay.error(TAG, errorMsg);
            return false;
        }
        // Records this page as the first shown page; onDestroy resets it to an empty string.
        bindCardParam.setFirstShowPage("com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity");
        bindCardParam.getReportInfo().setChannelPageHow("01");
        LogPetalPay.info(TAG, "mChannel is " + bindCardParam.getReportInfo().getChannel() + ", mChannelPage is "
                + bindCardParam.getReportInfo().getChannelPage() + ", mScene is " + bindCardParam.getScene());
        commonModel = new BindCardCommonModel();
        bindStrategy = new CompleteNumBindStrategy(bindCardParam);
        // A card read over NFC fills the card number field and expands the input section. The
        // valid date given to the callback is not used.
        nfcReaderManager = new PetalPayNFCCardReaderManager(this, new PetalPayNFCCardReaderCallBack() {
            @Override
            public void getBankCardNumAndValidDate(String bankCardNum, String bankCardValidDate) {
                setCardNumText(bankCardNum);
                expandInputCard();
            }
        });
        // Starts the NFC reader. onResume, onPause and onNewIntent forward to it, so all of them
        // depend on this object existing.
        nfcReaderManager.onCreate();
        makeTraceReportData();
        unionSyncModel = new SyncUnionPayCardModel();
        return true;
    }

    private void bindViews() {
        netUnavailableView = findViewById(R.id.petal_net_unavailable_ui);
        // Hides the network error view and both its refresh button and its discount footer. Only
        // its image is used here, as the retry target set in initLoadingView.
        netUnavailableView.setVisibility(View.GONE);
        netUnavailableView.findViewById(R.id.refresh_btn_layout).setVisibility(View.GONE);
        netUnavailableView.findViewById(R.id.view_footer_discount_net_error).setVisibility(View.GONE);
        progressBarLayout = findViewById(R.id.petalpay_progress_bar_layout);
        progressBarLayout.setVisibility(View.GONE);
        contentLayout = findViewById(R.id.content_layout);
        realNameTipView = findViewById(R.id.real_name_tip_id);
        motionLayout = findViewById(R.id.motion_layout);
        oneClickBindHint = findViewById(R.id.one_click_bind_hint);
        oneClickBindNumHint = findViewById(R.id.one_click_bind_num_hint);
        cardNumEdit = findViewById(R.id.merge_view_bankno);
        addCardTipLayout = findViewById(R.id.merge_view_add_card_tip);
        submitButton = findViewById(R.id.merge_add_card_submit_btn);
        unionSupportBankLayout = findViewById(R.id.merge_view_union_support_bank_layout);
        unionBankListView = findViewById(R.id.merge_add_card_union_bank_list);
        manualHolderLayout = findViewById(R.id.manual_bind_card_holder_layout);
        holderNameView = findViewById(R.id.manual_bind_holder_name);

        mobileEdit = findViewById(R.id.manual_bind_edit_mobileno);
        mobileTipLayout = findViewById(R.id.manual_bind_tip_mobileno);
        mobileTipLayout.setDivider(mobileTipLayout.findViewById(R.id.phone_divider));
        realNameLayout = findViewById(R.id.manual_bind_real_name_layout);
        nameTipLayout = findViewById(R.id.real_name_tip_name);
        nameTipLayout.setDivider(findViewById(R.id.name_divider));
        nameEdit = findViewById(R.id.real_name_name);
        // Scene 6 takes a reserved holder name, so the character filter that applies in other
        // scenes is not installed there.
        if (bindCardParam.getScene() != 6) {
            nameEdit.setFilters(new InputFilter[]{new CharactersFilter()});
        }
        idNoTipLayout = findViewById(R.id.real_name_tip_idno);
        idNoTipLayout.setDivider(findViewById(R.id.idno_divider));
        idNoEdit = findViewById(R.id.real_name_idno);
        assignUnionLayout = findViewById(R.id.merge_view_assign_union_layout_1);
        unionPayCardNumView = findViewById(R.id.union_pay_card_num_tv);
        inputCardDetailLayout = findViewById(R.id.intput_card_detail_layout);
        cardNumLayout = findViewById(R.id.input_card_num_layout);
        bottomConfirmLayout = findViewById(R.id.bottom_confirm_layout);
        registerCheckBoxText = findViewById(R.id.register_check_box_txt);
        bankTipView = findViewById(R.id.bank_tip);
        promotionRecLayout = findViewById(R.id.mkt_promotion_rec);
        preCouponAmountView = findViewById(R.id.petalpay_pre_coupon_amount);
        payAmountView = findViewById(R.id.petalpay_pay_amount);
        payLayout = findViewById(R.id.merge_view_pay_layout);
        simpleSpinner = findViewById(R.id.spinner_simple);

        certifiedIntroView = findViewById(R.id.certified_introduction);
        cardNumBottomTipsView = findViewById(R.id.card_num_input_bottom_tips);

        // for ID type
        idInfoLayout = findViewById(R.id.id_info_ll);
        idTypeLayout = findViewById(R.id.id_type_ll);
        idTypeView = findViewById(R.id.id_type_tv);
        idNumberTipContainer = findViewById(R.id.real_name_tip_id_number);
        idNumberEdit = findViewById(R.id.id_number_et);
        idNumberTipLayout = findViewById(R.id.real_name_id_number_tip_layout);
        idNumberTipLayout.setDivider(idNumberTipLayout.findViewById(R.id.id_number_divider));
        nationalLayout = findViewById(R.id.national_ll);
        nationalView = findViewById(R.id.national_tv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Rotation keeps the cached session for the new instance. Only a real finish by the owning
        // page clears it.
        if (!isChangingConfigurations() && isControllerOwner) {
            BindCardHelper.clearCache(PetalPayBindCardActivity.this);
        }
        EDDDialogManager.getInstance().setEddJustUploadImage(false);
        reporter.reportEventByCode(2);
        // Clears the first shown page marker that initBindParams set.
        if (bindCardParam != null) {
            bindCardParam.setFirstShowPage("");
        }
    }

    private void initPage() {
        // Resets the launch type so later onResume calls refresh holder and mobile data, including
        // after an inspection-first launch.
        launchType = 0;
        // Runs before the views are built, so the narrowed support mode is already on
        // bindCardParam when the one-click and input sections read it.
        checkSpecialCert();
        initViewsAndListeners();
        loadBindData();
        checkBindEntry();
        // Event 1 is reported only once the page is actually shown, not when an inspection is
        // still running.
        reporter.reportEventByCode(1);
    }

    private void checkSpecialCert() {
        if (accountManager.isSpecialCert()) {
            LogPetalPay.info(TAG, "specialCert only support input card");
            // Special-certificate accounts are limited to support mode 1, entering the card number
            // by hand.
            bindCardParam.setSupportMode(1);
        }
    }

    private void initViewsAndListeners() {
        contentLayout.setVisibility(View.VISIBLE);
        // Fills in the holder and mobile fields first, so the edit-text listeners attached below
        // start from the prefilled values.
        refreshHoldAndMobile();
        showInputDetailIfReady();

        ViewPack.initCardHolderText(this, nameEdit, nameTipLayout);
        // Every change in the name or mobile field re-runs the submit check through enableSubmit.
        ViewPack.listenEditTextChanged(nameEdit, () -> enableSubmit());

        ViewPack.initPhoneNoTextDefault(this, mobileEdit, mobileTipLayout);
        ViewPack.listenEditTextChanged(mobileEdit, () -> enableSubmit());

        setTitleByScene();

        initBankCardNoInput();

        initOneClickAdapter();

        initAssignUnion();

        initCardNumHint();

        initNonPaySupportBank();

        initMotionScene();

        initSubmitButton();

        initPromotionRec();
    }

    private void initIdNumberInput() {
        initIdNoHint();
        // ViewPack reports a country number and an enabled flag as the ID number changes. Both go
        // to onIdNumberInputComplete, which only acts for the permanent-resides type.
        ViewPack.initIdTypeNoText(idNumberEdit,
                (countryNo, isEnabled) -> onIdNumberInputComplete(countryNo, isEnabled));
    }

    private void initLoadingView() {
        // Hides the form while loading. The retry image is wrapped in SingleClickWrapper so fast
        // repeated taps are not all handled.
        contentLayout.setVisibility(View.GONE);
        netUnavailableView.findViewById(R.id.img_net_un)
                .setOnClickListener(new SingleClickWrapper(view -> clickRetry(this, view)));
    }

    /**
     * Same pattern as every reported handler in this class: build the join point, do the work, and
     * notify the aspect in finally so the click is reported even when the work throws. The
     * throwable is then rethrown unchanged through rethrow.
     */
    private void onRetryNetClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(loadingViewClickPoint, this, this, view);
            try {
                startEnvInspection();
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Without a connection it reports event 16 and shows the retry view instead of starting
     * inspection. With one, it shows the spinner and starts EnvInspector with the transaction type
     * and a login-tip step; the result comes back through onEnvInspectResult.
     */
    private void startEnvInspection() {
        initLoadingView();
        if (!NetworkUtil.isNetworkConnected(this)) {
            reporter.reportEventByCode(16);
            progressBarLayout.setVisibility(View.GONE);
            netUnavailableView.setVisibility(View.VISIBLE);
            return;
        }
        progressBarLayout.setVisibility(View.VISIBLE);
        netUnavailableView.setVisibility(View.GONE);
        EnvInspector envInspector = new EnvInspector();
        envInspector.setFlags(220, 10);
        envInspector.setTransType(bindCardParam.getTransType());
        envInspector.addShowTipToLoginMission();
        envInspector.start(this, (funcType, funcRet, refreshTaskFlow, dependencyFailStage) ->
                onEnvInspectResult(funcType, funcRet, refreshTaskFlow, dependencyFailStage));
    }

    private void onEnvInspectResult(int funcType, int funcRet, String refreshTaskFlow, String dependencyFailStage) {
        // Only the function type is used. It is posted to the UI thread because the result may
        // arrive on another thread and handleRefreshResult changes views.
        runOnUiThread(() -> handleRefreshResult(funcType));
    }

    /**
     * Codes 1 and 3 build the page. Code 4 runs onBackPressed, which shows the retention dialog.
     * Any other code shows the retry view and logs the code.
     */
    private void handleRefreshResult(int resultCode) {
        if (resultCode == 1 || resultCode == 3) {
            progressBarLayout.setVisibility(View.GONE);
            netUnavailableView.setVisibility(View.GONE);
            initPage();
        } else if (resultCode == 4) {
            onBackPressed();
        } else {
            progressBarLayout.setVisibility(View.GONE);
            netUnavailableView.setVisibility(View.VISIBLE);
            LogPetalPay.error(TAG, "refresh fail with code: " + resultCode);
        }
    }

    /**
     * Starts independent loads whose callbacks update the page later: the one-click banks, a
     * user-info refresh when the account is open, the unopened-account config in nets-union
     * scenes, and a new authorization when the register temp token is out of date.
     */
    private void loadBindData() {
        queryOneClickBanks();
        if (accountManager.isAccountOpen()) {
            commonModel.refreshUserInfo(this, () -> refreshAfterAccountInfo(), (code, msg) -> logRefreshUserFail(code, msg));
        }
        if (BindCardHelper.isNetsUnionMode(bindCardParam.getScene())) {
            new QueryConfigData().queryConfig(this, config -> onUnOpenAccountConfig(config),
                    bindCardParam.getRegisterPromptType());
        }
        if (accountManager.isTempTokenForRegisterOutDated()) {
            new PetalPayAuthTask(this).authorizeLogin(new PetalAuthCallback() {
                @Override
                public void onFail(String code, String message) {
                    LogPetalPay.error(TAG, "authorizeLogin fail, code: " + code + ", msg: " + message, false);
                }

                @Override
                public void onSuccess(boolean isLogged) {
                    // When the user is not logged in and no transaction type was given,
                    // AGMT_WITHHOLD becomes the default type used by later bind requests.
                    if (!isLogged && TextUtils.isEmpty(bindCardParam.getTransType())) {
                        LogPetalPay.info(TAG, "set default transType with : AGMT_WITHHOLD");
                        bindCardParam.setTransType("AGMT_WITHHOLD");
                    }
                }
            });
        }
    }

    /**
     * A two-count latch ties the support-status query to the bank-list query. Each callback counts
     * down once, and the list callback then waits up to 15 seconds so the status is applied first.
     * For example, if the list arrives first it counts 2 to 1 and waits; the status callback
     * updates the view and counts 1 to 0, which releases the wait. The list is then posted to the
     * UI thread. If the status never comes, the list goes ahead after the timeout. The wait blocks
     * whichever thread delivers the list callback.
     */
    private void queryOneClickBanks() {
        boolean noPromotion = !hasPromotionModel();
        int channel = bindCardParam.getOneClickSupportChannel();
        CountDownLatch downLatch = new CountDownLatch(2);
        this.commonModel.queryBindUnionPaySupportStatus(this,
                isBind -> onOneClickBankListReady(downLatch, channel, noPromotion, isBind));
        this.commonModel.queryOneClickBankList(this, channel,
                oneClickBankList -> awaitOneClickBanks(downLatch, noPromotion, oneClickBankList), noPromotion);
        // The full count of banks is fetched separately and only feeds the "N banks supported"
        // hint and the adapter's minimum visible count.
        this.commonModel.queryAllSupportOneClickBank(this, channel,
                bindCardParam.isSupportUnionBindCard(), allList -> updateOneClickBankCount(allList));
    }

    /**
     * After user info refreshes, both the union card summary and the holder and mobile fields are
     * redrawn from the new account data.
     */
    private void refreshAfterAccountInfo() {
        refreshUnionPayCards();
        refreshHoldAndMobile();
    }

    /**
     * An unopened account in a scene that does not support bind-register gets register dialog
     * 12002; its negative and back buttons cancel with 10301 and close the page. A full card
     * number passed in is filled in and the input section opened. Otherwise target mode page 1
     * also opens the input section, just empty.
     */
    private void checkBindEntry() {
        boolean isOpenAccount = accountManager.isAccountOpen();
        LogPetalPay.info(TAG, "isAccountOpen: " + isOpenAccount);
        if (!isOpenAccount && !bindCardParam.isSupportBindRegister()) {
            guideToNormalRegister(12002);
            return;
        }
        PetalBankCard bankCardInfo = bindCardParam.getBankCardInfo();
        if (bankCardInfo != null && !TextUtils.isEmpty(bankCardInfo.getFullCardNo())) {
            LogPetalPay.info(TAG, "has full cardNo");
            setCardNumText(bankCardInfo.getFullCardNo());
            expandInputCard();
            inputCardDetailLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (bindCardParam.getTargetModePage() == 1) {
            LogPetalPay.info(TAG, "input card first");
            expandInputCard();
        }
    }

    /**
     * The dialog id is also the id handled by onAlertDialogPositiveClick and the request code used
     * for the register page, so each caller's flow resumes in its own branch of onActivityResult.
     */
    private void guideToNormalRegister(int dialogId) {
        LogPetalPay.info(TAG, "guideToNormalRegister");
        showDialogTip(dialogId, "", getResources().getString(R.string.petalpay_common_no_register),
                getResources().getString(R.string.petalpay_register_btn_title),
                getResources().getString(R.string.petalpay_common_cancle), false);
    }

    @Override
    public void onGoClicked() {
        hideDialogFragment();
        jumpToUnionSupportBank();
    }

    /**
     * The one real exit path on back: it reports event 17, cancels the bind with code 10500, and
     * calls the base onBackPressed, skipping the override below.
     */
    @Override
    public void onCloseRequested() {
        reporter.reportEventByCode(17);
        bindCardController.onCancel("10500");
        super.onBackPressed();
    }

    @Override
    public void onContinueClicked() {
        hideDialogFragment();
    }

    @Override
    public void onDismissClicked() {
        hideDialogFragment();
    }

    /**
     * Back never leaves directly. It always shows the retention dialog and reports event 80, and
     * only onCloseRequested ends the page.
     */
    @Override
    public void onBackPressed() {
        showDialogFragment(PetalPayBindRetentionFragment.newInstance(new Bundle()));
        reporter.reportEventByCode(80);
        LogPetalPay.info(TAG, "onBackPressed, showRetentionDialog", false);
    }

    private void refreshHoldAndMobile() {
        // With a known real name, only the masked holder summary is shown. Otherwise the editable
        // name and ID layout is shown instead.
        manualHolderLayout.setVisibility(accountManager.hasRealNameByAnyWay() ? View.VISIBLE : View.GONE);
        realNameLayout.setVisibility(!accountManager.hasRealNameByAnyWay() ? View.VISIBLE : View.GONE);
        holderNameView.setText(accountManager.getMaskRealNameByAnyWay());
        // Only prefill when the field is empty or still shows a masked number
        String mobileNo = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobileNo) || mobileNo.contains("*")) {
            // The masked registered mobile is preferred, with the authorized mobile as a fallback,
            // so an empty field or one still holding a masked value is refilled.
            mobileNo = accountManager.getRegisterMobileNoMask();
            if (TextUtils.isEmpty(mobileNo)) {
                LogPetalPay.info(TAG, "show authorizeMobile");
                mobileNo = accountManager.getAuthorizeMobile();
            }
            mobileEdit.setText(mobileNo);
            // Puts the cursor after the trimmed text so editing starts at the end of the number.
            if (!TextUtils.isEmpty(mobileNo)) {
                mobileEdit.setSelection(mobileNo.trim().length());
            }
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        super.onAlertDialogPositiveClick(id);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick what: " + id);
        // Register dialogs pass their own id on as the request code, so onActivityResult can tell
        // which flow (plain register, assign union, or age re-check) returned. registerJumpStarted
        // marks the bind as register pending.
        if (id == 12002 || id == 12003 || id == 12004) {
            registerJumpStarted = true;
            reporter.buildReportParams().put("registerSceneId", String.valueOf(id));
            reporter.reportEventByCode(13);
            jumpToRegisterActivity(id);
        } else if (id == 15) {
            // set password guide confirm
            reporter.reportEventByCode(19);
            // Request code 15 comes back with 301 when a password was set, and that starts the
            // bind.
            jumpToSetPwd();
        } else if (id == 12009) {
            // freeze 12009
            bindCardController.onFail("10903", getString(R.string.petalpay_common_freeze_tips));
            PetalPayBindCardActivity.this.finish();
        } else if (id == 12006) {
            reporter.reportEventByCode(19);
            jumpToPayPassword("");
        } else if (id == 320001) {
            // Dialog 320001 comes from error CST320001 and leads to card management.
            JumpPageCommonUtil.jumpToBindBankCard(this, 0);
        } else if (id == 12007) {
            reporter.reportEventByCode(81);
            // Support dialog 12007 opens the bank list only when one-click channel 4 is supported.
            // Otherwise the dialog simply closes.
            if (!bindCardParam.isSupportChannel(4)) {
                return;
            }
            jumpToUnionSupportBank();
        }
    }

    /**
     * Negative buttons: 12002 cancels with 10301 and closes. 12003, 12004, 15 and 12006 only
     * report and stay on the page. 12009 fails with 10903. 12007 reports event 82, cancels with
     * 10500 and closes.
     */
    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        LogPetalPay.info(TAG, "onAlertDialogNegativeClick what: " + dialogId);
        if (dialogId == 12002) {
            bindCardController.onCancel("10301");
            PetalPayBindCardActivity.this.finish();
        } else if (dialogId == 12003 || dialogId == 12004) {
            reporter.buildReportParams().put("registerSceneId", String.valueOf(dialogId));
            reporter.reportEventByCode(14);
            LogPetalPay.info(TAG, "ignore");
        } else if (dialogId == 15) {
            reporter.reportEventByCode(18);
            LogPetalPay.info(TAG, "ignore");
        } else if (dialogId == 12006) {
            reporter.reportEventByCode(18);
            LogPetalPay.info(TAG, "ignore");
        } else if (dialogId == 12009) {
            // freeze 12009
            bindCardController.onFail("10903", getString(R.string.petalpay_common_freeze_tips));
            PetalPayBindCardActivity.this.finish();
        } else if (dialogId == 12007) {
            reporter.reportEventByCode(82);
            bindCardController.onCancel("10500");
            PetalPayBindCardActivity.this.finish();
        }
    }

    /**
     * Back on a dialog acts like its negative button, except that 12007 is not handled here and
     * dialog 15 also clears selectedBank.
     */
    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);

        LogPetalPay.info(TAG, "onAlertDialogKeyBack what: " + dialogId);
        if (dialogId == 12002) {
            bindCardController.onCancel("10301");
            PetalPayBindCardActivity.this.finish();
        } else if (dialogId == 12003 || dialogId == 12004) {
            reporter.buildReportParams().put("registerSceneId", String.valueOf(dialogId));
            reporter.reportEventByCode(14);
            LogPetalPay.info(TAG, "ignore");
        } else if (dialogId == 15) {
            reporter.reportEventByCode(18);
            LogPetalPay.info(TAG, "ignore");
            selectedBank = null;
        } else if (dialogId == 12006) {
            reporter.reportEventByCode(18);
            LogPetalPay.info(TAG, "ignore");
        } else if (dialogId == 12009) {
            // freeze 12009
            bindCardController.onFail("10903", getString(R.string.petalpay_common_freeze_tips));
            PetalPayBindCardActivity.this.finish();
        }
    }

    /**
     * Returns when channel 4 is not supported. Otherwise it filters the list by one-click channel
     * and limit card type, and copies the award message onto each remaining bank. Visibility
     * follows the unfiltered list: for example, 5 banks filtered down to 0 still show the section
     * while the adapter receives an empty list. The adapter is fed only when it exists and the raw
     * list is not empty.
     */
    private void updateOneClickBanks(boolean unionOpen, List<PetalUnionPaySupportBank> list) {
        if (!bindCardParam.isSupportChannel(4)) {
            LogPetalPay.info(TAG, "param not support one click bind mode");
            return;
        }
        List<PetalUnionPaySupportBank> filterList = BindCardHelper.filterUnionBanksByType(
                bindCardParam.getOneClickSupportChannel(), list, bindCardParam.getLimitCardType());
        String showMsg = bindCardParam.getAwardShowMsg();
        if (!TextUtils.isEmpty(showMsg)) {
            for (PetalUnionPaySupportBank bank : filterList) {
                bank.setShowMsg(showMsg);
                bank.setShowMsgSp(showMsg);
            }
        }
        boolean isEmpty = CollectionUtil.isEmpty(list);
        boolean isShow = unionOpen && !isEmpty;
        unionSupportBankLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isEmpty && bankListAdapter != null) {
            bankListAdapter.setBankList(filterList);
        }
    }

    /**
     * An account under EDD disposal gets the EDD dialog, which is given the action to run. Every
     * other account goes on to the nine-essence check.
     */
    private void checkEddThen(Runnable action) {
        if (PetalPayAccountManager.getInstance(this).isInEddDisposal()) {
            EDDDialogManager.getInstance().showEddDialogByScene(this, bindCardParam, action);
        } else {
            checkNineEssenceThen(action);
        }
    }

    private void checkNineEssenceThen(Runnable action) {
        String entranceType = bindCardParam.getReportInfo().getEntranceType();
        // The nine-essence dialog is shown only for a pending register flow that did not enter
        // from the cashier or red-package entrance and is not scene 6. The pending flag is cleared
        // so it runs once, and finishAfterBind makes success close the page.
        if (registerFlowPending
                && !"cashier".equals(entranceType)
                && !TextUtils.equals("petalpay_redpackage", entranceType)
                && bindCardParam.getScene() != 6) {
            finishAfterBind = true;
            registerFlowPending = false;
            NineEssenceManager.getInstance().setChannel("WALLET_APP_compliance");
            NineEssenceManager.getInstance().setChannelPage("APP_214_compliance");
            NineEssenceDialogParam param = new NineEssenceDialogParam();
            param.setTitle(getString(R.string.petalpay_promotion_result));
            param.setBusinessType("inputCardNumBindRegister");
            param.setNeedRetainDialog(true);
            param.setCancelDesc(R.string.petalpay_nine_essence_fill_later);
            NineEssenceManager.getInstance().checkFillNineEssence(this, param, new NineEssenceManager.PaymentAccountNineEssenceCallback() {

                // Filling in, having no guide, or cancelling all continue with the same action, so
                // this dialog never blocks the bind result.
                @Override
                public void onFillSuccess() {
                    action.run();
                }

                @Override
                public void onNoGuide() {
                    action.run();
                }

                @Override
                public void onCancel() {
                    action.run();
                }
            });
        } else {
            action.run();
        }
    }

    /**
     * Passes the account's masked identity data as the starting point. Only the values the user
     * typed are added, each encrypted with PetalPayAegisAESUtil.
     */
    private void jumpToRegisterActivity(int id) {
        LogPetalPay.info(TAG, "jumpToRegisterActivity");
        SafeIntent intent = new SafeIntent(null);
        String originalMobile = accountManager.getAuthorizeMobile();
        String originalName = accountManager.getCustNameMask();
        String originalId = accountManager.getCtfCodeMask();
        String ageGroup = accountManager.getAgeGroupFlag();
        intent.putExtra("transactionId", bindCardParam.getReportInfo().getTransactionId());
        intent.putExtra("channel", bindCardParam.getReportInfo().getChannel());
        intent.putExtra("mobileBundleKey", originalMobile);
        intent.putExtra("nameBundleKey", originalName);
        intent.putExtra("idNoBundleKey", originalId);
        intent.putExtra("ageGroupBundleKey", ageGroup);
        if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
            intent.putExtra("encryptNameBundleKey",
                    PetalPayAegisAESUtil.encryptAegisPersistent(nameEdit.getText().toString()));
        }
        String phoneNo = mobileEdit.getText().toString();
        // The mobile is passed only when it differs from the authorized mobile, so an untouched
        // prefilled number is not sent again.
        if (!TextUtils.isEmpty(phoneNo) && !TextUtils.equals(phoneNo, originalMobile)) {
            intent.putExtra("encryptMobileBundleKey", PetalPayAegisAESUtil.encryptAegisPersistent(phoneNo));
        }
        if (!TextUtils.isEmpty(idNoEdit.getText().toString())) {
            intent.putExtra("encryptIdNoBundleKey",
                    PetalPayAegisAESUtil.encryptAegisPersistent(idNoEdit.getText().toString()));
        }
        intent.putExtra("justRegisterBundleKey", true);
        intent.setClass(this, RegisterAccountActivity.class);
        intent.putExtra("entranceTypeKey", bindCardParam.getReportInfo().getEntranceType());
        // CLEAR_TOP drops any activities stacked above an existing register page. The dialog id is
        // the request code, which is handled by the 12002, 12003 and 12004 branches of
        // onActivityResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("guideNineEssence", false);
        SafeStartActivityUtil.startActivityForResult(this, intent, id);
    }

    /**
     * Runs every check without stopping early, so all bad fields show an error in one tap. For
     * example, an empty name with an empty ID number returns false with two errors. Names over 20
     * characters are rejected, scene 6 only needs a non-empty ID number, and other scenes also run
     * the ID card format check.
     */
    private boolean validateHolderAndId() {
        boolean isValid = true;
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            nameTipLayout.setError(getString(R.string.petalpay_add_card_no_holder));
            isValid = false;
        }
        if (nameEdit.getText().toString().length() > 20) {
            nameTipLayout.setError(getString(R.string.petalpay_add_card_error_holder));
            isValid = false;
        }
        if (bindCardParam.getScene() == 6) {
            if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
                isValid = false;
                idNumberTipLayout.setError(getString(R.string.petalpay_add_card_no_idno));
            }
        } else if (TextUtils.isEmpty(idNoEdit.getText().toString())) {
            isValid = false;
            idNoTipLayout.setError(getString(R.string.petalpay_add_card_no_idno));
        } else if (bindCardParam.getScene() != 6 && !isIdNoValid()) {
            isValid = false;
            idNoTipLayout.setError(getString(R.string.petalpay_add_card_error_idno));
        }
        return isValid;
    }

    private boolean isPhoneValid() {
        String inputText = mobileEdit.getText().toString();
        // Rejected when the length is not 11, or when it is neither a valid number for AccountUtil
        // nor accepted by isRegisterMobileNo. The second check is the one that can let a prefilled
        // masked registered number through.
        if (inputText.length() != 11
                || !AccountUtil.isValidAllPhoneNumber(inputText) && !accountManager.isRegisterMobileNo(inputText)) {
            mobileTipLayout.setError(getString(R.string.petalpay_add_card_error_phone));
            return false;
        }
        return true;
    }

    private boolean isIdNoValid() {
        // Checks the ID number field used outside scene 6, not the scene 6 ID number field.
        return InputDataUtil.isValidIdCard(idNoEdit.getText().toString());
    }

    private void onQueryResidesInfoResult(PerResidesInfoQueryResponse data) {
        runOnUiThread(() -> showNationality(data));
    }

    /**
     * On success the nationality is shown in Chinese or as the English short name, depending on
     * the app language, and the submit check runs again. A success with no nationality changes
     * nothing. A failure disables submit and shows the server's message under the ID number.
     */
    private void showNationality(PerResidesInfoQueryResponse data) {
        if (data.isSuccess()) {
            // refresh nationality
            NationalityInfo nationalityInfo = data.getNationalityInfo();
            if (nationalityInfo != null) {
                String showCountryName = PetalLanguageUtil.isChinese() ? nationalityInfo.getCountryName() : nationalityInfo.getCountryEngShortName();
                LogPetalPay.info(TAG, "onIdNumberInputComplete, query success.");
                nationalView.setText(showCountryName);
                nationalLayout.setVisibility(View.VISIBLE);
                enableSubmit();
            }
        } else {
            updateSubmitEnabled(false);
            idNumberTipLayout.setError(data.getDisplayMsg());
        }
    }

    /**
     * Passing true does not force the button on; it asks updateSubmitEnabled to re-check every
     * field.
     */
    private void enableSubmit() {
        updateSubmitEnabled(true);
    }

    /**
     * false always disables. true enables only when the card is ready, the mobile is not empty,
     * and the holder is valid. A known real name is enough for the holder. Otherwise scene 6 needs
     * a name and an ID number, plus a shown nationality for type "09", and other scenes need a
     * name and a valid ID card number.
     */
    private void updateSubmitEnabled(boolean validCard) {
        if (!validCard) {
            submitButton.setEnabled(false);
        } else {
            boolean isPhoneValid = !TextUtils.isEmpty(mobileEdit.getText().toString());
            boolean validHolder = accountManager.hasRealNameByAnyWay();
            if (!validHolder) {
                if (bindCardParam.getScene() == 6) {
                    validHolder = !TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(idNumberEdit.getText().toString());
                    if (TextUtils.equals(idType, "09")) {
                        // For resides, need national condition
                        validHolder = validHolder && !TextUtils.isEmpty(nationalView.getText().toString());
                    }
                } else {
                    validHolder = !TextUtils.isEmpty(nameEdit.getText().toString()) && isIdNoValid();
                }
            }
            submitButton.setEnabled(isSubmitReady() && isPhoneValid && validHolder);
        }
    }

    private void showBindError(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "showErrorMsg, errorCode:" + errorCode, false);
        cancelProgress();
        // Code -88 only closes the progress and shows nothing.
        if (TextUtils.equals(errorCode, "-88")) {
            return;
        }

        // Login errors are handled by the account manager, which takes over the message.
        if (accountManager.userLoginCheck(this, errorCode)) {
            return;
        }
        // CST320001 gets a dialog whose positive button (id 320001) opens card management.
        if (TextUtils.equals(errorCode, "CST320001")) {
            showDialogTip(320001, "",
                    errorMsg,
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.petalpay_dialog_manage_bank_cards),
                    getResources().getString(com.huawei.petalpay.usercommon.R.string.cancel), false);
            return;
        }

        // Sends a Luhn-failure analytics event when the entered number fails the Luhn check, so
        // failed pre-binds can be told apart by whether the number was even valid.
        if (!InputDataUtil.isLuhnValid(buildBankCard().getCardNo())) {
            CustomReport.with(this).onEvent("luhn_fail_when_pre_bind_fail");
        }

        showDialogTip(12001, "",
                errorMsg,
                getResources().getString(R.string.petalpay_common_known));
    }

    private void showSystemError() {
        showDialogTip(12001, "",
                getString(R.string.petalpay_error_system_error),
                getString(R.string.petalpay_common_known));
    }

    /**
     * There are three routes. An unopened account binds at once through the strategy, marked as
     * register pending. An open account that is frozen but can be unfrozen by face check goes
     * through the face flow first and then calls this method again. Any other account shows
     * progress and binds, with a pre-check first when duplicate cards are forbidden and a
     * transaction type is set.
     */
    private void startBindCard() {
        LogPetalPay.info(TAG, "doBindCard");
        PetalBankCard bankCard = buildBankCard();
        if (!accountManager.isAccountOpen()) {
            // account is not open: register and bind in one step
            showProgress(R.string.petalpay_bill_details_loading);
            registerFlowPending = true;
            bindStrategy.startBind(this, bankCard, () -> showReceiveSmsPage(bankCard.getMobileNo()),
                    (errCode, errMsg) -> showBindError(errCode, errMsg));
            return;
        }
        if (accountManager.isAccountFrozen()
                && PetalPayFaceHelper.isSupportFaceUnFreeze(bindCardParam.getTransType(), accountManager.getPetalPayAccountInfo())) {
            // Account is open but frozen, and meet the conditions for unfreezing, need face detection
            startFaceUnfreeze(() -> startBindCard());
            return;
        }
        showProgress(R.string.petalpay_bill_details_loading);

        if (bindCardParam.isCanNotBindSameCard() && !TextUtils.isEmpty(bindCardParam.getTransType())) {
            // Pre-check whether the card can be bound before binding
            checkCardWithCallback(bankCard, () -> doBindAction(bankCard));
        } else {
            doBindAction(bankCard);
        }
    }

    private void doBindAction(PetalBankCard bankCard) {
        LogPetalPay.info(TAG, "doBindAction");
        // When the caller wants the card data itself, the card goes to the controller and no SMS
        // page is opened here.
        if (bindCardParam.isNeedOnCardInfoFinish()) {
            bindCardController.onCardInfoFinish(bankCard);

        } else {
            // A positive promotion activity type looks up the activity code for the card before
            // binding. Otherwise it binds directly, and a sent SMS code opens the SMS page.
            if (bindCardParam.getPromotionBindActivityType() > 0) {
                bankCard.setActivityType(bindCardParam.getPromotionBindActivityType());
                doPromotionBind(bankCard);
            } else {
                bindStrategy.startBind(this, bankCard, () -> showReceiveSmsPage(bankCard.getMobileNo()),
                        (errCode, errMsg) -> showBindError(errCode, errMsg));
            }
        }
    }

    /**
     * Scene 6 only blocks child accounts and skips the age check. Other scenes check the age group
     * with the typed ID number, or the stored masked one, and onRegisterCheckResult decides
     * whether to continue.
     */
    private void checkRealNameThen(PetalBankCard bankCard, Caller.None caller) {
        if (bindCardParam.getScene() == 6) {
            if (HwAccountManagerWrapper.isHwIdChildAccount()) {
                showDialogTip(12001, "", getString(R.string.petalpay_real_name_not_support_child),
                        getResources().getString(R.string.petalpay_common_known));
                return;
            }
            LogPetalPay.info(TAG, "is major bind register");
            caller.onCall();
            return;
        }
        String idNo = bankCard.getIdNo();
        String certNo = TextUtils.isEmpty(idNo) ? accountManager.getCtfCodeMask() : idNo;
        showProgress(R.string.petalpay_bill_details_loading);
        BindCardCommonModel.checkAgeGroup(this, bankCard.getHolderName(), certNo,
                registerType -> onRegisterCheckResult(caller, registerType),
                (errCode, errMsg) -> showBindError(errCode, errMsg));
    }

    /**
     * Starts face liveness with the restriction-release channel. Progress is shown once detection
     * finishes, and the uploaded result is handled on the UI thread. Cancelling only logs, so the
     * page stays as it was.
     */
    private void startFaceUnfreeze(final Caller.None caller) {
        LogPetalPay.info(TAG, "garraDorUnFreeze");
        PetalPayFaceParameter petalPayFaceParameter = new PetalPayFaceParameter.FaceBeanBuilder().setFaceChannel("Release_Restriction")
                .setReportData(makeTraceReportData()).build();
        PetalPayFaceHelper.startFaceLive(this, new PetalPayFaceCallBack() {

            private void dealFaceModel(PetalPayFaceModel model, Caller.None none) {
                dealGarraDorUnFreezeResult(model, none);
            }

            @Override
            public void callBackCancel() {
                LogPetalPay.info(TAG, "doBindCard callBackCancel");
            }

            @Override
            public void callBackFaceDetectFinish() {
                PetalPayBindCardActivity petalPayBindCardActivity = PetalPayBindCardActivity.this;
                petalPayBindCardActivity.showProgress(petalPayBindCardActivity.getString(R.string.petalpay_bill_details_loading));
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo faceInfo) {
            }

            @Override
            public void callBackFaceUpload(final PetalPayFaceModel petalPayFaceModel) {
                LogPetalPay.info(TAG, "doBindCard callBackFaceUpload");
                PetalPayBindCardActivity.this.runOnUiThread(() -> dealFaceModel(petalPayFaceModel, caller));
            }
        }, petalPayFaceParameter);
    }

    /**
     * A null model shows a service error. Status 0 means the face check passed, so user info is
     * refreshed and the freeze checked again. Any other status shows the model's own error.
     */
    private void dealGarraDorUnFreezeResult(PetalPayFaceModel petalPayFaceModel, Caller.None caller) {
        LogPetalPay.info(TAG, "dealGarraDorUnFreezeResult");
        if (petalPayFaceModel == null) {
            cancelProgress();
            LogPetalPay.info(TAG, "petalPayFaceModel is null");
            showDialogTip(12001, "",
                    getString(R.string.petalpay_common_service_error),
                    getString(R.string.petalpay_common_known));
            return;
        }
        if (petalPayFaceModel.getStatus() == 0) {
            commonModel.refreshUserInfo(this, () -> checkFreezeThen(caller),
                    (code, msg) -> showBindError(code, msg));
        } else {
            showBindError(petalPayFaceModel.getErrorCode(), petalPayFaceModel.getErrorDesc());
        }
    }

    private void checkFreezeThen(Caller.None caller) {
        // Still frozen after the refresh: dialog 12009, where either button fails the bind with
        // 10903.
        if (accountManager.isAccountFrozen()) {
            showDialogTip(12009, "",
                    getString(R.string.petalpay_common_freeze_tips),
                    getString(R.string.petalpay_common_known));
        } else {
            caller.onCall();
        }
    }

    /**
     * Builds a fresh card from the cached card bin, the session parameters and the current inputs.
     * When a masked real name is known, it becomes the holder and no ID number is set. Otherwise
     * the typed name and ID are used.
     */
    private PetalBankCard buildBankCard() {
        PetalBankCard petalBankCard = new PetalBankCard();
        CardBin cardBin = commonModel.getCardBin();
        if (cardBin != null) {
            petalBankCard.setBankCode(cardBin.getBankCode());
            petalBankCard.setBankName(cardBin.getBankName());
            petalBankCard.setCardType(cardBin.getCardType());
        }
        petalBankCard.setTransType(bindCardParam.getTransType());
        petalBankCard.setMercOrderNo(bindCardParam.getMercOrderNo());
        petalBankCard.setCardNo(cardNumEdit.getCardNum());
        petalBankCard.setMobileNo(mobileEdit.getText().toString());
        petalBankCard.setIdType(getIdType());
        petalBankCard.setAwardIds(bindCardParam.getAwardIds());
        petalBankCard.setActivityCode(bindCardParam.getActivityCode());
        if (!TextUtils.isEmpty(accountManager.getMaskRealNameByAnyWay())) {
            petalBankCard.setHolderName(accountManager.getMaskRealNameByAnyWay());
        } else {
            petalBankCard.setHolderName(nameEdit.getText().toString());
            petalBankCard.setIdNo(idNoEdit.getText().toString());
            if (bindCardParam.getScene() == 6) {
                String inputId = idNumberEdit.getText().toString();
                // For scene 6 the ID comes from the ID number field, upper-cased for type "09"
                // (for example "ab12" becomes "AB12"). An unopened account also sets
                // canGuideUpgrade, which later turns on ID card upload in the SMS controller.
                petalBankCard.setIdNo(TextUtils.equals(idType, "09")
                        ? inputId.toUpperCase(Locale.ROOT) : inputId);
                if (!PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext()).isAccountOpen()) {
                    PetalPayBindCardActivity.this.bindCardParam.setCanGuideUpgrade(true);
                }
            }
        }
        // A selected cash-back promotion replaces the session activity code with its own promotion
        // number.
        if (selectedPromotion instanceof PromotionInfo && TextUtils.equals(
                ((PromotionInfo) selectedPromotion).getActivityType(), "BINDCARD_REWARD_BACK")) {
            petalBankCard.setActivityCode(selectedPromotion.getPromotionNo());
        }
        return petalBankCard;
    }

    private String getIdType() {
        // For example, scene 6 with "07" picked gives "07"; scene 6 with no pick, or any other
        // scene, gives "01".
        return bindCardParam.getScene() == 6
                && !TextUtils.isEmpty(idType) ? idType : "01";
    }

    private void checkCardWithCallback(final PetalBankCard bankCard, final Caller.None caller) {
        // A pre-check that fails (as opposed to a negative result) still continues, because
        // onPreCheckFailed calls the caller.
        bindStrategy.preCheckCardNum(this, bankCard.getCardNo(),
                preCheckResult -> onPreCheckResult(caller, preCheckResult),
                (errCode, errMsg) -> onPreCheckFailed(caller, errCode, errMsg));
    }

    /**
     * Offline, the error shows under the card field and no query is sent, so the card stays
     * unvalidated. Online, the card bin query uses the nets-union flag for this scene, and the
     * result goes to onCardNumCheckResult.
     */
    private void checkCardNo(String cardNo) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            addCardTipLayout.setError(getString(R.string.petalpay_network_fail));
            return;
        }
        LogPetalPay.info(TAG, "checkCardNo cardNo.length() is: " + cardNo.length(), false);
        boolean isOpenMode = BindCardHelper.isNetsUnionMode(bindCardParam.getScene());

        commonModel.queryCardInfo(this, cardNo,
                (retCode, cardBin, message) -> onCardNumCheckResult(retCode, cardBin, message), isOpenMode);
    }

    /**
     * Progress ends here because the SMS page takes over. Binding success comes back through
     * onBindCardResult. Failure inside the SMS page only triggers the Luhn report, and its error
     * code returns in the request 14 result.
     */
    private void showReceiveSmsPage(String mobileNum) {
        LogPetalPay.info(TAG, "showReceiveSmsPage");
        cancelProgress();
        SmsCodeParam param = new SmsCodeParam();
        param.setMobileNo(mobileNum);
        if (!TextUtils.isEmpty(smsTransPwd)) {
            param.setTransPwd(PetalPayAegisAESUtil.descryptAegisPersistent(smsTransPwd));
        }
        // During a register flow this page must stay able to finish after success, so holding the
        // activity is turned off whatever the parameter says.
        param.setHoldActivityOnFinish(!isRegisterPending() && bindCardParam.isHoldActivityOnFinish());
        param.setScene(bindCardParam.getScene());
        param.setBiFromPageId(getClassName());
        param.setSmsCodeSendTime(System.currentTimeMillis());
        DefaultSmsCodeController controller = new DefaultSmsCodeController(bindStrategy, param,
                petalBankCard -> onBindCardResult(petalBankCard),
                (errorCode, errorMsg) -> reportLuhnFailOnBindFail(errorCode, errorMsg));
        controller.setUploadIdCard(bindCardParam.isCanGuideUpgrade());
        controller.setBindCardController(bindCardController);
        BindCardHelper.startSmsCodeActivity(this, 14, bindCardRequestKey, param, controller);
    }

    /**
     * Reports event 60 and hands the card, with the chosen promotion attached, to the controller
     * as result type 1. After a register flow the page finishes 1000 ms later.
     */
    private void onBindSucceeded(PetalBankCard petalBankCard) {
        LogPetalPay.info(TAG, "onBindSuccess onNext");
        reporter.reportEventByCode(60);
        petalBankCard.setMktInfoSelected(selectedPromotion);
        bindCardController.onSuccess(1, petalBankCard);
        if (finishAfterBind) {
            finishAfterBind = false;
            new Handler().postDelayed(this::finish, 1000L);
        }
    }

    /**
     * Always reports a Luhn failure on a successful bind. When register is pending, the flags are
     * reset and finishAfterBind is set. Scene 6 goes straight to the EDD check. Other scenes first
     * trigger an account-info query, whose response runs the refresh listener on the UI thread,
     * and wait for the new account info before the EDD check and success.
     */
    private void onBindCardResult(PetalBankCard petalBankCard) {
        LogPetalPay.info(TAG, "onBindSuccess");
        if (!InputDataUtil.isLuhnValid(petalBankCard.getCardNo())) {
            CustomReport.with(this).onEvent("luhn_fail_when_bind_success");
        }
        Runnable onSuccessCallback = () -> onBindSucceeded(petalBankCard);
        if (isRegisterPending()) {
            registerFlowPending = false;
            registerJumpStarted = false;
            finishAfterBind = true;
            if (bindCardParam.getScene() == 6) {
                checkEddThen(onSuccessCallback);
                return;
            }
            Runnable onAccountQueried = PetalPayAccountManager.getInstance(mContext).registerRefreshListener();
            CommonServiceModel.getInstance().executeQueryAccountInfo(mContext,
                    info -> runOnInfoResponse(onAccountQueried, info), new QueryCustomerInfoRequest());
            accountManager.getComingAccountInfo(account -> onAccountInfoThen(onSuccessCallback, account));
            return;
        }
        onSuccessCallback.run();
    }

    /**
     * The response content is not read. It only signals that the posted listener action may run.
     */
    private static void runOnInfoResponse(final Runnable action, QueryCustomerInfoResponse data) {
        UIUtil.runOnUIThread(action);
    }

    /**
     * The account info only marks that the refresh arrived; the EDD check reads the account state
     * itself.
     */
    private void onAccountInfoThen(Runnable action, PetalPayAccountInfo accountInfo) {
        checkEddThen(action);
    }

    private void reportLuhnFailOnBindFail(String errorCode, String errorMsg) {
        // CST320001 is skipped because showBindError already handles that code with its own
        // dialog.
        if (TextUtils.equals(errorCode, "CST320001")) {
            return;
        }
        if (!InputDataUtil.isLuhnValid(buildBankCard().getCardNo())) {
            CustomReport.with(this).onEvent("luhn_fail_when_bind_fail");
        }
    }

    /**
     * Both a found and a failed promotion lookup go on to bind, so the promotion never blocks
     * binding.
     */
    private void doPromotionBind(PetalBankCard bankCard) {
        LogPetalPay.info(TAG, "doPromotionBind");
        commonModel.queryPromotionInfo(this, bankCard.getCardNo(), bindCardParam.getPromotionBindActivityType(),
                data -> bindWithPromotionInfo(bankCard, data),
                (errCode, errMsg) -> onPromotionQueryFailed(bankCard, errCode, errMsg));
    }

    private void bindWithPromotionInfo(PetalBankCard bankCard, PromotionCardInfo promotionCardInfo) {
        // With no promotion info the activity code is set to an empty string.
        String activityCode = "";
        if (promotionCardInfo != null) {
            LogPetalPay.info(TAG, "find activityCode", false);
            activityCode = promotionCardInfo.getActivityCode();
        }
        bankCard.setActivityCode(activityCode);
        bindStrategy.startBind(this, bankCard, () -> showReceiveSmsPage(bankCard.getMobileNo()),
                (errCode, errMsg) -> showBindError(errCode, errMsg));
    }

    private void onPromotionQueryFailed(PetalBankCard bankCard, String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "queryPromotionInfo error, errorCode: " + errorCode, false);
        bankCard.setActivityCode("");
        bindStrategy.startBind(this, bankCard, () -> showReceiveSmsPage(bankCard.getMobileNo()),
                (errCode, errMsg) -> showBindError(errCode, errMsg));
    }

    /**
     * Marked as a report field. Before the parameter exists it yields an empty map.
     */
    @ReportField
    private LinkedHashMap<String, String> getReportInfo() {
        return bindCardParam == null
                ? new LinkedHashMap<String, String>()
                : bindCardParam.getReportInfo().toReportMap();
    }

    /**
     * Every request code started by this page is handled here and the method returns; any other
     * code is passed to the controller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        LogPetalPay.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        SafeIntent intent = new SafeIntent(returnIntent);
        // Request 13 is bank card OCR. Only result 200 carries a number.
        if (requestCode == 13) {
            if (resultCode == 200) {
                handleOcrResult(intent);
            }
            return;
        }
        // Request 14 is the SMS page. While the view holder's dialog is showing, its result is
        // passed up and the page closes, unless finishAfterBind will close it after the success
        // delay. CST340001 is checked either way.
        if (requestCode == 14) {
            if (viewHolder.getDialogShowing()) {
                setResult(resultCode, returnIntent);
                if (!finishAfterBind) {
                    finish();
                }
            }
            handleSmsCodeError(intent);
            return;
        }
        // Request 5688 is the assign-union page. The union cards are refreshed on any result; 1 or
        // 10000 means a card was assigned.
        if (requestCode == 5688) {
            refreshUnionPayCards();
            if (1 == resultCode || 10000 == resultCode) {
                handleUnionPayCard(intent);
            }
            return;
        }
        // Requests 5689 (card type selection) and 5692 (support bank list). Result 7333 asks for
        // manual entry, so the input section opens.
        if (requestCode == 5689 || requestCode == 5692) {
            if (resultCode == 7333) {
                expandInputCard();
            }
            if (viewHolder.getDialogShowing()) {
                setResult(resultCode, returnIntent);
                finish();
            }
            return;
        }

        // Request 12003: the user came back from register for assign union. It goes on only if the
        // account is now open.
        if (requestCode == 12003) {
            if (accountManager.isAccountOpen()) {
                startUnionPayAssign();
            }
            return;
        }

        // Request 12004: after register the old agreement is dropped, and once the new account
        // info arrives the submit is clicked again for the user.
        if (requestCode == 12004) {
            if (accountManager.isAccountOpen()) {
                commonModel.setUnionAgreement((UnionBankAgreement) null);
                accountManager.getComingAccountInfo(data -> onAccountInfoRefreshed(data));
            }
            return;
        }

        // Request 12006 with 301 means a pay password was entered. It is kept encrypted for the
        // SMS page and the bind starts.
        if (requestCode == 12006 && resultCode == 301) {
            smsTransPwd = intent.getStringExtra("collect_pay_pwd");
            startBindCard();
            return;
        }

        // Request 12002: if the account is still not open, the register dialog comes back.
        if (requestCode == 12002) {
            if (!accountManager.isAccountOpen()) {
                guideToNormalRegister(12002);
            }
            return;
        } else if (requestCode == 15) {
            if (resultCode == 301) {
                startBindCard();
            }
            return;
        } else if (requestCode == 5693) {
            if (resultCode == 1) {
                handleUnionPayCard(intent);
            }
            return;
        } else {
            bindCardController.onActivityResult(requestCode, resultCode, returnIntent);
        }
    }

    /**
     * Stops when there is no intent or no extras. Otherwise it fills in the parsed number and
     * opens the input section.
     */
    private void handleOcrResult(Intent data) {
        if (data == null) {
            LogPetalPay.info(TAG, "data == null", false);
            return;
        }
        if (data.getExtras() == null) {
            LogPetalPay.info(TAG, "data.getExtras() == null", false);
            return;
        }
        setCardNumText(BankCardOcrHelper.parseBankNumber(data));
        expandInputCard();
    }

    private void handleSmsCodeError(@NonNull SafeIntent data) {
        String errorCode = data.getStringExtra("errorCode");
        String errorMsg = data.getStringExtra("errorMsg");
        // CST340001 from the SMS page drops the saved password and reopens the pay-password page
        // with the error text.
        if (TextUtils.equals(errorCode, "CST340001")) {
            LogPetalPay.info(TAG, "dealSmsCodeErrorScene, errorCode: " + errorCode);
            smsTransPwd = "";
            jumpToPayPassword(errorMsg);
        }
    }

    /**
     * Redraws with the refreshed real name, then clicks submit for the user so the held-up submit
     * flow runs again.
     */
    private void onAccountInfoRefreshed(PetalPayAccountInfo data) {
        refreshHoldAndMobile();
        submitButton.performClick();
    }

    private static void logRefreshUserFail(String errCode, String errMsg) {
        LogPetalPay.error(TAG, "refresh user info fail, code:" + errCode, false);
    }

    /**
     * The section is hidden either way. Only a positive account count builds a card from the
     * extras, with the temp token decrypted. That card is reported with event 63 as success type
     * 2, and the page closes.
     */
    private void handleUnionPayCard(SafeIntent data) {
        assignUnionLayout.setVisibility(View.GONE);
        if (StringUtil.parseInt(data.getStringExtra("unionPayAccountNum")) > 0) {
            String cardNo = data.getStringExtra("cardNum");
            String bankCode = data.getStringExtra("bankCode");
            String cardType = data.getStringExtra("cardType");
            String tempToken = PetalPayAegisAESUtil.descryptAegisPersistent(data.getStringExtra("tempToken"));
            PetalBankCard bankCard = new PetalBankCard();
            bankCard.setCardNo(cardNo);
            bankCard.setBankCode(bankCode);
            bankCard.setCardType(cardType);
            bankCard.setTempToken(tempToken);
            reporter.reportEventByCode(63);
            bindCardController.onSuccess(2, bankCard);
            finish();
        }
    }

    private void onRegisterCheckResult(Caller.None caller, Integer registerType) {
        cancelProgress();
        // Register type 0 continues. Scene 2 shows an age dialog with the limit 18. Other scenes
        // show register dialog 12004, whose request returns to the re-submit branch of
        // onActivityResult.
        if ("0".equals(String.valueOf(registerType))) {
            LogPetalPay.info(TAG, "is major bind register");
            caller.onCall();
        } else {
            if (bindCardParam.getScene() == 2) {
                showDialogTip(12001, "",
                        getString(R.string.petalpay_check_clear_real_name, 18),
                        getResources().getString(R.string.petalpay_common_known));
                return;
            } else {
                LogPetalPay.info(TAG, "is child bind register");
                guideToNormalRegister(12004);
            }
        }
    }

    /**
     * Checks in order: null bank, "show more" entry, missing bank code (system error), a credit
     * card when credit cards are excluded, and a suspended bank code (dialog 1016). Only a bank
     * that passes all of them opens card type selection with request 5689.
     */
    private void selectBank(PetalUnionPaySupportBank bankInfo) {
        if (bankInfo == null) {
            LogPetalPay.error(TAG, "selectBank|bankInfo is null.", false);
            return;
        }

        if (bankInfo.isShowMore()) {
            jumpToUnionSupportBank();
            return;
        }
        if (TextUtils.isEmpty(bankInfo.getBankCode())) {
            LogPetalPay.error(TAG, "bankCode is null.", false);
            UIUtil.runOnUIThread(() -> showSystemError());
            return;
        }
        reporter.reportEventByCode(3);
        boolean limitedCardType = BindCardHelper.isCardTypeMismatch("CR", bindCardParam.getLimitCardType());
        if (limitedCardType && "CR".equals(bankInfo.getCardType())) {
            showDialogTip(12001, "",
                    getString(R.string.petalpay_transaction_not_support_credit_card),
                    getResources().getString(R.string.petalpay_common_known));
            return;
        }

        List<SuspendBankBean> suspendBankList = FunctionControlManager.getInstance(mContext).getSuspendBankList();
        if (!TextUtils.isEmpty(bankInfo.getBankCode())
                && suspendBankList.size() > 0) {
            for (SuspendBankBean bankBean : suspendBankList) {
                if (TextUtils.equals(bankBean.getBankCode(), bankInfo.getBankCode())) {
                    showDialogTip(1016, "",
                            getResources().getString(R.string.petalpay_bind_suspend_bank, bankInfo.getBankInfo().getBankName()),
                            "",
                            getResources().getString(R.string.petalpay_common_known), false);
                    return;
                }
            }
        }
        BindCardHelper.launchSelectCardType(this, bindCardRequestKey, 5689,
                bankInfo, false, "", false);
    }

    private void jumpToPayPassword(String resultDesc) {
        Intent intent = new Intent();
        intent.putExtra("biTransactionId", getReportDataTraceId());
        intent.putExtra("result_desc", resultDesc);
        // The ID comes from the scene 6 ID number field or from the other ID field, and it is
        // encrypted together with the mobile for the pay-password page. Request 12006 returns 301
        // on success.
        ClearEditTextWithLine targetInputView = bindCardParam.getScene() == 6
                ? idNumberEdit : idNoEdit;
        IntentCommonDataUtil.setEncryptIdCardNum(intent, targetInputView.getText().toString());
        IntentCommonDataUtil.setEncryptPhoneNum(intent, mobileEdit.getText().toString());
        intent.putExtra("idTypeKey", getIdType());
        showPayPasswordActivity(intent, 12006, 13);
    }

    private void jumpToSetPwd() {
        LogPetalPay.info(TAG, "jumpToSetPwd");
        Intent intent = new Intent();
        intent.putExtra("transType", bindCardParam.getTransType());
        intent.putExtra("biTransactionId", getReportDataTraceId());
        intent.putExtra("flag_is_show_guide", false);
        // Request 15 returns 301 once a password is set, which starts the bind.
        JumpPageCommonUtil.jumpToGuidePassSettingFromContext(this, intent, 15);
    }

    private void jumpToUnionSupportBank() {
        reporter.reportEventByCode(8);
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("bind_card_request_key", bindCardRequestKey);
        intent.putExtra("support_promotion", bindCardParam.isSupportPromotion());
        intent.setClass(this, PetalPayUnionSupportBankActivity.class);
        // Request 5692 handles manual-entry result 7333 and passes the result up while the view
        // holder's dialog is showing.
        SafeStartActivityUtil.startActivityForResult(this, intent, 5692);
    }

    private void startBankCardOcr() {
        reporter.reportEventByCode(12);
        BankCardOcrHelper.startActivityForResult(this, 13);
    }

    private void showPromotionResult(BankPromotionResult data) {
        // Keeps the full result for the picker, then shows the recommended promotion from it.
        promotionResult = data;
        updatePromotion(PromotionHelper.selectRecommendedPromotion(data));
    }

    /**
     * Hint priority, highest first: last four digits of an existing card, then the "no credit
     * card" hint, then a hint with the masked holder name, then the generic tip. For example, an
     * existing number "1234567890123" shows "0123".
     */
    private void initCardNumHint() {
        String holder = accountManager.getMaskRealNameByAnyWay();
        String cardHint = TextUtils.isEmpty(holder)
                ? getString(R.string.petalpay_merge_add_card_input_tip)
                : getString(R.string.petalpay_add_card_num_hint, holder);
        boolean isCreditMode = BindCardHelper.isCardTypeMismatch("CR",
                bindCardParam.getLimitCardType());
        cardHint = isCreditMode ? getString(R.string.petalpay_input_card_except_credit_card_hint)
                : cardHint;
        if (bindCardParam.getBankCardInfo() != null) {
            String originCardNo = bindCardParam.getBankCardInfo().getCardNo();
            if (!TextUtils.isEmpty(originCardNo) && originCardNo.length() >= 4) {
                cardHint = getString(R.string.petalpay_update_card_num_hint, SafeString.substring(
                        originCardNo, originCardNo.length() - 4));
            }
        }
        cardNumEdit.setHint(cardHint);
        // Connects the scan button to OCR and each number change to onCardNumChanged.
        ViewPack.initBankCardNoText(this, cardNumEdit, addCardTipLayout, () -> startBankCardOcr(), num -> onCardNumChanged(num));
        payLayout.setVisibility(PetalPayPhoneDeviceUtil.isHuaweiPayPhone() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the three ID types, with codes "06", "07" and "09", and registers this activity as
     * the chooser's callback. Only scene 6 calls this, so elsewhere idTypeChooser stays null and
     * showIdTypeDialog does nothing.
     */
    private void initIdTypeDialogItems() {
        idTypeChooser = new DialogListChooseHelper();
        idTypeItems = new ArrayList<>();
        BaseItemBean hkType = new BaseItemBean();
        hkType.setItemDesc(getString(R.string.petalpay_real_name_home_return_permit));
        hkType.setItemType("06");
        idTypeItems.add(hkType);

        BaseItemBean twType = new BaseItemBean();
        twType.setItemDesc(getString(R.string.petalpay_real_name_taiwan_compatriot_permit));
        twType.setItemType("07");
        idTypeItems.add(twType);

        BaseItemBean permanentType = new BaseItemBean();
        permanentType.setItemDesc(getString(R.string.petalpay_real_name_residence_permit));
        permanentType.setItemType("09");
        idTypeItems.add(permanentType);

        DialogListChooseHelper.HelperConfig config = new DialogListChooseHelper.HelperConfig();
        config.setDialogTitle(getString(R.string.petalpay_datacopy_idcard_type));
        config.setNegativeBtnStr(getString(R.string.petalpay_common_cancle));
        config.setShowRadioButton(true);
        idTypeChooser.chooseItem(this, config, idTypeItems, this);
    }

    private void initNonPaySupportBank() {
        findViewById(R.id.merge_view_non_pay_support_bank)
                .setOnClickListener(new SingleClickWrapper(view -> clickSupportCardHint(this, view)));
    }

    /**
     * Reports event 10. A link already cached opens the support-card web page at once. An empty
     * return means a query is running, so progress is shown until onSupportCardListUrl runs with
     * the link.
     */
    private void onSupportCardHintClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(supportCardHintClickPoint, this, this, view);
            try {
                reporter.reportEventByCode(10);
                boolean isOpenMode = BindCardHelper.isNetsUnionMode(bindCardParam.getScene());
                String supportCardLink = commonModel.querySupportBankLink(this,
                        link -> onSupportCardListUrl(link), isOpenMode);
                if (TextUtils.isEmpty(supportCardLink)) {
                    showProgress(R.string.petalpay_bill_details_loading);
                } else {
                    WebViewUtil.jumpSupportCardListWeb(this, supportCardLink, 12);
                }
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void onSupportCardListUrl(String link) {
        // Closes the progress that the click showed. An empty link shows a system error toast
        // instead.
        cancelProgress();
        if (TextUtils.isEmpty(link)) {
            ToastManager.show(this, getString(R.string.petalpay_common_system_error));
        } else {
            WebViewUtil.jumpSupportCardListWeb(this, link, 12);
        }
    }

    private void initIdTypeClick() {
        idTypeLayout.setOnClickListener(new SingleClickWrapper(view -> clickIdType(this, view)));
    }

    private void onIdTypeClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(eventClickPoint, this, this, view);
            try {
                showIdTypeDialog();
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Puts the ID number field back in a plain editable state with no error and the generic hint,
     * and re-checks submit on each change.
     */
    private void initIdNoHint() {
        idNumberEdit.setOnClickListener(null);
        idNumberEdit.setFocusable(true);
        idNumberEdit.setFocusableInTouchMode(true);
        idNumberEdit.setCursorVisible(true);
        idNumberTipLayout.setError(null);
        idNumberEdit.setHint(R.string.petalpay_real_name_input_credential_no_tip);
        ViewPack.listenEditTextChanged(idNumberEdit, () -> enableSubmit());
    }

    /**
     * Counts only banks left after the channel and card-type filters. An empty list or a zero
     * count leaves the hint and count as they are. For example, 12 banks filtered to 8 show the
     * plural hint for 8 and set the adapter minimum to 8.
     */
    private void updateOneClickBankCount(List<PetalUnionPaySupportBank> list) {
        if (CollectionUtil.isEmpty(list)) {
            LogPetalPay.error(TAG, "queryAllSupportOneClickBankCount and return 0");
            return;
        }
        int count = BindCardHelper.filterUnionBanksByType(
                bindCardParam.getOneClickSupportChannel(), list, bindCardParam.getLimitCardType()).size();
        if (count == 0) {
            LogPetalPay.error(TAG, "queryAllSupportOneClickBankCount and return 0");
            return;
        }
        String hint = getResources().getQuantityString(R.plurals.petalpay_support_bank_num_hint, count, count);
        oneClickBindNumHint.setText(hint);

        oneClickBankCount = count;
        if (bankListAdapter != null) {
            bankListAdapter.setMinVisibleCount(count);
        }
    }

    private void hideOneClickPart() {
        LogPetalPay.info(TAG, "hideOneClickPart");
        findViewById(R.id.fast_bind_card_layout).setVisibility(View.GONE);
        oneClickBindHint.setVisibility(View.GONE);
        oneClickBindNumHint.setVisibility(View.GONE);
    }

    private void switchToInputCardOnly() {
        // A ViewStub can be inflated only once, so the stub is used only while assignUnionLayout
        // still points at the first layout. Every later call reuses the inflated view.
        if (assignUnionLayout.getId() == R.id.merge_view_assign_union_layout_1) {
            assignUnionLayout = ((ViewStub) findViewById(R.id.merge_view_assign_union_layout_2)).inflate();
            assignUnionLayout.setVisibility(View.GONE);
        }
        oneClickHidden = true;
        // Moves to the input end state and marks the one-click part as hidden for good, then wires
        // the listener onto the layout now in use.
        motionLayout.transitionToEnd();
        hideOneClickPart();
        initAssignUnion();
    }

    /**
     * Can be called again after the layout is swapped. It reloads the union cards and sets the
     * click on whichever layout is current.
     */
    private void initAssignUnion() {
        refreshUnionPayCards();
        assignUnionLayout.findViewById(R.id.assign_union_layout)
                .setOnClickListener(new SingleClickWrapper(view -> clickAssignUnion(this, view)));
    }

    private void refreshUnionPayCards() {
        // Without channel 2 the section stays hidden and no sync query is sent.
        if (!bindCardParam.isSupportChannel(2)) {
            LogPetalPay.info(TAG, "updateAssignUnionPayView, channel not support");
            assignUnionLayout.setVisibility(View.GONE);
            return;
        }
        unionSyncModel.loadSyncCardList(this, (code, cards) -> updateUnionPayCardView(code, cards));
    }

    /**
     * A null state hides the section. CST300012 shows it without a card count. CST710008 hides it.
     * "000000" shows the count, for example 3 cards gives the plural text for 3, but hides the
     * section when the list is empty. Any other state hides it.
     */
    private void updateUnionPayCardView(String stateCode, ArrayList<UnionPaySyncCard> cards) {
        if (stateCode == null) {
            assignUnionLayout.setVisibility(View.GONE);
            return;
        }
        switch (stateCode) {
            case "CST300012":
                LogPetalPay.info(TAG, "UnionPayCardUnAuthorized");
                unionPayCardNumView.setVisibility(View.GONE);
                break;
            case "CST710008":
                LogPetalPay.info(TAG, "UnionPayCardHasOffLine");
                assignUnionLayout.setVisibility(View.GONE);
                return;
            case "000000":
                LogPetalPay.info(TAG, "QueryUnionPayCardSuccessfully");
                if (CollectionUtil.isEmpty(cards)) {
                    assignUnionLayout.setVisibility(View.GONE);
                    return;
                }
                unionPayCards = cards;
                int cardNum = cards.size();
                unionPayCardNumView.setText(getResources().getQuantityString(R.plurals.petalpay_bank_card_number, cardNum, cardNum));
                unionPayCardNumView.setVisibility(View.VISIBLE);
                break;
            default:
                LogPetalPay.info(TAG, "DefaultUnionPayCard");
                assignUnionLayout.setVisibility(View.GONE);
                return;
        }
        assignUnionLayout.setVisibility(View.VISIBLE);
    }

    private void startUnionPayAssign() {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(this, PetalPayAssignUinonPayActivity.class);
        safeIntent.putExtra("bind_card_request_key", bindCardRequestKey);
        safeIntent.putExtra("channel", bindCardParam.getReportInfo().getChannel());
        // Switches the channel page to "02" for the assign page; onResume sets it back to "01".
        reporter.setChannelPageHow("02");
        safeIntent.putExtra("channelPage", bindCardParam.getReportInfo().getChannelPage());
        safeIntent.putExtra("entranceTypeKey", bindCardParam.getReportInfo().getEntranceType());
        safeIntent.putExtra("transactionId", bindCardParam.getReportInfo().getTransactionId());
        safeIntent.putExtra("flag_trans_type", bindCardParam.getTransType());
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, 5688);
    }

    /**
     * Takes the cached agreement first. For a supported card it either shows the cached rule or
     * loads the bank's agreement and caches it. For an unsupported or cleared card it reloads only
     * if one was cached, using an empty bank code, and shows that without a card type and without
     * caching it.
     */
    private void updateBankAgreement(CardBin cardBin, boolean supported) {
        UnionBankAgreement agreement = bankAgreement = commonModel.getUnionAgreement();
        if (supported) {
            String bankCode = cardBin != null ? cardBin.getBankCode() : "";
            String cardType = cardBin != null ? cardBin.getCardType() : "";
            if (bankAgreement == null) {
                commonModel.queryBankAgreement(this, bankCode,
                        newAgreement -> onAgreementForText(cardType, newAgreement));
            } else {
                showLicenceRule(cardType);
            }
        } else if (agreement != null) {
            commonModel.queryBankAgreement(this, "", newAgreement -> onAgreementLoaded(newAgreement));
        }
    }

    private void onAgreementForText(String cardType, UnionBankAgreement agree) {
        bankAgreement = agree;
        commonModel.setUnionAgreement(agree);
        showLicenceRule(cardType);
    }

    private void onAgreementLoaded(UnionBankAgreement agree) {
        bankAgreement = agree;
        showLicenceRule("");
    }

    private void showLicenceRule(String cardType) {
        // Nothing is drawn until both an agreement and the checkbox text exist.
        if (bankAgreement == null || registerCheckBoxText == null) {
            LogPetalPay.error(TAG, "Have data is null");
            return;
        }
        ShowLicenceRuleView licenceRuleView = new ShowLicenceRuleView(this, bankAgreement, registerCheckBoxText,
                cardType);
        licenceRuleView.setReportPage(getReportDataTraceId());
        // The licence text depends on whether the account is already open.
        licenceRuleView.refreshLicence(accountManager.isAccountOpen(), false, false);
    }

    /**
     * Limit result 1 means the bank is not supported, so the pay layout is hidden. The bank tip
     * shows the bank and card type, and the agreement always refreshes as supported.
     */
    private void updateCardBinInfo(CardBin cardBin, int limitResult) {
        if (cardBin != null) {
            payLayout.setVisibility(limitResult != 1 ? View.VISIBLE : View.GONE);
            selectedBankName = cardBin.getBankName() + TradeUtil.getCardTypeName(this, cardBin.getCardType());
            bankTipView.setText(selectedBankName);
        } else {
            payLayout.setVisibility(View.GONE);
        }
        updateBankAgreement(cardBin, true);
    }

    private void queryPromotionForBin(CardBin cardBin, int limitResult) {
        // Promotions are queried only when a promotion model exists and the card check returned 0.
        if (!hasPromotionModel() || limitResult != 0) {
            return;
        }
        promotionModel.queryInputCardPromotion(this, cardBin, data -> onBankPromotionResult(data));
    }

    private void onBankPromotionResult(BankPromotionResult data) {
        UIUtil.runOnUIThread(() -> showPromotionResult(data));
    }

    private void onUnOpenAccountConfig(UnOpenAccountConfig config) {
        runOnUiThread(() -> showUnOpenAccountConfig(config));
    }

    /**
     * The description is optional. The title is stored and the page title set again, since
     * setTitleByScene may have run before the config arrived.
     */
    private void showUnOpenAccountConfig(UnOpenAccountConfig config) {
        if (!TextUtils.isEmpty(config.getDescription())) {
            certifiedIntroView.setVisibility(View.VISIBLE);
            certifiedIntroView.setText(config.getDescription());
        }
        unOpenAccountTitle = config.getTitle();
        setTitleByScene();
    }

    /**
     * Scene 1 gets the pay title and nets-union scenes the config title. Agreement rebind gets
     * "completing information". Any other case keeps the title set in onCreate.
     */
    private void setTitleByScene() {
        if (bindCardParam.getScene() == 1) {
            setTitle(R.string.petalpay_add_card_pay);
            return;
        }
        if (BindCardHelper.isNetsUnionMode(bindCardParam.getScene())) {
            setTitle(unOpenAccountTitle);
            return;
        }
        if (BindCardHelper.needsAgmtRebind(bindCardParam)) {
            setTitle(getString(R.string.petalpay_completing_information));
        }
    }

    /**
     * Has no effect without a promotion model. Amounts are recalculated against the order amount,
     * and a null promotion hides the row.
     */
    private void updatePromotion(IBasePromotion basePromotion) {
        if (!hasPromotionModel()) {
            return;
        }
        selectedPromotion = basePromotion;
        PromotionHelper.showAmount(basePromotion, preCouponAmountView, payAmountView,
                promotionModel.getTradeOrderInfo().getOrderAmount());
        if (basePromotion == null) {
            promotionRecLayout.setVisibility(View.GONE);
        } else {
            PromotionHelper.showPromotionTitle(basePromotion, promotionRecLayout);
        }
    }

    /**
     * Reports event 4. For an open account it opens the sync page when the union flag is on and
     * cards are known, otherwise the assign page (5688). For an unopened account it goes straight
     * to register when the open-account dialog was already shown, otherwise it shows register
     * dialog 12003.
     */
    private void onAssignUnionClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(assignUnionClickPoint, this, this, view);
            try {
                reporter.reportEventByCode(4);
                if (accountManager.isAccountOpen()) {
                    if (PetalUnionPayUtil.isUnionPayFlagEnabled(this)
                            && !CollectionUtil.isEmpty(unionPayCards)) {
                        PetalUnionPayUtil.startSyncUnionPayCardActivity(this, unionPayCards, true);
                    } else {
                        startUnionPayAssign();
                    }
                } else {
                    if (bindCardParam != null && bindCardParam.isHasShowOpenAccountDialog()) {
                        jumpToRegisterActivity(12003);
                    } else {
                        guideToNormalRegister(12003);
                    }
                }
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Sends the bank info for reporting, then validates. On a valid form it signs the agreements
     * and caches the birth date for permanent-resides IDs. The route follows: frozen with no face
     * unfreeze gives dialog 12009; open without a password gives the pay-password page; unopened
     * goes through the real-name check; any other account binds.
     */
    private void onSubmitClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(submitButtonClickPoint, this, this, view);
            try {
                updateReportBankInfo();
                reporter.reportEventByCode(11);
                if (canSubmitBind()) {
                    signBankAgreement();
                    Editable idInput = idNumberEdit.getText();
                    if (PermanentResidesUtil.isPermanentResidesScene(idType)
                            && !TextUtils.isEmpty(idInput) && PermanentResidesUtil.isValidPermanentTypeLength(idInput.toString())) {
                        PerResidesInfoCacheManager.getInstance().setBirthDay(PermanentResidesUtil.getBirthDate(idInput.toString()));
                    }
                    if (accountManager.isAccountOpen()
                            && accountManager.isAccountFrozen()
                            && PetalPayFaceHelper.notSupportFaceUnFreeze(bindCardParam.getTransType(),
                            accountManager.getPetalPayAccountInfo())) {
                        // account is frozen and not support unfreeze
                        showDialogTip(12009, "",
                                getString(R.string.petalpay_common_freeze_tips), getString(R.string.petalpay_common_known));
                    } else if (accountManager.isAccountOpen() && !accountManager.isHasPayPwd()) {
                        // account is open but not set pay password yet, then guide to set pay password
                        showPayPasswordActivity(new Intent(), 12006, 14);
                    } else if (!accountManager.isAccountOpen()) {
                        // account not opened: check real name, then go on with the bind register process
                        checkRealNameThen(buildBankCard(), () -> continueBindRegister());
                    } else {
                        startBindCard();
                    }
                }
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Signs the agreement ids that match the current card type. It does nothing when no agreement
     * or no ids are found.
     */
    private void signBankAgreement() {
        if (bankAgreement == null) {
            LogPetalPay.warn(TAG, "bankFinalAgreement is null");
            return;
        }
        CardBin cardBin = commonModel.getCardBin();
        String cardType = cardBin == null ? null : cardBin.getCardType();
        int[] ids = bankAgreement.getBankAgreementIds(cardType);
        if (ids.length == 0) {
            LogPetalPay.warn(TAG, "bank agreements is empty");
            return;
        }
        AgreementManager.getInstance().signAgreement(ids);
    }

    public boolean canSubmitBind() {
        // The holder check runs before the phone check, so both fields can show errors in one tap.
        // A known real name skips the holder check entirely.
        boolean isHolderCheckOk = accountManager.hasRealNameByAnyWay() || validateHolderAndId();
        return isPhoneValid() ? isHolderCheckOk : false;
    }

    private void continueBindRegister() {
        // Binds without a password only when the scene allows it and the account has none.
        // Otherwise the pay-password page comes first (request 12006).
        if (bindCardParam.isAllowBindRegisterWithoutPwd() && !accountManager.isHasPayPwd()) {
            startBindCard();
        } else {
            jumpToPayPassword("");
        }
    }

    private boolean isSubmitReady() {
        // A number needs at least 13 digits and a successful card check. A 12-digit number is
        // already queried in onCardNumChanged but still cannot be submitted.
        return cardNumEdit.getCardNum().length() >= 13
                && cardInputValid;
    }

    private boolean hasPromotionModel() {
        return promotionModel != null;
    }

    private boolean isRegisterPending() {
        return registerFlowPending || registerJumpStarted;
    }

    private void onMotionBackClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(transitionStartClickPoint, this, this, view);
            try {
                collapseInputCard();
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onPromotionSelected(IBasePromotion basePromotion) {
        hideDialogFragment();
        updatePromotion(basePromotion);
    }

    /**
     * A pre-check failure still continues the bind.
     */
    private static void onPreCheckFailed(Caller.None caller, String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "preCheckCardNum fail", false);
        caller.onCall();
    }

    /**
     * An already-bound card and an unsupported bank both stop with an error under the card field,
     * preferring the server's message. Only a supported card that is not bound yet continues.
     */
    private void onPreCheckResult(Caller.None caller, PreCheckResultVo preCheckResultVo) {
        String errorMsg;
        if (preCheckResultVo.isBindFlag()) {
            LogPetalPay.error(TAG, "dealPreCheckCardSuccess, but card isBind", false);
            cancelProgress();
            errorMsg = preCheckResultVo.getDisplayMsg();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.petalpay_addcard_err_desc_cst_320002);
            }
        } else if (preCheckResultVo.isSupport()) {
            // success to next step
            caller.onCall();
            return;
        } else {
            LogPetalPay.error(TAG, "dealPreCheckCardSuccess, but is not support", false);
            cancelProgress();
            errorMsg = preCheckResultVo.getDisplayMsg();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.petalpay_addcard_not_support_current_bank);
            }
        }
        addCardTipLayout.setError(errorMsg);
    }

    /**
     * Result -1 shows an invalid-number error. 0 accepts the card unless its type clashes with the
     * limit; for example, a limit of "DE" with a "CR" card shows the debit-only tip. 1 hides the
     * pay layout and shows the bank name with a not-supported line. Any other code leaves the
     * button as it is, though cardInputValid is already false.
     */
    private void onCardNumCheckResult(Integer resultCode, CardBin cardBin, String message) {
        updateCardBinInfo(cardBin, resultCode.intValue());
        queryPromotionForBin(cardBin, resultCode.intValue());
        cardInputValid = resultCode.intValue() == 0;
        if (resultCode.intValue() == -1) {
            addCardTipLayout.setError(TextUtils.isEmpty(message) ? getString(R.string.petalpay_add_card_error_bankNum) : message);
        } else {
            if (resultCode.intValue() == 0) {
                String cardType = cardBin.getCardType();
                String limitCardType = bindCardParam.getLimitCardType();
                if (BindCardHelper.isCardTypeMismatch(cardType, limitCardType)) {
                    LogPetalPay.warn(TAG, "card type not support " + cardType, false);
                    cardInputValid = false;
                    addCardTipLayout.setError(getString(TextUtils.equals(limitCardType, "DE")
                            ? R.string.petalpay_add_card_type_de_tip : R.string.petalpay_add_card_type_cr_tip));
                    updateSubmitEnabled(false);
                    return;
                }
                addCardTipLayout.setError(null);
                updateSubmitEnabled(true);
                return;
            }
            if (resultCode.intValue() != 1) {
                return;
            }
            // card is recognized but its bank is not supported
            payLayout.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder(selectedBankName).append(System.lineSeparator())
                    .append(getString(R.string.petalpay_addcard_not_support_current_bank_tip));
            addCardTipLayout.setError(builder.toString());
        }
        updateSubmitEnabled(false);
    }

    /**
     * Restores the last picked radio position each time the dialog opens.
     */
    private void showIdTypeDialog() {
        if (idTypeChooser != null) {
            idTypeChooser.showDialog();
            idTypeChooser.setCurrentPos(selectedIdTypePos);
        }
    }

    /**
     * Confirms the type and its label, but leaves selectedIdTypePos unchanged.
     */
    @Override
    public void onPositiveBtnClicked(String key, int pos) {
        LogPetalPay.info(TAG, "onPositiveBtnClicked");
        BaseItemBean item = CollectionUtil.get(idTypeItems, pos);
        if (item == null) {
            LogPetalPay.error(TAG, "onPositiveBtnClicked, but bean is null.");
            return;
        }
        idType = item.getItemType();
        idTypeView.setText(item.getItemDesc());
        idTypeView.setTextColor(getColor(R.color.emui_color_text_primary));
    }

    @Override
    public void onNegativeBtnClicked() {
        LogPetalPay.info(TAG, "onNegativeBtnClicked");
    }

    /**
     * Stores the position and type, shows the ID number input, and updates the error and
     * nationality state for the new type. The field is then configured as an ID or default input
     * depending on whether the type is permanent-resides.
     */
    @Override
    public void onItemChoose(String key, int pos, String value) {
        LogPetalPay.info(TAG, "onItemChoose");
        BaseItemBean item = CollectionUtil.get(idTypeItems, pos);
        if (item == null) {
            LogPetalPay.error(TAG, "onItemChoose, but bean is null.");
            return;
        }
        selectedIdTypePos = pos;
        idTypeView.setText(item.getItemDesc());
        idTypeView.setTextColor(getColor(R.color.emui_color_text_primary));
        idNumberTipContainer.setVisibility(View.VISIBLE);
        idType = item.getItemType();
        // The copy scheme is different for different types of documents
        onIdNumberTypeChanged();
        if (PermanentResidesUtil.isPermanentResidesScene(idType)) {
            ViewPack.initIdNoInputText(this, idNumberEdit, idNumberTipLayout);
        } else {
            ViewPack.initPhoneNoTextDefault(this, idNumberEdit, idNumberTipLayout);
        }
    }

    /**
     * A non-permanent type clears the error, hides nationality and re-checks submit. A permanent
     * type with a bad length disables submit and hides nationality, and shows the error only for a
     * non-empty field that has lost focus.
     */
    private void onIdNumberTypeChanged() {
        if (!PermanentResidesUtil.isPermanentResidesScene(idType)) {
            LogPetalPay.info(TAG, "refreshIdNumberHwErrorTip, mIdType is " + idType);
            idNumberTipLayout.setError(null);
            nationalLayout.setVisibility(View.GONE);
            enableSubmit();
            return;
        }
        String idNumber = idNumberEdit.getText().toString();
        if (!PermanentResidesUtil.isValidPermanentTypeLength(idNumber)) {
            updateSubmitEnabled(false);
            nationalLayout.setVisibility(View.GONE);
            if (!idNumberEdit.hasFocus() && !TextUtils.isEmpty(idNumber)) {
                idNumberTipLayout.setError(getString(R.string.petalpay_add_card_error_idno));
            }
        }
    }

    /**
     * Applies only to permanent-resides IDs. While the input is not complete, an error shows only
     * for a focused field with a valid length and a bad birthday. A complete ID for someone under
     * 18 shows the age dialog. Otherwise nationality is looked up by country number.
     */
    private void onIdNumberInputComplete(String countryNo, boolean isEnabled) {
        LogPetalPay.info(TAG, "onIdNumberInputComplete, isEnabled: " + isEnabled);
        if (!PermanentResidesUtil.isPermanentResidesScene(idType)) {
            LogPetalPay.info(TAG,
                    "onIdNumberInputComplete, but is not permanent resides scene or not enable.");
            return;
        }
        String idNumber = idNumberEdit.getText().toString();
        if (!isEnabled) {
            nationalLayout.setVisibility(View.GONE);
            updateSubmitEnabled(false);
            if (idNumberEdit.hasFocus()) {
                if (!PermanentResidesUtil.isValidPermanentTypeLength(idNumber)) {
                    LogPetalPay.info(TAG,
                            "onIdNumberInputComplete, on focus but length is not valid .");
                    idNumberTipLayout.setError(null);
                    return;
                }
                if (!PermanentResidesUtil.isBirthDayValid(idNumber)) {
                    LogPetalPay.info(TAG,
                            "onIdNumberInputComplete, on focus but birthday is not valid .");
                    idNumberTipLayout.setError(getString(R.string.petalpay_add_card_error_idno));
                }
            }
            return;
        }
        if (!PermanentResidesUtil.isAdult(idNumber)) {
            LogPetalPay.info(TAG, "onIdNumberInputComplete, but age is not adult.");
            updateSubmitEnabled(false);
            showDialogNowTip(12001, "",
                    mContext.getString(com.huawei.petalpay.usercommon.R.string.petalpay_common_coin_eid_age_tips, 18),
                    mContext.getString(com.huawei.petalpay.usercommon.R.string.petalpay_common_known));
            return;
        }
        PerResidesInfoQueryRequest request = new PerResidesInfoQueryRequest();
        request.setCountryNo(countryNo);
        PerResidesInfoQueryManager.getInstance().queryNationalInfoAsync(this, request,
                response -> onQueryResidesInfoResult(response));
    }

    private void initMotionScene() {
        // Tapping the hint collapses the input section; tapping the card field expands it.
        oneClickBindHint.setOnClickListener(view -> clickOneClickHint(this, view));
        cardNumEdit.setOnClickListener(view -> clickCardNumEdit(this, view));
        motionLayout.setTransitionDuration(200);
        motionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionChange(MotionLayout layout, int startId, int endId, float progress) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout layout, int currentId) {
                LogPetalPay.info(TAG, "onTransitionCompleted, " + describeMotionState());
                if (motionLayout.getCurrentState() == motionLayout.getEndState()) {
                    Drawable drawable = PetalPayBindCardActivity.this.getResources().getDrawable(R.drawable.petalpay_date_spinner);
                    drawable.setBounds(0, 0, 50, 50);
                    oneClickBindHint.setCompoundDrawables(null, null, drawable, null);
                } else {
                    cardNumLayout.requestLayout();
                    KeyBoardUtils.hideSoftKeyboard(PetalPayBindCardActivity.this);
                }
                showInputDetailIfReady();
                if (oneClickHidden) {
                    hideOneClickPart();
                }
            }

            @Override
            public void onTransitionStarted(MotionLayout layout, int startId, int endId) {
            }

            @Override
            public void onTransitionTrigger(MotionLayout layout, int triggerId, boolean positive, float progress) {
            }
        });
    }

    private String describeMotionState() {
        return "motionLayout current:" + motionLayout.getCurrentState()
                + ", start:" + motionLayout.getStartState() + ", end:" + motionLayout.getEndState();
    }

    /**
     * Reports the tap, then opens the input section with the keyboard timed to the animation.
     */
    private void onMotionSceneClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(motionSceneClickPoint, this, this, view);
            try {
                delayShowKeyboard(view);
                expandInputCard();
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Already expanded shows the keyboard now. Otherwise it waits for 80 percent of the
     * transition, for example 160 ms of the 200 ms set in initMotionScene.
     */
    private void delayShowKeyboard(View editText) {
        LogPetalPay.info(TAG, "delayShowKeyBoard, " + describeMotionState());
        if (isMotionEnd()) {
            requestFocusWithKeyBoard(editText);
        } else {
            // wait for most of the transition before showing the keyboard
            editText.postDelayed(() -> onFocusEditClick(editText),
                    (long) (motionLayout.getTransitionTimeMs() * 0.8));
        }
    }

    private boolean isMotionEnd() {
        return motionLayout.getCurrentState() == motionLayout.getEndState();
    }

    private void onFocusEditClick(View editText) {
        try {
            JoinPoint joinPoint = Factory.makeJP(delayShowKeyboardPoint, this, this, editText);
            try {
                requestFocusWithKeyBoard(editText);
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Makes the view focusable again first, because clearEditFocus turns focus off when
     * collapsing.
     */
    private void requestFocusWithKeyBoard(View editText) {
        LogPetalPay.info(TAG, "requestFocusWithKeyBoard");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyBoardUtils.showSoftKeyboard(editText, this);
    }

    /**
     * Clears focus and the keyboard, restores the count hint and removes the arrow before
     * animating back, then reports event 5.
     */
    private void collapseInputCard() {
        LogPetalPay.info(TAG, "transitionToStart");
        clearEditFocus(cardNumEdit);
        oneClickBindHint.setCompoundDrawables(null, null, null, null);
        oneClickBindNumHint.setVisibility(View.VISIBLE);
        KeyBoardUtils.hideSoftKeyboard(this);
        motionLayout.transitionToStart();
        showInputDetailIfReady();
        reporter.reportEventByCode(5);
    }

    private void clearEditFocus(View editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
        KeyBoardUtils.hideSoftKeyboard(this);
    }

    /**
     * Reports event 6 each time, whether the expansion came from a tap, OCR, NFC or a passed-in
     * card.
     */
    private void expandInputCard() {
        LogPetalPay.info(TAG, "transitionToEnd");
        motionLayout.transitionToEnd();
        reporter.reportEventByCode(6);
    }

    /**
     * Without channel 4 the page switches to input only. Otherwise the adapter starts from the
     * cached one-click banks, with the promotion flag, card-type filter and minimum count, and
     * bank taps go to selectBank.
     */
    private void initOneClickAdapter() {
        if (!bindCardParam.isSupportChannel(4)) {
            switchToInputCardOnly();
            return;
        }
        List<PetalUnionPaySupportBank> bankList = commonModel.getOneClickSupportBankList(
                bindCardParam.getOneClickSupportChannel(), mContext, !hasPromotionModel());
        bankListAdapter = new PetalPayBankScrollListAdapter(this, bankList);
        bankListAdapter.setCacheKey(bindCardRequestKey);
        bankListAdapter.setShowMsgEnabled(bindCardParam.isSupportPromotion());
        bankListAdapter.setOnBankItemCallBack(bank -> selectBank(bank));
        bankListAdapter.setMinVisibleCount(oneClickBankCount);
        bankListAdapter.setCardTypeFilter(bindCardParam.getLimitCardType());
        unionBankListView.setAdapter(bankListAdapter);
        updateOneClickBanks(commonModel.isSupportBindUnionPay(), bankList);
    }

    private void initPromotionRec() {
        if (!hasPromotionModel()) {
            return;
        }
        // Shows the order amount with no promotion until a recommended one arrives.
        PromotionHelper.showAmount(null, preCouponAmountView, payAmountView, promotionModel.getTradeOrderInfo().getOrderAmount());
        promotionRecLayout.setOnClickListener(new SingleClickWrapper(view -> clickPromotionRec(this, view)));
    }

    private void onPromotionRecClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(promotionRecClickPoint, this, this, view);
            try {
                showPromotionSelectDialog();
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void showPromotionSelectDialog() {
        showDialogFragment(PromotionSelectFragment.newInstance(
                PromotionHelper.buildPromotionBundle(selectedPromotion, promotionResult)));
    }

    private void initSubmitButton() {
        submitButton.setOnClickListener(new SingleClickWrapper(view -> clickSubmit(this, view)));
    }

    /**
     * Only numbers with at least 12 digits are sent for checking. A shorter number clears the
     * promotion, bank hint and agreement, and disables submit; for example 11 digits hides the pay
     * layout. An empty field also drops the cached bin and restores the default tip.
     */
    private void onCardNumChanged(String cardNum) {
        showInputDetailIfReady();
        if (TextUtils.isEmpty(cardNum)) {
            commonModel.clearBinCache();
        }
        if (cardNum.length() >= 12) {
            bottomConfirmLayout.setVisibility(View.VISIBLE);
            checkCardNo(cardNum);
        } else {
            updatePromotion((IBasePromotion) null);
            if (TextUtils.isEmpty(cardNum)) {
                payLayout.setVisibility(PetalPayPhoneDeviceUtil.isHuaweiPayPhone() ? View.VISIBLE : View.GONE);
                bankTipView.setText(R.string.petalpay_merge_add_card_stick_card_tip);
            } else {
                payLayout.setVisibility(View.GONE);
            }
            updateBankAgreement((CardBin) null, false);
            updateSubmitEnabled(false);
        }
    }

    private void updateOneClickBanksView(boolean isSupport, List<PetalUnionPaySupportBank> bankList) {
        updateOneClickBanks(isSupport, bankList);
    }

    /**
     * An empty list switches to input only. Otherwise the list is shown, and with a promotion
     * model, promotions are loaded in batches that redraw the list as they arrive.
     */
    private void onOneClickBanksLoaded(List<PetalUnionPaySupportBank> bankList, boolean noPromotion) {
        if (CollectionUtil.isEmpty(bankList)) {
            switchToInputCardOnly();
            return;
        }
        boolean isSupportUnion = commonModel.isSupportBindUnionPay();
        updateOneClickBanks(isSupportUnion, bankList);
        if (!noPromotion) {
            promotionModel.queryPromotionsInBatches(this, bankList,
                    modifyList -> updateOneClickBanksView(isSupportUnion, modifyList), bindCardParam.getLimitCardType());
        }
    }

    private void awaitOneClickBanks(CountDownLatch latch, boolean noPromotion, List<PetalUnionPaySupportBank> bankList) {
        latch.countDown();
        try {
            latch.await(15L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogPetalPay.error(TAG, "queryOneClickBankList, InterruptedException", false);
        }
        UIUtil.runOnUIThread(() -> onOneClickBanksLoaded(bankList, noPromotion));
    }

    /**
     * A false status switches to input only. A true status shows the cached banks. The latch is
     * counted down in both cases so the list callback is never held for the full timeout.
     */
    private void onOneClickBankListReady(CountDownLatch latch, int onlineChannel, boolean noPromotion, Boolean isBind) {
        if (!isBind) {
            switchToInputCardOnly();
        } else {
            List<PetalUnionPaySupportBank> allBanks = commonModel.getOneClickSupportBankList(
                    onlineChannel, mContext, noPromotion);
            updateOneClickBanks(true, allBanks);
        }
        latch.countDown();
    }

    /**
     * Only ever shows the detail section; nothing here hides it again.
     */
    private void showInputDetailIfReady() {
        if (cardNumEdit.getCardNum().length() >= 12) {
            inputCardDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the cursor to the end unless the field ended up empty.
     */
    private void setCardNumText(String cardNo) {
        cardNumEdit.setText(cardNo);
        if (TextUtils.isEmpty(cardNumEdit.getText().toString())) {
            return;
        }
        cardNumEdit.setSelection(cardNumEdit.getText().toString().length());
    }

    private void updateReportBankInfo() {
        CardBin cardBin = commonModel.getCardBin();
        if (cardBin != null) {
            bindCardParam.getReportInfo().setBankCode(cardBin.getBankCode());
            bindCardParam.getReportInfo().setCardType(cardBin.getCardType());
            bindCardParam.getReportInfo().setBankName(cardBin.getBankName());
        }
    }

    /**
     * Scene 6 hides the other ID field and uses reserved-holder hints and the ID-type chooser.
     * Other scenes wire up the ID number field. Both attach the pencil icon on the mobile field.
     */
    private void initBankCardNoInput() {
        if (bindCardParam.getScene() == 6) {
            idNoTipLayout.setVisibility(View.GONE);
            mobileEdit.setHint(R.string.petalpay_add_card_input_phoneno_mainland_tip);
            nameEdit.setHint(R.string.petalpay_add_card_reserved_holder);
            initIdTypeDialogItems();
            idInfoLayout.setVisibility(View.VISIBLE);
        } else {
            ViewPack.initCardHolderText(this, idNoEdit, idNoTipLayout);
            ViewPack.listenEditTextChanged(idNoEdit, () -> enableSubmit());
        }

        mobileEdit.setStaticRightEndImg(R.drawable.ic_square_and_pencil, view -> clickMobileEdit(this, view));
    }

    private void onMobileFieldClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(inputIdNoClickPoint, this, this, view);
            try {
                mobileEdit.requestFocus();
            } finally {
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Each static wrapper runs the instance handler and then reports the click to
     * ViewClickInstrumentation.
     */
    @HAInstrumented
    private static void clickRetry(PetalPayBindCardActivity activity, View view) {
        activity.onRetryNetClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void clickPromotionRec(PetalPayBindCardActivity activity, View view) {
        activity.onPromotionRecClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void clickIdType(PetalPayBindCardActivity activity, View view) {
        activity.onIdTypeClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void clickMobileEdit(PetalPayBindCardActivity activity, View view) {
        activity.onMobileFieldClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void clickAssignUnion(PetalPayBindCardActivity activity, View view) {
        activity.onAssignUnionClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void clickSupportCardHint(PetalPayBindCardActivity activity, View view) {
        activity.onSupportCardHintClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void clickOneClickHint(PetalPayBindCardActivity activity, View view) {
        activity.onMotionBackClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void clickCardNumEdit(PetalPayBindCardActivity activity, View view) {
        activity.onMotionSceneClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private static void clickSubmit(PetalPayBindCardActivity activity, View view) {
        activity.onSubmitClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Builds one method-execution static part per reported handler from the file name, a method
     * signature and a position value. Reports identify handlers by these values, so they are kept
     * exactly as given.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("PetalPayBindCardActivity.java", PetalPayBindCardActivity.class);
        onCreatePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 411);
        delayShowKeyboardPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$delayShowKeyBoard$38",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "editText", "", "void"), 1445);
        loadingViewClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initLoadingView$2",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "view", "", "void"), 548);
        submitButtonClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initSubmitButton$25",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "view", "", "void"), 1072);
        motionSceneClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initMotionScene$23",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "v", "", "void"), 1013);
        transitionStartClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initMotionScene$22",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "view", "", "void"), 1010);
        supportCardHintClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initSupportCardHint$21",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "view", "", "void"), 990);
        assignUnionClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initAssignUnionLayout$19",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "view", "", "void"), 950);
        inputIdNoClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initInputIdNoEditText$17",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "view", "", "void"), 909);
        eventClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initEvent$16",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "view", "", "void"), 882);
        promotionRecClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$initPromotionRecLayout$5",
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity", "android.view.View",
                "view", "", "void"), 638);
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, pass out without being
     * declared. The RuntimeException return type lets callers write throw rethrow(th) so the
     * compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void onCancel3() {
        // The promotion picker was closed without a choice; the page stays as it is.
        hideDialogFragment();
    }
}
