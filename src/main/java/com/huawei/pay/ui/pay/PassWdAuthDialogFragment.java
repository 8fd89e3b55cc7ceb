/*
 * Checks the user by fingerprint, face or pay password for a payment and reports the outcome to a
 * PassWdAuthListener or a PassWordAuthListener. A show method reads the arguments and runs
 * GetPasswdAuthTypeRunnable on a pool thread, which settles the auth type and posts message 5 to
 * the main-looper LocalHandler. showPayDialog then opens a password fragment, the in-screen
 * fingerprint fragment or this dialog. Biometric callbacks, retry counts and lockout countdowns
 * come back as Messages through that handler, which redraws the tip, the icons and the password
 * link. onPayEvent takes result and switch events from CommonPay.eventDispatcher, where the
 * fragment registers while a child dialog shows, and restartAuth reruns the path with a new type.
 */
package com.huawei.pay.ui.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.bi.FaceOperationAnlytics;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.impl.fingerprint.CheckFpPasswdCallback;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.payfaceanimation.FaceView;
import com.huawei.payfaceanimation.FaceViewAnimUtils;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.listener.PetalPayUsePassListener;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.tencent.soter.core.biometric.FaceManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * The state below is public, mutable and shared by the handler, the biometric callbacks and the
 * click listeners. The same instance is reused when restartAuth reopens the flow, so fields such
 * as cancelled, fingerId and needResetFingerPrint can carry over between rounds. Setters such as
 * setOffline, setCustomTitle, hideButtons and setCustomerView need to run before a show method,
 * because resolveAuthType and the view building read them.
 */
public class PassWdAuthDialogFragment extends BaseLifeCycleReportDialogFragment implements IPayListener {
    public static final String TAG = "PassWdAuthDialogFragment";

    /**
     * Registered on CommonPay.eventDispatcher while the in-screen fingerprint fragment is up. It
     * is removed by message MSG_CLEAR_FINGER_LISTENER, by clearPayListeners, or directly in
     * resolveAuthType when the fingerprint has to be reset.
     */
    public static final String FINGER_LISTENER_KEY = "com.huawei.pay.ui.pay.PassWdAuthDialogFragment.finger";

    /**
     * Registered while a password dialog is up (PayPwdDialogFragment,
     * AllFingerAuthPayPwdDialogFragment or DcepPwdDialogFragment). It is removed by message
     * MSG_CLEAR_INPUT_LISTENER or by clearPayListeners.
     */
    public static final String INPUT_LISTENER_KEY = "com.huawei.pay.ui.pay.PassWdAuthDialogFragment.input";

    public static final String FACE_LISTENER_KEY = "com.huawei.pay.ui.pay.PassWdAuthDialogFragment.face";

    /**
     * requestCameraPermission passes this request code, and onRequestPermissionsResult compares
     * against it before reporting a denial.
     */
    public static final int REQUEST_CODE_CAMERA = 0;

    /**
     * Starts fingerprint verification. scheduleStartFingerprintAuth clears any pending copy before
     * posting, so no more than one delayed start waits in the queue.
     */
    public static final int MSG_START_FINGER_AUTH = 20141117;

    /**
     * Sent after a password result, so that the input listener is removed on the main thread once
     * onPayEvent has returned instead of while it is still running.
     */
    public static final int MSG_CLEAR_INPUT_LISTENER = 20141201;

    public static final int MSG_CLEAR_FINGER_LISTENER = 20141202;

    /**
     * Shows the completion tip and plays the success animation, whose end listener reports the
     * face result.
     */
    public static final int MSG_FACE_SUCCESS = 20141203;

    /**
     * Carries the face library's tip text in obj, and handleFingerprintMessage shows it as a plain
     * tip.
     */
    public static final int MSG_FACE_ERROR = 20141204;

    /**
     * The small codes 1 to 8 drive the fingerprint and face views in handlerMesg,
     * handleFingerprintMessage and handleCommonMessage. Those handlers and the senders use the
     * literal numbers rather than these constants, so editing a value here does not change
     * dispatch.
     */
    public static final int MSG_FINGER_NO_MATCH = 1;

    public static final int MSG_FINGER_FREEZE = 2;

    public static final int MSG_FINGER_SUCCESS = 3;

    public static final int MSG_FINGER_INIT = 4;

    /**
     * GetPasswdAuthTypeRunnable sends this code with the resolved type in arg1, and
     * handleCommonMessage passes it to showPayDialog.
     */
    public static final int MSG_SHOW_PAY_DIALOG = 5;

    public static final int MSG_FACE_INIT = 6;

    public static final int MSG_FACE_FREEZE = 7;

    public static final int MSG_FACE_NO_MATCH = 8;

    /**
     * One countdown step for the lockout tips. It is also added once to the remaining lock time,
     * so the first tip rounds up: 2500 ms becomes 3500, which shows 3, then 2, then 1, before 500
     * ms ends the countdown.
     */
    public static final long TICK_INTERVAL_MS = 1000L;

    public static final long FREEZE_TICK_MS = 1000L;

    /**
     * The show methods read this back through the literal "type" with a default of -1, which
     * resolveAuthType turns into 1.
     */
    public static final String ARG_TYPE = "type";

    /**
     * When true, startFingerprintAuth skips the verification and the fingerprint UI is only drawn.
     */
    public static final String ARG_JUST_SHOW_VIEW = "justShowView";

    public static final String ARG_TITLE = "title";

    /**
     * Read with a default of true and passed to the password dialog fragments.
     */
    public static final String ARG_SECURE_FLAG = "setSecureFlag";

    public static final String ARG_MESSAGE = "message";

    /**
     * The serialized InitParams. showPayDialog passes it on only for type 5, to
     * AllFingerAuthPayPwdDialogFragment.
     */
    public static final String ARG_INIT_PARAMS = "mInitParams";

    /**
     * Stands for "no stored fingerprint id". It is used as fingerId for type 2 and for offline
     * type 1, and as the result password in finishWithResult when offline. checkFingerprintIds
     * falls back to the password when the stored id equals this value.
     */
    public static final String PLACEHOLDER_ID = "-1";

    /**
     * Bound to the main looper, so every message it handles runs on the UI thread even when a pool
     * thread or a biometric callback posts it. onPause removes the pending view messages.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    public FaceView faceView;

    public ImageView fingerImageView;

    /**
     * Played with face animation 2 when the face does not match. Its onAnimEnd only logs.
     */
    public FaceViewAnimUtils.FaceDectectAnimListener dialogFaceAnimListener;

    /**
     * Played after the success animation. Once it ends, the dialog waits 500 ms, reports result 4
     * and dismisses. onCreate builds it only for types 3 and 4, so for other types it stays null.
     */
    public FaceViewAnimUtils.FaceDectectAnimListener faceAnimEndListener;

    /**
     * Built in onCreateDialog only for type 4. The face icon starts authentication only while this
     * is non-null.
     */
    public FaceManager.AuthenticationCallback faceAuthCallback;

    /**
     * The dialog built in onCreateDialog. Several result and cancel paths dismiss it, and each
     * checks isShowing first.
     */
    public Dialog dialog;

    /**
     * The older listener. It receives results through onPassWdDialogFinishCallBack. When both
     * listener kinds are set, both receive each result.
     */
    public PassWdAuthListener pwdAuthListener;

    /**
     * The newer listener. It receives results through onAuthResult, which carries one more
     * extra-info argument.
     */
    public PassWordAuthListener passWordAuthListener;

    /**
     * Chooses which show method restartAuth calls, and is passed to the password fragments.
     */
    public boolean useNewListener;

    /**
     * The host activity used to show fragments and to look up managers. showFragmentDialog fills
     * it from getActivity when it is null.
     */
    public FragmentActivity activity;

    public LinearLayout customerViewContainer;

    /**
     * An optional view provided by the caller. It is placed in the fingerprint layout and handed
     * to the password fragments.
     */
    public View customerView;

    /**
     * Set by the cancel button. After that the fingerprint callback ignores results, including a
     * result already waiting in the 500 ms delay. Only onCreate clears it again, and only for face
     * types.
     */
    public boolean cancelled = false;

    public String accountId;

    /**
     * The fingerprint id used to build the crypto string and the result password. resolveAuthType
     * fills it, from storage or as PLACEHOLDER_ID.
     */
    public String fingerId = null;

    /**
     * The last password fragment created by showPayDialog(0). cancelPasswdInput and events 20 and
     * 24 act on it.
     */
    public PayPwdDialogFragment payPwdFragment;

    public TextView tipsView;

    /**
     * -1 means unset. resolveAuthType reduces it to 0 (password), 1 or 2 (fingerprint variants), 3
     * or 4 (face), 5 or 6 (other password dialogs). showPayDialog routes on it, and findViews and
     * showDefaultTip pick their texts from it.
     */
    public int passwdAuthType = -1;

