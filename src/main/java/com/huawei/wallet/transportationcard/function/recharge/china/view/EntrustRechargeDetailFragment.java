/*
 * Shows the details of one transit card's recharge entrust and lets the user cancel it, edit it or
 * change a rent-card entrust. After the arguments are read, the fragment either builds a fixed
 * entrusted view for one issuer or queries the entrust records on a pool thread. The query
 * callback reports back through the main-thread handler, which calls updateView to pick the layout
 * from the page's entrustType and the record's own entrust type. For rent-card swipe recharge, a
 * further offline card query posts its UI changes through UIThread. Cancel and change requests run
 * on pool threads, and their callbacks post EventBus events, open result screens and finish the
 * host activity. The fields autoRecharge, issuerInfoItem, entrustCardNo, balance and resultCode
 * carry state between these steps.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardConfirmActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.AutoRechargeActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.CancelAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.RechargeEntrustEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.CancelAutoRechargeRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.ChangeEntrustRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签约详情页面
 */
public class EntrustRechargeDetailFragment extends BusBaseV4Fragment implements View.OnClickListener, CancelAutoRechargeCallBack, ChangeEnturstCallBack {
    /**
     * Used as the log tag, and also as the task name when the offline card query is submitted to
     * the thread pool.
     */
    public static final String TAG = "EntrustRechargeDetailFragment";
    public static final String SWIPE_RECHARGE_TIP_URL_KEY = "swipe_recharge_service_tip_url";
    /**
     * What codes for the handler. Query success is sent whenever the query returns code 0, even
     * when it returns no records.
     */
    public static final int QUERY_SIGN_SUCCESS_WHAT = 10008;
    public static final int QUERY_SIGN_FAIL_WHAT = 10009;
    /**
     * Sent from onAutoRechargeCancelFailed, after resultCode has been stored, so the handler can
     * forward that code to the result page.
     */
    public static final int CANCEL_FAIL_WHAT = 10002;
    /**
     * Sent from onAutoRechargeCancelled. The handler only shows a toast and dismisses the progress
     * dialog, because that callback finishes the activity itself.
     */
    public static final int CANCEL_SUCCESS_WHAT = 10003;
    public static final int MAX_NOTICE_LINES = 5;
    /**
     * 扣款次数默认为31次
     */
    public static final int DEFAULT_DEDUCT_COUNT = 31;
    /**
     * Found once in initView. Later methods set their text, colour and accessibility description
     * without null checks, so initView must run before any query result is shown.
     */
    public HwTextView currentStatusTv, serviceNameTv, serviceContentTv, tipsContentTv1, tipsContentTv2, payMethodTv, signTimeTv, noticeContentTv, unSignTimeTv,
            nextDeductionDateTv, rentAmountTv, rentStatusTv;
    /**
     * cancelBtn and modifyBtn are hidden in many branches (by card type, issuer, swipe recharge
     * and unentrusted state). rentBtn is only made visible for a rent activation status.
     */
    public HwButton cancelBtn, modifyBtn, rentBtn;
    /**
     * 正在loading的layout布局
     */
    public View loadingLayout, loadFailLayout;
    /**
     * 重试按钮
     */
    public Button refreshBtnLayout;
    /**
     * Holds the detail rows. It is hidden on query failure and shown again by updateView,
     * showRentCardEntrusted or the offline query callback.
     */
    public ScrollView scrollView;
    public HwColumnLinearLayout buttonsLayout;
    /**
     * Reset to an empty string before each offline query. It is filled from the offline card info
     * only when the card numbers match, and is passed to the remove-card screen under the
     * "balance" extra.
     */
    public String balance;
    /**
     * Comes from the arguments. It is the only entry in the entrust query list and is compared
     * against the offline card's number.
     */
    public String logicCardNo;
    /**
     * The card number shown in the service content. It is read per issuer, and on the query path
     * it falls back to logicCardNo when empty.
     */
    public String entrustCardNo;
    public String payMethod;
    /**
     * The first record of the last successful query. It stays null until then, so onClick ignores
     * every button except retry while it is null.
     */
    public AutoRecharge autoRecharge;
    /**
     * Card types 2 and 3 hide the modify button in initView and skip the offline card query in
     * queryOfflineTrafficCard.
     */
    public int cardType;
    /**
     * The entrust type this page was opened for. Value "1" is auto recharge, "2" is swipe
     * recharge, and "4" is the rent-card case, which accepts a record of any type in updateView.
     */
    public String entrustType;
    /**
     * Starts at -1 and is overwritten by the cancel or change failure callbacks. Both result pages
     * receive it as the "resultCode" extra.
     */
    public int resultCode = -1;
    /**
     * Set true for rent-card swipe recharge. It makes the cancel dialog route a type "2" record to
     * the remove-card screen instead of a direct cancel.
     */
    public boolean isSwipeRecharge = false;
    /**
     * Holds the rent card price read in showRentActivateStatus. It is passed on to the entrust
     * result page.
     */
    public String rechargeAmount;
    public String issuerId;
    public LinearLayout serviceContentLayout, paymentLayout, signTimeLayout, noticeLayout, unSignTimeLayout;
    public FlexboxLayout nextDeductionDateLayout;
    public View tipsLayout;
    /**
     * Looked up from the local wallet database by issuer. It can be null, which isStaleResult and
     * getIssuerServiceName check for.
     */
    public IssuerInfoItem issuerInfoItem;
    /**
     * The most recently built cancel dialog. It is kept so onDestroy can dismiss it.
     */
    public HwDialogInterface dialog;
    /**
     * 离线交通卡信息查询回调
     */
    public QueryOfflineTrafficCardInfoCallback offlineCardQueryCallback = new QueryOfflineTrafficCardInfoCallback() {
        @Override
        public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo offlineCardInfo) {
            // Any non-zero code, missing data or an issuer that differs from the loaded issuer
            // info counts as stale. In that case only the failure notice is shown, and the loading
            // layout is not swapped out here.
            if (isStaleResult(resultCode, offlineCardInfo)) {
                UIThread.post(this::showQueryFailedLayout);
                return;
            }
            // isStaleResult has already ruled out a non-zero code, so this branch is decided by
            // whether the offline card number equals logicCardNo.
            if (resultCode == 0 && logicCardNo.contentEquals(offlineCardInfo.getCardNo())) {
                UIThread.post(this::showLoadingLayout);
                // Checked again so isSwipeRecharge is set. That flag makes the cancel dialog open
                // the remove-card screen for this card.
                if (IssuerInfoUtils.isRentCardSwipeRecharge(getContext(), autoRecharge.getIssuerId())) {
                    isSwipeRecharge = true;
                    UIThread.post(this::showRentCardNoticeText);
                } else {
                    UIThread.post(this::showSwipeNoticeText);
                }
                // The value kept as balance is read from getBankCardName and travels to the
                // remove-card screen unchanged.
                balance = offlineCardInfo.getBankCardName();
            } else {
                balance = "";
                UIThread.post(this::showCloudQueryFailedNotice);
            }

            // Posted after the text updates on both branches, so the content replaces the loading
            // layout once the matching or mismatching result is known.
            UIThread.post(this::showNoticeLayoutAfterQuery);
        }

