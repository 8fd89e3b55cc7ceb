/*
 * An activity that reports its creation, shrinks its window to a single pixel and then finishes
 * inside onCreate. It never stays open for the user. A join-point descriptor for onCreate is built
 * once when the class loads, and each onCreate hands a join point built from it to
 * ReporterAspectJ.
 */
package com.huawei.petalpay.checkout.pay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EmptyActivity extends FragmentActivity {
    /**
     * Built once in the static block and reused by every onCreate call.
     */
    public static JoinPoint.StaticPart onCreateJoinPoint;

    static {
        Factory factory = new Factory("EmptyActivity.java", EmptyActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.checkout.pay.EmptyActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 28);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        // The reporter is notified before super.onCreate runs.
        ReporterAspectJ.aspectOf().onActivityOnCreate(point);
        super.onCreate(savedInstanceState);
        PetalPayLogger.logWithTag("EmptyActivity", "activity created", false);
        // 窗口缩为左上角 1x1 像素
        final Window window = getWindow();
        // With START|TOP gravity, the x and y offsets below are measured from the top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = 1;
        params.height = 1;
        params.x = 0;
        params.y = 0;
        // The changed attributes only apply once they are set back on the window.
        window.setAttributes(params);
        // The activity finishes during onCreate, so the one-pixel window closes at once.
        finish();
    }
}
