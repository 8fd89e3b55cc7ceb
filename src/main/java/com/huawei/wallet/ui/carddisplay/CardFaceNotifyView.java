/*
 * Shows a card face with a blurred notice overlay. Construction inflates the layout, puts a
 * shadow-engine view at the back of the frame container, optionally wraps a caller's animation
 * view inside it, and places a hidden lock container with a description and a button on top.
 * setNotifyVisible posts the change to the UI queue; showing the overlay also blurs the shadow
 * view onto the lock container, while hiding only sets GONE. Callers fill the text and button
 * through getTxtDesc, getBtnEvent and setText.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.BlurBitmapUtil;

public class CardFaceNotifyView extends LinearLayout {
    public static final int BLUR_RADIUS = 16;
    public static final String TAG = "CardFaceNotifyView";
    public View mAnimImgView;
    public Button mBtnEvent;
    public final Context mContext;
    public RelativeLayout mLockContian;
    public TextView mTxtDesc;
    public HwShadowEngineView mView;

    /**
     * Delegates to the one-argument constructor first so mView exists before the animation view is
     * added into it. A null view is stored but not added.
     */
    public CardFaceNotifyView(Context context, View view) {
        this(context);
        this.mAnimImgView = view;
        if (view != null) {
            this.mView.addView(view);
        }
        LogC.info(TAG, "CardFaceNotifyView create");
    }

    public CardFaceNotifyView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.rent_card_locked_view, this);
        this.mContext = context;
        initView();
    }

    public final void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.mContainer);
        this.mLockContian = (RelativeLayout) findViewById(R.id.lock_contian);
        this.mTxtDesc = (TextView) findViewById(R.id.rent_card_locked_view_desc);
        this.mBtnEvent = (Button) findViewById(R.id.recharge_entrust_btn);
        // The shadow view is created in code, has its shadow switched off, and is inserted at
        // index 0 so it sits behind the other children of the container.
        this.mView = new HwShadowEngineView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL.
        layoutParams.addRule(14);
        this.mView.setLayoutParams(layoutParams);
        this.mView.setShouldShowShadow(false);
        frameLayout.addView(this.mView, 0);
        // Raised above the shadow view, but kept hidden until setNotifyVisible(true) is called.
        this.mLockContian.bringToFront();
        this.mLockContian.setVisibility(View.GONE);
    }

    public final void startSetBackground(boolean z) {
        this.mLockContian.setVisibility(z ? View.VISIBLE : View.GONE);
        if (z) {
            setBlur();
        }
    }

    public final void setBlur() {
        LogC.info(TAG, "setBlur...");
        // A new blur helper is built on every call. It is given mView and the lock container,
        // radius BLUR_RADIUS, and a fixed overlay color.
        BlurBitmapUtil blurBitmapUtil = new BlurBitmapUtil(this.mContext, 3, BLUR_RADIUS);
        blurBitmapUtil.setColor("#26979797");
        blurBitmapUtil.setViewBlur(this.mView, this.mLockContian);
    }

    public View getAnimImgView() {
        return this.mAnimImgView;
    }

    public Button getBtnEvent() {
        return this.mBtnEvent;
    }

    public TextView getTxtDesc() {
        return this.mTxtDesc;
    }

    public void setNotifyVisible(boolean z) {
        RelativeLayout relativeLayout = this.mLockContian;
        if (relativeLayout != null) {
            // Posted to the lock container's message queue, so the change runs later on the UI
            // thread rather than inside the caller.
            relativeLayout.post(() -> startSetBackground(z));
        }
    }

    /**
     * Null-safe helper for setting a string resource on one of the text views returned by the
     * getters.
     */
    public void setText(TextView textView, @StringRes int i) {
        if (textView != null) {
            textView.setText(i);
        }
    }
}
