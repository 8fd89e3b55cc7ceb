/*
 * Runs a fingerprint check inside a dialog fragment and reports the result to the listener set on
 * the base class. onCreate reads the arguments and works out whether the sensor is under the
 * screen, onCreateView inflates and wires the views, and onResume sizes and positions the dialog,
 * then starts the first check. Check results come back through a CheckFingerCallback. A match
 * shows the success state and then reports a password built from the salt and the encoded id. A
 * failure reads the failed count or lock time, then shakes the icon, retries or runs a per-second
 * lock countdown. onPause drops pending handler work and cancels the check.
 */
package com.huawei.petalpay.usercommon.function.security.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.CheckFingerCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.function.security.util.FingerprintLocationUtil;
import com.huawei.petalpay.usercommon.function.security.util.VerifyTypeCheckManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.lang.ref.WeakReference;

/**
 * Description： 指纹校验弹窗
 */
public class VerifyFingerprintFragment extends BaseVerifyBioFragment {
    private static final String TAG = "VerifyFingerprintFragment";
    /**
     * Assigned to mFpIdFromSv in onCreate and passed to salt creation, the check start and the
     * password builder.
     */
    private static final String FINGER_DEFAULT_FP_ID = "-1";
    /**
     * Milliseconds per lock-countdown step and the delay before the resting icon comes back; also
     * added once to the lock time before the countdown starts.
     */
    private static final long UPDATE_TIME_OUT = 1000;
    /**
     * Threshold in dp: an in-screen sensor with less space than this below it switches to the
     * low-level layout.
     */
    private static final int HEIGHT_LOW_LEVEL_FINGER = 120;
    private String mFpIdFromSv = null;
    /**
     * Set in onCreate; it selects the icon handling, default hint text, dialog positioning and
     * whether fixWidth runs.
     */
    private boolean mInScreenFinger = false;
    /**
     * True only for an external sensor whose icon from FingerprintLocationUtil differs from the
     * default; it enables the 112dp icon box and the padding in setFingerView.
     */
    private boolean isLargeLogo = false;
    /**
     * Resting icon, restored by showInitView and refreshDialogPos; replaced in
     * fillFingerVerifyArea for external sensors.
     */
    private int fingerSourceId = R.drawable.ic_fingerprint_petal;
    /**
     * Text from the "content" argument, shown in mExtraHint only when non-empty.
     */
    private String content = "";
    /**
     * Defaults to "action_verify"; only that value lets setPayInputPwdViewVisibility show the
     * password link.
     */
    private String mActionType;
    private LinearLayout mVerifyLayout;
    private FrameLayout customViewContainer;
    // 取消按钮
    private View cancelView;
    /**
     * Link that switches to password input; its visibility also gates the automatic switch when
     * fingerprint is locked.
     */
    private TextView payInputPwdView;
    private ImageView mFingerView; // 指纹识别ICON
    private TextView mExtraHint; // 额外提示
    private TextView mTipsView;
    /**
     * Its bottom padding is what moves the dialog content so the icon lines up with the sensor.
     */
    private View mDialogLayout;
    // 底部提示区域
    private View mBottomArea;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; use
     * newInstance to pass arguments.
     */
    public VerifyFingerprintFragment() {
        // nothing
    }

    /**
     * 刷新View时候的处理
     * 1、初始化设置指纹密码View
     *
     * @param isInitView 是否是初始化View
     */
    private void fingerPrintPwdAuth(final boolean isInitView) {
        // A new salt is built for each check from server time and the id; the same saltKey is
        // captured for the success path, so the reported password uses the salt of that check.
        String currentTimestamp = WalletInfoUtil.getServerCurrentTime();
        final String saltKey = FingerPrintManagerWrapper.createSaltKey(mFpIdFromSv, currentTimestamp);
        FingerPrintManagerWrapper.startFpPasswdCheck(
                new CheckFingerCallback() {
                    @Override
                    public void onChecking(int i) {

                    }

                    @Override
                    public void onIdentified(int errorCode, byte[] fpId) {
                        // The id bytes are encoded URL-safe without line breaks; a null id stays
                        // null and is handed on as is.
                        String fingerPrintId = null;
                        if (fpId != null) {
                            fingerPrintId = Base64.encodeToString(fpId, Base64.URL_SAFE | Base64.NO_WRAP);
                        }

                        final int finalResult = errorCode;
                        final String finalFPId = fingerPrintId;
                        // 校验成功
                        mHandler.post(() -> showSuccessView());

                        delayDo(() -> callBackFpIdentifyResult(String.valueOf(finalResult), saltKey, finalFPId), 500);
                    }

                    @Override
                    public void onNoMatch(int i) {
                        // Code 10 refreshes with the failure view, and code 11 refreshes back to
                        // the initial view unless the wrapper reports no count/time support. Any
                        // other code returns with no view change and no new check.
                        boolean isNeedFreezingView = true;
                        switch (i) {
                            case 10:
                                break;
                            case 11:
                                isNeedFreezingView = false;
                                LogPetalPay.info(TAG, "CheckFpPasswdCallback.check_result_failed_freeze", false);
                                if (!FingerPrintManagerWrapper.isSupportFingerPrintNumAndTime()) {
                                    return;
                                }
                                break;
                            default:
                                return;
                        }
                        getFingerStatusAndUpdateView(isNeedFreezingView, isInitView);
                    }
                },
                saltKey,
                mFpIdFromSv,
                -1,
                true,
                false);
    }

