/*
 * Dialog key listener that dismisses the dialog when the back key is pressed. Every key event,
 * back or not, is reported to ReporterAspectJ through an AspectJ join point built for each call.
 */
package com.huawei.petalpay;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class PermissionsKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Static description of the onKey execution point, built once in the static block and shared
     * by every join point created in onKey.
     */
    public static JoinPoint.StaticPart onKeyStaticPart;

    static {
        Factory factory = new Factory("PermissionsActivity.java", PermissionsKeyListener.class);
        onKeyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKey",
                        "com.huawei.petalpay.checkout.utils.permissions.PermissionsActivity$3",
                        "android.content.DialogInterface:int:android.view.KeyEvent", "dialogInterface:i:keyEvent", "",
                        "boolean"), 132);
    }

    /**
     * on key监听
     *
     * @param dialogInterface dialogInterface
     * @param keyCode keyCode
     * @param keyEvent keyEvent
     * @return 事件是否终止
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        JoinPoint joinPoint = Factory.makeJP(onKeyStaticPart, this, this,
                new Object[]{dialogInterface, Conversions.intObject(keyCode), keyEvent});
        try {
            // 监听返回键
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                dialogInterface.dismiss();
            }
        } finally {
            // Placed in finally so the report is sent even if dismiss throws.
            ReporterAspectJ.aspectOf().onDialogKeyBackEvent(joinPoint);
        }
        // Returning false leaves the key event unconsumed, so the dialog's own key handling still
        // runs after the dismiss.
        return false;
    }
}
