/*
 * Runs the screen where a user opens a transit card for one issuer, taken from the launching
 * intent. The presenter loads card info, fees, coupons, pay types, labels and notices, and hands
 * them back through notifyView, which routes most of them to the UI thread and counts four of them
 * into multiCondition. The open button then checks the TA card list, NFC, a device-lost flag and
 * the fees, and applies for a pay order. The order callback either issues the card at once or
 * starts a payment with a polling ScheduleTask. Payment outcomes lead to issueTrafficCard, which
 * may chain a recharge; the fields trafficOrder, payType, isOpeningCard, wxPayHandled and
 * isStopped tie these asynchronous paths together.
 */
package com.huawei.wallet.transportationcard.function.opencard.overseas.view;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.os.BuildEx;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDescAdapter;
import com.huawei.nfc.carrera.ui.bus.adapter.CardWelfareAdapter;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardProgressFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.util.LabelJsonUtil;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.virtualcard.VirtualAddActivity;
import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.nfc.carrera.ui.bus.widget.MyListView;
import com.huawei.nfc.carrera.util.BackgroundAlphaUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.HwPayService;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.FlowLayout;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.function.base.manage.BaseManage;
import com.huawei.wallet.transportationcard.function.base.manage.CouponInfoManage;
import com.huawei.wallet.transportationcard.function.base.manage.PayDetailInfoManage;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.base.payinstance.BasePayInstance;
import com.huawei.wallet.transportationcard.function.base.payinstance.PayCallback;
import com.huawei.wallet.transportationcard.function.opencard.overseas.present.OverSeaOpenCardPresent;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CardLabelsRunnable;
import unnamed.ConnectFailRunnable;
import unnamed.CouponResultRunnable;
import unnamed.MultiConditionCallback;
import unnamed.NfcAutoOpenCallback;
import unnamed.NoNetDialogClickListener;
import unnamed.OpenCardCancelListener;
import unnamed.PaySuccessAutoOpenCallback;
import unnamed.PayTypeRunnable;
import unnamed.PrePayCallback;
import unnamed.PaymentInfoRunnable;
import unnamed.TrafficCardInfoRunnable;

/**
 * The activity is itself the callback for issuing, recharging, both payment result interfaces, pay
 * method selection and checkbox changes, so the card-operation layer and the pay fragment call
 * straight back into this instance and share its fields.
 */
public class OverSeaOpenCardActivity extends TransportBaseMvpActivity implements View.OnClickListener, IssueTrafficCardCallback, RechargeCallback, PayResultCallback, WXPayCallback, SelectPayMethodFragment.PayMethodCallback, CompoundButton.OnCheckedChangeListener {
    /**
     * The same literal is used as the fragment tag in requestShOrder when the pay method fragment
     * is added.
     */
    public static final String FRAGMENT_TAG_SELECT = "select_fragment_bind";
    /**
     * Rebuilt by fillActivityCode before every order application, from the pay promotion id and
     * the chosen amount's activity code.
     */
    private String activityCode;
    /**
     * Created lazily in applyIssueOrder when still null; every pre-issue, apply, issue and
     * recharge call goes through this instance.
     */
    public CardOperateLogicApi cardOperateLogicManager;
    /**
     * Filled from the loaded card info in dealTrafficCardInfo; used to look the card up in the TA,
     * to feed the polling task and to fill the result screen.
     */
    private String cardAid;
    private String cardName;
    private Bitmap cardBitmap;
    private RoundCornersImageView cardImage;
    /**
     * Holds the list given to the scrolling notice view, so a click can open the entry at the
     * scroll's current position.
     */
    private List<CardNotice> cardNotices;
    private TextView cardNameView;
    private AutoScrollTextView noticeScroll;
    /**
     * Recomputed in applyIssueOrder and reset on every onActivityResult; while true,
     * handleApplyResult overwrites the returned order's pay type with the chosen payType.
     */
    private boolean isMultiPayMode;
    /**
     * Stays 0 when the intent carries no request id, and reportIssueCardProcessBI then skips the
     * process report.
     */
    private long cardRequestId;
    /**
     * Analytics event for one payment attempt; built in startPayAndSchedule, reset to null in
     * initView, and passed to the pay outcome reports.
     */
    private HianalyticsSceneInfo issueEvent;
    /**
     * Queried from the card database after each successful issue; when true, onIssueCardSuccess
     * does not start a separate recharge.
     */
    private boolean isRechargeInPersoFlow;
    private TrafficCardInfo trafficCardInfo = null;
    /**
     * Default text used both as the plural quantity and as a message argument for results 1107 and
     * 1108 in getErrorMessage, until card info brings a non-blank value.
     */
    private String refundDay = "1";
    /**
     * Set only when the fee list arrives with result 0; checkBeforeApplyOrder refuses to apply an
     * order until it is true.
     */
    private boolean moneyInfoLoaded;
    private BindBusCardProgressFragment progressFragment;
    /**
     * Guards against adding the progress fragment twice, since isAdded can still be false right
     * after commitAllowingStateLoss, which applies the transaction later.
     */
    private boolean progressFragmentAdded = false;
    /**
     * Created once in requestShOrder and afterwards only shown or hidden, so it keeps its state
     * between uses.
     */
    private SelectPayMethodFragment payMethodFragment;
    /**
     * The order the apply callback returned; onSelectedCallback clears it so a new pay attempt
     * never reuses an old order, and the issue, recharge and polling paths all read it.
     */
    private TrafficOrder trafficOrder;
    private TextView rechargeChoiceDesc;
    private TextView payAmountText;
    private TextView payShouldText;
    private Button openCardButton;
    private String currency;
    private int entrance;
    private CardDescAdapter cardDescAdapter;
    private RelativeLayout noticeLayout;
    private Context context;
    private HianalyticsSceneInfo addCardEvent;
    /**
     * Set by handleWindowFocusPay when the focus path takes over a pending WX payment;
     * onWXPaySuccess does nothing while it is set, and handleApplyResult clears it instead of
     * starting a payment.
     */
    private boolean wxPayHandled = false;
    /**
     * Receives delayed focus checks (102), the multi-result done message (41), background alpha
     * changes (106) and the unfinished-order signal (888).
     */
    private LocalHandler localHandler = new LocalHandler(this);
    /**
     * Collects pay types, promotions, prepay types, card mode, name and amounts; the same object
     * is handed to SelectPayMethodFragment.
     */
    private TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    /**
     * 1 means the pay types were queried at startup and their result only notifies multiCondition;
     * onClickOpenCardButton sets 2 so the result closes the progress dialog and continues to the
     * NFC check.
     */
    private int payTypeRequestMode = 1;
    private boolean isGetPayTypeSuccess = false;
    /**
     * Keeps registerReceiver and unregisterReceiver paired between the NFC timeout handler and
     * EnableNfcResultReceiver, whichever fires first.
     */
    private boolean isReceiverRegistered = false;
    private HwProgressDialogInterface retryProgress;
    /**
     * Set to null by whichever of the timeout or the NFC-on broadcast handles the wait first, so
     * the other side finds no pending message.
     */
    private Handler timeoutHandler;
    /**
     * Set when issuing starts after a payment; while set, later pay-success callbacks on this
     * instance log a conflict and return without issuing again.
     */
    private boolean isOpeningCard = false;
    private String contactDay = "5";
    private LinearLayout retryLayout;
    /**
     * Null until paySuccessful sets "0"; after that applyIssueOrder no longer enters multi-pay
     * mode when it re-applies an order.
     */
    private String payCheckFlag = null;
    /**
     * Lets the apply callback go on even when the apply dialog is not showing or the activity is
     * not resumed, as happens when an order is re-applied after payment.
     */
    private boolean needHandleAfterPay = false;
    private ScheduleTask scheduleTask = null;
    /**
     * Mirrors the window focus; when true and no retry is running, jumpToResultActivity finishes
     * quietly instead of opening the result screen.
     */
    private boolean isFocusLost = false;
    private boolean hasUnfinishedOrders = false;
    /**
     * Set by showRetryProgress; it changes how onIssueCardSuccess decides on a recharge and makes
     * jumpToResultActivity show the result even without focus.
     */
    private boolean isRetryIssueCard = false;
    private boolean isNeedRecharge = false;
    /**
     * Shared time-stamp singleton, cleared at each open click; the success handlers report
     * durations as differences of its stamps.
     */
    private TimeRecord timeRecord = TimeRecord.getInstance();
    /**
     * Promotion id of the selected pay channel, looked up in onSelectedCallback and merged into
     * the order's activity code.
     */
    private String payPromotionId;
    private String channel = "";
    /**
     * The same list instance is given to CardDescAdapter, so initCardDesc fills it in place and
     * then refreshes the adapter.
     */
    private List<CardDescResponse> cardDescList = new ArrayList<>();
    private HwProgressDialogInterface applyProgress;
    private HwProgressDialogInterface payTypeProgress;
    private OverSeaOpenCardPresent present;
    /**
     * Every manage added here gets each onActivityResult through notifyInfo.
     */
    private List<BaseManage> manages = new ArrayList<>();
    private RechargeBtnManage rechargeBtnManage;
    private CouponInfoManage couponInfoManage;
    private PayDetailInfoManage payDetailManage;
    private int payType;
    /**
     * Built with 15 in initMultiCondition; the card info, coupon, pay type and label handlers
     * notify 1, 2, 4 and 8, which add up to 15.
     */
    private MultiCondition multiCondition;
    private FlowLayout featureLayout;
    private String contactNum;
    /**
     * Chooses where navigateBackToEntry returns: the virtual-card screen when true, otherwise the
     * card switch screen.
     */
    private boolean virtualCardType;
    /**
     * Set in onStop and cleared in onSelectedCallback and handleWindowFocusPay; a focus regain
     * while it is set and a WX request is pending starts the delayed payment check.
     */
    private boolean isStopped = false;
    /**
     * Fetched and connected on every onStart, disconnected only in onDestroy; onActivityResult
     * forwards results to it.
     */
    private HwPayService payService = null;
    /**
     * The callback of the latest order application; applyOrder marks the previous one cancelled so
     * only the newest result is acted on.
     */
    private ApplyPayOrderCallbackImpl applyPayOrderCallback = null;

    /**
     * Orientation 1 is portrait. With no issuer id the activity finishes before any view is built;
     * otherwise the presenter starts loading only after the views exist, because its results write
     * into them, and a default image is shown until card info arrives.
     */
    protected void onCreateInit() {
        this.setRequestedOrientation(1);
        this.setTitle(R.string.nfc_bind_bus_card_title);
        if (!this.parseIntentParams()) {
            LogC.e("HwNFC", "OverSeaOpenCardActivity, initParams failed");
            this.finish();
        } else {
            this.initView();
            this.present.initAfterView(this.issuerId);
            this.showDefaultCardImage();
        }
    }

