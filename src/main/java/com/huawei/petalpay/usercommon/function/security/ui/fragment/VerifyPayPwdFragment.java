/*
 * Shows a full-screen dialog where the user types a six-digit payment password on an in-app
 * keyboard, then either hands the digits straight to the host callback or verifies them through
 * PetalPayAuthHelper, whose outcome returns through verifySuccess or verifyFail. Typed digits live
 * in pwdBuilder, and each keystroke enables or disables the matching slot in two parallel TextView
 * arrays. A lockout error triggers a security-info query; its answer either shows the remaining
 * attempts or starts a shared TimeKeeper countdown that locks the keyboard through mTimeObserver.
 * The fragment registers on the default EventBus in onCreateView and unregisters in onDestroy,
 * receiving pay-status, reset-password and SMS-code events. Setters such as setTransType and
 * setCusContentView are read while the view is built, so hosts must call them before onCreateView.
 */
package com.huawei.petalpay.usercommon.function.security.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bi.delay.LatencyHelper;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FaceManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.FingerPrintManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.eventbus.PayStatusEvent;
import com.huawei.petalpay.usercommon.base.eventbus.ResetPasswordEvent;
import com.huawei.petalpay.usercommon.base.eventbus.SmsCodeEvent;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyForgetEvent;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.otp.util.SerializableMapUtil;
import com.huawei.petalpay.usercommon.base.otp.view.activity.PetalPayOTPActivity;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.PetalPayAuthHelper;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.response.GetAccountTokenResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.MoreVerifyMethodPresenter;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.PayStatusManager;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.QuerySecurityInfoPresenter;
import com.huawei.petalpay.usercommon.function.security.ui.activity.VerifyPayPwdActivity;
import com.huawei.petalpay.usercommon.function.security.ui.inter.IMoreVerifyMethodView;
import com.huawei.petalpay.usercommon.function.security.ui.inter.VerifyIView;
import com.huawei.petalpay.usercommon.function.security.util.AccessibilityUtil;
import com.huawei.petalpay.usercommon.function.security.util.VerifyTypeCheckManager;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetPwdActivity;
import com.huawei.petalpay.usercommon.ui.passwords.callback.CommonPwdCallback;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustomUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.petalpay.usercommon.walletapi.util.PetalNavigationBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SystemBarUtils;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.timekeeper.TimeKeeper;
import com.huawei.petalpay.usercommon.walletapi.util.timekeeper.TimeObserver;
import com.huawei.petalpay.usercommon.walletapi.util.timekeeper.TimeTickInfo;
import com.huawei.petalpay.usercommon.walletapi.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, verification view, OTP-verification result callback,
 * security-info callback and more-verify-method view, so every asynchronous answer comes back to a
 * method of this class.
 */
