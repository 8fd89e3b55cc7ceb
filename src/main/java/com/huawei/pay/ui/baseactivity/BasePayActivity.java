/*
 * Base screen for payment flows: it sets up the InitParams that drive a payment, and turns the
 * outcome into an activity result before finishing. onCreate takes the params from the launching
 * intent, decrypting them if needed, or from saved state, and onSaveInstanceState writes them back
 * along with the card, reserved info and pay interface id. The string exitPay fills a PayResult
 * from the params and hands it to the PayResult exitPay, which writes a Bundle of result fields,
 * sets RESULT_OK and finishes. Dialog callbacks map their request codes onto exitPay or the
 * forgot-password flow. Pay result reports come back on a main-looper Handler that routes them to
 * overridable success and fail hooks.
 */
package com.huawei.pay.ui.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.util.Router;
import com.huawei.pay.R;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.PayManager;
import com.huawei.pay.server.payapi.iface.pay.response.ReportPayResultResponse;
import com.huawei.pay.logic.common.RechargeScriptResultListener;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayResult;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.io.Serializable;

/**
 * It is a base intput_pass_act for all pay activity<p/>
 */
public class BasePayActivity extends BaseActivity implements RechargeScriptResultListener {
    public static final int REQUEST_CVV_INPUTED = 10010;
    public static final int REQUEST_CODE_RECHARGE = 52116;
    public static final int TRADE = 1;
    public static final String INTENT_KEY_BANK_ENTITY = "intent_key_bank_entity";
    public static final String KEY_PAY_FAIL = "key_pay_fail";
    public static final String PAY_ERROR_CODE_FINGER_PRINT_PAY = "20151013";
    public static final String PAY_RESULT_NFC_RECHARGE_ERROR = "30066";
    public static final String RETURN_CODE = "returnCode";
    public static final String BUNDLE_KEY_CALL_CHANNEL = "call_channel";
    public static final String PACKAGE_NAME_ALIPAY = "com.eg.android.AlipayGphone";
    public static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";
    /**
     * Dialog request codes; onAlertDialogPositiveClick, onAlertDialogNegativeClick and
     * onAlertDialogKeyBack compare against these to choose the action.
     */
    protected static final int DIALOGFRAGMENT_WHAT_PAY_REQUEST_REPEAT = 2018071201;
    public static final int DIALOGFRAGMENT_WHAT_PAY = 2014062030;

    public static final int DIALOGFRAGMENT_WHAT_PAY_PASS_ERROR = 2014062033;
    public static final int DIALOGFRAGMENT_WHAT_PAY_PASS_LOCKED = 2014062034;
    public static final int DIALOGFRAGMENT_WHAT_PAY_REQUEST_INVALID_TIME_OUT = 2014062035;
    public static final int DIALOGFRAGMENT_CARDNUM_ABNORMAL = 1481111;
    private static final int REQUEST_CODE_FORGOT_PAYPASS = 21937;
    private static final String TAG = BasePayActivity.class.getSimpleName();

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private static final String SAVEINSTANCESTATE_CARDINFOBASE = "SaveInstanceState_cardInfoBase";
    private static final String SAVEINSTANCESTATE_RESERVEDINFORBASE = "SaveInstanceState_reservedInforBase";
    private static final String SAVEINSTANCESTATE_INITPARAMS = "SaveInstanceState_initparams";
    private static final String SAVEINSTANCESTATE_PAYINTEFACEID = "SaveInstanceState_payIntefaceId";
    /**
     * 查询结果次数
     */
    public static final String INTENT_DATA_QUERY_RESULT_TIMES = "pay_result_query_times";

    public static final String INTENT_CVV2 = "cvv2";

    public static final String INTENT_VALID_TIME_MONTH = "valid_time_month";
    public static final String INTENT_VALID_TIME_YEAR = "valid_time_year";
    /**
     * Payment parameters shared by every exit and dialog path; the dialog callbacks pass this
     * field to exitPay.
     */
    protected InitParams mInitParams;

    /**
     * Only persisted across recreation here; onSaveInstanceState skips it when empty, so an empty
     * value comes back as null.
     */
    private String cardInfoBase = null;

    private String reservedInforBase = null;

    /**
     * 支付 的方式的标识
     */
    private int payIntefaceId = -1;

