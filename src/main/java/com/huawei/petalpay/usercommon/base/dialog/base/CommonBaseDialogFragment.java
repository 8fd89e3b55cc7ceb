/*
 * Builds a general-purpose dialog fragment with an optional title, text or linked content, one or
 * two buttons and back-key handling, and reports its lifecycle and clicks. The full constructor
 * stores the report fields and wraps view building in an anonymous AbstractCommonBaseDialog.
 * onCreateDialog later creates the dialog widget with the activity captured in onAttach and runs
 * that callback, so the order is constructor, then onAttach, then onCreateDialog. Button and
 * back-key handlers call the caller's OnClickListener, then report a click event built from a copy
 * of the host activity's report data plus the stored title, content and button names.
 */
package com.huawei.petalpay.usercommon.base.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.util.PetalLinkMovementMethod;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.petalpay.usercommon.walletapi.util.ActivityUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.LinkedHashMap;

/**
 * 通用弹窗
 */
public class CommonBaseDialogFragment extends PetalPayDialogFragment {

    /**
     * Serves both as the log tag and as the tag passed to WidgetBuilder.createDialog.
     */
    private static final String TAG = "CommonBaseDialogFragment";

    /**
     * When there is no title, content that lays out to exactly this many lines is centered; longer
     * content is start-aligned.
     */
    private static final int TEXT_CONTENT_LINE_COUNT = 1;
    /**
     * Applied to the dialog window in onStart, once the window exists.
     */
    private static final float DIM_AMOUNT = 0.2f;
    /**
     * Click codes shared by assembleReportData and getReportType; each code picks one extra map
     * key and one event id.
     */
    private static final int POS_CLICK_TYPE = 1;
    private static final int NEG_CLICK_TYPE = 2;
    private static final int BACK_CLICK_TYPE = 3;
    private static final int TEXTVIEW_SINGE_LINE = 1;

    /**
     * 创建弹窗时用于填充弹窗内容
     */
    private AbstractCommonBaseDialog mCommonBaseDialog = null;
    /**
     * Set in onAttach and cleared in onDetach; it inflates the layout and creates the dialog, so a
     * null value makes onCreateDialog bail out.
     */
    private Activity mActivity;
    // report
    private String mTitle;
    /**
     * These report fields are filled by initData. mContentText is message.toString(), so a
     * SpannableString is reported as its plain text, and it stays null when message is null.
     */
    private String mContentText;
    private String mPosName;
    private String mNegName;
    private boolean mIsCanCancel;

    /**
     * Leaves mCommonBaseDialog null, so onCreateDialog logs an error and dismisses. The fragment
     * framework uses this constructor when it re-creates a fragment, so the arguments of the other
     * constructors are not restored.
     */
    public CommonBaseDialogFragment() {
    }

    /**
     * 创建一个基本的弹框界面
     *
     * @param title 标题
     * @param message    内容消息，可以是string或者SpannableString，支持外链
     * @param posName    确定按钮名字
     * @param posClickListener   确定按钮点击事件
     *                   少于2个按钮的参数内部支持为空
     * @param keyBackClickListener   按返回键点击事件
     * @param isCanCancel 弹框是否可取消
     */
    public CommonBaseDialogFragment(String title, Object message, String posName,
                                    OnClickListener posClickListener, OnClickListener keyBackClickListener,
                                    boolean isCanCancel) {
        // Single-button form: no negative button, posColor 0 keeps the layout's text color, no
        // emphasis and no agreement text.
        this(title, message, posName, posClickListener, null, null, keyBackClickListener,
                isCanCancel, 0, false, null);
    }

    public CommonBaseDialogFragment(final String title, final Object message, final String posName,
                                    final OnClickListener posClickListener, final String negName,
                                    final OnClickListener negClickListener,
                                    final OnClickListener keyBackClickListener, boolean isCanCancel) {
        // Two-button form with the same defaults for color, emphasis and agreement text.
        this(title, message, posName, posClickListener, negName, negClickListener,
                keyBackClickListener, isCanCancel, 0, false, null);
    }

