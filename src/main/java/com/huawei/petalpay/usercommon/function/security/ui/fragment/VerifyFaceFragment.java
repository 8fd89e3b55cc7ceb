/*
 * Runs a face-verification dialog for a payment step. onCreateView requests camera permission,
 * reads the arguments, builds the views, creates the authentication callback and animation
 * listeners, then prepares the signature that auth later wraps in a crypto object. Tapping the
 * face image starts authentication. The callback then drives the tip text, clickability and
 * animations. On success, the first enrolled face ID is reported and the dialog can close. On
 * failure, the remaining attempt count decides between a retry tip, a self-rescheduling lockout
 * countdown or a hand-off to password input. The back key and the cancel view both go through
 * onClickCancel, which runs the negative callback and dismisses.
 */
package com.huawei.petalpay.usercommon.function.security.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.HccmWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.function.security.ui.payfaceanimation.FaceView;
import com.huawei.petalpay.usercommon.function.security.ui.payfaceanimation.FaceViewAnimUtils;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayBaseLibUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.tencent.soter.core.biometric.FaceManager;

/**
 * Inherited members used below include onPassWdDialogFinishCallBack, onPassWdDialogNegativeClick,
 * usePassClick, autoCloseOnVerifySuccess, mAutoTransIfLock, mIsCanClick, mCustomerView,
 * mPayStatusManager and the postDo and delayDo helpers.
 */
public class VerifyFaceFragment extends BaseVerifyBioFragment {
    private static final String TAG = "VerifyFaceFragment";
    /**
     * Milliseconds; used as the delay before a tip becomes an assertive live region and as the
     * step of the lockout countdown.
     */
    private static final long UPDATE_TIME_OUT = 1000;

    private TextView mTipsView;
    private FaceView mFaceImageView;
    private TextView mExtraHint;
    private TextView payInputPwdView;

    private FaceManager.AuthenticationCallback mCallback;
    private FaceViewAnimUtils.FaceDectectAnimListener failListener;
    private FaceViewAnimUtils.FaceDectectAnimListener successListener;

    /**
     * Shown in mExtraHint only when non-empty; initData overwrites it from the "content" argument.
     */
    private String content = "";
    private String mScene;//场景值

    private View cancelView;
    private FrameLayout customViewContainer;
    /**
     * Read only in initViews, so setHideUsePayPass must be called before the view is created to
     * have any effect.
     */
    private boolean mIsHideUsePayPass = false;

    /**
     * @param args 页面参数
     * @return VerifyFaceFragment
     */
    public static VerifyFaceFragment newInstance(Bundle args) {
        // The bundle is read in initData under the keys content, scene, flag_auto_close and
        // flag_auto_switch_verify_type.
        VerifyFaceFragment fragment = new VerifyFaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts the camera permission request before inflating; if the user refuses, its callback
        // cancels verification and dismisses the dialog.
        requestCameraPermission();
        FragmentActivity activity = getActivity();
        // Inflates with a null parent, so no layout params from the container are applied to the
        // root view.
        View view = (activity != null ? LayoutInflater.from(activity) : inflater)
                .inflate(R.layout.petalpay_fragment_face_dialog, null);
        // initData must run before initViews because initViews reads content, and initListener
        // sets mCallback, which the face image click needs before auth can start.
        initData();
        initViews(view);
        initListener();
        // Must run before any auth call, since auth builds its crypto object from
        // HccmWrapper.getSignature().
        HccmWrapper.signatureInit();
        return view;
    }

    private void initData() {
        // autoCloseOnVerifySuccess is later read by successListener, and mAutoTransIfLock by the
        // lockout countdown.
        SafeBundle bundle = new SafeBundle((getArguments()));
        content = bundle.i0("content");
        mScene = bundle.j0("scene", "");
        autoCloseOnVerifySuccess = bundle.f("flag_auto_close", true);
        mAutoTransIfLock = bundle.f("flag_auto_switch_verify_type", true);
    }

