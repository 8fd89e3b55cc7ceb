/*
 * Shows a loading screen with a spinning progress icon while a liveness detection run is started
 * through KEY_FLAG.Holder.instance.start. The static config fields and usePrivateConfig must be
 * set before launch, and onDestroy clears the config fields and the callback. Back press and the
 * close area both open a quit dialog. Confirming logs events and reports USER_CANCEL, then
 * finishes the activity. On the public path it first tries to send the delta collected so far,
 * either to the host's sync callback or by upload.
 */
package com.megvii.lv5.sdk.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.megvii.lv5.BCTokenLogMessage;
import com.megvii.lv5.ContentInjectBridge;
import com.megvii.lv5.DataSyncResponseHandler;
import com.megvii.lv5.DetectParams;
import com.megvii.lv5.DetectSession;
import com.megvii.lv5.ERROR_AUTH_FAILED;
import com.megvii.lv5.ERROR_CARD_OBTAINED;
import com.megvii.lv5.ERROR_CODE_CARD_EXISTS;
import com.megvii.lv5.ERROR_CODE_CARD_OBTAINED;
import com.megvii.lv5.FaceDetectResultType;
import com.megvii.lv5.FLAG_STR_ONE;
import com.megvii.lv5.FLAG_STR_ZERO;
import com.megvii.lv5.InitUiRunnable;
import com.megvii.lv5.InnerParams;
import com.megvii.lv5.KEY_FLAG;
import com.megvii.lv5.LivenessUtils;
import com.megvii.lv5.LogReporter;
import com.megvii.lv5.PrivateDetectController;
import com.megvii.lv5.UploadManager;
import com.megvii.lv5.lib.jni.MegDelta;
import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.listener.GetConfigCallback;
import com.megvii.lv5.sdk.listener.MegDataSyncCallback;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectPrivateConfig;
import com.megvii.lv5.sdk.manager.MegLiveManager;

