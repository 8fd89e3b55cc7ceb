package com.huawei.nfc.carrera.ui.bus.opencard;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.CollectPhoneInfo;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.model.IssueServiceFeeInfo;
import com.huawei.nfc.carrera.ui.bus.model.IssuerCollectRealName;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.logger.CloudEyeLogger;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.RealNameFragment;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.model.CouponBestPicker;
import com.huawei.wallet.transportationcard.function.coupon.presenter.CouponPresenter;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.JDPayManager;
import com.huawei.wallet.utils.NetworkUtils;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import java.util.List;

public class BindBusCardAddActivity extends BusPayBaseActivity implements View.OnClickListener,
        QueryTrafficCardInfoCallback, IssueTrafficCardCallback, RechargeCallback, PayResultCallback,
        QueryTrafficCardIssueMoneyCallback, com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback,
        WXPayCallback, SelectPayMethodFragment.PayMethodCallback, ScheduleUtil.ReleaseLockCallback,
        CompoundButton.OnCheckedChangeListener, PayBackInterface {
    public static final String TAG;
    public HwButton btnSubmit;
    public HwButton btnCancel;
    public boolean isBeijingCard;
    public Handler nfcStatusHandler;
    public int serviceFeeAmount;
    public boolean swipeRechargeChecked;
    public String couponId;
    public String activityCode;
    public String payMethod;
    public boolean supportSwipeRecharge;
    public int issuePayMoney;
    public int actualPayMoney;
    public boolean isCouponSupported;
    public String issueMoneyUuid;
    public CouponPresenter couponPresenter;
    public int payMoneyWithoutServiceFee;
    public TrafficOrder trafficOrder;
    public HwProgressDialogInterface progressDialog;
    public View contentView;
    public RechargeBtnManage rechargeBtnManage;
    public Context context;
    public TextView openCardAmountDesView;
    public TextView serviceAmountSubView;
    public IssueServiceFeeInfo serviceFeeInfo;
    public TextView couponAmountView;
    public IssueMoney issueMoney;
    public String issuerId;
    public IssuerInfoItem issuerInfo;
    public CollectPhoneInfo collectPhoneInfo;
    public String cardCompanyName;
    public IssuerCollectRealName issuerCollectRealName;
    public HianalyticsSceneInfo sceneInfo;
    public String appendedRecords;
    public long requestId;
    public CurrencyBean currencyBean;
    public String fromSource;
    public String aid;
    public RateData rateData;
    public int entrance;
    public int orderType;
    public RealNameFragment realNameFragment;
    public int sourceType;
    public HwButton openCardButton;
    public TrafficCardInfo trafficCardInfo = null;
    public TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();
    public boolean isAfterPayIgnored = false;
    public boolean couponSelected = false;
    public int couponCount = 0;
    public Commission serviceCommission = new Commission();
    public LabelInfo activityLabel = new LabelInfo();
    /**
     * Guards against a second card opening starting while one is in progress. It is checked and
     * set in afterPaySuccess.
     */
    public boolean isOpeningCard = false;
    public boolean isRealNameFragmentAdded = false;
    public boolean couponApplicable = true;
    public boolean isDeviceSupported = true;
    public boolean isProcessing = false;
    public boolean needCollectPhone = false;
    public boolean needRealName = false;
    public boolean isSwipeRechargeConfigLoaded = false;

    /**
     * Pay state is released first. Then the failure is reported, and the pre-installed card is
     * cleaned up with the channel and error code in the reason text.
     */
    public final void onPayFailed(int payChannel, int errorCode) {
        String payChannelName = getPayChannelName(payChannel);
        releasePayState();
        LogC.info(TAG, "BindBusCardAddActivity " + payChannelName + "Fail, user pay fail");
        reportOperateEvent(payChannelName + "Fail", "pay_failed");
        uploadOpenCardLog(issuerId, "1400", "pay issue card money," + payChannelName + "Fail," + errorCode);
        String message = "BindBusCardAddActivity " + payChannelName + "Fail\uff0c user pay failed";
        HianalyticsUtil.reportLog("Deleting Card Analysis", message);
        CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(errorCode).setMessage(message).upload();
        cleanPreInstallCard(false, "Delete card because cleanPreInstall, " + payChannelName + "Fail: " + errorCode
                + ", from BindBusCardAddActivity");
        // Error code -9999 is reported under a separate event id. Every other code shares
        // Wallet_001003001.
        String eventId = errorCode == -9999 ? "Wallet_001003002" : "Wallet_001003001";
        HianalyticsUtil.reportSceneResult(sceneInfo, eventId, -1, null, message, null);
    }

    public View getContentView() {
        return contentView;
    }

    @HAInstrumented
    public final void onActionViewClick(View view) {
        handleActionClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The order is applied only when the first result is 0, which is
     * PackageManager.PERMISSION_GRANTED. An empty or null array leaves the order unsent.
     */
    public final void applyAfterPermission(ApplyOrderInfo order, int[] permissions) {
        if (permissions != null && permissions.length > 0 && permissions[0] == 0) {
            order.setDescription(JDPayManager.getInstance().getH5Url(this));
            order.setSubject(NetworkUtils.getClientIp(this));
            applyOrder(order);
        }
    }

    /**
     * The branches are tried in a fixed order: Beijing card, phone collection, real-name check,
     * cash pay, prepaid card, and finally a plain open and recharge. Each branch returns, so a
     * call follows one path only.
     */
    public final void openBusCard() {
        if (isBeijingCard) {
            if (issueMoney == null) {
                LogC.error(TAG, "openBusCard mIssueMoney is null");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("traffic_card_issuerId", issuerId);
            bundle.putLong("traffic_card_request_id", requestId);
            // Only issueMoney is null-checked on this path. trafficCardInfo must already be set,
            // or these lines throw.
            bundle.putString("card_aid", trafficCardInfo.getAid());
            bundle.putString("traffic_card_name", trafficCardInfo.getName());
            bundle.putBoolean("traffic_card_wxledger", trafficCardInfo.isWxLedger());
            bundle.putSerializable("traffic_card_issuemoney", issueMoney);
            // canUseCoupon is taken from couponSelected before applyServiceCoupon runs, so the
            // isHaveCoupon extra reflects the state before that call.
            boolean canUseCoupon = canUseCoupon(couponSelected);
            applyServiceCoupon();
            updateCouponState(canUseCoupon);
            bundle.putSerializable("traffic_card_paytypeinfo", paymentInfo);
            bundle.putParcelable("traffic_card_TrafficCardInfo", trafficCardInfo);
            bundle.putSerializable("serviceFee", serviceCommission);
            IssueServiceFeeInfo serviceFeeInfo = this.serviceFeeInfo;
            if (serviceFeeInfo != null) {
                bundle.putString("title", serviceFeeInfo.getTitle(context));
            }
            bundle.putInt("key_enterance", entrance);
            bundle.putBoolean("isHaveCoupon", canUseCoupon);
            bundle.putBoolean("isSelectCustAmt", rechargeBtnManage.isCustomAmountSelected());
            bundle.putInt("couponMoneyAfterCount", couponCount);
            bundle.putInt("payMoney", actualPayMoney);
            bundle.putString("couponId", couponId);
            if (!TextUtils.isEmpty(issueMoney.getActivityCode())) {
                bundle.putSerializable("activityCodeMoney", issueMoney.getActivityCode());
            }
            bundle.putSerializable("activityCode", activityCode);
            bundle.putBoolean("supportSwipeRecharge", supportSwipeRecharge);
            bundle.putBoolean("swipeRechargeChecked", swipeRechargeChecked);
            Intent intent = new Intent(this, BindBusCardBeiJingActivity.class);
            intent.putExtras(bundle);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            SafeStartTransActivityUtil.startActivityForResult(this, intent, 101);
            return;
        }
        if (collectPhoneInfo != null && needCollectPhone) {
            Intent intent = new Intent(context, CollectPhoneNumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("traffic_card_issuerId", issuerId);
            bundle.putString("cardCompanyName", cardCompanyName);
            bundle.putString("collectPhoneSpId", collectPhoneInfo.getSpId());
            bundle.putBoolean("collectPhoneVerifySms", collectPhoneInfo.getSmsVerify());
            intent.putExtras(bundle);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            SafeStartTransActivityUtil.startActivityForResult(this, intent, 200);
            return;
        }
        if (issuerCollectRealName != null && needRealName) {
            setTitle(R.string.transportation_ride_code_auth_title);
            hideOpenCardViews();
            updateActionBar(0);
            // The fragment is built once and reused on later calls. Its verify-success callback
            // resumes the flow through openCardAndRecharge.
            if (realNameFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("collectPhoneNo", issuerCollectRealName.isCollectPhoneNo());
                bundle.putBoolean("verifyPhone", issuerCollectRealName.isVerifyPhone());
                bundle.putString("publicKey", issuerCollectRealName.getPublicKey());
                bundle.putString("issuerId", issuerId);
                bundle.putString("cardCompanyName", cardCompanyName);
                BindBusCardAddActivity activity = this;
                (realNameFragment = RealNameFragment.newInstance(bundle))
                        .setVerifySuccessCallBack(() -> activity.openCardAndRecharge());
            }
            // The flag and isAdded() together keep the fragment from being added twice. A fragment
            // that is already added is only shown again.
            if (!isRealNameFragmentAdded && !realNameFragment.isAdded()) {
                isRealNameFragmentAdded = true;
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.bind_container, realNameFragment, "real_name_fragment_bind")
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().show(realNameFragment).commitAllowingStateLoss();
            }
            return;
        }
        if (IssuerInfoUtils.supportsCashPay(issuerInfo) && TextUtils.equals("Cash", payMethod)) {
            ApplyOrderInfo order = new ApplyOrderInfo(3, 0, 0);
            // rateData takes priority for the currency. Without it, currencyBean must be non-null.
            RateData rateData = this.rateData;
            if (rateData != null) {
                order.setCurrency(rateData.getCurrencyCode());
            } else {
                order.setCurrency(currencyBean.getCurrencyCode());
            }
            // issueMoney is not null-checked on the cash path.
            order.setAmount(issueMoney.getIssueMoney(), issueMoney.getIssueStdMoney());
            order.setDiscount(0, 0);
            order.setPayType(11);
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            applyOrder(order);
            return;
        }
        if (IssuerInfoUtils.isPrePayCard(issuerInfo)) {
            applyOpenPrePayCard();
            return;
        }
        openCardAndRecharge();
    }

    /**
     * Unless sourceType is 4 or 5 or fromSource is set, back goes to the switch activity. The
     * flags are FLAG_ACTIVITY_NO_ANIMATION (65536) and FLAG_ACTIVITY_SINGLE_TOP (536870912).
     * Otherwise the activity just finishes.
     */
    public final void handleBackPressed() {
        int sourceType = this.sourceType;
        if (sourceType != 5 && sourceType != 4 && TextUtils.isEmpty(fromSource)) {
            Intent intent = new Intent();
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.setFlags(65536);
            intent.addFlags(536870912);
            reportOperateEvent("BindBusCardAddActivity", "back_key_press");
            intent.setClass(this, BindBusCardSwitchActivity.class);
            intent.putExtra("guardian_auth_status", true);
            intent.putExtra("key_enterance", entrance);
            intent.putExtra("start_from_wallet", true);
            intent.putExtra("traffic_card_issuerId", issuerId);
            SafeStartTransActivityUtil.startActivity(this, intent);
            return;
        }
        LogC.debug(TAG, "come from issuerGroupActivity or CompositeEntranceActivity", false);
        finish();
    }

    /**
     * Releases the pay state before anything else, so it is cleared even when isAfterPayIgnored
     * makes this return at once. The checks then run in a fixed order: missing order, TA init,
     * existing card, opening already in progress. Only a call that passes all of them opens the
     * card.
     */
    public final void afterPaySuccess(int payChannel) {
        releasePayState();
        if (isAfterPayIgnored) {
            return;
        }
        String payChannelName = getPayChannelName(payChannel);
        if (trafficOrder == null) {
            LogC.info(TAG, "BindBusCardAddActivity atferPaySuccess, atferPaySuccess: trafficOrder is null");
            CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(0)
                    .setMessage("BindBusCardAddActivity atferPaySuccess, issue trafficOrder is null").upload();
            uploadOpenCardLog(issuerId, "1400",
                    "pay issue card money," + payChannelName
                    + ",0,BindBusCardAddActivity atferPaySuccess, issue trafficOrder is null");
            handleOpenCardFail(orderType, couponSelected);
            HianalyticsUtil.reportSceneResult(sceneInfo, "Wallet_001003001", -1, null,
                    "BindBusCardAddActivity " + payChannelName + " null == trafficOrder", null);
        } else {
            String tag = TAG;
            LogC.info(tag, "BindBusCardAddActivity atferPaySuccess, user pay success2");
            // The card is marked as opening before the TA and existing-card checks, so it stays
            // marked when one of those checks returns early.
            BusCardCommonUtil.markCardOpening(this, issuerId);
            if (WalletTaManager.getInstance(this).getTaInitInfo() == null) {
                LogC.info(tag, "BindBusCardAddActivity taInit Error can not open card");
                HianalyticsUtil.reportLog("taInit Analysis", "BindBusCardAddActivity taInit Error can not open card");
                showTaInitError();
                return;
            }
            if (isCardExist(WalletTaManager.getInstance(this).getCardInfoByAid(aid))) {
                LogC.info(tag, "BindBusCardAddActivity atferPaySuccess, card exist aready");
                return;
            }
            if (isOpeningCard) {
                LogC.info(tag, "BindBusCardAddActivity atferPaySuccess, isOpenningCard is true, return.");
                HianalyticsUtil.reportLog("openningCardConflict",
                        "BindBusCardAddActivity " + payChannelName + ", openning card conflict.");
                return;
            }
            // Set before the card lock is requested, so a second success callback that arrives
            // while the first is still queued returns at the isOpeningCard check instead of
            // opening the card twice.
            isOpeningCard = true;
            trafficOrder.setOrderType(orderType);
            BindBusCardAddActivity activity = this;
            // openCardAfterPay runs only once the card lock manager has taken the lock.
            // payChannelName is captured for it here.
            Router.getCardLockManager(context).runAfterLock(context, () -> activity.openCardAfterPay(payChannelName));
        }
    }

    /**
     * Checks run in priority order. Offline gives the generic title. An Octopus issuer gives the
     * returnable-deposit title. A zero fee gives the generic title. Only after those is
     * serviceFeeInfo read, so it must be set whenever the fee is non-zero and the network is up.
     */
    public final int getServiceFeeTitleRes() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return R.string.transportation_card_service_fee;
        }
        if (IssuerInfoUtils.isOctopusCard(this, issuerId)) {
            return R.string.transportation_octopus_deposit_canreturn;
        }
        if (serviceFeeAmount == 0) {
            return R.string.transportation_card_service_fee;
        }
        return serviceFeeInfo.isRefund() ? R.string.transportation_card_service_fee_refund_yes
                : R.string.transportation_card_service_fee_refund_no;
    }

    @Override
    public void startPayFailed(int resultCode, String resultMessage) {
        reportOperateEvent("HuaweiPayActivity", "pay_failed");
        uploadOpenCardLog(issuerId, "1400", "pay issue card money,hwpay, startPayFailed");
        HianalyticsUtil.reportLog("Deleting Card Analysis", "BindBusCardAddActivity startPayFailed, startPayFailed");
        try {
            CloudEyeLogger.create(907125871, "1400", issuerId).setResultCode(Integer.parseInt("1400"))
                    .setMessage("BindBusCardAddActivity startPayFailed, startPayFailed").upload();
        } catch (NumberFormatException e) {
            LogC.info(TAG, "startPayFailed,numberFormatException");
        }
        cleanPreInstallCard(false,
                "Delete card because cleanPreInstall, startPayFailed , " + resultMessage + ", from BindBusCardAddActivity");
        HianalyticsUtil.reportSceneResult(sceneInfo, "Wallet_001003001", -1, String.valueOf(resultCode),
                "BindBusCardAddActivity payFailed" + resultMessage, null);
        HianalyticsUtil.reportLog("HMS_Pay_Failed",
                "BindBusCardAddActivity startPayFailed, startPayFailed, resultCode = " + resultCode
                + ", resultMessage = " + resultMessage);
    }

    /**
     * The amount description is VISIBLE (0) while processing and GONE (8) otherwise. All four
     * buttons are disabled while processing. A null Boolean throws on unboxing.
     */
    public final void applyProcessingUi(Boolean processing) {
        openCardAmountDesView.setVisibility(processing.booleanValue() ? 0 : 8);
        OpenCardAndRechargeUtils.setButtonEnabled(getConfirmButton(), !processing);
        OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, !processing);
        OpenCardAndRechargeUtils.setButtonEnabled(btnSubmit, !processing);
        OpenCardAndRechargeUtils.setButtonEnabled(btnCancel, !processing);
    }

    public final void onActivityCardStatusChanged(ChangeActivityCardStatusResponse response) {
        trafficCardInfoLogic.queryTrafficCardInfo(issuerId, null, true, this);
    }

    /**
     * Records are joined with "|". Example: after "a" on a blank value, appending "b" gives "a|b".
     */
    public final void appendRecord(String record) {
        if (StringUtil.isEmpty(this.appendedRecords, true)) {
            this.appendedRecords = record;
        } else {
            this.appendedRecords = this.appendedRecords + "|" + record;
        }
    }

    public final void startCacheCardProductInfoTask() {
        BindBusCardAddActivity activity = this;
        ThreadPoolFactory.executeByType(10010, TAG, "startCacheCardProductInfoItem",
                (WalletRunnable) () -> activity.cacheCardProductInfo());
    }

    /**
     * A null view is ignored. Otherwise the image is fixed at 152 x 96 dp.
     */
    @Override
    public void adjustCardImageSize(ImageView view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = UiUtil.dpToPx(this, 152.0F);
        layoutParams.height = UiUtil.dpToPx(this, 96.0F);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Writes the picked count and best coupon back onto the given money object, from all coupons
     * the presenter holds.
     */
    public final void pickBestCoupon(IssueMoney money) {
        CouponBestPicker picker = new CouponBestPicker(couponPresenter.getAllCoupons());
        picker.setIssueMoney(money);
        picker.pick();
        money.setCouponCount(picker.getCouponCount());
        money.setBestCoupon(picker.getBestCoupon());
    }

    /**
     * Skips the query once the config has loaded. This method does not set the flag itself.
     */
    public final void loadSwipeRechargeConfig() {
        if (isSwipeRechargeConfigLoaded) {
            return;
        }
        BindBusCardAddActivity activity = this;
        WalletRunnable runnable = () -> activity.querySwipeRechargeConfig();
        ThreadPoolFactory.executeByType(10010, TAG, "getSwipeRechargeConfig", runnable);
    }

    /**
     * The field is set on the calling thread. The views are updated on the UI thread.
     */
    public final void setProcessing(Boolean processing) {
        isProcessing = processing;
        BindBusCardAddActivity activity = this;
        UIUtil.runOnUiThread(() -> activity.applyProcessingUi(processing));
    }

    /**
     * The progress dialog is hidden on every outcome. A return code of 0 always reaches the
     * callback. A failing code opens the bind-fail result page when showFailPage is true and then
     * skips the callback. Otherwise the callback still gets the failing response.
     */
    public final void handleChangeActivityCardStatus(ResultCall call, boolean showFailPage,
            ChangeActivityCardStatusResponse response) {
        hideProgressDialog(baseProgressDialog);
        LogC.info(TAG, "changeActivityCardStatus returnCode " + response.getReturnCode());
        if (response.getReturnCode() == 0) {
            call.onResult(response);
        } else if (showFailPage) {
            jumpToResultActivity(getResources().getString(R.string.nfc_traffic_bind_card_fail),
                    response.getReturnCode(), getErrorDescription(response.getReturnCode()), 1, issuerId, entrance,
                    false, true, false, null);
        } else {
            call.onResult(response);
        }
    }

    /**
     * couponCount is converted with fenToYuanString before grouping. Example: 150 is shown as "- "
     * plus the currency symbol plus "1.50". A count of 0 or below shows the not-available text.
     */
    public final void refreshCouponDiscount() {
        if (couponCount > 0) {
            String content = "- " + currencyBean.getCurrencySymbol()
                    + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(couponCount));
            couponAmountView.setText(content);
        } else {
            couponAmountView.setText(getString(R.string.transportation_not_available));
        }
    }

    /**
     * The delayed message (what = 0, 2000 ms) is posted only when the handler exists. The receiver
     * is registered either way.
     */
    public final void initNfcStatusHandler(BroadcastReceiver receiver) {
        registerNfcStateReceiver(receiver);
        Handler handler = nfcStatusHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 2000L);
        }
    }

    /**
     * Nothing happens when coupons are unsupported. Button id 0 only updates the coupon fields on
     * money. Any other id also tags the matching recharge button with money.
     */
    public final void updateRechargeButtonCoupon(int buttonId, IssueMoney money) {
        if (buttonId == 0 && isCouponSupported) {
            pickBestCoupon(money);
            return;
        }
        if (isCouponSupported) {
            pickBestCoupon(money);
            List<Button> buttons = rechargeBtnManage.getRechargeButtons();
            if (buttons != null && !buttons.isEmpty()) {
                for (int index = 0; index < buttons.size(); index++) {
                    View view = (Button) buttons.get(index);
                    if (buttonId == view.getId()) {
                        view.setTag(money);
                    }
                }
            }
        }
    }

    /**
     * Opens the web view only when both title and url are non-blank. Otherwise it only logs.
     */
    public void goIntoWebview(String title, String url) {
        if (!StringUtil.isEmpty(title, true) && !StringUtil.isEmpty(url, true)) {
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setTitle(title);
            data.setUrl(TransportCommonUtil.getFullUrl(url));
            data.setBkgNeedAdapterDarkTheme(BaseActionBarUtil.isDarkTheme(this));
            WalletWebViewActivity.start(this, data);
            return;
        }
        LogC.info(TAG, "BindBusCardAddActivity goIntoWebview, title or url is empty.");
    }

    /**
     * An empty title or subtitle leaves the previous text in place. The fee part is made visible
     * and then hidden again whenever the activity label type is blank.
     */
    public final void refreshServiceFeeView() {
        if (!TextUtils.isEmpty(serviceFeeInfo.getTitle(context))) {
            openCardAmountDesView.setText(serviceFeeInfo.getTitle(context));
        }
        if (!TextUtils.isEmpty(serviceFeeInfo.getSubTitle())) {
            serviceAmountSubView.setText(serviceFeeInfo.getSubTitle());
        }
        int serviceFeePartId = R.id.add_buscard_activity_servicefee_part;
        findViewById(serviceFeePartId).setVisibility(0);
        if (StringUtil.isBlank(activityLabel.getLabelType())) {
            findViewById(serviceFeePartId).setVisibility(8);
        }
        updateOpenCardAmountText();
    }

    @HAInstrumented
    public final void onFinishDialogClick(DialogInterface dialog, int which) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * A null issueMoney leaves every field unchanged. The pay amounts are stored before the view
     * and coupon updates, which read them. Example: pay money 3000 with a service fee of 2000
     * gives payMoneyWithoutServiceFee 1000.
     */
    public final void refreshIssueMoney(int buttonId, IssueMoney issueMoney) {
        if (issueMoney == null) {
            LogC.error(TAG, "refreshIssueMoney issueMoney is null");
            return;
        }
        this.issueMoney = issueMoney;
        updateIssueMoneyInfo();
        issuePayMoney = issueMoney.getPayMoney();
        issueMoneyUuid = issueMoney.getUuid();
        payMoneyWithoutServiceFee = issuePayMoney - serviceFeeAmount;
        refreshIssueMoneyView(issueMoney);
        // When the coupon does not apply, the selection and the coupon amount are reset to 0
        // instead of picking a best coupon.
        if (!couponPresenter.isCouponApplicable(issueMoney)) {
            couponApplicable = false;
            couponSelected = false;
            couponPresenter.setCouponAmount(0);
        } else {
            updateBestCoupon(buttonId, issueMoney);
        }
        // Runs last, so the pay total uses both the new amounts and the coupon state.
        refreshPayAmount();
    }

    /**
     * The cache task starts whatever the outcome. An unsupported device only disables the confirm
     * button, and this method never enables it again.
     */
    @SuppressLint("NewApi")
    public final void checkDeviceSupport() {
        startCacheCardProductInfoTask();
        if (!CheckVersionAndModelUtil.isSupported(this, trafficCardInfo.getIssuerInfo())) {
            isDeviceSupported = false;
            OpenCardAndRechargeUtils.setButtonEnabled(getConfirmButton(), false);
        }
    }
}
