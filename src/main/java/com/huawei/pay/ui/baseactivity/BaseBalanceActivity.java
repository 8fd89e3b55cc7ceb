package com.huawei.pay.ui.baseactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.PayManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.pay.response.PayResponse;
import com.huawei.pay.ui.smscode.SmsCodeDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.commonbase.log.LogC;

public class BaseBalanceActivity extends BasePayActivity implements IPayListener,
        SmsCodeDialogFragment.SmsCodeFragmentListener {
    private static final int MSG_PAY_SUCCESS = 2014062050;

    private static final int MSG_PAY_FAIL = 2014062051;

    /** The pay failed on the server; its message is shown with one confirm button. */
    public static final int DIALOGFRAGMENT_WHAT_PAY_FAIL = 2014062036;

    /** Every pay answer (PayManager sends them all on MSG_PAY_SUCCESS) goes to dealPayRequestResponse. */
    private final Handler payHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (isFinishing()) {
            return true;
        }
        if (msg.what == MSG_PAY_SUCCESS && msg.obj instanceof PayResponse) {
            dealPayRequestResponse((PayResponse) msg.obj, mInitParams);
        } else {
            cancelProgress();
            String returnCode = msg.obj instanceof RequestResponseBase
                    ? ((RequestResponseBase) msg.obj).getReturnCode() : String.valueOf(msg.obj);
            ReportEntity reportEntity = mInitParams.getReportEntity();
            reportEntity.setNewCardErrorCode(returnCode);
            reportEntity.setReturnCode("-1");
            reportEntity.setErrMsg(msg.obj instanceof RequestResponseBase
                    ? ReturnCodeStatus.getReturnMessage(this, (RequestResponseBase) msg.obj)
                    : ReturnCodeStatus.getErrorMessage(this, returnCode, null));
            finishPay(mInitParams);
        }
        return true;
    });

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the local class name; onDestroy removes it using the same key.
        CommonPay.eventDispatcher.addListener(getLocalClassName(), this);
    }

    public void onDestroy() {
        super.onDestroy();
        CommonPay.eventDispatcher.removeListener(getLocalClassName());
    }

    /** Whether this pay was started by another app; the GPS prompts then use the pay switch. */
    public void setIsThirdInvokeToPay(boolean isThirdInvokeToPay) {
        GPSSwitchManager.getInstance(getApplicationContext()).setThirdInvokeToPay(isThirdInvokeToPay);
    }

    public void payEvent(IPayEvent event, ReportEntity reportEntity) {
        // Target 15 only closes this screen; target 2 also returns RESULT_OK (-1) to the caller.
        if (event.getPayTarget() == 15) {
            LogC.i("BaseBalanceActivity", "exit third invoke, " + getLocalClassName(), false);
            finish();
        } else if (2 == event.getPayTarget()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Sends the pay request of these parameters; the answer comes back to dealPayRequestResponse. */
    public void payInteface(InitParams initParams) {
        showProgress(getString(R.string.loading));
        PayManager.getInstance().pay(PayManager.createPayRequestParams(initParams), payHandler, MSG_PAY_SUCCESS,
                MSG_PAY_FAIL);
    }

    /**
     * Risk control (80110) asks for an SMS code, which onSmsClickSubmitClick sends with the pay
     * again; a wrong or locked pay password shows its dialog. Any other answer is written to the
     * report entity and handed to onFinish.
     */
    public void dealPayRequestResponse(PayResponse resp, InitParams initParams) {
        cancelProgress();
        String returnCode = resp.getReturnCode();
        if ("80110".equals(returnCode)) {
            showSmsCodeDialog(SmsCodeDialogFragment.MODE_RISK, initParams);
            return;
        }
        if ("900230".equals(returnCode)) {
            showPassErrorDialog(ReturnCodeStatus.getPwdLockedMessage(this, resp));
            return;
        }
        if ("900231".equals(returnCode)) {
            showPassLockedDialog(ReturnCodeStatus.getPwdLockedMessage(this, resp));
            return;
        }
        ReportEntity reportEntity = initParams.getReportEntity();
        reportEntity.setOrderId(resp.getOrderNo());
        reportEntity.setNewCardErrorCode(returnCode);
        if ("0".equals(returnCode)) {
            reportEntity.setReturnCode("0");
        } else {
            reportEntity.setReturnCode("-1");
            reportEntity.setErrMsg(ReturnCodeStatus.getReturnMessage(this, resp));
        }
        finishPay(initParams);
    }

    /** A screen that does not take the finished pay in onFinish returns the result to its caller. */
    private void finishPay(InitParams initParams) {
        if (!onFinish(initParams, false)) {
            exitPay(initParams.getReportEntity().getReturnCode(), initParams);
        }
    }

    /**
     * Shows why the pay failed. Offline, dialog DIALOGFRAGMENT_WHAT_PAY offers to send it again;
     * otherwise the server's message is shown.
     */
    public void dealPayResponse(ReportEntity reportEntity) {
        cancelProgress();
        if (!Util.isNetworkAvailable(this)) {
            showErrorMessage(DIALOGFRAGMENT_WHAT_PAY, getString(R.string.no_network), getString(R.string.retry),
                    getString(R.string.cancel), true);
        } else {
            showErrorMessage(DIALOGFRAGMENT_WHAT_PAY_FAIL, reportEntity.getErrMsg(), getString(R.string.confirm),
                    null, true);
        }
    }

    /** The bank card pays directly and the charge waits for the SMS code checked in the dialog. */
    public void handlerDirectBindCard(int mode) {
        showSmsCodeDialog(mode, mInitParams);
    }

    /** The pay is debited afterwards, once the SMS code checked in the dialog confirms it. */
    public void handlerPostDebitPay(int mode) {
        showSmsCodeDialog(mode, mInitParams);
    }

    private void showSmsCodeDialog(int mode, InitParams initParams) {
        showDialogFragment(SmsCodeDialogFragment.newInstance(mode, initParams));
    }

    @Override
    public void onKeyBackCancel(int mode) {
        // The SMS dialog was closed without a code: the same as backing out of an alert dialog.
        onAlertDialogKeyBack(mode);
    }

    @Override
    public void onSmsClickSubmitClick(int mode, String smsCode) {
        if (mInitParams.getBankPayEntity() != null) {
            mInitParams.getBankPayEntity().setSmsCode(smsCode);
        }
        payInteface(mInitParams);
    }

    @Override
    public void onVerifySmsCodeCallBack(int mode, RequestResponseBase resp) {
        // The checked code completes the charge; its answer ends the pay like a pay answer.
        ReportEntity reportEntity = mInitParams.getReportEntity();
        reportEntity.setNewCardErrorCode(resp.getReturnCode());
        if ("0".equals(resp.getReturnCode())) {
            reportEntity.setReturnCode("0");
        } else {
            reportEntity.setReturnCode("-1");
            reportEntity.setErrMsg(ReturnCodeStatus.getReturnMessage(this, resp));
        }
        finishPay(mInitParams);
    }
}
