/*
 * The presenter for the card-number entry screen. A submitted number is checked with the server,
 * and when acceptable the view moves to the open-card guide; a camera scan can supply the number
 * instead. Checking chains two asynchronous calls, checkCardAsync and then checkAccountAsync only
 * when the card response has no CVM. The loading indicator is turned on at the start and off on
 * each success and error path. Scanning first requests the camera permission, then starts
 * CardCameraIdentifyHelper, which reports back through onIndetify. Each view update goes through a
 * helper that checks isViewAttached, so callbacks arriving after detach are dropped.
 */
package com.huawei.wallet.business.bankcardumps.nopay.presenter.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckAccountReponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckCardResponse;
import com.huawei.wallet.business.bankcardumps.nopay.presenter.inter.IInputCardNumPresenter;
import com.huawei.wallet.business.bankcardumps.nopay.view.inter.IInputCardNumView;
import com.huawei.wallet.business.financialcommon.api.base.mvp.BasePresenter;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;

public class InputCardNumPresenter extends BasePresenter<IInputCardNumView> implements IInputCardNumPresenter, ICardIdentifyCallBack {
    private static final String TAG = "InputCardNumPresenter";

    public void onSwitch2Input() {
    }

    public void onCardBackPressed() {
    }

    @Override
    public void bindView(Activity activity) {
        // The Activity must implement IInputCardNumView; otherwise this cast throws
        // ClassCastException.
        attachView((IInputCardNumView) activity);
    }

    @Override
    public void submitCardNumber(String cardNumber) {
        checkCard(cardNumber);
    }

    public void checkCard(String cardNum) {
        showCheckCardLoading(true);
        // The number is captured here so both nested callbacks can put it into the intent data.
        final String str = cardNum;
        UmpsNoPayDataModel.checkCardAsync(cardNum, new UmpsNoPayDataModel.CallBack() {
            public void onSuccess(BaseResponse result) {
                handleCheckCardResponse((AppCheckCardResponse) result);
            }

            public void handleCheckCardResponse(final AppCheckCardResponse response) {
                // A card with a CVM needs no account check before opening
                if (!TextUtils.isEmpty(response.getCvm())) {
                    InputCardNumPresenter.this.showCheckCardLoading(false);
                    // No account check runs on this path, so the intent data carries a null OTP
                    // method.
                    InputCardNumPresenter.this.goToOpenCardGuide(UmpsNoPayOpenCardIntentData.create(str, response, null));
                } else {
                    // Sends the enroll id with an empty second argument; the returned OTP method
                    // is then carried into the intent data.
                    UmpsNoPayDataModel.checkAccountAsync(response.getEnrollId(), "", new UmpsNoPayDataModel.CallBack() {
                        public void onSuccess(BaseResponse result) {
                            handleCheckAccountResponse((AppCheckAccountReponse) result);
                        }

                        public void handleCheckAccountResponse(AppCheckAccountReponse accountResponse) {
                            InputCardNumPresenter.this.showCheckCardLoading(false);
                            InputCardNumPresenter.this.goToOpenCardGuide(UmpsNoPayOpenCardIntentData.create(str, response, accountResponse.getOtpMethod()));
                        }

                        public void onError(ErrorInfo errorInfo) {
                            InputCardNumPresenter.this.showCheckCardLoading(false);
                            // The user sees the server's suggestion text, while the code message
                            // goes only to the log.
                            InputCardNumPresenter.this.showCheckCardError(errorInfo.getSuggestion());
                            LogC.i(InputCardNumPresenter.TAG, "checkAccount: " + errorInfo.getCodeMsg(), false);
                        }
                    });
                }
            }

            public void onError(ErrorInfo errorInfo) {
                InputCardNumPresenter.this.showCheckCardLoading(false);
                InputCardNumPresenter.this.showCheckCardError(errorInfo.getSuggestion());
                LogC.i(InputCardNumPresenter.TAG, "checkCardFailed: " + errorInfo.getCodeMsg(), false);
            }
        });
    }

    public void goToCaptureCardNum(Activity activity) {
        requestCameraPermission(activity);
    }

    private void requestCameraPermission(final Activity activity) {
        PermissionsManager.getInstance().newRequestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            public void onRequestPermissionsResult(int[] result) {
                LogC.i(InputCardNumPresenter.TAG, "onRequestPermissionsResult ", false);
                // With a single CAMERA request, index 0 holds its result, and 0 equals
                // PackageManager.PERMISSION_GRANTED; a null or empty array counts as denied and
                // shows the permission toast.
                if (result == null || result.length <= 0 || result[0] != 0) {
                    InputCardNumPresenter.this.showToastResId(R.string.nfc_card_check_camera_permissions, 1);
                } else {
                    InputCardNumPresenter.this.startCardCameraIdentify(activity);
                }
            }
        }, activity, "android.permission.CAMERA");
    }

    private void startCardCameraIdentify(Activity activity) {
        // Camera scanning is not offered in multi-window mode
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInMultiWindow()) {
            CardCameraIdentifyHelper helper = new CardCameraIdentifyHelper(-1);
            LogC.i(TAG, "Start to identify card by camera.", false);
            // The presenter passes itself as the ICardIdentifyCallBack, so scan results return
            // through onIndetify.
            helper.identifyCardByCamera(activity, this, 0, "event_id_nfc", true);
            return;
        }
        showToastResId(R.string.toast_scan_split, 1);
    }

    /**
     * A null scan result is ignored; otherwise the recognized number and cropped image go to the
     * view.
     */
    public void onIndetify(CardIdentifyInfo cardInfo) {
        if (cardInfo != null) {
            showCardNumAndCaptureImg(cardInfo.getCardNum(), cardInfo.getBitmap());
        }
    }

    private void showCheckCardError(String error) {
        if (isViewAttached()) {
            getView().showCheckCardErrorInfo(error);
        }
    }

    private void showCheckCardLoading(boolean isShowLoaing) {
        if (isViewAttached()) {
            getView().showCheckCardLoadingView(isShowLoaing);
        }
    }

    private void goToOpenCardGuide(UmpsNoPayOpenCardIntentData intentData) {
        if (isViewAttached()) {
            getView().goToOpenCardGuideActivity(intentData);
        }
    }

    private void showCardNumAndCaptureImg(String number, Bitmap bitmap) {
        if (isViewAttached()) {
            getView().showCardNumAndCaptureCropImg(number, bitmap);
        }
    }
}