    /**
     * Return code precedence: a non-empty returnCode argument wins over the report entity's code,
     * and if both are empty "30000" is used. For example, exitPay("30007", p) with a report entity
     * code of "0" ends with "30007", while exitPay(null, p) with no report entity ends with
     * "30000". The current millis given to the PayResult constructor as its time are overwritten
     * by the report entity's trade time when one exists.
     */
    public void exitPay(String returnCode, final InitParams initParams) {
        cancelProgress();
        PayResult payResule = new PayResult(initParams.walletPackage, initParams.getUserName(),
                initParams.getRequestId(), initParams.getAmount(), String.valueOf(System.currentTimeMillis()));
        if (initParams.getReportEntity() != null) {
            payResule.setOrderId(initParams.getReportEntity().getOrderId());
            payResule.setErrMsg(initParams.getReportEntity().getReturnDesc());
            payResule.setTime(initParams.getReportEntity().getTradeTime());
            payResule.setReturnCode(initParams.getReportEntity().getReturnCode());
        }

        if (!TextUtils.isEmpty(returnCode)) {
            payResule.setReturnCode(returnCode);
        }

        if (TextUtils.isEmpty(payResule.getReturnCode())) {
            payResule.setReturnCode("30000");
        }

        // Checks and clears the bank entity on the mInitParams field, not on the initParams
        // argument. A bound card (card pay with a bind id) is kept after a failed pay.
        if ("-1".equals(payResule.getReturnCode()) && !mInitParams.getPayTypeInfo().isNewCardBankPayType()) {
            mInitParams.setBankEntity(null);
        }
        exitPay(payResule, initParams);
    }

    /**
     * Does nothing here, so recharge script results are ignored unless a subclass overrides this.
     */
    @Override
    public void notifyRechargeScriptResult(int result) {
    }

    /**
     * Always returns false in this class.
     */
    public boolean onFinish(InitParams param, boolean result) {
        return false;
    }

    /**
     * Returning true lets onCreate apply the dark-theme up-icon color reset; a subclass returning
     * false skips it.
     */
    @Override
    public boolean isHasActionBar() {
        return true;
    }

