package com.huawei.wallet.transportationcard.function.recharge.china.view;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseFragment;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PopToast;
import com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage;
import com.huawei.wallet.transportationcard.function.coupon.presenter.ICouponView;
import com.huawei.wallet.transportationcard.function.coupon.presenter.IUnclaimedCouponView;
import com.huawei.wallet.transportationcard.function.octopus.QueryBankInfoCallBack;
import com.tencent.soter.wxpay.WXPayCallback;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Recharge page for a traffic card. The nested listeners reach fragment state only through its
 * static accessors and use NormalRechargeFragment.this as the target.
 */
public class NormalRechargeFragment extends BusPayBaseFragment
    implements View.OnClickListener, QueryTrafficCardInfoCallback, BusSimpleBaseFragment.PositiveBtnCallBack, HwDialogUtil.CustomizeBtnCallBack, ApplyPayOrderCallback, RechargeCallback,
        PayResultCallback, QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardRechargeMoneyCallback, QueryCardNoticeCallback, WXPayCallback,
        ScheduleUtil.ReleaseLockCallback, QueryOfflineTrafficCardInfoCallback {
    public int currentState;
    public View contentView;
    public HwProgressDialogInterface bankProgressDialog;
    public boolean pendingRefresh = false;

    public class RechargeQueryBankInfoCall implements QueryBankInfoCallBack {

        /**
         * Dismisses the bank progress dialog before querying again, so a new query never starts
         * under a stale spinner.
         */
        public final void dismissAndQueryBankInfo() {
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            NormalRechargeFragment.dismissProgressDialog(fragment, fragment.bankProgressDialog);
            NormalRechargeFragment.queryBankInfo(NormalRechargeFragment.this);
        }

        private RechargeQueryBankInfoCall() {
        }

        @Override // com.huawei.wallet.transportationcard.function.octopus.QueryBankInfoCallBack
        public void onQueryResult(int retCode) {
            // This callback may arrive after the activity is gone. The guard drops it then, and
            // otherwise the dialog dismissal and re-query are posted to the UI thread.
            if (NormalRechargeFragment.this.getActivity() != null && !NormalRechargeFragment.this.getActivity().isFinishing()) {
                NormalRechargeFragment.this.getActivity().runOnUiThread(() -> dismissAndQueryBankInfo());
            }
        }

        @Override // com.huawei.wallet.transportationcard.function.octopus.QueryBankInfoCallBack
        public void onOpenTypeSelected(int type) {
            // Type 200 re-runs the bank info query directly. Any other type asks for supported
            // banks using the first AppInfo of the temporary card's issuer, so that list must not
            // be empty.
            if (200 == type) {
                NormalRechargeFragment.queryBankInfo(NormalRechargeFragment.this);
                return;
            }
            NormalRechargeFragment.getOctopusBankInfoManager(NormalRechargeFragment.this)
                    .querySupportBankInfo((AppInfo) NormalRechargeFragment.getTempTrafficCard(NormalRechargeFragment.this).getIssuerInfo().getAppInfoList().get(0));
        }
    }

    /**
     * Static nested class holding the fragment only through a WeakReference, so a dialog that
     * outlives the fragment does not keep it alive.
     */
    public static class DialogInterfacePositiveListener implements View.OnClickListener {
        public final WeakReference<NormalRechargeFragment> fragmentRef;
        public final boolean isSuccess;
        public final String payChannel;
        public final TrafficCardInfo cardInfo;
        public final HwDialogInterface dialog;

        public DialogInterfacePositiveListener(NormalRechargeFragment fragment, TrafficCardInfo trafficCardInfo, boolean z, String str, HwDialogInterface hwDialogInterface) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.isSuccess = z;
            this.payChannel = str;
            this.cardInfo = trafficCardInfo;
            this.dialog = hwDialogInterface;
        }

        @Override // android.view.View.OnClickListener
        @HAInstrumented
        public void onClick(View view) {
            // The dialog is dismissed first on every path, including when the fragment is gone or
            // the amount query failed.
            HwDialogInterface hwDialogInterface = this.dialog;
            if (hwDialogInterface != null) {
                hwDialogInterface.dismiss();
            }
            // The fragment may already be collected; then the click is only recorded for analytics
            // and no recharge starts.
            NormalRechargeFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                ViewClickInstrumentation.clickOnView(view);
            } else if (!this.isSuccess) {
                NormalRechargeFragment.showMessage(fragment, fragment.getString(com.huawei.wallet.transportationcard.R.string.nfc_get_recharge_amount_failed));
                ViewClickInstrumentation.clickOnView(view);
            } else {
                // Cards with several pay methods open the pay method page, the others recharge directly.
                if (this.cardInfo != null && ((14 == this.cardInfo.getMode() && "t_sh_01".equals(this.payChannel)) || ((20 == this.cardInfo.getMode() || 22 == this.cardInfo.getMode()) && !TextUtils.isEmpty(this.cardInfo.getTrafficPayType())))) {
                    LogC.info("NormalRechargeFragment", "dialog recharge isMultiPayMode is ok");
                    fragment.showPayMethodPage();
                } else {
                    LogC.info("NormalRechargeFragment", "recharge isHasUnfinishedOrders DialogInterface onclick");
                    LogC.info("NormalRechargeFragment", "dialog recharge isMultiPayMode is not ok");
                    // Clears the previous order and its finish and force flags so startRecharge
                    // begins a fresh order, not a retry of an old one.
                    NormalRechargeFragment.setTrafficOrder(fragment, null);
                    NormalRechargeFragment.setFinishFlag(fragment, false);
                    NormalRechargeFragment.setForceRecharge(fragment, false);
                    NormalRechargeFragment.setRechargeType(fragment, 3);
                    // The transaction id is derived for recharge type 3, the same type set on the
                    // line before, so these two values must change together.
                    NormalRechargeFragment.setTransactionId(fragment, PayChannelUtil.getPayChannelDisplayName(3, NormalRechargeFragment.getPromotionInfos(fragment)));
                    NormalRechargeFragment.startRecharge(fragment);
                }
                // Every branch records the click exactly once, right before it returns.
                ViewClickInstrumentation.clickOnView(view);
            }
        }
    }

    /**
     * Only dismisses the dialog and records the click; no recharge state is touched.
     */
    public static class UpdateBusCardDialogDismiss implements DialogInterface.OnClickListener {
        private UpdateBusCardDialogDismiss() {
        }

        @Override // android.content.DialogInterface.OnClickListener
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    public static class PicRequestListener implements RequestListener<Drawable> {
        public final RelativeLayout layout;

        public PicRequestListener(RelativeLayout relativeLayout) {
            this.layout = relativeLayout;
        }

        /**
         * Returning false from both Glide callbacks lets Glide still update the target itself. The
         * listener only toggles the container: 8 (GONE) hides it on failure, and 0 (VISIBLE) shows
         * it once the image is ready.
         */
        @Override // com.bumptech.glide.request.RequestListener
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // A null layout is tolerated and only logged.
            if (this.layout == null) {
                LogC.info("NormalRechargeFragment", " PicRequestListener onLoadFailed layout is null ");
                return false;
            }
            LogC.info("NormalRechargeFragment", " PicRequestListener onLoadFailed, isFirstResource " + isFirstResource);
            this.layout.setVisibility(8);
            return false;
        }

        @Override // com.bumptech.glide.request.RequestListener
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean z) {
            if (this.layout == null) {
                LogC.info("NormalRechargeFragment", " PicRequestListener onResourceReady layout is null ");
                return false;
            }
            LogC.info("NormalRechargeFragment", " PicRequestListener onResourceReady isFirstResource: " + z);
            this.layout.setVisibility(0);
            return false;
        }
    }

    public class RechargeOnPopListener implements AmountDetailView.OnPopListener {
        private RechargeOnPopListener() {
        }

        @Override // com.huawei.nfc.carrera.ui.bus.opencard.customview.AmountDetailView.OnPopListener
        public void onPop() {
            AmountDetailView.PopDate popDate = new AmountDetailView.PopDate();
            // Prefers the stored recharge money and falls back to the current button selection. If
            // both are null, the detail view keeps its old data.
            popDate.rechargeMoney = NormalRechargeFragment.getRechargeMoney(NormalRechargeFragment.this);
            if (popDate.rechargeMoney == null) {
                popDate.rechargeMoney = NormalRechargeFragment.getRechargeBtnManage(NormalRechargeFragment.this).getSelectedMoney();
            }
            if (popDate.rechargeMoney == null) {
                LogC.info("NormalRechargeFragment", "popDate.rechargeMoney is null");
                return;
            }
            // The coupon tip shows the pay money display string, grouped and prefixed with the
            // currency symbol.
            popDate.couponTip = NormalRechargeFragment.getCurrencyBean(NormalRechargeFragment.this).getSymbol() + MoneyUtils.getGroupedAmount(popDate.rechargeMoney.getPayMoneyDispStr());
            popDate.bankFee = NormalRechargeFragment.getCommission(NormalRechargeFragment.this);
            popDate.bankFeeLabel = NormalRechargeFragment.getCommission(NormalRechargeFragment.this).getFeeText(NormalRechargeFragment.getCurrencyBean(NormalRechargeFragment.this).getSymbol());
            NormalRechargeFragment.getRechargeAmountDetailView(NormalRechargeFragment.this).bindData(popDate);
        }
    }

    public class OnCustAmtTextChangeListener implements RechargeBtnManage.OnCustAmtTextChangeListener {
        private OnCustAmtTextChangeListener() {
        }

        @Override // com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage.OnCustAmtTextChangeListener
        public void onCustAmtTextChanged(boolean empty) {
            // Edits can arrive while the activity is finishing; they are ignored then.
            if (NormalRechargeFragment.this.getActivity() == null || NormalRechargeFragment.this.getActivity().isFinishing()) {
                LogC.info("NormalRechargeFragment", "getActivity error");
                return;
            }
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            // The stored money is refreshed from the current selection on every edit. setLoading
            // is skipped when no amount can be derived.
            NormalRechargeFragment.setRechargeMoney(fragment, NormalRechargeFragment.getRechargeBtnManage(fragment).getSelectedMoney());
            if (NormalRechargeFragment.getRechargeMoney(NormalRechargeFragment.this) == null) {
                LogC.info("NormalRechargeFragment", "OnCustAmtTextChangeListener mRechargeMoney is null");
            } else {
                NormalRechargeFragment.setLoading(NormalRechargeFragment.this, empty);
            }
        }
    }

    public class OnCustAmtFocusChangedListener implements RechargeBtnManage.OnCustAmtFocusChangedListener {
        private OnCustAmtFocusChangedListener() {
        }

        @Override // com.huawei.wallet.transportationcard.function.base.manage.RechargeBtnManage.OnCustAmtFocusChangedListener
        public void onCustAmtFocusChanged(boolean focus, boolean canRecharge, boolean isEmpty) {
            if (NormalRechargeFragment.this.getActivity() == null || NormalRechargeFragment.this.getActivity().isFinishing()) {
                LogC.info("NormalRechargeFragment", "getActivity error");
                return;
            }
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            NormalRechargeFragment.setRechargeMoney(fragment, NormalRechargeFragment.getRechargeBtnManage(fragment).getSelectedMoney());
            if (NormalRechargeFragment.getRechargeMoney(NormalRechargeFragment.this) == null) {
                LogC.info("NormalRechargeFragment", "onCustAmtFocusChangedListener mRechargeMoney is null");
                return;
            }
            // The real pay amount adds the commission fee to the pay money, both in fen. For
            // example, 1000 fen plus a 50 fen fee gives 1050 fen, shown as 10.50 yuan with the
            // currency symbol and grouping.
            NormalRechargeFragment.getRechargeAmountDetailView(NormalRechargeFragment.this).setRealPayMoney(NormalRechargeFragment.getCurrencyBean(NormalRechargeFragment.this).getSymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(NormalRechargeFragment.getRechargeMoney(NormalRechargeFragment.this).getPayMoney() + NormalRechargeFragment.getCommission(NormalRechargeFragment.this).getFee())));
            // The open amount shows the recharge money alone, without the fee.
            NormalRechargeFragment.getRechargeAmountDetailView(NormalRechargeFragment.this).setOpenAmount(NormalRechargeFragment.getCurrencyBean(NormalRechargeFragment.this).getSymbol() + MoneyUtils.getGroupedAmount(MoneyUtil.fenToYuanString(NormalRechargeFragment.getRechargeMoney(NormalRechargeFragment.this).getRechargeMoney())));
            if (!focus) {
                NormalRechargeFragment.onCustAmtFocusLost(NormalRechargeFragment.this);
                // When focus leaves an empty custom amount field while custom amounts are enabled,
                // the selection is reset, so the stored money does not stay at a partial value.
                if (NormalRechargeFragment.isCustAmtEnabled(NormalRechargeFragment.this) && TextUtils.isEmpty(NormalRechargeFragment.getRechargeBtnManage(NormalRechargeFragment.this).getCustAmtInput().getText().toString())) {
                    NormalRechargeFragment.resetRechargeMoney(NormalRechargeFragment.this);
                }
            }
            // Loading is shown only when recharge is not possible and the input is empty.
            NormalRechargeFragment.setLoading(NormalRechargeFragment.this, !canRecharge && isEmpty);
        }
    }

    /**
     * Sync results are only logged; the synced lists are not used here.
     */
    public static class BuscardRechargeSyncInfosFromServerCallback implements SyncInfosFromServerCallback {
        @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback
        public void onIssuerInfosSynced(List<IssuerInfoItem> list) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment syncIssuerAndProductInfo issuerInfo");
        }

        @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback
        public void onProductInfosSynced(List<CardProductInfoItem> list) {
            LogC.info("NormalRechargeFragment", "NormalRechargeFragment syncIssuerAndProductInfo productInfo");
        }
    }

    public class BusRechargeSubmitCoinPayCallBack implements SubmitCoinPayCallBack {
        private BusRechargeSubmitCoinPayCallBack() {
        }

        @Override // com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack
        public void onSubmitCoinPayResult(int coinPayResult, ErrorInfo coinPayOrderResult) {
            LogC.info("NormalRechargeFragment", "BusRechargeSubmitCoinPayCallBack coinPayResult :" + coinPayResult);
            // State is restored and progress hidden before branching, so both the success and the
            // failure dialog start with no spinner showing.
            NormalRechargeFragment.setupState(NormalRechargeFragment.this);
            NormalRechargeFragment fragment = NormalRechargeFragment.this;
            NormalRechargeFragment.hideProgressDialog2(fragment, NormalRechargeFragment.getProgressDialog(fragment));
            if (coinPayResult == 0) {
                NormalRechargeFragment.onCoinPaySuccess(NormalRechargeFragment.this, 6);
            } else {
                NormalRechargeFragment failedFragment = NormalRechargeFragment.this;
                // The failure dialog receives the coin pay result code in both code positions, and
                // the server error info is passed along.
                NormalRechargeFragment.showRechargeFailDialog(failedFragment, failedFragment.getString(com.huawei.wallet.transportationcard.R.string.nfc_bus_card_recharge_fail_dialog_content), coinPayResult, coinPayResult, NormalRechargeFragment.this.getMoneyText(coinPayResult, false), 0, false, false, coinPayOrderResult, true, true);
            }
        }
    }

    public class CouponView implements ICouponView {
        private CouponView() {
        }

        @Override // com.huawei.wallet.transportationcard.function.coupon.presenter.ICouponView
        public void showState(int state) {
            HianalyticsUtil.reportSegmented("NormalRechargeFragment", "refreshCouponLayout " + state);
            // Maps coupon query states. 1 is a failure: coupon views are hidden and transfer is
            // not pending. 2 is success without data: views are hidden, transfer is pending and
            // the empty-data handling runs. 3 hides the state view and resets the money when no
            // coupon is available. 4 shows the unavailable state. Any other state changes nothing.
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        if (state == 4) {
                            NormalRechargeFragment.showCouponUnavailable(NormalRechargeFragment.this);
                        }
                    } else {
                        // Visibility 4 (INVISIBLE) keeps the view's layout space, while the
                        // payment condition view uses 8 (GONE) and gives its space up.
                        NormalRechargeFragment.getCouponStateView(NormalRechargeFragment.this).setVisibility(4);
                        NormalRechargeFragment.setTransferPending(NormalRechargeFragment.this, true);
                        if (!NormalRechargeFragment.hasAvailableCoupons(NormalRechargeFragment.this)) {
                            NormalRechargeFragment.resetRechargeMoney(NormalRechargeFragment.this);
                        }
                    }
                } else {
                    LogC.info("NormalRechargeFragment", "NormalRechargeFragment queryCouponInfo, success but no data");
                    NormalRechargeFragment.getCouponStateView(NormalRechargeFragment.this).setVisibility(4);
                    NormalRechargeFragment.getPaymentCondition(NormalRechargeFragment.this).setVisibility(8);
                    NormalRechargeFragment.setTransferPending(NormalRechargeFragment.this, true);
                    NormalRechargeFragment.handleEmptyCouponData(NormalRechargeFragment.this);
                }
            } else {
                LogC.info("NormalRechargeFragment", "NormalRechargeFragment queryCouponInfo, failed");
                NormalRechargeFragment.getCouponStateView(NormalRechargeFragment.this).setVisibility(4);
                NormalRechargeFragment.getPaymentCondition(NormalRechargeFragment.this).setVisibility(8);
                NormalRechargeFragment.setTransferPending(NormalRechargeFragment.this, false);
            }
        }

        @Override // com.huawei.wallet.transportationcard.function.coupon.presenter.ICouponView
        public void updateState(int oldState) {
        }
    }

    public class UnclaimedCouponView implements IUnclaimedCouponView {
        private UnclaimedCouponView() {
        }

        public final void showCouponSuccess(PopToast popToast, FragmentActivity activity, int couponId) {
            popToast.showMessage(activity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_coupon_success));
            // The presenter may be null; the claimed coupon is then not reported to it.
            if (NormalRechargeFragment.getUnclaimedCouponPresenter(NormalRechargeFragment.this) != null) {
                NormalRechargeFragment.getUnclaimedCouponPresenter(NormalRechargeFragment.this).onCouponClaimed(couponId);
            }
        }

        @Override // com.huawei.wallet.transportationcard.function.coupon.presenter.IUnclaimedCouponView
        public void showCouponStatus(int returnCode, int couponId) {
            FragmentActivity activity = NormalRechargeFragment.this.getActivity();
            if (activity != null) {
                LogC.info("NormalRechargeFragment", "refreshAfterGetCoupon, returnCode=" + returnCode);
                PopToast popToast = new PopToast(activity);
                if (returnCode == 0) {
                    // Only the toast is posted to the UI thread. The flag reset and both refreshes
                    // run at once on the calling thread, possibly before the toast appears.
                    activity.runOnUiThread(() -> showCouponSuccess(popToast, activity, couponId));
                    NormalRechargeFragment.setCouponClaiming(NormalRechargeFragment.this, false);
                    NormalRechargeFragment.refreshCouponDisplay(NormalRechargeFragment.this);
                    NormalRechargeFragment.getPayViewManager(NormalRechargeFragment.this).refresh();
                } else if (returnCode == 11113025) {
                    activity.runOnUiThread(() -> showNoCouponToast(popToast, activity));
                } else if (returnCode == 11113022) {
                    activity.runOnUiThread(() -> showSizeLimitToast(popToast, activity));
                } else if (returnCode == 11113021) {
                    activity.runOnUiThread(() -> showActivityEndedToast(popToast, activity));
                } else {
                    activity.runOnUiThread(() -> showCouponFailedToast(popToast, activity));
                }
            }
        }

        public static void showCouponFailedToast(PopToast popToast, FragmentActivity fragmentActivity) {
            popToast.showMessage(fragmentActivity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_coupon_failed));
        }

        public static void showActivityEndedToast(PopToast popToast, FragmentActivity fragmentActivity) {
            popToast.showMessage(fragmentActivity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_activity_ended_failed));
        }

        public static void showSizeLimitToast(PopToast popToast, FragmentActivity fragmentActivity) {
            popToast.showMessage(fragmentActivity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_size_limit_failed));
        }

        public static void showNoCouponToast(PopToast popToast, FragmentActivity fragmentActivity) {
            popToast.showMessage(fragmentActivity.getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_claiming_no_coupon_failed));
        }
    }

    public class BusRechargeCoinPayResultCallBack implements CoinPayResultCallBack {

        public final TrafficOrder trafficOrder;

        public BusRechargeCoinPayResultCallBack(TrafficOrder trafficOrder) {
            this.trafficOrder = trafficOrder;
        }

        private void showCoinPayError(Bundle bundle) {
            OpenCardAndRechargeUtils.showNoticeDialog(NormalRechargeFragment.getFragmentContext(NormalRechargeFragment.this), CommonErrorMessageDistinctUtil.getInstance().getCoinPayErrorMessage(NormalRechargeFragment.getFragmentAppContext(NormalRechargeFragment.this), bundle));
        }

        @Override // com.huawei.protocol.listener.CoinPayResultCallBack
        public void onPayStatus(int status, Bundle bundle) {
            LogC.info("NormalRechargeFragment", "BusRechargeCoinPayResultCallBack onCoinResult :" + status);
        }

        @Override // com.huawei.protocol.listener.CoinPayResultCallBack
        public void onResult(int result, Bundle bundle) {
            LogC.info("NormalRechargeFragment", "BusRechargeCoinPayResultCallBack onResult :" + result);
            // Result 0 passes the pay bundle on to the server submission. Result 1 dismisses
            // progress and shows the error built from the bundle. Any other result hides loading
            // and finishes the coin pay step.
            if (result == 0) {
                NormalRechargeFragment.getPaymentManager(NormalRechargeFragment.this).submitCoinPay(this.trafficOrder, bundle, new BusRechargeSubmitCoinPayCallBack());
            } else if (1 == result) {
                NormalRechargeFragment fragment = NormalRechargeFragment.this;
                NormalRechargeFragment.dismissPayProgress(fragment, NormalRechargeFragment.getProgressDialog(fragment));
                // Both the error dialog and the step record are skipped when the activity is gone,
                // though the progress dialog above is still dismissed.
                if (NormalRechargeFragment.this.getActivity() != null) {
                    NormalRechargeFragment.this.getActivity().runOnUiThread(() -> showCoinPayError(bundle));
                    NormalRechargeFragment.stepWithResult(NormalRechargeFragment.this, 6, result);
                }
            } else {
                NormalRechargeFragment fragment = NormalRechargeFragment.this;
                NormalRechargeFragment.hideLoadingDialog(fragment, NormalRechargeFragment.getProgressDialog(fragment));
                NormalRechargeFragment.onCoinPayFinished(NormalRechargeFragment.this, 6);
            }
        }
    }

    public class MyOnClickListener implements View.OnClickListener {

        public final CheckBox checkBox;

        public MyOnClickListener(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override // android.view.View.OnClickListener
        @HAInstrumented
        public void onClick(View view) {
            // The checkbox is toggled by hand here, and the preference "nfc_buscard_remind" is
            // written with its new checked state.
            if (this.checkBox.isChecked()) {
                this.checkBox.setChecked(false);
                NFCPreferences.getInstance(NormalRechargeFragment.getActivityContext(NormalRechargeFragment.this)).putBoolean("nfc_buscard_remind", false);
            } else {
                this.checkBox.setChecked(true);
                NFCPreferences.getInstance(NormalRechargeFragment.getAppContext(NormalRechargeFragment.this)).putBoolean("nfc_buscard_remind", true);
            }
            LogC.info("NormalRechargeFragment", "onSelectedCallback payMethod checkBox.isChecked() = " + this.checkBox.isChecked());
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
