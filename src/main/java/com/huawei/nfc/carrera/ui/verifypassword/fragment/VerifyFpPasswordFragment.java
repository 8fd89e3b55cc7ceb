/*
 * Runs the swipe-to-pay verification screen, which confirms the user by fingerprint, face or
 * payment password and switches between them as availability and failures change. onCreateView
 * inflates the layout. initFpPropertyAndUpdateUi then picks the mode from enrolled fingerprints
 * and cached face state. startUseFingerprint posts openFpVerifier, which runs
 * startFingerprintVerify on a pool thread while holding EMPTY_LOCK. Fingerprint results arrive
 * through the CheckFpPasswdCallback methods and face results through AuthenticationCallbackImpl;
 * both mostly post messages to mHandler so view changes happen on the main thread. mType,
 * cardGroupType and mHasFaceId are shared state that steer much of the branching. Subclasses
 * supply isFingerprintEnabled and showPasswordVerify, and may override the two tip-text hooks.
 */
package com.huawei.nfc.carrera.ui.verifypassword.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.Eid.EidRouteService;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryAccessIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.AccessIssuerInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.swipe.manager.FieldOffTimeoutManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.BaseControl;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyFingerPrintResultListener;
import com.huawei.nfc.carrera.ui.verifypassword.observer.CardFpVerifyTisManager;
import com.huawei.nfc.carrera.util.HarmonyMultiWindowUtil;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.bi.FaceOperationAnlytics;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.changerfinger.AddChangeFingerController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.payfaceanimation.FaceView;
import com.huawei.payfaceanimation.FaceViewAnimUtils;
import com.huawei.protocol.ApiManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 验证指纹或密码页面
 */
