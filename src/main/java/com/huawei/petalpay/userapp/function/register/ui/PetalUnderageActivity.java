/*
 * Transparent host activity that asks through a dialog whether to start guardian authorization.
 * Confirming records the time and opens the guardian form for request 125. The form's result is
 * reported to the shared helper as success with its token or as failure. The cancel button and
 * dialog cancellation report a cancel instead. Every path then finishes this activity.
 */
package com.huawei.petalpay.userapp.function.register.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.register.ui.helper.PetalUnderageHelper;
import com.huawei.petalpay.usercommon.base.dialog.PetalUnderageDialog;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * PetalUnderageActivity 弹窗加页面
 *
 */
public class PetalUnderageActivity extends BaseUserAppActivity
    implements PetalUnderageDialog.IUnderageDialogCallBack {
    private static final String TAG = "PetalUnderageActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        super.init();
        // The dialog reports its buttons back through this activity's clickCancel and clickSure.
        PetalUnderageDialog underageDialog = new PetalUnderageDialog(this, this);
        underageDialog.setOnCancelListener(this::onCancelDialog);
        underageDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 125 is reported to the helper, but finish below runs for any request code.
        if (requestCode == 125) {
            SafeIntent safeIntent = new SafeIntent(data);
            // Both checks are needed: RESULT_OK with an empty or missing token is still reported
            // as failure.
            if (resultCode == Activity.RESULT_OK
                && !TextUtils.isEmpty(safeIntent.getStringExtra("guardianToken"))) {
                String guardianToken = safeIntent.getStringExtra("guardianToken");
                // 监护人授权成功
                PetalUnderageHelper.getInstance().handleAuthSuccess(guardianToken);
            } else {
                LogPetalPay.error(TAG, "data is null or resultCode not is RESULT_OK.");
                // 用户授权监护人失败
                PetalUnderageHelper.getInstance().handleAuthFail();
            }
        }
        finish();
    }

    @Override
    public void clickCancel() {
        LogPetalPay.info(TAG, "clickCancel", false);
        // 用户点击取消按钮不授权监护人
        PetalUnderageHelper.getInstance().handleAuthCancel();
        finish();
    }

    @Override
    public void clickSure() {
        LogPetalPay.info(TAG, "clickSure", false);
        // 记录用户监护人授权弹窗的时间
        PetalPayAccountManager.getInstance(this).setCashierAuthorizationTime(System.currentTimeMillis());
        Intent intent2Real = new SafeIntent(null);
        intent2Real.setClass(PetalUnderageActivity.this, PetalPayUnderageActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, intent2Real, 125);
    }

    /**
     * Handles cancellation without the cancel button, so the helper still gets a cancel and the
     * transparent activity closes.
     */
    private void onCancelDialog(DialogInterface dialog) {
        // 弹窗取消，不授权监护人
        PetalUnderageHelper.getInstance().handleAuthCancel();
        finish();
    }
}