    /**
     * 创建一个基本的弹框界面
     *
     * @param title 标题
     * @param message    内容消息，可以是string或者SpannableString，支持外链
     * @param posName    确定按钮名字
     * @param posClickListener   确定按钮点击事件
     * @param negName    取消按钮名字
     * @param negClickListener   取消按钮点击事件
     * @param keyBackClickListener   按返回键点击事件
     *                   少于2个按钮的参数内部支持为空
     * @param isCanCancel 弹框是否可取消
     * @param posColor   按钮颜色
     * @param positiveEmphasize   确定按钮是否使用强调样式
     * @param agreementContext   协议内容，SpannableString时展示
     */
    public CommonBaseDialogFragment(final String title, final Object message, final String posName,
                                    final OnClickListener posClickListener, final String negName,
                                    final OnClickListener negClickListener,
                                    final OnClickListener keyBackClickListener,
                                    boolean isCanCancel, final int posColor, boolean positiveEmphasize,
                                    Object agreementContext) {

        // Report fields are recorded right away, while the view itself is built only when the
        // dialog is created.
        initData(title, message, posName, negName, isCanCancel);
        // The callback captures every constructor argument; they live only in this closure, not in
        // the fragment's saved state.
        mCommonBaseDialog = new AbstractCommonBaseDialog() {

            @Override
            public void onDialogInit(HwDialogInterface dialog, CommonBaseDialogFragment dialogFragment) {
                dialog.setCustomContentView(
                        getDialogView(dialog, title, message, posName, posClickListener, negName,
                                negClickListener, keyBackClickListener, isCanCancel, posColor,
                                positiveEmphasize, agreementContext));
            }
        };
    }

