/*
 * Builds a dialog from one of several layouts and fills its title, message, custom, scrollable and
 * list areas and up to three buttons through setters that return the dialog for chaining. Every
 * constructor stores its mode flags in initCustom before initView inflates the layout, because
 * inflation fires onContentChanged, which sizes the window from those flags. Button, close-button
 * and list-item clicks share the isShowOnClick flag, which is read at click time and passed to
 * HwDialogCustomUtil.dismissDialog before the caller's listener runs. show() sets the separator
 * lines, padding, margins and width before the window appears. onConfigurationChanged repeats that
 * sizing only when the screen size in dp differs from the last accepted one. cancel, dismiss, hide
 * and show catch and log exceptions from the platform dialog instead of throwing them.
 */
package com.huawei.petalpay.usercommon.ui.widget.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.interfce.ConfigChangeListener;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

/**
 * Implements ConfigChangeListener so that the root DialogContentView, which registers this dialog
 * in initView, can report configuration changes back to onConfigurationChanged.
 */
public class HwDialogCustom extends Dialog implements HwDialogInterface, ConfigChangeListener {

    private static final String TAG = "HwDialogCustom";

    /**
     * Root view of every layout variant. The blur, the backgrounds, the margins and the width are
     * all applied to it, and initParams requires its parent to be a FrameLayout.
     */
    private DialogContentView mRootLayout;

    private LinearLayout mTitleLayout;
    private LinearLayout mSuperTitleLayout;

    /**
     * Holds custom content and the lists from setAdapter and setSingleChoiceItems. Setting new
     * content removes all of its earlier children.
     */
    private LinearLayout mContentLayout;
    /**
     * Receives the setItems list and any view passed to setListContentView, separate from
     * mContentLayout.
     */
    private LinearLayout mListContentLayout;
    private LinearLayout mScrollContentLayout;
    private ScrollView mScrollLayout;
    private Button mPosButton;
    private Button mNegButton;
    private Button mCenterButton;
    private LinearLayout mButtonLayout;
    private ListView mListView;
    private TextView mContentTV;
    /**
     * showSeprateLine shows one, both or neither of the two separator lines, depending on which
     * buttons are visible.
     */
    private View mDialogBottomline1;

    private View mDialogBottomline2;
    private TextView mTitleTV;
    private Context mContext;

    /**
     * 标题栏的关闭按钮
     */
    private ImageView mTitleCloseBtn;

    /**
     * 按钮被点击后是否保持对话框显示，支持用户进行设置，默认为false
     */
    private boolean isShowOnClick = false;

    /**
     * 如果搜索按键被按下，直接返回设置的结果值，以便阻止搜索的调用
     */
    private boolean isSearchRequestedModify = false;
    private boolean isSearchRequestedReturn = false;

    /**
     * 许可协议对话框专用
     */
    private boolean isLicenseDialog = false;

    /**
     * 对话框中间的分割线中的HideLine，默认是false，不隐藏
     */
    private boolean isShowLine = false;

    /**
     * 适老化场景
     */
    private boolean isElderState = false;

    /**
     * 是否支持内容过长滚动,默认不支持
     */
    private boolean contentCanScroll = false;

    /**
     * 是否基础服务dialog
     */
    private boolean isBasicService = false;

    /**
     * Stays false until dealPermissionUsageDescription is called, so initView shows the title
     * layout and the message scroll view.
     */
    private boolean isPermissionUsageDes = false;
    /**
     * Width and height in dp from the last accepted configuration change. Both start at 0, so the
     * first change is accepted unless it reports 0 by 0.
     */
    private int currentWidth;
    private int currentHeight;
    private LayoutInflater mInflatter;
    /**
     * Footer line of the most recently inflated list. It is null until setAdapter, setItems or
     * setSingleChoiceItems runs, so buttons added before a list do not reveal it.
     */
    private ImageView mListFooterDivider;
    /**
     * In half mode the dialog skips the blur and uses the half-mode background, and the flag is
     * passed to every sizing call.
     */
    private boolean mIsHalfMode = false;
    /**
     * Read only inside setPositiveButton, so setScene must be called first for the elder-mode
     * emphasized style to apply.
     */
    private String scene = "";
    private LinearLayout mLinearlayoutContent;
    private NestedScrollView mSuperMsg;
    /**
     * Optional outside listener. It is told of each accepted configuration change before this
     * dialog resizes itself.
     */
    private ConfigChangeListener mConfigChangeListener;

