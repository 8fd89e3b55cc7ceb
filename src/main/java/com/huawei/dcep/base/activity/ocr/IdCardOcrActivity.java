/*
 * ID card OCR screen that drives IDCardManager's camera recognition and returns the front side's
 * number and name to the caller, each encrypted with CommonAegisAESManager. onCreate checks the
 * camera permission, starts the engine and configures IDCardManager, whose recognizeWithSide call
 * begins scanning; a successful permission callback calls it again. Live and photo recognition
 * callbacks both lead to dealDalraVexResult, which finishes with 200 for a front-side result and
 * with 500 otherwise. The last front result is kept in the saved instance state and handled again
 * when the activity is recreated.
 */
package com.huawei.dcep.base.activity.ocr;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepMvpBaseActivity;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.exocrengine.EngineManager;
import dalravex.idcard.IDCardManager;

public class IdCardOcrActivity extends DcepMvpBaseActivity implements View.OnClickListener, IDCardManager.IDCallBack, IDCardManager.PhotoCallBack {

    private static final String TAG = "tag-" + IdCardOcrActivity.class.getSimpleName();

    /**
     * Saved-state key for resultFace.
     */
    private static final String KEY_EID_FACE = "key_eid_face";

    public static final int EID_OCR_RESULT_SUCCESS = 200;

    public static final int EID_OCR_RESULT_FAILED = 500;

    public static final int EID_OCR_RESULT_USER_CANCEL = 501;

    /**
     * Dialog request code whose positive click ends the activity with EID_OCR_RESULT_USER_CANCEL.
     */
    private static final int DIALOG_WHAT_CANCEL = 2;

    /**
     * EXIDCardResult.type value that dealDalraVexResult accepts as the front side.
     */
    private static final int TYPE_FRONT = 1;

    /**
     * The last front-side result, written by dealDalraVexResult and by restoreBundleState, and
     * saved by onSaveInstanceState.
     */
    private EXIDCardResult resultFace;

    /**
     * Request code for the camera permission request in checkPerm.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestPermissions does not block, so confIdManager and its recognizeWithSide call run
        // before the user answers; the permission callback then starts recognition again after a
        // grant.
        checkPerm();
        EngineManager.getInstance().initEngine(this);
        confIdManager();
        UiUtil.getScreenStatus(this);
        // Only a recreated activity has saved state; a saved front result finishes the activity
        // straight away with that result.
        if (savedInstanceState != null) {
            restoreBundleState(savedInstanceState);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result code of its own.
        IdCardOcrActivity.this.finish();
    }

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }

    @Override
    public int setLayoutId() {
        return 0;
    }

    @Override
    public int titleId() {
        return R.string.dcep_res_identity_info;
    }


    /**
     * Applies all scan, tip and colour settings to the shared IDCardManager instance before
     * recognizeWithSide, which receives this activity as both the ID and the photo callback.
     */
    private void confIdManager() {
        IDCardManager.getInstance().setScanMode(2, 24);
        IDCardManager.getInstance().setShowLogo(false);
        IDCardManager.getInstance().setShowPhoto(false);
        IDCardManager.getInstance().setAutoFlash(true);
        IDCardManager.getInstance().setView(null);
        IDCardManager.getInstance().setTipFrontRightText(getString(R.string.dcep_eid_ocr_front_hint));
        IDCardManager.getInstance().setTipBackRightText(getString(R.string.dcep_eid_ocr_back_hint));
        IDCardManager.getInstance().setTipRightColor(getResources().getColor(R.color.emui_functional_blue));
        IDCardManager.getInstance().setScanFrameColor(getResources().getColor(R.color.emui_functional_blue));
        IDCardManager.getInstance().recognizeWithSide(this, this, true);
    }

    private void checkPerm() {

        // Before API 23 there is no runtime permission request, so nothing is asked for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        boolean perm = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            perm = true;
        }
        if (!perm) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Recognition starts again only when the first grant is positive and WalletLocationManager
        // reports GPS location open; any other case just logs and returns.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || !(WalletLocationManager.isGpsLocationOpened(this))) {
            LogC.e(TAG, "enable to open camera", false);
            return;
        }
        LogC.i(TAG, "be able to open camera", false);
        IDCardManager.getInstance().recognizeWithSide(this, this, true);
    }

    @Override
    public void onRecSuccess(int type, EXIDCardResult exidCardResult) {
        dealDalraVexResult(exidCardResult);
        LogC.i(TAG, "local ocr finish", false);
    }

    @Override
    public void onRecCanceled(int errorcode) {
        LogC.i(TAG, "camera rec canceled", false);
        finish();
    }

    @Override
    public void onRecFailed(int i, Bitmap bitmap) {
        LogC.i(TAG, "camera rec failed", false);
    }

    @Override
    public void onCameraDenied() {

    }


    /**
     * Called from onCreate only when saved state exists.
     */
    protected void restoreBundleState(@NonNull Bundle bundle) {
        resultFace = bundle.getParcelable(KEY_EID_FACE);
        if (resultFace != null) {
            dealDalraVexResult(resultFace);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.i(TAG, "on save state", false);

        // Nothing is saved until a front-side result has been stored.
        if (resultFace != null) {
            outState.putParcelable(KEY_EID_FACE, resultFace);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int this_dialog_request_code) {
        super.onAlertDialogPositiveClick(this_dialog_request_code);
        // Only the cancel dialog's positive click ends the flow, returning 501 with a SafeIntent
        // that wraps null; other request codes get only the superclass handling.
        if (this_dialog_request_code == DIALOG_WHAT_CANCEL) {
            setResult(EID_OCR_RESULT_USER_CANCEL, new SafeIntent(null));
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int this_dialog_request_code) {
        super.onAlertDialogNegativeClick(this_dialog_request_code);
        LogC.d(TAG, "dialog cancel", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
    }

    /**
     * Both paths finish. For example, a result with type 1 stores resultFace, encrypts cardnum and
     * name under accountEidNumber and accountEidName, and returns 200; a result of any other type
     * returns 500 with no intent.
     */
    private void dealDalraVexResult(EXIDCardResult exidCardResult) {
        if (exidCardResult.type == TYPE_FRONT) {
            resultFace = exidCardResult;
            Bundle bundle = new Bundle();
            String encryptedEidNumber = CommonAegisAESManager.getInstance().encryptAegisPersistent(resultFace.cardnum);
            bundle.putString("accountEidNumber", encryptedEidNumber);
            String encryptedEidName = CommonAegisAESManager.getInstance().encryptAegisPersistent(resultFace.name);
            bundle.putString("accountEidName", encryptedEidName);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtras(bundle);
            setResult(EID_OCR_RESULT_SUCCESS, intent);
            finish();
        } else {
            LogC.i(TAG, "ocr front failed!model card type is error!", false);
            setResult(EID_OCR_RESULT_FAILED);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(TAG, "ondestroy", false);

    }

    @Override
    public void onPhotoRecSuccess(EXIDCardResult exidCardResult) {

        dealDalraVexResult(exidCardResult);
        LogC.i(TAG, "local ocr finish", false);
    }

    @Override
    public void onPhotoRecFailed(Bitmap bitmap) {
        // A failed photo scan is only logged, and the activity stays open.
        LogC.i(TAG, "photo rec failed", false);
    }

}
