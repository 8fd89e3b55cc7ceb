package com.huawei.nfc.carrera.ui.bus.opencard;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.ScheduleTask;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.petalpayprepaysdk.api.Pay;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.utils.CheckNXPSpaceCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BindBusCardAddActivity extends BusPayBaseActivity
        implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback, QueryTrafficCardIssueMoneyCallback, com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback, WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback, CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String KEY_PAY_AMOUNT = "payAmount";
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final String PAY_TYPE_CODE_1003 = "1003";
    public static final String TAG;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_32 = 32;
    public static final int FLAG_64 = 64;
    public static final int FLAG_128 = 128;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;
    public static final int MSG_RECHARGE_RESULT = 105;
    public static final int REQUEST_CODE_204 = 204;
    public static final int RESULT_OK_0 = 0;
    public static final String KEY_TRANSFER_CARD_MORE_INFO = "TRANSFER_CARD _MORE_INFO";
    public static final String KEY_CARD_OPEN_MORE_INFO_URL = "cardOpenMoreInfoUrl";
    public static final String SEPARATOR = "_._";
    public static final String TAG_PROCESS_FRAGMENT = "process_fragment";
    public static final int TIME_2000 = 2000;
    public static final int REQUEST_CODE_107 = 107;
    public static final int CODE_200 = 200;
    public static final int CODE_300 = 300;
    public static final int REQUEST_CODE_113 = 113;
    public static final int CODE_1008 = 1008;
    public static final String KEY_ACTIVITY_CODE = "activityCode";
    public static final String KEY_BUSCARD_REMIND = "nfc_buscard_remind";
    public static final String KEY_H5_CHANNEL = "h5Channel";
    public static final String TAG_SELECT_FRAGMENT = "select_fragment_bind";
    public static final int CODE_500 = 500;
    public static final String TAG_REAL_NAME_FRAGMENT = "real_name_fragment_bind";
    public static final int CODE_601 = 601;
    public static final String TAG_PRIVILEGE_SIMPLE_FRAGMENT = "privilege_simple_fragment_bind";
    public static final int CODE_30001 = 30001;
    public static final String TAG_PRIVILEGE_FRAGMENT = "privilege_fragment_bind";
    public static final int MSG_4112 = 4112;
    public static final String TAG_PRIVILEGE_REMAIN_FRAGMENT = "privilege_remain_fragment_bind";
    public static final int MSG_4113 = 4113;
    public static final String KEY_TRAFFIC_CARD_ISSUE_MONEY = "traffic_card_issuemoney";
    public static final int MSG_4114 = 4114;
    public Handler handler;
    public boolean swipeRechargeChecked;
    public String activityCode;
    public String couponDescription;
    public int couponThreshold;
    public List<PayChannel> payChannels;
    public PayApi payApi;
    public String payOrderNumber;
    public SupportedTrafficCardListItem selectedCardItem;
    public ArrayList<SupportedTrafficCardListItem> supportedCardItems;
    public int balanceAmount;
    public boolean payStarted;
    public CouponPresenter couponPresenter;
    public UnclaimedCouponPresenter unclaimedCouponPresenter;
    public String orderId;
    public HwProgressDialogInterface checkProgressDialog;
    public GetPayTypeRunnable getPayTypeRunnable;
    public HwProgressDialogInterface progressDialog2;
    public HwProgressDialogInterface issueProgressDialog;
    public RechargeBtnManage rechargeBtnManage;
    public HwProgressDialogInterface bindingDialog;
    public String activityCode2;
    public boolean isFromWallet;
    public Context context;
    public TextView totalAmountText;
    public ArrayList<PromotionInfo> promotionInfos;
    public TextView discountText;
    public RelativeLayout amountLayout;
    public TextView payButtonText;
    public ImageView arrowImage;
    public boolean needRecharge;
    public String payChannel;
    public IssueMoney issueMoney;
    public SelectPayMethodFragment payMethodFragment;
    public QueryCardNoticeCallback noticeCallback;
    public String issuerId2;
    public QueryCardNoticeCallback noticeCallAcquireBlurBackground;
    public boolean isAccountBound;
    public String freeCardId;
    public String cardHolderName;
    public AmountDetailView amountDetailView;
    public String activityCode3;
    public TransStopServiceManager stopServiceManager;
    public String cardNumbers;
    public boolean isHwPayEnabled;
    public long cardRequestId;
    public boolean isCardSelected;
    public String cardName;
    public CurrencyBean currencyBean;
    public int payMode;
    public String fromView;
    public String plasticCardReadResult;
    public String channel2;
    public String cityName;
    public int bizType;
    public String h5ActivityCode;
    public String displayAmount;
    public TextView tipsText;
    public int couponState2;
    public MultiCondition multiCondition;
    public HianalyticsSceneInfo addCardSceneInfo;
    public List<LabelInfo> labelList = new ArrayList<>();
    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public boolean couponEnabled2 = false;
    public boolean amountEnabled = false;
    public ScheduleTask scheduleTask = null;
    public int currentStep = 1;
    public boolean isBinding = false;
    public boolean isIssuing = false;
    public boolean isQueryDone = false;
    public TimeRecord timeRecord = TimeRecord.create();
    public String channel = "";
    public boolean isPayFinished = false;
    public boolean isRefreshing = false;
    public boolean isCouponLoaded = false;
    public boolean isOrderCreated = false;
    public boolean bindInProgress = false;
    public boolean isActivating = false;
    public boolean isNoPrePayCard = false;
    public boolean isActivityCardOpen = false;
    public CheckNXPSpaceCallback checkNxpSpaceCallback;
    public MultiCondition payCondition;

    public static TransPrivilegeBean parseTransPrivilegeBean(String replyData) {
        return StringUtil.fromJson(replyData, TransPrivilegeBean.class);
    }

    /**
     * Starts the payment for an order string. The progress dialog is dismissed, the order number
     * is defaulted and the pay API is created before the empty check, so these happen even when no
     * payment is started.
     */
    private void startPayWithOrderString(String orderString) {
        dismissProgressDialog(this.progressDialog2);
        if (payOrderNumber == null) {
            payOrderNumber = "DIRECT_PAY";
        }
        // Created lazily and kept, so later payments reuse the same instance.
        if (this.payApi == null) {
            this.payApi = Pay.initPay(this.context);
        }
        if (TextUtils.isEmpty(orderString)) {
            LogC.warn(TAG, "mercOrderString is empty!");
            return;
        }
        // With a selected payment type the pay runs on a worker thread, otherwise through the router
        SelectPayMethodFragment selectPayMethodFragment = this.payMethodFragment;
        // When swipe recharge is checked, payWithApi is used whether or not a payment type is
        // selected. The router and the worker thread are used only when it is unchecked.
        if (selectPayMethodFragment == null || selectPayMethodFragment.getSelectedPaymentType() == null) {
            if (!this.swipeRechargeChecked) {
                Router.getWalletCommonManager(this).startPay(this, orderString);
            } else {
                payWithApi(this.payApi, this.payOrderNumber, orderString);
            }
        } else if (!this.swipeRechargeChecked) {
            // The selected type is read here, before the hand-off, so the worker pays with the
            // type chosen at this moment even if the selection changes later.
            SupportPaymentType supportPaymentType = this.payMethodFragment.getSelectedPaymentType();
            ThreadPoolFactory.executeByType(10010, TAG, "hwpay", () -> {
                launchPay(supportPaymentType, orderString);
            });
        } else {
            payWithApi(this.payApi, this.payOrderNumber, orderString);
        }
    }

    private void releaseScheduleTask() {
        ScheduleTask scheduleTask = this.scheduleTask;
        if (scheduleTask != null) {
            scheduleTask.stopTask();
            // Cleared after stopping, so a second call is a no-op and does not stop the same task
            // twice.
            this.scheduleTask = null;
        }
    }

    /**
     * Does nothing unless the fragment is visible, so the title and card content are restored only
     * when a fragment was actually hidden.
     */
    private void hideFragment(Fragment fragmentName) {
        if (fragmentName != null && fragmentName.isVisible()) {
            // commitAllowingStateLoss lets the hide go through even after the state has been
            // saved. In that case the hide may be lost when the state is restored.
            getSupportFragmentManager().beginTransaction().hide(fragmentName).commitAllowingStateLoss();
            setTitle(getTitleResId());
            showCardContent();
        }
    }

    /**
     * Builds the sign string for the order. Set assignments come before the appendCardNo calls, so
     * the leading value is decided first and every later code is added after it in a fixed order.
     */
    private void appendOrderExtras(ApplyOrderInfo info) {
        // Reset on every call so nothing from an earlier order carries into this one.
        this.cardNumbers = "";
        if (!StringUtil.isEmpty(this.payChannel, true)) {
            this.cardNumbers = this.payChannel;
        }
        // This overwrites any pay channel stored just above, so the activity code and the pay
        // channel never both lead the sign. A balance equal to the threshold qualifies: with a
        // threshold of 100, a balance of 100 uses the activity code.
        if (this.couponEnabled2 && this.balanceAmount >= this.couponThreshold) {
            this.cardNumbers = this.activityCode;
        }
        if (!(this.issueMoney == null || TextUtils.isEmpty(this.issueMoney.getActivityCode()))) {
            appendCardNo(this.issueMoney.getActivityCode());
        }
        if (!TextUtils.isEmpty(this.activityCode3)) {
            appendCardNo(this.activityCode3);
        }
        String channel = PayChannelUtil.getPayChannelId(this.payChannels, this.swipeRechargeChecked, info.getPeriod());
        if (!StringUtil.isEmpty(channel, true)) {
            appendCardNo(channel);
        }
        if (this.amountEnabled && !StringUtil.isNullOrEmpty(this.activityCode2)) {
            appendCardNo(this.activityCode2);
        }
        // Called before setSign so the invitation code is saved whenever a sign is produced.
        saveInvitationCode();
        info.setSign(this.cardNumbers);
    }

    /**
     * All four dialogs ignore touches outside them, so a tap outside cannot close them while their
     * step is still running.
     */
    private void createProgressDialogs() {
        this.checkProgressDialog = WidgetBuilder.createProgressDialog(this);
        this.checkProgressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog2 = WidgetBuilder.createProgressDialog(this);
        this.progressDialog2.setCanceledOnTouchOutside(false);
        this.bindingDialog = WidgetBuilder.createProgressDialog(this);
        this.bindingDialog.setCanceledOnTouchOutside(false);
        this.issueProgressDialog = WidgetBuilder.createProgressDialog(this);
        this.issueProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the launch intent into fields. Returns false only when the issuer id is blank.
     */
    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.bizType = safeIntent.getIntExtra("key_enterance", 0);
        this.couponState2 = safeIntent.getIntExtra("from_type", 0);
        this.channel = safeIntent.getStringExtra("channel");
        this.h5ActivityCode = safeIntent.getStringExtra("activityCode");
        this.channel2 = safeIntent.getStringExtra("h5Channel");
        this.issuerId2 = safeIntent.getStringExtra("traffic_card_issuerId");
        Object obj = safeIntent.getSerializableExtra("welfareList_activities");
        // Replaced only when the extra is a List. Otherwise the field keeps its initial empty
        // list, so it is not null after this method.
        if (obj instanceof List) {
            this.labelList = (List) obj;
        }
        this.freeCardId = safeIntent.getStringExtra("freeCardId");
        this.cardHolderName = safeIntent.getStringExtra("gift");
        // Reads the same extra as h5ActivityCode above, so both fields start with the same value.
        this.activityCode3 = safeIntent.getStringExtra("activityCode");
        this.fromView = safeIntent.getStringExtra("fromView");
        boolean z = false;
        // True only when an activity code is present and the page was not opened from the bind bus
        // card page.
        this.isActivityCardOpen = !TextUtils.isEmpty(this.activityCode3) && !"from_view_bind_bus_card_page".equals(this.fromView);
        this.isHwPayEnabled = safeIntent.getBooleanExtra("travelcard", false);
        this.plasticCardReadResult = safeIntent.getStringExtra("plastic_card_read_result_banner");
        this.selectedCardItem = (SupportedTrafficCardListItem) safeIntent.getParcelableExtra("trafficCardInfo");
        this.supportedCardItems = safeIntent.getParcelableArrayListExtra("cardOpenListInfo");
        this.isActivating = safeIntent.getBooleanExtra("hasAutoBindCard", false);
        // Only these two channel values count as coming from the wallet. A missing channel gives
        // false.
        this.isFromWallet = "airTouch".equals(this.channel2) || "h5Channel".equals(this.channel2);
        // Must come before issuerId2.contains below, which would throw on a null id. On false,
        // none of the later setup runs, including the pay type fetch.
        if (StringUtil.isEmpty(this.issuerId2, true)) {
            LogC.error(TAG, "initParams, illegal params");
            return false;
        }
        this.isNoPrePayCard = IssuerInfoUtils.isNoPrePayCardById(this.context, this.issuerId2);
        reloadNoPrePayPromoData();
        this.noticeCallback = new QueryCardNoticeCallback(this, 0);
        this.noticeCallAcquireBlurBackground = new QueryCardNoticeCallback(this, 1);
        List<String> openCardFlowList = Arrays.asList("t_hg_bj_jd", "t_bj_bj_mot", "t_hg_bj_mot_1", "90000028");
        // Either an exact issuer id from the list or any id containing "beijing" turns on the open
        // card flow. The match is case sensitive.
        if (openCardFlowList.contains(this.issuerId2) || this.issuerId2.contains("beijing")) {
            z = true;
        }
        setOpenCardFlow(z);
        this.addCardSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_addcard_time_consuming", this.issuerId2, 0);
        this.cityName = BusCardUtils.getServiceTel(this.issuerId2);
        this.cardRequestId = safeIntent.getLongExtra("traffic_card_request_id", 0L);
        this.cardName = safeIntent.getStringExtra("traffic_card_name");
        this.isCardSelected = safeIntent.getBooleanExtra("start_from_my_coupon", false);
        this.isAccountBound = safeIntent.getBooleanExtra("jumpFromSwitchActivity", false);
        this.bindInProgress = safeIntent.getBooleanExtra("isCheckNxpSpace", false);
        // Runs last, after the issuer id has been checked and the card fields have been read.
        startPayTypeFetch();
        return true;
    }

    /**
     * Only ever sets the flag to true, never back to false. Once it is set, appendOrderExtras may
     * put the activity code in place of the pay channel.
     */
    private void checkPayChannelBound() {
        TrafficPaymentInfo paymentInfo = this.paymentInfo;
        if (paymentInfo != null && paymentInfo.getmPayChannel() != null) {
            this.couponEnabled2 = true;
        }
    }
}
