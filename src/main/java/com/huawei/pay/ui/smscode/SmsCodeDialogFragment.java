/*
 * Shows a dialog that asks for an SMS verification code and requests the code as soon as the
 * dialog is built. In risk mode it hands the typed code to the host activity; in the four other
 * modes it verifies the code itself. The host activity is cast to SmsCodeFragmentListener in
 * onAttach, and submits, verify results and cancels are reported through it. Send results,
 * countdown ticks and auto-filled codes arrive through SMSReqCallBack, while verify results come
 * back as handler messages to LocalHandler, which calls handleVerifyResult. The cancelOnDismiss
 * flag, set on submit and on each verify result, decides whether a dismissal is reported as a
 * cancel.
 */
package com.huawei.pay.ui.smscode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.RxqSmsCodeUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.logic.sms.ISmsReqCallBack;
import com.huawei.pay.logic.sms.RxqSmsCodeHelper;
import com.huawei.pay.model.MyPayType;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.ui.basedlgfragment.BaseDialogFragment;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.view.EditTextWithRightText;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;

public class SmsCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Mode values passed to newInstance; they select which SMS type is requested, whether a toast
     * follows a successful send, and whether submit verifies here or hands the code to the
     * listener.
     */
    public static final int MODE_RISK = 1;

    public static final int MODE_UPDATE_PAY = 2;

    public static final int MODE_DIRECT_BANK_RCHG = 3;

    public static final int MODE_POSTDEBIT_PAY = 4;

    public static final int MODE_POSTDEBIT_RCHG = 5;

    private static final String TAG = SmsCodeDialogFragment.class.getSimpleName();

    /**
     * Distinct message what values that the verify call posts back to LocalHandler; both are
     * handled the same way, because handleVerifyResult decides from the response's return code.
     */
    private static final int VERIFY_SMS_CODE_SUCCESS = 2016010701;

    private static final int VERIFY_SMS_CODE_FAIL = 2016010702;

    /**
     * Overwritten from the arguments in onCreateDialog before the first code request is made.
     */
    private int mMode = MODE_RISK;

    private LinearLayout riskLayout;

    private TextView messageView;

    private EditTextWithRightText codeInput;

    private Button submitButton;

    private SmsCodeFragmentListener mListener;

    private RxqSmsCodeHelper smsCodeHelper;

    /**
     * Created with the fragment so verify results can be posted to it; it holds the fragment only
     * through a weak reference.
     */
    private LocalHandler handler = new LocalHandler(this);

    private InitParams mInitParams = null;

    private String title = "";

    private String message = "";

    /**
     * Masked phone number shown in the default message; it stays null when there are no init
     * params.
     */
    private String maskedAccount;

    /**
     * Stays true so that a back press or plain dismissal is reported as onKeyBackCancel. It is
     * cleared once the code has been submitted or a verify result other than a wrong-code error has
     * arrived, so those dismissals are not reported as cancels.
     */
    private boolean cancelOnDismiss = true;

    /**
     * Creates the dialog without a custom title or message.
     *
     * @param mode mode
     * @param initParams init Param
     * @return SmsCodeDialogFragment
     */
    public static SmsCodeDialogFragment newInstance(int mode, InitParams initParams) {
        return newInstance(mode, null, null, initParams);
    }

    /**
     * Stores every input in the arguments bundle, so it is restored with the fragment; a null
     * title keeps the layout's title and a null message falls back to the default code-sent text.
     */
    public static SmsCodeDialogFragment newInstance(int mode, String title, String message,
            InitParams initParams) {
        SmsCodeDialogFragment fragment = new SmsCodeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initParams", initParams);
        bundle.putInt("intent_sms_code_mode", mode);
        bundle.putString("intent_title", title);
        bundle.putString("intent_message", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the listener is only logged; mListener then
            // stays null and each listener call below is skipped by its null check.
            mListener = (SmsCodeFragmentListener) activity;
        } catch (ClassCastException e) {
            LogC.e(TAG, "ClassCastException.", e, false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            try {
                // A failed read leaves mInitParams null, which skips the masked account in
                // createContentView.
                mInitParams = (InitParams) bundle.getSerializable("initParams");
            } catch (Exception e) {
                LogC.e(TAG, "mInitParams bundle.getSerializable.", false);
            }
            mMode = bundle.getInt("intent_sms_code_mode");
            title = bundle.getString("intent_title");
            message = bundle.getString("intent_message");
        }

        // The arguments must be read first, because createContentView uses title, message and
        // mInitParams.
        HwDialogInterface hwDialog = WidgetBuilder.createDialog(getActivity());
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hwDialog.setCustomContentView(createContentView(mInflater));
        hwDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        hwDialog.setCanceledOnTouchOutside(false);
        // The code is requested as soon as the dialog is created, and a loading dialog stays up
        // until the send callback or the failure callback dismisses it.
        requestSmsCode();
        return (Dialog) hwDialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the dialog width, which depends on the activity's current configuration.
        updateLayoutParams();
    }

    private void updateLayoutParams() {
        // Width comes from the UI helper for the current activity, height wraps the content, and
        // the layout is centered in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtil.getFragmentDialogWidthPixel(getActivity()),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        riskLayout.setLayoutParams(layoutParams);
        riskLayout.setVisibility(View.VISIBLE);
    }

    private View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.risk_manager_layout, null);
        riskLayout = (LinearLayout) view.findViewById(R.id.risk_layout);
        messageView = (TextView) view.findViewById(R.id.message);
        codeInput = (EditTextWithRightText) view.findViewById(R.id.verify_code);
        submitButton = (Button) view.findViewById(R.id.submit);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(title);
        }

        if (null != mInitParams) {
            // The masked number comes from the same lookup that is used to request and verify the
            // code.
            maskedAccount = Util.maskAccountNumber(getPhoneNumber());
        }
        if (TextUtils.isEmpty(message)) {
            // The format argument is the masked account, which is null when init params were
            // missing.
            messageView.setText(getString(R.string.verify_code_has_send, maskedAccount));
        } else {
            messageView.setText(message);
        }
        // The input's right-hand text acts as a resend button; it is disabled after each
        // successful send and re-enabled when the countdown ends.
        codeInput.setRightTextOnClickListener(new EditTextWithRightText.OnRightTextClickListener() {
            @Override
            public void onClick() {
                requestSmsCode();
            }
        });
        submitButton.setOnClickListener(this);
        // Submit is re-evaluated on every edit and once right away, so it starts disabled for an
        // empty field.
        EditTextUtil.getEditTextChanged(codeInput.getEditText(), new IEditTextChanged() {
            @Override
            public void onTextChanged(String pre, String after) {
                refreshSubmitButton();
            }
        });
        refreshSubmitButton();
        updateLayoutParams();
        return view;
    }

    private void requestSmsCode() {
        // The helper is created once and reused for resends, so its countdown state carries over;
        // onDestroy releases it.
        if (null == smsCodeHelper) {
            smsCodeHelper = new RxqSmsCodeHelper(getActivity(), new SMSReqCallBack());
        }
        // Only risk mode passes the phone number; the two recharge modes and the remaining modes
        // pass null with different type values.
        if (mMode == MODE_RISK) {
            smsCodeHelper.requestSmsCodeOfType(mInitParams, getPhoneNumber(), 0);
        } else if (mMode == MODE_DIRECT_BANK_RCHG || mMode == MODE_POSTDEBIT_RCHG) {
            smsCodeHelper.requestSmsCodeOfType(mInitParams, null, 5);
        } else {
            smsCodeHelper.requestSmsCodeOfType(mInitParams, null, 2);
        }
        showProgressDialog(getString(R.string.loading));
    }

    private String getPhoneNumber() {
        // Prefers the phone reserved on the bank card inside a combination payment, then the card
        // on the init params, else an empty string; mInitParams must be non-null.
        MyPayType payType = mInitParams.getMyPayType();

        // 组合支付，且组合支付中的卡片有预留手机信息
        if (MyPayType.isCombinationPayType(payType) && payType.getCombinationPayInfo() != null
                && payType.getCombinationPayInfo().getBankPayEntity() != null) {
            return payType.getCombinationPayInfo().getBankPayEntity().getMobilePhone();
        }

        if (mInitParams.getBankPayEntity() != null) {
            return mInitParams.getBankPayEntity().getMobilePhone();
        }

        return "";
    }

    private void refreshSubmitButton() {
        // Example: "123" disables submit, while "1234" or "123456" enables it and switches to the
        // primary color.
        if (isValidCode(codeInput.getText().toString())) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.primarycolor));
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.secondarycolor));
        }
    }

    private boolean isValidCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            // Accepts only strings of at least four digits, because matches tests the whole
            // string; "12a4" fails.
            return code.matches("\\d{4,}");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            Util.hideKeyboard(getActivity(), codeInput);
            if (mMode == MODE_RISK) { // 风控
                // Cleared before the listener runs, so a dismissal after submission is not
                // reported as a cancel.
                cancelOnDismiss = false;
                if (mListener != null) {
                    mListener.onSmsClickSubmitClick(mMode, codeInput.getText().toString());
                }
            } else if (mMode == MODE_UPDATE_PAY || mMode == MODE_DIRECT_BANK_RCHG || mMode
                    == MODE_POSTDEBIT_PAY || mMode == MODE_POSTDEBIT_RCHG) {
                // These modes verify the code here and wait for the handler result;
                // cancelOnDismiss changes only when that result arrives.
                verifySmsCode();
            }
        }
    }

    private void handleVerifyResult(RequestResponseBase resp) {
        String returnCode = resp.getReturnCode();
        dismissProgressDialog();
        // Only wrong-code errors keep dismissal reported as a cancel, so the user can retype or
        // back out; any other result, including the illegal-app code, means a later dismissal is
        // not a cancel.
        cancelOnDismiss = isSmsErrorCode(returnCode);
        LogC.i(TAG, "dealVerifySmsCodeResult returnCode::" + returnCode, false);
        // This code shows the illegal-app dialog instead of notifying the listener.
        if ("client10007".equals(returnCode)) {
            UiUtil.showApkIllegalDialog(getActivity());
        } else if (isSmsErrorCode(returnCode)) {
            // The error tip is shown inline and the dialog stays open for another attempt.
            setSmsCodeErrorTip();
        } else {
            if (mListener != null) {
                // Successes and failures that are not wrong-code errors both go to the listener
                // along with the full response.
                mListener.onVerifySmsCodeCallBack(mMode, resp);
            }
        }
    }

    public void setSmsCodeErrorTip() {
        // Public, so code outside the fragment can also mark the typed code as wrong; the error
        // appears on the input field.
        codeInput.setError(getString(R.string.returnCodex820001des));
    }

    private void verifySmsCode() {
        showProgressDialog(getString(R.string.loading));
        // The scene string is RCHG for both recharge modes and PAY for the update-pay and
        // postdebit-pay modes.
        String time = (mMode == MODE_DIRECT_BANK_RCHG
                || mMode == MODE_POSTDEBIT_RCHG) ? "RCHG"
                : "PAY";
        // The flag comes from the wallet manager for the account id and goes into the verify
        // parameters together with the phone number and the typed code.
        boolean isUpSmsCode = WalletInfoManager.getInstance().isUnionPayChannel(mInitParams.getAccountId());
        // The verify request posts its result to the handler under the success or fail what value.
        RxqSmsCodeUtil.verifySmsCode(RxqSmsCodeUtil.creatVerifySmsCodeParams(mInitParams, getPhoneNumber(),
                codeInput.getText().toString(), time, isUpSmsCode), handler, VERIFY_SMS_CODE_SUCCESS,
                VERIFY_SMS_CODE_FAIL);
    }

    private boolean isSmsErrorCode(String returnCode) {
        // Return codes treated as a wrong or invalid SMS code; they keep the dialog open with the
        // error tip.
        return "x820001".equals(returnCode) || "x821001".equals(returnCode)
                || "xBA1004".equals(returnCode) || "xBA1003".equals(returnCode) ||
                "x400094".equals(returnCode) || "x400091".equals(returnCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper only if requestSmsCode has created it.
        if (smsCodeHelper != null) {
            smsCodeHelper.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A cancel is reported only while the flag is set and a listener exists.
        if (cancelOnDismiss && mListener != null) {
            mListener.onKeyBackCancel(mMode);
        }
        super.onDismiss(dialog);
    }

    static class LocalHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a destroyed fragment alive;
         * messages that arrive after it is collected are logged and dropped.
         */
        private WeakReference<SmsCodeDialogFragment> fragmentRef;

        private LocalHandler(SmsCodeDialogFragment fragment) {
            fragmentRef = new WeakReference<SmsCodeDialogFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SmsCodeDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.i(TAG, "LocalHandler smsCodeFragment is null", false);
                return;
            }
            switch (msg.what) {
                case VERIFY_SMS_CODE_SUCCESS:
                case VERIFY_SMS_CODE_FAIL:
                    // Both success and fail messages must carry the response object; any other
                    // payload is ignored.
                    if (null != msg.obj && msg.obj instanceof RequestResponseBase) {
                        fragment.handleVerifyResult((RequestResponseBase) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Callbacks that the host activity must implement; onAttach casts the activity to this type.
     */
    public interface SmsCodeFragmentListener {
        /**
         * the sms code dialog cancel.
         *
         * @param mode mode
         */
        void onKeyBackCancel(int mode);

        /**
         * check risk have to use sms code.
         *
         * @param mode mode
         * @param smsCode code
         */
        void onSmsClickSubmitClick(int mode, String smsCode);

        /**
         * the sms callback.
         *
         * @param mode mode
         * @param resp request Response Base
         */
        void onVerifySmsCodeCallBack(int mode, RequestResponseBase resp);
    }

    /**
     * Receives send results, countdown ticks and auto-filled codes from the helper created in
     * requestSmsCode.
     */
    public class SMSReqCallBack implements ISmsReqCallBack {
        @Override
        public void onSmsStatusChanged(int returnCode, final String data) {
            if (returnCode == 0) { // 发送成功.
                LogC.i(TAG, "smsCodeHelper callback returnCode= " + returnCode, false);
                codeInput.requestFocus();
                // Resend stays disabled until the countdown-finished code re-enables it.
                codeInput.setRightTextEnable(false);
                dismissProgressDialog();

                // Only modes other than risk show a toast after a successful send.
                if (mMode != MODE_RISK) {
                    String msg = getString(R.string.hwpay_postdebit_sms_toast);
                    showToast(msg);
                }

            } else if (3001 == returnCode) { // 倒计时结束, 允许重新获取
                LogC.i(TAG, "smsCodeHelper callback returnCode= " + returnCode, false);
                codeInput.setRightText(R.string.huaweipay_sms_code_button_again);
                codeInput.setRightTextEnable(true);

            } else if (3002 == returnCode) { // 倒计时
                // The remaining seconds arrive as text; null or unparsable data becomes 0, which
                // also picks the plural form; for example, data "45" shows the form for 45.
                int time = 0;
                if (null == data) {
                    time = 0;
                } else {
                    time = StringUtil.parseInt(data, 0);
                }
                // Skipped while the fragment is not added, because getResources needs an attached
                // activity.
                if (isAdded()) {
                    codeInput.setRightText(getResources()
                            .getQuantityString(R.plurals.huaweipay_smscode_obtaincode, time, String.valueOf(time)));
                }
            } else if (2011 == returnCode) {
                // 获取验证码, 自动填充
                LogC.i(TAG, "smsCodeHelper callback returnCode= " + returnCode, false);
                if (data != null) {
                    // Posted through the handler, whose looper belongs to the thread that created
                    // the fragment; the old wrong-code error is cleared because a new code has
                    // arrived.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            codeInput.setText(data);
                            codeInput.setSelection(data.length());
                            if (codeInput.getError() != null) {
                                codeInput.setError(null);
                            }
                        }
                    });
                }
            } else {
                // Unknown status codes are only logged.
                LogC.e(TAG, "requestSmsCode returnCode is not exists", 907118155,
                        LogErrorConstant.getLocalAndErrMap("SmsCodeDialogFragment.onSmsReqSuccess",
                                "" + returnCode), false);
            }
        }

        @Override
        public void onSmsRequestFail(int returnCode, RequestResponseBase data) {
            // data is read without a null check, so the helper must always pass a response.
            String result = data.getReturnCode();
            dismissProgressDialog();

            LogC.i(TAG, "smsCodeHelper callback returnCode= " + returnCode, false);

            if (!"900238".equals(result)) {
                // Any result other than 900238 clears the finger password stored on the shared
                // init params.
                mInitParams.fingerPassword = null;
            }
            // For 3003, the response's own code picks the message: either the illegal-app dialog
            // or the text looked up from the response.
            if (3003 == returnCode) {
                if ("client10007".equals(result)) {
                    UiUtil.showApkIllegalDialog(getActivity());
                } else {
                    showToast(ReturnCodeStatus.getReturnMessage(getActivity(), data));
                }
            } else if (29 == returnCode) {
                if (!Util.isNetworkAvailable(getActivity())) {
                    showToast(getString(R.string.no_network));
                } else {
                    showToast(getString(R.string.hwpay_net_server_unavailable));
                }
            } else if ("client10009".equals(result)) {
                // Reached only when the helper code matched neither 3003 nor 29 and the response
                // code is client10009.
                showToast(getString(R.string.unobtain_sms));
            } else {
                LogC.e(TAG, "requestSmsCode returnCode is not exists", 907118155,
                        LogErrorConstant.getLocalAndErrMap("SmsCodeDialogFragment.onSmsReqError",
                                "" + returnCode), false);
            }
        }
    }
}
