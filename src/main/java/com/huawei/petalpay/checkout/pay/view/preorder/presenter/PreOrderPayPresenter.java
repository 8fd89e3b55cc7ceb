package com.huawei.petalpay.checkout.pay.view.preorder.presenter;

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
import com.huawei.petalpay.checkout.request.prepay.req.ClientPrepayRequest;
import com.huawei.petalpay.checkout.request.prepay.resp.PrepayResponse;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;

/**
 * PreOrderPayPresenter is a class extending PayPresenter specific for providing preorder related payments.
 *
 */
public class PreOrderPayPresenter extends PayPresenter<IPayView> {
    private static final String TAG = "PreOrderPayPresenter";

    public PreOrderPayPresenter(@NonNull String cacheKey) {
        super(cacheKey);
    }

    /**
     * Constructs and returns a ClientPrepayRequest object with cacheKey and necessary client parameters.
     *
     * @return A ClientPrepayRequest object
     */
    @NonNull
    private ClientPrepayRequest getClientPrePayParam() {
        ClientPrepayRequest clientPrepayRequest = new ClientPrepayRequest();
        // The pre-order request carries the raw pre-order string, not a prepay id.
        clientPrepayRequest.setInnerPrePayStr(mInnerPrePayStr);
        // generate session key
        String sessionKey = CryptoUtil2.generateRandomHexKey();
        // Each call makes a fresh random session key; only its encrypted form is sent, and the
        // plain key never leaves this method.
        String encryptedSessionKey = CryptoUtil2.encryptSessionKey(sessionKey);
        clientPrepayRequest.setEnSessionKey(encryptedSessionKey);

        // get terminal params, encrypt key information and assign to the prepay request
        String terminalJson = DeviceInfoManager2.Holder.instance.getTerminalJson(getActivity(), cacheKey);
        // The terminal JSON is encrypted with the same plain key whose encrypted form was set just
        // above, so both must come from one call.
        String encryptedTerminal = SmCryptoUtil.encryptWithSm4(sessionKey, terminalJson);
        clientPrepayRequest.setTerminal(encryptedTerminal);

        // append compatibility parameters
        String appendInfo = getAppendInfo();
        // A null or empty append string leaves the field unset.
        if (!TextUtils.isEmpty(appendInfo)) {
            clientPrepayRequest.setAppendInfo(appendInfo);
        }
        return clientPrepayRequest;
    }

    /**
     * Runs the prepay request again and pays with the given card once it succeeds.
     *
     * @param bankCardCheckFreeMode Payment mode passed on to the payment step
     * @param petalBankCard The card to pay with
     */
    private void startOpenPrepayAndPay(int bankCardCheckFreeMode, @NonNull PetalBankCard petalBankCard) {
        PetalPayLogger.logWithTag(TAG, "startPrepayAndPay come in", false);

        // assembly the prepay request to execute immediate cash register and payment
        ClientPrepayRequest clientPrepayRequest = getClientPrePayParam();

        // Initiate preorder request
        CheckoutRepository.prepayV1(getActivity(), clientPrepayRequest, new ResponseCallback<PrepayResponse>() {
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
                // A failure here shows an error dialog and skips the countdown; the card is not
                // charged.
                LogUtil3.logError(TAG, "startPrepayAndPay failed", false);
                // error handling, stop prepay process and present error msg dialog
                showErrorMsgDialog(errorMessage.getErrorCode(), errorMessage.obtainDisplayMsg());
            }
        });
    }

    /**
     * Starts prepay operations and drives workflow to start countdown.
     */
    private void startPrepay() {
        PetalPayLogger.logWithTag(TAG, "startPrepay come in", false);
        // The scene id is set before the request so later steps run under the launch scene.
        getActivity().setSceneId("scene_petal_checkout_launch");
        ClientPrepayRequest clientPrepayRequest = getClientPrePayParam();

        // Initiate preorder creating request
        CheckoutRepository.prepayV1(getActivity(), clientPrepayRequest, new ResponseCallback<PrepayResponse>() {
            @Override
            public void onSuccess(PrepayResponse prepayResponse) {
                PetalPayLogger.logWithTag(TAG, "startPrepay onSuccess", false);
                reportOperEvent(prepayResponse.getTransOrder());
                // process prepay order response
                processOrderInfo(prepayResponse);

                // start CheckCountDown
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

                // start CheckCountDown
                checkCountDown(errorMessage);
            }
        });
    }

    @Override
    public void createCheckoutAndPay(int bankCardCheckFreeMode, @NonNull PetalBankCard petalBankCard) {
        startOpenPrepayAndPay(bankCardCheckFreeMode, petalBankCard);
    }

    /**
     * Starts the checkout: prepay when the account is open, otherwise query the pay list.
     */
    @Override
    public void startCreateCheckout() {
        // An open account goes to prepay; otherwise only the pay list is queried, using the stored
        // prepay id.
        if (ContractNavigator.isAccountOpen()) {
            this.startPrepay();
        } else {
            // query PAY List
            queryPayListUnReg(mPrepayId);
        }
    }
}