public abstract class VerifyFpPasswordFragment extends BaseLifeCycleReportV4Fragment
        implements CheckFpPasswdCallback, View.OnClickListener, QueryAccessIssuerInfoCallback {
    public static final String TAG = "VerifyFpPasswordFragment";

    /**
     * Sent when face or fingerprint attempts run out: face remaining count 0, fingerprint no-match
     * code 11, or no fingerprint attempts left. handleVerifyMessage answers it by hiding the
     * external tip and switching to password verification.
     */
    public static final int MSG_FACE_TIMEOUT = 2000;

    /**
     * Shares the value 206 with MSG_VERIFY_PASS, so a message sent under either name takes the
     * same branch in handleVerifyMessage, which calls mPayPassWdListener.onConfirm.
     */
    public static final int MSG_SECOND_PASS = 206;

    /**
     * 人脸不匹配
     */
    public static final int MSG_FACE_NO_MATCH = 208;

    /**
     * 人脸采集异常
     */
    public static final int MSG_FACE_ACQUIRE_ERROR = 20141204;

    /**
     * 刷新冻结时间
     */
    public static final int MSG_FREEZE_COUNTDOWN = 201;

    /**
     * 未登录toast
     */
    public static final int MSG_NO_LOGIN_TOAST = 202;

    /**
     * 刷新指纹剩余验证次数
     */
    public static final int MSG_REFRESH_FAIL_COUNT = 203;

    /**
     * 无指纹
     */
    public static final int MSG_NO_FINGERPRINT = 204;

    /**
     * Sent when fingerprint cannot be used at all. Unless a face ID exists, the handler answers by
     * switching to password verification.
     */
    public static final int MSG_FP_END = 205;

    public static final int MSG_VERIFY_PASS = 206;

    public static final int VERIFY_WAIT_TYPE = 1;

    /**
     * Static monitor shared by all instances. openFpVerifier's pool thread and
     * initFpPropertyAndUpdateUi both hold it, so starting fingerprint verification and re-reading
     * fingerprint and face state do not run at the same time.
     */
    public static final byte[] EMPTY_LOCK = new byte[0];

    /**
     * FACE_CAPABLE_TYPES 支持人脸验证的卡类型
     */
    public static final Integer[] FACE_CAPABLE_TYPES = {1, 3, 4, 6, 20};

    /**
     * NO_FP_TYPES 无指纹时直接使用密码的卡类型
     */
    public static final HashSet<Integer> NO_FP_TYPES = new HashSet<Integer>() {
        {
            // For card groups in this set, handleEventNoFp hides the tip and the guide and goes
            // straight to showPasswordVerify, instead of showing the no-fingerprint hint.
            add(3);
            add(1);
            add(4);
            add(6);
            add(8);
            add(42);
            add(36);
            add(20);
            add(40);
            add(41);
            add(43);
        }
    };

    /**
     * HIDE_GUIDE_TYPES 隐藏指导页类型
     */
    public static final HashSet<Integer> HIDE_GUIDE_TYPES = new HashSet<Integer>() {
        {
            // initUiWithoutFp hides the set-fingerprint guide for these card groups. The set holds
            // the same groups as NO_FP_TYPES except 41.
            add(1);
            add(4);
            add(6);
            add(3);
            add(8);
            add(42);
            add(20);
            add(36);
            add(40);
            add(43);
        }
    };

    /**
     * FACE_CAPABLE_TYPE_LIST 提示语置空的卡类型
     */
    public static final List<Integer> FACE_CAPABLE_TYPE_LIST = Arrays
        .asList(1, 4, 6, 43, 20);

    /**
     * NO_FP_HINT_TYPES 无指纹时不显示提示的卡类型
     */
    public static final HashSet<Integer> NO_FP_HINT_TYPES = new HashSet<Integer>() {
        {
            // When there is no face ID, initUiWithoutFp sets mVerifyTipText to null for these
            // groups, which leaves the tip empty. Other groups get the no-fingerprint,
            // use-password text.
            add(3);
            add(1);
            add(4);
            add(6);
            add(8);
            add(42);
            add(20);
            add(43);
        }
    };

    /**
     * ALPHA_DIM 冻结时指纹图标透明度
     */
    public static final int ALPHA_DIM = 76;

    /**
     * ALPHA_FULL = 255
     */
    public static final int ALPHA_FULL = 255;

    /**
     * mType value for the non-face mode. initFingerprintLayout and updateUsePasswordVisibility
     * test against it to choose the fingerprint layout.
     */
    public static final int VERIFY_NONE_TYPE = 0;

    /**
     * Equal to the face mType value 2, so restartOrStopFp stops fingerprint whenever face mode is
     * active.
     */
    public static final int VERIFY_FP_TYPE = 2;

    public static final int VERIFY_TYPE_ONE = 1;

    public static final int VERIFY_TYPE_TWO = 2;

    public static final int VERIFY_TYPE_THREE = 3;

    public static final int VERIFY_TYPE_FOUR = 4;

    public static final int VERIFY_TYPE_FIVE = 5;

    public static final int VERIFY_TYPE_SIX = 6;

    /**
     * Set by the constructor and by onWindowFocusChangedState. initTypeView makes the face view
     * clickable only while this is true.
     */
    public boolean mHasWindowFocus = false;

    /**
     * Makes checkCameraPermission show its explanation dialog once. It is reset to false when the
     * camera permission is denied, so the dialog can appear again.
     */
    public boolean mIsCameraPermissionRequested = false;

    /**
     * 指纹开启方式
     */
    public int mFpOpenType = 0;

    /**
     * 屏幕是否显示
     */
    public boolean mIsVisibleToUser = false;

    /**
     * Set through setPayPassWdListener. It receives onConfirm when message 206 is handled, and
     * that step is skipped when it is null.
     */
    public SwipPayPassWdListener mPayPassWdListener;

    public TextView settingFpGuideViewTemp = null;

    public View fingerWaitLayout = null;

    public View contentView = null;

    public View settingFpGuideView;

    /**
     * Card group of the card being paid. It is set through setCardGroupType, which also adjusts
     * mType, and is tested against the static sets to pick tip text, guide visibility and layout
     * offsets.
     */
    public int cardGroupType;

    public AnimationDrawable mAnimationDrawable;

    /**
     * 识别动画
     */
    public ImageView mVerifyingAnimView;

    public View mFingerBlurView;

    /**
     * True after stopUseFingerprint or a successful identification. It turns false as soon as
     * startUseFingerprint schedules a start. onHiddenChanged restarts fingerprint only when it is
     * true, and setUserVisibleHint stops fingerprint only when it is false.
     */
    public boolean mIsFpReleased = false;

    /**
     * Remaining fingerprint attempts, reread from FingerPrintManager after each counted no-match.
     * It starts at 5, and 5 minus this value is reported as the number of failures.
     */
    public int mFpAllowTimes = 5;

    /**
     * Cached in onCreateView. When it is true and mType is 0, initFingerprintLayout places the
     * views around the in-screen sensor rectangle, and updateUsePasswordVisibility may use the
     * secondary password entry.
     */
    public boolean isInScreenFp = false;

    /**
     * 验证结果通知
     */
    public VerifyFingerPrintResultListener mResultListener;

    /**
     * CONTROL
     */
    public BaseControl mSwipeControl;

    /**
     * Base tip text that is restored after a freeze countdown ends and by resetToOriginal.
     * updateFingerModeUi, initUiWithoutFp, initTypeView and updateBancomatSukTip rebuild it, and
     * initUiWithoutFp can set it to null.
     */
    public String mVerifyTipText = "";

    /**
     * 2 means face mode, taken when mHasFaceId is true; 0 means no face mode. onCreate,
     * initFpPropertyAndUpdateUi and setCardGroupType recompute it.
     */
    public int mType = 0;

    public TextView mVerifyTipView;

    /**
     * 指纹指示
     */
    public ImageView mFingerIconView;

    public TextView mUsePasswordView;

    public TextView mUsePasswordNextFpView;

    /**
     * Span bounds written by setColorChangeIndex and read right after it to colour the count
     * inside a plural message.
     */
    public int mColorStartIndex;

    public int mColorEndIndex;

    /**
     * 人脸管理
     */
    public FaceManager mFaceManager;

    /**
     * 人脸动画
     */
    public FaceView mFaceView;

    public Context mContext = null;

    /**
     * Time of the previous onClick. onClick drops any click that arrives within 500 ms of it.
     */
    public long mLastClickTime = 0;

    /**
     * Whether face payment is available, filled by checkFaceIdAvailability. While it is true, the
     * no-fingerprint and fingerprint-end messages do not open the password screen.
     */
    public boolean mHasFaceId = false;

    /**
     * Set only when fingerprint is disabled on the device, and exposed by isFpUnavailable. Nothing
     * in this class sets it back to false.
     */
    public boolean mFpUnavailable = false;

    /**
     * Target of mStartAnimListener, which runs after the face no-match animation; it only logs.
     */
    private static void onAnimEnd() {
        LogC.debug(TAG, "onAnimEnd");
    }

    /**
     * 构造器
     *
     * @param hasWindowFocus hasWindowFocus
     * @param mListener mListener
     */
    public VerifyFpPasswordFragment(boolean hasWindowFocus,
            VerifyFingerPrintResultListener mListener, BaseControl mSwipeControl) {
        super();
        // Stores the focus state, the result listener and the swipe control. The view references
        // start as null and are bound in onCreateView.
        mHasWindowFocus = hasWindowFocus;
        mResultListener = mListener;
        this.mSwipeControl = mSwipeControl;
        mVerifyTipView = null;
        mFingerIconView = null;
        mFingerBlurView = null;
        mVerifyingAnimView = null;
        mUsePasswordView = null;
        mAnimationDrawable = null;
        settingFpGuideViewTemp = null;
        fingerWaitLayout = null;
        contentView = null;
    }

    /**
     * The no-argument constructor leaves mResultListener and mSwipeControl null. Result reporting
     * is skipped while the listener is null, and initFingerprintLayout returns early while the
     * control is null.
     */
    public VerifyFpPasswordFragment() {
        super();
        LogC.infoLog(TAG, "VerifyFpPasswordFragment construct", false);
    }

    /**
     * 消息处理
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the fragment is removed, such as delayed countdown ticks
            // and posts from pool threads. They are ignored unless the fragment is added.
            if (!isAdded()) {
                return;
            }

            int what = msg.what;

            if (MSG_FREEZE_COUNTDOWN == what) {
                // Drops any countdown tick already queued, so only the count carried by this
                // message drives the next update.
                removeMessages(MSG_FREEZE_COUNTDOWN);

                updateFreezeTime(msg);
            } else if (MSG_NO_LOGIN_TOAST == what) {
                if (getActivity() != null) {
                    ToastManager.showToastText(getActivity(), getActivity().getString(R.string.nfc_scanpay_no_login));
                }
            } else if (MSG_REFRESH_FAIL_COUNT == what) {
                updateFingerView();
            } else if (MSG_NO_FINGERPRINT == what) {
                // With a face ID, the face-timeout path owns the password fallback, so the
                // no-fingerprint UI is not shown.
                if (mHasFaceId) {
                    LogC.infoLog(TAG, "event no fp but has face", false);
                    return;
                }
                // Run for its side effect: for card group 3 with an expired eID it schedules the
                // background status check. The boolean it returns is not used here.
                checkEidOverTime();
                handleEventNoFp();
            } else {
                handleVerifyMessage(msg);
            }
        }
    };

    /**
     * Returns true only for card group 3 when the eID route reports expiry at the current time. In
     * that case it also schedules a service-status check for the current card ID and the fixed
     * application identifier, and callers fall back to the password.
     */
    public final boolean checkEidOverTime() {
        if (cardGroupType == 3) {
            // Current time in whole seconds: milliseconds divided by 1000, so 12 345 ms becomes
            // 12.
            long time = System.currentTimeMillis() / 1000;
            if (EidRouteService.getEidRouteApi(getContext()).isEidOverTime(getContext(), time)) {
                // A null CPLC is only logged; the status check is scheduled either way.
                if (ESEInfoManager.getInstance(getActivity()).queryCplc() == null) {
                    LogC.infoLog(TAG, "checkEidOverTime cplc is null", false);
                }
                // The status check runs on a pool thread, so this method returns true without
                // waiting for it.
                ThreadPoolFactory.executeByType(10010, TAG, "checkEIDTimeAndDelete", new WalletRunnable() {
                    @Override
                    public void run() {
                        LogC.infoLog(TAG, "Eid need to check service status", false);
                        EidRouteService.getEidRouteApi(getContext()).checkServiceStatus(getContext(),
                            SwipeBaseUtil.getCurrentCardId(), "A0000003330101020063485750415901");
                    }
                });
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Card groups in NO_FP_TYPES go straight to password with the tip and guide hidden. Other
     * groups show the no-fingerprint tip and the set-fingerprint guide. In both cases the
     * fingerprint wait area is hidden.
     */
    public final void handleEventNoFp() {
        if (NO_FP_TYPES.contains(cardGroupType)) {
            mVerifyTipView.setVisibility(View.GONE);
            settingFpGuideViewTemp.setVisibility(View.GONE);
            showPasswordVerify();
        } else {
            String noFpPswTxt = this.getString(R.string.nfc_swipe_fingerprint_no_fp_psw);
            setVerifyTip(noFpPswTxt, false);
            mVerifyTipView.setVisibility(View.VISIBLE);
            settingFpGuideViewTemp.setVisibility(View.VISIBLE);
        }
        fingerWaitLayout.setVisibility(View.GONE);
        LogC.infoLog(TAG, "handleEventNoFp, set finger view layout gone", false);
    }

    /**
     * Handles the message codes that mHandler does not handle itself: fingerprint end, face
     * timeout, face no-match, face acquire error and 206. Any other code is only logged.
     */
    public final void handleVerifyMessage(Message msg) {
        int what = msg.what;
        if (MSG_FP_END == what) {
            if (mHasFaceId) {
                LogC.infoLog(TAG, "event no fp but has face", false);
            } else {
                showPasswordVerify();
            }
        } else if (MSG_FACE_TIMEOUT == what) {
            // The face view is made unclickable after switching to password, so no new face
            // attempt can start from the old view.
            CardFpVerifyTisManager.notifyTipVisibility(View.GONE);
            showPasswordVerify();
            if (mHasFaceId) {
                setFaceViewClickable(false);
            }
        } else if (MSG_FACE_NO_MATCH == what) {
            updateFaceNoMatchView(msg);
        } else if (MSG_FACE_ACQUIRE_ERROR == what) {
            updateFaceAcquireView(msg);
            // After an acquire error, the use-password entry may be hidden while the fingerprint
            // or face view is shown. In that case the layout and the entry are refreshed.
            refreshFingerLayoutIfHidden();
        } else if (MSG_SECOND_PASS == what) {
            if (mPayPassWdListener != null) {
                mPayPassWdListener.onConfirm();
                // Once password confirmation is delivered, the activity's quick-set flag is
                // cleared when the activity is a BaseActivity.
                if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setNeedQuickSet(false);
                }
            }
        } else {
            LogC.info(TAG, "do nothing");
        }
    }

    /**
     * adjustTipTextSize
     */
    private void adjustTipTextSize() {
        // Font size type 1 gets 13 dp and every other type gets 15 dp. onCreateView and
        // onConfigurationChanged both call this, so the size follows font-setting changes.
        if (1 != UiUtil.getFontSizeType(mContext)) {
            mVerifyTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        } else {
            mVerifyTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        }
    }

    /**
     * updateUsePasswordView
     */
    public final void updateUsePasswordView() {
        // Shows the use-password entry unless the views are missing or the current card is in
        // group 30.
        if (mUsePasswordView == null) {
            return;
        }
        if (mSwipeControl != null && mSwipeControl.getCurrentCardItem() != null) {
            int cardGroup = mSwipeControl.getCurrentCardItem().getCardGroup();
            if (cardGroup == 30) {
                // 蓝码卡不刷新使用密码入口
                return;
            }
        }
        updateUsePasswordVisibility(true);
    }

    /**
     * Branches on the remaining face attempts. A positive count sends MSG_SECOND_PASS when
     * needUpdate is false, or MSG_FACE_NO_MATCH carrying the count when it is true (2 shows the
     * no-match text with 2). Zero sends MSG_FACE_TIMEOUT for the password fallback. A negative
     * count re-lays out the screen and shows the use-password entry.
     */
    private void updateFaceRemainingView(boolean needUpdate) {
        if (mFaceManager == null) {
            LogC.infoLog(TAG, "getFaceStatusAndUpdateView FaceManager is null", false);
            return;
        }
        int faceRemainingNum = mFaceManager.getRemainingNum();
        LogC.infoLog(TAG, "FaceManager getRemainingNum : " + faceRemainingNum + ", isUpdateView : " + needUpdate,
            false);
        if (faceRemainingNum > 0) {
            if (!needUpdate) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SECOND_PASS));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_FACE_NO_MATCH, faceRemainingNum));
            }
        } else {
            if (faceRemainingNum == 0) {
                if (mHandler != null) {
                    // Removing a pending timeout before sending keeps this path from queuing two
                    // fallbacks.
                    mHandler.removeMessages(MSG_FACE_TIMEOUT);
                    mHandler.sendEmptyMessage(MSG_FACE_TIMEOUT);
                }
            } else {
                initFingerprintLayout();
                updateUsePasswordView();
            }
        }
    }

    /**
     * hasEnrolledFingerprint 查询指纹是否可用
     *
     * @return boolean
     */
    private boolean hasEnrolledFingerprint() {
        LogC.infoLog(TAG, "getFingerIds", false);
        // Overseas builds without TA support read fingerprint-pay readiness from wallet info for
        // the anonymous user ID, instead of querying finger IDs.
        if ((CommonUtil.isOverseaVersion())
            && !WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).isSupported()) {
            LogC.info(TAG, "getFingerIds, not support TA");
            String userIdByAnonymous = AccountManager.getInstance()
                .getUserIdByAnonymous(BaseCommonContext.getContext().getApplicationContext());
            return WalletInfoManager.isFingerprintPayReady(userIdByAnonymous);
        }

        try {
            // With a swipe control, the card's enabled state decides the result and the finger-ID
            // query below is skipped.
            if (mSwipeControl != null) {
                return mSwipeControl.isCardEnabled();
            }
            // Returns true if any finger ID returned for type 1 is marked effective by
            // FingerPrintManager. A null or empty array, no effective ID, or either TA exception
            // gives false.
            int[] resultIntArrayFpId = WalletTaManager.getOrInitInstance(getActivity())
                .getFingerIds(1);
            if (resultIntArrayFpId != null && resultIntArrayFpId.length > 0) {
                for (int fpid : resultIntArrayFpId) {
                    if (FingerPrintManager.getInstance().isIntFpidEffective(fpid)) {
                        return true;
                    }
                }
            }
        } catch (WalletTaException.WalletTaFingerIdNotExistException e) {
            LogC.error(TAG, "get finger id failed, finger id is not exist");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "get finger id failed, system error");
        }
        return false;
    }

    /**
     * Returns -1 when fingerprint is available, 1 when only the hardware-info flag is set, and 0
     * otherwise. startFpIdentify passes the value to FingerPrintManager as the target device.
     */
    public final int getFpTargetDevice() {
        LogC.infoLog(TAG, "getTargetDevice", false);
        int targetDevice;
        if (FingerPrintManager.getInstance().isFingerprintAvailable()) {
            targetDevice = -1;
        } else if (FingerPrintManager.getInstance().hasHardwareInfoFlag()) {
            targetDevice = 1;
        } else {
            LogC.info(TAG, "do nothing");
            targetDevice = 0;
        }
        return targetDevice;
    }

    /**
     * startFingerprintVerify
     */
    public final void startFingerprintVerify() {
        // Aborts and releases any running verification before deciding whether to start a new one.
        FingerPrintManager.getInstance().abortAndRelease();
        if (getActivity() == null) {
            LogC.error(TAG, "verifyfppassword startfp getActivity is null");
            return;
        }

        // Unsupported and disabled fingerprint both end in MSG_FP_END. The disabled case also sets
        // mFpUnavailable and clears the activity's quick-set flag.
        if (!FingerPrintManager.isFingerprintSupported()) {
            mHandler.sendEmptyMessage(MSG_FP_END);
            return;
        }
        if (FingerPrintManager.isFingerprintDisabled(getActivity())) {
            mFpUnavailable = true;
            mHandler.sendEmptyMessage(MSG_FP_END);
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setNeedQuickSet(false);
            }
            return;
        }
        // This method runs on a pool thread under EMPTY_LOCK, so every UI outcome here goes
        // through mHandler messages.
        if (hasEnrolledFingerprint()) {
            LogC.info(TAG, "fpVerifier is started");

            if (null == mContext) {
                LogC.error(TAG, "verifyfppassword startfp mContext is null");
                return;
            }

            // When the add/change-finger controller reports enabled, verification passes at once
            // through MSG_VERIFY_PASS and no sensor session starts.
            if (AddChangeFingerController.getChangedFingerInfo().isEnabled()) {
                mHandler.sendEmptyMessage(MSG_VERIFY_PASS);
                return;
            }

            startFpIdentify();
        } else if (mHasFaceId) {
            handleFaceNoRemaining();
        } else {
            mHandler.sendEmptyMessage(MSG_NO_FINGERPRINT);
            LogC.info(TAG, "no_fingerprint_ else");
            HiServerUtil.reportFingerprintStatus("no_fingerprint");
        }
    }

    /**
     * 获取验证提示
     */
    public String getVerifyTipExtMsg(boolean isInScreenFp, boolean isHardFp) {
        // Hook that returns null by default. A non-empty override replaces the whole fingerprint
        // tip built in updateFingerModeUi.
        LogC.info(TAG, "getVerifyTipViewExtMsg");
        return null;
    }

    /**
     * Consulted before restarting fingerprint after a freeze ends, a fail-count refresh, a blocked
     * identification and a focus change.
     */
    public abstract boolean isFingerprintEnabled();

    /**
     * Switches the screen to password entry. Fallbacks call it directly or post it through
     * mHandler when they may be off the main thread.
     */
    public abstract void showPasswordVerify();

    public boolean isFpUnavailable() {
        return mFpUnavailable;
    }

    /**
     * 去设置按钮点击
     *
     * @param dialogInterface dialogInterface
     * @param position position
     */
    @HAInstrumented
    public final void onGoSettingsClick(DialogInterface dialogInterface, int position) {
        // Requests the camera permission. onCameraPermissionResult receives the answer and starts
        // face authentication when it is granted.
        PermissionsManager.getInstance().requestPermission(this::onCameraPermissionResult,
            getActivity(), "android.permission.CAMERA");
        ViewClickInstrumentation.clickOnDialog(dialogInterface, position);
    }

    /**
     * 使用支付密码按钮点击
     *
     * @param dialogInterface dialogInterface
     * @param position position
     */
    @HAInstrumented
    public final void onUsePasswordClick(DialogInterface dialogInterface, int position) {
        // Switches to password, blocks further face taps, reports the choice and dismisses the
        // camera dialog. Unlike the on-screen password entry, it does not check the network first.
        showPasswordVerify();
        if (mHasFaceId) {
            setFaceViewClickable(false);
        }
        if (getActivity() != null) {
            HiServerUtil.reportSwipeUsePwd(getActivity(),
                String.valueOf(System.currentTimeMillis()));
        }
        NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getContext(), "swipe_use_pay_pwd", "action_swipe_use_pwd",
            "", 0);
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, position);
    }

    /**
     * startFpIdentify
     */
    public final void startFpIdentify() {
        LogC.infoLog(TAG, "startFpIdentify", false);
        // An expired eID skips fingerprint. showPasswordVerify is posted because this method can
        // run on the pool thread.
        if (checkEidOverTime()) {
            mHandler.post(this::showPasswordVerify);
            return;
        }
        LogC.info(TAG, "fpVerifier is started 开始验证");
        // Open types 2 and 3 (fail-count refresh and end of a freeze) keep the tip that was
        // already set. Other starts re-apply the tip with isLeft true, which may blank it for
        // face-capable groups.
        if (mFpOpenType != 2 && mFpOpenType != 3) {
            mHandler.post(() -> setVerifyTip(mVerifyTipView.getText(), true));
        }
        // The string "-1" serves both as the key for the stored fingerprint password and as the
        // verify title.
        String title = String.valueOf(-1);
        String fpPasswd = FingerPrintManager.getFpPasswd(title);
        if (null == mContext) {
            LogC.error(TAG, "startFpIdentify mContext is null");
            return;
        }
        // Group 30 cards check through PrivaTraManagerApi with this fragment as the callback. All
        // others use FingerPrintManager, and the last flag is false on lock-screen swipes.
        if (isCardGroup30()) {
            ApiManager.getApi(PrivaTraManagerApi.class).startFpPassCheck(this);
        } else {
            FingerPrintManager.getInstance().startFingerprintVerify(this, fpPasswd, title,
                getFpTargetDevice(), true, !SwipeCardBaseUtil.isLockScreenSwipe(mContext));
        }
    }

    /**
     * False when there is no swipe control or no current card.
     */
    public final boolean isCardGroup30() {
        if (mSwipeControl != null && mSwipeControl.getCurrentCardItem() != null) {
            int cardType = mSwipeControl.getCurrentCardItem().getCardGroup();
            if (cardType == 30) {
                return true;
            }
        }
        return false;
    }

    /**
     * Back on the camera dialog dismisses it and finishes the activity. Returning false leaves the
     * key event unconsumed.
     */
    public final boolean onFinishKeyEvent(DialogInterface dialogInterface, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            getActivity().finish();
        }
        return false;
    }

    /**
     * authFace
     */
    public final void startFaceAuth() {
        // Checks run in order before authenticating: the face manager must exist, an expired eID
        // falls back to password, and at least one face must be enrolled.
        if (mFaceManager == null) {
            LogC.infoLog(TAG, "auth FaceManager is null", false);
            return;
        }
        if (checkEidOverTime()) {
            showPasswordVerify();
            LogC.infoLog(TAG, "Check eID time over and need to delete", false);
            return;
        }
        // A null or empty face-ID array shows a long toast and drops to password.
        int[] ids = mFaceManager.getEnrolledFaceIds();
        if (ids == null || ids.length < 1) {
            Toast.makeText(getActivity(),
                "No face enrolled.\n" + "Please go to 'Setings ->' and register face.",
                Toast.LENGTH_LONG).show();
            showPasswordVerify();
            return;
        }

        // 生成签名
        PayHccmRequestManager.getInstance()
            .signatureInit(NFCAccountManager.getAccountName2());

        LogC.infoLog(TAG, "face auth start", false);

        com.tencent.soter.core.biometric.FaceManager.CryptoObject cryptoObject =
            new com.tencent.soter.core.biometric.FaceManager.CryptoObject(
                PayHccmRequestManager.getInstance().getSignature());
        // The face view stays unclickable while authentication runs. Each callback below makes it
        // clickable again.
        setFaceViewClickable(false);
        // Group 30 uses the PrivaTra face unlock and does not pass the signature crypto object.
        // Other groups authenticate through FaceManager with it.
        if (isCardGroup30()) {
            ApiManager.getApi(PrivaTraManagerApi.class)
                .unlockWithFaceDetection(new AuthenticationCallbackImpl());
        } else {
            mFaceManager
                .authenticateWithSoter(getActivity(), cryptoObject, new AuthenticationCallbackImpl());
        }
    }

    /**
     * class AuthenticationCallbackImpl
     */
    public class AuthenticationCallbackImpl
            extends com.tencent.soter.core.biometric.FaceManager.AuthenticationCallback {
        /**
         * Callbacks for one face authentication. Instances are created only in startFaceAuth.
         */
        private AuthenticationCallbackImpl() {}

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errorString) {
            LogC.infoLog(TAG, "onAuthenticationError ,errorCode =" + errorCode + ",errString = "
                + errorString, false);
            // The error is shown through MSG_FACE_ACQUIRE_ERROR with a fixed guide string, not
            // errorString, and the field-off timeout is refreshed.
            Message message = Message.obtain();
            message.what = MSG_FACE_ACQUIRE_ERROR;
            message.obj = ResourceUtil.getString17("face_unlock_guide_tip_new");
            mHandler.sendMessage(message);
            FieldOffTimeoutManager.getInstance(mContext).refreshTimeout("");
            setFaceViewClickable(true);
            LogC.infoLog(TAG, "CODE_CALLBACK_ACQUIRE", false);
            // Auth result 1 is recorded for both errors and failed matches.
            SwipeEventReportUtil.getInstance(getContext()).setAuthResult(1);
            FaceOperationAnlytics.reportFaceOperation("Wallet_090002", errorCode + "", "", "0");
            NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getActivity(), "swipe_verify_face_auth_acquire", "action_swipe_verify_face_failed", "", 0);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            LogC.infoLog(TAG, "onAuthenticationHelp ,helpCode =" + helpCode + ",helpString = "
                + helpString, false);
            setFaceViewClickable(true);
            super.onAuthenticationHelp(helpCode, helpString);
            NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getActivity(), "swipe_verify_face_auth_Help", "action_swipe_verify_face_failed", "", 0);
        }

        @Override
        public void onAuthenticationFailed() {
            LogC.infoLog(TAG, "onAuthenticationFailed", false);
            FieldOffTimeoutManager.getInstance(mContext).refreshTimeout("");
            setFaceViewClickable(true);
            // Rechecks the remaining face attempts with needUpdate true. This shows the no-match
            // count, or falls back to password when the count is zero.
            updateFaceRemainingView(true);
            SwipeEventReportUtil.getInstance(getContext()).setAuthResult(1);
            FaceOperationAnlytics.reportFaceOperation("Wallet_090003", "", "", "001");
            NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getActivity(), "swipe_verify_face_auth_failed", "action_swipe_verify_face_failed", "", 0);
        }

        @Override
        public void onAuthenticationSucceeded(
                com.tencent.soter.core.biometric.FaceManager.AuthenticationResult result) {
            LogC.infoLog(TAG, "onAuthenticationSucceeded", false);
            FieldOffTimeoutManager.getInstance(mContext).refreshTimeout("");
            setFaceViewClickable(true);
            // Success is not reported here. Animation 1 ends in mFinishAnimListener, which calls
            // notifyFaceSuccess.
            mFaceView.playAnimation(1, mFinishAnimListener);
            FaceOperationAnlytics.reportFaceOperation("Wallet_090004", "", "", "0");
            NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getActivity(), "swipe_verify_face_auth_success", "action_swipe_verify_face_success", "", 0);
        }
    }

    /**
     * notifyFaceSuccess
     */
    private void notifyFaceSuccess() {
        // Reports success with type 0; fingerprint success uses 1. Animation 3 plays only after
        // the listener has been told, and both steps are skipped without a listener.
        if (mResultListener != null) {
            LogC.debug(TAG, "face success verifyResult true");
            mResultListener.verifyResult(true, 0);
            if (mFaceView != null) {
                mFaceView.playAnimation(3, null);
            }
        }
    }

    private void handleViewClick(int viewId) {
        LogC.infoLog(TAG, "doClick enter", false);

        // Face icon tap: sets the tap tip, starts face authentication and reports the action.
        if (com.huawei.wallet.swipecard.R.id.verify_face_image == viewId) {
            setVerifyTip(getString(com.huawei.wallet.swipecard.R.string.bankcard_face_click_icon_tips), false);
            startFaceAuth();
            FaceOperationAnlytics.reportFaceOperation("Wallet_090001", "", "", "0");
            NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getContext(),
                "swipe_use__auth_face",
                "action_swipe_use_face", "", 0);
        } else if (com.huawei.wallet.swipecard.R.id.text_userpassword == viewId
                || com.huawei.wallet.swipecard.R.id.text_userpassword_next_fp == viewId) {
            // Without a network, a tip dialog replaces the password screen. The face view is still
            // disabled and the choice still reported.
            if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
                if (getActivity() == null) {
                    LogC.error(TAG, "activity is null");
                    return;
                }
                SecureKeyboardUtil.showTipDialog(getActivity(),
                    BaseCommonContext.getContext()
                        .getString(com.huawei.nfc.R.string.nfc_bindcard_error_no_network_failed),
                    VerifyFpPasswordFragment::logDialogEvent);
            } else {
                showPasswordVerify();
            }
            if (mHasFaceId) {
                setFaceViewClickable(false);
            }
            if (getActivity() != null) {
                HiServerUtil.reportSwipeUsePwd(getActivity(),
                    String.valueOf(System.currentTimeMillis()));
            }
            NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getContext(),
                "swipe_use_pay_pwd",
                "action_swipe_use_pwd", "", 0);
        } else if (com.huawei.wallet.swipecard.R.id.guide_setting_fp == viewId) {
            // The guide tap opens password setup only when an activity exists, but the analytics
            // event below is sent in both cases.
            FragmentActivity activity = getActivity();
            if (null != activity) {
                BaseHianalyticsUtil.reportEvent("Verify_Sec_Info_ID",
                    2,
                    getClass().getSimpleName() + ":onClick==>start");
                new PasswordSetManager(activity).startSetPassword(21960);
                HiServerUtil.reportSwipeGuideSetFp(getContext(),
                    String.valueOf(System.currentTimeMillis()));
            }
            NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getContext(),
                "swipe_fp_set_guide",
                "action_swipe_fp_set_guide", "", 0);
        } else if (com.huawei.wallet.swipecard.R.id.verify_root == viewId) {
            // Tapping the root re-lays out the screen if the use-password entry has disappeared.
            refreshFingerLayoutIfHidden();
        } else {
            LogC.info(TAG, "do nothing");
        }

    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Debounce. For example, clicks at 10 000 and 10 300 ms are 300 ms apart, which is under
        // 500, so the second is dropped. mLastClickTime is updated even for dropped clicks, so
        // steady rapid tapping stays ignored. abs also covers a clock that moved backwards.
        long currentTime = System.currentTimeMillis();
        long invalidTime = Math.abs(currentTime - mLastClickTime);
        mLastClickTime = currentTime;
        if (invalidTime < 500L) {
            LogC.infoLog(TAG, "onclick: invalid click, last= " + invalidTime, false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        handleViewClick(view.getId());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Callback for the no-network tip dialog; it only logs the event.
     */
    public static void logDialogEvent(SecureKeyboardUtil.DialogEvent dialogEvent) {
        LogC.infoLog(TAG, "dialogEvent=" + dialogEvent, false);
    }

    /**
     * 刷新冻结时间
     *
     * @param msg msg
     */
    public final void updateFreezeTime(Message msg) {
        // Each tick carries the remaining seconds in msg.obj. The freeze text is shown with the
        // number coloured, the icon dimmed to alpha 76, and the next tick queued one second later.
        // For example, obj 3 queues 2. For obj 0, the decrement gives -1, so the base tip is
        // restored, fingerprint restarts if enabled, the use-password entry is hidden and the icon
        // returns to alpha 255.
        if (msg.obj != null) {
            int freezeCount = (Integer) msg.obj;
            LogC.info(TAG, "update freezen time is :" + freezeCount);
            String freezeNum = String.valueOf(freezeCount);
            String yetFreezePromt = getResources().getQuantityString(
                    R.plurals.nfc_swipe_fingerprint_freeze_text, freezeCount, freezeCount);
            // The span covers the first occurrence of the number's digits. For example, "Try again
            // in 12 seconds" with 12 gives start 13 and end 15.
            int startIndex = yetFreezePromt.indexOf(freezeNum);
            int endIndex = startIndex + freezeNum.length();
            SpannableString spannableString = new SpannableString(yetFreezePromt);
            Activity activity = getActivity();
            if (activity != null) {
                spannableString.setSpan(new ForegroundColorSpan(activity.getResources()
                        .getColor(R.color.finger_tips_txt_color)), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setVerifyTip(spannableString, false);

            initFingerprintLayout();
            updateUsePasswordView();

            mFingerIconView.setAlpha(ALPHA_DIM);
            // 每秒倒计时一次，结束后重新开启指纹
            if (--freezeCount >= 0) {
                mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(MSG_FREEZE_COUNTDOWN, freezeCount),
                        1000L);
            } else {
                setVerifyTip(mVerifyTipText, false);

                if (isFingerprintEnabled()) {
                    startUseFingerprint(VERIFY_TYPE_THREE);
                }

                updateUsePasswordVisibility(false);
                mFingerIconView.setAlpha(ALPHA_FULL);
            }
        }
    }

    /**
     * Refreshes the remaining-attempts prompt, then restarts fingerprint with open type 2.
     * startFpIdentify does not re-apply the tip for that type, so the prompt stays.
     */
    public final void updateFingerView() {
        LogC.debug(TAG, "updateFingerView");

        if (!isAdded()) {
            return;
        }

        refreshVerifyPromptText();
        if (isFingerprintEnabled()) {
            startUseFingerprint(2);
        }
    }

    /**
     * resetToOrginal
     */
    private void resetToOriginal() {
        // Puts the fingerprint UI back to idle: base tip, normal icon, icon and blur visible,
        // verifying animation hidden and use-password entry hidden. onHiddenChanged calls it
        // before restarting a released verifier.
        setVerifyTip(mVerifyTipText, true);
        mFingerIconView.setImageResource(com.huawei.wallet.swipecard.R.drawable.ic_fingerprint_normal);

        mFingerIconView.setVisibility(View.VISIBLE);
        mFingerBlurView.setVisibility(View.VISIBLE);
        LogC.infoLog(TAG, "initToOrginal, set finger view visible", false);
        mVerifyingAnimView.setVisibility(View.GONE);
        updateUsePasswordVisibility(false);
    }

    /**
     * startUseFingerprint
     *
     * @param openType
     *            开启指纹的位置
     */
    private void startUseFingerprint(int openType) {
        // In a large-screen layout, multi-window mode blocks the start. Otherwise the open type is
        // recorded and openFpVerifier is posted 300 ms later through one reused runnable, so
        // stopUseFingerprint can cancel a start that has not run yet.
        if (Util.hasLargeScreenLayout(mContext)) {
            if (HarmonyMultiWindowUtil.getHarmonyMultiWindowMode(getActivity())) {
                if (HarmonyMultiWindowUtil.getHarmonyMultiWindowMode(getActivity())) {
                    LogC.error(TAG, "startUseFingerprint getHarmonyMultiWindowMode true");
                    return;
                }
            }
        }
        mFpOpenType = openType;
        if (openFpRunnable == null) {
            openFpRunnable = new Runnable() {
                @Override
                public void run() {
                    openFpVerifier();
                }
            };
        }

        LogC.info(TAG, "openFpVerifer action ");
        // Marked not released as soon as the start is scheduled, before the verifier actually
        // opens.
        mIsFpReleased = false;
        mHandler.postDelayed(openFpRunnable, 300L);
    }

    /**
     * stopUseFingerprint
     */
    public final void stopUseFingerprint() {
        // Cancels a pending delayed start, then aborts and releases the sensor session, hides the
        // fingerprint view and drops the callback before marking the verifier released.
        if (mHandler != null && openFpRunnable != null) {
            mHandler.removeCallbacks(openFpRunnable);
        }
        LogC.info(TAG, "stopUseFingerprint");
        FingerPrintManager.getInstance().abortAndRelease();
        FingerPrintManager.getInstance().enableFingerprintView(false, 0);
        FingerPrintManager.getInstance().releaseCallback();
        LogC.info(TAG, "stopUseFingerprint end");
        mIsFpReleased = true;
        LogC.info(TAG, "swip fpVerifier is stoped");
    }

    /**
     * Callback for the too-frequent dialog; it finishes the host activity whatever the event is.
     */
    public final void finishActivityOnDialog(SecureKeyboardUtil.DialogEvent dialogEvent) {
        getActivity().finish();
    }

    /**
     * Queues startFingerprintVerify on a pool thread that waits for EMPTY_LOCK, so it cannot
     * overlap initFpPropertyAndUpdateUi. The hover event is sent right away on the calling thread.
     */
    public final void openFpVerifier() {
        LogC.info(TAG, "openFpVerifer start");
        ThreadPoolFactory.executeByType(10010, TAG, "openFpVerifer", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(TAG, "startFP waiting lock");
                synchronized (EMPTY_LOCK) {
                    LogC.info(TAG, "startFP has lock");
                    startFingerprintVerify();
                }
                LogC.info(TAG, "startFP release lock");
            }
        });
        if (mVerifyTipView != null) {
            mVerifyTipView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    /**
     * Created lazily by startUseFingerprint and then reused, so removeCallbacks in
     * stopUseFingerprint matches the posted instance.
     */
    public Runnable openFpRunnable;

    /**
     * 开启人脸点击
     */
    public void enableFaceClick() {
        setFaceViewClickable(true);
    }

    /**
     * onChecking
     *
     * @param i :checking i
     */
    @Override
    public void onChecking(int i) {
        // Called by the fingerprint service with a checking status. Statuses other than 2 are only
        // logged.
        LogC.debug(TAG, "onChecking(), and checking status: " + i);
        // 正在验证中 i==2
        if (2 == i) {
            startIdentifyingAnimation();
        }
    }

    /**
     * startIdentifyingAnimation
     */
    public final void startIdentifyingAnimation() {
        // Needs the icon, the animation view and the drawable. The animation runs for the frame
        // count times the first frame's duration plus 100 ms (10 frames of 40 ms give 500 ms).
        // After that it stops and the icon and blur return.
        if (null == mFingerIconView || null == mVerifyingAnimView || null == mAnimationDrawable) {
            LogC.error(TAG, "startIdentifyingAnimation, but the view to show is illegal.");
            return;
        }

        mFingerIconView.setVisibility(View.GONE);
        mFingerBlurView.setVisibility(View.GONE);
        LogC.infoLog(TAG, "startIdentifyingAnimation, set finger view gone", false);
        mVerifyingAnimView.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
        int animLength = 100
            + (mAnimationDrawable.getNumberOfFrames() * mAnimationDrawable.getDuration(0));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimationDrawable.stop();
                mFingerIconView.setVisibility(View.VISIBLE);
                mFingerBlurView.setVisibility(View.VISIBLE);
                LogC.infoLog(TAG, "startIdentifyingAnimation, set finger view visible", false);
                mVerifyingAnimView.setVisibility(View.GONE);
            }
        }, animLength);
    }

    /**
     * initAnimDrawable
     *
     * @param view view
     */
    public void initAnimDrawable(View view) {
        // Casts the verifying image's drawable to AnimationDrawable, so mVerifyingAnimView must be
        // bound first, as onCreateView does.
        mAnimationDrawable = (AnimationDrawable) mVerifyingAnimView.getDrawable();
    }

    @Override
    public void onIdentified(int i, byte[] bytes) {
        // When the listener does not allow verification right now, the match is ignored and
        // fingerprint restarts with open type 5 if enabled. Otherwise the session is stopped
        // before the result (true, type 1) is reported, and the tip is cleared.
        VerifyFingerPrintResultListener resultListener = mResultListener;
        if (resultListener != null && !resultListener.isCanVerify()) {
            if (isFingerprintEnabled()) {
                startUseFingerprint(5);
            }
            return;
        }
        stopUseFingerprint();
        LogC.debug(TAG, "verify success, release fp verifier now.");

        if (mFingerIconView != null) {
            mFingerIconView.setImageResource(com.huawei.wallet.swipecard.R.drawable.ic_fingerprint_normal);
        }

        setVerifyTip("", false);
        if (mResultListener != null) {
            mResultListener.verifyResult(true, 1);
        }
        mIsFpReleased = true;
    }

    /**
     * onNoMatch
     *
     * @param code :i code
     */
    @Override
    public void onNoMatch(int code) {
        // Code 13 shows a too-frequent dialog that finishes the activity. Code 12 shows a failure
        // toast and leaves the session running. Both return before the failure is recorded.
        if ((code == 13) && getActivity() != null && !getActivity().isFinishing()) {
            SecureKeyboardUtil.showTipDialog(getActivity(), BaseCommonContext.getContext()
                .getString(com.huawei.nfc.R.string.nfc_open_bus_card_apply_order_sp_return_operate_frequent),
                VerifyFpPasswordFragment.this::finishActivityOnDialog);
            return;
        }

        if (code == 12) {
            ToastManager.showToastRes(BaseCommonContext.getContext(), com.huawei.nfc.R.string.nfc_swipe_fail_text);
            return;
        }

        stopUseFingerprint();
        LogC.info(TAG, "onCheckResult, and check result: " + code);
        SwipeEventReportUtil.getInstance(getContext()).setAuthResult(1);
        NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getActivity(), "swipe_verify_fp_failed_no_match",
            "action_swipe_verify_fp_failed", "", 0);
        BaseHianalyticsUtil.reportEvent("swipe_tag",
            2,
            "swipe fp pwd verify failed");

        // Failures are reported as 5 minus the remaining count, so 3 left reports 2. Code 11 then
        // falls back to password, and code 10 refreshes the count or falls back when it is zero.
        mFpAllowTimes = FingerPrintManager.getInstance().getRemainingErrorTimes();
        HiServerUtil.reportSwipeFPVerify(getActivity(),
            String.valueOf(System.currentTimeMillis()), String.valueOf(code), 5 - mFpAllowTimes);

        if (11 == code) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_FACE_TIMEOUT);
                mHandler.sendEmptyMessage(MSG_FACE_TIMEOUT);
            }
        } else if (10 == code) {
            updateFpFailedNumView();
        } else {
            LogC.info(TAG, "do nothing");
        }
    }

    /**
     * updateFpFailedNumView
     */
    public final void updateFpFailedNumView() {
        // A positive remaining count sends MSG_REFRESH_FAIL_COUNT, which refreshes the prompt and
        // restarts fingerprint. Zero or below replaces any pending MSG_FACE_TIMEOUT with a new
        // one, which switches to password.
        LogC.info(TAG, "updateFpFailedNumView");
        mFpAllowTimes = FingerPrintManager.getInstance().getRemainingErrorTimes();
        LogC.infoLog(TAG, "update finger failed num,verifyAllowTimes = " + mFpAllowTimes, false);
        if (mHandler == null) {
            LogC.error(TAG, "updateFpFailedNumView,null==mHandler");
            return;
        }
        if (mFpAllowTimes > 0) {
            mHandler.sendEmptyMessage(MSG_REFRESH_FAIL_COUNT);
        } else {
            mHandler.removeMessages(MSG_FACE_TIMEOUT);
            mHandler.sendEmptyMessage(MSG_FACE_TIMEOUT);
        }
    }

    @Override
    public void onAccessIssuerInfo(int errorCode, AccessIssuerInfo accessIssuerInfo) {
        LogC.info(TAG, "queryAccessIssuerInfoCallback: i :  " + errorCode);
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // mContext is set from onAttach until onDetach. startFingerprintVerify and startFpIdentify
        // return early while it is null.
        mContext = act;
        LogC.info(TAG, "VerifyFpPasswordFragment, onAttach.");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        LogC.info(TAG, "VerifyFpPasswordFragment, onDetach.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate.");

        // Face success reaches the result listener only through mFinishAnimListener, which is
        // created here.
        mStartAnimListener = () -> onAnimEnd();

        mFinishAnimListener = () -> notifyFaceSuccess();

        // mHasFaceId is only read here. initFpPropertyAndUpdateUi refreshes it and recomputes
        // mType.
        if (mHasFaceId) {
            mType = 2;
        } else {
            mType = VERIFY_NONE_TYPE;
        }
        LogC.infoLog(TAG, "mType: " + mType, false);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView.");
        // The camera permission is requested up front only when mType is already 2 and the device
        // needs it.
        if (mType == 2 && CommonUtil.needCameraPermission(mContext)) {
            requestPermissions(new String[] { "android.permission.CAMERA" }, 0);
        }
        mFaceManager = FaceManager.getInstance(getActivity());

        isInScreenFp = FingerPrintManager.getInstance().isInScreenFingerprint();

        View view = layoutInflater.inflate(com.huawei.wallet.swipecard.R.layout.nfc_swipe_fragment_waiting_fingerprint,
                viewGroup, false);
        settingFpGuideView = view.findViewById(com.huawei.wallet.swipecard.R.id.verify_root);
        mFaceView = (FaceView) view.findViewById(com.huawei.wallet.swipecard.R.id.verify_face_image);
        mFaceView.setOnClickListener(this);
        fingerWaitLayout = view.findViewById(com.huawei.wallet.swipecard.R.id.verify_wait_layout);
        fingerWaitLayout.setOnClickListener(this);
        mFingerIconView = (ImageView) view.findViewById(com.huawei.wallet.swipecard.R.id.verify_wait_view);

        mFingerBlurView = view.findViewById(com.huawei.wallet.swipecard.R.id.verify_wait_blurview);
        mVerifyTipView = (TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.text_description_view);
        adjustTipTextSize();

        // mVerifyingAnimView 指纹验证动画
        mVerifyingAnimView = (ImageView) view.findViewById(com.huawei.wallet.swipecard.R.id.verifying_anim_view);
        // Must follow the lookup of mVerifyingAnimView, because initAnimDrawable reads that view's
        // drawable.
        initAnimDrawable(view);

        // 使用密码
        mUsePasswordView = (TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.text_userpassword);

        mUsePasswordNextFpView = (TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.text_userpassword_next_fp);
        mUsePasswordView.setOnClickListener(this);
        mUsePasswordNextFpView.setOnClickListener(this);
        // Multi-line tips align to the start and single-line tips are centred; the choice is
        // reapplied after every text change.
        mVerifyTipView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                LogC.infoLog(TAG, "verifyTipView onTextChanged", false);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                LogC.infoLog(TAG, "verifyTipView beforeTextChanged", false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mVerifyTipView.getLineCount() > 1) {
                    mVerifyTipView.setGravity(Gravity.START);
                } else {
                    mVerifyTipView.setGravity(Gravity.CENTER);
                }
                LogC.infoLog(TAG, "verifyTipView afterTextChanged", false);
            }
        });
        // Runs once before the first draw, when the line count is known, then removes itself.
        mVerifyTipView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (mVerifyTipView.getLineCount() > 1) {
                            mVerifyTipView.setGravity(Gravity.START);
                        } else {
                            mVerifyTipView.setGravity(Gravity.CENTER);
                        }
                        mVerifyTipView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

        settingFpGuideViewTemp = (TextView) view.findViewById(com.huawei.wallet.swipecard.R.id.guide_setting_fp);
        settingFpGuideViewTemp.setOnClickListener(this);
        // The tip text turns white when the host activity's title equals the swipe title string.
        String title = (String) getActivity().getTitle();
        if (getActivity().getString(R.string.nfc_swipe_title).equals(title)) {
            mVerifyTipView.setTextColor(Color.WHITE);
        }
        // contentView must be set before initFpPropertyAndUpdateUi, because initTypeView and
        // initFingerprintLayout read it.
        contentView = view;
        initFpPropertyAndUpdateUi();
        // Order matters. First the mode and UI are set, then a zero-attempt face fallback is
        // queued, then a face attempt starts through the camera check if attempts remain.
        handleFaceNoRemaining();
        view.setOnClickListener(this);
        checkFaceRemainingTime();
        return view;
    }

    public final void initFpPropertyAndUpdateUi() {
        // Holds EMPTY_LOCK while fingerprint and face state are read, so a pool-thread start
        // waits. Face availability sets mType, and an enrolled fingerprint chooses the fingerprint
        // UI over the no-fingerprint UI. A face ID then switches to the face view. With neither a
        // face ID nor fingerprint support, the tip is emptied.
        if (!isAdded()) {
            return;
        }

        LogC.info(TAG, "initFpPropertyAndUpdateUi waiting lock");

        // 判断指纹是否可用
        synchronized (EMPTY_LOCK) {
            LogC.info(TAG, "initFpPropertyAndUpdateUi has lock");
            boolean isFpIdInScreen = FingerPrintManager.getInstance().isInScreenFingerprint();
            LogC.infoLog(TAG, "isFpIdInScreen: " + isFpIdInScreen, false);
            // isOnlyInScreen 是否只支持屏指指纹
            boolean isOnlyInScreen = FingerPrintManager.getInstance().hasHardwareInfoFlag();
            LogC.infoLog(TAG, "initFpInScreen isOnlySupportInScreen: " + isOnlyInScreen
                + " isFpIdInScreen: " + isFpIdInScreen, false);
            checkFaceIdAvailability();
            if (mHasFaceId) {
                mType = 2;
            } else {
                mType = 0;
            }

            if (hasEnrolledFingerprint()) {
                updateFingerModeUi(isFpIdInScreen, isOnlyInScreen);
            } else {
                initUiWithoutFp();
            }
            if (mHasFaceId) {
                LogC.infoLog(TAG, "has faceid in server", false);
                initTypeView();
            } else {
                if (!FingerPrintManager.isFingerprintSupported()) {
                    mVerifyTipText = "";
                    setVerifyTip(mVerifyTipText, false);
                }
            }
        }
        LogC.info(TAG, "initFpPropertyAndUpdateUi release lock");
    }

    public final void initUiWithoutFp() {
        // With a face ID, the tip is the face tap text, plus an NFC line or an NFC-or-payment-code
        // line for group 1. Without one, the tip is null for NO_FP_HINT_TYPES and the use-password
        // hint otherwise. The guide shows unless the group is in HIDE_GUIDE_TYPES. The fingerprint
        // area is hidden in every case.
        if (mHasFaceId) {
            mVerifyTipText = getResources().getString(com.huawei.wallet.swipecard.R.string.bankcard_face_click_icon_tips);
            if (this.cardGroupType == 1) {
                if (SwipeCardUtils.isShowQrCodePaymentEntry(mContext)) {
                    mVerifyTipText += "\n" + getString(com.huawei.wallet.swipecard.R.string.swipe_verify_for_nfc_or_paymentcode);
                } else {
                    mVerifyTipText += "\n" + getString(com.huawei.wallet.swipecard.R.string.swipe_verify_for_nfc);
                }
            }
        } else {
            if (NO_FP_HINT_TYPES.contains(this.cardGroupType)) {
                mVerifyTipText = null;
            } else {
                mVerifyTipText = getString(R.string.nfc_swipe_fingerprint_no_fp_psw);
            }
        }
        setVerifyTip(mVerifyTipText, false);
        if (HIDE_GUIDE_TYPES.contains(this.cardGroupType)) {
            settingFpGuideViewTemp.setVisibility(View.GONE);
        } else {
            settingFpGuideViewTemp.setVisibility(View.VISIBLE);
        }

        fingerWaitLayout.setVisibility(View.GONE);
        LogC.infoLog(TAG, "initUIWithoutFp, set finger view layout gone", false);
        // 不可用原因无指纹
        HiServerUtil.reportFingerprintStatus("no_fingerprint");
    }

    /**
     * Builds the tip in order, each step able to override earlier ones: the base fingerprint tip
     * with a usage line for group 1, eID text for groups 3 and 41, an extra line appended for
     * member card groups, and finally a non-empty subclass hint that replaces everything.
     */
    public final void updateFingerModeUi(boolean isInScreenFp, boolean isOnlyInScreen) {
        mVerifyTipText = getString(com.huawei.wallet.swipecard.R.string.swipe_verify_fingerprint_tip);
        if (this.cardGroupType == 1) {
            mVerifyTipText += System.lineSeparator();
            if (CommonUtil.isOverseaVersion()) {
                mVerifyTipText += getString(com.huawei.wallet.swipecard.R.string.swipe_verify_for_walmart);
            } else if (SwipeCardUtils.isShowQrCodePaymentEntry(mContext)) {
                mVerifyTipText += getString(com.huawei.wallet.swipecard.R.string.swipe_verify_for_nfc_or_paymentcode);
            } else {
                mVerifyTipText += getString(com.huawei.wallet.swipecard.R.string.swipe_verify_for_nfc);
            }
        }
        if (this.cardGroupType == 3 || this.cardGroupType == 41) {
            mVerifyTipText = getString(R.string.nfc_swipe_verify_fingerprint_tip_eid);
        }
        if (MemberDisplayManager.isMemberCardGroup(this.cardGroupType)) {
            mVerifyTipText = mVerifyTipText + System.lineSeparator()
                + getString(com.huawei.wallet.swipecard.R.string.swipe_verify_for_walmart);
        }
        // The first argument is the cached field. The second is the parameter ORed with the
        // only-in-screen flag.
        String cardHint = getVerifyTipExtMsg(this.isInScreenFp, isInScreenFp || isOnlyInScreen);
        if (!TextUtils.isEmpty(cardHint)) {
            mVerifyTipText = cardHint;
        }
        setVerifyTip(mVerifyTipText, true);

        mVerifyTipView.setContentDescription(
                getString(com.huawei.wallet.swipecard.R.string.swipe_card_enter_swipe_activity_voice_tip)
                    + mVerifyTipText);
        mVerifyTipView.setVisibility(View.VISIBLE);
        settingFpGuideViewTemp.setVisibility(View.GONE);
        fingerWaitLayout.setVisibility(View.VISIBLE);

        initFingerprintLayout();
        LogC.infoLog(TAG, "setFingerMode, set finger view layout visible", false);
        // 不可用原因正常开启指纹状态
        HiServerUtil.reportFingerprintStatus("");
        // Offline cards from an issuer accepted by isBancomatIssuer also query the SUK count,
        // which may replace the tip.
        if (mSwipeControl != null && mSwipeControl.getCurrentCardItem() != null) {
            checkBancomatSuk(mSwipeControl.getCurrentCardItem().getIssuerId());
        }
    }

    /**
     * Prefers the wallet info held for the account. When there is none, it reads "faceId" from the
     * "face_id_cache" preferences, defaulting to -1, and lets WalletInfoManager judge whether that
     * ID is valid.
     */
    public final void checkFaceIdAvailability() {
        String deviceId = NFCAccountManager.getAccountName2();
        if (WalletInfoManager.getInstance().getWalletInfo(deviceId) != null) {
            LogC.infoLog(TAG, "use walletInfo face id", false);
            mHasFaceId = WalletInfoManager.canPayByFace(deviceId);
        } else {
            SharedPreferences mySharedPreferences = getActivity().getApplicationContext()
                .getSharedPreferences("face_id_cache", Activity.MODE_PRIVATE);
            int faceId = -1;
            if (mySharedPreferences != null) {
                faceId = mySharedPreferences.getInt("faceId", -1);
                LogC.infoLog(TAG, "get face id from cache" + faceId, false);
            }
            LogC.infoLog(TAG, "use sp face id", false);
            mHasFaceId = WalletInfoManager.isFaceIdValid(faceId);
        }
    }

    /**
     * Non-Boolean results are ignored. The UI update runs through runOnUiThread and is skipped
     * when there is no activity.
     */
    public final void handleSukResult(final Object result) {
        if (!(result instanceof Boolean)) {
            return;
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> updateBancomatSukTip(result));
            }
        }
    }

    /**
     * Only a true result changes anything: the tip text, colour and content description switch to
     * the SUK message.
     */
    public final void updateBancomatSukTip(Object result) {
        final boolean isBancomatSukNum = (Boolean) result;
        if (isBancomatSukNum) {
            mVerifyTipText = getString(com.huawei.wallet.swipecard.R.string.bankcard_bancomat_suk_num_tips);
            mVerifyTipView
                .setTextColor(getResources().getColor(com.huawei.wallet.swipecard.R.color.nfc_text_finger_revision_color));
            setVerifyTip(mVerifyTipText, false);
            mVerifyTipView.setContentDescription(
                getString(com.huawei.wallet.swipecard.R.string.swipe_card_enter_swipe_activity_voice_tip)
                    + mVerifyTipText);
        }
    }

    /**
     * Queries only when offline and the issuer check passes. The AID comes from the current card,
     * so mSwipeControl and its current card must be set.
     */
    public final void checkBancomatSuk(String issuerId) {
        LogC.info(TAG, "checkBancomatSuk, issuerId: " + issuerId);
        if (!NetworkUtil.isNetworkConnected(getContext()) && BankCardTypeUtil.isBancomatIssuer(issuerId)) {
            ApiManager.getApi(BancomatManagerApi.class)
                .getSukNum(mSwipeControl.getCurrentCardItem().getAid(), this::handleSukResult);
        }
    }

    /**
     * 检查是否允许使用人脸
     */
    private void checkCameraPermission() {
        // 相机权限
        if (!CommonUtil.needCameraPermission(mContext)) {
            // No permission needed, so authentication starts at once.
            startFaceAuth();
            return;
        }

        // Shows the explanation dialog once per request cycle. The positive button requests the
        // permission and the negative button goes to password. Back finishes the activity, and
        // touches outside the dialog do not cancel it.
        if (!mIsCameraPermissionRequested) {
            mIsCameraPermissionRequested = true;
            LogC.infoLog(TAG, "judgeIfHasCameraPermission start", false);
            StringBuilder tip = new StringBuilder(getActivity().getResources()
                .getString(com.huawei.wallet.swipecard.R.string.bankcard_face_have_no_camera_permission_tips));
            HwDialogInterface dialog = WidgetBuilder
                .createDialog(getActivity());
            dialog.setTitle(
                getActivity().getResources().getString(com.huawei.wallet.old.R.string.huaweipay_nice_suggest));
            dialog.setMessage(tip.toString());
            dialog.setPositiveButton(
                getActivity().getResources().getString(com.huawei.pay.R.string.go_settings),
                VerifyFpPasswordFragment.this::onGoSettingsClick);
            dialog.setNegativeButton(getActivity().getResources().getString(R.string.nfc_use_pay_passwd),
                VerifyFpPasswordFragment.this::onUsePasswordClick);
            dialog.setOnKeyListener(VerifyFpPasswordFragment.this::onFinishKeyEvent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * onRequestPermissionsResult
     *
     * @param result result
     */
    public final void onCameraPermissionResult(int[] result) {
        // A granted first entry starts face authentication. Denial or a null or empty result
        // resets the flag so the dialog can appear again.
        LogC.infoLog(TAG, "onRequestPermissionsResult ", false);
        if (result != null && result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED) {
            LogC.infoLog(TAG, "Request camera permission successfully.", false);
            startFaceAuth();
        } else {
            LogC.infoLog(TAG, "Request camera permission failed.", false);
            mIsCameraPermissionRequested = false;
        }
    }

    /**
     * setSwipPayPassWdListener
     *
     * @param listener listener
     */
    public void setPayPassWdListener(SwipPayPassWdListener listener) {
        mPayPassWdListener = listener;
    }

    public FaceViewAnimUtils.FaceDectectAnimListener mStartAnimListener;

    public FaceViewAnimUtils.FaceDectectAnimListener mFinishAnimListener;

    /**
     * When mType is 0, the face view is hidden and the verify layout's bottom margin is set to 0.
     * Otherwise the fingerprint area and guide are hidden and the face view is shown with a bottom
     * margin of the waiting-circle radius. It is made clickable only with window focus, and the
     * tip becomes the subclass face tip or the default tap tip.
     */
    public final void initTypeView() {
        LogC.infoLog(TAG, "mType is " + mType + ", isCurActivtyHasFocus is " + mHasWindowFocus, false);
        if (mType == VERIFY_NONE_TYPE) {
            if (mFaceView != null) {
                LogC.infoLog(TAG, "faceView is no null", false);
                mFaceView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((RelativeLayout) contentView
                    .findViewById(com.huawei.wallet.swipecard.R.id.verify_layout))
                    .getLayoutParams();
                lp.bottomMargin = 0;
            }
        } else {
            fingerWaitLayout.setVisibility(View.GONE);
            LogC.infoLog(TAG, "initTypeView, set finger view layout gone", false);
            if (mFaceView != null) {
                LogC.infoLog(TAG, "set mFaceView visible.", false);
                mFaceView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((RelativeLayout) contentView
                    .findViewById(com.huawei.wallet.swipecard.R.id.verify_layout))
                    .getLayoutParams();
                lp.bottomMargin = getResources()
                    .getDimensionPixelOffset(R.dimen.nfc_waiting_circle_radius);
                if (mHasWindowFocus) {
                    setFaceViewClickable(true);
                }
            }
            if (mVerifyTipView != null) {
                LogC.infoLog(TAG, "set verifyTipView visible.", false);
                mVerifyTipView.setVisibility(View.VISIBLE);
            }
            settingFpGuideViewTemp.setVisibility(View.GONE);
            String verifyTipMsg = getFaceTipMsg();
            if (TextUtils.isEmpty(verifyTipMsg)) {
                verifyTipMsg = getResources().getString(com.huawei.wallet.swipecard.R.string.bankcard_face_click_icon_tips);
            }
            mVerifyTipText = verifyTipMsg;
            if (mVerifyTipView != null) {
                setVerifyTip(mVerifyTipText, false);
            }
        }
    }

    /**
     * Returns null by default, which makes initTypeView fall back to the default face tap tip.
     */
    public String getFaceTipMsg() {
        LogC.infoLog(TAG, "getFaceTipViewMsg", false);
        return null;
    }

    public final void setFaceViewClickable(boolean isClickAble) {
        if (mFaceView == null) {
            LogC.infoLog(TAG, "setFaceViewClickable but mFaceView is null.", false);
            return;
        }
        mFaceView.setClickable(isClickAble);
    }

    /**
     * Both entries hide when isShow is false or the account is logged out. With in-screen
     * fingerprint, mType 0, a large-screen layout and card group 1, only the secondary entry
     * shows. Every other case shows only the main entry.
     */
    public final void updateUsePasswordVisibility(boolean isShow) {
        LogC.infoLog(TAG, "hanldleUsePasswordTextViewVisiablity: " + isShow, false);
        if (mUsePasswordNextFpView == null || mUsePasswordView == null) {
            return;
        }
        if (!isShow || !AccountComonUtil.isAccountLogin()) {
            mUsePasswordView.setVisibility(View.GONE);
            mUsePasswordNextFpView.setVisibility(View.GONE);
            return;
        }
        if (isInScreenFp) {
            if (mType == VERIFY_NONE_TYPE && Util.hasLargeScreenLayout(getContext())) {
                if (cardGroupType == 1) {
                    if (AccountComonUtil.isAccountLogin()) {
                        mUsePasswordView.setVisibility(View.GONE);
                        mUsePasswordNextFpView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
        mUsePasswordView.setVisibility(View.VISIBLE);
        mUsePasswordNextFpView.setVisibility(View.GONE);
    }

    /**
     * initFingerprintLayout
     */
    public final void initFingerprintLayout() {
        // Recomputes the positions of the verify layout, the fingerprint wait area, the guide and
        // the use-password entry. It returns early without contentView or mSwipeControl.
        LogC.infoLog(TAG, "initFingerprintLayout, start to adjust finger view", false);
        if (null == contentView || null == mSwipeControl) {
            LogC.error(TAG, "initFingerprintLayout but contentview or swipeListController is null.");
            return;
        }

        Paint paint = mUsePasswordView.getPaint();
        // Text height is bottom minus top of the font metrics, so top -30 and bottom 8 give 38 px.
        float textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;

        // Default bottom gap of 38 dp. The branches below adjust it, and it ends up as the bottom
        // margin of the guide and the use-password entry.
        int bottomFpspaceToScreenSize = Util.dipToPx(getContext(), 38.0f);
        LogC.info(TAG, "initFingerprintLayout textHeight is " + textHeight);
        // In-screen sensor without face mode: both layouts align to the top and the wait area is
        // placed over the sensor rectangle. A null rectangle stops the method before any margin
        // changes.
        if (isInScreenFp && mType == VERIFY_NONE_TYPE) {
            Rect rect = FingerPrintManager.getInstance().getFingerprintRect();
            if (null == rect) {
                LogC.warn(TAG, "In-screen fingerprint rect is null.");
                return;
            }
            LogC.infoLog(TAG, "initFingerprintLayout, start to adjust finger view, finger rect is "
                + rect, false);
            int fingerViewWidth = PayCommonContext.getInstance()
                .getContext()
                .getResources()
                .getDimensionPixelOffset(R.dimen.nfc_swipe_finger_size);
            // 调整verify_layout相对位置，位于顶部
            RelativeLayout verifyLayout = (RelativeLayout) contentView
                .findViewById(com.huawei.wallet.swipecard.R.id.verify_layout);
            RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) verifyLayout
                .getLayoutParams();
            paramsTop.alignWithParent = true;
            paramsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // Centres the finger view on the sensor vertically. For example, rect.top 1800, rect
            // height 120 and view size 180 give 1800 - 30 = 1770.
            int toTop = rect.top - (fingerViewWidth - rect.height()) / 2;
            LogC.infoLog(TAG, "initFingerprintLayout, adjust finger view top =" + toTop, false);
            // 调整verify_wait_layout相对位置，位于顶部
            FrameLayout verifyWaitLayout = (FrameLayout) contentView
                .findViewById(com.huawei.wallet.swipecard.R.id.verify_wait_layout);
            RelativeLayout.LayoutParams paramsFinger = (RelativeLayout.LayoutParams) verifyWaitLayout
                .getLayoutParams();
            paramsFinger.alignWithParent = true;
            paramsFinger.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Subtracts the swipe control's current index and adds 24, so 1770 with index 200
            // gives 1594.
            paramsFinger.topMargin = toTop - mSwipeControl.getCurrentIndex() + 24;
            LogC.infoLog(TAG, "initFingerprintLayout, adjust finger view topMargin ="
                + paramsFinger.topMargin, false);
            verifyWaitLayout.setLayoutParams(paramsFinger);

            int tipViewContainerBottomToTop = mSwipeControl.getSelectedIndex();
            LogC.infoLog(TAG,
                "initFingerprintLayout, tipViewContainerBottomToTop is "
                    + tipViewContainerBottomToTop + ", tipBottom is" + bottomFpspaceToScreenSize,
                false);

            // On a large-screen layout, the gap adds the distance from the sensor top to
            // getSelectedIndex, plus the card count, minus 18 dp.
            if (Util.hasLargeScreenLayout(getContext())) {
                int fingerBottom = tipViewContainerBottomToTop - rect.top;
                LogC.infoLog(TAG, "initFingerprintLayout, fingerTop =" + fingerBottom, false);
                bottomFpspaceToScreenSize = bottomFpspaceToScreenSize + fingerBottom
                    + mSwipeControl.getCardCount()
                    - Util.dipToPx(getContext(), 18.0f);
            } else {
                // If the room below the sensor is no more than the gap plus the text height plus
                // 30, the gap is measured from the sensor top plus 18 dp instead. For example,
                // 2000 - 1920 = 80 fits under a 100 px gap, so 2000 - 1800 = 200 plus 18 dp is
                // used.
                int fingerBottom = tipViewContainerBottomToTop - rect.bottom;
                LogC.infoLog(TAG, "initFingerprintLayout, fingerBottom =" + fingerBottom, false);
                if (fingerBottom <= (bottomFpspaceToScreenSize + textHeight + 30.0f)) {
                    fingerBottom = tipViewContainerBottomToTop - rect.top;
                    LogC.infoLog(TAG, "initFingerprintLayout, fingerTop =" + fingerBottom, false);
                    bottomFpspaceToScreenSize = fingerBottom + Util
                        .dipToPx(getContext(), 18.0f);
                }
            }
            LogC.infoLog(TAG, "initFingerprintLayout, tipBottom is " + bottomFpspaceToScreenSize, false);
            verifyLayout.setLayoutParams(paramsTop);
        } else {
            RelativeLayout verifyLayout = (RelativeLayout) contentView
                .findViewById(com.huawei.wallet.swipecard.R.id.verify_layout);
            RelativeLayout.LayoutParams paramsCenter = (RelativeLayout.LayoutParams) verifyLayout
                .getLayoutParams();
            // Without the in-screen placement, the layout is centred with a bottom margin of text
            // height plus gap plus 24.
            paramsCenter.bottomMargin = ((int) textHeight) + bottomFpspaceToScreenSize + 24;
            paramsCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
            verifyLayout.setLayoutParams(paramsCenter);
            // In non-face mode the tip gets 40 dp bottom padding, and the gap becomes at most 120
            // dp through computeTipBottom.
            if (mType == VERIFY_NONE_TYPE) {
                int screenHeight = Util.dipToPx(getContext(), 120.0f);
                mVerifyTipView.setPadding(0, 0, 0, Util.dipToPx(getContext(), 40.0f));
                bottomFpspaceToScreenSize = computeTipBottom(textHeight, screenHeight, verifyLayout);
            }
            // Before the licence is agreed, the wait area is pushed down by 120 dp plus the text
            // height. Afterwards, the fingerprint text block sits 16 dp below the wait area.
            if (!LicenseCommonUtil.isLicenseAgreed(BaseCommonContext.getContext())) {
                // 调整verify_wait_layout相对位置
                FrameLayout verifyWaitLayout = (FrameLayout) contentView
                    .findViewById(com.huawei.wallet.swipecard.R.id.verify_wait_layout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) verifyWaitLayout
                    .getLayoutParams();
                layoutParams.topMargin = UiUtil.dipToPx(mContext, 120.0f)
                    + ((int) textHeight);
                verifyWaitLayout.setLayoutParams(layoutParams);
            } else {
                // 指纹区文字位于verify_wait_layout下方
                LinearLayout fpTxtRootView = (LinearLayout) contentView
                    .findViewById(com.huawei.wallet.swipecard.R.id.fp_txt_root_view);
                RelativeLayout.LayoutParams layoutParamsFpTxt = (RelativeLayout.LayoutParams) fpTxtRootView
                    .getLayoutParams();
                layoutParamsFpTxt.addRule(RelativeLayout.BELOW, com.huawei.wallet.swipecard.R.id.verify_wait_layout);
                layoutParamsFpTxt
                    .setMargins(0, UiUtil.dipToPx(mContext, 16.0f), 0, 0);
                fpTxtRootView.setLayoutParams(layoutParamsFpTxt);
            }
        }
        RelativeLayout.LayoutParams guidelayoutParams = (RelativeLayout.LayoutParams) settingFpGuideViewTemp
            .getLayoutParams();
        guidelayoutParams.bottomMargin = bottomFpspaceToScreenSize;
        // For group 43 the use-password margin ends up 30 dp smaller than the guide's, because the
        // guide margin is taken before the subtraction.
        if (cardGroupType == 43) {
            bottomFpspaceToScreenSize = bottomFpspaceToScreenSize - Util.dipToPx(getContext(), 30);
        }
        RelativeLayout.LayoutParams usePwdLayoutParams = (RelativeLayout.LayoutParams) mUsePasswordView
            .getLayoutParams();
        usePwdLayoutParams.bottomMargin = bottomFpspaceToScreenSize;
        LogC.infoLog(TAG, "initFingerprintLayout, adjust finger view end", false);
    }

    /**
     * computeTipBottom
     */
    public final int computeTipBottom(float textHeight, int tipBottom, RelativeLayout layout) {
        // Free height is the root height minus the verify layout height, the text height and 24. A
        // result of zero or less keeps the cap; otherwise the smaller value wins. For example,
        // 1000 - 700 - 40 - 24 = 236 against a 360 px cap returns 236. Views not yet measured have
        // height 0 and so yield the cap.
        int tipBottomInPX = (int) (settingFpGuideView.getHeight()
            - layout.getHeight()
            - textHeight
            - 24.0f);
        if (tipBottomInPX <= 0) {
            return tipBottom;
        } else {
            tipBottom = Math.min(tipBottom, tipBottomInPX);
            return tipBottom;
        }
    }

    /**
     * checkFaceRemainingTime
     */
    public final void checkFaceRemainingTime() {
        // Starts a face attempt automatically, through the camera check, only in face mode with
        // attempts left and when the listener allows verification. The face view is disabled
        // first.
        if (mFaceManager == null) {
            LogC.infoLog(TAG, "FaceManager is null", false);
            return;
        }
        if (mResultListener != null && !mResultListener.isCanVerify()) {
            return;
        }
        int leftTime = mFaceManager.getRemainingNum();
        LogC.infoLog(TAG, "checkFaceRemaingTime remaining num = " + leftTime, false);
        if ((mType == 2)) {
            if (leftTime > 0) {
                if (mHandler != null) {
                    setFaceViewClickable(false);
                    checkCameraPermission();
                }
            }
        }
    }

    /**
     * In face mode with zero attempts left, replaces any pending MSG_FACE_TIMEOUT with one new
     * message so the screen falls back to password.
     */
    public final void handleFaceNoRemaining() {
        if (mFaceManager == null) {
            LogC.infoLog(TAG, "FaceManager is null", false);
            return;
        }
        int leftTime = mFaceManager.getRemainingNum();
        LogC.infoLog(TAG, "checkFaceRemaingTime remaining num = " + leftTime, false);
        if ((mType == 2) && leftTime == 0) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_FACE_TIMEOUT);
                mHandler.sendEmptyMessage(MSG_FACE_TIMEOUT);
            }
        }
    }

    /**
     * Group 2 forces mType 0. The face-capable groups 1, 3, 4, 6 and 20 take 2 or 0 from
     * mHasFaceId. Other groups keep the current mType.
     */
    public void setCardGroupType(int cardGroupType) {
        this.cardGroupType = cardGroupType;
        if (cardGroupType == 2) {
            mType = 0;
        } else if (Arrays.asList(FACE_CAPABLE_TYPES).contains(cardGroupType)) {
            mType = mHasFaceId ? 2 : VERIFY_NONE_TYPE;
        } else {
            LogC.info(TAG, "do nothing");
        }
    }

    public int getCardGroupType() {
        LogC.infoLog(TAG, "getCardGrouptype : " + cardGroupType, false);
        return cardGroupType;
    }

    /**
     * restartOrStopFp 人脸类型或指纹不可用时停止指纹，否则开启指纹
     */
    public void restartOrStopFp() {
        // Open type 6 is stored in mFpOpenType, so startFpIdentify re-applies the tip on this
        // restart.
        if (mType == VERIFY_FP_TYPE) {
            stopUseFingerprint();
        } else {
            if (isFingerprintEnabled()) {
                startUseFingerprint(6);
            } else {
                stopUseFingerprint();
            }
        }
    }

    /**
     * With isLeft true, for groups in FACE_CAPABLE_TYPE_LIST when logged in with an enrolled
     * fingerprint, the text is blanked and the external tip shown unless the fragment is hidden.
     * Every other call hides the external tip and shows the text as given. Each call with isLeft
     * true checks login first and then runs hasEnrolledFingerprint.
     */
    public final void setVerifyTip(CharSequence verifyTipText, boolean isLeft) {
        int visibility = View.GONE;
        if (isLeft && FACE_CAPABLE_TYPE_LIST.contains(cardGroupType) && AccountComonUtil.isAccountLogin()
            && hasEnrolledFingerprint()) {
            if (!isHidden()) {
                visibility = View.VISIBLE;
            }
            verifyTipText = "";
        }
        CardFpVerifyTisManager.notifyTipVisibility(visibility);
        mVerifyTipView.setText(verifyTipText);
    }

    /**
     * Shows the remaining-attempts plural with the count coloured (3 left colours the 3), sets the
     * same text as content description, and then refreshes the layout and the use-password entry.
     */
    public final void refreshVerifyPromptText() {
        if (mVerifyTipView == null) {
            LogC.error(TAG, "refreshVerifyPromptText, but verify tip view is illegal.");
            return;
        }
        String content = getResources().getQuantityString(R.plurals.nfc_swipe_verifying_text,
                mFpAllowTimes, mFpAllowTimes);
        SpannableString spannableString = new SpannableString(content);
        setColorChangeIndex(content, mFpAllowTimes);
        spannableString.setSpan(
                new ForegroundColorSpan(getActivity().getResources().getColor(
                        R.color.pwd_error_tip_color)), mColorStartIndex, mColorEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setVerifyTip(spannableString, false);
        mVerifyTipView.setContentDescription(content);
        initFingerprintLayout();
        updateUsePasswordView();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.info(TAG, "VerifyFpPasswordFragment, onStart.");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.info(TAG, "VerifyFpPasswordFragment, onStop.");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoLog(TAG, "VerifyFpPasswordFragment, onResume.", false);
        initFingerprintLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogC.info(TAG, "VerifyFpPasswordFragment, onDestroyView.");

        // Clears every pending message and runnable, including countdown ticks and delayed
        // fingerprint starts. It also drops the swipe control, so later layout calls return early.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mSwipeControl = null;
    }

    @Override
    public void onDestroy() {
        // Resets FingerPrintManager's verify state before the base class finishes destruction.
        FingerPrintManager.getInstance().resetVerify();
        super.onDestroy();
        LogC.info(TAG, "VerifyFpPasswordFragment, onDestroy.");
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        // When shown again, the fragment rebuilds state and layout and marks itself visible. If
        // fingerprint had been released, it resets the idle UI and restarts with open type 4, then
        // tries face automatically. Hiding only clears the visible flag and does not stop
        // fingerprint.
        super.onHiddenChanged(hidden);
        LogC.info(TAG, "is hidden:  " + isHidden());
        if (!isHidden()) {
            initFpPropertyAndUpdateUi();
            initFingerprintLayout();
            LogC.info(TAG, "is isFpReleased:  " + mIsFpReleased);
            mIsVisibleToUser = true;
            if (mIsFpReleased) {
                resetToOriginal();
                startUseFingerprint(4);
            }
            checkFaceRemainingTime();
        } else {
            mIsVisibleToUser = false;
        }
    }

    /**
     * Gaining focus refreshes state and layout, then picks between fingerprint and face. Losing
     * focus only records the new state.
     */
    public void onWindowFocusChangedState(boolean hasWindowFocus) {
        LogC.debug(TAG, "onWindowFocusChanged, from: " + mHasWindowFocus + " to: " + hasWindowFocus);
        mHasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            initFpPropertyAndUpdateUi();
            initFingerprintLayout();
            restartOrStopFp();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming invisible stops a running fingerprint session; becoming visible does nothing
        // here.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            mIsVisibleToUser = false;
            if (!mIsFpReleased) {
                stopUseFingerprint();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged ");
        // On foldable phones with an enrolled fingerprint, fingerprint restarts with open type 1
        // after each configuration change. The tip text size is reapplied on all devices.
        if (WalletPhoneStateUtil.isFoldablePhone()) {
            if (hasEnrolledFingerprint()) {
                LogC.info(TAG, "This is MateX, start to use fingerprint");
                mIsVisibleToUser = true;
                startUseFingerprint(1);
            }
        }
        adjustTipTextSize();
    }

    public final void updateFaceAcquireView(Message msg) {
        // Shows the error text carried by the message as plain tip text. Nothing changes when the
        // tip view is missing or the text is empty.
        final String errorString = msg.obj + "";
        if (null == mVerifyTipView || TextUtils.isEmpty(errorString)) {
            LogC.warnLog(TAG, "updateFaceAcquireView: verifyTipView is null or error str is empty", false);
            return;
        }
        setVerifyTip(errorString, false);
    }

    public final void updateFaceNoMatchView(Message msg) {
        // Only Integer payloads are handled. The no-match animation plays and ends in onAnimEnd,
        // the plural text shows the remaining count coloured, and the layout and use-password
        // entry are refreshed.
        if (msg.obj != null && msg.obj instanceof Integer) {
            if (mFaceView != null) {
                mFaceView.playAnimation(2, mStartAnimListener);
            }
            String content = getResources().getQuantityString(R.plurals.hwpay_face_print_nomatch,
                (Integer) msg.obj, msg.obj);
            SpannableString spannableString = new SpannableString(content);

            int faceTimes = (Integer) msg.obj;

            setColorChangeIndex(content, faceTimes);
            spannableString.setSpan(
                new ForegroundColorSpan(
                    getActivity().getResources().getColor(R.color.pwd_error_tip_color)),
                mColorStartIndex, mColorEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setVerifyTip(spannableString, false);

            initFingerprintLayout();
            updateUsePasswordView();
        }
    }

    /**
     * Finds the first occurrence of the count's digits, starting at 0 when they are absent. For
     * example, "You have 2 attempts left" with 2 gives start 9 and end 10.
     */
    public final void setColorChangeIndex(String content, int mFpAllowTimes) {
        mColorStartIndex = content.indexOf(String.valueOf(mFpAllowTimes));
        int modifyCharCount = String.valueOf(mFpAllowTimes).length();
        if (mColorStartIndex < 0) {
            mColorStartIndex = 0;
        }
        mColorEndIndex = mColorStartIndex + modifyCharCount;
        LogC.debugLog(TAG, "setColorChangeIndex startIndex = " + mColorStartIndex + " num = "
                + modifyCharCount + " endIndex = " + mColorEndIndex, false);
    }

    /**
     * Re-lays out the screen and restores the use-password entry only when that entry is not
     * visible while the fingerprint area or the face view is.
     */
    public final void refreshFingerLayoutIfHidden() {
        if (mUsePasswordView == null || fingerWaitLayout == null || mFaceView == null) {
            return;
        }

        if (mUsePasswordView.getVisibility() != View.VISIBLE
                && (fingerWaitLayout.getVisibility() == View.VISIBLE || mFaceView
                        .getVisibility() == View.VISIBLE)) {
            initFingerprintLayout();
            updateUsePasswordView();
        }
    }
}
