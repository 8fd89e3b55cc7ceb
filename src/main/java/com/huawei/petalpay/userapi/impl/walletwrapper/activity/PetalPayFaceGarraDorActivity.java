/*
 * Extends the face liveness check screen with usage reporting and with two shortcuts in its flow.
 * Each creation and back press is turned into a join point and handed to the shared reporting
 * aspect. Wallet info is fetched only when the launching intent asks for it, and the user
 * confirmation view is skipped by confirming right away.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.activity;

import android.os.Bundle;

import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.ui.garrador.FaceGarraDorActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * description 人脸活体检测扩展页面
 */
public class PetalPayFaceGarraDorActivity extends FaceGarraDorActivity implements ReportDataContext {
    private static final String TAG = "PetalPayFaceGarraDorActivity";

    /**
     * Static descriptors built once in the static initializer and reused on every call; the static
     * block ensures they exist before onCreate or onBackPressed can run.
     */
    private static JoinPoint.StaticPart onBackPressedJoinPoint;

    private static JoinPoint.StaticPart onCreateJoinPoint;

    static {
        initJoinPoints();
    }

    // Builds the static join point descriptors used for BI reporting
    private static void initJoinPoints() {
        Factory factory = new Factory("PetalPayFaceGarraDorActivity.java", PetalPayFaceGarraDorActivity.class);
        // Each descriptor records the method kind, name, declaring class, parameter types and
        // names, and return type, so the reporter can tell which method fired.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.userapi.impl.walletwrapper.activity.PetalPayFaceGarraDorActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 32);
        onBackPressedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBackPressed", "com.huawei.petalpay.userapi.impl.walletwrapper.activity.PetalPayFaceGarraDorActivity", "", "", "", "void"), 55);
    }

    @Override
    @ReportEvent(actionType = 1, event = "onBack")
    public void onBackPressed() {
        // The join point carries this activity as both the this and the target object; the back
        // handler takes no arguments.
        JoinPoint point = Factory.makeJP(onBackPressedJoinPoint, this, this);
        try {
            super.onBackPressed();
        } finally {
            // Reporting sits in finally, so the back event is recorded even if the parent's
            // handling throws.
            ReporterAspectJ.aspectOf().onCustomEvent(point);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        // The create event is reported before the parent's onCreate runs, so it is recorded even
        // if later setup fails.
        ReporterAspectJ.aspectOf().onActivityOnCreate(point);
        super.onCreate(bundle);
    }

    @Override
    public void queryWalletInfo(String str, int i) {
        // A missing extra reads as false, so only an explicit true runs the parent's query. In
        // every other case it jumps straight to the success callback without fetching, and str and
        // i go unused.
        if (new SafeIntent(getIntent()).getBooleanExtra("isUpdateWalletInfo", false)) {
            super.queryWalletInfo(str, i);
            return;
        }
        LogPetalPay.info(TAG, "not update wallet info", false);
        onWalletInfoQuerySuccess();
    }

    @Override
    public void showUserConfirmView(String str) {
        // Confirms at once instead of showing a view, so the passed text is never displayed.
        onUserInfoConfirm();
    }
}
