/*
 * Builds a dialog from one of three inflated layouts, then lets callers fill in a title, a
 * message, custom or list content and up to three buttons through chained setters that write into
 * the views found once during construction. Each constructor sets its flags and then calls
 * initCustom, which copies the init info into fields before initView picks the layout and looks up
 * every view, so later methods can read those fields. The hosting activity and the root
 * DialogContentView both report configuration changes back here. show() and onConfigurationChanged
 * then re-apply separators, padding, margins and width through HwDialogUtil.
 */
package com.huawei.cp3.widget.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.huawei.cp3.R;
import com.huawei.cp3.widget.ConfigChangeListener;
import com.huawei.cp3.widget.DialogListenerActivity;
import com.huawei.cp3.widget.DialogListenerFragmentActivity;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HwDialogCustom extends Dialog implements HwDialogInterface, ConfigChangeListener {
    /*
     * Specify the button emphasize function.
     */
    public static final int FUNC_EMPHASIZE_POSITIVE_BTN = 1;
    /*
     * Specify button size constants.
     */
    public static final int FUNC_BUTTON_SIZE_FIXED = 2;
    private static final String TAG = "HwDialogCustom";
    /**
     * Last screen width and height in dp accepted by isDoubleActivated; both start at 0, so the
     * first real configuration is always processed.
     */
    private int currentWidth;
    private int currentHeight;
    private boolean isShowOnClick = false;
    /**
     * Set once by setSearchRequestedReturn; while false, onSearchRequested defers to Dialog.
     */
    private boolean isSearchRequestedModify = false;
    private boolean isSearchRequestedReturn = false;
    private boolean isLicenseDialog = false;
    /**
     * Set by setHideLine; when true, showSeprateLine leaves both bottom separator lines hidden.
     */
    private boolean isShowLine = false;
    private boolean isElderState = false;
    private boolean isAlwaysNomal;
    private boolean contentCanScroll = false;
    private boolean isBasicService = false;
    private Button mNegButton;
    private Button mPosButton;
    private Button centerButton;
    /**
     * Stays null until setAdapter, setItems or setSingleChoiceItems inflates a list.
     */
    private ListView mListView;
    // If true, permission usage description exists so that the scrollview
    // and title should not be displayed.
    private boolean isPermissionUsageDes = false;
    /**
     * Footer line inside the inflated list layout; null until a list is set, which is why the
     * button setters check it before showing it.
     */
    private ImageView mListFooterDivider;
    private DialogContentView mRootLayout;
    private Context mContext;
    private LayoutInflater mInflatter;
    private TextView mTitleTV;
    private LinearLayout mTitleLayout;
    private TextView mContentTV;
    private LinearLayout mSuperTitleLayout;
    private ScrollView mSuperMsg;
    private LinearLayout mListcontentLayout;
    private View mDialogBottomline1;
    private View mDialogBottomline2;
    /**
     * Read in initView to choose the fixed-size button views and in showSeprateLine; the
     * constructors taking a func assign it before initCustom so that choice sees it.
     */
    @Func
    private int mFunc;

    private LinearLayout mContentLayout;
    private LinearLayout mButtonLayout;

    /**
     * Constructor
     *
     * @param context context
     */
    public HwDialogCustom(Context context) {
        super(context);
        initCustom(context, new HwDialogInitInfo(false, false, false, false));
    }

    /**
     * Constructor
     *
     * @param theme            theme
     * @param contentCanScroll can content scroll
     * @param context          context
     */
    public HwDialogCustom(int theme, boolean contentCanScroll, Context context) {
        super(context, theme);
        initCustom(context, new HwDialogInitInfo(contentCanScroll, false, false, false));
    }

    /**
     * Constructor.
     * <p>
     * Create a HwDialogCustom using {@code context} and with
     * {@code style}.
     *
     * @param context Context
     * @param style   Specify the style
     */
    public HwDialogCustom(Context context, int style) {
        super(context, style);
        initCustom(context, new HwDialogInitInfo(false, false, false, false));
    }

    /**
     * Constructor
     *
     * @param context context
     * @param theme   theme
     * @param func    function flag, see {@link Func}
     */
    public HwDialogCustom(Context context, int theme, int func) {
        super(context, theme);
        mFunc = func;
        initCustom(context, new HwDialogInitInfo(false, false, false, false));
    }

    /**
     * Constructor
     *
     * @param context       context
     * @param theme         theme
     * @param func          function flag, see {@link Func}
     * @param isAlwaysNomal always use the normal layout, even in elder mode
     */
    public HwDialogCustom(Context context, int theme, int func, boolean isAlwaysNomal) {
        super(context, theme);
        mFunc = func;
        this.isAlwaysNomal = isAlwaysNomal;
        initCustom(context, new HwDialogInitInfo(false, false, false, false));
    }

    /**
     * Constructor
     *
     * @param context context
     * @param theme   theme
     * @param isPad   whether the device is treated as a pad
     */
    public HwDialogCustom(Context context, int theme, Boolean isPad) {
        super(context, theme);
        HwDialogInitInfo initInfo = new HwDialogInitInfo(false, false, false, false);
        initInfo.setPhoneIsPad(isPad);
        initCustom(context, initInfo);
    }

    /**
     * Constructor
     *
     * @param context        context
     * @param theme          theme
     * @param contentScrolls content view scrolls or not
     */
    public HwDialogCustom(Context context, int theme, boolean contentScrolls) {
        super(context, theme);
        initCustom(context, new HwDialogInitInfo(contentScrolls, false, false, false));
    }

    /**
     * Constructor.
     *
     * @param context          context
     * @param theme            theme
     * @param contentCanScroll can content scroll
     * @param isLicenseDialog  is it license dialog
     */
    public HwDialogCustom(Context context, int theme, boolean contentCanScroll,
                          boolean isLicenseDialog) {
        super(context, theme);
        initCustom(context, new HwDialogInitInfo(contentCanScroll, false, isLicenseDialog, false));
    }

    /**
     * Constructor.
     *
     * @param context          context
     * @param theme            theme
     * @param contentCanScroll can content scroll
     * @param isLicenseDialog  is it license dialog
     * @param isBasic          basic scene recognized or not
     */
    public HwDialogCustom(Context context, int theme, boolean contentCanScroll,
                          boolean isLicenseDialog, boolean isBasic) {
        super(context, theme);
        HwDialogInitInfo initInfo = new HwDialogInitInfo(contentCanScroll, isBasic, isLicenseDialog, false);
        initCustom(context, initInfo);
    }

    /**
     * Constructor.
     *
     * @param context      context
     * @param isElderState use the elder two-button layout or not
     * @param theme        theme
     */
    public HwDialogCustom(Context context, boolean isElderState,
                          int theme) {
        super(context, theme);
        HwDialogInitInfo initInfo = new HwDialogInitInfo(false, false, false, isElderState);
        initCustom(context, initInfo);
    }

    /**
     * Replaces any earlier custom content. If the message text is still empty at this point, the
     * message scroll view is hidden, so a message set later stays hidden unless the scroll view is
     * shown again.
     */
    @Override
    public HwDialogInterface setCustomContentView(View view) {
        if (mContentLayout != null) {
            mContentLayout.removeAllViews();
            mContentLayout.addView(view);
            mContentLayout.setVisibility(View.VISIBLE);
        }

        if (mSuperMsg != null) {
            if (mContentTV != null && TextUtils.isEmpty(mContentTV.getText())) {
                mSuperMsg.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * Set the dialog content view
     *
     * @param resId Resource id
     * @return Interface of HwDialogInterface
     */
    public HwDialogInterface setCustomContentView(int resId) {
        HwDialogCustomUtil.setCustomContentView(
                getContext(), mContentLayout, resId);
        return this;
    }

    /**
     * The click handler first lets HwDialogUtil.dismissDialog act on isShowOnClick, then reports
     * BUTTON_NEGATIVE to the listener, and finally records the click for analytics. The listener
     * may be null; the button is still shown and still dismisses.
     */
    @Override
    public HwDialogInterface setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        HwDialogCustomUtil.reSetMsg(text);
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
                HwDialogUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                if (listener != null) {
                    listener.onClick(HwDialogCustom.this, DialogInterface.BUTTON_NEGATIVE);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        return this;
    }

    /**
     * Same flow as the other button setters, but reports BUTTON_NEUTRAL. The visible state set
     * here is what showSeprateLine later uses to decide which separators to draw.
     */
    @Override
    public HwDialogInterface setNeutralButton(CharSequence text,
                                              final DialogInterface.OnClickListener listener) {
        if (mListFooterDivider != null) {
            mListFooterDivider.setVisibility(View.VISIBLE);
        }

        centerButton.setText(text);

        mButtonLayout.setVisibility(View.VISIBLE);
        centerButton.setVisibility(View.VISIBLE);
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                HwDialogUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                if (listener != null) {
                    listener.onClick(HwDialogCustom.this, DialogInterface.BUTTON_NEUTRAL);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        return this;
    }

    /**
     * Reports BUTTON_POSITIVE after the dismiss check. When both this and the negative button are
     * visible, FUNC_EMPHASIZE_POSITIVE_BTN suppresses the separator between them in
     * showSeprateLine.
     */
    @Override
    public HwDialogInterface setPositiveButton(CharSequence text, final OnClickListener listener) {
        HwDialogCustomUtil.reSetMsg(text);
        if (mListFooterDivider != null) {
            mListFooterDivider.setVisibility(View.VISIBLE);
        }

        mPosButton.setText(text);

        mButtonLayout.setVisibility(View.VISIBLE);
        mPosButton.setVisibility(View.VISIBLE);
        mPosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                HwDialogUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                if (listener != null) {
                    listener.onClick(HwDialogCustom.this, DialogInterface.BUTTON_POSITIVE);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        return this;
    }

    /**
     * The visible title is always set through HwDialogUtil. Only when the text contains "eID" is
     * Dialog's own title also set, to a copy with the letters spaced apart; for example "Use eID"
     * becomes "Use e I D".
     */
    @Override
    public HwDialogInterface setTitle(String msg) {
        HwDialogUtil.setTitleValue(mTitleTV, msg);
        if (!TextUtils.isEmpty(msg) && msg.contains("eID")) {
            super.setTitle(msg.replaceAll("eID", "e I D"));
        }
        return this;
    }

    /**
     * Resolves the string from mContext's resources, then applies the same eID handling as
     * setTitle(String).
     */
    @Override
    public void setTitle(int titleId) {
        String msg = mContext.getResources().getString(titleId);
        HwDialogUtil.setTitleValue(mTitleTV, msg);
        if (!TextUtils.isEmpty(msg) && msg.contains("eID")) {
            super.setTitle(msg.replaceAll("eID", "e I D"));
        }
    }

    @Override
    public HwDialogInterface setCustomTitleView(View view) {
        if (mTitleLayout != null) {
            mTitleLayout.removeAllViews();
            mTitleLayout.addView(view);
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Makes the message visible even when msg is empty, and lets HwDialogCustomUtil adjust its
     * accessibility text.
     */
    @Override
    public HwDialogInterface setMessage(String msg) {
        if (mContentTV != null) {
            mContentTV.setVisibility(View.VISIBLE);
            mContentTV.setText(msg);
            HwDialogCustomUtil.dealEidAccessibility(mContentTV, msg);
        }
        return this;
    }

    /**
     * LinkMovementMethod is what makes ClickableSpans in the text respond to taps; without it,
     * links in the span render but do nothing.
     */
    @Override
    public HwDialogInterface setMessage(SpannableString spanString) {
        if (mContentTV != null) {
            mContentTV.setVisibility(View.VISIBLE);
            mContentTV.setMovementMethod(LinkMovementMethod.getInstance());
            mContentTV.setText(spanString);
        }
        return this;
    }

    /**
     * Each int overload resolves the string through mContext's resources and delegates to its
     * CharSequence or String version, so the click and visibility rules are shared.
     */
    @Override
    public HwDialogInterface setNeutralButton(int resourceId, OnClickListener listener) {
        String resid = mContext.getResources().getString(resourceId);
        return setNeutralButton(resid, listener);
    }

    @Override
    public HwDialogInterface setNegativeButton(int resourceId, OnClickListener listener) {
        String resid = mContext.getResources().getString(resourceId);
        return setNegativeButton(resid, listener);
    }

    @Override
    public HwDialogInterface setPositiveButton(int resourceId, OnClickListener listener) {
        String resid = mContext.getResources().getString(resourceId);
        return setPositiveButton(resid, listener);
    }

    @Override
    public HwDialogInterface setMessage(int resourceId) {
        String resid = mContext.getResources().getString(resourceId);
        return setMessage(resid);
    }

    /**
     * The flags are copied before initView because setContentView there triggers onContentChanged,
     * which already reads isLicenseDialog and isBasicService. The pad flag goes into
     * WidgetBuilder's static state, which initParams checks later.
     */
    private void initCustom(Context context, HwDialogInitInfo initInfo) {
        mContext = context;
        mInflatter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentCanScroll = initInfo.isContentCanScroll();
        isBasicService = initInfo.isBasicService();
        isLicenseDialog = initInfo.isLicenseDialog();
        isElderState = initInfo.isElderState();

        WidgetBuilder.setPhoneIsPad(initInfo.getPhoneIsPad());

        initView(isLicenseDialog);
    }

    /**
     * Modify the left and right layout for elder mode.
     */
    private void changeElderLeftAndRightLayout() {
        // Replaces all children of the button row with the elder two-button layout and stretches
        // the row to full width. initView calls this before looking up the ok and cancel views, so
        // those lookups search the newly inflated children.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.button_layout);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.removeAllViews();
        LayoutInflater.from(mContext).inflate(R.layout.cp3_hw_dialog_custom_two_button_elder, linearLayout);
    }

    /**
     * Don't display the title layout and scrollview for permission usage description.
     *
     * @param isPContain flag used to identify whether permission usage description exists
     */
    private void hideRealtiveView(boolean isPContain) {
        // Does nothing unless both views exist. initView calls this with isPermissionUsageDes,
        // which is still false at construction, so both views start visible.
        if (mSuperTitleLayout != null && mSuperMsg != null) {
            if (isPContain) {
                mSuperTitleLayout.setVisibility(View.GONE);
                mSuperMsg.setVisibility(View.GONE);
            } else {
                mSuperTitleLayout.setVisibility(View.VISIBLE);
                mSuperMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skipped entirely on pads. The top margin is a fraction of the screen height; with
     * heightPixels 2400 and a getTopMargin of 0.1, it is 240 px. The default getTopMargin returns
     * 0, so the top margin is 0 unless a subclass overrides it. Screen status 1 clears all
     * margins.
     */
    private void initParams() {
        if (WidgetBuilder.isPadDevice()) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The double product is truncated toward zero by the int cast.
        int topMarginHeight = (int) (dm.heightPixels * getTopMargin());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        if (Screen.getScreenStatus(mContext) == 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(0, topMarginHeight, 0,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.margin_xl));
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mRootLayout.setLayoutParams(params);
    }

    private void initView(boolean isLicenseDialog) {
        // Must come before setContentView below, because Android rejects feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registers for configuration callbacks only when the context is one of the two listener
        // activities; otherwise it only logs, and onDetachedFromWindow has nothing to remove.
        if (mContext instanceof DialogListenerFragmentActivity) {
            ((DialogListenerFragmentActivity) mContext).setOnConfigChanged(this);
        } else if (mContext instanceof DialogListenerActivity) {
            ((DialogListenerActivity) mContext).setOnConfigChanged(this);
        } else {
            Log.e(TAG, "context is not extends DialogListenerFragmentActivity or DialogListenerActivity,"
                    + " name=" + mContext.getClass().getSimpleName());
        }
        // isAlwaysNomal overrides elder mode; it is assigned before initCustom so this check sees
        // it. In elder mode, the contentCanScroll flag chooses between the two elder layouts.
        if (!isAlwaysNomal && HwDialogUtil.isElderMode(mContext)) {
            if (contentCanScroll) {
                setContentView(R.layout.cp3_hw_dialog_custom_layout_elder_new);
            } else {
                setContentView(R.layout.cp3_hw_dialog_custom_layout_elder);
            }
            if (isElderState) {
                changeElderLeftAndRightLayout();
            }
        } else {
            setContentView(R.layout.cp3_hw_dialog_custom_layout);
        }
        mRootLayout = (DialogContentView) findViewById(R.id.dialog_layout);
        if (HwDialogUtil.isSupportBlur()) {
            HwDialogUtil.setBlur(this, mContext, mRootLayout);
        }
        mRootLayout.setOnConfigChanged(this);
        mTitleTV = (TextView) findViewById(R.id.title);
        mTitleLayout = (LinearLayout) findViewById(R.id.titleView);
        mSuperTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mContentLayout = (LinearLayout) findViewById(R.id.content);
        mListcontentLayout = (LinearLayout) findViewById(R.id.content_list);
        mContentTV = (TextView) findViewById(R.id.msg);
        mSuperMsg = (ScrollView) findViewById(R.id.sv_scroll_view);

        // The fixed-size button views are used only outside elder mode and only when mFunc equals
        // FUNC_BUTTON_SIZE_FIXED exactly. Every other case uses the default views and gives each
        // of the three buttons the elder link selector background.
        if (!HwDialogUtil.isElderMode(mContext) && mFunc == FUNC_BUTTON_SIZE_FIXED) {
            mButtonLayout = (LinearLayout) findViewById(R.id.button_layout_fixed);

            mPosButton = (Button) findViewById(R.id.ok_fixed);
            mNegButton = (Button) findViewById(R.id.cancel_fixed);
            centerButton = (Button) findViewById(R.id.center_button_fixed);
            mDialogBottomline1 = findViewById(R.id.dialog_bottom_line1_fixed);
            mDialogBottomline2 = findViewById(R.id.dialog_bottom_line2_fixed);
        } else {
            mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);

            mPosButton = (Button) findViewById(R.id.ok);
            mPosButton.setBackground(mContext.getResources().getDrawable(R.drawable.text_click_link_selector_elder));
            mNegButton = (Button) findViewById(R.id.cancel);
            mNegButton.setBackground(mContext.getResources().getDrawable(R.drawable.text_click_link_selector_elder));
            centerButton = (Button) findViewById(R.id.center_button);
            centerButton.setBackground(mContext.getResources().getDrawable(R.drawable.text_click_link_selector_elder));
            mDialogBottomline1 = findViewById(R.id.dialog_bottom_line1);
            mDialogBottomline2 = findViewById(R.id.dialog_bottom_line2);
        }

        HwDialogUtil.setConfigChangeListener(
                TAG, mContext, mRootLayout, isLicenseDialog);
        HwDialogUtil.setBackgroundDrawable(mContext, mRootLayout);
        // Runs last, after the title layout and scroll view have been looked up, so it can set
        // their visibility.
        hideRealtiveView(isPermissionUsageDes);
    }

    /**
     * Returns true when the dp size equals the last one accepted, so repeated callbacks for one
     * change are handled once. For example, 360x780 followed by 360x780 again skips the second.
     * Otherwise it stores the new size and returns false.
     */
    private synchronized boolean isDoubleActivated(Configuration newConfig) {
        Log.i(TAG, "isDoubleActivated,config w # h" + newConfig.screenWidthDp + ",heightDp=" + newConfig.screenHeightDp);
        if (currentWidth == newConfig.screenWidthDp
                && currentHeight == newConfig.screenHeightDp) {
            Log.i(TAG, "onConfigChangListener double activate");
            return true;
        } else {
            currentWidth = newConfig.screenWidthDp;
            currentHeight = newConfig.screenHeightDp;
            Log.i(TAG, "configChanged,widthdp=" + currentWidth + ",heightDp=" + currentHeight);
        }
        return false;
    }

    /**
     * Only when both title and message are visible: after 1000 ms, sends a hover-enter event on
     * the message so accessibility services move to it. It is posted on mContentTV, so it runs on
     * that view's thread.
     */
    private void setAccessibility() {
        if (mTitleTV.getVisibility() == View.VISIBLE && mContentTV.getVisibility() == View.VISIBLE) {
            mContentTV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContentTV.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }, 1000);
        }
    }

    /**
     * Starts by hiding both lines, then re-enables them from the buttons' current visibility, so
     * buttons must be set before show(). For example, with only positive and negative visible and
     * mFunc 0, line1 is shown and line2 is not. With all three visible, both lines are shown.
     */
    private void showSeprateLine() {
        mDialogBottomline1.setVisibility(View.GONE);
        mDialogBottomline2.setVisibility(View.GONE);

        Log.i(TAG, "showSeprateLine: isShowLine=" + isShowLine);
        if (!isShowLine) {
            if (centerButton.getVisibility() == View.VISIBLE
                    && mNegButton.getVisibility() == View.VISIBLE) {
                mDialogBottomline1.setVisibility(View.VISIBLE);
            }
            if (mPosButton.getVisibility() == View.VISIBLE
                    && centerButton.getVisibility() == View.VISIBLE) {
                mDialogBottomline2.setVisibility(View.VISIBLE);
            }
            if (mPosButton.getVisibility() == View.VISIBLE
                    && mNegButton.getVisibility() == View.VISIBLE) {
                if (mFunc != FUNC_EMPHASIZE_POSITIVE_BTN) {
                    mDialogBottomline1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Has an effect only in elder mode. When the custom content and the message are both visible,
     * the content's weight is set to 0. When the message is gone, its grandparent, cast to
     * ScrollView, is hidden too.
     */
    @Override
    public void applyContentLayoutHeight() {
        if (!HwDialogUtil.isElderMode(mContext)) {
            return;
        }
        if (mContentLayout.getVisibility() == View.VISIBLE
                && mContentTV.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
            linearLp.weight = 0;
            mContentLayout.setLayoutParams(linearLp);
        }
        if (mContentTV.getVisibility() == View.GONE) {
            ((ScrollView) mContentTV.getParent().getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Any exception from Dialog.cancel is logged and swallowed, so callers never see a failed
     * cancel.
     */
    @Override
    public void cancel() {
        try {
            Log.i(TAG, "HwDialogCustom cancel");
            super.cancel();
        } catch (Exception e) {
            Log.e(TAG, "cancel failed Exception");
        }
    }

    /**
     * Stores the flag and applies it immediately; the stored value is otherwise read only by
     * initView, which has already run by the time this can be called.
     */
    @Override
    public void dealPermissionUsageDescription(boolean isPContain) {
        isPermissionUsageDes = isPContain;
        hideRealtiveView(isPContain);
    }

    /**
     * Resets HwDialogUtil's forbid flag to false before dismissing. Exceptions from Dialog.dismiss
     * are logged and not rethrown.
     */
    @Override
    public void dismiss() {
        try {
            Log.i(TAG, "HwDialogCustom dismiss");
            HwDialogUtil.isForbidSetHeightEqualWidth(false);
            super.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "dismiss failed Exception");
        }
    }

    /**
     * Get the Button
     *
     * @param whichButton BUTTON_POSITIVE,BUTTON_NEGATIVE
     * @return the Button or {@code null}
     */
    @Override
    public Button getButton(int whichButton) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            return mPosButton;
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            return mNegButton;
        }
        return null;
    }

    @Override
    public LinearLayout getContentLayout() {
        if (mContentLayout != null) {
            return mContentLayout;
        }
        return null;
    }

    public View getContentView() {
        return mContentLayout;
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    public TextView getTitleView() {
        return mTitleTV;
    }

    /**
     * Get the top margin of the dialog as a ratio of the screen height.
     *
     * @return top margin ratio
     */
    public double getTopMargin() {
        return 0;
    }

    /**
     * Like cancel and dismiss, exceptions from Dialog.hide are logged and swallowed.
     */
    @Override
    public void hide() {
        try {
            Log.i(TAG, "HwDialogCustom hide");
            super.hide();
        } catch (Exception e) {
            Log.e(TAG, "hide failed Exception");
        }
    }

    @Override
    public void isForbidSetHeightEqualWidth(boolean isLand) {
        HwDialogUtil.isForbidSetHeightEqualWidth(isLand);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        HwDialogUtil.setDialogWidthAndHeight(this, isLicenseDialog, isBasicService);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (isDoubleActivated(newConfig)) {
            return;
        }
        HwDialogUtil.setDialogWidthAndHeight(this, isLicenseDialog, isBasicService);
        initParams();
        HwDialogUtil.setDialogWidth(mContext, mRootLayout, isLicenseDialog);
        HwDialogUtil.setTextPadding(mContentTV, mTitleTV, mContext, R.dimen.dialog_24dp);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        HwDialogUtil.setDialogWidthAndHeight(this, isLicenseDialog, isBasicService);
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

    /**
     * Once setSearchRequestedReturn has been called, the stored value is returned and Dialog's
     * search handling never runs.
     */
    @Override
    public boolean onSearchRequested() {
        if (isSearchRequestedModify) {
            return isSearchRequestedReturn;
        } else {
            return super.onSearchRequested();
        }
    }

    /**
     * A transparent window background leaves only mRootLayout's own drawable visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Set the content of the dialog as a custom list.
     *
     * @param adapter  Specify the list adapter
     * @param listener Specify the listener bind to the list item
     * @return Interface of HwDialogInterface
     */
    @Override
    public HwDialogInterface setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        View listView = mInflatter.inflate(R.layout.cp3_custom_dialog_list, null);
        mListView = (ListView) listView.findViewById(R.id.dialog_list);
        mListFooterDivider = (ImageView) listView.findViewById(R.id.footer_line);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HwDialogUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                if (listener != null) {
                    listener.onClick(HwDialogCustom.this, position);
                }
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        mContentLayout.setPadding(0, 0, 0, 0);
        setCustomContentView(listView);
        return this;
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
    public void setContentCanScroll(boolean contentCanScroll) {
        this.contentCanScroll = contentCanScroll;
    }

    /**
     * The title colour string is ARGB with alpha A9 on white.
     */
    public void setDarkTheme(boolean isDark) {
        if (isDark) {
            mRootLayout.setBackgroundResource(R.drawable.cp3_hw_dialog_custom_layout_bg_black);
            mTitleTV.setTextColor(Color.parseColor("#A9ffffff"));
        } else {
            mRootLayout.setBackgroundResource(R.drawable.cp3_hw_dialog_custom_layout_bg);
        }
    }

    /**
     * The int is passed to setBackgroundColor, so it is applied as a colour value.
     */
    @Override
    public void setDialogBackground(int resource) {
        if (null != mRootLayout) {
            mRootLayout.setBackgroundColor(resource);
        }
    }

    @Override
    public void setDialogContentTextSize(int unit, float size) {
        if (null != mContentTV) {
            mContentTV.setTextSize(unit, size);
        }
    }

    /**
     * Assigns the value as the root layout's exact height, not an upper bound.
     */
    @Override
    public void setDialogMaxHeight(int maxHeight) {
        ViewGroup.LayoutParams params = mRootLayout.getLayoutParams();
        params.height = maxHeight;
        mRootLayout.setLayoutParams(params);
    }

    @Override
    public void setHideLine(boolean isShow) {
        isShowLine = isShow;
    }

    /**
     * Set the list of items to be displayed in the dialog as the content,
     * using a custom list layout, and you will be notified of the user's choice.
     *
     * @param items    Content list item which holds characters
     * @param listener Specify the listener to be bind to the list
     * @return Interface of HwDialogInterface
     */
    @Override
    public HwDialogInterface setItems(CharSequence[] items, final OnClickListener listener) {
        View listView = mInflatter.inflate(R.layout.cp3_custom_dialog_list, null);
        mListView = (ListView) listView.findViewById(R.id.dialog_list);
        mListFooterDivider = (ImageView) listView.findViewById(R.id.footer_line);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(mContext,
                R.layout.cp3_custom_dialog_list_item, R.id.text1, items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HwDialogUtil.dismissDialog(isShowOnClick, HwDialogCustom.this);
                if (listener != null) {
                    listener.onClick(HwDialogCustom.this, position);
                }
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        mListcontentLayout.setPadding(0, 0, 0, 0);
        setListContentView(listView);
        return this;
    }

    /**
     * Set the list content view
     *
     * @param view the list content view
     * @return Interface of HwDialogInterface
     */
    @Override
    public HwDialogInterface setListContentView(View view) {
        // The view is first removed from any current parent, because addView throws if a child
        // already has one. Does nothing when mListcontentLayout was not found.
        if (mListcontentLayout != null) {
            mListcontentLayout.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view.getParent();
                if (vg != null) {
                    vg.removeView(view);
                }
            }
            mListcontentLayout.addView(view);
            mListcontentLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        super.setOnShowListener(listener);
    }

    /**
     * From now on, onSearchRequested returns status.
     */
    @Override
    public void setSearchRequestedReturn(boolean status) {
        isSearchRequestedModify = true;
        isSearchRequestedReturn = status;
    }

    @Override
    public void setShowingOnClick(boolean isShowOnClick) {
        this.isShowOnClick = isShowOnClick;
    }

    @Override
    public HwDialogInterface setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                  final OnClickListener listener) {
        View listView = mInflatter.inflate(R.layout.cp3_custom_dialog_list, null);
        mListView = (ListView) listView.findViewById(R.id.dialog_list);
        mListFooterDivider = (ImageView) listView.findViewById(R.id.footer_line);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ArrayAdapter<CharSequence> adapter =
                new ArrayAdapter<CharSequence>(mContext, R.layout.cp3_custom_dialog_list_singlechoice,
                        R.id.text1, items);
        mListView.setAdapter(adapter);
        mListView.setItemChecked(checkedItem, true);
        mListView.setHeaderDividersEnabled(true); // add line
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(HwDialogCustom.this, position);
                }
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        mContentLayout.setPadding(0, 0, 0, 0);
        setCustomContentView(listView);
        return this;
    }

    /**
     * Separators, text padding, margins and width are set before Dialog.show. If show throws, the
     * exception is logged and the accessibility focus step is skipped.
     */
    @Override
    public void show() {
        Log.i(TAG, "dialog show");
        showSeprateLine();
        HwDialogUtil.setTextPadding(mContentTV, mTitleTV, mContext, R.dimen.dialog_24dp);
        initParams();
        HwDialogUtil.setDialogWidth(mContext, mRootLayout, isLicenseDialog);
        try {
            super.show();
            setAccessibility();
        } catch (Exception e) {
            Log.e(TAG, "showDialog failed Exception");
        }
    }

    /**
     * Source retention only; it marks int values such as mFunc and is gone after compilation, so
     * nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Func {
    }
}
