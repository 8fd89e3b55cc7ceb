/*
 * Runs the gesture-pattern screen in two modes chosen by the is_set_pwdcode extra: setting a new
 * pattern (draw it twice, then register it remotely and store it locally) or unlocking with an
 * existing one (check it against a stored hash and count failures up to five). Drawn patterns come
 * in through the LockPasswordView complete listener. Account callbacks and login results are
 * posted to LocalHandler, which updates the name and avatar views on the main thread. Prompt and
 * "forget" texts are cached in fields so the screen can be rebuilt after a rotation. Each way of
 * leaving the screen reports a Boolean result to EventDispatchManager under the caller's
 * event_callback_id.
 */
package com.huawei.wallet.ui.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.crypto.PayAesManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback;
import com.huawei.wallet.logic.account.AccountInfoListener;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.widget.LockPasswordView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletUiUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.PBKDF2;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * The same activity serves both modes; isSetPassword decides the layout, which view ids are bound,
 * which listener is registered in onCreate and unregistered in onDestroy, and what the shared
 * click and complete callbacks do.
 */
public class GestruePasswordActivity extends BaseWalletActivity
        implements View.OnClickListener, IPayListener {
    /**
     * The four KEY_ constants hold the same strings that onCreate reads as literals, so callers
     * can use them to build the launching intent.
     */
    public static final String KEY_GESTURE_PATH_ENABLE = "is_gestrue_password_path_enable";
    public static final String KEY_IS_SET_PWD_CODE = "is_set_pwdcode";
    public static final String KEY_NEED_TO_DESKTOP = "is_need_to_destop";
    public static final String KEY_SET_CHANGE_PWD_CODE = "set_change_pwdcode";
    /**
     * Delay in milliseconds before MSG_GET_ACCOUNT_INFO fires in unlock mode; onCreate passes the
     * same value as a literal 200.
     */
    public static final int ACCOUNT_INFO_DELAY_MS = 200;
    public static final String LOG_TAG = "GestruePasswordActivity";
    /**
     * The three MSG_ values are the message.what codes that handleUiMessage switches on; the code
     * sends them as the literals 2, 3 and 4.
     */
    public static final int MSG_GET_ACCOUNT_INFO = 4;
    public static final int MSG_HEAD_BITMAP = 2;
    public static final int MSG_NICK_NAME = 3;
    /**
     * Read from the set_change_pwdcode extra; the analytics report after a successful set is sent
     * only while this is true.
     */
    public Boolean setOrChangePwd = true;
    public View accountLayout;
    public ImageView accountIconView = null;
    public TextView accountNameView = null;
    public View avatarLayout = null;
    /**
     * Registered only in set mode, in onCreate, and removed in onDestroy; nickname and avatar
     * changes are passed on to the handler so the views change on the main thread.
     */
    public AccountInfoListener accountInfoListener = new AccountInfoListener() {

        @Override
        public void onAccountNameChanged(String name) {
            LogC.info(GestruePasswordActivity.LOG_TAG, "onNickNameChanged", false);
        }

        @Override
        public void onNickNameChanged(String name) {
            LogC.info(GestruePasswordActivity.LOG_TAG, "onNickNameChanged", false);
            Message message = Message.obtain();
            message.obj = name;
            // 3 is MSG_NICK_NAME; handleUiMessage shows obj as the account name unless the
            // five-failure lockout text applies.
            message.what = 3;
            GestruePasswordActivity.this.localHandler.sendMessage(message);
        }

        @Override
        public void onAccountHeadChanged() {
            LogC.info(GestruePasswordActivity.LOG_TAG, "onAccountHeadChanged", false);
            // Passes false as the useCache flag to getHeadBitmap, so the new avatar is requested
            // rather than the one loaded at startup.
            GestruePasswordActivity.this.loadAccountHeadIcon(false);
        }
    };
    /**
     * Registered only in unlock mode, guarded by a broadcast permission, and closes the lock
     * screen once the account is removed.
     */
    public BroadcastReceiver accountRemoveReceiver = new BroadcastReceiver() {

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogC.info(GestruePasswordActivity.LOG_TAG, " BroadcastReceiver onReceive", false);
            if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(new SafeIntent(intent).getAction())) {
                GestruePasswordActivity.this.finish();
            }
        }
    };
    public String eventCallbackId = null;
    /**
     * Holds View.INVISIBLE at first; this field and forgetText cache the forget-link state that
     * restoreForgetText reapplies after a rotation.
     */
    public int forgetVisibility = 4;
    public TextView forgetPasswordView;
    public String forgetText = "";
    public boolean isSetPassword = false;
    public boolean gesturePathEnabled = true;
    public ImageView accountIconForegroundView = null;
    /**
     * Created with the activity, so callbacks that arrive on other threads can still post UI
     * updates to it.
     */
    public LocalHandler localHandler = new LocalHandler(this);
    /**
     * Receives every finished pattern. In set mode it drives the two-step enter-and-confirm flow,
     * and in unlock mode it passes the pattern to verifyPassword.
     */
    public LockPasswordView.OnCompleteListener passwordCompleteListener = new LockPasswordView.OnCompleteListener() {

        @Override
        public void onStart() {
            LogC.info(GestruePasswordActivity.LOG_TAG, "OnCompleteListener onStart isSetPassowrd = " + GestruePasswordActivity.this.isSetPassword, false);
            // When a drawing starts in unlock mode, an empty MSG_NICK_NAME runs the name-slot
            // logic again, and that logic disables touch once the stored wrong count has reached
            // five.
            if (!GestruePasswordActivity.this.isSetPassword) {
                GestruePasswordActivity.this.localHandler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onComplete(String password) {
            LogC.info(GestruePasswordActivity.LOG_TAG, "onComplete isSetPassowrd = " + GestruePasswordActivity.this.isSetPassword, false);
            if (GestruePasswordActivity.this.isSetPassword) {
                // The grid is cleared on every completion in set mode, so the user always draws
                // the next pattern on an empty view.
                GestruePasswordActivity.this.passwordView.clearPassword();
                // An empty mPwd means this is the first drawing. Patterns shorter than 4
                // characters are rejected without being kept; for example, a 3-point pattern shows
                // the too-short toast and mPwd stays empty.
                if (TextUtils.isEmpty(GestruePasswordActivity.this.mPwd)) {
                    if (password == null || password.length() < 4) {
                        SecureKeyboardUtil.showToast(GestruePasswordActivity.this, GestruePasswordActivity.this.getResources().getString(R.string.password_too_short));
                        return;
                    }
                    GestruePasswordActivity.this.mPwd = password;
                    GestruePasswordActivity.this.showPrompt(GestruePasswordActivity.this.getString(R.string.gestrue_setpassword_prompt2));
                    // In set mode the forget view is reused as a link that restarts entry; onClick
                    // clears mPwd when it is tapped.
                    GestruePasswordActivity.this.showForgetPasswordText(GestruePasswordActivity.this.getString(R.string.gestrue_setpassword_prompt3_upper_case));
                } else if (GestruePasswordActivity.this.mPwd.equals(password)) {
                    GestruePasswordActivity.this.showProgress(GestruePasswordActivity.this.getString(R.string.loading));
                    LogC.info(GestruePasswordActivity.LOG_TAG, "set gesture::", false);
                    // The pattern is registered remotely before anything is stored locally; if the
                    // remote call fails, nothing local changes and the user can draw the
                    // confirmation again.
                    GestureGuideUtil.setGesturePassword(GestruePasswordActivity.this.initParams.getUserId(), GestruePasswordActivity.this.mContext, new GestureGuideUtil.GestureCallback() {

                        @Override
                        public void onSuccess() {
                            LogC.info(GestruePasswordActivity.LOG_TAG, "setGesturePwd onSuccess", false);
                            GestruePasswordActivity.this.cancelProgress();
                            // Local state is written only after the remote call succeeds: the
                            // stored pattern, the enabled flag, the optional path-display
                            // preference, a zeroed wrong count and the session verified flag.
                            Util.storeGesturePassword(GestruePasswordActivity.this.mPwd, GestruePasswordActivity.this.mContext);
                            GestureGuideUtil.setGestureEnabled(GestruePasswordActivity.this, true);
                            if (GestruePasswordActivity.this.gesturePathEnabled) {
                                UserCenterPreferences.getInstance(GestruePasswordActivity.this).putBoolean("getstrue_password_path_enable", true);
                            }
                            UserCenterPreferences.getInstance(GestruePasswordActivity.this).putInt("gestrue_wrong_count", 0);
                            GestureGuideUtil.setGestureVerified(true);
                            if (!TextUtils.isEmpty(GestruePasswordActivity.this.eventCallbackId)) {
                                // The caller receives guide=TRUE and third-invoke=FALSE in one
                                // notification, so both results are set before notifyResult.
                                EventDispatchManager.getInstance().setResult(GestruePasswordActivity.this.eventCallbackId, IEventType.TYPE_GESRURE_GUIDE, Boolean.TRUE);
                                EventDispatchManager.getInstance().setResult(GestruePasswordActivity.this.eventCallbackId, IEventType.TYPE_GESTURE_THIRD_INVOKE, Boolean.FALSE);
                                EventDispatchManager.getInstance().notifyResult(GestruePasswordActivity.this.eventCallbackId);
                            }
                            if (GestruePasswordActivity.this.setOrChangePwd.booleanValue()) {
                                // The user id is anonymized before it goes into the analytics
                                // report.
                                WalletAnalytics.reportGesturePasswordSet(GestruePasswordActivity.this.mContext, Anonymizer.a(GestruePasswordActivity.this.initParams.getUserId()), "01");
                            }
                            GestruePasswordActivity.this.finish();
                        }

                        @Override
                        public void onFail() {
                            LogC.info(GestruePasswordActivity.LOG_TAG, "setGesturePwd onFail", false);
                            GestruePasswordActivity.this.cancelProgress();
                            // The progress dialog is already gone and mPwd is kept, so the next
                            // matching drawing tries the registration again.
                            SecureKeyboardUtil.showToast(GestruePasswordActivity.this, GestruePasswordActivity.this.getResources().getString(R.string.network_instability));
                        }

                        @Override
                        public void onFinish() {
                            LogC.info(GestruePasswordActivity.LOG_TAG, "setGesturePwd onFinish", false);
                        }
                    });
                } else {
                    // A mismatch keeps the first pattern in mPwd, so the user only redraws the
                    // confirmation; tapping the forget link starts over.
                    GestruePasswordActivity.this.showPromptText(GestruePasswordActivity.this.getString(R.string.gestrue_password_not_same, new Object[]{4}), true);
                }
            } else {
                GestruePasswordActivity.this.verifyPassword(password);
            }
        }
    };
    public TextView promptView;
    /**
     * Holds the first drawing in set mode and is empty until the first valid drawing; an empty
     * value is what makes onComplete treat the next drawing as the first.
     */
    public String mPwd = "";
    public LockPasswordView passwordView;
    /**
     * promptVisibility and promptText cache the prompt as shown so restorePromptText can put it
     * back after initViews runs again.
     */
    public int promptVisibility = 4;
    public CharSequence promptText = "";
    /**
     * These three fields are the last configuration seen; onConfigurationChanged compares against
     * them to choose between a full view rebuild and a layout update only.
     */
    public int lastOrientation = 0;
    public int lastScreenWidthDp = 0;
    public int lastScreenHeightDp = 0;
    /**
     * Pixel height that updateLayout works out for the account header; adjustLoginLayout reads it
     * to size that header.
     */
    public int screenContentHeight = 0;
    /**
     * Turning the screen off finishes the activity, so after the screen comes back the pattern
     * screen has to be launched again.
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {

        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
            GestruePasswordActivity.this.finish();
        }
    };

    /**
     * Holds the activity only through a WeakReference, so messages still queued do not keep a
     * destroyed activity reachable; once the activity has been collected, messages are logged and
     * dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<GestruePasswordActivity> activityRef;

        public LocalHandler(GestruePasswordActivity gestruePasswordActivity) {
            this.activityRef = new WeakReference<>(gestruePasswordActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            GestruePasswordActivity gestruePasswordActivity = this.activityRef.get();
            if (gestruePasswordActivity == null) {
                LogC.error(GestruePasswordActivity.LOG_TAG, "activity is null", false);
            } else {
                gestruePasswordActivity.handleUiMessage(message);
            }
        }
    }

    /**
     * The bitmap, or null on error, goes to the handler as MSG_HEAD_BITMAP; the icon is drawn only
     * when accountIconForegroundView was bound, which happens only in set mode.
     */
    private void loadAccountHeadIcon(final boolean useCache) {
        AccountManager.getInstance().getHeadBitmap(this, useCache, new AccountGetHeadBitmapCallback() {

            @Override
            public void onGetHeadBitmapSuccess(Bitmap bitmap) {
                LogC.info(GestruePasswordActivity.LOG_TAG, "getAccountHeadIcon,onGetHeadBitmapSuccess", false);
                GestruePasswordActivity.this.localHandler.sendMessage(GestruePasswordActivity.this.localHandler.obtainMessage(2, bitmap));
            }

            @Override
            public void onGetHeadBitmapError() {
                LogC.error(GestruePasswordActivity.LOG_TAG, "getAccountHeadIcon,onGetHeadBitmapError", false);
                GestruePasswordActivity.this.localHandler.sendMessage(GestruePasswordActivity.this.localHandler.obtainMessage(2, null));
            }
        });
    }

    /**
     * Dispatches the handler codes: 2 sets the avatar, 3 sets the name text, 4 starts the account
     * login, and any other code is ignored.
     */
    private void handleUiMessage(Message message) {
        String text;
        Bitmap bitmap;
        LogC.info(LOG_TAG, "handlerMesg msg.what is " + message.what, false);
        int what = message.what;
        if (what != 2) {
            if (what != 3) {
                if (what == 4) {
                    requestAccountInfo();
                }
            } else {
                // In unlock mode with five or more stored failures, the lockout text replaces the
                // name and touch is disabled. A missing or non-String obj, as with the empty
                // message sent from initViews, gives empty text.
                int wrongCount = UserCenterPreferences.getInstance(this).getInt("gestrue_wrong_count", 0);
                if (!this.isSetPassword && wrongCount >= 5) {
                    this.passwordView.disableTouch();
                    text = getString(R.string.gestrue_password_mountwrong_prompt, new Object[]{UIUtil.formatNumber(5)});
                } else if (message.obj == null || !(message.obj instanceof String)) {
                    text = "";
                } else {
                    text = message.obj.toString();
                }
                // accountNameView is bound only in set mode, so in unlock mode this message can
                // still disable touch but shows no text.
                TextView textView = this.accountNameView;
                if (textView != null) {
                    UiUtil.setAccountName(getApplicationContext(), textView, text);
                }
            }
        } else {
            if (message.obj == null || !(message.obj instanceof Bitmap)) {
                bitmap = null;
            } else {
                bitmap = (Bitmap) message.obj;
            }
            ImageView imageView = this.accountIconForegroundView;
            if (imageView != null) {
                WalletUiUtil.setAccountHeadIcon(this.accountIconView, imageView, bitmap);
            }
        }
    }

    /**
     * Run after initViews, including after a rotation rebuild, so the newly looked-up views get
     * the complete and click listeners.
     */
    private void bindListeners() {
        this.passwordView.setOnCompleteListener(this.passwordCompleteListener);
        this.forgetPasswordView.setOnClickListener(this);
        ScreenManager.getInstance().addScreenListener(this.screenListener);
    }

    /**
     * Sizes the account header from screenContentHeight. With the avatar visible, the height is
     * reduced by the action bar height, measured in a one-time pre-draw pass; if there is no
     * observer, the argument i is subtracted instead. With the avatar hidden, the full height is
     * used. Nothing happens when the header is missing or not visible.
     */
    public final void adjustLoginLayout(int i) {
        if (this.accountLayout != null) {
            if (this.accountLayout.getVisibility() == View.VISIBLE) {
                if (this.avatarLayout.getVisibility() == View.VISIBLE) {
                    final ViewTreeObserver viewTreeObserver = this.accountLayout.getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) GestruePasswordActivity.this.accountLayout.getLayoutParams();
                                // The action bar height is read only at pre-draw time because its
                                // real size is known once layout has run.
                                layoutParams.height = GestruePasswordActivity.this.screenContentHeight - GestruePasswordActivity.this.mActionBar.getHeight();
                                GestruePasswordActivity.this.accountLayout.setLayoutParams(layoutParams);
                                // The observer captured earlier may have been replaced; a dead
                                // observer throws when used, so the listener is removed through
                                // the view's current observer instead.
                                if (!viewTreeObserver.isAlive()) {
                                    // The captured observer is dead, remove the listener through the current one
                                    ViewTreeObserver viewTreeObserver = GestruePasswordActivity.this.accountLayout.getViewTreeObserver();
                                    if (viewTreeObserver != null) {
                                        viewTreeObserver.removeOnPreDrawListener(this);
                                    }
                                } else {
                                    viewTreeObserver.removeOnPreDrawListener(this);
                                }
                                // Returning true lets this frame draw with the new height; the
                                // listener has already removed itself, so it runs once.
                                return true;
                            }
                        });
                        return;
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.accountLayout.getLayoutParams();
                    layoutParams.height = this.screenContentHeight - i;
                    this.accountLayout.setLayoutParams(layoutParams);
                    return;
                }
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.accountLayout.getLayoutParams();
                layoutParams2.height = this.screenContentHeight;
                this.accountLayout.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * Sets the account header's visibility and height, then the side margins of the pattern grid,
     * all from the current configuration. It does nothing when accountLayout is null, and
     * accountLayout is bound only in set mode.
     */
    public final void updateLayout() {
        int margin;
        if (this.accountLayout != null) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            int orientation = resources.getConfiguration().orientation;
            float density = UiUtil.getScreenDensity(this);
            // Orientation 1 is portrait. The header gets a 16:9 strip of the screen width; for
            // example, 360dp at density 3 gives 1080 px of width, a 607 px header and, on a
            // 780dp-tall screen, 2340 - 607 = 1733 px for the grid.
            if (orientation == 1) {
                int screenWidth = (int) (configuration.screenWidthDp * density);
                int accountHeight = (screenWidth * 9) / 16;
                int remainingHeight = (int) ((configuration.screenHeightDp * density) - accountHeight);
                int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.guestruePassword_spacing_LocusPasswordView_suggest_height);
                int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.guestruePassword_spacing_LocusPasswordView_min_height);
                int dimensionPixelSize3 = resources.getDimensionPixelSize(R.dimen.guestruePassword_spacing_AccountLayout_allmin_height);
                int dimensionPixelSize4 = resources.getDimensionPixelSize(R.dimen.guestruePassword_spacing_AccountLayout_namemin_height);
                int dimensionPixelSize5 = resources.getDimensionPixelSize(R.dimen.guestruePassword_spacing_AccountLayout_name_height);
                // When the space left is smaller than the suggested grid height, the grid gets its
                // suggested height and the header gets what remains. If that is below the minimum,
                // the header collapses to the name height and is hidden, and the avatar is hidden
                // as well unless even the name-only space would leave the grid below its minimum
                // height.
                if (remainingHeight < dimensionPixelSize) {
                    this.screenContentHeight = (int) ((configuration.screenHeightDp * density) - dimensionPixelSize);
                    if (this.screenContentHeight < dimensionPixelSize3) {
                        if ((configuration.screenHeightDp * density) - dimensionPixelSize4 < dimensionPixelSize2) {
                            this.screenContentHeight = dimensionPixelSize5;
                            this.accountLayout.setVisibility(View.GONE);
                        } else {
                            this.screenContentHeight = dimensionPixelSize5;
                            this.avatarLayout.setVisibility(View.GONE);
                            this.accountLayout.setVisibility(View.GONE);
                        }
                    } else {
                        this.accountLayout.setVisibility(View.GONE);
                        this.avatarLayout.setVisibility(View.GONE);
                    }
                } else {
                    this.screenContentHeight = accountHeight;
                    this.accountLayout.setVisibility(View.VISIBLE);
                    this.avatarLayout.setVisibility(View.VISIBLE);
                }
                // The difference between the name minimum and the name height is the fallback
                // reduction that adjustLoginLayout uses when no view observer is available.
                adjustLoginLayout(dimensionPixelSize4 - dimensionPixelSize5);
                margin = LockPasswordView.computeSpacing(this, screenWidth);
            } else if (orientation == 2) {
                margin = LockPasswordView.computeSpacing(this, (int) (configuration.screenWidthDp * density * 0.6d));
            } else {
                return;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.passwordView.getLayoutParams();
            marginLayoutParams.leftMargin = margin;
            marginLayoutParams.rightMargin = margin;
            this.passwordView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Returns false when the logged-in user no longer matches the stored one. In that case it
     * clears the cached account, saves the new one, registers this activity in the registry and
     * goes to the main screen, so the caller skips loading the avatar.
     */
    public final boolean checkAccountUserId(AccountInfo accountInfo) {
        if (PayAccountManager.syncUserId(this, accountInfo)) {
            return true;
        }
        LogC.info(LOG_TAG, "sp is not equals user id.", false);
        AccountManager.getInstance().clearAccountInfo(this);
        saveAccountInfo(accountInfo);
        AppEnvironment.activityRegistry.register(getLocalClassName(), this);
        navigateToMain();
        return false;
    }

    /**
     * On a match, it marks the session verified, resets the counter, reports
     * TYPE_GESTURE_VERIFY=TRUE and finishes. On a failure it adds one to the persisted counter;
     * for example, a stored count of 2 becomes 3 and the prompt shows 2 attempts left.
     */
    public final void verifyPassword(String password) {
        if (validatePassword(password)) {
            LogC.info(LOG_TAG, "input correct .", false);
            GestureGuideUtil.setGestureVerified(true);
            UserCenterPreferences.getInstance(this).putInt("gestrue_wrong_count", 0);
            if (!TextUtils.isEmpty(this.eventCallbackId)) {
                EventDispatchManager.getInstance().setResult(this.eventCallbackId, IEventType.TYPE_GESTURE_VERIFY, Boolean.TRUE);
                EventDispatchManager.getInstance().notifyResult(this.eventCallbackId);
            }
            finish();
            return;
        }
        this.passwordView.markErrorNow();
        int wrongCount = UserCenterPreferences.getInstance(this).getInt("gestrue_wrong_count", 0) + 1;
        UserCenterPreferences.getInstance(this).putInt("gestrue_wrong_count", wrongCount);
        // The fifth failure locks the grid and opens the dialog that sends the user to
        // PasswordLoginActivity. The counter stays at five or more until a later success or a new
        // pattern resets it.
        if (wrongCount >= 5) {
            this.passwordView.disableTouch();
            showTooManyAttemptsDialog();
            return;
        }
        this.promptView.setTextColor(getResources().getColor(R.color.wallet_functional_red));
        // The plural form is chosen from the remaining count, 5 - wrongCount, so it is always
        // between 1 and 4 here.
        showPrompt(getResources().getQuantityString(R.plurals.input_gestrue_wrongpassword_prompt, 5 - wrongCount, UIUtil.formatNumber(5 - wrongCount)));
    }

    /**
     * Started by the delayed MSG_GET_ACCOUNT_INFO in unlock mode; it checks that the account is
     * unchanged before the avatar is refreshed, and a login error is only logged.
     */
    public final void requestAccountInfo() {
        LogC.info(LOG_TAG, "execute get account info.", false);
        PayAccountManager.login(this, false, new AccountLoginCallback() {

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.info(GestruePasswordActivity.LOG_TAG, "login success.", false);
                // The network check keeps the non-cached avatar request from running offline.
                if (GestruePasswordActivity.this.checkAccountUserId(accountInfo) && Util.isNetworkAvailable(GestruePasswordActivity.this)) {
                    GestruePasswordActivity.this.loadAccountHeadIcon(false);
                }
            }

            @Override
            public void onLoginError(int i) {
                LogC.info(GestruePasswordActivity.LOG_TAG, "login error.", false);
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so the link keeps its layout space; the empty cached text
     * is reapplied on restore.
     */
    public final void hideForgetPassword() {
        this.forgetPasswordView.setVisibility(View.INVISIBLE);
        this.forgetVisibility = this.forgetPasswordView.getVisibility();
        this.forgetText = "";
    }

    @Override
    public void onPayEvent(IPayEvent iPayEvent, ReportEntity reportEntity) {
        // For event code 16 the screen closes and, in set mode, the caller gets
        // TYPE_GESRURE_GUIDE=FALSE.
        if (iPayEvent != null && iPayEvent.getEventCode() == 16) {
            LogC.info(LOG_TAG, "dispatcher from setting password, need to finish.", false);
            if (!TextUtils.isEmpty(this.eventCallbackId)) {
                EventDispatchManager.getInstance().setResult(this.eventCallbackId, IEventType.TYPE_GESRURE_GUIDE, Boolean.FALSE);
                EventDispatchManager.getInstance().notifyResult(this.eventCallbackId);
            }
            finish();
        }
    }

    /**
     * Set mode shows the first-step prompt with the minimum of 4 points and hides the restart
     * link; unlock mode shows the general drawing prompt.
     */
    public final void showSetPasswordPrompt() {
        if (this.isSetPassword) {
            showPrompt(getString(R.string.gestrue_setpassword_prompt1, new Object[]{UIUtil.formatNumber(4)}));
            hideForgetPassword();
            this.passwordView.setSetPassword(true);
            return;
        }
        showPrompt(getString(R.string.gestrue_setpassword_prompt_scale_design));
    }

    /**
     * Looks up views by ids that depend on the mode; this must run after setContentView with the
     * matching layout. isRestore chooses between the cached prompt state and a fresh first prompt,
     * and updateLayout runs last so that the bound views exist.
     */
    public final void initViews(boolean isRestore) {
        if (this.isSetPassword) {
            showHead(getString(R.string.gestrue_set_password));
        } else {
            showHead(getString(R.string.app_name));
        }
        if (this.isSetPassword) {
            this.accountLayout = findViewById(R.id.avatar_account_layout_wrap);
            this.passwordView = (LockPasswordView) findViewById(R.id.mLocusPasswordView);
            this.promptView = (TextView) findViewById(R.id.prompt);
            this.forgetPasswordView = (TextView) findViewById(R.id.forget_password);
            this.avatarLayout = findViewById(R.id.avatar_layout);
            this.accountIconView = (ImageView) findViewById(R.id.account_icon);
            this.accountIconForegroundView = (ImageView) findViewById(R.id.account_icon_foreground);
            this.accountNameView = (TextView) findViewById(R.id.accountname);
        } else {
            this.passwordView = (LockPasswordView) findViewById(R.id.locusPasswordView_login);
            this.promptView = (TextView) findViewById(R.id.prompt_login);
            this.forgetPasswordView = (TextView) findViewById(R.id.forget_password_login);
        }
        TalkBackUtils.setAccessibilityClassName(this.forgetPasswordView, Button.class.getName());
        // Runs the name-slot logic at once, so a screen opened after five failures is locked
        // before any drawing.
        this.localHandler.sendEmptyMessage(3);
        // Uses the cached head bitmap for the first paint; later account changes ask for a fresh
        // one.
        loadAccountHeadIcon(true);
        if (isRestore) {
            restoreSetPasswordViews();
        } else {
            showSetPasswordPrompt();
        }
        updateLayout();
    }

    /**
     * After a rotation in set mode, the cached prompt and link state bring back the current step,
     * and mPwd is left as it is. Unlock mode simply shows its standard prompt again.
     */
    public final void restoreSetPasswordViews() {
        if (this.isSetPassword) {
            restorePromptText();
            restoreForgetText();
            this.passwordView.setSetPassword(true);
            return;
        }
        showPrompt(getString(R.string.gestrue_setpassword_prompt_scale_design));
    }

    public final void restoreForgetText() {
        this.forgetPasswordView.setText(this.forgetText);
        this.forgetPasswordView.setVisibility(this.forgetVisibility);
    }

    public final void restorePromptText() {
        this.promptView.setText(this.promptText);
        this.promptView.setVisibility(this.promptVisibility);
    }

    /**
     * Caches the visibility and the trimmed text so restoreForgetText can show the same link after
     * the views are rebuilt.
     */
    public final void showForgetPasswordText(String text) {
        this.forgetPasswordView.setVisibility(View.VISIBLE);
        this.forgetPasswordView.setText(text);
        this.forgetVisibility = this.forgetPasswordView.getVisibility();
        this.forgetText = this.forgetPasswordView.getText().toString().trim();
        LogC.info(LOG_TAG, "mForgetPwdTvText saved text", false);
    }

    /**
     * The confirm button switches to PasswordLoginActivity and passes on the same event callback
     * id, so the original caller still receives a result.
     */
    public final void showTooManyAttemptsDialog() {
        Resources resources = getResources();
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment(resources.getString(R.string.huaweipay_note), getString(R.string.gestrue_password_mountwrong_prompt, new Object[]{UIUtil.formatNumber(5)}), resources.getString(R.string.huaweipay_sure), new CommonBaseDialogFragment.OnClickListener() {

            @Override
            public void onClick(CommonBaseDialogFragment commonBaseDialogFragment) {
                Intent intent = new Intent(GestruePasswordActivity.this, PasswordLoginActivity.class);
                intent.putExtra("event_callback_id", GestruePasswordActivity.this.eventCallbackId);
                GestruePasswordActivity.this.startActivity(intent);
                GestruePasswordActivity.this.finish();
            }
        }, null, false);
        showDialogFragment(commonBaseDialogFragment);
    }

    public final void showPrompt(String text) {
        showPromptText(text, false);
    }

    /**
     * When isError is set, the whole text is coloured with the error colour; the shown text and
     * visibility are cached for restoration and announced for accessibility.
     */
    public final void showPromptText(String text, boolean isError) {
        SpannableString spannableString = new SpannableString(text);
        if (isError) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pwd_error_tip_color)), 0, spannableString.length(), 33);
        }
        this.promptView.setVisibility(View.VISIBLE);
        this.promptView.setText(spannableString);
        this.promptVisibility = this.promptView.getVisibility();
        this.promptText = this.promptView.getText();
        TalkBackUtils.announceForAccessibility(this, this.promptView);
        LogC.info(LOG_TAG, "mPromptText saved text", false);
    }

    /**
     * Leaves through the main activity, named by class, and the extras passed to it stop it from
     * routing straight back to a password page.
     */
    public final void navigateToMain() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.huawei.wallet.view.MainActivity");
        intent.putExtra("isNeedCheckToPasswordPager", false);
        intent.putExtra("start_from_wallet", true);
        startActivity(intent);
        finish();
    }

    /**
     * The account name is encrypted with PayAesManager before storage; the user id is written both
     * as the current and as the last id.
     */
    public final void saveAccountInfo(AccountInfo accountInfo) {
        LogC.info(LOG_TAG, "update account info in preference.", false);
        UserCenterPreferences.getInstance(this).putString("account_name", PayAesManager.getInstance().encrypt(accountInfo.getAccountName()));
        AccountPreferences.getInstance(this).putString("user_id", accountInfo.getUserId());
        AccountPreferences.getInstance(this).putString("last_user_id", accountInfo.getUserId());
    }

    /**
     * The hash under "gestrue_ecrypt_str_sha1" is used first and is checked with
     * isLegacyHash=false; without it, "gestrue_ecrypt_str" is checked with true. An empty stored
     * hash or an empty input returns false.
     */
    public final boolean validatePassword(String password) {
        Boolean isLegacyHash;
        String correctHash;
        boolean isValid = false;
        if (!TextUtils.isEmpty(UserCenterPreferences.getInstance(this.mContext).getString("gestrue_ecrypt_str_sha1", ""))) {
            correctHash = UserCenterPreferences.getInstance(this.mContext).getString("gestrue_ecrypt_str_sha1", "");
            isLegacyHash = Boolean.FALSE;
        } else {
            correctHash = UserCenterPreferences.getInstance(this.mContext).getString("gestrue_ecrypt_str", "");
            isLegacyHash = Boolean.TRUE;
        }
        if (TextUtils.isEmpty(correctHash) || TextUtils.isEmpty(password)) {
            LogC.info(LOG_TAG, "password or correctHash is empty.", false);
            return false;
        }
        try {
            if (PBKDF2.validatePassword(password, correctHash, isLegacyHash)) {
                LogC.info(LOG_TAG, "validatePassword = true", false);
                isValid = true;
            }
            return isValid;
        } catch (NoSuchAlgorithmException e) {
            LogC.error(LOG_TAG, "NoSuchAlgorithmException pbkdf2.", false);
            return false;
        } catch (InvalidKeySpecException e) {
            LogC.error(LOG_TAG, "InvalidKeySpecException pbkdf2.", false);
            return false;
        }
    }

    /**
     * In set mode the forget link drops the first drawing and returns to step one. In unlock mode
     * it switches to PasswordLoginActivity and passes the callback id on. The click is reported to
     * instrumentation in both cases.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info(LOG_TAG, "onClick is SetPassowrd = " + this.isSetPassword, false);
        if (this.isSetPassword) {
            if (R.id.forget_password == view.getId()) {
                this.mPwd = "";
                showPrompt(getString(R.string.gestrue_setpassword_prompt1, new Object[]{UIUtil.formatNumber(4)}));
                hideForgetPassword();
            }
        } else if (R.id.forget_password_login == view.getId()) {
            Intent intent = new Intent(this, PasswordLoginActivity.class);
            intent.putExtra("event_callback_id", this.eventCallbackId);
            startActivity(intent);
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // A change of orientation rebinds the views from cached state and reattaches the
        // listeners; a size change with the same orientation only reruns updateLayout, and an
        // identical size does nothing.
        if (this.lastOrientation != configuration.orientation) {
            this.lastOrientation = configuration.orientation;
            this.lastScreenWidthDp = configuration.screenWidthDp;
            this.lastScreenHeightDp = configuration.screenHeightDp;
            LogC.info(LOG_TAG, "reset the layout", false);
            initViews(true);
            bindListeners();
        } else {
            int lastWidth = this.lastScreenWidthDp;
            int screenWidthDp = configuration.screenWidthDp;
            if (lastWidth == screenWidthDp && this.lastScreenHeightDp == configuration.screenHeightDp) {
                LogC.info(LOG_TAG, "screen switched ", false);
            } else {
                this.lastScreenWidthDp = screenWidthDp;
                this.lastScreenHeightDp = configuration.screenHeightDp;
                updateLayout();
            }
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(LOG_TAG, "onCreate  ", false);
        // The secure window is set before super.onCreate so the first frame is already protected.
        setNeedCancelSplit(false);
        SecureKeyboardUtil.setSecureWindow(this);
        super.onCreate(bundle);
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            this.isSetPassword = extras.getBoolean("is_set_pwdcode", false);
            this.setOrChangePwd = Boolean.valueOf(extras.getBoolean("set_change_pwdcode"));
            this.gesturePathEnabled = extras.getBoolean("is_gestrue_password_path_enable", true);
            this.eventCallbackId = extras.getString("event_callback_id", "");
        }
        LogC.info(LOG_TAG, "onCreate  isSetPassowrd is " + this.isSetPassword + ",setOrChangePwd is " + this.setOrChangePwd + ",isGesturePathShow" + this.gesturePathEnabled, false);
        if (this.isSetPassword) {
            setContentView(R.layout.gestrue_password);
        } else {
            setContentView(R.layout.gestrue_password_login);
        }
        // In unlock mode the up button is removed, so back and the screen-off finish are the only
        // ways out apart from the forget link.
        if (!(this.mActionBar == null || this.isSetPassword)) {
            this.mActionBar.setDisplayHomeAsUpEnabled(false);
            this.mActionBar.setHomeButtonEnabled(false);
        }
        // Records the starting configuration so onConfigurationChanged can tell a rotation from a
        // resize.
        Configuration configuration = getResources().getConfiguration();
        this.lastOrientation = configuration.orientation;
        this.lastScreenWidthDp = configuration.screenWidthDp;
        this.lastScreenHeightDp = configuration.screenHeightDp;
        initViews(false);
        bindListeners();
        if (this.isSetPassword) {
            AccountManager.getInstance().registerAccountInfoListener(this.accountInfoListener);
        } else {
            IntentFilter intentFilter = new IntentFilter("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
            // The receiver is registered with a permission string, so only senders holding that
            // permission can close the screen.
            registerReceiver(this.accountRemoveReceiver, intentFilter, "com.huawei.wallet.permission.ACCOUNT_REMOVE_BROADCAST", null);
        }
        LogC.info(LOG_TAG, "oncreate, start send delay message. isSetPassowrd is " + this.isSetPassword, false);
        if (!this.isSetPassword) {
            // The account check is delayed by ACCOUNT_INFO_DELAY_MS, so it runs after initViews
            // and the first layout pass.
            this.localHandler.sendEmptyMessageDelayed(4, 200);
        }
    }

    @Override
    public void onDestroy() {
        LogC.info(LOG_TAG, " onDestroy isSetPassowrd is " + this.isSetPassword, false);
        // Undoes whichever of the listener or receiver onCreate registered for this mode; the
        // registry entry and the screen listener are removed in both modes.
        if (this.isSetPassword) {
            AccountManager.getInstance().unregisterAccountInfoListener(this.accountInfoListener);
        } else {
            unregisterReceiver(this.accountRemoveReceiver);
        }
        AppEnvironment.activityRegistry.unregister(getLocalClassName());
        ScreenManager.getInstance().removeScreenListener(this.screenListener);
        super.onDestroy();
    }

    /**
     * Finishes, then reports FALSE to the caller: the guide result in set mode and the verify
     * result in unlock mode.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        finish();
        if (!TextUtils.isEmpty(this.eventCallbackId)) {
            if (this.isSetPassword) {
                EventDispatchManager.getInstance().setResult(this.eventCallbackId, IEventType.TYPE_GESRURE_GUIDE, Boolean.FALSE);
                EventDispatchManager.getInstance().notifyResult(this.eventCallbackId);
                return;
            }
            EventDispatchManager.getInstance().setResult(this.eventCallbackId, IEventType.TYPE_GESTURE_VERIFY, Boolean.FALSE);
            EventDispatchManager.getInstance().notifyResult(this.eventCallbackId);
        }
    }

    /**
     * Back behaves like the up arrow and returns true so the default back handling does not run a
     * second time; other keys and key-up events go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        finish();
        if (TextUtils.isEmpty(this.eventCallbackId)) {
            return true;
        }
        if (this.isSetPassword) {
            EventDispatchManager.getInstance().setResult(this.eventCallbackId, IEventType.TYPE_GESRURE_GUIDE, Boolean.FALSE);
            EventDispatchManager.getInstance().notifyResult(this.eventCallbackId);
            return true;
        }
        EventDispatchManager.getInstance().setResult(this.eventCallbackId, IEventType.TYPE_GESTURE_VERIFY, Boolean.FALSE);
        EventDispatchManager.getInstance().notifyResult(this.eventCallbackId);
        return true;
    }

    @Override
    public void onPause() {
        LogC.info(LOG_TAG, "onPause  ", false);
        // Turns off the exit animation, and the secure flag is cleared while paused and set again
        // in onResume.
        overridePendingTransition(0, 0);
        super.onPause();
        UIUtil.setSecureFlag(getWindow(), false);
    }

    @Override
    public void onResume() {
        LogC.info(LOG_TAG, "onResume  ", false);
        super.onResume();
        // The keyguard is dismissed only on non-tablet devices, so the pattern screen can show
        // over it.
        if (!CommonUtil.isTablet()) {
            KeyguardUtil.dismissKeyguard(this);
        }
        UIUtil.setSecureFlag(getWindow(), true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogC.info(LOG_TAG, "onWindowFocusChanged", false);
        super.onWindowFocusChanged(hasFocus);
        // In unlock mode, if the session was already verified elsewhere, regaining focus reports a
        // successful verify and closes the screen without asking for a pattern.
        if (!this.isSetPassword && hasFocus && GestureGuideUtil.isGestureVerified()) {
            if (!TextUtils.isEmpty(this.eventCallbackId)) {
                EventDispatchManager.getInstance().setResult(this.eventCallbackId, IEventType.TYPE_GESTURE_VERIFY, Boolean.TRUE);
                EventDispatchManager.getInstance().notifyResult(this.eventCallbackId);
            }
            finish();
        }
    }
}
