/*
 * Guides the user through opening a card by QR code with a looping animation, then moves on to
 * card number entry. In each loop the QR image slides in while wobbling, a scan strip sweeps over
 * it, and after a short pause the strip hides and the loop starts again. isPaused is shared by all
 * the animation callbacks; onPause sets it to stop the loop, and onResume clears it and restarts
 * the animation after 500 ms. Once the layout is measured, the QR image is made square and the
 * scan strip is sized from its width.
 */
package com.huawei.wallet.bankcard.zapper.view.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 二维码开卡指引界面
 */
public class ZapperOpenCardInstructionActivity extends NFCBaseActivity {

    private ImageView qrCodeImage;

    /**
     * Scan strip that sweeps up over the QR image; it is only visible during the sweep.
     */
    ImageView scanImage;

    private ObjectAnimator translateAnimator;

    /**
     * Slide and wobble of the QR image; its end listener starts the scan sweep.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Set in onPause and checked by the end listeners, so that a cancelled animation does not
     * start the next step.
     */
    private boolean isPaused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zapper_open_card_instruction_layout);
        showHead(R.string.nfc_name);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_img);
        scanImage = (ImageView) findViewById(R.id.scan_img);
        findViewById(R.id.next).setOnClickListener(this::onNextClick);
        initAnimations();
        scheduleLayoutAdjust();
    }

    private void onNextClick(View v) {
        // The double-tap guard is keyed on the button id, so a quick second tap opens nothing.
        if (WalletDoubleClickUtil.isDoubleClick(R.id.next)) {
            return;
        }
        SafeStartActivityUtil.startActivityPlain(this, new Intent(this, InputCardNumActivity.class));
        // Finishing removes this guide, so back from card entry does not return to it.
        finish();
    }

    public static void startActivity(Activity context) {
        // A null caller is ignored.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ZapperOpenCardInstructionActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    private void initAnimations() {
        // The image moves from an offset of (150, 100) to its place over 500 ms; the rotation runs
        // after that, from 0 to -2 to 0 to 1 to 0 degrees over another 500 ms.
        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(qrCodeImage, "translationX",
                new float[] {150f, 0f});
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(qrCodeImage, "translationY",
                new float[] {100f, 0f});
        translateXAnimator.setDuration(500);
        translateYAnimator.setDuration(500);
        translateXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(qrCodeImage, "rotation",
                new float[] {0f, -2f, 0f, 1f, 0f});
        rotationAnimator.setDuration(500);
        animatorSet.play(translateXAnimator).with(translateYAnimator).before(rotationAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isPaused) {
                    return;
                }
                scanImage.setVisibility(View.VISIBLE);
                // translateAnimator is assigned below, but it is used only when the set ends,
                // which is after this method has returned.
                translateAnimator.start();
            }
        });

        translateAnimator = ObjectAnimator.ofFloat(scanImage, "translationY", new float[] {0f, -100f});
        translateAnimator.setDuration(1000);
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // One loop lasts about 500 + 500 + 1000 + 300 = 2300 ms before the set restarts.
                new Handler(Looper.getMainLooper()).postDelayed(() -> hideImageAndRestart(), 300);
            }

            private void hideImageAndRestart() {
                if (isPaused) {
                    return;
                }
                scanImage.setVisibility(View.GONE);
                animatorSet.start();
            }
        });
    }

    private void scheduleLayoutAdjust() {
        // Posting waits for the first layout, so that getMeasuredWidth returns a real width.
        qrCodeImage.post(() -> adjustImageLayout());

    }

    private void adjustImageLayout() {
        ViewGroup.LayoutParams layoutParams = qrCodeImage.getLayoutParams();
        // Setting the height to the width makes the image square.
        layoutParams.height = qrCodeImage.getMeasuredWidth();
        qrCodeImage.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = scanImage.getLayoutParams();
        // For a measured width of 720 the strip becomes 180 by 35 pixels.
        layoutParams2.width = (int) (qrCodeImage.getMeasuredWidth() * 0.25f);
        layoutParams2.height = (int) (qrCodeImage.getMeasuredWidth() * 0.048611112f);
        scanImage.setLayoutParams(layoutParams2);
        // With the image square, the pivot is its bottom-right corner, so the wobble turns around
        // that corner.
        qrCodeImage.setPivotX(qrCodeImage.getMeasuredWidth());
        qrCodeImage.setPivotY(qrCodeImage.getMeasuredWidth());
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // isPaused is cleared before the delayed start, so the end listeners let the loop
        // continue.
        new Handler(Looper.getMainLooper()).postDelayed(() -> playAnimationSet(), 500);
    }

    private void playAnimationSet() {
        animatorSet.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // isPaused is set first, so the end listeners that cancel fires neither start the scan
        // animation nor restart the set.
        animatorSet.cancel();
        if (translateAnimator != null) {
            translateAnimator.cancel();
            // Hides a strip the cancel left visible mid-sweep.
            scanImage.setVisibility(View.GONE);
        }
    }
}
