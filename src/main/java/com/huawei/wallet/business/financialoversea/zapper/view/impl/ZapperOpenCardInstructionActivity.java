/*
 * Shows a card-adding instruction page where a QR image slides into place and wobbles, then a scan
 * line sweeps over it, and the two animations repeat until the page pauses. onCreate builds the
 * views and the animation chain, posts a resize of the images for after layout, and checks in the
 * background whether the service is supported. If it is not supported, a dialog closes the page.
 * The Next button asks for camera permission and hands off to either card scanning or manual card
 * entry. In both cases the page finishes. The isPaused flag is shared by the lifecycle methods and
 * the animation callbacks, and it stops the loop from restarting itself while the page is in the
 * background.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.DialogUtil;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.BusEventCloseZapperInstructionPage;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperLogReportUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.WalletBaseCloudRes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZapperOpenCardInstructionActivity extends NFCBaseActivity {

    public static final String TAG = "ZapperOpenCardInstructionActivity";

    public ImageView qrCodeImg;

    public ImageView scanImg;

    /**
     * Built in startIntroAnimation, so it is null until onCreate has run; onPause checks for null
     * before cancelling it.
     */
    public ObjectAnimator scanAnimator;

    /**
     * Final and reused for every loop pass; onResume restarts this same set rather than building a
     * new one.
     */
    public final AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Set true in onPause before the animators are cancelled, because cancelling also fires
     * onAnimationEnd, and the end listeners would otherwise start the next stage again.
     */
    private boolean isPaused;

    /**
     * Chains the animations into a loop: the x and y slides (150 to 0 and 100 to 0 over 500 ms)
     * run together, then the 500 ms rotation wobble runs. The set's end listener starts the 1000
     * ms scan sweep, and the sweep's end listener restarts the set 300 ms later. It is called once
     * from onCreate and does not start anything itself; onResume does.
     */
    public final void startIntroAnimation() {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(qrCodeImg, "translationX", 150, 0);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(qrCodeImg, "translationY", 100, 0);
        xAnimator.setDuration(500);
        yAnimator.setDuration(500);
        xAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        yAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(qrCodeImg, "rotation", 0, -2, 0, 1, 0);
        rotationAnimator.setDuration(500);

        animatorSet.play(xAnimator).with(yAnimator).before(rotationAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also reached when onPause cancels the set, so this check keeps the scan line
                // hidden after a pause.
                if (isPaused) {
                    return;
                }
                scanImg.setVisibility(View.VISIBLE);
                scanAnimator.start();
            }
        });

        scanAnimator = ObjectAnimator.ofFloat(scanImg, "translationY", 0, -100);
        scanAnimator.setDuration(1000);
        scanAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // hide the scan line and replay the intro animation after a short pause
                Handler handler = new Handler(Looper.getMainLooper());
                // Posted on the main looper so the view changes and the restart run on the UI
                // thread. isPaused is checked again when the post runs, because the page may have
                // paused during the 300 ms wait.
                handler.postDelayed(() -> {
                    if (isPaused) {
                        return;
                    }
                    scanImg.setVisibility(View.GONE);
                    animatorSet.start();
                }, 300);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Starts the loop from the beginning on every resume, including the first one after
        // onCreate. The loop then continues through the end listeners.
        animatorSet.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Cancelling fires the end listeners, but isPaused is already true, so they return without
        // starting the next stage.
        animatorSet.cancel();

        if (scanAnimator != null) {
            scanAnimator.cancel();
            // Hides the scan line, so the next resume starts with only the QR image showing, as
            // the loop expects.
            scanImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a close event can finish the page at
        // any time while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.zapper_open_card_instruction_layout);
        showHead(R.string.nfc_name);
        qrCodeImg = findViewById(R.id.qr_code_img);
        Glide.with(this).load(WalletBaseCloudRes.ZAPPER_QR_CODE_IMG_URL).into(qrCodeImg);
        scanImg = findViewById(R.id.scan_img);
        findViewById(R.id.next).setOnClickListener(this::onNextClicked);
        startIntroAnimation();
        // Runs after the animators are set up, but the resize itself waits until qrCodeImg has
        // been measured.
        postLayoutUpdate();
        checkSupportBusiness();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void postLayoutUpdate() {
        // Posted to the view's queue so it runs after layout, when getMeasuredWidth returns the
        // real width rather than zero.
        qrCodeImg.post(this::updateImageLayout);
    }

    /**
     * Sizes both images from the measured width of the QR image. For a width of 720, the QR height
     * is 720, or 360 when the display mode is 1, and the scan line width is 180. The pivot is set
     * to the bottom-right corner, so the rotation wobble swings around that corner.
     */
    public final void updateImageLayout() {
        ViewGroup.LayoutParams params = qrCodeImg.getLayoutParams();
        if (UiUtil.getScreenDisplayMode(BaseCommonContext.getContext(), null) == 1) {
            params.height = qrCodeImg.getMeasuredWidth() / 2;
        } else {
            params.height = qrCodeImg.getMeasuredWidth();
        }

        qrCodeImg.setLayoutParams(params);

        ViewGroup.LayoutParams scanParam = scanImg.getLayoutParams();
        scanParam.width = (int) (qrCodeImg.getMeasuredWidth() * 0.25f);
        scanParam.height = (int) (qrCodeImg.getMeasuredWidth() * 0.048611112f);
        scanImg.setLayoutParams(scanParam);
        qrCodeImg.setPivotX(qrCodeImg.getMeasuredWidth());
        qrCodeImg.setPivotY(params.height);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BusEventCloseZapperInstructionPage event) {
        finish();
    }

    /**
     * Asynchronous query. A successful reply that reports no support shows the dialog whose button
     * closes the page; a failure is only logged, and the page stays usable.
     */
    public final void checkSupportBusiness() {
        SupportBusinessManager.getInstance(getApplicationContext()).querySupportBusiness(new IOverSeasCallBack() {

            @Override
            public void success(String string) {
                if (!SupportBusinessManager.getInstance(getApplicationContext()).isZapperSupported()) {
                    showNotOpenedDialog(ZapperOpenCardInstructionActivity.this);
                }
            }

            @Override
            public void onFail(String errorCode) {
                ZapperLogReportUtil.logReport(TAG, "getSupportBusinessData error, errorCode = " + errorCode);
                ZapperLogReportUtil.reportEvent("getSupportBusinessData error, errorCode = " + errorCode);
            }
        });
    }

    /**
     * Receives the result of camera card recognition. A recognized card opens the add-card flow
     * with the number and expiry filled in, a failure opens it empty, and a cancel or a null
     * result does nothing.
     */
    public static class ICardIdentifyCallBackImpl implements ICardIdentifyCallBack {

        public final Activity activity;

        /**
         * The activity passed here is the host given to startCardIdentify. The add-card flow is
         * started from it even though that host has already been finished.
         */
        private ICardIdentifyCallBackImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onIdentifyCancel() {
            // do nothing
        }

        @Override
        public void onIdentifySuccess(CardIdentifyInfo info) {

            if (info == null) {
                return;
            }

            Router.getInstance(BaseCommonContext.getContext()).startAddCard(activity, info.getCardNumber(),
                    info.getExpiryDate());
        }

        @Override
        public void onIdentifyFail() {
            Router.getInstance(BaseCommonContext.getContext()).startAddCard(activity, null, null);
        }
    }

    /**
     * Ignores a repeated tap on Next, so the permission request and scanning start only once. The
     * click is reported to analytics on both paths.
     */
    @HAInstrumented
    private void onNextClicked(View view) {
        if (WalletDoubleClickUtil.isDoubleClick(R.id.next)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        startCardIdentify(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    private void showWalletNotOpenedDialog() {
        DialogUtil.showSimpleDialog(this, "", getString(com.huawei.wallet.old.R.string.wallet_not_opened),
                getString(com.huawei.wallet.business.FinancialOversea.R.string.confirm),
                (dialog, which) -> onNotOpenedDialogClick(dialog, which));
    }

    /**
     * Closes the page when the not-opened dialog is confirmed, so the user cannot go on without
     * support.
     */
    @HAInstrumented
    public final void onNotOpenedDialogClick(DialogInterface dialog, int button) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, button);
    }

    /**
     * Whether camera permission is granted or denied, the user ends up in a card-adding flow, and
     * the host activity is finished so this instruction page does not stay on the back stack.
     */
    public static void startCardIdentify(final Activity hostActivity) {
        PermissionsManager.getInstance().requestCameraPermission(hostActivity,
                new PermissionsManager.PermissionsResultsCallbackEx() {

            @Override
            public void onRequestPermissionsSucess() {
                CardCameraIdentifyHelper cardCameraIdentifyHelper = new CardCameraIdentifyHelper(0);
                cardCameraIdentifyHelper.startIdentify(hostActivity, new ICardIdentifyCallBackImpl(hostActivity), 0,
                        "event_id_nfc", true);
                hostActivity.finish();
            }

            @Override
            public void onRequestPermissionsFail() {
                Router.getInstance(BaseCommonContext.getContext()).startAddCard(hostActivity, null, null);
                hostActivity.finish();
            }
        });
    }

    /**
     * Static accessors that give code outside the instance access to the animation views and
     * animators.
     */
    public static ImageView getScanImg(ZapperOpenCardInstructionActivity zapperOpenCardInstructionActivity) {
        return zapperOpenCardInstructionActivity.scanImg;
    }

    public static ObjectAnimator getScanAnimator(ZapperOpenCardInstructionActivity zapperOpenCardInstructionActivity) {
        return zapperOpenCardInstructionActivity.scanAnimator;
    }

    public static AnimatorSet getAnimatorSet(ZapperOpenCardInstructionActivity zapperOpenCardInstructionActivity) {
        return zapperOpenCardInstructionActivity.animatorSet;
    }

    /**
     * Used by the support-check callback to show the dialog on the outer activity.
     */
    public static void showNotOpenedDialog(ZapperOpenCardInstructionActivity zapperOpenCardInstructionActivity) {
        zapperOpenCardInstructionActivity.showWalletNotOpenedDialog();
    }
}
