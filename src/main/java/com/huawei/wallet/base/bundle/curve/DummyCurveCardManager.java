/*
 * Implements the curve card API with stubs that only log the method name at debug level. It is the
 * instance CurveCardManagerProviderRegister registers before, or instead of, the real
 * implementation. Queries return neutral values: false for card existence and intent handling, 0
 * for status, and null for the card list.
 */
package com.huawei.wallet.base.bundle.curve;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * prepareCurveCard and reportThirdInvoke are not overridden. They run the interface's empty
 * defaults and, unlike every other method here, log nothing.
 */
public class DummyCurveCardManager implements CurveCardManagerApi {
    public static final String TAG = "DummyCurveCardManager";

    /**
     * Appends a fixed suffix to the method name so that stub calls can be told apart in the log.
     * For example, "init" logs as "init:this is dummy Curve".
     */
    public final void logDummyCall(String str) {
        LogC.debug(TAG, str + ":this is dummy Curve", false);
    }

    @Override // com.huawei.wallet.base.bundle.curve.CurveCardManagerApi
    public boolean dealWithThirdInvoke(@NonNull SafeIntent safeIntent) {
        logDummyCall("dealWithThirdInvoke");
        return false;
    }

    @Override // com.huawei.wallet.base.bundle.curve.CurveCardManagerApi
    public void init() {
        logDummyCall("init");
    }

    @Override // com.huawei.wallet.base.bundle.curve.CurveCardManagerApi
    public boolean isCurveCardExists(Context context) {
        logDummyCall("isCurveCardExists");
        return false;
    }

    @Override // com.huawei.wallet.base.bundle.curve.CurveCardManagerApi
    public int getCurveCardStatus(Context context) {
        logDummyCall("getCurveCardStatus");
        return 0;
    }

    @Override // com.huawei.wallet.base.bundle.curve.CurveCardManagerApi
    public void jumpAddCurveCard(@NonNull Context context) {
        logDummyCall("jumpAddCurveCard");
    }

    @Override // com.huawei.wallet.base.bundle.curve.CurveCardManagerApi
    public List<CardViewBean> getCurveCardViewBeans(Context context) {
        logDummyCall("getCurveCardViewBeans");
        // Returns null rather than an empty list, so a caller that iterates the result without a
        // null check throws.
        return null;
    }

    @Override // com.huawei.wallet.base.bundle.curve.CurveCardManagerApi
    public void jumpToCurveSwipeActivity(Activity activity) {
        logDummyCall("jumpToCurveSwipeActivity");
    }

    @Override // com.huawei.wallet.base.bundle.curve.CurveCardManagerApi
    public void swipeButtonClick(Activity activity) {
        logDummyCall("swipeButtonClick");
    }
}
