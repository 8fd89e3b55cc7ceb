package com.huawei.wallet.transportationcard.function.recharge.china.view;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficPaymentInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.detail.SelectPayMethodFragment;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.util.BackgroundAlphaUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransPendantServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NormalRechargeFragment extends BusPayBaseFragment implements View.OnClickListener,
    QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack, HwDialogUtil.CustomizeBtnCallBack,
    ApplyPayOrderCallback, RechargeCallback, PayResultCallback, QueryAndHandleUnfinishedOrderCallback,
    QueryTrafficCardRechargeMoneyCallback, QueryCardNoticeCallback, WXPayCallback, ScheduleUtil.ReleaseLockCallback,
    QueryOfflineTrafficCardInfoCallback {
    public int payAmount;

    public boolean isGetPayTypeSuccess = false;

    public int couponMoney = 0;

    public HwProgressDialogInterface progressDialog18;

    public HwProgressDialogInterface balanceProgressDialog;

    public IssueMoney issueMoney;

    public View rootView;

    public Commission commission;

    public final TrafficPaymentInfo paymentInfo = new TrafficPaymentInfo();

    public SelectPayMethodFragment selectPayMethodFragment;

    public boolean destroyed = false;

    public String couponSubTitle;

    public RelativeLayout pendantLayout;

    public HwImageView pendantImage;

    public HwButton closeButton;

    public int stateCode;

    public boolean hasPendingAction = false;

    /**
     * Routes fragment messages by what value to the first switch and then to the UI, result and
     * card dispatchers.
     */
    public class LocalHandler extends Handler {
        public final WeakReference<NormalRechargeFragment> activityRef;

        public LocalHandler(NormalRechargeFragment context) {
            activityRef = new WeakReference<>(context);
        }

        public void callFinishActivity(NormalRechargeFragment fragment) {
            NormalRechargeFragment.invokeFinishActivity(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The handler is an inner class, so NormalRechargeFragment.this is reachable
            // regardless; the weak reference is only checked here as an early exit once it has
            // been cleared.
            NormalRechargeFragment activity = activityRef.get();
            if (activity == null) {
                LogC.errorWithFlagRaw("NormalRechargeFragment", "activity is null", false);
                return;
            }
            if (NormalRechargeFragment.this.isDetached()) {
                LogC.errorWithFlagRaw("NormalRechargeFragment", "handleMessage, fragment is isDetached", false);
                return;
            }
            switch (msg.what) {
                case 104:
                    NormalRechargeFragment.dismissBalanceDialog(NormalRechargeFragment.this, balanceProgressDialog);
                    int returnCode = msg.arg1;
                    LogC.info("NormalRechargeFragment", "NormalRechargeFragment:handler:HANDLE_CLOSE_GET_PAY_TYPE_RESULT"
                            + ", returnCode=" + returnCode);
                    // 0 mean get payment info success
                    if (0 != returnCode) {
                        NormalRechargeFragment.showErrorMessage(NormalRechargeFragment.this,
                            BaseCommonContext.getContext().getResources().getString(
                            R.string.nfc_get_pay_type_failed));
                        return;
                    }

                    NormalRechargeFragment.invokeUpdateState(NormalRechargeFragment.this);
                    break;
                case 116:
                    NormalRechargeFragment.dismissProgress(NormalRechargeFragment.this, progressDialog18);
                    // The same code "95030" appears in the tip text and is passed as the error
                    // code. Closing the dialog finishes the activity.
                    String alertContent = NormalRechargeFragment.getHostContext(NormalRechargeFragment.this).getString(
                            R.string.transportation_get_cplc_failed_tips, "95030");
                    String errorCode = "95030";
                    NormalRechargeFragment fragment = NormalRechargeFragment.this;
                    NormalRechargeFragment.invokeShowDialog(NormalRechargeFragment.this, alertContent, activity,
                            errorCode, () -> callFinishActivity(fragment));
                    return;
                case 204:
                    NormalRechargeFragment.callUpdateProductInfo(NormalRechargeFragment.this,
                            (CardProductInfoItem) msg.obj);
                    break;
                case 107:
                    // A query result without a payload is ignored, and the sub-dispatchers still
                    // run.
                    if (msg.obj == null) {
                        break;
                    }

                    Map result = (Map) msg.obj;
                    NormalRechargeFragment.handleQueryResult(NormalRechargeFragment.this, result);
                    break;
                default:
                    // do nothing
                    break;
            }
            // All three sub-dispatchers run for every message that gets past the first switch, so
            // a what value must be handled in only one of the four switches. The returns above
            // (104 failure, 116) skip them entirely.
            handleUiMessage(msg);
            handleResultMessage(msg);
            handleCardMessage(msg);
        }

        /**
         * auto retry
         */
        public final void onAutoRetryResult(Boolean success) {
            // The argument is unboxed, so a null result throws. On success payment is disabled
            // first, then the button is disabled on the UI thread because the callback may arrive
            // on another thread.
            if (success) {
                NormalRechargeFragment.setPayEnabled(NormalRechargeFragment.this, false);
                UIUtil.runOnUiThread(this::disableRechargeButton);
            }
        }

        /**
         * disable recharge button
         */
        public final void disableRechargeButton(){
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(
                NormalRechargeFragment.getRechargeAmountDetailView(NormalRechargeFragment.this).getConfirmButton(),
                false);
            NormalRechargeFragment.getBottomLayout(NormalRechargeFragment.this).setEnabled(false);
        }

        /**
         * disable recharge button and hide the recharge button area
         */
        public final void hideNoticeView(){
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(
                NormalRechargeFragment.getRechargeAmountDetailView(NormalRechargeFragment.this).getConfirmButton(),
                false);
            NormalRechargeFragment.getRechargeBtnManager(NormalRechargeFragment.this).setVisibility(View.GONE);
        }

        public final void handleResultMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 112:
                    if (msg.obj == null) {
                        LogC.info("NormalRechargeFragment", "handleMessage2 content is null");
                        // A message without a payload is reported with -1 for both codes and the
                        // last error info.
                        NormalRechargeFragment.invokeErrorHandler(NormalRechargeFragment.this, -1, -1,
                            NormalRechargeFragment.getLastErrorInfo(NormalRechargeFragment.this));
                    } else {
                        // Both "resultCode" and "newResultCode" must be present, because they are
                        // unboxed to int and a missing key throws.
                        Map<String, Integer> map = (Map<String, Integer>) msg.obj;
                        int resultCode = map.get("resultCode");
                        int newResultCode = map.get("newResultCode");
                        NormalRechargeFragment.invokeErrorHandler(NormalRechargeFragment.this, resultCode,
                            newResultCode, NormalRechargeFragment.getLastErrorInfo(NormalRechargeFragment.this));
                    }
                    break;
                case 103:
                    queryUnfinishedOrders();
                    break;
                case 113:
                    if (msg.obj == null) {
                        // A null payload is passed on as null, so handlePayResult must accept a
                        // missing result.
                        NormalRechargeFragment.handlePayResult(NormalRechargeFragment.this, null);
                    } else {
                        OrderHandleResultInfo queryXOResultInfo = (OrderHandleResultInfo) msg.obj;
                        NormalRechargeFragment.handlePayResult(NormalRechargeFragment.this, queryXOResultInfo);
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        public final void handleCardMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 111:
                    NormalRechargeFragment.handleRechargeRequest(NormalRechargeFragment.this);
                    break;
                case 1001:
                    NormalRechargeFragment.dismissDetailProgress(NormalRechargeFragment.this, progressDialog18);
                    // The URL is stored under "cardDetail_url" before the detail page is opened.
                    NFCPreferences.getInstance(NormalRechargeFragment.getPreferenceContext(NormalRechargeFragment.this))
                            .putString("cardDetail_url", (String) msg.obj);
                    String cardDetailUrl = (String) msg.obj;
                    QueryDicUtil.openCardDetail(NormalRechargeFragment.getQueryContext(NormalRechargeFragment.this),
                            cardDetailUrl, NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this));
                    break;
                case 4357:
                    // Only a Boolean payload switches quick pay. Anything else is ignored.
                    if (msg.obj instanceof Boolean) {
                        NormalRechargeFragment.onQuickPaySwitched(NormalRechargeFragment.this, (Boolean) msg.obj);
                    }
                    break;
                case 114:
                    NormalRechargeFragment.updateCommissionRate(NormalRechargeFragment.this);
                    break;
                case 115:
                    NormalRechargeFragment.checkPayTypeResult(NormalRechargeFragment.this);
                    break;
                case 65557:
                    // A String payload is stored as the retry recharge money. The page is
                    // refreshed even when no payload came with the message.
                    if (msg.obj instanceof String) {
                        NormalRechargeFragment.setRetryRechargeMoney(NormalRechargeFragment.this, (String) msg.obj);
                        LogC.info("NormalRechargeFragment", "handleMessage3 retryOrderRechargeMoneyYuan:"
                                + !TextUtils.isEmpty(NormalRechargeFragment.getRetryRechargeMoney(NormalRechargeFragment.this)));
                    }
                    NormalRechargeFragment.refreshRechargePage(NormalRechargeFragment.this);
                    break;
                case 65558:
                    NormalRechargeFragment.refreshRechargePage(NormalRechargeFragment.this);
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        public final void handleUiMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 60:
                    NormalRechargeFragment.onRefreshMainShow(NormalRechargeFragment.this);
                    break;
                case 41:
                    // dismiss loading dialog
                    LogC.info("NormalRechargeFragment", "Dismiss progressDialog loading");
                    // Once this message arrives the payment counts as in progress, so a later
                    // 65568 message no longer dismisses the dialog or shows the network error
                    // toast.
                    NormalRechargeFragment.setPaymentInProgress(NormalRechargeFragment.this, true);
                    NormalRechargeFragment.resetPayState(NormalRechargeFragment.this);
                    NormalRechargeFragment.dismissLoadingDialog(NormalRechargeFragment.this, progressDialog18);
                    // deal with unclaimed coupons
                    NormalRechargeFragment.getUnclaimedCouponPresenter(NormalRechargeFragment.this)
                        .handleUnclaimedCoupons(getActivity());
                    break;
                case 999:
                    // dismiss balance loading dialog
                    NormalRechargeFragment.dismissAccountDialog(NormalRechargeFragment.this,
                        NormalRechargeFragment.getBalanceProgressDialog(NormalRechargeFragment.this));
                    break;
                case 106:
                    // The payload must be a Float alpha value, because it is cast without a check.
                    BackgroundAlphaUtil.setBackgroundAlpha(getActivity(),
                        (Float) msg.obj);
                    break;
                case 65568:
                    // Acts only while the loading dialog is still up and no payment has started;
                    // otherwise a late arrival of this message is ignored.
                    if (progressDialog18.isShowing()
                            && !NormalRechargeFragment.isPaymentInProgress(NormalRechargeFragment.this)) {
                        NormalRechargeFragment.dismissPaymentProgress(NormalRechargeFragment.this, progressDialog18);
                        ToastManager.showToastText(NormalRechargeFragment.getCardContext(NormalRechargeFragment.this),
                                NormalRechargeFragment.this.getResources().getString(
                                R.string.transportation_toast_request_net_error));
                        // Disables the confirm button and hides the recharge button area so the
                        // user cannot retry from this page after the network error.
                        UIUtil.runOnUiThread(() -> hideNoticeView());
                    }
                    break;
                case 65561:
                    // get card detail info
                    if (NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this) == null
                            || NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this)
                            .getIssuerInfo() == null) {
                        return;
                    }

                    NormalRechargeFragment.getTransStopServiceManager(NormalRechargeFragment.this)
                            .queryStopStatus(NormalRechargeFragment.getTrafficCardInfo(NormalRechargeFragment.this)
                            .getIssuerInfo()
                            .getIssuerId(), this::onAutoRetryResult);
                    break;
                case 65559:
                    LogC.logInfoWithFlag("NormalRechargeFragment", "QUERY_AUTO_RETRY_SUCCESS retryAuto : "
                            + NormalRechargeFragment.isAutoRetry(NormalRechargeFragment.this), false);
                    // Auto retry starts only when the fragment's auto-retry flag is set; otherwise
                    // the message is only logged.
                    if (NormalRechargeFragment.isAutoRetry(NormalRechargeFragment.this)) {
                        NormalRechargeFragment.startAutoRetry(NormalRechargeFragment.this);
                    }
                    break;
                case 105:
                    NormalRechargeFragment.onPayOrderCompleted(NormalRechargeFragment.this);
                    break;
                case 300:
                    NormalRechargeFragment.onUserInfoChanged(NormalRechargeFragment.this);
                    break;
                case 888:
                    NormalRechargeFragment.invokeRefreshViews(NormalRechargeFragment.this);
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        public final void queryUnfinishedOrders() {
            // All five conditions must hold: a pending WeChat Pay request, a non-empty issuer id,
            // a pending order and an operate API. Otherwise nothing happens.
            if (NormalRechargeFragment.isWaitingForWxPay(NormalRechargeFragment.this)
                    && WXPayManager.getInstance().isRequest()
                    && !TextUtils.isEmpty(NormalRechargeFragment.getCardIssuerId(NormalRechargeFragment.this))
                    && NormalRechargeFragment.getPendingOrder(NormalRechargeFragment.this) != null
                    && NormalRechargeFragment.getCardOperateApi(NormalRechargeFragment.this) != null) {
                // The request flag is cleared before querying, so the same WeChat Pay request
                // triggers the unfinished-order query only once.
                WXPayManager.getInstance().setIsRequest(false);
                // The finish flag is cleared and recharge is forced before the query starts, so
                // the callbacks of queryAndHandleUnfinishedOrders see these values.
                NormalRechargeFragment.setFinishFlag(NormalRechargeFragment.this, false);
                NormalRechargeFragment.setForceRecharge(NormalRechargeFragment.this, true);
                LogC.info("NormalRechargeFragment", "user recharge to function");
                NormalRechargeFragment.showLoadingDialog(NormalRechargeFragment.this,
                        NormalRechargeFragment.getBalanceProgressDialog(NormalRechargeFragment.this),
                        NormalRechargeFragment.this.getString(R.string.nfc_loading), true, null);
                String dialogTitle = "Use queryAndHandleUnfinishedOrders, "
                            + "because user recharge to function, card issue is "
                            + NormalRechargeFragment.getIssuerIdValue(NormalRechargeFragment.this)
                            + ", from NormalRechargeFragment";
                NormalRechargeFragment.getCardOperateLogicApi(NormalRechargeFragment.this).queryAndHandleUnfinishedOrders(
                        NormalRechargeFragment.getIssuerIdKey(NormalRechargeFragment.this), 1, true,
                        NormalRechargeFragment.this, dialogTitle);
            }
        }
    }

    @Override
    public void onPositiveClick() {
        // go to one key
        TransportJumpUtil.openOneKeyRecovery(getActivity(), "com.huawei.bus.intent.action.RCOVER_HOME");
    }

    /**
     * Dismisses the dialog and then reports the click to analytics. Only this fragment creates it,
     * through the private constructor.
     */
    public static class UpdateBusCardDialogDismiss implements DialogInterface.OnClickListener {
        private UpdateBusCardDialogDismiss() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    public final void showUpdateBusCardDialog(HwDialogInterface hdi) {
        LayoutInflater suggestLayout = LayoutInflater.from(context);
        View updateSuggestView = suggestLayout.inflate(
            R.layout.transportation_update_buscard_dialog, null);
        TextView tvSuggestOne = updateSuggestView.findViewById(R.id.tv_suggest_one);
        // Locale.ROOT keeps the step numbers 1 and 2 formatted as ASCII digits whatever the device
        // locale.
        tvSuggestOne.setText(String.format(Locale.ROOT,
            getString(R.string.transportation_upgrade_buscard_suggest_one), 1));
        TextView tvSuggestTwo = updateSuggestView.findViewById(R.id.tv_suggest_two);
        tvSuggestTwo.setText(String.format(Locale.ROOT,
            getString(R.string.transportation_upgrade_buscard_suggest_two), 2));
        hdi.setCustomContentView(updateSuggestView);
        hdi.setTitle(R.string.transportation_update_buscard_free);
        // The dialog can be left only through its buttons: cancel dismisses it, and upgrade calls
        // onRechargeDialogCancel.
        hdi.setCanceledOnTouchOutside(false);
        hdi.setNegativeButton(R.string.nfc_cancel, new UpdateBusCardDialogDismiss());
        hdi.setPositiveButton(R.string.transportation_upgrade_buscard, this::onRechargeDialogCancel);
        // The destroyed flag is set when the dialog is shown, before the user picks either button.
        destroyed = true;
        hdi.show();
    }

    /**
     * called when the get pay type dialog is cancelled
     *  @param dialog   Dialog
     */
    public final void onGetPayTypeDialogCancel(DialogInterface dialog) {
        LogC.info("NormalRechargeFragment", "onClickDoRecharge, cancel get pay type dialog. isGetPayTypeSuccess="
                        + isGetPayTypeSuccess);
    }

    /**
     * update pay info
     *
     * @param isShowProduct
     *            is show product
     */
    public final void updatePayInfo(boolean isShowProduct) {
        // Without issueMoney no amounts are updated, but the pay dialog is still shown with
        // whatever the payment info already holds.
        if (issueMoney != null) {
            // add commission
            paymentInfo.setServiceFee(commission.getFeeAsInt());

            // A shown product charges payAmount; otherwise the issue money's pay money is used.
            // For example, with payAmount 5000 and pay money 3000, this gives 5000 when
            // isShowProduct is true and 3000 when it is false.
            paymentInfo.setPremount(isShowProduct ? payAmount : issueMoney.getPayMoney());

            // huawei pay use
            paymentInfo.setHwPayPreAmount(
                isHwPayPreAmountEnabled() ? payAmount : issueMoney.getPayMoney());

            // actual pay amounts
            selectPayMethodFragment.updatePayAmounts(
                isShowProduct ? payAmount : issueMoney.getPayMoney(),
                couponMoney, isShowProduct, issueMoney.getPayMoney());
            paymentInfo.setCouponSubTitle(couponSubTitle);

            // refresh pay amount info
            selectPayMethodFragment.refreshPayInfo();
            // The payment info is handed over after the refresh, with the service fee, amounts and
            // coupon subtitle already set.
            selectPayMethodFragment.setTrafficPaymentInfo(paymentInfo);
        }
        setNavigationBarColor2(0);
        // The hosting activity must be a TransportationCardRechargeActivity, or the cast throws. A
        // null activity (fragment detached) only skips showing the dialog.
        TransportationCardRechargeActivity activity = (TransportationCardRechargeActivity) getActivity();
        if (activity != null) {
            activity.showSelectPayDialog(selectPayMethodFragment);
        }
    }

    public final void showTrafficPendant(Activity activity, List<TransPendantServiceCardBean> pendantCardList) {
        if (rootView == null) {
            LogC.info("NormalRechargeFragment", "showTrafficPendant view is null");
            return;
        }
        pendantLayout = rootView.findViewById(R.id.rl_traffic_pendant);

        // A ViewStub can be inflated only once. The layout is looked up first, so later calls
        // reuse the inflated view instead of inflating again.
        if (pendantLayout == null) {
            ((ViewStub) rootView.findViewById(R.id.vs_recharge_pendant)).inflate();
            pendantLayout = rootView.findViewById(R.id.rl_traffic_pendant);
        }
        // The pendant stays hidden here on every path. No branch in this method makes the layout
        // visible.
        pendantLayout.setVisibility(View.GONE);

        pendantImage = rootView.findViewById(R.id.img_pendant);
        closeButton = rootView.findViewById(R.id.img_pendant_close);
        BusPendentUtil.tintWhiteIcon(activity.getApplicationContext(), closeButton.getBackground());
        if (ListUtils.isEmpty(pendantCardList)) {
            pendantLayout.setVisibility(View.GONE);
            return;
        }
        // Both pendant-shown flags are reset before the current pendant is chosen for this scene.
        BusPendentUtil.setGiftPendantShow(false);
        BusPendentUtil.setCommonPendantShow(false);
        String scences = "rechargeActivity";
        TransPendantServiceCardBean card = BusPendentUtil.getCurrentPendant(
            activity.getApplicationContext(), pendantCardList, scences, issuerId);
        // A missing card or an empty URL hides the pendant and loads no image.
        if (card == null || StringUtil.isEmpty(card.getUrl(), true)) {
            pendantLayout.setVisibility(View.GONE);
            return;
        }
        RequestOptions diskCacheStrategy = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.d);

        WalletImageRequest walletImageRequest = new WalletImageRequest(
            false, "showTrafficPendant", activity.getApplicationContext(), pendantImage);
        WalletImageLoader.loadImage(walletImageRequest.setRequestOptions(diskCacheStrategy)
            .setUrl(card.getImageIcon())
            .setListener(new PicRequestListener(pendantLayout)));
        // Only cards scoped to "rechargeActivity" or "all" keep their close button and click
        // handlers. Other scopes hide the layout, even though the image load above has already
        // started.
        if (!TextUtils.equals(scences, card.getConfigScopeId()) && !TextUtils.equals("all", card.getConfigScopeId())) {
            pendantLayout.setVisibility(View.GONE);
            return;
        }
        int isCloseIconVisibility;
        if (card.getCloseIcon()) {
            isCloseIconVisibility = View.VISIBLE;
        } else {
            isCloseIconVisibility = View.GONE;
        }
        closeButton.setVisibility(isCloseIconVisibility);
        // The tint applied earlier is on the old background, which is replaced here by the
        // ic_public_close drawable.
        closeButton.setBackground(AppCompatResources.getDrawable(BaseCommonContext.getContext(),
            ResourceUtil.getDrawableId(BaseCommonContext.getContext(), "ic_public_close")));
        pendantImage.setVisibility(View.VISIBLE);
        pendantImage.setOnClickListener(view -> onPendantCardClick(card, activity, view));
        closeButton.setOnClickListener(view -> onPendantServiceClick(card, activity, view));
    }

    public final void queryCardNotice() {
        CardInfoManagerApi cardInfoManagerApi = this.cardInfoManagerApi;
        // Without a card info API no notice is requested and this fragment gets no notice
        // callback.
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi.requestCardNotice(issuerId, "1", this);
        }
    }
}
