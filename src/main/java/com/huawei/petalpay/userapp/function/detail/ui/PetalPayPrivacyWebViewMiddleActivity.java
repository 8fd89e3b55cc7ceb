/*
 * Pass-through activity that shows nothing of its own. On creation it reports the lifecycle event,
 * then opens the privacy agreement page, passing the result of isDeviceInOobeState. It then
 * finishes itself at once, so it does not stay behind the page it opened. The join point
 * describing onCreate is built once when the class loads and reused for every launch.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.os.Bundle;

import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.usercommon.walletapi.util.WalletLicenseUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PetalPayPrivacyWebViewMiddleActivity extends BaseUserAppActivity {
    private static JoinPoint.StaticPart onCreateStaticPart;

    static {
        ajc$preClinit();
    }

    // Join point used to report the lifecycle event via ReporterAspectJ
    private static void ajc$preClinit() {
        Factory factory = new Factory("PetalPayPrivacyWebViewMiddleActivity.java",
                PetalPayPrivacyWebViewMiddleActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                "com.huawei.petalpay.userapp.function.detail.ui.PetalPayPrivacyWebViewMiddleActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 27);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        // Reporting happens before the base onCreate, in the same order as the about screen.
        ReporterAspectJ.aspectOf().onActivityOnCreate(point);
        super.onCreate(savedInstanceState);
        // The device state is read at launch time, so each start of this activity passes the
        // current value.
        WalletLicenseUtil.startPetalPayPrivacyAgreementPage(PetalPayPrivacyWebViewMiddleActivity.this,
                PetalPayPhoneDeviceUtil.isDeviceInOobeState());
        // Finishing right after starting the page means that backing out of the page skips this
        // empty activity.
        finish();
    }
}