    /**
     * Hides the button row and keeps bottomLine hidden wherever updateBottomLineVisibility runs.
     */
    public boolean hideButtons = false;

    public TextView usePwdView;

    public View bottomLine;

    /**
     * When set and non-empty, it replaces every type-based title that findViews would choose.
     */
    public String customTitle = null;

    /**
     * The last in-screen fingerprint fragment shown. dismissAll uses it to close that fragment.
     */
    public FingerVerifyInSceenFragment fingerVerifyFragment;

    public TextView smallTitleView;

    public View cancelView;

    public String titleText = "";

    public String messageText = "";

    public String subTitle = "";

    /**
     * Set in resolveAuthType when the fingerprint has to be reset. It forces a password round
     * whose message asks to reopen fingerprint, and event 20 consumes it.
     */
    public boolean needResetFingerPrint = false;

    public boolean secureFlag = true;

    public boolean justShowView = false;

    /**
     * Offline mode skips the stored id lookup, needs the fingerprint to be available through
     * FingerInfoController, and reports PLACEHOLDER_ID instead of a built password.
     */
    public boolean offline = false;

    public InitParams initParams;

    /**
     * Passed to the in-screen fingerprint fragment. setFingerprintType can set it from the sensor.
     */
    public boolean showInScreen = true;

    /**
     * While false, showTip clears the tip's live region so countdown ticks stay silent to
     * accessibility. The last tick sets it back to true so that the next tip is announced.
     */
    public boolean tipsFlagActive = true;

    public RemoteViews remoteViews;

    /**
     * When set, the password dialog and the "use password" click go to this listener instead of
     * PayPwdDialogFragment.
     */
    public PetalPayUsePassListener petalPayUsePassListener;

    /**
     * Taken in onCreateDialog for every type. checkFaceState and onResume do nothing face-related
     * while it is null.
     */
    public com.huawei.pay.FaceManager faceManager;

    /**
     * Read only by auth and checkFaceState.
     */
    public boolean usePrivaTra = false;

    /** Set by callers whose flow has no pay password to fall back to. */
    public boolean hideUsePayPasswd = false;

    private boolean needCallBackWhenPause = false;

    /**
     * The result code given as the first argument: 0 for a password from event 6, 1 for
     * fingerprint (event 20 or finishWithResult), 4 for face.
     */
    public interface PassWdAuthListener {
        int RESULT_PASSWORD = 0;

        int RESULT_FINGERPRINT = 1;

        int RESULT_TYPE_2 = 2;

        int RESULT_TYPE_3 = 3;

        int RESULT_FACE = 4;

        int RESULT_TYPE_5 = 5;

        int RESULT_TYPE_6 = 6;

        /**
         * The last two arguments depend on the path: the password with null for a password result,
         * the built fingerprint password and the callback's rspCode for local fingerprint, the
         * password and the trade time for event 20, and the first enrolled face id twice for face.
         */
        void onPassWdDialogFinishCallBack(int rspCode, String fingerId2, String rspData);

        /**
         * Called on cancel, on back, on an empty result, when no face is enrolled, and from
         * onPause when needCallBackWhenPause is set.
         */
        void onPassWdDialogNegativeClick();
    }

    /**
     * Runs resolveAuthType on a pool thread, since it calls into the fingerprint manager and
     * storage, and hands the result to the main looper as message 5. Both references are weak, so
     * a queued task does not keep the fragment or the handler alive. If either is gone, nothing is
     * shown.
     */
    public static class GetPasswdAuthTypeRunnable implements WalletRunnable {

        public WeakReference<Handler> handlerRef;

        public WeakReference<PassWdAuthDialogFragment> fragmentRef;