        // Example: loaded issuer info "A" and offline card issuer "B" give true; the same issuer
        // with code 0 and a card info object gives false.
        public final boolean isStaleResult(int resultCode, OfflineTrafficCardInfo offlineCardInfo) {
            return resultCode != 0
                    || issuerInfoItem == null
                    || offlineCardInfo == null
                    || offlineCardInfo.getIssuerId() == null
                    || !issuerInfoItem.getIssuerId().equals(offlineCardInfo.getIssuerId());
        }

        // Hides the button bar and the modify button and shows both rent notices on separate
        // lines. The cancel button's visibility is left as it was.
        public final void showQueryFailedLayout() {
            buttonsLayout.setVisibility(View.GONE);
            modifyBtn.setVisibility(View.GONE);
            noticeContentTv.setMaxLines(5);
            String rentCloudNotice = context.getString(R.string.transportation_swipe_recharge_notice_rentcard_cloud);
            String rentNotice = context.getString(R.string.transportation_swipe_recharge_notice_rentcard);
            noticeContentTv.setText(rentCloudNotice + System.lineSeparator() + rentNotice);
        }

        // Only makes the cancel button visible. The loading layout itself is not touched here.
        public final void showLoadingLayout() {
            cancelBtn.setVisibility(View.VISIBLE);
        }

        public final void showRentCardNoticeText() {
            noticeContentTv.setText(R.string.transportation_swipe_recharge_notice_rentcard);
        }

        public final void showSwipeNoticeText() {
            noticeContentTv.setText(R.string.transportation_swipe_recharge_notice);
        }

        // Same notice as the failure layout, but the cancel button is also hidden because the card
        // number did not match.
        public final void showCloudQueryFailedNotice() {
            buttonsLayout.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            modifyBtn.setVisibility(View.GONE);
            noticeContentTv.setMaxLines(5);
            String rentCloudNotice = context.getString(R.string.transportation_swipe_recharge_notice_rentcard_cloud);
            String rentNotice = context.getString(R.string.transportation_swipe_recharge_notice_rentcard);
            noticeContentTv.setText(rentCloudNotice + System.lineSeparator() + rentNotice);
        }

