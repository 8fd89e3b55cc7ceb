/*
 * Opens the share picture screen for an issuer after loading its share URL from the shareConfig
 * dictionary. goSharePicViewInternal first needs a certain app package to be installed. Without
 * it, an error dialog is shown whose button closes the dialog and, if asked, the activity.
 * Otherwise it shows a loading dialog and submits a QueryDicsItemTask, whose callback
 * onShareConfigQueried dismisses the dialog and starts the screen. The loading dialog lives in one
 * static field shared by every caller, so showLoadingDialog and dismissProgressDialog work as a
 * pair.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转分享图片工具类
 */
public class JumpShareActivityUtil
{
    /**
     * 本类log TAG
     */
    public static final String LOG_TAG = "JumpShareActivityUtil";

    /**
     * 获取分享url所用type
     */
    public static final String SHARE_CONFIG_TYPE = "shareConfig";

    /**
     * Created from the calling activity and released when dismissed. A dialog that is not showing
     * is replaced on the next call.
     */
    public static HwProgressDialogInterface progressDialog;

    public static void goSharePicView(@NonNull Activity runningActivity, String issueId)
    {
        // Finishes the calling activity once the share screen is opened or the flow stops.
        goSharePicViewInternal(runningActivity, issueId, true);
    }

    public static void goSharePicViewInternal(@NonNull Activity runningActivity, String issueId, boolean isFinish)
    {
        Context context = runningActivity.getApplicationContext();

        // Without this package no loading dialog or query happens.
        boolean isWxInstalled = PackageUtil.isAppInstalled(context, "com.tencent.mm");

        if (!isWxInstalled)
        {
            HwDialogUtil.showTitledMessageDialog(runningActivity, context.getString(R.string.huaweipay_note),
                context.getString(R.string.huaweipay_wechat_pay_err_tips),
                context.getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok), new ProgressDialogDismiss(runningActivity, isFinish));
            return;
        }

        // The dialog is shown before the task is submitted, so the callback can dismiss it.
        showLoadingDialog(runningActivity);

        QueryDicsItemTask queryShareTask = new QueryDicsItemTask(context, SHARE_CONFIG_TYPE, issueId,
            (resultCode, sharePicUrlJsonStr) -> onShareConfigQueried(runningActivity, issueId, isFinish, resultCode, sharePicUrlJsonStr));

        // 启动查询分享配置任务
        ThreadPoolFactory.submit(10010, LOG_TAG, "goSharePicViewActivity", queryShareTask);
    }

    public static void onShareConfigQueried(Activity runningActivity,
        String issueId, boolean isFinish, int resultCode, String sharePicUrlJsonStr)
    {
        dismissProgressDialog();

        if (StringUtil.isEmpty(sharePicUrlJsonStr, true))
        {
            //无分享配置时以空url跳转
            openSharePicViewActivity(runningActivity, issueId, "", isFinish);
            return;
        }

        try
        {
            // The config must be a JSON object holding sharePicUrl. A missing key throws
            // JSONException, so no screen opens and only the finish, if asked, happens.
            JSONObject js = new JSONObject(sharePicUrlJsonStr);
            String sharePicUrl = js.getString("sharePicUrl");
            openSharePicViewActivity(runningActivity, issueId, sharePicUrl, isFinish);
        } catch (JSONException e)
        {
            LogC.warn(LOG_TAG, "JSON parse failed", false);
            if (isFinish)
            {
                runningActivity.finish();
            }
        }
    }

    public static void showLoadingDialog(@NonNull Activity runningActivity)
    {
        // Nothing is shown for an activity that is finishing.
        if (runningActivity.isFinishing())
        {
            return;
        }

        // A stored dialog that is not showing is dropped, so getProgressDialog builds a new one on
        // this activity.
        if (progressDialog != null && !progressDialog.isShowing())
        {
            progressDialog = null;
        }

        HwProgressDialogInterface dialog = getProgressDialog(runningActivity);

        // A dialog already showing is left alone, so repeated calls do not stack dialogs.
        if (dialog.isShowing())
        {
            return;
        }

        progressDialog.setMessage(runningActivity.getApplicationContext().getString(R.string.nfc_loading));
        // Not cancelable, so only dismissProgressDialog closes it.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        dialog.show();
    }

    public static void dismissProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // Cleared even when not showing, so the next show builds a fresh dialog.
        progressDialog = null;
    }

    public static HwProgressDialogInterface getProgressDialog(Context context)
    {
        if (progressDialog == null)
        {
            // Created lazily on the given context and kept in the shared field.
            progressDialog = WidgetBuilder.createProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        return progressDialog;
    }

    public static void openSharePicViewActivity(@NonNull Activity runningActivity,
        String issueId, String sharePicUrl, boolean isFinish)
    {
        Intent intent = new Intent();
        intent.putExtra("issue_id", issueId);
        intent.putExtra("share_url", sharePicUrl);
        // The target screen is named by a class string inside the caller's package.
        intent.setClassName(runningActivity.getPackageName(), "com.huawei.pay.ui.setting.SharePicViewActivity");
        SafeStartTransActivityUtil.startActivity(runningActivity.getApplicationContext(), intent);
        // Disables the transition animation between the two screens.
        runningActivity.overridePendingTransition(0, 0);
        if (isFinish)
        {
            runningActivity.finish();
        }
    }

    /**
     * Button listener for the missing-app dialog; it holds the activity so that it can finish it
     * when isFinish is set.
     */
    public static class ProgressDialogDismiss implements DialogInterface.OnClickListener
    {
        public Activity activity;
        public boolean isFinish;

        public ProgressDialogDismiss(@NonNull Activity runningActivity, boolean isFinish)
        {
            this.activity = runningActivity;
            this.isFinish = isFinish;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
            if (this.isFinish)
            {
                activity.finish();
            }
            // Reports the click to ViewClickInstrumentation after the dialog is handled.
            ViewClickInstrumentation.clickOnDialog(dialog,which);
        }
    }
}
