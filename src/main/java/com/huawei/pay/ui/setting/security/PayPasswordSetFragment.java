/*
 * Drives a six-digit payment password entry screen whose texts and buttons depend on an integer
 * mode taken from the fragment arguments. Digits come from the embedded keyboard view through the
 * keyboard listener and are added to or removed from the password string. After each change,
 * updatePassView redraws the six dots, enables or disables the next buttons and refreshes the
 * accessibility description. The host activity must implement PayPasswordSetCallback: it is told
 * when six digits are reached and when a next or last button is pressed. Across recreation, the
 * typed digits are saved encrypted through PayAesManager, and the visible error tip is saved by id
 * or by text; updateView shows it again once the views exist.
 */
package com.huawei.pay.ui.setting.security;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.crypto.PayAesManager;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.UIUtil;

public class PayPasswordSetFragment extends BaseLifeCycleReportDialogFragment implements HwPayKeyBoardView.KeyBoardOnClickListener, View.OnClickListener {
    /**
     * Bundle key for the saved error tip text; onSaveInstanceState and onCreate use the same
     * literal value.
     */
    public static final String KEY_ERROR_TIP_STRING = "mErrorTipString";
    public static final String KEY_ERROR_TIP_STRING_ID = "mErrorTipStringID";
    public static final String KEY_PASSWORD_TYPE = "type_pwd";
    /**
     * Length of a complete password. Reaching it enables the next buttons and fires
     * onPasswordInputCompleted, and onNumKeyClick ignores any digit beyond it.
     */
    public static final int MAX_PASSWORD_LENGTH = 6;
    /**
     * Same value as the interval that onClick passes to the repeat-click check.
     */
    public static final int DOUBLE_CLICK_INTERVAL = 1000;
    /**
     * Values of passwordMode. updateView handles 1 to 3 itself and sends every other value to
     * updatePaySetView, which compares against the bare numbers 4 to 7.
     */
    public static final int MODE_CANCEL_REAL_NAME = 5;
    public static final int MODE_CONFIRM_AGAIN = 7;
    public static final int MODE_CONFIRM_NEW_PASSWORD = 3;
    public static final int MODE_HICLOUD_PASSWORD = 6;
    public static final int MODE_LAST_STEP = 4;
    public static final int MODE_SET_NEW_PASSWORD = 2;
    public static final int MODE_SET_OLD_PASSWORD = 1;
    public static final String TAG;
    /**
     * Host activity cast in onAttach. It stays null when no activity is given, and each call
     * through it is guarded by a null check.
     */
    public PayPasswordSetCallback callback;
    public TextView btnLast;
    public TextView btnNext;
    public RelativeLayout describeTipLayout;
    public TextView describeSettingTip;
    public TextView inputTips;
    /**
     * Error text restored from saved state. updateView shows it once and then empties it, and a
     * non-zero errorTipStringId takes priority over it.
     */
    public String errorTipString = "";
    public int errorTipStringId = 0;
    public HwPayKeyBoardView keyBoardView;
    public HwProgressBar loadingProgress;
    public HwButton nextBtn;
    public LinearLayout passwordLayout;
    /**
     * Holds 2 until onCreateView reads the mode from the arguments.
     */
    public int passwordMode = 2;
    public TextView passwordSettingTip;
    public TextView passwordErrorTip;
    public TextView newPswSettingTip;
    /**
     * Digits typed so far, never more than MAX_PASSWORD_LENGTH. onNumKeyClick extends it,
     * onDelKeyClick trims it and clearPassword empties it.
     */
    public String password = "";
    public View rootView = null;
    public TextView passwordDot1;
    public TextView passwordDot2;
    public TextView passwordDot3;
    public TextView passwordDot4;
    public TextView passwordDot5;
    public TextView passwordDot6;

