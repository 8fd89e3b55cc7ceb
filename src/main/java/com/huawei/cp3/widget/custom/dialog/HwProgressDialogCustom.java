/*
 * Builds a progress dialog on a custom layout with a title, a content area and two buttons,
 * showing either a spinner or a horizontal bar with count and percent text. The constructor sets
 * the frame layout and registers with the host activity for configuration changes. onCreate then
 * inflates the progress view that matches the chosen style. Until that bar exists, setters only
 * store their values in fields, and initContent replays them onto the bar. In horizontal style
 * each change posts a message to a handler that redraws the number and percent text, with at most
 * one such message pending at a time.
 */
package com.huawei.cp3.widget.custom.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.R;
import com.huawei.cp3.widget.ConfigChangeListener;
import com.huawei.cp3.widget.DialogListenerActivity;
import com.huawei.cp3.widget.DialogListenerFragmentActivity;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.text.NumberFormat;

public class HwProgressDialogCustom extends Dialog implements HwProgressDialogInterface, ConfigChangeListener {
    private static final double DIALOG_WIDTH_RATIO = 0.98;

    private static final String TAG = "HwProgressDialog";

    private boolean isSearchRequestedModify = false;

    private boolean isSearchRequestedReturn = false;

    private boolean mHasStarted;

    private HwProgressBar mProgress;

    private TextView mProgressNumber;

    private String mProgressNumberFormat;

    private TextView mProgressPercent;

    private NumberFormat mProgressPercentFormat;

    /**
     * Zero is ProgressDialog.STYLE_SPINNER, so the dialog shows a spinner unless setProgressStyle
     * is called before onCreate.
     */
    private int mProgressStyle = 0;
    private TextView mContentTV;

    /**
     * Max, progress, secondary progress, drawables, message and the indeterminate flag are kept in
     * fields while mProgress is null, and initContent pushes them to the bar.
     */
    private int mMax;

    private CharSequence mMessage;
    private TextView mMessageView;

    private boolean mIndeterminate;
    private Drawable mIndeterminateDrawable;
    private Drawable mProgressDrawable;
    private int mSecondaryProgressVal;

    private LinearLayout mContentLayout;
    private Context mContext;

    private int mProgressVal;

    /**
     * Increments requested before the bar exists are summed here and applied once in initContent,
     * e.g. +10 then +5 gives a single increment of 15.
     */
    private int mIncrementBy;
    private int mIncrementSecondaryBy;
    private LayoutInflater mInflatter;
    private LinearLayout mRootLayout;
    private Handler mViewUpdateHandler;
    private boolean isShowOnClick = false;
    private Button mPosButton;
    private Button mNegButton;
    private TextView mTitleTV;
    private LinearLayout mButtonLayout;
    /**
     * Last handled screen width and height in dp. Both start at 0, so the first configuration with
     * a nonzero size is never treated as a repeat.
     */
    private int currentWidth;
    private int currentHeight;

    public HwProgressDialogCustom(Context context) {
        super(context);
        Log.i(TAG, "HwProgressDialog ");
        mContext = context;
        mInflatter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // requestWindowFeature has to run before the setContentView in initView, because window
        // features cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initFormats();
    }

    @Override
    public void setTitle(String title) {
        HwProgressDialogCustomUtil.setTitle(mTitleTV, title);
    }

    @Override
    public void setTitle(int titleRes) {
        // Resolves the string resource and routes it to the String overload, so it lands in the
        // layout's title view rather than the window title.
        setTitle(mContext.getResources().getString(titleRes));
    }

    /**
     * create progress dialog with a theme
     * @param context context
     * @param theme theme
     */
    public HwProgressDialogCustom(Context context, int theme) {
        super(context, theme);
        Log.i(TAG, "HwProgressDialog ");

        mContext = context;
        mInflatter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initFormats();
    }

    private void fullScreenImmersive(View view) {
        // Hides both the navigation bar and the status bar for the window that owns the given
        // view.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        view.setSystemUiVisibility(uiOptions);
    }

    private void initContent() {
        // The layout is chosen from mProgressStyle when onCreate runs, and a style changed
        // afterwards does not re-inflate it.
        if (mProgressStyle == ProgressDialog.STYLE_HORIZONTAL) {

            // The handler exists only in horizontal style, so in spinner style it stays null and
            // onProgressChanged does nothing. Because it is created without a Looper, it binds to
            // the looper of the thread that runs onCreate.
            mViewUpdateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    HwProgressDialogUtil.setProgreNumAndPercentText(mProgress, mProgressNumberFormat, mProgressNumber,
                            mProgressPercentFormat, mProgressPercent);
                }
            };

