package com.huawei.petalpay.checkout.pay.view.thirdinvoke.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.CryptoUtil2;
import com.huawei.petalpay.DeviceInfoManager2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.checkout.pay.view.IPayView;
import com.huawei.petalpay.checkout.pay.view.PayPresenter;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.base.ResultExtend;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.prepay.req.PrepayRequest;
import com.huawei.petalpay.checkout.request.prepay.resp.PrepayResponse;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;

/**
 * SchemePayPresenter is a class extending PayPresenter specific for providing external invoking payments.
 *
 */
public class SchemePayPresenter extends PayPresenter<IPayView> {
    private static final String TAG = "SchemePayPresenter";

    public SchemePayPresenter(@NonNull String cacheKey){
        super(cacheKey);
    }

    /**
     * Constructs and returns a PrepayRequest object with cacheKey, prepayId and necessary client parameters.
     *
     * @return A PrepayRequest object
     */
    @NonNull
    private PrepayRequest getPrepayParam() {
        PrepayRequest prepayRequest = new PrepayRequest();
        // A scheme payment is keyed by an existing prepay id, not a raw order string.
        prepayRequest.setPrepayId(mPrepayId);

        // generate session key
        String sessionKey = CryptoUtil2.generateRandomHexKey();
        // Each call makes a fresh random session key; only its encrypted form is sent.
        String encryptedSessionKey = CryptoUtil2.encryptSessionKey(sessionKey);
        prepayRequest.setEnSessionKey(encryptedSessionKey);

        // get terminal params, encrypt key information and assign to the prepay request
        String terminalJson = DeviceInfoManager2.Holder.instance.getTerminalJson(getActivity(), cacheKey);
        // The terminal JSON uses the same plain key as the encrypted key set above, so both must
        // come from one call.
        String encryptedTerminal = SmCryptoUtil.encryptWithSm4(sessionKey, terminalJson);
        prepayRequest.setTerminal(encryptedTerminal);

        // append compatibility parameters
        String appendInfo = getAppendInfo();
        // A null or empty append string leaves the field unset.
        if (!TextUtils.isEmpty(appendInfo)) {
            prepayRequest.setAppendInfo(appendInfo);
        }
        return prepayRequest;
    }

    /**
     * Starts prepay operations and drives workflow to start countdown.
     */
    private void startPrepay() {
        PetalPayLogger.logWithTag(TAG, "startPrepay come in", false);
        // The scene id is set before the request so later steps run under the launch scene.
        getActivity().setSceneId("scene_petal_checkout_launch");
        PrepayRequest prepayRequest = getPrepayParam();

        // Initiate prepay creation request
        CheckoutRepository.prepay(getActivity(), prepayRequest, new ResponseCallback<PrepayResponse>() {
            @Override
            public void onSuccess(PrepayResponse prepayResponse) {
                PetalPayLogger.logWithTag(TAG, "startPrepay onSuccess", false);
                reportOperEvent(prepayResponse.getTransOrder());
                // process prepay order response
                processOrderInfo(prepayResponse);

                // Start CheckCountDown
                checkCountDown(new ErrorMessage());
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG, "startPrepay failed", false);
                // resultExtend may be null, so an empty one is used and the log line below cannot
                // throw.
                ResultExtend resultExtend = errorMessage.getResultExtend();
                if (resultExtend == null) {
                    resultExtend = new ResultExtend();
                }
                LogUtil3.logError(TAG, StringBuilderUtil.newBuilder("startPrepay onFailed, errorCode is: ")
                        .append(errorMessage.getErrorCode())
                        .append(", oriResultCode：").append(resultExtend.getOriResultCode())
                        .append(", displayMsg：").append(resultExtend.getDisplayMsg()).toString(), false);
                // The failure state is stored before checkCountDown so it sees this request as
                // failed.
                isStartSuccess = false;
                combinedTasksErrorMessage = errorMessage;

                // Start CheckCountDown
                checkCountDown(errorMessage);
            }
        });
    }

    /**
     * Runs the prepay request again and pays with the given card once it succeeds.
     *
     * @param bankCardCheckFreeMode Payment mode passed on to the payment step
     * @param petalBankCard The card to pay with
     */
    private void startPrepayAndPay(int bankCardCheckFreeMode, @NonNull PetalBankCard petalBankCard) {
        PetalPayLogger.logWithTag(TAG, "startPrepayAndPay come in", false);

        // assembly the prepay request to execute immediate cash register and payment
        PrepayRequest prepayRequest = getPrepayParam();

        // Initiate prepay creation request
        CheckoutRepository.prepay(getActivity(), prepayRequest, new ResponseCallback<PrepayResponse>() {
            @Override
            public void onSuccess(PrepayResponse prepayResponse) {
                PetalPayLogger.logWithTag(TAG, "startPrepayAndPay onSuccess", false);

                // process prepay order response
                processOrderInfo(prepayResponse);

                // payment
                payAfterReCreateOrder(bankCardCheckFreeMode, petalBankCard);
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG, "startPrepayAndPay failed", false);

                // Error handling, stop prepayment process and show pop-up error msg
                showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
            }
        });
    }

    @Override
    public void createCheckoutAndPay(int bankCardCheckFreeMode, @NonNull PetalBankCard petalBankCard) {
        startPrepayAndPay(bankCardCheckFreeMode, petalBankCard);
    }

    /**
     * Starts the checkout: prepay when the account is open, otherwise query the pay list.
     */
    @Override
    public void startCreateCheckout() {
        // An open account goes to prepay; otherwise only the pay list is queried with the same
        // prepay id.
        if (ContractNavigator.isAccountOpen()) {
            this.startPrepay();
        } else {
            // query pay list
            queryPayListUnReg(mPrepayId);
        }
    }
}