        // Swaps the loading and failure layouts for the detail content.
        public final void showNoticeLayoutAfterQuery() {
            loadingLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the fragment.
     * Worker callbacks send messages here so that view work happens on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case CANCEL_FAIL_WHAT:
                    // navigateToResultPage dismisses the progress dialog and opens the result page
                    // with the stored failure code.
                    navigateToResultPage();
                    break;
                case CANCEL_SUCCESS_WHAT:
                    ToastManager.show(context, R.string.transportation_close_success, 0);
                    dismissProgressDialog(mProgressDialog);
                    break;
                case QUERY_SIGN_SUCCESS_WHAT:
                    //查询签约成功
                    LogC.i(TAG, "QUERY_SUCCESS");
                    // updateView reads autoRecharge, which the query callback wrote before sending
                    // this message.
                    updateView();
                    break;
                case QUERY_SIGN_FAIL_WHAT:
                    LogC.i(TAG, "QUERY_FAIL");
                    // Shows the retry layout and hides the content and buttons. Tapping the layout
                    // queries again through onClick.
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 页面初始化
     */
    private void initView(View rootView) {
        // cardType and entrustType are read further down, so parseArguments must have run before
        // this method.
        serviceNameTv = rootView.findViewById(R.id.serviceNameTv);
        serviceContentTv = rootView.findViewById(R.id.serviceContentTv);
        tipsContentTv1 = rootView.findViewById(R.id.tipsContentTv1);
        tipsContentTv2 = rootView.findViewById(R.id.tipsContentTv2);
        payMethodTv = rootView.findViewById(R.id.payMethodTv);
        signTimeTv = rootView.findViewById(R.id.signTimeTv);
        noticeContentTv = rootView.findViewById(R.id.noticeContentTv);
        currentStatusTv = rootView.findViewById(R.id.currentStatusTv);
        noticeLayout = rootView.findViewById(R.id.noticeLayout);
        unSignTimeLayout = rootView.findViewById(R.id.unSignTimeLayout);
        unSignTimeTv = rootView.findViewById(R.id.unSignTimeTv);
        tipsLayout = rootView.findViewById(R.id.tipsLayout);
        serviceContentLayout = rootView.findViewById(R.id.serviceContentLayout);
        paymentLayout = rootView.findViewById(R.id.paymentLayout);
        signTimeLayout = rootView.findViewById(R.id.signTimeLayout);
        rentAmountTv = rootView.findViewById(R.id.rentAmountTv);
        rentStatusTv = rootView.findViewById(R.id.rentStatusTv);
        nextDeductionDateLayout = rootView.findViewById(R.id.nextDeductionDateLayout);
        nextDeductionDateTv = rootView.findViewById(R.id.nextDeductionDateTv);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        loadFailLayout = rootView.findViewById(R.id.loadFailLayout);
        // The whole failure layout is clickable and leads to the retry branch in onClick.
        loadFailLayout.setOnClickListener(this);
        refreshBtnLayout = rootView.findViewById(R.id.refresh_btn_layout);
        // The refresh button opens the system network settings. It does not retry the query.
        refreshBtnLayout.setOnClickListener(v -> {
            BaseLibUtil.openNetworkSetting(context);
        });
        cancelBtn = rootView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        modifyBtn = rootView.findViewById(R.id.modifyBtn);
        modifyBtn.setOnClickListener(this);
        rentBtn = rootView.findViewById(R.id.rentBtn);
        rentBtn.setOnClickListener(this);
        scrollView = rootView.findViewById(R.id.entrust_scrollview);
        buttonsLayout = rootView.findViewById(R.id.entrust_buttons);
        // Card types 2 and 3 leave the cancel button as the only action, so its minimum width is
        // adjusted.
        if (cardType == 3 || cardType == 2) {
            modifyBtn.setVisibility(View.GONE);
            adjustButtonMinWidth(cancelBtn);
        }
        if (TextUtils.equals(entrustType, "4")) {
            // 租卡签约，仅一个按钮，需要限制按钮最小长度
            adjustButtonMinWidth(rentBtn);
        }
        LinearLayout serviceNameLayout = rootView.findViewById(R.id.frg_entrust_recharge_detail_service_name);
        LinearLayout statusLayout = rootView.findViewById(R.id.frg_entrust_recharge_detail_status);
        // In elder mode each label and value row is stacked vertically. Otherwise the rows stay
        // horizontal.
        if (ElderModeUtil.isElderMode()) {
            serviceNameLayout.setOrientation(LinearLayout.VERTICAL);
            statusLayout.setOrientation(LinearLayout.VERTICAL);
            serviceContentLayout.setOrientation(LinearLayout.VERTICAL);
            paymentLayout.setOrientation(LinearLayout.VERTICAL);
            signTimeLayout.setOrientation(LinearLayout.VERTICAL);
            unSignTimeLayout.setOrientation(LinearLayout.VERTICAL);
            noticeLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            serviceNameLayout.setOrientation(LinearLayout.HORIZONTAL);
            statusLayout.setOrientation(LinearLayout.HORIZONTAL);
            serviceContentLayout.setOrientation(LinearLayout.HORIZONTAL);
            paymentLayout.setOrientation(LinearLayout.HORIZONTAL);
            unSignTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
            noticeLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again while the registration from an earlier start is still active,
        // because unregister happens only in onDestroy. EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Handled before the autoRecharge check so a retry still works when no record has loaded
        // yet.
        if (v.getId() == R.id.loadFailLayout) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            querySignDetail();
            return;
        }
        // Cancel, modify and rent actions all need the loaded record's issuer and logic card
        // number.
        if (autoRecharge == null) {
            return;
        }

        // Cancel first asks for confirmation. Modify opens the auto-recharge editor with the
        // current pay channel, issuer and amount. Rent goes straight to changeEntrust.
        if (v.getId() == R.id.cancelBtn) {
            // 取消签约时先弹框
            showCancelDialog();
        } else if (v.getId() == R.id.modifyBtn) {
            // 进入自动充值页面
            AutoRechargeActivity.start(context, false, payMethod, autoRecharge.getIssuerId(), AutoRechargeUtil.getAmount(autoRecharge.getRechargeAmount()));
            // Reports the edit click, with the record's issuer id, after the editor is started.
            NfcHianalyticsUtil.reportEventWithCommonFields(context, "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_DETAIL_UPDATE", autoRecharge.getIssuerId(), null);
        } else if (v.getId() == R.id.btn_done) {
            cancel();
        } else if (v.getId() == R.id.rentBtn) {
            changeEntrust();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_entrust_recharge_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a Bundle nothing is set up and the host activity is closed before initView runs.
        if (!parseArguments()) {
            LogC.e(TAG, "initParams failed!");
            getActivity().finish();
            return;
        }
        initView(view);
        initProgressDialog();
        // For this issuer id the entrusted view is built locally without a query. autoRecharge
        // stays null, so onClick ignores every button except retry.
        if ("t_kw_js_yzk".equalsIgnoreCase(issuerId)) {
            showRentCardEntrusted();
        } else {
            querySignDetail();
        }
    }

    /**
     * Returns false only when there is no Bundle. Missing keys leave null strings and a cardType
     * of 0.
     */
    private boolean parseArguments() {
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        entrustType = arguments.getString("entrustType");
        logicCardNo = arguments.getString("logicCardNo");
        cardType = arguments.getInt("cardType");
        issuerId = arguments.getString("issuerId");
        return true;
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed and pending handler messages removed so that no queued update
        // touches views after the fragment is destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mProgressDialog != null) {
            dismissProgressDialog(mProgressDialog);
        }
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 签约信息查询
     */
    public class MyQueryAutoRechargeCallBack implements QueryAutoRechargeCallBack {
        /**
         * Private, so only this fragment creates instances. querySignDetail makes a new one for
         * each query.
         */
        private MyQueryAutoRechargeCallBack() {
        }

        @Override
        public void onAutoRechargeResult(int resultCode, List<AutoRecharge> autoRechargeList) {
            // Runs on the query's worker thread. It only writes fields and sends handler messages,
            // leaving all view work to the handler.
            LogC.i(TAG, "resultCode = " + resultCode);
            if (resultCode != 0) {
                handler.sendEmptyMessage(QUERY_SIGN_FAIL_WHAT);
            } else {
                // Only the first record is used. An empty list still reports success, and
                // updateView then logs and returns with autoRecharge unchanged, which is null on
                // the first load.
                if (!ListUtils.isEmpty(autoRechargeList)) {
                    LogC.i(TAG, "autoRechargeList size is " + autoRechargeList.size());
                    autoRecharge = autoRechargeList.get(0);
                    entrustCardNo = BusCardNumUtil.getCardNo(context, autoRecharge.getIssuerId());
                    // Falls back to logicCardNo, the card number the entrust records are kept
                    // under, when the issuer's card number cannot be read.
                    if (TextUtils.isEmpty(entrustCardNo)) {
                        entrustCardNo = logicCardNo;
                    }
                }

                handler.sendEmptyMessage(QUERY_SIGN_SUCCESS_WHAT);
            }
        }
    }

    /**
     * 签约信息查询结束，更新页面
     */
    private void updateView() {
        // The content is revealed before the null check, so a missing record leaves the bare
        // layout visible rather than the loading layout.
        loadingLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);

        if (autoRecharge == null) {
            LogC.e(TAG, "updateView autoRecharge == null");
            return;
        }

        //查询签约信息里的具体信息
        WalletCardInfoDBManager issuerInfoDBManager = WalletCardInfoDBManager.getInstance(context);
        // May be null when the issuer is not in the local database.
        issuerInfoItem = issuerInfoDBManager.getIssuerInfo(autoRecharge.getIssuerId());

        //业务类型过滤
        if (!TextUtils.equals(entrustType, autoRecharge.getEntrustType()) && !TextUtils.equals(entrustType, "4")) {
            showUnentrustedView();
            return;
        }

        // Service tips are loaded only for swipe recharge pages.
        if (TextUtils.equals(entrustType, "2")) {
            EntrustRechargeUtils.loadServiceTips(context, entrustCardNo, tipsContentTv1, tipsContentTv2, tipsLayout);
        }

        String issuerServiceName = "";
        // For auto recharge, the service name is built from the issuer name and the notice and
        // amounts are filled by showAutoRechargeInfo.
        if (TextUtils.equals(autoRecharge.getEntrustType(), "1")) {
            issuerServiceName = String.format(Locale.ROOT, context.getString(R.string.transportation_service_name_value), issuerInfoItem.getName());
            showAutoRechargeInfo();
        }

        //刷卡充值的卡
        if (TextUtils.equals(autoRecharge.getEntrustType(), "2")) {
            // For swipe recharge, the name follows getIssuerServiceName. A record of any other
            // type leaves the name empty.
            issuerServiceName = getIssuerServiceName();
            showSwipeRechargeNotice();
        }
        serviceNameTv.setText(issuerServiceName);
        //无障碍语音播报
        String serviceName = context.getString(R.string.transportation_service_name) + issuerServiceName;
        serviceNameTv.setContentDescription(serviceName);
        //签约状态
        updateSignStatus();

        //支付方式
        payMethod = autoRecharge.getPayChannel();
        // Maps the stored pay channel code to its display name. An unknown code leaves the
        // layout's default text.
        showPayMethod();

        //签约时间，转换时间格式
        String signTime = autoRecharge.getEntrustTime();
        // formatTime returns an empty string for an empty or unparseable time, so the row may show
        // nothing.
        signTimeTv.setText(formatTime(signTime));
        String signTimeDes = context.getString(R.string.transportation_sign_time) + formatTime(signTime);
        signTimeTv.setContentDescription(signTimeDes);

        // These two issuers hide both the cancel and modify buttons whatever the status.
        if ("t_hg_bj_jd".equals(autoRecharge.getIssuerId())
                || "t_kw_cq_metro".equals(autoRecharge.getIssuerId())) {
            cancelBtn.setVisibility(View.GONE);
            modifyBtn.setVisibility(View.GONE);
        }

        // 租卡刷卡充值
        if (IssuerInfoUtils.isRentCardSwipeRecharge(getContext(), autoRecharge.getIssuerId())) {
            // Rent-card swipe recharge hides cancel here. For types other than "4", the offline
            // query callback may show it again.
            cancelBtn.setVisibility(View.GONE);
            isSwipeRecharge = true;
            SwipeRechargeSwitch swipeRechargeProtocol = SwipeRechargeUtil.getSwipeRechargeSwitch(context,
                    autoRecharge.getIssuerId());
            String swipeRechargeDefaultCharge = "";
            // The default charge comes from the issuer's swipe recharge switch. When the switch or
            // its deposit is missing, an empty string is used.
            if (swipeRechargeProtocol != null && !StringUtil.isEmpty(swipeRechargeProtocol.getBalanceDeposit())) {
                swipeRechargeDefaultCharge = TransportMoneyUtil.getInstance().formatAmount(String.valueOf(swipeRechargeProtocol.getBalanceDeposit()));
            }

            int maxChargeTimes = DEFAULT_DEDUCT_COUNT;
            // The service content combines the issuer name, the card number, the fixed count of 31
            // and the default charge.
            String swipeMaxMonthChargeCount = String.format(Locale.ROOT, context.getString(R.string.transportation_service_content_recharge_entrust_value_new),
                    issuerInfoItem.getName(), entrustCardNo, maxChargeTimes, swipeRechargeDefaultCharge);
            serviceContentTv.setText(swipeMaxMonthChargeCount);
            //无障碍语音播报
            String swipeMaxMonthChargeCountDes = context.getString(R.string.transportation_service_content) + swipeMaxMonthChargeCount;
            serviceContentTv.setContentDescription(swipeMaxMonthChargeCountDes);
            // The next deduction row appears only when the record has a date. An eight-digit
            // yyyyMMdd value is shown as yyyy/MM/dd, and anything else is shown as stored.
            if (!StringUtil.isEmpty(autoRecharge.getNextDeductionDate())) {
                nextDeductionDateLayout.setVisibility(View.VISIBLE);
                String deductionDate = autoRecharge.getNextDeductionDate();
                SimpleDateFormat fullFormatter = new SimpleDateFormat("yyyyMMdd");
                if (TransportDateUtil.isValidDate(deductionDate, fullFormatter)) {
                    deductionDate = TransportDateUtil.convertDateFormat(deductionDate, "yyyyMMdd", "yyyy/MM/dd");
                }
                nextDeductionDateTv.setText(deductionDate);
            }

            // 租卡解约直接隐藏解约按钮
            if (TextUtils.equals(entrustType, "4")) {
                // Type "4" pages show the activation state and the rent button. Other pages query
                // the offline card to decide the notice and the cancel button.
                showRentActivateStatus(autoRecharge.getIssuerId());
            } else {
                queryOfflineTrafficCard();
            }
        }
    }

    public final void showRentActivateStatus(String issuerId) {
        // Kept in rechargeAmount because navigateToEntrustResult passes it on to the result page.
        rechargeAmount = RentEntrustUtils.getRentCardPrice(issuerId);

        noticeLayout.setVisibility(View.GONE);
        currentStatusTv.setText(R.string.transportation_ride_code_need_activate_tip);
        currentStatusTv.setContentDescription(context.getString(R.string.transportation_current_status) +
                context.getString(R.string.transportation_ride_code_need_activate_tip));
        currentStatusTv.setTextColor(context.getResources().getColor(R.color.traffic_entrusted_color));
        rentAmountTv.setText(rechargeAmount);
        rentAmountTv.setVisibility(View.VISIBLE);
        rentStatusTv.setVisibility(View.VISIBLE);
        rentBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.GONE);
    }

