/*
 * Hosts a payment started through UPPayAssistEx. onCreate reads the "tn" string extra and passes
 * it to startPay. onActivityResult reads the "pay_result" extra, turns it into a result code for
 * the caller and finishes. A missing intent, an empty tn, an exception from startPay, null result
 * data or null extras all finish the activity without setting a result, which the caller sees as
 * RESULT_CANCELED. The class also fixes the page and event names in its reporting entity.
 */
package com.huawei.petalpay.checkout.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.pay.base.BaseActivity;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.unionpay.UPPayAssistEx;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 银联支付承载page
 *
 */
public class UnionPayActivity extends BaseActivity {
    /**
     * Built once by ajc$preClinit during class loading and reused by each onCreate.
     */
    public static JoinPoint.StaticPart onCreateJoinPoint;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("UnionPayActivity.java", UnionPayActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.checkout.pay.UnionPayActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 84);
    }

    @Override
    public final boolean isHarmonyBackground() {
        return false;
    }

    @Override
    public final void specifyReportEntity(final LifeCycleReporter.ReportEntity2 reportEntity) {
        // super runs first so these two assignments replace whatever it set. With both set, a
        // LifeCycleReporter would report "event_union_activity_show" and
        // "event_union_activity_exit" under "page_union".
        super.specifyReportEntity(reportEntity);
        reportEntity.pageId = "page_union";
        reportEntity.eventName = "event_union_activity";
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        // The reporter sees creation before the base class sets up.
        ReporterAspectJ.aspectOf().onActivityOnCreate(point);
        PetalPayLogger.logWithTag("UnionPayActivity", "onCreate", false);
        super.onCreate(savedInstanceState);
        setTitle("");
        if (getIntent() == null) {
            LogUtil3.logError("UnionPayActivity", "onCreate, but getIntent is null", false);
            finish();
            return;
        }
        final String tn = new SafeIntent(getIntent()).getStringExtra("tn");
        PetalPayLogger.logWithTag("UnionPayActivity", "jumpToUnionPay", false);
        // isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(tn)) {
            LogUtil3.logError("UnionPayActivity", "jumpToUnionPay, but tn is null", false);
            finish();
            return;
        }
        try {
            PetalPayLogger.logWithTag("UnionPayActivity", "jumpToUnionPay, UnionPay start, mode : 00", false);
            // If startPay returns without throwing, the activity stays open and the outcome
            // arrives in onActivityResult.
            UPPayAssistEx.startPay(this, null, null, tn, "00");
        } catch (Exception e) {
            LogUtil3.logError("UnionPayActivity", "jumpToUnionPay, but occur exception", false);
            finish();
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        PetalPayLogger.logWithTag("UnionPayActivity",
                "onActivityResult, requestCode = " + requestCode
                + ", resultCode = " + resultCode,
                false);
        // Every path below ends in finish.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            LogUtil3.logError("UnionPayActivity", "onActivityResult, but data is null", false);
            finish();
            return;
        }

        final SafeIntent safeIntent = new SafeIntent(data);
        final Bundle bunde = safeIntent.getExtras();
        if (bunde == null) {
            LogUtil3.logError("UnionPayActivity", "onActivityResult, but bundle is null", false);
            finish();
            return;
        }
        String str = bunde.getString("pay_result");
        PetalPayLogger.logWithTag("UnionPayActivity", "onActivityResult, resultStr is " + str, false);
        // This event is sent for every non-null bundle before the string is classified, with the
        // raw string in its tag.
        ReportUtil2.reportEventWithParams("PetalPay_page_union_pay", "success",
                "resultStr is  " + str, null);
        // 结果码：1 成功，2 失败，0 取消或未知
        if ("success".equalsIgnoreCase(str)) {
            setResult(1);
        } else if ("fail".equalsIgnoreCase(str)) {
            setResult(2);
        } else if ("cancel".equalsIgnoreCase(str)) {
            // RESULT_CANCELED is 0, the same code an unknown string gets, so only the log tells
            // the two apart.
            setResult(RESULT_CANCELED);
        } else {
            LogUtil3.logError("UnionPayActivity", "onActivityResult, resultStr is " + str, false);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        finish();
    }
}
