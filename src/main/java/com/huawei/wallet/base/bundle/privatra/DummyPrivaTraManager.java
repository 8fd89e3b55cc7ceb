/*
 * Fallback PrivaTraManagerApi installed before any real implementation is looked up, so callers
 * always get an object. Each method only records its own name through logCall and then returns a
 * fixed value. isNeedUnlockSdk gives true, and every other boolean method gives false. Both
 * getPrivaTraCards overloads give empty lists, and the two view getters give null. Nothing is
 * stored between calls.
 */
package com.huawei.wallet.base.bundle.privatra;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.tencent.soter.core.biometric.FaceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * No-op blue code manager that only logs its calls
 *
 */
public class DummyPrivaTraManager implements PrivaTraManagerApi {
    public static final String TAG = "DummyPrivaTraManager";

    /**
     * This method is final so every call logs the same "<name>:this is dummy privatra" form, with
     * the flag set to false.
     */
    public final void logCall(String methodName) {
        String message = methodName + ":this is dummy privatra";
        // Builds the message by appending the suffix to the name, e.g. "init:this is dummy
        // privatra".
        LogC.infoWithFlag(TAG, message, false);
    }

    @Override
    public void init() {
        logCall("init");
    }

    @Override
    public void startFpPassCheck(CheckFpPasswdCallback passCheckCallback) {
        // The callback is never invoked here either.
        logCall("startFpPassCheck");
    }

    @Override
    public boolean isNeedUnlockSdk() {
        logCall("isNeedUnlockSdk");
        // True matches the interface default for isNeedUnlockSdk; the other boolean methods here
        // return false.
        return true;
    }

    @Override
    public boolean isSupportPrivaTraFaceDetection() {
        logCall("isSupportPrivaTraFaceDetection");
        // Reporting no face detection support lets callers skip unlockWithFaceDetection, which
        // here never calls its callback.
        return false;
    }

    @Override
    public void unlockWithFaceDetection(FaceManager.AuthenticationCallback callback) {
        // The callback is never invoked, so a caller that waits on it gets no result.
        logCall("unlockWithFaceDetection");
    }

    @Override
    public void lockPrivaTraSdk() {
        logCall("lockPrivaTraSdk");
    }

    @Override
    public boolean isNeedSetFpOrFaceForPrivaTra() {
        logCall("isNeedSetFpOrFaceForPrivaTra");
        return false;
    }

    @Override
    public void showSetFpOrFaceDialogForPrivaTra(Activity activity, boolean fpState) {
        logCall("showSetFpOrFaceDialogForPrivaTra");
    }

    @Override
    public void openBlueAccountVerifyActivity(Context activity, String iBundle) {
        logCall("openBlueAccountVerifyActivity");
    }

    @Override
    public void openPrivaTraCardDetailActivity(Context context, String cardNo) {
        logCall("openPrivaTraCardDetailActivity");
    }

    @Override
    public void addBlueAccount(Context context) {
        logCall("addBlueAccount");
    }

    @Override
    public boolean goToAddPrivaTraService(Activity activity) {
        logCall("goToAddPrivaTraService");
        return false;
    }

    @Override
    public void dealWithAccountRemove() {
        logCall("dealWithAccountRemove");
    }

    @Override
    public List<CardViewBean> getPrivaTraCards() {
        logCall("getPrivaTraCards");
        // A new list on each call, so a caller that adds to it does not change what other callers
        // get.
        return new ArrayList<>();
    }

    @Override
    public List<CardViewBean> getPrivaTraCards(boolean isSyncFromServer) {
        // The flag is part of the logged name, e.g. "getPrivaTraCards isSyncFromServer = true:this
        // is dummy privatra".
        logCall("getPrivaTraCards isSyncFromServer = " + isSyncFromServer);
        return new ArrayList<>();
    }

    @Override
    public boolean dealWithThirdInvokeNormal(Context context, String phoneNum, Map<String, String> params) {
        logCall("dealWithThirdInvokeNormal");
        // False tells the caller the third-party request was not handled.
        return false;
    }

    @Override
    public boolean dealWithThirdInvoke(Context context, String phoneNum, Map<String, String> params) {
        logCall("dealWithThirdInvoke");
        return false;
    }

    @Override
    public View getPrivaTraPayCodeView(BaseCardInfo cardInfo, Context context) {
        logCall("getPrivaTraPayCodeView");
        // Returns null, so callers must check for null before adding the view to a layout.
        return null;
    }

    @Override
    public View getPrivaTraCardView(BaseCardInfo cardInfo, Context context) {
        logCall("getPrivaTraCardView");
        // Also null, as with the pay code view.
        return null;
    }

    @Override
    public boolean dealWithPrivaTraPayCode(String url) {
        logCall("dealWithPrivaTraPayCode");
        return false;
    }
}
