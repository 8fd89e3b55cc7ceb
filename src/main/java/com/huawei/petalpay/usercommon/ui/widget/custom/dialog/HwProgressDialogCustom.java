/*
 * A progress dialog built on Dialog. The constructor inflates a shared frame with a title, a
 * content area and two buttons, and onCreate adds the progress body, using one of two layouts
 * chosen by mProgressStyle. Until onCreate creates mProgress, the setters only store their values
 * in fields; initContent then replays those values through the same public setters via
 * HwProgressDialogCustomUtil, and from then on the setters act on the bar directly. In style 1,
 * each progress change posts message 0 to a handler that rewrites the number and percent labels;
 * other styles show a plain message line. setProgressStyle must be called before the first show,
 * because the layout is chosen only once.
 */
package com.huawei.petalpay.usercommon.ui.widget.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.interfce.ConfigChangeListener;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwProgressDialogInterface;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.text.NumberFormat;

/**
 * 进度条对话框custom实现
 */
public class HwProgressDialogCustom extends Dialog implements HwProgressDialogInterface, ConfigChangeListener {
    private static final double DIALOG_WIDTH_RATIO = 0.98;

    private static final String TAG = "HwProgressDialog";
    /**
     * 判断是否为相同窗口尺寸的重复配置回调，用于过滤两次回调
     */
    private synchronized boolean isDoubleActivated(Configuration newConfig) {
        // Compares against the last stored dp size, which starts at 0x0. For example, a change to
        // 780x360 stores that size and returns false, and a second callback reporting 780x360
        // again returns true, so the relayout runs once.
        if ((currentWidth == newConfig.screenWidthDp) && (currentHeight == newConfig.screenHeightDp)) {
            Log.i(TAG, "onConfigChangListener double activate");
            return true;
        } else {
            currentWidth = newConfig.screenWidthDp;
            currentHeight = newConfig.screenHeightDp;
            Log.i(TAG, "configChanged," + "widthdp=" + currentWidth + ",heightDp=" + currentHeight);
            return false;
        }
    }

    private TextView mTitleTV;
    private TextView mContentTV;
    private Button mPosButton;
    private Button mNegButton;
    private DialogContentView mRootLayout;
    private LinearLayout mButtonLayout;
    private LinearLayout mContentLayout;
    //设置searchRequested方法的返回值是否可编辑
    private boolean isSearchRequestedModify = false;
    //设置searchRequested方法的返回值
    private boolean isSearchRequestedReturn = false;
    /**
     * Last screen size in dp seen by isDoubleActivated; these are written only there.
     */
    private int currentWidth;
    private int currentHeight;

    // 这个是关联到当前布局的属性
    private int mMax;
    /**
     * This field and those below hold values set before mProgress exists; initContent replays
     * them, and positive counts and non-null drawables and messages are the only ones applied.
     */
    private int mProgressVal;
    private int mSecondaryProgressVal;
    private int mIncrementBy;
    private int mIncrementSecondaryBy;
    private Drawable mProgressDrawable;
    private Drawable mIndeterminateDrawable;

    private CharSequence mMessage;
    private boolean mIndeterminate;
    private boolean mHasStarted;

    private int mProgressStyle = 0;
    private Handler mViewUpdateHandler;

    private TextView mProgressNumber;
    private String mProgressNumberFormat;
    private TextView mProgressPercent;
    private NumberFormat mProgressPercentFormat;
    private Context mContext;
    private HwProgressBar mProgress;
    private TextView mMessageView;
    private LayoutInflater mInflatter;
    private boolean isShowOnClick = false;

    /**
     * 设置title
     *
     * @param resId title的资源id
     */
    @Override
    public void setTitle(int resId) {
        // Resolves the string through the dialog's context and then shows it in the custom title
        // TextView, not the window title.
        setTitle(mContext.getResources().getString(resId));
    }

