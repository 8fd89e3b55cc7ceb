/*
 * Runs an online payment through the UnionPay SE SDK in two phases that share this object's
 * fields. prePay stores the PrePayCallback and asks the card manager for payable cards. The
 * answer, or an error, is posted to the UI thread, where the flow checks for a card in group 1,
 * then NFC, then whether the UnionPay app needs an install or update. It then reports 0 or -1 to
 * the PrePayCallback, sometimes only after onActivityResult returns from settings or the download
 * dialog. pay2 stores the PayCallback and launches the SDK with the order's TN, and dealPayResult
 * maps the SDK's returned result extra into PayCallback codes.
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.util.TransportDialog;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.CardOperateManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

public class HuaweiPayInstance extends BasePayInstance implements QueryPayableCardCallback {
    /**
     * Request codes for the NFC settings screen and the UnionPay install dialog; onActivityResult
     * tells the two follow-up steps apart by them and treats any other request code as a payment
     * result.
     */
    public static final int REQUEST_CODE_NFC_ENABLE = 2200;
    public static final int REQUEST_CODE_UNIONPAY_INSTALL = 2100;
    public static final String CANCEL_STATUS = "cancel";
    public static final String FAIL_STATUS = "fail";
    public static final String LOG_TAG = "HuaweiPayInstance";
    public static final String SE_PAY_MODE = "04";
    public static final String SUCCESS_STATUS = "success";
    /**
     * Written only by queryPayableCardCallback and read by hasGroupOneCard; it is cleared before
     * each fill so a repeated successful query never keeps stale cards.
     */
    public List<CardListItem> payableCardList = new ArrayList<>();

    public HuaweiPayInstance(BusPayBaseActivity activity, String source) {
        super(activity, source);
    }

    /**
     * Started from the positive button of the no-bank-card dialog; it does not itself call the
     * PrePayCallback.
     */
    private void openCardOperate() {
        new CardOperateManager(this.contextRef.get()).addNfcCardWithFlags(1, 500001);
    }

    /**
     * The literal 2200 equals REQUEST_CODE_NFC_ENABLE, so the return from settings comes back
     * through onActivityResult, which resumes at checkUnionPayInstalled on RESULT_OK (-1) and
     * finishes the activity on RESULT_CANCELED (0).
     */
    private void ensureNfcEnabled() {
        if (NfcUtil.isNfcEnabled(this.contextRef.get())) {
            checkUnionPayInstalled();
        } else {
            TransportJumpUtil.openNfcSetting(this.activityRef.get(), 2200);
        }
    }

    /**
     * Last pre-pay step: when the UnionPay app needs an install or update, the download dialog is
     * shown and the result waits for onActivityResult with code 2100; otherwise pre-pay succeeds
     * at once with PREPAY_OK (0). Nothing happens if the activity reference is cleared.
     */
    private void checkUnionPayInstalled() {
        Context context = this.activityRef.get();
        if (context == null) {
            return;
        }
        if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(context.getApplicationContext())) {
            TransportJumpUtil.startDownLoadDialog(this.activityRef.get(), REQUEST_CODE_UNIONPAY_INSTALL);
        } else if (this.prePayCallback != null) {
            this.prePayCallback.onPrePayResult(0);
        }
    }
    @Override
    public String getPayType() {
        return "huaweipayonline";
    }

    @Override
    public void querySupport(QuerySupportCallback callback) {

    }

    @Override
    public void setAfterPayCallback(AfterPayCallback callback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.info(LOG_TAG, "notifyInfo start requestCode is " + requestCode);
        BusPayBaseActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        // For the NFC request, a resultCode other than -1 or 0 does nothing.
        if (requestCode == REQUEST_CODE_NFC_ENABLE) {
            if (resultCode == -1) {
                checkUnionPayInstalled();
            } else if (resultCode == 0) {
                activity.finish();
            }
        } else if (requestCode == REQUEST_CODE_UNIONPAY_INSTALL) {
            // For the install request, RESULT_OK maps to PREPAY_OK (0) and every other result
            // code, cancel included, maps to PREPAY_FAILED (-1).
            if (this.prePayCallback != null) {
                PrePayCallback prePayCallback = this.prePayCallback;
                int result = 0;
                if (resultCode != -1) {
                    result = -1;
                }
                prePayCallback.onPrePayResult(result);
            }
        } else {
            // A missing or empty pay_result extra is only logged, so the PayCallback is not called
            // in that case.
            BaseBundle extras = new SafeIntent(data).getExtras();
            if (extras == null || TextUtils.isEmpty(extras.getString("pay_result"))) {
                LogC.infoWithFlag(LOG_TAG, "The union pay result data extras is null", false);
            } else {
                dealPayResult(extras.getString("pay_result"));
            }
        }
    }

    @Override
    public void pay2(PayCallback callback, TrafficOrder order) {
        LogC.info(LOG_TAG, "Start pay");
        this.payCallback = callback;
        // Without a TN the method logs and returns without calling the PayCallback; the TN is the
        // only order field handed to the SDK.
        if (order.getUnionPayInfo() == null || TextUtils.isEmpty(order.getUnionPayInfo().getTn())) {
            LogC.error(LOG_TAG, "applyRechargeOrderCallback, apply failed for TN is null");
            return;
        }
        startUnionPay(this.activityRef.get(), order.getUnionPayInfo().getTn(), null);
    }


    @Override
    public void prePay(PrePayCallback callback) {
        LogC.info(LOG_TAG, "Start prePay");
        this.prePayCallback = callback;
        // The answer arrives later through queryPayableCardCallback or queryPayableError, and both
        // continue through postCardListReady.
        Router.getCardInfoManager(this.contextRef.get()).queryPayableCards(this);
    }

    /**
     * Returns false for an empty list, so when the feature check left the list empty the user gets
     * the no-bank-card dialog.
     */
    private boolean hasGroupOneCard() {
        if (this.payableCardList != null && !this.payableCardList.isEmpty()) {
            for (CardListItem cardList : this.payableCardList) {
                if (cardList.getCardGroup() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void dispatchPayFlow() {
        if (hasGroupOneCard()) {
            ensureNfcEnabled();
        } else {
            showNoBankCardDialog();
        }
    }

    /**
     * Matches case-insensitively: "SUCCESS" gives code 0 with "huaweipayonlinePaySuccess", "Fail"
     * gives 1 with "huaweipayonlinePayFail", "cancel" gives 2 with "huaweipayonlinePayCancel"; any
     * other string is handled as a cancel with code 2, the bare tag "PayCancel" and an empty
     * analytics title.
     */
    public final void dealPayResult(String flag) {
        LogC.info(LOG_TAG, "dealPayResult start payResult is " + flag);
        String payResult;
        String webTitle;
        int flag2;
        if (SUCCESS_STATUS.equalsIgnoreCase(flag)) {
            payResult = getPayType() + "PaySuccess";
            webTitle = "BuscardRechargeAcitvity unionPay succeed";
            flag2 = 0;
        } else if (FAIL_STATUS.equalsIgnoreCase(flag)) {
            payResult = getPayType() + "PayFail";
            flag2 = 1;
            webTitle = "BuscardRechargeAcitvity unionPay failed";
        } else if (CANCEL_STATUS.equalsIgnoreCase(flag)) {
            payResult = getPayType() + "PayCancel";
            flag2 = 2;
            webTitle = "BuscardRechargeAcitvity unionPay canceled";
        } else {
            flag2 = 2;
            LogC.error(LOG_TAG, "BuscardRechargeAcitvity onActivityResult, illegal requestCode");
            webTitle = "";
            payResult = "PayCancel";
        }
        HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", webTitle);
        if (this.payCallback != null) {
            this.payCallback.onPayResult(flag2, payResult);
        }
    }


    /**
     * The SDK call is wrapped so any exception is logged and reported to analytics rather than
     * propagated, and no pay result is delivered in that case; the server mode comes from
     * ServiceConfig.
     */
    public final void startUnionPay(Context context, String tn, String remark) {
        LogC.infoWithFlag(LOG_TAG, "Begin to invoke the union pay tsm sdk.", false);
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "BusBaseActivity jumpToUnionPay context is null", false);
            return;
        }
        HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "BusPayBaseActivity tn is " + tn);
        try {
            String mode = ServiceConfig.getUnionPayServerMode();
            LogC.infoWithFlag(LOG_TAG, "Begin To Invoke China Union Pay SDK and mode is :" + mode, false);
            UPPayAssistEx.startSEPay(context, null, null, tn, mode, "04");
            LogC.infoWithFlag(LOG_TAG, "End To Invoke China Union Pay SDK", false);
        } catch (Exception e) {
            LogC.error(LOG_TAG, "Failed to invoke China Union Pay SDK, Exception");
            HianalyticsUtil.reportSegmented("HUAWEIPAYONLINE_OPERATE", "Failed to invoke China Union Pay SDK" + e.getMessage());
        }
    }

    @Override
    public void queryPayableCardCallback(List<CardListItem> payableCardList) {
        this.payableCardList.clear();
        // Results are copied only when the product feature is supported; otherwise the list stays
        // empty and the flow ends at the no-bank-card dialog.
        if (ProductConfigUtil.isFeatureSupported()) {
            this.payableCardList.addAll(payableCardList);
        }
        postCardListReady();
    }

    @Override
    public void queryPayableError(int errCode) {
        // The list is not cleared on error, so cards from an earlier successful query still count
        // in hasGroupOneCard.
        postCardListReady();
    }

    @HAInstrumented
    public final void onAddCardClick(DialogInterface dialog, int which) {
        openCardOperate();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onCardListReady() {
        dispatchPayFlow();
    }

    @HAInstrumented
    public static void dismissDialog(DialogInterface dialog, int which) {
        // Cancelling the dialog does not call the PrePayCallback.
        dialog.cancel();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void showNoBankCardDialog() {
        Context context = (Context) this.activityRef.get();
        if (context == null) {
            return;
        }
        // Title and button texts come from the nfc resources and the message from the
        // transportation resources; the texts are read from the activity while the dialog is
        // created with contextRef.
        new TransportDialog.Builder().setTitle(context.getString(R.string.nfc_add_bank_card)).setMessage(context.getString(com.huawei.wallet.transportationcard.R.string.transportation_has_no_huawei_pay_bank_card_for_traffic_message)).setNegativeText(context.getString(R.string.nfc_cancel)).setNegativeListener((dialog, which) -> HuaweiPayInstance.dismissDialog(dialog, which)).setPositiveText(context.getString(R.string.add_title)).setPositiveListener((dialog, which) -> HuaweiPayInstance.this.onAddCardClick(dialog, which)).create(this.contextRef.get()).show();
    }

    // The card list callback may arrive off the main thread.
    public final void postCardListReady() {
        // Returning when the activity reference is cleared keeps dispatchPayFlow from opening
        // dialogs or settings without a screen.
        BusPayBaseActivity currentActivity = this.activityRef.get();
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(() -> onCardListReady());
    }
}
