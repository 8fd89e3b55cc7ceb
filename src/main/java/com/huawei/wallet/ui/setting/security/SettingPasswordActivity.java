/*
 * Shows the gesture-lock settings screen, or a prompt to set a gesture when started with the
 * prompt flag, alongside the signed-in account's avatar and nickname. Clicks on the enable row,
 * the change row and the set button each store a pending action and ask for the account password;
 * onCheckPasswordSuccess then carries out that action by turning the gesture off or by opening
 * GestruePasswordActivity. Switch states are read from UserCenterPreferences each time the screen
 * resumes. Account login, avatar loading and name changes deliver their results through a weakly
 * referencing Handler so the UI is updated on the main thread.
 */
package com.huawei.wallet.ui.setting.security;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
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
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.lock.GestruePasswordActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletUiUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

/**
 * Leaving through back, the title-bar arrow or the skip button always calls handleCallbackOnExit
 * before finish, so a caller waiting on the callback id hears about the exit.
 */
public class SettingPasswordActivity extends BaseWalletActivity implements View.OnClickListener {
    // 页面打开入参名
    public static final String IS_PROMPT_SET_PWD = "is_prompt_set_password";

    // 页面打开入参名
    public static final String IS_NEED_TO_CALLBACK = "is_need_to_callback";

    // 页面打开入参名
    public static final String IS_OTHER_ACCOUNT_HAS_LOGIN = "is_other_account_has_login";

    private static final String TAG = SettingPasswordActivity.class.getSimpleName();

    // 获取帐号头像
    private static final int MSG_LOAD_ACCOUNT_ICON = 0;

    // 显示帐号头像
    private static final int MSG_SHOW_ACCOUNT_ICON = 1;

    // 显示帐号昵称
    private static final int MSG_SHOW_NICK_NAME = 2748;

    // 启用手势密码layout
    private View enableLayout;

    // 手势路径显示layout
    private View pathLayout;

    // 修改手势密码layout
    private View changeLayout;

    // 背景
    private View wallpaperView;

    // 手势密码设置layout
    private View settingLayout;

    // 设置手势密码提醒layout
    private View promptSetPasswordLayout;

    // 启用手势密码switch
    private Switch enableSwitch;

    // 手势路径显示switch
    private Switch pathSwitch;

    // 修改手势密码文本
    private TextView changeTextView;

    // 手势路径显示文本
    private TextView pathTextView;

    // 设置手势密码按钮
    private Button setPasswordButton;

    // 跳过按钮
    private Button skipButton;

    /**
     * Values for pendingAction, recording which click asked for the password check so the success
     * callback knows what to do next.
     */
    private final int actionEnable = 0x1;

    private final int actionChange = 0x2;

    private final int actionSetPassword = 0x3;

    private final int actionNone = 0x0;

    private final int actionDefault = actionEnable;

    private boolean isPromptSetPassword = false;

    private boolean needToCallback = false;

    // 用户头像
    private ImageView accountIcon = null;

    private ImageView accountIconForeground = null;

    // 用户帐号名
    private TextView accountNameText = null;

    /**
     * Written just before each password check request and read in onCheckPasswordSuccess; it is
     * not cleared afterwards, so it keeps the last requested action.
     */
    private int pendingAction = actionNone;

    /**
     * Time of the most recent click in milliseconds, used by onClick to drop clicks that come too
     * close together.
     */
    private long lastClickTime = 0;

    private boolean otherAccountHasLogin = false;

    /**
     * Null when the activity was started without extras, otherwise the extra's value or an empty
     * string; every use checks it with TextUtils.isEmpty or passes it through to the next
     * activity.
     */
    private String eventCallbackId = null;