    /**
     * 获取指纹状态并刷新view
     *
     * @param isNeedFreezingView 是否需要显示失败提示View，false的时候需要返回初始化View的界面
     * @param isInitView         是否初始化View调用的，当需要时间冻结的时候使用
     */
    private void getFingerStatusAndUpdateView(boolean isNeedFreezingView, boolean isInitView) {
        // 校验失败次数判断
        int retryCount = FingerPrintManagerWrapper.getFailedNum();
        // Three cases on the failed count. A positive value means retries are left, zero means
        // locked so the remaining time decides, and a negative value restarts the check after 200
        // with a shake.
        if (retryCount > 0) {
            LogPetalPay.info(TAG, "FingerPrintManager getFailedNum : " + retryCount, false);
            // Without the failure view only the resting icon comes back and no new check is
            // scheduled here; updateNumView both shows the count and schedules the next check.
            if (!isNeedFreezingView) {
                showInitView();
            } else {
                updateNumView(retryCount);
                startAnimation(mFingerView);
            }
        } else if (retryCount == 0) { // 0 表示调用成功，但被锁定,表示剩余重试次数
            long remainTime = FingerPrintManagerWrapper.getFailedTime();
            LogPetalPay.info(TAG, "FingerPrintManager getFailedTime : " + remainTime, false);
            if (remainTime > 0) {
                // One step is added because updateTimeView subtracts a step after each display.
                // For example 3000 becomes 4000, which shows 4, 3, 2 and 1 a second apart, then
                // restarts the check.
                updateTimeView(remainTime + UPDATE_TIME_OUT);
                // Switches to password at most once: only if the argument allowed it, not on the
                // check started from onResume, and only while the password link is visible.
                // Clearing the flag stops later locks from switching again.
                if (mAutoTransIfLock && !isInitView && payInputPwdView.getVisibility() == View.VISIBLE) {
                    switchPassInputMode();
                    mAutoTransIfLock = false;
                }
            } else {
                // The lock has already expired, so the hint returns to the default sensor tip
                // before the check restarts.
                setTipsHint("");
                showInitView();
                delayDo(() -> fingerPrintPwdAuth(isInitView), 200);
            }
        } else {
            delayDo(() -> fingerPrintPwdAuth(isInitView), 200);
            startAnimation(mFingerView);
            setPayInputPwdViewVisibility();
        }
    }

    /**
     * Two-stage shake. First a 64 ms eased move to +74 px, then, from the listener, a 400 ms move
     * whose fraction of -130 px comes from AttenuationInterpolator. A null view is ignored.
     */
    private void startAnimation(View result) {
        if (result == null) {
            return;
        }
        int offset = 74;
        TranslateAnimation animTryAgain = new TranslateAnimation(0, offset, 0, 0);
        TranslateAnimation animTryAgain2 = new TranslateAnimation(0, -offset - 56, 0, 0);
        animTryAgain.setInterpolator(new AccelerateDecelerateInterpolator());
        animTryAgain.setDuration(64);
        animTryAgain2.setInterpolator(new AttenuationInterpolator());
        LogPetalPay.info(TAG, "setInterpolator", false);
        animTryAgain2.setDuration(400);
        animTryAgain.setAnimationListener(new MyAnimationListener(result, animTryAgain2));
        result.startAnimation(animTryAgain);
    }

    /**
     * The private constructor limits creation to the enclosing class.
     */
    public static class AttenuationInterpolator implements Interpolator {
        private float floatFourFive = 4.5f; // 震荡最大幅度
        private float floatZeroTwoFive = 0.25f; // 震荡幅度衰减