    public final void updateSignStatus() {
        // Status "0" shows the entrusted state. Status "1" or "2" shows the unentrusted state plus
        // the cancel time. Any other value shows the unentrusted state without a time.
        // onAutoRechargeCancelled stores "2" locally.
        if (TextUtils.equals(autoRecharge.getStatus(), "0")) {
            //签约中
            noticeLayout.setVisibility(View.VISIBLE);
            currentStatusTv.setText(R.string.transportation_entrusted_status);
            currentStatusTv.setContentDescription(context.getString(R.string.transportation_current_status) +
                    context.getString(R.string.transportation_entrusted_status));
            currentStatusTv.setTextColor(context.getResources().getColor(R.color.traffic_entrusted_color));
            unSignTimeLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(autoRecharge.getStatus(), "2") || TextUtils.equals(autoRecharge.getStatus(), "1")) {
            //解约
            showUnentrustedStatus();
            //解约时间
            unSignTimeLayout.setVisibility(View.VISIBLE);
            String unsignTime = autoRecharge.getCancelTime();
            unSignTimeTv.setText(formatTime(unsignTime));
            String unSignTimeDes = context.getString(R.string.transportation_unsign_time) + formatTime(unsignTime);
            unSignTimeTv.setContentDescription(unSignTimeDes);
        } else {
            showUnentrustedStatus();
        }
    }