    /**
     * Created with this activity so that login, avatar and name callbacks can post their UI work
     * to the main thread.
     */
    private Handler handler = new SettingPasswordHander(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the launch extras that choose between the prompt layout and the settings layout,
        // and whether leaving should notify the caller.
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        UiUtil.setThemeByGray(this, false);
        EventUtil.onPayEvent(new PayEvent("", 16), new ReportEntity());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPromptSetPassword = bundle.getBoolean(IS_PROMPT_SET_PWD, false);
            needToCallback = bundle.getBoolean(IS_NEED_TO_CALLBACK, false);
            // Defaults to an empty string when the extra is missing, so later isEmpty checks treat
            // a missing id and an empty id alike.
            eventCallbackId = bundle.getString("event_callback_id", "");

            boolean checkAccount = bundle.getBoolean(IS_OTHER_ACCOUNT_HAS_LOGIN, false);
            // Leaves otherAccountHasLogin equal to the extra's value; when it is true, the set
            // button asks for the account password before gesture setup starts.
            if (checkAccount) {
                otherAccountHasLogin = true;
            } else {
                otherAccountHasLogin = false;
            }
            LogC.i(TAG, "SettingPasswordActivity check other account has login " + otherAccountHasLogin, false);
        }
        initViewsAndData();
    }

    /**
     * Called from onCreate and again on every configuration change, so each call inflates the
     * layout again, binds listeners to the new views, starts another login and registers another
     * account info listener.
     */
    private void initViewsAndData() {
        setContentView(R.layout.bank_setting_password);
        initViews();
        bindClickListeners();
        // Not forced, so login can finish without prompting; on success it saves the account id
        // and queues the nickname and avatar refresh.
        loginAccount(false);
        PayAccountManager.getInstance().registerAccountInfoListener(
                new MyAccountInfoListener(MSG_LOAD_ACCOUNT_ICON, this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole screen so that the layout inflated for the new configuration replaces
        // the old views; the field references then point to the new views.
        initViewsAndData();
    }

    private void initViews() {
        showHead(R.string.gestrue_password);
        wallpaperView = findViewById(R.id.wallpaper_background);
        if (wallpaperView != null) {
            // The wallpaper height relies on measured window sizes, which exist only once layout
            // has run, so it is set in a one-time pre-draw listener.
            wallpaperView.getViewTreeObserver()
                .addOnPreDrawListener(new MyOnPreDrawListener(wallpaperView, mActionBar, this));
        }

        settingLayout = findViewById(R.id.getstrue_password_setting_layout);

        // 设置用户头像和帐号名
        accountIcon = (ImageView) findViewById(R.id.account_icon);
        accountIconForeground = (ImageView) findViewById(R.id.account_icon_foreground);
        accountNameText = (TextView) findViewById(R.id.accountname);

        // 隐藏账号详情
        findViewById(R.id.account_detail).setVisibility(View.GONE);

        // 启用手势密码
        enableLayout = findViewById(R.id.gestruePassword_enable_layout_click);
        enableSwitch = (Switch) findViewById(R.id.switch01);
        // Keeps whatever switch WidgetBuilder returns, so later checks and enables act on that
        // instance rather than on the inflated one.
        enableSwitch = WidgetBuilder.createSwitch(this, enableSwitch);

        // 手势路径显示
        pathLayout = findViewById(R.id.gestruePassword_path_layout_click);
        pathTextView = (TextView) findViewById(R.id.gestruePassword_path_tv);
        pathSwitch = (Switch) findViewById(R.id.switch02);
        pathSwitch = WidgetBuilder.createSwitch(this, pathSwitch);

        // 修改手势密码
        changeLayout = findViewById(R.id.gestruePassword_change_layout);
        changeTextView = (TextView) findViewById(R.id.gestruePassword_change_tv);

        promptSetPasswordLayout = findViewById(R.id.prompt_set_gestrue_password_layout);

        setPasswordButton = (Button) findViewById(R.id.set_gestrue_password_btn);

        skipButton = (Button) findViewById(R.id.skip_btn);

        TextView text = (TextView) findViewById(R.id.set_getstrue_promp_tx);
        text.setText(R.string.set_gestrue_prompt_tips);

        // nova 非深色主题下使用白色背景
        View mainLayout = findViewById(R.id.bank_setting_pw_root);
        // Only when WidgetBuilder's device check holds and the theme is not dark does the root get
        // a white background; in other cases the layout's own background stays.
        if (WidgetBuilder.isIsNova() && !BaseActionBarUtil.getDarkTheme(mContext)) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }

        com.huawei.wallet.customview.util.UiUtil.adapterViewPadding(findViewById(R.id.ll_parent_view), 0, 0, 0, 0);

        // 显示帐号昵称
        AccountInfo info = AccountManager.getInstance().getAccountInfo(mContext);
        // Shows the cached nickname right away when one exists; the name can be replaced later by
        // MSG_SHOW_NICK_NAME after login or a name change.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getNickName())) {
                accountNameText.setText(info.getNickName());
            }
        }

        refreshGestureState();

        // The prompt flag shows only the set-gesture prompt and hides the settings list; without
        // it the settings list shows and the prompt is hidden.
        if (isPromptSetPassword) {
            findViewById(R.id.getstrue_password_setting_layoutwrap).setVisibility(View.GONE);
            findViewById(R.id.set_getstrue_promp_layout).setVisibility(View.VISIBLE);

            // 变屏适配的view进行资源调整
            if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
                UIUtil.setPadPageOffset(this, ((ViewGroup) findViewById(R.id.set_getstrue_promp_layout)), true);
                UIUtil.resetButtonMargin(this, ((ViewGroup) findViewById(R.id.prompt_set_gestrue_bottom)));
            }
        } else {
            findViewById(R.id.getstrue_password_setting_layoutwrap).setVisibility(View.VISIBLE);
            findViewById(R.id.set_getstrue_promp_layout).setVisibility(View.GONE);
            // 变屏适配的view进行资源调整
            if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
                UIUtil.setPadPageOffset(this, ((ViewGroup) findViewById(R.id.getstrue_password_setting_layoutwrap)),
                        true);
            }
        }
    }

    private void bindClickListeners() {
        enableLayout.setOnClickListener(this);
        pathLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        setPasswordButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    /**
     * When the gesture lock is off, the path and change rows and the path switch are disabled,
     * because they only mean something while a gesture is set.
     */
    private void refreshGestureState() {
        // The enable flag defaults to false, so a user with no stored value is shown as having no
        // gesture.
        boolean gesturePwdEnable = UserCenterPreferences.getInstance(this).getValue(
                "gestrue_password_enable", false);
        if (gesturePwdEnable) {
            enableSwitch.setChecked(true);
            pathLayout.setEnabled(true);
            pathTextView.setEnabled(true);
            changeLayout.setEnabled(true);
            changeTextView.setEnabled(true);
            pathSwitch.setEnabled(true);
        } else {
            enableSwitch.setChecked(false);
            pathLayout.setEnabled(false);
            pathTextView.setEnabled(false);
            changeLayout.setEnabled(false);
            changeTextView.setEnabled(false);
            pathSwitch.setEnabled(false);
        }
    }

    /**
     * Path display defaults to true when nothing is stored, matching the default that onClick
     * toggles and the change intent passes on.
     */
    private void refreshPathState() {
        boolean pathEnable = UserCenterPreferences.getInstance(this).getValue(
                "getstrue_password_path_enable", true);
        if (pathEnable) {
            pathSwitch.setChecked(true);
        } else {
            pathSwitch.setChecked(false);
        }
    }

    /**
     * Refreshing here picks up changes made in GestruePasswordActivity after it returns to this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshGestureState();
        refreshPathState();
    }

    @Override
    public void onClick(View v) {
        // Clicks under 200 ms apart are ignored. lastClickTime is updated even when a click is
        // dropped, so clicks at 0, 150 and 300 ms all count as too close, since each gap is 150
        // ms; abs also covers a clock that moves backwards.
        long currentClickTime = System.currentTimeMillis();
        long lastTime = currentClickTime - lastClickTime;
        lastTime = Math.abs(lastTime);
        lastClickTime = currentClickTime;
        if (lastTime < 200) {
            LogC.i(TAG, "onclick last= " + lastTime, false);
            return;
        }
        int id = v.getId();
        if (id == R.id.gestruePassword_enable_layout_click) {
            boolean gesturePwdEnable = UserCenterPreferences.getInstance(this).getValue(
                    "gestrue_password_enable", false);
            // Turning the gesture off goes straight to the password check, while turning it on
            // first shows a tips dialog and checks the password only after the user confirms.
            if (gesturePwdEnable) {
                // 已开启手势密码，先验证帐号密码
                pendingAction = actionEnable;
                checkHuaweiIdPassword(mInitParams.getAccountId());
            } else {
                // 未开启手势密码，先弹窗提示，确认后再验证帐号密码
                CommonBaseDialogFragment tipDialog = new CommonBaseDialogFragment(null, getString(
                        R.string.set_gestrue_prompt_tips), getString(R.string.hwpay_about_know),
                        new CommonBaseDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(CommonBaseDialogFragment fragment) {
                                fragment.dismiss();
                                pendingAction = actionEnable;
                                checkHuaweiIdPassword(mInitParams.getAccountId());
                            }
                        }, null, false);
                showDialogFragment(tipDialog, "set_gesture_tips_alertdialog");
            }
        } else if (id == R.id.gestruePassword_path_layout_click) {
            // The path toggle needs no password: it flips the stored flag, with true as the
            // default, and redraws the switch from the stored value.
            boolean isPathEnable = UserCenterPreferences.getInstance(this).getValue(
                    "getstrue_password_path_enable", true);
            UserCenterPreferences.getInstance(this).setValue("getstrue_password_path_enable",
                    !isPathEnable);
            refreshPathState();
        } else if (id == R.id.gestruePassword_change_layout) {
            pendingAction = actionChange;
            checkHuaweiIdPassword(mInitParams.getAccountId());
        } else if (id == R.id.set_gestrue_password_btn) {
            // A set button press asks for the account password only when the launch extras said
            // another account had logged in; otherwise gesture setup starts at once.
            if (otherAccountHasLogin) {
                pendingAction = actionSetPassword;
                checkHuaweiIdPassword(mInitParams.getAccountId());
            } else {
                startSetPassword();
            }
        } else if (id == R.id.skip_btn) {
            // Before the shared exit handling, the skip button also tells the caller, through the
            // callback id, that the gesture was not set.
            if (!TextUtils.isEmpty(eventCallbackId)) {
                EventDispatchManager.getInstance().notifyEventiListener(eventCallbackId,
                        IEventType.TYPE_GESTURE_THIRD_INVOKE, false);
            }
            handleCallbackOnExit();
            finish();
        }

    }

    @Override
    public void onCheckPasswordSuccess() {
        // 如果点击的是switch
        if (pendingAction == actionEnable) {
            boolean gesturePwdEnable = UserCenterPreferences.getInstance(this).getValue(
                    "gestrue_password_enable", false);
            // A stored enabled flag means this success turns the gesture off; a disabled flag
            // means it opens the gesture setup screen to turn it on.
            if (gesturePwdEnable) {
                showProgress(getString(R.string.loading));
                GestureGuideUtil.changeGesture(mInitParams.getAccountId(), mContext,
                        new GestureGuideUtil.GestureCallback() {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onSuccess() {
                                cancelProgress();
                                // The enable flag and both stored gesture strings are cleared
                                // together only after GestureGuideUtil reports success, so a
                                // failure leaves the gesture lock as it was.
                                UserCenterPreferences.getInstance(SettingPasswordActivity.this).setValue(
                                        "gestrue_password_enable", false);
                                UserCenterPreferences.getInstance(mContext).remove(
                                        "gestrue_ecrypt_str");
                                UserCenterPreferences.getInstance(mContext).remove(
                                        "gestrue_ecrypt_str_sha1");
                                refreshGestureState();

                                // 上报关闭手势密码
                                WalletAnalytics.onReportForOpenOrCloseGesturePwd(mContext, mInitParams.getAccountId(),
                                        "02");
                            }

                            @Override
                            public void onFail() {
                                cancelProgress();
                                // On failure the toast names the network as the cause when no
                                // network is available, and shows a generic failure message
                                // otherwise.
                                if (Util.isNetworkAvailable(SettingPasswordActivity.this)) {
                                    showToast(R.string.failed_setgesture_pwd);
                                } else {
                                    showToast(R.string.no_network);
                                }
                            }
                        });
            } else {
                Intent intent = new Intent(this, GestruePasswordActivity.class);
                // Opens GestruePasswordActivity in set mode with set_change_pwdcode true, and
                // passes the callback id and the encrypted init params through.
                intent.putExtra("is_set_pwdcode", true);
                intent.putExtra("set_change_pwdcode", true);
                intent.putExtra("event_callback_id", eventCallbackId);
                ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
                startActivity(intent);
            }
        } else if (pendingAction == actionChange) {
            // The change flow opens the same screen with set_change_pwdcode false and the current
            // path-display flag, whose stored value defaults to true.
            Bundle extras = new Bundle();
            extras.putBoolean("is_set_pwdcode", true);
            extras.putBoolean("set_change_pwdcode", false);
            extras.putBoolean("is_gestrue_password_path_enable",
                    UserCenterPreferences.getInstance(this).getValue("getstrue_password_path_enable",
                            true));
            Intent intent = new Intent(this, GestruePasswordActivity.class);
            intent.putExtras(extras);
            intent.putExtra("event_callback_id", eventCallbackId);
            ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
            startActivity(intent);
        } else if (pendingAction == actionSetPassword) {
            startSetPassword();
        } else {
            LogC.i(TAG, "error: checkPassword = " + pendingAction, false);
        }
    }

    @Override
    public void onCheckPasswordError() {
        super.onCheckPasswordError();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only a back key down event exits here and consumes the key; other back actions
                // fall through to default and go to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleCallbackOnExit();
                    finish();
                    return true;
                }
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        handleCallbackOnExit();
        finish();
    }

    /**
     * Runs only when the launch asked for a callback and the callback id is not empty; it notifies
     * the guide event with no data, then removes that listener so it is not notified again.
     */
    private void handleCallbackOnExit() {
        if (needToCallback && !TextUtils.isEmpty(eventCallbackId)) {
            EventDispatchManager.getInstance().notifyEventiListener(eventCallbackId, IEventType.TYPE_GESRURE_GUIDE,
                    null);
            EventDispatchManager.getInstance().removeEventListener(eventCallbackId);
        }
    }

    private void loginAccount(boolean isForceLogin) {
        PayAccountManager.loginForInnerSDK(this, isForceLogin, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo info) {
                // A null account info skips saving the id, but the nickname and avatar refresh are
                // still posted.
                if (info != null) {
                    // The user id goes into mInitParams, which later password checks and the
                    // intents to GestruePasswordActivity read, and it is also saved as both the
                    // current and the last user id.
                    mInitParams.setAccountId(info.getUserId());
                    AccountPreferences.getInstance(SettingPasswordActivity.this).putString("user_id",
                            info.getUserId());
                    AccountPreferences.getInstance(SettingPasswordActivity.this).putString("last_user_id",
                            info.getUserId());
                }
                // Sent with no object, so the handler passes an empty nickname to
                // UiUtil.setNickNameText.
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_NICK_NAME));
                handler.sendMessage(handler.obtainMessage(MSG_LOAD_ACCOUNT_ICON));
            }

            @Override
            public void onLoginError(int errorCode) {
                cancelProgress();
            }
        });
    }

    /**
     * Starts gesture setup and finishes this screen, so returning from setup does not come back
     * here; is_need_to_destop carries the needToCallback flag on to the next screen.
     */
    private void startSetPassword() {
        Intent intent = new Intent(this, GestruePasswordActivity.class);
        intent.putExtra("is_set_pwdcode", true);
        intent.putExtra("is_need_to_destop", needToCallback);
        intent.putExtra("event_callback_id", eventCallbackId);
        ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued avatar and nickname messages so none of them runs against this activity's
        // views after it is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the activity weakly so a pending pre-draw pass does not keep a finished activity in
     * memory.
     */
    static class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private ActionBar actionBar;

        private View view;

        private WeakReference<SettingPasswordActivity> activityRef;

        public MyOnPreDrawListener(View view, ActionBar actionBar, SettingPasswordActivity activity) {
            this.view = view;
            this.actionBar = actionBar;
            activityRef = new WeakReference<SettingPasswordActivity>(activity);
        }

        @Override
        public boolean onPreDraw() {
            SettingPasswordActivity activity = activityRef.get();
            // A missing activity, view, action bar or decor view cancels only this frame and
            // leaves the listener registered, so it tries again on the next pre-draw.
            if (activity == null || view == null || actionBar == null
                    || activity.getWindow().getDecorView() == null) {
                LogC.i(TAG, "MyOnPreDrawListener onPreDraw , mActivity is null.", false);

                // 返回false会取消此次的绘制
                return false;
            }

            // 背景高度取屏幕短边的9/16减去标题栏高度
            int screenWidth = activity.getWindow().getDecorView().getMeasuredWidth();
            int screenHeight = activity.getWindow().getDecorView().getMeasuredHeight();
            // Uses the shorter side of the window. With a decor view of 1080 by 2340 and an action
            // bar 144 high, screen is 1080 and the height is 1080 * 9 / 16 - 144 = 607 - 144 =
            // 463.
            int screen = screenWidth <= screenHeight ? screenWidth : screenHeight;

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.height = screen * 9 / 16 - actionBar.getHeight();
            view.setLayoutParams(lp);

            // 只调整一次，移除监听
            if (view.getViewTreeObserver() != null) {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            return true;
        }
    }

    /**
     * Runs avatar loading and UI updates on the main thread; it checks its weak reference first
     * and drops all queued work once the activity is gone.
     */
    class SettingPasswordHander extends Handler {
        private WeakReference<Activity> activityRef;

        public SettingPasswordHander(Activity theActivity) {
            this.activityRef = new WeakReference<Activity>(theActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity activity = activityRef.get();
            if (activity == null) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case MSG_LOAD_ACCOUNT_ICON:
                    // Loading the avatar is asynchronous, so both the success and error callbacks
                    // post MSG_SHOW_ACCOUNT_ICON back here rather than touching views themselves.
                    AccountManager.getInstance().getAccountHeadBitmap(SettingPasswordActivity.this,
                            new AccountGetHeadBitmapCallback() {
                        @Override
                        public void onGetHeadBitmapSuccess(Bitmap bmp) {
                            LogC.i(TAG, "SettingPasswordActivity onGetHeadBitmapSuccess ", false);
                            handler.sendMessage(handler.obtainMessage(MSG_SHOW_ACCOUNT_ICON, bmp));
                        }

                        @Override
                        public void onGetHeadBitmapError() {
                            LogC.w(TAG, "SettingPasswordActivity onGetHeadBitmapError ", false);
                            // The null bitmap reaches setAccountHeadIcon in the same way as a
                            // missing one.
                            handler.sendMessage(handler.obtainMessage(MSG_SHOW_ACCOUNT_ICON, null));
                        }
                    });
                    break;
                case MSG_SHOW_ACCOUNT_ICON:
                    Bitmap bitmap = null;
                    // Anything other than a Bitmap is treated as null, so the icon is set the same
                    // way for an error result and for a bad object.
                    if (msg.obj != null && msg.obj instanceof Bitmap) {
                        bitmap = (Bitmap) msg.obj;
                    }

                    // 设置账号头像
                    WalletUiUtil.setAccountHeadIcon(accountIcon, accountIconForeground, bitmap);
                    break;
                case MSG_SHOW_NICK_NAME:
                    String nickName = "";
                    // Only a String object is used as the name; when there is no object, as with
                    // the login message, an empty string is passed on.
                    if (msg.obj != null && msg.obj instanceof String) {
                        nickName = msg.obj.toString();
                    }
                    UiUtil.setNickNameText(SettingPasswordActivity.this.getApplicationContext(), accountNameText,
                            nickName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built in initViewsAndData with MSG_LOAD_ACCOUNT_ICON as its message code, so an avatar
     * change reloads the avatar through the activity's handler.
     */
    static class MyAccountInfoListener implements AccountInfoListener {
        private WeakReference<SettingPasswordActivity> activityRef;

        private int messageWhat;

        public MyAccountInfoListener(int what, SettingPasswordActivity activity) {
            activityRef = new WeakReference<SettingPasswordActivity>(activity);
            messageWhat = what;
        }

        @Override
        public void onAccountHeadChanged() {
            SettingPasswordActivity activity = activityRef.get();
            // Returns without doing anything once the activity has been collected or has no
            // handler.
            if (activity == null || activity.handler == null) {
                return;
            }
            LogC.i(TAG, "onAccountHeadChanged", false);
            activity.handler.sendMessage(activity.handler.obtainMessage(messageWhat));
        }

        @Override
        public void onAccountNameChanged(String accountName) {
            SettingPasswordActivity activity = activityRef.get();
            if (activity == null || activity.handler == null) {
                return;
            }
            LogC.i(TAG, "onAccountNameChanged", false);
            // An account name change is shown by posting it as the nickname message, so the
            // handler's String check passes it to setNickNameText.
            Message msg = new Message();
            msg.obj = accountName;
            msg.what = MSG_SHOW_NICK_NAME;
            activity.handler.sendMessage(msg);
        }

        @Override
        public void onAccountNickNameChanged(String accountNickname) {
            // A nickname change is only logged here and leaves the shown name as it is.
            LogC.i(TAG, "onAccountNickNameChanged", false);
        }
    }
}