    /**
     * Each constructor passes false or null for the mode flags it does not take. This one takes
     * the theme before the context, with a flag for scrollable elder content.
     */
    public HwDialogCustom(int theme, boolean contentScroll, Context context) {
        super(context, theme);
        initCustom(context, contentScroll, false, false, false, false, null);
    }

    public HwDialogCustom(Context context) {
        super(context);
        initCustom(context, false, false, false, false, false, null);
    }

    public HwDialogCustom(Context context, int theme) {
        super(context, theme);
        initCustom(context, false, false, false, false, false, null);
    }

    public HwDialogCustom(Context context, int theme, boolean contentScroll, boolean isBasicService) {
        super(context, theme);
        initCustom(context, contentScroll, isBasicService, false, false, false, null);
    }

    public HwDialogCustom(Context context, int theme, boolean contentScroll,
                          boolean isBasicService, boolean isLicenseDialog) {
        super(context, theme);
        initCustom(context, contentScroll, isBasicService, isLicenseDialog, false, false, null);
    }

    /**
     * Only this constructor accepts half mode and an outside configuration listener.
     */
    public HwDialogCustom(boolean isHalfMode, Context context, int theme, ConfigChangeListener configChangeListener) {
        super(context, theme);
        initCustom(context, false, false, false, false, isHalfMode, configChangeListener);
    }

    /**
     * With isElderState true and elder mode active, the button bar is replaced by a left-and-right
     * two-button layout.
     */
    public HwDialogCustom(Context context, boolean isElderState, int theme) {
        super(context, theme);
        initCustom(context, false, false, false, isElderState, false, null);
    }

    /**
     * The inflation into mContentLayout is done by HwDialogCustomUtil. Unlike the View overload,
     * this overload does not itself call setLinearlayoutContentVisible.
     */
    public HwDialogInterface setCustomContentView(int layoutId) {
        HwDialogCustomUtil.setCustomContentView(getContext(), mContentLayout, layoutId);
        return this;
    }

    @Override
    public HwDialogInterface setMessage(int messageId) {
        // Resolves the string with the dialog's context and delegates to the String overload, so
        // both paths behave the same. The other resource-id setters below follow the same pattern.
        return setMessage(mContext.getResources().getString(messageId));
    }

    @Override
    public HwDialogInterface setNegativeButton(int textId, final OnClickListener negListener) {
        return setNegativeButton(mContext.getResources().getString(textId), negListener);
    }

    @Override
    public HwDialogInterface setNeutralButton(int textId, final OnClickListener neuListener) {
        return setNeutralButton(mContext.getResources().getString(textId), neuListener);
    }

    @Override
    public HwDialogInterface setPositiveButton(int textId, final OnClickListener posListener) {
        return setPositiveButton(mContext.getResources().getString(textId), posListener);
    }

    @Override
    public HwDialogInterface setTitle(String title) {
        HwDialogCustomUtil.setTitleValue(mTitleTV, title);
        // 让读屏逐个字母朗读eID
        if (title.contains("eID")) {
            // Only the platform window title gets the spaced form: "eID card" becomes "e I D
            // card", while mTitleTV keeps the original text. A title without eID leaves the window
            // title untouched.
            super.setTitle(title.replaceAll("eID", "e I D"));
        }
        return this;
    }