    static {
        TAG = "PayPasswordSetFragment";
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type. The fragment only calls
     * these methods and reads nothing back.
     */
    public interface PayPasswordSetCallback {
        void onNextClick();

        void onPasswordInputCompleted(String str);

        void onLastStepClick();
    }

    /*
     * 设置错误消息文案
     */
    public void setErrorTip(String tip) {
        // Shows the text in the error tip view and announces it for TalkBack. A non-empty tip also
        // hides the new-password hint; a null or empty tip clears the error text but leaves the
        // hint as it is. Before the views exist only the id reset below takes effect.
        if (this.passwordErrorTip != null) {
            if (!(tip == null || "".equals(tip))) {
                if (this.newPswSettingTip != null) {
                    this.newPswSettingTip.setVisibility(View.INVISIBLE);
                }
            }
            this.passwordErrorTip.setText(tip);
            TalkBackUtils.announceForAccessibility(tip);
        }
        // 传入字符串文案时，清除文案ID
        this.errorTipStringId = 0;
    }

    /*
     * 设置错误消息文案ID
     */
    public void setErrorTip(int errorTipStringId) {
        // The id is kept so that onSaveInstanceState can save the id instead of the text, and
        // updateView can resolve the string again after a configuration change.
        this.errorTipStringId = errorTipStringId;
        // getString throws if the id names no string resource, so this overload needs a valid id.
        String tip = getString(errorTipStringId);
        if (this.passwordErrorTip != null) {
            if (!(tip == null || "".equals(tip))) {
                if (this.newPswSettingTip != null) {
                    this.newPswSettingTip.setVisibility(View.INVISIBLE);
                }
            }
            this.passwordErrorTip.setText(tip);
            TalkBackUtils.announceForAccessibility(tip);
        }
    }

    /*
     * 支持旋转时调整输入区域和按钮布局
     */
    private void adjustLayoutForOrientation() {
        // Insets and button widths are recomputed only where the boolean resource allows rotation.
        // Before onCreateView, rootView is null, so nothing is adjusted.
        boolean isSupportOrientation = getResources().getBoolean(R.bool.IsSupportOrientation);
        if (isSupportOrientation && this.rootView != null) {
            ViewGroup viewGroup = (ViewGroup) this.rootView.findViewById(com.huawei.pay.R.id.set_password_input_layout);
            UIUtil.applyHorizontalInset(getActivity(), viewGroup, true);
            UIUtil.resetButtonWidth(getActivity(), (ViewGroup) this.rootView.findViewById(com.huawei.pay.R.id.password_input_layout));
            UIUtil.resetButtonWidth(getActivity(), (ViewGroup) this.rootView.findViewById(com.huawei.pay.R.id.layout_password_btn_confirm));
            UIUtil.resetButtonWidth(getActivity(), (ViewGroup) this.rootView.findViewById(com.huawei.pay.R.id.layout_password_btn_last_next));
        }
    }

    private void updateView() {
        // 适配平板横竖屏布局
        adjustLayoutForOrientation();

        // Modes 1 to 3 are laid out here. Any other value, including 4 to 7, falls through to
        // updatePaySetView.
        int i = this.passwordMode;
        if (MODE_SET_OLD_PASSWORD == i) {
            //原密码设置
            newPswSettingTip.setVisibility(View.INVISIBLE);
            // 隐藏按钮
            setButtonVisible(this.nextBtn, false);
            if (this.passwordSettingTip != null) {
                this.passwordSettingTip.setText(getString(com.huawei.pay.R.string.pay_old_pass_set_tip));
            }
        } else if (MODE_SET_NEW_PASSWORD == i) {
            //新密码设置
            setButtonVisible(nextBtn, false);
            if (this.passwordSettingTip != null) {
                this.passwordSettingTip.setText(getString(com.huawei.pay.R.string.pay_new_pass_set_tip));
                newPswSettingTip.setVisibility(View.VISIBLE);
                newPswSettingTip.setText(getString(com.huawei.pay.R.string.pay_pass_set_tip));
            }
        } else if (MODE_CONFIRM_NEW_PASSWORD == i) {
            //新密码确认
            this.newPswSettingTip.setVisibility(View.INVISIBLE);
            if (this.nextBtn != null) {
                this.nextBtn.setVisibility(View.VISIBLE);
                this.nextBtn.setText(getString(com.huawei.pay.R.string.hwpay_sure));
            }
            if (this.passwordSettingTip != null) {
                this.passwordSettingTip.setText(getString(com.huawei.pay.R.string.pay_pass_set_confirm_tip_new));
            }
        } else {
            //其他模式
            updatePaySetView();
        }

        // A saved id wins over saved text. The id stays set, so a later rotation shows the same
        // tip again. The text is shown once and then cleared, and setErrorTip(String) also resets
        // the id.
        if (this.errorTipStringId != 0) {
            LogC.infoWithFlag(TAG, "mErrorTipStringID != 0", false);
            setErrorTip(this.errorTipStringId);
        } else if (!TextUtils.isEmpty(this.errorTipString)) {
            LogC.infoWithFlag(TAG, "mErrorTipStringID == 0", false);
            setErrorTip(this.errorTipString);
            this.errorTipString = "";
        }
    }

    /*
     * 获取实例
     */
    public static PayPasswordSetFragment newInstance(int passwordType) {
        // The mode goes into the arguments rather than a field, so a fragment recreated by the
        // system still has it; onCreateView reads it back.
        PayPasswordSetFragment fragment = new PayPasswordSetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PASSWORD_TYPE, passwordType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /*
     * 清除密码
     */
    public void clearPassword() {
        // Resets the digits and redraws, which empties all six dots and disables both next
        // buttons.
        this.password = "";
        updatePassView();
    }

    /*
     * 关闭进度条
     */
    public void hideLoading() {
        // Reverses showLoading: hides the tip line and the spinner, then unlocks the keyboard.
        showInputTips("", false);
        setKeyBoardLocked(false);
    }

    /*
     * 绑定回调
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The cast throws ClassCastException if the activity does not implement
            // PayPasswordSetCallback.
            this.callback = (PayPasswordSetCallback) activity;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated click on the same view id within the interval is dropped. It is still
        // reported to the click instrumentation, as every path through this method is.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), 1000L)) {
            LogC.infoWithFlag(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Tapping the dot row brings the keyboard back.
        if (com.huawei.pay.R.id.password_layout == view.getId()) {
            if (this.keyBoardView != null) {
                this.keyBoardView.showKeyBoard();
            }
        } else if (com.huawei.pay.R.id.next_btn == view.getId()) {
            // Next is forwarded only when at least six digits exist and a host is attached. This
            // holds even if a click reaches a button that updatePassView left disabled.
            if (!TextUtils.isEmpty(this.password) && MAX_PASSWORD_LENGTH <= this.password.length() && this.callback != null) {
                this.callback.onNextClick();
            }
        } else if (com.huawei.pay.R.id.btn_last == view.getId()) {
            if (this.callback != null) {
                this.callback.onLastStepClick();
            }
        } else if (com.huawei.pay.R.id.btn_next == view.getId() && !TextUtils.isEmpty(this.password) && MAX_PASSWORD_LENGTH <= this.password.length() && this.callback != null) {
            this.callback.onNextClick();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.infoWithFlag(TAG, "PayPasswordSetFragment onConfigurationChanged ",false);
        // Rebuilds insets, texts and button states for the new configuration, and shows any
        // pending error tip again.
        updateView();
    }

    /*
     *初始化
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state the fields keep their defaults: an empty password and no error tip.
        if (savedInstanceState != null) {
            this.password = savedInstanceState.getString("mPwd", "");
            this.errorTipString = savedInstanceState.getString("mErrorTipString", "");
            this.errorTipStringId = savedInstanceState.getInt("mErrorTipStringID", 0);
            LogC.infoWithFlag(TAG, "mErrorTipString = " + this.errorTipString + " mErrorTipStringID = " + this.errorTipStringId, false);
            // onSaveInstanceState stores the digits encrypted, so only a non-empty value is
            // decrypted; an empty string means no digits were typed.
            if (!TextUtils.isEmpty(this.password)) {
                this.password = PayAesManager.getInstance().decrypt(this.password);
            }
        }
    }

    /*
     * 初始化视图
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(com.huawei.pay.R.layout.set_pay_password_layout, (ViewGroup) null);
        this.inputTips = this.rootView.findViewById(com.huawei.pay.R.id.input_tips);
        this.loadingProgress = this.rootView.findViewById(com.huawei.pay.R.id.image_loading);
        // The mode is read here, so the updateView call at the end of this method sees the value
        // given to newInstance.
        this.passwordMode = new SafeBundle(getArguments()).J(KEY_PASSWORD_TYPE);
        this.passwordSettingTip = this.rootView.findViewById(com.huawei.pay.R.id.pay_password_setting_tip);
        this.passwordErrorTip = this.rootView.findViewById(com.huawei.pay.R.id.pay_password_error_tip);
        this.newPswSettingTip = this.rootView.findViewById(com.huawei.pay.R.id.pay_new_psw_setting_tip);
        this.describeTipLayout = this.rootView.findViewById(com.huawei.pay.R.id.psw_describe_tip);
        this.describeSettingTip = this.rootView.findViewById(com.huawei.pay.R.id.psw_describe_setting_tip);
        if (ElderModeUtil.isElderModeActive()) {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so in elder mode these four texts are set to
            // 13 dp.
            this.inputTips.setTextSize(1, 13.0F);
            this.describeSettingTip.setTextSize(1, 13.0F);
            this.newPswSettingTip.setTextSize(1, 13.0F);
            this.passwordErrorTip.setTextSize(1, 13.0F);
        }
        this.keyBoardView = this.rootView.findViewById(com.huawei.pay.R.id.keyboard_layout);
        this.keyBoardView.setKeyBoardListener(this);
        // Mode 4, MODE_LAST_STEP, replaces the single confirm button row with the row that holds
        // the last and next buttons.
        if (4 == this.passwordMode) {
            this.rootView.findViewById(com.huawei.pay.R.id.layout_password_btn_confirm).setVisibility(View.GONE);
            this.rootView.findViewById(com.huawei.pay.R.id.layout_password_btn_last_next).setVisibility(View.VISIBLE);
        }
        this.nextBtn = this.rootView.findViewById(com.huawei.pay.R.id.next_btn);
        this.nextBtn.setOnClickListener(this);
        // Both next buttons start disabled until updatePassView sees six digits. The last button
        // stays enabled because going back needs no input.
        this.nextBtn.setEnabled(false);
        // The confirm button is at least half the screen width as reported by UiUtil.
        int screenWidth = UiUtil.getScreenWidth(getActivity()) / 2;
        this.nextBtn.setMinWidth(screenWidth);
        this.btnLast = this.rootView.findViewById(com.huawei.pay.R.id.btn_last);
        this.btnLast.setOnClickListener(this);
        this.btnLast.setEnabled(true);
        this.btnNext = this.rootView.findViewById(com.huawei.pay.R.id.btn_next);
        this.btnNext.setOnClickListener(this);
        this.btnNext.setEnabled(false);
        // btnLast and btnNext are typed as TextView here, so TalkBack is given the Button class
        // name for them.
        TalkBackUtils.setClassNameDelegate(this.btnLast, Button.class.getName());
        TalkBackUtils.setClassNameDelegate(this.btnNext, Button.class.getName());
        this.passwordLayout = this.rootView.findViewById(com.huawei.pay.R.id.password_layout);
        this.passwordLayout.setOnClickListener(this);
        this.passwordDot1 = this.rootView.findViewById(com.huawei.pay.R.id.password_n1);
        this.passwordDot2 = this.rootView.findViewById(com.huawei.pay.R.id.password_n2);
        this.passwordDot3 = this.rootView.findViewById(com.huawei.pay.R.id.password_n3);
        this.passwordDot4 = this.rootView.findViewById(com.huawei.pay.R.id.password_n4);
        this.passwordDot5 = this.rootView.findViewById(com.huawei.pay.R.id.password_n5);
        this.passwordDot6 = this.rootView.findViewById(com.huawei.pay.R.id.password_n6);
        // Runs last because it reads the tips and buttons found above.
        updateView();
        return this.rootView;
    }

    /*
     *添加点击事件
     * 删除最后一位密码
     * */
    @Override
    public void onDelKeyClick() {
        // Removes the final digit; an empty password is left untouched. The completion callback
        // fires only if the length after the deletion equals six.
        StringBuilder newPWD = null;
        if (!TextUtils.isEmpty(this.password)) {
            newPWD = new StringBuilder(this.password).deleteCharAt(this.password.length() - 1);
            this.password = newPWD.toString();
            updatePassView();
            if (!(this.callback == null || MAX_PASSWORD_LENGTH != this.password.length())) {
                this.callback.onPasswordInputCompleted(this.password);
            }
        }
    }

    @Override
    public void onDelKeyLongClick() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a notice on the named event channel with TYPE_SETPAYPS_ACTIVITY each time this
        // fragment is destroyed.
        EventDispatchManager.getInstance().postEvent("BindCardActivity.IEvent", IEventType.TYPE_SETPAYPS_ACTIVITY, "activity destroy.");
    }

    @Override
    public void onHideKeyClick() {
    }

    /*
     *添加点击事件
     * 输入一位数字
     * */
    @Override
    public void onNumKeyClick(int input) {
        // Digits after the sixth are ignored. The int is appended as decimal text, so 7 typed
        // after "12" gives "127". When the length reaches six, for example "12345" plus 6, the
        // host receives the whole password.
        if (this.password == null || MAX_PASSWORD_LENGTH > this.password.length()) {
            this.password += input;
            updatePassView();
            if (!(this.callback == null || MAX_PASSWORD_LENGTH != this.password.length())) {
                this.callback.onPasswordInputCompleted(this.password);
            }
        }
    }

    /*
     * 恢复键盘
     * */
    @Override
    public void onResume() {
        // Redraws dots and buttons from the password kept in memory. The keyboard is refreshed
        // only while it is visible.
        super.onResume();
        updatePassView();
        if (this.keyBoardView != null && this.keyBoardView.getVisibility() == View.VISIBLE) {
            this.keyBoardView.refreshKeyBoard();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only encrypted digits are written. An empty password is saved as an empty string, which
        // onCreate treats as nothing typed.
        String pwdText = "";
        if (!TextUtils.isEmpty(this.password)) {
            pwdText = PayAesManager.getInstance().encrypt(this.password);
        }
        outState.putString("mPwd", pwdText);
        // The error tip is saved only while its view is visible. A set id is saved rather than the
        // shown text, so it can be resolved again on restore.
        if (this.passwordErrorTip != null && this.passwordErrorTip.getVisibility() == View.VISIBLE) {
            if (this.errorTipStringId != 0) {
                outState.putInt("mErrorTipStringID", this.errorTipStringId);
            } else {
                outState.putString("mErrorTipString", this.passwordErrorTip.getText().toString().trim());
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing before onCreateView has found the keyboard.
     */
    public void setKeyBoardLocked(boolean isLock) {
        if (this.keyBoardView != null) {
            this.keyBoardView.setKeyBoardLocked(isLock);
        }
    }

    /**
     * Empty or null text hides the tip line. The spinner follows showLoading on its own, so both
     * can be shown or hidden independently.
     */
    public final void showInputTips(String text, boolean showLoading) {
        if (this.inputTips != null) {
            if (TextUtils.isEmpty(text)) {
                this.inputTips.setVisibility(View.GONE);
            } else {
                this.inputTips.setText(text);
                this.inputTips.setVisibility(View.VISIBLE);
            }
        }
        if (this.loadingProgress != null) {
            if (showLoading) {
                this.loadingProgress.setVisibility(View.VISIBLE);
            } else {
                this.loadingProgress.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 显示loading动画
     * */
    public void showLoading() {
        // Shows the loading text with the spinner and locks the keyboard until hideLoading unlocks
        // it.
        showInputTips(getString(com.huawei.pay.R.string.loading), true);
        setKeyBoardLocked(true);
    }

    /*
     * 显示新密码设置提示
     * */
    public void showNewPswSettingTip() {
        // Only mode 2 has a new-password hint to bring back.
        if (2 == this.passwordMode) {
            this.newPswSettingTip.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 更新背景
     * */
    public final void updateBackground(TextView dot, boolean isFill) {
        // A filled dot is shown by enabling the view and an empty one by disabling it; a null dot
        // is skipped.
        if (dot != null) {
            if (isFill) {
                //该下面的dot圆已填入
                dot.setEnabled(true);
            } else {
                dot.setEnabled(false);
            }
        }
    }

    public final void updatePassView() {
        // A null or empty password counts as length 0.
        int len = 0;
        if (!TextUtils.isEmpty(this.password)) {
            len = this.password.length();
        }
        // 设置按钮可点击的标志位enable
        boolean enable = len == MAX_PASSWORD_LENGTH;
        if (this.nextBtn != null) {
            this.nextBtn.setEnabled(enable);
        }
        if (this.btnNext != null) {
            this.btnNext.setEnabled(enable);
        }
        // Dot i is filled when i is at most the length. For len 3, dots 1 to 3 fill and dots 4 to
        // 6 clear; any length of six or more fills all six.
        if (len == 0) {
            updateBackground(this.passwordDot1, false);
            updateBackground(this.passwordDot2, false);
            updateBackground(this.passwordDot3, false);
            updateBackground(this.passwordDot4, false);
            updateBackground(this.passwordDot5, false);
            updateBackground(this.passwordDot6, false);
        } else if (1 == len) {
            updateBackground(this.passwordDot1, true);
            updateBackground(this.passwordDot2, false);
            updateBackground(this.passwordDot3, false);
            updateBackground(this.passwordDot4, false);
            updateBackground(this.passwordDot5, false);
            updateBackground(this.passwordDot6, false);
        } else if (2 == len) {
            updateBackground(this.passwordDot1, true);
            updateBackground(this.passwordDot2, true);
            updateBackground(this.passwordDot3, false);
            updateBackground(this.passwordDot4, false);
            updateBackground(this.passwordDot5, false);
            updateBackground(this.passwordDot6, false);
        } else if (3 == len) {
            updateBackground(this.passwordDot1, true);
            updateBackground(this.passwordDot2, true);
            updateBackground(this.passwordDot3, true);
            updateBackground(this.passwordDot4, false);
            updateBackground(this.passwordDot5, false);
            updateBackground(this.passwordDot6, false);
        } else if (4 == len) {
            updateBackground(this.passwordDot1, true);
            updateBackground(this.passwordDot2, true);
            updateBackground(this.passwordDot3, true);
            updateBackground(this.passwordDot4, true);
            updateBackground(this.passwordDot5, false);
            updateBackground(this.passwordDot6, false);
        } else if (5 == len) {
            updateBackground(this.passwordDot1, true);
            updateBackground(this.passwordDot2, true);
            updateBackground(this.passwordDot3, true);
            updateBackground(this.passwordDot4, true);
            updateBackground(this.passwordDot5, true);
            updateBackground(this.passwordDot6, false);
        } else if (MAX_PASSWORD_LENGTH <= len) {
            updateBackground(this.passwordDot1, true);
            updateBackground(this.passwordDot2, true);
            updateBackground(this.passwordDot3, true);
            updateBackground(this.passwordDot4, true);
            updateBackground(this.passwordDot5, true);
            updateBackground(this.passwordDot6, true);
        }

        // With no digits, the description is the plain prompt for a six-digit password. Otherwise
        // a plural string chosen by len gets "6" and the typed count, so a screen reader hears
        // progress such as 2 of 6.
        String contentInfo = getString(R.string.nfc_swipe_verify_pwd_tip, "6");
        if (len != 0) {
            contentInfo = getResources()
                    .getQuantityString(R.plurals.nfc_input_bankcard_wallet_pwd_tip, len, "6", String.valueOf(len));
        }
        this.passwordLayout.setContentDescription(contentInfo);
    }

    /*
     * 修改不同的提示文字内容
     * */
    public void updatePaySetView() {
        // Mode 4 shows the last and next buttons with their labels. The single confirm button row
        // was already hidden in onCreateView.
        if (4 == this.passwordMode) {
            this.newPswSettingTip.setVisibility(View.INVISIBLE);
            if (this.btnLast != null) {
                this.btnLast.setVisibility(View.VISIBLE);
                this.btnLast.setText(getString(com.huawei.pay.R.string.laststep));
            }
            if (this.btnNext != null) {
                this.btnNext.setVisibility(View.VISIBLE);
                this.btnNext.setText(getString(com.huawei.pay.R.string.nextstep));
            }
            if (this.passwordSettingTip != null) {
                this.passwordSettingTip.setText(getString(com.huawei.pay.R.string.pay_pass_set_confirm_tip_new));
            }
        } else if (5 == this.passwordMode) {
            this.newPswSettingTip.setVisibility(View.INVISIBLE);
            setButtonVisible(this.nextBtn, false);
            if (this.passwordSettingTip != null) {
                this.passwordSettingTip.setText(getString(com.huawei.pay.R.string.cancel_real_name_tip));
            }
        } else if (6 == this.passwordMode) {
            this.newPswSettingTip.setVisibility(View.INVISIBLE);
            setButtonVisible(this.nextBtn, false);
            if (this.passwordSettingTip != null) {
                this.passwordSettingTip.setText(getResources().getString(R.string.wb_pass_please_enter_your_password));
            }
            // Only mode 6 sets the extra description line, and it makes its container visible.
            this.describeSettingTip.setText(R.string.wb_hicloud_pwd_describe_tip);
            this.describeTipLayout.setVisibility(View.VISIBLE);
        } else if (7 == this.passwordMode) {
            this.newPswSettingTip.setVisibility(View.INVISIBLE);
            setButtonVisible(this.nextBtn, false);
            if (this.passwordSettingTip != null) {
                this.passwordSettingTip.setText(getResources().getString(R.string.wb_pass_please_enter_your_password_again_to_confirm));
            }
        }
    }

    /**
     * 设置button的可见性
     *
     * @param button    元素
     * @param isVisible 可见性
     */
    public final void setButtonVisible(HwButton button, boolean isVisible) {
        // A null button is ignored. Hiding uses GONE, so the button also gives up its space in the
        // layout.
        if (null == button) {
            return;
        }
        if (isVisible) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