public class VerifyPayPwdFragment extends PetalPayDialogFragment implements View.OnClickListener, VerifyIView,
        ResultCall<GetAccountTokenResponse>, QuerySecurityInfoCallBack, IMoreVerifyMethodView {
    /**
     * Argument keys read in onCreateView; the same bundle may also carry "flag_pass_first",
     * "flag_auto_close", "flag_auto_switch_verify_type" and "transactionId".
     */
    public static final String INTENT_EXTRA_TITLE = "title";

    public static final String INTENT_EXTRA_CONTENT = "content";

    public static final String INTENT_EXTRA_SCENES_LOGIN = "loginScenes";

    public static final String INTENT_EXTRA_SCENES_HIDDEN = "hiddenForget";

    public static final String INTENT_SUPPORT_SETTING_VERIFY_TYPE = "supportSettingVerifyType";

    public static final int FORGET_SUCCESS_CODE = 0x00;

    public static final int FORGET_FAIL_CODE = 0x01;

    public static final int FORGET_CANCEL_CODE = -1;

    /**
     * 当前是找回密码时，传递进去的标识。
     */
    public static final int ACTIVITY_REQUEST_CODE_FORGET = 0x73;

    /**
     * 上层页面启动的人脸实名标识
     */
    public static final int ACTIVITY_JUMP_PAY_BY_FACE = 0x74;

    private static final float PWD_BOX_MARGIN_AND_PADDING = 96;

    /**
     * Converted to pixels only in the portrait branch of initLayout and handed to PayStatusManager
     * as its offset height; landscape passes 0.
     */
    private static final int PWD_FRAGMENT_KEYBOARD_HEIGHT_DP = 244;

    /**
     * Sizes both slot arrays, caps pwdBuilder, and reaching it in onNumKeyClick submits the
     * password.
     */
    private static final int PASSWORD_COUNT = 6;

    private static final String TAG = "VerifyPayPwdFragment";

    private HwPayKeyBoardView payKeyBoardView;

    private View mView;

    private View portraitLayout;

    private View landscapeLayout;

    private View pwdContent;

    private View keyboardPart;

    private LinearLayout mPwdLayout;

    /**
     * Slot views indexed by digit position; a slot is enabled exactly while a digit exists at that
     * index.
     */
    private TextView[] pwdTxtViews;

    /**
     * Parallel to pwdTxtViews and indexed the same way, so both arrays are always updated
     * together.
     */
    private TextView[] pwdAllScreenTxtViews;

    private TextView pwdTxtTips;

    private LinearLayout inputTipsLayout;

    /**
     * Holds the digits typed so far; emptied by clearPassword and again in onDestroy.
     */
    private StringBuilder pwdBuilder = new StringBuilder();

    private ProgressBar pwdProgressLoading;

    private String title = "";

    private String content = "";

    /**
     * When true, the switch-verify-type button is hidden in initView.
     */
    private boolean mIsPassFirst = false;

    private boolean mSupportSettingVerifyType = true;

    private String transType;

    /**
     * Copy of the last password sent to the server, passed back to the host in verifySuccess.
     */
    private String mPassWord;

    private String mercOrderNo;

    /**
     * Shared instance fetched from TimeKeeper under the key "passWordKeeper", so a lock started
     * earlier is still visible through getLockTime when the dialog is created again.
     */
    private TimeKeeper mTimeKeeper;

    /**
     * Gate for onClick and the back key; false while a request is in flight or while error info is
     * loading.
     */
    private boolean mIsCanClick = true;

    private FrameLayout contentView;

    private View btnBack;

    /**
     * Optional host view moved into contentView during initView; only non-null values are stored.
     */
    private View cusContentView;

    private CommonPwdCallback.FinishPwdCallback finishPwdCallback;

    private PayStatusManager mPayStatusManager;

    private RelativeLayout keyBoardFrameLayout;

    /**
     * Defaults to true from the arguments; when true, onPayStatusEvent returns at once and never
     * toggles the keyboard or clicks.
     */
    private boolean autoCloseOnVerifySuccess;

    /**
     * 需要初始化密码将其修改为false
     */
    private boolean needVerify;

    /**
     * Forces an error-count query in onCreateView even when no lock is pending.
     */
    private boolean isQueryErrorCount;

    /**
     * Non-empty value selects the overload of verifyPwdAndGetTempToken that carries the token.
     */
    private String temporaryToken;

    /**
     * Routes the forgot-password action to the OTP screen instead of the reset-password screen.
     */
    private boolean isLoginScenes;

    private TextView mForgetPwdTv;

    private LinearLayout mForgetArea;

    private View mMoreVerifyArrowRight;

    private MoreVerifyMethodPresenter mMoreVerifyMethodPresenter;

    /**
     * When set, an empty tip is replaced by the prompt to verify the password for reopening
     * fingerprint.
     */
    private boolean mNeedResetFinger;

    private boolean isHiddenForget;

    /**
     * When true, reaching the lock state opens the forget or more-methods flow automatically, but
     * only if that area is already visible.
     */
    private boolean mAutoTransIfLock;

    /**
     * Callbacks post to the UI thread before touching views. A tick with time left locks the
     * keyboard and shows the countdown message; finish clears the tip back to its default and
     * unlocks.
     */
    private TimeObserver mTimeObserver = new TimeObserver() {
        @Override
        public void onTimeFinish() {
            UIUtil.runOnUIThread(
                    () -> {
                        setInputTips("", false);
                        if (payKeyBoardView != null) {
                            payKeyBoardView.setKeyBoardLocked(false);
                        }
                    });
        }

        @Override
        public void onTimeTick(TimeTickInfo timeTickInfo) {
            LogPetalPay.info(TAG, "onTimeTick info", false);
            // The message is built before posting so the lambda only touches views.
            final String msg = timeTickInfo.getPayPassMessage(AppContextWrapper.getApplicationContext());
            UIUtil.runOnUIThread(
                    () -> {
                        setInputTips(msg, false);
                        if (timeTickInfo.getMillisUntilFinished() > 0 && payKeyBoardView != null) {
                            payKeyBoardView.setKeyBoardLocked(true);
                        }
                    });
        }
    };

    /**
     * Returns an instance with no arguments bundle, so argument-driven settings fall back to their
     * defaults unless a bundle is attached.
     */
    public static VerifyPayPwdFragment newInstance() {
        VerifyPayPwdFragment fragment = new VerifyPayPwdFragment();
        return fragment;
    }

    /**
     * Static join point descriptors for onClick and the dialog key handler. Each call builds a
     * JoinPoint from them and passes it to ReporterAspectJ in a finally block, so reporting runs
     * even on early returns.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Runs once at class load, before any instance can call onClick or onDialogKey.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("VerifyPayPwdFragment.java", VerifyPayPwdFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.usercommon.function.security.ui.fragment.VerifyPayPwdFragment", "android.view.View", "view", "", "void"), 735);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$onCreateView$0", "com.huawei.petalpay.usercommon.function.security.ui.fragment.VerifyPayPwdFragment", "android.content.DialogInterface:int:android.view.KeyEvent", "dialog1:keyCode:event", "", "boolean"), 488);
    }

    /**
     * Applies the full-screen dialog theme; setStyle must run before the dialog is created, hence
     * onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPetalPay.info(TAG, "------onCreate------", false);
        setStyle(0, R.style.petal_dialog_full_screen_v21);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "------onCreateView------", false);
        // Arguments are read first because later steps depend on them; missing keys default to
        // true for auto close, auto switch and setting support, and false for the others.
        if (getArguments() != null) {
            title = getArguments().getString(INTENT_EXTRA_TITLE);
            content = getArguments().getString(INTENT_EXTRA_CONTENT);
            mIsPassFirst = getArguments().getBoolean("flag_pass_first", false);
            mSupportSettingVerifyType = getArguments().getBoolean(INTENT_SUPPORT_SETTING_VERIFY_TYPE, true);
            isLoginScenes = getArguments().getBoolean(INTENT_EXTRA_SCENES_LOGIN);
            isHiddenForget = getArguments().getBoolean(INTENT_EXTRA_SCENES_HIDDEN);
            autoCloseOnVerifySuccess = getArguments().getBoolean("flag_auto_close", true);
            mAutoTransIfLock = getArguments().getBoolean("flag_auto_switch_verify_type", true);
        }
        // The presenter must exist before initLayout, since initView asks it whether to hide the
        // switch button and initForgetPwdTv asks whether to offer more methods.
        mMoreVerifyMethodPresenter = new MoreVerifyMethodPresenter();
        mMoreVerifyMethodPresenter.initPresenter(mContext, getArguments(), this, transType);
        // Created before initLayout because initLayout calls setOffsetHeight on it.
        mPayStatusManager = new PayStatusManager();
        // Ensures mTimeKeeper is non-null before the lock check below.
        createTimekeeper();

        // Paired with the unregister in onDestroy; the onEvent and onPayStatusEvent subscribers
        // only fire between the two.
        EventBus.getDefault().register(this);

        mView = LayoutInflater.from(getActivity()).inflate(R.layout.petalpay_fragment_paypwd_dialog, null);
        portraitLayout = mView.findViewById(R.id.pwd_portrait);
        landscapeLayout = mView.findViewById(R.id.pwd_landscape);
        // Elder mode swaps in a different password-box layout; both are expected to contain the
        // same view ids used in initView.
        pwdContent = LayoutInflater.from(getContext())
                .inflate(UITool.isElderMode() ? R.layout.petalpay_pwd_layout_elder : R.layout.petalpay_pwd_layout, null);
        keyboardPart = LayoutInflater.from(getContext()).inflate(R.layout.petalpay_pwd_keyboard_layout, null);
        initLayout();
        // Passes whether transType equals "AGMT_WITHHOLD", so setTransType must be called before
        // this point.
        mPayStatusManager.initManager(mView, mView.findViewById(R.id.ll_password_area), "AGMT_WITHHOLD".equals(transType));
        if (mNeedResetFinger) {
            setInputTips("", false);
        }
        // The dialog cannot be closed by touch or the default back handling; back presses go
        // through onDialogKey instead.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Marks the dialog window secure; the host activity window is toggled separately in
            // onResume and onPause.
            UIUtil.setHwSecureFlag(dialog.getWindow(), true);
            dialog.setOnKeyListener((dialog1, keyCode, event) -> onDialogKey(dialog1, keyCode, event));
        }
        // If a lock is still pending in the shared keeper, the local countdown is dropped and the
        // state is fetched again from the server, which restarts the countdown through
        // queryInfoSuccess.
        if (isQueryErrorCount || mTimeKeeper.getLockTime() > 0) {
            mTimeKeeper.clearLockingTime();
            queryErrorCountAndLockTime();
        }
        LogPetalPay.info(TAG, "onCreateView end", false);
        mMoreVerifyMethodPresenter.requestRiskControl(mContext);
        return mView;
    }

    /**
     * Shows a loading tip, blocks clicks and clears digits, then queries the server; the answer
     * arrives in queryInfoSuccess or queryInfoFail on this fragment.
     */
    public void queryErrorCountAndLockTime() {
        LogPetalPay.info(TAG, "queryErrorCount ", false);
        // getString below needs an attached fragment, so an unattached fragment skips the query
        // entirely.
        if (!isAdded()) {
            LogPetalPay.info(TAG, "is not Added ");
            return;
        }
        setInputTips(getString(R.string.petalpay_bill_details_loading), true);
        setIsCanClick(false);
        clearPassword();
        QuerySecurityInfoPresenter presenter = new QuerySecurityInfoPresenter(mContext);
        presenter.querySecurityInfo(this);
    }

    /**
     * Example: failCount 3 and maxCount 5 shows the plural tip for 2 attempts left; failCount 5
     * and maxCount 5 with waitDuration 60 locks for 60 × 1000 − 1 = 59999 ms. If the activity is
     * gone, nothing runs and clicks stay blocked.
     */
    @Override
    public void queryInfoSuccess(PetalPaySecurityInfo securityInfo) {
        LogPetalPay.info(TAG, "querySuccess ", false);
        if (getActivity() != null) {
            getActivity()
                    .runOnUiThread(
                            () -> {
                                if (securityInfo != null) {
                                    int failCount = securityInfo.getFailCount();
                                    int maxCount = securityInfo.getMaxCount();
                                    if (failCount >= maxCount) {
                                        // handleVerifyPayPwdLocked already re-enables clicks, so
                                        // the early return skips nothing needed.
                                        handleVerifyPayPwdLocked(securityInfo.getWaitDuration() * 1000L - 1L);
                                        // Shown after the lock handler, so the auto-switch check
                                        // inside it sees the area's earlier visibility.
                                        showForgetPwdTv(true);
                                        return;
                                    } else if (failCount != 0) {
                                        final String errorMsg =
                                                getResources()
                                                        .getQuantityString(
                                                                R.plurals.petalpay_pass_error_left_count,
                                                                maxCount - failCount,
                                                                maxCount - failCount);
                                        setInputTips(errorMsg, false);
                                        showForgetPwdTv(true);
                                    } else {
                                        setInputTips("", false);
                                    }
                                } else {
                                    setInputTips("", false);
                                }
                                setIsCanClick(true);
                            });
        }
    }

    /**
     * Any query failure shows a generic failure tip, exposes the forget area and unblocks clicks.
     */
    @Override
    public void queryInfoFail(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "queryFail errorCode " + errorCode, false);
        if (getActivity() != null) {
            getActivity()
                    .runOnUiThread(
                            () -> {
                                setInputTips(getString(R.string.petalpay_common_trans_failed), false);
                                showForgetPwdTv(true);
                                setIsCanClick(true);
                            });
        }
    }

    /**
     * Read only in onCreateView, so it has to be set before the view is created.
     */
    public void setQueryErrorCount(boolean isQueryErrorCount) {
        this.isQueryErrorCount = isQueryErrorCount;
    }

    /**
     * Re-login error codes clear the digits and start a re-login flow whose completion cancels
     * through the host callback; every other code is handled exactly like a password failure.
     */
    @Override
    public void moreVerifyFail(String errorCode, String errorMsg) {
        final Activity activity = getActivity();
        if (ServerResultCode.isReLoginVerify(errorCode) && activity != null) {
            UIUtil.runOnUIThread(
                    () -> {
                        clearPassword();
                        VerifyAccountServiceModel.getInstance()
                                .reLoginVerify(activity, true, "CST600005", () -> finishPwdCallback.cancel());
                    });
            return;
        }
        verifyFail(errorCode, errorMsg);
    }

    /**
     * Forwards the order number from the face flow to the host; ignored when no callback is set.
     */
    @Override
    public void finishMoreVerifyFaceLive(String mercOrderNo) {
        if (finishPwdCallback != null) {
            finishPwdCallback.finishFaceLive(mercOrderNo);
        }
    }

    /**
     * Shows progress only when the host is a PetalPayBaseActivity; other hosts get nothing.
     */
    @Override
    public void showFaceLiveProgress() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof PetalPayBaseActivity)) {
            return;
        }
        ((PetalPayBaseActivity) activity).showProgress(getString(R.string.petalpay_bill_details_loading));
    }

    /**
     * Mirrors showFaceLiveProgress, with the same host-type check.
     */
    @Override
    public void cancelFaceLiveProgress() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof PetalPayBaseActivity)) {
            return;
        }
        ((PetalPayBaseActivity) activity).cancelProgress();
    }

    /**
     * onEvent ResetPasswordEvent
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetPasswordEvent event) {
        // Reports the reset click, then opens the reset page with the encrypted name and ID number
        // carried by the event.
        LogPetalPay.info(TAG, "ResetPasswordEvent start.");
        if (event == null) {
            LogPetalPay.info(TAG, "ResetPasswordEvent is null");
            return;
        }
        CustomReport.with(mContext).onEvent("PetalPay_click_live_face_reset_password");
        gotoForgetPage(event.getEncryptRealName(), event.getEncryptIdCardNum());
    }

    /**
     * onEvent SmsCodeEvent
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmsCodeEvent event) {
        // Only collect-SMS events with a code and request number that StringUtil accepts as
        // non-empty trigger OTP verification; the server answer comes back in onResult.
        if (event != null
                && TextUtils.equals("type_collect_sms_code", event.getMessageType())
                && !StringUtil.isEmpty(event.getVerifyCodeNo(), true)
                && !StringUtil.isEmpty(event.getRequestNo(), true)) {
            LogPetalPay.info(TAG, "MessageType is: " + event.getMessageType());
            VerifyAccountServiceModel.getInstance()
                    .verifyAccountOTP(mContext, event.getVerifyCodeNo(), event.getRequestNo(), this);
        }
    }

    /**
     * Null is ignored, so an earlier view is kept; the view is attached only in initView, so this
     * must precede onCreateView or a layout rebuild.
     */
    public void setCusContentView(View customView) {
        if (null != customView) {
            this.cusContentView = customView;
        }
    }

    /**
     * Portrait is used for vertical or expanded screens, landscape otherwise. The same pwdContent
     * and keyboardPart instances are moved into the chosen containers, so a rebuild keeps their
     * state. Example: at density 3 the portrait offset is 244 dp × 3 = 732 px.
     */
    private void initLayout() {
        final FragmentActivity activity = getActivity();
        if (UIUtil.isVerticalScreen(activity) || UIUtil.isScreeExpand(activity)) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
            ViewGroup viewContainer = (ViewGroup) portraitLayout.findViewById(R.id.portrait_pwd_content);
            setView(pwdContent, viewContainer);
            ViewGroup keyboardContainer = (ViewGroup) portraitLayout.findViewById(R.id.portrait_pwd_keyboard);
            setView(keyboardPart, keyboardContainer);
            int pwdContentHeight = SystemBarUtils.dp2px(mView.getContext(), PWD_FRAGMENT_KEYBOARD_HEIGHT_DP);
            mPayStatusManager.setOffsetHeight(pwdContentHeight);
            mView.findViewById(R.id.ll_password_area).setMinimumHeight(0);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
            ViewGroup viewContainer = (ViewGroup) landscapeLayout.findViewById(R.id.land_pwd_content);
            setView(pwdContent, viewContainer);
            ViewGroup keyboardContainer = (ViewGroup) landscapeLayout.findViewById(R.id.land_pwd_keyboard);
            setView(keyboardPart, keyboardContainer);
            mPayStatusManager.setOffsetHeight(0);
            // Landscape gives the password area a minimum height, while portrait resets it to 0.
            mView.findViewById(R.id.ll_password_area).setMinimumHeight(mContext.getResources().getDimensionPixelSize(
                    R.dimen.dp_110));
        }
        // Runs after the containers are filled so that findViewById reaches views inside the moved
        // content.
        initView(mView);
    }

    /**
     * A view that still has a parent cannot be added elsewhere, so it is detached first. Detaching
     * clears the whole old parent, which here holds only this view.
     */
    private void setView(View view, ViewGroup viewContainer) {
        viewContainer.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        viewContainer.addView(view);
    }

    /**
     * Finds views in the assembled layout, picks the label of the switch-verify-type button,
     * attaches listeners and the custom content, styles the keyboard and shows it. It runs again
     * on every configuration change.
     */
    private void initView(View view) {
        payKeyBoardView = view.findViewById(R.id.hwpay_keyboard);
        keyBoardFrameLayout = view.findViewById(R.id.key_board_framelayout);
        mPwdLayout = view.findViewById(R.id.password_layout); // 点击出安全键盘
        mPwdLayout.setOnClickListener(this);
        // Removes the double-click accessibility action from the password box.
        AccessibilityUtil.removeDoubleClickAction(mPwdLayout);
        // initPwdTextView returns an empty array when a layout is missing; the keyboard code
        // assumes six slots in both arrays.
        pwdTxtViews = initPwdTextView(mPwdLayout);
        LinearLayout insureView = view.findViewById(R.id.all_screen_input_layout);
        pwdAllScreenTxtViews = initPwdTextView(insureView);
        setPwAccessibilityTip();
        inputTipsLayout = view.findViewById(R.id.input_tips_layout);
        pwdTxtTips = view.findViewById(R.id.input_tips);
        pwdProgressLoading = view.findViewById(R.id.image_loading);
        mForgetPwdTv = view.findViewById(R.id.tv_forget_pwd);
        mForgetArea = view.findViewById(R.id.ll_forget_pwd_area);
        mMoreVerifyArrowRight = view.findViewById(R.id.more_verify_arrow_right);
        inputTipsLayout.setVisibility(View.GONE);
        int tipId = R.string.petalpay_use_finger_verify;
        TextView switchVerifyType = view.findViewById(R.id.switch_verify_type);
        boolean supportFace = FaceManagerWrapper.isSupportFace(getContext());
        boolean deviceSupportFace = VerifyTypeCheckManager.canPayByFace();
        boolean deviceSupportFinger = FingerPrintManagerWrapper.isSupportPayByFingerPrint();
        boolean supportFinger = VerifyTypeCheckManager.canPayByFingerPrint(getContext());
        boolean isDeviceSupportFace = supportFace && deviceSupportFace;
        boolean isDeviceSupportFingerPrint = deviceSupportFinger && supportFinger;
        // Face wins when both face checks pass, then fingerprint when both finger checks pass.
        // With only partial support the label falls back: for example, face supported by
        // FaceManagerWrapper but rejected by VerifyTypeCheckManager, together with device
        // fingerprint support, shows the "finger or face" text.
        if (isDeviceSupportFace) {
            tipId = R.string.petalpay_use_face_verify;
            switchVerifyType.setText(tipId);
        } else if (isDeviceSupportFingerPrint) {
            switchVerifyType.setText(tipId);
        } else if (supportFace) {
            if (deviceSupportFinger) {
                tipId = R.string.petalpay_use_finger_or_face_verify;
            } else {
                tipId = R.string.petalpay_use_face_verify;
            }
            switchVerifyType.setText(tipId);
        } else if (deviceSupportFinger) {
            tipId = R.string.petalpay_use_finger_verify;
            switchVerifyType.setText(tipId);
        } else {
            switchVerifyType.setVisibility(View.GONE);
        }
        // Also hidden when the caller disallows changing the verify type and neither method is
        // fully usable, when the password comes first, or when the presenter asks for it.
        boolean isUnChecked = !mSupportSettingVerifyType && !isDeviceSupportFace && !isDeviceSupportFingerPrint;
        if (mIsPassFirst || isUnChecked || mMoreVerifyMethodPresenter.isHideVerifyChangeButton()) {
            switchVerifyType.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is gone, which costs nothing since hidden
        // views get no clicks.
        switchVerifyType.setOnClickListener(this);
        // Resets the tip to its default, or to the reopen-fingerprint prompt when mNeedResetFinger
        // is set.
        setInputTips("", false);
        contentView = view.findViewById(R.id.cus_content_layout);
        btnBack = view.findViewById(R.id.btn_bar_back);
        btnBack.setOnClickListener(this);
        // Detaches the custom view from any earlier container, for example from a previous
        // initView, before showing it here.
        if (cusContentView != null) {
            if (cusContentView.getParent() != null) {
                ((ViewGroup) cusContentView.getParent()).removeAllViews();
            }
            contentView.addView(cusContentView);
            contentView.setVisibility(View.VISIBLE);
        }
        payKeyBoardView.setKeyBoardListener(new KeyboardLisener());
        payKeyBoardView.hideDigitCollapse(); // 屏蔽折叠效果
        payKeyBoardView.setBottomButtonBackgroundId(R.drawable.petal_huaweipay_select_payitem_click_deep);
        payKeyBoardView.setKeyNumBackgroundId(R.drawable.petal_select_item_click_new);
        payKeyBoardView.updateKeyBoardStyle();
        // The keyboard is shown as soon as the page opens.
        processedKeyboradVisibilty(true); // 进页面出安全键盘
        initForgetPwdTv();

        // Elder mode limits the tip and forget texts to the second font level.
        if (UITool.isElderMode()) {
            // 适老模式支持二级字体，忘记密码和输入完成前面输入错误提示字体都改为二级字体
            UIUtil.setElderModeLimitTwoFontTextView(pwdTxtTips);
            UIUtil.setElderModeLimitTwoFontTextView(mForgetPwdTv);
        }
    }

    /**
     * The label is either "more methods" with an arrow or "forgot password"; the area starts
     * invisible and appears only after an error or a lock.
     */
    private void initForgetPwdTv() {
        mForgetArea.setOnClickListener(this);

        if (mMoreVerifyMethodPresenter.isNeedMoreVerifyMethod()) {
            mForgetPwdTv.setText(R.string.petalpay_more_pass_method);
            mMoreVerifyArrowRight.setVisibility(View.VISIBLE);
        } else {
            mForgetPwdTv.setText(R.string.hwpay_forget_password);
        }
        showForgetPwdTv(false);
        addButtonAccessibilityDelegate(mForgetPwdTv);
    }

    /**
     * Makes accessibility services announce the view as a button; the parameter shadows the field
     * of the same name.
     */
    private void addButtonAccessibilityDelegate(View mForgetPwdTv) {
        if (mForgetPwdTv == null) {
            return;
        }
        mForgetPwdTv.setAccessibilityDelegate(
                new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(Button.class.getName());
                    }
                });
    }

    /**
     * Uses INVISIBLE rather than GONE so the area keeps its space and the layout does not jump;
     * isHiddenForget always keeps it invisible.
     */
    private void showForgetPwdTv(boolean needShow) {
        if (isHiddenForget) {
            mForgetArea.setVisibility(View.INVISIBLE);
            return;
        }
        mForgetArea.setVisibility(needShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Consumes every back key-down, even when clicks are blocked, so the dialog never closes by
     * itself; only when clicks are allowed does it ask the host to cancel. Other keys return false
     * and pass through.
     */
    private boolean onDialogKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{dialog1, Conversions.intObject(keyCode), event});
        try {
            boolean isProcessed = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogPetalPay.info(TAG, "KEYCODE_BACK clicked", false);
                if (!mIsCanClick) {
                    LogPetalPay.error(TAG, "KEYCODE_BACK unable press back", false);
                } else if (finishPwdCallback != null) {
                    finishPwdCallback.cancel();
                }
                isProcessed = true;
            }
            return isProcessed;
        } finally {
            ReporterAspectJ.aspectOf().onDialogKeyBackLambdaEvent(joinPoint);
        }
    }

    /**
     * Slot ids n1 to n6 map to indexes 0 to 5; a null layout yields an empty array rather than
     * null.
     */
    private TextView[] initPwdTextView(LinearLayout linearLayout) {
        if (linearLayout == null) {
            return new TextView[0];
        }
        TextView[] pwdTxtViews = new TextView[PASSWORD_COUNT];
        pwdTxtViews[0] = linearLayout.findViewById(R.id.petal_password_n1);
        pwdTxtViews[1] = linearLayout.findViewById(R.id.petal_password_n2);
        pwdTxtViews[2] = linearLayout.findViewById(R.id.petal_password_n3);
        pwdTxtViews[3] = linearLayout.findViewById(R.id.petal_password_n4);
        pwdTxtViews[4] = linearLayout.findViewById(R.id.petal_password_n5);
        pwdTxtViews[5] = linearLayout.findViewById(R.id.petal_password_n6);
        return pwdTxtViews;
    }

    /**
     * Ignores clicks while blocked and repeated clicks on the same id that PetalPayDoubleClickUtil
     * flags, then dispatches by view id. The finally block reports every click, including ignored
     * ones.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        try {
            if (!mIsCanClick) {
                return;
            }
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.info(TAG, "is double click");
                return;
            }
            final int id = view.getId();
            if (id == R.id.password_layout) {
                // Tapping the password box brings the keyboard back after it was hidden.
                processedKeyboradVisibilty(true);
            } else if (id == R.id.btn_bar_back) {
                LogPetalPay.info(TAG, "VerifyPayPwd back btn clicked", false);
                if (finishPwdCallback != null) {
                    finishPwdCallback.cancel();
                }
            } else if (id == R.id.ll_forget_pwd_area) {
                onForgetOrMoreVerify();
            } else if (id == R.id.switch_verify_type) {
                LogPetalPay.info(TAG, "VerifyPayPwd switch verify type clicked", false);
                if (finishPwdCallback != null) {
                    finishPwdCallback.switchVerifyType();
                }
            } else {
                LogPetalPay.info(TAG, "VerifyPayPwd onClick view not match", false);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * The presenter decides between the more-verify-methods flow and plain password recovery.
     */
    private void onForgetOrMoreVerify() {
        LogPetalPay.info(
                TAG,
                "VerifyPayPwd forget pwd clicked, mNeedMoreVerifyMethod:" + mMoreVerifyMethodPresenter.isNeedMoreVerifyMethod(),
                false);
        if (mMoreVerifyMethodPresenter.isNeedMoreVerifyMethod()) {
            mMoreVerifyMethodPresenter.clickMoreVerifyMethod(getActivity());
        } else {
            doForgotPayPassClick();
        }
    }

    /**
     * Login scenes recover through SMS OTP; all others open the reset-password page.
     */
    private void doForgotPayPassClick() {
        if (isLoginScenes) {
            jumpVerifyOtpForLogin();
            return;
        }
        gotoForgetPage();
    }

    /**
     * Clears the secure flag on the host window while paused; onResume sets it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogPetalPay.info(TAG, "onPause", false);

        Activity activity = getActivity();
        if (activity != null) {
            UIUtil.setHwSecureFlag(activity.getWindow(), false);
        }
    }

    private void gotoForgetPage() {
        gotoForgetPage("", "");
    }

    /**
     * 跳转忘记密码页面
     *
     */
    private void gotoForgetPage(String encryptRealName, String encryptIdCardNum) {
        if (getActivity() == null) {
            LogPetalPay.info(TAG, "doForgotPayPassClick, getActivity = null", false);
            return;
        }
        VerifyForgetEvent verifyForgetEvent = new VerifyForgetEvent();
        verifyForgetEvent.setClickResetPwd(true);
        EventBus.getDefault().post(verifyForgetEvent);
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(getActivity(), VerifyForgetPwdActivity.class);
        intent.putExtra("encryptNameBundleKey", encryptRealName);
        intent.putExtra("encryptIdNoBundleKey", encryptIdCardNum);
        SafeStartActivityUtil.startActivityForResult(
                getActivity(), intent, ACTIVITY_REQUEST_CODE_FORGET);
    }

    /**
     * jumpVerifyOtp For Login
     *
     */
    private void jumpVerifyOtpForLogin() {
        if (getActivity() == null) {
            LogPetalPay.info(TAG, "jumpVerifyOtpForLogin, getActivity = null", false);
            return;
        }
        String loginPhone = "";
        if (!StringUtil.isEmpty(PetalPayAccountManager.getInstance(mContext)
                .getAuthorizeMobile(), true)) {
            loginPhone = PetalPayAccountManager.getInstance(mContext)
                    .getAuthorizeMobile();
        }
        if (StringUtil.isEmpty(loginPhone, true)
                && PetalPayAccountManager.getInstance(mContext)
                .getPetalPayAccountInfo() != null) {
            loginPhone = PetalPayAccountManager.getInstance(mContext)
                    .getPetalPayAccountInfo()
                    .getLoginMobileNoMask();
        }
        Map<String, Object> posMap = new HashMap<>();
        posMap.put("REQUEST_TYPE", "1");
        posMap.put("isHasAuthMobile", isLoginScenes);
        posMap.put("MOBILE_NO", loginPhone);
        posMap.put("msg", getString(R.string.petalpay_login_dialog_tip));
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(getActivity(), PetalPayOTPActivity.class);

        Bundle bundle = new Bundle();
        SerializableMapUtil serial = new SerializableMapUtil();
        serial.setMap(posMap);
        bundle.putSerializable("paramKeyMap", serial);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(getActivity(), intent);
    }

    /**
     * Receives the outcomes of cancel, switch, input completion and face-live; onDestroy drops the
     * reference.
     */
    public void setFinishPwdCallback(CommonPwdCallback.FinishPwdCallback finishPwdCallback) {
        this.finishPwdCallback = finishPwdCallback;
    }

    /**
     * Reports the failure and ends the latency trace, then on the UI thread resets pay status to
     * 0, which re-enables keyboard and clicks unless auto close is on. After that the error code
     * picks the handling: -103 and -104 clear the digits silently; CST340002 and CST340003
     * re-query the lock state; CST340009 and CST340010 show a dialog; any other code clears and
     * shows msg.
     */
    @Override
    public void verifyFail(String errCode, String msg) {
        reportFail(errCode, msg, "action_pay_pass_input_digit_pwd_fail", "passWd");
        LatencyHelper.launchEnd("action_pay_pass_input_digit_pwd_fail", "verifyFail end", getTransactionId(),
                null);
        LogPetalPay.info(TAG, "verifyFail errorCode " + errCode, false);
        UIUtil.runOnUIThread(
                () -> {
                    onPayStatusEvent(new PayStatusEvent(0));
                    switch (errCode) {
                        case "-103":
                        case "-104":
                            clearPassword();
                            setIsCanClick(true);
                            break;
                        case "CST340002":
                        case "CST340003":
                            queryErrorCountAndLockTime();
                            break;
                        case "CST340009":
                        case "CST340010":
                            showErrorDialog(msg);
                            break;
                        default:
                            clearPassword();
                            setIsCanClick(true);
                            setInputTips(msg, false);
                    }
                });
    }

    /**
     * The dialog appears only when the host is a VerifyPayPwdActivity; any other host shows
     * nothing for these codes.
     */
    private void showErrorDialog(String errorMsg) {
        if (getActivity() instanceof VerifyPayPwdActivity) {
            ((VerifyPayPwdActivity) getActivity())
                    .showDialogTip(
                            340000,
                            "",
                            errorMsg,
                            getResources().getString(R.string.petalpay_dialog_go_replace),
                            getResources().getString(R.string.cancel),
                            false);
        }
    }

    /**
     * Returns the token together with mPassWord, which verifyPwd stored just before the request.
     */
    @Override
    public void verifySuccess(String token, String phone, int pwdGrade) {
        LogPetalPay.info(TAG, "DFX_verify success", false);
        if (finishPwdCallback != null) {
            finishPwdCallback.finishInputPwd(token, mPassWord);
        }
    }

    /**
     * Read in onCreateView for the presenter and the pay-status manager, and again in verifyPwd.
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setMercOrderNo(String transId) {
        this.mercOrderNo = transId;
    }

    /**
     * Defaults to false, in which case a completed entry goes straight to the host callback
     * without server verification.
     */
    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    /**
     * 清空密码
     *
     */
    public void clearPassword() {
        for (int index = 0; index < pwdTxtViews.length; index++) {
            pwdTxtViews[index].setEnabled(false);
            pwdAllScreenTxtViews[index].setEnabled(false);
        }
        StringUtil.clearStringBuilder(pwdBuilder);
        setPwAccessibilityTip();
    }

    public void setIsCanClick(boolean isCanClick) {
        mIsCanClick = isCanClick;
    }

    /**
     * Order matters: the keeper and observer must exist before the countdown starts so the first
     * tick already locks the keyboard. Clicks are re-enabled so the forget area stays tappable
     * during the lock. Registration is skipped if the observer is already registered, so repeated
     * locks do not double the callbacks.
     */
    private void handleVerifyPayPwdLocked(long lockTime) {
        createTimekeeper();
        registerTimeKeeperObserver();
        clearPassword();
        setIsCanClick(true);
        if (mTimeKeeper != null) {
            mTimeKeeper.setLockingTimeAndRestoreCountDown(lockTime);
        }
        if (mAutoTransIfLock && mForgetArea.getVisibility() == View.VISIBLE) {
            onForgetOrMoreVerify();
        }
    }

    /**
     * Only the first call fetches the shared keeper; later calls just log.
     */
    private void createTimekeeper() {
        if (mTimeKeeper == null) {
            LogPetalPay.info(TAG, "UsePayPasswordFragment createTimekeeper success", false);
            mTimeKeeper = TimeKeeper.getInstance("passWordKeeper");
        } else {
            LogPetalPay.error(TAG, "UsePayPasswordFragment createTimekeeper fail", false);
        }
    }

    /**
     * Guarded by isObserverRegistered so the observer is never added twice.
     */
    private void registerTimeKeeperObserver() {
        if (mTimeKeeper != null && !mTimeKeeper.isObserverRegistered(mTimeObserver)) {
            LogPetalPay.info(TAG, "UsePayPasswordFragment registerObserver success", false);
            mTimeKeeper.registerTimeKeeperObserver(mTimeObserver);
        } else {
            LogPetalPay.error(TAG, "UsePayPasswordFragment registerObserver fail", false);
        }
    }

    /**
     * Called from onDestroy so the shared keeper stops calling into a destroyed fragment.
     */
    private void unregisterTimeKeeperObserver() {
        if (mTimeKeeper != null && mTimeKeeper.isObserverRegistered(mTimeObserver)) {
            LogPetalPay.info(TAG, "UsePayPasswordFragment unregisterObserver success", false);
            mTimeKeeper.unregisterObserver(mTimeObserver);
        } else {
            LogPetalPay.error(TAG, "UsePayPasswordFragment unregisterObserver fail", false);
        }
    }

    /**
     * Set Input Tips
     *
     */
    public void setInputTips(final String errorMsg, boolean isLoading) {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogPetalPay.warn(TAG, "getActivity is null or finish.", false);
            return;
        }
        // This local shadows the content field; getDefaultTips reads the field, which holds the
        // caller-supplied content.
        String content = errorMsg;
        if (mNeedResetFinger && TextUtils.isEmpty(content)) {
            content = getString(R.string.petalpay_verify_password_for_reopen_fp);
        }
        LogPetalPay.info(TAG, "show error tip", false);
        if (pwdTxtTips != null) {
            CharSequence tips;
            if (TextUtils.isEmpty(content)) {
                pwdProgressLoading.setVisibility(View.GONE);
                tips = getDefaultTips();
            } else {
                SpannableString spannable = new SpannableString(content);
                // The colour is skipped for loading text and when the fragment is not attached,
                // since getResources needs an attached fragment.
                if (!isLoading && isAdded()) {
                    ForegroundColorSpan colorSpan =
                            new ForegroundColorSpan(getResources().getColor(R.color.pwd_error_tip_color));
                    spannable.setSpan(colorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                tips = spannable;
            }
            pwdTxtTips.setText(tips);
            pwdTxtTips.setVisibility(View.VISIBLE);
            inputTipsLayout.setVisibility(View.VISIBLE);
        }
        // The spinner follows isLoading, so an empty tip with isLoading true still shows the
        // spinner under the default text.
        if (pwdProgressLoading != null) {
            if (isLoading) {
                pwdProgressLoading.setVisibility(View.VISIBLE);
            } else {
                pwdProgressLoading.setVisibility(View.GONE);
            }
        }
        if (inputTipsLayout != null) {
            inputTipsLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * onPayStatusEvent
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayStatusEvent(PayStatusEvent event) {
        if (autoCloseOnVerifySuccess) {
            LogPetalPay.info(TAG, "auto close scene");
            return;
        }
        boolean isEnable = event == null || event.getStatus() == 0;
        processedKeyboradVisibilty(isEnable);
        setIsCanClick(isEnable);
        mPayStatusManager.updateEvent(event);
    }

    /**
     * Toggles the keyboard containers of both orientations, because only one of them is visible at
     * a time. In landscape with the keyboard hidden, the padding blocks take space as INVISIBLE;
     * otherwise they are GONE.
     */
    private void processedKeyboradVisibilty(boolean show) {
        if (!isAdded()) {
            return;
        }
        setKeyBoardVisiblity(show);
        landscapeLayout.findViewById(R.id.land_pwd_keyboard).setVisibility(show ? View.VISIBLE : View.GONE);
        portraitLayout.findViewById(R.id.portrait_pwd_keyboard).setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show && landscapeLayout.getVisibility() == View.VISIBLE) {
            landscapeLayout.findViewById(R.id.padding_block_start).setVisibility(View.INVISIBLE);
            landscapeLayout.findViewById(R.id.padding_block_end).setVisibility(View.INVISIBLE);
        } else {
            landscapeLayout.findViewById(R.id.padding_block_start).setVisibility(View.GONE);
            landscapeLayout.findViewById(R.id.padding_block_end).setVisibility(View.GONE);
        }
    }

    /**
     * Hides or shows the keyboard's frame and the keyboard view together.
     */
    private void setKeyBoardVisiblity(boolean isEnable) {
        int visiblity = isEnable ? View.VISIBLE : View.GONE;
        keyBoardFrameLayout.setVisibility(visiblity);
        payKeyBoardView.setVisibility(visiblity);
    }

    /**
     * Stretches the dialog window to full screen with a transparent status bar and translucent
     * navigation; when SystemBaseUtil.isInOOBEProcess() is true the navigation bar is hidden
     * instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        /* dialog的布局，大小和透明度设置 */
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            window.addFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (SystemBaseUtil.isInOOBEProcess()) {
                window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                PetalNavigationBarUtil.hideNavigationBar(window);
            }
        }
    }

    /**
     * Re-applies the secure flag cleared in onPause, then sizes the root view.
     */
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            UIUtil.setHwSecureFlag(activity.getWindow(), true);
        }
        updateRootView();
    }

    /**
     * Rebuilds the layout for the new orientation. Because initView runs again, listeners are
     * re-attached and the tip resets, while typed digits stay in pwdBuilder and on the reused slot
     * views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initLayout();
        processedKeyboradVisibilty(true);
        updateRootView();
    }

    /**
     * Drops the host callback, wipes the digits, and detaches from the shared keeper and the
     * EventBus before the base teardown.
     */
    @Override
    public void onDestroy() {
        LogPetalPay.info(TAG, "UsePayPasswordFragment onDestroy", false);
        if (finishPwdCallback != null) {
            finishPwdCallback = null;
        }
        StringUtil.clearStringBuilder(pwdBuilder);
        unregisterTimeKeeperObserver();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dismissing after the state was saved would throw with a plain dismiss; allowing state loss
     * avoids that.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * Only affects tips shown afterwards, so it must be set before the view is built to change the
     * first tip.
     */
    public void setNeedResetFinger(boolean needResetFinger) {
        mNeedResetFinger = needResetFinger;
    }

    /**
     * Skips when the context or root view is missing, then sets the dialog width via
     * HwDialogCustomUtil and centres the root horizontally in its FrameLayout parent.
     */
    private void updateRootView() {
        if (mContext == null || mView == null) {
            LogPetalPay.error(TAG, "updateRootView: mContext or mView is null");
            return;
        }
        HwDialogCustomUtil.setDialogWidth(mContext, mView, false, true);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Created only by initView; its callbacks read and write the fragment's pwdBuilder and slot
     * arrays directly.
     */
    public class KeyboardLisener implements HwPayKeyBoardView.KeyBoardOnClickListener {
        private KeyboardLisener() {
        }

        @Override
        public void onNumKeyClick(int num) {
            if (pwdBuilder.length() < PASSWORD_COUNT) {
                AccessibilityUtil.populateForAnnounce(getContext(), getString(
                        R.string.petalpay_input_pwd_accessibility_description));
                pwdBuilder.append(num);
                pwdTxtViews[pwdBuilder.length() - 1].setEnabled(true);
                pwdAllScreenTxtViews[pwdBuilder.length() - 1].setEnabled(true);
                setPwAccessibilityTip();
                if (pwdBuilder.length() == PASSWORD_COUNT) {
                    if (!NetworkUtil.isNetworkConnected(mContext)) {
                        setInputTips(getString(R.string.petalpay_network_fail), false);
                        clearPassword();
                        return;
                    }
                    LogPetalPay.info(TAG, "DFX_click start", false);
                    // With needVerify false the raw digits go to the host as both arguments and no
                    // server call is made here.
                    if (!needVerify && finishPwdCallback != null) {
                        setIsCanClick(false);
                        setInputTips(getString(R.string.petalpay_bill_details_loading), true);
                        finishPwdCallback.finishInputPwd(pwdBuilder.toString(), pwdBuilder.toString());
                    } else {
                        // Status 1 hides the keyboard and blocks input while the server checks the
                        // password; in landscape the keyboard is hidden explicitly as well.
                        onPayStatusEvent(new PayStatusEvent(1));
                        if (getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {
                            processedKeyboradVisibilty(false);
                        }
                        verifyPwd(pwdBuilder.toString());
                    }
                }
            } else {
                LogPetalPay.info(TAG, "onNumKeyClick repeat", false);
            }
        }

        @Override
        public void onDelKeyClick() {
            if (pwdBuilder.length() > 0) {
                int pos = pwdBuilder.length() - 1;
                AccessibilityUtil.populateForAnnounce(getContext(), getString(
                        R.string.petalpay_delete_pwd_accessibility_description));
                pwdTxtViews[pos].setEnabled(false);
                pwdAllScreenTxtViews[pos].setEnabled(false);
                pwdBuilder.deleteCharAt(pos);
            }
            setPwAccessibilityTip();
        }

        @Override
        public void onDelKeyLongClick() {
            // 不实现
        }

        /**
         * Hides the keyboard; tapping the password box shows it again.
         */
        @Override
        public void onHideKeyClick() {
            processedKeyboradVisibilty(false);
        }
    }

    /**
     * Stores the password for verifySuccess, blocks clicks and shows loading, then calls the
     * helper, which reports back through verifySuccess or verifyFail on this fragment. The
     * temporary token, when present, picks the overload that carries it.
     */
    private void verifyPwd(String password) {
        mPassWord = password;
        setIsCanClick(false);
        setInputTips(getString(R.string.petalpay_bill_details_loading), true);
        LogPetalPay.info(TAG, "DFX_verify start", false);
        reportSuccess("passWd", "action_pay_pass_input_digit_pwd");
        LatencyHelper.launchStep("action_pay_pass_input_digit_pwd", "start verifyPwd",
                getTransactionId(), null, false);
        if (TextUtils.isEmpty(temporaryToken)) {
            PetalPayAuthHelper.verifyPwdAndGetTempToken(AppContextWrapper.getApplicationContext(), password,
                    transType, mercOrderNo, 1, this);
        } else {
            PetalPayAuthHelper.verifyPwdAndGetTempToken(AppContextWrapper.getApplicationContext(), password,
                    transType, mercOrderNo, 1, temporaryToken, this);
        }
    }

    /**
     * Handles the OTP check started by onEvent(SmsCodeEvent). Result code "000000" closes the SMS
     * screen through an event and opens the reset page; any other code asks for the SMS again with
     * the server's display message.
     */
    @Override
    public void onResult(GetAccountTokenResponse result) {
        if (getActivity() != null) {
            getActivity()
                    .runOnUiThread(
                            () -> {
                                if (TextUtils.equals(
                                        "000000", result.getResultCode())) {
                                    // 拉起忘记密码界面
                                    SmsCodeEvent smsCodeEvent = new SmsCodeEvent();
                                    smsCodeEvent.setMessageType("type_cancel_sms_activity");
                                    EventBus.getDefault().post(smsCodeEvent);
                                    gotoForgetPage();
                                } else {
                                    SmsCodeEvent smsCodeEvent = new SmsCodeEvent();
                                    smsCodeEvent.setMessageType("type_verify_sms_again");
                                    smsCodeEvent.setResult(result.getDisplayMsg());
                                    EventBus.getDefault().post(smsCodeEvent);
                                }
                            });
        }
    }

    /**
     * Reports under event "Wallet_PetalPay_023", tagging the verify type in extraData.
     */
    private void reportSuccess(String processID, String keyID) {
        LinkedHashMap<String, String> customMap = new LinkedHashMap<>();
        customMap.put("extraData", "verifyType=" + processID);
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_023", keyID, customMap);
    }

    /**
     * Same event id and extraData format as reportSuccess, plus the error code and message.
     */
    private void reportFail(
            String errorCode, String errorMessage, String keyId, String processId) {
        LinkedHashMap<String, String> customMap = new LinkedHashMap<>();
        customMap.put("extraData", "verifyType=" + processId);
        DevOpsBiUtil.reportFail("Wallet_PetalPay_023",
                keyId,
                errorCode,
                errorMessage,
                customMap);
    }

    /**
     * 如果没有外界设置title title，同时也没有传递title描述，那么返回默认的
     */
    private String getDefaultTips() {
        // The content field comes from the arguments; without it the generic payment-password
        // title is used.
        if (!TextUtils.isEmpty(content)) {
            return content;
        }

        return getString(R.string.hwpay_pay_password);
    }

    /**
     * Formats the plural with quantity 6 and args (6, typed, typed); for example, two typed digits
     * give (6, 2, 2). Returns null when detached, and setPwAccessibilityTip then skips the update.
     */
    private String getPwdAccessContentDescription() {
        if (getContext() == null) {
            LogPetalPay.error(TAG, "getPwdAccessContentDescription but context is null", false);
            return null;
        }
        return getContext()
                .getResources()
                .getQuantityString(R.plurals.petalpay_input_password_accessibility_tip, PASSWORD_COUNT, PASSWORD_COUNT,
                        pwdBuilder.length(), pwdBuilder.length());
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    /**
     * Empty without arguments; with arguments but no "transactionId" key the bundle lookup yields
     * null.
     */
    private String getTransactionId() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return "";
        }
        return bundle.getString("transactionId");
    }

    /**
     * Sets the password box's content description so screen readers announce how many digits are
     * entered.
     */
    private void setPwAccessibilityTip() {
        String accessContentDescription = getPwdAccessContentDescription();
        if (TextUtils.isEmpty(accessContentDescription)) {
            LogPetalPay.error(TAG, "setPwAccessibilityTip but pwdAccessContentDescription is empty", false);
            return;
        }
        if (mPwdLayout != null) {
            mPwdLayout.setContentDescription(accessContentDescription);
        }
    }
}
