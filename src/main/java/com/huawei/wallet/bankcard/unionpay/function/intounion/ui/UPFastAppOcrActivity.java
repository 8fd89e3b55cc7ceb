/*
 * Runs a camera scan for a caller and returns the outcome through
 * CardInfoManagerApi.notifyFastAppCardEvent with event 52, a result code and, on success, the
 * scanned text. onCreate calls initData, which reads the "ocr" extra and asks for the camera
 * permission. Once the permission is granted, "bankcard" starts the card camera, whose results
 * come back through the ICardIdentifyCallBack methods, and "idcard" starts the shared
 * DalraVexHelperImpl recognizer with its own callback. The codes used are 0 for success, -1 for
 * failure, 1 for cancel or a switch to manual input, and 2 for a denied permission.
 */
package com.huawei.wallet.bankcard.unionpay.function.intounion.ui;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class UPFastAppOcrActivity extends BaseActivity implements ICardIdentifyCallBack {
    public static final String TAG = "UPFastAppOcrActivity";

    /**
     * Scan kind taken from the "ocr" intent extra; it stays null when the intent has no extras,
     * and then no scan starts even after the permission is granted.
     */
    public String ocrValue;

    public String bankcardType = "bankcard";

    public String idcardType = "idcard";

    /**
     * Set in initData during onCreate; every callback below dereferences it, so they all rely on
     * onCreate having run first.
     */
    public CardInfoManagerApi cardInfoManager;

    @Override
    public void onSwitch2Input() {
        cardInfoManager.notifyFastAppCardEvent(52, 1, "");
        LogC.info(TAG, "onSwitch2Input");
        finish();
    }

    @Override
    public void onCardBackPressed() {
        cardInfoManager.notifyFastAppCardEvent(52, 1, "");
        LogC.info(TAG, "onCardBackPressed");
        finish();
    }

    @Override
    public void onCardIdentifyResult(CardIdentifyInfo cardIdentifyInfo) {
        // A null result posts -1 but does not call finish, so the activity stays open; a non-null
        // result posts 0 with the card number and closes.
        if (cardIdentifyInfo != null) {
            cardInfoManager.notifyFastAppCardEvent(52, 0, cardIdentifyInfo.getCardNumber());
            LogC.info(TAG, "ocr bankcard number success");
            finish();
        } else {
            cardInfoManager.notifyFastAppCardEvent(52, -1, "");
            LogC.e(TAG, "cardIdentifyInfo is null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        cardInfoManager = Router.getCardInfoManager(this);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            ocrValue = safeIntent.getStringExtra("ocr");
        }
        requestCameraPermission();
    }

    public final void startCardCamera() {
        // In multi-window mode only a toast is shown and no result event is posted, so the caller
        // receives no code for this attempt.
        if (isInMultiWindowMode()) {
            SecureKeyboardUtil.showToast(this, getString(R.string.toast_scan_split));
            return;
        }
        CardCameraIdentifyHelper cardCameraIdentifyHelper = new CardCameraIdentifyHelper(48);
        cardCameraIdentifyHelper.setEnabled(true);
        // This activity is passed both as the host and as the ICardIdentifyCallBack that receives
        // onCardIdentifyResult, onSwitch2Input and onCardBackPressed.
        cardCameraIdentifyHelper.startIdentify(this,
                this,
                0,
                "event_id_nfc",
                true);
        CaptureMethod.useCamera();
    }

    /**
     * call ex ocr to get idcard info
     */
    public void startOcrRecognition() {
        // The helper is a shared singleton, so the plain-result flag and activity set here stay on
        // it until releaseOcrAndFinish undoes them.
        DalraVexHelperImpl helper = DalraVexHelperImpl.getInstance();
        helper.setPlainResult(true);
        helper.setActivity(this);
        // Each of the three outcomes posts its code, then tears the helper down and closes the
        // activity through finishOcrActivity.
        helper.addOcrCallBack(new OcrResultCallBack() {
            @Override
            public void onOcrRecFailed(String errorMsg) {
                cardInfoManager.notifyFastAppCardEvent(52, -1, "");
                finishOcrActivity(UPFastAppOcrActivity.this);
                LogC.e(TAG, "ocr idcard number fail");
            }

            @Override
            public void onOcrRecSuccess(boolean b, String type, String content, EXIDCardResult exidCardResult) {
                String idCardNumber = exidCardResult.name;
                cardInfoManager.notifyFastAppCardEvent(52, 0, idCardNumber);
                LogC.info(TAG, "ocr idcard number success");
                finishOcrActivity(UPFastAppOcrActivity.this);
            }

            @Override
            public void onOcrRecCanceled() {
                cardInfoManager.notifyFastAppCardEvent(52, 1, "");
                finishOcrActivity(UPFastAppOcrActivity.this);
                LogC.info(TAG, "ocr idcard number cancel");
            }
        });
        helper.startLiveRecord(this, true);
    }

    /**
     * Static bridge that lets the anonymous OCR callback reach this activity's private cleanup.
     */
    private static void finishOcrActivity(UPFastAppOcrActivity activity) {
        activity.releaseOcrAndFinish();
    }

    private void releaseOcrAndFinish() {
        // Clears the plain-result flag set in startOcrRecognition, then resets and releases the
        // shared helper before finishing, so the flag set here does not carry over to the next use
        // of the singleton.
        DalraVexHelperImpl helper = DalraVexHelperImpl.getInstance();
        helper.setPlainResult(false);
        helper.reset();
        helper.release();
        finish();
    }

    public final void requestCameraPermission() {
        PermissionsManager.getInstance().requestPermissions(
                new PermissionsManager.PermissionsResultsCallback() {
                    @Override
                    public void onRequestPermissionsResult(int[] grantResults) {
                        LogC.debug(TAG, "onRequestPermissionsResult ", false);
                        // Only the first grant result is checked because CAMERA is the only
                        // permission requested; a null or empty array counts as denied and posts
                        // code 2.
                        if ((grantResults != null) && (grantResults.length > 0)
                                && (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
                            // The two checks cannot both match because ocrValue can equal only one
                            // of the strings; any other value, such as "passport", starts nothing
                            // and leaves the activity open.
                            if ((ocrValue != null) && TextUtils.equals(ocrValue, bankcardType)) {
                                startCardCamera();
                            }
                            if ((ocrValue != null) && TextUtils.equals(ocrValue, idcardType)) {
                                startOcrRecognition();
                            }
                        } else {
                            cardInfoManager.notifyFastAppCardEvent(52, 2, "");
                            LogC.warn(TAG, "no CAMERA permission start Camera", false);
                        }
                    }
                },
                Manifest.permission.CAMERA);
    }
}