    /**
     * 默认文本
     */
    public final void showAutoRechargeInfo() {
        // Sets the auto-recharge notice first, so it stays even when the amounts below cannot be
        // formatted.
        noticeContentTv.setText(R.string.transportation_auto_recharge_notice_new1);
        noticeContentTv.setContentDescription(context.getString(R.string.transportation_entrust_recharge_notice_name) +
                context.getString(R.string.transportation_auto_recharge_notice_new1));
        // Each amount is formatted and then parsed back for display. A NumberFormatException is
        // logged and leaves the service content as it was.
        try {
            //余额
            String minBalance = TransportMoneyUtil.getInstance().formatAmount(String.valueOf(autoRecharge.getMinBalance()));
            //充值金额
            String rechargeAmount = TransportMoneyUtil.getInstance().formatAmount(String.valueOf(autoRecharge.getRechargeAmount()));
            //服务内容
            String serviceContent = String.format(Locale.ROOT, context.getString(R.string.transportation_service_content_value),
                    issuerInfoItem.getName(), String.valueOf(TransportMoneyUtil.getInstance().parseAmount(minBalance)),
                    String.valueOf(TransportMoneyUtil.getInstance().parseAmount(rechargeAmount)));
            serviceContentTv.setText(serviceContent);
            //无障碍语音播报
            serviceContentTv.setContentDescription(context.getString(R.string.transportation_service_content) + serviceContent);
        } catch (NumberFormatException e) {
            LogC.i(TAG, "format sign information NumberFormatException");
        }
        // Both buttons stay visible for auto recharge, so both get a minimum width.
        adjustButtonMinWidth(cancelBtn);
        adjustButtonMinWidth(modifyBtn);
    }

    /**
     * 支付方式display
     */
    public final void showPayMethod() {
        // The checks are independent. Only "hwpay" ignores case, and the other codes must match
        // exactly.
        if ("wechat".equals(payMethod)) {
            payMethodTv.setText(R.string.huaweipay_wechat_pay);
            String payMethodWechatDes = context.getString(R.string.transportation_payment_mode) +
                    context.getString(R.string.huaweipay_wechat_pay);
            payMethodTv.setContentDescription(payMethodWechatDes);
        }

        if ("huaweipayonline".equals(payMethod)) {
            payMethodTv.setText("Huawei Pay");
            payMethodTv.setContentDescription(context.getString(R.string.transportation_payment_mode) +
                    "Huawei Pay");
        }

        if ("alipay".equals(payMethod)) {
            payMethodTv.setText(R.string.transportation_paychannel_alipay);
            String payMethodAlipayDes = context.getString(R.string.transportation_payment_mode) +
                    context.getString(R.string.transportation_paychannel_alipay);
            payMethodTv.setContentDescription(payMethodAlipayDes);
        }

        if ("jdpay".equals(payMethod)) {
            payMethodTv.setText(R.string.transportation_jd_pay);
            String payMethodJdPayDes = context.getString(R.string.transportation_payment_mode) +
                    context.getString(R.string.transportation_jd_pay);
            payMethodTv.setContentDescription(payMethodJdPayDes);
        }

        if ("hwpay".equalsIgnoreCase(payMethod)) {
            // The label is looked up by resource name at runtime rather than through an R
            // constant.
            String petalPay = ResourceUtil.getStringByName("bankcard_petal_pay");
            payMethodTv.setText(petalPay);
            payMethodTv.setContentDescription(context.getString(R.string.transportation_payment_mode) + petalPay);
        }
    }