    /**
     * Returns null when the host is not a PetalPayBaseActivity or is detached. onReportClientEvent
     * then skips the report, and onResume passes null on after assembleBaseReportData logs a
     * warning.
     */
    private LinkedHashMap<String, String> getReportData() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PetalPayBaseActivity) {
            PetalPayBaseActivity basePayActivity = (PetalPayBaseActivity) activity;
            // The activity's own map is created on demand and a copy of it is returned, so
            // entries added for a report do not stay in that activity's report data.
            LinkedHashMap<String, String> map = basePayActivity.getReportData();
            if (map == null) {
                map = new LinkedHashMap<>();
                basePayActivity.setReportData(map);
            }
            return new LinkedHashMap<>(map);
        }
        return null;
    }

    /**
     * The caller must pass a non-null map. For example, clickType 2 adds base fields and then
     * "negName" mapped to mNegName.
     */
    private void assembleReportData(LinkedHashMap<String, String> map,
                                    CommonBaseDialogFragment dialogFragment, int clickType) {
        assembleBaseReportData(map, dialogFragment);
        if (clickType == POS_CLICK_TYPE) {
            map.put("posName", dialogFragment.mPosName);
        }
        if (clickType == NEG_CLICK_TYPE) {
            map.put("negName", dialogFragment.mNegName);
        }
        if (clickType == BACK_CLICK_TYPE) {
            map.put("back", "back");
        }
    }

    /**
     * Any code other than the three known ones yields an empty event id.
     */
    private String getReportType(int clickType) {
        String type = "";
        if (clickType == POS_CLICK_TYPE) {
            type = "action_confirm_click";
        } else if (clickType == NEG_CLICK_TYPE) {
            type = "action_cancel_click";
        } else if (clickType == BACK_CLICK_TYPE) {
            type = "action_back_click";
        }
        return type;
    }

    /**
     * Empty when the fragment is not attached.
     */
    private String getActivityName() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity.getClass().getSimpleName();
        }
        return "";
    }

    /**
     * Overwrites any same-named keys that came from the activity's report data copy.
     */
    private void assembleBaseReportData(LinkedHashMap<String, String> map,
                                        CommonBaseDialogFragment dialogFragment) {
        if ((map == null) || (dialogFragment == null)) {
            LogPetalPay.warn(TAG, " assembleBaseReportData, but map or dialogFragment is null.",
                    false);
            return;
        }
        map.put("title", dialogFragment.mTitle);
        map.put("contentText", dialogFragment.mContentText);
        map.put("isCanCancel", String.valueOf(dialogFragment.mIsCanCancel));
        map.put("activity_name", getActivityName());
    }

    /**
     * 初始化数据，将参数分析出来放入成员变量
     */
    private void initData(String title, Object message, String posName, String negName,
                          boolean isCanCancel) {
        mTitle = title;
        // A null message leaves mContentText as it was, which is null for a fresh instance.
        if (message != null) {
            mContentText = message.toString();
        }
        mPosName = posName;
        mNegName = negName;
        mIsCanCancel = isCanCancel;
    }

    /**
     * Obtaining the Dialog View layout
     *
     * @return object of the dialog layout
     */
    private View getDialogView(final HwDialogInterface dialog, String title, Object message,
                               String posName, final OnClickListener posClickListener,
                               String negName, final OnClickListener negClickListener,
                               final OnClickListener keyBackClickListener, boolean isCanCancel,
                               int posColor, boolean positiveEmphasize, Object agreementContext) {
        // 准备布局
        View dialogView = LayoutInflater.from(mActivity).inflate(
                UITool.isElderMode() ? R.layout.petalpay_common_base_dialog_elder : R.layout.petalpay_common_base_dialog,
                null);

        // Both the elder-mode and the normal layout must contain every ID looked up below, because
        // the results are used without null checks.
        final TextView mTitleView = dialogView.findViewById(R.id.common_base_dialog_title);
        // 准备内容
        final TextView mContentView = dialogView.findViewById(R.id.common_base_dialog_content);
        // Agreement text is shown only for a SpannableString; any other type leaves that view in
        // its layout default state. LinkMovementMethod makes its ClickableSpans respond to taps.
        if (agreementContext instanceof SpannableString) {
            // dialog支持内容为可点击文字/外链的展示
            final TextView contentView =
                    dialogView.findViewById(R.id.common_base_dialog_agreement_context);
            contentView.setText((SpannableString) agreementContext);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setVisibility(View.VISIBLE);
        }
        // 准备按钮
        final TextView btnPositive = dialogView.findViewById(R.id.common_base_dialog_positive);
        final TextView btnPositiveEmphasize =
                dialogView.findViewById(R.id.common_base_dialog_positive_emphasize);
        // 自定义确定按钮文字颜色
        if (posColor != 0) {
            // 0 is the "keep layout color" value, so a color int of exactly 0 cannot be requested.
            btnPositive.setTextColor(posColor);
        }
        final TextView btnNegative = dialogView.findViewById(R.id.common_base_dialog_negative);
        final View bottomLine = dialogView.findViewById(R.id.dialog_bottom_line);

        // Settings应用适配
        if (TextUtils.equals("com.android.settings",
                ActivityUtil.getBaseStackPackageName(getContext()))) {
            // When the base task's package is the system Settings app, the emphasized button and
            // the negative text switch to alternate platform-styled resources.
            btnPositiveEmphasize.setBackground(
                    getResources().getDrawable(R.drawable.hwbutton_emphasize_emui));
            btnNegative.setTextColor(getResources().getColor(R.color.emui_accent));
        }

        String btnPosName = posName;
        String btnNegName = negName;

        // A lone negative button is moved to the positive slot. For example, posName null and
        // negName "Cancel" shows "Cancel" as the positive button, wired to posClickListener and
        // reported as a confirm click, while negClickListener is never attached.
        if (TextUtils.isEmpty(btnPosName) && !TextUtils.isEmpty(btnNegName)) {
            btnPosName = btnNegName;
            btnNegName = "";
        }
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
            // 标题多于一行时：大字模式将标题移到内容所在布局顶部，否则调整间距
            mTitleView.post(() -> {
                if (mTitleView.getLineCount() > 1) {
                    // Elder mode moves the title to index 0 of the content's parent. Otherwise,
                    // 16dp is added above the dialog view and below the title.
                    if (UITool.isElderMode()) {
                        ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
                        ((ViewGroup) mContentView.getParent()).addView(mTitleView, 0);
                    } else {
                        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_16);
                        dialogView.setPadding(0, padding, 0, 0);
                        mTitleView.setPadding(0, 0, 0, padding);
                    }
                }
            });
        } else {
            mTitleView.setVisibility(View.GONE);
        }

        // Any other message type, including null or a non-Spannable CharSequence, hides the
        // content view, although initData still recorded its toString for reports.
        if (message instanceof String) {
            mContentView.setText(message.toString());
            mContentView.setVisibility(View.VISIBLE);
        } else if (message instanceof SpannableString) {
            mContentView.setText((SpannableString) message);
            mContentView.setVisibility(View.VISIBLE);
            // The content uses PetalLinkMovementMethod, unlike the agreement text, which uses the
            // platform LinkMovementMethod.
            mContentView.setMovementMethod(PetalLinkMovementMethod.getInstance());
        } else {
            mContentView.setVisibility(View.GONE);
        }

        if (mTitleView.getVisibility() == View.GONE) {
            // Without a title, the content gets 24dp of top padding in place of the title spacing.
            setContextViewPadding(mContentView);
        }
        setContextViewGravity(mTitleView, mContentView);
        if (!TextUtils.isEmpty(btnPosName)) {
            if (positiveEmphasize) {
                // Alpha 0 keeps the divider invisible even if the two-button check below sets it
                // VISIBLE; the plain positive button is hidden and the emphasized one takes its
                // place.
                bottomLine.setAlpha(0);
                btnPositive.setVisibility(View.GONE);
                btnPositiveEmphasize.setVisibility(View.VISIBLE);
                btnPositiveEmphasize.setText(btnPosName);
                btnPositiveEmphasize.setOnClickListener(new PosClickListener(posClickListener, this));
            } else {
                btnPositive.setText(btnPosName);
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setOnClickListener(new PosClickListener(posClickListener, this));
            }
        } else {
            btnPositive.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(btnNegName)) {
            btnNegative.setText(btnNegName);
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new NegClickListener(negClickListener, this));
        } else {
            btnNegative.setVisibility(View.GONE);
        }

        // The divider is shown only when the negative button and one of the two positive variants
        // are both visible.
        if (btnNegative.getVisibility() == View.VISIBLE && (
                btnPositive.getVisibility() == View.VISIBLE
                        || btnPositiveEmphasize.getVisibility() == View.VISIBLE)) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }

        // In elder mode with two buttons, both positive variants get a 16dp bottom margin. Their
        // layout params are cast to LinearLayout.LayoutParams, so their parent must be a
        // LinearLayout.
        if (UITool.isElderMode() && btnNegative.getVisibility() == View.VISIBLE) {
            //大字模式，两个按钮的时候，间距调整为16
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
            params.bottomMargin = UIUtil.dip2px(mActivity, 16);
            btnPositive.setLayoutParams(params);
            LinearLayout.LayoutParams params1 =
                    (LinearLayout.LayoutParams) btnPositiveEmphasize.getLayoutParams();
            params1.bottomMargin = UIUtil.dip2px(mActivity, 16);
            btnPositiveEmphasize.setLayoutParams(params1);
        }

        //设置弹窗是否可取消
        dialog.setCancelable(isCanCancel);
        // isCanCancel is also handed to setCancelable above. Here it only decides whether a back
        // press without a listener dismisses the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A back press with a listener only calls the listener and reports it. Without
                // one, a cancelable dialog is dismissed. Returning true consumes the key-down event.
                if (keyBackClickListener != null) {
                    keyBackClickListener.onClick(CommonBaseDialogFragment.this);
                    onReportClientEvent(BACK_CLICK_TYPE, CommonBaseDialogFragment.this);
                } else if (isCanCancel) {
                    dismissAllowingStateLoss();
                }
                return true;
            }
            // Other keys and the back key-up event are not consumed.
            return false;
        });
        // 点击弹窗外部区域不关闭弹窗
        dialog.setCanceledOnTouchOutside(false);

        //弹框内容发生改变时的无障碍播报
        if (mTitleView.getVisibility() == View.VISIBLE) {
            //有标题时，为内容设置无障碍播报
            PetalPayTalkBackUtils.setAccessibilityLiveRegion(mContentView,
                    View.ACCESSIBILITY_LIVE_REGION_POLITE,
                    1500L);
        }
        // Runs after the button texts are final, so a promoted negative name counts as a positive
        // name for the margin choice.
        setButtonLayoutMargin(dialogView, positiveEmphasize, btnPosName);

        // BI上报：基础信息上报
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Only the title and content are sent with the lifecycle observation; button names go into
        // the click reports.
        map.put("title", mTitle);
        map.put("contentText", mContentText);
        CustomReport.observeLifeCycle(dialog, "CommonBaseDialogFragment", map);
        return dialogView;
    }

    private void setButtonLayoutMargin(View dialogView, boolean positiveEmphasize,
                                       String btnPosName) {
        // The top margin is 8 by default and 16 when an emphasized positive button is shown; the
        // bottom margin is always 16.
        if (dialogView == null) {
            LogPetalPay.warn(TAG, " setButtonLayoutMargin, but view is null.", false);
            return;
        }
        RelativeLayout layout = dialogView.findViewById(R.id.dialog_bottom_rl);
        // Assumes the bottom RelativeLayout sits inside a LinearLayout, otherwise this cast
        // throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        int marginLeft = 0;
        int marginTop = getResources().getDimensionPixelOffset(R.dimen.dim_margin_8);
        int marginRight = 0;
        int marginBottom = getResources().getDimensionPixelOffset(R.dimen.dim_margin_16);
        if (!TextUtils.isEmpty(btnPosName) && positiveEmphasize) {
            marginTop = getResources().getDimensionPixelOffset(R.dimen.dim_margin_16);
        }
        layoutParams.setMargins(marginLeft, marginTop, marginRight,marginBottom);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * With a title, the content is start-aligned at once. Without one, a visible content view is
     * measured after layout: one line is centered and more lines are start-aligned. Hidden content
     * is left alone.
     */
    private void setContextViewGravity(TextView titleView, TextView contextView) {
        if (titleView == null || contextView == null) {
            return;
        }
        if (titleView.getVisibility() == View.VISIBLE) {
            setViewGravity(contextView, Gravity.START);
        } else if (contextView.getVisibility() == View.VISIBLE) {
            contextView.post(() -> {
                if (contextView.getLineCount() == TEXT_CONTENT_LINE_COUNT) {
                    setViewGravity(contextView, Gravity.CENTER);
                } else {
                    setViewGravity(contextView, Gravity.START);
                }
            });
        }
    }

    /**
     * Sets layout_gravity within a LinearLayout parent, not the text gravity. With any other kind
     * of layout params it does nothing.
     */
    public void setViewGravity(View textView, int gravity) {
        if (textView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) textView.getLayoutParams();
            param.gravity = gravity;
            textView.setLayoutParams(param);
        }
    }

    private void setContextViewPadding(TextView contentView) {
        if (contentView == null) {
            return;
        }
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_24);
        contentView.setPadding(0, padding, 0, 0);

    }

    /**
     * 设置Dialog的背景透明度
     */
    private void setWindowDimAmount() {
        // Does nothing before the dialog exists; onStart calls it after the base class has set up
        // the dialog.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = DIM_AMOUNT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        // Kept for inflating the layout, creating the dialog and BI calls; cleared again in
        // onDetach.
        mActivity = context;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // mCommonBaseDialog is null after no-argument construction or after onDestroy, and either
        // case takes the error path.
        if (mActivity != null && mCommonBaseDialog != null) {
            HwDialogInterface dialog =
                    WidgetBuilder.createDialog(mActivity, TAG);
            mCommonBaseDialog.onDialogInit(dialog, this);
            // The widget from WidgetBuilder must be an android.app.Dialog, or this cast throws.
            return (Dialog) dialog;
        } else {
            LogPetalPay.error(TAG, "onCreateDialog context is null");
            // Dismisses, then falls through to super so a non-null dialog is still returned.
            dismissAllowingStateLoss();
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCommonBaseDialog != null) {
            // Drops the closure, and with it the captured click listeners and texts.
            mCommonBaseDialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogPetalPay.info(TAG, " Heart client operation onPause() ", false);
        // Pause is reported without extra data, unlike resume.
        BusinessBiUtil.reportPause(mActivity, getClass().getSimpleName(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPetalPay.info(TAG, " Heart client operation onResume() ", false);
        // Resume is reported with a copy of the host's report data plus the title, content,
        // cancelable flag and activity name. The data is null when the host is not a
        // PetalPayBaseActivity.
        LinkedHashMap<String, String> map = getReportData();
        assembleBaseReportData(map, this);
        BusinessBiUtil.reportResume(mActivity, getClass().getSimpleName(), map);
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowDimAmount();
    }

    /**
     * Skips the report if the host is not a PetalPayBaseActivity or the fragment is detached. The
     * page name reported is the context's class simple name.
     */
    private void onReportClientEvent(int clickType, CommonBaseDialogFragment dialogFragment) {
        LinkedHashMap<String, String> map = getReportData();
        Context context = getContext();
        if (map == null || dialogFragment == null || context == null) {
            LogPetalPay
                    .warn(TAG, " onReportClientEvent, but map or dialogFragment is null.", false);
            return;
        }
        assembleReportData(map, dialogFragment, clickType);
        String eventId = getReportType(clickType);
        BusinessBiUtil.report(context, context.getClass().getSimpleName(), eventId, map);
    }

    /**
     * Receives the fragment so the callback can dismiss it; the wrappers below do not dismiss when
     * a callback is set.
     */
    public interface OnClickListener {

        void onClick(CommonBaseDialogFragment dialogFragment);
    }

    /**
     * With a callback, it calls the callback first and then reports a confirm click. Without one,
     * it only dismisses and sends no report.
     */
    public static class PosClickListener implements View.OnClickListener {

        /**
         * 点击事件
         */
        private final OnClickListener clickListener;
        private final CommonBaseDialogFragment dialogFragment;

        public PosClickListener(OnClickListener listener,
                                CommonBaseDialogFragment dialogFragment) {
            this.clickListener = listener;
            this.dialogFragment = dialogFragment;
        }

        @HAInstrumented
        @Override
        public void onClick(View view) {
            try {
                if (dialogFragment != null) {
                    if (clickListener != null) {
                        clickListener.onClick(dialogFragment);
                        dialogFragment.onReportClientEvent(POS_CLICK_TYPE, dialogFragment);
                    } else {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                }
            } finally {
                // In a finally block so the click instrumentation runs even if the callback
                // throws.
                ViewClickInstrumentation.clickOnView(view);
            }
        }
    }

    /**
     * Same flow as PosClickListener, but it reports a cancel click carrying the negative button
     * name.
     */
    public static class NegClickListener implements View.OnClickListener {

        /**
         * 点击事件
         */
        private final OnClickListener clickListener;
        private final CommonBaseDialogFragment dialogFragment;

        public NegClickListener(OnClickListener listener,
                                CommonBaseDialogFragment dialogFragment) {
            this.clickListener = listener;
            this.dialogFragment = dialogFragment;
        }

        @HAInstrumented
        @Override
        public void onClick(View view) {
            try {
                if (dialogFragment != null) {
                    if (clickListener != null) {
                        clickListener.onClick(dialogFragment);
                        dialogFragment.onReportClientEvent(NEG_CLICK_TYPE, dialogFragment);
                    } else {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                }
            } finally {
                // In a finally block so the click instrumentation runs even if the callback
                // throws.
                ViewClickInstrumentation.clickOnView(view);
            }
        }
    }

}