public class LoadingActivity extends Activity implements
View.OnClickListener {
    /**
     * Application context, kept so the detection start and resource bridge do not hold the
     * activity itself.
     */
    public Context appContext;
    public android.app.AlertDialog dialog = null;

    /**
     * Set by the caller before launch; on the private path it decides whether a third handler is
     * passed to start.
     */
    public static GetConfigCallback configCallback;

    public ProgressBar progressBar;
    public TextView loadingText;
    public RelativeLayout closeLayout;

    /**
     * Static configs read in onCreate; usePrivateConfig selects which one is used for language,
     * token and params.
     */
    public static MegLiveDetectConfig config;
    public static MegLiveDetectPrivateConfig privateConfig;


    public static boolean usePrivateConfig = false;
    /**
     * Token attached to every log report from this screen; it falls back to "default-token" when
     * the chosen config or its token is missing.
     */
    public String bizToken;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        if(usePrivateConfig){
            String language;
            bizToken = privateConfig != null && privateConfig.getBiztoken() != null ? privateConfig.getBiztoken() : "default-token";
            language = privateConfig.getLanguage();
            // The private config carries no region, so an empty region string is passed.
            LivenessUtils.setLanguage(this, language, "");
        }else{
            bizToken = config != null && config.getBizToken() != null ? config.getBizToken() : "default-token";
            String language = config.getLanguage();
            String region = config.getRegion();
            LivenessUtils.setLanguage(this, language, region);
        }
        appContext = getApplicationContext();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        loadingText.setText(
                InnerParams.getInstance(this).getString(
                        getString(R.string.key_liveness_home_loading_page_text)));

        closeLayout = (RelativeLayout) findViewById(R.id.rl_loading_close);
        closeLayout.setOnClickListener(this);

        // Each rotation cycle lasts 1000 ms, repeats indefinitely and runs at constant speed.
        RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.mg_liveness_progress_circle_shape);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        // The icon is looked up by a key string through InnerParams, and the animation starts only
        // when a drawable comes back.
        int iconRes = InnerParams.getInstance(this).getDrawableRes(
                getString(R.string.key_liveness_loading_icon));
        Drawable drawable = getResources().getDrawable(iconRes);
        if (drawable != null) {
            progressBar.setIndeterminateDrawable(drawable);
            progressBar.startAnimation(animation);
        }

        // onCreate already runs on the UI thread, so runOnUiThread executes this runnable
        // immediately rather than queueing it.
        runOnUiThread(new InitUiRunnable(this));

        boolean usePrivate = LoadingActivity.usePrivateConfig;
        DetectParams params;
        // Both branches build params from their config and attach a content bridge. Only the
        // private path passes a media resource path and the optional third handler.
        if (usePrivate){
            params = LivenessUtils.createParams(privateConfig);
            params.contentInjectBridge = ContentInjectBridge.create(appContext, privateConfig.getMediaResourcePath());
            boolean loaderEnabled = KEY_FLAG.enabled;
            KEY_FLAG.Holder.instance.start(
                    appContext.getApplicationContext(),
                    params,
                    new FLAG_STR_ZERO(this),
                    new FLAG_STR_ONE(this),
                    configCallback != null ? new ERROR_CARD_OBTAINED(this) : null
            );
        }else{
            params = LivenessUtils.createParams(config);
            params.contentInjectBridge = ContentInjectBridge.create(appContext, null);
            boolean loaderEnabled = KEY_FLAG.enabled;
            KEY_FLAG.Holder.instance.start(
                    appContext.getApplicationContext(),
                    params,
                    new ERROR_AUTH_FAILED(this),
                    new ERROR_CODE_CARD_OBTAINED(this),
                    null
            );
        }
        // sdkTag is reassigned before each report in this class. Each report sends an event name,
        // the biz token and the number 4.
        BCTokenLogMessage.sdkTag = "liveness-sdk";
        LogReporter.report(BCTokenLogMessage.Holder.instance.create("enter_loading_page", bizToken, 4));
    }

    /**
     * Lets code outside the activity schedule ERROR_CODE_CARD_EXISTS on this activity's UI thread.
     */
    public static void postToUiThread(LoadingActivity activity) {
        activity.runOnUiThread(new ERROR_CODE_CARD_EXISTS(activity));
    }

    /**
     * Back press does not leave directly; it goes through the same confirmation as the close icon.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog(this, getString(R.string.meglive_loadingpage_dialog_tips));
    }

    /**
     * Every call logs click_quit_icon and builds a new dialog. setCancelable(false) forces the
     * user to pick one of the two buttons.
     */
    public final void showQuitDialog(Context context, String txt) {
        BCTokenLogMessage.sdkTag = "liveness-sdk";
        LogReporter.report(BCTokenLogMessage.Holder.instance.create("click_quit_icon", bizToken, 4));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(txt).setCancelable(false).setPositiveButton(getString(R.string.meglive_loadingpage_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Confirm logs click_confirm_quit and then cancel_loading:user_cancel, in that
                // order.
                BCTokenLogMessage.sdkTag = "liveness-sdk";
                BCTokenLogMessage logMessage = BCTokenLogMessage.Holder.instance;
                LogReporter.report(logMessage.create("click_confirm_quit", bizToken, 4));
                BCTokenLogMessage.sdkTag = "liveness-sdk";
                LogReporter.report(logMessage.create("cancel_loading:user_cancel", bizToken, 4));
                // The private flow hands USER_CANCEL to PrivateDetectController. The public flow
                // reports through DetectSession after trying to send collected data.
                if (usePrivateConfig){
                    PrivateDetectController.SingletonHolder.INSTANCE.dispatchResult(FaceDetectResultType.USER_CANCEL);
                }else{
                    DetectSession session = DetectSession.Holder.instance;
                    FaceDetectResultType resultCode = FaceDetectResultType.USER_CANCEL;
                    // Data is sent only when the session has a context, a config with a host, and
                    // a biz token; otherwise the result is reported straight away.
                    if (session.context != null) {
                        MegLiveDetectConfig sessionConfig = session.config;
                        if (sessionConfig != null && sessionConfig.getHost() != null && session.bizToken != null) {
                            // send the delta collected so far before reporting the cancellation
                            try {
                                // Both native libraries are loaded before the MegDelta native
                                // call. Any Throwable in this block is swallowed, so the cancel
                                // result at the end still gets reported.
                                System.loadLibrary("megface_v5");
                                System.loadLibrary("faceidlivenessv5");
                                String deltaInfo = LivenessUtils.buildDeltaInfo(session.context, session.bizToken);
                                // The delta is built without video, and the sync below is sent
                                // with action type 2.
                                byte[] deltaWithoutVideo = MegDelta.getDeltaWithoutVideo(LogReporter.getDeltaInput(), deltaInfo, "");
                                // In mode 5 the host app performs the sync itself and receives
                                // Base64 text. Base64.DEFAULT inserts line breaks, every 76
                                // characters. Nothing is sent if no callback is registered.
                                if (session.config.getMode() == 5) {
                                    String encodedDelta = Base64.encodeToString(deltaWithoutVideo, Base64.DEFAULT);
                                    MegDataSyncCallback dataSyncCallback = MegLiveManager.getInstance()
                                            .getDataSyncCallback();
                                    if (dataSyncCallback != null) {
                                        dataSyncCallback.performDataSync(session.bizToken, 2, encodedDelta, new DataSyncResponseHandler(session));
                                    }
                                } else {
                                    // Other modes upload the raw delta bytes directly to the
                                    // configured host.
                                    UploadManager.getInstance().upload(session.context, session.config.getHost(), session.bizToken, 2, deltaWithoutVideo, null);
                                }
                            } catch (Throwable e) {}
                        }
                    }
                    // Runs whether or not the sync above succeeded, passing USER_CANCEL's outside
                    // code and message.
                    session.onResult(resultCode.getOutsideCode(), resultCode.getMessage());
                }

                // The activity is finished before the dialog is dismissed.
                LoadingActivity.this.finish();
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        }).setNegativeButton(getString(R.string.meglive_loadingpage_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Declining only logs click_cancel_quit and closes the dialog, so loading carries
                // on.
                BCTokenLogMessage.sdkTag = "liveness-sdk";
                LogReporter.report(BCTokenLogMessage.Holder.instance.create("click_cancel_quit", bizToken, 4));
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        // The dialog field is replaced on each call and keeps only the latest dialog.
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Only closeLayout registers this listener, so any click here opens the quit dialog.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        showQuitDialog(this, getString(R.string.meglive_loadingpage_dialog_tips));
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onDestroy() {
        // The static configs and callback are cleared so they are not reused by the next launch.
        // usePrivateConfig is left unchanged.
        super.onDestroy();
        config = null;
        privateConfig = null;
        configCallback = null;
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        // Passes the new intent on to the analytics notification instrumentation.
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }
}