    /**
     * 刷卡充值弹出文字修改
     */
    public final void showSwipeRechargeNotice() {
        // Used for swipe recharge and the fixed rent-card view. entrustCardNo must already be set,
        // because it is placed in the service content.
        noticeContentTv.setText(R.string.transportation_swipe_recharge_notice);
        // Prefixes the notice label to the spoken description instead of replacing it.
        BarrierfreeUtils.prependContentDescription(noticeContentTv, context.getString(R.string.transportation_entrust_recharge_notice_name));
        String contentText = String.format(Locale.ROOT, context.getString(R.string.transportation_service_content_swiperecharge_value), entrustCardNo);
        serviceContentTv.setText(contentText);
        String contentDenDes = context.getString(R.string.transportation_service_content) + contentText;
        serviceContentTv.setContentDescription(contentDenDes);
        // 刷卡充值的时候，修改按钮不可用
        modifyBtn.setVisibility(View.GONE);
        // 刷卡充值仅一个按钮，需要限制按钮最小长度
        adjustButtonMinWidth(cancelBtn);
    }

    public final void showRentCardNotice() {
        // Reached through UIThread.post from queryOfflineTrafficCard for card types 2 and 3. It
        // hides modify and shows the two rent notices without querying the card.
        modifyBtn.setVisibility(View.GONE);
        noticeContentTv.setMaxLines(5);
        String rentCloudNotice = context.getString(R.string.transportation_swipe_recharge_notice_rentcard_cloud);
        String rentNotice = context.getString(R.string.transportation_swipe_recharge_notice_rentcard);
        String lineSeparator = System.lineSeparator();
        noticeContentTv.setText(rentCloudNotice + lineSeparator + rentNotice);
    }

    public final void showRentCardEntrusted() {
        // Unlike the query path, there is no fallback to logicCardNo here when the issuer's card
        // number is empty.
        entrustCardNo = BusCardNumUtil.getCardNo(context, issuerId);
        EntrustRechargeUtils.loadServiceTips(context, entrustCardNo, tipsContentTv1, tipsContentTv2, tipsLayout);
        //查询签约信息里的具体信息
        WalletCardInfoDBManager issuerInfoDBManager = WalletCardInfoDBManager.getInstance(context);
        issuerInfoItem = issuerInfoDBManager.getIssuerInfo(issuerId);
        // Called after entrustCardNo and issuerInfoItem are set, because it formats the card
        // number. getIssuerServiceName below needs issuerInfoItem as well.
        showSwipeRechargeNotice();
        String issuerServiceName = getIssuerServiceName();
        serviceNameTv.setText(issuerServiceName);
        //无障碍语音播报
        String serviceName = context.getString(R.string.transportation_service_name) + issuerServiceName;
        serviceNameTv.setContentDescription(serviceName);
        // 签约中
        noticeLayout.setVisibility(View.VISIBLE);
        currentStatusTv.setText(R.string.transportation_entrusted_status);
        currentStatusTv.setContentDescription(context.getString(R.string.transportation_current_status) +
                context.getString(R.string.transportation_entrusted_status));
        currentStatusTv.setTextColor(context.getResources().getColor(R.color.traffic_entrusted_color));

        // The pay method is fixed for this view because no record is loaded.
        String petalPay = ResourceUtil.getStringByName("bankcard_petal_pay");
        payMethodTv.setText(petalPay);
        payMethodTv.setContentDescription(context.getString(R.string.transportation_payment_mode) + petalPay);
        unSignTimeLayout.setVisibility(View.GONE);
        signTimeLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
        modifyBtn.setVisibility(View.GONE);
        signTimeTv.setVisibility(View.GONE);
        // Replaces the swipe notice set by showSwipeRechargeNotice with the two rent notices on
        // separate lines.
        noticeContentTv.setMaxLines(5);
        String rentCloudNotice = context.getString(R.string.transportation_swipe_recharge_notice_rentcard_cloud);
        String rentNotice = context.getString(R.string.transportation_swipe_recharge_notice_rentcard);
        String lineSeparator = System.lineSeparator();
        noticeContentTv.setText(rentCloudNotice + lineSeparator + rentNotice);
    }

    public final String getIssuerServiceName() {
        // With no issuer info, the swipe recharge name template is filled with an empty issuer
        // name.
        if (issuerInfoItem == null) {
            return String.format(Locale.ROOT, context.getString(R.string.transportation_service_name_swiperecharge_value), "");
        }
        // Some issuers use their own name as the service name. The rest use the template with the
        // issuer name.
        if (IssuerInfoUtils.useIssuerNameAsServiceName(issuerInfoItem)) {
            return issuerInfoItem.getName();
        }
        return String.format(Locale.ROOT, context.getString(R.string.transportation_service_name_swiperecharge_value), issuerInfoItem.getName());
    }

    /**
     * 显示取消签约信息
     */
    public final void showUnentrustedStatus() {
        // Shows the unentrusted state in the unentrusted colour and removes the notice and both
        // action buttons. The rest of the rows stay visible.
        currentStatusTv.setText(R.string.transportation_unentrusted_status);
        currentStatusTv.setTextColor(context.getResources().getColor(R.color.traffic_unentrusted_color));
        String unentrustedStatusDesStr = context.getString(R.string.transportation_current_status) +
                context.getString(R.string.transportation_unentrusted_status);
        currentStatusTv.setContentDescription(unentrustedStatusDesStr);
        noticeLayout.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        modifyBtn.setVisibility(View.GONE);
    }

