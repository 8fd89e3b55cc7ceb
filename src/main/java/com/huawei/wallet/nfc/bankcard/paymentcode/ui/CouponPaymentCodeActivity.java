/*
 * Coupon variant of the payment code screen. It turns a pass launch intent into the extras the
 * parent screen expects, then decides in checkData whether the code can be shown at once or must
 * wait for support queries. When queries are needed it shows a progress dialog, creates a
 * MultiCondition whose mask covers the bits the callbacks will notify, and calls
 * queryPayChangeSupport, which starts the pay change, business, and device or non-pay queries
 * together. Each callback notifies its bit on mPendingConditions; the completion action hides the
 * progress and calls showPaymentCode on the UI thread.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.Map;

public class CouponPaymentCodeActivity extends PaymentCodeActivity {
    public static final String COUPON_PAYMENTCODE_ACTION = "com.huawei.wallet.bankcard.ACTION.COUPON.PAYMENTCODE";

    /**
     * Completion tracker for the support queries started by checkData. It is null until checkData
     * takes a loading branch, and it is replaced each time a new round starts; each query callback
     * notifies it only when it is set.
     */
    private MultiCondition mPendingConditions;

    @Override
    public boolean isEMV() {
        return false;
    }

    @Override
    protected void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        // With no extras at all the method returns here, so no coupon keys are added and
        // super.getIntentData() is not called.
        if (bundle == null) {
            return;
        }

        String action = intent.getAction();
        if (COUPON_PAYMENTCODE_ACTION.equals(action)) {
            String passId = intent.getStringExtra("passId");
            // Only a launch with the coupon action and a non-empty passId counts as coming from a
            // pass. The launch is then marked as from the wallet with source coupon, the union
            // code opened and the other code closed, and passId becomes couponId.
            if (!TextUtils.isEmpty(passId)) {
                LogC.i("CouponPaymentCodeActivity", "get getIntentData from pass", false);
                bundle.putBoolean("is_from_wallet", true);
                bundle.putString("qrcode_jump_source", "coupon");
                bundle.putString("qrcode_union_isopen", "qrcode_paymentcode_opened");
                bundle.putString("qrcode_ali_isopen", "qrcode_paymentcode_closed");
                bundle.putString("couponId", passId);
                // Writes the edited bundle back into the activity's intent, so the added keys are
                // present on getIntent() for later reads.
                getIntent().putExtras(bundle);
            } else {
                LogC.i("CouponPaymentCodeActivity", "get getIntentData from pass failed", false);
            }
        }
        // Called after the write-back, so anything the parent reads from the intent already
        // includes the coupon keys.
        super.getIntentData();
    }

    @Override
    protected void initFragment() {
        Bundle bundle = new Bundle();
        // The coupon fragment gets the screen start timestamp and the coupon id as arguments.
        bundle.putString("wallet_process_start_timestamp", paymentCodeStartTimestamp);
        unionPaycodeFragment = new CouponUnionPayQrCodeFrament();
        bundle.putString("couponId", couponId);
        unionPaycodeFragment.setArguments(bundle);
    }

    @Override
    protected void checkData() {
        // Fast path: when both the union code and pay change are reported as supported, the code
        // is shown with no network check and no query.
        if (isUnionPayShow(CommonUtil.isHuaweiPayPhone()) && isPayChangeSupported(CommonUtil.isHuaweiPayPhone())) {
            showPaymentCode();
            return;
        }
        // Otherwise, going on needs a network connection or at least one of the two support flags.
        // With neither, the no-network toast and view are shown below.
        if (NetworkUtil.isNetworkConnected(this) || isUnionPayShow(CommonUtil.isHuaweiPayPhone())
                || isPayChangeSupported(CommonUtil.isHuaweiPayPhone())) {
            noNetworkView.setVisibility(View.GONE);
            SharedPreferences paychangecard = mContext.getSharedPreferences("paychange_share_pref",
                    Context.MODE_PRIVATE);
            // Each check flag is true when its cached key is absent from preferences, meaning that
            // value has not been stored yet and has to be queried.
            boolean checkIsSupportPayChange = !paychangecard.contains("is_support_paychange");

            OverSeasPreferences supportBusiness = OverSeasPreferences.getInstance(mContext);
            boolean checkQuerySupportBusiness = !supportBusiness.contains("support_business_for_wallet");
            boolean checkupdateNonPayCardList = !mContext.getSharedPreferences("NFC_Properties",
                    Context.MODE_PRIVATE).contains("updateNonPayCardListFlag");
            boolean checkIsSupportNonPay = !mContext.getSharedPreferences("NFC_Properties",
                    Context.MODE_PRIVATE).contains("nonpayopenversion");
            boolean checkIsDeviceSuportHuaweiPayInCloud = !mContext.getSharedPreferences("NFC_Properties",
                    Context.MODE_PRIVATE).contains("com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY");


            logInfo("checkIsSupportNonPay " + checkIsSupportNonPay
                    + ",checkQuerySupportBusiness " + checkQuerySupportBusiness
                    + ",checkupdateNonPayCardList " + checkupdateNonPayCardList
                    + ",checkIsSupportPayChange " + checkIsSupportPayChange
                    + ",checkIsDeviceSuportHuaweiPayInCloud " + checkIsDeviceSuportHuaweiPayInCloud);
            // Condition bits: 1 pay change, 2 support business, 4 device/non-pay support, 8 non-pay card list
            if (!CommonUtil.isHuaweiPayPhone() && (checkIsSupportNonPay || checkIsSupportPayChange
                    || checkQuerySupportBusiness || checkupdateNonPayCardList)) {
                showProgress(getResources().getString(R.string.huaweipay_isloading));
                mPendingConditions = new MultiCondition(15,
                        () -> finishLoadingOnUiThread());
                queryPayChangeSupport();
            } else if (CommonUtil.isHuaweiPayPhone()
                    && (checkIsSupportPayChange || checkQuerySupportBusiness || checkIsDeviceSuportHuaweiPayInCloud)
                    ) {
                showProgress(getResources().getString(R.string.huaweipay_isloading));
                mPendingConditions = new MultiCondition(7,
                        () -> showCodeOnUiThread());
                queryPayChangeSupport();
            } else {
                // All needed values are already cached, so the code is shown without a progress
                // dialog.
                showPaymentCode();
            }
            return;
        }
        showToast(R.string.no_network);
        noNetworkView.setVisibility(View.VISIBLE);
    }

    private void queryPayChangeSupport() {
        // All queries start at once without waiting on each other. The pay change callback
        // notifies bit 1 whatever the map holds.
        FinancialRouter.getPayChangeManager(this).querySupportPayChange(this, map -> onPayChangeSupported(map));
        SupportBusinessUtil.getInstance(this).querySupportBusiness(new IOverSeasCallBack() {
            @Override
            public void success(String s) {
                logInfo("querySupportBusiness success:" + s);
                // Success and failure both notify bit 2, so a failed business query counts as done
                // for this bit just as a success does.
                if (mPendingConditions != null) {
                    mPendingConditions.notifyCondition(2);
                }
            }

            @Override
            public void failed(String s) {
                logInfo("querySupportBusiness failed:");
                if (mPendingConditions != null) {
                    mPendingConditions.notifyCondition(2);
                }
            }
        });
        queryDeviceSupport();
    }

    private void onPayChangeSupported(Map map) {
        logInfo("isSupportPayChange");
        if (mPendingConditions != null) {
            mPendingConditions.notifyCondition(1);
        }
    }

    private void queryDeviceSupport() {
        // On Huawei Pay phones bit 4 comes from the cloud support check. On other phones it comes
        // from the non-pay support check, and the card list update adds bit 8.
        if (CommonUtil.isHuaweiPayPhone()) {
            DeviceSuportHuaweiPayInCloud.getInstance(this).isDeviceSuportHuaweiPayInCloud
                    (result -> onDeviceSupportResult(result));
        } else {
            QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager = new
                    QuerySupportNonPayBankCardManager(this);
            querySupportNonPayBankCardManager.isSupportNonPay(result -> onNonPaySupportResult(result));

            NonPayOperate.updateNonPayCardList(this, result -> onNonPayCardListUpdated(result));
        }
    }

    private void finishLoadingOnUiThread() {
        // runOnUiThread keeps the progress and view changes on the main thread, whatever thread
        // invokes the completion action.
        runOnUiThread(() -> hideProgressAndShowCode());
    }

    private void onDeviceSupportResult(boolean result) {
        // The result is only logged; bit 4 is notified whether it is true or false.
        logInfo(loadPayCodeLogPrefix + "isDeviceSuportHuaweiPayInCloud :" + result);
        if (mPendingConditions != null) {
            mPendingConditions.notifyCondition(4);
        }
    }

    private void hideProgressAndShowCode() {
        cancelProgress();
        showPaymentCode();
    }

    private void showCodeOnUiThread() {
        runOnUiThread(() -> hideProgressAndShowCodeAfterCheck());
    }

    private void hideProgressAndShowCodeAfterCheck() {
        cancelProgress();
        showPaymentCode();
    }

    private void onNonPayCardListUpdated(int result) {
        logInfo("updateNonPayCardList result:" + result);
        // Only result 0 records the update flag; any other result still notifies bit 8.
        if (result == 0) {
            NFCPreferences.getInstance(mContext).putBoolean("updateNonPayCardListFlag", true);
        }
        if (mPendingConditions != null) {
            mPendingConditions.notifyCondition(8);
        }
    }

    private void onNonPaySupportResult(boolean result) {
        logInfo("isSupportNonPay result:" + result);
        if (mPendingConditions != null) {
            // Shares bit 4 with onDeviceSupportResult, since only one of the two queries runs on a
            // given phone type.
            mPendingConditions.notifyCondition(4);
        }
    }

    @Override
    protected void showPaymentCode() {
        // The safe state check runs whether the union code or the not-supported layout is shown.
        if (isUnionPayShow(CommonUtil.isHuaweiPayPhone())) {
            showUnionPayCodeOnly();
        } else {
            showNotSupportLayout();
        }
        checkSafeStateAndRefresh();
    }

    @Override
    public void isHeadImgViewRight() {
    }
}
