package com.huawei.nfc.carrera.ui.bus.opencard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.ui.runnable.GetPayTypeRunnable;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.RealNameFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CollapsePayTypeStrategyUtil;
import com.huawei.wallet.transportationcard.function.coupon.model.UnclaimedCouponInfo;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.transportationcard.function.coupon.view.CouponFragment;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.List;
import java.util.Locale;

public class BindBusCardAddActivity extends BusPayBaseActivity
        implements View.OnClickListener, QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback,
        PayResultCallback, QueryTrafficCardIssueMoneyCallback,
        com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback, WXPayCallback,
        SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback,
        CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG;
    public static final String EXTRA_TRAFFIC_CARD_WX_LEDGER = "traffic_card_wxledger";
    public static final String EXTRA_TRAFFIC_CARD_PAY_TYPE_INFO = "traffic_card_paytypeinfo";
    public static final int REQUEST_CODE_4115 = 4115;
    public static final int REQUEST_CODE_4116 = 4116;
    public static final int MSG_UPDATE_STEP = 16;
    public TextView amountText;
    public HwButton openCardButton;
    public SelectPayMethodFragment payMethodFragment;
    public TrafficCardInfo trafficCardInfo = null;
    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public MultiCondition cardInfoCondition;
    public String cardId;
    public String issuerId;
    public boolean isCardBound = false;
    public HianalyticsSceneInfo sceneInfo;
    public IssuerInfoItem issuerInfo;
    /**
     * Bound to the main looper, so its messages are handled on the UI thread.
     */
    public LocalHandler localHandler = new LocalHandler(Looper.getMainLooper(), this);
    public boolean amountEnabled = false;
    /**
     * In fen; -1 until set and read only while amountEnabled.
     */
    public int customOpenAmount = -1;
    public RealNameFragment realNameFragment;
    public String freeCardId;
    public boolean isGetPayTypeSuccess = false;
    public boolean cardVisible;
    public boolean isOpeningCard = false;
    public Handler extraHandler;
    public HwProgressDialogInterface progressDialog;
    public String applyOrderNo = null;
    public boolean isCityChanged = false;
    public String fromView;
    public Context context;
    public TimeRecord timeRecord = TimeRecord.getInstance();
    public int openCardAmount;
    public LinearLayout couponLayout;
    public LinearLayout depositLayout;
    public CouponPresenter couponPresenter;
    public UnclaimedCouponPresenter unclaimedCouponPresenter;
    public HwButton btnCancel;
    public HwButton btnSubmit;
    public HwButton btnRecharge;
    public TrafficOrder trafficOrder;
    public CurrencyBean currencyBean;
    public ServiceCouponInfo serviceCouponInfo;
    public boolean isAutoBindSkipped = false;
    public AmountDetailView amountDetailView;
    /**
     * Volatile so a bitmap written on one thread is seen by reads on another.
     */
    public volatile Bitmap cardBitmap;
    public boolean isAgreementChecked = false;
    public int selectedPayType;
    public boolean isAutoQuery;
    public GetPayTypeRunnable getPayTypeRunnable;
    public boolean isNoPrePayCard = false;

    /**
     * The confirm event is always sent; a per-method event follows only for the listed types.
     */
    private void reportPayMethodConfirm(int payType) {
        NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, "Transportation_Function_Bind_Card_SelectPay_Confirm", this.issuerId);
        String payMethodStr = null;
        if (payType == 2) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_Weixin";
        } else if (payType == 3) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_Huawei";
        } else if (payType == 13) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_Quickpass";
        } else if (payType == 5) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_ALIPAY";
        } else if (6 == payType) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_CoinPay";
        } else if (7 == payType) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_JdPay";
        } else if (8 == payType) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_linePay";
        } else if (9 == payType) {
            payMethodStr = "Transportation_Function_Bind_Card_PayMethod_rtaPay";
        } else {
            payMethodStr = null;
        }
        if (payMethodStr != null) {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(context, payMethodStr, this.issuerId);
        }
    }

    public static void accessContinueAfterPay(BindBusCardAddActivity mContext) {
        mContext.continueAfterPay();
    }

    /**
     * Returns the value it stores so the call can sit inside a condition.
     */
    public static boolean setGetPayTypeSuccess(BindBusCardAddActivity mContext, boolean isSuccess) {
        mContext.isGetPayTypeSuccess = isSuccess;
        return isSuccess;
    }

    public static void handleTrafficOrder(BindBusCardAddActivity mContext, TrafficOrder order) {
        mContext.jumpToCoinPay(order);
    }

    public static void closeWaitDialog(BindBusCardAddActivity mContext, HwProgressDialogInterface dialog) {
        mContext.dismissProgressDialog(dialog);
    }

    public static void dismissWaitDialog(BindBusCardAddActivity mContext, HwProgressDialogInterface dialog) {
        mContext.dismissProgressDialog(dialog);
    }

    public static void handleOrderError(BindBusCardAddActivity mContext, TrafficOrder order, int errorCode, ErrorInfo errorInfo) {
        mContext.handleOrderFailure(order, errorCode, errorInfo);
    }

    /**
     * Whether the GPS guide should be shown: the pay or wallet switch state is not 1 and the guide is not ignored.
     */
    public final boolean shouldShowGpsGuide(boolean isPaymentSwitch, boolean ignoreGuide) {
        GPSSwitchManager gpsSwitchManager = GPSSwitchManager.getInstance(getApplicationContext());
        if (isPaymentSwitch) {
            return gpsSwitchManager.getPaySwitchState() != 1 && !ignoreGuide;
        }
        return gpsSwitchManager.getWalletSwitchState() != 1 && !ignoreGuide;
    }

    /**
     * Does nothing when localHandler is null.
     */
    public final void sendRefreshMessage() {
        if (null == localHandler) {
            return;
        }
        localHandler.sendEmptyMessage(4355);
    }

    public final void uploadOpenCardLog(String issuerId, String resultCode, String stageDesc) {
        LogUploadOperator.getInstance(this).uploadLog(issuerId, resultCode, stageDesc, 11);
    }

    public void setOpenCardFlow(boolean flag) {
        cardVisible = flag;
    }

    /**
     * The list refresh is posted to the UI thread, while the fragment work below runs on the
     * calling thread. A null or empty list only triggers the refresh.
     */
    public final void showCouponList(List<UnclaimedCouponInfo> couponResults) {
        runOnUiThread(() -> {
            refreshCouponList(couponResults);
        });
        // 处理优惠券信息
        if (!ListUtils.isEmpty(couponResults)) {
            CouponFragment couponFragment =
                    (CouponFragment) getSupportFragmentManager().findFragmentByTag("CouponFragment");
            // The fragment is added once under the "CouponFragment" tag; commitAllowingStateLoss
            // avoids an exception if state has already been saved.
            if (couponFragment == null) {
                couponFragment = new CouponFragment();
                couponFragment.setPresenter(unclaimedCouponPresenter);
                couponFragment.setNoTopMargin(shouldShowCouponEntry());
                couponFragment.setFilterKey("0");
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.buscard_unclaimed_coupon_layout, couponFragment, "CouponFragment")
                        .commitAllowingStateLoss();
            } else {
                // Later lists go to the existing fragment only while it is added and not detached.
                if (!couponFragment.isDetached() && couponFragment.isAdded()) {
                    couponFragment.showUnclaimedCoupons(couponResults);
                }
            }
        }
    }

    /**
     * The double-click swipe entry needs a free card id; any other non-empty fromView counts as a
     * source.
     */
    public final boolean hasCardSource() {
        if ("from_view_double_click_swipe".equals(fromView)) {
            return !TextUtils.isEmpty(freeCardId);
        } else {
            return !TextUtils.isEmpty(fromView);
        }
    }

    /**
     * TextUtils.equals treats two null issuer ids as equal; card itself must not be null.
     */
    public final boolean isSameIssuer(CardListItem card) {
        return TextUtils.equals(card.getIssuerId(), this.issuerId);
    }

    /**
     * Both buttons save the "no reminder" checkbox and then advance to paySuccessfulStep, so the
     * flow continues whether or not settings are opened. The back key only dismisses the dialog
     * and does not advance the step.
     */
    public final void showGpsGuideDialog(final boolean isPaymentSwitch, final int paySuccessfulStep) {
        final CommonAlertDialogListener dialogListener = new CommonAlertDialogListener() {

            public static boolean onKeyBack(CommonBaseDialogFragment fragment, DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the down event of the back key is consumed; every other key event is left
                // unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                    return true;
                }
                return false;
            }

            @Override
            @SuppressLint("InflateParams")
            public void configureDialog(HwDialogInterface dialog, CommonBaseDialogFragment fragment) {
                dialog.setTitle(com.huawei.pay.R.string.open_location_services);

                final View customView = LayoutInflater.from(BindBusCardAddActivity.this)
                        .inflate(com.huawei.pay.R.layout.gps_guide_diolag, null);
                final CheckBox noRemainderCheckBox =
                        (CheckBox) customView.findViewById(com.huawei.pay.R.id.gps_guide_noremainder);
                TextView guidExplain = (TextView) customView.findViewById(com.huawei.pay.R.id.gps_guide_explain);

                guidExplain.setText(BindBusCardAddActivity.this.getString(
                        com.huawei.pay.R.string.open_location_services_explain,
                        BindBusCardAddActivity.this.getString(isPaymentSwitch
                                ? com.huawei.pay.R.string.hwpay_pay : com.huawei.pay.R.string.hwpay_wallet)));
                final GPSSwitchManager gpsSwitchManager =
                        GPSSwitchManager.getInstance(BindBusCardAddActivity.this.getApplicationContext());

                dialog.setCustomContentView(customView);
                // Outside touches are ignored, so the dialog ends only through a button or the
                // back key.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setNegativeButton(com.huawei.pay.R.string.cancel,
                        (dialog1, which) -> onNegativeClick(fragment, gpsSwitchManager, noRemainderCheckBox,
                                isPaymentSwitch, paySuccessfulStep, dialog1, which));
                dialog.setPositiveButton(BindBusCardAddActivity.this.getString(com.huawei.pay.R.string.start)
                                .toUpperCase(Locale.getDefault()),
                        (dialog1, which) -> onPositiveClick(fragment, gpsSwitchManager, noRemainderCheckBox,
                                isPaymentSwitch, paySuccessfulStep, dialog1, which));
                dialog.setOnKeyListener((keyDialog, keyCode, event) -> onKeyBack(fragment, keyDialog, keyCode, event));
            }

            @HAInstrumented
            public final void onNegativeClick(CommonBaseDialogFragment fragment, GPSSwitchManager gpsSwitchManager, CheckBox noRemainderCheckBox, boolean isPaymentSwitch, int paySuccessfulStep, DialogInterface dialog1, int which) {
                if (fragment != null) {
                    fragment.dismiss();
                }
                gpsSwitchManager.saveSwitchState(noRemainderCheckBox.isChecked(), isPaymentSwitch);
                BindBusCardAddActivity.updateStep(BindBusCardAddActivity.this, paySuccessfulStep);
                ViewClickInstrumentation.clickOnDialog(dialog1, which);
            }

            @HAInstrumented
            public final void onPositiveClick(CommonBaseDialogFragment fragment, GPSSwitchManager gpsSwitchManager, CheckBox noRemainderCheckBox, boolean isPaymentSwitch, int paySuccessfulStep, DialogInterface dialog1, int which) {
                if (fragment != null) {
                    fragment.dismiss();
                }
                gpsSwitchManager.saveSwitchState(noRemainderCheckBox.isChecked(), isPaymentSwitch);
                GPSSwitchManager.getInstance(BindBusCardAddActivity.this.getApplicationContext()).openLocationSettings(BindBusCardAddActivity.this);
                BindBusCardAddActivity.updateStep(BindBusCardAddActivity.this, paySuccessfulStep);
                ViewClickInstrumentation.clickOnDialog(dialog1, which);
            }

        };
        final CommonBaseDialogFragment gpsDialogFragment = new CommonBaseDialogFragment(dialogListener);
        showDialogFragment(gpsDialogFragment, "gpsDialog");
    }

    /**
     * Amounts are held in fen. The custom amount is used only while amountEnabled, otherwise
     * openCardAmount. Example: openCardAmount 2000 is shown as the yuan value 20 with the currency
     * symbol and grouping. currencyBean, amountText and amountDetailView must already be set.
     */
    public final void updateOpenCardAmountText() {
        LogC.info(TAG, "setOpenCardAmountText");
        String openAmount = "";
        String depositAmount = "";
        String showAmount = "";

        if (amountEnabled) {
            showAmount = customOpenAmount + "";
        } else {
            showAmount = openCardAmount + "";
        }
        String zeroStr = "0";
        showAmount = MoneyUtil.fenToYuanString(Integer.parseInt(showAmount));
        zeroStr = MoneyUtil.fenToYuanString(0L);

        openAmount = currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(zeroStr);
        depositAmount = currencyBean.getCurrencySymbol() + MoneyUtils.getGroupedAmount(showAmount);

        // Deposit mode 3 shows a zero opening amount and the amount as deposit; any other mode, or
        // no issuer info, shows the amount as the opening amount and hides the deposit row.
        if (null != issuerInfo && 3 == issuerInfo.getDepositMode()) {
            amountText.setText(depositAmount);
            amountDetailView.setOpenAmount(openAmount);
            amountDetailView.setDepositAmount(depositAmount);
        } else {
            amountText.setText(depositAmount);
            amountDetailView.setOpenAmount(depositAmount);
            depositLayout.setVisibility(View.GONE);
        }
    }

    public final void handleOrderStatus(TrafficOrder trafficOrder, int errorCode, ErrorInfo errorInfo) {
        // A finished order returns here before the progress dialog is dismissed, so
        // handleFinishedOrder owns the dialog in that case.
        if (trafficOrder.isFinished()) {
            handleFinishedOrder();
            return;
        }
        if (trafficOrder.getPayType() == 2) {
            startWxPay(trafficOrder, errorCode, errorInfo);
        } else if (trafficOrder.getPayType() == 5) {
            handleOrderFailure(trafficOrder, errorCode, errorInfo);
        } else if (7 == trafficOrder.getPayType()) {
            // Dismissed before the JD Pay flow starts; the shared dismissal below runs again
            // afterwards.
            dismissProgressDialog(progressDialog);
            JDPayManager.getInstance().startJDPay(trafficOrder, this);
        } else if (8 == trafficOrder.getPayType()) {
            handleOrderResult(trafficOrder, errorCode, errorInfo);
        } else if (18 == trafficOrder.getPayType()) {
            openPayInfo(trafficOrder.getPayInfo().getPayInfoString());
        } else if (19 == trafficOrder.getPayType()) {
            openRouterUrl(trafficOrder.getPayInfo().getPayInfoString());
        }
        // Runs for every unfinished order, including pay types that have no branch above.
        dismissProgressDialog(progressDialog);

        // 跳转点卡充值
        if (6 == trafficOrder.getPayType() && null != trafficOrder.getCoinPayInfo()) {
            jumpToCoinPay(trafficOrder);
        }
    }

    /**
     * Order matters: a missing layout or coupons disabled for the issuer always hide the entry,
     * even when "showHbCard" is configured. That config shows the entry without looking at
     * coupons. Otherwise card info, a supported version and a non-empty coupon list are all
     * required.
     */
    public final boolean shouldShowCouponEntry() {
        if (couponLayout == null) {
            return false;
        }
        if (IssuerInfoUtils.isCouponDisabled(this, issuerId)) {
            return false;
        }
        if (BusCardCommonUtil.isConfigContains(issuerId, "showHbCard")) {
            return true;
        }
        boolean showEntry = false;
        if (trafficCardInfo != null) {
            boolean isSupported = CheckVersionAndModelUtil.isVersionSupported(this, trafficCardInfo.getIssuerInfo());
            boolean hasCoupons = !couponPresenter.getCouponList().isEmpty();
            if (isSupported && hasCoupons) {
                showEntry = true;
            }
        }
        return showEntry;
    }

    /**
     * Enables or disables all five buttons together; disabled is unboxed and must not be null.
     */
    public final void setButtonsDisabled(Boolean disabled) {
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(openCardButton, !disabled);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(getConfirmButton(), !disabled);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(btnRecharge, !disabled);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(btnSubmit, !disabled);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(btnCancel, !disabled);
    }

    /**
     * The selection and the strategy fetch happen before the app check, so they are kept even when
     * the user is redirected to install an app.
     */
    public final void onPayMethodSelected(int payType) {
        this.selectedPayType = payType;
        CollapsePayTypeStrategyUtil.fetchStrategyDic(this, PayChannelUtil.getChannelNameByCode(payType));
        // WeChat, Alipay and UnionPay need their app installed; a redirect ends the selection
        // here.
        if (payType == 2) {
            if (PayChannelUtil.redirectIfPackageMissing(this, "com.tencent.mm", R.string.transportation_wechat_install_notice_tips)) {
                return;
            }
        } else if (payType == 5) {
            if (PayChannelUtil.redirectIfPackageMissing(this, "com.eg.android.AlipayGphone",
                    R.string.transportation_alipay_install_notice_tips)) {
                return;
            }
        } else if (payType == 13) {
            if (PayChannelUtil.redirectIfPackageMissing(this,
                    "com.unionpay", R.string.transportation_quickpass_install_notice_tips)) {
                return;
            }
        }

        // Types 3 and 19 first query payable cards and type 6 goes through the open-card click;
        // none of them reaches the reminder dialog.
        if (payType == 3 || payType == 19) {
            queryPayableCards(payType);
        } else if (6 == payType) {
            handleOpenCardClick(payType);
        } else {
            if (payType == 13) {
                // For type 13 the reminder dialog appears unless the user has hidden it.
                if (NFCPreferences.getInstance(
                        this).getBoolean("nfc_buscard_remind", false)) {
                    startPayment(payType);
                } else {
                    showPayMethodDialog(payType);
                }
            } else {
                boolean hiddenTip = NFCPreferences.getInstance(this).getBoolean("nfc_buscard_remind", false);
                LogC.info(TAG, "onSelectedCallback paymethod is openPayMethodDialog " + isAutoQuery);
                LogC.info(TAG, "onSelectedCallback paymethod is remind " + hiddenTip);
                // Other types show the reminder only for an automatic query with WeChat while the
                // reminder is not hidden.
                if (isAutoQuery && payType == 2 && !hiddenTip) {
                    showPayMethodDialog(payType);
                } else {
                    startPayment(payType);
                }
            }
        }
    }

    /**
     * The channel is cleared only when there is no Huawei Pay coupon and either no service coupon
     * or useCouponPayChannel is false; otherwise the service coupon's channel is used.
     */
    public final void updatePayChannel(boolean useCouponPayChannel) {
        if (!hasHwpayCoupon() && (null == serviceCouponInfo || !useCouponPayChannel)) {
            paymentInfo.setmPayChannel(null);
        } else {
            paymentInfo.setmPayChannel(serviceCouponInfo.getPayChannel());
        }
    }

    /**
     * Resumes with payMethodType from the base class, not with selectedPayType.
     */
    @Override
    public void onPayPasswordExists() {
        startPayment(payMethodType);
    }

    /**
     * Agreement info loads in the background in every case. For a no-prepay card the pay type
     * fetch is skipped and task 4 of cardInfoCondition is completed at once, so it is not left
     * pending.
     */
    public final void startPayTypeFetch() {
        ThreadPoolFactory.executeByType(10010, TAG, "exeuteThread", this::loadAgreementInfo);
        if (isNoPrePayCard) {
            isGetPayTypeSuccess = true;
            cardInfoCondition.completeTask(4);
        } else {
            getPayTypeRunnable = new GetPayTypeRunnable(context, handler, issuerId, "opencard");
            ThreadPoolFactory.executeByType(10010, TAG, "exeuteThread", getPayTypeRunnable);
        }
    }

    /**
     * Reattaches a RealNameFragment kept by the fragment manager under "real_name_fragment_bind"
     * and hides the card content; returns false when there is none.
     */
    public final boolean restoreRealNameFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("real_name_fragment_bind");
        if (fragment instanceof RealNameFragment) {
            setTitle(R.string.transportation_ride_code_auth_title);
            realNameFragment = (RealNameFragment) fragment;
            hideCardContent();
            setNavBarColor(0);
            return true;
        }
        return false;
    }

    /**
     * Agreement state is stored only when the buttons are being enabled (flag false). flag is
     * unboxed, so it must not be null. The button change is posted to the main thread, so this may
     * be called from another thread.
     */
    public final void setPayDialogState(boolean saveAgreeState, Boolean flag) {
        if (!flag) {
            isAgreementChecked = saveAgreeState;
        }
        isAutoBindSkipped = flag;
        UIUtil.runOnMainThread(() -> {
            setButtonsDisabled(flag);
        });
    }

    /**
     * The pre-installed card is cleaned with a message chosen by whether resultMessage is empty,
     * and the failure is reported to several analytics channels.
     */
    public final void payFailed(int resultCode, String resultMessage) {
        reportPayEvent("HuaweiPayActivity", "pay_failed");
        uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay, payFailed");
        HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity payFailed, user pay failed");
        try {
            CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("BindBusCardAddActivity payFailed, user pay failed").report();
        } catch (NumberFormatException e) {
            LogC.info(TAG, "payReallyFailed,numberFormatException");
        }
        cleanPreInstallCard(false, StringUtil.isEmpty(resultMessage, true) ? "Delet card because cleanPreInstall, BindBusCardAddActivity pay failed, no unfinished order in sp, really failed. from BindBusCardAddActivity"
                : "Delete card because cleanPreInstall, the resultMessage after pay realy failed: " + resultMessage + ", from BindBusCardAddActivity");
        HianalyticsUtil.reportScene(this.sceneInfo, "Wallet_001003001", -1, String.valueOf(resultCode), "BindBusCardAddActivity payFailed" + resultMessage, null);
        HianalyticsUtil.reportSegmented("HMS_Pay_Failed", "BindBusCardAddActivity payFailed, user pay failed, resultCode = " + resultCode + ", resultMessage = " + resultMessage);
    }

    /**
     * Chooses the order pay type. Price is the tip text converted from yuan to fen, or -1 when the
     * fragment or its tip view is missing, so type 15 is used only when premount plus service fee
     * is 0 and the shown price is also 0. Example: premount 0, fee 0 and tip "0.00" give 15; tip
     * "10.00" gives 1000 fen and the caller's payType.
     */
    public final void fillOrderPayInfo(int payType, ApplyOrderInfo order) {
        int price =
                (!(null == payMethodFragment || null == payMethodFragment.getPayTipTextView()) ?
                        MoneyUtil.convertYuanToFen(payMethodFragment.getPayTipTextView().getText().toString().trim()) : -1);
        if (null != paymentInfo) {
            LogC.info(TAG,
                    "buildOrderInfo, " + (0 == paymentInfo.getPremount()) + "|" + (0 == paymentInfo.getServiceFee())
                            + "|" + (0 == price));
            if (0 == (paymentInfo.getPremount() + paymentInfo.getServiceFee()) && 0 == price) {
                order.setPayType(15);
            } else {
                order.setPayType(payType);
            }
        } else {
            order.setPayType(payType);
        }
    }

    @Override
    public void paySuccessful() {
        timeRecord.setSignStartTime(System.currentTimeMillis());

        LogC.info(TAG, "BindBusCardAddActivity paySuccessful");
        finishPayProcess();
        // Checked first: without wallet TA info no card can be opened, so the failure dialog is
        // shown and none of the later branches run.
        if (null == WalletTaManager.getOrInitInstance(this).getWalletTaInfo()) {
            LogC.info(TAG, "BindBusCardAddActivity taInit Error can not open card");
            HianalyticsUtil.reportSegmented("taInit Analysis", "BindBusCardAddActivity taInit Error can not open card");
            showTaInitFailedDialog();
        } else if (isCardAlreadyAdded(WalletTaManager.getOrInitInstance(this).getCard(this.cardId))) {
            LogC.info(TAG, "BindBusCardAddActivity paySuccessful, card exist aready");
        } else if (isOpeningCard) {
            LogC.info(TAG, "BindBusCardAddActivity paySuccessful, isOpenningCard is true, return.");
            HianalyticsUtil.reportSegmented("openningCardConflict", "BindBusCardAddActivity paySuccessful, openning card conflict.");
        } else {
            // The flag is set before any order or open-card work starts, so a second paySuccessful
            // callback in this activity is only logged as a conflict instead of opening the card
            // twice.
            isOpeningCard = true;
            HianalyticsUtil.reportSegmented("Deleting Card Analysis", "BindBusCardAddActivity paySuccessful");
            applyOrderNo = "0";
            // Without a stored order the issue order is applied again with isCityChanged set;
            // otherwise the pay-complete step runs through the NFC open API.
            if (null == trafficOrder) {
                try {
                    CloudEyeLogger.create(907125871, "1400", this.issuerId).setResultCode(Integer.parseInt("1400")).setResultDesc("issue trafficOrder is null").report();
                } catch (NumberFormatException e) {
                    LogC.info(TAG, "paySuccessful,numberFormatException");
                }
                uploadOpenCardLog(this.issuerId, "1400", "pay issue card money,hwpay," + "issue trafficOrder is null");
                isCityChanged = true;
                applyIssueOrder();
            } else {
                Router.getNFCOpenApi(this.context).checkAndRun(this.context, BindBusCardAddActivity.this::onPayComplete);
            }
        }
    }
}