    /**
     * 显示未签约信息
     */
    public final void showUnentrustedView() {
        // The service name is empty for any entrustType other than "1" or "2". All detail rows and
        // both cancel and modify are hidden, and rentBtn is left as it was.
        String issuerServiceName = "";
        if (TextUtils.equals(entrustType, "1")) {
            issuerServiceName = String.format(Locale.ROOT, context.getString(R.string.transportation_service_name_value), issuerInfoItem.getName());
        }
        if (TextUtils.equals(entrustType, "2")) {
            issuerServiceName = String.format(Locale.ROOT, context.getString(R.string.transportation_service_name_swiperecharge_value), issuerInfoItem.getName());
        }
        serviceNameTv.setText(issuerServiceName);
        String serviceName = context.getString(R.string.transportation_service_name) + issuerServiceName;
        serviceNameTv.setContentDescription(serviceName);
        currentStatusTv.setText(R.string.transportation_unentrusted_status);
        String unentrustedStatusDesStr = context.getString(R.string.transportation_current_status) +
                context.getString(R.string.transportation_unentrusted_status);
        currentStatusTv.setContentDescription(unentrustedStatusDesStr);
        currentStatusTv.setTextColor(context.getResources().getColor(R.color.traffic_unentrusted_color));
        serviceContentLayout.setVisibility(View.GONE);
        paymentLayout.setVisibility(View.GONE);
        signTimeLayout.setVisibility(View.GONE);
        unSignTimeLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        modifyBtn.setVisibility(View.GONE);
    }

