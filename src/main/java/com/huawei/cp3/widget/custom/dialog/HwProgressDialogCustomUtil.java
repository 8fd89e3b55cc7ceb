/*
 * Static helpers that act on a progress dialog's state passed in as arguments. The getters return
 * the live bar's value when a bar is given and the cached value otherwise. The two replay helpers
 * call back into the dialog's own setters, so each cached value takes the same path a caller's
 * call would. onProgressChanged is the shared trigger for the horizontal count and percent redraw.
 */
package com.huawei.cp3.widget.custom.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;

public class HwProgressDialogCustomUtil {
    public static void contentAndMessageView(int mProgressStyle, TextView mContentTV, TextView mMessageView,
            CharSequence mMessage) {
        // Horizontal style shows the text in the content text view, and any other style uses the
        // message view. The chosen view is made visible even when the text is null.
        if (mProgressStyle == ProgressDialog.STYLE_HORIZONTAL) {
            mContentTV.setVisibility(View.VISIBLE);
            mContentTV.setText(mMessage);
        } else {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(mMessage);
        }
    }

    public static Button getButton(int whichButton, Button mPosButton, Button mNegButton) {
        // BUTTON_POSITIVE maps to the positive button, and every other value maps to the negative
        // one.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            return mPosButton;
        } else {
            return mNegButton;
        }
    }

    public static int getMax(ProgressBar mProgress, int mMax) {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    public static int getProgress(ProgressBar mProgress, int mProgressVal) {
        if (mProgress != null) {
            return mProgress.getProgress();
        }
        return mProgressVal;
    }

    public static int getSecondaryProgress(ProgressBar mProgress, int mSecondaryProgressVal) {
        if (mProgress != null) {
            return mProgress.getSecondaryProgress();
        }
        return mSecondaryProgressVal;
    }

    public static void onProgressChanged(int mProgressStyle, Handler mViewUpdateHandler) {
        // Posts a message with what=0 only when no such message is already pending, so a burst of
        // changes yields a single redraw. Spinner style or a null handler does nothing.
        if (mProgressStyle == ProgressDialog.STYLE_HORIZONTAL && mViewUpdateHandler != null
                && !mViewUpdateHandler.hasMessages(0)) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    public static void setDrawableAndMessage(HwProgressDialogInterface dialog, int mIncrementSecondaryBy,
            Drawable mProgressDrawable, Drawable mIndeterminateDrawable, CharSequence mMessage) {
        // Only a positive pending secondary increment is replayed. Null drawables and a null
        // message are skipped, so the bar keeps its own defaults.
        if (mIncrementSecondaryBy > 0) {
            dialog.incrementSecondaryProgressBy(mIncrementSecondaryBy);
        }
        if (mProgressDrawable != null) {
            dialog.setProgressDrawable(mProgressDrawable);
        }
        if (mIndeterminateDrawable != null) {
            dialog.setIndeterminateDrawable(mIndeterminateDrawable);
        }
        if (mMessage != null) {
            dialog.setMessage(mMessage);
        }
    }

    public static void setMaxAndProgress(HwProgressDialogInterface dialog, int mMax, int mProgressVal,
            int mSecondaryProgressVal, int mIncrementBy) {
        // Max is applied first so that later progress is not clamped to the bar's old max. Each
        // value is applied only when above zero, e.g. a cached max of 0 leaves the bar's default
        // max in place.
        if (mMax > 0) {
            dialog.setMax(mMax);
        }
        if (mProgressVal > 0) {
            dialog.setProgress(mProgressVal);
        }
        if (mSecondaryProgressVal > 0) {
            dialog.setSecondaryProgress(mSecondaryProgressVal);
        }
        if (mIncrementBy > 0) {
            dialog.incrementProgressBy(mIncrementBy);
        }
    }

    public static void setTitle(TextView mTitleTV, String title) {
        // A null title view makes this a no-op.
        if (mTitleTV != null) {
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleTV.setText(title);
        }
    }

    public static void setView(LinearLayout mRootLayout, LinearLayout mContentLayout, View view) {
        // The root padding is zeroed even when the content layout is null and the view is not
        // added.
        mRootLayout.setPadding(0, 0, 0, 0);
        if (mContentLayout != null) {
            mContentLayout.setPadding(0, 0, 0, 0);
            mContentLayout.removeAllViews();
            mContentLayout.addView(view);
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }
}
