/*
 * Collects a six-digit payment password from a custom number keyboard, marks one digit view per
 * entered digit, and passes the full string to a PayPasswordSetCallback once it reaches six
 * characters. The page type from the arguments decides which prompt and tip texts updateView
 * shows; error tips and titles given through setters are held in fields and applied the next time
 * updateView runs. Across recreation, onSaveInstanceState stores the password encrypted plus any
 * visible error tip, onCreate restores them, and onResume repaints the digit views. The keyboard
 * view is moved between a bottom container and a side container depending on screen orientation.
 */
package com.huawei.petalpay.usercommon.ui.passwords.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.function.security.util.AccessibilityUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.util.SafeString;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Used for pay password setting
 *
 */
public class PetalPaySetFragment extends PetalPayDialogFragment implements HwPayKeyBoardView.KeyBoardOnClickListener,
        View.OnClickListener {
    private static final String TAG = "PetalPaySetFragment";

    /**
     * 旧密码录入页
     */
    public static final int FRAGMENT_TYPE_OLD_PASSWORD = 1;

    /**
     * 新密码录入页
     */
    public static final int FRAGMENT_TYPE_NEW_PASSWORD = 2;

    /**
     * 新密码确认录入页
     */
    public static final int FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD = 3;

    /**
     * 下一步设置密码录入页
     */
    public static final int FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD = 4;

    /**
     * 注销实名密码录入页
     */
    public static final int FRAGMENT_TYPE_VERIFY_PASSWORD = 5;


    /**
     * hicloud备份密码录入
     */
    public static final int BACKUP_TYPE_VERIFY_PASSWORD = 6;

    /**
     * hicloud备份密码二次确认录入
     */
    public static final int BACKUP_COMFIRE_TYPE_VERIFY_PASSWORD = 7;

    /**
     * 密码页类型的参数key
     */
    private static final String TYPE_PAY_PWD = "type_pwd";
    /**
     * Number of password digits and of digit views; loops over pwdTxtViews use it as the bound,
     * and the completion callback fires when mPwd reaches this length.
     */
    private static final int PASSWORD_COUNT = 6;
    /**
     * Sample values formatted into the default weak-password tip on the new-password page.
     */
    private static final String PASSWORD_SET_TIP_EASY_NUM = "123456";
    private static final String PASSWORD_SET_TIP_REPEAT_NUM = "111111";
    /**
     * Keyboard width in dp when it is docked in the side container; converted to pixels with
     * dip2px.
     */
    private static final int KEY_BOARD_LAND_WIDTH = 360;
    /**
     * TextView密码回溯时的key
     */
    public static final String SAVE_ERROR_TIP_STRING_KEY = "mErrorTipString";
    /**
     * TextView密码回溯时的key。
     */
    public static final String SAVE_ERROR_TIP_STRING_ID_KEY = "mErrorTipStringID";

    /**
     * Holds the keyboard in portrait or on an expanded screen; mEndLayout holds it otherwise.
     */
    private LinearLayout mBottomLayout;

    private LinearLayout mEndLayout;

    private HwPayKeyBoardView mKeyBoardView;

    /**
     * Replaced by the argument value in onCreateView; updateView and updatePaySetView pick prompt
     * texts from it.
     */
    private int mFragmentType = FRAGMENT_TYPE_NEW_PASSWORD;

    /**
     * Index i is the view for digit i; a view is enabled exactly when i is less than the current
     * password length.
     */
    private TextView[] pwdTxtViews;

    private LinearLayout pwdLayout;

    private LinearLayout mPaySuccessLayout;

    private TextView mPaySuccessTip;

    /**
     * When non-empty, the success layout is shown and the new-password prompt switches to the
     * guide string.
     */
    private String mPaySuccessTitle;

    /**
     * Custom tip for the new-password page; when empty, updateView builds a default two-line tip
     * instead.
     */
    private String mPwdSettingMsg;

    /**
     * pending password error tip text, shown on the next view update
     */
    private String mErrorTipString = "";

    /**
     * 错误提示的字符串资源ID，为0时使用mErrorTipString
     */
    private int mErrorTipStringID = 0;

    /**
     * input password string
     */
    private String mPwd = "";

    /**
     * Set in onAttach when the host context implements the interface, or later through
     * setPayPasswordSetCallback, whichever runs last.
     */
    private PayPasswordSetCallback mPayPasswordSetCallback;

    /**
     * Root of the inflated layout; updateView searches it for the password layout on Mate X
     * devices.
     */
    private View mView = null;


    private TextView mPayPasswordSetTip;

    private TextView mPayPasswordErrorTip;

    private TextView payNewPswSettingTip;

    private RelativeLayout pswDescribeTip;

    private TextView pswDescribeSettingTip;

    private TextView pwdTxtTips;

    private ProgressBar pwdProgressLoading;

    private TextView mServiceProvide;

    /**
     * Static part of the click join point; onClick builds a JoinPoint from it for each click and
     * hands it to the reporter.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PetalPaySetFragment.java", PetalPaySetFragment.class);
        // The signature describes onClick taking a View and returning void, so reported events
        // refer to that method.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "com.huawei.petalpay.usercommon.ui.passwords.fragment.PetalPaySetFragment", "android.view.View", "view", "",
                "void"), 640);
    }

    private void initElderConfig() {
        // Only in elder mode is the service text limited by the elder-mode font helper.
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(mServiceProvide, 12);
    }

    public interface PayPasswordSetCallback {
        /**
         * Called once the full-length password has been entered
         *
         * @param pwd entered password
         */
        void onPasswordInputCompleted(String pwd);

    }

    /**
     * onCreateView reads the page type from these arguments with getArguments(), so the fragment
     * is meant to be created through this method.
     */
    public static PetalPaySetFragment newInstance(int type) {
        PetalPaySetFragment fragment = new PetalPaySetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_PAY_PWD, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setPwAccessibilityTip(int pwLen) {
        if (pwdLayout != null && getContext() != null) {
            // The plural quantity is the total digit count; the format arguments are the total and
            // the entered count twice, so with three digits typed it describes 3 of 6 entered.
            pwdLayout.setContentDescription(getContext().getResources().getQuantityString(
                    R.plurals.petalpay_input_password_accessibility_tip,
                    PASSWORD_COUNT, PASSWORD_COUNT, pwLen, pwLen
            ));
        }
    }

    /**
     * Empty content hides the tip text, otherwise it is shown; the spinner follows the show flag
     * on its own, so text and spinner can differ.
     */
    private void showInputTips(String content, boolean show) {
        if (pwdTxtTips != null) {
            if (TextUtils.isEmpty(content)) {
                pwdTxtTips.setVisibility(View.GONE);
            } else {
                pwdTxtTips.setText(content);
                pwdTxtTips.setVisibility(View.VISIBLE);
            }
        }

        if (pwdProgressLoading != null) {
            if (show) {
                pwdProgressLoading.setVisibility(View.VISIBLE);
            } else {
                pwdProgressLoading.setVisibility(View.GONE);
            }
        }
    }

    private void updateBackground(TextView pwdTxtView, boolean isEnable) {
        if (pwdTxtView != null) {
            pwdTxtView.setEnabled(isEnable);
        }
    }

    /**
     * Moves the keyboard to the container that fits the orientation: full width and wrap height at
     * the bottom in portrait or on an expanded screen, fixed width and full height at the side
     * otherwise.
     */
    private void updateOrientationChange() {
        boolean isVerticalScreen = UIUtil.isVerticalScreen(getActivity());
        if (isVerticalScreen || UIUtil.isScreeExpand(getActivity())) {
            // If the keyboard is already in the target container, nothing changes, so repeated
            // calls on every configuration change keep it from being added twice.
            for (int i = 0; i < mBottomLayout.getChildCount(); i++) {
                if (mKeyBoardView == mBottomLayout.getChildAt(i)) {
                    return;
                }
            }

            // A view can have only one parent, so the keyboard is removed from the other container
            // before addView; adding it while still attached would throw IllegalStateException.
            mEndLayout.removeView(mKeyBoardView);
            ViewGroup.LayoutParams layoutParams = mKeyBoardView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mKeyBoardView.setLayoutParams(layoutParams);
            mBottomLayout.addView(mKeyBoardView);
        } else {
            for (int i = 0; i < mEndLayout.getChildCount(); i++) {
                if (mKeyBoardView == mEndLayout.getChildAt(i)) {
                    return;
                }
            }

            mBottomLayout.removeView(mKeyBoardView);
            ViewGroup.LayoutParams layoutParams = mKeyBoardView.getLayoutParams();
            layoutParams.width = UIUtil.dip2px(getContext(), KEY_BOARD_LAND_WIDTH);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mKeyBoardView.setLayoutParams(layoutParams);
            mEndLayout.addView(mKeyBoardView);
        }
    }

    /**
     * Repaints every digit view from the password length; for mPwd "12", views 0 and 1 are enabled
     * and views 2 to 5 are disabled.
     */
    private void updatePassView() {
        int pwLen = 0;
        if (!TextUtils.isEmpty(mPwd)) {
            pwLen = mPwd.length();
        }
        setPwAccessibilityTip(pwLen);
        for (int i = 0; i < PASSWORD_COUNT; i++) {
            updateBackground(pwdTxtViews[i], i < pwLen);
        }
    }

    /**
     * Layout placement runs first, then the success title and the type-specific prompt; the
     * pending error tip comes last so it can hide the setting tip made visible above.
     */
    private void updateView() {
        updateOrientationChange();
        if (UIUtil.isHuaWeiMateX()) {
            ViewGroup pwdLayout = mView.findViewById(R.id.my_password_layout);
            UIUtil.setViewOffset(getActivity(), pwdLayout, true);
        }
        // True when a success title is set, despite the variable name.
        boolean isPaySuccessTitleEmpty = !TextUtils.isEmpty(mPaySuccessTitle);
        if (isPaySuccessTitleEmpty) {
            mPaySuccessLayout.setVisibility(View.VISIBLE);
            mPaySuccessTip.setText(mPaySuccessTitle);
        } else {
            mPaySuccessLayout.setVisibility(View.GONE);
        }
        // Types 1 to 3 are handled here; all other types go to updatePaySetView, where type 4
        // matches no branch and leaves the prompt as inflated.
        if (FRAGMENT_TYPE_OLD_PASSWORD == mFragmentType) {
            payNewPswSettingTip.setVisibility(View.GONE);
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(ResourceUtil.getString("pay_old_pass_set_tip"));
            }
        } else if (FRAGMENT_TYPE_NEW_PASSWORD == mFragmentType) {
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(isPaySuccessTitleEmpty ? getString(R.string.petalpay_guide_new_bind_set_password)
                        : ResourceUtil.getString("pay_new_pass_set_tip"));
                payNewPswSettingTip.setVisibility(View.VISIBLE);
                // The default tip joins the weak-number tip and the personal-info tip on two lines
                // with the platform line separator.
                if (TextUtils.isEmpty(mPwdSettingMsg)) {
                    String tipStr = getString(R.string.petalpay_set_password_tip_easy_num, PASSWORD_SET_TIP_EASY_NUM, PASSWORD_SET_TIP_REPEAT_NUM);
                    String newLine = System.lineSeparator();
                    String repeatTipStr = getString(R.string.petalpay_set_password_tip_personal_info_repeat);
                    payNewPswSettingTip.setText(tipStr + newLine + repeatTipStr);
                } else {
                    payNewPswSettingTip.setText(mPwdSettingMsg);
                }
            }
        } else if (FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD == mFragmentType) {
            payNewPswSettingTip.setVisibility(View.GONE);
            if (mPayPasswordSetTip != null) {
                mPayPasswordSetTip.setText(getString(R.string.petalpay_common_pass_set_confirm_tip_new));
            }
        } else {
            updatePaySetView();
        }
        // A resource ID takes priority over the text tip. The text is cleared after showing it
        // once, while the ID stays set, so an ID tip is applied again on every later updateView,
        // for example after rotation.
        if (0 != mErrorTipStringID) {
            LogPetalPay.info(TAG, "mErrorTipStringID != 0", false);
            setErrorTip(mErrorTipStringID);
        } else if (!TextUtils.isEmpty(mErrorTipString)) {
            LogPetalPay.info(TAG, "mErrorTipStringID == 0", false);
            setErrorTip(mErrorTipString);
            mErrorTipString = "";
        }

    }

    /**
     * Keeping the ID lets onSaveInstanceState save the ID instead of the resolved text; getString
     * needs the fragment to be attached.
     */
    public void setErrorTip(int mErrorTipStringID) {
        this.mErrorTipStringID = mErrorTipStringID;
        String tipTitle = getString(mErrorTipStringID);
        if (mPayPasswordErrorTip != null) {
            // Any non-empty tip hides the new-password setting tip so the two do not show
            // together.
            if (tipTitle != null && !"".equals(tipTitle) && payNewPswSettingTip != null) {
                payNewPswSettingTip.setVisibility(View.GONE);
            }
            mPayPasswordErrorTip.setText(tipTitle);
            mPayPasswordErrorTip.setVisibility(View.VISIBLE);
        }
    }

    public void setErrorTip(String err) {
        if (mPayPasswordErrorTip != null) {
            if (err != null && !"".equals(err) && payNewPswSettingTip != null) {
                payNewPswSettingTip.setVisibility(View.GONE);
            }
            mPayPasswordErrorTip.setText(err);
            mPayPasswordErrorTip.setVisibility(View.VISIBLE);
        }
        // Resetting the ID makes onSaveInstanceState save this text and stops updateView from
        // reapplying an older ID tip.
        mErrorTipStringID = 0;

    }

    /**
     * clear password
     */
    public void clearPassword() {
        // The password is emptied at once, but the digit views are repainted only 200 ms later
        // through a post on the last digit view.
        mPwd = "";
        // The last digit view is null until onCreateView has filled the array.
        if (pwdTxtViews[5] == null) {
            LogPetalPay.error(TAG, "clearPassword pwdTxtView is null.");
            return;
        }
        pwdTxtViews[5].postDelayed(this::updatePassView, 200);
    }

    /**
     * Counterpart of showLoading: hides the tip text and spinner and unlocks the keyboard.
     */
    public void hideLoading() {
        showInputTips("", false);
        setKeyBoardLocked(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements the callback receives completed passwords without an explicit
        // setter call.
        if (context instanceof PayPasswordSetCallback) {
            mPayPasswordSetCallback = (PayPasswordSetCallback) context;
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // The join point is built before the try block, so the finally block reports the click
        // even when a double click returns early.
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            // Repeated taps on the same view id within the double-click window are ignored.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.info(TAG, "isFastDoubleClick", false);
                return;
            }

            int viewId = view.getId();
            // Tapping the password area reopens the keyboard and clears the area's content
            // description; onHideKeyClick later sets it back to the title.
            if (R.id.password_layout == viewId) {
                if (mKeyBoardView != null) {
                    mKeyBoardView.showKeyBoard();
                    if (pwdLayout != null) {
                        pwdLayout.setContentDescription(null);
                    }
                }
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPetalPay.info(TAG, "PetalPaySetFragment onConfigurationChanged ", false);
        // Reruns the full view update so the keyboard changes container for the new orientation
        // and prompts and tips are applied again.
        updateView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys match onSaveInstanceState; an empty saved password means nothing was typed, so mPwd
        // stays empty instead of being decrypted.
        if (savedInstanceState != null) {
            String pwd = savedInstanceState.getString("mPwd", "");
            mErrorTipString = savedInstanceState.getString(SAVE_ERROR_TIP_STRING_KEY, "");
            mErrorTipStringID = savedInstanceState.getInt(SAVE_ERROR_TIP_STRING_ID_KEY, 0);
            LogPetalPay.info(TAG, "mErrorTipString = " + mErrorTipString + " mErrorTipStringID = " + mErrorTipStringID,
                    false);
            if (!TextUtils.isEmpty(pwd)) {
                mPwd = PetalPayAegisAESUtil.descryptAegisPersistent(pwd);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params come from what updateOrientationChange
        // sets later.
        mView = inflater.inflate(R.layout.petalpay_pwd_fragment, null);
        pwdTxtTips = mView.findViewById(R.id.input_tips);
        pwdProgressLoading = mView.findViewById(R.id.image_loading);
        // The type must be read before updateView runs below, because its branches depend on it.
        mFragmentType = getArguments().getInt(TYPE_PAY_PWD);
        mPayPasswordSetTip = mView.findViewById(R.id.pay_password_setting_tip);
        mPayPasswordErrorTip = mView.findViewById(R.id.pay_password_error_tip);
        payNewPswSettingTip = mView.findViewById(R.id.pay_new_psw_setting_tip);
        pswDescribeTip = mView.findViewById(R.id.psw_describe_tip);
        pswDescribeSettingTip = mView.findViewById(R.id.psw_describe_setting_tip);
        mServiceProvide = mView.findViewById(R.id.service_provide_tv);
        mKeyBoardView = mView.findViewById(R.id.keyboard_layout);
        // Number, delete and hide key events from the keyboard are sent to this fragment's
        // listener methods.
        mKeyBoardView.setKeyBoardListener(this);
        mKeyBoardView.setBottomButtonBackgroundId(R.drawable.petal_select_item_click);
        mKeyBoardView.setKeyNumBackgroundId(R.drawable.petal_select_item_click);
        mKeyBoardView.updateKeyBoardStyle();

        mBottomLayout = mView.findViewById(R.id.petalpay_pwd_bottom_layout);
        mEndLayout = mView.findViewById(R.id.petalpay_land_pwd_layout);

        pwdLayout = mView.findViewById(R.id.password_layout);
        // Clicks reach onClick to reopen the keyboard; the double-click accessibility action is
        // removed from this layout.
        pwdLayout.setOnClickListener(this);
        AccessibilityUtil.removeDoubleClickAction(pwdLayout);
        mPaySuccessLayout = mView.findViewById(R.id.pay_success_layout);
        mPaySuccessTip = mView.findViewById(R.id.pay_success_tip);
        pwdTxtViews = new TextView[PASSWORD_COUNT];
        // Digit views are stored in position order, so array index equals digit position.
        pwdTxtViews[0] = pwdLayout.findViewById(R.id.petal_password_n1);
        pwdTxtViews[1] = pwdLayout.findViewById(R.id.petal_password_n2);
        pwdTxtViews[2] = pwdLayout.findViewById(R.id.petal_password_n3);
        pwdTxtViews[3] = pwdLayout.findViewById(R.id.petal_password_n4);
        pwdTxtViews[4] = pwdLayout.findViewById(R.id.petal_password_n5);
        pwdTxtViews[5] = pwdLayout.findViewById(R.id.petal_password_n6);
        // Runs only after every view field is found, since updateView uses them.
        updateView();
        initElderConfig();
        return mView;
    }

    @Override
    public void onDelKeyClick() {
        // Delete on an empty password does nothing and makes no accessibility announcement.
        if (TextUtils.isEmpty(mPwd)) {
            return;
        }
        // The new length equals the index of the removed digit; for "1234" the result is "123" and
        // view 3 is disabled.
        int mPwdIndex = mPwd.length() - 1;
        AccessibilityUtil.populateForAnnounce(getContext(), getString(R.string.petalpay_delete_pwd_accessibility_description));
        mPwd = SafeString.substring(mPwd, 0, mPwdIndex);
        updateBackground(pwdTxtViews[mPwd.length()], false);
        if (mPayPasswordSetCallback != null && PASSWORD_COUNT == mPwd.length()) {
            mPayPasswordSetCallback.onPasswordInputCompleted(mPwd);
        }
    }

    @Override
    public void onDelKeyLongClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHideKeyClick() {
        if (pwdLayout != null) {
            pwdLayout.setContentDescription(ResourceUtil.getString("pay_pass_set_title"));
        }
    }


    @Override
    public void onNumKeyClick(int num) {
        // Further digits are ignored once six are entered, so the completion callback fires once
        // per full entry.
        if (mPwd != null && PASSWORD_COUNT <= mPwd.length()) {
            return;
        }

        AccessibilityUtil.populateForAnnounce(getContext(), getString(R.string.petalpay_input_pwd_accessibility_description));
        // The int is appended as its decimal digit; "12" plus 3 gives "123" and view 2 is enabled,
        // and the sixth digit triggers the callback with the whole string.
        mPwd += num;
        updateBackground(pwdTxtViews[mPwd.length() - 1], true);
        if (mPayPasswordSetCallback != null && PASSWORD_COUNT == mPwd.length()) {
            mPayPasswordSetCallback.onPasswordInputCompleted(mPwd);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateView does not paint the digit views, so this repaints them from mPwd, including a
        // password restored in onCreate.
        updatePassView();
        if (mKeyBoardView != null && mKeyBoardView.getVisibility() == View.VISIBLE) {
            // The key layout is shuffled on every resume while the keyboard is visible.
            mKeyBoardView.shuffleKeyBoard();
        }
    }

    /**
     * Saves the entered password encrypted, plus the visible error tip
     *
     * @param outState outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // An empty password is saved as an empty string, which onCreate treats as nothing to
        // restore.
        String pwd = "";
        if (!TextUtils.isEmpty(mPwd)) {
            pwd = PetalPayAegisAESUtil.encryptAegisPersistent(mPwd);
        }
        outState.putString("mPwd", pwd);
        // Only a visible error tip is saved: its resource ID when set, otherwise its trimmed text,
        // which onCreate restores into the matching field for updateView to show.
        if (mPayPasswordErrorTip != null && mPayPasswordErrorTip.getVisibility() == View.VISIBLE) {
            if (0 != mErrorTipStringID) {
                outState.putInt(SAVE_ERROR_TIP_STRING_ID_KEY, mErrorTipStringID);
            } else {
                outState.putString(SAVE_ERROR_TIP_STRING_KEY, mPayPasswordErrorTip.getText().toString().trim());
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * HwPayKeyBoardView lock/unlock
     *
     * @param isLocked isLocked
     */
    public void setKeyBoardLocked(boolean isLocked) {
        // Before onCreateView the keyboard is null and the call has no effect.
        if (mKeyBoardView != null) {
            mKeyBoardView.setKeyBoardLocked(isLocked);
        }
    }

    public void setPayPasswordSetCallback(PayPasswordSetCallback payPasswordSetCallback) {
        mPayPasswordSetCallback = payPasswordSetCallback;
    }

    /**
     * Only stored; the tip appears when updateView next runs, in onCreateView or after a
     * configuration change.
     */
    public void setPayPwdFragmentTips(String errorTipString) {
        mErrorTipString = errorTipString;
    }

    /**
     * Read by updateView; setting it after the view exists has no visible effect until the next
     * updateView.
     */
    public void setPaySuccessTitle(String paySuccessTitle) {
        mPaySuccessTitle = paySuccessTitle;
    }

    public void setPwdSettingMsg(String pwdSettingMsg) {
        mPwdSettingMsg = pwdSettingMsg;
    }

    /**
     * Shows the loading text with the spinner and locks the keyboard until hideLoading is called.
     */
    public void showLoading() {
        showInputTips(getString(R.string.petalpay_bill_details_loading), true);
        setKeyBoardLocked(true);
    }

    public void showNewPswSettingTip() {
        // Only the new-password page shows this tip; other types leave it unchanged.
        if (FRAGMENT_TYPE_NEW_PASSWORD == mFragmentType) {
            payNewPswSettingTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新校验类密码页的提示
     */
    public void updatePaySetView() {
        // Handles types 5, 6 and 7; each hides the new-password setting tip, and only type 6 also
        // shows the description tip.
        if (FRAGMENT_TYPE_VERIFY_PASSWORD == mFragmentType) {
            payNewPswSettingTip.setVisibility(View.GONE);
            if (null == mPayPasswordSetTip) {
                return;
            }

            mPayPasswordSetTip.setText(ResourceUtil.getString("cancel_real_name_tip"));
        } else if (BACKUP_TYPE_VERIFY_PASSWORD == mFragmentType) {
            payNewPswSettingTip.setVisibility(View.GONE);
            if (null != mPayPasswordSetTip) {
                mPayPasswordSetTip.setText(ResourceUtil.getString("wb_pass_please_enter_your_password"));
            }
            // The description tip is filled and shown only on the backup verification page.
            pswDescribeSettingTip.setText(ResourceUtil.getString("wb_hicloud_pwd_describe_tip"));
            pswDescribeTip.setVisibility(View.VISIBLE);
        } else if (BACKUP_COMFIRE_TYPE_VERIFY_PASSWORD == mFragmentType) {
            payNewPswSettingTip.setVisibility(View.GONE);
            if (null == mPayPasswordSetTip) {
                return;
            }
            mPayPasswordSetTip.setText(ResourceUtil.getString("wb_pass_please_enter_your_password_again_to_confirm"));
        }

    }

}
