package com.huawei.petalpay.usercommon.ui.widget.custom.dialog;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwProgressDialogInterface;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 提供额外不暴露的方法，减少类方法的膨胀
 */
public class HwProgressDialogCustomUtil {
    /**
     * 设置view
     *
     * @param rootLayout    rootLayout
     * @param contentLayout contentLayout
     * @param view          view
     */
    public static void setView(LinearLayout rootLayout, LinearLayout contentLayout, View view) {
        // Root padding is cleared even when contentLayout is null.
        rootLayout.setPadding(0, 0, 0, 0);
        if (contentLayout != null) {
            contentLayout.setPadding(0, 0, 0, 0);
            // Replaces rather than appends, so a second call swaps the content.
            contentLayout.removeAllViews();
            contentLayout.addView(view);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置内容和消息view
     *
     * @param style        style
     * @param contentTV    contentTV
     * @param messageView  messageView
     * @param messVal      messVal
     */
    public static void contentAndMessageView(int style, TextView contentTV, TextView messageView, CharSequence messVal) {
        // Style 1 needs a non-null contentTV, and other styles need a non-null messageView. Only
        // the chosen view is made visible.
        if (style == 1) {
            /* Update the TextView message */
            contentTV.setVisibility(View.VISIBLE);
            contentTV.setText(messVal);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messVal);
        }
    }

    /**
     * 设置doIndeterminate
     *
     * @param progress             progress
     * @param currentIndeterminate currentIndeterminate
     * @param mIndeterminate       mIndeterminate
     * @return 需要保存的非定值状态
     */
    public static boolean doIndeterminate(ProgressBar progress, boolean currentIndeterminate, boolean mIndeterminate) {
        // When the bar exists, the new value goes to the bar and the caller's stored value comes
        // back unchanged. Otherwise the new value is returned so it can be stored for replay.
        if (progress != null) {
            progress.setIndeterminate(mIndeterminate);
            return currentIndeterminate;
        } else {
            return mIndeterminate;
        }
    }

    /**
     * 获取button
     *
     * @param whichButton whichButton
     * @param posButton   posButton
     * @param negButton   negButton
     * @return Button
     */
    public static Button getButton(int whichButton, Button posButton, Button negButton) {
        // Anything other than BUTTON_POSITIVE returns the negative button.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            return posButton;
        } else {
            return negButton;
        }
    }

    /**
     * 获取最大值
     *
     * @param progress     progress
     * @param mMax         mMax
     * @return             mMax
     */
    public static int getMax(ProgressBar progress, int mMax) {
        // Reads from the bar once it exists, otherwise returns the pending value.
        if (progress != null) {
            return progress.getMax();
        }
        return mMax;
    }

    /**
     * 获取当前进度
     *
     * @param progress    progress
     * @param mProgressVal mProgressVal
     * @return mProgressVal
     */
    public static int getProgress(ProgressBar progress, int mProgressVal) {
        if (progress != null) {
            return progress.getProgress();
        }
        return mProgressVal;
    }

    /**
     * 获取当前第二进度
     *
     * @param progress            progress
     * @param mSecondaryProgressVal mSecondaryProgressVal
     * @return mSecondaryProgressVal
     */
    public static int getSecondaryProgress(ProgressBar progress, int mSecondaryProgressVal) {
        if (progress != null) {
            return progress.getSecondaryProgress();
        }
        return mSecondaryProgressVal;
    }

    /**
     * 判断进度条是否为非定值
     *
     * @param progress   progress
     * @param mIndeterminate mIndeterminate
     * @return 是否为非定值
     */
    public static boolean isIndeterminate(ProgressBar progress, boolean mIndeterminate) {
        if (progress != null) {
            return progress.isIndeterminate();
        }
        return mIndeterminate;
    }

    /**
     * 进度条变化
     *
     * @param mProgressStyle    mProgressStyle
     * @param mViewUpdateHandler mViewUpdateHandler
     */
    public static void onProgressChanged(int mProgressStyle, Handler mViewUpdateHandler) {
        // At most one refresh message is queued. Several changes made before it runs collapse into
        // one text update.
        if ((mProgressStyle == 1) && (mViewUpdateHandler != null) && (!mViewUpdateHandler.hasMessages(0))) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 设置Drawable和消息
     *
     * @param dialog           dialog
     * @param mIncrementSecondaryBy mIncrementSecondaryBy
     * @param mProgressDrawable mProgressDrawable
     * @param mIndeterminateDrawable mIndeterminateDrawable
     * @param mMessage          mMessage
     */
    public static void setDrawableAndMessage(HwProgressDialogInterface dialog, int mIncrementSecondaryBy, Drawable mProgressDrawable, Drawable mIndeterminateDrawable, CharSequence mMessage) {

        // Zero or negative means nothing is pending, and a null drawable or message means it was
        // never set. Only set values are replayed.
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

    /**
     * 设置最大值及当前进度值，第二进度值，更新值
     *
     * @param dialog           框架
     * @param mMax             最大值
     * @param mProgressVal     当前进度值
     * @param mSecondaryProgressVal 第二进度值
     * @param mIncrementBy mIncrementBy
     */
    public static void setMaxAndProgress(HwProgressDialogInterface dialog, int mMax, int mProgressVal, int mSecondaryProgressVal, int mIncrementBy) {

        // Max is applied before progress because ProgressBar clamps progress to the current max. A
        // stored 150 applied before a max of 200 would be clamped to the default 100.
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
            // Increments apply after the absolute progress, so a stored 40 plus an accumulated 10
            // ends at 50.
            dialog.incrementProgressBy(mIncrementBy);
        }
    }

    /**
     * 设置进度条百分比及进度条百分比的值
     *
     * @param progress           progress
     * @param mProgressNumberFormat mProgressNumberFormat
     * @param mProgressNumber    mProgressNumber
     * @param mProgressPercentFormat mProgressPercentFormat
     * @param mProgressPercent   mProgressPercent
     */
    public static void setProgreNumAndPercentText(ProgressBar progress, String mProgressNumberFormat, TextView mProgressNumber, NumberFormat mProgressPercentFormat, TextView mProgressPercent) {
        int progVal = progress.getProgress();
        int max = progress.getMax();

        // 设置当前进度数值
        if (mProgressNumberFormat != null) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
            String format = String.format(Locale.ENGLISH, mProgressNumberFormat, progVal, max);
            mProgressNumber.setText(format);
        } else {
            mProgressNumber.setText("");
        }

        // 设置当前进度百分比的值
        if (mProgressPercentFormat != null) {
            // Passes a ratio, not a percent, because the percent instance multiplies by 100. For
            // example, 30 of 200 gives 0.15, shown as 15%.
            double percent = (double) progVal / (double) max;
            SpannableString tmp = new SpannableString(mProgressPercentFormat.format(percent));
            tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProgressPercent.setText(tmp);
        } else {
            mProgressPercent.setText("");
        }
    }

    /**
     * 设置标题
     *
     * @param mTitleTV title对应的TextView
     * @param title    标题
     */
    public static void setTitle(TextView mTitleTV, String title) {
        // A null TextView is ignored without error.
        if (null != mTitleTV) {
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleTV.setText(title);
        }
    }
}