        private float floatTwoFour = 2.4f; // 震荡加快度
        private float floatTwoFive = 2.5f; // 震荡初始化加速度

        private AttenuationInterpolator() {
        }

        @Override
        public float getInterpolation(float inputTime) {
            // Returns 0 at t=0 and at t=1 (attenuation is 0), so the shake starts and ends at
            // rest. The phase covers 2.5 sine cycles, bunched toward the end by the 2.4 power.
            // Worked example at t=0.5: attenuation 1-0.841=0.159, phase 5π·0.1895≈2.98, sin≈0.164,
            // result ≈0.117.
            float attenuation = (float) (1.0 - Math.pow(inputTime, floatZeroTwoFive));
            float phase = (float) (floatTwoFive * 2.0f * Math.PI * Math.pow(inputTime, floatTwoFour));
            return (float) (floatFourFive * attenuation * Math.sin(phase));
        }
    }

    /**
     * Chains the second shake stage after the first ends; the view is held weakly so the listener
     * does not keep it alive.
     */
    public static class MyAnimationListener implements Animation.AnimationListener {
        private TranslateAnimation mAnimTryAgain;
        private WeakReference<View> mViewWeakReference;

        public MyAnimationListener(View view, TranslateAnimation animation) {
            mViewWeakReference = new WeakReference<>(view);
            mAnimTryAgain = animation;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // nothing
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mViewWeakReference != null) {
                View passResult = mViewWeakReference.get();
                if (mAnimTryAgain != null) {
                    passResult.startAnimation(mAnimTryAgain);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // nothing
        }
    }

    private void updateBottomAreaTopPadding(int topPaddingDimenRes) {
        // The argument is a dimension resource id converted to pixels; the left, right and bottom
        // padding are set to 0.
        int padding = mBottomArea.getResources().getDimensionPixelSize(topPaddingDimenRes);
        mBottomArea.setPadding(0, padding, 0, 0);
    }

    /**
     * 显示剩余次数的样式
     */
    private void updateNumView(int retryCount) {
        // These view updates also run from delayed tasks, and getResources throws once the
        // fragment is detached, hence the guard.
        if (!isAdded()) {
            LogPetalPay.warn(TAG, "passwd auth dialogfragment is not added to Activty when update num view", false);
            return;
        }
        Resources res = getResources();
        // The plural hint is chosen by the retry count. An in-screen sensor keeps its resting
        // icon, while an external one shows the error icon with the padded size.
        String hint = res.getQuantityString(R.plurals.petalpay_finger_print_nomatch, retryCount, retryCount);
        setFingerView(mInScreenFinger ? fingerSourceId : R.drawable.huaweipay_payresult_error, !mInScreenFinger);
        mTipsView.setTextColor(res.getColor(R.color.wallet_revision_theme_color));
        setTipsHint(hint);

        // The new check starts after 200 but the icon resets only after 1000, so the check runs
        // while the failure hint and icon are still shown.
        delayDo(this::showInitView, UPDATE_TIME_OUT);
        delayDo(() -> fingerPrintPwdAuth(false), 200);
    }

    /**
     * 更新时间
     */
    private void updateTimeView(long remainTime) {

        if (!isAdded()) {
            LogPetalPay.warn(TAG, "PassWdAuthDialogFragment, passwd auth dialogfragment is not added to Activty when update time view", false);
            return;
        }
        LogPetalPay.info(TAG, "Hander RemoveMessages ", false);

        // Whole seconds by integer division, truncating: 4000 gives 4 and 1999 gives 1.
        String tips = getResources().getQuantityString(R.plurals.petalpay_finger_print_freeze, (int) (remainTime / 1000),
                (int) (remainTime / 1000));

        setFingerView(R.drawable.huaweipay_payresult_error, true);
        mTipsView.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        setTipsHint(tips);
        setPayInputPwdViewVisibility();

        // Counts down one step per call. At 1000 or more a further update is scheduled; below that
        // the hint is cleared and the icon reset and check restart are both scheduled a step
        // later.
        remainTime = remainTime - UPDATE_TIME_OUT;
        if (remainTime >= UPDATE_TIME_OUT) {
            final long finalRemainTime = remainTime;
            delayDo(() -> updateTimeView(finalRemainTime), UPDATE_TIME_OUT);
        } else { // 处于指纹未被锁定状态
            setTipsHint("");
            delayDo(this::showInitView, UPDATE_TIME_OUT);
            delayDo(() -> fingerPrintPwdAuth(false), UPDATE_TIME_OUT);
        }
    }