    /**
     * 设置title
     *
     * @param title title
     */
    @Override
    public void setTitle(String title) {
        HwProgressDialogCustomUtil.setTitle(mTitleTV, title);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param theme   theme
     */
    public HwProgressDialogCustom(Context context, int theme) {
        super(context, theme);
        Log.i(TAG, "HwProgressDialog ");
        mContext = context;
        mInflatter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Must run before initView, because a window feature has to be requested before
        // setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // view初始化
        initView();

        // Format 样式处理
        initFormats();
    }

    // 内容区域,对齐控制,进度条等初始化
    private void initContent() {
        // Runs from onCreate, so mProgressStyle must already be set. Style 1 loads the layout with
        // number and percent labels; any other value loads the layout with a message view.
        View view;

        // 根据不同的样式，加载不同的布局
        if (mProgressStyle == 1) {
            // 定义view更新信息的handler
            mViewUpdateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Ignores the message contents and reads the bar directly. With progress 30
                    // and max 120, the number label becomes "30/120" and the percent label becomes
                    // a bold 25% with no fraction digits.
                    super.handleMessage(msg);
                    // 设置当前进度条进度界面对应更改
                    HwProgressDialogCustomUtil.setProgreNumAndPercentText(mProgress, mProgressNumberFormat,
                            mProgressNumber, mProgressPercentFormat, mProgressPercent);
                }
            };

            // The no-argument Handler binds to the looper of the thread running onCreate, so label
            // updates run on that thread.
            view = mInflatter.inflate(R.layout.petalpay_custom_alert_progress_dlg, null);
            mProgress = (HwProgressBar) view.findViewById(R.id.progress);

            mProgressNumber = (TextView) view.findViewById(R.id.progress_number);
            mProgressPercent = (TextView) view.findViewById(R.id.progress_percent);
        } else {
            view = mInflatter.inflate(R.layout.petalpay_custom_progress_dlg, null);
            mProgress = (HwProgressBar) view.findViewById(R.id.progress);
            mMessageView = (TextView) view.findViewById(R.id.message);
        }

        setView(view);

        // Each call here goes back through the dialog's own setters, which now see a non-null
        // mProgress and apply the stored values to the bar.
        HwProgressDialogCustomUtil.setMaxAndProgress(this, mMax, mProgressVal, mSecondaryProgressVal, mIncrementBy);
        // 显示的效果刷新
        HwProgressDialogCustomUtil.setDrawableAndMessage(this, mIncrementSecondaryBy,
                mProgressDrawable, mIndeterminateDrawable, mMessage);
        // Pushes the stored flag to the bar; after this, isIndeterminate reads the bar rather than
        // the field.
        setIndeterminate(mIndeterminate);