        public GetPasswdAuthTypeRunnable(PassWdAuthDialogFragment fragment, Handler handler) {
            handlerRef = new WeakReference<>(handler);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            if (fragmentRef != null && handlerRef != null) {
                PassWdAuthDialogFragment fragment = fragmentRef.get();
                Handler handler = handlerRef.get();
                if (fragment == null || handler == null) {
                    LogC.info(TAG, "GetPasswdAuthTypeRunnable fragment or handler is null", false);
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 5;
                // resolveAuthType writes passwdAuthType, fingerId and needResetFingerPrint from
                // this worker thread. showPayDialog reads them after the message is delivered.
                msg.arg1 = fragment.resolveAuthType();
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Holds the fragment weakly, so messages that arrive after it has been collected are logged
     * and dropped.
     */
    public static class LocalHandler extends Handler {

        public WeakReference<PassWdAuthDialogFragment> fragmentRef;

        public LocalHandler(PassWdAuthDialogFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PassWdAuthDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.error(TAG, "passWdAuthDialogFragment is null", false);
                return;
            }
            fragment.handlerMesg(msg);
        }
    }

    /**
     * No type argument, so the show method reads -1 and resolveAuthType tries fingerprint type 1
     * first.
     */
    public static PassWdAuthDialogFragment newInstance() {
        PassWdAuthDialogFragment fragment = new PassWdAuthDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Title and message then default to "" and secureFlag to true when the show method reads the
     * arguments.
     */
    public static PassWdAuthDialogFragment newInstanceWithType(int passwdAuthType2) {
        PassWdAuthDialogFragment fragment = new PassWdAuthDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, passwdAuthType2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle is attached before it is filled. It is the same object, so the later puts still
     * reach getArguments.
     */
    public static PassWdAuthDialogFragment newInstanceWithArgs(int passwdAuthType2, boolean justShowView2) {
        PassWdAuthDialogFragment fragment = new PassWdAuthDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt(ARG_TYPE, passwdAuthType2);
        args.putBoolean(ARG_JUST_SHOW_VIEW, justShowView2);
        return fragment;
    }

    public static PassWdAuthDialogFragment newInstance(String dialogTitle, String messageText2, int passwdAuthType2, boolean setSecureFlag2) {
        return newInstanceWithParams(dialogTitle, messageText2, passwdAuthType2, setSecureFlag2, (InitParams) null);
    }

    /**
     * A null initParams is still put. The show methods skip it because getSerializable then
     * returns null.
     */
    public static PassWdAuthDialogFragment newInstanceWithParams(String dialogTitle, String messageText2, int passwdAuthType2, boolean setSecureFlag2, InitParams initParams2) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, dialogTitle);
        args.putString(ARG_MESSAGE, messageText2);
        args.putInt(ARG_TYPE, passwdAuthType2);
        args.putBoolean(ARG_SECURE_FLAG, setSecureFlag2);
        args.putSerializable(ARG_INIT_PARAMS, initParams2);
        PassWdAuthDialogFragment fragment = new PassWdAuthDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * usePrivaTra is set on the field, not in the arguments, so only this instance carries it.
     * When set, face auth goes through PrivaTraManagerApi, and a negative remaining face count
     * cancels instead of falling back to fingerprint.
     */
    public static PassWdAuthDialogFragment newInstanceWithFlags(int passwdAuthType2, boolean justShowView2, boolean usePrivaTra2) {
        // Only the field changes. The arguments stay as newInstanceWithArgs left them.
        PassWdAuthDialogFragment fragment = newInstanceWithArgs(passwdAuthType2, justShowView2);
        fragment.usePrivaTra = usePrivaTra2;
        return fragment;
    }

    /**
     * Does nothing. The type comes only from the arguments, the field set by restartAuth, or
     * resolveAuthType.
     */
    @Deprecated
    public void setPasswdAuthTypeLegacy(int passwdAuthType2) {
    }

    /**
     * Hands a null password back through the current password fragment. It does nothing when no
     * password fragment was created.
     */
    public void cancelPasswdInput() {
        if (payPwdFragment != null) {
            payPwdFragment.callBackPasswd((String) null);
        }
    }

    /**
     * Called from resolveAuthType for online type 1. Status 279 loads the stored id and drops to
     * the password when that id is PLACEHOLDER_ID. Status 275 or 278 keeps fingerprint with the
     * placeholder id. Any other status switches to the password.
     */
    public void checkFingerprintIds() {
        int fingerStatus = FingerInfoController.checkCurrentSetStatus(accountId);
        if (fingerStatus == 279) {
            fingerId = WalletInfoManager.getFingerprintId(accountId);
            if (PLACEHOLDER_ID.equals(fingerId)) {
                passwdAuthType = 0;
            }
        } else if (fingerStatus == 275 || fingerStatus == 278) {
            fingerId = PLACEHOLDER_ID;
        } else {
            passwdAuthType = 0;
        }
    }

    /**
     * Reruns the show path on this same instance with the stored activity, account and listener.
     * The type is written into the arguments because the show methods reread "type" from there and
     * would otherwise restore the old value. For example, restartAuth(0) makes resolveAuthType
     * return 0, which opens PayPwdDialogFragment.
     */
    public void restartAuth(int fingerprintAuthType) {
        passwdAuthType = fingerprintAuthType;
        if (isVisible()) {
            dismiss();
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(ARG_TYPE, passwdAuthType);
        if (useNewListener) {
            showWithPwdListener(activity, accountId, passWordAuthListener, useNewListener);
        } else {
            showWithListener(activity, accountId, pwdAuthListener);
        }
    }

    /**
     * Closes both this dialog and the in-screen fingerprint fragment. An exception from dismissing
     * the fragment is logged and not passed on.
     */
    public void dismissAll() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (fingerVerifyFragment != null) {
            try {
                fingerVerifyFragment.dismissAllowingStateLoss();
            } catch (IllegalStateException | IllegalArgumentException e) {
                LogC.e(TAG, "dismissAllowingStateLoss has exception");
            }
        }
    }

    /**
     * Handles events by code: 6 is a password result, 20 a fingerprint result, 21 a switch to
     * password, 22 a switch to fingerprint, 23 a switch to face, 24 continues the password
     * fragment. Other codes are ignored. The result branches always post a listener removal
     * afterwards.
     */
    @Override
    public void onPayEvent(IPayEvent payEvent, ReportEntity reportEntity) {
        LogC.debug(TAG, "payEvent,event.getPayTarget = " + payEvent.getEventCode(), false);
        // Both listener kinds get the same outcome. Only the new listener also gets the entity's
        // extra info.
        if (6 == payEvent.getEventCode()) {
            if (pwdAuthListener != null) {
                LogC.debug(TAG, "payEvent,null != pwdPayListener ", false);
                // An empty getRefundAmount2 value counts as no result and is reported as a
                // negative click. Otherwise that value goes on as the result data with code 0 and
                // also becomes FingerPrintManager's salt for the fingerprint password digest.
                if (reportEntity == null || TextUtils.isEmpty(reportEntity.getRefundAmount2())) {
                    LogC.debug(TAG, "payEvent,onPassWdDialogNegativeClick ", false);
                    pwdAuthListener.onPassWdDialogNegativeClick();
                } else {
                    LogC.debug(TAG, "payEvent,onPassWdDialogFinishCallBack ", false);
                    pwdAuthListener.onPassWdDialogFinishCallBack(0, reportEntity.getRefundAmount2(), null);
                    FingerPrintManager.setSalt(reportEntity.getRefundAmount2());
                }
            }
            if (passWordAuthListener != null) {
                LogC.debug(TAG, "payEvent,null != mPwdAuthListener ", false);
                if (reportEntity == null || TextUtils.isEmpty(reportEntity.getRefundAmount2())) {
                    LogC.debug(TAG, "payEvent,onPassWdDialogNegativeClick ", false);
                    passWordAuthListener.onPassWdDialogNegativeClick();
                } else {
                    LogC.debug(TAG, "payEvent,onPassWdDialogFinishCallBack ", false);
                    passWordAuthListener.onAuthResult(0, reportEntity.getRefundAmount2(), null, reportEntity.getExtraInfo());
                    FingerPrintManager.setSalt(reportEntity.getRefundAmount2());
                }
            }
            LogC.debug(TAG, "payEvent,HANDLER_EVENT_CLEAR_LISTENER_INPUT = " + payEvent.getEventCode(), false);
            localHandler.sendEmptyMessage(MSG_CLEAR_INPUT_LISTENER);
        } else if (20 == payEvent.getEventCode()) {
            if (pwdAuthListener != null) {
                // After a reset round, the old listener is not given the result. The flag is
                // consumed and the password fragment goes on instead. The new listener gets no
                // such check.
                if (needResetFingerPrint) {
                    needResetFingerPrint = false;
                    payPwdFragment.continuePwdCallback();
                } else if (reportEntity == null || TextUtils.isEmpty(reportEntity.getRefundAmount2()) || TextUtils.isEmpty(reportEntity.getTradeTime())) {
                    pwdAuthListener.onPassWdDialogNegativeClick();
                } else {
                    // Code 1 with the password and the trade time, the same shape that
                    // finishWithResult uses for a local fingerprint.
                    pwdAuthListener.onPassWdDialogFinishCallBack(1, reportEntity.getRefundAmount2(), reportEntity.getTradeTime());
                }
            }
            if (passWordAuthListener != null) {
                if (reportEntity == null || TextUtils.isEmpty(reportEntity.getRefundAmount2()) || TextUtils.isEmpty(reportEntity.getTradeTime())) {
                    passWordAuthListener.onPassWdDialogNegativeClick();
                } else {
                    passWordAuthListener.onAuthResult(1, reportEntity.getRefundAmount2(), reportEntity.getTradeTime(), null);
                }
            }
            localHandler.sendEmptyMessage(MSG_CLEAR_FINGER_LISTENER);
        } else if (21 == payEvent.getEventCode()) {
            // Posts the same EventBus event as the "use password" link, then clears the
            // fingerprint listener and reopens as type 0.
            EventBus.getDefault().post(new BusEvent(7, "click use password"));
            localHandler.sendEmptyMessage(MSG_CLEAR_FINGER_LISTENER);
            restartAuth(0);
        } else if (22 == payEvent.getEventCode()) {
            localHandler.sendEmptyMessage(MSG_CLEAR_INPUT_LISTENER);
            restartAuth(1);
        } else if (23 == payEvent.getEventCode()) {
            localHandler.sendEmptyMessage(MSG_CLEAR_INPUT_LISTENER);
            restartAuth(4);
        } else {
            // Code 24 lets the open password fragment continue. Every other unknown code returns
            // without any change.
            if (24 == payEvent.getEventCode() && payPwdFragment != null) {
                payPwdFragment.continuePwdCallback();
            }
            return;
        }
    }

    /**
     * Sorts the face state by the remaining attempts. A positive count sends message 6 (fresh
     * view) or, after a mismatch, message 8 with the count; 2 left gives a plural tip with 2. Zero
     * starts the lock countdown through message 7 with one extra tick, and only while lock time is
     * left. A negative count cancels under PrivaTra and otherwise falls back to fingerprint start
     * in 200 ms and shows the password link.
     */
    public void checkFaceState(boolean wrongPassword) {
        com.huawei.pay.FaceManager faceManager2 = faceManager;
        if (faceManager2 == null) {
            return;
        }
        int remaining = faceManager2.getRemainingNum();
        if (remaining > 0) {
            LogC.debug(TAG, "FaceManager getRemainingNum : " + remaining, false);
            if (!wrongPassword) {
                localHandler.sendMessage(localHandler.obtainMessage(6));
            } else {
                localHandler.sendMessage(localHandler.obtainMessage(8, remaining));
            }
        } else if (remaining == 0) {
            long leftTime = faceManager.getRemainingTime();
            LogC.debug(TAG, "FaceManager getRemainingTime : " + leftTime, false);
            if (leftTime > 0) {
                localHandler.sendMessage(localHandler.obtainMessage(7, Long.valueOf(leftTime + TICK_INTERVAL_MS)));
            }
        } else if (usePrivaTra) {
            notifyNegativeClick();
        } else {
            scheduleStartFingerprintAuth(200);
            usePwdView.setVisibility(hideUsePayPasswd ? View.GONE : View.VISIBLE);
            updateBottomLineVisibility();
        }
    }

    /**
     * Mirrors checkFaceState for fingerprint. A positive count resets the view, or after a
     * mismatch sends message 1 with the count and shakes the icon. Zero starts the lock countdown
     * through message 2 when lock time remains. A negative count restarts verification in 200 ms,
     * shakes the title and shows the password link.
     */
    private void checkFingerprintState(boolean wrongPassword) {
        int remaining = FingerPrintManager.getInstance().getRemainingErrorTimes();
        if (remaining > 0) {
            LogC.info(TAG, "FingerPrintManager getFailedNum : " + remaining, false);
            if (!wrongPassword) {
                localHandler.sendMessage(localHandler.obtainMessage(4));
            } else {
                localHandler.sendMessage(localHandler.obtainMessage(1, remaining));
                startAnimation(fingerImageView);
            }
        } else if (remaining == 0) {
            long leftTime = FingerPrintManager.getInstance().getLockRemainingTime();
            LogC.info(TAG, "FingerPrintManager getFailedTime : " + leftTime, false);
            if (leftTime > 0) {
                localHandler.sendMessage(localHandler.obtainMessage(2, Long.valueOf(leftTime + TICK_INTERVAL_MS)));
            }
        } else {
            scheduleStartFingerprintAuth(200);
            startAnimation(smallTitleView);
            usePwdView.setVisibility(hideUsePayPasswd ? View.GONE : View.VISIBLE);
            updateBottomLineVisibility();
        }
    }

    /**
     * A two-step shake. A 64 ms slide 74 px to the right, then MyAnimationListener starts a 400 ms
     * slide to -130 px with the attenuating interpolator. For a TextView the text becomes "try
     * again" between the two steps.
     */
    private void startAnimation(View view) {
        if (view == null) {
            return;
        }
        TranslateAnimation fadeIn = new TranslateAnimation((float) 0, (float) 74, (float) 0, (float) 0);
        fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeIn.setDuration(64);
        TranslateAnimation shake = new TranslateAnimation((float) 0, (float) -130, (float) 0, (float) 0);
        shake.setInterpolator(new AttenuationInterpolator());
        LogC.info(TAG, "setInterpolator", false);
        shake.setDuration(400);
        fadeIn.setAnimationListener(new MyAnimationListener(view, shake));
        view.startAnimation(fadeIn);
    }

    /**
     * Turns the requested type into the type to show. -1 becomes 1, while 3 to 6 are kept. For 1
     * or 2, any running fingerprint check is aborted first. No sensor or no enrolled finger means
     * password. A needed reset means password with the reset flag. Type 1 then checks offline
     * availability or the stored id, and type 2 takes the placeholder id. Any other value,
     * including 0, gives 0.
     */
    private int resolveAuthType() {
        if (passwdAuthType == -1) {
            passwdAuthType = 1;
        }
        if (passwdAuthType == 5) {
            passwdAuthType = 5;
        } else if (passwdAuthType == 6) {
            passwdAuthType = 6;
        } else if (passwdAuthType == 3) {
            passwdAuthType = 3;
        } else if (passwdAuthType == 4) {
            passwdAuthType = 4;
        } else if (passwdAuthType == 1 || passwdAuthType == 2) {
            FingerPrintManager.getInstance().abortAuthentication();
            if (!FingerPrintManager.isFingerprintSupported() || !FingerPrintManager.getInstance().hasEnrolledFingerprint()) {
                passwdAuthType = 0;
            } else if (FingerPrintManager.needResetFingerPrint(activity)) {
                LogC.i(TAG, "getPasswdAuthType, needResetFingerPrint");
                needResetFingerPrint = true;
                passwdAuthType = 0;
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setNeedQuickSet(false);
                }
                CommonPay.eventDispatcher.removeListener(FINGER_LISTENER_KEY);
            } else if (passwdAuthType == 1) {
                LogC.i(TAG, " isOffline is " + offline);
                // Offline has no stored id lookup. The placeholder id is used, and the flow falls
                // to the password when FingerInfoController.isTaFingerAvailable returns false.
                if (offline) {
                    fingerId = PLACEHOLDER_ID;
                    boolean fingerIds = FingerInfoController.isTaFingerAvailable();
                    LogC.i(TAG, " getFingerIds result is " + fingerIds);
                    if (!fingerIds) {
                        passwdAuthType = 0;
                    }
                } else {
                    checkFingerprintIds();
                }
            } else {
                fingerId = PLACEHOLDER_ID;
            }
        } else {
            passwdAuthType = 0;
        }
        LogC.info(TAG, "payment type::" + passwdAuthType, false);
        return passwdAuthType;
    }

    /**
     * Opens FingerVerifyInSceenFragment for the fingerprint types and registers for its events
     * under the finger key. Face types 3 and 4 are skipped, and the fragment is kept so that
     * dismissAll can close it.
     */
    private void showFingerprintFragment() {
        if (passwdAuthType != 4) {
            if (passwdAuthType != 3) {
                FingerVerifyInSceenFragment fingerFragment = FingerVerifyInSceenFragment.newViewInstance(accountId, passwdAuthType, false, justShowView);
                fingerFragment.setShowInScreen(showInScreen);
                fingerFragment.setRemoteViews(remoteViews);
                fingerFragment.setSubTitle(subTitle);
                showFragmentDialog(fingerFragment);
                CommonPay.eventDispatcher.addListener(FINGER_LISTENER_KEY, this);
                fingerVerifyFragment = fingerFragment;
            }
        }
    }

    /**
     * Routes by type. 0 opens the password (through the petal listener or PayPwdDialogFragment), 5
     * the all-finger password with initParams, 6 the Dcep password. 1 and 2 open the in-screen
     * fragment or this dialog. 3 and anything else open this dialog. Password routes register
     * under the input key, and dialog routes first make this fragment not cancelable.
     */
    private void showPayDialog(int payType) {
        if (activity != null) {
            LogC.info(TAG, "PassWdAuthDialogFragment showPayDialog payType " + payType, false);
            if (payType == 0) {
                FingerPrintManager.getInstance().abortAuthentication();
                // In a reset round the message text is replaced by the reopen-fingerprint prompt,
                // and the flag is passed to the password fragment.
                if (needResetFingerPrint) {
                    messageText = ResourceUtil.getStringOrDefault("hwpay_verify_password_for_reopen_fp", "");
                }
                if (petalPayUsePassListener != null) {
                    petalPayUsePassListener.showPassDialog();
                } else {
                    payPwdFragment = PayPwdDialogFragment.newInstance(accountId, titleText, messageText, secureFlag, useNewListener);
                    payPwdFragment.setNeedResetFingerPrint(needResetFingerPrint);
                    if (customerView != null) {
                        LogC.info(TAG, "setCustomerView.", false);
                        payPwdFragment.setCustomerView(customerView);
                    }
                    showFragmentDialog(payPwdFragment);
                    CommonPay.eventDispatcher.addListener(INPUT_LISTENER_KEY, this);
                }
            } else if (payType == 5) {
                FingerPrintManager.getInstance().abortAuthentication();
                showFragmentDialog(AllFingerAuthPayPwdDialogFragment.newInstance(accountId, titleText, messageText, secureFlag, initParams));
                CommonPay.eventDispatcher.addListener(INPUT_LISTENER_KEY, this);
            } else if (payType == 2) {
                setCancelable(false);
                if (FingerPrintManager.getInstance().isInScreenFingerprint()) {
                    showFingerprintFragment();
                    return;
                }
                showFragmentDialog(this);
            } else if (payType == 1) {
                setCancelable(false);
                if (FingerPrintManager.getInstance().isInScreenFingerprint()) {
                    LogC.info(TAG, "finger enter1", false);
                    showFingerprintFragment();
                } else if (FingerPrintManager.getInstance().hasHardwareInfoFlag()) {
                    LogC.info(TAG, "finger enter2", false);
                    showFingerprintFragment();
                } else {
                    LogC.info(TAG, "finger enter3", false);
                    showFragmentDialog(this);
                }
            } else if (payType == 6) {
                FingerPrintManager.getInstance().abortAuthentication();
                DcepPwdDialogFragment dcepPayPwdFragment = DcepPwdDialogFragment.newInstanceWithNonce(accountId, titleText, messageText, secureFlag, useNewListener);
                if (customerView != null) {
                    LogC.info(TAG, "setCustomerView.", false);
                    dcepPayPwdFragment.setCustomerView(customerView);
                }
                showFragmentDialog(dcepPayPwdFragment);
                CommonPay.eventDispatcher.addListener(INPUT_LISTENER_KEY, this);
            } else if (payType == 3) {
                setCancelable(false);
                showFragmentDialog(this);
            } else {
                setCancelable(false);
                FingerPrintManager.getInstance().abortAuthentication();
                showFragmentDialog(this);
            }
        } else {
            LogC.debug(TAG, "PassWdDialogFra handlerMesg mActivity is null", false);
        }
    }

    /**
     * Repeated calls within the delay collapse into one start, timed from the last call. For
     * example, calls at 0 ms and 100 ms with 200 ms each start once at 300 ms.
     */
    private void scheduleStartFingerprintAuth(long delayMillis) {
        localHandler.removeMessages(20141117);
        localHandler.sendEmptyMessageDelayed(20141117, delayMillis);
    }

    /**
     * Main-thread dispatcher for the view and flow messages. The view cases return early when the
     * fragment is not added, since they need resources and views. Codes not matched here go on to
     * handleFingerprintMessage and then handleCommonMessage.
     */
    private void handlerMesg(Message msg) {
        switch(msg.what) {
            case 1:
                if (!isAdded()) {
                    LogC.warn(TAG, "passwd auth dialogfragment is not added to Activty when update num view", false);
                    return;
                }
                // Pending mismatch and reset messages are cancelled so that an older one cannot
                // overwrite this tip.
                localHandler.removeMessages(1);
                localHandler.removeMessages(4);
                if (msg.obj != null && (msg.obj instanceof Integer)) {
                    int num = ((Integer) msg.obj).intValue();
                    String numTips = getResources().getQuantityString(R.plurals.hwpay_finger_print_nomatch, num, new Object[]{Integer.valueOf(num)});
                    fingerImageView.setImageResource(R.drawable.huaweipay_payresult_error);
                    fingerImageView.setAlpha(255);
                    showTip(numTips, true);
                    usePwdView.setVisibility(hideUsePayPasswd ? View.GONE : View.VISIBLE);
                    updateBottomLineVisibility();
                    // Object 1 tells handleFingerprintReset to restore only the icon after a
                    // second and keep the mismatch tip and the link. Verification restarts in 200
                    // ms.
                    Message message = localHandler.obtainMessage(4, 1);
                    localHandler.sendMessageDelayed(message, TICK_INTERVAL_MS);
                    scheduleStartFingerprintAuth(200);
                    return;
                }
                return;
            case 4:
                handleFingerprintReset(msg);
                return;
            case 8:
                if (!isAdded()) {
                    LogC.warn(TAG, "passwd auth dialogfragment is not added to Activty when update num view", false);
                    return;
                }
                localHandler.removeMessages(8);
                localHandler.removeMessages(6);
                if (msg.obj != null && (msg.obj instanceof Integer)) {
                    // The face mismatch plays animation 2 and shows the count tip. Unlike
                    // fingerprint, it does not restart on its own; the user taps the face icon
                    // again.
                    faceView.playAnimation(2, dialogFaceAnimListener);
                    int num2 = ((Integer) msg.obj).intValue();
                    String numTips2 = getResources().getQuantityString(R.plurals.hwpay_face_print_nomatch, num2, new Object[]{Integer.valueOf(num2)});
                    showTip(numTips2, true);
                    usePwdView.setVisibility(hideUsePayPasswd ? View.GONE : View.VISIBLE);
                    updateBottomLineVisibility();
                    return;
                }
                return;
            case MSG_START_FINGER_AUTH:
                startFingerprintAuth();
                return;
            case MSG_CLEAR_INPUT_LISTENER:
                CommonPay.eventDispatcher.removeListener(INPUT_LISTENER_KEY);
                return;
            case MSG_CLEAR_FINGER_LISTENER:
                CommonPay.eventDispatcher.removeListener(FINGER_LISTENER_KEY);
                return;
            case MSG_FACE_SUCCESS:
                if (!isAdded()) {
                    LogC.warn(TAG, "PassWdAuthDialogFragment, passwd auth dialogfragment is not added to Activty when update time view", false);
                    return;
                }
                LogC.d(TAG, "recongnize face success, do animation");
                showTip(getResources().getString(R.string.face_recognition_completion), false);
                // faceAnimEndListener reports the face result after this animation ends, so the
                // success tip is visible first.
                faceView.playAnimation(1, faceAnimEndListener);
                return;
            default:
                handleFingerprintMessage(msg);
                return;
        }
    }

    /**
     * Handles message 6 (face view set-up), 2 (fingerprint lock countdown) and MSG_FACE_ERROR.
     * Other codes go on to handleCommonMessage.
     */
    private void handleFingerprintMessage(Message msg) {
        if (msg.what == 6) {
            if (!isAdded()) {
                LogC.warn(TAG, "passwd auth dialogfragment is not added to Activty when update init view", false);
                return;
            }
            localHandler.removeMessages(4);
            fingerImageView.setVisibility(View.GONE);
            faceView.setImageResource(R.drawable.face_image);
            faceView.setContentDescription(getResources().getString(R.string.wb_accessibility_face_title));
            // The default tip is restored and the link hidden unless obj is the Integer 8. A null
            // obj also resets.
            if (msg.obj == null || (msg.obj instanceof Integer) && ((Integer) msg.obj).intValue() != 8) {
                showDefaultTip();
                usePwdView.setVisibility(View.GONE);
            }
        } else if (msg.what == 2) {
            if (!isAdded()) {
                LogC.warn(TAG, "PassWdAuthDialogFragment, passwd auth dialogfragment is not added to Activty when update time view", false);
                return;
            }
            localHandler.removeMessages(1);
            localHandler.removeMessages(4);
            LogC.info(TAG, "Hander RemoveMessages ", false);
            if (msg.obj != null && (msg.obj instanceof Long)) {
                long time = ((Long) msg.obj).longValue();
                // The shown seconds are the remaining time divided by one tick. For example, 3500
                // ms shows 3, and integer division drops the 500.
                String timeTipsString = getResources().getQuantityString(R.plurals.hwpay_finger_print_freeze, (int) (time / TICK_INTERVAL_MS), new Object[]{Integer.valueOf((int) (time / TICK_INTERVAL_MS))});
                fingerImageView.setImageResource(R.drawable.huaweipay_payresult_error);
                fingerImageView.setAlpha(255);
                showTip(timeTipsString, true);
                usePwdView.setVisibility(hideUsePayPasswd ? View.GONE : View.VISIBLE);
                updateBottomLineVisibility();
                // Each tick subtracts a second. Once less than a second would remain, the
                // countdown ends: after one more second the view resets, verification restarts,
                // and the announcement flag goes back on so the final tip is spoken.
                long times = time - TICK_INTERVAL_MS;
                if (times < TICK_INTERVAL_MS) {
                    tipsFlagActive = true;
                    localHandler.sendMessageDelayed(localHandler.obtainMessage(4), TICK_INTERVAL_MS);
                    scheduleStartFingerprintAuth(TICK_INTERVAL_MS);
                    return;
                }
                tipsFlagActive = false;
                localHandler.sendMessageDelayed(localHandler.obtainMessage(2, Long.valueOf(times)), TICK_INTERVAL_MS);
            }
        } else if (msg.what != MSG_FACE_ERROR) {
            handleCommonMessage(msg);
        } else if (!isAdded()) {
            LogC.warn(TAG, "PassWdAuthDialogFragment, passwd auth dialogfragment is not added to Activty when update time view", false);
        } else {
            showTip(msg.obj + "", false);
        }
    }

    /**
     * Restores the normal fingerprint icon. The default tip is restored, and the link and bottom
     * line hidden, unless obj is the Integer 1, which message 1 uses to keep the mismatch tip.
     */
    private void handleFingerprintReset(Message msg) {
        if (!isAdded()) {
            LogC.warn(TAG, "passwd auth dialogfragment is not added to Activty when update init view", false);
            return;
        }
        localHandler.removeMessages(4);
        fingerImageView.setImageResource(R.drawable.ic_fingerprint_normal);
        fingerImageView.setAlpha(255);
        if (msg.obj == null || (msg.obj instanceof Integer) && ((Integer) msg.obj).intValue() != 1) {
            showDefaultTip();
            usePwdView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Type 2 gets the out-of-screen tip, face types 3 and 4 get the tap-to-identify tip, and every
     * other type gets the general fingerprint tip.
     */
    private void showDefaultTip() {
        if (passwdAuthType == 2) {
            showTip(getResources().getString(R.string.wallet_exit_finger_print_setting_tip_out_screen), false);
        } else if (passwdAuthType == 4 || passwdAuthType == 3) {
            showTip(getResources().getString(R.string.face_click_icon_identifying), false);
        } else {
            showTip(getResources().getString(R.string.nfc_swipe_verify_fingerprint_tip_all), false);
        }
    }

    /**
     * Handles message 3 (fingerprint success view), 5 (open the resolved dialog) and 7 (face lock
     * countdown). Other codes are dropped.
     */
    private void handleCommonMessage(Message msg) {
        int i = msg.what;
        switch(i) {
            case 3:
                if (!isAdded()) {
                    LogC.warn(TAG, "passwd auth dialogfragment is not added to Activty when update success view", false);
                    return;
                }
                fingerImageView.setImageResource(R.drawable.huaweipay_payresult_success);
                fingerImageView.setAlpha(255);
                showTip(getResources().getString(R.string.hwpay_finger_print_success), false);
                usePwdView.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                return;
            case 5:
                showPayDialog(msg.arg1);
                return;
            default:
                if (i != 7) {
                    return;
                }
                localHandler.removeMessages(6);
                localHandler.removeMessages(8);
                // The face countdown stops without a reset when obj is not a Long or the fragment
                // is detached, because no further tick is posted.
                if (msg.obj != null && (msg.obj instanceof Long) && isAdded()) {
                    long leftTime = ((Long) msg.obj).longValue();
                    String timeTipsString = getResources().getQuantityString(R.plurals.hwpay_finger_print_face_freeze, (int) (leftTime / TICK_INTERVAL_MS), new Object[]{Integer.valueOf((int) (leftTime / TICK_INTERVAL_MS))});
                    showTip(timeTipsString, true);
                    usePwdView.setVisibility(hideUsePayPasswd ? View.GONE : View.VISIBLE);
                    updateBottomLineVisibility();
                    long time = leftTime - TICK_INTERVAL_MS;
                    // During the countdown the face icon cannot be tapped. On the last tick it
                    // becomes tappable again, and message 6 restores the face view a second later.
                    if (time < TICK_INTERVAL_MS) {
                        tipsFlagActive = true;
                        faceView.setClickable(true);
                        localHandler.sendMessageDelayed(localHandler.obtainMessage(6), TICK_INTERVAL_MS);
                        return;
                    }
                    tipsFlagActive = false;
                    faceView.setClickable(false);
                    localHandler.sendMessageDelayed(localHandler.obtainMessage(7, Long.valueOf(time)), TICK_INTERVAL_MS);
                    return;
                }
                return;
        }
    }

    /**
     * Colours the tip: notifications use the finger tips colour, others the theme's secondary text
     * colour. Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE over the whole text.
     */
    private void showTip(String tips, boolean isNotify) {
        if (tipsView == null) {
            LogC.warn(TAG, "mTipsView is null.", false);
            return;
        }
        if (TextUtils.isEmpty(tips)) {
            tipsView.setText("");
            tipsView.setVisibility(View.GONE);
            LogC.info(TAG, "tips is isEmpty.", false);
        }
        SpannableString tipsSpannable = new SpannableString(tips);
        if (isNotify) {
            tipsSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.finger_tips_txt_color)), 0, tips.length(), 34);
        } else {
            tipsSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.attr_text_color_secondary, getActivity().getTheme())), 0, tips.length(), 34);
        }
        LogC.info(TAG, "tips has content.", false);
        tipsView.setText(tipsSpannable);
        // The delay lets the text settle before the live region turns assertive. When announcing
        // is off, the region is reset to none so that frequent updates stay silent.
        if (tipsFlagActive) {
            // Let accessibility services announce the new tip after it settles
            tipsView.postDelayed(new Runnable() {
                public void run() {
                    PassWdAuthDialogFragment.this.announceTips();
                }
            }, 1000);
        } else if (tipsView.getAccessibilityLiveRegion() != 0) {
            tipsView.setAccessibilityLiveRegion(0);
        }
    }

    /**
     * Shown unless hideButtons is set.
     */
    private void updateBottomLineVisibility() {
        if (hideButtons) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the callback for one fingerprint check. fpId is the crypto string that
     * startFingerprintAuth used, and it is passed on to finishWithResult.
     */
    public CheckFpPasswdCallback createFpCheckCallback(String fpId) {
        return new CheckFpPasswdCallback() {
            public void onIdentified(int rspCode, byte[] data) {
                if (!cancelled) {
                    String biometricsCrypto = null;
                    if (data != null) {
                        // The raw result bytes become URL-safe Base64 with no line breaks. Null
                        // data leaves the crypto null.
                        biometricsCrypto = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
                    }
                    localHandler.removeMessages(4);
                    // The success view is shown first. The result is reported 500 ms later and is
                    // skipped if cancel was pressed in the meantime.
                    localHandler.sendEmptyMessage(3);
                    String str = biometricsCrypto;
                    localHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (!cancelled) {
                                PassWdAuthDialogFragment.this.finishWithResult(String.valueOf(rspCode), fpId, str);
                            }
                        }
                    }, 500);
                }
            }

            public void onNoMatch(int checkResult) {
                if (!cancelled) {
                    // Code 10 is a mismatch that still has attempts left to count. Code 11 takes
                    // the lock path only while lock time remains. Any code posts the EventBus
                    // failure event.
                    if (checkResult == 10) {
                        checkFingerprintState(true);
                    } else if (checkResult == 11) {
                        LogC.info(TAG, "CheckFpPasswdCallback.check_result_failed_freeze", false);
                        if (FingerPrintManager.getInstance().getLockRemainingTime() > 0) {
                            checkFingerprintState(false);
                        }
                    }
                    EventBus.getDefault().post(new BusEvent(1, "fp verify failed : no match : checkResult = " + checkResult));
                }
            }

            public void onChecking(int checkCount) {
            }
        };
    }

    /**
     * Online, the reported password is built from the stored fingerId, the crypto string and the
     * Base64 result. Offline it is PLACEHOLDER_ID. Both listeners get code 1 with the callback's
     * rspCode as the third argument, and the dialog closes.
     */
    private void finishWithResult(String rspCode, String fpId, String fpCrypto) {
        String str;
        if (!offline) {
            str = FingerPrintManager.createFingerPrintPassword(fingerId, fpId, fpCrypto);
        } else {
            str = PLACEHOLDER_ID;
        }
        if (pwdAuthListener != null) {
            pwdAuthListener.onPassWdDialogFinishCallBack(1, str, rspCode);
        }
        if (passWordAuthListener != null) {
            passWordAuthListener.onAuthResult(1, str, rspCode, null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reports a cancel to both listeners and closes the dialog. Used by face failure paths that
     * have no fallback.
     */
    public void notifyNegativeClick() {
        if (pwdAuthListener != null) {
            pwdAuthListener.onPassWdDialogNegativeClick();
        }
        if (passWordAuthListener != null) {
            passWordAuthListener.onPassWdDialogNegativeClick();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * justShowView shows the fingerprint UI without starting a check. The crypto string is the
     * one-off password id built from the finger ID.
     */
    private void startFingerprintAuth() {
        if (!justShowView) {
            // Both the verify call and the callback get this string, so finishWithResult receives
            // the same value back as fpId.
            String cryptoObj = FingerPrintManager.getFpPasswd(fingerId);
            FingerPrintManager.getInstance().startFingerprintVerify(createFpCheckCallback(cryptoObj), cryptoObj, fingerId, 0, false, offline);
        }
    }

    /**
     * Runs when a listener is given, or when the activity is already set, as in a restartAuth
     * call. Arguments overwrite title, message, type, secure flag and justShowView. Without
     * arguments the fields keep their previous values. The type is then resolved on the pool
     * thread.
     */
    public void showWithListener(FragmentActivity dialogActivity, String accountId2, PassWdAuthListener passwdAuthListener) {
        if (passwdAuthListener != null || activity != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                titleText = bundle.getString(ARG_TITLE, "");
                messageText = bundle.getString(ARG_MESSAGE, "");
                passwdAuthType = bundle.getInt("type", -1);
                secureFlag = bundle.getBoolean(ARG_SECURE_FLAG, true);
                justShowView = bundle.getBoolean(ARG_JUST_SHOW_VIEW, false);
                // Any exception while reading InitParams back is logged, and initParams keeps its
                // previous value.
                if (bundle.getSerializable(ARG_INIT_PARAMS) != null) {
                    try {
                        initParams = (InitParams) bundle.getSerializable(ARG_INIT_PARAMS);
                    } catch (Exception e) {
                        LogC.error(TAG, "mInitParams bundle.getSerializable", false);
                    }
                }
            }
            accountId = accountId2;
            pwdAuthListener = passwdAuthListener;
            activity = dialogActivity;
            ThreadPoolFactory.executeByType(10010, TAG, "processedFingerprintAuth", new GetPasswdAuthTypeRunnable(this, localHandler));
            LogC.info(TAG, "pwd processedFingerprintAuth", false);
        }
    }

    /**
     * Same flow as showWithListener for the newer listener, and it also records useNewListener so
     * that restartAuth returns here.
     */
    public void showWithPwdListener(FragmentActivity dialogActivity, String accountId2, PassWordAuthListener passwdAuthListener, boolean useNewListener2) {
        if (passwdAuthListener != null || activity != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                titleText = bundle.getString(ARG_TITLE, "");
                messageText = bundle.getString(ARG_MESSAGE, "");
                passwdAuthType = bundle.getInt("type", -1);
                secureFlag = bundle.getBoolean(ARG_SECURE_FLAG, true);
                justShowView = bundle.getBoolean(ARG_JUST_SHOW_VIEW, false);
                if (bundle.getSerializable(ARG_INIT_PARAMS) != null) {
                    try {
                        initParams = (InitParams) bundle.getSerializable(ARG_INIT_PARAMS);
                    } catch (Exception e) {
                        LogC.error(TAG, "InitParams bundle.getSerializable", false);
                    }
                }
            }
            accountId = accountId2;
            passWordAuthListener = passwdAuthListener;
            activity = dialogActivity;
            useNewListener = useNewListener2;
            ThreadPoolFactory.executeByType(10010, TAG, "processedFingerprintAuth", new GetPasswdAuthTypeRunnable(this, localHandler));
            LogC.info(TAG, "pwd processedFingerprintAuth", false);
        }
    }

    /**
     * Drops both registrations on CommonPay.eventDispatcher.
     */
    public void clearPayListeners() {
        CommonPay.eventDispatcher.removeListener(INPUT_LISTENER_KEY);
        CommonPay.eventDispatcher.removeListener(FINGER_LISTENER_KEY);
    }

    public void setCustomTitle(String title) {
        customTitle = title;
    }

    public void hideButtons() {
        this.hideButtons = true;
    }

    /**
     * Adds the fragment under the "alertdialog" tag and, in the same transaction, removes whatever
     * fragment holds that tag, so a new auth dialog replaces the previous one.
     * commitAllowingStateLoss lets this run after the host saved its state. Nothing is shown when
     * the activity is missing or finishing.
     */
    private void showFragmentDialog(Fragment fragment) {
        try {
            if (activity == null) {
                LogC.info(TAG, "showFragmentTransactionDialog mActivity is null", false);
                activity = getActivity();
            }
            if (activity == null || activity.isFinishing()) {
                LogC.error(TAG, "showFragmentTransactionDialog mActivity is null again", false);
                return;
            }
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment preFragment = activity.getSupportFragmentManager().findFragmentByTag("alertdialog");
            if (preFragment != null) {
                LogC.info(TAG, "ft.remove", false);
                fragmentTransaction.remove(preFragment);
            }
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragmentTransaction.add(fragment, "alertdialog");
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogC.info(TAG, "IllegalStateException", false);
        }
    }

    /**
     * Places the caller's view in the fingerprint layout once, while the container is still unset.
     * The view is first detached from its old parent, because Android throws if a view with a
     * parent is added elsewhere.
     */
    public void addCustomerView(View content) {
        LogC.info(TAG, "start add customer view for finger", false);
        if (customerView == null) {
            LogC.info(TAG, "customerView is null", false);
        } else if (customerViewContainer == null && content != null) {
            customerViewContainer = (LinearLayout) content.findViewById(R.id.finger_dialog_customer_view);
            LogC.info(TAG, "can add custview for finger", false);
            customerViewContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) customerView.getParent();
            if (parent != null) {
                parent.removeView(customerView);
            }
            customerViewContainer.addView(customerView);
            customerViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the dialog content. findViews runs first and, for non-face types, starts fingerprint
     * verification. The default tip needs tipsView, so it is set before showDefaultTip. The face,
     * password-link and cancel clicks are then wired.
     */
    private View createFingerprintView(LayoutInflater inflater) {
        LogC.d(TAG, "------getFingerPrintView------");
        View contentView = inflater.inflate(R.layout.huaweipay_fingerprint_layout, (ViewGroup) null);
        findViews(contentView);
        fingerImageView = (ImageView) contentView.findViewById(R.id.finger_print_image);
        fingerImageView.setImageResource(R.drawable.ic_fingerprint_normal);
        tipsView = (TextView) contentView.findViewById(R.id.note_textview);
        showDefaultTip();
        if (hideButtons) {
            contentView.findViewById(R.id.pay_btn_layout).setVisibility(View.GONE);
        }
        usePwdView = (TextView) contentView.findViewById(R.id.huaweipay_note_usepwd);
        usePwdView.setText(R.string.dialog_hwpay_use_passwd);
        bottomLine = contentView.findViewById(R.id.dialog_bottom_line);
        faceView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View view) {
                PassWdAuthDialogFragment passWdAuthDialogFragment = PassWdAuthDialogFragment.this;
                passWdAuthDialogFragment.showTip(passWdAuthDialogFragment.getResources().getString(R.string.face_recognition_of_human_faces), false);
                // The tap starts face authentication only once the callback exists, and the icon
                // stays untappable until a callback makes it tappable again.
                if (faceAuthCallback != null) {
                    auth(faceAuthCallback);
                    faceView.setClickable(false);
                    FaceOperationAnlytics.reportSceneWallet090("Wallet_090001", "", "", "0");
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        usePwdView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View v) {
                // Stops the running fingerprint check and hands over to the petal listener or to a
                // password round through restartAuth(0).
                EventBus.getDefault().post(new BusEvent(7, "click use password"));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                FingerPrintManager.getInstance().abortAuthentication();
                if (petalPayUsePassListener != null) {
                    petalPayUsePassListener.usePassClick();
                } else {
                    restartAuth(0);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        LogC.info(TAG, "payInputPwdView set onclick", false);
        cancelView = contentView.findViewById(R.id.cancel_text);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View v) {
                LogC.info(TAG, "payInputPwdView cancelView click", false);
                // The flag stops a result already in the 500 ms delay from being reported. Face
                // analytics are sent only when the dialog was still showing.
                cancelled = true;
                FingerPrintManager.getInstance().abortAuthentication();
                if (pwdAuthListener != null) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (passwdAuthType == 4 || passwdAuthType == 3) {
                            FaceOperationAnlytics.reportSceneWallet090("Wallet_090005", "", "", "002");
                        }
                    }
                    pwdAuthListener.onPassWdDialogNegativeClick();
                }
                if (passWordAuthListener != null) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (passwdAuthType == 4 || passwdAuthType == 3) {
                            FaceOperationAnlytics.reportSceneWallet090("Wallet_090005", "", "", "002");
                        }
                    }
                    passWordAuthListener.onPassWdDialogNegativeClick();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        addCustomerView(contentView);
        return contentView;
    }

    /**
     * Finds the shared views and sets the title. Type 4 sets up the face view and the 640x480
     * camera surface. Every other type starts fingerprint verification here, at view creation. The
     * title comes from customTitle first, then from the type.
     */
    public void findViews(View content) {
        smallTitleView = (TextView) content.findViewById(R.id.huaweipay_base_main_smalltitle);
        fingerImageView = (ImageView) content.findViewById(R.id.finger_print_image);
        faceView = (FaceView) content.findViewById(R.id.face_print_image);
        if (passwdAuthType == 4) {
            SurfaceView surfaceView = (SurfaceView) content.findViewById(R.id.surfaceView);
            surfaceView.getHolder().setFixedSize(640, 480);
            faceView.setVisibility(View.VISIBLE);
            faceView.setImageDrawable(getResources().getDrawable(R.drawable.face_image));
            faceView.setContentDescription(getResources().getString(R.string.wb_accessibility_face_title));
            smallTitleView.setText(getResources().getString(R.string.face_record_3d_title));
            fingerImageView.setVisibility(View.GONE);
            // Announce the face image as a button to accessibility services
            faceView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
        } else {
            startFingerprintAuth();
        }
        if (!TextUtils.isEmpty(customTitle)) {
            smallTitleView.setText(customTitle);
        } else if (passwdAuthType == 2) {
            smallTitleView.setText(R.string.wallet_exit_finger_print_setting_title);
        } else if (passwdAuthType == 0) {
            faceView.setVisibility(View.GONE);
            smallTitleView.setText(R.string.hwpay_finger_print_pwd_all);
        } else if (passwdAuthType == 1) {
            smallTitleView.setText(R.string.hwpay_finger_print_pwd_all);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The face listeners are built only for types 3 and 4, and cancelled is cleared for them so
     * that a new round can report.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (passwdAuthType == 3 || passwdAuthType == 4) {
            cancelled = false;
            dialogFaceAnimListener = new DialogFaceDectectAnimListener();
            faceAnimEndListener = new FaceViewAnimUtils.FaceDectectAnimListener() {
                public void onAnimEnd() {
                    localHandler.postDelayed(new Runnable() {
                        public void run() {
                            // Reports code 4 with the first enrolled face id as both strings to
                            // each listener, then closes the dialog.
                            if (pwdAuthListener != null && faceManager != null) {
                                pwdAuthListener.onPassWdDialogFinishCallBack(4, "" + faceManager.getEnrolledFaceIds()[0], "" + faceManager.getEnrolledFaceIds()[0]);
                            }
                            if (passWordAuthListener != null && faceManager != null) {
                                passWordAuthListener.onAuthResult(4, "" + faceManager.getEnrolledFaceIds()[0], "" + faceManager.getEnrolledFaceIds()[0], null);
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }, 500);
                }
            };
        }
    }

    /**
     * Asks for the camera only when it is denied. The result handler just reports a denial.
     */
    private void requestCameraPermission() {
        if (CommonUtil.isCameraPermissionDenied(getActivity())) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, 0);
        }
    }

    /**
     * Starts face authentication. With no enrolled face it shows a toast and reports a cancel. The
     * CryptoObject uses PayHccmRequestManager's signature, which onCreateDialog initialises for
     * type 4. PrivaTra mode goes through PrivaTraManagerApi, other modes through
     * authenticateWithSoter.
     */
    public void auth(FaceManager.AuthenticationCallback faceAuthCallback2) {
        com.huawei.pay.FaceManager faceManager2 = faceManager;
        if (faceManager2 != null) {
            int[] ids = faceManager2.getEnrolledFaceIds();
            if (ids == null || ids.length < 1) {
                Toast.makeText(activity, "No face enrolled.\nPlease go to 'Setings ->' and register face.", Toast.LENGTH_LONG).show();
                notifyNegativeClick();
                return;
            }
            LogC.info(TAG, "face auth start", false);
            FaceManager.CryptoObject cryptoObject = new FaceManager.CryptoObject(PayHccmRequestManager.getInstance().getSignature());
            if (usePrivaTra) {
                ApiManager.getInstance(PrivaTraManagerApi.class).unlockWithFaceDetection(faceAuthCallback2);
            } else {
                faceManager.authenticateWithSoter(activity, cryptoObject, faceAuthCallback2);
            }
        }
    }

    /**
     * Builds the dialog. For type 4 it first asks for the camera, initialises the signature for
     * the account and creates the face callback. The dialog cannot be cancelled or closed by an
     * outside touch; back goes through the cancel button instead.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogC.debug(TAG, "pwd ------onCreateDialog------", false);
        if (passwdAuthType == 4) {
            requestCameraPermission();
            PayHccmRequestManager.getInstance().signatureInit(NFCAccountManager.getAccountName2());
            faceAuthCallback = new FaceManager.AuthenticationCallback() {
                // An error shows the face library's tip through MSG_FACE_ERROR and makes the icon
                // tappable for another try.
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    LogC.debug(PassWdAuthDialogFragment.TAG, "onAuthenticationError ,errMsgId =" + errMsgId + ",errString = " + errString, false);
                    Message message = Message.obtain();
                    message.what = PassWdAuthDialogFragment.MSG_FACE_ERROR;
                    message.obj = faceManager.getFaceTipText(getActivity(), errMsgId);
                    localHandler.sendMessage(message);
                    faceView.setClickable(true);
                    LogC.debug(PassWdAuthDialogFragment.TAG, "CODE_CALLBACK_ACQUIRE", false);
                    FaceOperationAnlytics.reportSceneWallet090("Wallet_090002", "" + errMsgId, "", "0");
                }

                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    LogC.debug(PassWdAuthDialogFragment.TAG, "onAuthenticationHelp ,helpMsgId =" + helpMsgId + ",helpString = " + helpString, false);
                    faceView.setClickable(true);
                    super.onAuthenticationHelp(helpMsgId, helpString);
                }

                public void onAuthenticationSucceeded(FaceManager.AuthenticationResult result) {
                    LogC.debug(PassWdAuthDialogFragment.TAG, "onAuthenticationSucceeded", false);
                    localHandler.sendEmptyMessage(PassWdAuthDialogFragment.MSG_FACE_SUCCESS);
                    faceView.setClickable(false);
                    FaceOperationAnlytics.reportSceneWallet090("Wallet_090004", "", "", "0");
                }

                // A failed match makes the icon tappable and lets checkFaceState choose between
                // the count tip, the lock countdown or the fallback.
                public void onAuthenticationFailed() {
                    LogC.debug(PassWdAuthDialogFragment.TAG, "onAuthenticationFailed", false);
                    faceView.setClickable(true);
                    checkFaceState(true);
                    FaceOperationAnlytics.reportSceneWallet090("Wallet_090003", "", "", "001");
                    EventBus.getDefault().post(new BusEvent(1, "face verify failed : onAuthenticationFailed"));
                }
            };
        }
        // The face manager is taken for every type, so checkFaceState and onResume can query it.
        if (activity != null) {
            faceManager = com.huawei.pay.FaceManager.getInstance(activity);
        } else {
            faceManager = com.huawei.pay.FaceManager.getInstance(getActivity());
        }
        LogC.info(TAG, "manager: " + faceManager, false);
        HwDialogInterface dialog2 = WidgetBuilder.createDialog(getActivity());
        dialog2.setCustomContentView(createFingerprintView(LayoutInflater.from(getActivity())));
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        LogC.info(TAG, "hwDialog.setCancela ", false);
        // Back key acts like the cancel button
        dialog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Only the back key-down is handled. It clicks cancel so that listeners get the
            // negative callback; other keys fall through.
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                cancelView.performClick();
                return true;
            }
        });
        dialog = (Dialog) dialog2;
        return dialog;
    }

    /**
     * Stops the pending tips and countdowns and releases the fingerprint manager. The pending
     * verification start is removed only when the old listener is set. onResume restarts the flow.
     */
    @Override
    public void onPause() {
        super.onPause();
        localHandler.removeMessages(1);
        localHandler.removeMessages(2);
        localHandler.removeMessages(4);
        localHandler.removeMessages(3);
        localHandler.removeMessages(6);
        localHandler.removeMessages(7);
        localHandler.removeMessages(8);
        localHandler.removeMessages(MSG_FACE_SUCCESS);
        LogC.info(TAG, "pwd onPause() removeMessages ", false);
        if (pwdAuthListener != null) {
            localHandler.removeMessages(MSG_START_FINGER_AUTH);
        }
        FingerPrintManager.getInstance().abortAndRelease();
        // A host that asked for it is told that the check was left, as a cancel, and the dialog closes.
        if (needCallBackWhenPause && pwdAuthListener != null) {
            pwdAuthListener.onPassWdDialogNegativeClick();
            dismissAllowingStateLoss();
        }
    }

    /** Whether leaving the screen during the check reports a cancel to the listener; off unless set. */
    public void setNeedCallBackWhenPause(boolean needCallBackWhenPause) {
        this.needCallBackWhenPause = needCallBackWhenPause;
    }

    /**
     * A denial is only reported to analytics. The dialog stays open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA && !BaseLibUtil.hasPermission(getActivity(), "android.permission.CAMERA")) {
            BaseHianalyticsUtil.reportEvent("PermissionsResult", "User deny camera permission request");
        }
    }

    /**
     * With no listener the dialog just closes. Type 1 switches to password when fingerprint pay is
     * not allowed for the account in the current mode. A face lock on type 4 shows the detected
     * icon and resumes the countdown. Otherwise, when no fingerprint callback is set, the view
     * resets and verification starts in 200 ms.
     */
    @Override
    public void onResume() {
        LogC.info(TAG, "pwd onResume()", false);
        super.onResume();
        if (pwdAuthListener == null && passWordAuthListener == null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            if (passwdAuthType == 1 && !FingerInfoController.canPayByFingerPrintMode(accountId, offline)) {
                FingerPrintManager.getInstance().abortAuthentication();
                restartAuth(0);
                return;
            }
            if (faceManager != null) {
                int remaining = faceManager.getRemainingNum();
                LogC.info(TAG, "PassWdAuthDialogFragment onResume remaining num = " + remaining, false);
                if (passwdAuthType == 4 && remaining == 0) {
                    long leftTime = faceManager.getRemainingTime();
                    LogC.info(TAG, "PassWdAuthDialogFragment onResume getRemainingTime : " + leftTime, false);
                    if (leftTime > 0) {
                        faceView.setImageResource(R.drawable.ic_face_detected);
                        faceView.setContentDescription("");
                        localHandler.sendMessage(localHandler.obtainMessage(7, Long.valueOf(leftTime + TICK_INTERVAL_MS)));
                        return;
                    }
                }
            }
            if (FingerPrintManager.getInstance().callback == null && passwdAuthType != 4) {
                localHandler.sendMessage(localHandler.obtainMessage(4));
                scheduleStartFingerprintAuth(200);
            }
        }
    }

    /**
     * Only logs at the end of the face mismatch animation. The private constructor limits creation
     * to this class, which happens in onCreate.
     */
    public static class DialogFaceDectectAnimListener implements FaceViewAnimUtils.FaceDectectAnimListener {
        private DialogFaceDectectAnimListener() {
        }

        @Override
        public void onAnimEnd() {
            LogC.debug(PassWdAuthDialogFragment.TAG, "DialogFaceDectectAnimListener onAnimEnd", false);
        }
    }

    public void setSubTitle(String subTitleText) {
        subTitle = subTitleText;
    }

    public void setRemoteViews(RemoteViews view) {
        remoteViews = view;
    }

    public void setCustomerView(View view) {
        customerView = view;
    }

    /** The fingerprint view follows the device's sensor: in the screen only where the sensor sits in the screen. */
    public void setFingerprintType() {
        setShowInScreen(FingerPrintManager.getInstance().isInScreen());
    }

    /**
     * Read when the fingerprint fragment is created, so it must be set before showPayDialog runs.
     */
    public void setShowInScreen(boolean showInScreen2) {
        showInScreen = showInScreen2;
    }

    /**
     * Read by resolveAuthType, startFingerprintAuth, finishWithResult and onResume, so it must be
     * set before a show method.
     */
    public void setOffline(boolean offline2) {
        offline = offline2;
    }

    /**
     * Chains the second step of startAnimation. The view is held weakly, and a TextView's text
     * becomes "try again" before the second step starts.
     */
    public static class MyAnimationListener implements Animation.AnimationListener {
        public TranslateAnimation nextAnimation;

        public WeakReference<View> viewRef;

        public MyAnimationListener(View view, TranslateAnimation animation) {
            viewRef = new WeakReference<>(view);
            nextAnimation = animation;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (viewRef != null) {
                View view = viewRef.get();
                if (view instanceof TextView) {
                    ((TextView) view).setText(R.string.hwpay_try_again);
                }
                if (nextAnimation != null) {
                    view.startAnimation(nextAnimation);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public void setPetalPayUsePassListener(PetalPayUsePassListener listener) {
        petalPayUsePassListener = listener;
    }

    /**
     * Keeps the password link hidden in the paths that would otherwise show it after a mismatch, a
     * lock or a fallback.
     */
    public void setHideUsePayPasswd() {
        hideUsePayPasswd = true;
    }

    /**
     * Live region 2 is View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE, so accessibility services read
     * the changed tip at once.
     */
    public void announceTips() {
        if (2 != tipsView.getAccessibilityLiveRegion()) {
            tipsView.setAccessibilityLiveRegion(2);
        }
    }

    /** Whether back and outside touches may dismiss the dialog. */
    public void setAllowCancel(boolean allowCancel) {
        setCancelable(allowCancel);
    }
}