    private void setPayInputPwdViewVisibility() {
        // TextUtils.equals accepts null, so a missing action type simply leaves visibility
        // unchanged.
        if (TextUtils.equals(mActionType, "action_verify")) {
            payInputPwdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示初始界面
     */
    private void showInitView() {
        if (!isAdded()) {
            LogPetalPay.warn(TAG, "passwd auth dialogfragment is not added to Activty when update init view", false);
            return;
        }
        // Only the icon is reset; the hint text and its colour stay as they were.
        setFingerView(fingerSourceId, false);
    }

    private void showSuccessView() {
        if (!isAdded()) {
            LogPetalPay.warn(TAG, "passwd auth dialogfragment is not added to Activty when update success view", false);
            return;
        }
        // Shows the success icon with the padded size and the success text in the secondary
        // colour.
        setFingerView(R.drawable.huaweipay_payresult_success, true);
        mTipsView.setTextColor(getResources().getColor(R.color.emui_color_secondary));
        setTipsHint(getResources().getString(R.string.petalpay_finger_verify_success));
    }

    private void callBackFpIdentifyResult(String checkResult, String saltKey, String fingerPrintId) {
        LogPetalPay.info(TAG, "callBackFpIdentifyResult");
        // 拼接指纹校验成功结果返回值
        String fingerPrintPwd = FingerPrintManagerWrapper.createFingerPrintPassWd(
                mFpIdFromSv,
                saltKey,
                fingerPrintId);

        if (onPassWdDialogFinishCallBack != null) {
            // Reports type 1, the password and the error code as a string; skipped when no
            // listener is set.
            onPassWdDialogFinishCallBack.onCall(1, fingerPrintPwd, checkResult);
        }

        if (autoCloseOnVerifySuccess) {
            dismiss();
        }
    }

    private void setTipsHint(String hint) {
        // An empty or null hint resets the colour and uses the default tip for the sensor type, so
        // setTipsHint("") acts as a reset.
        if (TextUtils.isEmpty(hint)) {
            mTipsView.setTextColor(getResources().getColor(R.color.emui_color_secondary));
            hint = mInScreenFinger ? getResources().getString(R.string.petalpay_finger_range)
                    : getResources().getString(R.string.petalpay_exit_finger_print_setting_tip_out_screen);
        }
        mTipsView.setText(hint);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In mode 1 on a device that cannot pay by fingerprint, it switches to password and
        // returns, so the argument parsing below does not run.
        if (mType == 1) {
            if (!VerifyTypeCheckManager.canPayByFingerPrint(getContext())) {
                LogPetalPay.warn(TAG, "not support pay by fingerPrint", false);
                switchPassInputMode();
                return;
            }
        }
        mFpIdFromSv = FINGER_DEFAULT_FP_ID;
        // Either wrapper check marks the sensor as under the screen.
        mInScreenFinger = FingerPrintManagerWrapper.isFingerOnlyInScreen()
                || FingerPrintManagerWrapper.isFingerprintInScreen();
        LogPetalPay.info(TAG, "inScreenFinger: " + mInScreenFinger);
        SafeBundle safeBundle = new SafeBundle(getArguments());
        content = safeBundle.getString("content");
        // Auto-close and automatic switching both default to true when the argument is missing.
        autoCloseOnVerifySuccess = safeBundle.getBoolean("flag_auto_close", true);
        mAutoTransIfLock = safeBundle.getBoolean("flag_auto_switch_verify_type", true);
        mActionType = safeBundle.getString("flag_action_type");
        if (TextUtils.isEmpty(mActionType)) {
            LogPetalPay.info(TAG, "actionType is empty and set default value action_verify");
            mActionType = "action_verify";
        }
    }

    private void fillCustomView() {
        // A custom view still attached elsewhere is detached by clearing every child of its old
        // parent before it is added here.
        if (mCustomerView != null) {
            if (mCustomerView.getParent() != null) {
                ((ViewGroup) mCustomerView.getParent()).removeAllViews();
            }
            customViewContainer.addView(mCustomerView);
            customViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        LayoutInflater layoutInflater;
        if (activity != null) {
            layoutInflater = LayoutInflater.from(activity);
        } else {
            layoutInflater = inflater;
        }
        View rootView = layoutInflater.inflate(R.layout.petalpay_fragment_finger_dialog, null);
        initViews(rootView);

        setTipsHint("");
        fillCustomView();
        // Both listeners are wrapped in SingleClickWrapper before the switch or cancel action
        // runs.
        payInputPwdView.setOnClickListener(new SingleClickWrapper(v -> switchPassInputMode()));
        // 取消按钮
        cancelView.setOnClickListener(new SingleClickWrapper(v -> onClickCancel()));
        // 监听返回键
        getDialog().setOnKeyListener((dialog1, keyCode, event) -> {
            // Back on ACTION_DOWN follows the same path as the cancel button and is consumed;
            // other keys fall through. setCancelable(false) keeps the dialog from being cancelled
            // any other way.
            if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
                LogPetalPay.info(TAG, "KEYCODE_BACK clicked", false);
                onClickCancel();
                return true;
            }
            return false;
        });
        setCancelable(false);
        return rootView;
    }

    private void initViews(View rootView) {
        mFingerView = (ImageView) rootView.findViewById(R.id.finger_print_view);
        mDialogLayout = rootView.findViewById(R.id.dialog_layout);
        mExtraHint = (TextView) rootView.findViewById(R.id.extra_hint);
        customViewContainer = (FrameLayout) rootView.findViewById(R.id.cus_content_layout);
        mTipsView = (TextView) rootView.findViewById(R.id.finger_print_hint);
        cancelView = rootView.findViewById(R.id.btn_back);
        payInputPwdView = (TextView) rootView.findViewById(R.id.use_pass_hint);
        mVerifyLayout = (LinearLayout) rootView.findViewById(R.id.fix_layout);
        mBottomArea = rootView.findViewById(R.id.ll_bottom_verify_area);
        if (!TextUtils.isEmpty(content)) {
            mExtraHint.setVisibility(View.VISIBLE);
            mExtraHint.setText(content);
        }
        // Mode 2 hides the password link.
        if (mType == 2) {
            payInputPwdView.setVisibility(View.GONE);
        }
        // The 64dp top padding set here is replaced when fillFingerVerifyArea sets its own top
        // padding just after.
        if (UITool.isElderMode()) {
            UIUtil.setElderModeLimitTwoFontTextView(mTipsView);
            updateBottomAreaTopPadding(R.dimen.dp_64);
        }
        // Runs before fillFingerVerifyArea, which calls setStyle on mPayStatusManager.
        initPayingStatusManager(rootView);
        fillFingerVerifyArea();
    }

    private void fillFingerVerifyArea() {
        boolean isLowLevelDevice = false;
        // The free space below the sensor is measured. Example: screen height 2400, sensor bottom
        // 2150 leaves 250 px; if 120dp converts to 360 px, the device counts as low-level, gets
        // style 1 and has its inner layout reversed.
        if (mInScreenFinger) {
            Rect rect = FingerPrintManagerWrapper.getFingerprintRect();
            Activity activity = getActivity();
            if (activity != null) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int bottom = dm.heightPixels - rect.bottom;
                isLowLevelDevice = bottom < UIUtil.dip2px(getContext(), HEIGHT_LOW_LEVEL_FINGER);
            }
            if (isLowLevelDevice) {
                mPayStatusManager.setStyle(1);
                // 底边距时翻转内部视图
                UIUtil.reverseInnerView(mVerifyLayout);
            }
        } else {
            // External sensor: static out-of-screen tip, password link shown when allowed, and the
            // icon taken from the location util.
            mTipsView.setText(R.string.petalpay_exit_finger_print_setting_tip_out_screen);
            setPayInputPwdViewVisibility();
            fingerSourceId = FingerprintLocationUtil.getFingerprintViewId();
            // 屏幕不支持指纹需要修改默认图片
            isLargeLogo = fingerSourceId != R.drawable.ic_fingerprint_petal;
        }
        int topPadding;
        // A large logo gets a 112dp icon, style 3 and a 72dp top padding. Otherwise style 2 is
        // used, with 64dp on low-level devices and 96dp elsewhere.
        if (isLargeLogo) {
            int imageSize = mFingerView.getResources().getDimensionPixelSize(R.dimen.dp_112);
            mFingerView.getLayoutParams().height = imageSize;
            mFingerView.getLayoutParams().width = imageSize;
            mPayStatusManager.setStyle(3);
            topPadding = R.dimen.dp_72;
        } else {
            mPayStatusManager.setStyle(2);
            topPadding = isLowLevelDevice ? R.dimen.dp_64 : R.dimen.dp_96;
        }
        updateBottomAreaTopPadding(topPadding);
    }

    /**
     * fit the position of fingerprint in screen
     * in order to solve fitting the finger position wrong when inScreenFinger and init layout
     * need to fix the width of the dialog again
     */
    @Override
    public void onResume() {
        // keep the order right.
        fixWidth();
        super.onResume();
        // Positioning runs after super.onResume. The check starts with isInitView true, so a lock
        // found now never switches to password automatically.
        refreshDialogPos();
        // 进入页面就启动验证
        fingerPrintPwdAuth(true);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // keep the order right.
        fixWidth();
        // Same sizing and positioning as onResume, but no new check is started.
        super.onConfigurationChanged(newConfig);
        refreshDialogPos();

    }

    /**
     * aovid the view layout change and conver the origin postion.
     */
    private void fixWidth() {
        // For an in-screen sensor the width is left as is, because the icon must keep matching the
        // sensor.
        if (mInScreenFinger) {
            return;  // 屏内指纹不调整dialog宽度
        }
        int widthMypay = 0;
        int heightMypay = 0;
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            widthMypay = dm.widthPixels;
            heightMypay = dm.heightPixels;
        }
        if (getDialog() != null) {
            WindowManager.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
            // Width becomes the shorter screen side, so 1080x2340 and 2340x1080 both give 1080.
            // Height fills the screen.
            dialogParams.width = widthMypay < heightMypay ? widthMypay : heightMypay;
            dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(dialogParams);
        }
    }