        // Paints the labels once at creation; this has no effect unless style 1 created the
        // handler.
        HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
    }

    // 初始化显示格式
    private void initFormats() {
        // Formatted with Locale.ENGLISH as progress then max, for example 5 and 10 give "5/10".
        mProgressNumberFormat = "%1d/%2d";

        mProgressPercentFormat = NumberFormat.getPercentInstance();
        // Zero fraction digits, so a ratio of 0.256 shows as about 26%.
        mProgressPercentFormat.setMaximumFractionDigits(0);
    }


    // 初始化view
    private void initView() {
        // Inflates the shared frame; every findViewById below depends on the ids in this layout.
        setContentView(R.layout.petalpay_custom_dialog_layout);
        mRootLayout = (DialogContentView) findViewById(R.id.dialog_layout);
        if (HwDialogCustomUtil.isSupportBlur()) {
            HwDialogCustomUtil.setBlur(this, mContext, mRootLayout);
        }
        mTitleTV = (TextView) findViewById(R.id.title);
        mContentLayout = (LinearLayout) findViewById(R.id.content);

        mContentTV = (TextView) findViewById(R.id.msg);
        mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
        mPosButton = (Button) findViewById(R.id.ok);
        mNegButton = (Button) findViewById(R.id.cancel);
        HwDialogCustomUtil.setBackgroundDrawable(mContext, mRootLayout);
        // mRootLayout calls onConfigurationChanged on this dialog when its configuration changes.
        mRootLayout.setOnConfigChanged(this);
    }

    // 设置负按钮
    private void setNegativeButton(CharSequence noText, final DialogInterface.OnClickListener listener) {
        // A null label becomes empty text, and the button is still shown.
        mNegButton.setText(noText == null ? "" : noText);
        mNegButton.setVisibility(View.VISIBLE);
        mNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, unless setShowingOnClick(true)
                // was called.
                if (!isShowOnClick) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(HwProgressDialogCustom.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    // 设置正按钮
    private void setPositiveButton(CharSequence yesText, final DialogInterface.OnClickListener listener) {
        mPosButton.setText(yesText == null ? "" : yesText);
        // Only the positive button makes the button row visible, so a dialog with just a negative
        // button relies on the row's visibility from the layout.
        mButtonLayout.setVisibility(View.VISIBLE);
        mPosButton.setVisibility(View.VISIBLE);
        mPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (!isShowOnClick) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(HwProgressDialogCustom.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

    /**
     * 弹框取消
     */
    @Override
    public void cancel() {
        try {
            // Any exception from the framework call is logged and swallowed; cancel, dismiss and
            // show all behave this way.
            super.cancel();
        } catch (Exception ex) {
            Log.e(TAG, "cancel failed Exception");
        }
    }

    /**
     * 弹框消失
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
            Log.e(TAG, "dismiss failed Exception");
        }
    }

    /**
     * 获取按钮
     *
     * @param whichButton 按钮类型
     * @return Button
     */
    @Override
    public Button getButton(int whichButton) {
        // Any id other than BUTTON_POSITIVE, including BUTTON_NEUTRAL, returns the negative
        // button.
        return HwProgressDialogCustomUtil.getButton(whichButton, mPosButton, mNegButton);
    }

    /**
     * 获取Max
     *
     * @return Max
     */
    @Override
    public int getMax() {
        // Returns the bar's value once onCreate has created it, and the stored field before that.
        return HwProgressDialogCustomUtil.getMax(mProgress, mMax);
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    @Override
    public int getProgress() {
        return HwProgressDialogCustomUtil.getProgress(mProgress, mProgressVal);
    }

    /**
     * 获取第二进度
     *
     * @return 第二进度
     */
    @Override
    public int getSecondaryProgress() {
        return HwProgressDialogCustomUtil.getSecondaryProgress(mProgress, mSecondaryProgressVal);
    }

    /**
     * 获取窗口
     *
     * @return 窗口
     */
    @Override
    public Window getWindow() {
        return super.getWindow();
    }

    /**
     * 刷新进度条
     *
     * @param diff 进度diff
     */
    @Override
    public void incrementProgressBy(int diff) {
        // Before creation, increments add up: 5 then 3 give mIncrementBy 8, which is replayed as
        // one incrementProgressBy(8). A total of 0 or less is not replayed.
        if (mProgress != null) {
            mProgress.incrementProgressBy(diff);
            HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
        } else {
            mIncrementBy += diff;
        }
    }

    /**
     * 刷新第二进度条
     *
     * @param diff 进度diff
     */
    @Override
    public void incrementSecondaryProgressBy(int diff) {
        // Same deferral as incrementProgressBy; a stored total is replayed only if it is positive.
        if (mProgress != null) {
            mProgress.incrementSecondaryProgressBy(diff);
            HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
        } else {
            mIncrementSecondaryBy += diff;
        }
    }

    /**
     * 判断是否非定值
     *
     * @return 是否非定值
     */
    @Override
    public boolean isIndeterminate() {
        // Reads the bar once it exists, since setIndeterminate leaves the field unchanged after
        // creation.
        return HwProgressDialogCustomUtil.isIndeterminate(mProgress, mIndeterminate);
    }

    /**
     * 监听配置变化
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resizes only when the dp size differs from the last one seen.
        if (isDoubleActivated(newConfig)) {
            return;
        }
        HwDialogCustomUtil.setProgressDialogWidthAndHeight(this, getContext().getResources().getDimensionPixelSize(R.dimen.dp_16));
        // padding holds a dimension resource id, not a pixel value.
        int padding = R.dimen.dp_24;
        HwDialogCustomUtil.setDialogWidth(mContext, mRootLayout, false, true, false);
        HwDialogCustomUtil.setTextPadding(mContentTV, mTitleTV, mContext, padding);
    }

    /**
     * 内容变化
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        HwDialogCustomUtil.setProgressDialogWidthAndHeight(this, getContext().getResources().getDimensionPixelSize(R.dimen.dp_16));
    }

    /**
     * 创建时调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate ");
        initContent();
    }

    /**
     * detach回调
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 是否支持搜索
     *
     * @return 是否支持搜索
     */
    @Override
    public boolean onSearchRequested() {
        // The framework default applies until setSearchRequestedReturn fixes the answer.
        if (isSearchRequestedModify) {
            return isSearchRequestedReturn;
        } else {
            return super.onSearchRequested();
        }
    }

    /**
     * 开始时调用
     */
    @Override
    public void onStart() {
        super.onStart();
        mHasStarted = true;
        // A transparent window background leaves mRootLayout's own background as the visible one.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 停止回调
     */
    @Override
    public void onStop() {
        super.onStop();
        mHasStarted = false;
    }

    /**
     * 设置按钮
     *
     * @param whichButton whichButton
     * @param text        text
     * @param listener    listener
     */
    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        // Any value other than BUTTON_POSITIVE configures the negative button.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            setPositiveButton(text, listener);
        } else {
            setNegativeButton(text, listener);
        }
    }

    /**
     * 设置非定值
     *
     * @param indeterminate indeterminate
     */
    @Override
    public void setIndeterminate(boolean indeterminate) {
        Log.i(TAG, "setIndeterminate ");
        // doIndeterminate applies the new flag to the bar if it exists and then returns the old
        // field value; before creation it returns the new flag so that initContent can replay it.
        mIndeterminate = HwProgressDialogCustomUtil.doIndeterminate(mProgress, mIndeterminate, indeterminate);
    }

    /**
     * 设置非定值进度的Drawable
     *
     * @param d d
     */
    @Override
    public void setIndeterminateDrawable(Drawable d) {
        // Stored until onCreate; after that it goes straight to the bar.
        if (mProgress != null) {
            mProgress.setIndeterminateDrawable(d);
        } else {
            mIndeterminateDrawable = d;
        }
    }

    /**
     * 设置Progress的MAX值
     *
     * @param max Max值
     */
    @Override
    public void setMax(int max) {
        // Before creation the value is stored, and it is replayed only if it is greater than 0.
        if (mProgress != null) {
            mProgress.setMax(max);
            HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
        } else {
            mMax = max;
        }
    }

    /**
     * 设置message
     *
     * @param message message
     */
    @Override
    public void setMessage(CharSequence message) {
        if (mProgress != null) {
            // Style 1 writes the message into the frame's content TextView; other styles write it
            // into the message view of the progress layout.
            HwProgressDialogCustomUtil.contentAndMessageView(mProgressStyle, mContentTV, mMessageView, message);
            // 消息中含有“eID”时，以空格分隔字母后设置为窗口标题
            if (message != null && message.toString().contains("eID")) {
                // Sets the window title, not the custom title TextView, with "eID" written as "e I
                // D".
                super.setTitle(message.toString().replaceAll("eID", "e I D"));
            }
        } else {
            // A stored message is replayed during onCreate only if it is non-null.
            mMessage = message;
        }
    }

    /**
     * 设置进度条
     *
     * @param value value
     */
    @Override
    public void setProgress(int value) {
        if (mHasStarted) {
            Log.i(TAG, "setProgress ");
            mProgress.setProgress(value);
            HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
        } else {
            mProgressVal = value;
        }
    }

    /**
     * 设置ProgressDrawable
     *
     * @param d 样式
     */
    @Override
    public void setProgressDrawable(Drawable d) {
        if (mProgress != null) {
            mProgress.setProgressDrawable(d);
        } else {
            mProgressDrawable = d;
        }
    }

    /**
     * 设置ProgressNumberFormat格式
     *
     * @param format format
     */
    @Override
    public void setProgressNumberFormat(String format) {
        Log.i(TAG, "setProgressNumberFormat ");
        // Stored for the handler; a null format makes the number label empty.
        mProgressNumberFormat = format;
        // Before onCreate there is no handler yet, so the new format first shows on the next
        // update.
        HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
    }

    /**
     * 设置ProgressPercentFormat格式
     *
     * @param format format
     */
    @Override
    public void setProgressPercentFormat(NumberFormat format) {
        mProgressPercentFormat = format;
        HwProgressDialogCustomUtil.onProgressChanged(mProgressStyle, mViewUpdateHandler);
    }

    /**
     * 设置progress的样式
     *
     * @param style style
     */
    @Override
    public void setProgressStyle(int style) {
        Log.i(TAG, "setProgressStyle ");
        // Has no effect after onCreate, because the layout and handler have already been chosen.
        mProgressStyle = style;
    }

    /**
     * 设置是否支持search
     *
     * @param hasResult hasResult
     */
    @Override
    public void setSearchRequestedReturn(boolean hasResult) {
        // From now on, onSearchRequested returns hasResult instead of the framework default.
        isSearchRequestedModify = true;
        isSearchRequestedReturn = hasResult;
    }

    /**
     * 设置第二进度条
     *
     * @param secondaryProgress 第二进度条的值
     */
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
     * 设置点击按钮后弹框是否消失
     *
     * @param isShow true:点击后不消失 false: 点击后消失
     */
    @Override
    public void setShowingOnClick(boolean isShow) {
        isShowOnClick = isShow;
    }

    /**
     * 设置内容view
     *
     * @param view view
     */
    @Override
    public void setView(View view) {
        // Clears the padding of the root and content layouts, then replaces every child of the
        // content area with the given view.
        HwProgressDialogCustomUtil.setView(mRootLayout, mContentLayout, view);
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        try {
            // Triggers onCreate on the first show, which builds the progress body and replays the
            // stored values.
            super.show();
        } catch (Exception ex) {
            Log.e(TAG, "showDialog failed Exception");
        }
    }
}