    /**
     * When payResule is non-null, initParams must be non-null too, because getRequestId,
     * getGftAmount and getPayTypeInfo are called on it. A null payResule finishes without calling
     * setResult, so the caller gets the default result. A missing request id is filled in from
     * initParams before the bundle is built.
     */
    public void exitPay(PayResult payResule, final InitParams initParams) {
        LogC.infoWithFlag(TAG, "exitPay pay over wait for callback ================= ", false);
        if (payResule != null) {
            if (TextUtils.isEmpty(payResule.getRequestId())) {
                payResule.setRequestId(initParams.getRequestId());
            }
            Bundle bundle = new Bundle();
            bundle.putString(RETURN_CODE, payResule.getReturnCode());
            bundle.putString("userName", payResule.getUserName());
            bundle.putString("orderID", payResule.getOrderId());

            // 返回的订单金额包含礼品卡金额
            if (initParams.getGftAmount() > 0) {
                LogC.infoWithFlag(TAG, "there is gftamt", false);
                // getGftAmount is added to getAmountFen before the fen-to-yuan conversion, so both
                // are treated as fen; for example, 1000 + 250 gives fenToYuan("1250"). When the
                // gift amount is zero or less, the PayResult amount is kept as it is.
                payResule.setAmount(MoneyUtils.fenToYuan(String.valueOf(initParams.getAmountFen() + initParams.getGftAmount())));
            }

            bundle.putString("amount", payResule.getAmount());
            bundle.putString("errMsg", payResule.getErrMsg());
            bundle.putString("time", payResule.getTime());
            bundle.putString("requestId", payResule.getRequestId());
            bundle.putString("sign", payResule.getSign());
            // paytype is only added when pay type info exists, so readers of the result must allow
            // it to be absent.
            if (initParams.getPayTypeInfo() != null) {
                bundle.putInt("paytype", initParams.getPayTypeInfo().getPayType());
            }
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // RESULT_OK is used for every outcome, failures included, so the caller tells them
            // apart by the returnCode extra.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Touching outside does not dismiss this dialog. The positive button opens card management
     * through the router and leaves the activity open, while the negative button dismisses the
     * dialog and finishes this activity.
     */
    private void showSetPasswordHintDialog() {
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(this);
        dialogInterface.setTitle(getResources().getString(com.huawei.base.R.string.pay_pass_set_title));
        dialogInterface.setMessage(getResources().getString(com.huawei.base.R.string.pay_pass_set_tip));
        dialogInterface.setPositiveButton(R.string.go_settings, (dialog, which) -> {
            Router.getNFCOpenApi(getApplicationContext()).openCardManage(BasePayActivity.this);
            dialog.dismiss();
        });
        dialogInterface.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        dialogInterface.setCanceledOnTouchOutside(false);
        dialogInterface.show();
    }

    /**
     * Refreshes fingerprint data through updateAllFinger, and only in its call callback shows pay
     * password verification for the current account's user id; on cancel it only logs, so no
     * verification appears.
     */
    private void showVerifyPayDialog() {
        getMserver().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                showVerifyPayPass(AccountManager.getInstance().getAccountInfo2().getUserId(), "", true, false, 0);
            }

            @Override
            public void cancel() {
                LogC.infoWithFlag(TAG, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from request code 21940 the pay password state is checked again: if none is
        // set the activity finishes, otherwise verification continues.
        if (requestCode == 21940) {
            String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
            if (!SecureUtil.hasPayPassSetted(userId)) {
                finish();
            } else {
                showVerifyPayDialog();
            }
        }
    }

    /**
     * super runs first, then the up-icon color reset, then mInitParams is taken from the intent on
     * a fresh start or from the saved Bundle on recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isHasActionBar()) {
            // The icon reset is skipped only when the saved state marks full screen; on a fresh
            // start savedInstanceState is null, so the check passes.
            if ((savedInstanceState == null) || !savedInstanceState.getBoolean("isFullScreen", false)) {
                if (BaseActionBarUtil.isDarkTheme(this)) {
                    BaseActionBarUtil.resetUpIconColor(this);
                }
            }
        }

        if (savedInstanceState == null) {
            mInitParams = getInitParamsFromIntent();

            // Decryption runs only on the fresh-start path; params restored from saved state are
            // used as they were serialized.
            ParamsEncryptUtil.decryptInitParamsIfNeeded(mInitParams);
        } else {
            Serializable serializableInitParams = savedInstanceState.getSerializable(SAVEINSTANCESTATE_INITPARAMS);

            // A missing entry, or one of another type, leaves mInitParams null, and the fallback
            // below replaces it.
            if ((serializableInitParams != null) && (serializableInitParams instanceof InitParams)) {
                mInitParams = (InitParams) serializableInitParams;
            }

            cardInfoBase = savedInstanceState.getString(SAVEINSTANCESTATE_CARDINFOBASE, null);
            reservedInforBase = savedInstanceState.getString(SAVEINSTANCESTATE_RESERVEDINFORBASE, null);
            // The defaults (null, null, -1) match the field initializers, for example when empty
            // strings were not saved.
            payIntefaceId = savedInstanceState.getInt(SAVEINSTANCESTATE_PAYINTEFACEID, -1);
        }

        // Guarantees a non-null mInitParams for exitPay and the dialog callbacks; the fallback is
        // an empty InitParams.
        if (mInitParams == null) {
            mInitParams = new InitParams();
        }
    }

    /**
     * Empty card and reserved strings are not written, while payIntefaceId is written every time,
     * even when it is -1.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mInitParams != null) {
            outState.putSerializable(SAVEINSTANCESTATE_INITPARAMS, mInitParams);
        }

        if (!TextUtils.isEmpty(cardInfoBase)) {
            outState.putString(SAVEINSTANCESTATE_CARDINFOBASE, cardInfoBase);
        }
        if (!TextUtils.isEmpty(reservedInforBase)) {
            outState.putString(SAVEINSTANCESTATE_RESERVEDINFORBASE, reservedInforBase);
        }

        outState.putInt(SAVEINSTANCESTATE_PAYINTEFACEID, payIntefaceId);
    }

    @Override
    public void onLoginHwAccountError(int stateCode) {
        super.onLoginHwAccountError(stateCode);
    }

    @Override
    public void onLoginHwAccountSuccess(AccountInfo accountInfo) {
        super.onLoginHwAccountSuccess(accountInfo);
    }

    @Override
    public void onWalletInfoQueryFail(String reason) {
        super.onWalletInfoQueryFail(reason);
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
    }

    @Override
    public void onWalletNewAuthSuccess() {
        super.onWalletNewAuthSuccess();
    }

    /**
     * Message ids handed to PayManager so its reply is routed back through payReportHandler.
     */
    private static final int MSG_PAY_REPORT_SUCCESS = 2014062040;

    private static final int MSG_PAY_REPORT_FAIL = 2014062041;

    /**
     * Runs on the main looper. Messages that arrive once the activity is finishing are consumed
     * and dropped. Only MSG_PAY_REPORT_SUCCESS carrying a ReportPayResultResponse reaches
     * onPayReportSuccess with its returnDevSign; any other message, including a success without
     * that payload, goes to onPayReportFail.
     */
    private final Handler payReportHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (isFinishing()) {
            return true;
        }
        if (msg.what == MSG_PAY_REPORT_SUCCESS && msg.obj instanceof ReportPayResultResponse) {
            onPayReportSuccess(((ReportPayResultResponse) msg.obj).returnDevSign);
        } else {
            onPayReportFail();
        }
        return true;
    });

    /**
     * Reports the pay result of these parameters to the server; the answer comes back through
     * onPayReportSuccess with the returned sign, or onPayReportFail.
     */
    public void reportResult(InitParams initParams) {
        PayManager.getInstance().reportPayResult(PayManager.creatReportParams(initParams), payReportHandler,
                MSG_PAY_REPORT_SUCCESS, MSG_PAY_REPORT_FAIL);
    }

    /**
     * Only logs in this class; any use of the returned sign has to come from an override.
     */
    public void onPayReportSuccess(String sign) {
        LogC.i(TAG, "onPayReportSuccess", false);
    }

    /**
     * Only logs in this class; any reaction to a failed report has to come from an override.
     */
    public void onPayReportFail() {
        LogC.i(TAG, "onPayReportFail", false);
    }

    @Override
    public void onWalletNewAuthFail(String reason) {
        super.onWalletNewAuthFail(reason);
    }

    /**
     * Timeout and repeat-request dialogs end the payment with fixed codes "30007" and "900000";
     * other request codes, the password dialogs included, do nothing here.
     */
    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        if (DIALOGFRAGMENT_WHAT_PAY_REQUEST_INVALID_TIME_OUT == requestCode) {
            exitPay("30007", mInitParams);
        } else if (DIALOGFRAGMENT_WHAT_PAY_REQUEST_REPEAT == requestCode) {
            exitPay("900000", mInitParams);
        }
    }