    /**
     * Connects the pay service each time the activity starts; onDestroy disconnects it.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.payService = HwPayService.getInstance();
        this.payService.connect(this);
    }

    /**
     * Closes all four progress dialogs so none of them outlives the activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.payService != null) {
            this.payService.disconnect();
        }

        this.dismissProgress(this.retryProgress);
        this.dismissProgress(this.payTypeProgress);
        this.dismissProgress(this.applyProgress);
        this.dismissProgress(this.progressDialog);
    }

    /**
     * isStopped is set here and read by onWindowFocusChanged to notice a return from an external
     * payment.
     */
    @Override
    public void onStop() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity onStop");
        this.isStopped = true;
        super.onStop();
        CHRHianalyticsUtil.startDumpInfoReport(this, 2, this .issuerId, this.cardAid);
    }

    /**
     * Reuses an existing presenter, so a repeated call registers the same instance again.
     */
    @Override
    public void addPresenters() {
        if(this.present == null) {
            this.present = new OverSeaOpenCardPresent();
        }

        this.addPresenter(this.present);
    }
    /**
     * context is assigned before onCreateInit because the NFC and dialog helpers read it. Source
     * reporting is updated only when ExpandReportUtil asks, with start_from_wallet defaulting to
     * false.
     */
    @Override
    public void init() {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.nfc_bind_card_bottom_bg));
        }

        this.context = this;
        this.onCreateInit();
        this.initMultiCondition();
        if(ExpandReportUtil.getInstance().shouldUpdateSource()) {
            ExpandReportUtil.setSource(this, this.getIntent().getBooleanExtra("start_from_wallet", false));
        }
    }

    /**
     * A screen status of 1 sizes the card image by width only; any other status sets its full
     * size. The three manages are built before the other views because adjustLayoutPadding at the
     * end calls payDetailManage.
     */
    @TargetApi(21)
    protected void initView() {
        this.issueEvent = null;
        this.cardImage = (RoundCornersImageView)this.findViewById(R.id.add_buscard_activity_card_res);
        if(UiUtil.getScreenStatus(this) != 1) {
            this.setCardImageSize(this.cardImage);
        } else {
            this.setCardImageWidth(this.cardImage);
        }

        // currency must hold the string resource before initRechargeManage, which passes it to the
        // manage's constructor and setParam; dealTrafficCardInfo replaces it with the card's own
        // currency later.
        this.currency = this.getString(R.string.nfc_money_type);
        this.initRechargeManage();
        this.initCouponManage();
        this.initPayDetailManage();
        this.payAmountText = (TextView)this.findViewById(R.id.add_buscard_activity_pay_amount);
        this.retryLayout = (LinearLayout)this.findViewById(R.id.buscard_rety_rl);
        Button btnRetry = (Button)this.findViewById(R.id.nfc_retry);
        btnRetry.setOnClickListener(this);
        this.rechargeChoiceDesc = (TextView)this.findViewById(R.id.add_buscard_activity_chose_recharge_money_des);
        this.payShouldText = (TextView)this.findViewById(R.id.add_buscard_activity_pay_amount_des);
        this.openCardButton = (Button)this.findViewById(R.id.add_buscard_activity_open_card_btn);
        this.setButtonWidth(this.openCardButton);
        this.openCardButton.setOnClickListener(this);
        this.noticeLayout = (RelativeLayout)this.findViewById(R.id.rl_recharge_notice);
        this.noticeLayout.setOnClickListener(this);
        this.cardNameView = (TextView)this.findViewById(R.id.tv_card_name);
        this.cardNameView.setText(this.cardName);
        MyListView lvCardDesc = (MyListView)this.findViewById(R.id.lv_card_desc);
        // The adapter shares cardDescList, so descriptions parsed later show through setData
        // without a new adapter.
        this.cardDescAdapter = new CardDescAdapter(this, this.cardDescList);
        lvCardDesc.setAdapter(this.cardDescAdapter);
        this.noticeScroll = (AutoScrollTextView)this.noticeLayout.findViewById(R.id.astv_notice_content);
        // Both dialogs ignore outside touches; retryProgress is created separately in
        // showRetryProgress.
        this.applyProgress = WidgetBuilder.createProgressDialog(this);
        this.applyProgress.setCanceledOnTouchOutside(false);
        this.payTypeProgress = WidgetBuilder.createProgressDialog(this);
        this.payTypeProgress.setCanceledOnTouchOutside(false);
        this.openCardButton.setText(this.getString(R.string.nfc_bind_bus_card_sure_open));
        this.adjustLayoutPadding();
    }

    /**
     * Gives the pay detail manage the deposit block and the open-card block; it is registered in
     * manages so it also receives activity results.
     */
    private void initPayDetailManage() {
        this.payDetailManage = new PayDetailInfoManage(this, (LinearLayout)this.findViewById(R.id.ll_opencard_deposit_layout), (LinearLayout)this.findViewById(R.id.add_bus_card_activity_open_card_layout), "OpenCard");
        this.payDetailManage.setClickListener(this);
        this.manages.add(this.payDetailManage);
    }

    /**
     * The coupon manage starts with the issuer id; its currency arrives with card info through
     * setParam.
     */
    private void initCouponManage() {
        this.couponInfoManage = new CouponInfoManage(this, (RelativeLayout)this.findViewById(R.id.add_buscard_activity_coupon_layout), "OpenCard");
        this.couponInfoManage.setIssuerId(this.issuerId);
        this.manages.add(this.couponInfoManage);
    }

    /**
     * Starts with the resource currency and empty extra parameters; dealTrafficCardInfo calls
     * setParam again with the card's currency.
     */
    private void initRechargeManage() {
        this.rechargeBtnManage = new RechargeBtnManage(this, (LinearLayout)this.findViewById(R.id.amounts_layout), this.currency, "OpenCard", this.issuerId);
        this.rechargeBtnManage.setClickListener(this);
        this.rechargeBtnManage.setParam(this.currency, false, "", "");
        this.manages.add(this.rechargeBtnManage);
    }

    @Override
    public String getPrefixTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nfc_add_bus_card_over_sea;
    }

    /**
     * Parses the label JSON once; a non-empty welfare list fills the welfare list view, and a
     * non-empty feature list becomes TextViews in the flow layout with a bullet view between
     * neighbours. Three features A, B, C give five views: A, •, B, •, C. Each call appends to the
     * layout without clearing it.
     */
    private void showCardWelfareAndFeatures(String cardLabelsJson) {
        LabelJsonUtil cardLabels = new LabelJsonUtil(cardLabelsJson);
        if(cardLabels.welfareList != null && cardLabels.welfareList.size() > 0) {
            LinearLayout layout = (LinearLayout)this.findViewById(R.id.ll_card_welfare);
            layout.setVisibility(View.VISIBLE);
            MyListView lvCardWelfare = (MyListView)this.findViewById(R.id.lv_card_welfare);
            CardWelfareAdapter adapter = new CardWelfareAdapter(this, cardLabels.welfareList);
            lvCardWelfare.setAdapter(adapter);
        }

        if(cardLabels.featureList != null && cardLabels.featureList.size() > 0) {
            this.featureLayout = (FlowLayout)this.findViewById(R.id.ll_flow_label);
            this.featureLayout.setVisibility(View.VISIBLE);
            // -2 by -2 is WRAP_CONTENT in both directions, with 5 px of margin on each side shared
            // by labels and bullets.
            ViewGroup.MarginLayoutParams textLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
            textLayoutParams.leftMargin = 5;
            textLayoutParams.rightMargin = 5;
            textLayoutParams.topMargin = 5;
            textLayoutParams.bottomMargin = 5;

            for(int i = 0; i < cardLabels.featureList.size(); ++i) {
                TextView feature = new TextView(this);
                // Unit 2 is sp, so the labels scale with the user's font setting.
                feature.setTextSize(2, 12.0F);
                // Reads the theme's secondary text colour with a fallback if the attribute is
                // absent, and recycles the TypedArray at once; this runs again on every loop pass.
                TypedArray a = this.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
                int ret = a.getColor(0, 16711935);
                a.recycle();
                feature.setTextColor(ret);
                feature.setText(cardLabels.featureList.get(i).getLabelName().trim());
                this.featureLayout.addView(feature, textLayoutParams);
                // The last label gets no bullet after it.
                if(i != cardLabels.featureList.size() - 1) {
                    TextView associationPoint = new TextView(this);
                    associationPoint.setTextColor(ret);
                    associationPoint.setText("\u2022");
                    this.featureLayout.addView(associationPoint, textLayoutParams);
                }
            }
        }

    }

    /**
     * Returns false only when the issuer id is missing or blank. Every other extra is optional:
     * entrance stays 0 without key_enterance, a missing request id gives 0, the name stays null
     * and the virtual flag defaults to false.
     */
    private boolean parseIntentParams() {
        Intent intent = new SafeIntent(this.getIntent());
        if(intent.hasExtra("key_enterance")) {
            this.entrance = intent.getIntExtra("key_enterance", 0);
        }

        this.channel = intent.getStringExtra("channel");
        this.issuerId = intent.getStringExtra("traffic_card_issuerId");
        if(StringUtil.isEmpty(this.issuerId, true)) {
            LogC.e("HwNFC", "initParams, illegal params");
            return false;
        } else {
            // The timing event and contact number depend on the issuer id, so they are built only
            // after it is validated.
            this.addCardEvent = HianalyticsUtil.buildEvent("Wallet_addcard_time_consuming", this.issuerId, 0);
            this.contactNum = BusCardUtils.getContactNumber(this.issuerId);
            this.cardRequestId = intent.getLongExtra("traffic_card_request_id", 0L);
            this.cardName = intent.getStringExtra("traffic_card_name");
            this.virtualCardType = intent.getBooleanExtra("virtual_open_card_type", false);
            return true;
        }
    }

    private void initMultiCondition() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity multiCondition, begin");
        // The callback object receives this activity and is told once all the notified conditions
        // are in.
        this.multiCondition = new MultiCondition(15, new MultiConditionCallback(this));
    }

    /**
     * LocalHandler answers message 41 by closing progressDialog.
     */
    private void sendMultiThreadDoneMessage() {
        this.localHandler.sendEmptyMessage(41);
    }

    /**
     * The NFC open API runs its check and then calls back into this activity through the callback
     * object.
     */
    private void checkNfcAutoOpen() {
        Router.getNFCOpenApi(this.context).checkNfcAutoOpen(this.context, new NfcAutoOpenCallback(this));
    }

    /**
     * Continues the open flow once the NFC check has run.
     */
    private void onNfcAutoOpenChecked() {
        this.checkBeforeApplyOrder();
    }

    /**
     * If pay types are already loaded, goes straight to the NFC check. Otherwise it shows a
     * cancellable dialog, sets payTypeRequestMode to 2 so the pay type result continues the flow,
     * and tries to switch NFC on. When NFC was off and got switched on, pay types are queried only
     * after the adapter broadcast or the 2 s timeout; when it was already on, or enabling threw,
     * they are queried at once.
     */
    private void onClickOpenCardButton() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity onClickOpenCardButton, isGetPayTypeSuccess=" + this.isGetPayTypeSuccess);
        boolean hasNFCAutoOpen;
        if(this.isGetPayTypeSuccess) {
            this.checkNfcAutoOpen();
        } else {
            this.showProgress(this.payTypeProgress, this.getString(R.string.nfc_loading), true, new OpenCardCancelListener(this));
            this.payTypeRequestMode = 2;
            hasNFCAutoOpen = false;

            try {
                hasNFCAutoOpen = this.enableNfcIfNeeded();
            } catch (TrafficCardOperateException e) {
                LogC.i("HwNFC", "check nfc auto open exception");
            }

            LogC.i("HwNFC", "OverSeaOpenCardActivity onClickOpenCardButton, hasNFCAutoOpen=" + hasNFCAutoOpen);
            if(hasNFCAutoOpen) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
                EnableNfcResultReceiver receiver = new EnableNfcResultReceiver();
                // The receiver is registered at most once while the flag is set.
                if(this.context != null && !this.isReceiverRegistered) {
                    this.context.registerReceiver(receiver, filter);
                    this.isReceiverRegistered = true;
                }

                this.waitForNfcEnable(receiver);
            } else {
                this.present.getPayType();
            }
        }

    }

    /**
     * Only logs; payTypeRequestMode stays 2, so a result that still arrives closes the dialog and
     * continues the flow.
     */
    private void onGetPayTypeCancelled(DialogInterface dialog) {
        LogC.i("HwNFC", "OverSeaOpenCardActivity onClickOpenCardButton, cancel get pay type dialog. isGetPayTypeSuccess=" + this.isGetPayTypeSuccess);
    }

    /**
     * Posts message 0 after 2000 ms; if the adapter turns on first, the receiver removes that
     * message.
     */
    private void waitForNfcEnable(BroadcastReceiver receiver) {
        this.createNfcTimeoutHandler(receiver);
        if(this.timeoutHandler != null) {
            this.timeoutHandler.sendEmptyMessageDelayed(0, 2000L);
        }

    }

    /**
     * Returns false when NFC is already on, and true when it was off, auto-enable is allowed and
     * enableNFC succeeds. Auto-enable not allowed, or enableNFC failing, throws with code 12 and
     * "1300".
     */
    private boolean enableNfcIfNeeded() throws TrafficCardOperateException {
        if(!NfcUtil.isEnabledNFC(this.context, false)) {
            if(Router.getNFCOpenApi(this.context).isAutoEnableNfc(this.context)) {
                if(NfcUtil.enableNFC(this.context)) {
                    return true;
                } else {
                    throw new TrafficCardOperateException(12, 12, "1300", "NFC is disabled.", null);
                }
            } else {
                throw new TrafficCardOperateException(12, 12, "1300", "NFC is disabled.", null);
            }
        } else {
            return false;
        }
    }

    /**
     * Creates a handler only when none is pending, bound to the calling thread's looper. When
     * message 0 fires it clears the field, unregisters the receiver if still registered, shows the
     * NFC-not-open dialog and closes the pay type dialog.
     */
    private void createNfcTimeoutHandler(final BroadcastReceiver receiver) {
        if(this.timeoutHandler == null) {
            this.timeoutHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    OverSeaOpenCardActivity.this.timeoutHandler = null;
                    if(OverSeaOpenCardActivity.this.context != null && OverSeaOpenCardActivity.this.isReceiverRegistered) {
                        OverSeaOpenCardActivity.this.context.unregisterReceiver(receiver);
                        OverSeaOpenCardActivity.this.isReceiverRegistered = false;
                    }

                    OverSeaOpenCardActivity.this.showSimpleDialog(OverSeaOpenCardActivity.this.getString(R.string.nfc_nfc_not_open));
                    OverSeaOpenCardActivity.this.dismissProgress(OverSeaOpenCardActivity.this.payTypeProgress);
                }
            };
        }

    }

    /**
     * Closes both dialogs and hides the retry row before branching on resultType: 10000 checks the
     * TA card status, 10001 shows the retry row, 10002 goes to dealIssueOrderSuccess, and any
     * other value opens a failure result with retry.
     */
    public void dealQueryAndHandleUnfinishedOrder(int requestId, int resultType, int resultCode, TACardInfo taCardInfo, ErrorInfo errorInfo){
        LogC.i("HwNFC", "OverSeaOpenCardActivity->queryAndHandleUnfinishedOrderCallback, resultType:" + resultType);
        this.dismissProgress(this.applyProgress);
        this.dismissProgress(this.retryProgress);
        if(this.retryLayout != null) {
            this.retryLayout.setVisibility(View.GONE);
        }

        switch(resultType) {
            case 10000:
                // Returns with the dialogs already closed and no navigation.
                if(taCardInfo == null) {
                    LogC.e("HwNFC", "OverSeaOpenCardActivity queryAndHandleUnfinishedOrderCallback, card has opened, taCardInfo is null");
                    return;
                }

                // Card status 2 is taken as opened: analytics and the recharge notice run, and the
                // success result opens with operation type 0.
                if(2 == taCardInfo.getCardStatus()) {
                    NfcHianalyticsUtil.recordOpenTrafficCardEndTime();
                    NfcHianalyticsUtil.reportOpenTrafficCardInfo(this);
                    BusCardNotificationUtil.queryRechargeAndNotify(this, this.issuerId, 1);
                    String failDesc = this.getString(R.string.nfc_bind_bus_card_success);
                    this.jumpToResultActivity(failDesc, resultCode, null, 0, false, false, errorInfo);
                    LogC.e("HwNFC", "OverSeaOpenCardActivity queryAndHandleUnfinishedOrderCallback, no unfinished orders, open success");
                } else {
                    String failDesc = this.getResources().getString(R.string.nfc_traffic_bind_card_fail);
                    String failReason = this.getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                    this.jumpToResultActivity(failDesc, resultCode, failReason, 1, true, false, errorInfo);
                    LogC.e("HwNFC", "OverSeaOpenCardActivity queryAndHandleUnfinishedOrderCallback, no unfinished orders");
                }
                break;
            case 10001:
                if(this.retryLayout != null) {
                    this.retryLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 10002:
                this.dealIssueOrderSuccess(taCardInfo, resultCode, requestId, errorInfo);
                break;
            default:
                String failDesc = this.getResources().getString(R.string.nfc_traffic_bind_card_fail);
                String failReason = this.getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                this.jumpToResultActivity(failDesc, resultCode, failReason, 1, true, false, errorInfo);
        }

    }

    /**
     * A null card gives a failure result. Status 2 with a request id of 0 is a full success;
     * status 2 with a non-zero request id opens a recharge-failure result with isRecharge true;
     * any other status is an issue failure. The issue_failed report runs for every non-null case
     * except the full success.
     */
    public void dealIssueOrderSuccess(TACardInfo taCardInfo, int resultCode, int requestId, ErrorInfo errorInfo) {
        if(taCardInfo == null) {
            String failDesc = this.getResources().getString(R.string.nfc_traffic_bind_card_fail);
            String failReason = this.getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
            this.jumpToResultActivity(failDesc, resultCode, failReason, 1, true, false, errorInfo);
            LogC.e("HwNFC", "OverSeaOpenCardActivity queryAndHandleUnfinishedOrderCallback, taCardInfo is null");
        } else {
            if(2 == taCardInfo.getCardStatus()) {
                if(requestId != 0) {
                    String failDesc = this.getString(R.string.nfc_bus_card_recharge_fail_dialog_content);
                    String failReason = this.getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                    this.jumpToResultActivity(failDesc, resultCode, failReason, 1, true, true, errorInfo);
                    LogC.e("HwNFC", "OverSeaOpenCardActivity queryAndHandleUnfinishedOrderCallback, issue success,but recharge fail");
                } else {
                    NfcHianalyticsUtil.recordOpenTrafficCardEndTime();
                    NfcHianalyticsUtil.reportOpenTrafficCardInfo(this);
                    BusCardNotificationUtil.queryRechargeAndNotify(this, this.issuerId, 1);
                    String failDesc = this.getString(R.string.nfc_bind_bus_card_success);
                    this.jumpToResultActivity(failDesc, resultCode, null, 0, false, false, errorInfo);
                }
            } else {
                String failDesc = this.getResources().getString(R.string.nfc_traffic_bind_card_fail);
                String failReason = this.getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                this.jumpToResultActivity(failDesc, resultCode, failReason, 1, true, false, errorInfo);
                LogC.e("HwNFC", "OverSeaOpenCardActivity queryAndHandleUnfinishedOrderCallback, issue Traffic Card fail");
            }

            // For status 2 and requestId 0 both tests are false, so the pure success is the only
            // case not reported as failed.
            if(2 != taCardInfo.getCardStatus() || requestId != 0) {
                this.reportIssueCardProcessBI("ShowBindBusResultActivity", "issue_failed");
            }
        }

    }

    /**
     * Once card info is loaded, an issuer this device does not support keeps the open button
     * disabled whatever the checkbox says; otherwise the button follows the checkbox.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(this.trafficCardInfo != null && !CheckVersionAndModelUtil.isSupportIssuerCard(this, this.trafficCardInfo.getIssuerInfo())) {
            this.openCardButton.setEnabled(false);
            return;
        }
        this.openCardButton.setEnabled(isChecked);
    }

    /**
     * Dispatches by view id. Amount buttons are recognised by the recharge manage and must carry
     * an IssueMoney tag. A notice click opens the notice at the scroll's current position and
     * always sends an analytics event. Any other id goes to handleRetryClick, which ignores ids
     * other than nfc_retry.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Object tag;
        if(R.id.add_buscard_activity_open_card_btn == id) {
            this.onOpenCardClick();
        } else if(this.rechargeBtnManage.isAmountButton(id)) {
            tag = view.getTag();
            if(tag instanceof IssueMoney) {
                IssueMoney issueMoney = (IssueMoney)view.getTag();
                this.refreshIssueMoney(issueMoney);
            }
        } else if(R.id.rl_recharge_notice == id) {
            // The position comes from the scroll view fed with this same list in dealCardNotice.
            int currentPosition = this.noticeScroll.getCurrentPosition();
            if(this.cardNotices != null) {
                this.goIntoWebview(this.cardNotices.get(currentPosition).getTitle(), this.cardNotices.get(currentPosition).getClickUrl());
            }

            NfcHianalyticsUtil.onReportTrafficEvent(this.context, "Transportation_Function_Bind_Card_BindCard_Announce", this.issuerId);
        } else {
            this.handleRetryClick(id);
        }

    }

    /**
     * Resets the shared time record and stamps the issue start before any check, so every duration
     * reported later is measured from this click.
     */
    private void onOpenCardClick() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity clear and set time");
        this.timeRecord.clearTimeRecord();
        this.timeRecord.setIssueCardStartTime(System.currentTimeMillis());
        LogC.i("HwNFC", "OverSeaOpenCardActivity clear and set time over");
        // A null TA card list means the TA failed to initialise, so no card can be opened and only
        // a dialog is shown.
        if(null == WalletTaManager.getInstance(this).getCardList()) {
            LogC.i("HwNFC", "OverSeaOpenCardActivity taInit Error can not open card");
            HianalyticsUtil.reportLog("taInit Analysis", "OverSeaOpenCardActivity taInit Error can not open card");
            this.showTaInitFailedDialog();
        } else {
            TACardInfo tymCardInfo = WalletTaManager.getInstance(this).getCardInfoByAid(this.cardAid);
            // When the TA already holds a card with this aid, checkCardExists starts
            // unfinished-order handling instead of a new order.
            if(this.checkCardExists(tymCardInfo)) {
                LogC.i("HwNFC", "OverSeaOpenCardActivity onClick, card exist aready");
            } else {
                this.onClickOpenCardButton();
                NfcHianalyticsUtil.onReportTrafficEvent(this.context, "Transportation_Function_Bind_Card_BindCard_Confirm", this.issuerId);
            }
        }

    }

    private void handleRetryClick(int id) {
        if(R.id.nfc_retry == id) {
            LogC.i("HwNFC", "Click on nfc_retry,isHasUnfinishedOrders: " + this.hasUnfinishedOrders, false);
            this.present.retryIssueTrafficCard();
        }

    }

    /**
     * Returns true at once when a TA card exists; the presenter query with (2, true) then runs
     * later, after the NFC check. Callers treat true as the end of their own flow.
     */
    private boolean checkCardExists(TACardInfo taCardInfo) {
        if(taCardInfo != null) {
            Router.getNFCOpenApi(this).checkNfcAutoOpen(this, new CheckNFCAutoOpenCallback() {
                @Override
                public void onNfcAutoOpenChecked() {
                    LogC.i("HwNFC", "OverSeaOpenCardActivity card has opened and click pay again");
                    OverSeaOpenCardActivity.this.present.queryAndHandleUnfinishedIssueOrder(2, true);
                }
            });
            LogC.i("HwNFC", "OverSeaOpenCardActivity card has opened success");
            return true;
        } else {
            LogC.i("HwNFC", "OverSeaOpenCardActivity , mTaCardInfo is null");
            return false;
        }
    }

    /**
     * The dialog cannot be dismissed with back; its only button closes the dialog and leaves the
     * activity open. Title and message are skipped when context is null.
     */
    private void showTaInitFailedDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
        if (this.context != null)
            dialog.setTitle(context.getString(R.string.nfc_card_list_dialog_title));

        dialog.setCancelable(false);

        if (this.context != null)
            dialog.setMessage(context.getString(R.string.transportation_traffic_ta_init_fail));

        TaInitFailedClick click = new TaInitFailedClick(dialog);
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, click);
        dialog.show();
    }

    /**
     * The agreement is reported before any check, whatever the outcome. A stored device-lost flag
     * blocks with a toast; fees not yet loaded give a report and a dialog; only with both checks
     * passed is the order applied.
     */
    private void checkBeforeApplyOrder() {
        this.present.reportAgreement();
        boolean isDeviceLost = NFCPreferences.getInstance(this).getBoolean("device_lost", false);
        LogC.i("HwNFC", "OverSeaOpenCardActivity isDeviceLost:" + (isDeviceLost?"true":"false"));
        if(isDeviceLost) {
            ToastManager.show(this.getApplicationContext(), R.string.nfc_device_lost_status_tips);
        } else if(!this.moneyInfoLoaded) {
            this.reportIssueCardProcessBI("OverSeaOpenCardActivity", "get_issue_cost_failed");
            this.showSimpleDialog(this.getString(R.string.nfc_get_card_fee_failed));
        } else {
            this.applyIssueOrder();
        }

    }

    /**
     * Opens the web view only when both title and url are non-blank; otherwise it just logs.
     */
    protected void goIntoWebview(String title, String url) {
        if(!StringUtil.isEmpty(title, true) && !StringUtil.isEmpty(url, true)) {
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setUrl(url);
            data.setTitle(title);
            WalletWebViewActivity.startWalletWebViewActivity(this, data);
        } else {
            LogC.i("HwNFC", "OverSeaOpenCardActivity goIntoWebview, title or url is empty.");
        }

    }

    /**
     * Recomputes the payable amount from the chosen amount and the coupon currently selected.
     */
    private void refreshIssueMoney(IssueMoney issueMoney) {
        if(issueMoney == null) {
            LogC.i("HwNFC", "refreshIssueMoney issueMoney == null");
        } else {
            this.payDetailManage.refreshPaymentMoney(issueMoney, this.couponInfoManage.getCurrentCouponInfo());
        }

    }

    /**
     * The pay service sees the result first; multi-pay mode is then cleared, and every registered
     * manage gets the same request code, result code and data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.payService.onActivityResult(requestCode, data, this);
        this.isMultiPayMode = false;
        for (BaseManage eachManage : this.manages) {
            eachManage.notifyInfo(requestCode, resultCode, data);
        }

    }

    /**
     * Does nothing while the ScheduleUtil lock is held. If the TA issuer set is null, or already
     * holds this issuer, only a report is sent; only an issuer absent from the TA is uninstalled
     * with the given reason. isRefund picks the card_remove_paycancel tag over
     * card_remove_payfail.
     */
    private void cleanPreInstalledCard(boolean isRefund, String reason) {
        if(ScheduleUtil.getLock()) {
            HianalyticsUtil.reportLog("Deleting Card Analysis", "can not clean preinstall card because of ScheduleUtil is lock, may be is opening card.");
            LogC.i("HwNFC", "OverSeaOpenCardActivity cleanPreInstallCar return by lock. Can not clean preinstall card because of ScheduleUtil is lock, may be is opening card.");
        } else {
            Set<String> taIssuerSet = CardOperateUtil.getTaIssueIds(this);
            String cardRemovalDesc;
            if(null == taIssuerSet) {
                LogC.i("HwNFC", "OverSeaOpenCardActivity cleanPreInstallCard but TA is faild");
                cardRemovalDesc = "OverSeaOpenCardActivity cleanPreInstallCard but TA is faild issueId = " + this.issuerId;
                HianalyticsUtil.reportLog("Deleting Card Analysis", cardRemovalDesc);
                NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, this.issuerId, this.cardName, 11, "card_remove_taexist");
            } else if(taIssuerSet.contains(this.issuerId)) {
                LogC.i("HwNFC", "OverSeaOpenCardActivity cleanPreInstallCard but TA exist");
                cardRemovalDesc = "OverSeaOpenCardActivity cleanPreInstallCard but TA exist issueId = " + this.issuerId;
                HianalyticsUtil.reportLog("Deleting Card Analysis", cardRemovalDesc);
                NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, this.issuerId, this.cardName, 11, "card_remove_taexist");
            } else {
                LogC.i("HwNFC", "OverSeaOpenCardActivity uninstallTrafficCard begin issueId = " + this.issuerId);
                cardRemovalDesc = "OverSeaOpenCardActivity uninstallTrafficCard begin issueId = " + this.issuerId + ", isCancel = " + isRefund;
                HianalyticsUtil.reportLog("Deleting Card Analysis", cardRemovalDesc);
                NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, this.issuerId, this.cardName, 11, isRefund?"card_remove_paycancel":"card_remove_payfail");
                LogicApiFactory.createCardOperateApi(this.getApplicationContext()).uninstallTrafficCardWithNotice(this.issuerId, null, false, null, "CleanSpace", reason, "4", null, null, null, false);
            }

        }
    }

    /**
     * Multi-pay mode needs payCheckFlag other than "0", loaded card info with mode 20 and
     * non-empty prepay types; it then opens the pay method fragment instead of applying. Otherwise
     * the order is built from the chosen amount: recharge 0 gives pay mode 1, recharge 5000 gives
     * 3.
     */
    private void applyIssueOrder() {
        this.isMultiPayMode = !"0".equals(this.payCheckFlag) && this.trafficCardInfo != null && 20 == this.trafficCardInfo.getMode() && !TextUtils.isEmpty(this.paymentInfo.getPrePaytypes());
        if(this.isMultiPayMode) {
            LogC.i("HwNFC", "applyIssueOrder isMultiPayMode is ok");
            this.requestShOrder();
        } else {
            this.showProgress(this.applyProgress, this.getString(R.string.nfc_loading), false, null);
            int rechargeMoney = this.rechargeBtnManage.getCurrentMoney().getRechargeMoney();
            int payMode = rechargeMoney <= 0.0D?1:3;
            IssueMoney issueMoney = this.rechargeBtnManage.getCurrentMoney();
            if(issueMoney == null) {
                LogC.e("HwNFC", "applyIssueOrder mIssueMoney is null");
                return;
            }

            int issueMoneyValue = issueMoney.getIssueMoney();
            int issueMoneyStdValue = issueMoney.getIssueStdMoney();
            // A negative issue fee falls back to the standard fee; for example issue -1 with
            // standard 2000 charges 2000, while issue 0 stays 0.
            int payMoneyValue = issueMoneyValue < 0?issueMoneyStdValue:issueMoneyValue;
            ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(payMode, this.rechargeBtnManage.getCurrentMoney().getPayMoney(), 0);
            applyOrderInfo.setIssueAmount(payMoneyValue, issueMoneyStdValue);
            applyOrderInfo.setPayAndRechargeAmount(rechargeMoney, issueMoney.getRechargeMoney());
            applyOrderInfo.setUuid(issueMoney.getUuid());
            if(this.cardOperateLogicManager == null) {
                this.cardOperateLogicManager = LogicApiFactory.createCardOperateApi(this.getApplicationContext());
            }

            this.applyOrder(applyOrderInfo);
        }

    }

    /**
     * Pay type 3 passes a fresh order carrying that type to preIssueTrafficCard; other types pass
     * null. The earlier apply callback is cancelled before the new one is made, so only the latest
     * result is acted on; the activity code is filled in before applying, and the pay type is
     * logged afterwards.
     */
    public void applyOrder(ApplyOrderInfo applyOrderInfo) {
        if(this.payType == 3) {
            this.trafficOrder = new TrafficOrder();
            this.trafficOrder.setPayType(this.payType);
            this.cardOperateLogicManager.preIssueTrafficCard(this.issuerId, this.trafficOrder, null);
        } else {
            this.cardOperateLogicManager.preIssueTrafficCard(this.issuerId, null, null);
        }

        if(this.applyPayOrderCallback != null) {
            this.applyPayOrderCallback.setCanceled(true);
        }

        this.applyPayOrderCallback = new ApplyPayOrderCallbackImpl();
        this.fillActivityCode(applyOrderInfo);
        this.cardOperateLogicManager.applyPayOrder(this.issuerId, applyOrderInfo, this.applyPayOrderCallback);
        this.reportOrder(applyOrderInfo);
    }

    /**
     * Joins the two sources with "|": promotion "P1" and amount code "A2" give "P1|A2"; only one
     * present gives just that one; neither gives the empty string.
     */
    private void fillActivityCode(ApplyOrderInfo info) {
        this.activityCode = "";
        if(!StringUtil.isEmpty(this.payPromotionId, true)) {
            this.activityCode = this.payPromotionId;
        }

        IssueMoney issueMoney = this.rechargeBtnManage.getCurrentMoney();
        if(issueMoney != null && !TextUtils.isEmpty(issueMoney.getActivityCode())) {
            if(StringUtil.isEmpty(this.activityCode, true)) {
                this.activityCode = issueMoney.getActivityCode();
            } else {
                this.activityCode = this.activityCode + "|" + issueMoney.getActivityCode();
            }
        }

        info.setActivityCode(this.activityCode);
    }

    /**
     * Logs the card name when card info is loaded, plus issuer, order pay type and the prepay
     * types offered.
     */
    public void reportOrder(ApplyOrderInfo info) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if(this.trafficCardInfo != null) {
            map.put("cardName", this.trafficCardInfo.getName());
        }

        map.put("issuerId", this.issuerId);
        map.put("payType", String.valueOf(info.getPayType()));
        map.put("support_pay_tpyes", this.paymentInfo.getPrePaytypes());
        HianalyticsUtil.reportLog("pay_type", map);
    }

    /**
     * The first call stores the chosen pay amount as both current and original amount and creates
     * the fragment; later calls reuse it, send paymentInfo's amounts, channel and feature again,
     * and show it. commitAllowingStateLoss lets this run after the state has been saved.
     */
    protected void requestShOrder() {
        this.setTitle(R.string.huaweipay_channel_title);
        if(this.payMethodFragment == null) {
            this.paymentInfo.setPremount(this.rechargeBtnManage.getCurrentMoney().getPayMoney());
            this.paymentInfo.setPreOriginalAmount(this.rechargeBtnManage.getCurrentMoney().getPayMoney());
            this.payMethodFragment = SelectPayMethodFragment.newSelectPayMethodFragment(this.paymentInfo, true);
        }

        if(!this.payMethodFragment.isAdded()) {
            this.getSupportFragmentManager().beginTransaction().add(R.id.bind_container, this.payMethodFragment, "select_fragment_bind").commitAllowingStateLoss();
        } else {
            this.payMethodFragment.setPayAmount(this.paymentInfo.getPremount(), this.paymentInfo.getCouponMoney(), false, this.paymentInfo.getPreOriginalAmount(), this.paymentInfo.getPayChannel(), this.paymentInfo.getFeature());
            this.getSupportFragmentManager().beginTransaction().show(this.payMethodFragment).commitAllowingStateLoss();
        }

    }

    /**
     * Result 29 is ignored entirely. 0 stamps the end and goes to onIssueCardSuccess. 1101 and 14
     * log a limit record and fail without the retry flag; 1110 and 1109 fail without it; 1120
     * shows the refunding message without it; every other code fails with the retry flag set.
     */
    @Override
    public void onIssueTrafficCardResult(int resultcode, int resultType, ErrorInfo errorInfo) {
        if(29 == resultcode) {
            return;
        }

        LogC.i("HwNFC", "issueTrafficCardCallback resultCode : " + resultcode);
        if(resultcode == 0) {
            this.timeRecord.setIssueCardEndTime(System.currentTimeMillis());
            this.onIssueCardSuccess(resultType);
        } else if(resultcode != 1101 && resultcode != 14) {
            if(resultcode != 1110 && resultcode != 1109) {
                if(resultcode == 1120) {
                    this.reportIssueFailure(R.string.nfc_buscard_refunding_update, resultType, false, errorInfo);
                    LogC.d("HwNFC", "OverSeaOpenCardActivity fm server issueCard failed and refunded");
                } else {
                    this.reportIssueFailure(R.string.nfc_traffic_bind_card_fail, resultType, true, errorInfo);
                    LogC.e("HwNFC", "issueTrafficCardCallback, issue Traffic Card fail");
                }
            } else {
                this.reportIssueFailure(R.string.nfc_traffic_bind_card_fail, resultType, false, errorInfo);
            }
        } else {
            Map<String, String> map = new HashMap<>(5);
            map.put("fail_reason", "OverSeaOpenCardActivity issue traffic card count reach limit");
            map.put("fail_code", String.valueOf(resultcode));
            map.put("issuerId", this.issuerId);
            map.put("cardName", this.cardName);
            map.put("cardAid", this.cardAid);
            LogC.e("HwNFC", 907125860, map, "OverSeaOpenCardActivity issue traffic card count reach limit", false, false);
            this.reportIssueFailure(R.string.nfc_traffic_bind_card_fail, resultType, false, errorInfo);
        }

    }

    /**
     * The message comes from getErrorMessage(resultType), and operation type 1 makes
     * jumpToResultActivity finish this activity.
     */
    private void reportIssueFailure(int resId, int resultType, boolean isNeedJump2Entity, ErrorInfo errorInfo) {
        this.reportIssueCardProcessBI("ShowBindBusResultActivity", "issue_failed");
        this.dismissProgress(this.retryProgress);
        String failReason = this.getErrorMessage(resultType);
        this.jumpToResultActivity(this.getResources().getString(resId), resultType, failReason, 1, isNeedJump2Entity, false, errorInfo);
    }

    /**
     * A recharge follows when this is a first issue with a positive recharge amount, or a retry
     * with isNeedRecharge set, and the card does not recharge during personalisation. Without a
     * recharge, each phase duration is the difference of its two stamps (issue start 1000, end
     * 6000 gives total "5000") and the success result opens. The recharge path needs trafficOrder
     * and goes on in onRechargeResult.
     */
    private void onIssueCardSuccess(int resultCode) {
        NfcHianalyticsUtil.recordOpenTrafficCardStartTime();
        this.isRechargeInPersoFlow = WalletCardInfoDBManager.getInstance(this.context).queryRechargeInPersoFlow(this.issuerId, "rechargeInPersoFlow");
        LogC.i("HwNFC", "isRetryIssueCard:" + this.isRetryIssueCard + ",isNeedRecharge:" + this.isNeedRecharge + ",rechargeInPersonFlow: " + this.isRechargeInPersoFlow, false);
        boolean isRecharge = this.isRetryIssueCard && this.isNeedRecharge && !this.isRechargeInPersoFlow;
        boolean isFirstRecharge = !this.isRetryIssueCard && this.rechargeBtnManage.getCurrentMoney().getRechargeMoney() > 0.0D && !this.isRechargeInPersoFlow;
        if(!isFirstRecharge && !isRecharge) {
            this.timeRecord.setIssueCardEndTime(System.currentTimeMillis());
            String totalTimeConsumingV = String.valueOf(this.timeRecord.getIssueCardEndTime() - this.timeRecord.getIssueCardStartTime());
            String applyOrderTimeConsumingV = String.valueOf(this.timeRecord.getApplyOrderEndTime() - this.timeRecord.getApplyOrderStartTime());
            // Pay time runs from the apply end to the issue start after payment.
            String payConsumingV = String.valueOf(this.timeRecord.getIssueCardStartTimeAfterPaySuccess() - this.timeRecord.getApplyOrderEndTime());
            String createSsdConsumingV = String.valueOf(this.timeRecord.getCreateSSDEndTime() - this.timeRecord.getCreateSSDStartTime());
            String downloadConsumingV = String.valueOf(this.timeRecord.getDownloadInstallEndTime() - this.timeRecord.getDownloadInstallStartTime());
            String persoConsumingV = String.valueOf(this.timeRecord.getPersonalizeEndTime() - this.timeRecord.getPersonalizeStartTime());
            String time_consuming_note = "totalTimeConsuming:" + totalTimeConsumingV + ", applyOrder_time_consuming:" + applyOrderTimeConsumingV + ", pay_time_consuming: " + payConsumingV + ", create_ssd_consuming:" + createSsdConsumingV + ", down_time_consuming:" + downloadConsumingV + ", per_time_consuming:" + persoConsumingV;
            if(this.addCardEvent == null) {
                LogC.i("HwNFC", "issueTrafficCardSuccess info is null", false);
                this.addCardEvent = HianalyticsUtil.buildEvent("Wallet_addcard_time_consuming", this.issuerId, 0);
            }

            HianalyticsUtil.reportEventInfo(this.addCardEvent, "0", 0, null, time_consuming_note, "issue success,but not recharge ");
            LogC.i("HwNFC", time_consuming_note, false);
            NfcHianalyticsUtil.recordOpenTrafficCardEndTime();
            NfcHianalyticsUtil.reportOpenTrafficCardInfo(this);
            this.dismissProgress(this.retryProgress);
            String failDesc = this.getString(R.string.nfc_bind_bus_card_success);
            this.jumpToResultActivity(failDesc, resultCode, null, 0, false, false, null);
        } else if(this.trafficOrder == null) {
            LogC.e("HwNFC", "issueTrafficCardCallback fail, trafficOrder is null");
        } else {
            // The order type is set before recharging so the recharge is tied to this issue order.
            this.trafficOrder.setOrderType("order_type_issue_recharge");
            Router.getNFCOpenApi(this.context).checkNfcAutoOpen(this.context, new CheckNFCAutoOpenCallback() {
                @Override
                public void onNfcAutoOpenChecked() {
                    OverSeaOpenCardActivity.this.timeRecord.setRechargeToSEStartTime(System.currentTimeMillis());
                    OverSeaOpenCardActivity.this.cardOperateLogicManager.rechargeTrafficCard(OverSeaOpenCardActivity.this.issuerId, OverSeaOpenCardActivity.this.trafficOrder, "0", false, OverSeaOpenCardActivity.this);
                }
            });
        }

    }

    /**
     * Ignored while finishing. A failure opens a recharge-failure result with retry and isRecharge
     * true, its reason from ErrorStringUtil with a generic fallback; a success reports the
     * durations and opens the success result. failFlag, not resultCode, becomes the result
     * screen's code.
     */
    @Override
    public void onRechargeResult(int resultCode, int failFlag, String desc, ErrorInfo errorInfo) {
        if(this.isFinishing()) {
            return;
        }

        LogC.i("HwNFC", "rechargeCallback, resultCode=" + resultCode);
        this.dismissProgress(this.retryProgress);
        if(resultCode != 0) {
            LogC.w("HwNFC", "rechargeCallback, recharge failed");
            this.reportIssueCardProcessBI("OverSeaOpenCardActivity", "recharge_failed");
            String failDesc = this.getString(R.string.nfc_bus_card_recharge_fail_dialog_content);
            String failReason = ErrorStringUtil.getRechargeCardErrorString(this, this.issuerId, resultCode, "1", "5", this.getString(R.string.nfc_recharge_fail));
            this.jumpToResultActivity(failDesc, failFlag, failReason, 1, true, true, errorInfo);
        } else {
            this.timeRecord.setIssueAndRechageCardEndTime(System.currentTimeMillis());
            String totalTimeConsumingV = String.valueOf(this.timeRecord.getIssueAndRechageCardEndTime() - this.timeRecord.getIssueCardStartTime());
            String createSsdConsumingV = String.valueOf(this.timeRecord.getCreateSSDEndTime() - this.timeRecord.getCreateSSDStartTime());
            String applyOrderTimeConsumingV = String.valueOf(this.timeRecord.getApplyOrderEndTime() - this.timeRecord.getApplyOrderStartTime());
            // Unlike the issue-only report, pay time here ends at the recharge start stamp.
            String payConsumingV = String.valueOf(this.timeRecord.getRechargeToSEStartTime() - this.timeRecord.getApplyOrderEndTime());
            String persoConsumingV = String.valueOf(this.timeRecord.getPersonalizeEndTime() - this.timeRecord.getPersonalizeStartTime());
            String rechargeTimeConsumingNote = "total_time_consuming:" + totalTimeConsumingV + ", applyOrder_time_consuming:" + applyOrderTimeConsumingV + ", pay_time_consuming: " + payConsumingV + ", create_ssd_consuming:" + createSsdConsumingV + ", down_time_consuming:" + String.valueOf(this.timeRecord.getDownloadInstallEndTime() - this.timeRecord.getDownloadInstallStartTime()) + ", per_time_consuming:" + persoConsumingV;
            LogC.i("HwNFC", rechargeTimeConsumingNote, false);
            if(this.addCardEvent == null) {
                LogC.i("HwNFC", "OverSeaOpenCardActivity rechargeCallback info is null", false);
                this.addCardEvent = HianalyticsUtil.buildEvent("Wallet_addcard_time_consuming", this.issuerId, 0);
            }

            HianalyticsUtil.reportEventInfo(this.addCardEvent, "0", 0, null, rechargeTimeConsumingNote, "issue and recharge success");
            NfcHianalyticsUtil.recordOpenTrafficCardEndTime();
            NfcHianalyticsUtil.reportOpenTrafficCardInfo(this);
            BusCardNotificationUtil.queryRechargeAndNotify(this, this.issuerId, 1);
            String failDesc = this.getString(R.string.nfc_bind_bus_card_success);
            this.jumpToResultActivity(failDesc, failFlag, null, 0, false, false, errorInfo);
        }

    }

    /**
     * Blank text leaves the list unchanged; otherwise it is parsed into the shared list, and the
     * adapter is refreshed only when the list is non-empty.
     */
    private void initCardDesc(String cardDesc) {
        if(TextUtils.isEmpty(cardDesc)) {
            LogC.i("HwNFC", "OverSeaOpenCardActivity, initCardDescInfo cardDesc is null.");
            return;
        }

        initCardDescInfo(cardDesc, this.cardDescList);
        if(this.cardDescList.size() > 0) {
            this.cardDescAdapter.setData(this.cardDescList);
        }
    }

    private void showDefaultCardImage() {
        this.cardImage.setImageResource(R.drawable.nfc_card_icon_default);
        // Shows a placeholder: the currency text followed by "_._" until fees arrive.
        String amount = this.currency + "_._";
        this.payAmountText.setText(amount);
    }

    /**
     * The dialog ignores outside touches; its button goes through NoNetDialogClickListener to
     * handleNoNetDialogClick with finishOnClick.
     */
    private void showNoNetDialog(String message, final boolean finishOnClick) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.nfc_card_list_dialog_title);
        dialog.setMessage(message);
        NoNetDialogClickListener listener = new NoNetDialogClickListener(this, finishOnClick, dialog);
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * With finishOnClick the activity closes, as after a failed card info query; otherwise only
     * the dialog is dismissed.
     */
    private void handleNoNetDialogClick(boolean finishOnClick, HwDialogInterface dialog, DialogInterface privateDialog, int whichButton) {
        if(finishOnClick) {
            this.finish();
        } else {
            dialog.dismiss();
        }

    }

    /**
     * Reads trafficCardInfo without a null check, so it must run only after card info has loaded.
     */
    protected void reportCardOpened() {
        NfcHianalyticsUtil.reportCardOpenAction(this, this.trafficCardInfo.getAid(), this.trafficCardInfo.getName(), this.issuerId, 11, this.trafficCardInfo.getCityCode());
        NfcHianalyticsUtil.setTrafficCardInfo(this, this.trafficCardInfo.getAid(), this.issuerId, this.trafficCardInfo.getName());
    }

    /**
     * Stops the polling task first. The TA is checked as at the open click; a card already in the
     * TA, or an issue already running, ends here. Otherwise isOpeningCard and payCheckFlag are
     * set, and a missing order is re-applied with needHandleAfterPay so its callback proceeds; an
     * existing order goes through the NFC check to issueCardAfterPay.
     */
    @Override
    public void paySuccessful() {
        this.timeRecord.setPayOrderEndTime(System.currentTimeMillis());
        LogC.i("HwNFC", "OverSeaOpenCardActivity paySuccessful");
        this.stopScheduleTask();
        if(null == WalletTaManager.getInstance(this).getCardList()) {
            LogC.i("HwNFC", "OverSeaOpenCardActivity taInit Error can not open card");
            HianalyticsUtil.reportLog("taInit Analysis", "OverSeaOpenCardActivity taInit Error can not open card");
            this.showTaInitFailedDialog();
        } else {
            TACardInfo tymCardInfo = WalletTaManager.getInstance(this).getCardInfoByAid(this.cardAid);
            if(this.checkCardExists(tymCardInfo)) {
                LogC.i("HwNFC", "OverSeaOpenCardActivity paySuccessful, card exist aready");
            } else if(this.isOpeningCard) {
                LogC.i("HwNFC", "OverSeaOpenCardActivity paySuccessful, isOpenningCard is true, return.");
                HianalyticsUtil.reportLog("openningCardConflict", "OverSeaOpenCardActivity paySuccessful, openning card conflict.");
            } else {
                this.isOpeningCard = true;
                HianalyticsUtil.reportLog("Deleting Card Analysis", "OverSeaOpenCardActivity paySuccessful");
                // "0" keeps a re-applied order out of multi-pay mode, so it is not sent to the pay
                // method page again.
                this.payCheckFlag = "0";
                if(this.trafficOrder == null) {
                    try {
                        CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("issue trafficOrder is null").upload();
                    } catch (NumberFormatException numberFormatException) {
                        LogC.i("HwNFC", "paySuccessful,numberFormatException");
                    }

                    this.uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay," + "issue trafficOrder is null");
                    this.needHandleAfterPay = true;
                    this.applyIssueOrder();
                } else {
                    Router.getNFCOpenApi(this.context).checkNfcAutoOpen(this.context, new PaySuccessAutoOpenCallback(this));
                }
            }
        }

    }

    /**
     * Tags the event with the order id, stamps the post-payment issue start, issues with the flag
     * false, then shows progress and reports. paySuccessful schedules this only on its branch
     * where trafficOrder is non-null.
     */
    private void issueCardAfterPay() {
        HianalyticsUtil.setOrderNumber(this.issueEvent, this.trafficOrder.getOrderId());
        this.timeRecord.setIssueCardStartTimeAfterPaySuccess(System.currentTimeMillis());
        this.cardOperateLogicManager.issueTrafficCard(this.issuerId, this.trafficOrder, false, this);
        this.showBindBusCardProgress();
        this.reportCardOpened();
        HianalyticsUtil.reportEventInfo(this.issueEvent, "0", 0, null, "OverSeaOpenCardActivity paySuccessful", null);
    }

    @Override
    public void paySuccessfulButCheckFailed(int resultCode, String resultMessage) {
        this.reportIssueCardProcessBI("HuaweiPayActivity", "pay_failed");
        this.uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay, paySuccessfulButCheckFailed");
        String cardRemovalDesc = "OverSeaOpenCardActivity paySuccessfulButCheckFailed, paySuccessfulButCheckFailed";
        HianalyticsUtil.reportLog("Deleting Card Analysis", cardRemovalDesc);

        try {
            CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc(cardRemovalDesc).upload();
        } catch (NumberFormatException numberFormatException) {
            LogC.i("HwNFC", "paySuccessfulButCheckFailed numberFormatException");
        }

        HianalyticsUtil.reportEventInfo(this.issueEvent, "Wallet_001003001", -1, String.valueOf(resultCode), cardRemovalDesc + resultMessage, null);
        HianalyticsUtil.reportLog("HMS_Pay_Failed", cardRemovalDesc + ", resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void payCanceled(int resultCode, String resultMessage) {
        this.stopScheduleTask();
        LogC.i("HwNFC", "payCanceled");
        HianalyticsUtil.reportLog("Deleting Card Analysis", "OverSeaOpenCardActivity payCanceled");
        this.reportIssueCardProcessBI("HuaweiPayActivity", "pay_canceled");
        this.cleanPreInstalledCard(true, "Delete card because cleanPreInstall, payCanceled, from OverSeaOpenCardActivity");
        HianalyticsUtil.reportEventInfo(this.issueEvent, "Wallet_001003002", -1, String.valueOf(resultCode), "OverSeaOpenCardActivity payCanceled" + resultMessage, "-2");
        HianalyticsUtil.reportLog("HMS_Pay_Failed", "OverSeaOpenCardActivity payCanceled, resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    @Override
    public void payFailed(int resultCode, String resultMessage) {
        this.stopScheduleTask();
        if(this.trafficCardInfo != null && (this.trafficCardInfo.getMode() == 20 || this.trafficCardInfo.getMode() == 22)) {
            this.present.queryUnFinishedOrder(true);
        } else {
            this.handlePayFailed(resultCode, resultMessage);
        }

    }

    /**
     * The removal reason quotes resultMessage when it is non-blank and uses a fixed text
     * otherwise; the card is removed with isRefund false.
     */
    private void handlePayFailed(int resultCode, String resultMessage) {
        this.reportIssueCardProcessBI("HuaweiPayActivity", "pay_failed");
        this.uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay, payFailed");
        HianalyticsUtil.reportLog("Deleting Card Analysis", "OverSeaOpenCardActivity payFailed, user pay failed");

        try {
            CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("OverSeaOpenCardActivity payFailed, user pay failed").upload();
        } catch (NumberFormatException numberFormatException) {
            LogC.i("HwNFC", "payReallyFailed,numberFormatException");
        }

        String errorDesc = "";
        if(!StringUtil.isEmpty(resultMessage, true)) {
            errorDesc = "Delete card because cleanPreInstall, the resultMessage after pay realy failed: " + resultMessage + ", from OverSeaOpenCardActivity";
        } else {
            errorDesc = "Delet card because cleanPreInstall, OverSeaOpenCardActivity pay failed, no unfinished order in sp, really failed. from OverSeaOpenCardActivity";
        }

        this.cleanPreInstalledCard(false, errorDesc);
        HianalyticsUtil.reportEventInfo(this.issueEvent, "Wallet_001003001", -1, String.valueOf(resultCode), "OverSeaOpenCardActivity payFailed" + resultMessage, null);
        HianalyticsUtil.reportLog("HMS_Pay_Failed", "OverSeaOpenCardActivity payFailed, user pay failed, resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    @Override
    public void startPayFailed(int resultCode, String resultMessage) {
        this.reportIssueCardProcessBI("HuaweiPayActivity", "pay_failed");
        this.uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay, startPayFailed");
        HianalyticsUtil.reportLog("Deleting Card Analysis", "OverSeaOpenCardActivity startPayFailed, startPayFailed");

        try {
            CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("OverSeaOpenCardActivity startPayFailed, startPayFailed").upload();
        } catch (NumberFormatException numberFormatException) {
            LogC.i("HwNFC", "startPayFailed,numberFormatException");
        }

        this.cleanPreInstalledCard(false, "Delete card because cleanPreInstall, startPayFailed , " + resultMessage + ", from OverSeaOpenCardActivity");
        HianalyticsUtil.reportEventInfo(this.issueEvent, "Wallet_001003001", -1, String.valueOf(resultCode), "OverSeaOpenCardActivity payFailed" + resultMessage, null);
        HianalyticsUtil.reportLog("HMS_Pay_Failed", "OverSeaOpenCardActivity startPayFailed, startPayFailed, resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    /**
     * Ignored while finishing. An empty list hides the notice row; otherwise the list is stored,
     * the row shown, and the scroll view fed and started.
     */
    public void dealCardNotice(List<CardNotice> noticeList) {
        if(this.isFinishing()) {
            LogC.i("HwNFC", "dismissQueryCardNoticeCallbackProgress, activity is finishing");
        } else {
            if(ListUtils.isEmpty(noticeList)) {
                this.noticeLayout.setVisibility(View.GONE);
            } else {
                LogC.i("HwNFC", "queryCardNoticeCallback, noticeList size : " + noticeList.size());
                this.cardNotices = noticeList;
                this.noticeLayout.setVisibility(View.VISIBLE);
                this.noticeScroll.setData(this.cardNotices);
                this.noticeScroll.startAutoRun();
            }

        }
    }

    @Override
    public void onWXPaySuccess() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity onWXPaySuccess, user pay success");
        this.stopScheduleTask();
        if(!this.wxPayHandled) {
            if(this.trafficOrder == null) {
                LogC.i("HwNFC", "OverSeaOpenCardActivity onWXPaySuccess, onWXPaySuccess: trafficOrder is null");
                CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(0).setResultDesc("OverSeaOpenCardActivity onWXPaySuccess, issue trafficOrder is null").upload();
                this.uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,WXPay," + "0," + "OverSeaOpenCardActivity onWXPaySuccess, issue trafficOrder is null");
                this.onSelectedCallback(this.payType);
                HianalyticsUtil.reportEventInfo(this.issueEvent, "Wallet_001003001", -1, null, "OverSeaOpenCardActivity onWXPaySuccess null == trafficOrder", null);
            } else {
                LogC.i("HwNFC", "OverSeaOpenCardActivity onWXPaySuccess, user pay success2");
                if(null == WalletTaManager.getInstance(this).getCardList()) {
                    LogC.i("HwNFC", "OverSeaOpenCardActivity taInit Error can not open card");
                    HianalyticsUtil.reportLog("taInit Analysis", "OverSeaOpenCardActivity taInit Error can not open card");
                    this.showTaInitFailedDialog();
                } else {
                    TACardInfo tymCardInfo = WalletTaManager.getInstance(this).getCardInfoByAid(this.cardAid);
                    if(this.checkCardExists(tymCardInfo)) {
                        LogC.i("HwNFC", "OverSeaOpenCardActivity onWXPaySuccess, card exist aready");
                    } else if(this.isOpeningCard) {
                        LogC.i("HwNFC", "OverSeaOpenCardActivity onWXPaySuccess, isOpenningCard is true, return.");
                        HianalyticsUtil.reportLog("openningCardConflict", "OverSeaOpenCardActivity onWXPaySuccess, openning card conflict.");
                    } else {
                        this.isOpeningCard = true;
                        // The chosen pay type is written onto the order before it is issued.
                        this.trafficOrder.setPayType(this.payType);
                        Router.getNFCOpenApi(this.context).checkNfcAutoOpen(this.context, new CheckNFCAutoOpenCallback() {
                            @Override
                            public void onNfcAutoOpenChecked() {
                                HianalyticsUtil.setOrderNumber(OverSeaOpenCardActivity.this.issueEvent, OverSeaOpenCardActivity.this.trafficOrder.getOrderId());
                                OverSeaOpenCardActivity.this.timeRecord.setPayOrderEndTime(System.currentTimeMillis());
                                OverSeaOpenCardActivity.this.timeRecord.setIssueCardStartTimeAfterPaySuccess(System.currentTimeMillis());
                                OverSeaOpenCardActivity.this.cardOperateLogicManager.issueTrafficCard(OverSeaOpenCardActivity.this.issuerId, OverSeaOpenCardActivity.this.trafficOrder, false, OverSeaOpenCardActivity.this);
                                OverSeaOpenCardActivity.this.showBindBusCardProgress();
                                OverSeaOpenCardActivity.this.reportCardOpened();
                                HianalyticsUtil.reportEventInfo(OverSeaOpenCardActivity.this.issueEvent, "0", 0, null, "OverSeaOpenCardActivity onWXPaySuccess", null);
                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Does nothing when no task is running, so every pay outcome can call it first.
     */
    private void stopScheduleTask() {
        if(this.scheduleTask != null) {
            this.scheduleTask.stopTask();
            this.scheduleTask = null;
        }

    }

    @Override
    public void onWXPayFail(int payErrorCode) {
        this.stopScheduleTask();
        LogC.i("HwNFC", "OverSeaOpenCardActivity onWXPayFail, user pay fail");
        this.reportIssueCardProcessBI("onWXPayFail", "pay_failed");
        this.uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,onWXPayFail," + payErrorCode);
        String cardRemovalDesc = "OverSeaOpenCardActivity onWXPayFail\uff0c user pay failed";
        HianalyticsUtil.reportLog("Deleting Card Analysis", cardRemovalDesc);
        CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(payErrorCode).setResultDesc(cardRemovalDesc).upload();
        this.cleanPreInstalledCard(false, "Delete card because cleanPreInstall, onWXPayFail: " + payErrorCode + ", from OverSeaOpenCardActivity");
        String eventName = payErrorCode == -9999?"Wallet_001003002":"Wallet_001003001";
        HianalyticsUtil.reportEventInfo(this.issueEvent, eventName, -1, null, cardRemovalDesc, null);
    }

    @Override
    public void onWXPayCancel() {
        this.stopScheduleTask();
        LogC.i("HwNFC", "OverSeaOpenCardActivity onWXPayCancel, user canceled");
        HianalyticsUtil.reportLog("Deleting Card Analysis", "OverSeaOpenCardActivity user canceled");
        this.reportIssueCardProcessBI("onWXPayCancel", "pay_canceled");
        this.cleanPreInstalledCard(true, "Delete card because cleanPreInstall, onWXPayCancel, user canceled, from OverSeaOpenCardActivity");
        HianalyticsUtil.reportEventInfo(this.issueEvent, "Wallet_001003002", -1, null, "OverSeaOpenCardActivity onWXPayCancel", "-2");
    }

    @Override
    public void onSelectedCallback(int payMethod) {
        LogC.i("HwNFC", "onSelectedCallback paymethod is:" + payMethod);
        this.trafficOrder = null;
        WXPayManager.getInstance().setIsRequest(false);
        this.reportPayMethodEvent(payMethod);
        this.isStopped = false;
        this.wxPayHandled = false;
        this.payType = payMethod;
        this.payPromotionId = PayChannelUtil.getPayChannelPromotionId(payMethod, this.present.getPromotionInfoList());
        this.startPrePay(payMethod);
    }

    /**
     * Always sends the confirm event; pay types 2, 3 and 6 add their own event, other types add
     * none.
     */
    private void reportPayMethodEvent(int payType) {
        NfcHianalyticsUtil.onReportTrafficEvent(this.context, "Transportation_Function_Bind_Card_SelectPay_Confirm", this.issuerId);
        String eventId = null;
        if(payType == 2) {
            eventId = "Transportation_Function_Bind_Card_PayMethod_Weixin";
        } else if(payType == 3) {
            eventId = "Transportation_Function_Bind_Card_PayMethod_Huawei";
        } else if(6 == payType) {
            eventId = "Transportation_Function_Bind_Card_PayMethod_CoinPay";
        }

        if(eventId != null) {
            NfcHianalyticsUtil.onReportTrafficEvent(this.context, eventId, this.issuerId);
        }

    }

    /**
     * Maps the int type to its string key; an unknown type gives a blank key and nothing happens.
     * The instance comes from payInstances, filled by initPayInstances when pay types arrive.
     */
    private void startPrePay(final int payMethod) {
        String payTypeString = PayChannelUtil.PAYTYPE_INT2STR.get(payMethod);
        if(!StringUtil.isEmpty(payTypeString, true)) {
            BasePayInstance instance = this.payInstances.get(payTypeString);
            instance.prePay(new PrePayCallback(this, payMethod));
        }

    }

    /**
     * Only error 0 continues to the order application; any other code ends the attempt here
     * without a message.
     */
    private void onPrePayResult(int payType, int errorCode) {
        if(errorCode == 0) {
            this.applyOrderForPayType(payType);
        }

    }

    /**
     * Accepts pay types 1, 2, 3, 4 and 6. Amounts are derived as in applyIssueOrder, a negative
     * issue fee falling back to the standard fee, and the type is stored both in payType and on
     * the order.
     */
    private void applyOrderForPayType(int payType) {
        boolean isPayTypeOK = payType == 2 || payType == 4 || payType == 1 || payType == 3 || 6 == payType;
        if(!isPayTypeOK) {
            LogC.i("HwNFC", "onSelectedCallback paymethod is not ok");
        } else {
            this.showProgress(this.applyProgress, this.getString(R.string.nfc_loading), false, null);
            IssueMoney issueMoneyStage = this.rechargeBtnManage.getCurrentMoney();
            int rechargeMoney = this.rechargeBtnManage.getCurrentMoney().getRechargeMoney();
            int payMode = rechargeMoney <= 0.0D?1:3;
            if(issueMoneyStage == null) {
                LogC.e("HwNFC", "getFmOrder mIssueMoney is null");
            } else {
                int issueMoney = issueMoneyStage.getIssueMoney();
                int issueMoneyStdValue = issueMoneyStage.getIssueStdMoney();
                int payMoneyValue = issueMoney < 0?issueMoneyStdValue:issueMoney;
                this.payType = payType;
                ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(payMode, this.rechargeBtnManage.getCurrentMoney().getPayMoney(), 0);
                applyOrderInfo.setIssueAmount(payMoneyValue, issueMoneyStdValue);
                applyOrderInfo.setPayAndRechargeAmount(rechargeMoney, issueMoneyStage.getRechargeMoney());
                applyOrderInfo.setPayType(payType);
                applyOrderInfo.setUuid(issueMoneyStage.getUuid());
                this.applyOrder(applyOrderInfo);
            }
        }

    }

    /**
     * Back is ignored while the issue progress fragment is attached; with the pay method page
     * visible it only hides that page; otherwise the default back runs and the entry screen is
     * reopened.
     */
    @Override
    public void onBackPressed() {
        if(this.progressFragment != null && this.progressFragment.isAdded()) {
            ;
        } else if(this.payMethodFragment != null && this.payMethodFragment.isVisible()) {
            this.hidePayMethodFragment();
        } else {
            super.onBackPressed();
            this.navigateBackToEntry();
        }

    }

    /**
     * Hides the pay method page, restores the title and shows the action bar again.
     */
    private void hidePayMethodFragment() {
        this.getSupportFragmentManager().beginTransaction().hide(this.payMethodFragment).commitAllowingStateLoss();
        this.setTitle(R.string.nfc_bind_bus_card_title);
        getActionBar().show();
    }

    /**
     * On leaving multi-window mode, asks the progress fragment, added under "process_fragment"
     * with the framework fragment manager, to redraw.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if(!isInMultiWindowMode) {
            if(this.getFragmentManager().findFragmentByTag("process_fragment") != null) {
                Fragment processFragment = this.getFragmentManager().findFragmentByTag("process_fragment");
                if(processFragment instanceof BindBusCardProgressFragment) {
                    ((BindBusCardProgressFragment)processFragment).screenRefresh();
                }
            }
        }

    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity,onHomeRetrunArrowClick");
        if(this.progressFragment != null && this.progressFragment.isAdded()) {
            ;
        } else {
            if(this.payMethodFragment != null && this.payMethodFragment.isVisible()) {
                this.getSupportFragmentManager().beginTransaction().hide(this.payMethodFragment).commitAllowingStateLoss();
                this.setTitle(R.string.nfc_bind_bus_card_title);
                NfcHianalyticsUtil.onReportTrafficEvent(this.context, "Transportation_Function_Bind_Card_PayMethod_Back", this.issuerId);
            } else {
                NfcHianalyticsUtil.onReportTrafficEvent(this.context, "Transportation_Function_Bind_Card_BindCard_Back", this.issuerId);
                super.onHomeRetrunArrowClick();
                this.navigateBackToEntry();
            }

        }
    }

    /**
     * Flags 65536 and 536870912 are FLAG_ACTIVITY_NO_ANIMATION and FLAG_ACTIVITY_SINGLE_TOP.
     * Virtual cards return to VirtualAddActivity with a fixed virtual issuer id; others report
     * back_key_press and return to BindBusCardSwitchActivity.
     */
    private void navigateBackToEntry() {
        Intent intent = new Intent();
        intent.setPackage(this.getPackageName());
        intent.setFlags(65536);
        intent.addFlags(536870912);
        if(this.virtualCardType) {
            intent.setClass(this, VirtualAddActivity.class);
            intent.putExtra("issuerId", this.issuerId);
            intent.putExtra("virtual_issueid", "t_yct_yct");
            intent.putExtra("key_enterance", this.entrance);
            intent.putExtra("card_aid", this.cardAid);
        } else {
            this.reportIssueCardProcessBI("OverSeaOpenCardActivity", "back_key_press");
            intent.setClass(this, BindBusCardSwitchActivity.class);
            intent.putExtra("key_enterance", this.entrance);
            intent.putExtra("start_from_wallet", true);
            intent.putExtra("traffic_card_issuerId", this.issuerId);
        }

        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Without focus and outside a retry, it refreshes the card list and finishes without opening
     * the result screen. Otherwise it opens the result screen with the outcome; operation types 0
     * and 1, passed for success and failure, both set RESULT_OK (-1) and finish, and any other
     * value keeps this activity.
     */
    private void jumpToResultActivity(String failDesc, int resultCode, String failReason, int oprType, boolean isRetry, boolean isRecharge, ErrorInfo errorInfo) {
        LogC.i("HwNFC", "lossFocusFlag: " + this.isFocusLost + ",isRetryIssueCard:" + this.isRetryIssueCard, false);
        if(this.isFocusLost && !this.isRetryIssueCard) {
            LogC.i("HwNFC", "jump2ResultActivity,loss focus,timer is opening card in background,do not jump to resultActivity");
            LogicApiFactory.createCardManager(this.getApplicationContext()).refreshCardList("transportationCard");
            this.finish();
        } else {
            Bundle bundleResult = new Bundle();
            bundleResult.putString("channel", this.channel);
            bundleResult.putString("fail_desc", failDesc);
            bundleResult.putString("fail_reason", failReason);
            bundleResult.putString("card_name", this.cardName);
            bundleResult.putString("card_aid", this.cardAid);
            bundleResult.putString("issuerId", this.issuerId);
            bundleResult.putInt("new_result_code", resultCode);
            bundleResult.putInt("opr_type", oprType);
            bundleResult.putInt("key_enterance", this.entrance);
            bundleResult.putLong("card_request_id", this.cardRequestId);
            bundleResult.putBoolean("open_card", true);
            bundleResult.putBoolean("is_recharge_fail", isRecharge);
            bundleResult.putBoolean("need_retry", isRetry);
            bundleResult.putSerializable("key_errorinfo", errorInfo);
            Intent intent = new Intent(this, ShowBindBusResultActivity.class);
            intent.setPackage(this.getPackageName());
            intent.putExtras(bundleResult);
            SafeStartActivityUtil.startActivity(this, intent);
            if(oprType == 0) {
                this.setResult(-1);
                this.finish();
            } else if(1 == oprType) {
                this.setResult(-1);
                this.finish();
            } else {
                LogC.i("HwNFC", "jump2ResultActivity oprType = " + oprType);
            }

        }
    }

    /**
     * Clears the stored traffic card info on every call, even when a request id of 0 skips the
     * report.
     */
    protected void reportIssueCardProcessBI(String activityName, String reason) {
        NfcHianalyticsUtil.clearTrafficCardInfo();
        if(0L == this.cardRequestId) {
            LogC.e("HwNFC", "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
        } else {
            NfcHianalyticsUtil.reportCardIssueProcessSimple(this, this.cardRequestId, activityName, reason, this.cardName, this.issuerId, 2);
        }

    }

    /**
     * Codes above 10,000,000 go to the server-access mapper with a default text. Others try the
     * common mapper first and fall back to the switch. Result 1107 with refundDay "3" picks the
     * plural form for 3 with arguments "3", 3 and 5; a non-numeric refundDay uses quantity 1.
     */
    protected String getErrorMessage(int resultCode) {
        String errMsg;
        if(resultCode > 10000000) {
            errMsg = this.getString(R.string.nfc_traffic_default_error);
            return ServerAccessOpenCardErrorStringUtil.getErrorMessage(this, this.issuerId, resultCode, errMsg);
        } else {
            errMsg = CommonErrorMessageDistinctUtil.getInstance().getCommonErrorMessage(this.context, resultCode);
            if(null != errMsg) {
                return errMsg;
            } else {
                switch(resultCode) {
                    case 10:
                    case 1102:
                        return this.getString(R.string.nfc_open_bus_card_repeat_order_fmt, this.contactNum);
                    case 25:
                        return this.getString(R.string.nfc_common_wifi_error_suggestion);
                    case 1005:
                        return this.getString(R.string.nfc_card_sold_out);
                    case 1107:
                        int immdiateRetryDayNum = TransportNumberUtil.parseInt(this.refundDay, 1);
                        return this.getResources().getQuantityString(R.plurals.nfc_open_bus_immediate_retryable_new, immdiateRetryDayNum, new Object[]{this.refundDay, Integer.valueOf(3), Integer.valueOf(5)});
                    case 1108:
                        int normalRetryDayNum = TransportNumberUtil.parseInt(this.refundDay, 1);
                        return this.getResources().getQuantityString(R.plurals.nfc_open_bus_not_immediate_retryable_new, normalRetryDayNum, new Object[]{this.refundDay, Integer.valueOf(3), Integer.valueOf(5)});
                    case 1109:
                        return (new StringBuilder(this.getString(R.string.nfc_open_bus_not_retryable, new Object[]{this.contactDay}))).append(this.getString(R.string.nfc_open_bus_not_retryable_will_refund, new Object[]{Integer.valueOf(3), Integer.valueOf(5)})).toString();
                    case 1110:
                        return this.getString(R.string.nfc_open_bus_not_retryable, new Object[]{this.contactDay});
                    case 1199:
                        return this.getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                    case 1207:
                        return this.getString(R.string.nfc_open_bus_card_apply_order_sp_return_cost_refresh);
                    case 10001:
                        return this.getString(R.string.apply_order_mkt_campain_is_over);
                    default:
                        return this.getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                }
            }
        }
    }

    /**
     * Hands the issuer, code and text to the log upload operator, with scene 11.
     */
    private void uploadOpenCardLog(String issueId, String retCode, String retContent) {
        LogUploadOperator.getInstance(this).init(issueId, retCode, retContent, 11);
    }

    /**
     * Hides the pay method page and locks the open button. The progress fragment is created once
     * and added only when neither isAdded nor the local flag says it is there; the open button and
     * its block become invisible (4), which keeps their layout space.
     */
    protected void showBindBusCardProgress() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity showBindBusCardProgress");
        this.hideFragment(this.payMethodFragment);
        this.setTitle(R.string.nfc_bind_bus_card_title);
        this.openCardButton.setClickable(false);
        if(this.progressFragment == null) {
            this.progressFragment = new BindBusCardProgressFragment();
        }

        this.applyWindowFlags(this);
        if(!this.progressFragment.isAdded() && !this.progressFragmentAdded) {
            this.setOpenCardButtonVisibility(4);
            this.getFragmentManager().beginTransaction().add(R.id.bind_container, this.progressFragment, "process_fragment").commitAllowingStateLoss();
            this.progressFragment.binding();
            this.progressFragmentAdded = true;
            LogC.i("HwNFC", "showBindBusCardProgress progressFragment add");
        }

    }

    /**
     * This dialog can be cancelled; cancelling it reports and finishes the activity.
     */
    public void showGetIssuerCostProgress() {
        this.showProgress(this.progressDialog, this.getString(R.string.nfc_loading), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogC.i("HwNFC", "onCreate, cancel queryIssueMoney");
                OverSeaOpenCardActivity.this.reportIssueCardProcessBI("OverSeaOpenCardActivity", "get_issue_cost_canceled");
                OverSeaOpenCardActivity.this.finish();
            }
        });
    }

    /**
     * Unlike the dialog in applyIssueOrder, this one can be cancelled, with no cancel listener.
     */
    public void showApplyOrderProgress() {
        this.showProgress(this.applyProgress, this.getString(R.string.nfc_loading), true, null);
    }

    /**
     * Applies the same visibility to the open button and its container, skipping either one if
     * missing.
     */
    private void setOpenCardButtonVisibility(int visibility) {
        if (openCardButton != null) {
            openCardButton.setVisibility(visibility);
        }
        LinearLayout openCardLayout = (LinearLayout) this.findViewById(R.id.add_bus_card_activity_open_card_layout);
        if (openCardLayout != null) {
            openCardLayout.setVisibility(visibility);
        }
    }

    /**
     * Hides the fragment and restores the title only when it is visible, so calling it with null
     * or a hidden fragment does nothing.
     */
    private void hideFragment(androidx.fragment.app.Fragment fragment) {
        if(fragment != null && fragment.isVisible()) {
            this.getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            this.setTitle(R.string.nfc_bind_bus_card_title);
        }

    }

    /**
     * After a locale change, titles, texts and the notice arrow are reloaded. On every change the
     * button width, amount layout and card image are re-measured, and an attached progress
     * fragment is told about the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(this.isLocaleChanged()) {
            this.setTitle(R.string.nfc_bind_bus_card_title);
            this.setTextSafe(this.rechargeChoiceDesc, R.string.nfc_bus_card_recharge_plz_select);
            this.setTextSafe(this.payShouldText, R.string.nfc_bus_card_should_pay);
            if(this.openCardButton != null) {
                this.openCardButton.setText(this.getString(R.string.nfc_bind_bus_card_sure_open));
            }

            if(this.noticeLayout != null) {
                ((ImageView)this.noticeLayout.findViewById(R.id.iv_notice_arrow)).setImageDrawable(this.getResources().getDrawable(R.drawable.nfc_carrera_card_list_arrow));
            }
        }

        if(this.openCardButton != null) {
            this.setButtonWidth(this.openCardButton);
        }

        this.rechargeBtnManage.adapteRechargeBtnLayout();
        if(UiUtil.getScreenStatus(this) != 1) {
            this.setCardImageSize(this.cardImage);
        } else {
            this.setCardImageWidth(this.cardImage);
        }

        this.notifyProgressConfigChanged(newConfig);
    }

    private void notifyProgressConfigChanged(Configuration newConfig) {
        if(this.progressFragment != null && this.progressFragment.isAdded()) {
            this.progressFragment.onConfigurationChanged(newConfig);
        }

    }

    /** The pay password check passed: Huawei Pay can go ahead. */
    @Override
    public void onPayPasswordExists() {
        preparedForHuaweiPay();
    }

    /**
     * Goes straight to the order application with pay type 3, without running prePay.
     */
    public void preparedForHuaweiPay() {
        this.applyOrderForPayType(3);
    }

    private void setTextSafe(TextView textView, int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    // Result codes after which the issue cost is queried again.
    private boolean shouldRetryIssue(int resultCode) {
        // For example 1013013 % 100000 is 13013, so it matches, and 10001 matches directly.
        return resultCode % 100000 == 13013 || resultCode == 10001;
    }

    /**
     * Hides a visible pay method page, then asks the presenter for the fees again.
     */
    private void getRechargeCardAgain() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity,getRechargeCardAgain");
        if(this.payMethodFragment != null && this.payMethodFragment.isVisible()) {
            this.getSupportFragmentManager().beginTransaction().hide(this.payMethodFragment).commitAllowingStateLoss();
            this.setTitle(R.string.nfc_bind_bus_card_title);
        }

        this.present.queryIssueMoney();
    }

    /**
     * Once card info has loaded, the card image is reloaded from the product cache before the base
     * class resumes.
     */
    @Override
    public void onResume() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity onResume");
        if(this.trafficCardInfo != null && this.cardImage != null) {
            CardProductInfoItem item = Router.getCardAndIssuerInfoCacheApi(this).cacheCardProductInfoItem(this.trafficCardInfo.getProductId());
            this.cardBitmap = CardPicRescManager.getInstance(this).getCardIcon(item.getProductId(), 2);
            this.cardImage.setImageBitmap(this.cardBitmap);
        }

        super.onResume();
    }

    /**
     * Unregisters the ScheduleUtil callback while the screen is paused.
     */
    @Override
    public void onPause() {
        LogC.i("HwNFC", "OverSeaOpenCardActivity onPause");
        super.onPause();
        ScheduleUtil.unRegistCallback();
    }

    /**
     * A focus regain after onStop, with a WX request pending and an order and manager ready, posts
     * message 102 after 300 ms; handleWindowFocusPay checks the conditions again then. isFocusLost
     * is updated on every call for jumpToResultActivity.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        boolean isToFun = hasFocus && this.isStopped && WXPayManager.getInstance().isRequest() && !TextUtils.isEmpty(this.issuerId) && this.trafficOrder != null && this.cardOperateLogicManager != null;
        this.isFocusLost = !hasFocus;
        LogC.i("HwNFC", "OverSeaOpenCardActivity onWindowFocusChanged, isToFun=" + isToFun + ", hasFocus=" + hasFocus + ", isFinish=" + this.isStopped);
        if(isToFun) {
            LogC.i("HwNFC", "user issuer to set handler");
            this.localHandler.sendEmptyMessageDelayed(102, 300L);
        }

        if(this.trafficCardInfo != null && this.cardImage != null) {
            CardProductInfoItem item = Router.getCardAndIssuerInfoCacheApi(this).cacheCardProductInfoItem(this.trafficCardInfo.getProductId());
            this.cardBitmap = CardPicRescManager.getInstance(this).getCardIcon(item.getProductId(), 2);
            this.cardImage.setImageBitmap(this.cardBitmap);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Adds channel and issuer id to the report data the base class fills.
     */
    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        reportData.put("channel", this.channel);
        reportData.put("issue_id", this.issuerId);
    }

    /**
     * Runs only when BuildEx.VERSION.EMUI_SDK_INT is 21 or higher. The notice row's parent gets
     * the start dimension as horizontal padding, most content blocks get zero padding, the coupon
     * block gets vertical padding, and the bottom block is left to payDetailManage.
     */
    private void adjustLayoutPadding() {
        if(BuildEx.VERSION.EMUI_SDK_INT < 21) {
            LogC.e("HwNFC", "EMUI Lower Than Need SDK");
        } else {
            int horizontalPadding = this.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
            View view = this.findViewById(R.id.iv_notice_hint);
            ViewParent parent = view.getParent();
            if(parent instanceof View) {
                UiUtil.adapterViewPadding((View)parent, horizontalPadding, 0, horizontalPadding, 0);
            }

            view = this.findViewById(R.id.ll_tv_card_name);
            UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
            view = this.findViewById(R.id.ll_flow_label);
            UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
            view = this.findViewById(R.id.lv_card_desc);
            UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
            view = this.findViewById(R.id.add_buscard_activity_amount_layout);
            UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
            view = this.findViewById(R.id.add_buscard_activity_chose_recharge_money_des);
            UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
            int padding = this.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_text_margin_tertiary);
            view = this.findViewById(R.id.add_buscard_activity_coupon_layout);
            UiUtil.adapterViewPadding(view, 0, padding, 0, padding);
            view = this.findViewById(R.id.tv_card_welfare);
            UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
            view = this.findViewById(R.id.lv_card_welfare);
            UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
            view = this.findViewById(R.id.buscard_rety_rl);
            UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
            view = this.findViewById(R.id.rl_bus_agreement_title);
            UiUtil.adapterViewPadding(view, 0, 0, 0, 0);
            view = this.findViewById(R.id.ll_opening_charge_container);
            View bottomView = this.findViewById(R.id.add_buscard_activity_pay_amount_layout);
            this.payDetailManage.adapterBottomViewPadding(view, bottomView);

        }
    }

    /**
     * Scene ids 0 to 7 select the handler. Most results are posted with runOnUiThread; fees (1)
     * and notices (6) run on the calling thread. A failed fee query shows its message with the
     * contact number and leaves moneyInfoLoaded false, so the open button stays blocked.
     */
    public void notifyView(int sceneId, int resultCode, Object data) {
        LogC.i("HwNFC", "notifyView eventid = " + sceneId);
        switch(sceneId) {
            case 0:
                runOnUiThread(new TrafficCardInfoRunnable(this, resultCode, data));
                break;
            case 1:
                if(resultCode == 0) {
                    this.moneyInfoLoaded = true;
                    this.rechargeBtnManage.attachMoneyInfo((List)data);
                } else {
                    String errorMessage = this.getErrorMessage(resultCode);
                    this.showDialogMessage(errorMessage, this.contactNum);
                }
                break;
            case 2:
                runOnUiThread(new CouponResultRunnable(this, data, resultCode));
                break;
            case 3:
                runOnUiThread(new PaymentInfoRunnable(this, resultCode, data));
                break;
            case 4:
                runOnUiThread(new PayTypeRunnable(this, resultCode, data));
                break;
            case 5:
                runOnUiThread(new CardLabelsRunnable(this, resultCode, data));
                break;
            case 6:
                this.dealCardNotice((List)data);
                break;
            case 7:
                runOnUiThread(new ConnectFailRunnable(this));
                break;
            default:
                break;
        }
    }

    /**
     * Casts the presenter's data to TrafficCardInfo before handling it.
     */
    private void dispatchTrafficCardInfo(int resultCode, Object data) {
        this.dealTrafficCardInfo(resultCode, (TrafficCardInfo)data);
    }

    /**
     * Casts the presenter's data to TrafficPaymentInfo before handling it.
     */
    private void dispatchPayTypeResult(int eventResultCode, Object data) {
        this.dealPayTypeResult(eventResultCode, (TrafficPaymentInfo) data);
    }

    /**
     * Casts the presenter's data to a Map before handling it.
     */
    private void dispatchCardLabels(int resultCode, Object data) {
        this.dealCardLabels(resultCode, (Map)data);
    }

    /**
     * Unboxes the data as Boolean, so it must be a non-null Boolean.
     */
    private void dispatchPayResultFlag(int resultCode, Object data) {
        this.onPayResultFlag(resultCode, ((Boolean)data).booleanValue());
    }

    /**
     * Closes the retry dialog before showing the connection failure toast.
     */
    private void showConnectFailToast() {
        this.dismissProgress(this.retryProgress);
        ToastManager.show(this.getContext(), this.getString(R.string.nfc_traffic_connect_fail));
    }

    /**
     * Data that is not a List is dropped, and then condition 2 is never notified.
     */
    private void dispatchCouponResult(Object eventResultData, int resultCode) {
        if(eventResultData instanceof List) {
            this.dealCouponResult(resultCode, (List)eventResultData);
        }

    }

    /**
     * Condition 2 is notified first, whatever the result. Coupons are attached only for result 0
     * with a non-empty list, then shown for the chosen amount; otherwise the coupon row is hidden.
     */
    private void dealCouponResult(int eventResultCode, List<ServiceCouponInfo> serviceCouponInfoList) {
        this.multiCondition.notifyCondition(2);
        if(eventResultCode == 0 && serviceCouponInfoList != null && !serviceCouponInfoList.isEmpty()) {
            this.rechargeBtnManage.attachCouponInfo(serviceCouponInfoList);
            this.couponInfoManage.showByCurrentMoney(this.rechargeBtnManage.getCurrentMoney());
            this.couponInfoManage.setQueryCouponSuccess(true);
        } else {
            LogC.i("HwNFC", "dealCouponResult no coupon");
            this.couponInfoManage.setCouponGone(View.GONE);
        }

    }

    /**
     * Result 0 continues as a successful payment; any other result is treated as a failure only
     * when the flag is true, with code 104 and no message.
     */
    private void onPayResultFlag(int resultCode, boolean isNeedJump2Entity) {
        if(resultCode == 0) {
            this.paySuccessful();
        } else if(isNeedJump2Entity) {
            this.handlePayFailed(104, null);
        }
    }

    /**
     * Condition 8 is notified first; the welfare and feature sections are built only when the
     * "cardLabels" value is non-blank.
     */
    private void dealCardLabels(int resultCode, Map<String, String> cardLabels) {
        this.multiCondition.notifyCondition(8);
        if(cardLabels != null && !StringUtil.isEmpty(cardLabels.get("cardLabels"), true)) {
            this.showCardWelfareAndFeatures(cardLabels.get("cardLabels"));
        }
    }

    /**
     * Data is stored even when the result is not 0; only a 0 marks pay types loaded. In startup
     * mode the result just notifies condition 4; after a button press it closes the dialog and
     * then shows an error or goes on to the NFC check.
     */
    private void dealPayTypeResult(int eventResultCode, TrafficPaymentInfo data) {
        if(eventResultCode == 0) {
            this.isGetPayTypeSuccess = true;
        }

        if(data != null) {
            if(data.getPayTypeList() != null) {
                this.initPayInstances(data.getPayTypeList(), "OpenCard");
            }

            this.paymentInfo.setPromotionInfoList(data.getPromotionInfoList());
            this.paymentInfo.setPayTypeList(data.getPayTypeList());
            this.paymentInfo.setPrePaytypes(data.getPrePaytypes());
        }

        if(this.payTypeRequestMode == 1) {
            this.multiCondition.notifyCondition(4);
        } else {
            this.dismissProgress(this.payTypeProgress);
            LogC.i("HwNFC", "OverSeaOpenCardActivity:handler:HANDLE_CLOSE_GET_PAY_TYPE_RESULT, returnCode=" + eventResultCode);
            if(eventResultCode != 0) {
                this.showSimpleDialog(this.getString(R.string.nfc_get_pay_type_failed));
            } else {
                this.checkNfcAutoOpen();
            }
        }

    }

    /**
     * Ignored while finishing, and condition 1 is then not notified. A failure shows a no-net
     * dialog that finishes the activity. A success stores the card and its aid, fills
     * descriptions, takes refund and contact days when non-blank, and sets the card image and
     * currency from the product cache.
     */
    private void dealTrafficCardInfo(int resultCode, TrafficCardInfo data) {
        LogC.i("HwNFC", "queryTrafficCardInfoCallback, resultcode:" + resultCode);
        if(this.isFinishing()) {
            LogC.i("HwNFC", "queryTrafficCardInfoCallback, activity is finishing");
        } else {
            this.multiCondition.notifyCondition(1);
            if(resultCode != 0 || data == null) {
                LogC.e("HwNFC", "queryTrafficCardInfoCallback, query failed");
                this.reportIssueCardProcessBI("OverSeaOpenCardActivity", "get_issue_cost_failed");
                this.showNoNetDialog(this.getString(R.string.nfc_bus_no_net_dialog, new Object[]{""}), true);
            } else {
                this.trafficCardInfo = data;
                this.cardAid = this.trafficCardInfo.getAid();
                this.initCardDesc(this.trafficCardInfo.getCardDesc());
                String cardDesc;
                String contactDayValue;
                if(data.getIssuerInfo() != null) {
                    cardDesc = data.getIssuerInfo().getSubCardDescription();
                    if(!StringUtil.isEmpty(cardDesc, true)) {
                        this.findViewById(R.id.ll_tv_card_desc).setVisibility(View.VISIBLE);
                        ((TextView)this.findViewById(R.id.tv_card_desc)).setText(cardDesc);
                    }
                }

                // cardDesc is reused here to hold the refund day text.
                cardDesc = this.trafficCardInfo.getRefundDay();
                if(!StringUtil.isEmpty(cardDesc, true)) {
                    this.refundDay = cardDesc;
                }

                contactDayValue = this.trafficCardInfo.getContactDay();
                this.contactDay = StringUtil.isEmpty(contactDayValue, true)?this.contactDay : contactDayValue;
                CardProductInfoItem item = Router.getCardAndIssuerInfoCacheApi(this).cacheCardProductInfoItem(data.getProductId());
                this.cardBitmap = CardPicRescManager.getInstance(this).getCardIcon(item.getProductId(), 2);
                this.currency = item.getCurrency();
                // The card's currency is pushed to all three manages so amounts display in it.
                this.rechargeBtnManage.setParam(this.currency, false, "", "");
                this.couponInfoManage.setParam(this.currency);
                this.cardImage.setImageBitmap(this.cardBitmap);
                boolean isSupportIssuerCard = CheckVersionAndModelUtil.isSupportIssuerCard(this, data.getIssuerInfo());
                this.payDetailManage.setParams(this.currency, isSupportIssuerCard);
                this.paymentInfo.setPreMode(data.getMode());
                this.paymentInfo.setPrename(data.getName());
            }

        }
    }

    /**
     * Makes a new dialog on each call. isRetryIssueCard is set so onIssueCardSuccess treats the
     * next issue as a retry and jumpToResultActivity shows the result even without focus.
     */
    public void showRetryProgress() {
        this.retryProgress = WidgetBuilder.createProgressDialog(this);
        this.retryProgress.setCanceledOnTouchOutside(false);
        this.isRetryIssueCard = true;
        this.showProgress(this.retryProgress, this.getString(com.huawei.nfc.R.string.nfc_bind_bus_opening_card), false, null);

    }

    // Entry points used by the callback and runnable classes in the unnamed package.
    public static void accessDispatchPayResultFlag(OverSeaOpenCardActivity activity, int resultCode, Object data) {
        activity.dispatchPayResultFlag(resultCode, data);
    }

    public static void accessOnGetPayTypeCancelled(OverSeaOpenCardActivity activity, DialogInterface dialog) {
        activity.onGetPayTypeCancelled(dialog);
    }

    public static void accessHandleNoNetDialogClick(OverSeaOpenCardActivity activity, boolean finishOnClick, HwDialogInterface dialog, DialogInterface privateDialog, int whichButton) {
        activity.handleNoNetDialogClick(finishOnClick, dialog, privateDialog, whichButton);
    }

    public static void accessDispatchPayTypeResult(OverSeaOpenCardActivity activity, int resultCode, Object data) {
        activity.dispatchPayTypeResult(resultCode, data);
    }

    public static void accessDispatchTrafficCardInfo(OverSeaOpenCardActivity activity, int resultCode, Object data) {
        activity.dispatchTrafficCardInfo(resultCode, data);
    }

    public static void accessOnPrePayResult(OverSeaOpenCardActivity activity, int payType, int errorCode) {
        activity.onPrePayResult(payType, errorCode);
    }

    public static void accessDispatchCardLabels(OverSeaOpenCardActivity activity, int resultCode, Object data) {
        activity.dispatchCardLabels(resultCode, data);
    }

    public static void accessSendMultiThreadDoneMessage(OverSeaOpenCardActivity activity) {
        activity.sendMultiThreadDoneMessage();
    }

    public static void accessOnNfcAutoOpenChecked(OverSeaOpenCardActivity activity) {
        activity.onNfcAutoOpenChecked();
    }

    public static void accessDispatchCouponResult(OverSeaOpenCardActivity activity, Object data, int resultCode) {
        activity.dispatchCouponResult(data, resultCode);
    }

    public static void accessShowConnectFailToast(OverSeaOpenCardActivity activity) {
        activity.showConnectFailToast();
    }

    public static void accessIssueCardAfterPay(OverSeaOpenCardActivity activity) {
        activity.issueCardAfterPay();
    }

    /**
     * Keeps the wrapper dialog and dismisses it when the button is pressed.
     */
    static class TaInitFailedClick implements DialogInterface.OnClickListener {
        HwDialogInterface dialog;

        TaInitFailedClick(HwDialogInterface dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.dialog.dismiss();
        }

    }

    /**
     * Handles NFC adapter state broadcasts; it is registered only while onClickOpenCardButton
     * waits for NFC.
     */
    class EnableNfcResultReceiver extends BroadcastReceiver {
        private EnableNfcResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // State 3 is NfcAdapter.STATE_ON; a missing extra also defaults to 3. Other states are
            // ignored and the timeout stays pending. On 3 the timeout is cancelled, pay types are
            // queried and the receiver unregisters itself.
            int state = SecureCommonUtil.getIntExtra(intent, "android.nfc.extra.ADAPTER_STATE", 3);
            if(state == 3) {
                if(OverSeaOpenCardActivity.this.timeoutHandler != null) {
                    OverSeaOpenCardActivity.this.timeoutHandler.removeMessages(0);
                    OverSeaOpenCardActivity.this.timeoutHandler = null;
                }

                OverSeaOpenCardActivity.this.present.getPayType();
                if(OverSeaOpenCardActivity.this.context != null && OverSeaOpenCardActivity.this.isReceiverRegistered) {
                    OverSeaOpenCardActivity.this.context.unregisterReceiver(this);
                    OverSeaOpenCardActivity.this.isReceiverRegistered = false;
                }

            }
        }
    }

    class ApplyPayOrderCallbackImpl implements ApplyPayOrderCallback {
        /**
         * Set through setCanceled when a newer order application replaces this callback.
         */
        private boolean isCanceled;

        private ApplyPayOrderCallbackImpl() {
            this.isCanceled = false;
        }

        @Override
        public void onApplyPayOrderResult(final int resultCode, final TrafficOrder trafficOrder, int eventResultCode, final ErrorInfo errorInfo) {
            if(OverSeaOpenCardActivity.this.payMethodFragment != null) {
                OverSeaOpenCardActivity.this.payMethodFragment.startCountDownTimer(resultCode);
            }

            if(this.isCanceled) {
                LogC.i("HwNFC", "applyIssueOrderCallback, no need to handle callback, isCanceled=" + this.isCanceled);
                HianalyticsUtil.reportLog("Deleting Card Analysis", "OverSeaOpenCardActivity applyIssueOrderCallback, no need to handle callback, isCanceled=" + this.isCanceled);
            } else if(OverSeaOpenCardActivity.this.needHandleAfterPay || OverSeaOpenCardActivity.this.applyProgress.isShowing() && OverSeaOpenCardActivity.this.resumed) {
                OverSeaOpenCardActivity.this.dismissProgress(OverSeaOpenCardActivity.this.applyProgress);
                Router.getNFCOpenApi(OverSeaOpenCardActivity.this.context).checkNfcAutoOpen(OverSeaOpenCardActivity.this.context, new CheckNFCAutoOpenCallback() {
                    @Override
                    public void onNfcAutoOpenChecked() {
                        ApplyPayOrderCallbackImpl.this.handleApplyResult(resultCode, trafficOrder);
                    }
                });
            } else {
                OverSeaOpenCardActivity.this.dismissProgress(OverSeaOpenCardActivity.this.applyProgress);
                LogC.i("HwNFC", "applyIssueOrderCallback, no need to handle callback, progress dialog showing=" + OverSeaOpenCardActivity.this.applyProgress.isShowing() + ", resumed=" + OverSeaOpenCardActivity.this.resumed);
            }

        }

        /**
         * Success needs result 0 and an order. An unused issue order is issued at once and
         * reported; a duplicate application is issued without the report; a WX payment the focus
         * path already handled only clears its flag; any other order goes to payment. A failure
         * shows the mapped message and, for retry codes, reloads the fees.
         */
        private void handleApplyResult(int resultCode, TrafficOrder trafficOrder) {
            LogC.i("HwNFC", "applyIssueOrderCallback, resultCode=" + resultCode);
            HianalyticsUtil.reportLog("Deleting Card Analysis", "OverSeaOpenCardActivity applyIssueOrderCallback, resultCode=" + resultCode);
            if(resultCode == 0 && trafficOrder != null) {
                OverSeaOpenCardActivity.this.timeRecord.setApplyOrderEndTime(System.currentTimeMillis());
                OverSeaOpenCardActivity.this.trafficOrder = trafficOrder;
                if(OverSeaOpenCardActivity.this.isMultiPayMode) {
                    OverSeaOpenCardActivity.this.trafficOrder.setPayType(OverSeaOpenCardActivity.this.payType);
                }

                if(trafficOrder.getHasUnusedIssueOrder()) {
                    LogC.i("HwNFC", "checkApplyPayOrderResult,HasUnusedIssueOrder.so show bindbuscardprocess");
                    OverSeaOpenCardActivity.this.cardOperateLogicManager.issueTrafficCard(OverSeaOpenCardActivity.this.issuerId, OverSeaOpenCardActivity.this.trafficOrder, true, OverSeaOpenCardActivity.this);
                    OverSeaOpenCardActivity.this.showBindBusCardProgress();
                    OverSeaOpenCardActivity.this.reportCardOpened();
                } else if(trafficOrder.isDuplicateApply()) {
                    OverSeaOpenCardActivity.this.cardOperateLogicManager.issueTrafficCard(OverSeaOpenCardActivity.this.issuerId, OverSeaOpenCardActivity.this.trafficOrder, true, OverSeaOpenCardActivity.this);
                    OverSeaOpenCardActivity.this.showBindBusCardProgress();
                } else if(OverSeaOpenCardActivity.this.wxPayHandled) {
                    OverSeaOpenCardActivity.this.wxPayHandled = false;
                    LogC.e("HwNFC", "applyIssueOrderCallback, wxpay maybe cancel");
                    HianalyticsUtil.reportLog("Deleting Card Analysis", "OverSeaOpenCardActivity applyIssueOrderCallback, wxpay maybe cancel");
                } else {
                    this.startPayAndSchedule(trafficOrder, resultCode);
                }
            } else {
                OverSeaOpenCardActivity.this.reportIssueCardProcessBI("OverSeaOpenCardActivity", "apply_pay_order_failed");
                LogC.e("HwNFC", "applyIssueOrderCallback, apply failed");
                String failReason = OverSeaOpenCardActivity.this.getErrorMessage(resultCode);
                OverSeaOpenCardActivity.this.showDialogMessage(failReason, OverSeaOpenCardActivity.this.contactNum);
                if(OverSeaOpenCardActivity.this.shouldRetryIssue(resultCode)) {
                    OverSeaOpenCardActivity.this.getRechargeCardAgain();
                }
            }

        }

        /**
         * Builds a new analytics event for each payment and pays through the instance keyed by the
         * order's pay type; outcomes 0, 1 and 2 map to success, failure and cancel. With apply
         * orders present, the polling task starts on the first apply order id and gets
         * localHandler, whose message 888 resumes the success path.
         */
        public void startPayAndSchedule(final TrafficOrder trafficOrder, int resultCode) {
            OverSeaOpenCardActivity.this.issueEvent = HianalyticsUtil.buildEvent("Wallet_001003", OverSeaOpenCardActivity.this.issuerId, 0);
            HianalyticsUtil.startStamp(OverSeaOpenCardActivity.this.issueEvent);
            HianalyticsUtil.setOrderNumber(OverSeaOpenCardActivity.this.issueEvent, trafficOrder.getOrderId());
            String payTypeString = PayChannelUtil.PAYTYPE_INT2STR.get(trafficOrder.getPayType());
            if(!StringUtil.isEmpty(payTypeString, true)) {
                BasePayInstance instance = OverSeaOpenCardActivity.this.payInstances.get(payTypeString);
                instance.pay2(new PayCallback() {
                    @Override
                    public void onPayResult(int requestCode, String resultMessage) {
                        LogC.i("HwNFC", resultMessage, false);
                        if(requestCode == 0) {
                            OverSeaOpenCardActivity.this.paySuccessful();
                        } else if(requestCode == 1) {
                            OverSeaOpenCardActivity.this.payFailed(requestCode, resultMessage);
                        } else if(requestCode == 2) {
                            OverSeaOpenCardActivity.this.payCanceled(requestCode, resultMessage);
                        } else {
                            LogC.e("HwNFC", "onActivityResult, illegal requestCode");
                        }

                    }
                }, trafficOrder);
            }

            if(trafficOrder.getApplyOrders() != null && trafficOrder.getApplyOrders().size() != 0) {
                if(OverSeaOpenCardActivity.this.scheduleTask == null) {
                    OverSeaOpenCardActivity.this.scheduleTask = ScheduleTask.getInstance();
                }

                String orderId = trafficOrder.getApplyOrders().get(0).getOrderId();
                OverSeaOpenCardActivity.this.scheduleTask.setTaskData(OverSeaOpenCardActivity.this.getContext(), OverSeaOpenCardActivity.this.issuerId, OverSeaOpenCardActivity.this.cardAid, OverSeaOpenCardActivity.this.trafficCardInfo, 0, OverSeaOpenCardActivity.this.localHandler, orderId);
                OverSeaOpenCardActivity.this.scheduleTask.startTask();
            } else {
                LogC.e("HwNFC", "applyIssueOrderCallback, appOrders is null or size is 0");
            }

        }

        /**
         * Marks this callback stale so onApplyPayOrderResult drops its result.
         */
        public void setCanceled(boolean canceled) {
            this.isCanceled = canceled;
        }
    }

    /**
     * Holds the activity through a WeakReference and logs instead of acting when it has been
     * collected.
     */
    class LocalHandler extends Handler {
        private WeakReference<OverSeaOpenCardActivity> activityRef;

        public LocalHandler(OverSeaOpenCardActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OverSeaOpenCardActivity activity = this.activityRef.get();
            if(activity == null) {
                LogC.e("HwNFC", "activity is null", false);
            } else {
                // 41 closes the progress dialog, 102 runs the focus payment check, 106 sets
                // background alpha from a Float in obj, and 888 continues a found unfinished order
                // as a success: WX pay type 2 through onWXPaySuccess, others through
                // paySuccessful.
                switch(msg.what) {
                    case 41:
                        LogC.i("HwNFC", "OverSeaOpenCardActivity:handler:WAIT_MULTI_THREAD_DONE");
                        OverSeaOpenCardActivity.this.dismissProgress(OverSeaOpenCardActivity.this.progressDialog);
                        break;
                    case 102:
                        this.handleWindowFocusPay();
                        break;
                    case 106:
                        BackgroundAlphaUtil.setBackgroundAlpha(OverSeaOpenCardActivity.this, (Float)msg.obj);
                        break;
                    case 888:
                        LogC.i("HwNFC", "OverSeaOpenCardActivity:handler:HANDLE_HAS_UNFINISHED_ORDER");
                        if(OverSeaOpenCardActivity.this.payType == 2) {
                            OverSeaOpenCardActivity.this.onWXPaySuccess();
                        } else {
                            OverSeaOpenCardActivity.this.paySuccessful();
                        }
                        break;
                    default:
                        LogC.e("HwNFC", "OverSeaOpenCardActivity:handler:default", false);
                }

            }
        }

        /**
         * Checks the focus conditions again after the delay. When they hold, wxPayHandled is set
         * so a later onWXPaySuccess and the apply callback do not act twice, the request and
         * stopped flags are cleared, needHandleAfterPay is set, and after the TA and existing-card
         * checks the presenter is asked for unfinished orders.
         */
        private void handleWindowFocusPay() {
            boolean isToFun = OverSeaOpenCardActivity.this.isStopped && WXPayManager.getInstance().isRequest() && !TextUtils.isEmpty(OverSeaOpenCardActivity.this.issuerId) && OverSeaOpenCardActivity.this.trafficOrder != null && OverSeaOpenCardActivity.this.cardOperateLogicManager != null;
            LogC.i("HwNFC", "OverSeaOpenCardActivity handleWindowFocus, user issuer to function. isToFun=" + isToFun);
            if(isToFun) {
                OverSeaOpenCardActivity.this.wxPayHandled = true;
                WXPayManager.getInstance().setIsRequest(false);
                OverSeaOpenCardActivity.this.isStopped = false;
                OverSeaOpenCardActivity.this.needHandleAfterPay = true;
                if(null == WalletTaManager.getInstance(OverSeaOpenCardActivity.this).getCardList()) {
                    LogC.i("HwNFC", "OverSeaOpenCardActivity taInit Error can not open card");
                    HianalyticsUtil.reportLog("taInit Analysis", "OverSeaOpenCardActivity taInit Error can not open card");
                    OverSeaOpenCardActivity.this.showTaInitFailedDialog();
                    return;
                }

                TACardInfo tymCardInfo = WalletTaManager.getInstance(OverSeaOpenCardActivity.this).getCardInfoByAid(OverSeaOpenCardActivity.this.cardAid);
                if(OverSeaOpenCardActivity.this.checkCardExists(tymCardInfo)) {
                    LogC.i("HwNFC", "OverSeaOpenCardActivity handleWindowFocus, card exist aready");
                    return;
                }

                LogC.i("HwNFC", "OverSeaOpenCardActivity handleWindowFocus, queryAndHandleUnfinishedIssueOrder");
                OverSeaOpenCardActivity.this.present.queryUnFinishedOrder(true);
            }

        }
    }

}
