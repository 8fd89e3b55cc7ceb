/*
 * Shows the outcome of an entrust operation for a transportation card (auto recharge, swipe
 * recharge or rent-card recharge, chosen by the entrustType extra) and drives the follow-up steps
 * from that screen. onCreate reads the launch extras, binds the views and draws success or failure
 * through updateResultView. Sign, error-lookup, card-query and order callbacks post messages to
 * uiHandler, whose messageCallback and handleResultMessage together update the views. On failure
 * the done button retries. On an open success with a low balance, the screen either queues an auto
 * recharge check or computes, applies for and pays a top-up order. External sign flows set
 * pendingSignResult so that onResume starts the status task when the user comes back.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.runnable.WeakRefHandler;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.HuaweiPayCollectInfoActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.OpenAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.AutoRechargeScheduleTask;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.ChangeEntrustRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.HwPayWithHoldTask;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.EntrustSwipeRechargeServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SignEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SignEntrustResponse;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.tencent.soter.wxpay.WXPayManager;
import com.tencent.soter.wxpay.WXSignContractCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listeners for the open, card-info, recharge, WeChat contract and entrust-change
 * callbacks, so each of those flows reports back into this same instance and its shared fields.
 */
public class EntrustRechargeResultActivity extends BusPayBaseActivity implements View.OnClickListener,
        OpenAutoRechargeCallBack, QueryTrafficCardInfoCallback, RechargeCallback, WXSignContractCallBack,
        ChangeEnturstCallBack {
    public static final String TAG = "EntrustRechargeResultActivity";

    /**
     * Default for resultCode. checkPayableCardsOnError also resets resultCode to this after
     * consuming ERROR_CODE_NEED_PAYABLE_CHECK, so that code triggers the payable-card query at
     * most once until it is set again.
     */
    public static final int NO_ERROR = 0;

    /**
     * Request code shared by the plain collect-info launch and by openPhoneCollectInfo.
     * onActivityResult treats both alike: it reads phoneNo and resends the sign request.
     */
    public static final int REQUEST_COLLECT_INFO = 110;

    public static final String KEY_MERC_WITH_HOLD_STR = "mercWithHoldStr";

    /**
     * Pay channel that routes onOpenAutoRechargeSuccess to the UnionPay tn path.
     * startAutoRechargeRequest sends it whenever isOpen is true, whatever the payChannel extra
     * says.
     */
    public static final String PAY_CHANNEL_HUAWEIPAY_ONLINE = "huaweipayonline";

    /**
     * Scene key handed to EntrustSwipeRechargeServiceCard by showLotteryBanner.
     */
    public static final String LOTTERY_BANNER_SCENE = "entrust_success_lottery_banner";

    /**
     * Message codes for uiHandler. messageCallback acts on some and passes every message on to
     * handleResultMessage as well. The two switches use disjoint codes, so each message is acted
     * on by at most one of them.
     */
    public static final int MSG_OPEN_SUCCESS = 1;

    public static final int MSG_OPEN_FAILED = 4;

    public static final int MSG_UNIONPAY_SIGN = 272;

    public static final int MSG_WECHAT_PAY_ERROR = 1001;

    public static final int MSG_NO_PAYABLE_CARD = 4112;

    public static final int MSG_GO_COLLECT_INFO = 4113;

    public static final int MSG_AUTO_RECHARGE = 69633;

    public static final int MSG_ALIPAY_SIGN = 69634;

    public static final int MSG_HWPAY_SIGN = 69635;

    /**
     * The only resultCode for which an open failure without a displayable ErrorInfo goes on to
     * query payable cards. Any other code just closes the progress dialog.
     */
    public static final int ERROR_CODE_NEED_PAYABLE_CHECK = 31013004;

    /**
     * Delay before MSG_AUTO_RECHARGE fires after the success view appears. onDestroy clears the
     * handler, so a pending one does not run once the screen is gone.
     */
    public static final int AUTO_RECHARGE_DELAY_MS = 500;

    /**
     * Only logs the authorization result. The entrust outcome is picked up in onResume instead,
     * because the alipay branch sets pendingSignResult before the task is launched.
     */
    public static final OpenAuthTask.Callback ALIPAY_AUTH_CALLBACK = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String resultMemo, Bundle extraData) {
            LogC.info(TAG, "OpenAuthTask callback onResult, resultCode = " + resultCode + " memo = " + resultMemo);
        }
    };

    /**
     * Reason, detail and suggestion texts of the plain failure view. resultCodeText3 is also
     * handed to TwoStageUtil for the two-stage view.
     */
    public HwTextView resultCodeText;

    public HwTextView resultCodeText2;

    public HwTextView resultCodeText3;

    /**
     * Last error shown by showFailInfo. onClick reports its code, or -1 when none has arrived yet.
     */
    public TrafficErrorInfo failInfo;

    public HwTextView failedTipsText;

    public HwTextView failedTipsName;

    public HwTextView failedSolutionName;

    public HwTextView failedReasonName;

    public HwTextView failedAnalyzeName;

    public ImageView resultImage;

    public HwTextView resultText;

    public HwTextView noticeContentText;

    public HwTextView autoRechargeMessageText;

    public LinearLayout autoRechargeNoticeLayout;

    public LinearLayout errorInfoLayout;

    public HwButton doneButton;

    /**
     * Sent as the entrust id of sign requests.
     */
    public String orderDesc;

    /**
     * Selects the title, notice text, retry action and analytics events. Types '1' and '2' also
     * set rechargeBizType, and type '4' uses the rent-card views and the change-entrust retry.
     */
    public String entrustType;

    /**
     * Defaults to true when the extra is absent. It picks the request type in sign requests and
     * which half of updateResultView is drawn.
     */
    public boolean isOpen;

    /**
     * Defaults to true when the extra is absent. It is set true later by a MSG_OPEN_SUCCESS
     * message or by showRentSuccessView, and decides whether the done button finishes or retries.
     */
    public boolean isSuccess;

    /**
     * Error code read from the intent on failure, or stored by onOpenAutoRechargeFailed. It is
     * looked up through QueryErrorUtil and compared with ERROR_CODE_NEED_PAYABLE_CHECK.
     */
    public int resultCode;

    /**
     * Chooses the retry in onClick: 1 restarts the status task and 2 resends the sign request. The
     * default 0 adds neither.
     */
    public int failType;

    /**
     * True while an external sign flow is running. onResume consumes it once to start
     * AutoRechargeScheduleTask.
     */
    public boolean pendingSignResult;

    /**
     * Amounts in fen, as the fenToYuanString calls show: the card balance, the swipe-recharge
     * target balance, and for auto recharge the threshold (minAmount) and the top-up amount
     * (rechargeAmount).
     */
    public int localBalance;

    public int balanceDeposit;

    public int minAmount;

    public int rechargeAmount;

    /**
     * Passed in sign requests and to AutoRechargeScheduleTask.
     */
    public String logicCardNo;

    public String issuerId;

    /**
     * Set by MyApplyPayOrderCallback just before runPayOrderWithVerify. payTrafficOrder reads it,
     * so it must be set before payment is started by that callback or by message 888.
     */
    public TrafficOrder trafficOrder;

    /**
     * Set from the sign response for the huaweipayonline channel. MSG_UNIONPAY_SIGN and
     * onPayPasswordExists do nothing while it is empty.
     */
    public String unionPayTn;

    /**
     * From the launch intent. It selects the order period in buildAndApplyRechargeOrder, the
     * banner filter, and the channel of startSignEntrust requests.
     */
    public String payChannel;

    /**
     * Filled from the collect-info result and sent as JSON sign data. It is also passed back to
     * the page reopened by openPhoneCollectInfo.
     */
    public String phoneNo;

    public CardBanner lotteryBanner;

    /**
     * Rebuilt on each payable-card query: it is cleared first, then filled only when
     * ProductConfigUtil reports the feature supported.
     */
    public final List<CardListItem> payableCardList = new ArrayList<>();

    /**
     * Rent-card amount read as a string extra and shown unchanged by showRentSuccessView.
     */
    public String rentRechargeAmountText;

    public TextView entrustAmountText;

    public TextView entrustTimeText;

    public HwAdvancedCardView entrustSuccessLayout;

    /**
     * Created only for two-stage failures in showFailInfo. It stays null otherwise, so onClick
     * reports the click only in that case.
     */
    public ResultButtonManager resultButtonManager;

    /**
     * Stays -1 unless entrustType is '1' or '2', which set 31 or 32. Passed to
     * ResultButtonManager.
     */
    public int rechargeBizType = -1;

    /**
     * Dispatches the messages this screen's callbacks post to uiHandler. After its own switch it
     * passes each message to handleResultMessage, except when a sign bundle is missing and it
     * returns early.
     */
    public final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_SUCCESS:
                case 3:
                    // isSuccess is marked before updateResultView so the success branch is drawn,
                    // and EventBus subscribers receive an AutoRechargeEvent carrying true.
                    isSuccess = true;
                    dismissProgressDialog(progressDialog);
                    EventBus.getDefault().post(new AutoRechargeEvent(true));
                    updateResultView();
                    break;
                case MSG_UNIONPAY_SIGN:
                    dismissProgressDialog(progressDialog);
                    if (!TextUtils.isEmpty(unionPayTn)) {
                        // The UnionPay step (install check, then pay password) runs only when a
                        // tn was received.
                        startUnionPayOrCheckPassword();
                    }
                    break;
                case MSG_WECHAT_PAY_ERROR:
                    dismissProgressDialog(progressDialog);
                    showErrorDialog(getString(R.string.huaweipay_note),
                            getString(R.string.huaweipay_wechat_pay_err_tips));
                    break;
                case 4098:
                    dismissProgressDialog(progressDialog);
                    openPhoneCollectInfo();
                    break;
                case MSG_OPEN_FAILED:
                case 5:
                    // Progress dismissal is left to handleErrorInfoMessage, which keeps the dialog
                    // up while the payable-card query runs.
                    handleErrorInfoMessage(msg);
                    break;
                case 6:
                    dismissProgressDialog(progressDialog);
                    break;
                case MSG_ALIPAY_SIGN:
                    dismissProgressDialog(progressDialog);
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        LogC.e(TAG, "jump to alipay sign, bundle is null");
                        // Returning here skips handleResultMessage, which has no case for this
                        // code anyway.
                        return true;
                    }
                    // The extra info from the sign response goes to the Alipay SDK as sign_params
                    // for a deduct authorization.
                    String signParams = bundle.getString("signParams");
                    OpenAuthTask task = new OpenAuthTask(EntrustRechargeResultActivity.this);
                    Map<String, String> map = new HashMap<>();
                    map.put("sign_params", signParams);
                    task.execute("huaweiwalletalipayresult", OpenAuthTask.BizType.Deduct, map, ALIPAY_AUTH_CALLBACK,
                            false);
                    break;
                case MSG_HWPAY_SIGN:
                    dismissProgressDialog(progressDialog);
                    Bundle bdl = msg.getData();
                    if (bdl == null) {
                        LogC.e(TAG, "jump to hwpay sign, bundle is null");
                        return true;
                    }
                    String mercWithHoldStr = bdl.getString(KEY_MERC_WITH_HOLD_STR);
                    // The withhold call runs on a pool thread, not on the handler's thread.
                    ThreadPoolFactory.executeByType(10010, TAG, "handleMessage",
                            () -> startHwPaySign(mercWithHoldStr));
                    break;
                default:
                    break;
            }
            // Every message that got this far also reaches the second dispatcher.
            handleResultMessage(msg);
            return true;
        }

        // Passes the withhold string from the sign response to HwPayWithHoldTask. The result is
        // awaited through pendingSignResult in onResume.
        public final void startHwPaySign(String mercWithHoldStr) {
            HwPayWithHoldTask.getInstance(EntrustRechargeResultActivity.this).doWithhold(mercWithHoldStr);
        }
    };

    /**
     * Delivers messages to messageCallback. onDestroy removes everything still queued.
     */
    public Handler uiHandler = new WeakRefHandler(messageCallback);

    /**
     * Second half of the dispatcher: payment, failure info, auto recharge and payable-card
     * outcomes.
     */
    public final void handleResultMessage(Message msg) {
        switch (msg.what) {
            case 888:
                // This code restarts payment of the current trafficOrder behind the NFC check.
                runPayOrderWithVerify();
                break;
            case 1005:
                dismissProgressDialog(progressDialog);
                // The object must be a TrafficErrorInfo, and showFailInfo ignores null.
                showFailInfo((TrafficErrorInfo) msg.obj);
                break;
            case MSG_AUTO_RECHARGE:
                // Sent with a delay by updateNoticeForRechargeType when the balance is below
                // minAmount. The balance is handed on converted from fen to a yuan string.
                AutoRechargeUtil.checkBalanceAndRecharge(this, issuerId, MoneyUtil.fenToYuanString(localBalance));
                break;
            case MSG_NO_PAYABLE_CARD:
                dismissProgressDialog(progressDialog);
                // Unlike MSG_UNIONPAY_SIGN, this path does not test unionPayTn before calling the
                // base-class step.
                startUnionPayOrCheckPassword();
                break;
            case MSG_GO_COLLECT_INFO:
                dismissProgressDialog(progressDialog);
                // The phone number entered on this page comes back in onActivityResult under
                // REQUEST_COLLECT_INFO.
                SafeStartTransActivityUtil.startForResult(this, new Intent(this, HuaweiPayCollectInfoActivity.class),
                        REQUEST_COLLECT_INFO);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the server's dialog only when the ErrorInfo has both a title and a message. Otherwise
     * it falls back to checkPayableCardsOnError, which closes the dialog or starts the
     * payable-card query. The dialog's jump URL, if any, opens in the awards web view.
     */
    public final void handleErrorInfoMessage(Message msg) {
        if (!(msg.obj instanceof ErrorInfo)) {
            checkPayableCardsOnError();
            return;
        }
        ErrorInfo errorInfo = (ErrorInfo) msg.obj;

        if (StringUtil.isBlank(errorInfo.getErrorMessage(), true) || StringUtil.isBlank(errorInfo.getErrorTitle(),
                true)) {
            checkPayableCardsOnError();
            return;
        }
        dismissProgressDialog(progressDialog);
        HwDialogUtil.showCustomizeDialog(this, null, errorInfo.getErrorTitle(), errorInfo.getErrorMessage(),
                getString(R.string.remove_traffic_card_cancel), errorInfo.getJumpUrl(), url -> openAwardsWebPage(url));
    }

    /**
     * Ignores a blank url. It launches with the context from BaseCommonContext, so it needs no
     * activity instance.
     */
    public static void openAwardsWebPage(String url) {
        if (StringUtil.isBlank(url, true)) {
            LogC.e(TAG, "url is empty");
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setBizName("awards");
        WalletWebViewActivity.launchWalletWebView(BaseCommonContext.getContext(), walletWebViewIntentData);
    }

    /**
     * Must run after setContentView and before updateResultView, which writes to the views bound
     * here.
     */
    private void initView() {
        resultImage = (ImageView) findViewById(R.id.img_open_result);
        resultText = (HwTextView) findViewById(R.id.tv_open_result);
        noticeContentText = (HwTextView) findViewById(R.id.noticeContentTv);
        autoRechargeMessageText = (HwTextView) findViewById(R.id.tv_auto_recharge_message);
        autoRechargeNoticeLayout = (LinearLayout) findViewById(R.id.ll_auto_recharge_notice);

        errorInfoLayout = (LinearLayout) findViewById(R.id.errorInfoLL);
        resultCodeText = (HwTextView) findViewById(R.id.tv_open_result_code);
        resultCodeText2 = (HwTextView) findViewById(R.id.tv_open_result_code2);
        resultCodeText3 = (HwTextView) findViewById(R.id.tv_open_result_code3);
        failedTipsText = (HwTextView) findViewById(R.id.tv_open_failed_tips);
        failedReasonName = (HwTextView) findViewById(R.id.tv_open_failed_reason_name);
        failedAnalyzeName = (HwTextView) findViewById(R.id.tv_open_failed_analyze_name);
        failedSolutionName = (HwTextView) findViewById(R.id.tv_open_failed_solution_name);
        failedTipsName = (HwTextView) findViewById(R.id.tv_open_failed_tips_name);
        doneButton = (HwButton) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        setHwButtonMinWidth(doneButton);

        lotteryBanner = (CardBanner) findViewById(R.id.lotteryBanner);
        entrustAmountText = (TextView) findViewById(R.id.tv_recharge_entrust_amount);
        entrustTimeText = (TextView) findViewById(R.id.tv_recharge_entrust_time);
        entrustSuccessLayout = (HwAdvancedCardView) findViewById(R.id.recharge_entrust_success_layout);
        // The notice background follows the dark or light theme.
        if(BaseActionBarUtil.isDarkTheme(this)) {
            autoRechargeNoticeLayout.setBackground(getResources().getDrawable(R.drawable.bg_prompt_corner_dark));
        }else {
            autoRechargeNoticeLayout.setBackground(getResources().getDrawable(R.drawable.bg_prompt_corner));
        }
    }

    /**
     * Returns false only when there is no intent, which makes onCreate finish. resultCode and
     * failType are read only for failures, so on success they stay 0. Type '4' reads the
     * rechargeAmount key a second time, as text, for the rent view.
     */
    private boolean parseIntentParams() {
        if (null != getIntent()) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            issuerId = safeIntent.getStringExtra("issuerId");
            logicCardNo = safeIntent.getStringExtra("logicCardNo");
            entrustType = safeIntent.getStringExtra("entrustType");
            isOpen = safeIntent.getBooleanExtra("isOpen", true);
            isSuccess = safeIntent.getBooleanExtra("isSuccess", true);
            if (!isSuccess) {
                resultCode = safeIntent.getIntExtra("resultCode", NO_ERROR);
                failType = safeIntent.getIntExtra("failType", 0);
            }
            localBalance = safeIntent.getIntExtra("localBalance", 0);
            balanceDeposit = safeIntent.getIntExtra("balanceDeposit", 0);
            minAmount = safeIntent.getIntExtra("minAmount", 0);
            rechargeAmount = safeIntent.getIntExtra("rechargeAmount", 0);
            orderDesc = safeIntent.getStringExtra("orderDesc");
            payChannel = safeIntent.getStringExtra("payChannel");
            // Titles and rechargeBizType follow entrustType. Other values keep the default title
            // and -1.
            if ("1".equals(entrustType)) {
                setTitle(R.string.transportation_auto_recharge);
                rechargeBizType = 31;
            }

            if ("2".equals(entrustType)) {
                setTitle(R.string.transportation_swipe_recharge);
                rechargeBizType = 32;
            }

            if ("4".equals(entrustType)) {
                setTitle(R.string.transportation_rent_card_recharge_entrust);
                rentRechargeAmountText = safeIntent.getStringExtra("rechargeAmount");
            }
            return true;
        }
        return false;
    }

    /**
     * Four cases. isOpen false with success closes the screen unless it is a rent entrust. isOpen
     * false with failure shows the retry view and rent failure text and starts the error lookup.
     * isOpen true with success shows the notice and banner. isOpen true with failure goes to
     * showOpenFailedView. For example, a MSG_OPEN_SUCCESS on a type '1' screen with isOpen false
     * re-enters here and finishes.
     */
    public final void updateResultView() {
        if (!isOpen) {
            if (isSuccess) {
                if ("4".equals(entrustType)) {
                    showRentSuccessView();
                } else {
                    finish();
                }
            } else {
                errorInfoLayout.setVisibility(View.VISIBLE);
                resultImage.setImageResource(R.drawable.ic_failure_normal);
                resultText.setText(getString(R.string.transportation_auto_recharge_open_failed));
                doneButton.setText(getString(R.string.nfc_retry));
                showRentFailView();
                // The dialog stays up until a message from the lookup dismisses it.
                showProgressDialog(progressDialog, this.getString(com.huawei.nfc.R.string.nfc_loading), false, null);
                QueryErrorUtil.queryErrorInfo(this, resultCode, uiHandler);
            }
        } else {
            if (isSuccess) {
                autoRechargeNoticeLayout.setVisibility(View.VISIBLE);
                errorInfoLayout.setVisibility(View.GONE);
                resultImage.setImageResource(R.drawable.ic_successful_normal);
                resultText.setText(getString(R.string.transportation_auto_recharge_open_success));
                doneButton.setText(getString(R.string.nfc_bind_success));
                updateNoticeForRechargeType();
                showLotteryBanner();
            } else {
                    showOpenFailedView();
            }
        }
    }

    /**
     * Type '1' example: localBalance 300 with minAmount 500 shows the recharge message and queues
     * MSG_AUTO_RECHARGE; 500 or more hides the message. Type '2' example: localBalance 300 below
     * balanceDeposit 2000 adds the need-recharge line and starts the card query that leads to
     * buildAndApplyRechargeOrder.
     */
    public final void updateNoticeForRechargeType() {
        String reminder = "";
        if ("1".equals(entrustType)) {
            noticeContentText.setText(R.string.transportation_auto_recharge_notice_new1);
            if (localBalance < minAmount) {
                LogC.info(TAG, "localBalance less then minAmount, need to autoReharge");
                autoRechargeMessageText.setVisibility(View.VISIBLE);
                autoRechargeMessageText.setText(getString(R.string.transportation_auto_recharge_desc,
                        MoneyUtil.fenToYuanString(minAmount), MoneyUtil.fenToYuanString(rechargeAmount)));
                uiHandler.sendEmptyMessageDelayed(MSG_AUTO_RECHARGE, AUTO_RECHARGE_DELAY_MS);
            } else {
                LogC.info(TAG, "localBalance less then minAmount, need not to autoReharge");
                autoRechargeMessageText.setVisibility(View.GONE);
            }
        }
        if ("2".equals(entrustType)) {
            if (localBalance < balanceDeposit) {
                LogC.info(TAG, "localBalance less then balanceDeposit, need to swipeReharge");
                reminder = getString(R.string.transportation_swipe_recharge_need_recharge,
                        MoneyUtil.fenToYuanString(localBalance), MoneyUtil.fenToYuanString(balanceDeposit)) + "\n"
                        + getString(R.string.transportation_swipe_recharge_notice);
                noticeContentText.setText(reminder);
                cardInfoManager.queryTrafficCardInfo(issuerId, 2, this);
            } else {
                LogC.info(TAG, "localBalance more then balanceDeposit, need not to swipeReharge");
                noticeContentText.setText(R.string.transportation_swipe_recharge_notice);
            }
        }
    }

    /**
     * Looks the issuer up in the card database, then in the router cache. If both miss, nothing is
     * unlocked.
     */
    public final void updateRentEntrustInfo() {
        WalletCardInfoDBManager walletCardInfoDBManager = WalletCardInfoDBManager.getInstance(this);
        IssuerInfoItem issuerInfoItem = walletCardInfoDBManager.getIssuerInfo(issuerId);
        if (null == issuerInfoItem) {
            issuerInfoItem = Router.getCardAndIssuerInfoCache(this).getIssuerInfo(issuerId);
            if (null == issuerInfoItem) {
                LogC.e(TAG, "null == issuerInfoItem");
                return;
            }
        }
        RentEntrustUtils.unlockRentCardInTa(issuerInfoItem.getIssuerId());
    }

    /**
     * Feeds the code into the same error lookup as the other failures, with uiHandler receiving
     * the outcome.
     */
    @Override
    public void onChangeEntrustFailed(int errorCode) {
        LogC.info(TAG, "ChangeEntust failed " + errorCode);
        QueryErrorUtil.queryErrorInfo(this, errorCode, uiHandler);
    }

    /**
     * Two-stage errors hand their text to TwoStageUtil and their button to ResultButtonManager.
     * Other errors fill reason, suggestion and detail directly.
     */
    public final void showFailInfo(TrafficErrorInfo info) {
        if (info == null) {
            LogC.e(TAG, "updateFailView info is null");
            return;
        }
        failInfo = info;
        LogC.e(TAG, "updateFailView is two stage: " + info.isTwoStage());
        if (info.isTwoStage()) {
            setFailViewVisibility(View.GONE, View.GONE, View.VISIBLE);
            TwoStageUtil twoStageUtil = new TwoStageUtil(failedSolutionName, resultCodeText3, failedTipsName,
                    failedTipsText);
            twoStageUtil.setTwoStageView(info, this);
            resultButtonManager = new ResultButtonManager(this, doneButton, issuerId, rechargeBizType, false);
            resultButtonManager.setTrafficButton(info);
        } else {
            setFailViewVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
            resultCodeText.setText(info.getErrorReason());
            resultCodeText3.setText(info.getErrorSuggest());
            resultCodeText2.setText(info.getErrorDetail());
        }
    }

    /**
     * The first argument drives the reason row, the second the analysis row and the third the tips
     * row. The solution row is shown in every case.
     */
    public final void setFailViewVisibility(int visibility1, int visibility2, int visibility3) {
        resultCodeText.setVisibility(visibility1);
        failedReasonName.setVisibility(visibility1);
        resultCodeText2.setVisibility(visibility2);
        failedAnalyzeName.setVisibility(visibility2);
        resultCodeText3.setVisibility(View.VISIBLE);
        failedSolutionName.setVisibility(View.VISIBLE);
        failedTipsText.setVisibility(visibility3);
        failedTipsName.setVisibility(visibility3);
    }

    /**
     * Rent entrusts only: hides the success card and replaces the failure text set by
     * updateResultView with the rent failure text.
     */
    public final void showRentFailView() {
        if ("4".equals(entrustType)) {
            entrustSuccessLayout.setVisibility(View.GONE);
            resultImage.setImageResource(R.drawable.ic_failure_normal);
            resultText.setText(getString(R.string.transportation_recharge_entrust_fail));
        }
    }

    /**
     * Sets isSuccess so the done button now finishes instead of retrying. The shown date is
     * today's, formatted for the locale.
     */
    public final void showRentSuccessView() {
        entrustSuccessLayout.setVisibility(View.VISIBLE);
        entrustAmountText.setText(rentRechargeAmountText);
        entrustTimeText.setText(BusCardTimeUtil.formatDateTimeByLocale(
                BusCardTimeUtil.formatDateYmd(System.currentTimeMillis()), this));
        resultImage.setImageResource(R.drawable.ic_successful_normal);
        resultText.setText(getString(R.string.transportation_recharge_entrust_success));
        doneButton.setText(getString(R.string.nfc_bind_success));
        isSuccess = true;
    }

    /**
     * Sign request sent after the collect-info page. signNo is fixed to '1', and when isOpen is
     * true the channel is set to huaweipayonline so a success returns a tn. If building the JSON
     * fails, the request still goes out, without sign data.
     */
    public final void startAutoRechargeRequest() {
        SignEntrustRequest request = new SignEntrustRequest();
        request.setIssuerId(issuerId);
        request.setLogicCardNo(logicCardNo);
        request.setTypeByFlag(isOpen);
        request.setSignNo("1");
        request.setMaxTimes(minAmount);
        request.setMinTimes(rechargeAmount);
        request.setEntrustId(orderDesc);
        if (isOpen) {
            request.setPayChannel(PAY_CHANNEL_HUAWEIPAY_ONLINE);
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("phoneNo", phoneNo);
            request.setSignData(jsonObj.toString());
        } catch (JSONException e) {
            LogC.e(TAG, "startAutoRecharge JSONException");
        }
        AutoRechargeUtil.openAutoRecharge(this, request, this);
    }

    /**
     * When the card number cannot be found, it closes the dialog it just opened and does nothing
     * else. Otherwise ChangeEntrustRunnable runs on the pool with this screen as its callback.
     */
    public final void changeEntrust(String issuerId) {
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);

        String cardNum = BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), issuerId);
        if (!StringUtil.isBlank(cardNum)) {
            ThreadPoolFactory.executeByType(10010, TAG, "entrust.change", new ChangeEntrustRunnable(
                    this, issuerId, cardNum, this));
        } else {
            dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Resets the success widgets, then starts the error lookup for resultCode behind a progress
     * dialog.
     */
    public final void showOpenFailedView() {
        autoRechargeNoticeLayout.setVisibility(View.GONE);
        autoRechargeMessageText.setVisibility(View.GONE);
        errorInfoLayout.setVisibility(View.VISIBLE);
        doneButton.setText(getString(R.string.nfc_retry));
        resultImage.setImageResource(R.drawable.ic_failure_normal);
        resultText.setText(getString(R.string.transportation_auto_recharge_open_failed));
        showProgressDialog(progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), false, null);
        QueryErrorUtil.queryErrorInfo(this, resultCode, uiHandler);
    }

    /**
     * Continues the swipe top-up only when the query succeeded and returned card info. It then
     * checks whether the issuer's service is stopped before any order is handled.
     */
    @Override
    public void onTrafficCardInfo(int resultId, TrafficCardInfo cardInfo) {
        LogC.info(TAG, "queryTrafficCardInfoCallback resultCode:" + resultId);
        if (resultId == 0 && null != cardInfo) {
            new TransStopServiceManager().queryStatusFor2(cardInfo.getIssuerInfo().getIssuerCode(),
                    isStop -> onStopServiceChecked(isStop));
        } else {
            LogC.e(TAG, "queryTrafficCardInfoCallback, query failed");
        }
    }

    /**
     * Posts MSG_OPEN_SUCCESS so the success view is drawn through the handler.
     */
    @Override
    public void onOpenAutoRechargeStart() {
        LogC.info(TAG, "openSuccess");
        uiHandler.sendEmptyMessage(MSG_OPEN_SUCCESS);
    }

    /**
     * Stores the code before posting, because checkPayableCardsOnError and the error lookup read
     * resultCode rather than the message.
     */
    @Override
    public void onOpenAutoRechargeFailed(int resultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "openFailed" + resultCode);
        this.resultCode = resultCode;
        Message message = new Message();
        message.what = MSG_OPEN_FAILED;
        message.obj = errorInfo;
        uiHandler.sendMessage(message);
    }

    /**
     * Only logs; the screen does not change after the top-up payment.
     */
    @Override
    public void onRechargeResult(int resultCode, int orderStatus, String orderId, ErrorInfo errorInfo) {
        LogC.info(TAG, "rechargeCallback, resultCode:" + resultCode + " flag:" + orderId);
        if (resultCode == 0) {
            LogC.info(TAG, "rechargeCallback, recharge success");
        }
    }

    /**
     * Redraws the screen as a rent success, then unlocks the rent card for the issuer.
     */
    @Override
    public void onChangeEntrustSuccess() {
        LogC.info(TAG, "ChangeEntust success");
        showRentSuccessView();
        updateRentEntrustInfo();
    }

    /**
     * Routes by channel. huaweipayonline stores the tn and goes through the UnionPay step, wechat
     * signs the contract directly, and alipay and hwpay post their sign data to the handler. The
     * last three set pendingSignResult here; huaweipayonline sets it in onPayPasswordExists. An
     * unknown channel does nothing.
     */
    @Override
    public void onOpenAutoRechargeSuccess(String payChannel, SignEntrustResponse response) {
        if (TextUtils.equals(payChannel, PAY_CHANNEL_HUAWEIPAY_ONLINE)) {
            LogC.info(TAG, "openSuccess for unionPay");
            unionPayTn = response.getTn();
            uiHandler.sendEmptyMessage(MSG_UNIONPAY_SIGN);
        } else if (TextUtils.equals(payChannel, "wechat")) {
            LogC.info(TAG, "openSuccess for wechat");
            pendingSignResult = true;
            WXPayManager.getInstance().signContract(response.getMercId(), response.getEntrustId(), this);
        } else if (TextUtils.equals(payChannel, "alipay")) {
            LogC.info(TAG, "openSuccess for alipay");
            pendingSignResult = true;
            Message message = uiHandler.obtainMessage();
            message.what = MSG_ALIPAY_SIGN;
            Bundle bundle = new Bundle();
            bundle.putString("signParams", response.getExtraInfo());
            message.setData(bundle);
            uiHandler.sendMessage(message);
        } else if ("hwpay".equalsIgnoreCase(payChannel)) {
            LogC.info(TAG, "openSuccess for hwpay");
            pendingSignResult = true;
            Message message = uiHandler.obtainMessage();
            message.what = MSG_HWPAY_SIGN;
            Bundle bundle1 = new Bundle();
            bundle1.putString(KEY_MERC_WITH_HOLD_STR, response.getMercWithHoldStr());
            message.setData(bundle1);
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Reached after the base class's password step. The flag is set before the SDK launches, so
     * the result is checked on return.
     */
    @Override
    public void onPayPasswordExists() {
        if (!TextUtils.isEmpty(unionPayTn)) {
            pendingSignResult = true;
            startUnionPaySdk(this, unionPayTn);
        }
    }

    /**
     * Only a RESULT_OK for REQUEST_COLLECT_INFO resends the request, using the returned phone
     * number.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_COLLECT_INFO) {
                SafeIntent phoneNoIntent = new SafeIntent(data);
                phoneNo = phoneNoIntent.getStringExtra("phoneNo");
                showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
                startAutoRechargeRequest();
            }
        }
    }

    /**
     * Marks phoneError and passes the previous phoneNo to the collect-info page, pinned to the
     * wallet package.
     */
    public final void openPhoneCollectInfo() {
        Intent intent = new Intent();
        intent.setClass(this, HuaweiPayCollectInfoActivity.class);
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.putExtra("phoneError", true);
        intent.putExtra("phoneNo", phoneNo);
        SafeStartTransActivityUtil.startForResult(this, intent, REQUEST_COLLECT_INFO);
    }

    /**
     * A WeChat contract success starts the status task right away, handing it uiHandler.
     */
    @Override
    public void onSignContractSuccess() {
        LogC.info(TAG, "SignContractSuccess");
        AutoRechargeScheduleTask.getInstance().startTask(this, logicCardNo, uiHandler, null);
    }

    @Override
    public void onSignContractFailed(int errorCode) {
        LogC.info(TAG, "SignContractFailed");
    }

    @Override
    public void onSignContractCancel() {
        LogC.info(TAG, "SignContractCancel");
    }

    /**
     * On success it logs and finishes. On failure it retries by entrustType and failType, and
     * these can combine; for example, type '4' with failType 2 both changes the entrust and runs
     * startSignEntrust with entrustType as the sign number. It then reports the click with the
     * error code, or -1.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            if (isSuccess) {
                logEnsureClick();
                finish();
            } else {
                if ("4".equals(entrustType)) {
                    changeEntrust(issuerId);
                }
                if (failType == 1) {
                    AutoRechargeScheduleTask.getInstance().startTask(this, logicCardNo, uiHandler, null);
                }
                if (failType == 2) {
                    startSignEntrust(entrustType);
                }
                int errorCode = failInfo != null ? failInfo.getErrorCode() : -1;
                if (resultButtonManager != null) {
                    resultButtonManager.reportClickedEvent("2", errorCode, true);
                }
            }
        }
        // Runs for every click, whichever branch ran.
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void runPayOrderWithVerify() {
        // Payment starts only once the NFC auto-open check calls back.
        Router.getNFCOpenApi(this).checkNfcAutoOpen(this, () -> payTrafficOrder());
    }

    /**
     * Pays the trafficOrder stored by MyApplyPayOrderCallback, with onRechargeResult as the
     * callback.
     */
    public final void payTrafficOrder() {
        cardOperateLogicApi.rechargeTrafficCard(issuerId, trafficOrder, "0", false, this);
    }

    /**
     * Loads the success banner, filtered by payChannel and marked as coming from the entrust flow.
     */
    public final void showLotteryBanner() {
        lotteryBanner.setVisibility(View.VISIBLE);
        lotteryBanner.setCornerImgWidthAndHeight(8.0f, 312, 125);
        EntrustSwipeRechargeServiceCard entrustSwipeRechargeCard =
                new EntrustSwipeRechargeServiceCard(this,lotteryBanner, issuerId, LOTTERY_BANNER_SCENE);
        entrustSwipeRechargeCard.setEntrustFilter(true, payChannel);
        entrustSwipeRechargeCard.setFromSource("fromEntrust");
        entrustSwipeRechargeCard.loadData();
    }

    /**
     * A stopped service ends the swipe top-up here. Otherwise unfinished orders are handled first.
     */
    public final void onStopServiceChecked(Boolean isStop) {
        if (isStop) {
            LogC.errorDefault(TAG, "recharge service is stop");
            return;
        }
        queryCardOrder();
    }

    /**
     * The handling result of unfinished orders feeds buildAndApplyRechargeOrder, which subtracts
     * any refund they carry.
     */
    public final void queryCardOrder() {
        cardOperateLogicApi.handleUnfinishedOrderByType(issuerId, 2, (resultCode, responseCode, subCode,
                        orderHandleResultInfo, errorInfo) -> buildAndApplyRechargeOrder(resultCode, responseCode, subCode,
                        orderHandleResultInfo, errorInfo), "");
    }

    /**
     * The amount is balanceDeposit minus localBalance minus the refund of any unfinished order,
     * all in fen. Example: balanceDeposit 5000, localBalance 1200 and a refund converting to 1000
     * fen give 2800 for both the recharge and pay amounts. With no order the result would be 3800,
     * and a result of 0 or less stops here.
     */
    public final void buildAndApplyRechargeOrder(int errorCode, int resultCode, int subCode, OrderHandleResultInfo info,
                                            ErrorInfo errorInfo) {
        QueryOrder order = info != null ? info.getQueryOrder() : null;
        RechargeMoney money = new RechargeMoney();
        int shouldRechargeAmount;
        if (order != null) {
            shouldRechargeAmount = balanceDeposit - localBalance - TransportMoneyUtil.getInstance()
                    .convertYuanToFen(order.getRefundAmount());
        } else {
            shouldRechargeAmount = balanceDeposit - localBalance;
        }
        if (shouldRechargeAmount <= 0) {
            LogC.e(TAG, "queryTrafficCardInfoCallback, shouldRechargeAmount less 0, need not recharge");
            return;
        }
        money.setRechargeMoney(shouldRechargeAmount);
        money.setPayMoney(shouldRechargeAmount);
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(12, money);
        // Each channel sets its own period value. A channel matching none leaves the period unset.
        if (TextUtils.equals("wechat", payChannel)) {
            applyOrderInfo.setPeriod(2);
        }
        if (TextUtils.equals("alipay", payChannel)) {
            applyOrderInfo.setPeriod(5);
        }
        if (TextUtils.equals(PAY_CHANNEL_HUAWEIPAY_ONLINE, payChannel)) {
            applyOrderInfo.setPeriod(3);
        }
        if ("hwpay".equalsIgnoreCase(payChannel)) {
            applyOrderInfo.setPeriod(18);
        }
        applyOrderInfo.setMoneyInfo(money);
        cardOperateLogicApi.applyPayOrder(issuerId, applyOrderInfo, new MyApplyPayOrderCallback());
    }

    /**
     * Stores the order on the outer activity and starts payment only when errorCode is 0 and an
     * order came back. Any other result just logs.
     */
    public class MyApplyPayOrderCallback implements ApplyPayOrderCallback {
        private MyApplyPayOrderCallback() {
        }

        @Override
        public void onApplyPayOrderResult(int errorCode, TrafficOrder trafficOrder, int resultCode,
                                          ErrorInfo errorInfo) {
            LogC.info(TAG, "applyPayOrderCallback, resultCode=" + errorCode + " newResultCode=" + resultCode);
            if (errorCode == 0 && trafficOrder != null) {
                EntrustRechargeResultActivity.this.trafficOrder = trafficOrder;
                runPayOrderWithVerify();
            }
        }
    }

    /**
     * signNo '1' sends the full auto-recharge terms with the payChannel extra. '2' always requests
     * the open type with that channel. Any other value sends only the card and sign number. The
     * screen itself handles the open callbacks.
     */
    public final void startSignEntrust(String signNo) {
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        SignEntrustRequest request = new SignEntrustRequest();
        request.setIssuerId(issuerId);
        request.setLogicCardNo(logicCardNo);
        request.setSignNo(signNo);
        if (TextUtils.equals(signNo, "1")) {
            request.setTypeByFlag(isOpen);
            request.setPayChannel(payChannel);
            request.setMaxTimes(minAmount);
            request.setMinTimes(rechargeAmount);
            request.setEntrustId(orderDesc);
        }
        if (TextUtils.equals(signNo, "2")) {
            request.setTypeByFlag(true);
            request.setPayChannel(payChannel);
        }
        AutoRechargeUtil.openAutoRecharge(this, request, this);
    }

    /**
     * Clears resultCode before querying, so a repeat failure with no new code shows the
     * dialog-close path instead. If any card is in group 1 the collect-info page opens; otherwise
     * the UnionPay step runs. The dialog stays up until one of those messages closes it.
     */
    public final void checkPayableCardsOnError() {
        if (ERROR_CODE_NEED_PAYABLE_CHECK == resultCode) {
            resultCode = NO_ERROR;
            Router.getCardInfoManager(this).queryPayableCards(
                    new QueryPayableCardCallback() {
                        @Override
                        public void queryPayableCardCallback(List<CardListItem> cardListItems) {
                            LogC.infoWithFlag(TAG, "queryPayableCardInfos end", false);
                            payableCardList.clear();
                            if (ProductConfigUtil.isFeatureSupported()) {
                                payableCardList.addAll(cardListItems);
                            }
                            // The collect-info page opens only if at least one payable card has
                            // group 1. An empty list or a query error both go on to the UnionPay
                            // step.
                            if (!payableCardList.isEmpty() && hasCardGroupOne(payableCardList)) {
                                uiHandler.sendEmptyMessage(MSG_GO_COLLECT_INFO);
                            } else {
                                uiHandler.sendEmptyMessage(MSG_NO_PAYABLE_CARD);
                            }
                        }

                        @Override
                        public void queryPayableError(int errorCode) {
                            LogC.errorWithFlagRaw(TAG, "queryPayableCardInfos end queryPayableErrorCode :"
                                    + errorCode, false);
                            uiHandler.sendEmptyMessage(MSG_NO_PAYABLE_CARD);
                        }
                    });
        } else {
            dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Returns true at the first card in group 1. Returns false for null, empty or no match.
     */
    public final boolean hasCardGroupOne(List<CardListItem> payableCardInfoType) {
        if (payableCardInfoType == null || payableCardInfoType.isEmpty()) {
            return false;
        }
        for (CardListItem listItem : payableCardInfoType) {
            if (listItem.getCardGroup() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return events are logged only after success, and only for types '1' and '2'.
     */
    public final void logReturnClick() {
        if (isSuccess && "1".equals(entrustType)) {
            NfcHianalyticsUtil.reportEventWithCommonFields(this, "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN_SUCCESS_RETURN",
                    issuerId, null);
        }
        if (isSuccess && "2".equals(entrustType)) {
            NfcHianalyticsUtil.reportEventWithCommonFields(this, "TRANSPORTATION_CLICK_EVENT_SWIPE_RECHARGE_RETURN",
                    issuerId, null);
        }
    }

    /**
     * onClick calls this only after success.
     */
    public final void logEnsureClick() {
        if ("1".equals(entrustType)) {
            NfcHianalyticsUtil.reportEventWithCommonFields(this, "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_OPEN_SUCCESS_ENSURE",
                    issuerId, null);
        }
        if ("2".equals(entrustType)) {
            NfcHianalyticsUtil.reportEventWithCommonFields(this, "TRANSPORTATION_CLICK_EVENT_SWIPE_RECHARGE_OK",
                    issuerId, null);
        }
    }

    /**
     * Order matters: the base init runs before the extras are read, and the views are bound before
     * updateResultView draws them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrust_recharge_result);
        init();
        if (!parseIntentParams()) {
            LogC.e(TAG, "initParams failed");
            finish();
            return;
        }
        initView();
        updateResultView();
    }

    /**
     * Clears the flag before starting the task, so each sign launch is checked once, on the first
     * resume after it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingSignResult) {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            pendingSignResult = false;
            AutoRechargeScheduleTask.getInstance().startTask(this, logicCardNo, uiHandler, null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logReturnClick();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        logReturnClick();
    }

    /**
     * Dropping queued messages keeps a delayed MSG_AUTO_RECHARGE or a late callback result from
     * touching the screen after it is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }
}