    /**
     * Same mapping as the negative button, so the back key ends these two dialogs the same way.
     */
    @Override
    public void onAlertDialogKeyBack(int requestCode) {
        if (DIALOGFRAGMENT_WHAT_PAY_REQUEST_INVALID_TIME_OUT == requestCode) {
            exitPay("30007", mInitParams);
        } else if (DIALOGFRAGMENT_WHAT_PAY_REQUEST_REPEAT == requestCode) {
            exitPay("900000", mInitParams);
        }
    }

    /**
     * Positive is forgot password and negative is input again; only the positive choice is
     * handled, through DIALOGFRAGMENT_WHAT_PAY_PASS_ERROR in onAlertDialogPositiveClick.
     */
    public void showPassErrorDialog(String pwdError) {
        this.showErrorMessage(DIALOGFRAGMENT_WHAT_PAY_PASS_ERROR, pwdError,
                getString(R.string.hwpay_forget_password), getString(R.string.hwpay_input_again), true);
    }

    /**
     * Positive is forgot password and negative is cancel; this class handles only the positive
     * choice.
     */
    public void showPassLockedDialog(String pwdLocked) {
        this.showErrorMessage(DIALOGFRAGMENT_WHAT_PAY_PASS_LOCKED, pwdLocked,
                getString(R.string.hwpay_forget_password), getString(R.string.cancel), true);
    }

    /**
     * For either password dialog, the positive button opens the reset flow for the account in
     * mInitParams, and the callback shows the same toast whatever isSuccess is.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        if (DIALOGFRAGMENT_WHAT_PAY_PASS_ERROR == requestCode
                || DIALOGFRAGMENT_WHAT_PAY_PASS_LOCKED == requestCode) {
            WalletInfoManager.jumpForgetPassActivity(this, mInitParams.getAccountId(), isSuccess -> {
                ToastManager.showToast(BasePayActivity.this, R.string.hwpay_contact_to_get_pay_pass_back);
            });
        } else if (DIALOGFRAGMENT_WHAT_PAY_REQUEST_INVALID_TIME_OUT == requestCode) {
            exitPay("30007", mInitParams);
        } else if (DIALOGFRAGMENT_WHAT_PAY_REQUEST_REPEAT == requestCode) {
            exitPay("900000", mInitParams);
        }
    }

    /**
     * 显示验证支付密码弹窗或跳转设置支付密码页面
     */
    public void showVerifyPayDialogOrGotoSetPasswd() {
        // Either the stored preference flag or the account check being true counts as a pay
        // password being set; the preference is read first, so a true flag skips the account
        // check.
        boolean isPayPassSet = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        if (isPayPassSet
                || SecureUtil.hasPayPassSetted(AccountManager.getInstance().getAccountInfo2().getUserId())) {
            showVerifyPayDialog();
        } else {
            showSetPasswordHintDialog();
        }
    }

}