    private void showCancelDialog() {
        // A new dialog is built on each click and stored in the field so onDestroy can dismiss it.
        // The positive handlers dismiss through the field, not the callback parameter.
        dialog = WidgetBuilder.createDialog(context);
        // Auto recharge confirms with the issuer name and then cancels directly.
        if (TextUtils.equals(autoRecharge.getEntrustType(), "1")) {
            String cancelNoticeText = context.getString(R.string.transportation_auto_recharge_cancel_notice, issuerInfoItem.getName());
            dialog.setMessage(cancelNoticeText);
            dialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EntrustRechargeDetailFragment.this.dialog.dismiss();
                    cancel();
                }
            });
            //埋点 点击解约
            NfcHianalyticsUtil.reportEventWithCommonFields(context, "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_DETAIL_CANCEL", autoRecharge.getIssuerId(), null);
        }

        if (TextUtils.equals(autoRecharge.getEntrustType(), "2")) {
            // For swipe recharge, a rent card goes to the remove-card screen and any other card
            // cancels directly.
            if (isSwipeRecharge) {
                dialog.setMessage(R.string.transportation_rent_card_swipe_recharge_cancel_notice);
                dialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
                    @HAInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EntrustRechargeDetailFragment.this.dialog.dismiss();
                        onRemoveCardConfirm();
                    }
                });
            } else {
                dialog.setMessage(R.string.transportation_swipe_recharge_cancel_notice);
                dialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
                    @HAInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EntrustRechargeDetailFragment.this.dialog.dismiss();
                        cancel();
                    }
                });
            }
            //埋点 点击解约
            NfcHianalyticsUtil.reportEventWithCommonFields(context, "TRANSPORTATION_CLICK_EVENT_SWIPE_RECHARGE_CLOSE", autoRecharge.getIssuerId(), null);
        }
        // The dialog cannot be dismissed by touching outside it. The negative button has no
        // listener, so it only closes the dialog. A record of any other type gets a dialog with no
        // message and only this button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.show();
    }

    public final void onRemoveCardConfirm() {
        // Passes the issuer, the balance from the offline query and logicCardNo, and starts the
        // screen with request code 102.
        Intent intent = new Intent(getActivity(), RemoveBusCardConfirmActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("issuerId", issuerInfoItem.getIssuerId());
        safeIntent.putExtra("balance", balance);
        safeIntent.putExtra("cardNo", logicCardNo);
        SafeStartTransActivityUtil.startActivityForResult(getActivity(), safeIntent, 102);
    }

    private void cancel() {
        // The progress dialog cannot be cancelled and stays until a callback dismisses it. The
        // runnable uses the record's own issuer and logic card number and reports back to this
        // fragment.
        showProgressDialog(mProgressDialog, context.getString(R.string.nfc_loading), false, null);
        ThreadPoolFactory.execute(10010, "EntrustRechargeDetailFragment", "cancel",
                new CancelAutoRechargeRunnable(context, autoRecharge.getIssuerId(), autoRecharge.getLogicCardNo(), this));
    }

    public final void changeEntrust() {
        // Same flow as cancel, but it reports to the change-entrust callbacks, which open the
        // result page and finish the activity.
        showProgressDialog(mProgressDialog, context.getString(R.string.nfc_loading), false, null);
        ThreadPoolFactory.execute(10010, "EntrustRechargeDetailFragment", "entrust.change", new ChangeEntrustRunnable(context,
                autoRecharge.getIssuerId(), autoRecharge.getLogicCardNo(), this));
    }

    @Override
    public void onAutoRechargeCancelled() {
        LogC.i(TAG, "cancel entrustRecharge success");
        // Runs on the worker thread, so the toast goes through the handler. The status is then set
        // to "2" and saved so the stored record reads as cancelled.
        handler.sendEmptyMessage(CANCEL_SUCCESS_WHAT);
        //取消签约成功，更新签约状态
        autoRecharge.setStatus("2");
        AutoRechargeUtil.saveAutoRecharge(context, autoRecharge.getLogicCardNo(), autoRecharge);
        AutoRechargeEvent event = new AutoRechargeEvent(true);
        // The key is the logic card number followed by the issuer id, for example "123" and "abc"
        // give "123abc". A matching count entry is removed and the event is marked suspended.
        String key = autoRecharge.getLogicCardNo() + autoRecharge.getIssuerId();
        if (SwipeRechargeUtil.countMap != null && SwipeRechargeUtil.countMap.containsKey(key)) {
            SwipeRechargeUtil.countMap.remove(key);
            event.setSuspended(true);
        }
        EventBus.getDefault().post(event);
        Activity activity = getActivity();
        // The host activity receives RESULT_OK and is finished right after the event is posted.
        activity.setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onAutoRechargeCancelFailed(int resultCode) {
        // Stored before the message is sent, so the handler's result page reads this code and not
        // the earlier -1.
        this.resultCode = resultCode;
        handler.sendEmptyMessage(CANCEL_FAIL_WHAT);
        LogC.i(TAG, "cancel entrustRecharge failed " + resultCode);
    }

    @Override
    public void onChangeEntrustSuccess() {
        LogC.i(TAG, "entrustRecharge success");
        // Adds this card to the router's list of cards waiting to be queried again after the
        // change.
        List<String> waitQueryCardList = new ArrayList<>();
        waitQueryCardList.add(logicCardNo);
        Router.getInstance(context).addWaitQueryCards(waitQueryCardList);

        RechargeEntrustEvent entrustEvent = new RechargeEntrustEvent(true);
        EventBus.getDefault().post(entrustEvent);

        // Opens the result page first, then finishes the host activity with RESULT_OK.
        navigateToEntrustResult(true);
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onChangeEntrustFailed(int resultCode) {
        this.resultCode = resultCode;
        LogC.i(TAG, "entrustRecharge failed " + resultCode);
        // A failure also finishes with RESULT_OK. The outcome is carried by the isSuccess extra
        // and resultCode on the result page.
        navigateToEntrustResult(false);
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The hardware back key and the title back button report the same return event.
     */
    public void onBackKeyPressed() {
        reportReturnEvent();
    }

    public void onTitleBackPressed() {
        reportReturnEvent();
    }

    public final void reportReturnEvent() {
        // Only auto recharge pages report. The issuer id is empty when no record has loaded.
        if ("1".equals(entrustType)) {
            NfcHianalyticsUtil.reportEventWithCommonFields(getActivity(), "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_DETAIL_RETURN",
                    autoRecharge == null ? "" : autoRecharge.getIssuerId(), null);
        }
    }

    /**
     * Delivered on the main thread. Disabled events are ignored, auto recharge pages query again,
     * and an event marked cancelled closes the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(AutoRechargeEvent event) {
        if (!event.getEnabled()) {
            return;
        }
        if ("1".equals(entrustType)) {
            querySignDetail();
        }
        if (event.getCancelled()) {
            LogC.i(TAG, "receive the eventBus post, finish");
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    public final void navigateToResultPage() {
        // Dismisses the progress dialog left by cancel. isOpen is false and the record's own
        // entrust type is passed.
        dismissProgressDialog(mProgressDialog);
        Intent intent = new Intent(getActivity(), EntrustRechargeResultActivity.class);
        intent.putExtra("issuerId", issuerInfoItem.getIssuerId());
        intent.putExtra("entrustType", autoRecharge.getEntrustType());
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("isOpen", false);
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
    }

    public final void navigateToEntrustResult(boolean isSuccess) {
        // The entrust type is fixed at "4" with failType 0. rechargeAmount is the price read in
        // showRentActivateStatus.
        dismissProgressDialog(mProgressDialog);
        Intent intent = new Intent(getActivity(), EntrustRechargeResultActivity.class);
        intent.putExtra("issuerId", issuerInfoItem.getIssuerId());
        intent.putExtra("entrustType", "4");
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("isOpen", false);
        intent.putExtra("failType", 0);
        intent.putExtra("rechargeAmount", rechargeAmount);
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
    }

    public final void querySignDetail() {
        // Queries only this page's card, and a fresh callback object is used for each attempt,
        // including retries.
        List<String> logicCardNoList = new ArrayList<>();
        logicCardNoList.add(logicCardNo);
        ThreadPoolFactory.execute(10010, "EntrustRechargeDetailFragment", "getSignDetail",
                new QueryAutoRechargeRunnable(context, new MyQueryAutoRechargeCallBack(), logicCardNoList));
    }

    public final void queryOfflineTrafficCard() {
        // Card types 2 and 3 skip the offline query and only show the rent notice. Other cards
        // reset balance and query by the record's issuer with the fixed argument 3.
        if (cardType == 3 || cardType == 2) {
            UIThread.post(this::showRentCardNotice);
        } else {
            balance = "";
            ThreadPoolFactory.execute(10010, TAG, "queryOfflineTrafficCard", new WalletRunnable() {
                @Override
                public void run() {
                    // Runs on a pool thread. offlineCardQueryCallback then posts its UI changes
                    // back through UIThread.
                    mCardOperateLogicApi.queryOfflineTrafficCardInfo(autoRecharge.getIssuerId(), 3,
                            offlineCardQueryCallback);
                }
            });
        }
    }

    /**
     * 格式化时间
     *
     * @param orgTime 原时间 例如:2017-09-15 04:56:08
     * @return 格式化的时间 例如: 2017/09/15 04:56
     */
    public final String formatTime(String orgTime) {
        // Local formatters are built on each call. Seconds are dropped, and an empty or
        // unparseable input returns an empty string instead of throwing.
        SimpleDateFormat parseSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String formatTime = "";
        if (TextUtils.isEmpty(orgTime)) {
            return formatTime;
        }
        try {
            Date date = parseSdf.parse(orgTime);
            formatTime = format.format(date);
        } catch (ParseException e) {
            LogC.i(TAG, "formatTime ParseException");
        }
        return formatTime;
    }
}
