/*
 * Drives the authentication step that follows a payment-change trade: the trade response is
 * inspected and routed to face verification, to an OTP request, or to the subclass's no-auth
 * callback. For OTP, the response's type, card number and mobile number feed a code request sent
 * through CommonServiceImp on the calling thread. The outcome goes either to the view or to the
 * subclass's failure hook. The context is held weakly and read again on each use, so the routing
 * and face steps check that a BaseActivity is still there. Subclasses supply the auth type list
 * and both result hooks.
 */
package com.huawei.wallet.business.paychange.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.IAuthVerifyBaseView;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Response is the trade response type a subclass handles, and its fields drive both the routing
 * and the OTP request.
 */
public abstract class AuthVerifyPresenter<Response extends PayChangeTradeResponse>
{
    public static final String TAG = "AuthVerifyPresenter";

    public static final String FACE_AUTH_TYPE = "FACE";

    public static final String SMS_AUTH_TYPE = "SMS";

    /**
     * Weak, so the presenter does not keep the screen's context alive; get() can return null once
     * it is collected, which getActivity treats like a missing activity.
     */
    public WeakReference<Context> contextRef;

    public final IAuthVerifyBaseView view;

    public AuthVerifyPresenter(IAuthVerifyBaseView view, Context context)
    {
        this.view = view;
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returns the context only when it is a BaseActivity, and null when the reference field is
     * null, the context was collected, or it is another Context type.
     */
    private BaseActivity getActivity()
    {
        if (contextRef == null)
        {
            LogPayChange.info("AuthVerifyPresenter", "getActivity mContext is null", false);
            return null;
        }
        if (contextRef.get() instanceof BaseActivity)
        {
            return (BaseActivity)contextRef.get();
        }
        else
        {
            return null;
        }
    }

    /**
     * 处理交易返回结果，跳转face或者发送正确的otp类型
     *
     * @param response 支付接口返回报文
     */
    public void handleTradeResponse(Response response)
    {
        // TextUtils.equals is null-safe, so a missing isNeedAuth falls through to the isNeedOtp
        // check; the auth flag takes priority over the plain OTP flag.
        if (TextUtils.equals("true", response.getIsNeedAuth()))
        {
            List<String> authTypes = response.getAuthType();

            // With auth required but no types listed, nothing happens at all, not even
            // onNoAuthRequired.
            if (authTypes == null || authTypes.isEmpty())
            {
                return;
            }

            LogPayChange.info(TAG, " trade Auth:" + authTypes.get(0), false);

            // Only the first listed type decides, and case is ignored: for ["face", "SMS"] face
            // verification runs and SMS is never used.
            if (SMS_AUTH_TYPE.equalsIgnoreCase(authTypes.get(0)))
            {
                if (getActivity() != null)
                {
                    // The progress display is posted to the UI thread while prepareOtp continues
                    // on the current thread; without an activity the OTP is still requested, just
                    // with no progress shown.
                    getActivity().runOnUiThread(() -> showOtpProgressOnUi());
                }
                prepareOtp(response);
            }
            else if (FACE_AUTH_TYPE.equalsIgnoreCase(authTypes.get(0)))
            {
                faceVerify(response.getTransactionId());
            }
            else
            {
                LogPayChange.info(TAG, " no such function for this  authType" + authTypes.get(0), false);
            }
        }
        else if (TextUtils.equals("true", response.getIsNeedOtp()))
        {
            LogPayChange.info(TAG, " isNeedOtp true", false);
            BaseActivity activity = getActivity();
            if (activity != null)
            {
                activity.runOnUiThread(() -> showOtpProgress(activity));
            }
            prepareOtp(response);
        }
        else
        {
            LogPayChange.info(TAG, " not need authVerify", false);
            onNoAuthRequired(response.getTransactionId());
        }
    }

    /**
     * Opens face detection for the given transaction with request code 10010, the subclass's auth
     * types and the view's bank id; when the context is missing or is not a BaseActivity it only
     * logs.
     */
    public void faceVerify(String dpTransactionId)
    {
        if (contextRef == null)
        {
            LogPayChange.info(TAG, "faceVerify mContext is null", false);
            return;
        }
        if (getActivity() == null)
        {
            LogPayChange.info(TAG, "faceVerify mContext not instanceof BaseActivity ", false);
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToFaceDetect(getActivity(), dpTransactionId, 10010, getAuthTypes(),
            view.getBankId6());
    }

    /**
     * Supplies the list handed to face detection alongside the transaction id.
     */
    public abstract ArrayList<String> getAuthTypes();

    public final void showOtpProgressOnUi()
    {
        getActivity().showProgress(getActivity().getString(R.string.paychange_obtaining_otp_code));
    }

    public final void showOtpProgress(BaseActivity activity)
    {
        activity.showProgress(getActivity().getString(R.string.paychange_obtaining_otp_code));
    }

    /**
     * Receives any non-zero result from applyOtp, including the -99 response made up when the
     * service returned null.
     */
    public abstract void onOtpApplyFail(PayChangeResponse response);

    /**
     * Called when neither auth nor OTP is flagged; the id comes straight from the trade response
     * and may be null.
     */
    public abstract void onNoAuthRequired(@Nullable String transactionId);

    /**
     * 发送短信
     *
     * @param response 行内业务的短信发送条件
     */
    public final void prepareOtp(Response response)
    {
        String otpTypeString = response.getOtpType();
        CoinConstants.OtpType otpType = CoinConstants.OtpType.formString(otpTypeString);
        // An unrecognised type is only logged, and UNKNOWN is still passed on to applyOtp.
        if (otpType == CoinConstants.OtpType.UNKNOWN)
        {
            LogPayChange.error(TAG, "Bad otp type for otp verify " + otpTypeString, false);
        }
        applyOtp(response.getTransactionId(), otpType, response.getCardNo(), response.getMobileNo());
    }

    /**
     * Builds the OTP code request and sends it synchronously on the calling thread, then reports
     * the result to the view on success or to onOtpApplyFail on failure.
     */
    public void applyOtp(final String transactionId, final CoinConstants.OtpType type, final String cardNo,
        final String mobileNo)
    {
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setBankId(view.getBankId6());
        getCodeRequest.setDeviceId(PhoneDeviceUtil.getUdid(contextRef.get()));
        getCodeRequest.setTrxNo(transactionId);
        getCodeRequest.setCodeType(type);
        getCodeRequest.setCardNo(cardNo);
        getCodeRequest.setMobileNo(mobileNo);

        String locationInfo = PayChangeCommonUtil.getLocationInfo(view.getContext());
        // Risk info carries the view context and the current location; the other two arguments are
        // fixed values.
        getCodeRequest.setRiskInfo(new PayChangeRiskInfo(view.getContext(), "unknow", locationInfo, "0"));

        CommonServiceImp commonServiceImp = new CommonServiceImp(contextRef.get());
        GetCodeResponse getCodeResponse = commonServiceImp.applyOtpCode(getCodeRequest);

        // A null service result becomes a response with code -99, so the failure path below always
        // receives an object.
        if (getCodeResponse == null)
        {
            LogPayChange.info(TAG, "otp.apply response is null.", false);
            getCodeResponse = new GetCodeResponse();
            getCodeResponse.setReturnCode(-99);
        }

        // Only return code 0 counts as success and reaches view.handleAuthData; any other code,
        // including -99, goes to onOtpApplyFail.
        if (getCodeResponse.getReturnCode() == 0)
        {
            LogPayChange.info(TAG, "otp.apply success", false);
            SafeBundle args = new SafeBundle();
            args.W0("BankIdentity", view.getBankId6());
            args.W0("MobileNumber", mobileNo);
            args.W0("OneTimePasswordType", type.value);
            args.W0("cardNo", cardNo);
            args.W0("TransactionIdentity", transactionId);
            args.W0("msgId", getCodeResponse.getMsgId());
            args.W0("sendDate", getCodeResponse.getSendDate());
            args.W0("codeIdentity", getCodeResponse.getCodeId());
            view.handleAuthData(args.i());
        }
        else
        {
            LogPayChange.info(TAG, "otp.apply fail", false);
            onOtpApplyFail(getCodeResponse);
        }
    }
}
