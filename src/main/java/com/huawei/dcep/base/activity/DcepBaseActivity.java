package com.huawei.dcep.base.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.ImageButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.dcep.R;
import com.huawei.dcep.base.constant.EventBusConstant;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.pay.PassWordAuthListener;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The digital currency screens' base: sets the layout and title a screen names, receives the
 * screens' events and tells of network changes. A screen with its own header overrides
 * initBaseOnCreate.
 */
public class DcepBaseActivity extends BaseActivity {
    private static final long FAST_CLICK_MS = 500L;
    private boolean tittleBtnRightVisible;
    private boolean backEnabled = true;
    private long lastClickTime;
    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver loginReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseOnCreate();
        initRegister();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }

    /** Sets the screen's layout and title bar. */
    public void initBaseOnCreate() {
        if (setLayoutId() != 0) {
            setContentView(setLayoutId());
        }
        if (titleId() != 0) {
            showHead(titleId());
        }
        if (isTittleBgWhite() && mActionBar != null) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    /**
     * Registers for network changes, whose first broadcast tells the current state, and for the
     * login that the screens start (DcepActivityJumpEntrance), whose success reads the data again.
     */
    public void initRegister() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginRefresh();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                new IntentFilter(EventBusConstant.DCEP_LOGIN_SUCCESS));
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    networkConnected(context);
                } else {
                    networkDisconnected(context);
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public int setLayoutId() {
        return 0;
    }

    public int titleId() {
        return 0;
    }

    public boolean isTittleBgWhite() {
        return false;
    }

    public void networkConnected(Context context) {
    }

    public void networkDisconnected(Context context) {
    }

    /** Called when the signed-in account changes and the screen's data must be read again. */
    public void loginRefresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    public void sendEventBusMassage(int type) {
        EventBus.getDefault().post(new MessageEvent(type));
    }

    public void showNoNetworkDialog() {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(R.string.dcep_no_network)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Tells why a denied permission is needed and offers to open this app's system settings page.
     */
    public void showOpenSettingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(message)
                .setNegativeButton(R.string.dcep_cancel, null)
                .setPositiveButton(R.string.dcep_setting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }).show();
    }

    /** True for a click within 500 ms of the last one taken. */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public String encrypt(String text) {
        return CommonAegisAESManager.getInstance().encryptAegisPersistent(text);
    }

    public String descrypt(String text) {
        return CommonAegisAESManager.getInstance().descryptAegisPersistent(text);
    }

    public boolean isTittleBtnRightVisible() {
        return tittleBtnRightVisible;
    }

    public void setTittleBtnRightVisible(boolean visible) {
        this.tittleBtnRightVisible = visible;
    }

    /** While false, the back key does nothing. */
    public void setOnBackAct(boolean enabled) {
        this.backEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    /** A button at the right of the title bar, drawn with the second icon while pressed. */
    public void setHeadImgViewRight(int iconResId, int pressedIconResId, android.view.View.OnClickListener listener) {
        if (mActionBar == null) {
            return;
        }
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[] {android.R.attr.state_pressed}, getDrawable(pressedIconResId));
        icon.addState(new int[0], getDrawable(iconResId));
        ImageButton button = new ImageButton(this);
        button.setImageDrawable(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(listener);
        mActionBar.setCustomView(button, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /** Asks for the payment password (or the fingerprint or face set for it). */
    public void showVerifyPayPass(String accountId, String message) {
        PassWdAuthDialogFragment dialog = PassWdAuthDialogFragment.newInstance();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putString("message", message);
        args.putBoolean("setSecureFlag", true);
        dialog.setArguments(args);
        dialog.showWithPwdListener(this, accountId, new PassWordAuthListener() {
            @Override
            public void onAuthResult(int type, String passId, String signData, String password) {
                onPayPassVerifySuccess(password, type);
            }

            @Override
            public void onPassWdDialogFinishCallBack(int rspCode, String fingerId, String rspData) {
            }

            @Override
            public void onPassWdDialogNegativeClick() {
            }
        }, true);
    }

    /** The password (or the token of another way of verifying) and the way it was verified. */
    public void onPayPassVerifySuccess(String password, int type) {
    }

    /** A password entered in the screen's own password field. */
    public void onPasswordInputCompleted(int actionType, String password) {
    }
}