    /**
     * adjust fingerprint view position
     */
    private void fitFingerPosition() {
        Rect rect = FingerPrintManagerWrapper.getFingerprintRect();
        if (rect != null) {
            // Raises the content by how far the icon centre sits below the sensor centre. Example:
            // sensor height 200 with bottom 2200, icon height 120 with top 2100: (200-120)/2 = 40,
            // plus 2220-2200 = 20, adds 60 to the current bottom padding.
            int cutOffset = (rect.height() - mFingerView.getHeight()) / 2;
            int[] location = new int[2];
            mFingerView.getLocationOnScreen(location);
            int bottomMargin = cutOffset + (location[1] + mFingerView.getHeight() - rect.bottom);
            bottomMargin += mDialogLayout.getPaddingBottom();
            mDialogLayout.setPadding(0, 0, 0, bottomMargin);
            LogPetalPay.info(TAG, "fit finger pos with paddingBottom: " + bottomMargin);
        }
    }

    /**
     * refresh the view when show dialog and screen direction changes.
     */
    private void refreshDialogPos() {
        // External sensor: fixed 48dp bottom padding and the resting icon. In-screen: fitting
        // waits for a layout pass so the icon's screen location is measured.
        if (!mInScreenFinger) {
            mDialogLayout.setPadding(0, 0, 0, UIUtil.dip2px(getContext(), 48));
            setFingerView(fingerSourceId, false);
        } else {
            mFingerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            fitFingerPosition();
                            mDialogLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    private void onClickCancel() {
        // When mIsCanClick is false, cancel is ignored and the dialog stays open.
        if (!mIsCanClick) {
            LogPetalPay.error(TAG, "onClickCancel: mEnablePressBack is false", false);
            return;
        }
        // 取消验证
        FingerPrintManagerWrapper.abortAndRelease();

        // Verification is aborted before the negative listener runs and the dialog is dismissed.
        onPassWdDialogNegativeClick.onCall();

        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pending runnable and message on mHandler is dropped, then the check is cancelled;
        // onResume starts a new one.
        mHandler.removeCallbacksAndMessages(null);
        FingerPrintManagerWrapper.cancelFpVerify();
    }

    private void setFingerView(int resourceId, boolean isInit) {
        // Without a large logo only the image changes. With one, isInit pads each side by
        // (112dp-64dp)/2 = 24dp so the glyph draws at 64dp inside the 112dp box, and false removes
        // the padding.
        mFingerView.setImageResource(resourceId);
        if (!isLargeLogo) {
            return;
        }
        int margin = 0;
        if (isInit) {
            margin = (mContext.getResources().getDimensionPixelSize(R.dimen.dp_112) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_64)) / 2;
        }
        mFingerView.setPadding(margin, margin, margin, margin);
    }

    public static VerifyFingerprintFragment newInstance(Bundle args) {
        // The arguments are read in onCreate.
        VerifyFingerprintFragment fragment = new VerifyFingerprintFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