            final View view = mInflatter.inflate(R.layout.cp3_custom_alert_progress_dlg, null);
            mProgress = (HwProgressBar) view.findViewById(R.id.progress);
            mProgressNumber = (TextView) view.findViewById(R.id.progress_number);
            mProgressPercent = (TextView) view.findViewById(R.id.progress_percent);
            setView(view);
        } else {
            final View view = mInflatter.inflate(R.layout.cp3_custom_progress_dlg, null);
            mProgress = (HwProgressBar) view.findViewById(R.id.progress);
            mMessageView = (TextView) view.findViewById(R.id.message);
            setView(view);
        }
        // Max is replayed before progress so that the progress value is not clamped by the bar's
        // default max. Only positive cached values are replayed, so zero values and a net negative
        // increment are dropped.
        HwProgressDialogCustomUtil.setMaxAndProgress(this, mMax, mProgressVal, mSecondaryProgressVal, mIncrementBy);
        HwProgressDialogCustomUtil.setDrawableAndMessage(this, mIncrementSecondaryBy, mProgressDrawable,
                mIndeterminateDrawable, mMessage);
        setIndeterminate(mIndeterminate);
        // Sends an initial redraw so the count and percent text reflect the replayed values.
        HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
    }

    private void initFormats() {
        // With Locale.ENGLISH, progress 3 of max 5 renders as "3/ 5" because %2d pads max to two
        // digits, while 30 of 100 renders as "30/100".
        mProgressNumberFormat = "%1d/%2d";
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        // Zero fraction digits round a ratio such as 0.456 to "46%" in an English locale.
        mProgressPercentFormat.setMaximumFractionDigits(0);
    }

    private void initView() {
        // Only the two known host activity types get this dialog registered as a configuration
        // listener. Any other context only produces an error log. onDetachedFromWindow undoes the
        // registration.
        if (mContext instanceof DialogListenerActivity) {
            ((DialogListenerActivity) mContext).setOnConfigChanged(this);
        } else if (mContext instanceof DialogListenerFragmentActivity) {
            ((DialogListenerFragmentActivity) mContext).setOnConfigChanged(this);
        } else {
            Log.e(TAG,
                    "context is not extends DialogListenerFragmentActivity"
                            + " or DialogListenerActivity, name=" + mContext.getClass().getSimpleName());
        }

        setContentView(R.layout.cp3_custom_dialog_layout);
        mRootLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        if (HwDialogUtil.isSupportBlur()) {
            HwDialogUtil.setBlur(this, mContext, mRootLayout);
        }
        mTitleTV = (TextView) findViewById(R.id.title);
        mContentLayout = (LinearLayout) findViewById(R.id.content);
        mContentTV = (TextView) findViewById(R.id.msg);
        mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
        mPosButton = (Button) findViewById(R.id.ok);
        mNegButton = (Button) findViewById(R.id.cancel);
        HwDialogUtil.setConfigChangeListener(TAG, mContext, mRootLayout, false, true);
        HwDialogUtil.setBackgroundDrawable(mContext, mRootLayout);
    }

    private synchronized boolean isDoubleActivated(Configuration newConfig) {
        // Returns true when the new configuration has the same dp size as the last one handled, so
        // repeated callbacks for a single change skip the relayout. Otherwise it records the new
        // size. The method is synchronized so the compare and the update happen together.
        if (currentWidth != newConfig.screenWidthDp || currentHeight != newConfig.screenHeightDp) {
            currentWidth = newConfig.screenWidthDp;
            currentHeight = newConfig.screenHeightDp;
            Log.i(TAG, "configChanged,widthdp=" + currentWidth + ",heightDp=" + currentHeight);
            return false;
        }
        Log.i(TAG, "onConfigChangListener double activate");
        return true;
    }

    private void setNegativeButton(CharSequence text, final OnClickListener listener) {
        // A null text becomes an empty label. Only setPositiveButton changes the visibility of
        // mButtonLayout.
        mNegButton.setText(text == null ? "" : text);
        mNegButton.setVisibility(View.VISIBLE);
        mNegButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // Unless setShowingOnClick(true) was called, the dialog is dismissed before the
                // listener runs.
                if (!isShowOnClick) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(HwProgressDialogCustom.this, BUTTON_NEGATIVE);
                }
                // Reports the click to the analytics instrumentation after the dialog's own
                // handling.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    private void setPositiveButton(CharSequence text, final OnClickListener listener) {
        mPosButton.setText(text == null ? "" : text);
        mButtonLayout.setVisibility(View.VISIBLE);
        mPosButton.setVisibility(View.VISIBLE);
        mPosButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                if (!isShowOnClick) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(HwProgressDialogCustom.this, BUTTON_POSITIVE);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public void cancel() {
        // Any exception from the platform call is logged and swallowed, so callers never see the
        // failure.
        try {
            super.cancel();
        } catch (Exception e) {
            Log.e(TAG, "cancel failed Exception");
        }
    }

    @Override
    public void dismiss() {
        try {
            // Swallows exceptions the same way as cancel. The button handlers also call this
            // method.
            super.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "dismiss failed Exception");
        }
    }

    @Override
    public Button getButton(int whichButton) {
        // Any value other than BUTTON_POSITIVE, including BUTTON_NEUTRAL, returns the negative
        // button.
        return HwProgressDialogCustomUtil.getButton(whichButton, mPosButton, mNegButton);
    }

    @Override
    public int getMax() {
        return HwProgressDialogCustomUtil.getMax(mProgress, mMax);
    }

    @Override
    public int getProgress() {
        return HwProgressDialogCustomUtil.getProgress(mProgress, mProgressVal);
    }

    @Override
    public int getSecondaryProgress() {
        return HwProgressDialogCustomUtil.getSecondaryProgress(mProgress, mSecondaryProgressVal);
    }

    @Override
    public Window getWindow() {
        return super.getWindow();
    }

    @Override
    public void incrementProgressBy(int diff) {
        // Before onCreate has built the bar, the diff is added to mIncrementBy instead of being
        // applied.
        if (mProgress != null) {
            mProgress.incrementProgressBy(diff);
            HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
        } else {
            mIncrementBy += diff;
        }
    }

    @Override
    public void incrementSecondaryProgressBy(int diff) {
        if (mProgress != null) {
            mProgress.incrementSecondaryProgressBy(diff);
            HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
        } else {
            mIncrementSecondaryBy += diff;
        }
    }

    @Override
    public boolean isIndeterminate() {
        return HwProgressDialogUtil.isIndeterminate(mProgress, mIndeterminate);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Window size, dialog width and text padding are re-applied only when the screen's dp size
        // actually changed.
        if (isDoubleActivated(newConfig)) {
            return;
        }
        HwDialogUtil.setProgressDialogWidthAndHeight(this,
                getContext().getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp), DIALOG_WIDTH_RATIO);
        HwDialogUtil.setDialogWidth(mContext, mRootLayout, false, true);
        HwDialogUtil.setTextPadding(mContentTV, mTitleTV, mContext, R.dimen.dialog_24dp);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged also fires from the setContentView called in the constructor, so the
        // window size is applied once before any configuration change.
        HwDialogUtil.setProgressDialogWidthAndHeight(this,
                getContext().getResources().getDimensionPixelSize(R.dimen.commen_margin_16dp), DIALOG_WIDTH_RATIO);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate ");
        // initContent runs here rather than in the constructor, so the style and any values set
        // between construction and show take effect.
        initContent();
    }

    @Override
    public void onDetachedFromWindow() {
        if (mContext instanceof DialogListenerFragmentActivity) {
            ((DialogListenerFragmentActivity) mContext).removeListener(this);
        } else if (mContext instanceof DialogListenerActivity) {
            ((DialogListenerActivity) mContext).removeListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onSearchRequested() {
        // Once setSearchRequestedReturn has been called, the stored answer is returned for every
        // later search request instead of the default handling.
        if (isSearchRequestedModify) {
            return isSearchRequestedReturn;
        } else {
            return super.onSearchRequested();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mHasStarted gates setProgress and is true only between onStart and onStop.
        mHasStarted = true;
        // A transparent window background leaves only the root layout's own background visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onStop() {
        super.onStop();
        mHasStarted = false;
    }

    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        // Any value other than BUTTON_POSITIVE configures the negative button.
        if (whichButton == BUTTON_POSITIVE) {
            setPositiveButton(text, listener);
        } else {
            setNegativeButton(text, listener);
        }
    }

    @Override
    public void setIndeterminate(boolean indeterminate) {
        Log.i(TAG, "setIndeterminate ");
        // Once the bar exists, the helper applies the new flag to the bar but returns the old
        // field value, so mIndeterminate keeps what was cached before onCreate. isIndeterminate
        // reads the bar instead.
        mIndeterminate = HwProgressDialogUtil.doIndeterminate(mProgress, mIndeterminate, indeterminate);
    }

    @Override
    public void setIndeterminateDrawable(Drawable drawable) {
        if (mProgress != null) {
            mProgress.setIndeterminateDrawable(drawable);
        } else {
            mIndeterminateDrawable = drawable;
        }
    }

    @Override
    public void setMax(int max) {
        if (mProgress != null) {
            mProgress.setMax(max);
            HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
        } else {
            mMax = max;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (mProgress != null) {
            // In horizontal style the text goes into the frame's content text view. In spinner
            // style it goes into the message view of the inflated progress layout.
            HwProgressDialogCustomUtil.contentAndMessageView(mProgressStyle, mContentTV, mMessageView, message);
            // A message containing "eID" is also passed to Dialog.setTitle with the letters spaced
            // out, e.g. "Read eID" becomes "Read e I D". This sets the window title, not mTitleTV.
            if (message != null && message.toString().contains("eID")) {
                super.setTitle(message.toString().replaceAll("eID", "e I D"));
            }
        } else {
            mMessage = message;
        }
    }

    @Override
    public void setProgress(int value) {
        // Unlike the other setters, this checks mHasStarted instead of mProgress, so a call before
        // onStart only stores the value in mProgressVal even if the bar already exists.
        if (mHasStarted) {
            Log.i(TAG, "setProgress ");
            mProgress.setProgress(value);
            HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
        } else {
            mProgressVal = value;
        }
    }

    @Override
    public void setProgressDrawable(Drawable drawable) {
        if (mProgress != null) {
            mProgress.setProgressDrawable(drawable);
        } else {
            mProgressDrawable = drawable;
        }
    }

    @Override
    public void setProgressNumberFormat(String format) {
        Log.i(TAG, "setProgressNumberFormat ");
        // A null format makes the count text empty. In horizontal style the change shows on the
        // next posted redraw.
        mProgressNumberFormat = format;
        HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
    }

    @Override
    public void setProgressPercentFormat(NumberFormat format) {
        mProgressPercentFormat = format;
        HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
    }

    @Override
    public void setProgressStyle(int style) {
        Log.i(TAG, "setProgressStyle ");
        // initContent reads the style to pick the layout, so it must be set before show for that
        // choice to follow it.
        mProgressStyle = style;
    }

    @Override
    public void setSearchRequestedReturn(boolean isSearchRequested) {
        // From now on onSearchRequested returns isSearchRequested.
        isSearchRequestedModify = true;
        isSearchRequestedReturn = isSearchRequested;
    }

    @Override
    public void setSecondaryProgress(int secondaryProgress) {
        if (mProgress != null) {
            mProgress.setSecondaryProgress(secondaryProgress);
            HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
        } else {
            mSecondaryProgressVal = secondaryProgress;
        }
    }

    /**
     * Set show on the click.
     *
     * @param isShowOnClick does not Dismiss this dialog,when the value is true.
     */
    @Override
    public void setShowingOnClick(boolean isShowOnClick) {
        this.isShowOnClick = isShowOnClick;
    }

    /**
     * set progress dialog view
     * @param view custom view
     */
    @Override
    public void setView(View view) {
        // Replaces whatever the content area holds with this view and zeroes the paddings.
        // initContent uses this for the progress layout, so a later call removes the bar from the
        // content area.
        HwProgressDialogCustomUtil.setView(mRootLayout, mContentLayout, view);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Log.e(TAG, "showDialog failed Exception");
        }
    }

    @Override
    public void showHideNav() {
        try {
            // The window is shown while not focusable, the hide-navigation and fullscreen flags
            // are set on its decor view, and focusability is then restored so the dialog can
            // receive input. Failures are logged the same way as in show.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            fullScreenImmersive(getWindow().getDecorView());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {
            Log.e(TAG, "showDialog failed Exception");
        }
    }
}