    /**
     * 设置dialog内容view
     */
    @Override
    public HwDialogInterface setCustomContentView(View view) {
        // Does nothing when the layout has no content view. Otherwise all earlier content is
        // replaced, including a list added by setAdapter.
        if (mContentLayout != null) {
            setLinearlayoutContentVisible();
            mContentLayout.removeAllViews();
            mContentLayout.addView(view);
            mContentLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public HwDialogInterface setMessage(SpannableString view) {
        if (mContentTV != null) {
            setLinearlayoutContentVisible();
            setSuperMsgVisible();
            mContentTV.setVisibility(View.VISIBLE);
            // LinkMovementMethod makes clickable spans in the text respond to taps. The String
            // overload does not set it.
            mContentTV.setMovementMethod(LinkMovementMethod.getInstance());
            mContentTV.setText(view);
        }
        return this;
    }

    @Override
    public HwDialogInterface setMessage(String message) {
        if (mContentTV != null) {
            setLinearlayoutContentVisible();
            setSuperMsgVisible();
            mContentTV.setVisibility(View.VISIBLE);
            mContentTV.setText(message);
            HwDialogCustomUtil.dealEidAccessibility(mContentTV, message);
        }
        return this;
    }

    @Override
    public HwDialogInterface setNegativeButton(CharSequence text, final OnClickListener negListener) {
        HwDialogCustomUtil.reSetMsg(text);
        // Shows a list footer line only when a list was added earlier; see mListFooterDivider.
        if (mListFooterDivider != null) {
            mListFooterDivider.setVisibility(View.VISIBLE);
        }
        mNegButton.setText(text);
        mButtonLayout.setVisibility(View.VISIBLE);
        mNegButton.setVisibility(View.VISIBLE);
        mNegButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                try {
                    // isShowOnClick is read at click time, so setShowingOnClick takes effect
                    // whether it is called before or after this setter. The dialog goes to
                    // dismissDialog before the listener runs.
                    HwDialogCustomUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                    if (negListener != null) {
                        negListener.onClick(HwDialogCustom.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                } finally {
                    // Placed in finally so the click is still reported to the instrumentation when
                    // the listener throws.
                    ViewClickInstrumentation.clickOnView(v);
                }
            }
        });
        return this;
    }

    @Override
    public HwDialogInterface setNeutralButton(CharSequence text, final OnClickListener neuListener) {
        if (mListFooterDivider != null) {
            mListFooterDivider.setVisibility(View.VISIBLE);
        }
        mCenterButton.setText(text);
        mButtonLayout.setVisibility(View.VISIBLE);
        mCenterButton.setVisibility(View.VISIBLE);
        mCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                try {
                    HwDialogCustomUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                    if (neuListener != null) {
                        // The neutral button reports BUTTON_NEUTRAL as the which argument.
                        neuListener.onClick(HwDialogCustom.this, DialogInterface.BUTTON_NEUTRAL);
                    }
                } finally {
                    ViewClickInstrumentation.clickOnView(v);
                }
            }
        });

        return this;
    }

    @Override
    public HwDialogInterface setPositiveButton(CharSequence text, final OnClickListener posListener) {
        HwDialogCustomUtil.reSetMsg(text);
        if (mListFooterDivider != null) {
            mListFooterDivider.setVisibility(View.VISIBLE);
        }
        mPosButton.setText(text);
        mButtonLayout.setVisibility(View.VISIBLE);
        mPosButton.setVisibility(View.VISIBLE);
        // Only in elder mode, with the scene "nineEssenceScene" already set through setScene, does
        // the positive button get the emphasized bar background and a contrasting text color.
        if (UITool.isElderMode() && "nineEssenceScene".equals(scene)) {
            mPosButton.setTextColor(getContext().getColor(R.color.id_fa_color_background));
            mButtonLayout.setBackgroundResource(R.drawable.petal_hwbutton_emphasize_emui);
        }
        mPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                try {
                    HwDialogCustomUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                    if (posListener != null) {
                        posListener.onClick(HwDialogCustom.this, DialogInterface.BUTTON_POSITIVE);
                    }
                } finally {
                    ViewClickInstrumentation.clickOnView(v);
                }
            }
        });
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        String title = mContext.getResources().getString(titleId);
        HwDialogCustomUtil.setTitleValue(mTitleTV, title);
        if (title.contains("eID")) {
            super.setTitle(title.replaceAll("eID", "e I D"));
        }
    }

    /**
     * 适老化场景下替换为左右两个按钮的布局
     */

    private void changeElderLeftAndRightLayout() {
        // Runs from initView before the button lookups, so ok, cancel and center_button are found
        // in the newly inflated two-button layout rather than in the removed children.
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button bar is forced to full width and wrapping height before its children are
        // swapped.
        buttonLayout.setLayoutParams(params);
        buttonLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.petalpay_dialog_custom_two_button_elder, buttonLayout);
    }

    private void hideRealtiveView(boolean isPermissionUsageDes) {
        // Returns early when either view is missing from the layout. Otherwise true hides both
        // views and false shows both.
        if (mSuperTitleLayout == null || mSuperMsg == null) {
            return;
        }
        if (isPermissionUsageDes) {
            mSuperTitleLayout.setVisibility(View.GONE);
            mSuperMsg.setVisibility(View.GONE);
        } else {
            mSuperTitleLayout.setVisibility(View.VISIBLE);
            mSuperMsg.setVisibility(View.VISIBLE);
        }
    }

    private void initCustom(Context context, boolean contentScroll, boolean isBasicService,
                            boolean isLicenseDialog, boolean isElderState, boolean isHalfMode,
                            ConfigChangeListener configChangeListen) {
        // All flags are stored before initView, because setContentView there triggers
        // onContentChanged, which reads isLicenseDialog, isBasicService and mIsHalfMode.
        mContext = context;
        mInflatter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentCanScroll = contentScroll;
        this.isBasicService = isBasicService;
        this.isLicenseDialog = isLicenseDialog;
        this.isElderState = isElderState;
        mIsHalfMode = isHalfMode;
        mConfigChangeListener = configChangeListen;
        initView();
    }

    private void initParams() {
        // Devices that the pad check reports as tablets keep whatever margins the layout already
        // has.
        if (EMUIBuildUtil.isPadDevice(mContext)) {
            return;
        }
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int mHeight = displayMetrics.heightPixels;
        // The top margin is a fraction of the screen height in pixels: with heightPixels 2400 and
        // getTopMargin 0.1 it is 240 px. Overriding getTopMargin changes the fraction.
        int height = (int) (mHeight * getTopMargin());
        // The cast assumes the root view sits in a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        // In the open screen status all four margins are zero. Otherwise the dialog gets the
        // computed top margin, a dim_margin_16 bottom margin and no side margins.
        if (UIUtil.getScreenStatus(mContext) == UIUtil.OPEN_STATUS) {
            int marginLeft = 0;
            int marginTop = 0;
            int marginRight = 0;
            int marginBottom = 0;
            lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        } else {
            int marginRight = 0;
            int marginBottom = mContext.getResources().getDimensionPixelOffset(R.dimen.dim_margin_16);
            lp.setMargins(marginRight, height, marginRight, marginBottom);
        }
        // The dialog is centered horizontally in both branches; its vertical placement comes only
        // from the margins.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mRootLayout.setLayoutParams(lp);
    }

    private void initView() {
        // Must come before setContentView, because the platform rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (UITool.isElderMode()) {
            // The constructor's scroll flag picks the elder layout. It is read only here, so
            // setContentCanScroll after construction does not change the layout.
            setContentView((contentCanScroll ? R.layout.petalpay_dialog_custom_layout_elder_new : R.layout.petalpay_dialog_custom_layout_elder));
            if (isElderState) {
                changeElderLeftAndRightLayout();
            }
        } else {
            setContentView(R.layout.petalpay_dialog_custom_layout);
        }

        // Every layout variant must use DialogContentView for dialog_layout, or this cast fails.
        mRootLayout = (DialogContentView) findViewById(R.id.dialog_layout);
        // Half mode never gets the blur.
        if (HwDialogCustomUtil.isSupportBlur() && !mIsHalfMode) {
            HwDialogCustomUtil.setBlur(this, mContext, mRootLayout);
        }
        mRootLayout.setOnConfigChanged(this);

        // A view missing from the chosen layout comes back null. The content setters check for
        // this, while the button setters require all three buttons and the button bar to exist.
        mTitleTV = (TextView) findViewById(R.id.title);
        mTitleCloseBtn = (ImageView) findViewById(R.id.title_close_btn);
        mTitleLayout = (LinearLayout) findViewById(R.id.titleView);
        mSuperTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mContentLayout = (LinearLayout) findViewById(R.id.content);
        mLinearlayoutContent = (LinearLayout) findViewById(R.id.ll_content);
        mScrollLayout = (ScrollView) findViewById(R.id.scroll_layout);
        mScrollContentLayout = (LinearLayout) findViewById(R.id.scroll_content);
        mListContentLayout = (LinearLayout) findViewById(R.id.content_list);
        mContentTV = (TextView) findViewById(R.id.msg);
        mSuperMsg = (NestedScrollView) findViewById(R.id.sv_scroll_view);
        mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
        mPosButton = (Button) findViewById(R.id.ok);
        mNegButton = (Button) findViewById(R.id.cancel);
        mCenterButton = (Button) findViewById(R.id.center_button);

        mDialogBottomline1 = findViewById(R.id.dialog_bottom_line1);
        mDialogBottomline2 = findViewById(R.id.dialog_bottom_line2);

        // The half-mode background is applied after this one, so in half mode it replaces the
        // default.
        HwDialogCustomUtil.setBackgroundDrawable(mContext, mRootLayout);

        // isPermissionUsageDes is still false here, so this call shows the title layout and the
        // message scroll view.
        hideRealtiveView(isPermissionUsageDes);
        if (mIsHalfMode) {
            mRootLayout.setBackgroundResource(R.drawable.petalpay_halfmode_custom_dialog_bg);
        }
    }

    /**
     * A change counts as a repeat when its dp width and height equal the last accepted pair. For
     * example, 360x780 followed by 360x780 returns true the second time, while a rotation to
     * 780x360 is accepted and stored. The method is synchronized so the compare and the store are
     * not interleaved.
     */
    private synchronized boolean isDoubleActivated(Configuration newConfig) {
        Log.i(TAG, "isDoubleActivated,config w # h"
                + newConfig.screenWidthDp
                + ",heightDp=" + newConfig.screenHeightDp);
        if (this.currentWidth == newConfig.screenWidthDp
                && this.currentHeight == newConfig.screenHeightDp) {
            Log.i(TAG, "onConfigChangListener double activate");
            return true;
        }
        this.currentWidth = newConfig.screenWidthDp;
        this.currentHeight = newConfig.screenHeightDp;
        Log.i(TAG, "configChanged,widthdp=" + currentWidth
                + ",heightDp=" + currentHeight);
        return false;
    }

    private void setAccessibility() {
        if (this.mTitleTV.getVisibility() == View.VISIBLE && this.mContentTV.getVisibility() == View.VISIBLE) {
            // Only when both title and message are visible does the message get a hover-enter
            // accessibility event, 1000 ms after show, which moves screen-reader focus to it.
            this.mContentTV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContentTV.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }, 1000);
        }
    }

    private void setLinearlayoutContentVisible() {
        if (mLinearlayoutContent != null) {
            mLinearlayoutContent.setVisibility(View.VISIBLE);
        }
    }

    private void setSuperMsgVisible() {
        if (mSuperMsg != null) {
            mSuperMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置分割线默认显示行为，根据可见的按钮显示对应的分割线，
     * 如果isShowLine为true，则不显示
     */
    private void showSeprateLine() {
        // Both lines are reset first, so a repeated show recomputes them from the buttons visible
        // now.
        mDialogBottomline1.setVisibility(View.GONE);
        mDialogBottomline2.setVisibility(View.GONE);

        Log.i(TAG, "showSeprateLine: isShowLine=" + isShowLine);
        if (isShowLine) {
            return;
        }
        if (mCenterButton.getVisibility() == View.VISIBLE && mNegButton.getVisibility() == View.VISIBLE) {
            mDialogBottomline1.setVisibility(View.VISIBLE);
        }
        if (mPosButton.getVisibility() == View.VISIBLE && mCenterButton.getVisibility() == View.VISIBLE) {
            mDialogBottomline2.setVisibility(View.VISIBLE);
        }
        if (mPosButton.getVisibility() == View.VISIBLE && mNegButton.getVisibility() == View.VISIBLE) {
            mDialogBottomline1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyContentLayoutHeight() {
        // The method has an effect only in elder mode.
        if (!UITool.isElderMode()) {
            return;
        }
        if (mContentLayout.getVisibility() == View.VISIBLE && mContentTV.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
            // Weight 0 lets the content area take its own measured height instead of a share of
            // the leftover space.
            contentParam.weight = 0;
            mContentLayout.setLayoutParams(contentParam);
        }
        if (mContentTV.getVisibility() == View.GONE) {
            // Assumes msg sits two levels below a ScrollView in the elder layouts; that ScrollView
            // is hidden when there is no message.
            ScrollView scrollView = (ScrollView) mContentTV.getParent().getParent();
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancel() {
        try {
            // Any exception from the platform cancel is logged and swallowed, as in dismiss, hide
            // and show.
            super.cancel();
        } catch (Exception exception) {
            Log.e(TAG, "cancel failed Exception");
        }
    }

    @Override
    public void dealPermissionUsageDescription(boolean isPermissionUsageDes) {
        // Stores the flag and applies it at once. True hides the title layout and the message
        // scroll view.
        this.isPermissionUsageDes = isPermissionUsageDes;
        hideRealtiveView(isPermissionUsageDes);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception exception) {
            Log.e(TAG, "dismiss failed Exception");
        }
    }

    @Override
    public Button getButton(int whichButton) {
        // Only the positive and negative buttons are mapped. Any other value, BUTTON_NEUTRAL
        // included, returns null.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            return mPosButton;
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            return mNegButton;
        } else {
            return null;
        }
    }

    public View getContentView() {
        // Holds custom content and the lists from setAdapter and setSingleChoiceItems, but not the
        // setItems list.
        return mContentLayout;
    }

    @Override
    public ListView getListView() {
        // Null until one of the list setters runs; after that it holds the list from the latest
        // call.
        return mListView;
    }

    public TextView getTitleView() {
        return mTitleTV;
    }

    /**
     * 默认用于屏幕适配的上边距，相对于屏幕高度的百分比，这里是10%
     */
    public double getTopMargin() {
        double topMargin = 0.1;
        return topMargin;
    }

    @Override
    public void hide() {
        try {
            super.hide();
        } catch (Exception exception) {
            Log.e(TAG, "hide failed Exception");
        }
    }

    /**
     * 配置变化后重新计算对话框尺寸
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 窗口大小未变化时不重复处理
        if (isDoubleActivated(newConfig)) {
            return;
        }
        // The outside listener runs before resizing, so it sees the dialog's old dimensions.
        if (mConfigChangeListener != null) {
            mConfigChangeListener.onConfigurationChanged(newConfig);
        }
        // Same sizing steps as in show: window size, margins, text padding, then root width.
        HwDialogCustomUtil.setDialogWidthAndHeight(this, isLicenseDialog, isBasicService, mIsHalfMode);
        initParams();
        HwDialogCustomUtil.setTextPadding(mContentTV, mTitleTV, mContext, R.dimen.dp_24);
        HwDialogCustomUtil.setDialogWidth(mContext, mRootLayout, isLicenseDialog, mIsHalfMode);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs whenever content is set, including during construction, so the window size follows
        // the mode flags from the start.
        HwDialogCustomUtil.setDialogWidthAndHeight(this, isLicenseDialog, isBasicService, mIsHalfMode);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onSearchRequested() {
        // Until setSearchRequestedReturn is called, the platform behavior applies. After that the
        // stored value is returned and the platform search is not started.
        if (isSearchRequestedModify) {
            return isSearchRequestedReturn;
        }
        return super.onSearchRequested();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the window background on every start, so only the root layout's background is
        // drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 在对话框展示列表的信息
     */
    @Override
    public HwDialogInterface setAdapter(final ListAdapter adapter, final OnClickListener listener) {
        // The list is inflated without a parent, then setCustomContentView puts it into
        // mContentLayout and replaces any custom content there. setItems uses the separate list
        // container instead.
        View view = mInflatter.inflate(R.layout.petalpay_custom_dialog_list, null);
        mListView = (ListView) view.findViewById(R.id.dialog_list);
        mListFooterDivider = (ImageView) view.findViewById(R.id.footer_line);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // A tap on an item goes through the same isShowOnClick handling as the buttons,
                // and the item position is passed as the which argument.
                HwDialogCustomUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                if (listener != null) {
                    listener.onClick(HwDialogCustom.this, position);
                }
                ViewClickInstrumentation.clickOnListView(parent, itemView, position);
            }
        });
        mContentLayout.setPadding(0, 0, 0, 0);
        setCustomContentView(view);
        return this;
    }

    @Override
    public void setBackgroundDrawable(int id) {
        mRootLayout.setBackgroundResource(id);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void setContentCanScroll(boolean contentScroll) {
        contentCanScroll = contentScroll;
    }

    /**
     * 设置可滚动区域的自定义内容
     */
    @Override
    public HwDialogInterface setCustomScrollContentView(View view) {
        // Does nothing unless both the scroll container and its inner layout exist. Any earlier
        // scroll content is replaced.
        if (mScrollContentLayout != null && mScrollLayout != null) {
            mScrollContentLayout.removeAllViews();
            mScrollContentLayout.addView(view);
            mScrollLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置自定义的标题view
     */
    @Override
    public HwDialogInterface setCustomTitleView(View view) {
        // Replaces all current children of the title container with the given view.
        if (mTitleLayout != null) {
            mTitleLayout.removeAllViews();
            mTitleLayout.addView(view);
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void setHideLine(boolean haveEditText) {
        // True suppresses every separator line at show, whatever buttons are visible.
        isShowLine = haveEditText;
    }

    /**
     * 设置dialog列表展示的内容
     */
    @Override
    public HwDialogInterface setItems(CharSequence[] items, final OnClickListener listener) {
        View view = mInflatter.inflate(R.layout.petalpay_custom_dialog_list, null);
        mListView = (ListView) view.findViewById(R.id.dialog_list);
        mListFooterDivider = (ImageView) view.findViewById(R.id.footer_line);

        // Each item uses the list item layout with its text in text1. ArrayAdapter shows each
        // CharSequence through toString.
        ArrayAdapter mArrayAdapter = new ArrayAdapter(mContext,
                R.layout.petalpay_custom_dialog_list_item, R.id.text1, items);
        mListView.setAdapter(mArrayAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                HwDialogCustomUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                if (listener != null) {
                    listener.onClick(HwDialogCustom.this, position);
                }
                ViewClickInstrumentation.clickOnListView(parent, itemView, position);
            }
        });
        // Here the padding is cleared on the list container, while setAdapter clears it on
        // mContentLayout.
        mListContentLayout.setPadding(0, 0, 0, 0);
        setListContentView(view);
        return this;
    }

    @Override
    public HwDialogInterface setListContentView(View contentView) {
        if (mListContentLayout != null) {
            setLinearlayoutContentVisible();
            mListContentLayout.removeAllViews();
            // A view still attached elsewhere is detached first, because addView throws
            // IllegalStateException for a view that already has a parent.
            if (contentView.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) contentView.getParent();
                if (vg != null) {
                    vg.removeView(contentView);
                }
            }
            mListContentLayout.addView(contentView);
            mListContentLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        super.setOnShowListener(listener);
    }

    @Override
    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public void setSearchRequestedReturn(boolean isSearchRequestedReturn) {
        // The first call switches onSearchRequested from platform behavior to this fixed result
        // for the rest of the dialog's life.
        isSearchRequestedModify = true;
        this.isSearchRequestedReturn = isSearchRequestedReturn;
    }

    /**
     * 用于设置点击执行之后，是否用户自己关闭对话框
     */
    @Override
    public void setShowingOnClick(boolean isShowOnClick) {
        this.isShowOnClick = isShowOnClick;
    }

    /**
     * 单选列表的实现，点击后的处理交给listener，
     * 其中checkedItem表示当前选中的选项
     */
    @Override
    public HwDialogInterface setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                  final OnClickListener listener) {
        View view = mInflatter.inflate(R.layout.petalpay_custom_dialog_list, null);
        mListView = (ListView) view.findViewById(R.id.dialog_list);
        mListFooterDivider = (ImageView) view.findViewById(R.id.footer_line);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter mArrayAdapter = new ArrayAdapter(mContext,
                R.layout.petalpay_custom_dialog_list_singlechoice, R.id.text1, items);
        mListView.setAdapter(mArrayAdapter);
        // Marks checkedItem as selected before any tap. In single-choice mode a tap moves the
        // check to the tapped row.
        mListView.setItemChecked(checkedItem, true);
        mListView.setHeaderDividersEnabled(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // A tap here does not pass the dialog to dismissDialog, so the dialog stays open
                // until a button or the caller closes it.
                if (listener != null) {
                    listener.onClick(HwDialogCustom.this, position);
                }
                ViewClickInstrumentation.clickOnListView(parent, itemView, position);
            }
        });
        mContentLayout.setPadding(0, 0, 0, 0);
        setCustomContentView(view);
        return this;
    }

    @Override
    public HwDialogInterface setTitleCloseButton(OnClickListener listener) {
        // A layout without title_close_btn logs an error and leaves the dialog unchanged.
        if (mTitleCloseBtn == null) {
            LogPetalPay.error(TAG, "setTitleCloseButton, view is null");
            return this;
        }
        mTitleCloseBtn.setVisibility(View.VISIBLE);
        mTitleCloseBtn.setOnClickListener(v -> {
            HwDialogCustomUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
            if (listener != null) {
                // The close button reports BUTTON_NEGATIVE, so callers can treat it like the
                // negative button.
                listener.onClick(HwDialogCustom.this, BUTTON_NEGATIVE);
            }
        });
        return this;
    }

    @Override
    public void show() {
        LogPetalPay.info(TAG, "dialog show");
        // The separator lines are settled from the buttons visible now, so buttons must be set
        // before show.
        showSeprateLine();

        HwDialogCustomUtil.setTextPadding(mContentTV, mTitleTV, mContext, R.dimen.dp_24);
        // Sizing runs before super.show, so the first frame already uses the computed margins and
        // width.
        initParams();
        HwDialogCustomUtil.setDialogWidth(mContext, mRootLayout, isLicenseDialog, mIsHalfMode);
        try {
            super.show();
            // Skipped when super.show throws, because control jumps to the catch.
            setAccessibility();
        } catch (Exception exception) {
            Log.e(TAG, "showDialog failed Exception");
        }
    }
}