    private void initViews(View view) {
        customViewContainer = (FrameLayout) view.findViewById(R.id.cus_content_layout);
        mFaceImageView = (FaceView) view.findViewById(R.id.face_view);
        mTipsView = (TextView) view.findViewById(R.id.face_hint);
        payInputPwdView = (TextView) view.findViewById(R.id.use_pass_hint);
        cancelView = view.findViewById(R.id.btn_back);
        mExtraHint = (TextView) view.findViewById(R.id.extra_hint);

        // Sets the idle image and prompt; the same method restores this state when a lockout ends.
        initShowFaceView();

        if (!TextUtils.isEmpty(content)) {
            mExtraHint.setVisibility(View.VISIBLE);
            mExtraHint.setText(content);
        }
        if (mIsHideUsePayPass){
            payInputPwdView.setVisibility(View.GONE);
        }
        // The cancel view goes through onClickCancel, so it is ignored while mIsCanClick is false.
        payInputPwdView.setOnClickListener(new SingleClickWrapper(v -> {
            switchPassInputMode();
        }));
        cancelView.setOnClickListener(new SingleClickWrapper(v -> {
            onClickCancel();
        }));
        SurfaceView surfaceView = view.findViewById(R.id.surfaceView);
        SurfaceHolder holder = surfaceView.getHolder();
        // Fixes the surface buffer at 640 by 480 pixels regardless of the view's laid-out size.
        holder.setFixedSize(640, 480);

        mFaceImageView.setVisibility(View.VISIBLE);
        mFaceImageView.setImageDrawable(getResources().getDrawable(R.drawable.petal_face_image));
        mFaceImageView.setContentDescription(ResourceUtil.getString("wb_accessibility_face_title"));
        // Reports the image to accessibility services as a Button, so screen readers announce it
        // as something to activate.
        mFaceImageView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        // A tap starts authentication only once mCallback exists. It then disables further taps
        // until an error, failure, help or expired lockout re-enables them.
        mFaceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                setTipsView(ResourceUtil.getString("face_recognition_of_human_faces"), true, false);
                if (mCallback != null) {
                    auth(mCallback);
                    mFaceImageView.setClickable(false);
                }
            }
        });

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Only the ACTION_DOWN of the back key is consumed, so onClickCancel runs once per
            // press and the UP event passes through unhandled.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                boolean hasHandledEvent = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        LogPetalPay.info(TAG, "KEYCODE_BACK clicked", false);
                        onClickCancel();
                        hasHandledEvent = true;
                    }
                }
                return hasHandledEvent;
            });
        }

        // Stops the dialog from being dismissed on its own, so every exit goes through
        // cancelVerify or the success path.
        setCancelable(false);
        fillCustomView();
        // Sets up mPayStatusManager, which the next line uses, so these two lines must stay in
        // this order.
        initPayingStatusManager(view);
        mPayStatusManager.setStyle(4);
        // 适老状态下，改变提示文字大小
        if (UITool.isElderMode()) {
            UIUtil.setElderModeLimitTwoFontTextView(mTipsView);
        }
    }

    private void initShowFaceView() {
        mFaceImageView.setImageResource(R.drawable.petal_face_image);
        mFaceImageView.setContentDescription(ResourceUtil.getString("wb_accessibility_face_title"));
        setTipsView(ResourceUtil.getString("face_click_icon_identifying"), false, false);
    }

    /**
     * 初始化FaceManager的回调接口以及动画监听器
     */
    private void initListener() {
        mCallback = new FaceManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                LogPetalPay.debug(TAG, "onAuthenticationError ,errMsgId =" + errMsgId + ",errString = " + errString);
                String errReason = FaceManagerWrapper.getReturnStr(getActivity(), errMsgId);
                postDo(() -> setTipsView(errReason, true, false));
                mFaceImageView.setClickable(true);
            }

            @Override
            public void onAuthenticationFailed() {
                LogPetalPay.debug(TAG, "onAuthenticationFailed", false);
                mFaceImageView.setClickable(true);
                updateFaceStatusView();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                LogPetalPay.debug(TAG, "onAuthenticationHelp ,helpMsgId =" + helpMsgId + ",helpString = " + helpString);
                // Re-enables tapping and then falls through to the default help handling.
                mFaceImageView.setClickable(true);
                super.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FaceManager.AuthenticationResult result) {
                LogPetalPay.debug(TAG, "onAuthenticationSucceeded", false);
                // 禁点击
                mFaceImageView.setClickable(false);
                postDo(() -> {
                    setTipsView(ResourceUtil.getString("face_recognition_completion"), true, false);
                    mFaceImageView.startAnimation(1, successListener);
                });
            }
        };

        // The failure animation's listener only logs; it triggers no state change.
        failListener = () -> LogPetalPay.debug(TAG, "DialogFaceDectectAnimListener onAnimEnd", false);

        // Waits 500 ms after the success animation. It then sends the first enrolled face ID as a
        // string in both value positions and dismisses only if autoCloseOnVerifySuccess is set.
        successListener = () -> delayDo(() -> {
            if (onPassWdDialogFinishCallBack != null) {
                String enrFaceId = "" + FaceManagerWrapper.getEnrolledFaceIDs(getContext())[0];
                onPassWdDialogFinishCallBack.onCall(4, enrFaceId, enrFaceId);
            }
            if (autoCloseOnVerifySuccess) {
                dismiss();
            }
        }, 500);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the dialog width after rotation, because the shorter screen side may have
        // changed.
        fixWidth();
    }

    private void fillCustomView() {
        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // the custom view is detached from any earlier parent first.
        if (mCustomerView != null) {
            if (mCustomerView.getParent() != null) {
                ((ViewGroup) mCustomerView.getParent()).removeAllViews();
            }
            customViewContainer.addView(mCustomerView);
            customViewContainer.setVisibility(View.VISIBLE);//显示自定义视图
        }
    }

    /**
     * 取消操作
     */
    private void onClickCancel() {
        if (!mIsCanClick) {
            LogPetalPay.error(TAG, "onClickCancel: mEnablePressBack is false", false);
            return;
        }
        cancelVerify();
    }

    private void cancelVerify() {
        // Shared by cancel, permission refusal and the no-face-enrolled path; the negative
        // callback fires before the dialog is dismissed.
        if (onPassWdDialogNegativeClick != null) {
            onPassWdDialogNegativeClick.onCall();
        }
        dismiss();
    }

    private void requestCameraPermission() {
        // EMUI 10.1以下版本，未授权时申请相机权限
        if (SystemUtil.isLessThanEMUI101()) {
            Context context = getContext();
            if (!PetalPayBaseLibUtil.isGrantedPermission(context, Manifest.permission.CAMERA)) {
                // 动态权限申请方法
                PetalPayPermissionsManager.getInstance()
                        .simpleRequestPermission(getActivity(), Manifest.permission.CAMERA, isGranted -> {
                            if (isGranted) {
                                LogPetalPay.warn(TAG, "success camera permission request");
                            } else {
                                LogPetalPay.warn(TAG, "reject camera permission request");
                                // Face verification cannot proceed without the camera, so a
                                // refusal ends the whole dialog.
                                cancelVerify();
                            }
                        });
            }
        }
    }

    /**
     * 认证前，设置提示文案
     *
     * @param tips         提示文案
     * @param autoHide     是否在1000ms后将提示文案设为无障碍实时播报
     * @param isErrorTips    是否将提示文案设置为error tips
     */
    private void setTipsView(String tips, boolean autoHide, boolean isErrorTips) {
        // Logs a fixed message rather than the tip text itself.
        LogPetalPay.info(TAG, "tips has content.", false);
        if (isErrorTips) {
            SpannableString spannableString = new SpannableString(tips);
            // The color is applied only while the fragment is attached, since getResources throws
            // when it is not. A detached call still sets the uncolored text.
            if (isAdded()) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pwd_error_tip_color)),
                        0, tips.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            mTipsView.setText(spannableString);
        } else {
            mTipsView.setText(tips);
        }
        // With autoHide, a tip set at t=0 becomes an assertive live region at t=1000 ms and is
        // announced. Otherwise the live region is reset to none so quiet updates are not read
        // aloud.
        if (autoHide) {
            mTipsView.postDelayed(() -> {
                if (View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE !=
                        mTipsView.getAccessibilityLiveRegion()) {
                    mTipsView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                }
            }, UPDATE_TIME_OUT);
        } else if (mTipsView.getAccessibilityLiveRegion() != View.ACCESSIBILITY_LIVE_REGION_NONE){
            mTipsView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_NONE);
        }
    }

    /**
     * 刷新人脸锁定提示
     */
    private void updateFaceStatusView() {
        // A positive count plays the failure animation with a plural tip, for example 2 giving the
        // two-attempts form. Zero starts the lockout countdown with auto-switch allowed. A
        // negative count calls usePassClick after 200 ms.
        int remainingNum = FaceManagerWrapper.getRemainingNum();
        if (remainingNum > 0) {
            LogPetalPay.debug(TAG, "FaceManager getRemainingNum : " + remainingNum, false);
            postDo(() -> {
                mFaceImageView.startAnimation(2, failListener);
                setTipsView(ResourceUtil.getQuantityString("hwpay_face_print_nomatch", remainingNum, remainingNum), true, true);
            });
        } else if (remainingNum == 0) {
            updateFailCountDownView(false);
        } else {
            delayDo(() -> {
                if (usePassClick != null) {
                    usePassClick.onCall();
                }
            }, 200L);
        }
    }

    /**
     * 锁定时，倒计时刷新人脸锁定提示
     */
    private void updateFailCountDownView(boolean isMaybeSwitched) {
        long remainingTime = FaceManagerWrapper.getRemainingTime();
        LogPetalPay.debug(TAG, "FaceManager getRemainingTime : " + remainingTime, false);
        // Truncates to whole seconds, for example 2500 ms gives 2. Any value under 1000 ms gives 0
        // and restores the idle state.
        int secReTime = (int) (remainingTime / 1000);
        if (secReTime <= 0) {
            mFaceImageView.setClickable(true);
            initShowFaceView();
        } else {
            mFaceImageView.setClickable(false);
            setTipsView(ResourceUtil.getQuantityString("hwpay_finger_print_face_freeze", secReTime, secReTime), true, true);
            // 剩余锁定时间不足1000毫秒时，不再继续更新倒计时
            if (remainingTime - UPDATE_TIME_OUT >= UPDATE_TIME_OUT) {
                mFaceImageView.setClickable(false);
                delayDo(() -> updateFailCountDownView(isMaybeSwitched), UPDATE_TIME_OUT);
            } else {
                mFaceImageView.setClickable(false);
                delayDo(() -> updateFailCountDownView(isMaybeSwitched), remainingTime);
            }
            // isMaybeSwitched is true when called from updateViewIfLock, so returning to the
            // screen during a lockout updates the tip without forcing password input. A hidden
            // password link also blocks the switch.
            if (mAutoTransIfLock && !isMaybeSwitched && payInputPwdView.getVisibility() == View.VISIBLE) {
                switchPassInputMode();//识别次数超过限制时，切换到密码输入
                mAutoTransIfLock = false;//只尝试一次自动切换，避免循环
            }
        }
    }

    /**
     * 视图切换时检测人脸锁定，并更新人脸锁定提示
     */
    private void updateViewIfLock() {
        // Called from onResume, so the countdown starts only when attempts are already exhausted.
        if (FaceManagerWrapper.getRemainingNum() == 0) {
            updateFailCountDownView(true);//未进行人脸识别，不自动切换
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fixWidth();
        updateViewIfLock();//视图切换时检测人脸锁定，并更新人脸锁定提示
    }

    private void fixWidth() {
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // The width is the shorter screen side, so the dialog keeps its portrait width in
        // landscape. For example, a 2400 by 1080 display gives 1080.
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        if (getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = Math.min(heightPixels, widthPixels);
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    /**
     * 开始人脸认证
     * @param callback 认证回调
     */
    private void auth(FaceManager.AuthenticationCallback callback) {
        // Authentication needs at least one enrolled face. Otherwise a toast is shown and
        // verification is cancelled.
        int[] enrolledFaceIDs = FaceManagerWrapper.getEnrolledFaceIDs(getContext());
        if (enrolledFaceIDs != null && enrolledFaceIDs.length >= 1) {
            LogPetalPay.info(TAG, "face auth start", false);
            FaceManager.CryptoObject cryptoObject = new FaceManager.CryptoObject(HccmWrapper.getSignature());
            FaceManagerWrapper.authenticate(getActivity(), cryptoObject, callback);
        } else {
            ToastManager.show(getActivity(), "No face enrolled.\nPlease go to 'Setings ->' and register face." ,Toast.LENGTH_LONG);
            cancelVerify();
        }
    }

    /**
     * Takes effect only if called before onCreateView, because initViews is the only reader.
     */
    public void setHideUsePayPass(boolean hideUsePayPass) {
        mIsHideUsePayPass = hideUsePayPass;
    }
}
