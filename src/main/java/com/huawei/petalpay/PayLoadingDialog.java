/*
 * Loading dialog that shows three dots pulsing in turn. onCreate inflates the layout and starts
 * one looping AnimatorSet per dot, keeping each in the animators list; dismiss cancels them on the
 * main looper and drops the root view and context references.
 */
package com.huawei.petalpay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.checkout.R;

import java.util.ArrayList;

public final class PayLoadingDialog extends Dialog {
    /**
     * Every AnimatorSet started by startDotAnimation is added here; the list is not cleared, only
     * its entries cancelled on dismiss.
     */
    public ArrayList animators = new ArrayList();
    public Context context;
    public View rootView;

    private void cancelAnimations() {
        for (AnimatorSet animatorSet : (ArrayList<AnimatorSet>) this.animators) {
            animatorSet.cancel();
        }
    }

    public final void startDotAnimation(final ImageView view, final long j) {
        // Four keyframes spread evenly over 1350 ms: alpha peaks at 1.0 and scale at 1.4 at 450
        // ms, both return to rest at 900 ms, and the equal last two values hold that rest until
        // 1350 ms.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.4f, 1.0f, 0.4f, 0.4f});
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.4f, 1.0f, 1.0f});
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.4f, 1.0f, 1.0f});
        // -1 is ValueAnimator.INFINITE, so each dot pulses until its set is cancelled.
        ofFloat.setRepeatCount(-1);
        ofFloat2.setRepeatCount(-1);
        ofFloat3.setRepeatCount(-1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(1350L);
        animatorSet.setStartDelay(j);
        animatorSet.start();
        this.animators.add(animatorSet);
    }

    public PayLoadingDialog(@NonNull Context context2) {
        // Devices at EMUI API level 29 or above (HarmonyOS 3.0) get their own theme.
        super(context2, ViewUtil2.isApiLevel29OrAbove() ? R.style.PetalPay_HwPayLoadingDialogThemeHM30 : R.style.PetalPay_HwPayLoadingDialogTheme);
        this.context = context2;
    }

    @Override // android.app.Dialog
    public void dismiss() {
        super.dismiss();
        // Cancellation is posted to the main looper instead of running inline; the context check
        // happens before the context is cleared below.
        if (ListUtil.isNotEmpty(this.animators) && this.context != null) {
            new Handler(Looper.getMainLooper()).post(() -> cancelAnimations());
        }
        this.rootView = null;
        this.context = null;
    }

    @Override // android.app.Dialog
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.petalpay_hw_pay_loading_dialog_layout, null);
        View view = this.rootView;
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.loading_hw_pay_point1);
            ImageView imageView2 = (ImageView) this.rootView.findViewById(R.id.loading_hw_pay_point2);
            ImageView imageView3 = (ImageView) this.rootView.findViewById(R.id.loading_hw_pay_point3);
            // Dots begin at the animation's resting alpha so they look settled while waiting out
            // their start delays.
            imageView.setAlpha(0.4f);
            imageView2.setAlpha(0.4f);
            imageView3.setAlpha(0.4f);
            // Delays of 0, 450 and 900 ms are thirds of the 1350 ms cycle, so the three dot peaks
            // follow each other evenly in a repeating wave.
            startDotAnimation(imageView, 0);
            startDotAnimation(imageView2, 450);
            startDotAnimation(imageView3, 900);
        }
        setContentView(this.rootView);
        // Back presses and outside taps do not close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
