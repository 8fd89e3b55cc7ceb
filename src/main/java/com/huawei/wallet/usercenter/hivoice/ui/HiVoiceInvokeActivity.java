/*
 * Entry screen for voice-assistant deep links. It shows a querying layout, then checks in turn
 * that an intent exists, that it passes the SafeIntent bomb check, that license consent and login
 * are already done, that the device passes the phone check, and that a URI is present with host
 * com.huawei.wallet. The first failing check finishes the activity; when all pass, the URI goes to
 * HivoiceUtil.handleHiVoiceUri, which opens the target page. Every finish is reported through the
 * overridden finish, including those HivoiceUtil triggers on this activity.
 */
package com.huawei.wallet.usercenter.hivoice.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.R;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.hivoice.uitl.HivoiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HiVoiceInvokeActivity extends BaseReportFragmentActivity {
    public static final String TAG = "HiVoiceInvokeActivity ";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate ", false);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above has to come before setContentView, since Android throws once
        // content has been added; the creation report is sent before super.onCreate.
        BaseHianalyticsUtil.reportDescription("HiVoiceInvokeActivity_state", 2, "HiVoiceInvokeActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_querying);

        if (getIntent() == null) {
            LogC.e(TAG, "onCreate getIntent() == null ", false);
            finish();
            return;
        }

        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.hasIntentBomb()) {
            LogC.e(TAG, "onCreate getIntent() hasIntentBomb ", false);
            finish();
            return;
        }

        // 需先同意协议或登录时，由其他页面继续处理
        if (HiVoiceInvokeStartManager.handleInvoke(this)) {
            // handleInvoke has already started either the license page or a login whose callback
            // relaunches this activity with the same URI, so this instance closes.
            LogC.e(TAG, "onCreate other page need to handle ", false);
            finish();
            return;
        }

        boolean hasPermission = !PhoneDeviceUtil.isOtherPhone();
        LogC.i(TAG, " onCreate hasPermission " + hasPermission, false);
        if (!hasPermission) {
            finish();
            return;
        }

        Uri hiVoiceUri = safeIntent.getData();
        LogC.d(TAG, "onCreate hivoice", false);
        if (hiVoiceUri != null) {
            // Only this host is dispatched; with another host this method finishes without
            // dispatching, and HivoiceUtil finishes the activity itself on the paths that open a new
            // page.
            if ("com.huawei.wallet".equals(hiVoiceUri.getHost())) {
                HivoiceUtil.handleHiVoiceUri(this, hiVoiceUri);
            } else {
                LogC.e(TAG, "onCreate uri host mismatch ", false);
                finish();
            }
        } else {
            LogC.e(TAG, "onCreate uri is null ", false);
            BaseHianalyticsUtil.reportDescription("HiVoiceInvokeActivity_state", 2, "uri is null");
            finish();
        }
    }

    @Override
    public void finish() {
        // Calls super first and then reports, so a report is sent every time finish is called on
        // this activity.
        super.finish();
        BaseHianalyticsUtil.reportDescription("HiVoiceInvokeActivity_state", 2, "HiVoiceInvokeActivity finish");
        LogC.i(TAG, "finish", false);
    }
}
